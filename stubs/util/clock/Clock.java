/*
 * Stand-in for the clock of a utility library that is not available. It holds only the members
 * this project calls and keeps a text field showing the current date and time.
 */
package util.clock;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A thread that writes the current date and time into the field once a second.
 */
public class Clock extends Thread {

    private final JTextField field;
    private final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    public Clock(JTextField field) {
        this.field = field;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            final String now = format.format(new Date());
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    field.setText(now);
                }
            });
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
