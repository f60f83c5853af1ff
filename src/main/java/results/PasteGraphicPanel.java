/*
 * Shows the filled V(I) results table beside a drop area where the student pastes an image of the
 * graph from the system clipboard. A mouse press on the area passes the clipboard contents to an
 * ImageSelection transfer handler, and getResultsGraphic hands that handler's graphic to
 * ResultSender for the results file. The clear button removes the label's icon and swaps in a new
 * handler. The forward button checks that icon to decide whether to warn before moving the owning
 * ResultSender on to step 4. ResultSender builds this panel once and calls setResultsTable on
 * every visit to step 3, so the table shown is always taken from the current FillTablePanel.
 */
package results;

import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class PasteGraphicPanel extends JPanel {
    
    /** Creates new form PasteGraphicPanel */
    public PasteGraphicPanel(ResultSender parent, JPanel resultsTable) {
        // resultsTable must be a FillTablePanel, or the cast below throws ClassCastException; the
        // parent is kept so the forward handler can change steps and toggle the frame's
        // always-on-top state.
        this.parent = parent;
        parent.setTitle("Resultados - Gráfico V(I)");
        initComponents();
        // A failure to switch the look and feel is silently ignored; setLookAndFeel only affects
        // components created or updated afterwards, so the widgets built by initComponents keep
        // their current look.
        try{
            UIManager.setLookAndFeel(
             UIManager.getCrossPlatformLookAndFeelClassName());} 
        catch (Exception e) {} 
        
        // The ResultsTable component itself is placed in this panel; Swing lets a component have
        // one parent, so adding it here takes it out of any container that held it before.
        resultsLockedTable = ((FillTablePanel)resultsTable).getResultsTable();
        resultsLockedTable.setOpaque(true);
        add(resultsLockedTable, new org.netbeans.lib.awtextra.AbsoluteConstraints(9,120,200,118));
        
        is = new ImageSelection();
        dropLabel.setTransferHandler(is);
        
        final MouseListener mouseListener = new MouseAdapter(){
            
            @Override
            public void mousePressed(MouseEvent e){
                // The clipboard is read on every press rather than through drag and drop;
                // getSystemClipboard throws HeadlessException when no display is available, and
                // that is only printed.
                try{
                    Clipboard clipboard = parent.getToolkit().getSystemClipboard();
                    Transferable tr = clipboard.getContents(null);
                    // The label is passed as the target, so the handler gets both the destination
                    // component and whatever the clipboard holds, image or not.
                    dropLabel.getTransferHandler().importData(dropLabel,tr);
                }
                catch(HeadlessException ex){
                    ex.printStackTrace();
                }
            }
        };
        dropLabel.addMouseListener(mouseListener);
    }
    
    /**
     * Returns the table currently shown, which is replaced by each setResultsTable call.
     */
    public ResultsTable getResultsTable(){
        return resultsLockedTable;
    }
    
    /**
     * The old table is removed before the new one is added, so two tables never overlap at the
     * same spot. Because ResultSender calls this on every visit to step 3, the table ends up 120
     * pixels high rather than the constructor's 118.
     */
    public void setResultsTable(JPanel resultsTable){
        try{
            UIManager.setLookAndFeel(
            UIManager.getCrossPlatformLookAndFeelClassName());} 
        catch (Exception e) {} 
        remove(resultsLockedTable);
        resultsLockedTable = ((FillTablePanel)resultsTable).getResultsTable();
        resultsLockedTable.setOpaque(true);
        add(resultsLockedTable, new org.netbeans.lib.awtextra.AbsoluteConstraints(9,120,200,120));
    }
    
    public Image getResultsGraphic(){
       // After the clear button this is a fresh ImageSelection, so a graph pasted before clearing
       // is no longer returned.
       return is.getGraphic();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        dropLabel = new JLabel();
        dropZone = new javax.swing.JPanel();
        titleLabel = new JLabel();
        tableTitle = new JLabel();
        sizeMarkLabel = new JLabel();
        forwardButton = new JButton();
        noteLabel2 = new JLabel();
        clearButton = new JButton();

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The leading spaces push the hint towards the middle of the 360-pixel-wide label.
        dropLabel.setText("                                     Copie o gráfico e clique aqui");
        add(dropLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 80, 360, 240));

        // The bevelled panel is 10 pixels larger than the label on every side, so it frames it;
        // the label was added first and so is drawn above the panel.
        dropZone.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        add(dropZone, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 70, 380, 260));

        titleLabel.setText("Introduza o Grafico Produzido");
        add(titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, -1));

        tableTitle.setText("Tabela V(I)");
        add(tableTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 90, -1, -1));

        sizeMarkLabel.setText("        ");
        add(sizeMarkLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 370, 40, 20));

        forwardButton.setText("Avançar");
        forwardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                forwardButtonActionPerformed(evt);
            }
        });

        add(forwardButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 10, 80, 50));

        add(noteLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 370, -1, 20));

        clearButton.setText("Limpar");
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        add(clearButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 340, 90, 40));

    }//GEN-END:initComponents

    private void forwardButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_forwardButtonActionPerformed
        // Leaving this step restores the system look and feel, the same one ResultSender's
        // focus-lost handler sets.
        try{
            UIManager.setLookAndFeel(
            UIManager.getSystemLookAndFeelClassName());} 
        catch (Exception e) {}
        // A null icon is taken to mean no graph was pasted. The frame leaves always-on-top while
        // the parentless dialog shows, so the dialog is not hidden behind it. Option 0, Continuar,
        // equals YES_OPTION and goes on; Voltar or closing the dialog (CLOSED_OPTION, -1) stays
        // here.
        if(dropLabel.getIcon() == null){
            Object[] options = {"Continuar","Voltar"};
            parent.setAlwaysOnTop(false);
            int answer = JOptionPane.showOptionDialog(null,"O Gráfico não foi Inserido Pode continuar ou voltar para inserir o gráfico!", "Gráfico Não Inserido",
            JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
            null, options, options[1]);
            parent.setAlwaysOnTop(true);
            if(answer == JOptionPane.YES_OPTION){
                resultsLockedTable.stopEditing();
                parent.setPanel(4);
            }
        }else{
            resultsLockedTable.stopEditing();
            parent.setPanel(4);}
    }//GEN-LAST:event_forwardButtonActionPerformed

    private void clearButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearButtonActionPerformed
         // The label's icon and the graph taken are both reset.
         dropLabel.setIcon(null);
         is = new ImageSelection();
         dropLabel.setTransferHandler(is);
    }//GEN-LAST:event_clearButtonActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton clearButton;
    /**
     * Target of the paste; its icon is the only thing checked to tell whether a graph was
     * inserted.
     */
    private JLabel dropLabel;
    private JPanel dropZone;
    private JButton forwardButton;
    private JLabel noteLabel2;
    private JLabel sizeMarkLabel;
    private JLabel tableTitle;
    private JLabel titleLabel;
    // End of variables declaration//GEN-END:variables
    
    private ResultSender parent;
    private ResultsTable resultsLockedTable; 
    /**
     * Replaced by the clear button, so always read it through this field rather than keeping an
     * older reference.
     */
    private ImageSelection is;
    
}
