/*
 * Creates one single-star Galacticraft solar system per catalogued star at a given galaxy-map
 * position. It gives each star a GalaxySpace body class and records its type key and temperature
 * in SpaceTechExpandedRegistry. registerStars() calls register() once per entry. register() reuses
 * a system already registered under the same name, so a repeated run updates stars rather than
 * adding new ones. It throws when that system's main star has a different name. The Star objects
 * are kept in a static map that getStar and getStars read.
 */
package com.teltavel.htgt6.sulimited.galacticraft;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceStarData;
import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.SpaceTechExpandedRegistry;

import galaxyspace.api.BodiesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.galaxies.Star;
import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraft.util.ResourceLocation;

public final class CataloguedStarRegistry {
    /**
     * Insertion order makes getStars follow the order of registerStars; re-registering an id
     * replaces its Star but keeps its original position.
     */
    private static final Map<String, Star> STARS = new LinkedHashMap<>();

    private CataloguedStarRegistry() {}

    public static void registerStars() {
        // The registry defaults are bootstrapped before any star data below is added to that
        // registry.
        SpaceTechExpandedRegistry.bootstrapDefaults();
        // Arguments: star id, parent galaxy name, map x and y, star-type translation key,
        // temperature in Kelvin, and a GalaxySpace colour-plus-size class; the temperature is
        // passed on unchanged, including the 0D entries.
        register("uy_scuti", BodiesHelper.Galaxies.MILKYWAY.getName(), 18F, 6F,
                "sulimited.star.type.red_supergiant", 3_400D, BodiesHelper.red + " " + BodiesHelper.giant);
        register("crab_pulsar", "crabNebula", -2F, 1.5F,
                "sulimited.star.type.pulsar", 0D, BodiesHelper.white + " " + BodiesHelper.dwarf);
        register("vela_pulsar", BodiesHelper.Galaxies.MILKYWAY.getName(), -9F, 3.5F,
                "sulimited.star.type.pulsar", 0D, BodiesHelper.lightblue + " " + BodiesHelper.dwarf);
        register("geminga", BodiesHelper.Galaxies.MILKYWAY.getName(), 11F, 4.5F,
                "sulimited.star.type.pulsar", 0D, BodiesHelper.lightblue + " " + BodiesHelper.dwarf);
        register("ae_andromedae", "andromeda", -8.5F, 5.5F,
                "sulimited.star.type.luminous_blue_variable", 21_000D, BodiesHelper.lightblue + " " + BodiesHelper.giant);
        register("af_andromedae", "andromeda", 7F, -6F,
                "sulimited.star.type.luminous_blue_variable", 33_000D, BodiesHelper.lightblue + " " + BodiesHelper.giant);
        register("romanos_star", "Triangle", -8F, -5.5F,
                "sulimited.star.type.wolf_rayet_lbv", 28_500D, BodiesHelper.lightblue + " " + BodiesHelper.giant);
        register("m33_var_b", "Triangle", 6.5F, 6F,
                "sulimited.star.type.luminous_blue_variable", 20_000D, BodiesHelper.lightblue + " " + BodiesHelper.giant);
        register("m33_b324", "Triangle", 9.5F, -3.5F,
                "sulimited.star.type.yellow_hypergiant", 6_970D, BodiesHelper.yellow + " " + BodiesHelper.giant);
        register("r136a1", "tarantulaNebula", -4F, 2.5F,
                "sulimited.star.type.wolf_rayet", 0D, BodiesHelper.lightblue + " " + BodiesHelper.giant);
        register("r136a2", "tarantulaNebula", 4F, 2.5F,
                "sulimited.star.type.wolf_rayet", 0D, BodiesHelper.lightblue + " " + BodiesHelper.giant);
        register("r136a3", "tarantulaNebula", 0F, -4F,
                "sulimited.star.type.wolf_rayet", 0D, BodiesHelper.lightblue + " " + BodiesHelper.giant);
        register("woh_g64", "largeMagellanicCloud", -7.5F, 4.5F,
                "sulimited.star.type.red_supergiant", 0D, BodiesHelper.red + " " + BodiesHelper.giant);
        register("s_doradus", "largeMagellanicCloud", 5.5F, -6.5F,
                "sulimited.star.type.luminous_blue_variable", 0D, BodiesHelper.lightblue + " " + BodiesHelper.giant);
        register("sk_183", "smallMagellanicCloud", -7F, 4F,
                "sulimited.star.type.o_star", 46_000D, BodiesHelper.lightblue + " " + BodiesHelper.giant);
        register("r40", "smallMagellanicCloud", 6.5F, 4.5F,
                "sulimited.star.type.luminous_blue_variable", 6_100D, BodiesHelper.yellow + " " + BodiesHelper.giant);
        register("av_304", "smallMagellanicCloud", -3.5F, -6F,
                "sulimited.star.type.b_subgiant", 27_500D, BodiesHelper.lightblue + " " + BodiesHelper.giant);
        register("theta1_orionis_c", "orionNebula", 2.5F, 1F,
                "sulimited.star.type.massive_binary", 0D, BodiesHelper.lightblue + " " + BodiesHelper.giant);
        register("m13_v1", "M13", -4F, 3F,
                "sulimited.star.type.bl_her", 0D, BodiesHelper.yellow + " " + BodiesHelper.giant);
        register("m13_v2", "M13", 4.5F, 2F,
                "sulimited.star.type.bl_her", 0D, BodiesHelper.yellow + " " + BodiesHelper.giant);
        register("m13_v6", "M13", 0F, -4.5F,
                "sulimited.star.type.bl_her", 0D, BodiesHelper.yellow + " " + BodiesHelper.giant);
    }

    public static Star getStar(String id) { return STARS.get(id); }

    /**
     * Returns a copy wrapped as unmodifiable, so stars registered afterwards do not appear in a
     * list already handed out.
     */
    public static List<Star> getStars() { return Collections.unmodifiableList(new ArrayList<>(STARS.values())); }

    private static void register(String id, String galaxyName, float mapX, float mapY,
                                 String typeKey, double temperatureKelvin, String bodyClass) {
        // Example: id "uy_scuti" gives system name "htgt6_catalogued_uy_scuti", which is looked up
        // first so a second run finds the existing system.
        String systemName = "htgt6_catalogued_" + id;
        SolarSystem system = GalaxyRegistry.getRegisteredSolarSystems().get(systemName);
        // Records whether this call made the system; the icon and the solar-system registration
        // below happen only in that case.
        boolean created = system == null;

        if (created) {
            system = BodiesHelper.registerSolarSystem("htgt6", systemName, galaxyName,
                    new Vector3(mapX, mapY, 0D), id, 1.25F);
        }

        Star star = system.getMainStar();
        // An existing system whose main star is missing or has another name is treated as a clash
        // and stops registration with an exception instead of being overwritten.
        if (star == null || !star.getName().equals(id)) {
            throw new IllegalStateException("Conflicting catalogue solar system: " + systemName);
        }

        if (created) {
            star.setBodyIcon(new ResourceLocation("htgt6", "textures/gui/celestialbodies/index/StarIndex.png"));
        }
        // Applied on every call, including to systems that already existed, so catalogued stars
        // always end up at tier Integer.MAX_VALUE and unreachable.
        star.setTierRequired(Integer.MAX_VALUE);
        star.setUnreachable();
        if (created) {
            GalaxyRegistry.registerSolarSystem(system);
        }
        // Body class and star data are re-registered on every call; GalaxySpace gets the
        // temperature as a float, while SpaceStarData keeps the double.
        BodiesHelper.registerBodyWithClass(star, new BodiesHelper.BodiesData(bodyClass, 0F, 0, (float) temperatureKelvin, 0F, 0L, false, false));
        SpaceTechExpandedRegistry.registerStarData(new SpaceStarData(id, typeKey, temperatureKelvin));
        STARS.put(id, star);
    }
}
