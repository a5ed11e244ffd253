// Stand-in for Minecraft (net.minecraft.client.gui.inventory): only what this project calls.
package net.minecraft.client.gui.inventory;

public class GuiInventory extends net.minecraft.client.gui.inventory.GuiContainer {
    public GuiInventory(net.minecraft.entity.player.EntityPlayer player) { super(player == null ? null : player.field_71069_bz); }
    /** Opens: a creative player is shown the creative screen instead. */
    @Override
    public void func_73866_w_() {
        if (field_146297_k != null && field_146297_k.field_71439_g != null && field_146297_k.field_71439_g.field_71075_bZ.field_75098_d) field_146297_k.func_147108_a(new GuiContainerCreative(field_146297_k.field_71439_g));
        else super.func_73866_w_();
    }
    public static void func_147046_a(int x, int y, int scale, float mouseX, float mouseY, net.minecraft.entity.EntityLivingBase entity) { }
}
