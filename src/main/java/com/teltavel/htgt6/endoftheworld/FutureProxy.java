/*
 * Proxy whose init does nothing.
 */
package com.teltavel.htgt6.endoftheworld;

public class FutureProxy {
    public void init() {}
}
