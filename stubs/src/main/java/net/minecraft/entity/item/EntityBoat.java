// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityBoat extends net.minecraft.entity.Entity {
    public EntityBoat(net.minecraft.world.World a0) { super(a0); field_70156_m = true; }
    public EntityBoat(net.minecraft.world.World a0, double a1, double a2, double a3) { this(a0); func_70107_b(a1, a2, a3); }
    /** Moves by its motion. */
    @Override public void func_70071_h_() { super.func_70071_h_(); func_70091_d(field_70159_w, field_70181_x, field_70179_y); }
}
