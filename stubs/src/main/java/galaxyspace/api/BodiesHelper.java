// Stand-in for GalaxySpace (galaxyspace.api): only what this project calls.
package galaxyspace.api;

import java.util.HashMap;
import java.util.Map;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.galaxies.Star;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

/** Body classes and figures shown on the celestial map, and the galaxy images it draws. */
public class BodiesHelper {
    public static String red = "red", giant = "giant", white = "white", dwarf = "dwarf", lightblue = "lightblue", yellow = "yellow";
    public static String gasgiant = "gasgiant", asteroid = "asteroid", desert = "desert", selena = "selena", terra = "terra", iceworld = "iceworld";
    public static final Map<String, String> galaxiesImg = new HashMap<>();
    public static final Map<CelestialBody, BodiesData> data = new HashMap<>();

    public static void registerGalaxyImg(String a0, String a1) { galaxiesImg.put(a0, a1); }
    public static void registerBodyWithClass(CelestialBody a0, BodiesData a1) { data.put(a0, a1); }

    /** Builds a solar system of the galaxy with its main star at the map position; the caller registers it. */
    public static SolarSystem registerSolarSystem(String modid, String name, String galaxy, Vector3 pos, String starName, float size) {
        SolarSystem system = new SolarSystem(name, galaxy).setMapPosition(pos);
        Star star = new Star(starName);
        star.setParentSolarSystem(system);
        star.setRelativeSize(size);
        system.setMainStar(star);
        return system;
    }

    public enum Galaxies {
        MILKYWAY("milkyWay");
        private final String name;
        Galaxies(String name) { this.name = name; }
        public String getName() { return name; }
    }

    public static class BodiesData {
        private final String classPlanet;
        public final float gravity, temperature, wind;
        public final int pressure;
        public final long dayLength;
        public final boolean breathable, flag;
        public BodiesData(String classPlanet, float gravity, int pressure, float temperature, float wind, long dayLength, boolean breathable, boolean flag) {
            this.classPlanet = classPlanet; this.gravity = gravity; this.pressure = pressure; this.temperature = temperature;
            this.wind = wind; this.dayLength = dayLength; this.breathable = breathable; this.flag = flag;
        }
        public String getClassPlanet() { return classPlanet; }
    }
}
