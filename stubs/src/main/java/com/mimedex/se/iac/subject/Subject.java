/*
 * Stand-in for the sign-in's subject: the credentials of a signed-in user or of the system.
 */
package com.mimedex.se.iac.subject;

import java.security.PrivilegedAction;
import java.util.Set;

public class Subject {

    private final Set<Object> publicCredentials;

    public Subject(final Set<Object> publicCredentials) {
        this.publicCredentials = publicCredentials;
    }

    /**
     * The subject's credential of the given type, or null if it has none.
     */
    public <T> T getPublicCredentials(final Class<T> type) {
        for (final Object credential : publicCredentials) {
            if (type.isInstance(credential)) {
                return type.cast(credential);
            }
        }
        return null;
    }

    /**
     * Runs the action as this subject. Everything runs in one process here, so the action simply
     * runs on the calling thread, where the signed-in user stays the current user.
     */
    public <T> T doAs(final PrivilegedAction<T> action) {
        return action.run();
    }
}
