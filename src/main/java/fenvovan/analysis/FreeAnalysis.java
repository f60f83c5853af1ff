package fenvovan.analysis;

import Jama.Matrix;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Analysis utility to study a simple electronics circuit.
 *
 */
public class FreeAnalysis {
	/** The debugging level */
	public int debugLevel = 0;
	
	/** The parent circuit */
	private Circuit parent;
	
	/** Number of nodes to analyse */
	private int nNodesToAnalyse;
	
	/** Components simplified to easily analyse the circuit */
	private List<AnalysisComponent> analyseComponents;
	
	/** Next Node id, after analysis started */
	private int nextNodeId;
	/** Next Vcc id, after analysis started */
	private int nextVccId;
	
	
	/**
	 * Constructor.
	 */
	public FreeAnalysis(Circuit parent) {
		// analyse() relies on clearNodes() running before createNetList(), because ids left over
		// from a previous run would be reused.
		this.parent = parent;
	}
	
	/**
	 * Get components.
	 */
	private Collection<CircuitComponent> getComponents() {
		return parent.getComponents();
	}

	/**
	 * Prints a string.
	 */
	private void print(String s) {
		// Output appears only when debugLevel is exactly 1.
		if (debugLevel==1)
			System.out.println(s);
	}
	
	/**
	 * Prints info about a node.
	 */
	public void printNodeInfo(Node node) {
		List<Node> l = new LinkedList<Node>();
		Set<CircuitComponent> s = node.getAllComponentsAt(l);
		
		print("\nComponents at vcc.positiveNode: ");
		for (CircuitComponent comp : s) {
			print(comp.toString());
		}
		print(".");
		
		print("\nNodes equal to vcc.positiveNode: ");
		for (Node n : l) {
			print(String.valueOf(n.id()));
		}
		print(".");
	}

	/**
	 * Create list of nodes and components of interest for analisys.
	 */
	public void createNetList() {
		analyseComponents = new LinkedList<AnalysisComponent>();
		// Load factor 1.0 with capacity count+1 lets every node id fit without a rehash.
		HashSet<Integer> checkedNodes = new HashSet<Integer>(parent.nNodes()+1, 1.0f);
		HashSet<Long> checkedComponents = new HashSet<Long>(getComponents().size()+1, 1.0f);
		nextNodeId = 0;
		nextVccId = 0;
		
		LinkedList<Node> nodesToCheck = new LinkedList<Node>();
		Vcc vcc = parent.getFirstVcc();
		// Without a Vcc that is on, this returns and leaves the netlist empty.
		if (vcc == null) {
			System.out.println("Error: No Vcc is on.");
			return;
		}
		// The search starts at the Vcc negative node, which gets analysisId 0. calcNodeVoltages
		// treats id 0 as the 0 V reference.
		nodesToCheck.add(vcc.negativeNode());
		
		while (!nodesToCheck.isEmpty()) {
			//get node
			Node node = nodesToCheck.remove();			
			// A node can be queued more than once, so repeats are skipped here.
			if (checkedNodes.contains(node.id())){
				continue;
			}
			if (node.analysisId() == -1) {
				node.setAnalysisId(nextNodeId++);
			}			
			checkedNodes.add(node.id());
			
			//get connected nodes
			List<Node> connectedNodes = new LinkedList<Node>();
			Set<CircuitComponent> compsAtNode = node.getAllComponentsAt(connectedNodes);			
			
			//add unchecked nodes to list and renumber
			for (Node n : connectedNodes) {
				// Nodes joined only by wires form one electrical node, so they share this node's
				// analysisId.
				n.setAnalysisId(node.analysisId());
				if (!checkedNodes.contains(n.id())) {
					nodesToCheck.add(n);
				}
			}
			
			//get components at node
			for (CircuitComponent comp : compsAtNode) {
				// Each component is reached from both of its ends but is added only once.
				if (checkedComponents.contains(comp.id())){
					continue;
				}
				if (!comp.isConnected()) {
					continue;
				}
				
				//we only analyze Vccs, Resistors, Unknown Resistors and Ammeters
				if (comp.type() != CircuitComponent.VCC &&
					comp.type() != CircuitComponent.RESISTOR &&
					comp.type() != CircuitComponent.UNKNOWNRESISTOR &&
					comp.type() != CircuitComponent.AMPERIMETER) {
					continue;
				}
				
				Node[] nodes = comp.getNodes();
				
				if (nodes[0].analysisId() == -1) {
					nodes[0].setAnalysisId(nextNodeId++);
				}	
				if (nodes[1].analysisId() == -1) {
					nodes[1].setAnalysisId(nextNodeId++);
				}	
				
				if (!checkedNodes.contains(nodes[0])) {
					nodesToCheck.add(nodes[0]);
				}
				if (!checkedNodes.contains(nodes[1])) {
					nodesToCheck.add(nodes[1]);
				}
				
				if (comp.type() == CircuitComponent.AMPERIMETER) {
					//ammeters are modelled as a small resistance
					analyseComponents.add(new AnalysisComponent(comp.id(), nodes[0], nodes[1], Amperimeter.resistorValue, comp.type()));
				}
				else if (comp.type() == CircuitComponent.VCC) {
					// Vccs are renumbered 0..m-1 because calcNodeVoltages uses the id as the
					// matrix offset n+id.
					analyseComponents.add(new AnalysisComponent(nextVccId++, nodes[0], nodes[1], comp.value(), comp.type()));
				}
				else {
					analyseComponents.add(new AnalysisComponent(comp.id(), nodes[0], nodes[1], comp.value(), comp.type()));
				}
				checkedComponents.add(comp.id());
			}	
		}
		
		// Merging wired nodes leaves gaps in the ids, so they are compacted here.
		arrangeNodeIds();
	}
	
	/**
	 * Normalize node ids.
	 */
	public void arrangeNodeIds() {
		Collection<Node> nodes = parent.getNodes();
		int compensation = 0;
		int id;
		int nIds = nextNodeId;
		// The array is indexed by analysisId. Ids run from 0 to nextNodeId-1 before compaction.
		LinkedList<Node>[] nodesWithId = (LinkedList<Node>[])new LinkedList[nIds];
		
		for (Node n : nodes) {
			if ((id=n.analysisId())!=-1) {
				if (nodesWithId[id] == null) {
					nodesWithId[id] = new LinkedList<Node>();
				}
				nodesWithId[id].add(n);
			}
		}
		
		// With used ids {0,1,3}, id 2 is empty, so compensation becomes 1 and 3 becomes 2.
		// Afterwards nextNodeId holds the count of distinct ids, 3.
		for (int i=0; i<nIds; i++) {
			if (nodesWithId[i] == null) {
				compensation ++;
			}
			else {
				nextNodeId = nodesWithId[i].getFirst().analysisId()-compensation;
				for (Node n : nodesWithId[i]) {
					n.setAnalysisId(nextNodeId);
				}
				nextNodeId++;				
			}
		}
	}
	
	/**
	 * Prints the analysis components.
	 */
	public void printAnalysisComponents() {
		System.out.println("printAnalysisComponents:");
		for (AnalysisComponent ac : analyseComponents) {
			System.out.println(ac);
		}
	}

	/**
	 * Prints the node correspondency.
	 */
	public void printNodeCorrespodency() {
		System.out.println("printNodeCorrespodency:");
		for (Node n : parent.getNodes()) {
			System.out.println("Node " + n.id() + ": " + n.analysisId());
		}
	}
	
	/**
	 * Clears nodes analysisId.
	 */
	public void clearNodes() {
		for (Node n : parent.getNodes()) {
			n.setAnalysisId(-1);
		}
	}
	
	/**
	 * Calculate node voltages from values in the netlist.
	 * 
	 * @return matrix with the node voltages followed by the Vcc currents.
	 */
	public Matrix calcNodeVoltages()
	{
		// Node 0 is the reference and gets no row, so rows 0..n-1 hold nodes 1..n and rows
		// n..n+m-1 hold the Vcc equations. For example, 3 nodes and 1 Vcc give a 3x3 matrix.
		int n = nextNodeId-1;
		int m = nextVccId;
		double[][] a=new double[n+m][n+m];
		double[][] z=new double[n+m][1];
		
		for (AnalysisComponent ac : analyseComponents)
		{
			if (ac.type()==CircuitComponent.VCC)
			{
				int id = (int)ac.id();
				int n1 = ac.node1();
				if (n1!=0)
				{
					// Row n+id expresses V(node1) - V(node2) = value. The matching column carries
					// that Vcc's current.
					a[n1-1][n+id]=1;
					a[n+id][n1-1]=1;
				}
				n1 = ac.node2();
				if (n1!=0)
				{
					a[n1-1][n+id]=-1;
					a[n+id][n1-1]=-1;
				}
				z[n+id][0] = ac.value();
			}
			else
			{
				int n1 = ac.node1();
				int n2 = ac.node2();
				if (n1!=0)
				{
					// This is the conductance stamp 1/R: +G on both diagonals and -G between the
					// two nodes.
					a[n1-1][n1-1]+=1.0/ac.value();
					if (n2!=0)
					{
						a[n1-1][n2-1] +=-1.0/ac.value();
						a[n2-1][n1-1] +=-1.0/ac.value();
					}
				}
				if (n2!=0)
				{
					a[n2-1][n2-1] +=1.0/ac.value();
				}
			}
		}
		
		Matrix mA = new Matrix(a);
		Matrix mZ = new Matrix(z);
		// Jama's inverse throws a RuntimeException when the matrix is singular.
		Matrix mAinv = mA.inverse();
		Matrix mX = mAinv.times(mZ);
		
		return mX;
	}

	/**
	 * Update a voltimeter information.
	 */
	public void updtVoltimeter(Voltimeter voltimeter, Matrix results) {
		if (voltimeter.isConnected()) {
			int voltPositive = voltimeter.positiveNode().analysisId();
			int voltNegative = voltimeter.negativeNode().analysisId();
			// Id 0, the reference, reads as 0 V, and so does -1 (a node never reached). Other ids
			// map to row id-1.
			double pos = (voltPositive <= 0 ? 0 : results.get(voltPositive-1, 0));
			double neg = (voltNegative <= 0 ? 0 : results.get(voltNegative-1, 0));
			double voltValue = pos-neg;
			voltimeter.setValue(voltValue);
		}
	}
	
	/**
	 * Update an amperimeter information.
	 */
	public void updtAmperimeter(Amperimeter amperimeter, Matrix results) {
		if (amperimeter.isConnected()) {
			int ampPositive = amperimeter.positiveNode().analysisId();
			int ampNegative = amperimeter.negativeNode().analysisId();
			double pos = (ampPositive <= 0 ? 0 : results.get(ampPositive-1, 0));
			double neg = (ampNegative <= 0 ? 0 : results.get(ampNegative-1, 0));
			// The current is the drop over the 0.001 ohm model. For example, a 0.002 V drop gives
			// 2 A.
			double ampValue = (pos-neg)/Amperimeter.resistorValue;
			amperimeter.setValue(ampValue);
		}
	}
	
	/**
	 * Analyse circuit.
	 */
	public void analyse() {
		clearNodes();
		createNetList();
		// Without a Vcc that is on, the netlist is empty and there is nothing to solve.
		if (analyseComponents.isEmpty()) {
			return;
		}
		Matrix results = calcNodeVoltages();
		for (CircuitComponent comp : parent.getComponents()) {
			if (comp.type() == CircuitComponent.AMPERIMETER) {
				updtAmperimeter((Amperimeter)comp, results);
			}
			else if (comp.type() == CircuitComponent.VOLTIMETER) {
				updtVoltimeter((Voltimeter)comp, results);
			}
		}
	}
}
