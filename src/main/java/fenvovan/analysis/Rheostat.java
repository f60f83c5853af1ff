package fenvovan.analysis;

/**
 * Rheostat interface to simple electronics circuits.
 *
 */
public class Rheostat extends CircuitComponent {
	/** Rheostat total resistance */
	public static final double resistorACValue = 1000.0;
	/** Rheostat max resistance */
	public static final double maxVal = resistorACValue-1;
	/** Rheostat min resistance */
	public static final double minVal = 1.0;
	
	/** Rheostat nodes */
	private Node nodeA;
	private Node nodeB;
	private Node nodeC;
	private Node nodeD;
	/** Wire and resistors that make up the rheostat */
	Wire wireAB;
	Resistor resistorCD;
	Resistor resistorAD;
	/** Circuit */
	Circuit circuit;

	/**
	 * Constructor.
	 */
	public Rheostat(long id, Circuit circuit) {
		// Rheostats are not in FreeAnalysis's netlist. Only the internal wire and resistors are
		// analysed.
		super(id, RHEOSTAT);
		this.circuit = circuit;
	}
	
	/**
	 * Definition of the four nodes that are part of the rheostat device.
	 */
	public void setNodes(Node nodeA, Node nodeB, Node nodeC, Node nodeD) {
		this.nodeA = nodeA;
		this.nodeB = nodeB;
		this.nodeC = nodeC;
		this.nodeD = nodeD;
		// The internal parts are created only on the first call. Later calls just repoint A-D, and
		// moveExtraComponents repositions the parts.
		if (wireAB == null) {
			addExtraComponents();
		}
	}
	
	/**
	 * This is true only for the rheostat's own wire AB, resistor CD and resistor AD.
	 */
	public boolean belongs(CircuitComponent comp) {
		boolean res = false;
		res |= comp.equals(wireAB);
		res |= comp.equals(resistorCD);
		res |= comp.equals(resistorAD);
		return res;
	}

	/**
	 * Components nodes.
	 */
	@Override
	public Node[] getNodes() {
		Node[] nodes = { nodeA, nodeB, nodeC, nodeD };
		return nodes;
	}
	
	/**
	 * Entry at A, B or C exits at D, and entry at D exits at A, B or C. An unknown entry gives
	 * null.
	 */
	public Node[] exitNode(Node entryNode) {
		Node[] nodes = new Node[1];
		if (entryNode.equals(nodeA)) {
			nodes[0] = nodeD;
		}
		else if (entryNode.equals(nodeB)) {
			nodes[0] = nodeD;
		}
		else if (entryNode.equals(nodeC)) {
			nodes[0] = nodeD;
		}
		else if (entryNode.equals(nodeD)) {
			nodes = new Node[3];
			nodes[0] = nodeA;
			nodes[1] = nodeB;
			nodes[2] = nodeC;
		}
		if (nodes[0] != null) {
			return nodes;
		}
		return null;
	}

	/**
	 * Removes the rheostat from the nodes.
	 */
	@Override
	public void unpin() {
		// The internal parts are detached before the rheostat's own nodes are cleared.
		unpinExtraComponents();
		// remove rheostat from nodes
		if (nodeA != null) {
			nodeA.removeComponent(this);
		}
		if (nodeB != null) {
			nodeB.removeComponent(this);
		}
		if (nodeC != null) {
			nodeC.removeComponent(this);
		}
		if (nodeD != null) {
			nodeD.removeComponent(this);
		}

		// remove nodes from rheostat
		nodeA = null;
		nodeB = null;
		nodeC = null;
		nodeD = null;
	}

	/**
	 * Checks if the component is pinned in the node n.
	 */
	@Override
	public boolean hasNode(Node n) {
		if (nodeA.equals(n)) {
			return true;
		}
		if (nodeB.equals(n)) {
			return true;
		}
		if (nodeC.equals(n)) {
			return true;
		}
		if (nodeD.equals(n)) {
			return true;
		}
		return false;
	}

	/**
	 * Value definition.
	 */
	@Override
	public void setValue(double value) {
		super.setValue(value);
		// Before setNodes creates the parts, the value is only stored, and it is not applied to
		// them later.
		setExtraComponentsValue(value);
	}

	/**
	 * Add the wire and the resistors that make the rheostat.
	 */
	private void addExtraComponents() {
		// Wire A-B, resistor C-D and resistor A-D together model the sliding contact.
		long wireId = circuit.addComponent(WIRE, nodeA.id(), nodeB.id());
		wireAB = (Wire)circuit.getComponent(wireId);
		long resistorId = circuit.addComponent(RESISTOR, nodeC.id(), nodeD.id());
		resistorCD = (Resistor)circuit.getComponent(resistorId);
		resistorId = circuit.addComponent(RESISTOR, nodeA.id(), nodeD.id());
		resistorAD = (Resistor)circuit.getComponent(resistorId);
	}
	
	/**
	 * Change the position of the extra components that form the rheostat.
	 */
	public void moveExtraComponents(int... realCircuitNodes) {
		if (wireAB != null) {
			// The arguments are circuit node ids in order A, B, C, D. At least four are required.
			circuit.moveComponent(wireAB.id(), realCircuitNodes[0], realCircuitNodes[1]);		
			circuit.moveComponent(resistorCD.id(), realCircuitNodes[2], realCircuitNodes[3]);	
			circuit.moveComponent(resistorAD.id(), realCircuitNodes[0], realCircuitNodes[3]);	
		}
	}

	/**
	 * Removes the extra components from their nodes.
	 */
	private void unpinExtraComponents() {
		if (wireAB != null) {
			wireAB.unpin();
			resistorCD.unpin();
			resistorAD.unpin();
		}
	}
	
	/**
	 * Remove the extra components from the circuit.
	 */
	public void removeExtraComponents() {
		// This is valid only after setNodes has created the parts.
		circuit.removeComponent(wireAB.id());
		circuit.removeComponent(resistorCD.id());
		circuit.removeComponent(resistorAD.id());
	}
	
	/**
	 * Change the resitors AD and CD values.
	 */
	private void setExtraComponentsValue(double value) {
		if (wireAB != null) {
			// The two resistances always sum to 1000. For example, 250 gives AD=250 and CD=750.
			// maxVal 999 keeps CD at least 1.
			resistorCD.setValue(resistorACValue-value);
			resistorAD.setValue(value);
		}
	}

}
