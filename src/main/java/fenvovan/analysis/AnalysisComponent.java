/*
 * Holds an immutable snapshot of one component for analysis: its id, its two nodes, its value and
 * its type code.
 */
package fenvovan.analysis;

public class AnalysisComponent {

    private long   id;
    private Node   node1;
    private Node   node2;
    private double value;
    private int    type;

    public AnalysisComponent(long id, Node node1, Node node2, double value, int type) {
        this.id    = id;
        this.node1 = node1;
        this.node2 = node2;
        this.value = value;
        this.type  = type;
    }

    public long id(){
        return id;
    }

    /**
     * Returns the node's analysisId, not the node or its circuit id. The value is read at call
     * time.
     */
    public int node1(){
        return node1.analysisId();
    }

    public int node2(){
        return node2.analysisId();
    }

    public double value(){
        return value;
    }

    public int type(){
        return type;
    }

    public String toString(){
        String s = CircuitComponent.getName(type) + " ";
        return s + "id: " + id + " analysisNode1: " + node1.analysisId() +" analysisNode2: " + node2.analysisId() + " value: " + value;
    }
}
