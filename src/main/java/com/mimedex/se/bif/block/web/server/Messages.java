/*
 * Localized texts for yes, no, block status values and the two block kinds.
 */
package com.mimedex.se.bif.block.web.server;

public interface Messages {

    String yes();

    String no();
    
    String removed();
    
    String permanentRevoked();
    
    String active();
    
    String tmpRevoked();
    
    String inner();
    
    String outer();
}
