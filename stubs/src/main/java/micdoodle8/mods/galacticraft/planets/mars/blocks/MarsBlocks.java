// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.planets.mars.blocks): only what this project calls.
package micdoodle8.mods.galacticraft.planets.mars.blocks;

public class MarsBlocks {
    public static Object machine;
    public static Object machineT2;
}
