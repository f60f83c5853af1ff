package fenvovan.board;

import fenvovan.VirtualCircuit;
import fenvovan.analysis.Circuit;
import fenvovan.beans.Designer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Quadro do desenho do circuito (an\u00e1lise visual). O quadro fica por baixo da grelha do
  * {@link Designer}: 12 colunas por 9 linhas de pinos (pinos 0..107), agrupados em 12 \u00e1reas de
  * 3x3 pinos, uma por cada n\u00f3 do circuito ({@link fenvovan.analysis.Circuit}). Aqui s\u00e3o
  * colocados, movidos e removidos os componentes ({@link CircuitComponent}) e come\u00e7am ou
  * terminam os fios desenhados a partir dos pinos.
  */
public class CircuitBoard extends JPanel
{
    /** Circuito virtual a que o quadro pertence. */
    protected VirtualCircuit vCircuit;

    /** Ocupa\u00e7\u00e3o dos pinos, indexada [linha][coluna]: um valor acima de 0 indica pino ocupado. */
    protected int[][] ocupation;

    /** Componente a ser adicionado (null quando nenhum est\u00e1 pendente). */
    private CircuitComponent addingComponent;

    /** Pr\u00e9-visualiza\u00e7\u00e3o do componente a ser adicionado. */
    private AddingComponentImage addingImage;

    /** Componente a ser arrastado e ponto onde foi agarrado. */
    private CircuitComponent draggedComponent;
    private Point grabPoint;
    private boolean dragStarted;

    /** Controlador dos eventos do rato do quadro e dos seus componentes. */
    private BoardMouseHandler mouseHandler;

    /** Cria nova inst\u00e2ncia de CircuitBoard - m\u00e9todo construtor.
      * @param vCircuit circuito virtual a que o quadro pertence.
      */
    public CircuitBoard(VirtualCircuit vCircuit)
    {
        this.vCircuit = vCircuit;
        ocupation = new int[Designer.grid_lines][Designer.grid_cols];
        setLayout(null);
        mouseHandler = new BoardMouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
    }

    /** Dist\u00e2ncia horizontal entre pinos. */
    public int getXSnapDistance()
    {
        return Designer.grid_interval;
    }

    /** Dist\u00e2ncia vertical entre pinos. */
    public int getYSnapDistance()
    {
        return Designer.grid_interval;
    }

    /** Retorna a posi\u00e7\u00e3o (coluna, linha) do pino cuja c\u00e9lula cont\u00e9m o ponto.
      * @param p ponto no quadro.
      */
    public Point getPinPos(Point p)
    {
        return new Point(Math.floorDiv(p.x, Designer.grid_interval), Math.floorDiv(p.y, Designer.grid_interval));
    }

    /** Retorna o n\u00f3 do circuito onde se encontra o ponto. Um ponto sobre o limite direito ou
      * inferior de uma c\u00e9lula conta nessa c\u00e9lula, de modo que os cantos de um componente
      * e os seus pontos de encaixe indicam os mesmos n\u00f3s.
      * @param p ponto no quadro.
      * @return n\u00f3 do circuito (0..11).
      */
    public int toRealCircuitNode(Point p)
    {
        int column = Math.min(Math.max((p.x-1)/Designer.grid_interval, 0), Designer.grid_cols-1);
        int line = Math.min(Math.max((p.y-1)/Designer.grid_interval, 0), Designer.grid_lines-1);
        return column/Designer.grid_subcircuit_cols + (line/Designer.grid_subcircuit_lines)*Circuit.circuit_cols;
    }

    /** Define o componente a adicionar: a partir daqui a sua imagem segue o rato sobre o quadro
      * at\u00e9 um clique numa posi\u00e7\u00e3o v\u00e1lida.
      * @param component componente a adicionar.
      */
    public void setAddingComponent(CircuitComponent component)
    {
        endAdding();
        addingComponent = component;
        addingImage = new AddingComponentImage(new Dimension(component.getCircuitComponentWidth(),
                component.getCircuitComponentHeight()), component.getComponentImage(),
                component.getComponentForbiddenImage());
        addingImage.setSize(component.getCircuitComponentWidth(), component.getCircuitComponentHeight());
        addingImage.setVisible(false);
        add(addingImage, 0);
        setCursor(component.getComponentCursor());
    }

    /** Termina o modo de adi\u00e7\u00e3o, retirando a pr\u00e9-visualiza\u00e7\u00e3o. */
    private void endAdding()
    {
        if (addingImage != null) remove(addingImage);
        addingComponent = null;
        addingImage = null;
        setCursor(Cursor.getDefaultCursor());
        repaint();
    }

    /** Posi\u00e7\u00e3o de encaixe do componente no pino cuja c\u00e9lula cont\u00e9m o ponto. */
    private Point snapPosition(Point p, CircuitComponent component)
    {
        Point pin = getPinPos(p);
        Point snap = component.getCorrectSnapPoint();
        return new Point(pin.x*Designer.grid_interval+snap.x, pin.y*Designer.grid_interval+snap.y);
    }

    /** Verifica se o componente cabe no quadro na posi\u00e7\u00e3o de encaixe e se esta \u00e9 v\u00e1lida. */
    private boolean isValidPosition(Point snapped, CircuitComponent component)
    {
        if ((snapped.x<0)||(snapped.y<0)
                ||(snapped.x+component.getCircuitComponentWidth()>getXSnapDistance()*Designer.grid_cols)
                ||(snapped.y+component.getCircuitComponentHeight()>getYSnapDistance()*Designer.grid_lines))
            return false;
        return component.isValidAddPosition(snapped);
    }

    /** Coloca o componente pendente na posi\u00e7\u00e3o de encaixe do ponto, se esta for v\u00e1lida. */
    private void placeAddingComponent(Point p)
    {
        CircuitComponent component = addingComponent;
        Point snapped = snapPosition(p, component);
        if (!isValidPosition(snapped, component)) return;
        component.setBounds(snapped.x, snapped.y, component.getCircuitComponentWidth(),
                component.getCircuitComponentHeight());
        component.setValidPos(true);
        component.setLastValidPos(snapped);
        component.setOcupation(snapped);
        component.addMouseListener(mouseHandler);
        component.addMouseMotionListener(mouseHandler);
        add(component);
        endAdding();
        component.addToCircuit(vCircuit.getCircuit());
    }

    /** Come\u00e7a ou termina um fio no pino que cont\u00e9m o ponto, como os p\u00f3los dos instrumentos. */
    private void wireClick(Point p)
    {
        Point pin = getPinPos(p);
        if ((pin.x<0)||(pin.y<0)||(pin.x>=Designer.grid_cols)||(pin.y>=Designer.grid_lines)) return;
        int gridNode = pin.y*Designer.grid_cols+pin.x;
        synchronized (vCircuit.getDrawingWire())
        {
            if (!vCircuit.getWires().isDrawingWire())
                vCircuit.getDesigner().highlight(gridNode);
            else
                vCircuit.getDesigner().removeHighlight();
            vCircuit.getWires().addWire(gridNode);
        }
    }

    /** Marca como ocupados os pinos (linha, coluna) onde termina um fio; null \u00e9 um p\u00f3lo. */
    public void occupyWithWire(Point p1, Point p2)
    {
        if (p1 != null) ocupation[p1.x][p1.y]=1;
        if (p2 != null) ocupation[p2.x][p2.y]=1;
    }

    /** Liberta os pinos (linha, coluna) onde terminava um fio; null \u00e9 um p\u00f3lo. */
    public void removeOccupation(Point p1, Point p2)
    {
        if (p1 != null) ocupation[p1.x][p1.y]=0;
        if (p2 != null) ocupation[p2.x][p2.y]=0;
    }

    /** Remove todos os componentes do quadro e do circuito; os fios ficam. */
    public void removeAllComponents()
    {
        for (Component comp : getComponents())
        {
            if (comp instanceof CircuitComponent)
            {
                CircuitComponent component = (CircuitComponent)comp;
                component.removeOcupation();
                component.removeFromCircuit(vCircuit.getCircuit());
                remove(component);
            }
        }
        repaint();
    }

    /** Mostra o valor de todos os componentes do quadro. */
    public void showComponentsValues()
    {
        for (Component comp : getComponents())
            if (comp instanceof CircuitComponent) ((CircuitComponent)comp).showValue();
    }

    /** Retira os valores mostrados por {@link #showComponentsValues()}. */
    public void hideComponentsValues()
    {
        for (Component comp : getComponents())
            if ((comp instanceof CircuitComponent)&&(((CircuitComponent)comp).valueLabel != null))
                remove(((CircuitComponent)comp).valueLabel);
        repaint();
    }

    /** Bloqueia ou desbloqueia o quadro e os seus componentes.
      * @param enabled <code>false</code> bloqueia.
      */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        for (Component comp : getComponents())
            comp.setEnabled(enabled);
    }

    /** Redesenha o circuito virtual inteiro, como os pain\u00e9is dos instrumentos, para que os fios
      * do {@link Designer}, que fica \u00e0 frente do quadro, sejam desenhados por cima dele. O
      * construtor de JPanel j\u00e1 pede um redesenho, antes de vCircuit ser definido.
      */
    @Override
    public void repaint(long tm, int x, int y, int width, int height)
    {
        if (vCircuit != null) vCircuit.repaint();
        else super.repaint(tm, x, y, width, height);
    }

    /** Desenha as 12 \u00e1reas dos n\u00f3s e um ponto em cada pino.
      * @param g contexto gr\u00e1fico usado no desenho.
      */
    @Override
    public void paintComponent(Graphics g)
    {
        int interval = Designer.grid_interval;
        int areaWidth = Designer.grid_subcircuit_cols*interval;
        int areaHeight = Designer.grid_subcircuit_lines*interval;
        for (int line=0; line<Designer.grid_lines/Designer.grid_subcircuit_lines; line++)
            for (int column=0; column<Designer.grid_cols/Designer.grid_subcircuit_cols; column++)
            {
                g.setColor(((line+column)%2==0) ? new Color(245,245,235) : new Color(225,235,245));
                g.fillRect(column*areaWidth, line*areaHeight, areaWidth, areaHeight);
                g.setColor(new Color(204,204,204));
                g.drawRect(column*areaWidth, line*areaHeight, areaWidth-1, areaHeight-1);
            }
        g.setColor(Color.darkGray);
        for (int pin=0; pin<Designer.grid_nodes; pin++)
            g.fillOval((pin%Designer.grid_cols)*interval+interval/2-2, (pin/Designer.grid_cols)*interval+interval/2-2, 4, 4);
    }

    /** Eventos do rato do quadro e dos componentes nele colocados. */
    private class BoardMouseHandler extends MouseAdapter
    {
        /** Ponto do evento nas coordenadas do quadro. */
        private Point boardPoint(MouseEvent e)
        {
            return SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), CircuitBoard.this);
        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
            if (addingComponent == null) return;
            Point snapped = snapPosition(boardPoint(e), addingComponent);
            addingImage.setLocation(snapped);
            addingImage.setAddingComponentStatus(isEnabled() && isValidPosition(snapped, addingComponent));
            addingImage.setVisible(true);
            repaint();
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            if ((addingImage != null)&&(!contains(boardPoint(e)))) addingImage.setVisible(false);
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            if (!isEnabled()||!SwingUtilities.isLeftMouseButton(e)) return;
            if (addingComponent != null) placeAddingComponent(boardPoint(e));
            else if (e.getComponent() == CircuitBoard.this) wireClick(e.getPoint());
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            if (!isEnabled()||(addingComponent != null)||!(e.getComponent() instanceof CircuitComponent)) return;
            CircuitComponent component = (CircuitComponent)e.getComponent();
            if (e.isPopupTrigger())
                component.getComponentMenu().show(component, e.getX(), e.getY());
            else if (SwingUtilities.isLeftMouseButton(e))
            {
                draggedComponent = component;
                grabPoint = e.getPoint();
                dragStarted = false;
            }
        }

        @Override
        public void mouseDragged(MouseEvent e)
        {
            if (draggedComponent == null) return;
            if (!dragStarted)
            {
                draggedComponent.removeOcupation();
                dragStarted = true;
            }
            Point p = boardPoint(e);
            Point snap = draggedComponent.getCorrectSnapPoint();
            p.translate(snap.x-grabPoint.x, snap.y-grabPoint.y);
            Point snapped = snapPosition(p, draggedComponent);
            draggedComponent.setLocation(snapped);
            draggedComponent.setValidPos(isValidPosition(snapped, draggedComponent));
            repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            if (draggedComponent == null)
            {
                if (isEnabled()&&(addingComponent == null)&&e.isPopupTrigger()&&(e.getComponent() instanceof CircuitComponent))
                    ((CircuitComponent)e.getComponent()).getComponentMenu().show(e.getComponent(), e.getX(), e.getY());
                return;
            }
            CircuitComponent component = draggedComponent;
            draggedComponent = null;
            if (!dragStarted) return;
            Point snapped = component.getLocation();
            if (isEnabled() && isValidPosition(snapped, component))
            {
                component.setLastValidPos(snapped);
                component.setOcupation(snapped);
                component.setValidPos(true);
                component.moveInCircuit(vCircuit.getCircuit());
            }
            else
            {
                component.setLocation(component.lastValidPos);
                component.setOcupation(component.lastValidPos);
                component.setValidPos(true);
            }
            repaint();
        }
    }
}
