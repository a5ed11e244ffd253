// Stand-in for GalaxySpace (galaxyspace.core.configs): only what this project calls.
package galaxyspace.core.configs;

public class GSConfigCore {
    public static boolean enableNewTierSystem;
    public static Object enableOresGeneration;
    public static Object enableOverworldGeneration;
}
