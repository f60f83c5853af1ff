/*
 * A meter panel that shows a reading in the first text field among its children, switching to a
 * milli scale and its second image for small non-zero readings. setValue picks the scale and
 * image, writes the formatted number and repaints three containers up, so the panel must sit that
 * deep.
 */
package fenvovan.beans;

import fenvovan.VirtualCircuit;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

public class VoltimeterPanel extends MyPanel {

    private Image image1 = new ImageIcon(getClass().getResource("/images/voltimeter.gif")).getImage();
    private Image image2 = new ImageIcon(getClass().getResource("/images/voltimeter(mili).gif")).getImage();

    public VoltimeterPanel(long _id, VirtualCircuit _vCircuit) {
        super(_id, _vCircuit);
        image = image1;
        type = MyPanel.VOLTIMETER;
    }

    public JTextField getTextBox() {
        for (Component comp : getComponents()) {
            if (comp instanceof JTextField) {
                return (JTextField) comp;
            }
        }
        return null;
    }

    public void setText(String text) {
        JTextField txt = getTextBox();
        if (txt != null) {
            txt.setText(text);
        }
    }

    public void setValue(double value) {
        double val = value;
        image = image1;

        // switches to the milli scale for small values
        if (value != 0 && Math.abs(10 * value) < 1) {
            val = value * 1000.0;
            image = image2;
        }
        setText(String.valueOf(formatter.format(val)));

        // repaints the panel
        this.getParent().getParent().getParent().repaint();
    }
}
