/*
 * Stand-in for the outside GWT framework's LabelUser: a label showing a person's name.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

public class LabelUser extends Label {

    public LabelUser() {
        addStyleName("labelUser");
    }
}
