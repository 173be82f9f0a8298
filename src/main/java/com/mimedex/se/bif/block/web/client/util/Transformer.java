/*
 * A single-method conversion from one type to another, used by SetTransformer.map.
 */
package com.mimedex.se.bif.block.web.client.util;

public interface Transformer<From, To> {
    To transform(From value);
}
