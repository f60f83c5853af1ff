/*
 * Shows the results table from the previous form inside its own holder panel, and on the forward
 * button draws that holder into an image before passing 3 to the parent's setPanel. The
 * constructor must receive a FillTablePanel, because it casts the given panel to reach its table.
 * The same ResultsTable object is then shown here, so what was typed before carries over.
 * getResultsTableImage returns null until the forward button has been pressed once.
 */
package results;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class CopyTablePanel extends JPanel {

    private ResultSender parent;
    ResultsTable resultsLockedTable;
    private Image tableImage;

    private JPanel tableJPanel;

    public CopyTablePanel(ResultSender parent, JPanel resultsTable) {
        this.parent = parent;
        this.tableJPanel = new JPanel();
        initComponents();

        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
        }

        // Swing lets a component have only one parent, so adding this table to tableJPanel below
        // takes it out of the FillTablePanel it came from.
        resultsLockedTable = ((FillTablePanel) resultsTable).getResultsTable();
        // Opaque so the table paints its whole background; pixels left unpainted would stay black
        // in the RGB image made by the forward button.
        resultsLockedTable.setOpaque(true);

        tableJPanel.setLayout(new BorderLayout());
        tableJPanel.add(resultsLockedTable);
        this.add(tableJPanel, new AbsoluteConstraints(80, 80, 200, 120));

    }

    public ResultsTable getResultsTable() {
        return resultsLockedTable;
    }

    public Image getResultsTableImage() {
        return tableImage;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        titleLabel = new JLabel();
        sizeMarkLabel = new JLabel();
        forwardButton = new JButton();
        noteLabel = new JLabel();

        setLayout(new AbsoluteLayout());

        titleLabel.setText("<html>Construa o Gráfico da tabela em baixo</html>");
        add(titleLabel, new AbsoluteConstraints(20, 16, 220, 30));

        sizeMarkLabel.setText("        ");
        add(sizeMarkLabel, new AbsoluteConstraints(310, 250, 40, -1));

        forwardButton.setText("Avançar");
        forwardButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                forwardButtonActionPerformed(evt);
            }
        });
        add(forwardButton, new AbsoluteConstraints(250, 10, 80, 50));

        noteLabel.setText("<html><b>Nota: </b>Na construção do Gráfico recorra ao seu programa favorito (Microsoft Excel,  OpenOffice Calc, entre outros).</html>");
        add(noteLabel, new AbsoluteConstraints(10, 200, 330, 60));
    }// </editor-fold>//GEN-END:initComponents

    private void forwardButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_forwardButtonActionPerformed
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        // stopEditing runs before the snapshot, so the image is drawn from the table's state after
        // it.
        resultsLockedTable.stopEditing();
        // The image takes the holder's current size, 200 by 120 under its constraints once laid
        // out; a width or height of 0 before layout would make the BufferedImage constructor throw
        // IllegalArgumentException.
        int imageWidth = tableJPanel.getWidth();
        int imageHeight = tableJPanel.getHeight();
        BufferedImage bufferedImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
        // paintAll draws the holder and all of its children, here the table, into the image's
        // graphics.
        tableJPanel.paintAll(bufferedImage.getGraphics());
        tableImage = bufferedImage;

        parent.setPanel(3);
    }//GEN-LAST:event_forwardButtonActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private JButton forwardButton;
    private JLabel noteLabel;
    private JLabel sizeMarkLabel;
    private JLabel titleLabel;
    // End of variables declaration//GEN-END:variables
}
