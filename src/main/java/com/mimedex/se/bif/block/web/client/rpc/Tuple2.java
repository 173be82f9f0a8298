/*
 * Adds a second value to Tuple1, so that get1 and get2 both read from one object.
 */
package com.mimedex.se.bif.block.web.client.rpc;

public class Tuple2<T, U> extends Tuple1<T> {

    protected U t2;

    public Tuple2(T t1, U t2) {
        super(t1);
        this.t2 = t2;
    }

    public U get2() {
        return t2;
    }
}
