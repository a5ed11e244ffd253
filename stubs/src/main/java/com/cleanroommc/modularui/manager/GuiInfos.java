// Stand-in for ModularUI (com.cleanroommc.modularui.manager): only what this project calls.
package com.cleanroommc.modularui.manager;

import com.cleanroommc.modularui.api.IGuiHolder;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;

public class GuiInfos {
    /** Opens the UI of the tile entity at a position, when that tile is a gui holder. */
    public static final GuiInfos TILE_ENTITY = new GuiInfos();

    public void open(net.minecraft.entity.player.EntityPlayer player, net.minecraft.world.World world, int x, int y, int z) {
        Object tile = world.func_147438_o(x, y, z);
        if (tile instanceof IGuiHolder) {
            ((IGuiHolder) tile).buildUI(new GuiCreationContext(player, world, x, y, z), new GuiSyncManager(player), world.field_72995_K);
        }
    }
}
