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
    
    /** Obraz aktywnego komponentu */
    protected Image componentImage = null;
    /** Obraz komponentu, gdy dodanie jest niedozwolone */
    protected Image componentForbiddenImage = null;
    /** Obraz aktualnie rysowany */
    protected Image onUseImage = null;
    
    public AddingComponentImage() {
        super();
        initComponents();
    }
    
    public AddingComponentImage(Dimension size, Image compImage, Image compForbiddenImage) {
        super();
        initComponents();
        
        // ustawienie rozmiaru komponentu
        this.setPreferredSize(size);
        this.setMinimumSize(size);
        this.setMaximumSize(size);
        
        // ustawienie obrazów
        componentImage = compImage;
        componentForbiddenImage = compForbiddenImage;
        
        // ustawienie domyślnego obrazu
        onUseImage = componentForbiddenImage;
    }
    
    /**
     * Ustawia czy dodawanie elementu jest w dobrym miejscu
     * @param valid czy miejsce jest poprawne
     */
    public void setAddingComponentStatus(boolean valid) {
        if(valid) { onUseImage = componentImage; }
        else { onUseImage = componentForbiddenImage; }
    }
    
    /**
     * Odmalowanie obrazu panelu przesuwającego
     * @param g kontekst graficzny
     */
    @Override
    public void paintComponent(Graphics g) {
        // rysowanie obrazu
        g.drawImage(onUseImage, 0, 0, this);
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }
}
