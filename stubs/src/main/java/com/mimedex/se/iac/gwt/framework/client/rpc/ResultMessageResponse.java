/*
 * Stand-in for the outside GWT framework's ResultMessageResponse: a MessageResponse with one result.
 */
package com.mimedex.se.iac.gwt.framework.client.rpc;

public class ResultMessageResponse<T> extends MessageResponse {

    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
