package fenvovan;

import fenvovan.analysis.Circuit;
import fenvovan.beans.Designer;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Maps each wire's grid-button pair (node1, node2) to the id that Circuit assigned to it. A pair
 * may be looked up in either order.
 */
public class Wires {
	
	private HashMap<Point, Long> wires;
	private Designer designer;
	private Circuit circuit;
	private VirtualCircuit vCircuit;
	
	//only used when buiding a wire
	private Integer wireStartNode;
	
	public Wires(VirtualCircuit vCircuit){
		this.vCircuit = vCircuit;
		designer = vCircuit.getDesigner();
		circuit = vCircuit.getCircuit();
		designer.setWires(this);
		wireStartNode = null;
		wires = new HashMap<Point, Long>(108);
	}
	
	public Designer getDesigner(){
		return designer;
	}
	
	public boolean isDrawingWire(){
		return wireStartNode != null;
	}
	
	/**
	 * First call stores the start node. Second call builds the wire from it and clears the stored
	 * node, even when no wire results.
	 */
	public void addWire(int gridNode){
		if (wireStartNode != null){
			addWire(wireStartNode, gridNode);
			wireStartNode = null;
		}else
			wireStartNode = gridNode;
	}
	
	
	
	public void addWire(int node1, int node2){
		
		// Clicking the same button twice cancels the wire without changing the circuit.
		if (node1 == node2){
			designer.removeHighlight();
			designer.getParent().repaint();
			return;
		}
		
		// Drawing over an existing wire toggles it off instead of adding a second one.
		if (removeWire(node1, node2, false)) {
			circuit.circuitChanged();
			designer.getParent().repaint();
			return;
		}
		
		// A wire is only created when at least one node is negative. toCircuitNode passes negative
		// ids through unchanged.
		if (node1 >= 0 && node2 >= 0 ) {
			designer.removeHighlight();
			designer.getParent().repaint();
			return;
		}
		
		// Any wire touching either endpoint is removed first, so each node keeps at most one wire
		// in this map.
		removeAll(node1, node2);
		
		long circuitWireId = circuit.addWire(toCircuitNode(node1), toCircuitNode(node2));
		wires.put(new Point(node1, node2), new Long(circuitWireId));
		vCircuit.getCircuitBoard().occupyWithWire(toGridLineCol(node1), toGridLineCol(node2));
		circuit.circuitChanged();
		designer.getParent().repaint();
	}
	
	
	/**
	 * Removes a wire from the wires HashMap, from the Circuit and refreshes circuit
	 * if requested.
	 *
	 * @param node1 First wire node
	 * @param node2 Second wire node
	 * @param repaint If true, will refresh circuit and repaint VirtualCircuit.
	 * @return True is a wire was removed, false otherwise.
	 */
	public boolean removeWire(int node1, int node2, boolean repaint){
		Long i = wires.remove(new Point(node1, node2));
		if (i == null){
			//the wire may be stored on the wires HashMap in reverse order
			i = wires.remove(new Point(node2, node1));
			if (i == null) return false;
		}
		circuit.removeComponent(i.intValue());
		vCircuit.getCircuitBoard().removeOccupation(toGridLineCol(node1), toGridLineCol(node2));
		
		if (repaint){
			circuit.circuitChanged();
			designer.repaint();
		}
		
		return true;
	}

	
	/**
	 * Removes any wire that intersects node1 or node2 wether's it's
	 * inverted or not.
	 * @param node1 First node
	 * @param node2 Second node
	 */
	public void removeAll(int node1, int node2){
		// Iterates over a clone because removeWire changes the map. Iterating the live key set
		// would throw ConcurrentModificationException.
		HashMap<Point, Long> hm = (HashMap<Point, Long>) wires.clone();
		
		for(Point p : hm.keySet()){
			if (p.x == node1 || p.x == node2 || p.y == node1 || p.y == node2)
				removeWire(p.x, p.y, false);
		}
	}
	
	
	/**
	 * Remove all wires References from 'this.wires' and from the
	 * Circuit. Will refresh design.
	 */
	public void removeAll(){
		HashMap<Point, Long> hm = (HashMap<Point, Long>) wires.clone();
		Set<Point> wiresSet = hm.keySet();
		for (Point wire : wiresSet) {
			removeWire(wire.x, wire.y, false);
		}
		designer.repaint();
	}
	
	
	public Set<Point> getWires(){
		return wires.keySet();
	}
	
	/**
	 * Converts an GridButton id to a point with it's grid position
	 * (line and colum) in a grid with 12 columns.
	 *
	 * @param gridNode Grid button id.
	 * @return The converted grid node, null if gridNode is < 0.
	 */
	public Point toGridLineCol(int gridNode){
		if (gridNode < 0)
			return null;
		
		// Example: button 26 becomes line 2, column 2.
		int col = gridNode % Designer.grid_cols;
		int line = gridNode / Designer.grid_cols;
		return new Point(line, col);
	}
	
	
	/**
	 * Converts an GridButton id to a coordinate point inside the circuit
	 * to be sent to the Solver to be analysed.
	 *
	 * @param gridNode Grid button id.
	 * @return the converted circuit node, or gridNode itself if it is < 0.
	 */
	public int toCircuitNode(int gridNode){
		if (gridNode < 0) return gridNode;
		//each circuit node spans 3 grid columns and 3 grid lines of 12 buttons
		int col = gridNode % Designer.grid_cols;
		col /= Designer.grid_subcircuit_cols;
		int line = gridNode / (Designer.grid_cols * Designer.grid_subcircuit_lines);
		int circuitNode = col + (line * Circuit.circuit_cols);
		return circuitNode;
	}
	
	
	public void printWires(){
		System.out.println();
		Set<Point> wires = getWires();
		Iterator<Point> i = wires.iterator();
		while (i.hasNext()) {
			Point p = i.next();
			System.out.println("Wire from " + p.x + " to " + p.y);
		}
	}
}
