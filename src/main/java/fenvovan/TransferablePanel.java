/*
 * Carries one panel code as a long under a single custom flavor, which equals the flavor
 * PanelTransferHandler builds from the same class and name.
 */
package fenvovan;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class TransferablePanel implements Transferable {
   private DataFlavor panelFlavor = new DataFlavor(TransferablePanel.class,
                                                   "Transferable Panel");
   private long panel_code;

   public TransferablePanel(long panel_code) {
      this.panel_code = panel_code;
   }

   public synchronized DataFlavor[] getTransferDataFlavors() {
      DataFlavor[] flavors = { panelFlavor };
      return flavors;
   }

   public boolean isDataFlavorSupported(DataFlavor flavor) {
      return flavor.equals(panelFlavor);
   }

   public synchronized Object getTransferData(DataFlavor flavor)
   throws UnsupportedFlavorException,IOException {

      // Any other flavor is rejected, and the supported one yields the code boxed as a Long, which
      // importData casts back.
      if (isDataFlavorSupported(flavor))
         return new Long(panel_code);
      else
         throw new UnsupportedFlavorException(flavor);
   }
}
