package fenvovan.board;

import fenvovan.analysis.Circuit;

import java.awt.Point;
import java.awt.Toolkit;

/** Classe de fios (emula) do desenho do circuito (análise visual). Esta classe herda de
  * {@link CircuitResistor} a maioria de seus atributos e implementa protocolo de comunicação
  * com a classe de nós da análise do circuito ({@link fenvovan.analysis.CircuitComponent}).
  *
  */
public class CircuitWire extends CircuitResistor
{
   /** Cria nova instância de fio (método construtor).
     * @param board painel de desenho onde o fio reside.
     * @param name nome do componente.
     * @param isHorizontal se o componente \u00e9 horizontal ou vertical.
     */
    public CircuitWire(CircuitBoard board, String name, boolean isHorizontal)
    {
        // Uses the parent's default resistor type only while constructing; addToCircuit registers
        // it as a wire with a value of 0.001 ohm.
        super(board,name,isHorizontal,0.001);
        if(isHorizontal)
        {
            // Carregando Imagem
            componentImage = loadImage("/images/components/wire-horizontal.gif");
            componentForbiddenImage = loadImage("/images/components/wire-horizontal-forbidden.gif");
        }else
        {
            // Carregando Imagem
            componentImage = loadImage("/images/components/wire-vertical.gif");
            componentForbiddenImage = loadImage("/images/components/wire-vertical-forbidden.gif");
        }
        // Definição do cursor
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Rebuilt because the parent made the cursor from the resistor image before the images
        // were swapped.
        componentCursor = toolkit.createCustomCursor(componentImage,new Point(0,0),"Wire");

        // A wire's value cannot be edited through the menu.
        removeChangeValueMenu();
    }

    /** Método que mostra o valor do componente graficamente no
      * desenho do circuito. Esse método foi sobrescrito para evitar que este componente mostre seu valor.
      *
      */
    public void showValue()
    {

    }

    /** Método que adiciona o componente ao circuito.
      * @param circuit circuito no qual o fio deve ser adicionado.
      */
    public void addToCircuit(Circuit circuit)
    {
        // Same top-left and bottom-right corner rule as CircuitResistor, but registered as a wire;
        // updateInCircuit then sends the 0.001 value.
        Point p = getLocation();
        int node1 = board.toRealCircuitNode(p);

        p.translate(getWidth(), getHeight());
        int node2 = board.toRealCircuitNode(p);
        componentId = circuit.addComponent(fenvovan.analysis.CircuitComponent.WIRE, node1, node2);
        updateInCircuit(circuit);
    }

}
