/*
 * Stand-in for the outside block service's action: who requested and who registered a
 * registration, revoke, deletion or cancellation, when, and why.
 */
package com.mimedex.se.bif.block.service;

import java.time.LocalDateTime;

public interface Action {

    LocalDateTime getRequestDate();

    Actor getRequestedBy();

    LocalDateTime getRegistrationDate();

    Actor getRegisteredBy();

    String getReasonText();

    void setReasonText(String reasonText);
}
