// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.core.blocks): only what this project calls.
package micdoodle8.mods.galacticraft.core.blocks;

public class GCBlocks {
    public static boolean basicBlock;
    public static Object oxygenDistributor;
    public static Object oxygenCollector;
    public static Object oxygenCompressor;
    public static Object oxygenSealer;
    public static Object oxygenDetector;
    public static Object refinery;
    public static Object fuelLoader;
    public static Object cargoLoader;
    public static Object solarPanel;
    public static Object machineBase;
    public static Object machineBase2;
    public static Object machineTiered;
    public static Object spinThruster;
    public static Object telemetry;
    public static Object nasaWorkbench;
}
