/*
 * Stand-in for the outside GWT framework's Button: GWT's button, and factories of the standard
 * buttons (Button.OK.create(), Button.CANCEL.create(handler), ...).
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import com.google.gwt.event.dom.client.ClickHandler;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;

public class Button extends com.google.gwt.user.client.ui.Button {

    /** Makes one kind of standard button. */
    public abstract static class Factory {

        protected abstract String text();

        public Button create() {
            return new Button(text());
        }

        public Button create(final ClickHandler handler) {
            final Button button = create();
            button.addClickHandler(handler);
            return button;
        }
    }

    public static final Factory OK = new Factory() {
        @Override
        protected String text() {
            return I18nIacConstants.INSTANCE.ok();
        }
    };

    public static final Factory CANCEL = new Factory() {
        @Override
        protected String text() {
            return I18nIacConstants.INSTANCE.cancel();
        }
    };

    public static final Factory CLOSE = new Factory() {
        @Override
        protected String text() {
            return I18nIacConstants.INSTANCE.close();
        }
    };

    public static final Factory BACK = new Factory() {
        @Override
        protected String text() {
            return I18nIacConstants.INSTANCE.back();
        }
    };

    public static final Factory ADD = new Factory() {
        @Override
        protected String text() {
            return I18nIacConstants.INSTANCE.add();
        }
    };

    public Button(final String text) {
        super(text);
    }
}
