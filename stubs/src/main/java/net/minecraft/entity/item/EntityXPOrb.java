// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityXPOrb extends net.minecraft.entity.Entity {
    public EntityXPOrb(net.minecraft.world.World a0) { super(a0); }
    public int field_70530_e;
    public int field_70531_b;
    public EntityXPOrb(net.minecraft.world.World a0, double a1, double a2, double a3, int a4) { super(a0); func_70107_b(a1, a2, a3); field_70530_e = a4; }
    public static int func_70527_a(int a0) { return 0; }
}
