// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.galaxies): only what this project calls.
package micdoodle8.mods.galacticraft.api.galaxies;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Registered solar systems, planets, moons and satellites, keyed by name in registration order. */
public class GalaxyRegistry {
    private static final Map<String, SolarSystem> solarSystems = new LinkedHashMap<>();
    private static final Map<String, Planet> planets = new LinkedHashMap<>();
    private static final Map<String, Moon> moons = new LinkedHashMap<>();
    private static final Map<String, Satellite> satellites = new LinkedHashMap<>();
    private static int nextId;
    public static boolean registerSolarSystem(SolarSystem a0) { return solarSystems.putIfAbsent(a0.getName(), a0) == null; }
    public static boolean registerPlanet(Planet a0) { if (planets.putIfAbsent(a0.getName(), a0) != null) return false; a0.registryId = nextId++; return true; }
    public static boolean registerMoon(Moon a0) { if (moons.putIfAbsent(a0.getName(), a0) != null) return false; a0.registryId = nextId++; return true; }
    public static boolean registerSatellite(Satellite a0) { if (satellites.putIfAbsent(a0.getName(), a0) != null) return false; a0.registryId = nextId++; return true; }
    public static Map<String, SolarSystem> getRegisteredSolarSystems() { return solarSystems; }
    public static Map<String, Planet> getRegisteredPlanets() { return planets; }
    public static Map<String, Moon> getRegisteredMoons() { return moons; }
    public static List<Planet> getPlanetsForSolarSystem(SolarSystem a0) {
        List<Planet> list = new ArrayList<>();
        for (Planet p : planets.values()) if (p.getParentSolarSystem() == a0) list.add(p);
        return list;
    }
    public static List<Moon> getMoonsForPlanet(Planet a0) {
        List<Moon> list = new ArrayList<>();
        for (Moon m : moons.values()) if (m.getParentPlanet() == a0) list.add(m);
        return list;
    }
}
