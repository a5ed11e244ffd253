// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.planets.mars.blocks): only what this project calls.
package micdoodle8.mods.galacticraft.planets.mars.blocks;

public class MarsBlocks {
    public static net.minecraft.block.Block machine;
    public static net.minecraft.block.Block machineT2;
}
