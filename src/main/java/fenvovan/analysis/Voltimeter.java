/*
 * Models a voltmeter wired between two circuit nodes. The constructor obtains both nodes from the
 * circuit and registers the meter with each, just as Vcc does. Readings arrive through setValue,
 * which stores them and pushes them to the panel display.
 */
package fenvovan.analysis;

import fenvovan.beans.VoltimeterPanel;

public class Voltimeter extends CircuitComponent implements
        DoubleNodes
{

    private VoltimeterPanel panel;
    private Node positive;
    private Node negative;

    public Voltimeter(VoltimeterPanel panel, int positiveNodeId,
            int negativeNodeId, Circuit circuit)
    {
        super(panel.id(), VOLTIMETER);
        this.panel = panel;
        positive = circuit.addNode(positiveNodeId);
        positive.addComponent(this);
        negative = circuit.addNode(negativeNodeId);
        negative.addComponent(this);
    }

    /**
     * Unlike Vcc, the reading is stored and displayed unchanged, with no noise.
     */
    public void setValue(double value)
    {
        this.value = value;
    	panel.setValue(value);
    }

    public Node getOtherNode(Node n)
    {
        if (positive != null && positive.equals(n))
        {
            return negative;
        }
        else if (negative != null && negative.equals(n))
        {
            return positive;
        }
        else
        {
            return null;
        }
    }
    /**
     * The result is true when either non-null terminal equals n.
     */
    public boolean hasNode(Node n)
    {
    	boolean res=false;
    	if (positive != null)
    		res|=positive.equals(n);
    	if(negative !=null)
    		res|=negative.equals(n);
    	return res;
    }
    
    public Node positiveNode()
    {
        return positive;
    }

    public Node negativeNode()
    {
        return negative;
    }

     public Node[] getNodes()
    {
        Node[] n = { positive, negative };
        return n;
    }

    public void setNodes(Node n1, Node n2)
    {
    }

    public void unpin()
    {
       
    }

    @Override
    public boolean isConnected(){
        // The meter counts as connected only when both terminal nodes hold some component besides
        // this meter.
        return !(positive.components().size() == 1 || negative.components().size() == 1);
    }
}
