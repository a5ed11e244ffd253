// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core.items): only what this project calls.
package micdoodle8.mods.galacticraft.core.items;

public class GCItems {
    public static net.minecraft.item.Item schematic;
    public static net.minecraft.item.Item partNoseCone;
    public static net.minecraft.item.Item rocketEngine;
    public static net.minecraft.item.Item partFins;
    public static net.minecraft.item.Item heavyPlatingTier1;
    public static net.minecraft.item.Item meteoricIronRaw;
    public static net.minecraft.item.Item oxygenConcentrator;
    public static net.minecraft.item.Item oxygenGear;
    public static net.minecraft.item.Item sensorLens;
    public static net.minecraft.item.Item oxygenVent;
    public static net.minecraft.item.Item oxygenFan;
    public static net.minecraft.item.Item steelHelmet;
    public static net.minecraft.item.Item steelChestplate;
    public static net.minecraft.item.Item steelLeggings;
    public static net.minecraft.item.Item steelBoots;
    public static net.minecraft.item.Item battery;
    public static net.minecraft.item.Item basicItem;
    public static net.minecraft.item.Item meteoricIronIngot;
    /** The rocket parts the NASA-workbench rocket recipes take. */
    static {
        // These are plain Items with only a name, not Galacticraft's own item classes; the stub's
        // GalacticraftCore preInit later replaces every field, these too.
        partNoseCone = new net.minecraft.item.Item().func_77655_b("partNoseCone");
        rocketEngine = new net.minecraft.item.Item().func_77655_b("rocketEngine");
        partFins = new net.minecraft.item.Item().func_77655_b("partFins");
    }
}
