package com.mimedex.se.bif.block.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.bean.ResultCode;

/**
 * The Class Result.
 */
public class Result implements IsSerializable {

    /** The result code. */
    private ResultCode resultCode;

    /** The result text. */
    private String resultText;

    /**
     * Instantiates a new result.
     */
    public Result() {
	// The no-argument constructor leaves both fields null; GWT RPC needs it.
	super();
    }

    /**
     * Instantiates a new result.
     * 
     * @param resultCode
     *            the result code
     * @param resultText
     *            the result text
     */
    public Result(ResultCode resultCode, String resultText) {
	super();
	// Code and text are stored as given; either may be null.
	this.resultCode = resultCode;
	this.resultText = resultText;
    }

    /**
     * Gets the result code.
     * 
     * @return the result code
     */
    public ResultCode getResultCode() {
	// Null when built with the no-argument constructor and never set.
	return resultCode;
    }

    /**
     * Sets the result code.
     * 
     * @param resultCode
     *            the new result code
     */
    public void setResultCode(ResultCode resultCode) {
	// Code and text can change independently, so nothing keeps them in agreement.
	this.resultCode = resultCode;
    }

    /**
     * Gets the result text.
     * 
     * @return the result text
     */
    public String getResultText() {
	return resultText;
    }

    /**
     * Sets the result text.
     * 
     * @param resultText
     *            the new result text
     */
    public void setResultText(String resultText) {
	this.resultText = resultText;
    }
}
