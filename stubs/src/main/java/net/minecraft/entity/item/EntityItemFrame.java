// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityItemFrame extends net.minecraft.entity.EntityHanging {
    public double field_82332_a;
    public double field_146063_b;
    public double field_146064_c;
    public double field_146062_d;
    public net.minecraft.item.ItemStack func_82335_i() { return null; }
    public void func_82334_a(net.minecraft.item.ItemStack a0) { }
    public boolean func_70518_d() { return false; }
    public double func_82333_j() { return 0; }
    public EntityItemFrame(net.minecraft.world.World a0, int a1, int a2, int a3, int a4) { super(a0); }
    public EntityItemFrame() { super(null); }
}
