// Stand-in for com (com.cleanroommc.modularui.manager): only what this project calls.
package com.cleanroommc.modularui.manager;

public class GuiManager {
    public static void openClientUI(net.minecraft.client.entity.EntityClientPlayerMP a0, com.cleanroommc.modularui.screen.ModularScreen a1) { }
}
