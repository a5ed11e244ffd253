// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.core.items): only what this project calls.
package micdoodle8.mods.galacticraft.core.items;

public class GCItems {
    public static boolean schematic;
    public static Object partNoseCone;
    public static boolean rocketEngine;
    public static Object partFins;
    public static Object heavyPlatingTier1;
    public static Object meteoricIronRaw;
    public static Object oxygenConcentrator;
    public static Object oxygenGear;
    public static Object sensorLens;
    public static boolean oxygenVent;
    public static Object oxygenFan;
    public static Object steelHelmet;
    public static Object steelChestplate;
    public static Object steelLeggings;
    public static Object steelBoots;
    public static Object battery;
    public static boolean basicItem;
    public static Object meteoricIronIngot;
}
