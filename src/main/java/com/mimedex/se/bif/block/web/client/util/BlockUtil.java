/*
 * Static helpers for the block client. They derive a block's status from its deletion info,
 * permanent-revoke info and temporary revokes, and group or count blocks by that status. They also
 * format period, information-type and revoke texts for list views, check 12-digit identity
 * numbers, and build help icons and info popups. Status is always evaluated against the current
 * time, so the same block can change status between calls.
 */
package com.mimedex.se.bif.block.web.client.util;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.mimedex.se.bif.block.gwt.client.InformationType;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.bean.ClientTemporaryRevoke;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.iac.gwt.framework.client.common.DateUtil;
import com.mimedex.se.iac.gwt.framework.client.resources.ClientResources;
import com.mimedex.se.iac.gwt.framework.client.ui.CenterPopupPanel;
import com.mimedex.se.iac.gwt.framework.client.ui.ViewContainer;
import com.mimedex.se.iac.gwt.framework.client.widget.Button;
import com.mimedex.se.iac.gwt.framework.client.widget.LabelImage;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlockUtil {

    /**
     * Result of isPersonalIdentityNumber: a wrong shape or range gives Invalid, and a failed check
     * digit gives ChecksumError.
     */
    public enum PersonalIdentityStatus {
        Ok, Invalid, ChecksumError
    };

    private static String ONLY_DIGITS_REGEX = "[0-9]+";

    private static final I18nConstants I18n = I18nConstants.INSTANCE;

    /**
     * Hämtar upp vilken blockeringsstatus det gäller Att visa på listvyn
     * 
     * @param block
     *            Block
     * @return String
     */

    public static String getTempRevokeCountText(ClientBlock block) {
        // Counts temporary revokes that are still in force, meaning not cancelled and ending
        // strictly after now.
        int activeRevokeCount = 0;
        Date now = new Date();
        for (ClientTemporaryRevoke tr : block.getTemporaryRevokes()) {
            // A revoke whose end date equals now is not counted here, although getStatus still
            // treats it as in force.
            if (tr.getCancellationInfo() == null && tr.getEndDate().after(now)) {
                activeRevokeCount++;
            }
        }
        // With 0 revokes the text is just the active label; with 1 it is "1 <active> <temporary
        // revoke>"; with 3 it is "3 <active> <temporary revokes>".
        if (activeRevokeCount == 0)
            return I18n.active();
        else if (activeRevokeCount == 1)
            return activeRevokeCount + " " + I18n.active().toLowerCase() + " " + I18n.temporaryRevoke().toLowerCase();
        return activeRevokeCount + " " + I18n.active().toLowerCase() + " " + I18n.temporaryRevokes();
    }

    public static boolean validPatientIdentifier(String patientIdentifier) {
        // A null identifier throws a NullPointerException here. Surrounding whitespace is ignored,
        // so " 191212121212 " passes the length and digit checks.
        String value = patientIdentifier.trim();
        if (value.length() != 12)
            return false;

        for (int i = 0; i < 12; i++) {
            char checkChar = value.charAt(i);
            if (checkChar < '0' || checkChar > '9') {
                return false;
            }
        }

        return true;
    }

    /**
     * Hämtar upp vilken tidsbegränsning som gäller för blocket utifrån
     * valideringsperiodens start och slutdatum
     * 
     * @param startDate
     *            Date
     * @param endDate
     *            Date
     * @return String
     */
    public static String getTimeRestriction(Date startDate, Date endDate) {
        StringBuilder periodStr = new StringBuilder();
        String noRestriction = I18nConstants.INSTANCE.noRestriction();

        // When both dates are missing, the label is returned once instead of as "label - label".
        if (startDate == null && endDate == null)
            return noRestriction;

        // An open start with an end date gives "<no restriction> - <end>", using the short date
        // format.
        if (startDate != null)
            periodStr.append(DateUtil.formatShortDate(startDate));
        else
            periodStr.append(noRestriction);

        periodStr.append(" - ");

        if (endDate != null)
            periodStr.append(DateUtil.formatShortDate(endDate));
        else
            periodStr.append(noRestriction);

        return periodStr.toString();
    }

    /**
     * Hämtar upp vilken status blocket har Att visa på listvyn
     * 
     * @param block
     *            Block
     * @return String
     */
    public static String getStatus(ClientBlock block) {
        Date now = new Date();
        // The checks run in order of precedence: removed beats permanently revoked, which beats
        // temporarily revoked. A block that is both deleted and revoked therefore shows as
        // removed.
        if (block.getDeletionInfo() != null)
            return I18nConstants.INSTANCE.removed();
        if (block.getPermanentRevokedInfo() != null)
            return I18nConstants.INSTANCE.permanentRevoked();
        if (block.getTemporaryRevokes() != null && !block.getTemporaryRevokes().isEmpty()) {
            for (ClientTemporaryRevoke tr : block.getTemporaryRevokes()) {
                // One revoke that is not cancelled and ends now or later is enough, even if others
                // have expired or been cancelled.
                if (tr.getCancellationInfo() == null && (tr.getEndDate().compareTo(now) >= 0))
                    return I18nConstants.INSTANCE.temporaryRevoked();
            }
            return I18nConstants.INSTANCE.active();
        }
        else {
            return I18nConstants.INSTANCE.active();
        }
    }

    /**
     * Hämtar upp vilken typ av block det är Att visa på listvyn
     * 
     * @param block
     *            Block
     * @return String
     */
    public static String getBlockType(ClientBlock block) {
        return block.getBlockType().value();
    }

    /**
     * Hämtar upp vilken status blocket har
     * 
     * @param block
     *            Block
     * @return BlockStatus
     */
    public static BlockStatus getBlockStatus(ClientBlock block) {
        // Uses the same precedence as getStatus but returns the enum. This is the single
        // classification that getBlocksWithStatus, getStatuses and BlockCounterUtil rely on.
        Date now = new Date();
        if (block.getDeletionInfo() != null) {
            return BlockStatus.REMOVED;
        }
        else if (block.getPermanentRevokedInfo() != null) {
            return BlockStatus.PERMANENTLY_REVOKED;
        }
        else if (block.getTemporaryRevokes() != null && !block.getTemporaryRevokes().isEmpty()) {
            for (ClientTemporaryRevoke tr : block.getTemporaryRevokes()) {
                if (tr.getCancellationInfo() == null && (tr.getEndDate().compareTo(now) >= 0)) {
                    return BlockStatus.TEMPORARILY_REVOKED;
                }
            }
            // Every revoke was cancelled or has expired, so the block counts as active again.
            return BlockStatus.ACTIVE;
        }
        else {
            return BlockStatus.ACTIVE;
        }
    }

    /**
     * Hämtar upp om informationstypen är undantagen i blocket
     * 
     * @param excludedInformationTypes
     *            List<InformationType>
     * @param key
     *            String
     * @return String
     */
    public static String excludedInfoTypeYesOrNo(List<InformationType> excludedInformationTypes, String key) {
        // Returns no when the key is among the excluded types and yes otherwise, and a null list
        // counts as nothing excluded.
        if (excludedInformationTypes != null) {
            for (InformationType it : excludedInformationTypes) {
                if (it.getInfoTypeId().equals(key)) {
                    return I18n.no();
                }
            }
            return I18n.yes();
        }
        else {
            return I18n.yes();
        }
    }

    /**
     * Create a help label image, clicking on which opens an info popup.
     * 
     * @param title
     * @param infoMessage
     */
    public static LabelImage createHelpLabelImage(final String title, final String infoMessage) {
        // Each click builds and shows a fresh popup, so no popup state is kept between clicks.
        final LabelImage helpLabel = new LabelImage();
        helpLabel.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                CenterPopupPanel info = BlockUtil.createInfoPopup(title, infoMessage);
                info.show();
            }
        });

        helpLabel.setImageResource(ClientResources.INSTANCE.help16x16());
        helpLabel.getImageResource().getElement().getStyle().setCursor(Style.Cursor.POINTER);
        return helpLabel;
    }

    /**
     * Distributes blocks by statuses
     * 
     * @param selectedBlocks
     * @return Map<BlockStatus, Set<ClientBlock>>
     */
    public static Map<BlockStatus, Set<ClientBlock>> getStatuses(Set<ClientBlock> selectedBlocks) {
        // A null input gives the shared immutable empty map, so callers must not add to the result
        // in that case.
        if (selectedBlocks == null) {
            return Collections.emptyMap();
        }

        // Otherwise all four statuses are keys, with an empty set for any status that has no
        // blocks.
        final Map<BlockStatus, Set<ClientBlock>> statuses = new HashMap<BlockStatus, Set<ClientBlock>>();
        statuses.put(BlockStatus.ACTIVE, getBlocksWithStatus(BlockStatus.ACTIVE, selectedBlocks));
        statuses.put(BlockStatus.REMOVED, getBlocksWithStatus(BlockStatus.REMOVED, selectedBlocks));
        statuses.put(BlockStatus.PERMANENTLY_REVOKED, getBlocksWithStatus(BlockStatus.PERMANENTLY_REVOKED, selectedBlocks));
        statuses.put(BlockStatus.TEMPORARILY_REVOKED, getBlocksWithStatus(BlockStatus.TEMPORARILY_REVOKED, selectedBlocks));
        return statuses;
    }
    
    public static Set<ClientBlock> getBlocksWithStatus(BlockStatus status, Set<ClientBlock> blocks) {
        // A null status is rejected up front, because comparing against it would otherwise just
        // return an empty set. A null block set throws a NullPointerException when iterated.
        if (status == null) {
            throw new IllegalArgumentException("Status must not be null");
        }

        final Set<ClientBlock> blocksWithStatus = new HashSet<ClientBlock>();
        for (Iterator<ClientBlock> iterator = blocks.iterator(); iterator.hasNext();) {
            ClientBlock clientBlock = iterator.next();
            // Identity comparison is enough because enum constants are singletons.
            if (status == BlockUtil.getBlockStatus(clientBlock)) {
                blocksWithStatus.add(clientBlock);
            }
        }

        return blocksWithStatus;
    }

    public static String getInformationTypesLong(List<InformationType> excludedInformationTypes) {
        StringBuilder info = new StringBuilder();
        if (excludedInformationTypes != null && !excludedInformationTypes.isEmpty()) {
            // Example: types with description Lab and id L1, and description Xray and id R2, give
            // "<everyone except> Lab(L1), Xray(R2)".
            info.append(I18n.everyoneExcept() + " ");
            boolean first = true;
            for (InformationType it : excludedInformationTypes) {
                // The first flag keeps the separator off the front, so commas go only between
                // entries.
                if (!first) {
                    info.append(", ");
                }
                first = false;

                info.append(it.getInfoTypeDescription() + "(" + it.getInfoTypeId() + ")");
            }
        }
        else {
            info.append(I18n.regardlessOfInformationType());
        }

        return info.toString();
    }

    public static String getInformationTypesShort(List<InformationType> excludedInformationTypes) {
        StringBuilder info = new StringBuilder();
        if (excludedInformationTypes != null && !excludedInformationTypes.isEmpty()) {
            // Unlike the long form, no space follows the label, and only ids are listed:
            // "<everyone except>L1, R2".
            info.append(I18nConstants.INSTANCE.everyoneExcept());
            boolean first = true;
            for (InformationType it : excludedInformationTypes) {
                if (!first) {
                    info.append(", ");
                }
                first = false;

                info.append(it.getInfoTypeId());
            }
        }
        else {
            // An empty or null list is shown as the plain everyone label.
            info.append(I18nConstants.INSTANCE.everyone());
        }

        return info.toString();
    }

    public static PersonalIdentityStatus isPersonalIdentityNumber(String ssn) {
        // A null ssn throws a NullPointerException here. Only exactly 12 characters are accepted.
        if (ssn.length() != 12) {
            return PersonalIdentityStatus.Invalid;
        }

        if (!ssn.matches(ONLY_DIGITS_REGEX)) {
            return PersonalIdentityStatus.Invalid;
        }

        if (ssn.length() > 2) {
            // The digit check above guarantees that parsing the first two characters succeeds.
            // Values of 17 or less are rejected.
            int century = Integer.valueOf(ssn.substring(0, 2));
            if (century <= 17) {
                return PersonalIdentityStatus.Invalid;
            }
        }

        if (ssn.length() == 12) {
            // The first two digits are dropped, so the check digit is worked out over the
            // remaining ten digits.
            ssn = ssn.substring(2);
        }

        if (!ssn.matches("^\\d{10}$")) {
            return PersonalIdentityStatus.Invalid;
        }

        int[] pnr = new int[ssn.length()];
        for (int i = 0; i < ssn.length(); i++) {
            pnr[i] = Integer.valueOf(ssn.substring(i, i + 1));
        }

        int checkSum = 0;
        int doubled = 0;
        // Digits at even positions among the first nine are doubled, and a two-digit result is
        // reduced to its digit sum (for example 2*7=14 adds 1+4=5), while odd positions are added
        // as they are.
        for (int i = 0; i < 9; i++) {
            if ((i % 2) == 0) {
                doubled = 2 * pnr[i];
                if (doubled >= 10) {
                    checkSum = checkSum + 1 + (doubled - 10);
                } else {
                    checkSum += doubled;
                }
            } else {
                checkSum += pnr[i];
            }
        }
        // The check digit is what brings the sum up to a multiple of ten. Example: 195000000009
        // leaves 5000000009, the sum is 1 (5 doubled is 10, giving 1+0), the control is 10-1=9,
        // and the last digit 9 gives Ok.
        int controlNumber = (10 - ((checkSum) % 10));
        // A sum that is already a multiple of ten gives 10 here, and that maps to check digit 0.
        if (controlNumber == 10) {
            controlNumber = 0;
        }
        if (pnr[pnr.length - 1] != controlNumber) {
            return PersonalIdentityStatus.ChecksumError;
        }
        return PersonalIdentityStatus.Ok;
    }

    public static CenterPopupPanel createInfoPopup(final String title, final String message) {
        // The text-only form leaves content null, so the private builder wraps the message.
        return createInfoPopup(title, message, null);
    }

    public static CenterPopupPanel createInfoPopup(final String title, final Widget content) {
        // The widget form passes no message, so the builder uses the widget directly.
        return createInfoPopup(title, null, content);
    }

    private static CenterPopupPanel createInfoPopup(final String title, final String message, final Widget content) {
        final Button confirmButton = Button.OK.create();
        final ViewContainer viewContainer = new ViewContainer();
        viewContainer.setTitle(title);
        // Exactly one of message and content is used, and content wins when it is present.
        if (content == null) {
            final VerticalPanel wrapper = new VerticalPanel();
            // The message is inserted as HTML markup exactly as given, so callers pass markup, not
            // escaped text.
            final HTML messagePresentation = new HTML(SafeHtmlUtils.fromTrustedString(message));
            wrapper.add(messagePresentation);
            wrapper.setSpacing(5);
            viewContainer.initWidget(wrapper);
        }
        else {
            viewContainer.initWidget(content);
        }

        // The popup is created after the widget is set. The OK handler below closes over this
        // instance.
        final CenterPopupPanel popup = viewContainer.asCenterPopup();
        viewContainer.setViewTitle(title);

        // The OK button only hides the popup and has no other effect.
        confirmButton.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                popup.hide();
            }
        });
        viewContainer.addRightButton(confirmButton);
        popup.setStylePrimaryName("modalPopupDialog");
        popup.setWidth("auto");
        return popup;
    }
}
