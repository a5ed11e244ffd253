// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

/** Vanilla task: the stand-in keeps its settings and does not run vanilla behaviour. */
public class EntityAIMoveThroughVillage extends EntityAIBase {
    public EntityAIMoveThroughVillage(net.minecraft.entity.EntityCreature a0, double a1, boolean a2) { }
    public boolean func_75250_a() { return false; }
}
