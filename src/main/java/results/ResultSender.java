/*
 * Runs the results wizard in one frame: the step number passed to setPanel selects the content
 * pane. The steps go from filling the V(I) table through copying it, pasting the graph, and
 * entering values and personal data, to building the delivery file and sending it. Panels are held
 * as JPanel fields and cast back when their data is needed, so makeAndDisplayDeliveryResultsFile
 * assumes steps 2 to 5 have been shown, and the personal data getters need step 5. The copy table
 * and delivery panels are rebuilt each time their steps succeed, while the others are made once
 * and reused. The Circuits parent supplies the virtual circuit, its snapshot, the results file and
 * the mail sender, and receives the finished delivery file.
 */
package results;

import fenvovan.Circuits;
import fenvovan.VirtualCircuit;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ResultSender extends JFrame {
    
    /** Creates new form ResultSender */
    public ResultSender(Circuits parent) {
        this.parent = parent;
        // main shows the form on its own, with no applet and so no circuit.
        vcircuit = parent == null ? null : parent.getVirtualCircuit();
        initComponents();
        // The fill-table panel exists from the start and is used for step 1 and for any unknown
        // step number.
        panelFillTable = new FillTablePanel(this);
        setPanel(1);
    }
    
    public Circuits getCircuit(){
        return parent;
    }
    
    public void renewValuesRS(){
        parent.renewValues();
    }
    
    public void setPanel(int n){
        // Each case sets the window state and the panel, and the shared code after the switch
        // installs, packs and centres it. There is no case 6, so 6 falls to the default. Step 7
        // assigns no panel itself: on success makeAndDisplayDeliveryResultsFile points panel at a
        // new delivery panel, otherwise the previous panel is installed again.
        switch(n){
            case 1:{
                setAlwaysOnTop(true);
                panel = panelFillTable;
                break;
            }
            case 2:{
                setAlwaysOnTop(true);
                // A new CopyTablePanel is built from the fill-table panel on every visit, and the
                // delivery file later takes its table image from the latest one.
                panelCopyTable = new CopyTablePanel(this,panelFillTable);
                setTitle("Resultados - Tabela V(I)");
                panel = panelCopyTable;
                break;
            }
            case 3:{
                setAlwaysOnTop(true);
                if(panelPasteGraphic == null)
                    panelPasteGraphic = new PasteGraphicPanel(this,panelFillTable);
                ((PasteGraphicPanel)panelPasteGraphic).setResultsTable(panelFillTable);
                setTitle("Resultados - Gráfico V(I)");
                panel = panelPasteGraphic;
                break;
            }
            case 4:{
                setAlwaysOnTop(true);
                if(panelFillValues == null)
                    panelFillValues = new FillValuesPanel(this);
                setTitle("Resultados - Valores");
                panel = panelFillValues;
                break;
            }
            case 5:{
                setAlwaysOnTop(true);
                if(panelPersonalData == null)
                    panelPersonalData = new PersonalDataPanel(this);
                setTitle("Dados Do Aluno");
                panel = panelPersonalData;
                break;
            }
            case 7:{
                setAlwaysOnTop(false);
                makeAndDisplayDeliveryResultsFile();
                break;
            }
            case 8:{
                setAlwaysOnTop(false);
                // The mail sender is created with the parent's current results file only on the
                // first visit; later visits reuse that sender and panel. A null parent fails here.
                if(panelResultsSender == null){  
                    parent.setResultsSender(new MailSender(parent.getResultsFile()));
                    panelResultsSender = new ResultsSenderPanel(this,parent.getResultsSender());
                }
                setTitle("Resultados - Envio");
                panel = panelResultsSender;
                break;
            } 
            default:{
                setAlwaysOnTop(true);
                panel = panelFillTable;
                break;
            }
        }
        setContentPane(panel);
        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the packed frame on screen; for example, on a 1920x1080 screen a 620x420 frame
        // goes to (650,330).
        setLocation((int)(screenSize.getWidth()/2.0 - this.getWidth()/2),(int)(screenSize.getHeight()/2.0 - this.getHeight()/2));
    }
    
    public void disableGenerateMenu(){
        parent.disableGenerateResultsMenu();
    }
    
    /**
     * This getter and the three below delegate to the personal data panel, and each throws
     * NullPointerException if step 5 has never been shown.
     */
    public String getPraticalClass(){
        return ((PersonalDataPanel)panelPersonalData).getPraticalClass();
    }
    
    public String getDate(){
        return ((PersonalDataPanel)panelPersonalData).getTime();
    }
    
    public Date getLabDate(){
        return ((PersonalDataPanel)panelPersonalData).getLabDate();
    }
    
    public Student getStudent(){
        return ((PersonalDataPanel)panelPersonalData).getStudent();
    }
    
    /**
     * Same test as in PersonalDataPanel: null or whitespace-only text gives false.
     */
    public boolean textHasContent(String aText){
        return (aText != null && aText.trim().length() > 0);
    }
    
    public void makeAndDisplayDeliveryResultsFile(){
        
        // The general fields are set before the student check; if the student is rejected, this
        // object is dropped and never registered with the parent.
        CircuitResults deliveryResultsFile = new CircuitResults("deliveryResults.pdf",vcircuit);
        deliveryResultsFile.setPraticalClass(getPraticalClass());
        deliveryResultsFile.setDate(getDate());
        deliveryResultsFile.setLabDate(getLabDate());
        Student student = getStudent();
        // null comes from PersonalDataPanel.getStudent when the number does not parse. The frame
        // then stays on its current panel and is made always-on-top again after the dialog.
        if(student == null){
            setAlwaysOnTop(false);
            JOptionPane.showMessageDialog(null,"A Informação Relativa ao Aluno Não Está Correcta!","Dados Incompletos",JOptionPane.ERROR_MESSAGE);
            setAlwaysOnTop(true);
        }
        else{
            setAlwaysOnTop(false);
            deliveryResultsFile.addStudent(student);
            deliveryResultsFile.setLineDeclivity(((FillValuesPanel)panelFillValues).getSlopeValue());
            deliveryResultsFile.setResistorValue(((FillValuesPanel)panelFillValues).getResistorValue());
            String slopeUnity = ((FillValuesPanel)panelFillValues).getSlopeUnity();
            String resistorUnity = ((FillValuesPanel)panelFillValues).getResistorUnity();
            // Units are set only when non-blank, so an empty unit field leaves whatever unit
            // CircuitResults already has.
            if(textHasContent(slopeUnity))
                deliveryResultsFile.setLineDeclivityUnity(slopeUnity);
            if(textHasContent(resistorUnity))
                deliveryResultsFile.setResistorUnity(resistorUnity);
            // Component values are shown only while the snapshot is taken and hidden right after,
            // so the image includes them but the live board goes back to hiding them.
            vcircuit.getCircuitBoard().showComponentsValues();
            deliveryResultsSnapShot = parent.getVirtualCircuitSnapShot();
            vcircuit.getCircuitBoard().hideComponentsValues();
            deliveryResultsFile.addCircuit(deliveryResultsSnapShot);
            deliveryResultsFile.addGraphic(((PasteGraphicPanel)panelPasteGraphic).getResultsGraphic());
            deliveryResultsFile.addTable(((CopyTablePanel)panelCopyTable).getResultsTableImage());
            // The file is built before being handed to the parent, so getDeliveryResultsFile
            // changes, and PersonalDataPanel's renew check fires, only after a successful build.
            deliveryResultsFile.makeResultsFile();
            parent.setDeliveryResultsFile(deliveryResultsFile);
            setTitle("Ficheiro de Resultados");
            panelDeliveryResults = new ResultsDeliveryPanel(this);
            panel = panelDeliveryResults;
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // The layout is null here because setPanel replaces the content pane with the panel of
        // each step.
        getContentPane().setLayout(null);

        setTitle("Resultados - Tabela V(I)");
        setResizable(false);
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
            }
            public void windowLostFocus(java.awt.event.WindowEvent evt) {
                formWindowLostFocus(evt);
            }
        });

        pack();
    }//GEN-END:initComponents

    /**
     * Each time the frame loses focus, the default look and feel returns to the system one; this
     * only affects components created or refreshed afterwards, such as panels built on later
     * steps.
     */
    private void formWindowLostFocus(WindowEvent evt) {//GEN-FIRST:event_formWindowLostFocus
        try{
            UIManager.setLookAndFeel(
            UIManager.getSystemLookAndFeelClassName());} 
        catch (Exception e) {}
    }//GEN-LAST:event_formWindowLostFocus
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is created on the event dispatch thread; parent is null here, so any step that
        // calls into Circuits, such as step 8, fails.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                try{
                    UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());} 
                catch (Exception e) {}
                new ResultSender(null).setVisible(true);
            }
        });
    }
  
    /**
     * Last circuit image taken for the delivery file, taken while component values were visible.
     */
    private BufferedImage deliveryResultsSnapShot;
    private JPanel panelFillTable = null;
    private JPanel panelCopyTable = null;
    private JPanel panelPasteGraphic = null;
    private JPanel panelFillValues = null;
    private JPanel panelPersonalData = null;
    private JPanel panelResultsViewer = null;
    private JPanel panelDeliveryResults = null;
    private JPanel panelResultsSender = null;
    private VirtualCircuit vcircuit;
    /**
     * The panel most recently installed as the content pane; step 7 leaves it unchanged when the
     * student data is rejected.
     */
    private JPanel panel = null;
    private Circuits parent;
}
