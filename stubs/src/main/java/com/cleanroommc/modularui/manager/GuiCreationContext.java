// Stand-in for ModularUI (com.cleanroommc.modularui.manager): only what this project calls.
package com.cleanroommc.modularui.manager;

public class GuiCreationContext {
    public final net.minecraft.entity.player.EntityPlayer player;
    public final net.minecraft.world.World world;
    public final int x, y, z;

    public GuiCreationContext(net.minecraft.entity.player.EntityPlayer player, net.minecraft.world.World world, int x, int y, int z) {
        this.player = player;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
