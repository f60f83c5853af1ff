package fenvovan.board;

import fenvovan.analysis.Circuit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Reostatos \u00f3humicos do desenho do circuito (an\u00e1lise visual). Esta classe herda de
  * {@link CircuitComponent} a maioria de seus atributos e implementa protocolo de comunica\u00e7\u00e3o
  * com a classe de n\u00f3s da an\u00e1lise do circuito ({@link fenvovan.analysis.CircuitComponent}).
  */
public class CircuitRheostat extends CircuitComponent
{
    /** Pontos de contato com outros componentes. */
    private Point contactPoint1,contactPoint2,contactPoint3;
    /** Spinner para mostrar o estado do reostato.*/
    private JSpinner valueSpinner;

    public CircuitRheostat(CircuitBoard board)
    {
        // The one-argument base constructor creates valueLabel and starts the value at 100.
        super(board);

        // Definindo snapPoint
        snapPointXDistance=10;
        snapPointYDistance=10;

        // Definindo o valor inicial do componente
        componentValue=100;

        // Definindo os terminais relativos ao primeiro
        contactPoint1 = new Point(3,0);
        // Terminal offsets in pin-grid cells from the first terminal: (3,0) right, (0,3) down and
        // (3,3) the opposite corner.
        contactPoint2 = new Point(0,3);
        contactPoint3 = new Point(3,3);

        // Definindo o tamanho
        componentWidth=110; componentHeight=110;

        // getWidth and getHeight come from this 110x110 size; addToCircuit uses them to find the
        // four corners.
        this.setSize(110,110);

        // Carregando Imagem
        componentImage = loadImage("/images/components/rheostat.gif");
        componentForbiddenImage = loadImage("/images/components/rheostat-forbidden.gif");

        // Definindo os valores m\u00e1ximo e minimo poss\u00edvel
        maxValue=999;
        // Inclusive range 1 to 999, matching the spinner model below.
        minValue=1;

        // Definindo Tamanhos
        setPreferredSize(new Dimension(componentWidth,componentHeight));
        setMinimumSize(new Dimension(componentWidth,componentHeight));
        setMaximumSize(new Dimension(componentWidth,componentHeight));

        // Iniciando a vers\u00e3o GUI
        initComponents();

        // Criando o modelo de exibi\u00e7\u00e3o para o valor
        Double value = new Double(componentValue);
        Double min = new Double (1);
        Double max = new Double (999);
        Double step = new Double (1);
        // The spinner is created in initComponents, so this must run after it. The model rejects
        // an initial value outside min..max, and 100 lies within 1..999.
        SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, step);
        // These bounds replace the ones set in initComponents, and the null layout keeps them.
        valueSpinner.setLocation (35, 90);
        valueSpinner.setSize (45, 15);
        valueSpinner.setModel (model);
        add (valueSpinner);

    }

    /** Verifica se posi\u00e7\u00e3o de encaixe do componente \u00e9 v\u00e1lida
      * (se os quatro terminais ficam em n\u00f3s diferentes do circuito). Esse m\u00e9todo
      * est\u00e1 sobrescrevendo {@link CircuitComponent#isValidDropPosition(Point, CircuitBoard)}.
      * @param p localiza\u00e7\u00e3o de onde o componente est\u00e1 para ser
      * encaixado.
      * @param b painel de desenho do circuito.
      * @return <code>true</code> se encaixe \u00e9 v\u00e1lido, <code>false</code> em
      * outro caso.
      */
    public boolean isValidDropPosition(Point p, CircuitBoard b)
    {
        // All four terminals must lie on distinct circuit nodes. Each new terminal is compared
        // with every earlier one, six comparisons in all.
        int gridNode0val=b.toRealCircuitNode(p);

        int x = p.x + (b.getXSnapDistance() * this.contactPoint1.x);
        int y = p.y + (b.getYSnapDistance() * this.contactPoint1.y);

        Point cp = new Point(x,y);

        int gridNode1val=b.toRealCircuitNode(cp);

        if (gridNode0val==gridNode1val) return false;

        x = p.x + (b.getXSnapDistance() * contactPoint2.x);
        y = p.y + (b.getYSnapDistance() * contactPoint2.y);

        cp = new Point(x,y);

        int gridNode2val=b.toRealCircuitNode(cp);

        if ((gridNode0val==gridNode2val)||(gridNode1val==gridNode2val)) return false;

        x = p.x + (b.getXSnapDistance() * contactPoint3.x);
        y = p.y + (b.getYSnapDistance() * contactPoint3.y);

        cp = new Point(x,y);

        int gridNode3val=b.toRealCircuitNode(cp);

        if ((gridNode0val==gridNode3val)||(gridNode1val==gridNode3val)||(gridNode2val==gridNode3val)) return false;

        return true;
    }

     /** Verifica se posi\u00e7\u00e3o para ser movido o componente \u00e9 v\u00e1lida
      * (se h\u00e1 algum outro componente Ocupando a \u00e1rea a ser
      * ocupada).
      * @param addPosition localiza\u00e7\u00e3o de onde o componente est\u00e1 para ser
      * adicionado.
      * @return <code>true</code> se posi\u00e7\u00e3o \u00e9 v\u00e1lida (se n\u00e3o h\u00e1 outro
      * componente ocupando a \u00e1rea a ser ocupada), <code>false</code> em
      * outro caso (se h\u00e1 um outro componente ocupando a \u00e1rea
      * a ser ocupada).
      */
    public boolean isValidAddPosition(Point addPosition)
    {
        // A drop with x or y exactly 0 is rejected before any grid lookup.
        if((addPosition.x==0)||(addPosition.y==0)) return false;

        Point initialPinPos = board.getPinPos(addPosition);

        Point limitPinPos = new Point(initialPinPos.x+contactPoint3.x, initialPinPos.y+contactPoint3.y);

        // Checks the whole 4x4 block of pin cells, 0..3 inclusive on both axes: 16 cells, not only
        // the corners.
        for(int i=initialPinPos.y; i<=limitPinPos.y; i++)
        for(int j=initialPinPos.x; j<=limitPinPos.x; j++)
            if(board.ocupation[i][j]>0) {return false;}

        return isValidDropPosition(addPosition,board);
    }

     /** M\u00e9todo que retorna o ponto referencial para colocar este componente num caminho
      * v\u00e1lido de todos os outros componentes. Este ponto ser\u00e1 somado \u00e0 correta
      * posi\u00e7\u00e3o do componente sendo colocado.
      * @return point ponto referencial para fazer o pontoDestino seja alinhado a posi\u00e7\u00e3o
      * de maneira v\u00e1lida em rela\u00e7\u00e3o a todos os outros componentes.
      */
    public Point getCorrectSnapPoint()
    {
        return new Point(this.snapPointXDistance,this.snapPointYDistance);
    }

    /** M\u00e9todo que define o valor de um potenci\u00f3metro.
      * @param value valor do potenci\u00f3metro.
     */
    public void setValue(int value)
    {
        // This overloads rather than overrides setValue(double); a double argument reaches the
        // base method and leaves the spinner unchanged. A changed spinner value fires the
        // listener, which writes the same value to the circuit a second time.
        super.setValue(value);
        valueSpinner.setValue (new Double(value));
    }


     /** M\u00e9todo que retorna o ponto que deve ser marcado como ocupado no painel.
      * Esse m\u00e9todo est\u00e1 sobrescrevendo {@link CircuitComponent#setOcupation(Point)}.
      * Este m\u00e9todo deve ser aplicado \u00e0 \u00e1rea correspondente ao componente.
      *
      * @param initialPoint ponto inicial onde a marca\u00e7\u00e3o deve iniciar.
      */
    public void setOcupation(Point initialPoint)
    {
        // Marks all 16 cells, matching the block checked in isValidAddPosition. removeOcupation
        // clears from lastValidPos, so both must start at the same point.
        Point initialPinPos = board.getPinPos(initialPoint);

        Point limitPinPos = new Point(initialPinPos.x+contactPoint3.x, initialPinPos.y+contactPoint3.y);

        for(int i=initialPinPos.y; i<=limitPinPos.y; i++)
            for(int j=initialPinPos.x; j<=limitPinPos.x; j++)
                board.ocupation[i][j]=1;
    }

    /** M\u00e9todo que retorna o ponto que deve ser desocupado no painel.
      * Esse m\u00e9todo est\u00e1 sobrescrevendo {@link CircuitComponent#removeOcupation()}.
      * Este m\u00e9todo deve ser aplicado \u00e0 \u00e1rea correspondente ao componente.
      */
    public void removeOcupation()
    {
        Point initialPinPos = board.getPinPos(lastValidPos);

        Point limitPinPos = new Point(initialPinPos.x+contactPoint3.x, initialPinPos.y+contactPoint3.y);

        for(int i=initialPinPos.y; i<=limitPinPos.y; i++)
            for(int j=initialPinPos.x; j<=limitPinPos.x; j++)
                board.ocupation[i][j]=0;
    }

    /** M\u00e9todo que adiciona o componente ao circuito.
      * @param circuit circuito no qual o reostato deve ser adicionado.
      */
    public void addToCircuit(Circuit circuit)
    {
        // translate accumulates on p. For a 110x110 panel at (x,y): A=(x,y), C=(x+110,y),
        // D=(x+110,y+110), B=(x,y+110). The nodes go to the circuit in the order A, B, C, D.
        Point p = getLocation();
        int nodeA = board.toRealCircuitNode(p);

        p.translate(getWidth(), 0);
        int nodeC = board.toRealCircuitNode(p);

        p.translate(0, getHeight());
        int nodeD = board.toRealCircuitNode(p);

        p.translate(-getWidth(), 0);
        int nodeB = board.toRealCircuitNode(p);

        componentId = circuit.addComponent(fenvovan.analysis.CircuitComponent.RHEOSTAT, nodeA, nodeB, nodeC, nodeD);
        updateInCircuit(circuit);
    }

    /** M\u00e9todo que move o componente no circuito.
      * @param circuit circuito no qual o componente deve ser movido.
      */
    public void moveInCircuit(Circuit circuit)
    {
        // Same corner walk and argument order as addToCircuit.
        Point p = getLocation();
        int nodeA = board.toRealCircuitNode(p);

        p.translate(getWidth(), 0);
        int nodeC = board.toRealCircuitNode(p);

        p.translate(0, getHeight());
        int nodeD = board.toRealCircuitNode(p);

        p.translate(-getWidth(), 0);
        int nodeB = board.toRealCircuitNode(p);

        circuit.moveComponent(componentId, nodeA, nodeB, nodeC, nodeD);
        circuit.circuitChanged();
    }

    /** M\u00e9todo que remove o componente do circuito.
      * @param circuit circuito no qual o reostato deve ser removido.
      */
    public void removeFromCircuit(Circuit circuit)
    {
         super.removeFromCircuit(circuit);
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        valueSpinner = new JSpinner();
        setLayout(null);
        valueSpinner.setFont(new Font("Arial", 0, 10));
        valueSpinner.setToolTipText("Valor do Potenci\u00f3metro (Ohms) [1..999]");
        valueSpinner.setDoubleBuffered(true);
        // Every spinner change writes the value to the circuit but does not call circuitChanged.
        valueSpinner.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent evt)
            {
                valueSpinnerStateChanged(evt);
            }
        });

        add(valueSpinner);
        valueSpinner.setBounds(187, 141, 24, 16);

    }//GEN-END:initComponents

    private void valueSpinnerStateChanged(ChangeEvent evt)
    {
        // The model holds Doubles because its bounds and step are Doubles. Calling super.setValue
        // skips this class's setValue(int), so the spinner is not set again from here.
        super.setValue((Double)valueSpinner.getValue());
    }

    @Override
    public void setEnabled(boolean isenabled)
    {
       super.setEnabled(isenabled);
       // Only direct children are switched, which includes the spinner.
       for (Component comp : this.getComponents())
       {
           comp.setEnabled(isenabled);
       }
    }

}
