// Stand-in for AmunRa (de.velrenex.amunra.entity.spaceship): only what this project calls.
package de.velrenex.amunra.entity.spaceship;

/** AmunRa's shuttle: flies in its saved flight mode only while it carries fuel; launched, it moves by its motion each tick, and its rider sits in the seat of its pose. */
public class EntityShuttle extends micdoodle8.mods.galacticraft.api.prefab.entity.EntitySpaceshipBase {
    public int fuel;
    public int flightMode;
    public EntityShuttle(net.minecraft.world.World world) { super(world); }
    public boolean hasValidFuel() { return fuel > 0; }
    @Override public void func_70071_h_() {
        super.func_70071_h_();
        if (getLaunched() && hasValidFuel()) func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        func_70043_V();
    }
    @Override public void func_70043_V() {
        if (field_70153_n == null) return;
        double[] seat = ShuttlePose.seat(field_70125_A, field_70177_z);
        field_70153_n.func_70107_b(field_70165_t + seat[0], field_70163_u + seat[1], field_70161_v + seat[2]);
    }
}
