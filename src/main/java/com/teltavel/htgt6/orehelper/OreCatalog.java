/*
 * Builds, for one ore material, a list of NBT records describing the GT6 generators that can place
 * it and the worlds where each runs. query walks the dimensions found by worlds, turns each
 * world's route into a generator list with generators, describes each matching generator once, and
 * appends a per-world entry wherever enabled allows it. Stone-layer generators only mark worlds,
 * and the layer and boundary ores are added afterwards from StoneLayer data through layer. Within
 * one call, records of the same type share one host list, and the result is sorted by type and
 * then name. material turns an item stack into the material id that query takes.
 */
package com.teltavel.htgt6.orehelper;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.common.GT6OreGrid;
import com.teltavel.htgt6.common.GT6OreWorldPolicy;
import com.teltavel.htgt6.common.GT6VeinLayout;
import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Shared.FuturaLargeVeins;
import com.teltavel.htgt6.minecraft1202.Module.World.Shared.PherithiumLargeVein;

import gregapi.code.ItemStackContainer;
import gregapi.data.ANY;
import gregapi.data.CS;
import gregapi.data.OP;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.util.OM;
import gregapi.util.WD;
import gregapi.worldgen.GT6WorldGenerator;
import gregapi.worldgen.StoneLayer;
import gregapi.worldgen.StoneLayerOres;
import gregapi.worldgen.WorldgenObject;
import gregapi.worldgen.WorldgenOresBedrock;
import gregapi.worldgen.WorldgenOresLarge;
import gregapi.worldgen.WorldgenOresSmall;

import gregtech.worldgen.WorldgenStoneLayers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldChunkManagerSpace;
import micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldProviderSpace;
import micdoodle8.mods.galacticraft.api.world.IZeroGDimension;

import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.config.Configuration;

import org.apache.logging.log4j.LogManager;

public final class OreCatalog {
    private OreCatalog() {}

    /**
     * Returns the material id of a stack whose ore-dictionary prefix name starts with "ore", or -1
     * for a null stack, for missing prefix or material data, and for any non-ore prefix.
     */
    public static int material(ItemStack stack) {
        if (stack == null) return -1;
        OreDictItemData data = OM.data(stack);
        if (data == null || !data.hasValidPrefixMaterialData()
                || !data.mPrefix.mNameInternal.startsWith("ore")) return -1;
        return data.mMaterial.mMaterial.mID;
    }

    /**
     * One inspected world: its provider, the route name used to find generators, and a biome name
     * for space worlds. sharedRoute is set only when GT6OreGrid supplied the generators directly;
     * then the route name comes from it and the biome is empty.
     */
    private static final class WorldRule {
        final WorldProvider provider;
        final String route;
        final String biome;
        final GT6OreGrid.Route sharedRoute;
        WorldRule(WorldProvider provider, String route, String biome) {
            this.provider = provider;
            this.route = route;
            this.biome = biome;
            sharedRoute = null;
        }

        WorldRule(WorldProvider provider, GT6OreGrid.Route route) {
            this.provider = provider;
            this.route = route.name;
            biome = "";
            sharedRoute = route;
        }

        /**
         * Builds a fresh compound on each call, so the min and max that query adds for large veins
         * stay with a single record's world entry.
         */
        NBTTagCompound tag() {
            NBTTagCompound n = new NBTTagCompound();
            n.func_74768_a("id", provider.field_76574_g);
            n.func_74778_a("name", provider.func_80007_l());
            n.func_74778_a("route", route);
            n.func_74778_a("biome", biome);
            return n;
        }
    }

    /**
     * records maps each generator to its record, or to null when it does not involve the material,
     * so describe runs at most once per generator. routes caches generator lists by route name,
     * and hostLists caches one host list for each type from 0 to 3.
     */
    public static List<NBTTagCompound> query(int material) {
        List<NBTTagCompound> result = new ArrayList<NBTTagCompound>();
        IdentityHashMap<WorldgenObject, NBTTagCompound> records =
                new IdentityHashMap<WorldgenObject, NBTTagCompound>();
        Set<WorldgenObject> included =
                Collections.newSetFromMap(new IdentityHashMap<WorldgenObject, Boolean>());
        Map<String, List<WorldgenObject>> routes = new HashMap<String, List<WorldgenObject>>();
        NBTTagList[] hostLists = new NBTTagList[4];

        List<WorldRule> layerWorlds = new ArrayList<WorldRule>();
        for (WorldRule world : worlds()) {
            // With the compatibility module on, tungsten-class materials are skipped for providers
            // with id 0 or -1, for FUTURA routes and for worlds HiTech6MultiWorld counts as
            // overworlds; the bounds checks keep the array lookup in range.
            if (HTGT6Config.GT6_COMPATIBILITY_MODULE
                    && material > 0 && material < OreDictMaterial.MATERIAL_ARRAY.length
                    && OreDictMaterial.MATERIAL_ARRAY[material] != null
                    && GT6OreWorldPolicy.tungstenMaterial(OreDictMaterial.MATERIAL_ARRAY[material].mNameInternal)
                    && (world.provider.field_76574_g == 0 || world.provider.field_76574_g == -1
                    || "FUTURA".equals(world.route)
                    || HiTech6MultiWorld.isOverworld(world.provider.field_76579_a))) continue;
            // The list is built for the first world that uses a route name and reused for later
            // worlds with that name, so whichever route kind is seen first under a name is the one
            // kept.
            List<WorldgenObject> route = routes.get(world.route);
            if (route == null) {
                route = world.sharedRoute == null
                        ? generators(world.route) : generators(world.sharedRoute);
                routes.put(world.route, route);
            }
            for (WorldgenObject generator : route) {
                // A stone-layer generator gets no record of its own; a world where it is enabled
                // is saved for the layer pass below.
                if (generator instanceof WorldgenStoneLayers) {
                    if (enabled(generator, world.provider)) layerWorlds.add(world);
                    continue;
                }

                // containsKey is used rather than a null check because null is stored for
                // generators without the material, and those must not be described again.
                if (!records.containsKey(generator)) records.put(generator, describe(generator, material, hostLists));

                NBTTagCompound n = records.get(generator);
                // A record enters the result only once its generator is enabled in some world, so
                // a described but never enabled generator is dropped.
                if (n == null || !enabled(generator, world.provider)) continue;
                // first is true only for the first enabled world of this generator; it makes the
                // height range below replace the defaults from describe rather than merge with
                // them.
                boolean first = included.add(generator);
                if (first) result.add(n);

                NBTTagCompound worldTag = world.tag();
                if (generator instanceof WorldgenOresLarge) {
                    WorldgenOresLarge vein = (WorldgenOresLarge) generator;
                    // Heights come from GT6VeinLayout for this world, one lower as in describe.
                    // Example: worlds with bounds 10 to 40 and 20 to 60 give entries 9 to 39 and
                    // 19 to 59, and the record ends at 9 to 59.
                    int min = GT6VeinLayout.minY(vein, world.provider) - 1;
                    int max = GT6VeinLayout.maxY(vein, world.provider) - 1;
                    worldTag.func_74768_a("min", min);
                    worldTag.func_74768_a("max", max);
                    n.func_74768_a("min", first ? min : Math.min(n.func_74762_e("min"), min));
                    n.func_74768_a("max", first ? max : Math.max(n.func_74762_e("max"), max));
                }
                // The worlds list was created empty by base; 10 is the NBT compound tag type, so
                // this fetches that same list of compounds.
                n.func_150295_c("worlds", 10).func_74742_a(worldTag);
            }
        }

        // Layer records are built only if some world enabled stone layers, and each one lists all
        // such worlds, not just those where that particular layer occurs.
        if (!layerWorlds.isEmpty()) {
            Set<StoneLayer> visited =
                    Collections.newSetFromMap(new IdentityHashMap<StoneLayer, Boolean>());
            for (StoneLayer layer : StoneLayer.LAYERS) {
                // visited skips a StoneLayer object that appears more than once in LAYERS, so its
                // ores are not listed twice.
                if (!visited.add(layer)) continue;
                for (StoneLayerOres ore : layer.mOres) {
                    if (ore.mMaterial.mID != material) continue;
                    // Each matching ore in a layer becomes its own record, hosted only by that
                    // layer's stone block and meta.
                    NBTTagCompound n = layer(ore, layer.mMaterial.mNameInternal, layerWorlds);
                    NBTTagList hosts = new NBTTagList();
                    addStack(hosts, new ItemStack(layer.mStone, 1, layer.mMetaStone));
                    n.func_74782_a("hosts", hosts);
                    result.add(n);
                }
            }
            // StoneLayer.MAP holds ores keyed by upper and lower layer material; each match is
            // named "top / bottom", flagged as a boundary and hosted by the stone of every layer
            // whose material is either of the two.
            for (Map.Entry<OreDictMaterial, Map<OreDictMaterial, List<StoneLayerOres>>> top : StoneLayer.MAP.entrySet()) {
                for (Map.Entry<OreDictMaterial, List<StoneLayerOres>> bottom : top.getValue().entrySet()) {
                    for (StoneLayerOres ore : bottom.getValue()) {
                        if (ore.mMaterial.mID != material) continue;
                        NBTTagCompound n = layer(ore, top.getKey().mNameInternal
                                + " / " + bottom.getKey().mNameInternal, layerWorlds);
                        n.func_74757_a("boundary", true);
                        NBTTagList hosts = new NBTTagList();
                        for (StoneLayer host : StoneLayer.LAYERS) {
                            if (host.mMaterial != top.getKey() && host.mMaterial != bottom.getKey()) continue;
                            addStack(hosts, new ItemStack(host.mStone, 1, host.mMetaStone));
                        }
                        n.func_74782_a("hosts", hosts);
                        result.add(n);
                    }
                }
            }
        }

        // Compares the type number joined to the name as one string, so records group by type 0 to
        // 3 and then sort by name; this holds because each type is a single digit.
        Collections.sort(result, new Comparator<NBTTagCompound>() {
            @Override
            public int compare(NBTTagCompound a, NBTTagCompound b) {
                return (a.func_74762_e("type") + a.func_74779_i("name")).compareTo(b.func_74762_e("type") + b.func_74779_i("name"));
            }
        });
        return result;
    }

    /**
     * Common fields of every record: name, generation type (0 large vein, 1 stone layer, 2 small
     * ore, 3 bedrock), the material ids involved and an empty worlds list that callers fill.
     */
    private static NBTTagCompound base(String name, int type, int... materials) {
        NBTTagCompound n = new NBTTagCompound();
        n.func_74778_a("name", name);
        n.func_74768_a("type", type);
        n.func_74783_a("ores", materials);
        n.func_74782_a("worlds", new NBTTagList());
        return n;
    }

    /**
     * Returns null when the generator is not a large, small or bedrock generator or does not
     * involve the material; query stores that null so the generator is not retried.
     */
    private static NBTTagCompound describe(WorldgenObject g, int material, NBTTagList[] hostLists) {
        NBTTagCompound n;
        if (g instanceof WorldgenOresLarge) {
            WorldgenOresLarge o = (WorldgenOresLarge) g;
            // A large vein matches if the material is in any of its four slots; all four ids are
            // then stored in top, bottom, between, spread order, repeats included.
            if (o.mTop.mID != material && o.mBottom.mID != material
                    && o.mBetween.mID != material && o.mSpread.mID != material) return null;
            n = base(g.mName, 0, o.mTop.mID, o.mBottom.mID, o.mBetween.mID, o.mSpread.mID);
            // Heights are stored one below the generator fields; query replaces them with the
            // bounds of the enabled worlds.
            n.func_74768_a("min", o.mMinY - 1);
            n.func_74768_a("max", o.mMaxY - 1);
            n.func_74768_a("weight", o.mWeight);
            n.func_74768_a("density", o.mDensity);
            // Size is passed through GT6OreWorldPolicy with the vein name, so the shown size may
            // differ from the raw mSize.
            n.func_74768_a("size", GT6OreWorldPolicy.largeVeinSize(o.mSize, o.mName));
            n.func_74768_a("distance", o.mDistance);
            n.func_74757_a("rocks", o.mIndicatorRocks);
        } else if (g instanceof WorldgenOresSmall) {
            WorldgenOresSmall o = (WorldgenOresSmall) g;
            if (o.mMaterial.mID != material) return null;
            n = base(g.mName, 2, material);
            n.func_74768_a("min", o.mMinY);
            // Max is shown one lower but never below min; for example min 20 and max 20 stay 20 to
            // 20 rather than 20 to 19.
            n.func_74768_a("max", Math.max(o.mMinY, o.mMaxY - 1));
            n.func_74768_a("amount", o.mAmount);
        } else if (g instanceof WorldgenOresBedrock) {
            WorldgenOresBedrock o = (WorldgenOresBedrock) g;
            // A Hexorium bedrock generator also matches any material in its mToThis set, so that
            // record is returned for such a material too; the bounds checks keep the array lookup
            // in range.
            boolean hexorium = o.mMaterial == ANY.Hexorium && material > 0
                    && material < OreDictMaterial.MATERIAL_ARRAY.length
                    && o.mMaterial.mToThis.contains(OreDictMaterial.MATERIAL_ARRAY[material]);
            if (o.mMaterial.mID != material && !hexorium) return null;
            n = base(g.mName, 3, material);
            // Bedrock ores get a fixed height range of 0 to 6 rather than any generator value.
            n.func_74768_a("min", 0);
            n.func_74768_a("max", 6);
            n.func_74768_a("probability", o.mProbability);
            n.func_74757_a("rocks", o.mIndicatorRocks);
            n.func_74757_a("flowers", o.mIndicatorFlowers);
            // A flower indicator is listed only when flowers are on and a flower block is set.
            if (o.mIndicatorFlowers && o.mFlower != null) {
                NBTTagList flowers = new NBTTagList();
                addStack(flowers, new ItemStack(o.mFlower, 1, o.mFlowerMeta));
                n.func_74782_a("indicators", flowers);
            }
        } else return null;

        NBTTagList rocks = new NBTTagList();
        // Small-ore records never set rocks, so the key reads as false and they get an empty
        // rockIndicators list; other records list one rock item per valid ore id.
        if (n.func_74767_n("rocks")) {
            for (int id : n.func_74759_k("ores")) {
                if (id > 0 && id < OreDictMaterial.MATERIAL_ARRAY.length && OreDictMaterial.MATERIAL_ARRAY[id] != null) {
                    addStack(rocks, OP.rockGt.mat(OreDictMaterial.MATERIAL_ARRAY[id], 1));
                }
            }
        }
        n.func_74782_a("rockIndicators", rocks);

        int type = n.func_74762_e("type");
        // The host list for a type is built once per query from the GT6 stone-to-ore registries
        // (small-ore hosts for type 2, normal hosts otherwise, plus bedrock for type 3) and the
        // same list object is shared by every record of that type.
        NBTTagList hosts = hostLists[type];
        if (hosts == null) {
            hosts = new NBTTagList();
            Map<ItemStackContainer, ?> hostMap = type == 2
                    ? CS.BlocksGT.stoneToSmallOres : CS.BlocksGT.stoneToNormalOres;
            for (ItemStackContainer host : hostMap.keySet()) addStack(hosts, host.toStack());
            if (type == 3) addStack(hosts, new ItemStack(Blocks.field_150357_h));
            hostLists[type] = hosts;
        }
        n.func_74782_a("hosts", hosts);
        // Pherithium veins point their hosts key at a new deepslate-only list, which leaves the
        // shared list untouched.
        if (g instanceof PherithiumLargeVein) {
            NBTTagList deepslate = new NBTTagList();
            addStack(deepslate, new ItemStack(Backport120Content.deepslate));
            n.func_74782_a("hosts", deepslate);
        }
        // Marks records whose hosts came from this path; layer and boundary records built by query
        // never get this flag.
        n.func_74757_a("hostRegistry", true);
        return n;
    }

    /**
     * Copies the ore's height range, chance and biome names unchanged and attaches a separate
     * world entry for each given world.
     */
    private static NBTTagCompound layer(StoneLayerOres ore, String name, List<WorldRule> worlds) {
        NBTTagCompound n = base(name, 1, ore.mMaterial.mID);
        n.func_74768_a("min", ore.mMinY);
        n.func_74768_a("max", ore.mMaxY);
        n.func_74772_a("chance", ore.mChance);
        NBTTagList biomes = new NBTTagList();
        for (String biome : ore.mBiomes) biomes.func_74742_a(new NBTTagString(biome));
        n.func_74782_a("biomes", biomes);
        for (WorldRule world : worlds) n.func_150295_c("worlds", 10).func_74742_a(world.tag());
        return n;
    }

    /**
     * Skips null stacks and stacks without an item, and appends the stack's NBT form unless an
     * equal entry is already present; the linear scan keeps insertion order while dropping
     * duplicates.
     */
    private static void addStack(NBTTagList list, ItemStack stack) {
        if (stack == null || stack.func_77973_b() == null) return;
        NBTTagCompound n = stack.func_77955_b(new NBTTagCompound());
        for (int i = 0; i < list.func_74745_c(); i++) {
            if (list.func_150305_b(i).equals(n)) return;
        }
        list.func_74742_a(n);
    }

    /**
     * Checks run in order: Pherithium veins need a Futura world; with the compatibility module,
     * large veins in Futura worlds need all four materials allowed by GT6OreWorldPolicy; stone
     * layers follow the global stone switch alone; anything else must be enabled and valid before
     * the per-dimension checks.
     */
    private static boolean enabled(WorldgenObject g, WorldProvider p) {
        if (g instanceof PherithiumLargeVein && !FuturaLargeVeins.applies(p.field_76579_a)) return false;
        if (g instanceof WorldgenOresLarge && HTGT6Config.GT6_COMPATIBILITY_MODULE
                && FuturaLargeVeins.applies(p.field_76579_a)) {
            WorldgenOresLarge vein = (WorldgenOresLarge) g;
            for (OreDictMaterial ore : new OreDictMaterial[]{vein.mTop, vein.mBottom, vein.mBetween, vein.mSpread}) {
                if (!GT6OreWorldPolicy.allowedMaterial(ore.mNameInternal, 0, false)) return false;
            }
        }
        if (g instanceof WorldgenStoneLayers) return CS.GENERATE_STONE;
        if (!g.mEnabled || g.mInvalid) return false;
        // The generator's cache is keyed by the provider's id; on a miss the config is read, and
        // the result is not written back.
        Boolean cached = g.mDimEnabled.get(p.field_76574_g);
        if (cached != null) return cached;
        String category = g.mCategory + ".dim";
        String key = p.func_80007_l().replace(' ', '_') + "_true";
        Configuration config = CS.ConfigsGT.WORLDGEN.mConfig;
        // A missing key counts as enabled. The key is the provider name with spaces turned into
        // underscores plus "_true", under the generator category with ".dim" appended; a provider
        // named "Deep Dark" looks up "Deep_Dark_true".
        return !config.hasKey(category, key) || config.getCategory(category).get(key).getBoolean();
    }

    /**
     * Lists the route's generators and then its ores, dropping repeats by identity, so a generator
     * in both lists yields one entry per world.
     */
    private static List<WorldgenObject> generators(GT6OreGrid.Route route) {
        List<WorldgenObject> list = new ArrayList<WorldgenObject>();
        Set<WorldgenObject> seen = Collections.newSetFromMap(new IdentityHashMap<WorldgenObject, Boolean>());
        for (WorldgenObject generator : route.generators) if (seen.add(generator)) list.add(generator);
        for (WorldgenObject generator : route.ores) if (seen.add(generator)) list.add(generator);
        return list;
    }

    /**
     * FUTURA uses the GT stone-world generator list when GT stone generation is on, else the plain
     * overworld list, plus the overworld ores; other routes are read from CS without removing
     * repeats.
     */
    @SuppressWarnings("unchecked")
    private static List<WorldgenObject> generators(String route) {
        List<WorldgenObject> list = new ArrayList<WorldgenObject>();
        if ("FUTURA".equals(route)) {
            list.addAll(CS.GENERATE_STONE ? CS.GEN_GT : CS.GEN_OVERWORLD);
            list.addAll(CS.ORE_OVERWORLD);
            return list;
        }

        try {
            // Route names map to the CS fields GEN_<route> and ORE_<route>, with GT using
            // ORE_OVERWORLD. A name
            // without those fields throws, and query does not catch it.
            list.addAll((List<WorldgenObject>) CS.class.getField("GEN_" + route).get(null));
            list.addAll((List<WorldgenObject>) CS.class.getField("ORE_"
                    + ("GT".equals(route) ? "OVERWORLD" : route)).get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unknown GT6 worldgen route " + route, e);
        }
        return list;
    }

    /**
     * TFC and PFAA take precedence, then GT when GT stone generation is on, and OVERWORLD
     * otherwise.
     */
    private static String overworld() {
        return GT6WorldGenerator.TFC ? "TFC"
                : GT6WorldGenerator.PFAA ? "PFAA"
                : CS.GENERATE_STONE ? "GT" : "OVERWORLD";
    }

    /**
     * Collects one rule per usable dimension in ascending id order, using a loaded world's
     * provider or else a newly created one; a reflective or runtime failure for one dimension is
     * logged at debug level and only that dimension is skipped.
     */
    private static List<WorldRule> worlds() {
        List<WorldRule> result = new ArrayList<WorldRule>();
        Integer[] ids = DimensionManager.getStaticDimensionIDs();
        Arrays.sort(ids);
        for (int id : ids) {
            if (id == Integer.MIN_VALUE) continue;
            try {
                WorldServer loaded = DimensionManager.getWorld(id);
                WorldProvider p = loaded != null ? loaded.field_73011_w : DimensionManager.createProviderFor(id);
                if (p == null) continue;

                // A GT6OreGrid route wins over every rule below; the loaded world is passed when
                // there is one, otherwise the provider.
                GT6OreGrid.Route shared = loaded == null
                        ? GT6OreGrid.route(p) : GT6OreGrid.route(loaded);
                if (shared != null) {
                    result.add(new WorldRule(p, shared));
                    continue;
                }
                // With the compatibility module on, zero-gravity dimensions without a shared route
                // are left out.
                if (HTGT6Config.GT6_COMPATIBILITY_MODULE && p instanceof IZeroGDimension) continue;

                // Ids 0, -1 and 1 are fixed before the mod dimension tests; dimensions matched by
                // WD.dimMYST reuse the overworld route, and the first matching test decides.
                String route = id == 0 ? overworld()
                        : id == -1 ? "NETHER"
                        : id == 1 ? "END"
                        : WD.dimMYST(p) ? overworld()
                        : WD.dimTF(p) ? "TWILIGHT"
                        : WD.dimAETHER(p) ? "AETHER"
                        : WD.dimERE(p) ? "EREBUS"
                        : WD.dimBTL(p) ? "BETWEENLANDS"
                        : WD.dimATUM(p) ? "ATUM"
                        : WD.dimALF(p) ? "ALFHEIM"
                        : WD.dimDD(p) ? "DEEPDARK"
                        : WD.dimENVM(p) ? "ENVM"
                        : WD.dimTROPIC(p) ? "TROPICS"
                        : WD.dimCANDY(p) ? "CANDY" : null;
                if (route != null) {
                    result.add(new WorldRule(p, route, ""));
                    continue;
                }
                // Space dimensions are routed by the biome of a new instance of their chunk
                // manager class; one whose biome has no route is skipped, and the biome name is
                // kept for display.
                if (p instanceof WorldProviderSpace) {
                    Class<?> manager = ((WorldProviderSpace) p).getWorldChunkManagerClass();
                    if (manager != null && WorldChunkManagerSpace.class.isAssignableFrom(manager)) {
                        BiomeGenBase biome = ((WorldChunkManagerSpace) manager.newInstance()).getBiome();
                        route = biomeRoute(biome);
                        if (route != null) result.add(new WorldRule(p, route, biome.field_76791_y));
                    }
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                LogManager.getLogger(OreHelperMod.ID).debug("Cannot inspect dimension " + id, e);
            }
        }
        return result;
    }

    /**
     * Null and void biomes give no route; otherwise the first matching set wins, checked as
     * Erebus, moon, Mars, asteroids and then general space, which maps to PLANETS.
     */
    private static String biomeRoute(BiomeGenBase biome) {
        if (biome == null || CS.BIOMES_VOID.contains(biome.field_76791_y)) return null;
        String b = biome.field_76791_y;
        return CS.BIOMES_EREBUS.contains(b) ? "EREBUS"
                : CS.BIOMES_MOON.contains(b) ? "MOON"
                : CS.BIOMES_MARS.contains(b) ? "MARS"
                : CS.BIOMES_ASTEROIDS.contains(b) ? "ASTEROIDS"
                : CS.BIOMES_SPACE.contains(b) ? "PLANETS" : null;
    }
}
