// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityWolf extends net.minecraft.entity.passive.EntityAnimal {
    public EntityWolf(net.minecraft.world.World a0) { super(a0); }
    private boolean angry;
    public boolean func_70909_n() { return (field_70180_af.func_75683_a(16) & 4) != 0; }
    public void func_70916_h(boolean a0) { angry = a0; }
}
