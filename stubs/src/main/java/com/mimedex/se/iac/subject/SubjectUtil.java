/*
 * Stand-in for the SAML sign-in: the users who can be signed in come from a small data file on the
 * classpath (format described at its top). The current user is kept per thread (set by
 * SubjectFilter for each request, or by setCurrentUser in tests); when none is set, the first user
 * of the file is signed in.
 */
package com.mimedex.se.iac.subject;

import com.mimedex.se.iac.util.core.DataFile;
import com.mimedex.se.sambi.subject.SambiSubject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SubjectUtil {

    private final Map<String, SambiSubject> users = new LinkedHashMap<String, SambiSubject>();

    private final ThreadLocal<SambiSubject> currentUser = new ThreadLocal<SambiSubject>();

    private final Subject systemSubject = new Subject(Collections.emptySet());

    /**
     * @param dataFile the classpath resource holding the users
     */
    public SubjectUtil(final String dataFile) {
        for (final String[] fields : DataFile.read(dataFile)) {
            final Set<String> actions = fields[9].isEmpty() ? new HashSet<String>()
                    : new HashSet<String>(Arrays.asList(fields[9].split(",")));
            users.put(fields[0], new SambiSubject(fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7],
                    fields[8], actions));
        }
    }

    /**
     * The signed-in user: the current thread's user, or the first user of the list.
     */
    public Subject getSubject() {
        final SambiSubject user = currentUser.get();
        return new Subject(Collections.<Object>singleton(user != null ? user : users.values().iterator().next()));
    }

    /**
     * The subject the application acts as towards other services.
     */
    public Subject getSystemSubject() {
        return systemSubject;
    }

    /**
     * Makes the user with the given key the current thread's user; null clears it.
     */
    public void setCurrentUser(final String key) {
        if (key == null) {
            currentUser.remove();
            return;
        }
        final SambiSubject user = users.get(key);
        if (user == null) {
            throw new IllegalArgumentException("Unknown user " + key);
        }
        currentUser.set(user);
    }

    /**
     * The user with the given key, or null if there is none.
     */
    public SambiSubject getUser(final String key) {
        return users.get(key);
    }
}
