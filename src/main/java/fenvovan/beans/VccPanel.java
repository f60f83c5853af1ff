/*
 * A supply panel that offers a drop-down of voltage values and an on/off check box, both found by
 * scanning the panel's child components rather than held in fields. addListToVccPanel and
 * addCheckBoxToVccPanel must run first; until then the getters return null, the setters do
 * nothing, getValue returns -1 and isOn returns false. Picking a value writes it into the circuit
 * under this panel's id and re-analyses only while the box is ticked and the system is unlocked.
 * Unticking clears the displays when the circuit is off and re-analyses otherwise.
 */
package fenvovan.beans;

import fenvovan.VirtualCircuit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

public class VccPanel extends MyPanel {

    private Image image1 = new ImageIcon(getClass().getResource("/images/vcc.jpg")).getImage();

    public VccPanel(long _id, VirtualCircuit _vCircuit) {
        super(_id, _vCircuit);
        image = image1;
        type = MyPanel.VCC;
    }

    /**
     * Returns the first combo box among the children, so a panel is expected to hold at most one.
     */
    public JComboBox getComboBox() {
        for (Component comp: getComponents()) {
            if (comp instanceof JComboBox) {
                return (JComboBox)comp;
            }
        }
        return null;
    }

    public void initValues(double[] values) {
        JComboBox box = getComboBox();
        if(box != null) {
            for (double value : values) {
                // Entries are stored as formatted text, so getValue and setSelectedValue must
                // format the same way to match them.
                box.addItem(String.valueOf(formatter.format(value)));
            }
        }
    }

    public double getValue() {
        JComboBox box = getComboBox();
        if(box != null) {
            String s = (String)box.getSelectedItem();
            // The formatter may write a decimal comma, so "1,5" becomes "1.5" before parsing to
            // 1.5.
            return Double.valueOf(s.replace(',','.'));
        }
        return -1;
    }

    public void setSelectedValue(double value) {
        JComboBox box = getComboBox();
        if (box != null) {
            // Selection matches by the formatted text, so it only takes effect when that text
            // equals an added entry. A programmatic selection also fires the list's action
            // listener, which pushes the value into the circuit.
            box.setSelectedItem(String.valueOf(formatter.format(value)));
        }
    }

    public JCheckBox getCheckBox() {
        for (Component comp: getComponents()) {
            if (comp instanceof JCheckBox) {
                return (JCheckBox)comp;
            }
        }
        return null;
    }

    public void off() {
        JCheckBox box = getCheckBox();
        if(box != null) {
            // Changing the selection fires the item listener, so switching the box by code also
            // clears the displays or re-analyses the circuit.
            box.setSelected(false);
        }
    }

    public void on() {
        JCheckBox box = getCheckBox();
        if(box != null) {
            box.setSelected(true);
        }
    }

    public boolean isOn() {
        JCheckBox box = getCheckBox();
        if(box != null) {
            return box.isSelected();
        }
        return false;
    }

    /**
     * Handles a change of value in the drop-down list.
     * @param evt the event
     */
    private void list_vccActionPerformed(ActionEvent evt) {
        JComboBox box = (JComboBox)evt.getSource();
        // The box was added to this panel, so its parent is the panel whose id the circuit uses.
        VccPanel panel = (VccPanel)box.getParent();

        // changes the voltage of this panel's component
        vCircuit.getCircuit().changeComponentValue(panel.id(), panel.getValue());
        
        // When the source is unticked, the new value is stored but no analysis runs until the box
        // is ticked again.
        if(panel.getCheckBox().isSelected()){
            if(vCircuit.systemLocked()){
                return;
            }
            vCircuit.analyse();
        }
    }

    /**
     * Adds the list of values to the panel.
     */
    public void addListToVccPanel() {
        // creates the list
        JComboBox list_box = new JComboBox();

        // appearance
        list_box.setFont(new Font("Arial", Font.PLAIN, 10));
        list_box.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                list_vccActionPerformed(evt);
            }
        });
        // Asks look and feels that honour this client property to draw a smaller combo box.
        list_box.putClientProperty("JComponent.sizeVariant", "small");
        list_box.setRenderer(new MyRenderer());

        // adds it to the panel
        int minWidth = list_box.getMinimumSize().width;
        int width = 43;
        // The default width is 43, but a box whose minimum is wider gets that minimum plus 8.
        if(width < minWidth) width = minWidth + 8;
        // Centres the box, shifted 4 pixels left: on a 100-pixel-wide panel a width of 43 gives x
        // = 50 - 21 - 4 = 25.
        int x = this.getWidth()/2 - width/2 - 4;
        add(list_box, new AbsoluteConstraints(x, 38, width, 24));
    }

    /**
     * Handles a change of the check box.
     * @param evt the event
     */
    private void check_vccItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.DESELECTED) {
            if (!vCircuit.isCircuitOn()) {
                vCircuit.clearDisplays();
            }
            else {
                vCircuit.analyse();
            }
        }
        else if (evt.getStateChange() == ItemEvent.SELECTED) {
            if(vCircuit.systemLocked()){
                return;
            }
            vCircuit.analyse();
        }
    }

    /**
     * Adds the on/off check box to the panel.
     */
    public void addCheckBoxToVccPanel() {
        // creates the check box
        JCheckBox check_box = new JCheckBox();

        // appearance
        check_box.setBackground(new Color(255, 255, 255));
        check_box.setAlignmentY(0.0F);
        check_box.setBorder(null);
        check_box.setMargin(new Insets(0, 0, 0, 0));
        check_box.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                check_vccItemStateChanged(evt);
            }
    
        });
        // adds it to the panel
        add(check_box, new AbsoluteConstraints(69, 69, -1, -1));
    }

    /**
     * Passes every cell through the default label rendering unchanged.
     */
    class MyRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            return lbl;

        }
    }
}
