package fenvovan.beans;

import fenvovan.Wires;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.QuadCurve2D;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class Designer extends JPanel {

	/**
	 * The grid is 9 lines by 12 columns, giving 108 nodes of 30 px each, starting at (90,90).
	 */
	public static final Point grid_origin = new Point(90, 90);
	public static final int grid_interval = 30;
	public static final int grid_subcircuit_lines = 3;
	public static final int grid_subcircuit_cols = 3;
	public static final int grid_lines = grid_subcircuit_lines*3; // Pode usar o triplo da máx. de linhas
	public static final int grid_cols = grid_subcircuit_cols*4; // Pode usar o quádruplo da máx. de colunas
	public static final int grid_nodes = grid_lines*grid_cols;
	/**
	 * Associar a cada botão positivo ou negativo dos dispositivos o seu
	 * ponto de conessa localizado n|m das linhas|colunas da matriz.
	 */
	private HashMap<Integer, Point> btns_positions;
	private Wires wires;// Wires containing the wires...
	private Shape highlight;
	private Stroke wireStroke = new BasicStroke(1.8f);
	private Stroke highlightStroke = new BasicStroke(1.5f);
	private Color wireColor = new Color(255, 51, 51);// Red!
	private Color wireColor2 = new Color(0, 0, 0);// Black!
	private Color highlightColor = Color.blue;
	private Image blownFuseImg = new ImageIcon(getClass().
			getResource("/images/flames.gif")).getImage();
	private boolean blownFuse;

	public Designer() {
		// Grid nodes use keys 0 to 107. A button id in that range would replace a grid node's
		// position.
		btns_positions = new HashMap<Integer, Point>(grid_cols);
		initGridNodesPositions();
		setOpaque(false);
		blownFuse = false;
	}

	/**
	 * Returns upper-left point for grid node index sequential n.
	 * @param grid_node
	 *        is a sequential index of grid nodes,
	 *        ranging from some i_0 to i_0 + (grid_cols*grid_lines).
	 * @return a point in this designer's coordinate system.
	 */
	public Point originPoint( int grid_node ) {
		// For example, node 13 is column 1, row 1, which maps to (30,30)+(90,90)=(120,120), with
		// middle (135,135).
		int val_y = grid_node / grid_cols;
		Point p = new Point(grid_node % grid_cols * grid_interval, val_y * grid_interval);
		p.translate(grid_origin.x, grid_origin.y);
		return p;
	}

	/**
	 * Returns the middle point for grid node index sequential n.
	 * @param grid_node
	 *        is a sequential index of grid nodes,
	 *        ranging from some i_0 to i_0 + (grid_cols*grid_lines).
	 */
	public Point middlePoint( int grid_node ) {
		Point p = originPoint(grid_node);
		p.x += grid_interval / 2;
		p.y += grid_interval / 2;
		return p;
	}

	/**
	 * Gets middle point position of each grid node.
	 */
	public void initGridNodesPositions() {
		for ( int i = 0;i < grid_nodes;i++ ) {
			btns_positions.put(i, middlePoint(i));
		}
	}

	/**
	 * Replaces the stored position of the given button with its current one.
	 * @param button
	 */
	public void addButton( MyButton button ) {
		/*Old position no longer valid*/
		btns_positions.remove(button.id());

		// Uses the button's current on-screen offsets, so the panel must already be placed.
		Point middlePoint = middlePoint(button);

		btns_positions.put(button.id(), middlePoint);
	}

	public void removeButton( int button_id ) {
		btns_positions.remove(button_id);
	}

	public void setWires( Wires wires ) {
		this.wires = wires;
	}

	public Point middlePoint( MyButton comp ) {
		Point p = originPoint(comp);
		p.x += comp.getWidth() / 2;
		p.y += comp.getHeight() / 2;
		return p;
	}

	/**
	 * Returns the button's position relative to the container named
	 * "panel_main", summing the offsets of the containers in between.
	 *
	 * @param comp
	 * @return
	 */
	public Point originPoint( MyButton comp ) {
		Container cont = comp.getParent();
		int x = comp.getX(), y = comp.getY();
		String contName;
		// Sums ancestor offsets up to "panel_main", without adding that container's own offset. If
		// no such ancestor exists, every ancestor's offset is summed.
		while ( cont != null ) {
			if ( (contName = cont.getName()) != null &&
					contName.equals("panel_main") ) {
				return new Point(x, y);
			} else {
				x += cont.getX();
				y += cont.getY();
			}
			cont = cont.getParent();
		}
		return new Point(x, y);
	}

	@Override
	public void paintComponent( Graphics g ) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(wireStroke);
		g2.setColor(wireColor);

		if ( wires == null ) {
			return;
		}
		//Draw Wires
		for ( Point wire : wires.getWires() ) {
			// Set color to black if the wire is connected
			// to some negative pole.
			if ( isNegativeButtonId(wire.x) || isNegativeButtonId(wire.y) ) {
				g2.setColor(wireColor2);
			}

			// Every wire endpoint id needs a stored position. Otherwise p1 or p2 is null.
			Point p1 = btns_positions.get(wire.x);
			Point p2 = btns_positions.get(wire.y);

			// Control point sags 100px below the midpoint, clamped to the panel height.
			int yComp = getHeight();
			// For example, endpoint y values 120 and 180 give a control y of 250 when the panel is
			// taller than 250. Otherwise the control y is the panel height.
			if ( getHeight() - (((p1.y + p2.y) / 2) + 100) > 0 ) {
				yComp = ((p1.y + p2.y) / 2) + 100;
			}
			g2.draw(new QuadCurve2D.Double(p1.x, p1.y, (p1.x + p2.x) / 2, yComp,
					p2.x, p2.y));
			g2.setColor(wireColor);
		}
		if ( highlight != null ) {
			g2.setStroke(highlightStroke);
			g2.setColor(highlightColor);
			g2.draw(highlight);
		}
		// Drawn last, at the top-left corner, above the wires and the highlight.
		if ( blownFuse && blownFuseImg != null ) {
			g2.drawImage(blownFuseImg, 0, 0, this);
		}
	}

	/**
	 * {@code true} if the id is negative and even.
	 * @param id
	 */
	public boolean isNegativeButtonId( long id ) {
		// In Java -3 % 2 is -1, so -4 gives true while -3 and 4 give false.
		if ( id < 0 ) {
			return id % 2 == 0;
		}
		return false;
	}

	/**
	 * Draws at once through getGraphics and also stores the shape, so paintComponent redraws it
	 * later. The outline sits 2 px outside the button on each side.
	 */
	public void highlight( MyButton comp ) {
		Point origin = originPoint(comp);
		origin.x -= 2;
		origin.y -= 2;
		Dimension dimension = new Dimension(comp.getWidth() + 4,
				comp.getHeight() + 4);
		highlight = new Rectangle(origin, dimension);
		Graphics2D g2 = (Graphics2D) getGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(highlightStroke);
		g2.setColor(highlightColor);
		g2.draw(highlight);
		g2.dispose();
	}

	/**
	 * Outlines the grid cell 1 px outside, giving a 31 by 31 rectangle.
	 */
	public void highlight( int node ) {
		Point origin = originPoint(node);
		origin.x -= 1;
		origin.y -= 1;
		Dimension dimension = new Dimension(grid_interval + 1, grid_interval + 1);
		highlight = new Rectangle(origin, dimension);
		Graphics2D g2 = (Graphics2D) getGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(highlightStroke);
		g2.setColor(highlightColor);
		g2.draw(highlight);
		g2.dispose();
	}

	public void removeHighlight() {
		highlight = null;
	}

	public void setBlownFuse( boolean isBlown ) {
		blownFuse = isBlown;
	}
}
