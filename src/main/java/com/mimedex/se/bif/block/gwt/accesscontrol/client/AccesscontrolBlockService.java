package com.mimedex.se.bif.block.gwt.accesscontrol.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * The client side stub for the RPC service.
 */
@RemoteServiceRelativePath("service/accesscontrol")
public interface AccesscontrolBlockService extends RemoteService {

    /**
     * The actions the signed-in user is authorized for, per resource, of those asked.
     */
    HashMap<String, HashSet<String>> getAuthorizedActions(HashMap<String, ArrayList<String>> resourceActions);
}
