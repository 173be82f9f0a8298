/*
 * Stand-in for the outside local block service's answer to getCopiedBlocks: a result with the
 * copy records found.
 */
package com.mimedex.se.bif.block.local.internal.service;

import com.mimedex.se.bif.block.common.ResultCode;
import com.mimedex.se.bif.block.service.Result;

import java.util.List;

public class GetCopiedBlocksResult extends Result {

    private final List<CopiedBlock> copiedBlocks;

    public GetCopiedBlocksResult(final ResultCode resultCode, final String resultText, final List<CopiedBlock> copiedBlocks) {
        super(resultCode, resultText);
        this.copiedBlocks = copiedBlocks;
    }

    public List<CopiedBlock> getCopiedBlocks() {
        return copiedBlocks;
    }
}
