/*
 * Picks out the blocks whose operation result code is anything other than ResultCode.OK. A null
 * Result value throws a NullPointerException. The returned set is new, so changing it leaves the
 * input map untouched.
 */
package com.mimedex.se.bif.block.web.client.util;

import com.mimedex.se.bif.block.gwt.client.Result;
import com.mimedex.se.bif.block.gwt.client.bean.ResultCode;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

public final class ResultSetExtractor {

    private ResultSetExtractor() {
    }

    public static Collection<ClientBlock> extractFailedOperations(Map<ClientBlock, Result> result) {
        Collection<ClientBlock> failed = new HashSet<ClientBlock>();
        for (Map.Entry<ClientBlock, Result> entry : result.entrySet()) {
            if (!entry.getValue().getResultCode().equals(ResultCode.OK)) {
                failed.add(entry.getKey());
            }
        }
        return failed;
    }
}
