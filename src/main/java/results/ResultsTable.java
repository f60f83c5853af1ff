package results;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The student's V(I) table: one row for each non-zero value of the source. The same instance is
 * moved from one step of the results flow to the next.
 */
public class ResultsTable extends JPanel {

    private JTable table;

    public ResultsTable(JFrame parent) {
        setLayout(new BorderLayout());
        table = new JTable(new DefaultTableModel(new Object[][] {
                    {null, null}, {null, null}, {null, null}, {null, null}, {null, null}
                }, new Object[] {"V (V)", "I (mA)"}));
        add(new JScrollPane(table));
    }

    /**
     * Ends an edit in progress, keeping what was typed.
     */
    public void stopEditing() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    /**
     * True only when every cell holds some non-blank text.
     */
    public boolean isFilled() {
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                Object value = table.getValueAt(row, column);
                if (value == null || value.toString().trim().length() == 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
