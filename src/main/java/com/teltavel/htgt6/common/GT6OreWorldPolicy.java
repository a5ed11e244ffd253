/*
 * Rebalances GregTech 6 ore generation when the compatibility flag is on. install runs once,
 * turning off overlapping ore generation in IC2, AE2, Galacticraft and GalaxySpace and gathering
 * every worldgen object from the CS lists into a shared set. It then adds or retires vein mixes,
 * copies selected veins into extra dimension lists, and writes per-dimension flags to the GT6
 * worldgen config. decision is the central rule table: it returns true, false, or null to defer to
 * that config. install's configure calls and the public checks allowGenerator and allowDeposit
 * consult it, while allowLayer and allowLayerAt go through allowedMaterial; the checks map a live
 * World to a dimension id plus a space flag, treating the multiworld Overworld as dimension 0.
 */
package com.teltavel.htgt6.common;

import appeng.core.AEConfig;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;

import cpw.mods.fml.common.Loader;

import galaxyspace.core.configs.GSConfigCore;

import gregapi.data.CS;
import gregapi.data.MT;
import gregapi.oredict.OreDictMaterial;
import gregapi.util.WD;
import gregapi.worldgen.StoneLayerOres;
import gregapi.worldgen.WorldgenObject;
import gregapi.worldgen.WorldgenOresBedrock;
import gregapi.worldgen.WorldgenOresLarge;
import gregapi.worldgen.WorldgenOresSmall;

import ic2.core.init.MainConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.world.IGalacticraftWorldProvider;
import micdoodle8.mods.galacticraft.core.util.ConfigManagerCore;
import micdoodle8.mods.galacticraft.planets.asteroids.ConfigManagerAsteroids;
import micdoodle8.mods.galacticraft.planets.mars.ConfigManagerMars;

import net.minecraft.world.World;
import net.minecraftforge.common.config.Configuration;

/**
 * Balances GregTech vein sizes and decides in which worlds each ore generator and stone layer ore may appear.
 */
public final class GT6OreWorldPolicy {
    /**
     * Set only on the last line of install, so an exception partway through leaves it false and a
     * later call repeats the whole setup.
     */
    private static boolean installed;
    /**
     * Every WorldgenObject found in the CS GEN_/ORE_ lists, plus each one built here; insertion
     * order is kept and an object listed in several tables appears once. Retired mixes stay in the
     * set, so later loops still reach them.
     */
    private static final Set<WorldgenObject> generators = new LinkedHashSet<>();

    private GT6OreWorldPolicy() {}

    /**
     * Steps must stay in this order: collectGenerators fills the set that addMix, moonMix and
     * replaceElectrotineMix search for existing ids. The distribution loops and configure then see
     * both the inherited veins and the new ones.
     */
    public static void install() {
        // Returns early when the module is off, so none of the config writes below happen.
        if (installed || !HTGT6Config.GT6_COMPATIBILITY_MODULE) return;
        // Turn off overlapping ore generation in other mods.
        if (Loader.isModLoaded("IC2")) ic2.core.init.MainConfig.get().set("worldgen/uraniumOre", false);
        // Both the live field and the stored config value are zeroed, then saved, so the setting
        // also holds for the next load.
        if (Loader.isModLoaded("appliedenergistics2")) {
            appeng.core.AEConfig.instance.quartzOresClusterAmount = 0;
            appeng.core.AEConfig.instance.get("worldgen", "quartzOresClusterAmount", 15).set(0);
            appeng.core.AEConfig.instance.save();
        }
        GT6NaturalOreHosts.register();
        collectGenerators();
        disableSpaceModOres();
        // Creates the magnetite_v2 mix for y 20 to 90 with weight 80 in the Overworld and Nether
        // lists. If that id already exists, it only adds the existing object to those lists.
        addMix("magnetite_v2", 20, 90, 80, "Magnetite", "Magnetite", "Hematite", "VanadiumMagnetite",
            CS.ORE_OVERWORLD, CS.ORE_NETHER);
        addMix("mineral_sands", 40, 80, 40, "Magnetite", "Gypsum", "Ilmenite", "Rutile", CS.ORE_OVERWORLD);
        replaceElectrotineMix();
        addMix("sphalerite_v2", 10, 40, 40, "Sphalerite", "Sphalerite", "Pyrite", "Sulfur", CS.ORE_NETHER, CS.ORE_END);
        addMix("beryllium_thorium", 5, 30, 30, "Beryllium", "Beryllium", "Emerald", "Thorium", CS.ORE_NETHER, CS.ORE_END);
        addMoonMixes();
        addMoonSmallOres();
        replaceQuartzMixes();
        addMix("rocksalt", 50, 70, 30, "RockSalt", "Salt", "Lepidolite", "Spodumene", CS.ORE_OVERWORLD);
        // Retires the earlier sphalerite and magnetite mixes by clearing mEnabled and writing
        // Enabled_true=false. decision also returns false for these names, so configure records
        // them as off in every dimension.
        for (WorldgenObject gen : generators) {
            if (is(gen.mName, "ore.large.htgt6_sphalerite", "ore.large.htgt6_magnetite")) {
                gen.mEnabled = false;
                CS.ConfigsGT.WORLDGEN.mConfig.get(gen.mCategory, "Enabled_true", true).set(false);
            }
        }
        // Copies large veins into further dimension lists based on their names and materials; add
        // skips lists that already hold the vein.
        for (WorldgenObject gen : new java.util.ArrayList<>(generators)) {
            // Small and bedrock generators keep only the lists they already had.
            if (!(gen instanceof WorldgenOresLarge)) continue;
            WorldgenOresLarge vein = (WorldgenOresLarge)gen;
            // A uranium-bearing vein is added to the Atum, Mars, asteroid and planet lists but not
            // the Moon; the Nether/End rules below can still add it elsewhere.
            if (contains(gen, "Uranium", "Uranium235", "Uranium233", "Uranium238", "Uraninite", "Pitchblende")) {
                add(CS.ORE_ATUM, gen); add(CS.ORE_MARS, gen); add(CS.ORE_ASTEROIDS, gen); add(CS.ORE_PLANETS, gen);
            }
            if (is(gen.mName, "ore.large.lapis", "ore.large.olivine", "ore.large.beryllium"))
                add(CS.ORE_END, gen);
            if (is(gen.mName, "ore.large.olivine", "ore.large.diamond", "ore.large.redstone") ||
                contains(vein, "Tantalite", "Garnierite")) add(CS.ORE_NETHER, gen);
            if (contains(vein, "Tantalite", "Garnierite", "Sphalerite")) add(CS.ORE_END, gen);
            if (restricted(vein) || tungsten(vein)) {
                // Restricted and tungsten veins go to the End and the space worlds.
                add(CS.ORE_END, gen);
                // Naquadah veins are kept off the Moon list even though they otherwise follow the
                // restricted path.
                if (!contains(gen, "Naquadah", "NaquadahEnriched")) add(CS.ORE_MOON, gen);
                add(CS.ORE_MARS, gen); add(CS.ORE_ASTEROIDS, gen); add(CS.ORE_PLANETS, gen);
            }
        }
        // Runs after the additions above, so it overrides them and any GT6 defaults: tungsten
        // never stays in either Nether list, and Naquadah never stays in either Moon list.
        CS.ORE_NETHER.removeIf(GT6OreWorldPolicy::tungsten);
        CS.GEN_NETHER.removeIf(GT6OreWorldPolicy::tungsten);
        CS.ORE_MOON.removeIf(g -> contains(g, "Naquadah", "NaquadahEnriched"));
        CS.GEN_MOON.removeIf(g -> contains(g, "Naquadah", "NaquadahEnriched"));
        Configuration cfg = CS.ConfigsGT.WORLDGEN.mConfig;
        // configure writes a flag only when decision is not null; generators with no rule for a
        // dimension keep whatever the config already holds.
        for (WorldgenObject gen : generators) {
            configure(gen, "Overworld", 0, false);
            configure(gen, "Nether", -1, false);
            configure(gen, "The_End", 1, false);
        }
        // Saves only when something was actually set, avoiding a rewrite of an unchanged file.
        if (cfg.hasChanged()) cfg.save();
        installed = true;
    }

    /**
     * Disables the old electrotine mix, removes it from every CS GEN_/ORE_ list, and registers a
     * v2 mix. The v2 mix uses Niter, Diatomite, Electrotine and Alunite for y 5 to 45 with weight
     * 40, density 3 and size 16, in the Nether and space lists.
     */
    private static void replaceElectrotineMix() {
        String oldId = "ore.large.htgt6_electrotine";
        for (WorldgenObject old : generators) if (oldId.equals(old.mName)) { old.mEnabled = false;
            CS.ConfigsGT.WORLDGEN.mConfig.get(old.mCategory, "Enabled_true", true).set(false); }
        try {
            // The same reflective scan as collectGenerators: public static List fields whose names
            // start with GEN_ or ORE_.
            for (java.lang.reflect.Field field : CS.class.getFields())
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) &&
                    List.class.isAssignableFrom(field.getType()) &&
                    (field.getName().startsWith("GEN_") || field.getName().startsWith("ORE_")))
                    ((List<?>)field.get(null)).removeIf(g -> g instanceof WorldgenObject &&
                        oldId.equals(((WorldgenObject)g).mName));
        } catch (IllegalAccessException failure) {
            throw new IllegalStateException("Cannot retire old electrotine mix", failure);
        }
        OreDictMaterial[] ores = {
            OreDictMaterial.get("Niter"), OreDictMaterial.get("Diatomite"),
            OreDictMaterial.get("Electrotine"), OreDictMaterial.get("Alunite")
        };
        // OreDictMaterial.get may return null or MT.NULL for an unknown name; either case aborts
        // install rather than building a vein with a missing layer.
        for (OreDictMaterial ore : ores) if (ore == null || ore == MT.NULL)
            throw new IllegalStateException("Missing electrotine vein mineral");
        generators.add(new WorldgenOresLarge("ore.large.htgt6_electrotine_v2", true, 5, 45, 40, 3, 16,
            ores[0], ores[1], ores[2], ores[3], new List[]{CS.ORE_NETHER, CS.ORE_MOON, CS.ORE_MARS,
                CS.ORE_ASTEROIDS, CS.ORE_PLANETS}));
    }

    /**
     * Adds one small-ore generator to the Moon gen list for each listed material, unless that list
     * already holds a small ore of the same material. MeteoricIron gets the numbers 50, 70 and 8;
     * every other material gets 5, 60 and 2.
     */
    private static void addMoonSmallOres() {
        OreDictMaterial[] materials = {
            MT.MeteoricIron, OreDictMaterial.get("PlatinumMetallicPowder"),
            OreDictMaterial.get("PalladiumMetallicPowder"), MT.Diamond, MT.Ruby,
            MT.BlueSapphire, MT.Amazonite, MT.AventurineGreen
        };
        for (OreDictMaterial material : materials) {
            if (material == null || material == MT.NULL) throw new IllegalStateException("Missing lunar small ore");
            boolean present = false;
            // Presence is judged by material identity against the current GEN_MOON contents, so
            // this loop does not duplicate existing small ores.
            for (WorldgenObject existing : CS.GEN_MOON)
                if (existing instanceof WorldgenOresSmall && ((WorldgenOresSmall)existing).mMaterial == material) present = true;
            if (!present) generators.add(new WorldgenOresSmall("ore.small.htgt6_moon_" + material.mNameInternal,
                true, material == MT.MeteoricIron ? 50 : 5, material == MT.MeteoricIron ? 70 : 60,
                material == MT.MeteoricIron ? 8 : 2, material, new List[]{CS.GEN_MOON}));
        }
    }

    /**
     * Each Moon mix goes only into the Moon large-ore list; the arguments after the name are min
     * y, max y, weight, density and size.
     */
    private static void addMoonMixes() {
        moonMix("moon_cassiterite", 60, 220, 50, 4, 24, "Tin", "Tin", "Cassiterite", "Tin");
        moonMix("moon_copper", 5, 60, 80, 3, 24, "Chalcopyrite", "Iron", "Pyrite", "Copper");
        moonMix("moon_bauxite", 10, 80, 80, 3, 24, "Bauxite", "Ilmenite", "Aluminium", "Ilmenite");
        moonMix("moon_rare_earth", 20, 40, 30, 2, 16, "Bastnasite", "Bastnasite", "Monazite", "Neodymium");
        moonMix("moon_molybdenum", 20, 50, 5, 2, 16, "Wulfenite", "Molybdenite", "Molybdenum", "Powellite");
        moonMix("moon_galena", 5, 45, 40, 4, 16, "Galena", "Galena", "Silver", "Lead");
        moonMix("moon_titaniumchrome", 10, 70, 16, 2, 16, "Ilmenite", "Chromite", "Uvarovite", "Perlite");
    }

    /**
     * When the id is already in generators, this only ensures the existing object is in ORE_MOON
     * and stops. Otherwise it resolves the four names in the order top, bottom, between, spread
     * and fails on any missing material.
     */
    private static void moonMix(String name, int min, int max, int weight, int density, int size,
            String top, String bottom, String between, String spread) {
        String id = "ore.large.htgt6_" + name;
        for (WorldgenObject gen : generators) if (id.equals(gen.mName)) { add(CS.ORE_MOON, gen); return; }
        OreDictMaterial[] ores = new OreDictMaterial[4];
        String[] names = {top, bottom, between, spread};
        for (int i = 0; i < 4; i++) {
            ores[i] = OreDictMaterial.get(names[i]); if (ores[i] == null || ores[i] == MT.NULL)
                throw new IllegalStateException("Missing lunar ore " + names[i]);
        }
        generators.add(new WorldgenOresLarge(id, true, min, max, weight, density, size,
            ores[0], ores[1], ores[2], ores[3], new List[]{CS.ORE_MOON}));
    }

    /**
     * Like moonMix, but density and size are fixed at 3 and 24, and the vein goes into each given
     * list. With an existing id, that object is added to every list without being rebuilt.
     */
    @SafeVarargs
    private static void addMix(String name, int min, int max, int weight, String top, String bottom,
            String between, String spread, List<WorldgenObject>... lists) {
        String id = "ore.large.htgt6_" + name;
        for (WorldgenObject gen : generators) if (id.equals(gen.mName)) {
            for (List<WorldgenObject> list : lists) add(list, gen); return;
        }
        OreDictMaterial[] ores = new OreDictMaterial[4];
        String[] names = {top, bottom, between, spread};
        for (int i = 0; i < 4; i++) {
            ores[i] = OreDictMaterial.get(names[i]);
            if (ores[i] == null || ores[i] == MT.NULL) throw new IllegalStateException(
                "Missing ore material " + names[i]);
        }
        generators.add(new WorldgenOresLarge(id, true, min, max, weight, 3, 24,
            ores[0], ores[1], ores[2], ores[3], lists));
    }

    /**
     * Only static fields are assigned; nothing here saves those mods' config files.
     */
    private static void disableSpaceModOres() {
        // Turn off the ore generation of Galacticraft and GalaxySpace.
        micdoodle8.mods.galacticraft.core.util.ConfigManagerCore.disableCheeseMoon = true;
        micdoodle8.mods.galacticraft.core.util.ConfigManagerCore.disableTinMoon = true;
        micdoodle8.mods.galacticraft.core.util.ConfigManagerCore.disableCopperMoon = true;
        micdoodle8.mods.galacticraft.core.util.ConfigManagerCore.enableCopperOreGen = false;
        micdoodle8.mods.galacticraft.core.util.ConfigManagerCore.enableTinOreGen = false;
        micdoodle8.mods.galacticraft.core.util.ConfigManagerCore.enableAluminumOreGen = false;
        micdoodle8.mods.galacticraft.core.util.ConfigManagerCore.enableSiliconOreGen = false;
        micdoodle8.mods.galacticraft.planets.mars.ConfigManagerMars.disableDeshGen = true;
        micdoodle8.mods.galacticraft.planets.mars.ConfigManagerMars.disableTinGen = true;
        micdoodle8.mods.galacticraft.planets.mars.ConfigManagerMars.disableCopperGen = true;
        micdoodle8.mods.galacticraft.planets.mars.ConfigManagerMars.disableIronGen = true;
        micdoodle8.mods.galacticraft.planets.asteroids.ConfigManagerAsteroids.disableIronGen = true;
        micdoodle8.mods.galacticraft.planets.asteroids.ConfigManagerAsteroids.disableAluminumGen = true;
        micdoodle8.mods.galacticraft.planets.asteroids.ConfigManagerAsteroids.disableIlmeniteGen = true;
        galaxyspace.core.configs.GSConfigCore.enableOresGeneration = false;
        galaxyspace.core.configs.GSConfigCore.enableOverworldGeneration = false;
    }

    /**
     * Matches the inherited quartz mixes by exact generator name.
     */
    private static boolean oldQuartzMix(WorldgenObject generator) {
        return is(generator.mName, "ore.large.quartz", "ore.large.netherquartz",
            "ore.large.quartzspace", "ore.large.htgt6_moon_quartzspace");
    }

    /**
     * Strips the inherited quartz mixes from the Nether and space lists, then adds two
     * replacements for y 40 to 80 with weight 20, density 3 and size 16. The barite variant layers
     * Quartzite, Barite, CertusQuartz, CertusQuartz; the nether variant layers Quartzite,
     * CertusQuartz, NetherQuartz, NetherQuartz.
     */
    private static void replaceQuartzMixes() {
        for (List<WorldgenObject> list : Arrays.asList(CS.ORE_NETHER, CS.GEN_NETHER, CS.ORE_MOON,
            CS.GEN_MOON, CS.ORE_MARS, CS.GEN_MARS, CS.ORE_ASTEROIDS, CS.GEN_ASTEROIDS,
            CS.ORE_PLANETS, CS.GEN_PLANETS)) list.removeIf(GT6OreWorldPolicy::oldQuartzMix);
        for (String variant : new String[] {"barite", "nether"}) {
            // For "barite" the second layer is Barite and the third CertusQuartz; for "nether"
            // they are CertusQuartz and NetherQuartz. The third material also fills the spread
            // slot.
            OreDictMaterial second = OreDictMaterial.get(variant.equals("barite") ? "Barite" : "CertusQuartz");
            OreDictMaterial third = OreDictMaterial.get(variant.equals("barite") ? "CertusQuartz" : "NetherQuartz");
            generators.add(new WorldgenOresLarge("ore.large.htgt6_quartz_" + variant, true, 40, 80, 20, 3, 16,
                OreDictMaterial.get("Quartzite"), second, third, third,
                new List[]{CS.ORE_NETHER, CS.ORE_MOON, CS.ORE_MARS, CS.ORE_ASTEROIDS, CS.ORE_PLANETS}));
        }
    }

    /**
     * A linear contains check keeps each list free of duplicates, so repeated installs or
     * overlapping rules never add a vein twice.
     */
    private static void add(List<WorldgenObject> list, WorldgenObject generator) {
        if (!list.contains(generator)) list.add(generator);
    }

    /**
     * Reads every public static List field of CS named GEN_ or ORE_ and adds its WorldgenObject
     * entries to the set; other entry types are ignored.
     */
    private static void collectGenerators() {
        try {
            for (Field field : CS.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && List.class.isAssignableFrom(field.getType())
                    && (field.getName().startsWith("GEN_") || field.getName().startsWith("ORE_"))) {
                    for (Object entry : (List<?>) field.get(null)) if (entry instanceof WorldgenObject)
                        generators.add((WorldgenObject) entry);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot inspect GT6 ore tables", e);
        }
    }

    /**
     * Rules by material name. Tungsten materials are barred from dimensions 0 and -1, so Tungstate
     * gives false at -1 and true at 1. Uranium materials need the space flag. Platinum-group and
     * Naquadah need dimension 1 or space, so Platinum at dimension 7 without space is false.
     * Thorium, Tantalite, Sphalerite and Garnierite are barred only from dimension 0; any other
     * name is allowed.
     */
    public static boolean allowedMaterial(String material, int dim, boolean space) {
        if (tungstenMaterial(material)) return dim != 0 && dim != -1;
        if (uranium(material)) return space;
        if (is(material, "Platinum", "Cooperite", "Sperrylite", "Naquadah", "NaquadahEnriched",
            "PlatinumMetallicPowder", "PalladiumMetallicPowder")) return dim == 1 || space;
        return dim != 0 || !is(material, "Thorium", "Tantalite", "Sphalerite", "Garnierite");
    }

    /**
     * Exact, case-sensitive match against the candidates; a null value simply matches nothing.
     */
    private static boolean is(String value, String... candidates) {
        for (String candidate : candidates) if (candidate.equals(value)) return true; return false;
    }
    /**
     * Large veins yield four entries in top, bottom, between, spread order, while small and
     * bedrock generators yield one. Any other type yields an empty array, so contains, tungsten
     * and decision's material loop find no material for it.
     */
    private static OreDictMaterial[] materials(WorldgenObject generator) {
        if (generator instanceof WorldgenOresLarge) {
            WorldgenOresLarge v = (WorldgenOresLarge)generator;
            return new OreDictMaterial[]{v.mTop, v.mBottom, v.mBetween, v.mSpread};
        }
        if (generator instanceof WorldgenOresSmall)
            return new OreDictMaterial[]{((WorldgenOresSmall)generator).mMaterial};
        if (generator instanceof WorldgenOresBedrock)
            return new OreDictMaterial[]{((WorldgenOresBedrock)generator).mMaterial};
        return new OreDictMaterial[0];
    }
    /**
     * True when any layer's internal name exactly equals one of the names.
     */
    private static boolean contains(WorldgenObject generator, String... names) {
        for (OreDictMaterial material : materials(generator))
            if (is(material.mNameInternal, names)) return true; return false;
    }
    private static boolean restricted(WorldgenObject generator) {
        return contains(generator, "Platinum", "Cooperite", "Sperrylite", "Naquadah",
            "NaquadahEnriched", "PlatinumMetallicPowder", "PalladiumMetallicPowder");
    }
    public static boolean tungstenMaterial(String material) {
        return is(material, "Tungsten", "Tungstate", "Scheelite", "Wolframite", "Ferberite", "Huebnerite",
            "Russellite", "Pinalite", "Stolzite");
    }
    private static boolean tungsten(WorldgenObject generator) {
        for (OreDictMaterial material : materials(generator))
            if (tungstenMaterial(material.mNameInternal)) return true; return false;
    }

    /**
     * Returns configured unchanged when the module is off or for Moon mixes. Otherwise the
     * ore.large. prefix is dropped and known keys get 32, 24 or 16; for example ore.large.iron
     * becomes iron and gets 24. Unknown names round the configured size up to the next of 16, 24
     * or 32: 20 gives 24, and 40 gives 32.
     */
    public static int largeVeinSize(int configured, String name) {
        if (!HTGT6Config.GT6_COMPATIBILITY_MODULE) return configured;
        if (name.startsWith("ore.large.htgt6_moon_")) return configured;
        String key = name.startsWith("ore.large.") ? name.substring(10) : name;
        if (is(key, "lignite", "coal", "magnetite", "gold", "naquadah", "htgt6_magnetite_v2")) return 32;
        if (is(key, "iron", "cassiterite", "tetrahedrite", "netherquartz", "sulfur", "copper",
            "bauxite", "rocksalt", "salts", "redstone", "htgt6_rocksalt", "htgt6_mineral_sands")) return 24;
        if (is(key, "soapstone", "nickel", "platinum", "pitchblende", "monazite", "molybdenum",
            "tungstate", "sapphire", "manganese", "quartz", "diamond", "olivine", "apatite",
            "galena", "lapis", "beryllium", "uranium", "oilsand", "desh", "htgt6_electrotine",
            "htgt6_electrotine_v2", "htgt6_sphalerite_v2", "htgt6_beryllium_thorium",
            "htgt6_moon_rare_earth")) return 16;
        return configured <= 16 ? 16 : configured <= 24 ? 24 : 32;
    }
    // A null result leaves the choice to the GT6 world generation config.
    private static java.lang.Boolean decision(WorldgenObject generator, int dim, boolean space) {
        // Checks run in this order: retired ids, the electrotine v2 rule, then any material
        // forbidden by allowedMaterial, then the positive rules. For example, a Tantalite large
        // vein is false at dimension 0 from the material check, and true at -1 from the Nether/End
        // rule below.
        if (is(generator.mName, "ore.large.htgt6_sphalerite", "ore.large.htgt6_magnetite", "ore.large.htgt6_electrotine")) return false;
        if ("ore.large.htgt6_electrotine_v2".equals(generator.mName)) return dim == -1 || space;
        for (OreDictMaterial material : materials(generator))
            if (!allowedMaterial(material.mNameInternal, dim, space)) return false;
        // Platinum-group, Naquadah and tungsten veins are forced on in the End and in space, even
        // where their config entry is off.
        if ((dim == 1 || space) && (restricted(generator) || tungsten(generator))) return true;
        if (dim == 1 && is(generator.mName, "ore.large.lapis", "ore.large.olivine", "ore.large.beryllium"))
            return true;
        // Only large veins reach these rules; small ores with the same materials fall through to
        // null.
        if (generator instanceof WorldgenOresLarge && (dim == -1 || dim == 1)) {
            if (contains(generator, "Tantalite", "Sphalerite", "Garnierite")) return true;
            if (dim == -1 && contains(generator, "Magnetite", "Magnesite", "Diamond", "Redstone")) return true;
        }
        // No rule applies, so the caller uses its own default or the config.
        return null;
    }
    /**
     * On a non-null decision, this writes <category>.dim/<key>_true. A true result also forces the
     * generator's Enabled_true and mEnabled on, and mDimEnabled records the value for that
     * dimension id.
     */
    private static java.lang.Boolean configure(WorldgenObject generator, String key, int dim, boolean space) {
        java.lang.Boolean value = decision(generator, dim, space);
        if (value != null) {
            Configuration cfg = CS.ConfigsGT.WORLDGEN.mConfig;
            cfg.get(generator.mCategory + ".dim", key.replace(' ', '_') + "_true", true).set(value);
            if (value) { cfg.get(generator.mCategory, "Enabled_true", true).set(true); generator.mEnabled = true; }
            generator.mDimEnabled.put(dim, value);
        }
        return value;
    }

    /**
     * Returns true without change when the module is off. Otherwise it filters by near and the
     * world's provider, and records its verdict in mDimEnabled for the provider's dimension id.
     */
    public static boolean allowGenerator(WorldgenObject generator, World world, int near) {
        if (!HTGT6Config.GT6_COMPATIBILITY_MODULE) return true;
        // Inherited quartz mixes are blocked when near is -1 or 2 to 5, when the provider's
        // field_76575_d is set, or when the provider is a Galacticraft one.
        if (oldQuartzMix(generator) && (near == -1 || (near >= 2 && near <= 5)
            || world.field_73011_w.field_76575_d || world.field_73011_w instanceof IGalacticraftWorldProvider))
            return false;
        // No Naquadah on the Moon.
        if ((near == 2 || moonWorld(world)) && contains(generator, "Naquadah", "NaquadahEnriched")) return false;
        if (world.field_73011_w.field_76575_d && tungsten(generator)) return false;
        // Only near values 2 to 5 count as space for decision.
        boolean space = near >= 2 && near <= 5;
        // Uranium veins are decided here alone: allowed only for near 17 or 3 to 5, and never in
        // an early uranium world. The result is stored for the dimension and returned at once.
        if (contains(generator, "Uranium", "Uranium235", "Uranium233", "Uranium238", "Uraninite", "Pitchblende")) {
            boolean permitted = (near == 17 || (near >= 3 && near <= 5)) && !earlyUraniumWorld(world);
            generator.mDimEnabled.put(world.field_73011_w.field_76574_g, permitted); return permitted;
        }
        // The Overworld spawn world follows the Overworld rules whatever its dimension id.
        if (HiTech6MultiWorld.isOverworld(world)) {
            // A false for dimension 0 blocks the vein in the multiworld Overworld; true or null
            // falls through to the check against its real id.
            java.lang.Boolean overworld = decision(generator, 0, false);
            if (Boolean.FALSE.equals(overworld)) return false;
        }
        // The real id is used here, so dimension-specific rules still apply in the Overworld after
        // the dimension 0 check.
        java.lang.Boolean value = decision(generator, world.field_73011_w.field_76574_g, space);
        // With no rule, the config flag for this dimension is read once and cached in mDimEnabled;
        // a missing key counts as enabled. The method itself returns true, and only the cached
        // flag varies.
        if (value == null) {
            int dim = world.field_73011_w.field_76574_g;
            if (!generator.mDimEnabled.containsKey(dim)) {
                Configuration cfg = CS.ConfigsGT.WORLDGEN.mConfig;
                String category = generator.mCategory + ".dim";
                // The key comes from the provider's func_80007_l name with spaces turned into
                // underscores, matching the form configure writes.
                String key = world.field_73011_w.func_80007_l().replace(' ', '_') + "_true";
                boolean enabled = !cfg.hasKey(category, key) || cfg.getCategory(category).get(key).getBoolean();
                generator.mDimEnabled.put(dim, enabled);
            }
            return true;
        }
        // A true verdict also switches the generator on globally, as configure does.
        if (value) generator.mEnabled = true;
        generator.mDimEnabled.put(world.field_73011_w.field_76574_g, value); return value;
    }
    /**
     * Only Galacticraft providers whose celestial body is named moon, in any letter case, count.
     */
    private static boolean moonWorld(World world) {
        if (!(world.field_73011_w instanceof IGalacticraftWorldProvider)) return false;
        CelestialBody body = ((IGalacticraftWorldProvider)world.field_73011_w).getCelestialBody();
        return body != null && "moon".equalsIgnoreCase(body.getName());
    }
    private static boolean uranium(String material) {
        return is(material, "Uranium", "Uranium235", "Uranium233", "Uranium238", "Uraninite", "Pitchblende");
    }
    /**
     * Worlds where uranium must not appear: the multiworld Overworld, a Galacticraft world with no
     * body, and bodies whose lowercase name contains mercury or venus or is moon, earth or
     * overworld. Any other non-Galacticraft world returns false.
     */
    private static boolean earlyUraniumWorld(World world) {
        if (HiTech6MultiWorld.isOverworld(world)) return true;
        if (!(world.field_73011_w instanceof IGalacticraftWorldProvider)) return false;
        CelestialBody body = ((IGalacticraftWorldProvider)world.field_73011_w).getCelestialBody();
        if (body == null) return true;
        String name = body.getName().toLowerCase(Locale.ROOT);
        return name.contains("mercury") || name.contains("venus") || is(name, "moon", "earth", "overworld");
    }
    /**
     * Stone layer ores follow the same material rules as veins, but space means any Galacticraft
     * provider. Uranium layers are allowed only in Atum or Galacticraft worlds, and the multiworld
     * Overworld is judged as dimension 0.
     */
    public static boolean allowLayer(StoneLayerOres layer, World world) {
        if (!HTGT6Config.GT6_COMPATIBILITY_MODULE) return true;
        if (moonWorld(world) && is(layer.mMaterial.mNameInternal, "Naquadah", "NaquadahEnriched")) return false;
        if (world.field_73011_w.field_76575_d && tungstenMaterial(layer.mMaterial.mNameInternal)) return false;
        if (uranium(layer.mMaterial.mNameInternal))
            return WD.dimATUM(world.field_73011_w) || world.field_73011_w instanceof IGalacticraftWorldProvider;
        if (HiTech6MultiWorld.isOverworld(world))
            return allowedMaterial(layer.mMaterial.mNameInternal, 0, false);
        boolean space = world.field_73011_w instanceof IGalacticraftWorldProvider;
        return allowedMaterial(layer.mMaterial.mNameInternal, world.field_73011_w.field_76574_g, space);
    }
    // True beyond a radius of 7000 blocks around the origin.
    public static boolean outsideEndCore(int x, int z) { return (long)x * x + (long)z * z > 7000L * 7000L; }
    /**
     * The dimension is 0 for the multiworld Overworld, -1 for any provider with field_76575_d set,
     * and otherwise the real id. An enabled generator must then pass decision and each later
     * filter in order.
     */
    public static boolean allowDeposit(WorldgenObject generator, World world, int x, int z) {
        if (!HTGT6Config.GT6_COMPATIBILITY_MODULE) return true;
        boolean space = world.field_73011_w instanceof IGalacticraftWorldProvider;
        int dim = HiTech6MultiWorld.isOverworld(world) ? 0
            : (world.field_73011_w.field_76575_d ? -1 : world.field_73011_w.field_76574_g);
        boolean uraniumVein = contains(generator, "Uranium", "Uranium235", "Uranium233", "Uranium238", "Uraninite", "Pitchblende");
        boolean atum = uraniumVein && WD.dimATUM(world.field_73011_w);
        // For a uranium vein in Atum, space is passed as true so allowedMaterial's uranium rule
        // does not block it there.
        if (!generator.mEnabled || Boolean.FALSE.equals(decision(generator, dim, space || atum))) return false;
        if (oldQuartzMix(generator) && (dim == -1 || space)) return false;
        // Uranium veins need a space or Atum world that is not an early uranium world.
        if (uraniumVein && (earlyUraniumWorld(world) || !space && !atum)) return false;
        if (moonWorld(world) && contains(generator, "Naquadah", "NaquadahEnriched")) return false;
        if ((world.field_73011_w.field_76575_d || world.field_73011_w.field_76574_g == -1) && tungsten(generator)) return false;
        // In the End, restricted veins are placed only outside the 7000-block core, with a margin
        // of mSize + 32 for large veins and 32 otherwise. For mSize 24 the margin is 56, so
        // x=7050, z=0 gives dx=6994, which is still inside, and the deposit is refused.
        if (world.field_73011_w.field_76574_g == 1 && restricted(generator)) {
            int size = generator instanceof WorldgenOresLarge ? ((WorldgenOresLarge)generator).mSize + 32 : 32;
            long dx = Math.max(0L, Math.abs((long)x) - size), dz = Math.max(0L, Math.abs((long)z) - size);
            return dx * dx + dz * dz > 7000L * 7000L;
        }
        return true;
    }
    /**
     * Uranium layers ignore allowLayer. Outside an early world, they are allowed anywhere in Atum
     * and elsewhere only in biomes whose name field is in the Mars, asteroid or space biome sets.
     * Other layers must pass allowLayer; in the End, restricted materials also need outsideEndCore
     * with no margin, so x=5000, z=5000 gives 50,000,000 > 49,000,000 and is allowed.
     */
    public static boolean allowLayerAt(StoneLayerOres layer, World world, int x, int z) {
        if (HTGT6Config.GT6_COMPATIBILITY_MODULE && uranium(layer.mMaterial.mNameInternal)) {
            if (earlyUraniumWorld(world)) return false;
            if (WD.dimATUM(world.field_73011_w)) return true;
            String biome = world.func_72807_a(x, z).field_76791_y;
            return CS.BIOMES_MARS.contains(biome) || CS.BIOMES_ASTEROIDS.contains(biome) || CS.BIOMES_SPACE.contains(biome);
        }
        return allowLayer(layer, world) && (!HTGT6Config.GT6_COMPATIBILITY_MODULE
            || world.field_73011_w.field_76574_g != 1 || !is(layer.mMaterial.mNameInternal, "Platinum", "Cooperite",
            "Sperrylite", "Naquadah", "NaquadahEnriched", "PlatinumMetallicPowder", "PalladiumMetallicPowder")
            || outsideEndCore(x, z));
    }
}
