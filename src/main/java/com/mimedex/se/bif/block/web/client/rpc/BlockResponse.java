/*
 * Carries a single ClientBlock in an RPC response along with the MessageResponse fields. The
 * no-argument constructor serves GWT serialization and leaves the block null until it is set.
 */
package com.mimedex.se.bif.block.web.client.rpc;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.iac.gwt.framework.client.rpc.MessageResponse;

public class BlockResponse extends MessageResponse implements IsSerializable
{
	private ClientBlock block;

	public BlockResponse()
	{
		// For serialization
	}

	public BlockResponse(ClientBlock block)
	{
		this.block = block;
	}

	public ClientBlock getBlock()
	{
		return block;
	}

	public void setBlock(ClientBlock block)
	{
		this.block = block;
	}
}
