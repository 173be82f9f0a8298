/*
 * Stand-in for the outside local block service's answer to getBlockIds: a result with the ids of
 * a care provider's active blocks. The collection is the caller's to change.
 */
package com.mimedex.se.bif.block.local.internal.service;

import com.mimedex.se.bif.block.common.ResultCode;
import com.mimedex.se.bif.block.service.Result;

import java.util.Collection;

public class BlockIds extends Result {

    private final Collection<String> blockIds;

    public BlockIds(final ResultCode resultCode, final String resultText, final Collection<String> blockIds) {
        super(resultCode, resultText);
        this.blockIds = blockIds;
    }

    public Collection<String> getBlockIds() {
        return blockIds;
    }
}
