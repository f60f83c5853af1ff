/*
 * Stand-in for the PDF viewer component of the JPedal library, which no registry serves. It holds
 * only the members this project calls and hands the rendering of each page to Apache PDFBox.
 */
package org.jpedal;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * A Swing component that shows one page of a PDF file at its preferred size.
 */
public class PdfDecoder extends JPanel {

    private PDDocument document;
    private BufferedImage pageImage;
    private float scale = 1.0f;

    public void openPdfFile(String fileName) throws IOException {
        closePdfFile();
        document = Loader.loadPDF(new File(fileName));
    }

    /**
     * Renders the page (numbered from 1) at the current scale.
     */
    public void decodePage(int page) throws IOException {
        // At scale 1 a point of the page is a pixel, as at 72 dpi.
        pageImage = new PDFRenderer(document).renderImage(page - 1, scale);
        setPreferredSize(new Dimension(pageImage.getWidth(), pageImage.getHeight()));
        revalidate();
        repaint();
    }

    public void setPageParameters(float scale, int page) throws IOException {
        this.scale = scale;
        decodePage(page);
    }

    public void closePdfFile() {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            document = null;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (pageImage != null) {
            g.drawImage(pageImage, 0, 0, this);
        }
    }
}
