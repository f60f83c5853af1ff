/*
 * Provides a slot panel that records which device panel it holds in panel_code, with -1 meaning it
 * holds none. When a named JPanel child is added, addImpl parses the child's name as the code;
 * MyPanel sets that name to its id. Removing such a child by index resets the code to -1. The
 * popup menu offers a voltage source, an ammeter and a voltmeter, and each choice calls the owning
 * VirtualCircuit with this slot. setParent must therefore run before the menu, refresh or addPanel
 * is used.
 */
package fenvovan.beans;

import fenvovan.VirtualCircuit;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DTPanel extends JPanel implements Accessible {

	private long panel_code;
	private VirtualCircuit parent;
	private JPopupMenu panelMenu;
	private JMenuItem addVcc;
	private JMenuItem addAmperimeter;
	private JMenuItem addVoltimeter;

	public DTPanel() {
		initComponents();

		// The code is set to -1, the value hasPanel treats as holding no panel.
		panel_code = -1;
	}

	/**
	 * Sets the {@link VirtualCircuit} that owns this panel.
	 * @param parent
	 */
	public void setParent( VirtualCircuit parent ) {
		this.parent = parent;
	}

	public long getPanel() {
		return panel_code;
	}

	public boolean hasPanel() {
		return panel_code != -1;
	}

	/**
	 * Sets this JPanel's panel_code.
	 *
	 * @param panel_code
	 *        is the {@link MyPanel} identifying code.
	 */
	public void setPanel( int panel_code ) {
		this.panel_code = panel_code;
	}

	public void refresh() {
		parent.repaint();
	}

	/**
	 * Adds the panel that has the given panel code to this panel.
	 *
	 * @param panel_code
	 */
	public void addPanel( long panel_code ) {
		// Under AbsoluteLayout the panel keeps its current bounds, for example the 90x90 set by
		// MyPanel.
		MyPanel panel = parent.getPanel(panel_code);

		if ( getLayout() instanceof AbsoluteLayout ) {
			add(panel, new AbsoluteConstraints(panel.
					getX(), panel.getY(), panel.getWidth(), panel.getHeight()));
		} else {
			add(panel);
		}

		// Button positions are reloaded only after the add, because Designer computes them by
		// walking the new parent chain.
		panel.reloadButtons();
	}

	public JPopupMenu getPanelMenu() {
		return panelMenu;
	}

	@Override
	protected void addImpl( Component comp, Object constraints, int index ) {

		// A named JPanel child is assumed to carry its panel id as its name.
		if ( comp.getName() != null && comp instanceof JPanel ) {
			long panel_code = Long.parseLong(comp.getName());
			this.panel_code = panel_code;
		}

		super.addImpl(comp, constraints, index);
	}

	@Override
	public void remove( int index ) {
		Component comp = getComponent(index);

		if ( comp == null ) {
			return;
		}

		// Only a named JPanel child resets the code; removing other components leaves panel_code
		// unchanged.
		if ( comp.getName() != null && comp instanceof JPanel ) {
			panel_code = -1;
		}

		super.remove(index);
	}

	private void initComponents() {
		panelMenu = new JPopupMenu();
		addVcc = new JMenuItem();
		addVcc.setText("Fonte de Tensão");
		addVcc.setToolTipText("Adiciona uma fonte de tensão");
		addVcc.setIcon(new ImageIcon(getClass().
				getResource("/images/vcc-mini.jpg")));
		addVcc.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed( ActionEvent evt ) {
				addVccActionPerformed(evt);
			}
		});
		panelMenu.add(addVcc);

		addAmperimeter = new JMenuItem();
		addAmperimeter.setText("Amperímetro");
		addAmperimeter.setToolTipText("Adiciona um amperímetro");
		addAmperimeter.setIcon(new ImageIcon(getClass().
				getResource("/images/amperimeter-mini.gif")));
		addAmperimeter.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed( ActionEvent evt ) {
				addAmperimeterActionPerformed(evt);
			}
		});
		panelMenu.add(addAmperimeter);

		addVoltimeter = new JMenuItem();
		addVoltimeter.setText("Voltímetro");
		addVoltimeter.setToolTipText("Adiciona um voltímetro");
		addVoltimeter.setIcon(new ImageIcon(getClass().
				getResource("/images/voltimeter-mini.gif")));
		addVoltimeter.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed( ActionEvent evt ) {
				addVoltimeterActionPerformed(evt);
			}
		});
		panelMenu.add(addVoltimeter);
	}

	private void addVccActionPerformed( ActionEvent evt ) {
		parent.addVcc(this);
	}

	private void addAmperimeterActionPerformed( ActionEvent evt ) {
		parent.addAmperimeter(this);
	}

	private void addVoltimeterActionPerformed( ActionEvent evt ) {
		parent.addVoltimeter(this);
	}
}
