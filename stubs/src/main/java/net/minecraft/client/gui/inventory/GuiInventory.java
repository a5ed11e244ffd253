// Stand-in for Minecraft (net.minecraft.client.gui.inventory): only what this project calls.
package net.minecraft.client.gui.inventory;

public class GuiInventory extends net.minecraft.client.gui.inventory.GuiContainer {
    public GuiInventory(net.minecraft.entity.player.EntityPlayer player) { super(player == null ? null : player.field_71069_bz); }
    public static void func_147046_a(int x, int y, int scale, float mouseX, float mouseY, net.minecraft.entity.EntityLivingBase entity) { }
}
