package results;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfEncryptor;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jpedal.PdfDecoder;

/**
 * Painel da entrega de Resultados
 */
public class ResultsDeliveryPanel extends JPanel {

    /**
     * The PDF shown here and later encrypted is read from this fixed name in the system temp
     * directory. If it is missing when the panel is built, the error is only printed and the panel
     * is still built.
     */
    private String deliveryFile =
            System.getProperty("java.io.tmpdir") + "/deliveryResults.pdf";
    private JFileChooser saveFileChooser;
    private ResultSender parent;
    private PdfDecoder pdfDecoder;
    /**
     * Indexed in step with the characters of the flag string in saveButtonActionPerformed, so that
     * string must stay eight characters long.
     */
    private static final int[] permit = new int[] {
                                              PdfWriter.ALLOW_PRINTING, PdfWriter.ALLOW_MODIFY_CONTENTS,
                                              PdfWriter.ALLOW_COPY, PdfWriter.ALLOW_MODIFY_ANNOTATIONS,
                                              PdfWriter.ALLOW_FILL_IN, PdfWriter.ALLOW_SCREENREADERS,
                                              PdfWriter.ALLOW_ASSEMBLY, PdfWriter.ALLOW_DEGRADED_PRINTING
                                        };
    private javax.swing.JPanel resultsFilePanel;
    private javax.swing.JButton saveButton;
    private javax.swing.JLabel sizeMarkLabel;
    private javax.swing.JLabel titleLabel;

    /**
     * Construtor
     *
     * @param parent o ResultSender parent
     */
    public ResultsDeliveryPanel(ResultSender parent) {
        initComponents();
        this.parent = parent;

        saveFileChooser = new JFileChooser();
        saveFileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        saveFileChooser.setMultiSelectionEnabled(false);
        saveFileChooser.setApproveButtonText("Salvar");
        saveFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        saveFileChooser.setDialogTitle("Salvar Ficheiro de Resultados");

        pdfDecoder = new PdfDecoder();

        // Instaciar o pdfDecoder
        try {
            // Opening, decoding page 1 and setting the scale share one try. A missing or
            // unreadable file skips the remaining steps and only prints the trace.
            pdfDecoder.openPdfFile(deliveryFile);
            System.out.println(deliveryFile);
            pdfDecoder.decodePage(1);

            // Scale 1.0 on page 1, the same page decoded above.
            pdfDecoder.setPageParameters(1.0f, 1);
        } catch (Exception e) {
            e.printStackTrace();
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

        currentScroll.setViewportView(pdfDecoder);
        return (currentScroll);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        saveButton = new javax.swing.JButton();
        titleLabel = new javax.swing.JLabel();
        sizeMarkLabel = new javax.swing.JLabel();
        resultsFilePanel = new javax.swing.JPanel();

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/images/savefile.gif")));
        saveButton.setText("Salvar Ficheiro de Resultados");
        saveButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        add(saveButton,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(427, 10, -1,
                50));

        titleLabel.setText("Salve o Ficheiro de Resultados");
        add(titleLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, -1,
                -1));

        sizeMarkLabel.setText("        ");
        add(sizeMarkLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 610, 40,
                20));

        resultsFilePanel.setLayout(new java.awt.BorderLayout());

        add(resultsFilePanel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 620,
                500));

    }

    /**
     * Salva o PDF com os resultados da simulação onde o utilizador definir. Invocado por clique
     * no Botão.
     *
     * @param evt o evento que activou o listener
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int returnVal = saveFileChooser.showSaveDialog(null);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File outputFile = saveFileChooser.getSelectedFile();

            // The check is case-sensitive, so "notas" becomes "notas.pdf" but "notas.PDF" becomes
            // "notas.PDF.pdf". Because directories can be selected, choosing a folder gives that
            // folder's path plus ".pdf".
            if (!outputFile.getName().endsWith(".pdf")) {
                outputFile =
                        new File(outputFile.getAbsolutePath() + ".pdf");
            }

            // Inicializar e gerar
            int permissions = 0;

            // Each '1' at position k adds permit[k]. With "10000000" only index 0 is set, so
            // permissions equals ALLOW_PRINTING, 2052.
            String p = "10000000";
            for (int k = 0; k < p.length(); ++k) {
                permissions |= (p.charAt(k) == '0' ? 0 : permit[k]);
            }

            // gerar o PDF encriptado e gerá-lo para uma stream
            // The encrypted copy goes to a sibling name, deliveryResults.pdfenc in the temp
            // directory, leaving the viewed file untouched. The copy step below reads that same
            // name. The stream is closed however the encryption ends; the reader has closed the
            // file once it has read it.
            try (FileOutputStream encryptedFile =
                        new FileOutputStream(deliveryFile + "enc")) {
                PdfReader reader = new PdfReader(deliveryFile);
                // The final argument true selects 128-bit encryption in iText.
                PdfEncryptor.encrypt(reader, encryptedFile, "".getBytes(), "OWNER_PASSWORD_PLACEHOLDER".getBytes(),
                        permissions, true);
                encryptedFile.flush();
            } catch (DocumentException | IOException e) {
                System.err.println(e.getMessage());
                // Without a new encrypted copy there is nothing to save: a copy left by an earlier
                // save, or a partial one, is not delivered.
                JOptionPane.showMessageDialog(null,
                        "O ficheiro de resultados não pôde ser cifrado!\n" + e.getMessage(),
                        "Erro ao Salvar o Ficheiro", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // gerar o ficheiro final
            File inputFile =
                    new File(deliveryFile +
                    "enc");

            // Abrir o ficheiro de input e output. Both are closed however the copy ends.
            try (FileInputStream fis = new FileInputStream(inputFile);
                 FileOutputStream fos = new FileOutputStream(outputFile)) {

                // Only i bytes are written each time, because the last read may fill only part of
                // the buffer. A 2500-byte file copies as 1024, 1024 and 452 bytes.
                byte buf[] = new byte[1024];
                int i = 0;
                while ((i = fis.read(buf)) != -1) {
                    fos.write(buf, 0, i);
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();

                // This dialog appears when the copy fails. A failed encryption above shows its
                // own message and returns before the copy.
                JOptionPane.showMessageDialog(null,
                        "Verifique se o ficheiro não está em uso por outro processo!\n" +
                        "Verifique se tem premissões suficientes para escrever nessa pasta!",
                        "Erro ao Salvar o Ficheiro",
                        JOptionPane.ERROR_MESSAGE);
            }



            System.out.println("Saving: " + outputFile.getName() + "." + "\n");
        } else {
            System.out.println("Save command cancelled by user.\n");
        }

    }
}
