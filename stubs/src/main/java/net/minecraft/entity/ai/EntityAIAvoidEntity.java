// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

/** Vanilla task: the stand-in keeps its settings and does not run vanilla behaviour. */
public class EntityAIAvoidEntity extends EntityAIBase {
    public EntityAIAvoidEntity(net.minecraft.entity.EntityCreature a0, Class a1, float a2, double a3, double a4) { }
    public boolean func_75250_a() { return false; }
}
