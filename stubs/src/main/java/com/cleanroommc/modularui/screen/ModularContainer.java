// Stand-in for ModularUI (com.cleanroommc.modularui.screen): only what this project calls.
package com.cleanroommc.modularui.screen;

import com.cleanroommc.modularui.value.sync.GuiSyncManager;

/** The container of an open ModularUI: it holds the UI's sync manager, on each side its own. */
public class ModularContainer extends net.minecraft.inventory.Container {
    public final GuiSyncManager syncManager;

    public ModularContainer(GuiSyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer player) {
        return true;
    }
}
