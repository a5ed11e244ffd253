// Stand-in for GalaxySpace (galaxyspace.core.configs): only what this project calls.
package galaxyspace.core.configs;

public class GSConfigDimensions {
    public static boolean enableVenusSS;
    public static int dimensionIDVenusOrbit;
    public static int dimensionIDVenusOrbitStatic;
}
