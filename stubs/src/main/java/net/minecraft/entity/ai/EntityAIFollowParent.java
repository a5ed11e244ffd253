// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

/** Vanilla task: the stand-in keeps its settings and does not run vanilla behaviour. */
public class EntityAIFollowParent extends EntityAIBase {
    public EntityAIFollowParent(net.minecraft.entity.passive.EntityAnimal a0, double a1) { }
    public boolean func_75250_a() { return false; }
}
