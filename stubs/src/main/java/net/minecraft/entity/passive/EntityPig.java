// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityPig extends net.minecraft.entity.passive.EntityAnimal {
    public Object field_70172_ad;
    public boolean func_70901_n() { return false; }
    public void func_70900_e(boolean a0) { }
    public void func_70107_b(double a0, double a1, double a2) { }
    public void func_70653_a(Object a0, float a1, double a2, double a3) { }
    public void func_70095_a(boolean a0) { }
    public EntityPig(net.minecraft.world.World a0) { }
    public EntityPig() { }
}
