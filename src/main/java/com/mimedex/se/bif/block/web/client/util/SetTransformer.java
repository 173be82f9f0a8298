package com.mimedex.se.bif.block.web.client.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * This class transforms collection of objects of one type to a {@link Set} of objects of another type
 * using passed {@link Transformer}.
 * 
 */
public final class SetTransformer {

    private SetTransformer() {
    }

    /**
     * A null collection gives an immutable empty set. Items that transform to equal values merge,
     * so the result may be smaller than the input.
     */
    public static <From, To> Set<To> map(Collection<From> data, Transformer<From, To> transformer) {
        if (data == null) {
            return Collections.emptySet();
        }

        Set<To> transformed = new HashSet<To>();
        for (From item : data) {
            transformed.add(transformer.transform(item));
        }

        return transformed;
    }
}
