/*
 * Stand-in for the message box of a utility library that is not available. It holds only the
 * members this project calls.
 */
package util.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal dialog that the constructor shows and that returns when the user answers.
 */
public class MsgBox extends JDialog implements ActionListener {

    /** True only when the user pressed OK. */
    public boolean id = false;

    private JButton ok;

    public MsgBox(Frame owner, String title, String message, boolean okCancel) {
        super(owner, title, true);
        JPanel buttons = new JPanel(new FlowLayout());
        ok = new JButton("OK");
        ok.addActionListener(this);
        buttons.add(ok);
        if (okCancel) {
            JButton cancel = new JButton("Cancelar");
            cancel.addActionListener(this);
            buttons.add(cancel);
        }
        getContentPane().add(new JLabel("<html><body style='width:300px'>" + message + "</body></html>"), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        id = e.getSource() == ok;
        setVisible(false);
    }
}
