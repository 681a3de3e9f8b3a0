/*
 * Static helpers for rethrowing throwables and checking for null. The static block sets ZERO and
 * builds one NoMoreElementsException, which it discards.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public final class Preconditions {
    public static final int ZERO;

    static {
        ZERO = 0;

        new Preconditions.NoMoreElementsException();
    }

    /**
     * An Error is thrown right here; a RuntimeException is returned unchanged, and any other
     * throwable comes back wrapped for the caller to throw.
     */
    public static RuntimeException wrapException(Throwable throwable) {
        if (throwable instanceof Error) {
            throw ((Error) throwable);
        } else if (throwable instanceof RuntimeException) {
            return (RuntimeException) throwable;
        } else {
            return new RuntimeException(throwable);
        }
    }


    /**
     * Returns its argument so the check can be used inline; on null, a fixed sentence is appended
     * to the message.
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(Intrinsics.stringPlus(message, " Null values are generally not allowed in 3.x operators and sources."));
        }
        return object;
    }



    public static final class NoMoreElementsException extends Throwable {
        public NoMoreElementsException() {
            super("No further exceptions");
        }

        /**
         * Returning this skips the stack capture, so these exceptions are cheap to build and carry
         * no trace.
         */
        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }
}
