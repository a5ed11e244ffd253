/*
 * Places ruined-portal structures from bundled compressed NBT templates. It acts only in Futura
 * overworlds, and only when the world-info flag func_76089_r is set. candidate picks one chunk per
 * region from the world seed. generate then seeds its own Random from the seed and chunk, so the
 * template, rotation and position repeat for the same world. load parses each template once and
 * caches it. map turns palette entries into legacy blocks and metadata, rotating facings the same
 * way rotate moves positions. validateTemplates fails early when any template uses a block name
 * that map does not handle.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;

import cpw.mods.fml.common.IWorldGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

/**
 * Places the normal and giant ruined-portal templates in Futura overworlds,
 * mapping the template palette onto legacy blocks and metadata.
 *
 * <p>One candidate chunk is chosen per 40x40 chunk region; a giant template is
 * picked with a 1 in 20 chance.</p>
 */
public final class FuturaRuinedPortalGenerator120 implements IWorldGenerator {
    private static final String[] NORMAL = {"portal_1", "portal_2", "portal_3", "portal_4",
            "portal_5", "portal_6", "portal_7", "portal_8", "portal_9", "portal_10"};
    private static final String[] GIANT = {"giant_portal_1", "giant_portal_2", "giant_portal_3"};
    /**
     * Parsed templates by name; accessed only inside the synchronized load.
     */
    private static final Map<String, Template> CACHE = new HashMap<>();
    /**
     * NBTTagList's backing list field, found by reflection on first use in raw and reused
     * afterwards.
     */
    private static Field listField;

    /**
     * Loads all 13 templates and throws once, listing every unsupported block name in sorted
     * order. Names that ignored accepts do not count.
     */
    public static void validateTemplates() {
        Set<String> missing = new TreeSet<>();
        for (String n : NORMAL) validate(load(n), missing);
        for (String n : GIANT) validate(load(n), missing);
        if (!missing.isEmpty()) throw new IllegalStateException("Unsupported ruined portal palette: " + missing);
    }

    private static void validate(Template t, Set<String> missing) {
        for (PaletteState state : t.palette) {
            String p = plainName(state.name);
            // Checked with rotation 0; rotation changes only metadata, not whether a name maps.
            if (map(state, 0) == null && !ignored(p)) missing.add(p);
        }
    }

    @Override
    public void generate(Random rng, int cx, int cz, World world, IChunkProvider generator, IChunkProvider provider) {
        if (!HiTech6MultiWorld.isOverworld(world) || !FuturaWorldType120.isFutura(world)
                || !world.func_72912_H().func_76089_r() || !candidate(world.func_72905_C(), cx, cz)) return;
        // Uses a different seed mix from candidate, so these draws do not repeat the region draw.
        Random random = new Random(world.func_72905_C() ^ (long) cx * 341873128712L
                ^ (long) cz * 132897987541L ^ 0x20a3235L);
        String[] pool = random.nextInt(20) == 0 ? GIANT : NORMAL;
        Template t = load(pool[random.nextInt(pool.length)]);
        int rot = random.nextInt(4);
        // Odd rotations swap the footprint: a template 7 wide and 11 deep, turned once, covers 11
        // by 7.
        int w = (rot & 1) == 0 ? t.x : t.z;
        int d = (rot & 1) == 0 ? t.z : t.x;
        // Centres the footprint on the middle of the chunk: chunk 2 with width 10 gives bx = 32 +
        // 8 - 5 = 35.
        int bx = (cx << 4) + 8 - w / 2;
        int bz = (cz << 4) + 8 - d / 2;
        // Sinks the template one block below the lowest surface value over the footprint, with a
        // floor of 5 and a ceiling of t.y + 2 below world height. Example: a surface of 64 gives y
        // 63; with height 256 and t.y 20, y is capped at 234.
        int y = Math.max(5, Math.min(world.func_72940_L() - t.y - 2, minimumSurface(world, bx, bz, w, d) - 1));
        place(world, t, bx, y, bz, rot);
    }

    /**
     * Each 40 by 40 chunk region draws an x offset and then a z offset in 0..24 from a Random
     * seeded by world seed and region, so exactly one chunk per region passes. floorDiv keeps
     * negative chunks in the right region: cx -1 is in region -1, whose candidates run from -40 to
     * -16.
     */
    public static boolean candidate(long seed, int cx, int cz) {
        int rx = Math.floorDiv(cx, 40);
        int rz = Math.floorDiv(cz, 40);
        Random r = new Random(seed + (long) rx * 341873128712L
                + (long) rz * 132897987541L + 34222645L);
        return cx == rx * 40 + r.nextInt(25) && cz == rz * 40 + r.nextInt(25);
    }

    /**
     * Starts at height - 1 and keeps the minimum func_72976_f value over every column of the sx by
     * sz footprint.
     */
    private static int minimumSurface(World w, int x, int z, int sx, int sz) {
        int y = w.func_72940_L() - 1;
        for (int dx = 0; dx < sx; dx++) for (int dz = 0; dz < sz; dz++) y = Math.min(y, w.func_72976_f(x + dx, z + dz));
        return y;
    }

    /**
     * The first pass writes mapped blocks with flag 2. It skips entries whose state index is
     * outside the palette, and names for which map returns null, leaving the existing world block
     * in place. Layers y 0, y 1 and the top layer are never written.
     */
    private static void place(World world, Template t, int bx, int by, int bz, int rot) {
        for (Entry e : t.blocks) {
            if (e.state < 0 || e.state >= t.palette.length) continue;
            Placed p = map(t.palette[e.state], rot);
            if (p == null) continue;
            int[] q = rotate(e.x, e.z, t.x, t.z, rot);
            int y = by + e.y;
            if (y > 1 && y < world.func_72940_L() - 1) world.func_147465_d(bx + q[0], y, bz + q[1], p.block, p.meta, 2);
        }
        // Block-entity data is applied only after all blocks are written, and only where the world
        // block equals the mapped block.
        for (Entry e : t.blocks) {
            if (e.nbt == null) continue;
            int[] q = rotate(e.x, e.z, t.x, t.z, rot);
            int y = by + e.y;
            if (y <= 1 || y >= world.func_72940_L() - 1) continue;
            Placed p = map(t.palette[e.state], rot);
            if (p != null && world.func_147439_a(bx + q[0], y, bz + q[1]) == p.block)
                FuturaAncientCityGenerator120.applyBlockEntityData(world, e.nbt, bx + q[0], y, bz + q[1]);
        }
    }

    private static boolean ignored(String p) { return "structure_void".equals(p) || "jigsaw".equals(p) || "structure_block".equals(p); }

    private static String plainName(String name) {
        return name.startsWith("minecraft:") ? name.substring(10) : name;
    }

    /**
     * Returns null for ignored names and for any name not listed here; place skips those. air and
     * cave_air map to plain air, so those template cells are cleared.
     */
    private static Placed map(PaletteState state, int rotation) {
        String p = plainName(state.name);
        if (ignored(p)) return null;
        if ("air".equals(p) || "cave_air".equals(p)) return new Placed(Blocks.field_150350_a, 0);
        if ("obsidian".equals(p)) return new Placed(Blocks.field_150343_Z, 0);
        if ("crying_obsidian".equals(p)) return new Placed(EtFVanillaGapContent120.cryingObsidian, 0);
        if ("netherrack".equals(p)) return new Placed(Blocks.field_150424_aL, 0);
        if ("magma_block".equals(p)) return new Placed(FrostburnContent.magmaBlock, 0);
        if ("gold_block".equals(p)) return new Placed(Blocks.field_150340_R, 0);
        if ("lava".equals(p)) return new Placed(Blocks.field_150353_l, level(state));
        if ("chest".equals(p)) return new Placed(Blocks.field_150486_ae,
                chestMeta(rotateFacing(state.property("facing", "north"), rotation)));
        if ("iron_bars".equals(p)) return new Placed(Blocks.field_150411_aY, 0);
        if ("stone".equals(p)) return new Placed(Blocks.field_150348_b, 0);
        if ("stone_bricks".equals(p)) return new Placed(Blocks.field_150417_aV, 0);
        if ("mossy_stone_bricks".equals(p)) return new Placed(Blocks.field_150417_aV, 1);
        if ("cracked_stone_bricks".equals(p)) return new Placed(Blocks.field_150417_aV, 2);
        if ("chiseled_stone_bricks".equals(p)) return new Placed(Blocks.field_150417_aV, 3);
        if ("stone_brick_stairs".equals(p)) return new Placed(Blocks.field_150390_bg,
                stairMeta(rotateFacing(state.property("facing", "north"), rotation), "top".equals(state.property("half", "bottom"))));
        // A double type picks field_150334_T and anything else field_150333_U, reading type before
        // half. Material 0 (stone) or 5 (stone brick) fills the low bits, and slabMeta adds 8 for
        // top, so a top stone brick slab gives 13.
        if ("smooth_stone_slab".equals(p) || "stone_slab".equals(p)) return new Placed(
                "double".equals(state.property("type", "bottom")) ? Blocks.field_150334_T : Blocks.field_150333_U,
                slabMeta(0, state.property("type", state.property("half", "bottom"))));
        if ("stone_brick_slab".equals(p)) return new Placed(
                "double".equals(state.property("type", "bottom")) ? Blocks.field_150334_T : Blocks.field_150333_U,
                slabMeta(5, state.property("type", state.property("half", "bottom"))));
        if ("stone_brick_wall".equals(p)) return new Placed(Blocks.field_150463_bK, 0);
        if ("vine".equals(p)) return new Placed(Blocks.field_150395_bd, vineMeta(state, rotation));
        return null;
    }

    /**
     * An unparseable level gives 0; other values are clamped to 0..7.
     */
    private static int level(PaletteState state) {
        try { return Math.max(0, Math.min(7, Integer.parseInt(state.property("level", "0")))); }
        catch (NumberFormatException e) { return 0; }
    }

    private static int slabMeta(int material, String half) { return material | ("top".equals(half) ? 8 : 0); }

    /**
     * east 0, west 1, south 2, anything else 3; top adds 4. A north stair turned once faces east,
     * so a top half gives 4.
     */
    private static int stairMeta(String facing, boolean top) {
        int meta = "east".equals(facing) ? 0 : "west".equals(facing) ? 1 : "south".equals(facing) ? 2 : 3;
        return meta | (top ? 4 : 0);
    }

    /**
     * north and any unknown facing give 2.
     */
    private static int chestMeta(String facing) {
        return "south".equals(facing) ? 3 : "west".equals(facing) ? 4 : "east".equals(facing) ? 5 : 2;
    }

    /**
     * Bits are south 1, west 2, north 4, east 8. Each true face is rotated first, so a north face
     * with rotation 1 becomes east and sets 8.
     */
    private static int vineMeta(PaletteState state, int rotation) {
        int meta = 0;
        String[] faces = {"south", "west", "north", "east"};
        int[] bits = {1, 2, 4, 8};
        for (int i = 0; i < faces.length; i++) {
            if (!"true".equals(state.property(faces[i], "false"))) continue;
            String rotated = rotateFacing(faces[i], rotation);
            for (int j = 0; j < faces.length; j++) if (faces[j].equals(rotated)) meta |= bits[j];
        }
        return meta;
    }

    /**
     * Steps clockwise through north, east, south, west once per rotation; rotation 3 on west gives
     * south. Any other string is returned unchanged.
     */
    private static String rotateFacing(String facing, int rotation) {
        String[] order = {"north", "east", "south", "west"};
        int index = -1;
        for (int i = 0; i < order.length; i++) if (order[i].equals(facing)) { index = i; break; }
        return index < 0 ? facing : order[(index + (rotation & 3)) & 3];
    }

    /**
     * Moves a position within an sx by sz template into the rotated footprint. With sx 5 and sz 3,
     * rotation 1 sends (0,0) to (2,0) and (4,2) to (0,4).
     */
    private static int[] rotate(int x, int z, int sx, int sz, int r) {
        switch (r & 3) {
            case 1: return new int[]{sz - 1 - z, x};
            case 2: return new int[]{sx - 1 - x, sz - 1 - z};
            case 3: return new int[]{z, sx - 1 - x};
            default: return new int[]{x, z};
        }
    }

    /**
     * Reads each resource once per name. A missing resource or a read error throws and caches
     * nothing, and the stream is closed on every path.
     */
    private static synchronized Template load(String name) {
        Template old = CACHE.get(name);
        if (old != null) return old;
        String path = "/assets/htgt6/structures/ruined_portal/" + name + ".nbt";
        InputStream in = FuturaRuinedPortalGenerator120.class.getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("Missing ruined portal template " + path);
        try {
            NBTTagCompound root = CompressedStreamTools.func_74796_a(in);
            // size holds three ints (x, y, z). Each palette entry's Properties compound becomes
            // string pairs, or an empty map when absent.
            int[] size = ints(root.func_150295_c("size", 3));
            NBTTagList paletteList = root.func_150295_c("palette", 10);
            PaletteState[] palette = new PaletteState[paletteList.func_74745_c()];
            for (int i = 0; i < palette.length; i++) {
                NBTTagCompound rawState = paletteList.func_150305_b(i);
                Map<String, String> properties = new HashMap<>();
                if (rawState.func_150297_b("Properties", 10)) {
                    NBTTagCompound rawProperties = rawState.func_74775_l("Properties");
                    for (Object key : rawProperties.func_150296_c()) {
                        properties.put(String.valueOf(key), rawProperties.func_74779_i(String.valueOf(key)));
                    }
                }
                palette[i] = new PaletteState(rawState.func_74779_i("Name"), properties);
            }
            NBTTagList blockList = root.func_150295_c("blocks", 10);
            List<Entry> blocks = new ArrayList<>();
            for (int i = 0; i < blockList.func_74745_c(); i++) {
                NBTTagCompound blockTag = blockList.func_150305_b(i);
                int[] pos = ints(blockTag.func_150295_c("pos", 3));
                // state indexes the palette; nbt is kept only when the block tag has an nbt
                // compound.
                blocks.add(new Entry(pos[0], pos[1], pos[2], blockTag.func_74762_e("state"),
                        blockTag.func_150297_b("nbt", 10)
                                ? (NBTTagCompound) blockTag.func_74775_l("nbt").func_74737_b() : null));
            }
            Template t = new Template(size[0], size[1], size[2], palette, blocks);
            CACHE.put(name, t);
            return t;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        } finally { try { in.close(); } catch (IOException ignored) { } }
    }

    /**
     * Reads each list element as an NBT primitive int.
     */
    private static int[] ints(NBTTagList tag) {
        List<NBTBase> list = raw(tag);
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = ((NBTBase.NBTPrimitive) list.get(i)).func_150287_d();
        return out;
    }

    /**
     * Reaches the list's elements through the first declared field of NBTTagList whose type is a
     * List; any reflective failure becomes an IllegalStateException.
     */
    private static List<NBTBase> raw(NBTTagList tag) {
        try {
            if (listField == null) for (Field f : NBTTagList.class.getDeclaredFields())
                if (List.class.isAssignableFrom(f.getType())) { f.setAccessible(true); listField = f; break; }
            return (List<NBTBase>) listField.get(tag);
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /**
     * Maps one block name with facing set from facing and both half and type set from half.
     * Returns the resulting metadata, or -1 when map returns null.
     */
    public static int mappedMetadataForFixture(String name, String facing, String half, int rotation) {
        Map<String, String> properties = new HashMap<>();
        properties.put("facing", facing);
        properties.put("half", half);
        properties.put("type", half);
        Placed placed = map(new PaletteState(name, properties), rotation);
        return placed == null ? -1 : placed.meta;
    }

    private static final class PaletteState {
        final String name;
        final Map<String, String> properties;

        PaletteState(String name, Map<String, String> properties) {
            this.name = name;
            this.properties = properties;
        }

        String property(String key, String fallback) {
            String value = properties.get(key);
            return value == null ? fallback : value;
        }
    }
    /**
     * x, y and z are the template size from its size tag; blocks holds the entries in file order.
     */
    private static final class Template { final int x, y, z; final PaletteState[] palette; final List<Entry> blocks; Template(int x,int y,int z,PaletteState[] p,List<Entry> b){this.x=x;this.y=y;this.z=z;this.palette=p;this.blocks=b;}}
    /**
     * x, y and z are offsets within the template, and state is a palette index; nbt is null for
     * blocks without block-entity data.
     */
    private static final class Entry { final int x,y,z,state; final NBTTagCompound nbt; Entry(int x,int y,int z,int s,NBTTagCompound nbt){this.x=x;this.y=y;this.z=z;this.state=s;this.nbt=nbt;}}
    private static final class Placed { final Block block; final int meta; Placed(Block b,int m){block=b;meta=m;}}
}
