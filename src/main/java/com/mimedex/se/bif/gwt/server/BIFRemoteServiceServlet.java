package com.mimedex.se.bif.gwt.server;

import com.google.gwt.user.client.rpc.SerializationException;
import com.google.gwt.user.server.rpc.RPC;
import com.google.gwt.user.server.rpc.RPCRequest;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.mimedex.se.iac.gwt.framework.client.common.Message;
import com.mimedex.se.iac.gwt.framework.client.rpc.MessageResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The base of the application's GWT RPC servlets.
 * <p>
 * At init the servlet instance is configured by the web application's Spring context from the
 * bean definition named like the servlet, so its setters and init-method run there. Messages
 * added with {@link #addMessage(Message.Severity, String)} during a call are added to the
 * call's result when it is a {@link MessageResponse}.
 */
public class BIFRemoteServiceServlet extends RemoteServiceServlet {

    private static final long serialVersionUID = 1L;

    /** The messages of the call handled by the current thread. */
    private static final ThreadLocal<List<Message>> MESSAGES = ThreadLocal.withInitial(ArrayList::new);

    @Override
    public void init() throws ServletException {
        // GWT's own initialisation runs before Spring sets the properties and calls the
        // init-method of the bean named like the servlet.
        super.init();
        // Throws at startup when no Spring web application context is bound to the servlet
        // context.
        WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext()).getAutowireCapableBeanFactory()
                .configureBean(this, getServletName());
    }

    /**
     * Adds a message for the user to the result of the current call.
     */
    protected void addMessage(final Message.Severity severity, final String message) {
        MESSAGES.get().add(new Message(severity, message));
    }

    /**
     * Invokes the service method as GWT's own processCall does, adding the call's messages to a
     * MessageResponse result before it is encoded.
     */
    @Override
    public String processCall(final RPCRequest rpcRequest) throws SerializationException {
        final Method method = rpcRequest.getMethod();

        try {
            onAfterRequestDeserialized(rpcRequest);
            // Messages added by the service method are visible here because the method runs on
            // this same thread.
            final Object result = method.invoke(this, rpcRequest.getParameters());

            // Messages of a call whose result is not a MessageResponse are dropped when the list
            // is removed below.
            if (result instanceof MessageResponse) {
                for (final Message message : MESSAGES.get()) {
                    ((MessageResponse) result).addMessage(message.getSeverity(), message.getMessage());
                }
            }

            return RPC.encodeResponseForSuccess(method, result, rpcRequest.getSerializationPolicy(), rpcRequest.getFlags());
        } catch (final InvocationTargetException exception) {
            // An exception thrown by the service method reaches the client as an encoded failure
            // of its cause, not as a servlet error.
            return RPC.encodeResponseForFailure(method, exception.getCause(), rpcRequest.getSerializationPolicy(),
                    rpcRequest.getFlags());
        } catch (final IllegalAccessException exception) {
            // An inaccessible service method is a server fault, so it is thrown rather than
            // encoded for the client.
            throw new SecurityException(exception);
        } finally {
            // Runs on success, failure and encoding errors alike, so a pooled thread never carries
            // messages into its next call.
            MESSAGES.remove();
        }
    }
}
