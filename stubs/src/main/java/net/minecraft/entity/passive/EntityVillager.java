// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityVillager extends net.minecraft.entity.EntityAgeable {
    public Object field_70757_a;
    public Object field_70737_aN;
    public int func_70946_n() { return 0; }
    public net.minecraft.village.MerchantRecipeList func_70934_b(net.minecraft.entity.player.EntityPlayer a0) { return null; }
    public boolean func_70940_q() { return false; }
    public void func_70106_y() { }
    public Object func_70931_l_() { return null; }
    public int func_70627_aG() { return 0; }
    public Object func_70599_aP() { return null; }
    public Object func_70647_i() { return null; }
    public void func_70107_b(double a0, double a1, double a2) { }
    public Object func_94057_bL() { return null; }
    public void func_70932_a_(net.minecraft.entity.player.EntityPlayer a0) { }
    public EntityVillager(net.minecraft.world.World a0, int a1) { }
    public EntityVillager() { }
    public void func_70873_a(int a0) { }
}
