// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class ContainerChest extends net.minecraft.inventory.Container {
    public Object func_85151_d() { return null; }
}
