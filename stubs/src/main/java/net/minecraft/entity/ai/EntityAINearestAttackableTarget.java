// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

/** Vanilla task: the stand-in keeps its settings and does not run vanilla behaviour. */
public class EntityAINearestAttackableTarget extends EntityAITarget {
    public EntityAINearestAttackableTarget(net.minecraft.entity.EntityCreature a0, Class a1, int a2, boolean a3) { super(a0, a3); }
    public boolean func_75250_a() { return false; }
}
