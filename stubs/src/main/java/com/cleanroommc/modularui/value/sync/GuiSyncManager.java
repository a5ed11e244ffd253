// Stand-in for com (com.cleanroommc.modularui.value.sync): only what this project calls.
package com.cleanroommc.modularui.value.sync;

public class GuiSyncManager {
    public void registerSlotGroup(String a0, int a1) { }
    public void syncValue(String a0, com.cleanroommc.modularui.value.sync.PanelSyncHandler a1) { }
}
