/*
 * Walks the results wizard from the menu to a saved, encrypted file, answering each dialog it
 * raises and checking at every step which panel the ResultSender shows. press looks up a button by
 * its text and clicks it through Ui.later, then waits with Ui.sync, so a modal dialog the click
 * opens can be answered afterwards with Ui.answer. The finished report is read back with PDFBox
 * for its circuit image and text, and save then drives the file chooser. Separate short tests
 * cover viewing results before any file exists and the about dialog.
 */
package results;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.toedter.calendar.JDateChooser;

import fenvovan.Circuits;
import fenvovan.Ui;
import fenvovan.VirtualCircuit;
import fenvovan.board.CircuitComponent;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResultsWizardTest {

    Circuits circuits;
    VirtualCircuit v;

    @BeforeEach
    void start() throws Exception {
        circuits = Ui.startApplication();
        v = circuits.getVirtualCircuit();
    }

    @AfterEach
    void close() throws Exception {
        Ui.closeAll();
    }

    /**
     * The button must carry exactly this text, or the test fails with an AssertionError naming it.
     */
    static void press(Container c, String text) throws Exception {
        AbstractButton b = Ui.onEdt(() -> {
            for (AbstractButton button : Ui.all(c, AbstractButton.class)) {
                if (text.equals(button.getText())) {
                    return button;
                }
            }
            throw new AssertionError("no button " + text);
        });
        Ui.later(b::doClick);
        Ui.sync();
    }

    static void putImageOnClipboard(Image image) {
        // The clipboard offers only the image flavour and hands back this very object, which lets
        // the paste be checked with assertSame.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.imageFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.imageFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return image;
            }
        }, null);
    }

    static String text(File pdf) throws Exception {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    @Test
    void theWizardTurnsTheStudentsWorkIntoAnEncryptedResultsFile(@TempDir Path dir) throws Exception {
        CircuitComponent unknown = Ui.place(circuits, new String[] {"Inserir Componente",
            "Resistências Desconhecidas", "Resistência Desconhecida Horizontal"}, 14);
        Ui.onEdt(() -> unknown.setValue(120.0));
        // where the left border of the resistor's value label falls in the circuit's snapshot
        java.awt.Point label = Ui.onEdt(() -> javax.swing.SwingUtilities.convertPoint(v.getCircuitBoard(),
                unknown.getX() + 25, unknown.getY() + 1, v));
        Ui.menu(circuits, "Resultados", "Produzir Resultados");
        ResultSender rs = v.getResultSender();
        assertTrue(rs.isVisible());

        // 1: an incomplete table asks Continuar/Alterar
        press(rs.getContentPane(), "Avançar");
        Ui.answer("Tabela Incompleta", "Alterar");
        assertInstanceOf(FillTablePanel.class, rs.getContentPane());
        JTable table = Ui.onEdt(() -> Ui.all(rs.getContentPane(), JTable.class).get(0));
        Ui.onEdt(() -> {
            for (int row = 0; row < 5; row++) {
                // Column 0 gets 1 to 5 and column 1 gets 0, 8, 16, 24 and 32.
                table.setValueAt(String.valueOf(row + 1), row, 0);
                table.setValueAt(String.valueOf(row * 8), row, 1);
            }
            // the last cell is still being typed in when the user moves on
            table.editCellAt(4, 1);
            ((JTextField) table.getEditorComponent()).setText("41");
        });
        press(rs.getContentPane(), "Avançar");
        assertInstanceOf(CopyTablePanel.class, rs.getContentPane());
        // Pressing Avançar commits the open editor, so the typed 41 replaces the 32 set before.
        assertEquals("41", table.getValueAt(4, 1));

        // 2 and 3: the table's copy, then no graph, then one pasted from the clipboard
        press(rs.getContentPane(), "Avançar");
        PasteGraphicPanel paste = (PasteGraphicPanel) rs.getContentPane();
        // Moving on without a graph asks first; Voltar keeps the paste panel.
        press(paste, "Avançar");
        Ui.answer("Gráfico Não Inserido", "Voltar");
        assertSame(paste, rs.getContentPane());
        BufferedImage graph = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics g = graph.getGraphics();
        g.setColor(Color.blue);
        g.fillRect(0, 0, 300, 200);
        putImageOnClipboard(graph);
        JLabel drop = Ui.onEdt(() -> Ui.all(paste, JLabel.class).get(0));
        // A mouse press on the label pastes the clipboard image, shows it as the label's icon and
        // keeps it as the results graphic.
        Ui.onEdt(() -> drop.dispatchEvent(new MouseEvent(drop, MouseEvent.MOUSE_PRESSED, 0, 0, 50, 50, 1, false)));
        assertNotNull(drop.getIcon());
        assertSame(graph, paste.getResultsGraphic());
        press(paste, "Avançar");

        // 4: a bad slope is flagged; then slope and resistance with units
        FillValuesPanel values = (FillValuesPanel) rs.getContentPane();
        List<JTextField> fields = Ui.onEdt(() -> Ui.all(values, JTextField.class));
        // "0,1x" is not a number, so Continuar is refused; Corrigir keeps the panel for another
        // try.
        Ui.onEdt(() -> fields.get(0).setText("0,1x"));
        press(values, "Continuar");
        Ui.answer("Valor de Declive Inválido!", "Corrigir");
        assertSame(values, rs.getContentPane());
        Ui.onEdt(() -> {
            // Field order: slope, slope unit, resistance, resistance unit.
            fields.get(0).setText("0.1");
            fields.get(1).setText("V/mA");
            fields.get(2).setText("360");
            fields.get(3).setText("Ohm");
        });
        press(values, "Continuar");

        // 5: no practical class is refused; a bad student number, with no lab date picked yet,
        // keeps the circuit
        PersonalDataPanel personal = (PersonalDataPanel) rs.getContentPane();
        // With no practical class filled in, the panel refuses to go on.
        press(personal, "Ver Ficheiro de Resultados");
        Ui.answer("Turno Prático Inválido", null);
        List<JTextField> data = Ui.onEdt(() -> Ui.all(personal, JTextField.class));
        Ui.onEdt(() -> {
            // Field 1 is the practical class, 3 the name and 4 the student number.
            data.get(1).setText("PL3");
            data.get(3).setText("Ana Teste");
            // A letter in the number, with no lab date yet, ends in the Dados Incompletos message:
            // no delivery file, and the same circuit.
            data.get(4).setText("12a45");
        });
        press(personal, "Ver Ficheiro de Resultados");
        Ui.answer("Aviso", "OK");
        Ui.answer("Dados Incompletos", null);
        assertSame(v, circuits.getVirtualCircuit());
        assertNull(circuits.getDeliveryResultsFile());

        Ui.onEdt(() -> {
            Ui.all(personal, JDateChooser.class).get(0).setDate(new Date());
            // A digits-only number and a chosen date let the file be produced, after which the
            // application moves to a new virtual circuit.
            data.get(4).setText("201912");
        });
        press(personal, "Ver Ficheiro de Resultados");
        Ui.answer("Aviso", "OK");
        assertNotNull(circuits.getDeliveryResultsFile());
        assertNotSame(v, circuits.getVirtualCircuit());
        assertInstanceOf(ResultsDeliveryPanel.class, rs.getContentPane());

        // The delivery file is written under that name in the system's temporary directory.
        File results = new File(System.getProperty("java.io.tmpdir"), "deliveryResults.pdf");
        // the circuit's image is the snapshot taken with the component values shown
        try (PDDocument doc = Loader.loadPDF(results)) {
            PDResources resources = doc.getPage(0).getResources();
            boolean labelled = false;
            for (COSName name : resources.getXObjectNames()) {
                BufferedImage image = ((PDImageXObject) resources.getXObject(name)).getImage();
                // &0xffffff drops the alpha byte; any one image as wide as the old circuit with a
                // black pixel at the label's spot is enough.
                labelled |= image.getWidth() == v.getWidth() && (image.getRGB(label.x, label.y) & 0xffffff) == 0;
            }
            assertTrue(labelled);
        }
        String pdf = text(results);
        assertTrue(pdf.contains("Ana Teste"), pdf);
        assertTrue(pdf.contains("201912"), pdf);
        assertTrue(pdf.contains("PL3"), pdf);
        // correct values 0.12 V/mA and 120 Ohm; errors 16.7% (slope) and 200% (resistance)
        assertTrue(pdf.contains("Valor Correcto 0.12 V/mA 120 Ohm"), pdf);
        // The slope error is 16.7%; the resistance error of 200% is over 100%, so ERRADO is
        // printed in its place.
        assertTrue(pdf.contains("Erro Relativo 16.7% ERRADO"), pdf);

        // saving writes an encrypted copy where the chooser says
        save(rs, dir.resolve("resultados").toFile());
        File copy = dir.resolve("resultados.pdf").toFile();
        try (PDDocument doc = Loader.loadPDF(copy)) {
            assertTrue(doc.isEncrypted());
        }

        // without the results file nothing can be encrypted: an error, and no stale copy saved
        assertTrue(results.delete());
        save(rs, dir.resolve("again").toFile());
        Ui.answer("Erro ao Salvar o Ficheiro", null);
        assertFalse(dir.resolve("again.pdf").toFile().exists());
    }

    static void save(ResultSender rs, File file) throws Exception {
        press(rs.getContentPane(), "Salvar Ficheiro de Resultados");
        // The Save button opens a dialog titled like itself, which holds the file chooser.
        java.awt.Dialog chooser = Ui.dialog("Salvar Ficheiro de Resultados");
        Ui.onEdt(() -> {
            JFileChooser fc = Ui.all(chooser, JFileChooser.class).get(0);
            fc.setSelectedFile(file);
            // approveSelection confirms the chooser as the Save button would.
            fc.approveSelection();
        });
        Ui.sync();
    }

    @Test
    void seeResultsBeforeAnyResultsFileIsAnError() throws Exception {
        // With no results file produced yet, Ver Resultados only shows an error message.
        Ui.menu(circuits, "Resultados", "Ver Resultados");
        Ui.answer("Opção Inválida", null);
    }

    @Test
    void aboutShowsTheAuthors() throws Exception {
        Ui.menu(circuits, "Sobre", "Autores");
        java.awt.Dialog about = Ui.dialog("Info");
        // At least one label in the about dialog carries an icon; the dialog is then closed
        // through Ui.answer.
        assertTrue(Ui.onEdt(() -> Ui.all(about, JLabel.class).stream().anyMatch(l -> l.getIcon() != null)));
        Ui.answer("Info", null);
    }
}
