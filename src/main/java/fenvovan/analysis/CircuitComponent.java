/*
 * Abstract base for every circuit element. It holds an integer type code from 0 to 6, an id, and a
 * double value. Subclasses supply their nodes, unpinning and node membership. Equality depends
 * only on the id.
 */
package fenvovan.analysis;

public abstract class CircuitComponent {

    public static final int VCC             = 0;
    public static final int AMPERIMETER     = 1;
    public static final int VOLTIMETER      = 2;
    public static final int RESISTOR        = 3;
    public static final int RHEOSTAT        = 4;
    public static final int WIRE            = 5;
    public static final int UNKNOWNRESISTOR = 6;


    protected int type;
    protected long id;
    protected double value;

    public CircuitComponent(long id, int type){
        this.id = id;
        this.type = type;
    }

    public int type() {
        return type;
    }

    public long id() {
        return id;
    }

    public double value() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public abstract boolean hasNode(Node n);

    public abstract void unpin();

    /**
     * Maps a type code to the name used in toString, AnalysisComponent and printStats. Any code
     * outside 0 to 6 gives an empty string.
     */
    public static String getName(int type){
        
        switch (type) {
            case CircuitComponent.VCC:
                return "Vcc";
            case CircuitComponent.AMPERIMETER:
                return "Amperimeter";
            case CircuitComponent.VOLTIMETER:
                return "Voltimeter";
            case CircuitComponent.RESISTOR:
                return "Resistor";
            case CircuitComponent.RHEOSTAT:
                return "Rheostat";
            case CircuitComponent.WIRE:
                return "Wire";
            case CircuitComponent.UNKNOWNRESISTOR:
                return "Unkown Resistor";
            default:
                return "";
        }
    }


    /**
     * Only ids are compared, so two objects with the same id are equal even if their types differ.
     * Collection removal in Circuit relies on this.
     */
    public boolean equals(Object obj){

        if (obj instanceof CircuitComponent)
            return ((CircuitComponent) obj).id() == id;

        return false;
    }

    public abstract Node[] getNodes();


    /**
     * By default a component counts as connected. Amperimeter overrides this to test its two
     * nodes.
     */
    public boolean isConnected(){
        return true;
    }

    public String toString(){
        return getName(type) + " " + id;
    }
}
