package fenvovan.board;

import fenvovan.analysis.Circuit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/** Classe de resistores do desenho do circuito (an\u00e1lise visual). Esta classe herda de
  * {@link CircuitComponent} a maioria de seus atributos e implementa protocolo de comunica\u00e7\u00e3o
  * com a classe de n\u00f3s da an\u00e1lise do circuito ({@link fenvovan.analysis.CircuitComponent}).
  */
public class CircuitResistor extends CircuitComponent
{
    /** Ponto de contato com outros componentes. */
    private Point contactPoint;
    /** Se resistor é horizontal ou vertical. */
    private boolean isHorizontal;
    /** Tipo de componente no circuito. */
    private int componentType;

    /** Cria nova inst\u00e2ncia de CircuitResistor com valor de resist\u00eancia padr\u00e3o de 100 ohms (m\u00e9todo construtor).
      * @param board painel de desenho onde o resistor reside.
      * @param name nome do componente.
      * @param isHorizontal define se resistor \u00e9 horizontal ou vertical.
      */
    public CircuitResistor(CircuitBoard board, String name, boolean isHorizontal)
    { this(board,name,isHorizontal,100); }

    /** Cria nova inst\u00e2ncia de CircuitResistor (m\u00e9todo construtor).
      * @param board painel de desenho onde o resistor reside.
      * @param name nome do componente.
      * @param isHorizontal define se resistor \u00e9 horizontal ou vertical.
      * @param value valor do componente.
      */
    public CircuitResistor(CircuitBoard board, String name, boolean isHorizontal, double value)
    { this(board,name,isHorizontal,value,fenvovan.analysis.CircuitComponent.RESISTOR); }

    /** Cria nova inst\u00e2ncia de CircuitResistor (m\u00e9todo construtor).
      * @param board painel de desenho onde o resistor reside.
      * @param name nome do componente.
      * @param isHorizontal define se resistor \u00e9 horizontal ou vertical.
      * @param value valor do componente.
      * @param componentType tipo do componente.
      */
    public CircuitResistor(CircuitBoard board, String name, boolean isHorizontal, double value, int componentType)
    {
        // Uses the named constructor, so value, sizes, cursor and images set below replace the
        // base defaults.
        super(board,name);

        // Definindo a variavel local
        this.isHorizontal = isHorizontal;

        // Definindo o tipo do componente
        this.componentType = componentType;

        // Definindo snapPoint
        snapPointXDistance=10;
        snapPointYDistance=10;

        // Definindo o valor inicial do componente
        componentValue=value;

        // Definindo os valores m\u00e1ximo e minimo poss\u00edvel
        maxValue=10000;
        // Inclusive range used by showChangeValue: 1 to 10000.
        minValue=1;

        // contactPoint is the second terminal's offset in pin-grid cells from the first: one cell
        // right when horizontal, one cell down when vertical.
        if(isHorizontal)
        {
            // Definindo Ponto de Conex\u00e3o
            contactPoint = new Point(1,0);
            componentWidth=50; componentHeight=20;
            // Carregando Imagens
            componentImage = loadImage("/images/components/resistor-horizontal.gif");
            componentForbiddenImage = loadImage("/images/components/resistor-horizontal-forbidden.gif");
            // Definindo a distancia para mostrar o valor do componente
            showValueXDistance = componentWidth-snapPointXDistance;
            // Horizontal label offsets: 50-10 = 40 and 20-10 = 10.
            showValueYDistance = componentHeight-snapPointYDistance;
        }else
        {
            // Definindo Ponto de Conex\u00e3o
            contactPoint = new Point(0,1);
            componentWidth=20; componentHeight=50;
            // Carregando Imagens
            componentImage = loadImage("/images/components/resistor-vertical.gif");
            componentForbiddenImage = loadImage("/images/components/resistor-vertical-forbidden.gif");
            // Definindo a distancia para mostrar o valor do componente
            showValueXDistance = componentWidth-snapPointXDistance;
            // Negative so that showValue, which subtracts it, moves the label down: 50-10 = 40
            // below the top edge.
            showValueYDistance = 0-(componentHeight-snapPointYDistance);
        }

        // Definindo Tamanhos
        setPreferredSize(new Dimension(componentWidth,componentHeight));
        setMinimumSize(new Dimension(componentWidth,componentHeight));
        setMaximumSize(new Dimension(componentWidth,componentHeight));

        // Defini\u00e7\u00e3o do cursor
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Hotspot at the image's top-left. Subclasses that swap images build the cursor again.
        componentCursor = toolkit.createCustomCursor(componentImage,new Point(0,0),"Resistor");

        // Iniciando a vers\u00e3o GUI
        initComponents();
    }


    /** Verifica se posi\u00e7\u00e3o de encaixe do componente \u00e9 v\u00e1lida
      * (se os dois terminais ficam em n\u00f3s diferentes do circuito). Esse m\u00e9todo
      * est\u00e1 sobrescrevendo {@link CircuitComponent#isValidDropPosition(Point, CircuitBoard)}.
      * @param p localiza\u00e7\u00e3o de onde o componente est\u00e1 para ser
      * encaixado.
      * @param b painel de desenho do circuito.
      * @return <code>true</code> se encaixe \u00e9 v\u00e1lido, <code>false</code> em
      * outro caso.
      */
    public boolean isValidDropPosition(Point p, CircuitBoard b)
    {
        // The two terminals are the drop point and the point one snap distance away along
        // contactPoint. The drop is valid only when they map to different circuit nodes, so a
        // resistor cannot be shorted onto a single node.
        int gridNode1=b.toRealCircuitNode(p);

        int x = p.x + (b.getXSnapDistance() * this.contactPoint.x);
        int y = p.y + (b.getYSnapDistance() * this.contactPoint.y);

        // Only the local reference changes; the caller's Point keeps its value.
        p = new Point(x,y);

        int gridNode2=b.toRealCircuitNode(p);

        if (gridNode1!=gridNode2) return true;

        return false;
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
        // The occupation grid is indexed [row=y][column=x], and any value above 0 counts as taken.
        // Both terminal cells must be free before the node check runs.
        Point pinPos = board.getPinPos(addPosition);

        // Verificando ponto de refer\u00eancia
        if(board.ocupation[pinPos.y][pinPos.x]>0) return false;

        pinPos.x+=contactPoint.x; pinPos.y+=contactPoint.y;

        // Verificando o outro ponto de refer\u00eancia
        if(board.ocupation[pinPos.y][pinPos.x]>0) return false;

        // Verifica se posi\u00e7\u00e3o de saida do componente \u00e9 v\u00e1lida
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
        // Offset (10,10) added to the drop position.
        return new Point(this.snapPointXDistance,this.snapPointYDistance);
    }

    /** M\u00e9todo que retorna o ponto que deve ser marcado como ocupado no painel.
      * @param initialPoint ponto inicial onde a marca\u00e7\u00e3o deve iniciar.
      */
    public void setOcupation(Point initialPoint)
    {
        // Obtendo a posi\u00e7\u00e3o do primeiro terminal
        Point pinPos = board.getPinPos(initialPoint);

        // removeOcupation clears the cells at lastValidPos. lastValidPos must therefore equal the
        // point passed here, or the marked cells stay occupied.
        board.ocupation[pinPos.y][pinPos.x]=1;

        // Somando com o vetor referencial com o outro terminal
        pinPos.x+=contactPoint.x; pinPos.y+=contactPoint.y;

        board.ocupation[pinPos.y][pinPos.x]=1;
    }

    /** M\u00e9todo que retorna o ponto que deve ser desocupado no painel.
      */
    public void removeOcupation()
    {
        // Obtendo a posi\u00e7\u00e3o do primeiro terminal
        Point pinPos = board.getPinPos(lastValidPos);

        board.ocupation[pinPos.y][pinPos.x]=0;

        // Somando com o vetor referencial com o outro terminal
        pinPos.x+=contactPoint.x; pinPos.y+=contactPoint.y;

        board.ocupation[pinPos.y][pinPos.x]=0;
    }

    /** M\u00e9todo que adiciona o componente ao circuito.
      * @param circuit circuito no qual o resistor deve ser adicionado.
      */
    public void addToCircuit(Circuit circuit)
    {
        // Terminals are taken at the top-left and bottom-right corners. For example, a horizontal
        // 50x20 resistor at (x,y) yields nodes at (x,y) and (x+50,y+20).
        Point p = getLocation();
        int node1 = board.toRealCircuitNode(p);

        p.translate(getWidth(), getHeight());
        int node2 = board.toRealCircuitNode(p);
        componentId = circuit.addComponent(componentType, node1, node2);
        // Runs after componentId is assigned, since it sends the value under that id.
        updateInCircuit(circuit);
    }

    /** M\u00e9todo que move o componente no circuito.
      * @param circuit circuito no qual o resistor deve ser movido.
      */
    public void moveInCircuit(Circuit circuit)
    {
        // Uses the same corners in the same order as addToCircuit, so node1 and node2 keep their
        // roles.
        Point p = getLocation();
        int node1 = board.toRealCircuitNode(p);

        p.translate(getWidth(), getHeight());
        int node2 = board.toRealCircuitNode(p);
        circuit.moveComponent(componentId, node1, node2);
        circuit.circuitChanged();
    }


    /** M\u00e9todo que remove o componente do circuito.
      * @param circuit circuito no qual o resistor deve ser removido.
      */
    public void removeFromCircuit(Circuit circuit)
    {
         super.removeFromCircuit(circuit);
    }

    /** M\u00e9todo que mostra o valor do componente graficamente no
      * desenho do circuito.
      */
    public void showValue()
    {
        // A new label is created and added at index 0, which Swing paints above the board's other
        // children.
        valueLabel = new JLabel();
        valueLabel.setBackground(new Color(255,255,255));
        valueLabel.setFont(new Font("Courier New", 0, 11));
        valueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        valueLabel.setVerticalAlignment(SwingConstants.CENTER);

        // Truncated to an integer: 99.7 shows as "99Ω".
        valueLabel.setText(Integer.toString((int) componentValue)+"\u03a9");
        valueLabel.setBorder(new LineBorder(new Color(0,0,0),2));
        valueLabel.setOpaque(true);
        // Nine pixels per character: "100Ω" is 4 characters, giving a 36x17 label.
        valueLabel.setSize(((valueLabel.getText()).length())*9,17);

        board.add(valueLabel,0);

        // Horizontal: (getX()+25, getY()-7), above the body. Vertical: (getX()+10, getY()+40),
        // beside its lower half.
        if(isHorizontal) valueLabel.setLocation(getX()+showValueXDistance-15,getY()-showValueYDistance+3);
        else valueLabel.setLocation(getX()+showValueXDistance,getY()-showValueYDistance);
        board.repaint();
    }

    /** M\u00e9todo que define o layout do componente. */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // A separate private method from the base one; it runs last and replaces the base null
        // layout.
        setLayout(new BorderLayout());
    }
}
