/*
 * Mouse handling for DTPanel components: a plain press on a panel that already holds a panel is
 * stored, and dragging far enough from it starts a move drag through the component's
 * TransferHandler. Popup triggers are checked on both press and release, because platforms differ
 * on which of the two raises the menu. A locked system ignores presses and releases.
 */
package fenvovan;

import fenvovan.beans.DTPanel;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class DTPanelListener implements MouseMotionListener, MouseListener {
   /**
    * The press a drag may start from; it is set only by an unlocked, non-popup press on an
    * occupied panel.
    */
   private MouseEvent firstMouseEvent = null;
   private VirtualCircuit parent;

   public DTPanelListener(VirtualCircuit parent) {
      this.parent = parent;
   }

   public void mousePressed(MouseEvent e) {
      if (parent.systemLocked())
         return;
      DTPanel panel = (DTPanel) e.getComponent();
      // An empty panel shows its own menu, while an occupied one shows the menu of the held panel,
      // found through the parent by its code.
      if (!panel.hasPanel()) {
         if (e.isPopupTrigger())
            panel.getPanelMenu().show(panel, e.getX(), e.getY());
         return;
      }
      else {
         if (e.isPopupTrigger())
            parent.getPanel(panel.getPanel()).getPanelMenu().show(panel, e.getX(), e.getY());
         else {
            firstMouseEvent = e;
            e.consume();
         }
      }
   }

   public void mouseDragged(MouseEvent e) {
      DTPanel panel = (DTPanel) e.getComponent();
      if (!panel.hasPanel())
         return;
      if (firstMouseEvent != null) {
         e.consume();

         int dx = Math.abs(e.getX()-firstMouseEvent.getX());
         int dy = Math.abs(e.getY()-firstMouseEvent.getY());

         // Threshold of five pixels on either axis: a press at (10,10) dragged to (16,12) gives dx
         // 6 and starts the drag, while (14,13) does not.
         if (dx > 5 || dy > 5) {
            JComponent c = (JComponent) e.getSource();
            TransferHandler handler = c.getTransferHandler();
            // The stored press is passed so the drag begins where the mouse went down, and
            // clearing it stops a second export in the same gesture.
            handler.exportAsDrag(c, firstMouseEvent, TransferHandler.MOVE);
            firstMouseEvent = null;
         }
      }
   }

   public void mouseReleased(MouseEvent e) {
      // Every release ends the stored press, so a later drag never starts from it.
      firstMouseEvent  = null;
      if (parent.systemLocked())
         return;
      if (e.isPopupTrigger()) {
         DTPanel panel = (DTPanel) e.getComponent();
         if (panel.hasPanel())
            parent.getPanel(panel.getPanel()).getPanelMenu().show(panel, e.getX(), e.getY());
         else
            panel.getPanelMenu().show(panel, e.getX(), e.getY());
      }
   }

   public void mouseMoved(MouseEvent e) { }
   public void mouseClicked(MouseEvent e) { }
   public void mouseEntered(MouseEvent e) {
      DTPanel panel = (DTPanel) e.getComponent();
      parent.getDesigner().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   }
   public void mouseExited(MouseEvent e) { }
}
