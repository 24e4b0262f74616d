package app.exceptions;

import g7.h_2;

public class ThrowableSuppressor extends a7.a_2 {

    @Override
    public void a(Throwable cause, Throwable exception) {
        h_2.e(cause, "cause");
        h_2.e(exception, "exception");
        // addSuppressed throws IllegalArgumentException when both arguments are the same object.
        cause.addSuppressed(exception);
    }
}
