/*
 * Groups string constants that serve as keys for add-block items such as patient, block type, care
 * units, dates and reason. The final class with a private constructor cannot be instantiated.
 */
package com.mimedex.se.bif.block.web.client.widget.addblock;

public final class AddBlockKeys
{
    public static final String PATIENT_SSN = "patientSSN";

    public static final String PATIENT_NAME = "patientName";

    public static final String TYPE_OF_BLOCK = "typeOfBlock";

    public static final String BLOCK_MEDICAMENTS = "blockMedicaments";

    public static final String BLOCK_INFORMATION_TYPE_UPP = "blockInformationTypeUpp";

    public static final String TIME_LIMIT = "timeLimit";

    public static final String CARE_UNITS = "careUnits";

    public static final String START_DATE = "startDate";

    public static final String END_DATE = "endDate";

    /**
     * The value is "reason", without the suffix the constant's name carries.
     */
    public static final String REASON_TEXT = "reason";

    private AddBlockKeys()
    { }
}
