package unnamed;

/**
 * <p>
 * Exception to handle the bin related error.<br>
 */
public class BinException extends Exception {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = -5919567862359926557L;

    /**
     * Constructor with no parameter.
     */
    public BinException() {
        super();
    }

    /**
     * Constructor with message and throwable instance.
     */
    public BinException(String message, Throwable cause) {
        // Keeps the underlying cause so callers can report the original failure together with the
        // message.
        super(message, cause);
    }

    /**
     * Constructor with message.
     */
    public BinException(String message) {
        super(message);
    }

    /**
     * Constructor with throwable instance.
     */
    public BinException(Throwable cause) {
        super(cause);
    }

}
