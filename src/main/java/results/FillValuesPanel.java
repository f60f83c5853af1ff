/*
 * Form where the user types the slope of the line and the resistance, each with a free-text unit,
 * then moves on by passing 5 to the parent's setPanel or goes back by passing 3. Number fields are
 * checked in two places: on focus loss by a regular expression with a warning that pulls the focus
 * back, and on the forward button by Double.valueOf with a dialog offering to go on or correct.
 * The invalidField state links the focus listeners and validation, so that only one bad field at a
 * time holds the focus. The getters parse the text again and return 0 when it is not a number.
 */
package results;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FillValuesPanel extends JPanel {

    private ResultSender parent;
    /** The field whose invalid value took the focus back, until it has the focus again. */
    private JTextField invalidField;

    /** Creates new form FillValuesPanel */
    public FillValuesPanel(ResultSender parent) {
        this.parent = parent;
        this.parent.setTitle("Resultados - Gráfico V(I)");
        initComponents();
        // Each field is checked when it loses focus for good, not while typing, nor while another
        // window, such as the warning itself, has the focus.
        slopeField.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                if (invalidField == slopeField) {
                    invalidField = null;
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    validation(slopeField);
                }
            }
        });
        resistorField.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                if (invalidField == resistorField) {
                    invalidField = null;
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    validation(resistorField);
                }
            }
        });

    }

    /**
     * Normalises the decimal separator and exponent sign, and warns the user
     * when the non-empty text is not a valid number.
     * @param textField
     */
    private void validation(JTextField textField) {
        // While the focus goes back to an invalid field, the field it leaves is not checked, so two
        // invalid fields do not pull the focus from each other.
        if (invalidField != null && invalidField != textField) {
            return;
        }
        // Example: "2,5e-3" becomes "2.5e-3" and then "2.5E-3", which the pattern accepts. The
        // text is rewritten even when it then turns out invalid.
        textField.setText(textField.getText().replace(',', '.'));
        textField.setText(textField.getText().replace('e', 'E'));
        
        // Empty text is allowed. The pattern needs at least one digit after any decimal point, so
        // "1." and "E5" are refused while ".5", "-3" and "34.56E-6" pass. Spaces are refused
        // anywhere.
        if (!textField.getText().equals("")
                && !Pattern.matches("[+-]?[0-9]*\\.?[0-9]+(E[+-]?[0-9]+)?", textField.getText())) {
            // Marked before the focus is requested back, so that the guard above skips the other
            // field when it then loses the focus.
            invalidField = textField;
            JOptionPane.showMessageDialog(this, "Valor introduzido inválido! \n Exemplos:\n 11\n 23.56\n 34.56E-6\n -1.2E7", "Atenção!", JOptionPane.INFORMATION_MESSAGE);
            // Runs only after the modal dialog is closed, since showMessageDialog blocks until
            // then.
            textField.requestFocusInWindow();
        }

    }

    /**
     * Parses slopeField with commas turned to dots, and writes the normalised text back only when
     * parsing succeeds. Empty or unparsable text gives 0, the same value as a typed zero.
     * Double.valueOf trims surrounding spaces, so " 3" gives 3.0.
     */
    public double getSlopeValue() {
        double dSlope = 0;
        try {
            String sValue = slopeField.getText();
            sValue = sValue.replaceAll(",", ".");
            dSlope = Double.valueOf(sValue);
            slopeField.setText(sValue);

        } catch (NumberFormatException slopeNFE) {
        }
        return dSlope;
    }

    /**
     * Same steps as getSlopeValue, for resistorField: "1,5" gives 1.5 and the field then shows
     * "1.5", while empty or bad text gives 0 and leaves the field as it was.
     */
    public double getResistorValue() {
        double dResistor = 0;
        try {
            String rValue = resistorField.getText();
            rValue = rValue.replaceAll(",", ".");
            dResistor = Double.valueOf(rValue).doubleValue();
            resistorField.setText(rValue);
        } catch (NumberFormatException resistorNFE) {
        }

        return dResistor;
    }

    /**
     * Returns the unit text as typed; it is not checked and may be empty.
     */
    public String getSlopeUnity() {
        return slopeUnityField.getText();
    }

    /**
     * Same as getSlopeUnity, for the resistance unit.
     */
    public String getResistorUnity() {
        return resistorUnityField.getText();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        sizeMarkLabel = new JLabel();
        forwardButton = new JButton();
        backButton = new JButton();
        titleLabel = new JLabel();
        slopeArea = new JPanel();
        slopeLabel = new JLabel();
        slopeField = new JTextField();
        slopeUnityLabel = new JLabel();
        slopeUnityField = new JTextField();
        resistorArea = new JPanel();
        resistorLabel = new JLabel();
        resistorField = new JTextField();
        resistorUnityLabel = new JLabel();
        resistorUnityField = new JTextField();
        valuesPanel = new JPanel();

        setLayout(new AbsoluteLayout());

        sizeMarkLabel.setText("        ");
        add(sizeMarkLabel, new AbsoluteConstraints(310, 150, 40, -1));

        forwardButton.setText("Continuar");
        forwardButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                forwardButtonActionPerformed(evt);
            }
        });
        add(forwardButton, new AbsoluteConstraints(250, 10, 90, 50));

        backButton.setText("Voltar");
        backButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                backButtonActionPerformed(evt);
            }
        });
        add(backButton, new AbsoluteConstraints(160, 10, 80, 50));

        titleLabel.setText("Preencha os Valores em Baixo");
        add(titleLabel, new AbsoluteConstraints(10, 30, -1, -1));

        slopeArea.setLayout(new BoxLayout(slopeArea, BoxLayout.X_AXIS));

        slopeLabel.setText("Declive da Recta:");
        slopeArea.add(slopeLabel);
        slopeArea.add(slopeField);

        slopeUnityLabel.setText("Unidades");
        slopeArea.add(slopeUnityLabel);
        slopeArea.add(slopeUnityField);

        add(slopeArea, new AbsoluteConstraints(30, 90, 270, 20));

        resistorArea.setLayout(new BoxLayout(resistorArea, BoxLayout.X_AXIS));

        resistorLabel.setText("Valor da Resistência:");
        resistorArea.add(resistorLabel);
        resistorArea.add(resistorField);

        resistorUnityLabel.setText("Unidades");
        resistorArea.add(resistorUnityLabel);
        resistorArea.add(resistorUnityField);

        add(resistorArea, new AbsoluteConstraints(30, 120, 270, 20));

        // Added last, so it is painted beneath the two rows it surrounds (20,80 at 300x70, around
        // the rows at 30,90 and 30,120) and shows as a black frame around them.
        valuesPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
        add(valuesPanel, new AbsoluteConstraints(20, 80, 300, 70));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Goes back by passing 3 to the parent's setPanel without checking the fields.
     */
    private void backButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_backButtonActionPerformed
        parent.setPanel(3);
    }//GEN-LAST:event_backButtonActionPerformed

    private void forwardButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_forwardButtonActionPerformed
        // 0 stands for "Continuar" in the option arrays below. A field that parses leaves its
        // answer at 0.
        int answerSlope = 0;
        int answerResistor = 0;
        try {
            String sValue = slopeField.getText();
            sValue = sValue.replaceAll(",", ".");
            // Parsed only as a test, and the value is dropped. Empty text throws here, so a blank
            // field also brings up the dialog. Double.valueOf accepts forms such as "1." that the
            // focus check refuses.
            Double.valueOf(sValue).doubleValue();
            slopeField.setText(sValue);

        } catch (NumberFormatException slopeNFE) {
            Object[] options = {"Continuar", "Corrigir"};
            parent.setAlwaysOnTop(false);
            answerSlope = JOptionPane.showOptionDialog(null,
                    "O Valor de Declive da Recta está inválido!\n Pode continuar ou voltar para corrigir o valor!",
                    "Valor de Declive Inválido!", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1]);
            parent.setAlwaysOnTop(true);
        }
        // The resistance is checked only if the user chose to go on past the slope. "Corrigir" (1)
        // or closing the dialog (-1) skips it.
        if (answerSlope == 0) {
            try {
                String rValue = resistorField.getText();
                rValue = rValue.replaceAll(",", ".");
                Double.valueOf(rValue).doubleValue();
                resistorField.setText(rValue);

            } catch (NumberFormatException resistorNFE) {
                Object[] options = {"Continuar", "Corrigir"};
                parent.setAlwaysOnTop(false);
                answerResistor = JOptionPane.showOptionDialog(null,
                        "O Valor de Resistência está inválido!\n Pode continuar ou voltar para corrigir o valor!",
                        "Valor de Resistência Inválido!", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1]);
                parent.setAlwaysOnTop(true);
            }
        }

        // Both answers must be 0, meaning each field is valid or was passed over on purpose,
        // before moving on.
        if (answerSlope == 0 && answerResistor == 0) {
            parent.setPanel(5);
        }
    }//GEN-LAST:event_forwardButtonActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private JButton backButton;
    private JButton forwardButton;
    private JPanel resistorArea;
    private JTextField resistorField;
    private JLabel resistorLabel;
    private JTextField resistorUnityField;
    private JLabel resistorUnityLabel;
    private JLabel sizeMarkLabel;
    private JPanel slopeArea;
    private JTextField slopeField;
    private JLabel slopeLabel;
    private JTextField slopeUnityField;
    private JLabel slopeUnityLabel;
    private JLabel titleLabel;
    private JPanel valuesPanel;
    // End of variables declaration//GEN-END:variables
}
