/*
 * Drives the whole Swing application through the Ui helpers and checks what the board and circuit
 * model make of each action. Each test starts a fresh application, takes its virtual circuit and
 * board, and closes everything afterwards. Actions go through menus, mouse events and pole/pin
 * clicks. Results are read back as model node ids, the board's ocupation grid, the wire set,
 * status texts and, once, raw screen pixels. The helpers place, nodes, placed and screen wrap the
 * reads the tests repeat, each through Ui.onEdt or a Robot.
 */
package fenvovan.board;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fenvovan.Circuits;
import fenvovan.Ui;
import fenvovan.VirtualCircuit;
import fenvovan.analysis.FreeAnalysis;
import fenvovan.analysis.Node;
import fenvovan.analysis.Rheostat;
import fenvovan.beans.DTPanel;
import fenvovan.beans.MyPanel;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CircuitBoardTest {

    /**
     * Menu paths from the top menu down to the item, handed to Ui.menu or Ui.place; the texts must
     * match the application's menu labels exactly or nothing is chosen.
     */
    static final String[] RESISTOR_H = {"Inserir Componente", "Resistências", "Resistência Horizontal"};
    static final String[] RESISTOR_V = {"Inserir Componente", "Resistências", "Resistência Vertical"};
    static final String[] UNKNOWN_H = {"Inserir Componente", "Resistências Desconhecidas",
        "Resistência Desconhecida Horizontal"};
    static final String[] WIRE_H = {"Inserir Componente", "Fios", "Fio Horizontal"};
    static final String[] RHEOSTAT = {"Inserir Componente", "Potenciómetro"};

    /**
     * Reset by start before every test, so no test sees another's circuit.
     */
    Circuits circuits;
    VirtualCircuit v;
    CircuitBoard board;

    @BeforeEach
    void start() throws Exception {
        circuits = Ui.startApplication();
        v = circuits.getVirtualCircuit();
        board = v.getCircuitBoard();
    }

    @AfterEach
    void close() throws Exception {
        Ui.closeAll();
    }

    /**
     * Returns the placed component, or null where the board refuses the spot, as the refusals at
     * the end of the first test rely on.
     */
    CircuitComponent place(String[] item, int pin) throws Exception {
        return Ui.place(circuits, item, pin);
    }

    /**
     * Looks the component up in the model by its id and lists its node ids in the order getNodes
     * gives them, so two-terminal parts read left terminal first.
     */
    List<Integer> nodes(CircuitComponent c) throws Exception {
        return Ui.onEdt(() -> {
            List<Integer> ids = new ArrayList<>();
            for (Node n : v.getCircuit().getComponent(c.getComponentId()).getNodes()) {
                ids.add(n.id());
            }
            return ids;
        });
    }

    /**
     * Every CircuitComponent now on the board, found by searching the board's children.
     */
    List<CircuitComponent> placed() throws Exception {
        return Ui.onEdt(() -> Ui.all(board, CircuitComponent.class));
    }

    /** The board's pixels on the screen, once the queued events and repaints are done. */
    int[] screen() throws Exception {
        Robot robot = new Robot();
        // Waiting for idle first lets pending repaints land, so two captures of an unchanged board
        // compare equal.
        robot.waitForIdle();
        Rectangle r = Ui.onEdt(() -> new Rectangle(board.getLocationOnScreen(), board.getSize()));
        // getRGB fills a row-major array of width times height pixels, which assertArrayEquals can
        // compare element by element.
        return robot.createScreenCapture(r).getRGB(0, 0, r.width, r.height, null, 0, r.width);
    }

    @Test
    void placingAComponentJoinsTheNodesUnderItsTerminals() throws Exception {
        // Choosing the item starts a preview image that follows the mouse until a click places the
        // component.
        Ui.menu(circuits, RESISTOR_H);
        AddingComponentImage preview = Ui.onEdt(() -> Ui.all(board, AddingComponentImage.class).get(0));
        // At x 15 the resistor cannot sit, so the preview shows its forbidden image; at x 75 it
        // fits and shows the normal one.
        Ui.move(board, 12 * 0 + 15, 45);
        assertSame(preview.componentForbiddenImage, preview.onUseImage);
        Ui.move(board, 75, 45);
        assertSame(preview.componentImage, preview.onUseImage);
        Ui.click(board, 75, 45);
        CircuitComponent resistor = placed().get(0);
        // The click at (75, 45) snaps the 50 by 20 resistor to (70, 40), its terminals covering
        // row 1, columns 2 and 3 of ocupation, which is pin 14 with pins counted 12 to a row.
        assertEquals(new java.awt.Rectangle(70, 40, 50, 20), resistor.getBounds());
        assertEquals(List.of(0, 1), nodes(resistor));
        assertEquals(100.0, resistor.getValue());
        assertEquals(1, board.ocupation[1][2]);
        assertEquals(1, board.ocupation[1][3]);
        // The preview is removed once the component is placed.
        assertTrue(Ui.onEdt(() -> Ui.all(board, AddingComponentImage.class).isEmpty()));

        // Pin 25 is row 2, column 1; the vertical resistor joins node 0 to node 4.
        assertEquals(List.of(0, 4), nodes(place(RESISTOR_V, 25)));
        CircuitComponent rheostat = place(RHEOSTAT, 26);
        // The rheostat has four terminals, in the node order 0, 4, 1, 5, and its last one is D.
        assertEquals(List.of(0, 4, 1, 5), nodes(rheostat));
        // entered at D, the rheostat is left at A, B or C
        Rheostat parts = (Rheostat) v.getCircuit().getComponent(rheostat.getComponentId());
        List<Integer> exits = new ArrayList<>();
        for (Node n : parts.exitNode(parts.getNodes()[3])) {
            exits.add(n.id());
        }
        // exitNode of D gives the other three nodes, A, B and C.
        assertEquals(List.of(0, 4, 1), exits);
        CircuitComponent unknown = place(UNKNOWN_H, 92);
        // An unknown resistor gets a value from 50 up to, but not including, 150.
        assertTrue(unknown.getValue() >= 50 && unknown.getValue() < 150);
        assertEquals(List.of(10, 11), nodes(unknown));

        // both terminals in node 0, a taken spot, and a spot the resistor does not fit in
        assertNull(place(RESISTOR_H, 12));
        assertNull(place(RESISTOR_H, 14));
        assertNull(place(RESISTOR_H, 11));
        // None of the three refused placements added a component, so the count stays at the four
        // placed above.
        assertEquals(4, placed().size());
    }

    @Test
    void movingAComponentTakesAValidDropAndUndoesAnInvalidOne() throws Exception {
        CircuitComponent resistor = place(RESISTOR_H, 14);
        // grab it at its left terminal and drop it three pins to the right
        Ui.drag(resistor, 5, 5, 95, 5);
        assertEquals(new Point(160, 40), resistor.getLocation());
        assertEquals(List.of(1, 2), nodes(resistor));
        // The old columns are freed as the new ones are marked.
        assertEquals(0, board.ocupation[1][2]);
        assertEquals(1, board.ocupation[1][5]);
        assertEquals(1, board.ocupation[1][6]);

        // onto pin 12, where both terminals would be in node 0: the board and the wire over it
        // stand on the screen as they did before the drag
        MyPanel vcc = Ui.insertInto(v, Ui.cells(v).get(0), "Fonte de Tensão");
        Ui.clickPole(vcc, true);
        Ui.clickPin(v, 100);
        int[] before = screen();
        // Moving 150 px left would put x at 10, column 0, which is pin 12; the board rejects it
        // because both terminals would share node 0.
        Ui.drag(resistor, 5, 5, 5 - 150, 5);
        // Pixel-for-pixel equality proves the failed drop left no trace of the dragged image.
        assertArrayEquals(before, screen());
        assertEquals(new Point(160, 40), resistor.getLocation());
        // The component is back at its old place, with its validity flag, nodes and grid marks as
        // before the drag.
        assertTrue(resistor.atValidPos);
        assertEquals(List.of(1, 2), nodes(resistor));
        assertEquals(1, board.ocupation[1][5]);
        assertEquals(0, board.ocupation[1][0]);
    }

    @Test
    void componentMenuRemovesAndChangesValues() throws Exception {
        CircuitComponent resistor = place(RESISTOR_H, 14);
        // A right click opens a menu with exactly the two items checked below.
        Ui.click(resistor, 10, 10, MouseEvent.BUTTON3);
        assertTrue(resistor.getComponentMenu().isVisible());
        List<String> items = new ArrayList<>();
        for (Component c : resistor.getComponentMenu().getComponents()) {
            items.add(((JMenuItem) c).getText());
        }
        assertEquals(List.of("Remover o Componente", "Modificar Valor do Componente"), items);
        // The menu is hidden before the next step so it does not stay open over the dialogs.
        Ui.onEdt(() -> resistor.getComponentMenu().setVisible(false));

        // The click is posted with Ui.later because it opens a modal input dialog, which Ui.type
        // then fills.
        Ui.later(() -> resistor.getChangeComponentValue().doClick());
        Ui.type("Modificador do Valor do Componente", "20000");
        // 20000 is rejected with a "Tente Novamente!" message, and the input dialog comes back for
        // 250, which is accepted.
        Ui.answer("Tente Novamente!", null);
        Ui.type("Modificador do Valor do Componente", "250");
        assertEquals(250.0, v.getCircuit().getComponent(resistor.getComponentId()).value());

        CircuitComponent rheostat = place(RHEOSTAT, 50);
        // Setting the rheostat's spinner changes its value directly.
        Ui.onEdt(() -> Ui.all(rheostat, JSpinner.class).get(0).setValue(500.0));
        assertEquals(500.0, rheostat.getValue());

        long id = resistor.getComponentId();
        // Removing takes the component off the board and out of the model, and frees its grid
        // cells.
        Ui.onEdt(() -> resistor.getRemoveComponent().doClick());
        assertEquals(List.of(rheostat), placed());
        assertNull(v.getCircuit().getComponent(id));
        assertEquals(0, board.ocupation[1][2]);
    }

    @Test
    void wiresRunFromPolesToPins() throws Exception {
        MyPanel vcc = Ui.insertInto(v, Ui.cells(v).get(0), "Fonte de Tensão");
        // A wire is stored as a Point of (pole id, pin), as the check below shows.
        int plus = vcc.getPositiveButton().id();
        Ui.clickPole(vcc, true);
        // Pin 13 is row 1, column 1, which the new wire marks in ocupation.
        Ui.clickPin(v, 13);
        assertEquals(List.of(new Point(plus, 13)), new ArrayList<>(v.getWires().getWires()));
        assertEquals(1, board.ocupation[1][1]);

        // the same button twice cancels
        Ui.clickPole(vcc, false);
        // The second click on the same pole ends the drawing without adding a wire.
        Ui.clickPole(vcc, false);
        assertEquals(1, v.getWires().getWires().size());
        assertFalse(v.getWires().isDrawingWire());

        // pin to pin makes no wire
        Ui.clickPin(v, 40);
        Ui.clickPin(v, 41);
        assertEquals(1, v.getWires().getWires().size());

        // drawing over an existing wire removes it
        Ui.clickPin(v, 13);
        Ui.clickPole(vcc, true);
        assertTrue(v.getWires().getWires().isEmpty());
        assertEquals(0, board.ocupation[1][1]);
    }

    /** Source, 100 ohm resistor on pins 14-15, ammeter in series and voltmeter across it. */
    MyPanel[] seriesCircuit() throws Exception {
        // The source goes in cell 0, the ammeter in cell 2 and the voltmeter in cell 4.
        List<DTPanel> cells = Ui.cells(v);
        MyPanel vcc = Ui.insertInto(v, cells.get(0), "Fonte de Tensão");
        MyPanel amp = Ui.insertInto(v, cells.get(2), "Amperímetro");
        MyPanel volt = Ui.insertInto(v, cells.get(4), "Voltímetro");
        place(RESISTOR_H, 14);
        Ui.clickPole(vcc, true);
        Ui.clickPin(v, 0);
        Ui.clickPole(volt, true);
        Ui.clickPin(v, 1);
        Ui.clickPole(amp, true);
        Ui.clickPin(v, 3);
        Ui.clickPole(volt, false);
        Ui.clickPin(v, 4);
        Ui.clickPole(amp, false);
        // The last click joins the ammeter's negative pole to the source's negative pole, giving
        // five wires in all.
        Ui.clickPole(vcc, false);
        return new MyPanel[] {vcc, amp, volt};
    }

    @Test
    void aRunningCircuitShowsItsCurrentAndVoltage() throws Exception {
        MyPanel[] c = seriesCircuit();
        // with the source still off there is nothing to solve
        Ui.onEdt(() -> new FreeAnalysis(v.getCircuit()).analyse());
        Ui.switchOn(c[0], "10");
        Ui.sync();
        assertEquals("O circuito é valido.", Ui.status(v));
        // 10 V across 100 ohm gives 0.1 A through the ammeter, and the voltmeter reads the full 10
        // V.
        assertEquals(0.1, v.getCircuit().getComponent(c[1].id()).value(), 0.002);
        assertEquals(10.0, v.getCircuit().getComponent(c[2].id()).value(), 0.15);
        assertEquals(10.0, Ui.display(c[2]), 0.15);

        // 1 V gives 10 mA, shown in milli units
        Ui.later(() -> Ui.all(c[0], javax.swing.JComboBox.class).get(0).setSelectedItem("1"));
        Ui.sync();
        assertEquals(10.0, Ui.display(c[1]), 0.2);

        // a wire taken off again leaves the source open
        Ui.clickPole(c[0], true);
        Ui.clickPin(v, 0);
        assertEquals("O percurso da corrente no circuito está a ser interrompido por um fio solto.",
                Ui.status(v));
    }

    @Test
    void aShortedSourceBlowsItsFuseAndLocksTheSystemUntilNew() throws Exception {
        MyPanel vcc = Ui.insertInto(v, Ui.cells(v).get(0), "Fonte de Tensão");
        // Pole to pole on the same source is a wire straight across it, a short.
        Ui.clickPole(vcc, true);
        Ui.clickPole(vcc, false);
        Ui.switchOn(vcc, "5");
        Ui.answer("Atenção!!", null);
        assertTrue(circuits.systemLocked());
        assertFalse(board.isEnabled());
        // While locked, each of these menus is disabled.
        for (String menu : List.of("Editar", "Inserir Componente", "Inserir Instrumento", "Resultados")) {
            assertFalse(Ui.menuEnabled(circuits, menu), menu);
        }
        // the locked board takes no wire
        Ui.clickPin(v, 13);
        assertFalse(v.getWires().isDrawingWire());

        // A new file replaces the virtual circuit with another and lifts the lock.
        Ui.menu(circuits, "Ficheiro", "Novo");
        assertNotSame(v, circuits.getVirtualCircuit());
        assertFalse(circuits.systemLocked());
        assertTrue(circuits.getVirtualCircuit().getCircuitBoard().isEnabled());
        assertTrue(Ui.menuEnabled(circuits, "Editar"));
    }

    @Test
    void anAmmeterOverTwoAmperesBlowsItsFuse() throws Exception {
        List<DTPanel> cells = Ui.cells(v);
        MyPanel vcc = Ui.insertInto(v, cells.get(0), "Fonte de Tensão");
        MyPanel amp = Ui.insertInto(v, cells.get(2), "Amperímetro");
        // A bare wire between the ammeter's pins leaves only the ammeter in the loop, so even 1 V
        // drives more than the two amperes it takes.
        place(WIRE_H, 14);
        Ui.clickPole(vcc, true);
        Ui.clickPin(v, 0);
        Ui.clickPole(amp, true);
        Ui.clickPin(v, 3);
        Ui.clickPole(amp, false);
        Ui.clickPole(vcc, false);
        Ui.switchOn(vcc, "1");
        Ui.answer("Atenção!!", null);
        assertTrue(circuits.systemLocked());
        assertFalse(board.isEnabled());
    }

    @Test
    void editClearsComponentsWiresOrBoth() throws Exception {
        seriesCircuit();
        // Clearing components keeps all five wires of seriesCircuit but frees the resistor's grid
        // cells.
        Ui.menu(circuits, "Editar", "Limpar Componentes");
        assertTrue(placed().isEmpty());
        assertEquals(5, v.getWires().getWires().size());
        assertEquals(0, board.ocupation[1][2]);

        place(RESISTOR_H, 14);
        // Clearing wires frees pin 0's cell and leaves the resistor in place.
        Ui.menu(circuits, "Editar", "Limpar Fios");
        assertTrue(v.getWires().getWires().isEmpty());
        assertEquals(0, board.ocupation[0][0]);
        assertEquals(1, placed().size());

        Ui.clickPin(v, 0);
        // A wire from pin 0 to the source's positive pole; the source is found through the model's
        // first source id and its panel.
        Ui.clickPole(v.getPanel(v.getCircuit().vccs().iterator().next().id()), true);
        Ui.menu(circuits, "Editar", "Limpar Tudo");
        assertTrue(placed().isEmpty());
        assertTrue(v.getWires().getWires().isEmpty());
    }

    @Test
    void instrumentsAreInsertedMovedAndRemovedWithTheirWires() throws Exception {
        // The ammeter goes into a cell of its own, found below as the first cell that holds a
        // panel.
        Ui.menu(circuits, "Inserir Instrumento", "Amperímetro");
        List<DTPanel> cells = Ui.cells(v);
        DTPanel from = Ui.onEdt(() -> cells.stream().filter(DTPanel::hasPanel).findFirst().get());
        MyPanel amp = v.getPanel(from.getPanel());
        Ui.clickPole(amp, true);
        Ui.clickPin(v, 13);

        // dragged to a free cell: the transfer a drag-and-drop makes
        DTPanel to = Ui.onEdt(() -> cells.stream().filter(c -> !c.hasPanel()).findFirst().get());
        // importData is called directly, doing what a completed drag-and-drop would do with the
        // panel's id.
        Ui.onEdt(() -> from.getTransferHandler().importData(to, new fenvovan.TransferablePanel(amp.id())));
        assertSame(to, amp.getParent());
        assertTrue(to.hasPanel());
        assertFalse(from.hasPanel());
        Point pole = v.getDesigner().middlePoint(amp.getPositiveButton());
        // The pole's drawn position follows the panel into its new cell, 35 px right of the cell's
        // left edge.
        assertEquals(to.getX() + 35, pole.x);

        // a right-click whose menu comes on the release leaves no press behind: a drag while the
        // system is locked exports nothing
        List<InputEvent> exported = new ArrayList<>();
        Ui.onEdt(() -> {
            // A recording handler replaces the real one, so any drag export shows up in the list
            // instead of starting a transfer.
            to.setTransferHandler(new TransferHandler() {
                @Override
                public void exportAsDrag(JComponent c, InputEvent e, int action) {
                    exported.add(e);
                }
            });
            long t = System.currentTimeMillis();
            // The press carries no popup flag and the release does, as on platforms whose popup
            // trigger is the release.
            to.dispatchEvent(new MouseEvent(to, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON3_DOWN_MASK,
                    40, 20, 1, false, MouseEvent.BUTTON3));
            to.dispatchEvent(new MouseEvent(to, MouseEvent.MOUSE_RELEASED, t, 0, 40, 20, 1, true, MouseEvent.BUTTON3));
            amp.getPanelMenu().setVisible(false);
            circuits.setSystemLock(true);
        });
        // Had the press been kept, this drag would export; with the lock set, nothing may be
        // exported.
        Ui.drag(to, 40, 20, 60, 20);
        assertEquals(List.of(), exported);
        Ui.onEdt(() -> circuits.setSystemLock(false));

        // removed with its wire
        Ui.click(to, 40, 20, MouseEvent.BUTTON3);
        // The first item of the panel menu removes the instrument together with the wire on its
        // pole.
        Ui.onEdt(() -> ((JMenuItem) amp.getPanelMenu().getComponent(0)).doClick());
        assertFalse(to.hasPanel());
        assertTrue(v.getWires().getWires().isEmpty());
        assertEquals(0, board.ocupation[1][1]);

        // all 18 cells taken: nothing more is added
        for (int i = 0; i < 19; i++) {
            Ui.menu(circuits, "Inserir Instrumento", "Voltímetro");
        }
        assertEquals(18, Ui.onEdt(() -> cells.stream().filter(DTPanel::hasPanel).count()).intValue());
    }
}
