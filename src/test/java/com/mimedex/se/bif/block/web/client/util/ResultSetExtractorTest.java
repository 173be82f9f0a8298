/*
 * Checks how ResultSetExtractor.extractFailedOperations picks the failed blocks out of a map from
 * each block to the Result of its operation. A block counts as failed when its ResultCode is
 * anything other than OK, whatever its result text.
 */
package com.mimedex.se.bif.block.web.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimedex.se.bif.block.gwt.client.Result;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.gwt.client.bean.ResultCode;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The answer of cancelling temporary revokes, revoking and deleting blocks: the view reports
 * success only when no block comes back as failed, and marks the failed ones.
 */
class ResultSetExtractorTest {

    /**
     * Only the block id varies between calls; the other fields are fixed sample values or null.
     */
    private static ClientBlock block(final String blockId) {
        return new ClientBlock(blockId, BlockType.Inner, new IdName("191212121212", "Tolvan Tolvansson"), null, null, null,
                new IdName("SE2321000016-A001", "Vårdcentralen Centrum"), new IdName("SE2321000016-AAAA", "Region Exempel"),
                null, null, null, null, null, true, null, null);
    }

    @Test
    void onlyBlocksWhoseResultIsNotOkAreFailed() {
        final ClientBlock revoked = block("b1");
        final ClientBlock denied = block("b2");
        final ClientBlock missing = block("b3");
        // One OK entry and two non-OK entries. The expected count of two shows that the OK block
        // is dropped and that both failure codes, access denied and not found, are kept.
        final Map<ClientBlock, Result> result = new LinkedHashMap<ClientBlock, Result>();
        result.put(revoked, new Result(ResultCode.OK, null));
        result.put(denied, new Result(ResultCode.ACCESSDENIED, "denied"));
        result.put(missing, new Result(ResultCode.NOTFOUND, "not found"));

        final Collection<ClientBlock> failed = ResultSetExtractor.extractFailedOperations(result);

        assertEquals(2, failed.size());
        assertTrue(failed.contains(denied));
        assertTrue(failed.contains(missing));
    }
}
