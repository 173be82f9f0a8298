/*
 * Extends Tuple2 with a third value; the constructor passes the first two values up to Tuple2.
 */
package com.mimedex.se.bif.block.web.client.rpc;

public class Tuple3<T, U, V> extends Tuple2<T, U> {

    protected V t3;

    public Tuple3(T t1, U t2, V t3) {
        super(t1, t2);
        this.t3 = t3;
    }

    public V get3() {
        return t3;
    }
}
