/*
 * Builds and sends an e-mail with the results of a lab session: a text body with the date, class,
 * group and students, plus the results PDF attached under a name made from the group and student
 * numbers. createResultsMessage must run before sendResults. It stores the message in
 * resultsMessage, or null if building failed, and sendResults refuses to send null. The recipient,
 * sender and SMTP host have defaults that the setters change, and the host is read again at send
 * time. Neither public method throws a checked exception: sending problems are shown in dialogs,
 * and build problems are printed and leave the message null.
 */
package results;

import java.io.UnsupportedEncodingException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JOptionPane;

public class MailSender {

    private Session mailSession;
    private Message resultsMessage;
    private CircuitResults results;
    private String toMail = "teacher@lab.example";
    private String toName = "Docente Responsavel";
    private String fromMail = "teacher@lab.example";
    private String fromName = "Resultados Lei de Ohm";
    private String smtpHost = "smtp.netcabo.pt";

    /**
     * Keeps the results object that the subject, body and attachment are built from. No message
     * exists until createResultsMessage runs.
     */
    public MailSender(CircuitResults circuitResults) {
        this.results = circuitResults;
        resultsMessage = null;
    }

    public void setSMTPHost(String host) {
        smtpHost = host;
    }

    public String getSMTPHost() {
        return smtpHost;
    }

    public void setTo(String mail, String name) {
        this.toMail = mail;
        this.toName = name;
    }

    public String getToName() {
        return toName;
    }

    public String getToMail() {
        return toMail;
    }

    public void setFrom(String mail, String name) {
        this.fromMail = mail;
        this.fromName = name;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromMail() {
        return fromMail;
    }

    /**
     * createResultsMessage must have run first. A message it could not build is not sent.
     */
    public void sendResults() {
        if (resultsMessage == null) {
            JOptionPane.showMessageDialog(null, "A mensagem com os resultados não pôde ser criada!",
                    "Problemas de Comunicação!", JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            resultsMessage.saveChanges();
            Properties props = new Properties();
            props.clear();
            props.put("mail.smtp.host", smtpHost);

            // A fresh session from getInstance uses the host held now, so a setSMTPHost call made
            // after the message was built still takes effect.
            Session newSession = Session.getInstance(props);
            Transport sender = newSession.getTransport("smtp");
            // connect with no arguments takes the host from the session properties set above.
            sender.connect();
            try {
                // Only the TO recipients are passed, which here is the single address added in
                // createResultsMessage.
                sender.sendMessage(resultsMessage, resultsMessage.getRecipients(Message.RecipientType.TO));
            } finally {
                // Closed whether or not the send went through.
                sender.close();
            }
            JOptionPane.showMessageDialog(null, "Resultados Enviados com Sucesso!",
                    "Resultados Enviados", JOptionPane.INFORMATION_MESSAGE);
        } catch (MessagingException me) {
            JOptionPane.showMessageDialog(null, "Verifique o endereço de SMTP!\nVerifique o estado da sua Ligação!",
                    "Problemas de Comunicação!", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void createResultsMessage() {
        try {
            Properties props = new Properties();
            props.remove("mail.smtp.host");
            props.put("mail.smtp.host", smtpHost);
            // getDefaultInstance returns the session made by the first call in the JVM, so these
            // properties count only then. Sending does not depend on this session, because
            // sendResults makes its own.
            mailSession = Session.getDefaultInstance(props, null);

            resultsMessage = new MimeMessage(mailSession);
            // The InternetAddress constructor that takes a personal name is the call that can
            // throw UnsupportedEncodingException, caught below.
            resultsMessage.setFrom(new InternetAddress(fromMail, fromName));
            resultsMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(toMail, toName));
            resultsMessage.setSubject(createSubject());
            resultsMessage.setText("Resultados Lei de Ohm");

            BodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(createText());

            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);
            // The multipart holds two parts in this order: the body text from createText, then the
            // PDF from createAttachment.
            multipart.addBodyPart(createAttachment());

            resultsMessage.setContent(multipart);
            resultsMessage.saveChanges();

        } catch (MessagingException me) {
            // A message that failed to build is dropped, so sendResults does not send it.
            me.printStackTrace();
            resultsMessage = null;
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            resultsMessage = null;
        }

    }

    /**
     * Names the attachment from the group and student numbers. For example, group G3 with students
     * 123 and 456 gives "Resultados_Lei_de_Ohm_-_G3(123_-_456).pdf", and with no students the name
     * ends "G3().pdf". The content is the file at results.getResultsFile().
     */
    protected MimeBodyPart createAttachment() throws MessagingException {
        String attachmentName = "Resultados_Lei_de_Ohm_-_";
        attachmentName += results.getGroup() + "(";
        int nStudents = 0;
        for (Student student : results.getStudents()) {
            attachmentName += student.getNumber() + "_-_";
            nStudents++;
        }
        // Drops the trailing "_-_" (3 characters) left after the last number. With no students
        // there is nothing to drop.
        if (nStudents >= 1) {
            attachmentName = attachmentName.substring(0, attachmentName.length() - 3);
        }
        attachmentName += ").pdf";
        MimeBodyPart messageBodyPart = new MimeBodyPart();
        DataSource source = new FileDataSource(results.getResultsFile().getAbsolutePath());
        messageBodyPart.setDataHandler(new DataHandler(source));
        messageBodyPart.setFileName(attachmentName);
        return messageBodyPart;
    }

    /**
     * Same scheme as the attachment name, with " - " between numbers and spaces inside the
     * brackets: "Resultados Lei de Ohm - G3( 123 - 456 )", or "G3(  )" with no students.
     */
    protected String createSubject() {
        String subject = "Resultados Lei de Ohm - ";
        subject += results.getGroup() + "( ";
        int nStudents = 0;
        for (Student student : results.getStudents()) {
            subject += student.getNumber() + " - ";
            nStudents++;
        }
        if (nStudents >= 1) {
            subject = subject.substring(0, subject.length() - 3);
        }

        subject += " )";
        return subject;
    }

    /**
     * Builds the message body: a header line, the date, the class, the group, and one line per
     * student.
     */
    protected String createText() {

        String text = "Lei de Ohm e Circuitos de Corrente Contínua - Folha de Registo do Trabalho Experimental\n\n";
        Calendar resultsDate = results.getDate();
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(new Locale("pt"));
        String[] monthNames = dateFormatSymbols.getMonths();
        String[] weekdaysNames = dateFormatSymbols.getWeekdays();
        // Calendar.MONTH counts from 0, as does getMonths. DAY_OF_WEEK runs from 1 (Sunday) to 7,
        // and getWeekdays leaves slot 0 empty, so both index the arrays directly. The result reads
        // as weekday, day "de" month "de" year, with Portuguese names.
        String formatedDate = weekdaysNames[resultsDate.get(Calendar.DAY_OF_WEEK)] + ", " + resultsDate.get(Calendar.DAY_OF_MONTH) + " de " + monthNames[resultsDate.get(Calendar.MONTH)] + " de " + resultsDate.get(Calendar.YEAR);
        text += "Data: " + formatedDate + "\n";
        text += "Turno: " + results.getPraticalClass() + "\n";
        text += "Trabalho Realizado Por: \n";
        text += "\t --> Grupo: " + results.getGroup() + "\n";
        for (Student student : results.getStudents()) {
            // One line per student with number, name and course, in the order getStudents returns
            // them.
            text += "\t\t --> Número: " + student.getNumber() + " Nome: " + student.getName() + " Curso: " + student.getCourse() + "\n";
        }

        return text;
    }
}
