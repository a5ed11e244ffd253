// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class ContainerFurnace extends net.minecraft.inventory.Container {
}
