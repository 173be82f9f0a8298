/*
 * Stand-in for the outside GWT framework's Filter: whether a value matches a filter text.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

public interface Filter<T> {

    boolean isValid(T value, String filter);
}
