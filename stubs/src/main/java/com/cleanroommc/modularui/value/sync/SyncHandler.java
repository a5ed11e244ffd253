// Stand-in for ModularUI (com.cleanroommc.modularui.value.sync): only what this project calls.
package com.cleanroommc.modularui.value.sync;

public class SyncHandler {
    private String key;
    private GuiSyncManager syncManager;

    /** Called when the handler is registered under its key. */
    public void init(String key, GuiSyncManager syncManager) {
        this.key = key;
        this.syncManager = syncManager;
    }

    public GuiSyncManager getSyncManager() {
        return syncManager;
    }

    /** On the server: whether the value changed since it was last sent; if so, it now counts as sent. */
    boolean changed() {
        return false;
    }

    /** The value last sent. */
    Object sent() {
        return null;
    }

    /** On the client: the server's value arrives. */
    void receive(Object value) { }
}
