/*
 * Models the circuit as a 3 by 4 grid of nodes plus components keyed by id. Vccs and ammeters are
 * also kept in their own lists. Components enter through addComponent, addWire or
 * addFixedComponent, and are re-pinned to nodes by moveComponent. Any edit calls circuitChanged,
 * which clears the displays and reanalyses only when some Vcc is on. analyse runs in order:
 * validation in isInvalid, then FreeAnalysis, then the ammeter fuse check. A blown fuse locks the
 * parent and shows a dialog.
 */
package fenvovan.analysis;

import fenvovan.VirtualCircuit;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JOptionPane;

public class Circuit {

    public static final int circuit_lines = 3;
    public static final int circuit_cols  = 4;
    public static final int circuit_nodes = (circuit_lines * circuit_cols);

    private HashMap<Integer, Node>         nodes;
    private HashMap<Long, CircuitComponent> components;
    private LinkedList<Vcc>                vccs;
    private LinkedList<Amperimeter>        amperimeters;
    private FreeAnalysis                   freeAnalysis;
    private long                           nextComponentId;
    private long                           firstComponentId = 0;

    private VirtualCircuit parent;


    public Circuit(VirtualCircuit parent){
        components = new HashMap<Long, CircuitComponent>(circuit_nodes * 9);
        vccs = new LinkedList<Vcc>();
        amperimeters = new LinkedList<Amperimeter>();
        nodes = new HashMap<Integer, Node>(circuit_nodes * 3);
        //initialize the nodes
        for (int i=0; i < circuit_nodes; i++)
            nodes.put(i, new Node(i));
        freeAnalysis = new FreeAnalysis(this);
        // Ids come from this counter starting at 0. Fixed components bring their own ids instead.
        nextComponentId = firstComponentId;
        this.parent = parent;
    }

    public int nNodes(){
        return nodes.size();
    }

	/**
	 * Returns the first Vcc that is on, in insertion order, or null when none is on.
	 */
	public Vcc getFirstVcc(){
		for(Vcc vcc : vccs){
			if(vcc.isOn()) return vcc;
		}
		return null;
	}

    /**
     * Post-increment returns the current id and then advances the counter, so the first call
     * returns 0 and the next returns 1.
     */
    public long getNextComponentId() {
        return nextComponentId++;
    }

    /**
     * Always puts a new Node under id, replacing any existing one. Components pinned to the old
     * node object stay on that object.
     */
    public Node addNode(int id){
        Node node = new Node(id);
        nodes.put(id, node);
        return node;
    }

    /**
     * The component keeps its own id. Vccs and ammeters also join their lists, which is what lets
     * the fuse checks, isCircuitOn and shutDownVccs see them.
     */
    public synchronized void addFixedComponent(CircuitComponent comp){
        components.put(comp.id(), comp);
        if (comp.type() == CircuitComponent.VCC)
            vccs.add((Vcc)comp);
        else if (comp.type() == CircuitComponent.AMPERIMETER)
            amperimeters.add((Amperimeter)comp);
    }

    /**
     * Only RESISTOR, RHEOSTAT, WIRE and UNKNOWNRESISTOR are built here. Any other type returns -1,
     * though the id counter has already advanced by then.
     */
    public synchronized long addComponent(int type, int ... circuitNodes){

        long componentId = getNextComponentId();

        CircuitComponent comp = null;

        switch (type) {
            case CircuitComponent.RESISTOR:
                comp = new Resistor(componentId);
                break;
            case CircuitComponent.RHEOSTAT:
                comp = new Rheostat(componentId, this);
                break;
            case CircuitComponent.WIRE:{
                comp = new Wire(componentId);
                break;
            }
            case CircuitComponent.UNKNOWNRESISTOR:
                comp = new UnknownResistor(componentId);
                break;
        }

        if (comp == null)
            return -1;


        components.put(componentId, comp);

        // The component must already be in the map, because moveComponent looks it up by id.
        moveComponent(componentId, circuitNodes);

        return componentId;
    }

    /**
     * A new wire has no previous nodes, so it is pinned to the first two ids directly, without an
     * unpin.
     */
    public synchronized long addWire(int ... circuitNodes){

        long componentId = getNextComponentId();

        Wire comp = new Wire(componentId);

        components.put(componentId, comp);

        Node n1 = getNode(circuitNodes[0]);
        Node n2 = getNode(circuitNodes[1]);

        n1.addComponent(comp);
        n2.addComponent(comp);
        comp.setNodes(n1, n2);

        return componentId;
    }


    /**
     * Components implementing DoubleNodes take two node ids and rheostats take four. Any other
     * component is left where it is.
     */
    public synchronized void moveComponent(long componentId, int ... circuitNodes){
        CircuitComponent comp = components.get(componentId);

        if (comp instanceof DoubleNodes){
            moveDoubleNoded(comp, circuitNodes);
        }

        else if (comp.type() == CircuitComponent.RHEOSTAT){
            moveRheostat((Rheostat)comp, circuitNodes);
        }
    }

    /**
     * Unpins first so the component is detached from its previous nodes. It is then pinned both
     * ways: each new node lists the component, and the component stores the two nodes.
     */
    private void moveDoubleNoded(CircuitComponent comp, int ... circuitNodes){

        if (! (comp instanceof DoubleNodes)) return;

        //removes component from nodes and add it to new ones
        comp.unpin();

        if (circuitNodes.length != 2) {}
        Node n1 = getNode(circuitNodes[0]);
        Node n2 = getNode(circuitNodes[1]);

        n1.addComponent(comp);
        n2.addComponent(comp);

        ((DoubleNodes)comp).setNodes(n1, n2);
    }

    /**
     * The raw node ids are also handed to moveExtraComponents, so the rheostat's extra parts
     * follow it to the same nodes.
     */
    private void moveRheostat(Rheostat comp, int ... circuitNodes){

        //removes component from nodes and add it to new ones
        comp.unpin();

        if (circuitNodes.length != 4){}
        Node n1 = getNode(circuitNodes[0]);
        Node n2 = getNode(circuitNodes[1]);
        Node n3 = getNode(circuitNodes[2]);
        Node n4 = getNode(circuitNodes[3]);

        n1.addComponent(comp);
        n2.addComponent(comp);
        n3.addComponent(comp);
        n4.addComponent(comp);

        comp.moveExtraComponents(circuitNodes);
        comp.setNodes(n1, n2, n3, n4);
    }

    /**
     * Unpins the component and drops it from the map, then does cleanup by type: rheostats remove
     * their extra components, and Vccs and ammeters leave their lists. Unlike the add methods,
     * this method is not synchronized.
     */
    public void removeComponent(long componentId){
        CircuitComponent comp = components.get(componentId);
        comp.unpin();
        components.remove(componentId);

        if (comp.type() == CircuitComponent.RHEOSTAT)
            ((Rheostat)comp).removeExtraComponents();

        else if (comp.type() == CircuitComponent.VCC)
            vccs.remove(comp);

        else if (comp.type() == CircuitComponent.AMPERIMETER)
            amperimeters.remove(comp);
    }

    public void removeNode(int nodeId){
        nodes.remove(nodeId);
    }


    /**
     * Setting a value goes through circuitChanged, so readings refresh right away whenever a Vcc
     * is on.
     */
    public void changeComponentValue(long componentId, double value){
        CircuitComponent comp = components.get(componentId);
        comp.setValue(value);
        circuitChanged();
    }

    public Collection<CircuitComponent> getComponents(){
        return components.values();
    }

    public CircuitComponent getComponent(long componentId){
        return components.get(componentId);
    }

    /**
     * After this call isCircuitOn is false, so circuitChanged only clears the displays.
     */
    public void shutDownVccs(){
        for(Vcc vcc : vccs) vcc.off();
    }

    public Collection<Vcc> vccs(){
        return vccs;
    }

    /**
     * Builds a new list on each call by scanning all components, while vccs() and amperimeters()
     * return the live lists.
     */
    public Collection<Voltimeter> voltimeters(){
        Collection<Voltimeter> all = new LinkedList<Voltimeter>();
	      for(CircuitComponent comp : components.values())
            if (comp.type() == CircuitComponent.VOLTIMETER)
                all.add((Voltimeter)comp);
		return all;
	  }

    public Collection<Amperimeter> amperimeters(){
        return amperimeters;
    }


	  private Node getNode(int circuitNode){
        return nodes.get(circuitNode);
    }

    public Collection<Node> getNodes(){
        return nodes.values();
    }


    /**
     * Defines if the circuit is invalid.
     * <ul>
     * <li> If there are floating points.
     * <li> If any Vcc connected directly to itself has a positive value. (has blown it fuse).
     * <li> If below the valid thresholds, will throw an InvalidCircuitException with
     *      the respective message.
     * </ul>
     * 
     * @return True - the circuit is invalid, false - otherwise.
     * @throws InvalidCircuitException
     */
    protected boolean isInvalid() throws InvalidCircuitException {
	
		LinkedList<Vcc> vccsRunning = new LinkedList<Vcc>();
		boolean floatingVccs = true; //assume all are floating until some is not.
		
		for (Vcc vcc : vccs){
			// A shorted Vcc fails its fuse check, which locks the system and shows a dialog.
			// isInvalid then returns true at once, and analyse turns that into EALL.
			if (!checkVccFuse(vcc))
                return true;
			
			// Only a Vcc that is on and whose positive node reaches its negative node through
			// hasPathTo clears the floating flag.
			if (vcc.isOn() && vcc.positiveNode().hasPathTo(vcc.negativeNode(), vcc))
				floatingVccs = false;
			
			if (vcc.isOn())
				vccsRunning.add(vcc);
		}
		
		// When no Vcc is on, the flag stays true, so this exception is the one thrown for that
		// case.
		if (floatingVccs)
			throw new InvalidCircuitException(InvalidCircuitException.E_FLOATING_CIRCUIT);
	
		
		if (vccsRunning.size() == 0)
			throw new InvalidCircuitException(InvalidCircuitException.E_NO_VCC);
			
        else if (vccsRunning.size() == 1){
            // A single running Vcc set to 0 counts as nothing being switched on.
            if (vccsRunning.getFirst().value() == 0)
                throw new InvalidCircuitException(InvalidCircuitException.E_NO_VCC_ON);

        } else if (vccsRunning.size() > 1){
		
        boolean vccsWithCurrent = false;
        // The first running Vcc is taken out of the local list. Every remaining one must be
        // reachable from its positive node, or the circuits are reported as separate.
        Vcc firstVcc = vccsRunning.remove();

        //checks if the running vccs are together in the same circuit,
        //and if any of them is different from zero
        for (Vcc vcc : vccsRunning) {
            if (! firstVcc.positiveNode().hasPathTo(vcc.positiveNode(), firstVcc))
                throw new InvalidCircuitException(InvalidCircuitException.E_SEVERAL_CIRCUITS);
				
				if (vcc.value() != 0)
					vccsWithCurrent = true;
			}
			// This throws only if every running Vcc is at 0. With values 5, 0, 0 the first Vcc is
			// nonzero, and with 0, 0, 5 the loop sets the flag, so both pass.
			if (!vccsWithCurrent && firstVcc.value == 0)
                throw new InvalidCircuitException(InvalidCircuitException.E_NO_VCC_ON);
		}
		
		return false;
	}
	
	
	/**
	 * Debug dump to standard output. A null node prints as "-".
	 */
	public void printStats(){
        for(CircuitComponent comp : components.values()){
            String s = CircuitComponent.getName(comp.type());
            System.out.println("\n" + s+"("+comp.id() + "):");
            System.out.print("  connected to: ");
            for(Node n : comp.getNodes())
                if (n == null)
                    System.out.print("-, ");
                else
                    System.out.print(n.id()+", ");

            System.out.println(" virtualCircuitNodes");
            System.out.println("  value: "+ comp.value());
        }
    }
	
	
	/**
	 * Returns true if any Vcc from the Vcc's
	 * list is currently on.
	 * @return true if circuit is on, false otherwise
	 */
	public boolean isCircuitOn(){
		for(Vcc vcc : vccs){
			if (vcc.isOn())
				return true;
		}
		return false;
	}
	
	
	public void circuitChanged(){
        // Displays are cleared first, so stale readings go away even when no Vcc is on and no
        // analysis runs.
        parent.clearDisplays();
        if (isCircuitOn())
            parent.analyse();
	}
	
	public void blockInsertResistor(boolean val){
        parent.blockInsertResistor(val);
	}
	
	public void blockInsertRheostat(boolean val){
		parent.blockInsertRheostat(val);
	}
	
	
	/**
	 * 
	 * @return true - if the amperimeter fuses are intact. false - otherwise.
	 * @throws InvalidCircuitException
	 */
	public boolean analyse() throws InvalidCircuitException{
		// isInvalid either throws a specific InvalidCircuitException or returns true after a blown
		// Vcc fuse, which becomes EALL here.
		if (isInvalid()){
			throw new InvalidCircuitException(InvalidCircuitException.EALL);
		}
		
		freeAnalysis.analyse();
		//call this after analysing, to update there values
		return checkAmperimeterFuse();
	}

    /**
     *  If the amperimeter fuse broke, will lock the system
     *  and return false.
     *  @return True is fuses is ok, false otherwise.
     */
    public boolean checkAmperimeterFuse(){
        for (Amperimeter amp : amperimeters){
            // Stops at the first blown ammeter in list order, so the rest are not checked. The
            // designer is marked, the explosion plays, the parent locks, and a modal dialog shows
            // the current with the "#.##" pattern, so 2.456 prints as 2.46.
            if (amp.hasBlownFuse()){
                parent.getDesigner().setBlownFuse(true);
                parent.playExplosion();
                parent.setSystemLock(true);
                NumberFormat formatter = new DecimalFormat("#.##");
                String msgString = "O fusivel do amperímetro rebentou ao ser atravessado por uma corrente de  "+
        				formatter.format(amp.value()) +" Amperes.\n" +
        				"A corrente máxima permitida pelo fusivel é de "+ formatter.format(Amperimeter.fuseMax) +" Amperes";
                JOptionPane.showMessageDialog(null, msgString, "Atenção!!",JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }


    /**
     * Checks if a point is directly connected to another
     * and there's a running Vcc in the midst.
     *
     * If true, lock the system and return false.
     *
     * @param vcc Vcc to check
     * @return true if Vcc is ok, false otherwise.
     */
    private boolean checkVccFuse(Vcc vcc){
        
        // The fuse blows when isConnectedTo3 reports the two terminals joined while the Vcc is on
        // and its value is above 0.
        if (vcc.negativeNode().isConnectedTo3(vcc.positiveNode(), vcc) && vcc.isOn() && vcc.value() > 0){

            parent.getDesigner().setBlownFuse(true);
            parent.playExplosion();
            parent.setSystemLock(true);

            DecimalFormat formatter = new DecimalFormat("#.##");
            String msgString = "A fonte de tensão está em curto-circuito: o seu fusível rebentou!\n" +
                    "Se fizer isto em casa, vá ao quadro e re-arme o disjunctor!";
            JOptionPane.showMessageDialog(null, msgString, "Atenção!!",JOptionPane.ERROR_MESSAGE);

            return false;
        }
        return true;
    }

    /**
     * Delegates to the parent VirtualCircuit, as do the other forwarding methods.
     */
    public void showResultSender(){
        parent.showResultSender();
    }

    public void hideResultSender(){
        parent.hideResultSender();
    }

}
