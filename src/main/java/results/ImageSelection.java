package results;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

/**
 * Takes the graph as an image, pasted from the clipboard or dropped on the label it is set on,
 * and shows it as that label's icon.
 */
public class ImageSelection extends TransferHandler {

    private BufferedImage graphic = null;

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        for (DataFlavor flavor : flavors) {
            if (DataFlavor.imageFlavor.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Contents without an image change nothing and return false.
     */
    @Override
    public boolean importData(JComponent c, Transferable t) {
        if (t == null || !t.isDataFlavorSupported(DataFlavor.imageFlavor)) {
            return false;
        }
        try {
            Image image = (Image) t.getTransferData(DataFlavor.imageFlavor);
            if (image instanceof BufferedImage) {
                graphic = (BufferedImage) image;
            } else {
                // ImageIcon waits for the image to load, so its size is known.
                ImageIcon icon = new ImageIcon(image);
                graphic = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics g = graphic.getGraphics();
                g.drawImage(icon.getImage(), 0, 0, null);
                g.dispose();
            }
        } catch (UnsupportedFlavorException ufe) {
            return false;
        } catch (IOException ioe) {
            return false;
        }
        // The icon is shrunk, keeping its proportions, to fit the label.
        double scale = Math.min(1.0, Math.min((double) c.getWidth() / graphic.getWidth(),
                (double) c.getHeight() / graphic.getHeight()));
        ((JLabel) c).setIcon(new ImageIcon(graphic.getScaledInstance(
                Math.max(1, (int) (graphic.getWidth() * scale)), Math.max(1, (int) (graphic.getHeight() * scale)),
                Image.SCALE_SMOOTH)));
        return true;
    }

    /**
     * The last image taken, or null when none was.
     */
    public Image getGraphic() {
        return graphic;
    }
}
