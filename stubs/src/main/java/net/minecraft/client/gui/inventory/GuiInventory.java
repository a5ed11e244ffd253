// Stand-in for Minecraft (net.minecraft.client.gui.inventory): only what this project calls.
package net.minecraft.client.gui.inventory;

public class GuiInventory extends net.minecraft.client.gui.inventory.GuiContainer {
}
