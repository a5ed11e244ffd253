// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityPig extends net.minecraft.entity.passive.EntityAnimal {
    public boolean func_70901_n() { return false; }
    public void func_70900_e(boolean a0) { }
    public EntityPig(net.minecraft.world.World a0) { super(a0); }
    public EntityPig() { super(null); }
}
