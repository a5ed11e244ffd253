// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

public class ItemRenderer {
    public void func_78443_a(net.minecraft.entity.EntityLivingBase entity, net.minecraft.item.ItemStack stack, int pass) { }
}
