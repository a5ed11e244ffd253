// Stand-in for ModularUI (com.cleanroommc.modularui.manager): only what this project calls.
package com.cleanroommc.modularui.manager;

public class GuiManager {
    /** Shows a client-only screen as the game's current screen, with a container of its own. */
    public static void openClientUI(net.minecraft.entity.player.EntityPlayer player, com.cleanroommc.modularui.screen.ModularScreen screen) {
        net.minecraft.client.Minecraft.func_71410_x().func_147108_a(new com.cleanroommc.modularui.screen.GuiScreenWrapper(
                new com.cleanroommc.modularui.screen.ModularContainer(new com.cleanroommc.modularui.value.sync.GuiSyncManager(player)), screen));
    }
}
