/*
 * First of the results forms: it builds a new ResultsTable for the user to fill and, on the
 * forward button, passes 2 to the parent's setPanel. The parent frame must also be a ResultSender,
 * because the handler casts it. A CopyTablePanel later takes this table through getResultsTable
 * and shows it. When isFilled reports the table incomplete, a dialog asks the user whether to go
 * on anyway or keep editing.
 */
package results;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FillTablePanel extends JPanel {

    JFrame parent;
    ResultsTable resultsTable;

    /** Creates new form FillTablePanel */
    public FillTablePanel(JFrame parent) {
        this.parent = parent;
        initComponents();
        resultsTable = new ResultsTable(parent);
        resultsTable.setOpaque(true);
        this.add(resultsTable, new AbsoluteConstraints(80, 90, 200, 120));
        // The warning that the data will be locked is built but kept hidden.
        noteLabel.setVisible(false);

    }

    public ResultsTable getResultsTable(){
        return resultsTable;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        forwardButton = new JButton();
        sizeMarkLabel = new JLabel();
        noteLabel = new JLabel();
        titleLabel = new JLabel();

        setLayout(new AbsoluteLayout());

        forwardButton.setText("Avançar");
        forwardButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                forwardButtonActionPerformed(evt);
            }
        });
        add(forwardButton, new AbsoluteConstraints(250, 10, 80, 50));

        sizeMarkLabel.setText("        ");
        add(sizeMarkLabel, new AbsoluteConstraints(310, 250, -1, -1));

        noteLabel.setText("<html><b>Nota: </b>Ao avançar os dados da tabela serão bloqueados e não terá mais a hipotese de os alterar.</html>");
        add(noteLabel, new AbsoluteConstraints(10, 200, 320, 60));

        titleLabel.setText("<html>Preencha a tabela como indicado no guião</html>");
        titleLabel.setMaximumSize(new Dimension(265, 32));
        add(titleLabel, new AbsoluteConstraints(10, 10, 220, 50));
    }// </editor-fold>//GEN-END:initComponents

    private void forwardButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_forwardButtonActionPerformed
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        // stopEditing runs before isFilled, so the completeness check sees the table's state after
        // it.
        resultsTable.stopEditing();
        if (!resultsTable.isFilled()) {
            Object[] options = {"Continuar", "Alterar"};
            // The frame is taken off always-on-top while the ownerless dialog shows, so the dialog
            // is not left behind it, and is put back afterwards.
            parent.setAlwaysOnTop(false);
            int answer = JOptionPane.showOptionDialog(null,
                    "A Tabela de Valores deve estar completa! Pode continuar ou completar a tabela!",
                    "Tabela Incompleta", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1]);
            parent.setAlwaysOnTop(true);

            // Index 0 is "Continuar". Choosing "Alterar" (1, the default) or closing the dialog
            // (-1) leaves the user on this form to keep editing.
            if (answer == 0) {
                ((ResultSender) parent).setPanel(2);
            }

        } else {
            ((ResultSender) parent).setPanel(2);
        }
    }//GEN-LAST:event_forwardButtonActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private JButton forwardButton;
    private JLabel noteLabel;
    private JLabel sizeMarkLabel;
    private JLabel titleLabel;
    // End of variables declaration//GEN-END:variables
}
