/*
 * Holds shared client constants: a timeout value, two information type codes, column identifier
 * strings and a pre-escaped non-breaking space. The private constructor keeps the class from being
 * instantiated.
 */
package com.mimedex.se.bif.block.web.client.common;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;

public final class Constants
{

	public static final int REPLICATION_TIMEOUT = 300;

	public static final String INFORMATIPON_TYPE_LAK = "lak";
	public static final String INFORMATIPON_TYPE_UPP = "upp";

	public static final String COLUMNID_CREATED = "created";
	public static final String COLUMNID_TYPE = "type";
	public static final String COLUMNID_SSN = "ssn";
	public static final String COLUMNID_CAREUNIT = "careunit";
	public static final String COLUMNID_DATES = "dates";

	public static final String COLUMNID_MEDICAMENT = "medicament";
	public static final String COLUMNID_ATTENTION = "attention";
	public static final String COLUMNID_STATE = "state";
	public static final String COLUMNID_REPLICATED = "replicated";
	public static final String COLUMNID_SCOPE = "scope";

	/**
	 * fromTrustedString wraps the text without escaping it, so the entity renders as a
	 * non-breaking space instead of showing as literal text.
	 */
	public static final SafeHtml NBSP = SafeHtmlUtils.fromTrustedString( "&nbsp;" );

	private Constants()
	{
	}
}
