/*
 * Builds results PDFs with CircuitResults and reads them back with PDFBox. One test feeds chosen
 * slopes and resistances against an unknown resistor of 100 ohm and checks the colour each
 * relative error is printed in, using ColouredText to tag every word with its fill colour. The
 * other passes the wizard's own table, two students and a class, writes the file twice and checks
 * each student's row in the plain text.
 */
package results;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fenvovan.Circuits;
import fenvovan.Ui;
import fenvovan.VirtualCircuit;
import fenvovan.board.CircuitComponent;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColorSpace;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceGrayColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceRGBColor;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The colours of the relative errors: below 5% green, 5-20% black, 20-100% red, else ERRADO. */
class CircuitResultsTest {

    @AfterEach
    void close() throws Exception {
        Ui.closeAll();
    }

    /** The page's words, each followed by its colour as {r,g,b}. */
    static class ColouredText extends PDFTextStripper {
        /**
         * Filled per glyph in processTextPosition and read per word in writeString, which
         * PDFTextStripper calls after the word's glyphs have been processed.
         */
        private final Map<TextPosition, String> colours = new HashMap<>();
        private final StringBuilder out = new StringBuilder();

        /**
         * PDFTextStripper does not register the fill-colour operators by default, so without these
         * the graphics state would keep its initial colour for all text.
         */
        ColouredText() {
            addOperator(new SetNonStrokingColorSpace(this));
            addOperator(new SetNonStrokingColor(this));
            addOperator(new SetNonStrokingDeviceRGBColor(this));
            addOperator(new SetNonStrokingDeviceGrayColor(this));
        }

        @Override
        protected void processTextPosition(TextPosition text) {
            try {
                // toRGB packs the colour as 0xRRGGBB; the shifts pull out red, green and blue, so
                // the green used for small errors reads {25,175,22}.
                int rgb = getGraphicsState().getNonStrokingColor().toRGB();
                colours.put(text, "{" + (rgb >> 16 & 255) + "," + (rgb >> 8 & 255) + "," + (rgb & 255) + "}");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.processTextPosition(text);
        }

        @Override
        protected void writeString(String text, List<TextPosition> positions) {
            // A word takes the colour of its first glyph, with a space after it, giving entries
            // like "3%{25,175,22}".
            out.append(text).append(colours.get(positions.get(0))).append(' ');
        }

        /**
         * out is never cleared, so each instance reads only one file; results makes a new one each
         * time.
         */
        String of(File pdf) throws IOException {
            try (PDDocument doc = Loader.loadPDF(pdf)) {
                getText(doc);
            }
            return out.toString();
        }
    }

    /**
     * The images are blank placeholders of fixed size; only slope and resistance change what the
     * error lines say.
     */
    static String results(VirtualCircuit v, double slope, double resistance) throws Exception {
        CircuitResults results = new CircuitResults("colours.pdf", v);
        results.addCircuit(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB));
        results.addTable(new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB));
        results.setLineDeclivity(slope);
        results.setResistorValue(resistance);
        results.makeResultsFile();
        return new ColouredText().of(results.getResultsFile());
    }

    @Test
    void relativeErrorsAreColouredByTheirSize() throws Exception {
        Circuits circuits = Ui.startApplication();
        VirtualCircuit v = circuits.getVirtualCircuit();
        CircuitComponent unknown = Ui.place(circuits, new String[] {"Inserir Componente",
            "Resistências Desconhecidas", "Resistência Desconhecida Horizontal"}, 14);
        Ui.onEdt(() -> unknown.setValue(100.0));

        // With the unknown resistor at 100 ohm the correct slope is 0.1 V/mA: 0.103 is 3% off and
        // prints green, 110 ohm is 10% off and prints black.
        String small = results(v, 0.103, 110);
        assertTrue(small.contains("3%{25,175,22}"), small);
        assertTrue(small.contains("10%{0,0,0}"), small);
        // 0.15 is 50% off and prints red; 250 ohm is 150% off, beyond 100%, so ERRADO is printed
        // instead, also red.
        String large = results(v, 0.15, 250);
        assertTrue(large.contains("50%{255,0,0}"), large);
        assertTrue(large.contains("ERRADO{255,0,0}"), large);
    }

    @Test
    void theWindowsTableEveryStudentsRowAndASecondFileGoIntoTheReport() throws Exception {
        Circuits circuits = Ui.startApplication();
        VirtualCircuit v = circuits.getVirtualCircuit();
        // Opening the wizard creates the table that is added to the report below.
        Ui.menu(circuits, "Resultados", "Produzir Resultados");
        JTable table = Ui.onEdt(() -> Ui.all(v.getResultSender().getContentPane(), JTable.class).get(0));
        CircuitResults results = new CircuitResults("students.pdf", v);
        Ui.onEdt(() -> results.addTable(table));
        // Adding the table to the report must leave it showing in the wizard's window.
        assertTrue(Ui.onEdt(table::isShowing));

        results.addCircuit(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB));
        results.addStudent(new Student("Ana Teste", 1111, "LEGI"));
        results.addStudent(new Student("Rui Teste", 2222, "LEMc"));
        results.setPraticalClass("PL3");
        results.makeResultsFile();
        // A second call on the same object must still give a file whose rows read as checked
        // below.
        results.makeResultsFile();
        String text;
        try (PDDocument doc = Loader.loadPDF(results.getResultsFile())) {
            // Whitespace runs are collapsed to single spaces, so each row can be matched as one
            // string whatever the layout's line breaks.
            text = new PDFTextStripper().getText(doc).replaceAll("\\s+", " ");
        }
        String date = results.formatedDate();
        assertTrue(text.contains("Ana Teste 1111 PL3 LEGI " + date + " " + date), text);
        assertTrue(text.contains("Rui Teste 2222 PL3 LEMc " + date + " " + date), text);
    }
}
