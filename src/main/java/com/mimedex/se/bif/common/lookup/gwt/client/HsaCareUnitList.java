package com.mimedex.se.bif.common.lookup.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;

/**
 * The care units of a care provider: the active ones, the inactive ones, and all of them.
 */
public class HsaCareUnitList implements IsSerializable {

    /**
     * All three start empty and are handed out as is, so callers fill them through the getters;
     * nothing keeps all equal to active plus inactive.
     */
    private ArrayList<HsaUnit> all = new ArrayList<HsaUnit>();

    private ArrayList<HsaUnit> active = new ArrayList<HsaUnit>();

    private ArrayList<HsaUnit> inactive = new ArrayList<HsaUnit>();

    public HsaCareUnitList() {
    }

    public ArrayList<HsaUnit> getAll() {
        return all;
    }

    public ArrayList<HsaUnit> getActive() {
        return active;
    }

    public ArrayList<HsaUnit> getInactive() {
        return inactive;
    }
}
