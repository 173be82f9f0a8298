package com.mimedex.se.bif.common.lookup.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A person in the HSA directory: the person's HSA id and name.
 */
public class HsaPerson implements IsSerializable {

    private String id;

    private String name;

    public HsaPerson() {
        // For serialization
    }

    /**
     * Both values are kept as given; either may be null.
     */
    public HsaPerson(final String id, final String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
