/*
 * Stand-in for the logical address routing, which would route the calls made in doWith to the
 * service at the given logical address. Here every service runs in this process, so the callable
 * simply runs.
 */
package com.mimedex.se.iac.ws.logicaladdress;

import java.util.concurrent.Callable;

public class LogicalAddressService {

    public <T> T doWith(final String logicalAddress, final Callable<T> callable) throws Exception {
        return callable.call();
    }
}
