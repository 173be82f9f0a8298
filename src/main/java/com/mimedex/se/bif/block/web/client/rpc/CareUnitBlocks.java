/*
 * Adds no members and reuses PatientBlocks under a distinct type.
 */
package com.mimedex.se.bif.block.web.client.rpc;

public class CareUnitBlocks extends PatientBlocks {
}
