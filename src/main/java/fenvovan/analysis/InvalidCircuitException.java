package fenvovan.analysis;

/**
 * Exception for problems that can occur in doubious circuits.
 *
 */
public class InvalidCircuitException extends Exception {
	/** Error messages */	
	public static final String E_NO_VCC = "As fontes de tensão não se encontram bem ligadas.";
	/**
	 * These are user-facing Portuguese messages. Callers pass them in as the exception message.
	 */
	public static final String E_NO_VCC_ON = "Nenhuma fonte de tensão tem valores capazes de gerar corrente.";
	public static final String E_VCCPLUS_VCCMINUS = "Os terminais da fonte de tensão não podem estar ligados directamente entre si.";
	public static final String E_SEVERAL_CIRCUITS = "Existem vários circuitos activos neste momento, o programa só pode analisar um.";
	public static final String E_FLOATING_CIRCUIT = "O percurso da corrente no circuito está a ser interrompido por um fio solto.";
	/**
	 * EALL is the generic message, used when no more specific constant applies.
	 */
	public static final String EALL = "O circuito está inválido.";
	
	/**
     * Constructor.
     */
    public InvalidCircuitException() {
        super();
    }

    /**
     * Constructor with string message.
     */
    public InvalidCircuitException(String message) {
        super(message);
    }

    /**
     * Constructor with throwable cause.
     */
    public InvalidCircuitException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructor with throwable cause and string message.
     */
    public InvalidCircuitException(String message, Throwable cause) {
        super(message, cause);
    }
}
