package fenvovan.board;

import fenvovan.analysis.Circuit;

import java.awt.Cursor;
import java.awt.Point;

import javax.swing.JPopupMenu;

/** Interface que define alguns m\u00e9todos de componentes do circuito. Define-se aqui uma
  * interface de comunica\u00e7\u00e3o entre n\u00f3s do desenho do circuito (an\u00e1lise visual)
  * e n\u00f3s da an\u00e1lise do circuito ({@link fenvovan.analysis.CircuitComponent}) para todos os
  * componentes implem\u00e9ntados.
  *
  */
public interface CircuitComponentInterface
{
    /** M\u00e9todo que retorna largura do componente no desenho do circuito.
      * @return int largura do componente.
      */
    public int getCircuitComponentWidth();

    /** M\u00e9todo que retorna altura do componente no desenho do circuito.
      * @return int altura do componente.
      */
    public int getCircuitComponentHeight();

    /** M\u00e9todo que retorna o ponto referencial para colocar este componente num caminho
      * v\u00e1lido de todos os outros componentes. Este ponto ser\u00e1 somado \u00e0 correta
      * posi\u00e7\u00e3o do componente sendo colocado.
      * @return point ponto referencial para fazer o pontoDestino seja alinhado a posi\u00e7\u00e3o
      * de maneira v\u00e1lida em rela\u00e7\u00e3o a todos os outros componentes.
      */
    public Point getCorrectSnapPoint();

    /** M\u00e9todo que retorna o cursor do componente.
      * @return {@link java.awt.Cursor} referente ao cursor do componente.
      */
    public Cursor getComponentCursor();

    /** Retorna o menu do componente.
      * @return <i>JPopupMenu</i> com o menu do componente.
      */
    public JPopupMenu getComponentMenu();

    /** Verifica se posi\u00e7\u00e3o de encaixe do componente \u00e9 v\u00e1lida
      * (se h\u00e1 algum outro componente Ocupando a \u00e1rea a ser
      * ocupada).
      * @param dropPosition localiza\u00e7\u00e3o de onde o componente est\u00e1 para ser
      * encaixado.
      * @param board painel de desenho do circuito.
      * @return <code>true</code> se encaixe \u00e9 v\u00e1lido (se n\u00e3o h\u00e1 outro
      * componente ocupando a \u00e1rea a ser ocupada), <code>false</code> em
      * outro caso (se h\u00e1 um outro componente ocupando a \u00e1rea
      * a ser ocupada).
      */
     public boolean isValidDropPosition(Point dropPosition, CircuitBoard board);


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
    public boolean isValidAddPosition(Point addPosition);

    /** M\u00e9todo que define a \u00edltima posi\u00e7\u00e3o v\u00e1lida.
      * @param lastValidPos \u00edltima posi\u00e7\u00e3o do componente.
      */
    public void setLastValidPos(Point lastValidPos);

    /** M\u00e9todo que retorna o ponto que deve ser marcado como ocupado no painel.
      * @param initialPoint ponto inicial onde a marca\u00e7\u00e3o deve iniciar.
      */
    public void setOcupation(Point initialPoint);

    /** M\u00e9todo que retorna o ponto que deve ser desocupado no painel.
      */
    public void removeOcupation();

    /** M\u00e9todo que adiciona o componente ao circuito.
      * @param circuit circuito no qual o componente deve ser adicionado.
      */
    public void addToCircuit(Circuit circuit);

    /** M\u00e9todo que remove o componente do circuito.
      * @param circuit circuito de onde o componente deve ser removido.
      */
    public void removeFromCircuit(Circuit circuit);

    /** M\u00e9todo que move o componente no circuito.
      * @param circuit circuito no qual o componente deve ser movido.
      */
    public void moveInCircuit(Circuit circuit);

    /** M\u00e9todo que atualiza os dados do circuito.
      * @param circuit circuito no qual o componente deve ser atualizado.
      */
    public void updateInCircuit(Circuit circuit);

    /** Define o valor corrente do componente.
      * @param value valor do componente.
      */
    public void setValue(double value);

}
