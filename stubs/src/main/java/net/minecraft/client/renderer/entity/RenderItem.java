// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

/**
 * Unlike Minecraft's class, this one does not extend Render, and its drawing methods are empty.
 */
public class RenderItem {
    public float field_77023_b;
    public boolean shouldBob() { return true; }
    public boolean shouldSpreadItems() { return true; }
    public byte getMiniBlockCount(net.minecraft.item.ItemStack stack, byte original) { return original; }
    public byte getMiniItemCount(net.minecraft.item.ItemStack stack, byte original) { return original; }
    public static boolean field_82407_g;
    public void func_76986_a(net.minecraft.entity.item.EntityItem a0, double a1, double a2, double a3, float a4, float a5) { }
    public void func_82406_b(Object a0, net.minecraft.client.renderer.texture.TextureManager a1, Object a2, int a3, int a4) { }
    public void func_76976_a(Object a0) { }
    public void func_77021_b(net.minecraft.client.gui.FontRenderer a0, net.minecraft.client.renderer.texture.TextureManager a1, net.minecraft.item.ItemStack a2, int a3, int a4) { }
}
