/*
 * Bundles a list of blocks, a map of copied blocks keyed by block id, and a flag for uncopied
 * blocks. Both collections are created lazily on the first get.
 */
package com.mimedex.se.bif.block.web.client.rpc;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.bean.CopiedExtendedBlock;

import java.util.ArrayList;
import java.util.HashMap;

public class BlocksAndCopiedBlocks implements IsSerializable
{
	private ArrayList<ClientBlock> blocks;
	private HashMap<String, CopiedExtendedBlock> copiedBlocks;
	private boolean uncopiedBlocks = false;

	/**
	 * Copied blocks keyed by block id
	 * @return the copiedBlocks
	 */
	public HashMap<String, CopiedExtendedBlock> getCopiedBlocks()
	{
		if( copiedBlocks == null )
			copiedBlocks = new HashMap<String, CopiedExtendedBlock>();
		return copiedBlocks;
	}

	public boolean isCopied(String blockId)
	{
		// This check does not create the map, so a query made before the map exists returns false
		// and leaves copiedBlocks null.
		if( copiedBlocks == null )
			return false;
		return copiedBlocks.containsKey( blockId );
	}

	public boolean hasUncopiedBlocks()
	{
		return uncopiedBlocks;
	}

	public void setUncopiedBlocks(boolean uncopiedBlocks)
	{
		this.uncopiedBlocks = uncopiedBlocks;
	}

	public ArrayList<ClientBlock> getBlocks()
	{
		if( blocks == null )
			blocks = new ArrayList<ClientBlock>();
		return blocks;
	}

}
