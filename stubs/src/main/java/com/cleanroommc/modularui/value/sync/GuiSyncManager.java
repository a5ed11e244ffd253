// Stand-in for ModularUI (com.cleanroommc.modularui.value.sync): only what this project calls.
package com.cleanroommc.modularui.value.sync;

import com.cleanroommc.modularui.widgets.slot.ModularSlot;
import java.util.LinkedHashMap;
import java.util.Map;

public class GuiSyncManager {
    public final net.minecraft.entity.player.EntityPlayer player;
    private final Map<String, SyncHandler> handlers = new LinkedHashMap<>();
    private final Map<String, Integer> slotGroups = new LinkedHashMap<>();

    public GuiSyncManager(net.minecraft.entity.player.EntityPlayer player) {
        this.player = player;
    }

    public void registerSlotGroup(String name, int rowSize) {
        slotGroups.put(name, rowSize);
    }

    public void syncValue(String key, SyncHandler handler) {
        syncValue(key, 0, handler);
    }

    public void syncValue(String key, int index, SyncHandler handler) {
        handlers.put(key + ":" + index, handler);
        handler.init(key, this);
    }

    public SyncHandler getSyncHandler(String key, int index) {
        return handlers.get(key + ":" + index);
    }

    public void itemSlot(String key, int index, ModularSlot slot) {
        syncValue(key, index, slot);
    }
}
