package fenvovan.analysis;

/**
 * Interface for the passive components of a simple electronics circuit.
 *
 */
public interface PassiveComponent {
	/**
	 * Returns the node at the other end of the component.
	 * 
	 * @param nodeA one of the component's nodes
	 */
	public Node getOtherNode(Node nodeA);
}
