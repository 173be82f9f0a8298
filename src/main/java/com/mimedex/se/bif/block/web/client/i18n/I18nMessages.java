/*
 * Declares two localized notice messages built through GWT.create; each placeholder {0} or {1} is
 * replaced by the method argument at that position.
 */
package com.mimedex.se.bif.block.web.client.i18n;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Messages;

public interface I18nMessages extends Messages
{
	public static final I18nMessages INSTANCE = GWT.create( I18nMessages.class );

	@DefaultMessage("NOTERA! {0}")
	@Key("noticeHeadIdentity")
	public String noticeHeadIdentity(String header);

	@DefaultMessage("NOTERA! {0}{1}")
	@Key("noticeNotHeadIdentity")
	public String noticeNotHeadIdentity(String personInfo, String notice);
}
