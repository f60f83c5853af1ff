/*
 * Moves a panel code between DTPanel components by drag and drop. createTransferable records the
 * source and wraps its code, importData places the code into an empty target, and exportDone then
 * refreshes the source. importData clears shouldRemove when the drop lands on the source itself or
 * on an occupied panel, so that source is left as it was.
 */
package fenvovan;

import fenvovan.beans.DTPanel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class PanelTransferHandler extends TransferHandler {
   private DataFlavor panelFlavor = new DataFlavor(TransferablePanel.class,
                                                        "Transferable Panel");
   private DTPanel srcPanel;
   private boolean shouldRemove;

   public boolean importData(JComponent c, Transferable t) {
      if (canImport(c, t.getTransferDataFlavors())) {
         DTPanel destPanel = (DTPanel) c;
         // Both of these cases report success, so the drop is accepted while the target keeps its
         // own panel.
         if (srcPanel == destPanel) {
            shouldRemove = false;
            return true;
         }
         if (destPanel.hasPanel()) {
            shouldRemove = false;
            return true;
         }

         try {
            Long trans = (Long)t.getTransferData(panelFlavor);
            // The long code is narrowed to int for addPanel.
            destPanel.addPanel(trans.intValue());
            return true;
         } catch (UnsupportedFlavorException ufe) {
            System.out.println("importData: unsupported data flavor");
         } catch (IOException ioe) {
            System.out.println("importData: I/O exception");
         }
         return false;
      }
      return false;
   }

   protected Transferable createTransferable(JComponent c) {
      srcPanel = (DTPanel)c;
      shouldRemove = true;
      return new TransferablePanel(srcPanel.getPanel());
   }

   public int getSourceActions(JComponent c) {
      return TransferHandler.MOVE;
   }

   protected void exportDone(JComponent c, Transferable data, int action) {
      if ((shouldRemove) && (action == TransferHandler.MOVE)) {
         srcPanel.refresh();
      }
      // Clearing the source ends this export, and the next createTransferable sets it again.
      srcPanel  = null;
   }

   public boolean canImport(JComponent c, DataFlavor[] flavors) {
      for (DataFlavor flavor : flavors) {
         if (panelFlavor.equals(flavor)) {
            return true;
         }
      }
      return false;
   }

}
