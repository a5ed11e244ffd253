// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

public interface IEntitySelector {
    boolean func_82704_a(net.minecraft.entity.Entity a0);
}
