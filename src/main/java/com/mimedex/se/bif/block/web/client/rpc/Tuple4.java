/*
 * Extends Tuple3 with a fourth value, so get1 through get4 all read from one object.
 */
package com.mimedex.se.bif.block.web.client.rpc;

public class Tuple4<T, U, V, W> extends Tuple3<T, U, V> {

    protected W t4;

    public Tuple4(T t1, U t2, V t3, W t4) {
        super(t1, t2, t3);
        this.t4 = t4;
    }

    public W get4() {
        return t4;
    }
}
