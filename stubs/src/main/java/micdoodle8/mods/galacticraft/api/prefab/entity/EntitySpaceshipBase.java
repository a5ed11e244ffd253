// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.prefab.entity): only what this project calls.
package micdoodle8.mods.galacticraft.api.prefab.entity;

public class EntitySpaceshipBase {
    public boolean field_70128_L;
    public Object launchPhase;
    public double field_70173_aa;
    public boolean getLaunched() { return false; }
}
