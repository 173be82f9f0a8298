/*
 * Stand-in for the directory client's exception: a directory (HSA) lookup that failed.
 */
package com.mimedex.se.iac.directory.service.exception;

public class DirectoryServiceException extends Exception {

    private static final long serialVersionUID = 1L;
}
