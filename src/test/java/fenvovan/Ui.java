package fenvovan;

import static org.junit.jupiter.api.Assertions.fail;

import fenvovan.beans.DTPanel;
import fenvovan.beans.MyPanel;
import fenvovan.board.CircuitBoard;
import fenvovan.board.CircuitComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user would: starts it as main does, sends mouse events, picks menu
 * items and answers the modal dialogs it opens.
 */
public final class Ui {

    private Ui() {
    }

    /** Starts the program through Circuits.main and returns the Circuits its window holds. */
    public static Circuits startApplication() throws Exception {
        List<Frame> before = Arrays.asList(Frame.getFrames());
        Circuits.main(new String[0]);
        sync();
        for (Frame frame : Frame.getFrames()) {
            if (!before.contains(frame) && frame instanceof JFrame && frame.isVisible()) {
                return (Circuits) ((JFrame) frame).getContentPane();
            }
        }
        throw new AssertionError("no Virtual Circuit window");
    }

    /** Closes every window the test opened. */
    public static void closeAll() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Runs an action that may open a modal dialog, without waiting for it. */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** Waits until the events queued so far have been handled. */
    public static void sync() throws Exception {
        onEdt(() -> { });
    }

    /** Picks a menu item of the window by its path of texts. */
    public static void menu(Circuits circuits, String... path) throws Exception {
        JMenuItem item = onEdt(() -> {
            MenuElement element = circuits.getJMenuBar();
            for (String text : path) {
                MenuElement next = null;
                for (MenuElement child : element.getSubElements()) {
                    if (child instanceof JPopupMenu) {
                        child = find((JPopupMenu) child, text);
                    }
                    if (child instanceof JMenuItem && text.equals(((JMenuItem) child).getText())) {
                        next = child;
                    }
                }
                if (next == null) {
                    throw new AssertionError("no menu item " + text);
                }
                element = next;
            }
            return (JMenuItem) element;
        });
        later(() -> {
            if (item.isEnabled()) {
                item.doClick();
            }
        });
        sync();
    }

    private static MenuElement find(JPopupMenu popup, String text) {
        for (MenuElement e : popup.getSubElements()) {
            if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
                return e;
            }
        }
        return popup;
    }

    public static boolean menuEnabled(Circuits circuits, String text) throws Exception {
        return onEdt(() -> {
            for (MenuElement e : circuits.getJMenuBar().getSubElements()) {
                if (text.equals(((JMenu) e).getText())) {
                    return ((JMenu) e).isEnabled();
                }
            }
            throw new AssertionError("no menu " + text);
        });
    }

    /** Presses, releases and clicks a mouse button at (x, y) of the component. */
    public static void click(Component c, int x, int y, int button) throws Exception {
        int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        boolean popup = button == MouseEvent.BUTTON3;
        onEdt(() -> {
            long t = System.currentTimeMillis();
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, mask, x, y, 1, popup, button));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, x, y, 1, false, button));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, t, 0, x, y, 1, false, button));
        });
    }

    public static void click(Component c, int x, int y) throws Exception {
        click(c, x, y, MouseEvent.BUTTON1);
    }

    /** Moves the mouse over the component to (x, y). */
    public static void move(Component c, int x, int y) throws Exception {
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED,
                System.currentTimeMillis(), 0, x, y, 0, false)));
    }

    /**
     * Drags with the left button from (x1, y1) of the component to (x2, y2), both taken where the
     * component was at the press; each event is given relative to where the component is then.
     */
    public static void drag(Component c, int x1, int y1, int x2, int y2) throws Exception {
        onEdt(() -> {
            long t = System.currentTimeMillis();
            int startX = c.getX();
            int startY = c.getY();
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK,
                    x1, y1, 1, false, MouseEvent.BUTTON1));
            for (int i = 1; i <= 5; i++) {
                int x = x1 + (x2 - x1) * Math.min(i, 4) / 4 + startX - c.getX();
                int y = y1 + (y2 - y1) * Math.min(i, 4) / 4 + startY - c.getY();
                int id = i == 5 ? MouseEvent.MOUSE_RELEASED : MouseEvent.MOUSE_DRAGGED;
                c.dispatchEvent(new MouseEvent(c, id, t, i == 5 ? 0 : InputEvent.BUTTON1_DOWN_MASK,
                        x, y, i == 5 ? 1 : 0, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** Waits for a visible dialog with this title. */
    public static Dialog dialog(String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            Dialog found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isVisible() && title.equals(((Dialog) w).getTitle())) {
                        return (Dialog) w;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        fail("no dialog " + title);
        return null;
    }

    /** True when a dialog with this title is showing now. */
    public static boolean dialogShowing(String title) throws Exception {
        sync();
        return onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isVisible() && title.equals(((Dialog) w).getTitle())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Waits for the dialog with this title and presses its button with this text (null: the first). */
    public static void answer(String title, String buttonText) throws Exception {
        Dialog d = dialog(title);
        AbstractButton b = onEdt(() -> {
            for (AbstractButton button : all(d, AbstractButton.class)) {
                if (buttonText == null || buttonText.equals(button.getText())) {
                    return button;
                }
            }
            throw new AssertionError("no button " + buttonText + " in " + title);
        });
        later(b::doClick);
        for (int i = 0; i < 200 && onEdt(d::isVisible); i++) {
            Thread.sleep(25);
        }
        sync();
    }

    /** Types text in the first text field of the dialog with this title and presses its first button. */
    public static void type(String title, String text) throws Exception {
        Dialog d = dialog(title);
        onEdt(() -> all(d, JTextField.class).get(0).setText(text));
        answer(title, null);
    }

    /** Every component of this class inside the container, in depth-first order. */
    public static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /** The 18 cells of the ring, in the order of the main panel. */
    public static List<DTPanel> cells(VirtualCircuit v) {
        return all(v.getMainPanel(), DTPanel.class);
    }

    /** Picks the menu item, moves the preview over the pin and clicks it; returns what was placed. */
    public static CircuitComponent place(Circuits circuits, String[] item, int pin) throws Exception {
        CircuitBoard board = circuits.getVirtualCircuit().getCircuitBoard();
        List<Component> before = onEdt(() -> Arrays.asList(board.getComponents()));
        menu(circuits, item);
        move(board, (pin % 12) * 30 + 15, (pin / 12) * 30 + 15);
        click(board, (pin % 12) * 30 + 15, (pin / 12) * 30 + 15);
        return onEdt(() -> {
            for (Component c : board.getComponents()) {
                if (c instanceof CircuitComponent && !before.contains(c)) {
                    return (CircuitComponent) c;
                }
            }
            return null;
        });
    }

    /** Puts an instrument in the cell through the cell's right-click menu. */
    public static MyPanel insertInto(VirtualCircuit v, DTPanel cell, String item) throws Exception {
        click(cell, 40, 20, MouseEvent.BUTTON3);
        onEdt(() -> {
            for (AbstractButton b : all(cell.getPanelMenu(), AbstractButton.class)) {
                if (item.equals(b.getText())) {
                    cell.getPanelMenu().setVisible(false);
                    b.doClick();
                }
            }
        });
        return onEdt(() -> v.getPanel(cell.getPanel()));
    }

    /** Clicks a pole of an instrument, as a user starting or ending a wire. */
    public static void clickPole(MyPanel panel, boolean positive) throws Exception {
        Component pole = onEdt(() -> positive ? panel.getPositiveButton() : panel.getNegativeButton());
        click(pole, 10, 10);
    }

    /** Clicks the centre of a board pin. */
    public static void clickPin(VirtualCircuit v, int pin) throws Exception {
        click(v.getCircuitBoard(), (pin % 12) * 30 + 15, (pin / 12) * 30 + 15);
    }

    /** Chooses the source's voltage and ticks its box; answers nothing. */
    public static void switchOn(MyPanel vcc, String volts) throws Exception {
        later(() -> {
            all(vcc, JComboBox.class).get(0).setSelectedItem(volts);
            all(vcc, JCheckBox.class).get(0).doClick();
        });
    }

    /** The text of the status line. */
    public static String status(VirtualCircuit v) throws Exception {
        return onEdt(() -> {
            for (JTextField f : all(v, JTextField.class)) {
                if (f.getParent().getParent() == v) {
                    return f.getText();
                }
            }
            throw new AssertionError("no status line");
        });
    }

    /** The number shown by a meter's display, in its displayed unit. */
    public static double display(MyPanel meter) throws Exception {
        return onEdt(() -> Double.parseDouble(all(meter, JTextField.class).get(0).getText().replace(',', '.')));
    }
}
