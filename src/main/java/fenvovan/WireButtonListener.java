/*
 * Builds a wire from two clicks on grid buttons. Each click reads the button's id and, while
 * holding the lock on the shared drawingWire object, passes it to Wires.addWire. On the first
 * click that call stores the id as the wire's start, and on the second it completes the wire. Only
 * clicks are handled; the other mouse events do nothing.
 */
package fenvovan;

import fenvovan.beans.MyButton;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class WireButtonListener implements MouseListener {

    private Wires wires;
    private long wireStartNode;
    private MouseEvent firstMouseEvent = null;
    private Object drawingWire;

    private VirtualCircuit parent;

    public WireButtonListener(Wires wires, Object drawingWire, VirtualCircuit parent) {
        this.wires = wires;
        this.wireStartNode = -1;
        this.drawingWire = drawingWire;
        this.parent = parent;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        // While the parent reports itself locked, clicks change nothing.
        if (parent.systemLocked())
            return;

        MyButton button = (MyButton) mouseEvent.getComponent();
        int wireButtonNode = button.id();

        synchronized (drawingWire) {

            // The check has to come before addWire, which flips the drawing state. False means
            // this click starts a wire, so its button is highlighted. True means this click ends
            // one, so the highlight is cleared.
            if (!wires.isDrawingWire())
                wires.getDesigner().highlight(button);
            else
                wires.getDesigner().removeHighlight();

            wires.addWire(wireButtonNode);
        }
    }

    @Override
    public void mouseEntered(MouseEvent mouseEvent) {/*not used*/}

    @Override
    public void mouseExited(MouseEvent mouseEvent) {/*not used*/}

    @Override
    public void mousePressed(MouseEvent mouseEvent) {/*not used*/}

    @Override
    public void mouseReleased(MouseEvent mouseEvent) {/*not used*/}

}
