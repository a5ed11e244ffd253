/*
 * Loads woodland mansion piece templates from bundled structure NBT, parsing each name only once,
 * and writes them into the world one chunk at a time. intersectsChunk turns a piece's footprint
 * corners to test whether it touches a chunk. placeInChunk walks every block entry and mirrors and
 * turns its position and palette state with the two transform methods. It keeps only blocks inside
 * the target chunk and height, and maps each state through map to a block and metadata of this
 * version. Structure-block markers become chests or air, and spawner data is rewritten before the
 * new tile reads it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Exploration.WoodlandMansionLayout112;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * Mansion templates: structure NBT (size, palette of Name/Properties, blocks of pos/state/nbt,
 * entities of pos/nbt) read from /assets/htgt6/structures/woodland_mansion/&lt;name&gt;.nbt, mirrored
 * and turned about the template origin and written chunk by chunk.
 */
public final class WoodlandMansionTemplateRuntime112 {
    /**
     * Each name resolves to ROOT + name + ".nbt" in load.
     */
    public static final String[] TEMPLATE_NAMES = {"entrance", "room", "roof"};
    private static final String ROOT = "/assets/htgt6/structures/woodland_mansion/";
    /**
     * Used only inside the synchronized load, which puts one parsed Template per name and never
     * removes it.
     */
    private static final Map<String, Template> CACHE = new HashMap<String, Template>();
    /**
     * transform(State) adds the rotation's ordinal to an index into this array. The order of these
     * four names and of the Rotation constants together decides the turned facing. Even indexes
     * are north and south, odd ones are east and west.
     */
    private static final String[] FACINGS = {"north", "east", "south", "west"};

    private WoodlandMansionTemplateRuntime112() {}

    /**
     * The properties are copied into a sorted, unmodifiable map. For example, "minecraft:chest"
     * with facing=north prints as "minecraft:chest[facing=north]", with keys always in the same
     * order.
     */
    public static final class State {
        public final String name;
        public final Map<String, String> properties;

        public State(String name, Map<String, String> properties) {
            this.name = name;
            this.properties = Collections.unmodifiableMap(new TreeMap<String, String>(properties));
        }

        /**
         * "minecraft:chest" gives "chest". A name without a colon is returned unchanged.
         */
        public String shortName() {
            int colon = name.indexOf(':');
            return colon < 0 ? name : name.substring(colon + 1);
        }

        public String property(String key, String fallback) {
            String value = properties.get(key);
            return value == null ? fallback : value;
        }

        @Override
        public String toString() {
            return properties.isEmpty() ? name : name + properties.toString().replace('{', '[').replace('}', ']');
        }
    }

    /**
     * state is an index into the owning template's palette, and the coordinates are relative to
     * the template origin.
     */
    public static final class BlockEntry {
        public final int x, y, z, state;
        private final NBTTagCompound nbt;

        BlockEntry(int x, int y, int z, int state, NBTTagCompound nbt) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.state = state;
            this.nbt = nbt;
        }

        /** A fresh copy each call, or null when the entry has no block data. */
        public NBTTagCompound copyNbt() {
            // The copy keeps the cached template unchanged when placeInChunk writes world
            // coordinates into the result.
            return nbt == null ? null : (NBTTagCompound) nbt.func_74737_b();
        }
    }

    public static final class EntityEntry {
        public final double x, y, z;
        private final NBTTagCompound nbt;

        EntityEntry(double x, double y, double z, NBTTagCompound nbt) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.nbt = nbt;
        }

        public NBTTagCompound copyNbt() {
            return (NBTTagCompound) nbt.func_74737_b();
        }
    }

    /**
     * Built once by load and shared through CACHE, so the three lists are wrapped read-only.
     */
    public static final class Template {
        public final int sizeX, sizeY, sizeZ;
        public final List<State> palette;
        public final List<BlockEntry> blocks;
        public final List<EntityEntry> entities;

        Template(int sizeX, int sizeY, int sizeZ, List<State> palette, List<BlockEntry> blocks, List<EntityEntry> entities) {
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.sizeZ = sizeZ;
            this.palette = Collections.unmodifiableList(palette);
            this.blocks = Collections.unmodifiableList(blocks);
            this.entities = Collections.unmodifiableList(entities);
        }
    }

    public static final class Point {
        public final int x, y, z;

        Point(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /** Cached per name; the first read of a name parses its resource. */
    public static synchronized Template load(String name) {
        // A cache hit returns the same Template instance without touching the resource.
        Template cached = CACHE.get(name);
        if (cached != null) return cached;
        String path = ROOT + name + ".nbt";
        InputStream in = WoodlandMansionTemplateRuntime112.class.getResourceAsStream(path);
        // A missing resource fails with IllegalStateException instead of returning null.
        if (in == null) throw new IllegalStateException("Missing woodland mansion template " + path);
        NBTTagCompound root;
        try {
            root = CompressedStreamTools.func_74796_a(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        } finally {
            // The stream is closed whether or not reading succeeded. A failure while closing is
            // ignored.
            try { in.close(); } catch (IOException ignored) { }
        }
        // Each int in size and pos is read back through its string form and parsed with
        // Integer.parseInt.
        NBTTagList size = root.func_150295_c("size", 3);
        List<State> palette = new ArrayList<State>();
        NBTTagList paletteTag = root.func_150295_c("palette", 10);
        for (int i = 0; i < paletteTag.func_74745_c(); i++) {
            NBTTagCompound state = paletteTag.func_150305_b(i);
            Map<String, String> properties = new HashMap<String, String>();
            // A palette state without Properties yields an empty map.
            NBTTagCompound values = state.func_74775_l("Properties");
            for (String key : values.func_150296_c()) properties.put(key, values.func_74779_i(key));
            palette.add(new State(state.func_74779_i("Name"), properties));
        }
        List<BlockEntry> blocks = new ArrayList<BlockEntry>();
        NBTTagList blockTag = root.func_150295_c("blocks", 10);
        for (int i = 0; i < blockTag.func_74745_c(); i++) {
            NBTTagCompound block = blockTag.func_150305_b(i);
            NBTTagList pos = block.func_150295_c("pos", 3);
            // nbt stays null when the entry has no compound under "nbt". placeInChunk then skips
            // tile loading for it.
            blocks.add(new BlockEntry(Integer.parseInt(pos.func_150307_f(0)), Integer.parseInt(pos.func_150307_f(1)), Integer.parseInt(pos.func_150307_f(2)),
                    block.func_74762_e("state"), block.func_150297_b("nbt", 10) ? block.func_74775_l("nbt") : null));
        }
        List<EntityEntry> entities = new ArrayList<EntityEntry>();
        NBTTagList entityTag = root.func_150295_c("entities", 10);
        for (int i = 0; i < entityTag.func_74745_c(); i++) {
            NBTTagCompound entity = entityTag.func_150305_b(i);
            // Entity positions are a list of doubles (tag type 6), not ints.
            NBTTagList pos = entity.func_150295_c("pos", 6);
            entities.add(new EntityEntry(pos.func_150309_d(0), pos.func_150309_d(1), pos.func_150309_d(2),
                    entity.func_74775_l("nbt")));
        }
        Template template = new Template(Integer.parseInt(size.func_150307_f(0)), Integer.parseInt(size.func_150307_f(1)),
                Integer.parseInt(size.func_150307_f(2)), palette, blocks, entities);
        // The template is cached only after a full parse, so a failed read leaves no entry and a
        // later call tries again.
        CACHE.put(name, template);
        return template;
    }

    /** Mirror first (LEFT_RIGHT negates z, FRONT_BACK negates x), then turn about the origin. */
    public static Point transform(int x, int y, int z, WoodlandMansionLayout112.Mirror mirror,
            WoodlandMansionLayout112.Rotation rotation) {
        // Example with mirror LEFT_RIGHT and CLOCKWISE_180: (2,0,5) mirrors to (2,0,-5), then
        // turns to (-2,0,5). With no mirror and CLOCKWISE_90, (2,0,5) becomes (-5,0,2). y never
        // changes.
        if (mirror == WoodlandMansionLayout112.Mirror.LEFT_RIGHT) z = -z;
        else if (mirror == WoodlandMansionLayout112.Mirror.FRONT_BACK) x = -x;
        switch (rotation) {
            case CLOCKWISE_90: return new Point(-z, y, x);
            case CLOCKWISE_180: return new Point(-x, y, -z);
            case COUNTERCLOCKWISE_90: return new Point(z, y, -x);
            default: return new Point(x, y, z);
        }
    }

    /** The state as it stands after the same mirror and turn: facings and log axes follow. */
    public static State transform(State state, WoodlandMansionLayout112.Mirror mirror,
            WoodlandMansionLayout112.Rotation rotation) {
        Map<String, String> properties = new HashMap<String, String>(state.properties);
        String facing = properties.get("facing");
        // A facing that is null or not one of the four names gives -1 and is left as it is.
        int index = facingIndex(facing);
        if (index >= 0) {
            // Mirrors flip only the facings along their axis. LEFT_RIGHT turns north (0) into
            // south (2). FRONT_BACK turns east (1) into west (3). The mirrored index is then
            // shifted by the rotation ordinal, wrapping with & 3.
            if (mirror == WoodlandMansionLayout112.Mirror.LEFT_RIGHT && (index & 1) == 0) index ^= 2;
            if (mirror == WoodlandMansionLayout112.Mirror.FRONT_BACK && (index & 1) == 1) index ^= 2;
            properties.put("facing", FACINGS[(index + rotation.ordinal()) & 3]);
        }
        String axis = properties.get("axis");
        // Rotations with an odd ordinal swap a log's x and z axes. A y axis is kept.
        if (axis != null && (rotation.ordinal() & 1) == 1 && !"y".equals(axis)) {
            properties.put("axis", "x".equals(axis) ? "z" : "x");
        }
        return new State(state.name, properties);
    }

    /**
     * True for marker blocks and for every state map can translate. placeInChunk skips the rest.
     */
    public static boolean supports(State state) {
        return "structure_block".equals(state.shortName()) || map(state) != null;
    }

    /** Half-open: a block at x belongs to the chunk whose 16 columns hold floor(x). */
    public static boolean isInsideChunk(double x, double z, int chunkX, int chunkZ) {
        // Example: chunk 1 covers x from 16.0 up to but not including 32.0, so 31.9 is inside and
        // 32.0 is not. Chunk -1 covers -16.0 up to 0.0.
        return x >= chunkX * 16.0D && x < chunkX * 16.0D + 16.0D && z >= chunkZ * 16.0D && z < chunkZ * 16.0D + 16.0D;
    }

    /**
     * Only x and z are tested. Turning the two opposite footprint corners and taking min and max
     * gives the placed rectangle. For example, with sizeX 5, sizeZ 3, no mirror and CLOCKWISE_90,
     * the corner (4,0,2) becomes (-2,0,4), so the piece spans x -2..0 and z 0..4 past its own
     * offset.
     */
    public static boolean intersectsChunk(Template template, WoodlandMansionLayout112.Piece piece, int originX,
            int originZ, int chunkX, int chunkZ) {
        Point a = transform(0, 0, 0, piece.mirror, piece.rotation);
        Point b = transform(template.sizeX - 1, 0, template.sizeZ - 1, piece.mirror, piece.rotation);
        int minX = originX + piece.x + Math.min(a.x, b.x), maxX = originX + piece.x + Math.max(a.x, b.x);
        int minZ = originZ + piece.z + Math.min(a.z, b.z), maxZ = originZ + piece.z + Math.max(a.z, b.z);
        // chunkX << 4 equals chunkX * 16 for negative chunks too, and + 15 is the chunk's last
        // column.
        return maxX >= chunkX << 4 && minX <= (chunkX << 4) + 15 && maxZ >= chunkZ << 4 && minZ <= (chunkZ << 4) + 15;
    }

    /**
     * Writes the blocks of one piece that fall in the target chunk. Chest markers become a chest
     * facing the marker's side; other markers leave air. Block data is read into the new tile.
     */
    public static void placeInChunk(World world, Template template, WoodlandMansionLayout112.Piece piece, int originX,
            int baseY, int originZ, int targetX, int targetZ, Random markerRandom) {
        // Each palette state is turned once per call, not once per block that uses it.
        State[] turned = new State[template.palette.size()];
        // Every block of the template is transformed even when most fall outside the chunk, so
        // each call costs the whole template size.
        for (BlockEntry entry : template.blocks) {
            Point p = transform(entry.x, entry.y, entry.z, piece.mirror, piece.rotation);
            int x = originX + piece.x + p.x, y = baseY + piece.y + p.y, z = originZ + piece.z + p.z;
            // Row 0 and any row at or above the world height are never written.
            if (!isInsideChunk(x, z, targetX, targetZ) || y < 1 || y >= world.func_72940_L()) continue;
            State state = turned[entry.state];
            // A palette slot is turned the first time a block uses it and reused afterwards.
            if (state == null) state = turned[entry.state] = transform(template.palette.get(entry.state), piece.mirror, piece.rotation);
            NBTTagCompound nbt = entry.copyNbt();
            if ("structure_block".equals(state.shortName())) {
                // The marker text after "Chest" names the side. For example, "ChestWest" gives
                // "west", which is then mirrored and turned with the piece. A suffix that is not a
                // facing falls through to chestMeta's default of 2.
                String marker = nbt == null ? "" : nbt.func_74779_i("metadata");
                if (marker.startsWith("Chest")) {
                    Map<String, String> facing = new HashMap<String, String>();
                    facing.put("facing", marker.substring(5).toLowerCase());
                    State chest = transform(new State("minecraft:chest", facing), piece.mirror, piece.rotation);
                    // Flag 2, used for every write in this method, notifies clients without
                    // updating neighbours.
                    world.func_147465_d(x, y, z, Blocks.field_150486_ae, chestMeta(chest.property("facing", "north")), 2);
                } else {
                    world.func_147465_d(x, y, z, Blocks.field_150350_a, 0, 2);
                }
                continue;
            }
            Object[] placed = map(state);
            // States without a match leave whatever block the world already has at that spot.
            if (placed == null) continue;
            world.func_147465_d(x, y, z, (Block) placed[0], (Integer) placed[1], 2);
            // The tile is looked up only when the entry carried block data.
            TileEntity tile = nbt == null ? null : world.func_147438_o(x, y, z);
            if (tile != null) {
                if ("mob_spawner".equals(state.shortName())) adaptSpawner112To17(nbt);
                // The copied data still holds template-relative coordinates. Overwriting x, y and
                // z makes the tile read its world position.
                nbt.func_74768_a("x", x);
                nbt.func_74768_a("y", y);
                nbt.func_74768_a("z", z);
                tile.func_145839_a(nbt);
            }
        }
    }

    /**
     * Rewrites a newer spawner compound for this version in place: the SpawnData id becomes
     * EntityId and each potential's Entity becomes Type plus Properties ("minecraft:cave_spider"
     * becomes "CaveSpider").
     */
    public static void adaptSpawner112To17(NBTTagCompound spawner) {
        // Without a SpawnData compound, EntityId is left as it is.
        if (spawner.func_150297_b("SpawnData", 10)) {
            spawner.func_74778_a("EntityId", legacyName(spawner.func_74775_l("SpawnData").func_74779_i("id")));
        }
        NBTTagList potentials = spawner.func_150295_c("SpawnPotentials", 10);
        for (int i = 0; i < potentials.func_74745_c(); i++) {
            NBTTagCompound potential = potentials.func_150305_b(i);
            // The Entity compound is copied, detached, stripped of its id, and reattached as
            // Properties. For example, Entity {id:"minecraft:zombie", ...} becomes Type "Zombie"
            // plus Properties {...}. A missing Entity gives an empty Type and empty Properties.
            NBTTagCompound entity = (NBTTagCompound) potential.func_74775_l("Entity").func_74737_b();
            potential.func_82580_o("Entity");
            potential.func_74778_a("Type", legacyName(entity.func_74779_i("id")));
            entity.func_82580_o("id");
            potential.func_74782_a("Properties", entity);
        }
    }

    /**
     * The namespace is dropped, the rest is split on underscores, and each part is capitalised.
     * "minecraft:skeleton" gives "Skeleton". Empty parts from doubled underscores add nothing.
     */
    private static String legacyName(String id) {
        int colon = id.indexOf(':');
        StringBuilder out = new StringBuilder();
        for (String part : (colon < 0 ? id : id.substring(colon + 1)).split("_")) {
            if (!part.isEmpty()) out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.toString();
    }

    /** Block and metadata for a template state, or null when this version has no match. */
    private static Object[] map(State state) {
        String name = state.shortName();
        switch (name) {
            case "air": return placed(Blocks.field_150350_a, 0);
            case "cobblestone": return placed(Blocks.field_150347_e, 0);
            case "dark_oak_planks": return placed(Blocks.field_150344_f, 5);
            case "birch_planks": return placed(Blocks.field_150344_f, 2);
            case "dark_oak_log": {
                String axis = state.property("axis", "y");
                // The metadata starts at 1. Axis x adds 4, axis z adds 8, and y or a missing axis
                // adds 0.
                return placed(Blocks.field_150363_s, 1 | ("x".equals(axis) ? 4 : "z".equals(axis) ? 8 : 0));
            }
            // A "top" slab adds 8 to 5. A missing type counts as bottom.
            case "dark_oak_slab": return placed(Blocks.field_150376_bx, 5 | ("top".equals(state.property("type", "bottom")) ? 8 : 0));
            case "oak_stairs": {
                String facing = state.property("facing", "north");
                // East maps to 0, west to 1, south to 2, and anything else to 3. A top half adds
                // 4, so south and top gives 6.
                int meta = "east".equals(facing) ? 0 : "west".equals(facing) ? 1 : "south".equals(facing) ? 2 : 3;
                return placed(Blocks.field_150476_ad, meta | ("top".equals(state.property("half", "bottom")) ? 4 : 0));
            }
            case "glass_pane": return placed(Blocks.field_150410_aZ, 0);
            case "white_wool": return placed(Blocks.field_150325_L, 0);
            case "chest": return placed(Blocks.field_150486_ae, chestMeta(state.property("facing", "north")));
            default: return null;
        }
    }

    private static Object[] placed(Block block, int meta) {
        // Returns a pair of block and boxed metadata, which placeInChunk casts back.
        return new Object[] {block, Integer.valueOf(meta)};
    }

    private static int chestMeta(String facing) {
        // South gives 3, west 4, east 5. North, null or any other text gives 2.
        return "south".equals(facing) ? 3 : "west".equals(facing) ? 4 : "east".equals(facing) ? 5 : 2;
    }

    private static int facingIndex(String facing) {
        // Returns -1 for null or an unknown name.
        for (int i = 0; i < FACINGS.length; i++) if (FACINGS[i].equals(facing)) return i;
        return -1;
    }
}
