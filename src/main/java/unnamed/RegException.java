/*
 * Checked exception with the four usual constructors, each passing message and cause to Exception.
 */
package unnamed;

/**
 * An exception thrown by the register package.
 */
public class RegException extends Exception {

    private static final long serialVersionUID = -7744997804367436509L;

    /**
     * Leaves both message and cause null.
     */
    public RegException() {
        
    }

    public RegException(String message, Throwable cause) {
        super(message, cause);
        
    }

    public RegException(String message) {
        super(message);
    }

    public RegException(Throwable cause) {
        super(cause);
    }

}
