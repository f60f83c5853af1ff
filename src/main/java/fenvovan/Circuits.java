/*
 * Hosts a circuit-building workspace as a Swing applet that can also run as a desktop window
 * through main. init builds the menu bar, places a VirtualCircuit in the single GridBagLayout cell
 * and caches its CircuitBoard. Most menu handlers either create a new board component and pass it
 * to the board through setAddingComponent, or delegate to the virtual circuit. Shared state is the
 * current circuit and board (both swapped by renewValues), the results files set from outside, and
 * a lock flag that toggles menus and the circuit's components. The results dialog is a
 * ResultSender created on first use and stored on the virtual circuit, not here.
 */
package fenvovan;

import fenvovan.board.CircuitBoard;
import fenvovan.board.CircuitComponent;
import fenvovan.board.CircuitResistor;
import fenvovan.board.CircuitRheostat;
import fenvovan.board.CircuitUnknownResistor;
import fenvovan.board.CircuitWire;

import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import results.CircuitResults;
import results.MailSender;
import results.ResultSender;

import utils.AppletSoundList;
import utils.PlaySound;

/**
 * Must be usable both by an applet host, which calls init itself, and by createAndShowGUI, which
 * marks it standalone first and then calls init by hand.
 */
public class Circuits extends JApplet {
    
    /** Definicoes de componentes */
    // Outros componentes
    private CircuitBoard      circuitBoard;
    /**
     * The live circuit; renewValues replaces it, so this field and circuitBoard must always be
     * updated together.
     */
    private VirtualCircuit    vCircuit;
    /**
     * Null until an outside caller uses setResultsFile; seeResultsActionPerformed refuses to open
     * the results view while it is null.
     */
    private CircuitResults    resultsFile;
    /**
     * Null until setDeliveryResultsFile is called; the submit and save handlers check this one,
     * not resultsFile.
     */
    private CircuitResults    deliveryResultsFile;
    /**
     * Starts null and is only read or written through the accessors below.
     */
    private MailSender        resultsSender = null;
    /**
     * Mirrors the last value given to setSystemLock, so callers can query the lock without
     * inspecting menu states.
     */
    private boolean           systemLocked;
    
    // Componentes de som
    private AppletSoundList   soundList;
    /**
     * The same relative path serves as the lookup key in the preloaded sound list and as the file
     * argument to PlaySound, so both playback paths stay tied to one value.
     */
    private String            explosionSound = "sounds/explode.wav";
    
    /** Definicoes de atributos */
    private boolean           standAlone;
    
    // Declaracoes (netbeans)
    private JMenu             aboutMenu;
    private JMenuItem         clearAll;
    private JMenuItem         clearComponents;
    private JMenuItem         clearWires;
    private JMenu             editMenu;
    private JMenu             fileMenu;
    private JMenuItem         insertAmperimeter;
    private JMenu             insertComponent;
    private JMenuItem         insertHorizontalResistor;
    private JMenuItem         insertHorizontalWire;
    private JMenu             insertPanel;
    private JMenu             insertResistor;
    private JMenuItem         insertRheostat;
    private JMenuItem         insertUnknownHorizontalResistor;
    private JMenu             insertUnknownResistor;
    private JMenuItem         insertUnknownVerticalResistor;
    private JMenuItem         insertVcc;
    private JMenuItem         insertVerticalResistor;
    private JMenuItem         insertVerticalWire;
    private JMenuItem         insertVoltimeter;
    private JMenu             insertWire;
    private JSeparator        editSeparator;
    /**
     * Enabled or disabled both by disableGenerateResultsMenu and by setSystemLock; unlocking
     * re-enables it even after disableGenerateResultsMenu turned it off.
     */
    private JMenuItem         makeResults;
    private JMenuBar          menuBar;
    private JOptionPane       modeOptionPane;
    private JMenuItem         newButton;
    private JMenu             resultsMenu;
    private JMenuItem         seeResults;
    private JMenuItem         sendResults;
    private JMenuItem         showAbout;
    
    /**
     * Contrutor.
     *
     */
    public Circuits() {
        // If setting the look and feel throws, the two assignments below are skipped, but both
        // fields are booleans that already default to false, so the state ends up the same.
        try {
            // Define de o Sistema de Look and Feel
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // Ancora
            systemLocked = false;
            // Nao e' aplicacao
            standAlone   = false;
        } catch(Exception e) { }
    }
    
    /**
     * Funcao de inicializacao do Applet.
     *
     */
    public void init() {
        // Inicia componentes do applet (netbeans)
        initComponents();
        
        // remove link to sendResults menu
        sendResults.setEnabled(false);
        // Both disabled and hidden, so the submit entry can't be reached from the menu, although
        // its listener is still wired in initComponents.
        sendResults.setVisible(false);

        // aboutMenu is the last menu added in initComponents, so inserting glue at index count
        // minus one places it just before that menu and pushes the about menu to the right edge of
        // the bar.
        menuBar.add(Box.createHorizontalGlue(), menuBar.getComponentCount() - 1);
        
        // Inicia o circuito virtual
        VirtualCircuit vcircuit = new VirtualCircuit(this);
        
        // Constroi as restricoes
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        
        gridBagConstraints.gridx      =  0;
        gridBagConstraints.gridy      =  0;
        // renewValues repeats these exact constraints so a replacement circuit takes the same
        // cell.
        gridBagConstraints.gridwidth  = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
        
        // Adiciona o circuito virtual
        add(vcircuit, gridBagConstraints);
        
        // Obtem quadro de circuito
        circuitBoard = vcircuit.getCircuitBoard();
        
        // Guarda o ponteiro do Circuito Virtual
        vCircuit = vcircuit;
        
        // Comeca a carregar os sons
        if(!standAlone) startLoadingSounds();
    }
    
    /**
     * Passing true disables the whole known-value resistor submenu, covering both orientations;
     * the unknown-resistor submenu is unaffected.
     */
    public void blockInsertResistor(boolean val) {
        insertResistor.setEnabled(!val);
    }
    
    /**
     * Same inverted flag as blockInsertResistor: true greys out the rheostat item.
     */
    public void blockInsertRheostat(boolean val) {
        insertRheostat.setEnabled(!val);
    }
    
    /**
     * Returns whichever circuit is current; after renewValues this is a new object, so callers
     * should not hold on to an earlier result.
     */
    public VirtualCircuit getVirtualCircuit() {
        return vCircuit;
    }
    
    /**
     * Size is taken from the circuit's current on-screen bounds, so this must run after layout;
     * BufferedImage rejects a zero width or height.
     */
    public BufferedImage getVirtualCircuitSnapShot() {
        int imageWidth  = vCircuit.getWidth();
        int imageHeight = vCircuit.getHeight();
        
        // TYPE_INT_RGB has no alpha channel, so the snapshot is fully opaque.
        BufferedImage bufferedImage = new BufferedImage(imageWidth, imageHeight,
                BufferedImage.TYPE_INT_RGB);
        
        // paintAll draws the circuit and all of its child components into the image's graphics,
        // not just the top-level panel.
        vCircuit.paintAll(bufferedImage.getGraphics());
        
        return bufferedImage;
    }
    
    public CircuitResults getResultsFile() {
        return resultsFile;
    }
    
    public CircuitResults getDeliveryResultsFile() {
        return deliveryResultsFile;
    }
    
    public MailSender getResultsSender() {
        return resultsSender;
    }
    
    public void setResultsSender(MailSender resultsSender) {
        this.resultsSender = resultsSender;
    }
    
    public void setResultsFile(CircuitResults circuitResults) {
        resultsFile = circuitResults;
    }
    
    public void setDeliveryResultsFile(CircuitResults circuitDeliveryResults) {
        deliveryResultsFile = circuitDeliveryResults;
    }
    
    /**
     * Only the produce-results item is touched; the rest of the results menu stays as it was.
     */
    public void disableGenerateResultsMenu() {
        makeResults.setEnabled(false);
    }
    
    public boolean systemLocked() {
        return systemLocked;
    }
    
    /**
     * Locking disables editing, both insert menus and the results menu, while File and About stay
     * usable, so New can still reach renewValues, which calls this method with false.
     */
    public void setSystemLock(boolean isLocked) {
        systemLocked = isLocked;
        
        editMenu.setEnabled(!isLocked);
        insertComponent.setEnabled(!isLocked);
        resultsMenu.setEnabled(!isLocked);
        makeResults.setEnabled(!isLocked);
        insertPanel.setEnabled(!isLocked);
        
        // Passes the lock on to the circuit itself, so its components follow the same state as the
        // menus.
        vCircuit.lockComponents(isLocked);
    }
    
    /**
     * Inicia o carregamento de sons.
     *
     */
    private void startLoadingSounds() {
        // getCodeBase needs an applet context, which is why init calls this only when standAlone
        // is false; the sound path is resolved against that code base.
        soundList = new AppletSoundList(this, getCodeBase());
        soundList.startLoading(explosionSound);
    }
    
    /**
     * Reproduz o som "explosao".
     *
     */
    public void playExplosion() {
        // Standalone mode creates a new PlaySound object on every call; applet mode instead relies
        // on the clip that startLoadingSounds preloaded.
        if(standAlone) {
            // Reproduz o som de exploso
            PlaySound playsound = new PlaySound(explosionSound);
            playsound.start();
        } else {
            // Obtem clip (ja carregado em memoria)
            AudioClip onceClip = soundList.getClip(explosionSound);
            
            // Playa o clip
            onceClip.play();
        }
    }
    
    /**
     * Define o applet com sendo uma aplicacao.
     *
     */
    private void setStandAlone() {
        // Must be called before init, because init reads this flag to decide whether to preload
        // sounds.
        standAlone = true;
    }
    
    /** Metodo de inicializacao do netbeans. */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every menu and item is created first and then configured and assembled below; the order
        // in which menus are added to menuBar is their left-to-right order.
        modeOptionPane = new JOptionPane();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        newButton = new JMenuItem();
        editMenu = new JMenu();
        clearComponents = new JMenuItem();
        clearWires = new JMenuItem();
        editSeparator = new JSeparator();
        clearAll = new JMenuItem();
        insertComponent = new JMenu();
        insertWire = new JMenu();
        insertVerticalWire = new JMenuItem();
        insertHorizontalWire = new JMenuItem();
        insertResistor = new JMenu();
        insertVerticalResistor = new JMenuItem();
        insertHorizontalResistor = new JMenuItem();
        insertUnknownResistor = new JMenu();
        insertUnknownVerticalResistor = new JMenuItem();
        insertUnknownHorizontalResistor = new JMenuItem();
        insertRheostat = new JMenuItem();
        insertPanel = new JMenu();
        insertVcc = new JMenuItem();
        insertAmperimeter = new JMenuItem();
        insertVoltimeter = new JMenuItem();
        resultsMenu = new JMenu();
        makeResults = new JMenuItem();
        sendResults = new JMenuItem();
        seeResults = new JMenuItem();
        aboutMenu = new JMenu();
        showAbout = new JMenuItem();
        
        // The content pane must use GridBagLayout because init and renewValues add the circuit
        // with GridBagConstraints.
        getContentPane().setLayout(new GridBagLayout());
        
        fileMenu.setText("Ficheiro");
        newButton.setText("Novo");
        // Each anonymous listener only forwards the event to a private handler method, so
        // behaviour lives in those handlers.
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });
        
        fileMenu.add(newButton);
        
        
        menuBar.add(fileMenu);
        
        editMenu.setText("Editar");
        clearComponents.setText("Limpar Componentes");
        clearComponents.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearComponentsActionPerformed(evt);
            }
        });
        
        editMenu.add(clearComponents);
        
        clearWires.setText("Limpar Fios");
        clearWires.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearWiresActionPerformed(evt);
            }
        });
        
        editMenu.add(clearWires);
        
        editMenu.add(editSeparator);
        
        clearAll.setText("Limpar Tudo");
        clearAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearAllActionPerformed(evt);
            }
        });
        
        editMenu.add(clearAll);
        
        
        menuBar.add(editMenu);
        
        insertComponent.setText("Inserir Componente");
        // Icon paths start with a slash, so getResource looks them up from the classpath root
        // rather than from this class's package.
        insertWire.setIcon(new ImageIcon(getClass().getResource("/images/components/panel/wire-horizontal-panel.gif")));
        insertWire.setText("Fios");
        insertVerticalWire.setIcon(new ImageIcon(getClass().getResource("/images/components/panel/wire-vertical-panel.gif")));
        insertVerticalWire.setText("Fio Vertical");
        insertVerticalWire.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertVerticalWireActionPerformed(evt);
            }
        });
        
        insertWire.add(insertVerticalWire);
        
        insertHorizontalWire.setIcon(new ImageIcon(getClass().getResource("/images/components/panel/wire-horizontal-panel.gif")));
        insertHorizontalWire.setText("Fio Horizontal");
        insertHorizontalWire.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertHorizontalWireActionPerformed(evt);
            }
        });
        
        insertWire.add(insertHorizontalWire);
        
        insertComponent.add(insertWire);
        
        insertResistor.setIcon(new ImageIcon(getClass().getResource("/images/components/panel/resistor-horizontal-panel.gif")));
        insertResistor.setText("Resist\u00eancias");
        insertVerticalResistor.setIcon(new ImageIcon(getClass().getResource("/images/components/panel/resistor-vertical-panel.gif")));
        insertVerticalResistor.setText("Resist\u00eancia Vertical");
        insertVerticalResistor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertVerticalResistorActionPerformed(evt);
            }
        });
        
        insertResistor.add(insertVerticalResistor);
        
        insertHorizontalResistor.setIcon(new ImageIcon(getClass().getResource("/images/components/panel/resistor-horizontal-panel.gif")));
        insertHorizontalResistor.setText("Resist\u00eancia Horizontal");
        insertHorizontalResistor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertHorizontalResistorActionPerformed(evt);
            }
        });
        
        insertResistor.add(insertHorizontalResistor);
        
        insertComponent.add(insertResistor);
        
        insertUnknownResistor.setIcon(new ImageIcon(getClass().getResource("/images/components/panel/unknownresistor-horizontal-panel.gif")));
        insertUnknownResistor.setText("Resist\u00eancias Desconhecidas");
        insertUnknownVerticalResistor.setIcon(new ImageIcon(getClass().getResource("/images/components/panel/unknownresistor-vertical-panel.gif")));
        insertUnknownVerticalResistor.setText("Resist\u00eancia Desconhecida Vertical");
        insertUnknownVerticalResistor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertUnknownVerticalResistorActionPerformed(evt);
            }
        });
        
        insertUnknownResistor.add(insertUnknownVerticalResistor);
        
        insertUnknownHorizontalResistor.setIcon(new ImageIcon(getClass().getResource("/images/components/panel/unknownresistor-horizontal-panel.gif")));
        insertUnknownHorizontalResistor.setText("Resist\u00eancia Desconhecida Horizontal");
        insertUnknownHorizontalResistor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertUnknownHorizontalResistorActionPerformed(evt);
            }
        });
        
        insertUnknownResistor.add(insertUnknownHorizontalResistor);
        
        insertComponent.add(insertUnknownResistor);
        
        // The rheostat item sits directly under Inserir Componente, not in a submenu, so
        // blockInsertRheostat can disable it on its own.
        insertRheostat.setIcon(new ImageIcon(getClass().getResource("/images/components/panel/rehostat-panel.gif")));
        insertRheostat.setText("Potenci\u00f3metro");
        insertRheostat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertRheostatActionPerformed(evt);
            }
        });
        
        insertComponent.add(insertRheostat);
        
        
        menuBar.add(insertComponent);
        
        insertPanel.setText("Inserir Instrumento");
        insertVcc.setIcon(new ImageIcon(getClass().getResource("/images/vcc-mini.jpg")));
        insertVcc.setText("Fonte de Tens\u00e3o");
        insertVcc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertVccActionPerformed(evt);
            }
        });
        
        insertPanel.add(insertVcc);
        
        insertAmperimeter.setIcon(new ImageIcon(getClass().getResource("/images/amperimeter-mini.gif")));
        insertAmperimeter.setText("Amper\u00edmetro");
        insertAmperimeter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertAmperimeterActionPerformed(evt);
            }
        });
        
        insertPanel.add(insertAmperimeter);
        
        insertVoltimeter.setIcon(new ImageIcon(getClass().getResource("/images/voltimeter-mini.gif")));
        insertVoltimeter.setText("Volt\u00edmetro");
        insertVoltimeter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertVoltimeterActionPerformed(evt);
            }
        });
        
        insertPanel.add(insertVoltimeter);
        
        
        menuBar.add(insertPanel);
        
        resultsMenu.setText("Resultados");
        makeResults.setText("Produzir Resultados");
        makeResults.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                makeResultsActionPerformed(evt);
            }
        });
        
        resultsMenu.add(makeResults);
        
        sendResults.setText("Submeter Resultados");
        sendResults.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendResultsActionPerformed(evt);
            }
        });
        
        resultsMenu.add(sendResults);
        
        seeResults.setText("Ver Resultados");
        seeResults.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seeResultsActionPerformed(evt);
            }
        });
        
        resultsMenu.add(seeResults);
        
        
        menuBar.add(resultsMenu);
        
        aboutMenu.setText("Sobre");
        aboutMenu.setHorizontalTextPosition(SwingConstants.RIGHT);
        showAbout.setText("Autores");
        showAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showAboutActionPerformed(evt);
            }
        });
        
        aboutMenu.add(showAbout);
        
        
        // aboutMenu has to remain the last menu added, since init inserts the glue just before the
        // final component of the bar.
        menuBar.add(aboutMenu);
        
        
        setJMenuBar(menuBar);
    }//GEN-END:initComponents
    
    /**
     * Each insert handler builds a fresh component bound to the current board; the boolean chooses
     * orientation, false for the vertical variants and true for the horizontal ones.
     */
    private void insertUnknownVerticalResistorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertUnknownVerticalResistorActionPerformed
        CircuitComponent cComponent = new CircuitUnknownResistor(circuitBoard, "UnknownResistor", false);
        // Handing the new component to the board with setAddingComponent is the only step here;
        // the handler does not place it.
        circuitBoard.setAddingComponent(cComponent);
    }//GEN-LAST:event_insertUnknownVerticalResistorActionPerformed
    
    private void insertUnknownHorizontalResistorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertUnknownHorizontalResistorActionPerformed
        CircuitComponent cComponent = new CircuitUnknownResistor(circuitBoard, "UnknownResistor", true);
        circuitBoard.setAddingComponent(cComponent);
    }//GEN-LAST:event_insertUnknownHorizontalResistorActionPerformed
    
    private void insertHorizontalWireActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertHorizontalWireActionPerformed
        CircuitComponent cComponent = new CircuitWire(circuitBoard, "Wire", true);
        circuitBoard.setAddingComponent(cComponent);
    }//GEN-LAST:event_insertHorizontalWireActionPerformed
    
    private void insertVerticalWireActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertVerticalWireActionPerformed
        CircuitComponent cComponent = new CircuitWire(circuitBoard, "Wire", false);
        circuitBoard.setAddingComponent(cComponent);
    }//GEN-LAST:event_insertVerticalWireActionPerformed
    
    /**
     * Instruments are added through the virtual circuit rather than built here and given to the
     * board like wires and resistors.
     */
    private void insertVoltimeterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertVoltimeterActionPerformed
        vCircuit.addVoltimeter();
    }//GEN-LAST:event_insertVoltimeterActionPerformed
    
    private void insertAmperimeterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertAmperimeterActionPerformed
        vCircuit.addAmperimeter();
    }//GEN-LAST:event_insertAmperimeterActionPerformed
    
    private void insertVccActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertVccActionPerformed
        vCircuit.addVcc();
    }//GEN-LAST:event_insertVccActionPerformed
    
    /**
     * The dialog picture is loaded from /images/About.png on the classpath.
     */
    private void showAboutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showAboutActionPerformed
        String PATH    = "/images/";
        String PIC_NAME = "About.png";
        URL PIC_URL = Circuits.class.getResource(PATH+PIC_NAME);
        ImageIcon pic = new ImageIcon(PIC_URL);
        // JOptionPane shows each newline-separated part of a string message as its own line, so
        // the html tags make just those heading lines bold; a null parent centres the dialog on
        // the screen.
        JOptionPane.showMessageDialog(null,
                ""													+
                "Pre-Lab de Electromagnetismo 2014\n"					+
                "Circuitos e Lei de Ohm\n"								+
                "\n"
                +"<html><b>v1.0: 2005</b></html>\n"						+
                "  Rui Almeida (Univ. Exemplo)\n"						+
                "  Nuno Costa (Univ. Exemplo)\n"						+
                "\n"
                +"<html><b>v1.1: 2007</b></hmtl>\n"					+
                "  Ana Ferreira (Univ. Exemplo)\n"						+
                "\n"
                +"  Orienta\u00e7\u00e3o:\n"							+
                "  J. Moreira (Dep. F\u00edsica Univ. Exemplo)\n"			+
                "  L. Santos (Dep. Inform\u00e1tica Univ. Exemplo)\n"		+
                "\n"
                +"<html><b>v2.0: 2009</b></hmtl>\n"					+
                "  Rui Almeida (Univ. Exemplo)\n"						+
                "\n"
                +"  Orienta\u00e7\u00e3o:\n"							+
                "  J. Moreira (Dep. F\u00edsica Univ. Exemplo)\n"			+
                "\n"
                +"<html><b>v2.1: 2014</b></hmtl>\n"					+
                "  Paulo Sousa (Examplesoft / Univ. Exemplo)\n"			+
                "  Rui Almeida (Examplesoft)\n"						+
                "  Jorge Moreira (Univ. Exemplo)\n"					+
                "\n",
                "Info",
                JOptionPane.INFORMATION_MESSAGE,
                pic);
    }//GEN-LAST:event_showAboutActionPerformed
    
    /**
     * Checks deliveryResultsFile and, when it is set, reuses the ResultSender already stored on
     * the virtual circuit rather than creating one.
     */
    private void saveResultsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveResultsActionPerformed
        if(deliveryResultsFile==null) {
            JOptionPane.showMessageDialog(null,"O ficheiro de resultados ainda n\u00e3o foi produzido!",
                    "Op\u00e7\u00e3o Inv\u00e1lida", JOptionPane.ERROR_MESSAGE);
        } else {
            ResultSender rs = vCircuit.getResultSender();
            rs.setPanel(7);
            rs.setVisible(true);
        }
    }//GEN-LAST:event_saveResultsActionPerformed
    
    /**
     * New discards the whole circuit by delegating to renewValues, rather than clearing it piece
     * by piece the way the Edit menu does.
     */
    private void newButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed
        renewValues();
    }//GEN-LAST:event_newButtonActionPerformed
    
    /**
     * Replaces the circuit with a new one in the same grid cell; the results files and
     * resultsSender fields are left as they were, while the ResultSender stored on the old circuit
     * is dropped along with it.
     */
    public void renewValues() {
        VirtualCircuit vcircuit = new VirtualCircuit(this);
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        
        gridBagConstraints.gridx      =  0;
        gridBagConstraints.gridy      =  0;
        gridBagConstraints.gridwidth  = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
        
        // The old circuit must be removed before the new one is added, or both would occupy cell
        // 0,0; validate then lays out the container again.
        remove(vCircuit);
        add(vcircuit, gridBagConstraints);
        validate();
        
        // Both references are switched before setSystemLock runs, so its call to lockComponents
        // unlocks the new circuit, not the discarded one.
        circuitBoard = vcircuit.getCircuitBoard();
        vCircuit = vcircuit;
        
        setSystemLock(false);
        // A second validate and both repaints follow the lock change, so the re-enabled menus and
        // the new circuit are drawn right away.
        validate();
        vCircuit.repaint();
        repaint();
    }
    
    /**
     * Requires resultsFile; the ResultSender is created here if this is the first results action
     * since the circuit was built, and then set to hide on close so the same window can be
     * reopened.
     */
    private void seeResultsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_seeResultsActionPerformed
        if(resultsFile==null) {
            JOptionPane.showMessageDialog(null,"O ficheiro de resultados ainda n\u00e3o foi produzido!",
                    "Op\u00e7\u00e3o Inv\u00e1lida", JOptionPane.ERROR_MESSAGE);
        } else {
            ResultSender rs = vCircuit.getResultSender();
            if(rs==null) {
                rs = new ResultSender(this);
                vCircuit.setResultSender(rs);
                rs.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
            }
            // Opens the same panel index as the save handler, through the shared ResultSender.
            rs.setPanel(7);
            rs.setVisible(true);
        }
    }//GEN-LAST:event_seeResultsActionPerformed
    
    /**
     * Guarded by deliveryResultsFile like the save handler; it opens panel 8 instead of 7.
     */
    private void sendResultsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sendResultsActionPerformed
        if(deliveryResultsFile == null) {
            JOptionPane.showMessageDialog(null,"O ficheiro de resultados ainda n\u00e3o foi produzido!",
                    "Op\u00e7\u00e3o Inv\u00e1lida", JOptionPane.ERROR_MESSAGE);
        } else {
            ResultSender rs = vCircuit.getResultSender();
            rs.setPanel(8);
            rs.setVisible(true);
        }
    }//GEN-LAST:event_sendResultsActionPerformed
    
    /**
     * The first call for a circuit creates the ResultSender and starts it at panel 1; later calls
     * reuse it and open panel 2, and a new circuit from renewValues brings back the panel 1 case.
     */
    private void makeResultsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_makeResultsActionPerformed
        ResultSender rs = vCircuit.getResultSender();
        if(rs == null) {
            rs = new ResultSender(this);
            vCircuit.setResultSender(rs);
            rs.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
            rs.setPanel(1);
        } else {
            rs.setPanel(2);
        }
        // Centres the dialog on the screen: on a 1920 by 1080 screen a 400 by 300 window goes to
        // 960 minus 200, 540 minus 150, which is 760, 390.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        rs.setLocation((int)(screenSize.getWidth()/2 - rs.getWidth()/2),
                (int)(screenSize.getHeight()/2 - rs.getHeight()/2));
        rs.setVisible(true);
    }//GEN-LAST:event_makeResultsActionPerformed
    
    /**
     * The three clear actions all delegate to the virtual circuit; unlike New, they keep the same
     * circuit object.
     */
    private void clearAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearAllActionPerformed
        vCircuit.clearAll();
    }//GEN-LAST:event_clearAllActionPerformed
    
    private void clearWiresActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearWiresActionPerformed
        vCircuit.clearWires();
    }//GEN-LAST:event_clearWiresActionPerformed
    
    /**
     * The rheostat constructor takes no name or orientation, unlike the wire and resistor
     * constructors.
     */
    private void insertRheostatActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertRheostatActionPerformed
        CircuitComponent cComponent = new CircuitRheostat(circuitBoard);
        circuitBoard.setAddingComponent(cComponent);
    }//GEN-LAST:event_insertRheostatActionPerformed
    
    /**
     * Constructor arguments match the vertical handler below except for the orientation flag,
     * which is true here.
     */
    private void insertHorizontalResistorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertHorizontalResistorActionPerformed
        CircuitComponent cComponent = new CircuitResistor(circuitBoard, "Resistor", true);
        circuitBoard.setAddingComponent(cComponent);
    }//GEN-LAST:event_insertHorizontalResistorActionPerformed
    
    private void insertVerticalResistorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertVerticalResistorActionPerformed
        CircuitComponent cComponent = new CircuitResistor(circuitBoard, "Resistor", false);
        circuitBoard.setAddingComponent(cComponent);
    }//GEN-LAST:event_insertVerticalResistorActionPerformed
    
    /**
     * Clears components only; clearing wires and clearing everything are the separate Edit items
     * above.
     */
    private void clearComponentsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearComponentsActionPerformed
        vCircuit.clearComponents();
    }//GEN-LAST:event_clearComponentsActionPerformed
    
    /**
     * Cria e exibe a GUI. Esta funcao sera' usada quando Circuits e' uma aplicacao.
     *
     */
    private static void createAndShowGUI() {
        // Decoracao da frame
        JFrame.setDefaultLookAndFeelDecorated(true);
        
        // Cria e configura a janela
        JFrame frame = new JFrame("Virtual Circuit");
        // Closing this window ends the process; further down, setStandAlone has to run before
        // init, because otherwise init would call getCodeBase, which needs an applet context a
        // plain frame does not provide.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // Cria e adiciona os novos componentes
        Circuits circuits = new Circuits();
        
        // Activa o modo de aplicacao
        circuits.setStandAlone();
        
        // Inicia o applet (usado como aplicacao)
        circuits.init();
        
        // Adiciona o novo painel 'a frame
        frame.setContentPane(circuits);
        
        // Obtem o tamanho do ecra
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // Empacota
        frame.pack();
        
        // Centra a frame
        frame.setLocation((int)(screenSize.getWidth()/2 - frame.getWidth()/2),
                (int)(screenSize.getHeight()/2 - frame.getHeight()/2));
        
        // Mostra
        frame.setVisible(true);
    }
    
    /**
     * Inicia a aplicacao.
     *
     * @param args Argumentos
     */
    public static void main(String[] args) {
        // Desenha a GUI do applet na thread de eventos
        SwingUtilities.invokeLater(new Runnable() {
            
            // Runs on the Swing event dispatch thread through invokeLater, so the whole GUI is
            // built on the thread that Swing expects.
            public void run() {
                // Builds the frame, switches the applet to standalone mode, initialises it, packs
                // the frame and then centres it using the packed size.
                createAndShowGUI();
            }
            
        });
    }
}
