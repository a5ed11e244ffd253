// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

public class IEntitySelector {
    public boolean func_82704_a(net.minecraft.entity.Entity a0) { return false; }
}
