package com.mimedex.se.bif.common.residentinfo.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.II;

/**
 * Another personal identity (personal, coordination or reserve number) linked to a resident, and
 * whether it is the resident's primary identity.
 */
public class LinkedIdentity implements IsSerializable {

    /**
     * No constructor or setter sets these fields, so a locally built instance has a null identity
     * and primaryIdentity false.
     */
    private II referredPersonalIdentity;

    private boolean primaryIdentity;

    public LinkedIdentity() {
        // For serialization
    }

    public II getReferredPersonalIdentity() {
        return referredPersonalIdentity;
    }

    public boolean isPrimaryIdentity() {
        return primaryIdentity;
    }
}
