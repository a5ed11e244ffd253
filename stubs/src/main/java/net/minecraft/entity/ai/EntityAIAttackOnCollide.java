// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

/** Vanilla task: the stand-in keeps its settings and does not run vanilla behaviour. */
public class EntityAIAttackOnCollide extends EntityAIBase {
    protected final net.minecraft.entity.EntityCreature owner;
    public EntityAIAttackOnCollide(net.minecraft.entity.EntityCreature a0, double a1, boolean a2) { owner = a0; }
    public EntityAIAttackOnCollide(net.minecraft.entity.EntityCreature a0, Class a1, double a2, boolean a3) { owner = a0; }
    public boolean func_75250_a() { return false; }
}
