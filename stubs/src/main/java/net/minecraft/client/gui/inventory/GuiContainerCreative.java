// Stand-in for Minecraft (net.minecraft.client.gui.inventory): only what this project calls.
package net.minecraft.client.gui.inventory;

public class GuiContainerCreative extends net.minecraft.client.gui.inventory.GuiContainer {
    public GuiContainerCreative(net.minecraft.entity.player.EntityPlayer player) { super(null); }
}
