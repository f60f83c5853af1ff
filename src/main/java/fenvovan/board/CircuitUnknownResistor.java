package fenvovan.board;

import java.awt.Point;
import java.awt.Toolkit;

/** Classe de resistores do desenho do circuito (análise visual). Esta classe herda de
  * {@link CircuitResistor} a maioria de seus atributos e implementa protocolo de comunicação
  * com a classe de nós da análise do circuito ({@link fenvovan.analysis.CircuitComponent}).
  *
  */
public class CircuitUnknownResistor extends CircuitResistor
{
   /** Cria nova instância de CircuitUnknownResistor com valor de resistência aleatório
     * entre 50 e 150 ohms (método construtor).
     * @param board painel de desenho onde o resistor reside.
     * @param name nome do componente.
     * @param isHorizontal define se resistor é horizontal ou vertical.
     */
   public CircuitUnknownResistor(CircuitBoard board, String name, boolean isHorizontal)
   {
      // Math.random() is in [0,1), so the value falls in [50,150) ohms; the component is
      // registered as an unknown resistor.
      super(board,name,isHorizontal,Math.random()*100 + 50,fenvovan.analysis.CircuitComponent.UNKNOWNRESISTOR);
      if(isHorizontal)
      {
         // Carregando Imagem
         componentImage = loadImage("/images/components/unknownresistor-horizontal.gif");
         componentForbiddenImage = loadImage("/images/components/unknownresistor-horizontal-forbidden.gif");
      }else
      {
         // Carregando Imagem
         componentImage = loadImage("/images/components/unknownresistor-vertical.gif");
         componentForbiddenImage = loadImage("/images/components/unknownresistor-vertical-forbidden.gif");
      }
      // Definição do cursor
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      // Rebuilt because the parent constructor made the cursor from the plain resistor image.
      componentCursor = toolkit.createCustomCursor(componentImage,new Point(0,0),"UnknownResistor");

      // Without this item the random value cannot be changed through the dialog.
      removeChangeValueMenu();
   }

}
