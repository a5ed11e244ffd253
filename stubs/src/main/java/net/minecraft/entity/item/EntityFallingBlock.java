// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityFallingBlock extends net.minecraft.entity.Entity {
    public EntityFallingBlock(net.minecraft.world.World a0) { super(a0); }
    public Object field_145812_b;
    public void func_145806_a(boolean a0) { }
}
