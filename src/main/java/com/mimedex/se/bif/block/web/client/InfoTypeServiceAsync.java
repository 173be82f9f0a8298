package com.mimedex.se.bif.block.web.client;

import com.mimedex.se.bif.block.infotype.gwt.client.BlockInfotypeServiceAsync;

/**
 * Interface for asynchronously accessing InfoType data.
 */
public interface InfoTypeServiceAsync extends BlockInfotypeServiceAsync {
}
