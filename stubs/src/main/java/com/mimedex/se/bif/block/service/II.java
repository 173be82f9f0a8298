/*
 * Stand-in for the outside block service's instance identifier: an id (extension) and the OID
 * (root) of its kind, e.g. a personal identity number.
 */
package com.mimedex.se.bif.block.service;

public interface II {

    String getRoot();

    String getExtension();
}
