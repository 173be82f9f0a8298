package com.mimedex.se.bif.block.gwt.accesscontrol.client;

import com.google.gwt.user.client.rpc.RemoteService;

/**
 * The client side stub for the RPC service.
 */
public interface AccesscontrolBlockService extends RemoteService {
}
