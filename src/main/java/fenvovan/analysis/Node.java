package fenvovan.analysis;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Nodes of a simple electronics circuit.
 *
 */
public class Node {
	/** The node voltage */
	private double voltage;
	
	/** The node id */
	private int id;
	
	/** The node id for analysis withe FreeAnalysis */
	private int analysisId;
	
	/** The list of components at the node */
	private List<CircuitComponent> components;

	/**
	 * Constructor.
	 */
	public Node(int id) {
		// analysisId starts at 0, not -1. FreeAnalysis.clearNodes() must set -1 before
		// createNetList treats -1 as unassigned.
		this.id = id;
		components = new LinkedList<CircuitComponent>();
	}

	/**
	 * Voltage.
	 */
	public double voltage() {
		return voltage;
	}

	/**
	 * Node Id.
	 */
	public int id() {
		return id;
	}
	
	/**
	 * Node AnalysisId.
	 */
	public int analysisId() {
		return analysisId;
	}
	
	/**
	 * Set node AnalysisId.
	 */
	public void setAnalysisId(int analysisId) {
		this.analysisId = analysisId;
	}

	/**
	 * Set node voltage.
	 */
	public void setVoltage(double new_voltage) {
		this.voltage = new_voltage;
	}

	/**
	 * Get node components.
	 */
	public List<CircuitComponent> components() {
		return components;
	}
	
	/**
	 * Add a component to the node.
	 */
	public void addComponent(CircuitComponent comp) {
		components.add(comp);
	}
	
	/**
	 * Remove a component from the node.
	 */
	public void removeComponent(CircuitComponent comp) {
		components.remove(comp);
	}

	/**
	 * Check if the node is connected to a given node
	 * without passing throw a given component(comp).
	 */
	public boolean hasPathTo(Node otherNode, CircuitComponent comp) {
		List<CircuitComponent> l = new LinkedList<CircuitComponent>();
		l.add(comp);
		return hasPathTo(otherNode, l, new LinkedList<Node>());
	}

	/**
	 * Check if the node is connected to a given node
	 * without passing throw nodes in the list (viewedNodes)
	 * or entering a component in list (notUsable).
	 */
	private boolean hasPathTo(Node otherNode, 
			List<CircuitComponent> notUsable, List<Node> viewedNodes) {
		// viewedNodes is shared by all branches, which stops the recursion from looping around
		// closed circuits.
		if (viewedNodes.contains(this)) {
			return false;
		}
		boolean res = false;
		
		for (CircuitComponent comp : components) {
			//skip unusable components and Vccs that are off
			if (notUsable.contains(comp) || 
				( (comp.type() == CircuitComponent.VCC) && !((Vcc)comp).isOn() ) ) {
				continue;
			}
			// Reaching otherNode through any usable component ends the search at once.
			if (comp.hasNode(otherNode)) {
				return true;
			}
			if (comp instanceof DoubleNodes) {
				viewedNodes.add(this);
				res |= ((DoubleNodes)comp).getOtherNode(this).hasPathTo(otherNode, notUsable, viewedNodes);
			}
			else //Rheostats are ignored
			if (comp.type() == CircuitComponent.RHEOSTAT) {
			}
		}
		return res;
	}
	
	//isConnectedTo race versions
	
	/**
	 * PUBLIC Correspondent of public boolean isConnectedTo(CircuitComponent comp, List<Node> viewedNodes),
	 * without the second parameter.
	 */
	public boolean isConnectedTo(CircuitComponent comp) {
		return isConnectedTo(comp, new LinkedList<Node>());
	}
	/**
	 * PRIVATE Check if the node is connected to a given component at the end
	 * without passing nodes in the list: viewedNodes.
	 */
	private boolean isConnectedTo(CircuitComponent comp, List<Node> viewedNodes) {
		if (viewedNodes.contains(this)) {
			return false;
		}
		boolean res = false;
		for (CircuitComponent c : components) {
			if (c.equals(comp)) {
				return true;
			}
			// Only PassiveComponents are traversed, because the search needs getOtherNode.
			if (c instanceof PassiveComponent) {
				viewedNodes.add(this);
				res |= ((PassiveComponent)c).getOtherNode(this).isConnectedTo(comp, viewedNodes);
			}
		}
	    return res;
	}
	
	//nodeConnectedTo race versions
	
	/**
	 * PUBLIC Correspondent of public Node nodeConnectedTo(CircuitComponent circuitComponent, List<Node> viewedNodes),
	 * without the second parameter.
	 */
	public Node nodeConnectedTo(CircuitComponent circuitComponent) {
		return nodeConnectedTo(circuitComponent, new LinkedList<Node>());
	}
	/**
	 * PRIVATE Returns the Node that is connected to a given component
	 * without passing nodes in the list: viewedNodes.
	 */
	private Node nodeConnectedTo(CircuitComponent circuitComponent, List<Node> viewedNodes) {
		if (viewedNodes.contains(this)) {
			return null;
		}
		Node res = null;
		for (CircuitComponent comp : components) {
			if (comp.equals(circuitComponent)) {
				return this;
			}
			if (comp instanceof PassiveComponent) {
				viewedNodes.add(this);
				// This is depth-first and returns the first node found touching the component.
				res = ((PassiveComponent)comp).getOtherNode(this).nodeConnectedTo(circuitComponent, viewedNodes);
			    if (res != null) {
			    	return res;
			    }
			}
		}
	    return res;
	}
	
	//isConnectedTo mark versions
	
	/**
	 * PUBLIC Correspondent of public boolean isConnectedTo(int circuitComponentType, List<Node> viewedNodes),
	 * without the second parameter.
	 */
	public boolean isConnectedTo(int circuitComponentType) {
		return isConnectedTo(circuitComponentType, new LinkedList<Node>());
	}
	/**
	 * PRIVATE Check if the node is connected to a given component, with a give mark/type at the end
	 * without passing nodes in the list: viewedNodes.
	 */
	private boolean isConnectedTo(int circuitComponentType, List<Node> viewedNodes) {
		if (viewedNodes.contains(this)) {
			return false;
		}
		boolean res = false;
		for (CircuitComponent c : components) {
			if (c.type() == circuitComponentType) {
				return true;
			}
			if (c instanceof PassiveComponent) {
				viewedNodes.add(this);
				res |= ((PassiveComponent)c).getOtherNode(this).isConnectedTo(circuitComponentType, viewedNodes);
			}
		}
	    return res;
	}

	//isConnectedTo Parent versions

	/**
	 * PUBLIC Correspondent of public boolean isConnectedTo(Node node, List<Node> viewedNodes),
	 * without the second parameter.
	 */
	public boolean isConnectedTo(Node n) {
		return isConnectedTo(n, new LinkedList<Node>());
	}
	/**
	 * PRIVATE Checks if the node is connected to a parameter node (n)
	 * through passive components.
	 */
	private boolean isConnectedTo(Node n, List<Node> viewedNodes) {
		// The target test comes before the visited test, so reaching n still counts after n has
		// been visited.
		if (equals(n)) {
			return true;
		}
		if (viewedNodes.contains(this)) {
			return false;
		}
		boolean res = false;
		for (CircuitComponent c : components) {
			if (c instanceof PassiveComponent) {
				viewedNodes.add(this);
				res |= ((PassiveComponent)c).getOtherNode(this).isConnectedTo(n, viewedNodes);
			}
		}
	    return res;
	}
	
	//isConnectedTo2 versions, following wires only
	
	/**
	 * PUBLIC Correspondent of public boolean isConnectedTo2(Node n, List<Node> viewedNodes),
	 * without the second parameter.
	 */
	public boolean isConnectedTo2(Node n) {
		return isConnectedTo2(n, new LinkedList<Node>());
	}
	/**
	 * PRIVATE Version of isConnectedTo(Node n, List<Node> viewedNodes) that only
	 * passes through wires.
	 */
	private boolean isConnectedTo2(Node n, List<Node> viewedNodes) {
		if (equals(n)) {
			return true;
		}
		if (viewedNodes.contains(this)) {
			return false;
		}
		boolean res = false;
		for (CircuitComponent c : components) {
			// The cast assumes wires implement PassiveComponent.
			if (c.type == CircuitComponent.WIRE) {
				viewedNodes.add(this);
				res |= ((PassiveComponent)c).getOtherNode(this).isConnectedTo2(n, viewedNodes);
			}
		}
	    return res;
	}
	
	//isConnectedTo3: Circuit with two voltage sources loop
	public boolean isConnectedTo3(Node n, CircuitComponent self) {
		return isConnectedTo3(n, new LinkedList<Node>(), self);
	}
	
	/**
	 * See isConnectedTo3.
	 */
	private boolean isConnectedTo3(Node n, List<Node> viewedNodes, CircuitComponent self) {
		if (equals(n)) {
			return true;
		}
		if (viewedNodes.contains(this)) {
			return false;
		}
		boolean res = false;
		for (CircuitComponent c : components) {
			//Only wires and Vccs other than self are passed through
			if (c.type == CircuitComponent.WIRE) {
				viewedNodes.add(this);
				res |= ((PassiveComponent)c).getOtherNode(this).isConnectedTo3(n, viewedNodes, self);
			}
			else if (c.type == CircuitComponent.VCC) {
				// Excluding self by id means a true result needs a loop back through wires and
				// other Vccs only.
				if (c.id() != self.id()) {
					viewedNodes.add(this);
					res |= ((Vcc)c).getOtherNode(this).isConnectedTo3(n, viewedNodes, self);
				}
			}
		}
	    return res;
	}
	
	//getAllComponentsAt: for use in AnalysisComponent creation
	
	/**
	 * PUBLIC Correspondent of public Set<CircuitComponent> getAllComponentsAt(List<Node> nodesConnected, List<Node> viewedNodes),
	 * without the second parameter.
	 */
	public Set<CircuitComponent> getAllComponentsAt(List<Node> nodesConnected) {
		return getAllComponentsAt(nodesConnected, new LinkedList<Node>());
	}	
	/**
	 * PRIVATE Returns a Set of all components that are in contact with this Node,
	 * without passing nodes in the list: viewedNodes.
	 */
	private Set<CircuitComponent> getAllComponentsAt(List<Node> nodesConnected, List<Node> viewedNodes) {
		// A node already visited contributes nothing and is not added to nodesConnected again.
		if (viewedNodes.contains(this)) {
			return new HashSet<CircuitComponent>();
		}
		
		Set<CircuitComponent> set = new HashSet<CircuitComponent>();
		Node n;
		for (CircuitComponent comp : components) {
			// Wires are transparent here. Their far node's components are gathered as if they sat
			// on this node.
			if (comp.type() == CircuitComponent.WIRE) {
				comp.getNodes(); 
				n = ((DoubleNodes)comp).getOtherNode(this);

				viewedNodes.add(this);
				
				set.addAll(n.getAllComponentsAt(nodesConnected, viewedNodes));				
			}
			else {
				if (comp.type() == CircuitComponent.VCC) {
					// A Vcc that is off is left out of the set.
					if (!((Vcc)comp).isOn()) {
						continue;
					}
				}
				set.add(comp);
			}
		}
		// Nodes are added after their wired neighbours, so this node comes last in its own call.
		nodesConnected.add(this);
		return set;
	}

	/**
	 * Node equality.
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality uses only the id. Voltage, analysisId and components are ignored.
		if (obj instanceof Node) {
			return  (((Node)obj).id() == id);
		}
		return false;
	}
	
	/**
	 * Node print string.
	 */
	@Override
	public String toString() {
		return "Node " + id + " AnalysisId: " + analysisId + " Voltage: " + voltage;
	}
}
