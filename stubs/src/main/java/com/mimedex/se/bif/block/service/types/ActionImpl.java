/*
 * Stand-in for the outside block service's Action implementation.
 */
package com.mimedex.se.bif.block.service.types;

import com.mimedex.se.bif.block.service.Action;
import com.mimedex.se.bif.block.service.Actor;

import java.time.LocalDateTime;

public class ActionImpl implements Action {

    private final LocalDateTime requestDate;
    private final Actor requestedBy;
    private final LocalDateTime registrationDate;
    private final Actor registeredBy;
    private String reasonText;

    public ActionImpl(final LocalDateTime requestDate, final Actor requestedBy, final LocalDateTime registrationDate,
            final Actor registeredBy, final String reasonText) {
        this.requestDate = requestDate;
        this.requestedBy = requestedBy;
        this.registrationDate = registrationDate;
        this.registeredBy = registeredBy;
        this.reasonText = reasonText;
    }

    @Override
    public LocalDateTime getRequestDate() {
        return requestDate;
    }

    @Override
    public Actor getRequestedBy() {
        return requestedBy;
    }

    @Override
    public LocalDateTime getRegistrationDate() {
        return registrationDate;
    }

    @Override
    public Actor getRegisteredBy() {
        return registeredBy;
    }

    @Override
    public String getReasonText() {
        return reasonText;
    }

    @Override
    public void setReasonText(final String reasonText) {
        this.reasonText = reasonText;
    }
}
