// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityItem extends net.minecraft.entity.Entity {
    public double field_70292_b;
    public double field_70290_d;
    public int field_145804_b;
    public double field_70129_M;
    public net.minecraft.item.ItemStack func_92059_d() { return null; }
    public void func_70106_y() { }
    public void func_92058_a(net.minecraft.item.ItemStack a0) { }
    public Object func_145800_j() { return null; }



    public EntityItem(net.minecraft.world.World a0) { }
    public EntityItem() { }
}
