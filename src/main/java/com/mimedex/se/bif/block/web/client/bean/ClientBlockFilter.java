/*
 * Holds criteria for selecting blocks, a status, a block type and a quantity, sent between GWT
 * client and server.
 */
package com.mimedex.se.bif.block.web.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.web.client.util.BlockStatus;

public class ClientBlockFilter implements IsSerializable {
	
	private BlockStatus status;
	private int quantity;
	private BlockType type;

	
	public ClientBlockFilter() {
		
	}
	
	/**
	 * Each one-argument constructor sets only its own criterion; the others stay null and quantity
	 * stays 0.
	 */
	public ClientBlockFilter(BlockStatus status) {
		this.status = status;
	}
	
	public ClientBlockFilter(BlockType type) {
		this.type = type;
	}
	
	public BlockStatus getStatus() {
		return status;
	}

	public void setStatus(BlockStatus status) {
		this.status = status;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public BlockType getType() {
		return type;
	}

	public void setType(BlockType type) {
		this.type = type;
	}


}
