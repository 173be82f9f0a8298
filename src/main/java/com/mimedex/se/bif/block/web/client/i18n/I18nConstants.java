/*
 * Declares the text catalogue for the block and temporary-revoke administration screens. Each
 * no-argument method is bound to a properties key named by its @Key annotation. When the active
 * locale supplies no value for that key, the @DefaultStringValue text is used. Callers read every
 * text through the shared INSTANCE. Most defaults are English, but a number are Swedish, so the
 * fallback language is mixed.
 */
package com.mimedex.se.bif.block.web.client.i18n;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Constants;

/**
 * Every method must take no arguments and return a String, because the Constants generator builds
 * one fixed value per method. Any variable part, such as a name, date or count, therefore has to
 * be joined on by the caller.
 */
public interface I18nConstants extends Constants {

  /**
   * GWT.create makes the implementation when the client is compiled, so the strings for the
   * current locale are fixed at compile time. Callers share this single instance instead of
   * creating their own.
   */
  I18nConstants INSTANCE = GWT.create(I18nConstants.class);
  
  /**
   * The key is "removed", which is distinct from "remove" and "labelRemove". Even though their
   * English defaults are close, each can be translated on its own.
   */
  @DefaultStringValue("Removed")
  @Key("removed")
  String removed();
  
  /**
   * The default begins with a comma and a space, so it only reads well when appended directly to
   * preceding text. For example, "Block A" + ", step" gives "Block A, step".
   */
  @DefaultStringValue(", step")
  @Key("step")
  String step();
  
  @DefaultStringValue("Quick search")
  @Key("quickSearch")
  String quickSearch();
  
  @DefaultStringValue("Cancel")
  @Key("cancel")
  String cancel();
  
  /**
   * The default has no surrounding spaces. When it is placed between numbers, the spaces must come
   * from the caller: "2 " + "of" + " 5" gives "2 of 5".
   */
  @DefaultStringValue("of")
  @Key("of")
  String of();
  
  @DefaultStringValue("Report")
  @Key("report")
  String report();
  
  /**
   * This key and "viewAdditionalCareGivers" share most of their wording. Translators must update
   * both when the phrase for additional caregivers changes.
   */
  @DefaultStringValue("Block in additional caregivers")
  @Key("additionalCareGivers")
  String additionalCareGivers();
  
  @DefaultStringValue("View block in additional caregivers")
  @Key("viewAdditionalCareGivers")
  String viewAdditionalCareGivers();
  
  @DefaultStringValue("Details")
  @Key("details")
  String details();
  
  @DefaultStringValue("Back")
  @Key("back")
  String back();
  
  @DefaultStringValue("Select")
  @Key("select")
  String select();
  
  @DefaultStringValue("Selected")
  @Key("selected")
  String selected();

  /**
   * The English "Emergency" under key "emergency" is separate from the Swedish defaults under
   * "emergencyButton" and "emergencyOpening". Changing one of these texts leaves the others as
   * they are.
   */
  @DefaultStringValue("Emergency")
  @Key("emergency")
  String emergency();
  
  /**
   * The default here reads "Patients consent" under key "consent", while "labelConsent" holds the
   * shorter "Consent". The two keys are translated independently.
   */
  @DefaultStringValue("Patients consent")
  @Key("consent")
  String consent();
  
  @DefaultStringValue("All employees on selected care unit")
  @Key("allEmployees")
  String allEmployees();
  
  @DefaultStringValue("Specified employee on selected care unit")
  @Key("specificEmployee")
  String specificEmployee();
  
  @DefaultStringValue("Care unit")
  @Key("careUnit")
  String careUnit();
    
  @DefaultStringValue("remove block")
  @Key("removeBlock")
  String removeBlock();
  
  /**
   * The method name and key are "none", but the default is "No", the same as the "no" key. Both
   * keys exist, so translations of the two can differ.
   */
  @DefaultStringValue("No")
  @Key("none")
  String none();
  
  @DefaultStringValue("Show blocks")
  @Key("showBlocks")
  String showBlocks();
  
  @DefaultStringValue("Blocks")
  @Key("blocks")
  String blocks();
  
  @DefaultStringValue("Blocks administration")
  @Key("blocksTitle")
  String blocksTitle();
  
  @DefaultStringValue("Search")
  @Key("search")
  String search();
  
  @DefaultStringValue("Go to confirmation")
  @Key("goToConfirmation")
  String goToConfirmation();
  
  @DefaultStringValue("Confirm")
  @Key("confirm")
  String confirm();
  
  @DefaultStringValue("Caregiver")
  @Key("careGiver")
  String careGiver();
  
  @DefaultStringValue("All specified information must be confirmed")
  @Key("registerConfirmationHint")
  String registerConfirmationHint();
  
  /**
   * "Revoke permanent" here and "Revoke permanently" under "revokePermanently" are separate keys
   * with close wording. They must be edited one at a time.
   */
  @DefaultStringValue("Revoke permanent")
  @Key("revokePermanent")
  String revokePermanent();
  
  /**
   * The default "Revoke temporary" is repeated under key "revokeTemporary". Each key resolves on
   * its own, so a translation added for one does not affect the other.
   */
  @DefaultStringValue("Revoke temporary")
  @Key("registerTemporaryRevoke")
  String registerTemporaryRevoke();
  
  @DefaultStringValue("Valid until")
  @Key("validUntil")
  String validUntil();
  
  @DefaultStringValue("Type")
  @Key("type")
  String type();
  
  @DefaultStringValue("Registration date")
  @Key("registeredDate")
  String registeredDate();
  
  /**
   * "Inner" and "Outer" recur inside the longer defaults of "withinCareUnit", "withinCareGiver",
   * "careGiverOuter" and "careUnitInner". Renaming the terms means editing every one of those
   * keys.
   */
  @DefaultStringValue("Inner")
  @Key("inner")
  String inner();

  @DefaultStringValue("Outer")
  @Key("outer")
  String outer();
  
  @DefaultStringValue("Inactive")
  @Key("inactive")
  String inactive();
  
  @DefaultStringValue("From")
  @Key("from")
  String from();
  
  /**
   * Lowercase connective text with no surrounding spaces, like "for", "until" and "of". The caller
   * must supply spacing when it places this between other values.
   */
  @DefaultStringValue("as of")
  @Key("asOf")
  String asOf();
  
  @DefaultStringValue("for")
  @Key("for")
  String _for();
  
  @DefaultStringValue("Add")
  @Key("add")
  String add();
  
  @DefaultStringValue("Remove")
  @Key("labelRemove")
  String labelRemove();
  
  @DefaultStringValue("To")
  @Key("to")
  String to();
  
  @DefaultStringValue("until")
  @Key("until")
  String until();
  
  @DefaultStringValue("Active")
  @Key("active")
  String active();

  @DefaultStringValue("Permanent revoked")
  @Key("permanentRevoked")
  String permanentRevoked();
  
  /**
   * The default "Select care unit" also appears under "selectCareUnitLabel". "selectCareUnit" and
   * "selectCareUnit_s" hold related but different wordings, each behind its own key.
   */
  @DefaultStringValue("Select care unit")
  @Key("selectCareUnitText")
  String selectCareUnitText();

  @DefaultStringValue("Temporary revoked")
  @Key("temporaryRevoked")
  String temporaryRevoked();

  /**
   * This short error text pairs with the longer format hints under "patientIdFormat" and
   * "personalIdentityFormat". Those hints list different forms, so keep them in step when the
   * accepted formats change.
   */
  @DefaultStringValue("Invalid person id format")
  @Key("invalidPatientIdFormat")
  String invalidPatientIdFormat();

  @DefaultStringValue("Regardless of registration date (all information)")
  @Key("regardlessOfRegistrationDate")
  String regardlessOfRegistrationDate();

  @DefaultStringValue("Within date interval")
  @Key("withinDate")
  String withinDate();

  @DefaultStringValue("Block is valid for:")
  @Key("blockValidFor")
  String blockValidFor();

  /**
   * This default and the one under "ofInformationType" differ by "except:". The trailing colon
   * implies that a list of excluded types follows in the display.
   */
  @DefaultStringValue("all types of information")
  @Key("regardlessOfInformationType")
  String regardlessOfInformationType();

  @DefaultStringValue("all types of information except:")
  @Key("ofInformationType")
  String ofInformationType();

  @DefaultStringValue("Block regards information registered within")
  @Key("regardsInformationWithin")
  String regardsInformationWithin();

  
  @DefaultStringValue("My current care giver")
  @Key("ownCareGiver")
  String ownCareGiver();

  @DefaultStringValue("My current care unit")
  @Key("ownCareUnit")
  String ownCareUnit();

  @DefaultStringValue("Unable to find patient name")
  @Key("unableToFindPatientName")
  String unableToFindPatientName();

  @DefaultStringValue("Other care unit within current care giver")
  @Key("otherCareUnit")
  String otherCareUnit();
  
  /**
   * The method is careUnitInCaregiver, but its key is "otherCareUnitInCaregiver". Properties files
   * must use the key. The fallback is Swedish, while the neighbouring "otherCareUnit" falls back
   * to English.
   */
  @DefaultStringValue("Inom vårdenhet inom vårdgivaren")
  @Key("otherCareUnitInCaregiver")
  String careUnitInCaregiver();

  @DefaultStringValue("Regards information owned by")
  @Key("regardsInformationOwner")
  String regardsInformationOwner();
  
  @DefaultStringValue("Register block")
  @Key("registerBlock")
  String registerBlock();
  
  @DefaultStringValue("Regards information registration date")
  @Key("regardsInformationRegistrationDate")
  String regardsInformationRegistrationDate();
  
  /**
   * The key "regardsInformationTypes" is the lookup name. Translations use it whatever the default
   * text says.
   */
  @DefaultStringValue("Regards infomration types")
  @Key("regardsInformationTypes")
  String regardsInformationTypes();
  
  @DefaultStringValue("Administrate blocks")
  @Key("administrateBlocks")
  String administrateBlocks();
  
  @DefaultStringValue("Status")
  @Key("status")
  String status();
  
  @DefaultStringValue("No restriction")
  @Key("noRestriction")
  String noRestriction();
  
  /**
   * The format is stated here only as text, and this interface performs no validation. The value
   * must track whatever rule actually checks the identifier, which "personalIdentityFormat"
   * describes with three forms.
   */
  @DefaultStringValue("Person number, or coordination number is specified in the form YYYYMMDDNNNN")
  @Key("patientIdFormat")
  String patientIdFormat();
  
  @DefaultStringValue("Information regarding status definitions")
  @Key("regardsInformationStatus")
  String regardsInformationStatus();
  
  @DefaultStringValue("Refers to data within")
  @Key("careUnitColumn")
  String careUnitColumn();
  
  @DefaultStringValue("Show revoked blocks")
  @Key("showRevokedBlocks")
  String showRevokedBlocks();
  
  @DefaultStringValue("Show removed blocks")
  @Key("showRemovedBlocks")
  String showRemovedBlocks();
  
  @DefaultStringValue("Show Block")
  @Key("viewBlock")
  String viewBlock();
  
  @DefaultStringValue("Edit")
  @Key("edit")
  String edit();
  
  @DefaultStringValue("Show")
  @Key("show")
  String show();
   
  /**
   * "personalIdentityIdentifier" and "personalIdentityLabel" give different defaults, "Personal
   * identification number" and "Patient". The label may name the field while the identifier text
   * describes the value.
   */
  @DefaultStringValue("Personal identification number")
  @Key("personalIdentityIdentifier")
  String personalIdentityIdentifier();
  
  @DefaultStringValue("Patient")
  @Key("personalIdentityLabel")
  String personalIdentityLabel();
  
  /**
   * The default "HSA-id" is shared with the "hsaid" key. The two stay independent in translation
   * because their keys differ.
   */
  @DefaultStringValue("HSA-id")
  @Key("userIdentityAnnotation")
  String userIdentityAnnotation();
  
  @DefaultStringValue("Outdated")
  @Key("outdated")
  String outdated();
  
  @DefaultStringValue("Employees")
  @Key("employees")
  String employees();
  
  
  @DefaultStringValue("User identity label")
  @Key("userIdentityLabel")
  String userIdentityLabel();
  
  
  @DefaultStringValue("Register block of personal data")
  @Key("registerBlockViewCaption")
  String registerBlockViewCaption();
  
  
  @DefaultStringValue("Register temporary revoke")
  @Key("registerTemporaryRevokeViewCaption")
  String registerTemporaryRevokeViewCaption();
  
  /**
   * Shown when the patient input no longer matches the data fetched earlier. The companion
   * "requestByFieldChangedLabel" covers the same situation for the requester field.
   */
  @DefaultStringValue("Patient field has changed. Please fetch data again.")
  @Key("patientFieldChangedLabel")
  String patientFieldChangedLabel();
  
  @DefaultStringValue("The request by field has changed. Please fetch data again.")
  @Key("requestByFieldChangedLabel")
  String requestByFieldChangedLabel();
  
  @DefaultStringValue("Show and administrate blocks.")
  @Key("blockInfoLabel")
  String blockInfoLabel();
  
  /**
   * Falls back to Swedish, unlike the English "blockInfoLabel" before it. A locale without its own
   * value for this key will mix languages on screen.
   */
  @DefaultStringValue("För att lägga till en spärr, sök först fram patientens befintliga spärrar")
  @Key("blockExtraInfoLabel")
  String blockExtraInfoLabel();
  
  
  /**
   * One text covers two identifier kinds, a personal identification number or an HSA-id.
   * Translations must keep both alternatives.
   */
  @DefaultStringValue("Must set a valid personal identification number or HSA-id.")
  @Key("validPersonalOrHsaId")
  String validPersonalOrHsaId();
  
  @DefaultStringValue("Temporary revoke")
  @Key("registerTemporaryRevokeMainViewTitle")
  String registerTemporaryRevokeMainViewTitle();
  
  @DefaultStringValue("Must know who the temporary revoke is for.")
  @Key("revokeForMissing")
  String revokeForMissing();
  
  @DefaultStringValue("Temporary revoke applies for the following care unit:")
  @Key("temporaryRevokeForCareunitLabel")
  String temporaryRevokeForCareunitLabel();
  
  @DefaultStringValue("Temporary revoke applies for:")
  @Key("temporaryRevokeForRangeLabel")
  String temporaryRevokeForRangeLabel();
  
  @DefaultStringValue("Requested by")
  @Key("requestByLabel")
  String requestByLabel();
  
  @DefaultStringValue("Fetch information")
  @Key("fetchInformationButton")
  String fetchInformationButton();
  
  /**
   * "couldNotFetchInformation" is the generic failure text. The keys that follow name the specific
   * source: the requested-by lookup, or the care units found for the requester.
   */
  @DefaultStringValue("Could not fetch information.")
  @Key("couldNotFetchInformation")
  String couldNotFetchInformation();
  
  @DefaultStringValue("Could not fetch information requested from HSA")
  @Key("couldNotFetchInformationFromRequestedBy")
  String couldNotFetchInformationFromRequestedBy();
  
  @DefaultStringValue("Could not find care units from the request.")
  @Key("couldNotFetchCareunitsForRequestedBy")
  String couldNotFetchCareunitsForRequestedBy();
  
  @DefaultStringValue("HSA-id / Personal identification number")
  @Key("requestByAnnotation")
  String requestByAnnotation();
  
  /**
   * "onlyForRequester" and "allEmployeeOnCareunit" read as a pair of scope choices.
   * "allAutorizedAtCU" and "allEmployees" carry similar wording under other keys.
   */
  @DefaultStringValue("Only for requester")
  @Key("onlyForRequester")
  String onlyForRequester();
  
  @DefaultStringValue("All authorized employees on the care unit")
  @Key("allEmployeeOnCareunit")
  String allEmployeeOnCareunit();
  
  @DefaultStringValue("Revoke temporary")
  @Key("revokeTemporary")
  String revokeTemporary();

  @DefaultStringValue("No care units")
  @Key("labelNoCUs")
  String labelNoCUs();
  
  @DefaultStringValue("No care unit chosen")
  @Key("labelNoCUChosen")
  String labelNoCUChosen();
  
  /**
   * The rule that the time must not have passed exists only as text here. Whatever check triggers
   * this message lives outside this interface.
   */
  @DefaultStringValue("Valid to must be a set to a date and time that has not passed.")
  @Key("validToTimePassed")
  String validToTimePassed();
  
  @DefaultStringValue("HSA-id")
  @Key("hsaid")
  String hsaid();

  /**
   * The seven-day limit is only stated in this text, and again in "validToRevokeDescription". If
   * the real limit changes, both defaults and their translations must change with it.
   */
  @DefaultStringValue("Valid to can not be more than 7 days")
  @Key("validToMaxSevenDays")
  String validToMaxSevenDays();

  /**
   * Swedish fallback for a required-value message. The related label "validTo" is also Swedish,
   * while "validUntil" has an English default.
   */
  @DefaultStringValue("Giltig t.o.m. måste anges")
  @Key("validToNeedValue")
  String validToNeedValue();

  @DefaultStringValue("Giltig t.o.m:")
  @Key("validTo")
  String validTo();

  @DefaultStringValue("Nödsituation")
  @Key("emergencyButton")
  String emergencyButton();

  @DefaultStringValue("No reason submitted")
  @Key("noReason")
  String noReason();

  @DefaultStringValue("Information type(s)")
  @Key("infoType")
  String infoType();

  /**
   * The default contains literal <br /> tags. They become line breaks only if the caller inserts
   * the value as HTML; set as plain text, the tags appear verbatim.
   */
  @DefaultStringValue("Emergency underway.<br />The patients concsent kan not<br /> be obtained at this moment.")
  @Key("emergencyButtonDescription")
  String emergencyButtonDescription();

  @DefaultStringValue("Patienten ger samtycke")
  @Key("patientGivesConsent")
  String patientGivesConsent();

  @DefaultStringValue("Om patientens medgivande finns.")
  @Key("patientGivesConsentDescription")
  String patientGivesConsentDescription();

  @DefaultStringValue("Du får bekräfta uppgifterna i nästa steg innan den tillfälliga hävningen registreras.")
  @Key("confirmTemporaryRevokeBeforeRegister")
  String confirmTemporaryRevokeBeforeRegister();

  @DefaultStringValue("Ingen information")
  @Key("noDataFound")
  String noDataFound();

  /**
   * Also contains <br /> markup, so it depends on HTML insertion like
   * "emergencyButtonDescription". It repeats the seven-calendar-day figure found in
   * "validToMaxSevenDays".
   */
  @DefaultStringValue("Den tillfälliga hävningen kan maximalt ha en<br /> giltighetstid på 7 kalenderdagar (vilket är förvalt)")
  @Key("validToRevokeDescription")
  String validToRevokeDescription();

  @DefaultStringValue("Uppgifter gällande spärr")
  @Key("informationRegardingBlock")
  String informationRegardingBlock();

  @DefaultStringValue("Is for")
  @Key("isFor")
  String isFor();

  @DefaultStringValue("Reason")
  @Key("reason")
  String reason();
  
  @DefaultStringValue("Bekräfta & spara")
  @Key("confirmAndSave")
  String confirmAndSave();
  
  /**
   * The value already includes its parentheses. A caller appending it after other text has to add
   * only a separating space.
   */
  @DefaultStringValue("(Nödsituation)")
  @Key("emergencyInParenthesis")
  String emergencyInParenthesis();
  
  @DefaultStringValue("Den tillfälliga hävningen avser följande spärrar")
  @Key("temporaryRevokeForBlocks")
  String temporaryRevokeForBlocks();
  
  @DefaultStringValue("Following HSA-ids was found. Select one of theese")
  @Key("hsaFound")
  String hsaFound();

  @DefaultStringValue("Nödöppning")
  @Key("emergencyOpening")
  String emergencyOpening();

  /**
   * The method is loggenOn, but its key is "loggedOn". The key is what a properties file must list
   * to override this text.
   */
  @DefaultStringValue("Logged on")
  @Key("loggedOn")
  String loggenOn();

  /**
   * Lowercase and parenthesised, like "emergencyInParenthesis". The surrounding text is expected
   * to supply spacing before it.
   */
  @DefaultStringValue("(nödöppning)")
  @Key("emergencyOpeningInParenthesis")
  String emergencyOpeningInParenthesis();

  @DefaultStringValue("noInformation")
  @Key("noInformation")
  String noInformation();

  /**
   * "everyone" and "everyoneExcept" fall back to Swedish. The English "all" key further down is a
   * separate entry with its own translation.
   */
  @DefaultStringValue("Alla")
  @Key("everyone")
  String everyone();

  @DefaultStringValue("Alla utom")
  @Key("everyoneExcept")
  String everyoneExcept();

  @DefaultStringValue("Personnel")
  @Key("personnel")
  String personnel();

  @DefaultStringValue("Consent")
  @Key("labelConsent")
  String labelConsent();

  @DefaultStringValue("Tillfällig hävning")
  @Key("temporaryRevoke")
  String temporaryRevoke();

  /**
   * The default ends in a space, so text appended directly after it stays separated. For example,
   * "Inner block placed at care unit " + "X" gives a readable phrase.
   */
  @DefaultStringValue("Inner block placed at care unit ")
  @Key("msgInnerBlock")
  String msgInnerBlock();

  @DefaultStringValue("Fel vid registrering av tillfällig hävning")
  @Key("errorWhenRegisterTemporaryRevoke")
  String errorWhenRegisterTemporaryRevoke();

  /**
   * The trailing colon marks this as a heading for a following list. The similar
   * "temporaryRevokeForRangeLabel" and "temporaryRevokeForCareunitLabel" are separate keys.
   */
  @DefaultStringValue("Temporary revoke is applied to:")
  @Key("tmpRevokeAppliesTo")
  String tmpRevokeAppliesTo();

  @DefaultStringValue("Kunde inte hämta spärrar")
  @Key("errorWhenFetchBlocks")
  String errorWhenFetchBlocks();

  /**
   * Swedish validation text. The English "noTmpRevokeSelected" and "copyMsgPickBlocks" cover
   * similar at-least-one-selection cases under their own keys.
   */
  @DefaultStringValue("Måste välja minst en spärr")
  @Key("needToSelectBlock")
  String needToSelectBlock();
  
  @DefaultStringValue("It is required to state the reason to confirm. Please try again.")
  @Key("needToWriteReason")
  String needToWriteReason();
  
  /**
   * Describes filtering of the care-unit list by name or HSA-id. It pairs with
   * "searchCareUnitAnnotation" and "quickSearch", which hold shorter labels.
   */
  @DefaultStringValue("Ange bokstäver eller siffror som ingår i vårdenhetens namn eller HSA-id, så filtreras innehållet i listan med vårdenheter")
  @Key("fastSearchAnnotation")
  String fastSearchAnnotation();
  
  @DefaultStringValue("Select care unit")
  @Key("selectCareUnitLabel")
  String selectCareUnitLabel();
  
  @DefaultStringValue("Måste ange en vårdenhet.")
  @Key("missingCareunit")
  String missingCareunit();
  
  /**
   * The 1024-character limit appears here only as text. The value must match whatever length check
   * actually rejects the reason.
   */
  @DefaultStringValue("Reason are allowed to be a maximum of 1024 characters")
  @Key("reasonMaxChars")
  String reasonMaxChars();
  
  /**
   * The same Swedish default is repeated under "pharmaceuticalsHeader". Both keys are looked up
   * separately, so a locale must translate each.
   */
  @DefaultStringValue("Läkemedel - Ordination/föreskrivning")
  @Key("informationTypeLak")
  String informationTypeLak();
  
  /**
   * This default and the one under "blockAttentionInformation" differ only in the capital letter
   * of the second word. They remain two independent keys.
   */
  @DefaultStringValue("Spärras Uppmärksamhetsinformation")
  @Key("blockInformationTypeUpp")
  String blockInformationTypeUpp();
  
  @DefaultStringValue("Uppmärksamhetsinformation")
  @Key("attentionInformation")
  String attentionInformation();
  
  @DefaultStringValue("Valid for informationtypes registered")
  @Key("informationRegistered")
  String informationRegistered();
  
  @DefaultStringValue("Replikerad")
  @Key("replicated")
  String replicated();
  
  /**
   * "isReplicated", "notReplicated" and "noReplicationStatus" cover the three outcomes of a
   * replication lookup: replicated, not replicated, and status unavailable.
   */
  @DefaultStringValue("Replikerad till nationell spärrtjänst")
  @Key("isReplicated")
  String isReplicated();
  
  @DefaultStringValue("Ej replikerad till nationell spärrtjänst")
  @Key("notReplicated")
  String notReplicated();
  
  @DefaultStringValue("Status för replikering kunde inte hämtas")
  @Key("noReplicationStatus")
  String noReplicationStatus();
  
  /**
   * "getResidentInfoFailed", "patientNameMissing" and "patientNameUnavailable" separate a failed
   * lookup from a name that is absent in the response. The HSA-WS keys below mirror this split.
   */
  @DefaultStringValue("Uppgift om patients namn kunde inte hämtas från PU-tjänsten")
  @Key("getResidentInfoFailed")
  String getResidentInfoFailed();
  
  @DefaultStringValue("Namn saknas")
  @Key("nameMissing")
  String nameMissing();
  
  @DefaultStringValue("Uppgift om namn saknas i PU-tjänsten")
  @Key("patientNameMissing")
  String patientNameMissing();
  
  @DefaultStringValue("Uppgift om namn kunde inte hämtas från PU-tjänsten")
  @Key("patientNameUnavailable")
  String patientNameUnavailable();
  
  @DefaultStringValue("Uppgifter kunde inte hämtas ifrån HSA-WS")
  @Key("hsaInfoUnavailable")
  String hsaInfoUnavailable();
  
  @DefaultStringValue("Uppgift om namn saknas i HSA-WS")
  @Key("hsaNameMissing")
  String hsaNameMissing();
  
  @DefaultStringValue("Uppgift om namn kunde inte hämtas från  HSA-WS")
  @Key("hsaNameUnavailable")
  String hsaNameUnavailable();
  
  @DefaultStringValue("Snabbsök vårdenhet")
  @Key("searchCareUnitAnnotation")
  String searchCareUnitAnnotation();
  
  /**
   * Ends in a colon with no count. Constants take no arguments, so the number of selected care
   * units must be appended by the caller.
   */
  @DefaultStringValue("Antal markerade vårdenheter:")
  @Key("selectedCareUnitsCount")
  String selectedCareUnitsCount();
  
  /**
   * Lists three accepted forms, while "patientIdFormat" lists only the twelve-digit one. A change
   * to accepted input should be reflected in both.
   */
  @DefaultStringValue("Giltiga format: ÅÅÅÅMMDDNNNN, ÅÅMMDD-NNNN eller ÅÅMMDD+NNNN")
  @Key("personalIdentityFormat")
  String personalIdentityFormat();   
  
  @DefaultStringValue("Block")
  @Key("block")
  String block();
  
  @DefaultStringValue("Avser uppgifter som registrerats")
  @Key("regardsInfoWithin")
  String regardsInfoWithin();
  
  @DefaultStringValue("HSA-id för vårdenhet")
  @Key("hsaIdForCareUnit")
  String hsaIdForCareUnit();
 
  @DefaultStringValue("Tidsbegränsning")
  @Key("timeLimit")
  String timeLimit();
  
  @DefaultStringValue("Spärras läkemedel")
  @Key("blockMedication")
  String blockMedication();
 
  @DefaultStringValue("Spärras uppmärksamhetsinformation")
  @Key("blockAttentionInformation")
  String blockAttentionInformation();
  
  /**
   * Ends in a space, like "by". A date or name can be appended directly, for example "Registered "
   * + "X".
   */
  @DefaultStringValue("Registered ")
  @Key("registered")
  String registered();
  
  @DefaultStringValue("Visa utgångna hävningar")
  @Key("showTemporaryRevokes")
  String showTemporaryRevokes();
  
  @DefaultStringValue("Patient")
  @Key("patient")
  String patient();
  
  @DefaultStringValue("Name")
  @Key("name")
  String name();
  
  @DefaultStringValue("Temporary revokes")
  @Key("temporaryRevokes")
  String temporaryRevokes();
  
  @DefaultStringValue("Temporary revoke pass for employees on care unit")
  @Key("temporaryRevokePassForEmployeesOnCareUnit")
  String temporaryRevokePassForEmployeesOnCareUnit();
  
  @DefaultStringValue("Valide from - until")
  @Key("validDateInterval")
  String validDateInterval();
  
  /**
   * The parenthesised terms match the standalone "inner" and "outer" keys. Changing those words in
   * one place does not update them here.
   */
  @DefaultStringValue("Within caregiver(Outer)")
  @Key("withinCareGiver")
  String withinCareGiver();
  
  @DefaultStringValue("Within care unit (Inner)")
  @Key("withinCareUnit")
  String withinCareUnit();
  
  @DefaultStringValue("Vårdgivaren (Yttre)")
  @Key("careGiverOuter")
  String careGiverOuter();
  
  @DefaultStringValue("Vårdenhet (Inre)")
  @Key("careUnitInner")
  String careUnitInner();
  
  @DefaultStringValue("Yes")
  @Key("yes")
  String yes();
  
  @DefaultStringValue("No")
  @Key("no")
  String no();
  
  /**
   * The key keeps the underscore used in the method name, as "tom_lower" does. Properties files
   * must spell it with the underscore.
   */
  @DefaultStringValue("fr.o.m.")
  @Key("from_lower")
  String from_lower();
  
  @DefaultStringValue("t.o.m.")
  @Key("tom_lower")
  String tom_lower();
  
  @DefaultStringValue("Quantity")
  @Key("quantity")
  String quantity();
  
  /**
   * This is the counterpart text to "timeLimit" and "validDateInterval". It is shown where a block
   * has no date restriction.
   */
  @DefaultStringValue("No time limit")
  @Key("noTimeLimit")
  String noTimeLimit();
  
  @DefaultStringValue("Block pharmaceuticals")
  @Key("blockPharmaceuticals")
  String blockPharmaceuticals();
  
  @DefaultStringValue("Läkemedel - Ordination/föreskrivning")
  @Key("pharmaceuticalsHeader")
  String pharmaceuticalsHeader();
  
  @DefaultStringValue("Select all")
  @Key("selectAll")
  String selectAll();
  
  @DefaultStringValue("No blocks")
  @Key("noBlocks")
  String noBlocks();
  
  @DefaultStringValue("Deactivated")
  @Key("deactivated")
  String deactivated();
  
  @DefaultStringValue("Details for block")
  @Key("detailsForBlock")
  String detailsForBlock();
  
  /**
   * The trailing space lets a name follow directly: "by " + "X" gives "by X".
   */
  @DefaultStringValue("by ")
  @Key("by")
  String by();
  
  @DefaultStringValue("Data missing")
  @Key("dataMissing")
  String dataMissing();
  
  @DefaultStringValue("Create PDF")
  @Key("createPDF")
  String createPDF();
  
  @DefaultStringValue("Remove temporary revoke")
  @Key("removeTempRevoke")
  String removeTempRevoke();
  
  @DefaultStringValue("Remove")
  @Key("remove")
  String remove();
  
  @DefaultStringValue("Revoke permanently")
  @Key("revokePermanently")
  String revokePermanently();
  
  @DefaultStringValue("Add block")
  @Key("addBlock")
  String addBlock();
  
  @DefaultStringValue("Show outer blocks")
  @Key("showOuterBlocks")
  String showOuterBlocks();
  
  @DefaultStringValue("Must select a care unit")
  @Key("selectCareUnit")
  String selectCareUnit();
  
  @DefaultStringValue("All found blocks")
  @Key("allFoundBlocks")
  String allFoundBlocks();
  
  @DefaultStringValue("Press the magnifying glass...")
  @Key("pressMagnifying")
  String pressMagnifying();
  
  @DefaultStringValue("Press to search")
  @Key("pressToSearch")
  String pressToSearch();
  
  @DefaultStringValue("Filter search results")
  @Key("filterSearchResults")
  String filterSearchResults();
  
  @DefaultStringValue("Remove temporary revokes")
  @Key("removeTempRevokes")
  String removeTempRevokes();
  
  /**
   * "msgFailedRevokeRemoval", "msgFailedRevoke" and "msgFailedRemove" each refer to marked rows in
   * a table. The table itself must highlight the failed blocks for the wording to make sense.
   */
  @DefaultStringValue("Failed to remove temporary revoke for block/blocks, see marked blocks in tabel")
  @Key("msgFailedRevokeRemoval")
  String msgFailedRevokeRemoval();
  
  @DefaultStringValue("Removal of temporary revokes completed.")
  @Key("msgRevokeRemovalCompleted")
  String msgRevokeRemovalCompleted();
  
  @DefaultStringValue("Failed to revoke block/blocks permanently, see marked blocks in tabel")
  @Key("msgFailedRevoke")
  String msgFailedRevoke();
  
  @DefaultStringValue("Permanent revoke completed.")
  @Key("msgPermanentRevokeCompleted")
  String msgPermanentRevokeCompleted();
  
  @DefaultStringValue("Following blocks will be permanently revoked:")
  @Key("labelPermanentRevoked")
  String labelPermanentRevoked();
  
  @DefaultStringValue("Failed to remove block/blocks, see blocks marked red in table")
  @Key("msgFailedRemove")
  String msgFailedRemove();
  
  @DefaultStringValue("Removal completed.")
  @Key("msgRemovalCompleted")
  String msgRemovalCompleted();
  
  @DefaultStringValue("Following blocks will be removed:")
  @Key("labelRemoved")
  String labelRemoved();
  
  @DefaultStringValue("No blocks found for the caregiver")
  @Key("msgNoBlocksFoundCU")
  String msgNoBlocksFoundCU();
  
  @DefaultStringValue("No blocks was found for careprovider")
  @Key("noBlocksFoundForCareProvider")
  String noBlocksFoundForCareProvider();
  
  @DefaultStringValue("Failed to fetch the blocks from the care unit")
  @Key("msgFailedToFetchBlocksCU")
  String msgFailedToFetchBlocksCU();
  
  @DefaultStringValue("No blocks found for the patient")
  @Key("msgNoBlocksFoundForPatient")
  String msgNoBlocksFoundForPatient();
  
  @DefaultStringValue("Failed to fetch blocks for the patient")
  @Key("msgFailedToFetchBlocks")
  String msgFailedToFetchBlocks();
  
  @DefaultStringValue("No blocks found at other caregivers")
  @Key("msgNoBlocksFoundAtOther")
  String msgNoBlocksFoundAtOther();
  
  @DefaultStringValue("The patient has blocks at the following caregivers:")
  @Key("msgBlocksAtOtherUnits")
  String msgBlocksAtOtherUnits();
  
  @DefaultStringValue("Must perform a search for the caregiver first")
  @Key("msgMustSerachCaregiver")
  String msgMustSerachCaregiver();
  
  @DefaultStringValue("Failed when trying to create xml")
  @Key("errorMsgCreateXmlFailed")
  String errorMsgCreateXmlFailed();
  
  /**
   * Same default as "msgNoBlocksForFiltersPatient". The care-unit and patient searches each have
   * their own key, so their translations can diverge.
   */
  @DefaultStringValue("No blocks found for the current filter settings")
  @Key("msgNoBlocksForFiltersCareUnit")
  String msgNoBlocksForFiltersCareUnit();
  
  @DefaultStringValue("No blocks found for the current filter settings")
  @Key("msgNoBlocksForFiltersPatient")
  String msgNoBlocksForFiltersPatient();
  
  @DefaultStringValue("Not applicable when searches on care giver")
  @Key("msgNotOptionalForCareGiver")
  String msgNotOptionalForCareGiver();
  
  @DefaultStringValue("The patient has removed blocks")
  @Key("msgHasRemovedBlocks")
  String msgHasRemovedBlocks();
  
  @DefaultStringValue("The patient has permanently revoked blocks")
  @Key("msgHasPermRevokedBlocks")
  String msgHasPermRevokedBlocks();
  
  @DefaultStringValue("Failed when getting care units")
  @Key("msgFailedGettingCUs")
  String msgFailedGettingCUs();
  
  @DefaultStringValue("Missing parameters to create the PDF")
  @Key("msgFailedPDF")
  String msgFailedPDF();
  
  @DefaultStringValue("The patient has blocks at other caregivers")
  @Key("msgHasBlockAtOther")
  String msgHasBlockAtOther();
  
  @DefaultStringValue("The patient only have blocks at other caregivers")
  @Key("msgOnlyHaveAtOther")
  String msgOnlyHaveAtOther();
  
  /**
   * "msgFailedPDFUnknown" and "msgFailedPDFCreation" differ: the second ends in a space. That lets
   * a detail message be appended after it.
   */
  @DefaultStringValue("failed to create the PDF. Unknown error!")
  @Key("msgFailedPDFUnknown")
  String msgFailedPDFUnknown();
  
  @DefaultStringValue("failed to create the PDF. ")
  @Key("msgFailedPDFCreation")
  String msgFailedPDFCreation();
  
  @DefaultStringValue("Do not copy blocks while reorganizing caregivers")
  @Key("copyViewTitle")
  String copyViewTitle();
  
  /**
   * Constants carry no plural forms, so singular and plural wordings sit under separate keys. A
   * count must be placed before these texts, and the right key chosen by the caller.
   */
  @DefaultStringValue("blocks copied. Try again")
  @Key("copyMsgBlocksCopied")
  String copyMsgBlocksCopied();
  
  @DefaultStringValue("blocks were copied.")
  @Key("copyBlocksWereCopied")
  String copyBlocksWereCopied();
  
  /**
   * Singular form paired with "copyBlocksWereCopied". A count of 1 fits this key, and a count of 3
   * fits the plural one, giving "1 block was copied" or "3 blocks were copied".
   */
  @DefaultStringValue("block was copied")
  @Key("copyBlockWasCopied")
  String copyBlockWasCopied();
  
  /**
   * Singular and plural not-copied texts follow the same pattern as the copied pair. The count
   * prefix and the choice of key both come from outside this interface.
   */
  @DefaultStringValue("block was not copied.")
  @Key("copyBlockWasNotCopied")
  String copyBlockWasNotCopied();
  
  @DefaultStringValue("blocks were not copied.")
  @Key("copyBlocksWereNotCopied")
  String copyBlocksWereNotCopied();
  
  @DefaultStringValue("Press show blocks again to see what blocks were not copied.")
  @Key("copyMsgShowCopied")
  String copyMsgShowCopied();
  
  @DefaultStringValue("Copy block")
  @Key("copyBlock")
  String copyBlock();
  
  @DefaultStringValue("Also show active care units")
  @Key("showActiveCUs")
  String showActiveCUs();
  
  @DefaultStringValue("From care unit has changed. You must search again.")
  @Key("copyMsgChangedFromCU")
  String copyMsgChangedFromCU();
  
  @DefaultStringValue("Patient or from care unit must be filled.")
  @Key("copyMsgFillForm")
  String copyMsgFillForm();
  
  @DefaultStringValue("The patient has changed. You must search again.")
  @Key("copyMsgChangedPatient")
  String copyMsgChangedPatient();
  
  @DefaultStringValue("To care unit are required.")
  @Key("copyMsgToCU")
  String copyMsgToCU();
  
  /**
   * Validation text for a copy whose source and target care unit are the same. "copyMsgToCU"
   * covers the case where no target is given.
   */
  @DefaultStringValue("Can't copy blocks to the same care unit")
  @Key("copyMsgNoDuplicates")
  String copyMsgNoDuplicates();
  
  @DefaultStringValue("To care unit has changed. You must search again.")
  @Key("copyMsgChangedToCU")
  String copyMsgChangedToCU();
  
  @DefaultStringValue("Select patient and/or care unit:")
  @Key("copyLabelSelectPCU")
  String copyLabelSelectPCU();
  
  @DefaultStringValue("No blocks found")
  @Key("msgNoBlocksFound")
  String msgNoBlocksFound();
  
  @DefaultStringValue("Must pick at least 1 block to copy.")
  @Key("copyMsgPickBlocks")
  String copyMsgPickBlocks();
  
  @DefaultStringValue("Show blocks:")
  @Key("copyLabelShowBlocks")
  String copyLabelShowBlocks();
  
  @DefaultStringValue("Also show copied blocks")
  @Key("copyCBShowCopiedBlocks")
  String copyCBShowCopiedBlocks();
  
  @DefaultStringValue("Copy blocks")
  @Key("copyBlocks")
  String copyBlocks();
  
  @DefaultStringValue("Number of selected blocks:")
  @Key("numSelectedBlocks")
  String numSelectedBlocks();
  
  @DefaultStringValue("Information")
  @Key("information")
  String information();

  @DefaultStringValue("Ytterligare information")
  @Key("extendedInfo")
  String extendedInfo();
  
  @DefaultStringValue("All")
  @Key("all")
  String all();
  
  @DefaultStringValue("copied")
  @Key("copied")
  String copied();
  
  @DefaultStringValue("copying")
  @Key("copying")
  String copying();
  
  @DefaultStringValue("copy")
  @Key("copy")
  String copy();
  
  @DefaultStringValue("Was copied")
  @Key("wasCopied")
  String wasCopied();
  
  @DefaultStringValue("Data regarding block")
  @Key("manageBlockViewTitle")
  String manageBlockViewTitle();
  
  @DefaultStringValue("Register")
  @Key("register")
  String register();
  
  @DefaultStringValue("Patient is required")
  @Key("patientRequired")
  String patientRequired();

  @DefaultStringValue("permanent revoke")
  @Key("permanentRevoke")
  String permanentRevoke();

  @DefaultStringValue("Invalid personal identification, control digit does not match with given date and time of birth")
  @Key("invalidPersonalIDChecksum")
  String invalidPersonalIDChecksum();

  /**
   * The value opens with a parenthesis. Text appended after it becomes part of the bracketed note.
   */
  @DefaultStringValue("(Temp. Revoked.")
  @Key("tmpRevoked")
  String tmpRevoked();
  
  @DefaultStringValue("From and/or until date is required")
  @Key("fromToDateReq")
  String fromToDateReq();
  
  @DefaultStringValue("All authorized personnel at care unit")
  @Key("allAutorizedAtCU")
  String allAutorizedAtCU();
  
  @DefaultStringValue("Date from must be a date before until date")
  @Key("fromBeforeUntil")
  String fromBeforeUntil();
  
  @DefaultStringValue("Date until must be a date after from")
  @Key("untilAfterBefore")
  String untilAfterBefore();

  /**
   * The key "selectCareUnit_s" differs from "selectCareUnit" only by the suffix. Each resolves to
   * its own default and translation.
   */
  @DefaultStringValue("Care unit/units must be selected")
  @Key("selectCareUnit_s")
  String selectCareUnit_s();
  
  @DefaultStringValue("Block regards information registered within")
  @Key("blockRegardsInformationWithin")
  String blockRegardsInformationWithin();

  @DefaultStringValue("Is the block supposed to apply to patient data registered within a certain period of time?")
  @Key("questBlockTime")
  String questBlockTime();

  @DefaultStringValue("Should pharmaceuticals be blocked?")
  @Key("questPharmaceuticals")
  String questPharmaceuticals();

  @DefaultStringValue("Should attentive information be blocked?")
  @Key("questAttentiveInfo")
  String questAttentiveInfo();
  
  @DefaultStringValue("Select temporary revokes to be removed")
  @Key("selectTempRevokes")
  String selectTempRevokes();

  @DefaultStringValue("Get information regarding requestor")
  @Key("getInfoRegardingRequestor")
  String getInfoRegardingRequestor();
  
  @DefaultStringValue("Requestor")
  @Key("requestor")
  String requestor();

  @DefaultStringValue("Name of requestor")
  @Key("nameOfRequestor")
  String nameOfRequestor();
  
  @DefaultStringValue("HSA-id of requestor is required")
  @Key("hsaOfRequestorReq")
  String hsaOfRequestorReq();
  
  @DefaultStringValue("Other")
  @Key("other")
  String other();
  
  @DefaultStringValue("Select a HSA-id")
  @Key("selectHSA")
  String selectHSA();
  
  @DefaultStringValue("No temporary revoked selected for removal.")
  @Key("noTmpRevokeSelected")
  String noTmpRevokeSelected();

  @DefaultStringValue("The search gave no results. Please try again!")
  @Key("searchNoResults")
  String searchNoResults();
  
  @DefaultStringValue("Personal identification of requestor is required")
  @Key("idOfRequestorReq")
  String idOfRequestorReq();

  /**
   * The default has a leading and a trailing space, so it can sit between two other strings
   * without extra padding.
   */
  @DefaultStringValue(" Andra kopplade ideniteter: ")
  @Key("otherLinkedIds")
  String otherLinkedIds();
  
  @DefaultStringValue("Skyddad identitet")
  @Key("protectedIdentity")
  String protectedIdentity();
  
  @DefaultStringValue("Following blocks will be temporary revoked")
  @Key("msgFollowingTmpRevokes")
  String msgFollowingTmpRevokes();
  
  /**
   * The emergency wording is spread over three keys, _one to _three. A translation of one part has
   * to stay consistent with the other two when they are shown together.
   */
  @DefaultStringValue("Emergency situation.")
  @Key("emergencySit_one")
  String emergencySit_one();
  
  @DefaultStringValue("Patient consent can not.")
  @Key("emergencySit_two")
  String emergencySit_two();
  
  @DefaultStringValue("can not be acquired now.")
  @Key("emergencySit_three")
  String emergencySit_three();

  @DefaultStringValue("Status descriptions")
  @Key("statusDesc")
  String statusDesc();
  
  @DefaultStringValue("Type descriptions")
  @Key("typeDesc")
  String typeDesc();
  
  /**
   * "lakColDesc" and "uppColDesc" describe table columns. They relate to the "blockMedication" and
   * "blockAttentionInformation" texts, which are separate keys.
   */
  @DefaultStringValue("Column indicates if medicaments are blocked")
  @Key("lakColDesc")
  String lakColDesc();
  
  @DefaultStringValue("Column indicates if attentionInformation is blocked")
  @Key("uppColDesc")
  String uppColDesc();
  
  @DefaultStringValue("Failed to get block details")
  @Key("failedToGetDetails")
  String failedToGetDetails();
  
  @DefaultStringValue("Only applicable for patient client block search")
  @Key("onlyApplicableForPatientBlockSearch")
  String onlyApplicableForPatientBlockSearch();
  
  @DefaultStringValue("Search result for patient is missing - provide social security number and press Search")
  @Key("missingPatientSearchResult")
  String missingPatientSearchResult();
  
  @DefaultStringValue("Employee information from HSA-WS is missing")
  @Key("missingHsaWsEmployeeInfo")
  String missingHsaWsEmployeeInfo();
  
  @DefaultStringValue("User action can not be performed")
  @Key("userActionCanNotBePerformed")
  String userActionCanNotBePerformed();
  
  @DefaultStringValue("Create XML file")
  @Key("createXml")
  String createXml();
  
  /**
   * Despite the key "blockReasonText", the default is "Comment". "noBlockReasonText" supplies the
   * empty-case text.
   */
  @DefaultStringValue("Comment")
  @Key("blockReasonText")
  String blockReasonText();
  
  @DefaultStringValue("No comment added")
  @Key("noBlockReasonText")
  String noBlockReasonText();
  
  /**
   * Lists three kinds of personal identity. It is a help text only, and this interface checks
   * nothing about the identifier.
   */
  @DefaultStringValue("Personal identity that could be a social security number, coordication number or national reserv identity")
  @Key("blockPersonIdHelpDescription")
  String blockPersonIdHelpDescription();
}
