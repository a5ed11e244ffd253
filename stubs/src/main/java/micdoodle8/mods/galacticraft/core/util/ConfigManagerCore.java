// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core.util): only what this project calls.
package micdoodle8.mods.galacticraft.core.util;

public class ConfigManagerCore {
    /**
     * Never loaded here: false or null, unlike Galacticraft's config-read booleans.
     */
    public static boolean disableSpaceshipParticles;
    public static Object disableCheeseMoon;
    public static Object disableTinMoon;
    public static Object disableCopperMoon;
    public static Object enableCopperOreGen;
    public static Object enableTinOreGen;
    public static Object enableAluminumOreGen;
    public static Object enableSiliconOreGen;
}
