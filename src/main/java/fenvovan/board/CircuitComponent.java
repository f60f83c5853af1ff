package fenvovan.board;

import fenvovan.analysis.Circuit;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedInputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/** Classe principal de componentes do desenho do circuito (an\u00e1lise visual).
  * Esta classe define algumas propriedades b\u00e1sicas de componentes do
  * circuito (como resist\u00eancia, corrente e tens\u00e3o) e alguns m\u00e9todos
  * que poder\u00e3o ser implementados por subclasses. Aqui tamb\u00e9m definida
  * uma interface de comunica\u00e7\u00e3o entre n\u00f3s do desenho do circuito
  * e n\u00f3s da an\u00e1lise do circuito ({@link CircuitComponentInterface} e
  * {@link fenvovan.analysis.CircuitComponent}) para todos os componentes implem\u00e9ntados.
  *
  */
public class CircuitComponent extends JPanel implements CircuitComponentInterface
{

    /** Valor padr\u00e3o do componente. */
    public static final int componentInitialValue=100;

    /** Painel de desenho onde o componente reside. */
    protected CircuitBoard board;

    /** Dist\u00e2ncias X e Y do ponto de encaixe do componente. */
    protected int snapPointXDistance, snapPointYDistance;

    /** Dist\u00e9ncias X e Y que deve ser executada pra mostrar o valor. */
    protected int showValueXDistance, showValueYDistance;

    /** Controle de tamanho m\u00e1ximo de imagem para leitura de arquivos. */
    private int MAX_IMAGE_SIZE=32000;

    /** Largura e Altura do componente no desenho do circuito. */
    protected int componentWidth, componentHeight;

    /** Posição onde o componente deve voltar, caso posição seja inv\u00e1lida. */
    protected Point lastValidPos;

    /** Se componente se encontra em posição correta. */
    protected boolean atValidPos=false;

    /** Imagem do componente. */
    protected Image componentImage=null;

    /** Imagem do componente em posi\u00e7\u00e3o inv\u00e1lida. */
    protected Image componentForbiddenImage=null;

    /** Cursor do componente. */
    protected Cursor componentCursor;

    /** Valor do componente solicitado. */
    protected double componentValue;

    /** JLabel que auxiliará na apresentação do valor do componente. */
    protected JLabel valueLabel;

    /** ID do componente no circuito (ver {@link fenvovan.analysis.CircuitComponent}). */
    protected long componentId;

    /** Menor e Maior valor possível de ser inserido. */
    public int maxValue,minValue;

    /** Menu do componente. */
    private JPopupMenu componentMenu;

    /** Bot\u00e3o do menu do componente. */
    private JMenuItem removeComponent, showComponentValue, changeComponentValue;

    /** Cria nova instância de CircuitComponent - método construtor. */
    public CircuitComponent(CircuitBoard board)
    {
        // initComponents runs first so the popup menu and its items exist before anything else;
        // subclasses rely on removeChangeValueMenu and addShowValueButton finding componentMenu
        // already built.
        initComponents();
        setPreferredSize(new Dimension(componentInitialValue,componentInitialValue));
        setMinimumSize(new Dimension(componentInitialValue,componentInitialValue));
        setMaximumSize(new Dimension(componentInitialValue,componentInitialValue));
        setSize(componentInitialValue,componentInitialValue);
        // Starts at componentInitialValue (100); the named constructor starts at 0 instead.
        componentValue=componentInitialValue;
        componentCursor = new Cursor(Cursor.HAND_CURSOR);
        this.board = board;
        // -1 until a subclass's addToCircuit stores the id returned by the circuit;
        // removeFromCircuit and updateInCircuit pass this id as is.
        componentId = -1;
        minValue=0;
        // With both bounds at 0, showChangeValue accepts only the value 0 until a subclass widens
        // the range.
        maxValue=0;
        valueLabel = new JLabel();
    }

    /** Cria nova instância de CircuitComponent - método construtor.
      * @param board painel de desenho onde ele reside.
      */
    public CircuitComponent(CircuitBoard board, String name)
    {
        // Unlike the one-argument constructor, this leaves valueLabel null and the value at 0, and
        // minValue and maxValue keep their default 0; the name argument is not stored.
        initComponents();
        setPreferredSize(new Dimension(componentInitialValue,componentInitialValue));
        setMinimumSize(new Dimension(componentInitialValue,componentInitialValue));
        setMaximumSize(new Dimension(componentInitialValue,componentInitialValue));
        setSize(componentInitialValue,componentInitialValue);
        componentValue=0;
        componentCursor = new Cursor(Cursor.HAND_CURSOR);
        this.board = board;
        componentId = -1;
    }

    /** M\u00e9todo que retorna o {@link java.awt.Dimension} (tamanho real) do componente. */
    public Dimension getDimensions()
    {
        // Reports the current Swing size, which can differ from componentWidth and
        // componentHeight.
        return new Dimension(this.getWidth(),this.getHeight());
    }

    /** M\u00e9todo que retorna o ponto referencial para colocar este componente num caminho
      * v\u00e1lido de todos os outros componentes. Este ponto ser\u00e1 somado \u00e0 correta
      * posi\u00e7\u00e3o do componente sendo colocado.
      * @return point ponto referencial para fazer o pontoDestino seja alinhado a posi\u00e7\u00e3o
      * de maneira v\u00e1lida em rela\u00e7\u00e3o a todos os outros componentes.
      */
    public Point getCorrectSnapPoint()
    {
        // Zero offset: the base component snaps exactly at the drop point.
        return new Point(0,0);
    }


    /** M\u00e9todo que define a \u00edltima posi\u00e7\u00e3o v\u00e1lida.
      * @param pos \u00edltima posi\u00e7\u00e3o do componente.
      */
    public void setLastValidPos(Point pos)
    {
        lastValidPos=pos;
    }

    /** Verifica se posi\u00e7\u00e3o de encaixe do componente \u00e9 v\u00e1lida
      * (se h\u00e1 algum outro componente Ocupando a \u00e1rea a ser
      * ocupada). Por padr\u00e3o, supomos que a posi\u00e7\u00e3o \u00e9 sempre v\u00e1lida.
      * @param dropPosition localiza\u00e7\u00e3o de onde o componente est\u00e1 para ser
      * encaixado.
      * @param board painel de desenho do circuito.
      * @return <code>true</code> se encaixe \u00e9 v\u00e1lido (se n\u00e3o h\u00e1 outro
      * componente ocupando a \u00e1rea a ser ocupada), <code>false</code> em
      * outro caso (se h\u00e1 um outro componente ocupando a \u00e1rea
      * a ser ocupada).
      */
     public boolean isValidDropPosition(Point dropPosition, CircuitBoard board)
     {
        // Base rule accepts every drop; subclasses with terminals replace it.
        return true;
     }

    /** Verifica se posi\u00e7\u00e3o para ser movido o componente \u00e9 v\u00e1lida
      * (se h\u00e1 algum outro componente Ocupando a \u00e1rea a ser
      * ocupada). Por padr\u00e3o, supomos que a posi\u00e7\u00e3o \u00e9 sempre v\u00e1lida.
      * @param addPosition localiza\u00e7\u00e3o de onde o componente est\u00e1 para ser
      * adicionado.
      * @return <code>true</code> se posi\u00e7\u00e3o \u00e9 v\u00e1lida (se n\u00e3o h\u00e1 outro
      * componente ocupando a \u00e1rea a ser ocupada), <code>false</code> em
      * outro caso (se h\u00e1 um outro componente ocupando a \u00e1rea
      * a ser ocupada).
      */
    public boolean isValidAddPosition(Point addPosition)
    {
        return true;
    }

    /** Define se o componente se encontra em uma posi\u00e7\u00e3o v\u00e1lida.
      * @param status <code>true</code> se posi\u00e7\u00e3o for v\u00e1lida,
      * <code>false</code> se n\u00e3o for.
      */
    public void setValidPos(boolean status)
    {
        atValidPos=status;
    }

    /** M\u00e9todo que adiciona o componente ao circuito. N\u00e3o implementado.
      * @param circuit circuito no qual o componente deve ser adicionado.
      */
    public void addToCircuit(Circuit circuit)
    {

    }

    /** M\u00e9todo que remove o componente do circuito.
      * @param circuit circuito de onde o componente deve ser removido.
      */
    public void removeFromCircuit(Circuit circuit)
    {
        // The circuit is told to recompute only after the component is gone from it.
        circuit.removeComponent(componentId);
        circuit.circuitChanged();
    }

    /** M\u00e9todo que move o componente no circuito. N\u00e3o implementado.
      * @param circuit circuito no qual o componente deve ser movido.
      */
    public void moveInCircuit(Circuit circuit)
    {

    }

    /** M\u00e9todo que atualiza os dados do circuito.
      * @param circuit circuito no qual o componente deve ser atualizado.
      */
    public void updateInCircuit(Circuit circuit)
    {
        // Value first, then the change notice, so the recompute sees the new value.
        circuit.changeComponentValue(componentId,componentValue);
        circuit.circuitChanged();
    }

    /** M\u00e9todo que retorna o ponto que deve ser marcado como ocupado no painel.
      * N\u00e3o Implementado.
      * @param initialPoint ponto inicial onde a marca\u00e7\u00e3o deve iniciar.
      */
    public void setOcupation(Point initialPoint)
    {

    }

    /** M\u00e9todo que retorna o ponto que deve ser desocupado no painel.
      * N\u00e3o Implementado.
      */
    public void removeOcupation()
    {

    }


    /** Faz a leitura de imagem (*.gif) e retorna o objeto {@link java.awt.Image} do
      * arquivo de imagem correspondente.
      * @param imagePath caminho para o arquivo de imagem a ser carregado.
      * @return <i>Image</i> objeto referente ao arquivo de imagem (*gif).
      */
    protected Image loadImage(String imagePath)
    {
	    // Paths starting with "/" are resolved from the classpath root. The buffer holds at most
	    // MAX_IMAGE_SIZE (32000) bytes. On a read error or a read of zero bytes this prints to
	    // standard error and returns null; paintComponent then draws nothing.
	    int count = 0;
	    BufferedInputStream imgStream = new BufferedInputStream(this.getClass().getResourceAsStream(imagePath));
	    if (imgStream != null)
	    {
	    byte buf[] = new byte[MAX_IMAGE_SIZE];
	    try
        {
		    count = imgStream.read(buf);
		    imgStream.close();
	    }catch (java.io.IOException ioe)
        {
		System.err.println("Couldn't read stream from file: " + imagePath);
		ioe.printStackTrace();
        return null;
        }
	    if (count <= 0)
        {
		System.err.println("Empty file: " + imagePath);
        return null;
        }
	    // ImageIcon waits for the image to load, so the returned Image is ready to draw.
	    return new ImageIcon(Toolkit.getDefaultToolkit().createImage(buf)).getImage();
        }
        System.err.println("Couldn't find file: " + imagePath);
        return null;
    }

    /** M\u00e9todo que retorna imagem do componente.
      * @return Image imagem (objeto Image) do componente.
      */
    public Image getComponentImage()
    {
        return componentImage;
    }

    /** M\u00e9todo que retorna imagem do componente que est\u00e1 sendo arrastado, quando este est\u00e1
      * em uma \u00e1rea onde a inser\u00e7\u00e3o de um componente n\u00e3o \u00e9 v\u00e1lida.
      * @return Image imagem (objeto Image) do componente.
      */
    public Image getComponentForbiddenImage()
    {
        return componentForbiddenImage;
    }

    /** M\u00e9todo que retorna largura do componente no desenho do circuito.
      * @return int largura do componente.
      */
    public int getCircuitComponentWidth()
    {
        return componentWidth;
    }

    /** M\u00e9todo que retorna altura do componente no desenho do circuito.
      * @return int altura do componente.
      */
    public int getCircuitComponentHeight()
    {
        return componentHeight;
    }

    /** M\u00e9todo que retorna o cursor do componente.
      * @return {@link java.awt.Cursor} referente ao cursor do componente.
      */
    public Cursor getComponentCursor()
    {
        return componentCursor;
    }

    /** Retorna o menu do componente.
      * @return <i>JPopupMenu</i> com o menu do componente.
      */
    public JPopupMenu getComponentMenu()
    {
        return componentMenu;
    }

    /** Retorna o bot\u00e3o do menu do que remove o componente.
      * @return <i>JMenuItem</i> com o bot\u00e3o do componente.
      */
    public JMenuItem getRemoveComponent()
    {
        return removeComponent;
    }

    /** Retorna o bot\u00e3o do menu do que modifica o valor do componente.
      * @return <i>JMenuItem</i> com o bot\u00e3o do componente.
      */
    public JMenuItem getChangeComponentValue()
    {
        return changeComponentValue;
    }

    /** Retorna o ID do componente.
      * @return <i>long</i> ID do componente no desenho do circuito.
      */
    public long getComponentId()
    {
        return componentId;
    }

    /** Retorna o valor do componente.
      * @return <i>double</i> valor do componente.
      */
    public double getValue()
    {
        return componentValue;
    }

    /** Define o valor corrente do componente.
      * @param value valor do componente.
      */
    public void setValue(double value)
    {
        // Writes the value straight into the board's circuit but does not call circuitChanged,
        // unlike updateInCircuit.
        componentValue=value;
        board.vCircuit.getCircuit().changeComponentValue(componentId, value);
    }


    /** Redesenha o componente.
      * @param g contexto gr\u00e1fico usado no desenho.
      */
    public void paintComponent(Graphics g)
    {
        // Parent painting runs first to clear the background. atValidPos starts false, so a new
        // component shows its forbidden image until setValidPos(true).
        super.paintComponent(g);
        if (componentImage!=null)
        {
            if (atValidPos)
                g.drawImage(componentImage, 0, 0 ,this);
            else
                g.drawImage(componentForbiddenImage, 0, 0 ,this);
        }


    }

    /** M\u00e9todo que mostra o valor do componente graficamente no
      * desenho do circuito. N\u00e3o Implementado.
      */
    public void showValue()
    {

    }

    /** M\u00e9todo que altera o valor do componente.
      */
    public void showChangeValue()
    {
        // Defini\u00e7\u00e3o do t\u00edtulo da caixa de di\u00e1logo
        String title = "Modificador do Valor do Componente";
        // Defini\u00e7\u00e3o da messagem a ser exibida
        String msg = "Insira o novo valor para o componente (\u03a9/ohm)";
        // Defini\u00e7\u00e3o do valor padr\u00e3o
        Object initialValue = Double.toString(componentValue);
        // Cria\u00e7\u00e3o da caixa de di\u00e1logo e recebimento do novo valor
        String typedText = (String)JOptionPane.showInputDialog( null,
                                                                 msg,
                                                                title,
                                                                JOptionPane.QUESTION_MESSAGE,
                                                                null,
                                                                null,
                                                                initialValue);
        // Se o usu\u00e1rio cancelar a opera\u00e7\u00e3o (typedText == null), sair do m\u00e9todo
        if (typedText == null)
            return;
        // Definindo a variavel de verifica\u00e7\u00e3o de dados
        boolean validInput=false;
        // Definindo o novo valor
        Double newValue=null;
        // The range check is inclusive and a "NaN" entry fails both comparisons. A parse failure
        // and an out-of-range value both reach the error dialog, after which the method calls
        // itself again. Each rejected entry adds one stack frame until the user enters a valid
        // value or cancels.
        try
        {
            // Tentando converter o valor recebido para valor num\u00e9rico
            newValue = new Double(typedText);
            // Verificando se valor est\u00e1 dentro da faixa permitida
            if((newValue>=minValue)&&(newValue<=maxValue))
                validInput=true;
        } catch(NumberFormatException exp)  {}
        // Se o valor passou na valida\u00e7\u00e3o, ocorre a atualiza\u00e7\u00e3o do valor do componente
        if (validInput)
            setValue(newValue.doubleValue());
        else // Se o valor n\u00e3o passou na valida\u00e7\u00e3o, ocorre a repeti\u00e7\u00e3o do processo
        {
            // Apresenta\u00e7\u00e3o da causa do erro
            JOptionPane.showMessageDialog(null, "\""+typedText+"\" n\u00e3o \u00e9 um valor v\u00e1lido para o componente.\n", "Tente Novamente!", JOptionPane.ERROR_MESSAGE);
            // Chamando novamente o m\u00e9todo
            showChangeValue();
        }
    }

    /** Remover o bot\u00e3o para alterar o valor do componente do menu de
      * formata\u00e7\u00e3o do componente.
      */
    protected void removeChangeValueMenu()
    {
        // Requires the menu built in initComponents. After this call, getChangeComponentValue
        // still returns the item, but it is no longer in the menu.
        componentMenu.remove(changeComponentValue);
    }

    /** Adiciona o bot\u00e3o para mostrar o valor do componente do menu de
      * formata\u00e7\u00e3o do componente.
      */
    protected void addShowValueButton()
    {
        // Each call creates and appends a new item, so calling it twice shows two entries.
        showComponentValue = new JMenuItem();
        showComponentValue.setText("Mostrar Valor do Component");
        showComponentValue.setToolTipText("Mostra o Valor do Componente");
        showComponentValue.addActionListener(new java.awt.event.ActionListener()
        {
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
            showComponentValueActionPerformed(evt);
        }
        });
        componentMenu.add(showComponentValue);
    }

    /** M\u00e9todo que controla o evento de mostrar o valor do componente na tela. */
    private void showComponentValueActionPerformed(java.awt.event.ActionEvent evt)
    {
        showValue();
    }

    /** M\u00e9todo que cria o menu do componente e registra os seus eventos. */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Private, so a subclass method with the same name does not override it; this one always
        // runs from the base constructor.
        componentMenu = new JPopupMenu();
        removeComponent = new JMenuItem();
        changeComponentValue = new JMenuItem();

        removeComponent.setText("Remover o Componente");
        removeComponent.setToolTipText("Remove o Componente Seleccionado");
        removeComponent.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                removeComponentActionPerformed(evt);
            }
        });

        componentMenu.add(removeComponent);

        changeComponentValue.setText("Modificar Valor do Componente");
        changeComponentValue.setToolTipText("Modifica o Valor do Componente");
        changeComponentValue.addActionListener(new java.awt.event.ActionListener()
        {
        public void actionPerformed(java.awt.event.ActionEvent evt)
        {
            changeComponentValueActionPerformed(evt);
        }
        });
        componentMenu.add(changeComponentValue);
        // With a null layout, child components appear only where their bounds are set explicitly.
        setLayout(null);

        // Light gray border, 2 pixels wide.
        setBorder(BorderFactory.createLineBorder(new Color(204,204,204),2));

    }//GEN-END:initComponents

    /** M\u00e9todo que controla o evento alterar o valor do componente. */
    private void changeComponentValueActionPerformed(java.awt.event.ActionEvent evt)
    {
        showChangeValue();
    }

    /** M\u00e9todo que controla o evento de remover o componente da tela. */
    private void removeComponentActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Order matters. Occupied cells are cleared first using lastValidPos, then the entry
        // leaves the circuit by componentId, then the panel leaves the board. revalidate and
        // repaint make the board redraw without it.
        removeOcupation();
        removeFromCircuit(board.vCircuit.getCircuit());
        board.remove(this);
        board.revalidate();
        board.repaint();
    }

}
