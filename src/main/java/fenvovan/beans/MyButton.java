package fenvovan.beans;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

public class MyButton extends JButton {

	public static final int POSITIVE = 0;//POSITIVO !
	public static final int NEGATIVE = 1;//NEGATIVO !
	private int id;//ID do EC correspondente ao painel
	private int type;//Tipo de EC

	public MyButton( int _id, int _type ) {
		id = _id;
		type = _type;
	}

	public int id() {
		return id;
	}

	public int type() {
		return type;
	}

	@Override
	public void paintComponent( Graphics g ) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setStroke(new BasicStroke(3));
		// The colour depends on the x position within the parent, below 20 px counting as
		// negative, not on type.
		if ( getX() < 20 ) {
			g2.setColor(Color.BLACK);
		}//se o botão está à esquerda então este será negativo -  "preto"
		else {
			g2.setColor(Color.RED);
		}//se o botão está à direita então este será positivo - "vermelho"

		//Borda Ext.
		g2.drawOval(2, 2, 
            15, 15);
		g2.setColor(Color.lightGray);
		g2.setStroke(new BasicStroke(1));
		g2.fillOval(3, 3, 14, 14);
		//centro
		g2.setStroke(new BasicStroke(2));
		g2.setColor(Color.gray);
		g2.fillOval(5, 5, 10, 10);
	}

	@Override
	public void setEnabled( boolean val ) {
		// The argument is ignored and the button always stays disabled, even when
		// MyPanel.setEnabled(true) passes to it.
		super.setEnabled(false);
	}
}
