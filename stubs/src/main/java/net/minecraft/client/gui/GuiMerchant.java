// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

/** The villager trading screen. */
public class GuiMerchant extends net.minecraft.client.gui.inventory.GuiContainer {
    public GuiMerchant(net.minecraft.inventory.Container container) { super(container); }
}
