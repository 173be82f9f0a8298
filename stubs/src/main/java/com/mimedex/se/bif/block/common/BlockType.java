/*
 * Stand-in for the outside block service's block type: Inner hides a patient's information at
 * one care unit, Outer at the whole care provider.
 */
package com.mimedex.se.bif.block.common;

public enum BlockType {
    Inner,
    Outer
}
