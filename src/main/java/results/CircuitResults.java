/*
 * Collects the inputs of a lab report and writes them as a PDF with iText into the JVM temporary
 * folder. The inputs are students, group, practical class, dates, snapshots of the circuit, the
 * V(I) table and graph, and the student's slope and resistance. Setters and the add methods only
 * store values in fields, and Swing components are painted into images when they are added.
 * Nothing is written until makeResultsFile opens a new Document on the path fixed at construction
 * and adds, in order, header images, a student table, the circuit section, the table-and-graph
 * section and a results table. The results table compares the stored answers with the value of an
 * unknown resistor read from the virtual circuit at construction, rounds through myRound and
 * colours each relative error by its size. Document and image errors are printed to standard
 * error, not thrown, so callers are not told when a step fails.
 */
package results;

import fenvovan.VirtualCircuit;
import fenvovan.analysis.CircuitComponent;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTable;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * This class is responsible for generating a PDF file with the simulator results.
 *
 * Currently, the PDF generation package being used is iText.
 *
 * @see com.lowagie.text.Document
 */
public class CircuitResults {

    private static final String resultsFileTitle = "Lei de Ohm e Circuitos de Corrente Contínua";
    private static final String resultsFileSubTitle = "Folha de Registo do Trabalho Experimental";
    /**
     * Section headings used by printCircuit and the title-paragraph builders, in Portuguese like
     * the rest of the report text.
     */
    private static final String resultsCircuitSubTitle = "Estado do Circuito";
    private static final String resultsGraphicSubTitle = "Gráfico de V(I)";
    private static final String resultsTableSubTitle = "Tabela de V(I)";
    private static final String resultsDeclivitySubTitle = "Declive da Recta: ";
    private static final String resultsResistorSubTitle = "Valor da Resistência: ";
    /**
     * Padding widths in characters for the formated helpers; a shorter value gets trailing spaces
     * up to the width, and a longer one is left whole.
     */
    public static final int studentNumberSize = 8;
    public static final int studentNameSize = 52;
    public static final int studentCourseSize = 15;
    public static final int praticalClassSize = 8;
    public static final int dateSize = 48;
    public static final int labDateSize = 61;
    public static final int groupSize = 8;
    /**
     * Full path of the PDF, fixed in the constructor and reused by every makeResultsFile call.
     */
    private String resultsFileName;
    /**
     * iText document being written; makeResultsFile replaces it with a new instance on each call,
     * and the print methods add to whichever instance it holds at that moment.
     */
    private Document results;
    private File bankGothicLtFile;
    private File bankGothicMdFile;
    private File centuryGothicFile;
    /**
     * Images are stored as AWT images and turned into iText images only while the PDF is built;
     * the panel variants of the add methods paint into a new image, so later changes to a panel
     * are not seen unless it is added again.
     */
    private BufferedImage circuitImage;
    private BufferedImage resultsTable;
    /**
     * Stays null until a graphic is added; printPraticalResults then shows a placeholder text
     * instead of an image.
     */
    private BufferedImage resultsGraphic;
    /**
     * Student answers. declivityParagraph and resistorParagraph print -- for zero, while the
     * results table prints them with Double.toString whatever they hold.
     */
    private double lineDeclivity = 0;
    private double resistorValue = 0;
    /**
     * Unit strings appended after the answers; each is a single space until set.
     */
    private String lineDeclivityUnity = " ";
    private String resistorUnity = " ";
    private List<Student> students;
    /**
     * Stored by the setters with a space on each side, then padded on the right by formatedGroup
     * and formatedPraticalClass.
     */
    private String group;
    private String praticalClass;
    private Calendar resultsDate;
    /**
     * Starts at construction time. setLabDate(null) sets it to null, which makes formatedLabDate
     * return null and the PDF show a blank lab-date cell.
     */
    private Calendar labDate;
    private String sResultsDate;
    private String sLabDate;
    private File resultsFile;
    /**
     * Components of the virtual circuit, read once in the constructor; getCorrectParams and
     * getErrorParams take the unknown resistor's value from here.
     */
    private Collection<CircuitComponent> components;

    /**
     * Constructs an CircuitResults object. In its constructor, the following
     * parameters are defined:
     * <ul>
     *      <li>The name of the temporary file that stores the results.</li>
     *      <li>Document margins.</li>
     * </ul>
     */
    public CircuitResults(String resultsName, VirtualCircuit vCircuit) {

        // Margins are set on this instance and copied, with its default page size, into each new
        // Document that makeResultsFile creates.
        results = new Document();
        float leftMarginPoints = 30;
        float rightMarginPoints = 30;
        float topMarginPoints = 20;
        float bottomMarginPoints = 20;

        // For example, a folder of /tmp and a name of results.pdf give /tmp/results.pdf. A folder
        // already ending in / or \ gets no extra separator, and an empty folder leaves the bare
        // name, which is relative to the working directory.
        String folder = System.getProperty("java.io.tmpdir");
        if (folder.isEmpty()) {
            resultsFileName = resultsName;
        } else {
            if (folder.endsWith("/") || folder.endsWith("\\")) {
                resultsFileName = folder + resultsName;
            } else {
                resultsFileName = folder + "/" + resultsName;
            }
        }

        results.setMargins(leftMarginPoints, rightMarginPoints, topMarginPoints, bottomMarginPoints);

        students = new LinkedList<Student>();
        group = "";
        praticalClass = "";
        // Both calendars start at the current time, so a report made without setDate shows the
        // construction time.
        resultsDate = new GregorianCalendar();
        labDate = new GregorianCalendar();
        sLabDate = null;
        sResultsDate = null;

        resultsGraphic = null;

        // vCircuit and its circuit are both dereferenced here, so the circuit must already exist
        // when this object is built.
        components = vCircuit.getCircuit().getComponents();
    }

    /******************************
     * These are the gets methods *
     ******************************/
    public List<Student> getStudents() {
        return students;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Returns the held Calendar itself, so changes the caller makes to it alter the date printed.
     */
    public Calendar getDate() {
        return resultsDate;
    }

    public String getPraticalClass() {
        return praticalClass;
    }

    public File getResultsFile() {
        return resultsFile;
    }

    /******************************
     * These are the sets methods *
     ******************************/
    /**
     * Adds a <code>Student</code> to the results template.
     * @param newStudent new student that will be added to the students list
     */
    public void addStudent(Student newStudent) {
        // Students are printed in insertion order; duplicates are kept and each gets its own row
        // and line.
        students.add(newStudent);
    }

    /**
     * Sets the group number.
     * @param group student's group number
     */
    public void setGroup(String group) {
        // Wraps the value in spaces, so 12 becomes " 12 " (4 characters), which formatedGroup then
        // pads to groupSize.
        this.group = " " + group + " ";
    }

    /**
     * Sets the praticalClass number.
     * @param praticalClass student's praticalClass number
     */
    public void setPraticalClass(String praticalClass) {
        // For example PL2 becomes " PL2 " (5 characters), and formatedPraticalClass adds three
        // more spaces to reach 8.
        this.praticalClass = " " + praticalClass + " ";
    }

    /**
     * Sets the results generation date.
     * @param resultsDate results generation date
     */
    public void setDate(Calendar resultsDate) {
        // Keeps the caller's Calendar object itself, so a later setDate(Date) changes that same
        // object.
        this.resultsDate = resultsDate;
    }

    /**
     * Sets the results generation date.
     * @param resultsDate results generation date
     */
    public void setDate(Date resultsDate) {
        // Changes the time of the Calendar already held instead of replacing it.
        this.resultsDate.setTime(resultsDate);
    }

    public void setDate(String date) {
        sResultsDate = date;
    }

    /**
     * Sets the lab work date.
     * @param labDate lab work date, or null when none was picked
     */
    public void setLabDate(Date labDate) {
        // Null drops the lab date; a non-null date updates the held Calendar in place.
        if (labDate == null) {
            this.labDate = null;
        } else {
            this.labDate.setTime(labDate);
        }
    }

    /**
     * Adds an image of the virtual circuit to the results document.
     * @param circuitPanel panel showing the virtual circuit
     */
    public void addCircuit(JPanel circuitPanel) {
        // The panel must have a nonzero width and height, because the BufferedImage constructor
        // rejects zero or negative sizes with IllegalArgumentException.
        int imageWidth = circuitPanel.getWidth();
        int imageHeight = circuitPanel.getHeight();

        BufferedImage bufferedImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
        Graphics graphic = bufferedImage.getGraphics();
        // paintAll draws the panel and all its children at the panel's current size, so the
        // snapshot matches what is shown at this moment.
        circuitPanel.paintAll(graphic);

        circuitImage = bufferedImage;
    }

    public void addCircuit(BufferedImage circuitSnapShot) {
        // The image is stored as given, so later drawing on it by the caller still shows in the
        // PDF.
        circuitImage = circuitSnapShot;
    }

    /**
     * Adds the lines declivity graphic to the results document.
     * @param graphicImage an <code>Image</code> containing the graphic
     */
    public void addGraphic(Image graphicImage) {
        // The cast requires a BufferedImage; any other Image subclass throws ClassCastException
        // here.
        resultsGraphic = (BufferedImage) graphicImage;
    }

    public void addGraphic(JPanel graphicPanel) {
        // Same snapshot as addCircuit(JPanel), with the same nonzero size requirement; it replaces
        // any graphic set before.
        int imageWidth = graphicPanel.getWidth();
        int imageHeight = graphicPanel.getHeight();

        BufferedImage bufferedImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
        Graphics graphic = bufferedImage.getGraphics();
        graphicPanel.paintAll(graphic);

        resultsGraphic = bufferedImage;
    }

    /**
     * Adds the lines declivity table to the results document
     * @param tableImage an <code>Image</code> containing the lines declivity table
     */
    public void addTable(Image tableImage) {
        // As with addGraphic(Image), only a BufferedImage passes this cast.
        resultsTable = (BufferedImage) tableImage;
    }

    /**
     * Adds the lines declivity table to the results document.
     * @param table a <code>JTable</code> with the resuts
     */
    public void addTable(JTable table) {
        // The image takes the table's current size, so a table that was never laid out has size
        // zero and cannot be captured.
        int imageWidth = table.getWidth();
        int imageHeight = table.getHeight();

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new AbsoluteLayout());
        // Adding the table to this new panel would remove it from any container it was in, since
        // a Swing component has only one parent. So only a table that is in none is placed here,
        // at 0,0 with its own size; a table shown in a window stays there.
        if (table.getParent() == null) {
            tablePanel.add(table, new AbsoluteConstraints(0, 0, imageWidth, imageHeight));
        }
        tablePanel.repaint();
        tablePanel.setVisible(true);

        BufferedImage bufferedImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
        Graphics graphic = bufferedImage.getGraphics();
        // The table draws itself whole, wherever it stands.
        table.paintAll(graphic);

        resultsTable = bufferedImage;
    }

    /**
     * Adds the lines declivity table to the results document.
     * @param tablePanel a <code>JPanel</code> with the resuts
     */
    public void addTable(JPanel tablePanel) {
        // Same snapshot as the other panel variants; it replaces any table image set before.
        int imageWidth = tablePanel.getWidth();
        int imageHeight = tablePanel.getHeight();

        BufferedImage bufferedImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
        Graphics graphic = bufferedImage.getGraphics();
        tablePanel.paintAll(graphic);

        resultsTable = bufferedImage;
    }

    /**
     * Sets the simulator student's line declivity calculation result.
     * @param lDeclivity student's line declivity resultant from the
     * -graphical method- calculation method.
     */
    public void setLineDeclivity(double lDeclivity) {
        // declivityParagraph treats zero as not given; any other value, negatives included, is
        // printed.
        lineDeclivity = lDeclivity;
    }

    /**
     * Sets the simulator student's resistor value calculation result.
     * @param rValue student's resistor value resultant from the
     * -graphical method- calculation method.
     */
    public void setResistorValue(double rValue) {
        resistorValue = rValue;
    }

    /**
     * Sets the results line declivity unity
     * @param unity resultant line declivity unity
     */
    public void setLineDeclivityUnity(String unity) {
        lineDeclivityUnity = unity;
    }

    /**
     * Sets the results resistor unity
     * @param unity resultant resistor unity
     */
    public void setResistorUnity(String unity) {
        resistorUnity = unity;
    }

    public String getLineDeclivityUnity() {
        return lineDeclivityUnity;
    }

    public String getResistorUnity() {
        return resistorUnity;
    }

    /**
     * This method defines the results title template.
     */
    public void printTitle() {

        // Leading of 24 points; the heading is centred and followed by a line break.
        Paragraph titleParagraph = new Paragraph(24f);
        titleParagraph.setAlignment(Paragraph.ALIGN_CENTER);

        Phrase titlePhrase = new Phrase("DEPARTAMENTO DE FÍSICA",
        FontFactory.getFont("BankGothic Md BT Medium", BaseFont.IDENTITY_H,20f));

        titleParagraph.add(titlePhrase);
        titleParagraph.add(new Phrase("\n"));

        // Adds to the Document held now, so the heading only reaches the file while
        // makeResultsFile has that document open; a DocumentException is printed and not rethrown.
        try {
            results.add(titleParagraph);
        } catch (DocumentException de) {
            System.err.println(de.getMessage());
        }
    }

    /**
     * Formats the results date as "<day> de <month> de <year>" with Portuguese month names.
     * Calendar.MONTH is 0-based, which matches the getMonths() array.
     */
    protected String formatedDate() {
        // Month names come from the Portuguese locale. For example, day 9 with MONTH 0 gives "9 de
        // ", then the first month name, then " de " and the year.
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(new Locale("pt"));
        String[] monthNames = dateFormatSymbols.getMonths();
        String formatedDate = resultsDate.get(GregorianCalendar.DATE) +
                            " de " +
                            monthNames[resultsDate.get(GregorianCalendar.MONTH)] +
                            " de " +
                            resultsDate.get(GregorianCalendar.YEAR);

        return formatedDate;
    }

    /**
     * Until setLabDate is called, labDate holds the construction time. Without a lab date this
     * gives null.
     */
    protected String formatedLabDate() {
        if (labDate == null) {
            return null;
        }
        // Same pattern as formatedDate, applied to labDate.
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(new Locale("pt"));
        String[] monthNames = dateFormatSymbols.getMonths();
        String formatedLabDate = labDate.get(GregorianCalendar.DATE) +
                                " de " +
                                monthNames[labDate.get(GregorianCalendar.MONTH)] +
                                " de " +
                                labDate.get(GregorianCalendar.YEAR);

        return formatedLabDate;
    }

    protected String formatedGroup() {
        // Before setGroup is called the group is the empty string, which becomes 8 spaces; a value
        // already 8 or more characters long is returned unchanged.
        String formatedGroup = group;

        for (int i = formatedGroup.length(); i < groupSize; i++) {
            formatedGroup = formatedGroup.concat(" ");
        }

        return formatedGroup;
    }

    protected String formatedPraticalClass() {
        // Same padding as formatedGroup, up to praticalClassSize.
        String formatedPraticalClass = praticalClass;

        for (int i = formatedPraticalClass.length(); i < praticalClassSize; i++) {
            formatedPraticalClass = formatedPraticalClass.concat(" ");
        }

        return formatedPraticalClass;
    }

    protected String formatedStudentNumber(int studentNumber) {
        // Example: 12345 gives 12345 followed by three spaces, 8 characters in all; a number of 8
        // or more digits is not cut.
        String formatedNumber = Integer.toString(studentNumber);

        for (int i = formatedNumber.length(); i < studentNumberSize; i++) {
            formatedNumber = formatedNumber.concat(" ");
        }

        return formatedNumber;
    }

    protected String formatedStudentName(String studentName) {
        // Padded to 52 characters; longer names stay whole, so the columns only line up for
        // shorter names.
        String formatedName = studentName;

        for (int i = formatedName.length(); i < studentNameSize; i++) {
            formatedName = formatedName.concat(" ");
        }

        return formatedName;
    }

    protected String formatedStudentCourse(String studentCourse) {
        // Padded to 15 characters in the same way.
        String formatedCourse = studentCourse;

        for (int i = formatedCourse.length(); i < studentCourseSize; i++) {
            formatedCourse = formatedCourse.concat(" ");
        }

        return formatedCourse;
    }

    /**
     * One paragraph holds every student, one per line. Each line has three bold labels and three
     * padded, underlined Courier values, and since Courier is monospaced the padding makes the
     * underlines the same length.
     */
    protected void printStudents() {
        Paragraph studentsParagraph = new Paragraph(24f);
        studentsParagraph.setAlignment(Paragraph.ALIGN_LEFT);

        // The label chunks are created once and added to every student's phrase.
        Chunk studentNumber = new Chunk("Nº:  ", FontFactory.getFont("CenturyGothic", BaseFont.CP1252,12f, Font.BOLD));
        Chunk studentName = new Chunk("  Nome:  ", FontFactory.getFont("CenturyGothic", BaseFont.CP1252,12f, Font.BOLD));
        Chunk studentCourse = new Chunk("  Curso:  ", FontFactory.getFont("CenturyGothic", BaseFont.CP1252,12f, Font.BOLD));

        // With no students the paragraph is empty but is still added to the document.
        for (Student student : students) {
            Phrase studentPhrase = new Phrase();

            Chunk resultsStudentNumber = new Chunk(formatedStudentNumber(student.getNumber()), FontFactory.getFont("Courier", 9f, Font.UNDERLINE));
            Chunk resultsStudentName = new Chunk(formatedStudentName(student.getName()), FontFactory.getFont("Courier", 9f, Font.UNDERLINE));
            Chunk resultsStudentCourse = new Chunk(formatedStudentCourse(student.getCourse()), FontFactory.getFont("Courier", 9f, Font.UNDERLINE));

            studentPhrase.add(studentNumber);
            studentPhrase.add(resultsStudentNumber);
            studentPhrase.add(studentName);
            studentPhrase.add(resultsStudentName);
            studentPhrase.add(studentCourse);
            studentPhrase.add(resultsStudentCourse);

            studentsParagraph.add(studentPhrase);
            studentsParagraph.add(new Phrase("\n"));
        }

        try {
            results.add(studentsParagraph);
        } catch (DocumentException de) {
            System.err.println(de.getMessage());
        }
    }

    protected void printCircuit() {
        // One-column table at full page width with white borders of zero width, so only the
        // content shows: a title row and then the circuit image row.
        PdfPTable circuitDisplayTable = new PdfPTable(1);
        circuitDisplayTable.setSpacingBefore(2.0f);
        circuitDisplayTable.setWidthPercentage(100);
        circuitDisplayTable.getDefaultCell().setBorderWidth(0.0f);
        circuitDisplayTable.getDefaultCell().setBorderColor(Color.white);
        circuitDisplayTable.getDefaultCell().setPadding(2.0f);

        Paragraph circuitParagraph = new Paragraph(12f);
        circuitParagraph.setAlignment(Paragraph.ALIGN_LEFT);

        Phrase bulletPhrase = new Phrase("•    ", FontFactory.getFont("Times-Roman", 16f));
        Phrase circuitTitlePhrase = new Phrase(resultsCircuitSubTitle,
                FontFactory.getFont("BankGothic Lt BT Light", BaseFont.IDENTITY_H, 14f, Font.BOLD));

        circuitParagraph.add(bulletPhrase);
        circuitParagraph.add(circuitTitlePhrase);
        circuitParagraph.add(new Phrase("\n"));

        // This local hides the circuitImage field, which is why the field is read through this
        // below.
        com.lowagie.text.Image circuitImage = null;

        try {
            // Converts the AWT snapshot to an iText image, with null meaning no transparent
            // colour, and shows it at 45% of its pixel size; on failure the error is printed and
            // the local stays null.
            circuitImage = com.lowagie.text.Image.getInstance(this.circuitImage, null);
            circuitImage.scalePercent(45f);
            circuitImage.setAlignment(com.lowagie.text.Image.ALIGN_CENTER);
        } catch (BadElementException be) {
            System.err.println(be.getMessage());
        } catch (IOException ioe) {
            System.err.println(ioe.getMessage());
        }

        PdfPCell tableTitleCell = new PdfPCell(circuitParagraph);
        tableTitleCell.setBorderColor(Color.white);
        tableTitleCell.setPadding(2.0f);
        
        // false keeps the image at its own scaled size instead of fitting it to the cell width.
        PdfPCell circuitCell = new PdfPCell(circuitImage, false);
        circuitCell.setBorderColor(Color.white);
        circuitCell.setPadding(2.0f);
        circuitCell.setHorizontalAlignment(com.lowagie.text.Image.ALIGN_CENTER);

        circuitDisplayTable.addCell(tableTitleCell);
        circuitDisplayTable.addCell(circuitCell);

        try {
            results.add(circuitDisplayTable);
        } catch (DocumentException de) {
            System.err.println(de.getMessage());
        }

    }

    protected Paragraph graphicTitleParagraph() {

        // The four title builders share one layout: a Times-Roman bullet, a bold heading and a
        // line break. tableTitleParagraph adds no line break, and resistorTitleParagraph uses a
        // leading of 24 instead of 12.
        Paragraph graphicTitleParagraph = new Paragraph(12f);
        graphicTitleParagraph.setAlignment(Paragraph.ALIGN_LEFT);

        Phrase bulletPhrase = new Phrase("•    ", FontFactory.getFont("Times-Roman", 16f));
        Phrase graphicTitlePhrase = new Phrase(resultsGraphicSubTitle,
                FontFactory.getFont("BankGothic Lt BT Light", BaseFont.IDENTITY_H, 14f, Font.BOLD));

        graphicTitleParagraph.add(bulletPhrase);
        graphicTitleParagraph.add(graphicTitlePhrase);
        graphicTitleParagraph.add(new Phrase("\n"));

        return graphicTitleParagraph;
    }

    protected Paragraph tableTitleParagraph() {

        Paragraph tableTitleParagraph = new Paragraph(12f);
        tableTitleParagraph.setAlignment(Paragraph.ALIGN_LEFT);

        Phrase bulletPhrase = new Phrase("•    ", FontFactory.getFont("Times-Roman", 16f));
        Phrase tableTitlePhrase = new Phrase(resultsTableSubTitle,
                FontFactory.getFont("BankGothic Lt BT Light", BaseFont.IDENTITY_H, 14f, Font.BOLD));

        tableTitleParagraph.add(bulletPhrase);
        tableTitleParagraph.add(tableTitlePhrase);

        return tableTitleParagraph;
    }

    protected Paragraph declivityTitleParagraph() {

        Paragraph declivityTitleParagraph = new Paragraph(12f);
        declivityTitleParagraph.setAlignment(Paragraph.ALIGN_LEFT);

        Phrase bulletPhrase = new Phrase("•    ", FontFactory.getFont("Times-Roman", 16f));
        Phrase declivityTitlePhrase = new Phrase(resultsDeclivitySubTitle,
                FontFactory.getFont("BankGothic Lt BT Light", BaseFont.IDENTITY_H, 14f, Font.BOLD));

        declivityTitleParagraph.add(bulletPhrase);
        declivityTitleParagraph.add(declivityTitlePhrase);
        declivityTitleParagraph.add(new Phrase("\n"));

        return declivityTitleParagraph;
    }

    protected Paragraph resistorTitleParagraph() {

        Paragraph resistorTitleParagraph = new Paragraph(24f);
        resistorTitleParagraph.setAlignment(Paragraph.ALIGN_LEFT);

        Phrase bulletPhrase = new Phrase("•    ", FontFactory.getFont("Times-Roman", 16f));
        Phrase resistorTitlePhrase = new Phrase(resultsResistorSubTitle,
                FontFactory.getFont("BankGothic Lt BT Light", BaseFont.IDENTITY_H, 14f, Font.BOLD));

        resistorTitleParagraph.add(bulletPhrase);
        resistorTitleParagraph.add(resistorTitlePhrase);
        resistorTitleParagraph.add(new Phrase("\n"));

        return resistorTitleParagraph;
    }

    protected Paragraph resistorParagraph() {
        // Shows -- when resistorValue is zero; otherwise Double.toString plus the unit, so 150
        // with unit Ohm gives 150.0 Ohm.
        Paragraph resistorParagraph = new Paragraph(24f);
        resistorParagraph.setAlignment(Paragraph.ALIGN_CENTER);

        Phrase resistorPhrase;

        if (resistorValue == 0) {
            resistorPhrase = new Phrase("--", FontFactory.getFont("Courier", 12f));
        } else {
            String sResistor = Double.toString(resistorValue);
            sResistor = sResistor + " " + getResistorUnity();
            resistorPhrase = new Phrase(sResistor, FontFactory.getFont("Courier", 12f));
        }

        resistorParagraph.add(resistorPhrase);
        resistorParagraph.add(new Phrase("\n"));

        return resistorParagraph;
    }

    protected Paragraph declivityParagraph() {
        // Same rule as resistorParagraph; 0.15 with unit V/mA gives 0.15 V/mA.
        Paragraph declivityParagraph = new Paragraph(24f);
        declivityParagraph.setAlignment(Paragraph.ALIGN_CENTER);

        Phrase declivityPhrase;

        if (lineDeclivity == 0) {
            declivityPhrase = new Phrase("--", FontFactory.getFont("Courier", 12f));
        } else {
            String sDeclivity = Double.toString(lineDeclivity);
            sDeclivity = sDeclivity + " " + getLineDeclivityUnity();
            declivityPhrase = new Phrase(sDeclivity, FontFactory.getFont("Courier", 12f));
        }

        declivityParagraph.add(declivityPhrase);
        declivityParagraph.add(new Phrase("\n"));

        return declivityParagraph;
    }

    protected Paragraph noGraphicImageSet() {
        // Placeholder used by printPraticalResults when no graphic was added.
        Paragraph declivityParagraph = new Paragraph(24f);
        declivityParagraph.setAlignment(Paragraph.ALIGN_CENTER);

        Phrase declivityPhrase = new Phrase("Gráfico não Introduzido!", FontFactory.getFont("Courier", 12f));
        declivityParagraph.add(declivityPhrase);
        declivityParagraph.add(new Phrase("\n"));

        return declivityParagraph;
    }

    protected com.lowagie.text.Image graphicImage() {
        // Returns null after printing the error when iText cannot convert resultsGraphic.
        com.lowagie.text.Image graphicImage = null;

        try {
            graphicImage = com.lowagie.text.Image.getInstance(resultsGraphic, null);
        } catch (BadElementException be) {
            System.err.println(be.getMessage());
        } catch (IOException ioe) {
            System.err.println(ioe.getMessage());
        }

        return graphicImage;
    }

    protected com.lowagie.text.Image tableImage() {
        // Returns null after printing the error when iText cannot convert resultsTable.
        com.lowagie.text.Image tableImage = null;

        try {
            tableImage = com.lowagie.text.Image.getInstance(resultsTable, null);
        } catch (BadElementException be) {
            System.err.println(be.getMessage());
        } catch (IOException ioe) {
            System.err.println(ioe.getMessage());
        }

        return tableImage;
    }

    protected void printPraticalResults() {
        // Two columns at 35% and 65% of the full width. The four cells fill two rows: both titles
        // on top, then the table image under its title and the graphic under its own.
        float[] widths = {0.35f, 0.65f};
        PdfPTable resultsDisplayTable = new PdfPTable(widths);
        resultsDisplayTable.setSpacingBefore(1.0f);
        resultsDisplayTable.setSpacingAfter(1.0f);
        resultsDisplayTable.setWidthPercentage(100);
        resultsDisplayTable.getDefaultCell().setBorderWidth(0.0f);
        resultsDisplayTable.getDefaultCell().setBorderColor(Color.white);
        resultsDisplayTable.getDefaultCell().setPadding(2.0f);

        // TABLE PARAGRAPHS

        PdfPCell tableTitleCell = new PdfPCell(tableTitleParagraph());
        tableTitleCell.setBorderColor(Color.white);
        tableTitleCell.setPadding(2.0f);

        PdfPCell graphicTitleCell = new PdfPCell(graphicTitleParagraph());
        graphicTitleCell.setBorderColor(Color.white);
        graphicTitleCell.setPadding(2.0f);

        // true scales the image to fit the cell.
        PdfPCell tableCell = new PdfPCell(tableImage(), true);
        tableCell.setBorderColor(Color.white);
        tableCell.setPadding(2.0f);

        PdfPCell graphicCell = null;

        // Both branches fix the cell at 275 points high, so the row height does not depend on
        // whether a graphic exists. The placeholder cell keeps the default border and padding.
        if (resultsGraphic == null) {
            graphicCell = new PdfPCell(noGraphicImageSet());
            graphicCell.setFixedHeight(275f);
        } else {
            graphicCell = new PdfPCell(graphicImage(), true);
            graphicCell.setFixedHeight(275f);
            graphicCell.setBorderColor(Color.white);
            graphicCell.setPadding(4.0f);
        }

        // ADD PRATICAL RESULTS CELLS

        resultsDisplayTable.addCell(tableTitleCell);
        resultsDisplayTable.addCell(graphicTitleCell);
        resultsDisplayTable.addCell(tableCell);
        resultsDisplayTable.addCell(graphicCell);

        try {
            // A DocumentException is printed and the table is left out.
            results.add(resultsDisplayTable);
        } catch (DocumentException de) {
            System.err.println(de.getMessage());
        }

    }

    /**
     * Defines the results PDF file structure.
     */
    public void makeResultsFile() {
        // Every call writes to the same path chosen in the constructor, replacing any earlier
        // file. A closed Document cannot be opened again, so each call writes a new one with the
        // same page size and margins.
        resultsFile = new File(resultsFileName);
        results = new Document(results.getPageSize(), results.leftMargin(), results.rightMargin(),
                results.topMargin(), results.bottomMargin());

        try {
            // The writer must be attached before open; it writes to the file as elements are
            // added, and the close at the end finishes the file.
            PdfWriter.getInstance(results, new FileOutputStream(resultsFile));
            results.open();

            // Colour of the department heading and of every border in the student table.
            Color cl = new Color(0, 164, 192);
            Color blackColor = new Color(0, 0, 0);

            String path = "/images/";
            String logoG = "logotipoP.gif";
            // Images are loaded from the classpath; the leading / makes the path relative to the
            // classpath root.
            URL logo = CircuitResults.class.getResource(path + logoG);
            com.lowagie.text.Image logotipoP = com.lowagie.text.Image.getInstance(logo);
            // scaleToFit shrinks or grows the image to fit the box while keeping its proportions.
            logotipoP.scaleToFit(200, 300);
            results.add(logotipoP);

            results.add(new Phrase("\n"));

            Phrase depFisica = new Phrase(18, new Chunk("DEPARTAMENTO DE FÍSICA", FontFactory.getFont("Times", 12, com.lowagie.text.Font.BOLD, cl)));
            results.add(depFisica);

            String quadroG = "quadro.gif";
            URL quad = CircuitResults.class.getResource(path + quadroG);
            com.lowagie.text.Image quadro = com.lowagie.text.Image.getInstance(quad);
            quadro.scaleToFit(250, 300);
            // setAbsolutePosition places the image at fixed page coordinates in points from the
            // lower-left corner, outside the text flow, so quadro and newCanto do not push later
            // content down.
            quadro.setAbsolutePosition(328, 732);
            results.add(quadro);

            String newCantoG = "newCanto.gif";
            URL canto = CircuitResults.class.getResource(path + newCantoG);
            com.lowagie.text.Image newCanto = com.lowagie.text.Image.getInstance(canto);
            newCanto.setAbsolutePosition(29, 732);
            newCanto.scaleToFit(20,30);
            results.add(newCanto);

            results.add(new Phrase("\n"));
            results.add(new Phrase("\n"));

            // Relative widths summing to 100 over a locked total of 546 points. The name column
            // gets 546 × 36 / 100 = 196.56 points, and each of the three narrow columns gets
            // 43.68.
            float[] headerwidths = {36,8,8,8,20,20};
            PdfPTable datatable = new PdfPTable(headerwidths);
            datatable.setTotalWidth(546);
            datatable.setLockedWidth(true);
            datatable.setHorizontalAlignment(Element.ALIGN_LEFT);

            // Header row: six cells, each with the same 3-point border in the header colour.
            PdfPCell cell1 = new PdfPCell(new Phrase("Nome",FontFactory.getFont("Times", 11)));
            cell1.setBorderColor(cl);
            cell1.setBorderWidth(3);
            datatable.addCell(cell1);
            PdfPCell cell2 = new PdfPCell(new Phrase("Nº",FontFactory.getFont("Times", 11)));
            cell2.setBorderColor(cl);
            cell2.setBorderWidth(3);
            datatable.addCell(cell2);
            PdfPCell cell3 = new PdfPCell(new Phrase("Turno",FontFactory.getFont("Times", 11)));
            cell3.setBorderColor(cl);
            cell3.setBorderWidth(3);
            datatable.addCell(cell3);
            PdfPCell cell4 = new PdfPCell(new Phrase("Curso",FontFactory.getFont("Times", 11)));
            cell4.setBorderColor(cl);
            cell4.setBorderWidth(3);
            datatable.addCell(cell4);
            PdfPCell cell9 = new PdfPCell(new Phrase("Realizado em",FontFactory.getFont("Times", 11)));
            cell9.setBorderColor(cl);
            cell9.setBorderWidth(3);
            datatable.addCell(cell9);
            PdfPCell cell10 = new PdfPCell(new Phrase("Data da aula prática",FontFactory.getFont("Times", 11)));
            cell10.setBorderColor(cl);
            cell10.setBorderWidth(3);
            datatable.addCell(cell10);

            datatable.getDefaultCell().setBorderWidth(3);
            datatable.getDefaultCell().setBorderColor(cl);

            // Each student's four cells plus the two date cells below make one full row of this
            // six-column table.
            for(Student student : students) {

            // Name, number and course are padded by the formated helpers; the practical class and
            // both dates are the same on every student row.
            PdfPCell cell5 = new PdfPCell(new Phrase(formatedStudentName(student.getName()),FontFactory.getFont("Times", 10)));
            cell5.setBorderColor(cl);
            cell5.setBorderWidth(3);
            datatable.addCell(cell5);
            PdfPCell cell6 = new PdfPCell(new Phrase(formatedStudentNumber(student.getNumber()),FontFactory.getFont("Times", 10)));
            cell6.setBorderColor(cl);
            cell6.setBorderWidth(3);
            datatable.addCell(cell6);
            PdfPCell cell7 = new PdfPCell(new Phrase(formatedPraticalClass(),FontFactory.getFont("Times", 10)));
            cell7.setBorderColor(cl);
            cell7.setBorderWidth(3);
            datatable.addCell(cell7);
            PdfPCell cell8 = new PdfPCell(new Phrase(formatedStudentCourse(student.getCourse()),FontFactory.getFont("Times", 10)));
            cell8.setBorderColor(cl);
            cell8.setBorderWidth(3);
            datatable.addCell(cell8);

            PdfPCell cell11 = new PdfPCell(new Phrase(formatedDate(),FontFactory.getFont("Times", 10)));
            cell11.setBorderColor(cl);
            cell11.setBorderWidth(3);
            datatable.addCell(cell11);
            PdfPCell cell12 = null;
            // formatedLabDate returns null only after setLabDate(null).
            if(formatedLabDate() != null){
            cell12 = new PdfPCell(new Phrase(formatedLabDate(),FontFactory.getFont("Times", 10)));}
            else{
            cell12 = new PdfPCell(new Phrase(" ",FontFactory.getFont("Times", 10)));//é suposto colocar " " para poder ver a tabela quando não é colocada a data da aula practica
            }
            cell12.setBorderColor(cl);
            cell12.setBorderWidth(3);
            datatable.addCell(cell12);
            }
            // With no students the table holds only its header row.
            results.add(datatable);

            // The rest of the page, in order: circuit, table and graph, then the titled results
            // table. These helpers add to the Document opened above.
            printCircuit();
            printPraticalResults();
            Phrase resultsTableTitle = new Phrase(12, new Chunk("•    TABELA DE RESULTADOS", FontFactory.getFont("Times-Roman", 12, com.lowagie.text.Font.BOLD)));
            results.add(resultsTableTitle);
            PdfPTable resultsTable = buildResultsTable();
            // The results table is fixed at 550 points wide.
            resultsTable.setTotalWidth(550);
            resultsTable.setLockedWidth(true);
            results.add(resultsTable);

        } catch (DocumentException de) {
            System.err.println(de.getMessage());
        } catch (IOException ioe) {
            System.err.println(ioe.getMessage());
        }

        // Also runs after a caught DocumentException or IOException; closing the Document is what
        // finishes and closes the PDF file.
        results.close();
    }

    /**
     * The student's own answers in table column order: slope, its unit, resistance, its unit. Zero
     * prints as 0.0 here, unlike the -- of declivityParagraph.
     */
    private String[] getExerciceParams(){
        String[] params = new String[4];
        params[0] = Double.toString(lineDeclivity);
        params[1] = getLineDeclivityUnity();
        params[2] = Double.toString(resistorValue);
        params[3] = getResistorUnity();
        return params;
    }

    private String[] getCorrectParams(){
        String[] params = new String[4];
        for (CircuitComponent comp : components) {
            // Only unknown resistors are used. If several match, the last one in
            // iteration order wins; if none match, all four entries stay null.
            if (comp.type() == CircuitComponent.UNKNOWNRESISTOR) {
            params[0] = myRound((comp.value()/1000));
            params[1] = "V/mA";
            params[2] = myRound(comp.value());
            params[3] = "Ohm";
            }
        }
        return params;
    }

    /**
     * Relative errors in percent against the rounded correct values, with empty strings in the
     * unit slots. For R = 150 and a student answer of 160: |160 − 150| / 150 × 100 = 6.666…, which
     * myRound turns into 6.7. All four entries stay null when there is no unknown resistor.
     */
    private String[] getErrorParams(){
        String[] params = new String[4];
        for (CircuitComponent comp : components) {
            if (comp.type() == CircuitComponent.UNKNOWNRESISTOR) {
                    params[0] = getStr(Double.parseDouble(myRound((comp.value()/1000))), lineDeclivity);
                    params[1] = "";
                    params[2] =  getStr(Double.parseDouble(myRound(comp.value())), resistorValue);
                    params[3] = "";
            }
        }
        return params;
    }

    /**
     * calculo erro relativo %
     */
    private double calcError(double valAluno, double valCorrecto){
        // The absolute difference is divided by the absolute correct value and multiplied by 100,
        // so the result is never negative; 0.12 against 0.15 gives about 20.
        double valor = (Math.abs(valAluno - valCorrecto)) / Math.abs(valCorrecto)  * 100;
        return valor;
    }
    /**
     * Takes the correct value first and the student's value second, passes them to calcError in
     * the student-first order, and returns the error rounded by myRound as text.
     */
    private String getStr(double valCorrecto, double valAluno){
        double error = calcError(valAluno, valCorrecto);


System.out.println("valCorrecto");
System.out.println(valCorrecto);
System.out.println("valAluno");
System.out.println(valAluno);
System.out.println("CalcError");
System.out.println(error);
System.out.println("myRound(error)");
System.out.println(myRound(error));


        return myRound(error);
    }

    /**
     * Rounds to the number of decimals that getAlgSig picks, then formats with cutZero: 0.7843
     * keeps 2 decimals and gives 0.78, 6.666… keeps 1 and gives 6.7, and 3.27 keeps none and gives
     * 3.
     */
    public String myRound(double value){
        int algSig = getAlgSig(value);

        double resultado = round(value, algSig);
        return cutZero(resultado);
    }

    /**
     * Rounds a value to the given number of decimal places.
     */
    public double round(double value, int decimalPlace) {
        // Multiplies by 10 to the power decimalPlace, rounds half up with Math.round and divides
        // back; a zero or negative decimalPlace rounds to a whole number. Example: round(6.6667,
        // 1) is 67 / 10 = 6.7.
        double power_of_ten = 1;
        while (decimalPlace-- > 0) {
            power_of_ten *= 10.0;
        }
        return Math.round(value * power_of_ten) / power_of_ten;
    }

    /**
     * transforma dobro em string e tira o .0 quando ele existe
     * @param value dobro a ser transformado em uma string
     * @return String do numero (não devolve o .0 a seguir ao ponto)
     */
    private String cutZero(double value){
        // Only a trailing .0 is removed: 150.0 becomes 150, while 6.7 and exponent forms such as
        // 1.0E7 are left as they are.
        String s = Double.toString(value);
        if(s.endsWith(".0")){
            int i = s.indexOf(".");
            return s.substring(0,i);
        }
        return s;
    }

    /**
     * devolve o número de casas decimais para o arredondamento
     * @param value numero a arredondar
     * @return caso como 0.78437365168 devolve 2
     */
    private int getAlgSig(double value){
        // Picks the count from the decimal text. A value written as 0.x keeps 2 decimals;
        // otherwise a first decimal digit of 1 to 4 gives 0 decimals, and any other digit, 0 and 5
        // to 9 included, gives 1. So 150.0 keeps 1 and 12.3 keeps none.
        String valueString = Double.toString(value);
        int i = valueString.indexOf(".");
        if(valueString.startsWith("0.")){
            return 2;
        }
        if(valueString.charAt(i + 1) == '4' ||
           valueString.charAt(i + 1) == '3' ||
           valueString.charAt(i + 1) == '2' ||
           valueString.charAt(i + 1) == '1'){
            return 0;
        }
        else{
            return 1;
        }
    }

    private PdfPTable buildResultsTable() {
        // The green, black and red fonts mark the size of each relative error in the last row.
        Font headerFont = FontFactory.getFont(FontFactory.HELVETICA, 11, Font.BOLD, new Color(0, 0, 0));
        Font fontGreen = FontFactory.getFont(FontFactory.HELVETICA, 12, Font.NORMAL, new Color(25, 175, 22));
        Font fontRed = FontFactory.getFont(FontFactory.HELVETICA, 12, Font.NORMAL, new Color(255, 0, 0));
        Font fontRedBold = FontFactory.getFont(FontFactory.HELVETICA, 12, Font.BOLD, new Color(255, 0, 0));
        Font fontBlack = FontFactory.getFont(FontFactory.HELVETICA, 12, Font.NORMAL, new Color(0, 0, 0));

        // Five relative widths summing to 1. Cells wrap every five addCell calls, so the six calls
        // below fill row 1 with a blank corner and four headers and push Resposta to the start of
        // the next row, where it labels the four answers. Valor Correcto and Erro Relativo each
        // start a further row, giving 20 cells in four full rows.
        float[] widths = {0.27f, 0.27f, 0.1f, 0.26f, 0.1f};
        PdfPTable table = new PdfPTable(widths);
        // Every cell here is added as text or as a Paragraph, so each one takes these default-cell
        // settings and is centred both ways.
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        table.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);

        //row 1
        table.addCell("");
        table.addCell(new Paragraph("Declive da Recta", headerFont));
        table.addCell(new Paragraph("U", headerFont));
        table.addCell(new Paragraph("Valor da Resistencia", headerFont));
        table.addCell(new Paragraph("U", headerFont));
        table.addCell(new Paragraph("Resposta", headerFont));

        //row 2
        String[] exParams = getExerciceParams();
        for(String s:exParams) table.addCell(s);

        //row 3
        table.addCell(new Paragraph("Valor Correcto", headerFont));
        String[] ansParams = getCorrectParams();
        for(String s:ansParams) table.addCell(s);

        //row 4
        table.addCell(new Paragraph("Erro Relativo", headerFont));
        String[] errParams = getErrorParams();
        for(String s:errParams){
            // Null entries, from a circuit without an unknown resistor, become empty cells.
            if(s == null) {
                table.addCell("");
            }else{
                // Only strings that start with a digit are parsed; the empty unit slots and texts
                // such as NaN or Infinity are printed as they are.
                if((s.startsWith("0"))||
                    s.startsWith("1")||
                    s.startsWith("2")||
                    s.startsWith("3")||
                    s.startsWith("4")||
                    s.startsWith("5")||
                    s.startsWith("6")||
                    s.startsWith("7")||
                    s.startsWith("8")||
                    s.startsWith("9")){
                    double value = Double.parseDouble(s);
                    // Values below 5 are green and 5 to 20 inclusive are black. Values above 20
                    // and below 100 are red, and 100 or more print ERRADO in bold red. For
                    // example, 6.7 gives a black 6.7% and 25 gives a red 25%.
                    if(value < 5d) {
                        table.addCell(new Paragraph(s.concat("%"), fontGreen));
                    } else{
                        if((value > 20d) && (value < 100d)){
                            table.addCell(new Paragraph(s.concat("%"), fontRed));
                        }else{
                            if(value >= 100d){
                                table.addCell(new Paragraph("ERRADO", fontRedBold));
                            }else{ //entre 5 e 20
                                table.addCell(new Paragraph(s.concat("%"), fontBlack));
                            }
                        }
                    }
                }else{
                    // valor não numérico
                    table.addCell(s);
                }
            }
        }
        return table;
    }

}
