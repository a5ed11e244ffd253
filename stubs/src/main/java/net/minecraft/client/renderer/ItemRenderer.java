// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

public class ItemRenderer {
    public static void func_78439_a(Tessellator a0, float a1, float a2, float a3, float a4, int a5, int a6, float a7) { }
    /** Draws the held item in first person; drawing does nothing here. */
    public void func_78440_a(float partialTicks) { }
    public void func_78443_a(net.minecraft.entity.EntityLivingBase entity, net.minecraft.item.ItemStack stack, int pass) { }
}
