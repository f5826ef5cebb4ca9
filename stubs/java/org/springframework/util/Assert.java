// Stand-in for Spring's org.springframework.util.Assert (spring-core not on this Android class path): only the members this app calls.
package org.springframework.util;

/** Argument checks that throw IllegalArgumentException. */
public abstract class Assert {

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void notNull(Object object) {
        notNull(object, "[Assertion failed] - this argument is required; it must not be null");
    }
}
