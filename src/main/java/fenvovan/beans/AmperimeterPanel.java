/*
 * Displays an ammeter reading in the panel's text field. setValue picks either the ampere image or
 * the milliampere image and scales the number to match.
 */
package fenvovan.beans;

import fenvovan.VirtualCircuit;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

public class AmperimeterPanel extends MyPanel
{

    private Image image1 =
            new ImageIcon(getClass().
            getResource("/images/amperimeter.gif")).getImage();
    private Image image2 =
            new ImageIcon(getClass().
            getResource("/images/amperimeter(mili).gif")).getImage();

    public AmperimeterPanel(long _id, VirtualCircuit _vCircuit)
    {
        super(_id, _vCircuit);
        image = image1;
        type = MyPanel.AMPERIMETER;
    }

    /**
     * Returns the first JTextField child, or null if there is none; setText then does nothing.
     */
    public JTextField getTextBox()
    {
        for (Component comp : getComponents())
        {
            if (comp instanceof JTextField)
            {
                return (JTextField) comp;
            }
        }

        return null;
    }

    public void setText(String text)
    {
        JTextField txt = getTextBox();
        if (txt != null)
        {
            txt.setText(text);
        }
    }
    public void setValue(double value)
    {
        double val = value;
        /*
            if this is a miliamperes value,
             use image 2
         */
        image = image1;
        // Nonzero readings with magnitude below 0.1 switch to milliamperes. For example, 0.045
        // shows as 45 with image2, while 0.1 stays 0.1 with image1.
        if (value != 0 && Math.abs(value*10) < 1)
        {
        	val=value*1000;
            image = image2;
        }
        setText(String.valueOf(formatter.format(val)));
        // The repaint is issued three containers up so that the area around this panel redraws
        // with the new image.
        getParent().getParent().getParent().repaint();
    }
}
