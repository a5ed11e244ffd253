// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

/** Vanilla task: the stand-in keeps its settings and does not run vanilla behaviour. */
public class EntityAIHurtByTarget extends EntityAITarget {
    public EntityAIHurtByTarget(net.minecraft.entity.EntityCreature a0, boolean a1) { super(a0, false); }
    public boolean func_75250_a() { return false; }
}
