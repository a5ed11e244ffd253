// Stand-in for ModularUI (com.cleanroommc.modularui.manager): only what this project calls.
package com.cleanroommc.modularui.manager;

public class GuiManager {
    public static void openClientUI(net.minecraft.entity.player.EntityPlayer player, com.cleanroommc.modularui.screen.ModularScreen screen) {
        screen.onOpen();
    }
}
