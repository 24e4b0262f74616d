/*
 * Checked application exception built from either a message or a wrapped cause.
 */
package app.error;

public class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
