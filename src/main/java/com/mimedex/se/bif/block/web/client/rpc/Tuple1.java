/*
 * Holds one value of any type, read through get1; subclasses add further values.
 */
package com.mimedex.se.bif.block.web.client.rpc;

public class Tuple1<T> {

    protected T t1;

    public Tuple1(T t1) {
        this.t1 = t1;
    }

    public T get1() {
        return t1;
    }
}
