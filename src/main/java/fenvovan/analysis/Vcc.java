/*
 * Models a voltage source between two circuit nodes and mirrors its setting onto a VccPanel. The
 * constructor gets both terminal nodes from the circuit and registers the source with each of
 * them. initValues loads the fixed voltage choices into the panel and then calls setValue with the
 * initial value. setValue stores a slightly randomised voltage, while the panel shows the exact
 * value that was selected.
 */
package fenvovan.analysis;

import fenvovan.beans.VccPanel;

public class Vcc extends CircuitComponent implements DoubleNodes
{
    /* Neste instante vars, value entende-se como a Diferença de Potencial */
    private VccPanel panel;
    /**
     * Voltages offered by the panel; initValues hands this array over before applying
     * initialValue.
     */
    static final double[] values = {
        0.00, 1.00, 2.50, 5.00, 9.00, 10.00 };
    static final double initialValue = 0.00;
    private Node positive;
    private Node negative;

    public Vcc(VccPanel panel, int positiveNodeId,
            int negativeNodeId, Circuit circuit)
    {
        super(panel.id(), VCC);
        this.panel = panel;
        // circuit.addNode resolves the id to a node, and registering this source on it is what
        // lets isConnected count it among the node's components.
        positive = circuit.addNode(positiveNodeId);
        positive.addComponent(this);
        negative = circuit.addNode(negativeNodeId);
        negative.addComponent(this);
    }

    @Override
    public void setValue(double value)
    {
        
        // The stored value carries up to ±1% noise. For example, 5.00 with a noise factor of 0.004
        // stores 5.02, while the panel is still given 5.00.
        double new_value = (1+noiseFactor())*value;
       super.setValue(new_value);
       panel.setSelectedValue(value);
     
    }
    public double value()
    {
    	return value;
    }
    public void initValues()
    {
        panel.initValues(values);
        setValue(initialValue);
    }

    public Node positiveNode()
    {
        return positive;
    }

    public Node negativeNode()
    {
        return negative;
    }

    public Node getOtherNode(Node n)
    {
        // Returns the opposite terminal, or null when n is neither terminal.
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
    public boolean hasNode(Node n)
    {
    	boolean res=false;
    	if (positive != null)
    		res|=positive.equals(n);
    	if(negative !=null)
    		res|=negative.equals(n);
    	return res;
    }
    public Node[] getNodes()
    {
        Node[] n = { positive, negative };
        return n;
    }

    public void setNodes(Node n1, Node n2)
    {
    }
    public void off()
    {
        panel.off();
    }

    public void on()
    {
        panel.on();
    }

    public boolean isOn()
    {
        return panel.isOn();
    }

    @Override
    public void unpin()
    {
        
    }

    @Override
    public boolean isConnected(){
        // A node holding a single component holds only this source, so both terminals must share
        // their node with at least one other component to count as connected.
        return !(positive.components().size() == 1 || negative.components().size() == 1);
    }
    
    public double noiseFactor(){
    	final double fator = 0.01;
    	// The sign comes from a separate random draw, so the result lies strictly between -0.01
    	// and 0.01.
    	int signal = (Math.random()>0.5)?1:-1;
        double noiseFactor = Math.random()*fator*signal;
    	return noiseFactor;
    }
}
