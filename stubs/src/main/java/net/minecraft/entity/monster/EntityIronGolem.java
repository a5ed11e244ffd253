// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityIronGolem extends net.minecraft.entity.EntityCreature {
    public void func_70849_f(boolean a0) { }
    public void func_70691_i(float a0) { }
    public EntityIronGolem(net.minecraft.world.World a0) { }
    public EntityIronGolem() { }
}
