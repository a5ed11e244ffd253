// Stand-in for com (com.cleanroommc.modularui.value.sync): only what this project calls.
package com.cleanroommc.modularui.value.sync;

public class InteractionSyncHandler {
    public Object setOnMouseTapped(Object a0) { return null; }
}
