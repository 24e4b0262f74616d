/*
 * Checks that ThrowableSuppressor.addSuppressed attaches the second exception to the first one, as
 * the only entry in its suppressed list.
 */
package app.exceptions;

import static org.junit.Assert.*;

import org.junit.Test;

public class ThrowableSuppressorTest {
    @Test
    public void theExceptionJoinsTheCausesSuppressedList() {
        Exception cause = new Exception("cause");
        Exception other = new IllegalStateException("other");
        new ThrowableSuppressor().addSuppressed(cause, other);
        assertArrayEquals(new Throwable[]{other}, cause.getSuppressed());
    }
}
