// Stand-in for Minecraft (net.minecraft.client.gui.inventory): only what this project calls.
package net.minecraft.client.gui.inventory;

public class GuiChest extends net.minecraft.client.gui.inventory.GuiContainer {
    /** The chest container over the player's inventory (upper) and the chest's (lower); the screen is as tall as the chest's rows need. */
    public GuiChest(net.minecraft.inventory.IInventory upper, net.minecraft.inventory.IInventory lower) { super(new net.minecraft.inventory.ContainerChest(upper, lower)); field_147000_g = 114 + lower.func_70302_i_() / 9 * 18; }
}
