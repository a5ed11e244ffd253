// Stand-in for AmunRa (de.velrenex.amunra.entity.spaceship): only what this project calls.
package de.velrenex.amunra.entity.spaceship;

/** AmunRa's shuttle: flies in its saved flight mode only while it carries fuel. */
public class EntityShuttle extends micdoodle8.mods.galacticraft.api.prefab.entity.EntitySpaceshipBase {
    public int fuel;
    public int flightMode;
    public EntityShuttle(net.minecraft.world.World world) { super(world); }
    public boolean hasValidFuel() { return fuel > 0; }
}
