/*
 * Stand-in for the outside GWT framework's ViewContainer: the frame of a view (or of a popup's
 * content) with its title, its messages, the validation of its fields, its content (initWidget)
 * and a bar of buttons below it.
 */
package com.mimedex.se.iac.gwt.framework.client.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.InvocationException;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.mimedex.se.iac.gwt.framework.client.common.Message;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;
import com.mimedex.se.iac.gwt.framework.client.exception.UnauthorizedException;
import com.mimedex.se.iac.gwt.framework.client.rpc.MessageResponse;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidget;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;

public class ViewContainer extends Composite {

    /** Makes a view from the arguments of its history token. */
    public interface Factory {
        ViewContainer create(Map<String, String> arguments);
    }

    /**
     * An RPC callback of a view: shows the view's loading indicator while the call runs, the
     * messages of a MessageResponse result, and a failure (access denied, or the failure's text).
     * A failure of the call itself (the server failed or could not be reached) goes to
     * handleInternalError instead of onResponseFailure.
     */
    public abstract static class AsyncCallbackAdapter<T> implements AsyncCallback<T> {

        private final ViewContainer view;

        public AsyncCallbackAdapter(final ViewContainer view) {
            this.view = view;
            view.startLoading();
        }

        @Override
        public void onSuccess(final T result) {
            view.stopLoading();
            if (result instanceof MessageResponse) {
                for (final Message message : ((MessageResponse) result).getMessages()) {
                    view.addMessage(message.getSeverity(), message.getMessage());
                }
            }
            onResponseSuccess(result);
        }

        @Override
        public void onFailure(final Throwable caught) {
            view.stopLoading();
            if (caught instanceof InvocationException) {
                handleInternalError(caught);
                return;
            }
            if (caught instanceof UnauthorizedException) {
                view.addMessage(Message.Severity.ERROR, TEXTS.accessDenied());
            } else {
                view.addMessage(Message.Severity.ERROR,
                        caught.getMessage() == null ? TEXTS.internalError() : caught.getMessage());
            }
            onResponseFailure(caught);
        }

        protected abstract void onResponseSuccess(T result);

        /** Further handling of a failure, after the adapter has shown it. */
        protected void onResponseFailure(final Throwable caught) {
        }

        protected void handleInternalError(final Throwable caught) {
            view.addMessage(Message.Severity.ERROR, TEXTS.internalError());
        }
    }

    private static final I18nIacConstants TEXTS = I18nIacConstants.INSTANCE;

    private final VerticalPanel layout = new VerticalPanel();
    private final Label viewTitle = new Label();
    private final FlowPanel messagePanel = new FlowPanel();
    private final FlowPanel validationMessagePanel = new FlowPanel();
    private final SimplePanel content = new SimplePanel();
    private final VerticalPanel buttonArea = new VerticalPanel();
    private final HorizontalPanel leftButtons = new HorizontalPanel();
    private final HorizontalPanel rightButtons = new HorizontalPanel();
    private final List<Message> messages = new ArrayList<Message>();
    private final List<ValidatingWidget> validatingWidgets = new ArrayList<ValidatingWidget>();
    private int pendingCalls;

    public ViewContainer() {
        layout.setWidth("100%");
        layout.setStyleName("viewContainer");
        viewTitle.setStyleName("viewTitle");
        viewTitle.setVisible(false);
        messagePanel.setStyleName("viewMessages");
        validationMessagePanel.setStyleName("viewMessages");
        content.setWidth("100%");

        final HorizontalPanel buttonBar = new HorizontalPanel();
        buttonBar.setWidth("100%");
        leftButtons.setSpacing(3);
        rightButtons.setSpacing(3);
        buttonBar.add(leftButtons);
        buttonBar.add(rightButtons);
        buttonBar.setCellHorizontalAlignment(rightButtons, HasHorizontalAlignment.ALIGN_RIGHT);
        buttonArea.setWidth("100%");
        buttonArea.setStyleName("viewButtons");
        buttonArea.add(buttonBar);
        buttonArea.setVisible(false);

        layout.add(viewTitle);
        layout.add(messagePanel);
        layout.add(validationMessagePanel);
        layout.add(content);
        layout.add(buttonArea);
        super.initWidget(layout);
    }

    /** Sets the content of the view. */
    @Override
    public void initWidget(final Widget widget) {
        content.setWidget(widget);
    }

    /** True once the view has its content. */
    public boolean hasContent() {
        return content.getWidget() != null;
    }

    /** Loads the view's data; called when the view is shown. */
    public void refresh() {
    }

    public void setViewTitle(final String title) {
        viewTitle.setText(title);
        viewTitle.setVisible(title != null && !title.isEmpty());
    }

    /** The title of a view is its heading. */
    @Override
    public void setTitle(final String title) {
        setViewTitle(title);
    }

    /** Shows a message; one already shown with the same severity and text is not repeated. */
    public void addMessage(final Message.Severity severity, final String message) {
        for (final Message shown : messages) {
            if (shown.getSeverity() == severity && (message == null ? shown.getMessage() == null
                    : message.equals(shown.getMessage()))) {
                return;
            }
        }
        messages.add(new Message(severity, message));
        messagePanel.add(createMessageLabel(severity, message));
    }

    public void clearMessages() {
        messages.clear();
        messagePanel.clear();
    }

    /** Replaces the messages shown with the given ones. */
    public void clearAndDisplay(final List<Message> messagesToShow) {
        clearMessages();
        for (final Message message : messagesToShow) {
            addMessage(message.getSeverity(), message.getMessage());
        }
    }

    public void addValidatingWidget(final ValidatingWidget widget) {
        if (!validatingWidgets.contains(widget)) {
            validatingWidgets.add(widget);
        }
    }

    public void removeValidatingWidget(final ValidatingWidget widget) {
        validatingWidgets.remove(widget);
        widget.setValid(null);
    }

    /**
     * Validates every validating widget of the view: marks those that fail and shows their
     * messages (each text once). True when all pass.
     */
    public boolean validate() {
        clearValidationMessages();
        return validate(validatingWidgets);
    }

    /** Validates one widget the same way. */
    public boolean validateWidget(final ValidatingWidget widget) {
        return validate(Collections.singletonList(widget));
    }

    /** Removes the validation messages and the marks of the fields. */
    public void clearValidationMessages() {
        validationMessagePanel.clear();
        for (final ValidatingWidget widget : validatingWidgets) {
            widget.setValid(null);
        }
    }

    public void addLeftButton(final Widget button) {
        leftButtons.add(button);
        buttonArea.setVisible(true);
    }

    public void addRightButton(final Widget button) {
        rightButtons.add(button);
        buttonArea.setVisible(true);
    }

    /** Adds a whole panel of buttons below the content. */
    public void addButtonPanel(final Widget panel) {
        buttonArea.add(panel);
        buttonArea.setVisible(true);
    }

    /** The view in a popup in the middle of the window. */
    public CenterPopupPanel asCenterPopup() {
        return new CenterPopupPanel(this);
    }

    /** Shows that the view waits for the server; by default nothing. */
    protected void showLoadingWidget() {
    }

    protected void hideLoadingWidget() {
    }

    private boolean validate(final List<ValidatingWidget> widgets) {
        final Collection<ValidationError> errors = new ArrayList<ValidationError>();
        for (final ValidatingWidget widget : widgets) {
            widget.validate(errors, "");
        }
        for (final ValidatingWidget widget : widgets) {
            ValidationError widgetError = null;
            for (final ValidationError error : errors) {
                if (error.getValidationKey() != null && error.getValidationKey().equals(widget.getValidationKey())) {
                    widgetError = error;
                    break;
                }
            }
            widget.setValid(widgetError);
        }
        final List<String> shown = new ArrayList<String>();
        for (final ValidationError error : errors) {
            if (error.getMessage() != null && !shown.contains(error.getMessage())) {
                shown.add(error.getMessage());
                validationMessagePanel.add(createMessageLabel(Message.Severity.ERROR, error.getMessage()));
            }
        }
        return errors.isEmpty();
    }

    private void startLoading() {
        if (pendingCalls++ == 0) {
            showLoadingWidget();
        }
    }

    private void stopLoading() {
        if (pendingCalls > 0 && --pendingCalls == 0) {
            hideLoadingWidget();
        }
    }

    private static Label createMessageLabel(final Message.Severity severity, final String message) {
        final Label label = new Label(message);
        label.setStyleName("viewMessage");
        label.addStyleName("viewMessage-" + severity.name().toLowerCase());
        return label;
    }
}
