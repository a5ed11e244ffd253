// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

/** Vanilla task: the stand-in keeps its settings and does not run vanilla behaviour. */
public class EntityAISwimming extends EntityAIBase {
    public EntityAISwimming(net.minecraft.entity.EntityLiving a0) { }
    public boolean func_75250_a() { return false; }
}
