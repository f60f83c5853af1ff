package fenvovan.board;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Fixed-size preview of a component being placed, showing the normal or the forbidden image.
 */
public class AddingComponentImage extends JPanel {
    
    /** Image of the component */
    protected Image componentImage = null;
    /** Image of the component where it may not be added */
    protected Image componentForbiddenImage = null;
    /** Image drawn now */
    protected Image onUseImage = null;
    
    public AddingComponentImage() {
        super();
        initComponents();
    }
    
    public AddingComponentImage(Dimension size, Image compImage, Image compForbiddenImage) {
        super();
        initComponents();
        
        // size of the component
        this.setPreferredSize(size);
        this.setMinimumSize(size);
        this.setMaximumSize(size);
        
        // images
        componentImage = compImage;
        componentForbiddenImage = compForbiddenImage;
        
        // default image
        onUseImage = componentForbiddenImage;
    }
    
    /**
     * Shows the normal image where the component may be added and the forbidden one elsewhere.
     * @param valid whether the position is valid
     */
    public void setAddingComponentStatus(boolean valid) {
        if(valid) { onUseImage = componentImage; }
        else { onUseImage = componentForbiddenImage; }
    }
    
    /**
     * Paints the image of the moving preview.
     * @param g graphics context
     */
    @Override
    public void paintComponent(Graphics g) {
        // draws the image
        g.drawImage(onUseImage, 0, 0, this);
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }
}
