// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityIronGolem extends net.minecraft.entity.EntityCreature {
    public void func_70849_f(boolean a0) { playerCreated = a0; }
    public EntityIronGolem(net.minecraft.world.World a0) { super(a0); }
    public EntityIronGolem() { super(null); }
    private boolean playerCreated;
    public boolean func_70850_q() { return playerCreated; }
}
