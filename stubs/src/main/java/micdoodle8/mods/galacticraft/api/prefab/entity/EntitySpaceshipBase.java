// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.prefab.entity): only what this project calls.
package micdoodle8.mods.galacticraft.api.prefab.entity;

/** A rocket or shuttle: it stands unignited, is ignited, then launched. */
public class EntitySpaceshipBase extends net.minecraft.entity.Entity {
    public enum EnumLaunchPhase { UNIGNITED, IGNITED, LAUNCHED }
    public int launchPhase = EnumLaunchPhase.UNIGNITED.ordinal();
    public EntitySpaceshipBase(net.minecraft.world.World world) { super(world); }
    public boolean getLaunched() { return launchPhase == EnumLaunchPhase.LAUNCHED.ordinal(); }
}
