// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core.blocks): only what this project calls.
package micdoodle8.mods.galacticraft.core.blocks;

/**
 * All these stay null in this stub; Galacticraft fills them when it makes its blocks.
 */
public class GCBlocks {
    public static net.minecraft.block.Block basicBlock;
    public static net.minecraft.block.Block oxygenDistributor;
    public static net.minecraft.block.Block oxygenCollector;
    public static net.minecraft.block.Block oxygenCompressor;
    public static net.minecraft.block.Block oxygenSealer;
    public static net.minecraft.block.Block oxygenDetector;
    public static net.minecraft.block.Block refinery;
    public static net.minecraft.block.Block fuelLoader;
    public static net.minecraft.block.Block cargoLoader;
    public static net.minecraft.block.Block solarPanel;
    public static net.minecraft.block.Block machineBase;
    public static net.minecraft.block.Block machineBase2;
    public static net.minecraft.block.Block machineTiered;
    public static net.minecraft.block.Block spinThruster;
    public static net.minecraft.block.Block telemetry;
    public static net.minecraft.block.Block nasaWorkbench;
}
