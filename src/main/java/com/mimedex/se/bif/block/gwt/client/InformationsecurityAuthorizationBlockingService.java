package com.mimedex.se.bif.block.gwt.client;

import com.google.gwt.user.client.rpc.RemoteService;

/**
 * The client side stub for the RPC service.
 */
public interface InformationsecurityAuthorizationBlockingService extends RemoteService {
}
