// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityFallingBlock extends net.minecraft.entity.Entity {
    public EntityFallingBlock(net.minecraft.world.World a0) { super(a0); }
    public int field_145812_b;
    private net.minecraft.block.Block block;
    private int metadata;
    public EntityFallingBlock(net.minecraft.world.World a0, double a1, double a2, double a3, net.minecraft.block.Block a4, int a5) { super(a0); func_70107_b(a1, a2, a3); block = a4; metadata = a5; }
    public void func_145806_a(boolean a0) { }
}
