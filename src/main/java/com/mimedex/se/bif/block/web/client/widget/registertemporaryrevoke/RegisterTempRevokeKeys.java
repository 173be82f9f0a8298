/*
 * String keys for the map of form data used by the temporary revoke registration widgets. Each key
 * names one entry, such as patient, requester, validity, consent, reason or selected blocks, and
 * RegisterTempRevokePageTwo.populate reads several of them to fill its labels and table.
 */
package com.mimedex.se.bif.block.web.client.widget.registertemporaryrevoke;

public final class RegisterTempRevokeKeys {
    public static final String PATIENT_SSN = "patientSSN";
    public static final String PATIENT_NAME = "patientName";
    public static final String REQUESTED_BY = "requestedBy";
    public static final String REQUESTED_BY_TEXT = "requestedByText";
    public static final String APPLIES_TO_TEXT = "appliesTo";
    public static final String VALID_TO_TEXT = "validToText";
    public static final String REASON_TEXT = "reason";
    public static final String CONSENT_VALUE = "consentValue";
    public static final String VALID_TO = "validTo";
    public static final String SELECTED_BLOCKS = "selectedBlocks";
    public static final String CARE_UNIT = "careUnit";
    public static final String CONSENT_TEXT = "consentText";
    public static final String APPLIES_TO_REQUESTER = "appliesToRequester";

    /**
     * The private constructor means the class is never instantiated and only serves as a holder
     * for its constants.
     */
    private RegisterTempRevokeKeys() {
    }
}
