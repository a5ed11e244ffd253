package com.teltavel.htgt6.watcher;

/** Server-side proxy; does nothing. */
public class WatcherProxy {

    /**
     * Called from Watcher.preInit; the client-side proxy may override it.
     */
    public void initialize() {}
}
