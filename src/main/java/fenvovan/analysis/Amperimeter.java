/*
 * An ammeter component pinned to two nodes of a Circuit. Analysis stores its reading through
 * setValue, which also pushes the reading to its panel. Circuit checks hasBlownFuse after each
 * analysis.
 */
package fenvovan.analysis;

import fenvovan.beans.AmperimeterPanel;

public class Amperimeter extends CircuitComponent implements DoubleNodes, PassiveComponent {

    public static final double fuseMax = 2.0;
    public static final double resistorValue = 1E-3;

    private AmperimeterPanel panel;
    private Node positive;
    private Node negative;

    /**
     * The id comes from the panel, not from the circuit's counter. Circuit.addNode puts a fresh
     * Node under each given id, replacing any node already stored under that id, and the meter
     * registers itself on both new nodes.
     */
    public Amperimeter(AmperimeterPanel panel, int positiveNodeId, int negativeNodeId, Circuit circuit) {
        super(panel.id(), AMPERIMETER);
        this.panel = panel;

        positive = circuit.addNode(positiveNodeId);
        positive.addComponent(this);

        negative = circuit.addNode(negativeNodeId);
        negative.addComponent(this);
    }

    public void setValue(double val) {
        this.value = val;
        panel.setValue(val);
    }

    public Node getOtherNode(Node n) {

        if (positive != null && positive.equals(n))
            return negative;

        if (negative != null && negative.equals(n))
            return positive;

        return null;
    }

    public boolean hasNode(Node n) {
        boolean res = false;

        if (positive != null)
            res |= positive.equals(n);

        if (negative != null)
            res |= negative.equals(n);

        return res;
    }

    public Node negativeNode() {
        return negative;
    }

    public Node positiveNode() {
        return positive;
    }

    public Node[] getNodes() {
        Node[] n = {positive, negative};
        return n;
    }

    public void unpin() {
    }

    public void setNodes(Node n1, Node n2) {
        //nothing to do since nodes are only set in constructor
    }

    /**
     * The meter counts as connected unless either node lists only this meter, which means that
     * terminal touches nothing else.
     */
    public boolean isConnected() {
        return !(positive.components().size() == 1 || negative.components().size() == 1);
    }

    /**
     * The fuse blows when the magnitude of the current is strictly above 2.0. A reading of -2.5
     * blows it, while exactly 2.0 does not.
     */
    public boolean hasBlownFuse() {
        return Math.abs(value) > fuseMax;
    }
}
