// Stand-in for galaxyspace (galaxyspace.systems): only what this project calls.
package galaxyspace.systems;

public class SolarSystem {
    public static class SolarSystemBodies {
            public static micdoodle8.mods.galacticraft.api.galaxies.Satellite venusSpaceStation;
        public static Object planetPluto;
        public static Object planetSaturn;
        public static Object planetUranus;
    }
}
