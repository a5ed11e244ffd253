// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.planets.asteroids.blocks): only what this project calls.
package micdoodle8.mods.galacticraft.planets.asteroids.blocks;

public class AsteroidBlocks {
    public static net.minecraft.block.Block blockMinerBase;
    public static net.minecraft.block.Block shortRangeTelepad;
}
