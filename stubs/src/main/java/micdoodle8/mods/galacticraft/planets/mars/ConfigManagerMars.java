// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.planets.mars): only what this project calls.
package micdoodle8.mods.galacticraft.planets.mars;

public class ConfigManagerMars {
    public static Object disableDeshGen;
    public static Object disableTinGen;
    public static Object disableCopperGen;
    public static Object disableIronGen;
}
