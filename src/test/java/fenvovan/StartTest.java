/*
 * Exercises the program in two ways: started through main as a standalone window, and hosted as an
 * applet in a plain JFrame whose stub supplies a temporary code base. Both tests drive the
 * interface through Ui, which runs each step on the event dispatch thread. The first test checks
 * the window's title, its menus, the 18 ring cells, the board's bounds, the red indicator and the
 * status text. The second test places a voltage source and wires its poles to each other. It then
 * switches the source on at 10 V, answers the warning, and checks that the system locks and that
 * no uncaught exception was recorded.
 */
package fenvovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenvovan.beans.MyPanel;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.MenuElement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    /**
     * Runs after every test and disposes every window, so frames or dialogs left by one test
     * cannot be found by the next test's window searches.
     */
    @AfterEach
    void close() throws Exception {
        Ui.closeAll();
    }

    @Test
    void mainOpensTheVirtualCircuitWindow() throws Exception {
        Circuits circuits = Ui.startApplication();
        VirtualCircuit v = circuits.getVirtualCircuit();
        Ui.onEdt(() -> {
            assertEquals("Virtual Circuit", ((JFrame) javax.swing.SwingUtilities.getWindowAncestor(circuits)).getTitle());
            List<String> menus = new ArrayList<>();
            for (MenuElement e : circuits.getJMenuBar().getSubElements()) {
                menus.add(((JMenu) e).getText());
            }
            assertEquals(List.of("Ficheiro", "Editar", "Inserir Componente", "Inserir Instrumento",
                    "Resultados", "Sobre"), menus);
            assertEquals(18, Ui.cells(v).size());
            assertTrue(v.getCircuitBoard().isShowing());
            // The size 360x270 is the 12 columns by 9 lines of pins at 30 pixels each, the same
            // spacing Ui uses to aim at pin centres.
            assertEquals(new java.awt.Rectangle(90, 90, 360, 270), v.getCircuitBoard().getBounds());
            // the red indicator beside the status line
            boolean red = false;
            for (Component c : v.getComponents()) {
                red |= c instanceof JPanel && c.getBackground().equals(new Color(255, 0, 51));
            }
            assertTrue(red);
        });
        assertEquals("O circuito só será analisado quando ligar a fonte de tensão.", Ui.status(v));
        // the program leaves the JVM's access checks as they were
        assertNull(System.getSecurityManager());
    }

    @Test
    void appletInAHostPlaysTheExplosionLoadedFromItsCodeBase(@TempDir Path codeBase) throws Exception {
        Files.createDirectories(codeBase.resolve("sounds"));
        Files.copy(Path.of("src/main/resources/sounds/explode.wav"), codeBase.resolve("sounds/explode.wav"));
        List<Throwable> errors = new ArrayList<>();
        // Exceptions thrown on any thread, including the applet's sound loading thread, are
        // collected here instead of only being printed, so the final assertion can see them.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        try {
            Circuits applet = Ui.onEdt(() -> {
                Circuits c = new Circuits();
                // The stub must be set before init, because the applet asks it for the code base
                // that holds sounds/explode.wav.
                c.setStub(new HostStub(codeBase.toUri().toURL()));
                c.init();
                c.start();
                JFrame frame = new JFrame("host");
                frame.setContentPane(c);
                frame.pack();
                frame.setVisible(true);
                return c;
            });
            VirtualCircuit v = applet.getVirtualCircuit();
            assertEquals(18, Ui.cells(v).size());
            MyPanel vcc = Ui.insertInto(v, Ui.cells(v).get(0), "Fonte de Tensão");
            Ui.clickPole(vcc, true);
            Ui.clickPole(vcc, false);
            Ui.switchOn(vcc, "10");
            // A null button text presses the first button of the dialog.
            Ui.answer("Atenção!!", null);
            assertTrue(applet.systemLocked());
            assertFalse(Ui.menuEnabled(applet, "Editar"));
            // the sound thread of the clip, if any, has had its chance to fail
            Thread.sleep(500);
            assertEquals(List.of(), errors);
        } finally {
            // The default handler is global to the JVM, so it is reset even when an assertion
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    /** The host's part: the applet's code base. */
    private static class HostStub implements AppletStub {
        /**
         * The same URL serves as both document base and code base.
         */
        private final URL codeBase;

        HostStub(URL codeBase) {
            this.codeBase = codeBase;
        }

        public boolean isActive() {
            return true;
        }

        public URL getDocumentBase() {
            return codeBase;
        }

        public URL getCodeBase() {
            return codeBase;
        }

        public String getParameter(String name) {
            return null;
        }

        public AppletContext getAppletContext() {
            return null;
        }

        public void appletResize(int width, int height) {
        }
    }
}
