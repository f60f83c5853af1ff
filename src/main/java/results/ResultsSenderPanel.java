/*
 * Lets the user review and edit the e-mail details for delivering the results, then send them. The
 * constructor copies the recipient, sender and SMTP host from a MailSender into text fields. The
 * send button later reads those fields back into a fresh MailSender built from the parent's
 * results file, creates the message and sends it. The parent ResultSender is used only to reach
 * that results file. initComponents must run before any field is filled, since it is what creates
 * the fields.
 */
package results;

import javax.swing.JPanel;

/**
 * Painel da entrega de Resultados por eMail
 */
public class ResultsSenderPanel extends JPanel {

    private ResultSender parent;
    /**
     * Supplies the initial field values. Each click on the send button replaces it, so only what
     * the text fields hold is carried into the message.
     */
    private MailSender resultsSender;
    private javax.swing.JPanel configPanel;
    private javax.swing.JLabel destinationMailLabel;
    private javax.swing.JTextField destinationMailText;
    private javax.swing.JLabel destinationNameLabel;
    private javax.swing.JTextField destinationNameText;
    private javax.swing.JPanel destinationPanel;
    private javax.swing.JLabel fromMailLabel;
    private javax.swing.JTextField fromMailText;
    private javax.swing.JLabel fromNameLabel;
    private javax.swing.JTextField fromNameText;
    private javax.swing.JPanel fromPanel;
    private javax.swing.JLabel noteLabel;
    private javax.swing.JLabel noteLabel1;
    private javax.swing.JLabel noteLabel2;
    private javax.swing.JButton sendButton;
    private javax.swing.JLabel sizeMarkLabel;
    private javax.swing.JLabel smtpServerLabel;
    private javax.swing.JTextField smtpServerText;
    private javax.swing.JLabel titleLabel;

    /**
     *
     * Construtor
     * @param parent o objeto parent ResultSender
     * @param resultsSender o MailSender associado ao painel
     */
    public ResultsSenderPanel(ResultSender parent, MailSender resultsSender) {
        this.parent = parent;
        this.resultsSender = resultsSender;
        // Runs before the setText calls below because it creates the text fields they write to;
        // called any later, those calls would find null fields.
        initComponents();
        destinationMailText.setText(resultsSender.getToMail());
        destinationNameText.setText(resultsSender.getToName());
        fromMailText.setText(resultsSender.getFromMail());
        fromNameText.setText(resultsSender.getFromName());
        smtpServerText.setText(resultsSender.getSMTPHost());
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Every component is created before any is added. The panel and its sub-panels use
        // absolute layout, so each position is fixed in pixels, and a -1 width or height lets that
        // side take the component's preferred size.
        titleLabel = new javax.swing.JLabel();
        sizeMarkLabel = new javax.swing.JLabel();
        sendButton = new javax.swing.JButton();
        destinationPanel = new javax.swing.JPanel();
        destinationNameLabel = new javax.swing.JLabel();
        destinationMailLabel = new javax.swing.JLabel();
        destinationNameText = new javax.swing.JTextField();
        destinationMailText = new javax.swing.JTextField();
        fromPanel = new javax.swing.JPanel();
        fromNameLabel = new javax.swing.JLabel();
        fromMailLabel = new javax.swing.JLabel();
        fromNameText = new javax.swing.JTextField();
        fromMailText = new javax.swing.JTextField();
        configPanel = new javax.swing.JPanel();
        smtpServerLabel = new javax.swing.JLabel();
        smtpServerText = new javax.swing.JTextField();
        noteLabel = new javax.swing.JLabel();
        noteLabel1 = new javax.swing.JLabel();
        noteLabel2 = new javax.swing.JLabel();

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        titleLabel.setText("Confira os Dados de Envio");
        add(titleLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 30, -1,
                -1));

        // The blank label adds no visible text. Placed at x 320 with width 40 and at y 350, just
        // below the second note line at y 340, it reaches the panel's lower right corner.
        sizeMarkLabel.setText("        ");
        add(sizeMarkLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 350, 40,
                -1));

        sendButton.setText("Enviar Resultados");
        sendButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });

        // At x 230 with width 120 the button ends at x 350, level with the right edge of the three
        // bordered panels, which start at x 10 and are 340 wide.
        add(sendButton,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 10, 120,
                50));

        destinationPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        destinationPanel.setBorder(new javax.swing.border.TitledBorder("Destinatário"));
        destinationNameLabel.setText("Nome:");
        destinationPanel.add(destinationNameLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, -1,
                20));

        destinationMailLabel.setText("Endereço de eMail:");
        destinationPanel.add(destinationMailLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, -1,
                20));

        // Both text fields end at x 320. The name field starts at 40 with width 280, and the mail
        // field starts at 100 with width 220, leaving room for its longer label inside the
        // 340-wide panel.
        destinationPanel.add(destinationNameText,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 30, 280,
                -1));

        destinationPanel.add(destinationMailText,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 50, 220,
                -1));

        // The three bordered panels stack without overlap: recipient spans y 70 to 150, sender 160
        // to 240 and configuration 250 to 300, with the notes starting at y 320.
        add(destinationPanel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 340,
                80));

        fromPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        fromPanel.setBorder(new javax.swing.border.TitledBorder("Remetente"));
        fromNameLabel.setText("Nome:");
        fromPanel.add(fromNameLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, -1,
                20));

        fromMailLabel.setText("Endereço de eMail:");
        fromPanel.add(fromMailLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, -1,
                20));

        fromPanel.add(fromNameText,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 30, 280,
                -1));

        fromPanel.add(fromMailText,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 50, 220,
                -1));

        add(fromPanel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, 340,
                80));

        configPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        configPanel.setBorder(new javax.swing.border.TitledBorder("Configuração"));
        smtpServerLabel.setText("Servidor de SMTP:");
        configPanel.add(smtpServerLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1,
                20));

        configPanel.add(smtpServerText,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 20, 220,
                -1));

        add(configPanel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, 340,
                50));

        // BOLD (1) and ITALIC (2) combine by bitwise or into style 3, bold italic.
        noteLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD | java.awt.Font.ITALIC, 12));
        noteLabel.setText("Nota:");
        add(noteLabel,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 320, 40,
                20));

        noteLabel1.setText("Este método de envio só será válido como entrega");
        add(noteLabel1,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 320, 280,
                20));

        noteLabel2.setText(" de resultados se o Professor assim o especificar.");
        add(noteLabel2,
                new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 340, 280,
                20));

    }

    /**
     * Envia o eMail com os resultados. Invocado por clique no Botão.
     *
     * @param evt o evento que activou o listener
     */
    private void sendButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // A new MailSender is built on each click from the results file the parent's circuit
        // reports at that moment, not from the one given to the constructor.
        resultsSender =
                new MailSender(parent.getCircuit().getResultsFile());
        // The field text is taken as it stands at the click, with no trimming or checks. Sender,
        // recipient and host are all set before the message is created and then sent.
        resultsSender.setFrom(fromMailText.getText(),
                fromNameText.getText());
        resultsSender.setTo(destinationMailText.getText(),
                destinationNameText.getText());
        resultsSender.setSMTPHost(smtpServerText.getText());
        resultsSender.createResultsMessage();
        resultsSender.sendResults();
    }
}
