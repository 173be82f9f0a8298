/*
 * Stand-in for the outside GWT framework's MessageResponse: an RPC response that also carries
 * the messages of the call.
 */
package com.mimedex.se.iac.gwt.framework.client.rpc;

import java.util.ArrayList;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.iac.gwt.framework.client.common.Message;

public class MessageResponse implements IsSerializable {

    private ArrayList<Message> messages = new ArrayList<Message>();

    public void addMessage(Message.Severity severity, String message) {
        messages.add(new Message(severity, message));
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }
}
