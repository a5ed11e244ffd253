// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityIronGolem extends net.minecraft.entity.EntityCreature {
    public void func_70849_f(boolean a0) { playerCreated = a0; }
    public EntityIronGolem(net.minecraft.world.World a0) { super(a0); }
    public EntityIronGolem() { super(null); }
    private boolean playerCreated;
    public boolean func_70850_q() { return playerCreated; }
    /** An iron golem has 100 health. */
    @Override protected void func_110147_ax() { super.func_110147_ax(); func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_111267_a).func_111128_a(100.0D); }
}
