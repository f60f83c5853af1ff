/*
 * Builds and runs the editing surface of a circuit simulator. It is a Swing panel with 18 fixed
 * 90-pixel slots framing a central circuit board, plus a status strip. Placing a voltage source or
 * meter in a free slot creates a panel with a negative and a positive pole button, registers both
 * buttons with the designer overlay, records the panel by id and adds a matching analysis
 * component to the shared Circuit; the button ids serve as that component's node ids. removePanel
 * undoes those steps. analyse clears meter readings, runs Circuit.analyse and reports the verdict
 * as text plus a colour square. Wires and the WireButtonListener on every pole button share the
 * drawingWire object, and several lock, insert-blocking and explosion requests are forwarded to
 * the parent Circuits.
 */
package fenvovan;

import fenvovan.analysis.Amperimeter;
import fenvovan.analysis.Circuit;
import fenvovan.analysis.InvalidCircuitException;
import fenvovan.analysis.Vcc;
import fenvovan.analysis.Voltimeter;
import fenvovan.beans.AmperimeterPanel;
import fenvovan.beans.DTPanel;
import fenvovan.beans.Designer;
import fenvovan.beans.MyButton;
import fenvovan.beans.MyPanel;
import fenvovan.beans.VccPanel;
import fenvovan.beans.VoltimeterPanel;
import fenvovan.board.CircuitBoard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

import results.ResultSender;

/**
 * Holds two overlapping children at the same bounds, the slot grid inside panel_main and the
 * Designer overlay, and tracks every source and meter it creates in panels.
 */
public class VirtualCircuit extends javax.swing.JPanel {
    
    /**
     * Number of slot panels built in initComponents; getFreeDTPanel treats the grid as full once
     * panels holds this many entries.
     */
    public static final int nPanels = 18;
    
    /**
     * Only Vcc, ammeter and voltmeter panels are stored, keyed by the component id Circuit handed
     * out; the map is created in init_panels, so no add method may run before the constructor
     * finishes.
     */
    private Map<Long, MyPanel> panels; // stores the panels on this virtual circuit by their id
    private Wires wires; // wires' handler
    private Circuit circuit; // circuit analyse logic
    private CircuitBoard circuitBoard; // panel in the center of the circuit panel
    private ResultSender resultSender; // window to send the results
    private Circuits parent; // reference to the Circuits
    /**
     * The same instance is passed to WireButtonListener and init_panels and returned by
     * getDrawingWire, so all wire listeners see one shared object.
     */
    private Object drawingWire; // object shared with the wire listeners while drawing wires
    private WireButtonListener wireListener; // wire's button listener
    /**
     * Positive ids run -1, -3, -5 and so on, negative ids -2, -4, -6 and so on, so the two series
     * never meet and no id is zero or positive; each pole button's id is also used as its circuit
     * node id.
     */
    private int nextPositiveButtonId, nextNegativeButtonId; // used to create unique ids between buttons

    /**
     * Creates new form VirtualCircuit
     * @param parent
     */
    public VirtualCircuit(Circuits parent) {
        
        this.parent = parent;
        nextPositiveButtonId = -1;
        nextNegativeButtonId = -2;
        
        // Must come first: init_panels walks panel_main's children and addButtonToPanel uses the
        // designer, both of which this builds.
        initComponents();
        
        circuit = new Circuit(this);
        circuitBoard = new CircuitBoard(this);
        drawingWire = new Object();
        wires = new Wires(this);
        // Created before any pole button exists, because addButtonToPanel attaches this one
        // listener instance to every button.
        wireListener = new WireButtonListener(wires, drawingWire, this);
        init_panels(drawingWire);
        // Index 0 puts the board first in panel_main's child order, which Swing paints on top; the
        // 360×270 area at (90,90) is exactly the centre left open by the ring of slots. Because it
        // is added after init_panels, the board gets none of the slot handlers.
        panel_main.add(circuitBoard, new AbsoluteConstraints(90, 90, 360, 270), 0);
    }
    
    /**
     * Places a voltage source in a randomly chosen free slot.
     */
    public void addVcc() {
        addVcc(null);
    }
    
    /**
     * With destPanel null a random free slot is used; with an occupied destPanel, or with no free
     * slot left, the method only prints an error and nothing is created. The list, check box and
     * initial values of the Vcc are set up only after the component is registered with the
     * circuit.
     */
    public void addVcc(DTPanel destPanel) {
        
        DTPanel freePanel = getFreeDTPanel(destPanel);
        
        if (freePanel == null) {
            System.out.println("Error: Can't insert more panels.");
            return;
        }
        
        // The id from getNextComponentId is used both as the map key here and later by removePanel
        // and clearDisplays to find the Circuit component.
        VccPanel panel = new VccPanel(circuit.getNextComponentId(), this);
        panels.put(panel.id(), panel);
        // The source panel fills the whole 90×90 slot.
        freePanel.add(panel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 90, 90));
        // the negative pole is created first
        int negativeNodeId = addButtonToPanel(panel, MyButton.NEGATIVE);
        int positiveNodeId = addButtonToPanel(panel, MyButton.POSITIVE);
        
        Vcc comp = new Vcc(panel,
                           positiveNodeId,
                           negativeNodeId,
                           circuit);
        // Registering the component ties the two button ids to the circuit as nodes; removePanel
        // later removes those nodes by the same button ids.
        circuit.addFixedComponent(comp);
        panel.addListToVccPanel();
        panel.addCheckBoxToVccPanel();
        comp.initValues();
        repaint();
    }
    
    public void addAmperimeter() {
        addAmperimeter(null);
    }
    
    /**
     * Same flow as addVcc, except that a read-only text field is added before the poles and the
     * reading is set to 0.0 once the component exists.
     */
    public void addAmperimeter(DTPanel destPanel) {
        
        DTPanel freePanel = getFreeDTPanel(destPanel);
        
        if (freePanel == null) {
            System.out.println("Error: Can't insert more panels.");
            return;
        }
        
        AmperimeterPanel panel = new AmperimeterPanel(circuit.getNextComponentId(), this);
        addTextFieldToPanel(panel);
        // The map entry is made before the panel goes into the slot, so lockComponents and
        // clearDisplays see it from here on.
        panels.put(panel.id(), panel);
        freePanel.add(panel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 90, 90));
        // the negative pole is created first
        int negativeNodeId = addButtonToPanel(panel, MyButton.NEGATIVE);
        int positiveNodeId = addButtonToPanel(panel, MyButton.POSITIVE);
        
        Amperimeter comp = new Amperimeter(panel,
                                           positiveNodeId,
                                           negativeNodeId,
                                           circuit);
        circuit.addFixedComponent(comp);
        // Runs after addFixedComponent; clearDisplays later resets readings through the Circuit
        // component rather than the panel.
        panel.setValue(0.0);
        repaint();
    }
    
    public void addVoltimeter() {
        addVoltimeter(null);
    }
    
    /**
     * Mirrors addAmperimeter, differing only in the panel and component types.
     */
    public void addVoltimeter(DTPanel destPanel) {
        
        DTPanel freePanel = getFreeDTPanel(destPanel);
        
        if (freePanel == null) {
            System.out.println("Error: Can't insert more panels.");
            return;
        }
        
        VoltimeterPanel panel = new VoltimeterPanel(circuit.getNextComponentId(), this);
        addTextFieldToPanel(panel);
        panels.put(panel.id(), panel);
        freePanel.add(panel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 90, 90));
        // the negative pole is created first
        int negativeNodeId = addButtonToPanel(panel, MyButton.NEGATIVE);
        int positiveNodeId = addButtonToPanel(panel, MyButton.POSITIVE);
        
        Voltimeter comp = new Voltimeter(panel,
                                           positiveNodeId,
                                           negativeNodeId,
                                           circuit);
        circuit.addFixedComponent(comp);
        panel.setValue(0.0);
        repaint();
    }
    
            
    /**
     * Gives every slot in panel_main one shared transfer handler and one shared mouse listener,
     * then creates the empty panels map. At this point every child of panel_main is a DTPanel,
     * because the circuit board is added afterwards in the constructor.
     */
    private void init_panels(Object drawingWire) {
        
        panel_main.setName("panel_main");
        
        PanelTransferHandler panelHandler = new PanelTransferHandler();
        // adds the transfer and the mouse events handlers to all panels
        DTPanelListener panelListener = new DTPanelListener(this);
        for (Component comp : panel_main.getComponents()) {
            if (comp instanceof DTPanel) {
                DTPanel panel = (DTPanel) comp;
                panel.setTransferHandler(panelHandler);
                panel.setParent(this);
                panel.addMouseMotionListener(panelListener);
                panel.addMouseListener(panelListener);
            }
        }
        // adds positions/bounds to each panel
        init_panels_bounds();
        
        this.panels = new HashMap<>();
    }
    
    /**
     * Gives the 18 slots explicit 90×90 bounds at the places initComponents used: a 6×5 grid of
     * 90-pixel cells with full top (y=0) and bottom (y=360) rows of six, plus the left (x=0) and
     * right (x=450) columns for the three middle rows, 6+6+3+3 = 18. The slots fill the 540×450
     * panel_main except its centre.
     */
    private void init_panels_bounds() {
        dTPanel1.setBounds(0, 0, 90, 90);
        dTPanel2.setBounds(90, 0, 90, 90);
        dTPanel3.setBounds(180, 0, 90, 90);
        dTPanel4.setBounds(270, 0, 90, 90);
        dTPanel5.setBounds(360, 0, 90, 90);
        dTPanel6.setBounds(450, 0, 90, 90);
        dTPanel7.setBounds(0, 90, 90, 90);
        dTPanel8.setBounds(450, 90, 90, 90);
        dTPanel9.setBounds(0, 180, 90, 90);
        dTPanel10.setBounds(450, 180, 90, 90);
        dTPanel11.setBounds(0, 270, 90, 90);
        dTPanel12.setBounds(450, 270, 90, 90);
        dTPanel13.setBounds(0, 360, 90, 90);
        dTPanel14.setBounds(90, 360, 90, 90);
        dTPanel15.setBounds(180, 360, 90, 90);
        dTPanel16.setBounds(270, 360, 90, 90);
        dTPanel17.setBounds(360, 360, 90, 90);
        dTPanel18.setBounds(450, 360, 90, 90);
    }
    
    /**
     * Removes all components (except the wires) and shuts down all Vcc's
     */
    public void clearComponents() {
        circuitBoard.removeAllComponents();
        circuit.shutDownVccs();
    }
    
    /**
     * Removes all the wires and shuts down all Vcc's
     */
    public void clearWires() {
        wires.removeAll();
        circuit.shutDownVccs();
    }
    
    /**
     * Clears all wires and components shutting down all Vcc's
     */
    public void clearAll() {
        // Wires are removed before components; both steps switch off the Vccs, so shutDownVccs
        // runs twice.
        clearWires();
        clearComponents();
    }
    
    /**
     * Clears the measures displayed by the volt/amperimeters.
     */
    public void clearDisplays() {
        // Only the meter panels are reset, not the Vcc ones. Each of these must have a matching
        // component in circuit, or getComponent fails.
        for (MyPanel panel : panels.values()) {
            if (panel.type() != MyPanel.VCC) {
                circuit.getComponent(panel.id()).setValue(0.0);
            }
        }
        
        // Resets the status strip to the same text it starts with in initComponents, in red.
        setStatus("O circuito só será analisado quando ligar a fonte de tensão.", Color.red);
    }
    
    /**
     * Does nothing for an id not in panels, which covers repeated calls and any component not
     * created by the add methods here. Otherwise it removes the wires touching either pole, the
     * designer highlight and both buttons, the two pole nodes, the component and finally the panel
     * itself. circuitChanged is called once, after all removals.
     */
    public void removePanel(long panelId) {
        MyPanel panel = panels.remove(panelId);
        if (panel == null) {
            return;
        }
        
        // Both ids are read before anything is removed, because wires, designer and circuit all
        // key these poles by the button id.
        int positiveId = panel.getPositiveButton().id();
        int negativeId = panel.getNegativeButton().id();
        
        wires.removeAll(positiveId, negativeId);
        designer.removeHighlight();
        designer.removeButton(positiveId);
        designer.removeButton(negativeId);
        circuit.removeNode(positiveId);
        circuit.removeNode(negativeId);
        circuit.removeComponent(panelId);
        
        // Detaches the panel from the slot it was placed in by the add method.
        panel.getParent().remove(panel);
        circuit.circuitChanged();
        repaint();
    }
    
    public boolean isCircuitOn() {
        return circuit.isCircuitOn();
    }
    
    /**
     * Returns the free panel if destPanel is free.
     * Otherwise returns null.
     * 
     * @param destPanel
     * @return The a free panel if destPanel is free
     */
    public DTPanel getFreeDTPanel(DTPanel destPanel) {
        // A null destination means no slot was chosen, so the random search is used instead.
        if (destPanel == null) {
            return getFreeDTPanel();
        }
        
        // if the destination panel is free then returns it
        if (!destPanel.hasPanel()) {
            return destPanel;
        }
        
        // otherwise, returns null
        return null;
    }
    
    /**
     * Gets a random free DTPanel
     * 
     * @return 
     */
    public DTPanel getFreeDTPanel() {
        // Only source and meter panels are counted against the 18 slots.
        if (panels.size() == nPanels) {
            return null;
        }
        
        DTPanel panel = null;
        int rndValue;
        Component comp;
        
        while (true) {
            // gets a random index of a component of the main panel
            rndValue = (int)(Math.random()*100) % panel_main.getComponentCount();
            // gets a panel from the main panel using rndValue
            comp = panel_main.getComponent(rndValue);
            if (comp instanceof DTPanel) {
                panel = (DTPanel)comp;
                if (!panel.hasPanel()) {
                    break;
                }
            }
        }
        
        // Always a DTPanel whose hasPanel was false, since the loop only exits through that check.
        return panel;
    }
    
    /**
     * Gets the nextPositiveButtonId and decrements it by 2.
     * 
     * @return 
     */
    private int getNextPositiveButtonId() {
        // Returns the value before the decrement: the first call returns -1 and leaves -3, the
        // next returns -3 and leaves -5.
        nextPositiveButtonId -= 2;
        
        return nextPositiveButtonId+2;
    }
    
    /**
     * Gets the nextNegativeButtonId and decrements it by 2.
     * 
     * @return 
     */
    private int getNextNegativeButtonId() {
        // Same scheme on the even series: the first call returns -2 and leaves -4.
        nextNegativeButtonId -= 2;
        
        return nextNegativeButtonId+2;
    }
    
    /**
     * POSITIVE makes a positive pole. Any other value makes a negative pole.
     */
    private int addButtonToPanel(JPanel panel, int type) {
        // Creates a disabled pole button with the next id of its series and attaches the shared
        // wire listener. It places the button at the bottom of the panel, negative at x=5 and
        // positive at x=25, both at y=65 and 20×20. It then registers the button with the designer
        // and returns its id for use as a circuit node id.
        int button_id;
        
        if (type == MyButton.POSITIVE) {
            button_id = getNextPositiveButtonId();
        }
        else {
            button_id = getNextNegativeButtonId();
        }
        MyButton button = new MyButton(button_id, type);
        button.setBorder(null);
        button.setText("");
        button.setAlignmentY(0.0F);
        button.setEnabled(false);
        button.setFont(new Font("Arial", 0, 11));
        button.setMargin(new java.awt.Insets(0, 0, 0, 0));
        button.addMouseListener(wireListener);
        
        if (type == MyButton.POSITIVE) {
            button.setToolTipText("positivo");
            button.setBounds(25, 65, 20, 20);
            // setBounds and the constraints give the same rectangle.
            panel.add(button, new org.netbeans.lib.awtextra.AbsoluteConstraints(25, 65, 20, 20));
        }
        else {
            button.setToolTipText("negativo");
            button.setBounds(5, 65, 20, 20);
            panel.add(button, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 65, 20, 20));
        }
        
        designer.addButton(button);
        
        return button_id;
    }
    
    /**
     * Adds a read-only, right-aligned field at (17,40), 45×16, above the pole buttons; the field
     * is not kept in any variable here.
     */
    private void addTextFieldToPanel(JPanel panel) {
        JTextField txt = new JTextField();
        txt.setColumns(5);
        txt.setEditable(false);
        txt.setFont(new Font("Arial", 0, 11));
        txt.setHorizontalAlignment(SwingConstants.TRAILING);
        txt.setBackground(new Color(236, 233, 216));
        txt.setDisabledTextColor(new Color(0, 0, 0));
        txt.setDoubleBuffered(true);
        txt.setMargin(new java.awt.Insets(1, 4, 2, 2));
        txt.setBounds(17, 40, 45, 16);
        panel.add(txt, new org.netbeans.lib.awtextra.AbsoluteConstraints(17, 40, 45, 16));
    }
    
    /**
     * Returns null for any id not stored in panels.
     */
    public MyPanel getPanel(long panel_code) {
        return panels.get(panel_code);
    }
    
    public void printStats() {
        wires.printWires();
        
        circuit.printStats();
    }
    
    /**
     * Sets the message and the colour square beside it together, so text and colour always change
     * as a pair.
     */
    private void setStatus(String s, Color color) {
        status_txt.setText(s);
        status_color.setBackground(color);
    }
    
    public Designer getDesigner() {
        return designer;
    }
    
    public JPanel getMainPanel() {
        return panel_main;
    }
    
    public CircuitBoard getCircuitBoard() {
        return circuitBoard;
    }
    
    public Wires getWires() {
        return wires;
    }
    
    /**
     * Gets the object shared with the wire listeners while wires are being drawn.
     */
    public Object getDrawingWire() {
        return drawingWire;
    }
    
    public Circuit getCircuit() {
        return circuit;
    }
    
    public ResultSender getResultSender() {
        return resultSender;
    }
    
    public void setResultSender(ResultSender rs) {
        resultSender = rs;
    }
    
    /**
     * Creates the result window on first use with the parent Circuits. HIDE_ON_CLOSE keeps the
     * same instance after the user closes it, so later calls only show it again.
     */
    public void showResultSender() {
        if (resultSender == null) {
            resultSender = new ResultSender(parent);
            resultSender.setDefaultCloseOperation(javax.swing.JFrame.HIDE_ON_CLOSE);
        }
        resultSender.setVisible(true);
    }
    
    public void hideResultSender() {
        // Does nothing if the window was never created.
        if (resultSender != null) {
            resultSender.setVisible(false);
        }
    }
    
    /**
     * Pass-through to the parent Circuits, like the next three methods and playExplosion.
     */
    public void blockInsertResistor(boolean val) {
        parent.blockInsertResistor(val);
    }
    
    public void blockInsertRheostat(boolean val) {
        parent.blockInsertRheostat(val);
    }
    
    public boolean systemLocked() {
        return parent.systemLocked();
    }
    
    public void setSystemLock(boolean isLocked) {
        parent.setSystemLock(isLocked);
    }
    
    /**
     * A lock value of true disables every stored source and meter panel and the circuit board;
     * false enables them again. Wires and the designer are not touched.
     */
    public void lockComponents(boolean lock) {
        for (MyPanel panel : panels.values()) {
            panel.setEnabled(!lock);
        }
        circuitBoard.setEnabled(!lock);
    }
    
    public void playExplosion() {
        parent.playExplosion();
    }
    
    /**
     * Zeroes the meters before analysing, so an invalid or failed analysis leaves every reading at
     * 0. The status shows yellow while the analysis runs and green or red for the boolean outcome.
     * An InvalidCircuitException puts its own message in the strip in red.
     */
    public void analyse() {
        clearDisplays();
        
        setStatus("A analisar...", Color.yellow);
        try {
            if (circuit.analyse()) {
                setStatus("O circuito é valido.", Color.green);
            }
            else {
                setStatus("O circuito não é valido.", Color.red);
            }
        }
        catch(InvalidCircuitException e) {
            setStatus(e.getMessage(), Color.red);
        }
    }
    
    /**
     * Builds a standalone window around a VirtualCircuit whose parent is null; closing the window
     * ends the program.
     */
    private static void createAndShowGUI() {
        //Make sure we have nice window decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);

        //Create and set up the window.
        JFrame frame = new JFrame("Virtual Circuit");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Add content to the window.
        VirtualCircuit vcircuit = new VirtualCircuit(null);
        vcircuit.setOpaque(true); //content panes must be opaque
        frame.setContentPane(vcircuit);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // designer is added to this panel before panel_main at the same bounds (50,40,540,450),
        // which gives it the lower child index, so Swing paints it over the slot grid.
        designer = new Designer();
        panel_main = new javax.swing.JPanel();
        dTPanel1 = new fenvovan.beans.DTPanel();
        dTPanel2 = new fenvovan.beans.DTPanel();
        dTPanel3 = new fenvovan.beans.DTPanel();
        dTPanel4 = new fenvovan.beans.DTPanel();
        dTPanel5 = new fenvovan.beans.DTPanel();
        dTPanel6 = new fenvovan.beans.DTPanel();
        dTPanel7 = new fenvovan.beans.DTPanel();
        dTPanel8 = new fenvovan.beans.DTPanel();
        dTPanel9 = new fenvovan.beans.DTPanel();
        dTPanel10 = new fenvovan.beans.DTPanel();
        dTPanel11 = new fenvovan.beans.DTPanel();
        dTPanel12 = new fenvovan.beans.DTPanel();
        dTPanel13 = new fenvovan.beans.DTPanel();
        dTPanel14 = new fenvovan.beans.DTPanel();
        dTPanel15 = new fenvovan.beans.DTPanel();
        dTPanel16 = new fenvovan.beans.DTPanel();
        dTPanel17 = new fenvovan.beans.DTPanel();
        dTPanel18 = new fenvovan.beans.DTPanel();
        status_panel = new javax.swing.JPanel();
        status_txt = new javax.swing.JTextField();
        status_lbl = new javax.swing.JLabel();
        size_mark_lbl = new javax.swing.JLabel();
        status_color = new javax.swing.JPanel();

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setBackground(new java.awt.Color(255, 255, 255));
        setBorder(javax.swing.BorderFactory.createEtchedBorder());
        add(designer, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 40, 540, 450));

        panel_main.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel1.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel1.setFont(new java.awt.Font("Arial", 0, 11));
        dTPanel1.setPreferredSize(new java.awt.Dimension(90, 90));
        // A size of -1 makes the absolute layout use the 90×90 preferred size; only this first
        // slot is also given a font.
        panel_main.add(dTPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        dTPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel2.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel2.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 0, -1, -1));

        dTPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel3.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel3.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 0, -1, -1));

        dTPanel4.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel4.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel4.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 0, -1, -1));

        dTPanel5.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel5.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel5.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel5.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 0, -1, -1));

        dTPanel6.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel6.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel6.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel6.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 0, -1, -1));

        dTPanel7.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel7.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel7.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel7.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 90, -1, -1));

        dTPanel8.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel8.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel8.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel8.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 90, -1, -1));

        dTPanel9.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel9.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel9.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel9.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 180, -1, -1));

        dTPanel10.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel10.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel10.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel10.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 180, -1, -1));

        dTPanel11.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel11.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel11.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel11.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 270, -1, -1));

        dTPanel12.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel12.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel12.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel12.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 270, -1, -1));

        dTPanel13.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel13.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel13.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel13.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 360, -1, -1));

        dTPanel14.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel14.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel14.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel14.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 360, -1, -1));

        dTPanel15.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel15.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel15.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel15.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 360, -1, -1));

        dTPanel16.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel16.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel16.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel16.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel16, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 360, -1, -1));

        dTPanel17.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel17.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel17.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel17.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel17, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 360, -1, -1));

        dTPanel18.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        dTPanel18.setBackground(new java.awt.Color(255, 255, 255));
        dTPanel18.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        dTPanel18.setPreferredSize(new java.awt.Dimension(90, 90));
        panel_main.add(dTPanel18, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 360, -1, -1));

        // panel_main is 540×450, six slots wide and five tall, with the circuit board later
        // filling its centre.
        add(panel_main, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 40, 540, 450));

        status_panel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        status_panel.setBackground(new java.awt.Color(255, 255, 255));
        status_panel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        status_txt.setEditable(false);
        status_txt.setFont(new java.awt.Font("Arial", 0, 11));
        status_txt.setText("O circuito só será analisado quando ligar a fonte de tensão.");
        // The same text is restored by clearDisplays before every analysis.
        status_panel.add(status_txt, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 19, 540, -1));

        status_lbl.setFont(new java.awt.Font("Arial", 0, 11));
        status_lbl.setForeground(new java.awt.Color(0, 0, 153));
        status_lbl.setText("Estado do circuito:");
        status_panel.add(status_lbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(3, 2, 110, 15));

        add(status_panel, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 510, 540, 38));

        size_mark_lbl.setText("            ");
        // The blank label at (610,550) extends the area the absolute layout reports past the
        // status strip.
        add(size_mark_lbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 550, -1, -1));

        status_color.setBackground(new java.awt.Color(255, 0, 51));
        // The colour square starts red, matching the initial status text.
        add(status_color, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 510, 30, 30));
    }// </editor-fold>                        


    // Variables declaration                     
    private fenvovan.beans.DTPanel dTPanel1;
    private fenvovan.beans.DTPanel dTPanel10;
    private fenvovan.beans.DTPanel dTPanel11;
    private fenvovan.beans.DTPanel dTPanel12;
    private fenvovan.beans.DTPanel dTPanel13;
    private fenvovan.beans.DTPanel dTPanel14;
    private fenvovan.beans.DTPanel dTPanel15;
    private fenvovan.beans.DTPanel dTPanel16;
    private fenvovan.beans.DTPanel dTPanel17;
    private fenvovan.beans.DTPanel dTPanel18;
    private fenvovan.beans.DTPanel dTPanel2;
    private fenvovan.beans.DTPanel dTPanel3;
    private fenvovan.beans.DTPanel dTPanel4;
    private fenvovan.beans.DTPanel dTPanel5;
    private fenvovan.beans.DTPanel dTPanel6;
    private fenvovan.beans.DTPanel dTPanel7;
    private fenvovan.beans.DTPanel dTPanel8;
    private fenvovan.beans.DTPanel dTPanel9;
    /**
     * Overlay above the slot grid; it receives every pole button made by addButtonToPanel, and
     * removePanel takes those buttons off it again.
     */
    private fenvovan.beans.Designer designer;
    private javax.swing.JLabel size_mark_lbl;
    private javax.swing.JPanel status_panel;
    /**
     * Parent of the 18 slots and the circuit board; getFreeDTPanel samples its children at random.
     */
    private javax.swing.JPanel panel_main;
    /**
     * Colour square beside the status text, changed only through setStatus after start-up.
     */
    private javax.swing.JPanel status_color;
    private javax.swing.JLabel status_lbl;
    private javax.swing.JTextField status_txt;
    // End of variables declaration                   
}
