// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityVillager extends net.minecraft.entity.EntityAgeable {
    public Object field_70757_a;
    public boolean func_70940_q() { return false; }
    public int func_70946_n() { return 0; }
    public net.minecraft.village.MerchantRecipeList func_70934_b(net.minecraft.entity.player.EntityPlayer a0) { return null; }
    public Object func_70931_l_() { return null; }
    public void func_70932_a_(net.minecraft.entity.player.EntityPlayer a0) { }
    public EntityVillager(net.minecraft.world.World a0, int a1) { super(a0); }
    public EntityVillager() { super(null); }
}
