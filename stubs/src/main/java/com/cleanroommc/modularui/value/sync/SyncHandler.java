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

    private Object sent;
    private boolean anySent;

    /** On the server: whether the value changed since it was last sent; if so, it now counts as sent. */
    boolean changed() {
        return false;
    }

    /** Whether now differs (by same) from the value last sent, the first always; if so, copy(now) counts as sent. */
    final <T> boolean changedTo(T now, java.util.function.BiPredicate<T, T> same, java.util.function.UnaryOperator<T> copy) {
        @SuppressWarnings("unchecked") T last = (T) sent;
        if (anySent && same.test(now, last)) return false;
        sent = copy.apply(now);
        anySent = true;
        return true;
    }

    /** The value last sent. */
    Object sent() {
        return sent;
    }

    /** On the client: the server's value arrives. */
    void receive(Object value) { }
}
