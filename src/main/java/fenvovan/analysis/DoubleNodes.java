package fenvovan.analysis;

/**
 * Interface for circuit components which has 2 possible nodes.
 * {@link fenvovan.analysis.Node}
*/
public interface DoubleNodes {

    /**
     * Gets the other node.
     * @param node known node. must be either positive or negative.
     * @return the other node relative to the known.
     */
    public Node getOtherNode(Node node);

    /**
     *
     * @return the positive node.
     */
    public Node positiveNode();

    /**
     *
     * @return the negative node.
     */
    public Node negativeNode();

    /**
     * When the component is moved, this method will be called
     * to change the references to the nodes.
     *
     * @param n1 positive node
     * @param n2 negative node
     */
    public void setNodes(Node n1, Node n2);

}
