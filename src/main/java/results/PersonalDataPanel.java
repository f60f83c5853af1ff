/*
 * Collects the general and student data that go into the delivery results file: a time field
 * handed to a started Clock, a laboratory date chooser, the practical class, and one student's
 * name, number and course. ResultSender reads these through the getters when it builds the file at
 * step 7. The forward button first requires a non-blank practical class, then asks for
 * confirmation through a message box, and only then asks ResultSender for step 7. Circuit values
 * are renewed only if that step registered a new file. The back button returns to step 4.
 */
package results;

import com.toedter.calendar.JDateChooser;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.clock.Clock;
import util.swing.MsgBox;

public class PersonalDataPanel extends javax.swing.JPanel {
    
    /** Creates new form PersonalDataPanel */
    public PersonalDataPanel(ResultSender parent){
        this.parent = parent; 
        initComponents();
        // The date chooser is created outside initComponents and placed in mainPanel at y=45, on
        // the row of the laboratory date label, between the time row at y=20 and the practical
        // class row at y=70.
        jDateLabChooser = new JDateChooser();
        mainPanel.add(jDateLabChooser,new org.netbeans.lib.awtextra.AbsoluteConstraints(145,45,260,-1));
    }
    
    public String getPraticalClass(){
        return pClassText.getText();
    }
    
    /**
     * Returns whatever text the field holds at the moment of the call, whether set by the Clock or
     * typed by the user.
     */
    public String getTime(){
        return timeTextField.getText();
    }
    
    public Date getLabDate(){
        return jDateLabChooser.getDate();
    }
    
    public Student getStudent(){
        // Returns null unless the number field parses as an int: Integer.valueOf rejects empty
        // text, surrounding spaces and values beyond the int range, so "12345" gives 12345 while
        // "" or " 12345" gives null. Name and course are not checked, so blank ones still produce
        // a Student.
        Student student = null;
        try{
            int sNumber = Integer.valueOf(student1NumberText.getText());
            // Because the combo is editable, the course is either the selected item or typed text;
            // an untouched combo gives the empty first entry.
            student = new Student(student1NameText.getText(),sNumber,student1CourseText.getSelectedItem().toString());
        }catch(NumberFormatException nfe){
        }
        return student;
    }
    
    public boolean textHasContent(String aText){
        // True only for non-null text with at least one non-whitespace character, so "   " gives
        // false.
        return (aText != null && aText.trim().length() > 0);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        mainPanel = new JPanel();
        pClassLabel = new JLabel();
        pClassText = new JTextField();
        dateLabel = new JLabel();
        dateLabLabel = new JLabel();
        student1Panel = new JPanel();
        student1NameLabel = new JLabel();
        student1NameText = new JTextField();
        student1NumberLabel = new JLabel();
        student1NumberText = new JTextField();
        student1CourseLabel = new JLabel();
        student1CourseText = new JComboBox<Object>();
        sizeMarkLabel = new JLabel();
        forwardButton = new JButton();
        backButton = new JButton();

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        mainPanel.setBorder(new javax.swing.border.TitledBorder("Informação Geral"));

        dateLabel.setText("Data:");
        mainPanel.add(dateLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, 20));

        timeTextField = new JTextField();
        timeTextField.setToolTipText("Data Corrente");

        mainPanel.add(timeTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints (145, 20, 260, 20));

        // The Clock gets the field and starts as soon as the panel is built; the panel keeps no
        // reference to it.
        Clock clock = new Clock(timeTextField);
        clock.start();

        dateLabLabel.setText("Data Do Laboratório:");
        dateLabLabel.setToolTipText("Data da Realização Neste Mesmo Trabalho no Laboratório");
        mainPanel.add(dateLabLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 45, -1, 20));

        pClassLabel.setText("Turno Prático:");
        mainPanel.add(pClassLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, -1, 20));
        mainPanel.add(pClassText, new org.netbeans.lib.awtextra.AbsoluteConstraints(145, 70, 260, -1));

        add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 410, 100));

        student1Panel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        student1Panel.setBorder(new javax.swing.border.TitledBorder("Informação do Aluno"));

        student1NameLabel.setText("Nome:");
        student1Panel.add(student1NameLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, 20));

        student1Panel.add(student1NameText, new org.netbeans.lib.awtextra.AbsoluteConstraints(145, 20, 260, -1));

        student1NumberLabel.setText("Número:");
        student1Panel.add(student1NumberLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 45, -1, 20));

        student1Panel.add(student1NumberText, new org.netbeans.lib.awtextra.AbsoluteConstraints(145, 45, 260, -1));

        student1CourseLabel.setText("Curso:");
        student1Panel.add(student1CourseLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, -1, 20));

        student1CourseText.setBounds(84, 88, 371, 19);
        // The empty first item is selected by default, so no course is preset; setEditable below
        // lets the user type a course that is not in the list.
        student1CourseText.addItem("");
        student1CourseText.addItem("LCEmat");
        student1CourseText.addItem("LEGI");
        student1CourseText.addItem("LEMc");
        student1CourseText.addItem("LEQ");
        student1CourseText.addItem("MIEEC");
        student1CourseText.addItem("MIEF");
        student1CourseText.addItem("MIEBM");
        student1CourseText.addItem("LBq");
        student1CourseText.addItem("LQA");
        student1CourseText.addItem("MIEQB");
        student1CourseText.addItem("'outro/a'");
        student1CourseText.setEditable(true);
        student1Panel.add(student1CourseText, new org.netbeans.lib.awtextra.AbsoluteConstraints(145, 70, 260, 20));

        add(student1Panel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, 410, 100));

        sizeMarkLabel.setText("        ");
        add(sizeMarkLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 275, 40, -1));

        forwardButton.setText("Ver Ficheiro de Resultados");
        forwardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                forwardButtonActionPerformed(evt);
            }
        });

        add(forwardButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 10, 210, 50));

        backButton.setText("Voltar");
        backButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backButtonActionPerformed(evt);
            }
        });

        add(backButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 10, 80, 50));

    }//GEN-END:initComponents

    private void backButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_backButtonActionPerformed
        // Always-on-top is dropped first; setPanel(4) turns it back on for the values step.
        parent.setAlwaysOnTop(false);
        parent.setPanel(4);
    }//GEN-LAST:event_backButtonActionPerformed

    private void forwardButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_forwardButtonActionPerformed
        // The frame stops being always-on-top before any dialog so the dialogs are not covered; on
        // the invalid-class path it stays off until a later setPanel call turns it on.
        parent.setAlwaysOnTop(false);
        // Only the practical class is checked here; a bad student number is only caught at step 7,
        // when getStudent returns null.
        if(!textHasContent(getPraticalClass()))
            JOptionPane.showMessageDialog(null,"Introduza um Turno Prático válido!","Turno Prático Inválido",JOptionPane.ERROR_MESSAGE);
        else{
            // A throwaway untitled Frame owns the message box. Both windows are disposed before
            // message.id is read, and id alone decides whether to go on.
            Frame owner = new Frame("");
            MsgBox message =  new MsgBox(owner,"Aviso","A resposta será bloqueada, e não poderá alterar os seus dados pessoais, deseja continuar?",true);
            this.requestFocus();
            if(!message.isAlwaysOnTop())
                message.setAlwaysOnTop(true);
            message.dispose();
            owner.dispose();
            if(message.id){
                // Step 7 builds the results file. The circuit is renewed only when a new file was
                // made, so rejected student data keeps the student's circuit.
                CircuitResults previousFile = parent.getCircuit().getDeliveryResultsFile();
                parent.setPanel(7);
                if(parent.getCircuit().getDeliveryResultsFile() != previousFile)
                    parent.renewValuesRS();
            }
        }
    }//GEN-LAST:event_forwardButtonActionPerformed

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton backButton;
    private JLabel dateLabLabel;
    private JLabel dateLabel;
    private JButton forwardButton;
    private JPanel mainPanel;
    private JLabel pClassLabel;
    private JTextField pClassText;
    private JLabel sizeMarkLabel;
    private JLabel student1CourseLabel;
    private JComboBox student1CourseText;
    private JLabel student1NameLabel;
    private JTextField student1NameText;
    private JLabel student1NumberLabel;
    private JTextField student1NumberText;
    private JPanel student1Panel;
    private JLabel titleLabel;
    private JTextField timeTextField;
    // End of variables declaration//GEN-END:variables
    private JDateChooser jDateLabChooser;
    private ResultSender parent;
    private static final long serialVersionUID = 2L;
}
