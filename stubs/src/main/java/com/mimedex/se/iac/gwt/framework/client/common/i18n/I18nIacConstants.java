/*
 * Stand-in for the outside GWT framework's I18nIacConstants: the framework's own texts, in Swedish.
 */
package com.mimedex.se.iac.gwt.framework.client.common.i18n;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Constants;

public interface I18nIacConstants extends Constants {

    I18nIacConstants INSTANCE = GWT.create(I18nIacConstants.class);

    @DefaultStringValue("Åtkomst nekad")
    String accessDenied();

    @DefaultStringValue("Ett internt fel inträffade")
    String internalError();

    @DefaultStringValue("OK")
    String ok();

    @DefaultStringValue("Avbryt")
    String cancel();

    @DefaultStringValue("Stäng")
    String close();

    @DefaultStringValue("Tillbaka")
    String back();

    @DefaultStringValue("Lägg till")
    String add();

    @DefaultStringValue("av")
    String of();

    @DefaultStringValue("Visa alla")
    String showAll();

    @DefaultStringValue("Visa sidvis")
    String showPaged();

    @DefaultStringValue("Föregående")
    String previous();

    @DefaultStringValue("Nästa")
    String next();

    @DefaultStringValue("Snabbsök")
    String quickSearch();

    @DefaultStringValue("Aktiva")
    String active();

    @DefaultStringValue("Inaktiva")
    String inactive();

    @DefaultStringValue("Namn")
    String name();

    @DefaultStringValue("HSA-id")
    String hsaId();

    @DefaultStringValue("Inga träffar")
    String noItems();

    @DefaultStringValue("Uppgiften måste anges")
    String mandatory();

    @DefaultStringValue("Personnumret ska anges som ÅÅÅÅMMDDNNNN")
    String personalIdentityNumberFormat();

    @DefaultStringValue("Personnumrets kontrollsiffra är felaktig")
    String personalIdentityNumberChecksum();

    @DefaultStringValue("Datum ska anges som ÅÅÅÅ-MM-DD")
    String dateFormat();
}
