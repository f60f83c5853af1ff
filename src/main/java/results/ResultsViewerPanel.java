package results;

import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jpedal.PdfDecoder;

/**
 * Painel que mostra o ficheiro de resultados
 */
public class ResultsViewerPanel extends JPanel {

    /**
     * Fixed file in the system temp directory that is opened once, in the constructor. It must be
     * in place before this panel is built.
     */
    private String resultsFile =
            System.getProperty("java.io.tmpdir") + "/results.pdf";
    private PdfDecoder pdfDecoder;
    private ResultSender parent;
    private javax.swing.JButton backButton;
    private javax.swing.JButton forwardButton;
    private javax.swing.JLabel noteLabel;
    private javax.swing.JLabel noteLabel1;
    private javax.swing.JLabel noteLabel2;
    private javax.swing.JPanel resultsFilePanel;
    private javax.swing.JLabel sizeMarkLabel;
    private javax.swing.JLabel titleLabel;

    /**
     * Construtor que inicia o PDFDecoder com as suas configurações e activa o
     * PDFReader para visualização do ficheiro de resultados
     *
     * @param parent o ResultSender parent
     */
    public ResultsViewerPanel(ResultSender parent) {
        this.parent = parent;
        // initComponents runs first so that resultsFilePanel exists when initializeViewer adds the
        // scroll pane to it.
        initComponents();
        pdfDecoder = new PdfDecoder();

        // Instaciar o pdfDecoder
        try {
            // A failure at any of these steps is printed, and the panel is still built around the
            // decoder, but a file the user could not see cannot be made final.
            pdfDecoder.openPdfFile(resultsFile);
            pdfDecoder.decodePage(1);

            pdfDecoder.setPageParameters(1.0f, 1);
        } catch (Exception e) {
            e.printStackTrace();
            forwardButton.setEnabled(false);
        }
        initializeViewer();
    }

    /**
     * Inicia a activação do plug-in para visualizar o PDF e adiciona-o ao painel
     */
    private void initializeViewer() {

        JScrollPane display = initPDFDisplay();
        Toolkit.getDefaultToolkit().getScreenSize();
        resultsFilePanel.add(display);
    }

    /**
     * Cria o painel com scroll que contém o visualizador do PDF
     *
     * @return o painel com scroll
     */
    private JScrollPane initPDFDisplay() {
        JScrollPane currentScroll = new JScrollPane();
        currentScroll.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        currentScroll.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // The decoder itself is the scrolled view. Scroll bars appear when the rendered page
        // exceeds the 620 x 500 area set in initComponents.
        currentScroll.setViewportView(pdfDecoder);
        return (currentScroll);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        forwardButton = new javax.swing.JButton();
        titleLabel = new javax.swing.JLabel();
        sizeMarkLabel = new javax.swing.JLabel();
        resultsFilePanel = new javax.swing.JPanel();
        backButton = new javax.swing.JButton();
        noteLabel = new javax.swing.JLabel();
        noteLabel1 = new javax.swing.JLabel();
        noteLabel2 = new javax.swing.JLabel();

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        forwardButton.setText("Gerar Ficheiro de Resultados");
        forwardButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                forwardButtonActionPerformed(evt);
            }
        });

        add(forwardButton,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 10, 190,
                50));

        titleLabel.setText("Confira o Ficheiro de Resultados");
        add(titleLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, -1,
                -1));

        sizeMarkLabel.setText("        ");
        // This blank label at (610, 610), 40 x 20, stretches the panel's preferred size to 650 x
        // 630.
        add(sizeMarkLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 610, 40,
                20));

        resultsFilePanel.setLayout(new java.awt.BorderLayout());

        add(resultsFilePanel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 620,
                500));

        backButton.setText("Voltar");
        backButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backButtonActionPerformed(evt);
            }
        });

        add(backButton,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 10, 80,
                50));

        noteLabel.setFont(new java.awt.Font("Tahoma", 3, 12));
        noteLabel.setText("Nota:");
        add(noteLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 580, 40,
                20));

        noteLabel1.setText("Ao gerar o ficheiro de resultados este será definitivo.");
        add(noteLabel1,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 580, 280,
                20));

        noteLabel2.setText("Para gerar um novo ficheiro de resultados terá que iniciar uma nova simulação.");
        add(noteLabel2,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 600, -1,
                20));

    }

    /**
     * Fecha o ficheiro de resultados, desactiva o menu de geração e segue para o painel
     * seguinte. Invocado por clique no Botão.
     *
     * @param evt o evento que activou o listener
     */
    private void forwardButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Both buttons close the file before changing panels, so the decoder no longer has
        // results.pdf open once this panel is left.
        pdfDecoder.closePdfFile();
        // The generate menu is disabled before moving on, matching the note that the generated
        // file is final.
        parent.disableGenerateMenu();
        parent.setPanel(7);

    }

    /**
     * Fecha o ficheiro de resultados e volta ao painel anterior. Invocado por clique no Botão.
     *
     * @param evt o evento que activou o listener
     */
    private void backButtonActionPerformed(java.awt.event.ActionEvent evt) {
        pdfDecoder.closePdfFile();
        parent.setPanel(5);
    }
}
