// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.planets.asteroids): only what this project calls.
package micdoodle8.mods.galacticraft.planets.asteroids;

public class ConfigManagerAsteroids {
    public static Object disableIronGen;
    public static Object disableAluminumGen;
    public static Object disableIlmeniteGen;
}
