package fenvovan.analysis;

/**
 * Resistor interface to simple electronics circuits.
 *
 */
public class Resistor extends CircuitComponent implements DoubleNodes {

	/** Resistor minimum resistance */
	public static final double minVal = 1.0;
	/** Resistor maximum resistance */
	public static final double maxVal = 10000.0;
	
	/** Resistor left node */
	private Node node1;
	/** Resistor right node */
	private Node node2;

	/**
	 * Constructor.
	 */
	public Resistor(long id) {
		// Resistors are one of the types FreeAnalysis includes in the netlist.
		super(id, RESISTOR);
	}
	
	/**
	 * Definition of the nodes of the resistor.
	 */
	@Override
	public void setNodes(Node node1, Node node2) {
		this.node1 = node1;
		this.node2 = node2;
	}

	/**
	 * Get nodes of the resistor.
	 */
	@Override
	public Node[] getNodes() {
		Node[] n = { node1, node2 };
		return n;
	}

	/**
	 * Get the other node of the resistor.
	 */
	@Override
	public Node getOtherNode(Node n) {
		// Any node that is not node1, even one not on this resistor, returns node1.
		if (node1.equals(n)) {
			return node2;
		}
		else {
			return node1;
		}
	}

	/**
	 * Removes the resistor from the nodes.
	 */
	@Override
	public void unpin() {
		// remove resistor from nodes
		if (node1 != null) {
			node1.removeComponent(this);
		}
		if (node2 != null) {
			node2.removeComponent(this);
		}

		// remove nodes from resistor
		node1 = null;
		node2 = null;
	}

	/**
	 * Checks if the resistor has a certain node.
	 */
	@Override
	public boolean hasNode(Node n) {
		// Both nodes must be set. After unpin() node1 is null and this throws.
		if (node1.equals(n)) {
			return true;
		}
		if (node2.equals(n)) {
			return true;
		}
		return false;
	}

	/**
	 * @see fenvovan.analysis.DoubleNodes#positiveNode()
	 */
	@Override
	public Node positiveNode() {
		// The positive node is always node1 and the negative node is always node2.
		return node1;
	}

	/**
	 * @see fenvovan.analysis.DoubleNodes#negativeNode()
	 */
	@Override
	public Node negativeNode() {
		return node2;
	}

}
