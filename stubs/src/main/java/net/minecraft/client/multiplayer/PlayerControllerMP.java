// Stand-in for Minecraft (net.minecraft.client.multiplayer): only what this project calls.
package net.minecraft.client.multiplayer;

public class PlayerControllerMP {
    public void func_78761_a(net.minecraft.item.ItemStack a0, int a1) { }
    public void func_78756_a(int a0, int a1) { }
}
