package com.mimedex.se.bif.gwt.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.mimedex.se.bif.block.gwt.accesscontrol.client.AccesscontrolBlockService;
import com.mimedex.se.bif.block.gwt.accesscontrol.client.AccesscontrolBlockServiceAsync;
import com.mimedex.se.iac.gwt.framework.client.ui.ViewContainer;

/**
 * Base of the applications' entry points. On load it asks the server which of the actions
 * registered by initAuthorization the signed-in user may take, then lets initApplication register
 * the views, and shows the view named by the history token ("blocks" when there is none), with
 * its arguments (name?key=value&amp;...), following later history changes.
 */
public abstract class BIFApplication implements EntryPoint {

    private static final String DEFAULT_VIEW = "blocks";

    private static final AccesscontrolBlockServiceAsync ACCESSCONTROL_SERVICE = GWT.create(AccesscontrolBlockService.class);

    /** The actions the signed-in user may take, per resource. */
    private static final Map<String, Set<String>> AUTHORIZED_ACTIONS = new HashMap<String, Set<String>>();

    private final HashMap<String, ArrayList<String>> requestedActions = new HashMap<String, ArrayList<String>>();

    private final Map<String, ViewContainer.Factory> viewFactories = new HashMap<String, ViewContainer.Factory>();

    private final SimplePanel viewPanel = new SimplePanel();

    @Override
    public void onModuleLoad() {
        // Must run before the request: only the actions registered here are asked, and one added
        // later is never asked and reads as unauthorized.
        initAuthorization();
        ACCESSCONTROL_SERVICE.getAuthorizedActions(requestedActions, new AsyncCallback<HashMap<String, HashSet<String>>>() {

            @Override
            public void onSuccess(final HashMap<String, HashSet<String>> result) {
                // Cleared first, so the decisions are exactly those of this answer.
                AUTHORIZED_ACTIONS.clear();
                AUTHORIZED_ACTIONS.putAll(result);
                start();
            }

            @Override
            public void onFailure(final Throwable caught) {
                // Without decisions nothing is authorized; the views say so.
                GWT.log("Failed to get the authorizations", caught);
                // Still starts, so the views show; every authorization check then returns false.
                start();
            }
        });
    }

    /** Registers, with addAuthorization, the actions to ask the server about. */
    protected abstract void initAuthorization();

    /** Puts the panel that shows the views on the page; subclasses register their views after it. */
    protected void initApplication() {
        viewPanel.setWidth("100%");
        RootPanel.get().add(viewPanel);
    }

    /**
     * Merges with earlier calls for the same resource and skips repeats, e.g. {read} then {read,
     * write} asks read and write once each.
     */
    protected void addAuthorization(final String resource, final String[] actions) {
        ArrayList<String> resourceActions = requestedActions.get(resource);
        if (resourceActions == null) {
            resourceActions = new ArrayList<String>();
            requestedActions.put(resource, resourceActions);
        }
        for (final String action : actions) {
            if (!resourceActions.contains(action)) {
                resourceActions.add(action);
            }
        }
    }

    /**
     * A later factory under the same name replaces the earlier one.
     */
    protected void addViewFactory(final String name, final ViewContainer.Factory factory) {
        viewFactories.put(name, factory);
    }

    /** True when the signed-in user may take every one of the actions on the resource. */
    public static boolean isAuthorized(final String resource, final String... actions) {
        // A resource missing from the answer authorizes nothing; with no actions given, a resource
        // in the answer gives true.
        final Set<String> authorized = AUTHORIZED_ACTIONS.get(resource);
        if (authorized == null) {
            return false;
        }
        for (final String action : actions) {
            if (!authorized.contains(action)) {
                return false;
            }
        }
        return true;
    }

    /** True when the signed-in user may take at least one of the actions on the resource. */
    public static boolean isAuthorizedByAny(final String resource, final String... actions) {
        final Set<String> authorized = AUTHORIZED_ACTIONS.get(resource);
        // With no actions given, the answer is false.
        if (authorized == null) {
            return false;
        }
        for (final String action : actions) {
            if (authorized.contains(action)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Views are registered and shown only once the decisions are in, or have failed.
     */
    private void start() {
        initApplication();
        History.addValueChangeHandler(new ValueChangeHandler<String>() {
            @Override
            public void onValueChange(final ValueChangeEvent<String> event) {
                showView(event.getValue());
            }
        });
        // Shows the current token's view, since the handler fires only on later changes.
        showView(History.getToken());
    }

    private void showView(final String token) {
        // E.g. "unit?id=5&mode=edit" gives name "unit" and arguments id=5 and mode=edit.
        final int argumentsStart = token.indexOf('?');
        final String name = argumentsStart < 0 ? token : token.substring(0, argumentsStart);
        final Map<String, String> arguments = new HashMap<String, String>();
        if (argumentsStart >= 0) {
            for (final String argument : token.substring(argumentsStart + 1).split("&")) {
                final int equals = argument.indexOf('=');
                // A part without '=' or with an empty key is dropped; a repeated key keeps its
                // last value; values are not URL-decoded.
                if (equals > 0) {
                    arguments.put(argument.substring(0, equals), argument.substring(equals + 1));
                }
            }
        }

        // An unknown name, the empty token included, falls back to the default view.
        ViewContainer.Factory factory = viewFactories.get(name);
        if (factory == null) {
            factory = viewFactories.get(DEFAULT_VIEW);
        }
        final ViewContainer view = factory.create(arguments);
        viewPanel.setWidget(view);
        // A view that the user may not see has shown why and has nothing to load.
        if (view.hasContent()) {
            view.refresh();
        }
    }
}
