// Stand-in for Minecraft (net.minecraft.client.gui.inventory): only what this project calls.
package net.minecraft.client.gui.inventory;

public class GuiCrafting extends net.minecraft.client.gui.inventory.GuiContainer {
    public GuiCrafting(net.minecraft.inventory.Container container) { super(container); }
}
