/*
 * Lists the four states a block can be in, each carrying a localized display label. fromValue maps
 * a label back to its constant. Implementing IsSerializable lets the enum travel over GWT RPC.
 */
package com.mimedex.se.bif.block.web.client.util;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;

public enum BlockStatus implements IsSerializable {

    ACTIVE(I18nConstants.INSTANCE.active()),
    REMOVED(I18nConstants.INSTANCE.removed()),
    PERMANENTLY_REVOKED(I18nConstants.INSTANCE.permanentRevoked()),
    /**
     * The label is the active label followed by the temporary-revoke label in parentheses.
     */
    TEMPORARILY_REVOKED(I18nConstants.INSTANCE.active() + " (" + I18nConstants.INSTANCE.tmpRevoked() + ")");

    private final String value;

    BlockStatus(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    public static BlockStatus fromValue(String value) {
        // A null label yields null rather than an exception.
        if (value == null) {
            return null;
        }
        for (BlockStatus enumValue : BlockStatus.values()) {
            // Labels are compared exactly, so only strings produced in the same locale will match.
            if (enumValue.value.equals(value)) {
                return enumValue;
            }
        }
        // Any unmatched label fails loudly instead of falling back to a default.
        throw new IllegalArgumentException("Incorrect value " + value);
    }
}
