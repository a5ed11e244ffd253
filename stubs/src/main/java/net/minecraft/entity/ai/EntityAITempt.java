// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

/** Vanilla task: the stand-in keeps its settings and does not run vanilla behaviour. */
public class EntityAITempt extends EntityAIBase {
    private boolean running;
    public EntityAITempt(net.minecraft.entity.EntityCreature a0, double a1, net.minecraft.item.Item a2, boolean a3) { }
    public boolean func_75277_f() { return running; }
    public void func_75249_e() { running = true; }
    public void func_75251_c() { running = false; }
    public boolean func_75250_a() { return false; }
}
