package com.mimedex.se.bif.block.web.client;

import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.mimedex.se.bif.block.infotype.gwt.client.BlockInfotypeService;

/**
 * Interface for accessing InfoType data.
 */
@RemoteServiceRelativePath("service/infotype")
public interface InfoTypeService extends BlockInfotypeService {
}
