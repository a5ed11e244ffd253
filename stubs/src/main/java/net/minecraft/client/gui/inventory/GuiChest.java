// Stand-in for Minecraft (net.minecraft.client.gui.inventory): only what this project calls.
package net.minecraft.client.gui.inventory;

public class GuiChest extends net.minecraft.client.gui.inventory.GuiContainer {
    public GuiChest(net.minecraft.inventory.IInventory upper, net.minecraft.inventory.IInventory lower) { super(null); }
}
