/*
 * Represents a passive connection between two nodes. setNodes assigns the endpoints after
 * construction rather than the constructor. unpin detaches the wire from both nodes and clears the
 * references.
 */
package fenvovan.analysis;

public class Wire extends CircuitComponent implements
        DoubleNodes, PassiveComponent
{

    private Node node1;
    private Node node2;

    public Wire(long id)
    {
        super(id,WIRE);
        
    }
    
    public void setNodes(Node node1, Node node2)
    {
        this.node1 = node1;
        this.node2 = node2;
    }
    
     public Node[] getNodes()
    {
         Node[] n = new Node[2];
         n[0]=node1;
         n[1]=node2;
         return n;
    }

     /**
      * Returns node2 when n equals node1, and node1 in every other case.
      */
     public Node getOtherNode(Node n)
    {
        if (node1.equals(n))
        {
            return node2;
        }
        else
        {
            return node1;
        }
    }
    /**
     * The wire is removed from each node's component list before the references are cleared.
     */
    public void unpin()
    {
        if (node1 != null)
        {
            node1.removeComponent(this);
        }

        if (node2 != null)
        {
            node2.removeComponent(this);
        }

        node1 = null;
        node2 = null;
    }
    public boolean hasNode(Node n)
    {
    	if (node1.equals(n))
            return true;
    	else if(node2.equals(n))
            return true;
        else
            return false;
    }

    /**
     * node1 plays the positive role and node2 the negative one.
     */
    public Node positiveNode()
    {
        return node1;
    }

    public Node negativeNode()
    {
        return node2;
    }
    
}
