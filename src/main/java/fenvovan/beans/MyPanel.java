/*
 * Serves as the base panel for circuit devices, holding an id, a device type, a drawn image and
 * the owning VirtualCircuit. The constructor gives the panel an absolute layout, a black border
 * and fixed 90x90 bounds, and sets its name to the id string so that DTPanel can read the id back.
 * Terminal buttons are found by scanning the children for a MyButton of POSITIVE or NEGATIVE type.
 * reloadButtons hands those buttons to the designer so that wire endpoints follow the panel. The
 * popup menu's single item asks the VirtualCircuit to remove this panel by id.
 */
package fenvovan.beans;

import fenvovan.VirtualCircuit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MyPanel extends JPanel {

	public static final int VCC = 0;
	public static final int VOLTIMETER = 1;
	public static final int AMPERIMETER = 2;
	/**
	 * The format prints at most two fraction digits and drops trailing zeros, so 5.0 shows as 5.
	 */
	NumberFormat formatter = new DecimalFormat("#.##");
	//Corresponding image
	protected Image image;
	//Panel ID
	protected long id;
	//Reference to virtual circuit panel
	protected VirtualCircuit vCircuit;
	//Corresponding component type
	protected int type;
	private JPopupMenu panelMenu;
	private JMenuItem removePanel;

	public MyPanel( long _id, VirtualCircuit _vCircuit ) {
		id = _id;
		vCircuit = _vCircuit;
		setLayout(new AbsoluteLayout());
		setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		// DTPanel.addImpl parses this name back into the panel code.
		setName(String.valueOf(id));
		setBounds(0, 0, 90, 90);

		initComponents();
	}

	public long id() {
		return id;
	}

	public int type() {
		return type;
	}

	/**
	 * Children are updated as well, so the terminal buttons receive the same call as the panel.
	 */
	@Override
	public void setEnabled( boolean isEnabled ) {
		super.setEnabled(isEnabled);

		for ( Component comp : getComponents() ) {
			comp.setEnabled(isEnabled);
		}
	}

	/**
	 * Returns the first matching button, or null when no positive button has been added.
	 */
	public MyButton getPositiveButton() {
		for ( Component comp : getComponents() ) {
			if ( comp instanceof MyButton ) {
				MyButton button = (MyButton) comp;
				if ( button.type() == MyButton.POSITIVE ) {
					return button;
				}
			}
		}

		return null;
	}

	public MyButton getNegativeButton() {
		for ( Component comp : getComponents() ) {
			if ( comp instanceof MyButton ) {
				MyButton button = (MyButton) comp;
				if ( button.type() == MyButton.NEGATIVE ) {
					return button;
				}
			}
		}

		return null;
	}

	/**
	 * This must run once the panel sits in its final container, since the designer's positions
	 * depend on the parent chain up to panel_main.
	 */
	public void reloadButtons() {
		vCircuit.getDesigner().addButton(getPositiveButton());
		vCircuit.getDesigner().addButton(getNegativeButton());
	}

	public JPopupMenu getPanelMenu() {
		return panelMenu;
	}

	private void initComponents() {
		panelMenu = new JPopupMenu();
		removePanel = new JMenuItem();
		removePanel.setText("Remover o Dispositivo");
		removePanel.setToolTipText("Remove o Dispositivo Seleccionado");
		removePanel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed( ActionEvent evt ) {
				removePanelActionPerformed(evt);
			}
		});
		panelMenu.add(removePanel);
	}

	/**
	 * Calls the removePanel method of {@link VirtualCircuit}.
	 * @param evt
	 */
	private void removePanelActionPerformed( ActionEvent evt ) {
		vCircuit.removePanel(id());
	}

	@Override
	public void paintComponent( Graphics g ) {
		Graphics2D g2 = (Graphics2D) g;

		// The image is drawn at its natural size from the top-left corner, and nothing is drawn
		// while it is null.
		if ( image != null ) {
			g2.drawImage(image, 0, 0, this);
		}
	}
}
