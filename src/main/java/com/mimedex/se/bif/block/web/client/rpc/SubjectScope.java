/*
 * Carries the current care giver and care unit together with a list of available care units, as an
 * RPC response. The no-argument constructor sets up an empty list, while the full constructor and
 * the setter store whatever list they are given.
 */
package com.mimedex.se.bif.block.web.client.rpc;

import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.rpc.MessageResponse;

import java.util.ArrayList;
import java.util.List;

public class SubjectScope extends MessageResponse
{

    private IdName currentCareGiver; //vg
    private IdName currentCareUnit; //ve
    private List<IdName> availableCareUnits;

    /**
     * Starts with an empty, mutable list so that getAvailableCareUnits is non-null on a
     * default-built scope.
     */
    public SubjectScope() {
        availableCareUnits = new ArrayList<IdName>();
    }

    /**
     * Stores the list passed in, so a null argument makes getAvailableCareUnits return null and
     * later changes to the caller's list show through.
     */
    public SubjectScope(IdName currentCareGiver, IdName currentCareUnit, List<IdName> availableCareUnits) {
        this.currentCareGiver = currentCareGiver;
        this.currentCareUnit = currentCareUnit;
        this.availableCareUnits = availableCareUnits;
    }

    public IdName getCurrentCareGiver() {
        return currentCareGiver;
    }

    public void setCurrentCareGiver(IdName currentCareGiver) {
        this.currentCareGiver = currentCareGiver;
    }

    public IdName getCurrentCareUnit() {
        return currentCareUnit;
    }

    public void setCurrentCareUnit(IdName currentCareUnit) {
        this.currentCareUnit = currentCareUnit;
    }

    public List<IdName> getAvailableCareUnits() {
        return availableCareUnits;
    }

    public void setAvailableCareUnits(List<IdName> availableCareUnits) {
        this.availableCareUnits = availableCareUnits;
    }
}
