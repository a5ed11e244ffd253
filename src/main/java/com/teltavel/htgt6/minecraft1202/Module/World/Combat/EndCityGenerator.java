/*
 * Generates End City structures from NBT structure templates bundled as resources, one chunk at a
 * time. populateChunk finds candidate city starts in the 20-chunk grid cells around a chunk. It
 * builds each city's piece layout once with a seeded Random, caches it in the provider's
 * cityPlans, then asks the City to place only the blocks that fall inside the chunk being
 * populated. City grows the layout recursively from tower, bridge, house and fat-tower branches;
 * each branch is built on a scratch list and kept only if it does not overlap earlier pieces.
 * Piece turns template palette entries into blocks and metadata through map and the rotation
 * helpers, then acts on structure-block markers to fill chests, spawn shulkers and hang elytra
 * frames. Templates are parsed lazily by load and cached for the life of the class.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityDragonHead;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatShulker;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItemFrame;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public final class EndCityGenerator {
    /**
     * Template names under the endcity resource folder; validateTemplates loads each one so a
     * missing or unreadable file fails early instead of during generation.
     */
    private static final String[] NAMES = {
            "base_floor", "base_roof", "bridge_end", "bridge_gentle_stairs",
            "bridge_piece", "bridge_steep_stairs", "fat_tower_base", "fat_tower_middle",
            "fat_tower_top", "second_floor", "second_floor_2", "second_roof", "ship",
            "third_floor", "third_floor_b", "third_floor_c", "third_roof", "tower_base",
            "tower_floor", "tower_piece", "tower_top"
    };
    /**
     * Parsed templates keyed by name; written only inside the synchronized load, and only after a
     * template has parsed completely.
     */
    private static final Map<String, Template> CACHE = new HashMap<String, Template>();
    /**
     * NBTTagList's internal List field, found once by rawList and reused for every later list.
     */
    private static Field tagListField;

    /**
     * Throws IllegalStateException from load for the first template that is missing or unreadable;
     * on success every named template is cached.
     */
    public static void validateTemplates() {
        for (String name : NAMES) {
            load(name);
        }
    }

    /**
     * Scans the ship template for a skull entry with skull type 5, the same test Piece.place uses
     * when it swaps in the dragon head block; entries whose state index falls outside the palette
     * are skipped, as they are during placement.
     */
    public static boolean shipTemplateHasDragonHead() {
        Template template = load("ship");
        for (BlockEntry entry : template.blocks) {
            if (entry.state < 0 || entry.state >= template.palette.length) {
                continue;
            }
            if (entry.skullType == 5 && "minecraft:skull".equals(template.palette[entry.state].name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A city can span several chunks, so each call reuses or builds the plan of every nearby city
     * and places only the part inside chunkX, chunkZ.
     */
    public static void populateChunk(World world, ChunkProviderCombatEnd provider, int chunkX, int chunkZ) {
        // Cities start one per 20x20-chunk cell; floorDiv keeps negative chunks in the right cell,
        // e.g. chunk -1 lies in cell -1, not 0. The 3x3 cell neighbourhood covers cities that
        // start in an adjacent cell but reach into this chunk.
        int cellX = floorDiv(chunkX, 20);
        int cellZ = floorDiv(chunkZ, 20);
        for (int x = cellX - 1; x <= cellX + 1; x++) {
            for (int z = cellZ - 1; z <= cellZ + 1; z++) {
                // This Random depends only on the world and the cell, so every chunk that checks
                // this cell computes the same start.
                Random location = world.func_72843_D(x, z, 10387313);
                // The start chunk is the cell origin plus the average of two draws in 0..8, giving
                // an offset of 0..8 that favours the middle of the cell.
                int startX = x * 20 + (location.nextInt(9) + location.nextInt(9)) / 2;
                int startZ = z * 20 + (location.nextInt(9) + location.nextInt(9)) / 2;
                // Packs both start coordinates into one key: startX in the high 32 bits, startZ
                // masked to the low 32 so a negative Z does not flip the high bits. For startX -1
                // and startZ 2 the key is 0xFFFFFFFF00000002.
                long key = ((long) startX << 32) ^ (startZ & 0xffffffffL);
                // A stored null means the start was already rejected; a stored City is just placed
                // for this chunk.
                if (provider.cityPlans.containsKey(key)) {
                    City city = provider.cityPlans.get(key);
                    if (city != null) {
                        city.place(world, chunkX, chunkZ);
                    }
                    continue;
                }
                // Marks the start as considered before the checks below, so a rejected start is
                // not tested again while its entry stays in the map.
                provider.cityPlans.put(key, null);
                if (!provider.isIslandChunk(startX, startZ)) {
                    continue;
                }
                // Rotation comes from a Random seeded only by the start chunk, so it is the same
                // each time this start is evaluated.
                Random rotationRandom = new Random(startX + startZ * 10387313L);
                int rot = rotationRandom.nextInt(4);
                int surface = provider.getStructureGroundY(startX, startZ, rot);
                // Starts whose ground height is below 60 are rejected and stay null in the plans.
                if (surface < 60) {
                    continue;
                }
                // The city seed mixes the world seed with the start chunk through two salts drawn
                // from the world seed, so the layout depends only on the world seed, the start
                // chunk, rot and surface.
                Random cityRandom = new Random(world.func_72905_C());
                long saltX = cityRandom.nextLong();
                long saltZ = cityRandom.nextLong();
                cityRandom.setSeed((long) startX * saltX ^ (long) startZ * saltZ ^ world.func_72905_C());
                // The root piece goes at the centre block of the start chunk: chunk 3 gives block
                // 56.
                City city = new City(cityRandom, startX * 16 + 8, surface, startZ * 16 + 8, rot);
                city.build();
                provider.cityPlans.put(key, city);
                city.place(world, chunkX, chunkZ);
            }
        }
    }

    /**
     * A city's whole layout as a flat list of pieces in world coordinates, built once by build and
     * then placed chunk by chunk; random is consumed only by the layout methods.
     */
    static final class City {
        final Random random;
        final int x;
        final int y;
        final int z;
        final int rotation;
        /**
         * Swapped for a scratch list by each checked branch method and restored afterwards; add
         * appends to whichever list is current.
         */
        List<Piece> pieces = new ArrayList<Piece>();
        /**
         * Set when a ship is added, so a city keeps at most one ship among its kept branches; a
         * rejected branch restores the value it had on entry.
         */
        boolean ship;

        City(Random random, int x, int y, int z, int rotation) {
            this.random = random;
            this.x = x;
            this.y = y;
            this.z = z;
            this.rotation = rotation;
        }

        /**
         * The first four pieces stack a fixed core at the city origin, each offset from the one
         * below. All four keep group 0, so the overlap check of the first tower ignores them.
         */
        void build() {
            Piece base = add(null, "base_floor", x, y, z, rotation, true);
            Piece second = add(base, "second_floor", -1, 0, -1, rotation, false);
            Piece third = add(second, "third_floor", -1, 4, -1, rotation, false);
            Piece top = add(third, "third_roof", -1, 8, -1, rotation, true);
            tower(top, 1);
        }

        /**
         * Checked wrapper around towerUnchecked. The branch is built into a scratch list; if any
         * new piece's box intersects a piece already in the enclosing list that is not in the
         * parent's group, the whole branch is dropped and ship restored. Otherwise every new
         * piece, including those kept by nested checked calls, gets one fresh group number and
         * joins the enclosing list. bridge, house and fatTower follow the same pattern.
         */
        void tower(Piece parent, int depth) {
            if (depth > 8) {
                return;
            }
            List<Piece> oldPieces = pieces;
            boolean oldShip = ship;
            pieces = new ArrayList<Piece>();
            towerUnchecked(parent, depth);
            List<Piece> temporary = pieces;
            pieces = oldPieces;
            // Drawn before the overlap test, so this draw happens whether the branch is kept or
            // dropped.
            int group = random.nextInt();
            for (Piece next : temporary) {
                for (Piece previous : oldPieces) {
                    // Pieces sharing the parent's group are exempt, which lets a branch touch the
                    // piece it grows from and the rest of that piece's branch.
                    if (next.box.func_72326_a(previous.box) && previous.group != parent.group) {
                        ship = oldShip;
                        return;
                    }
                }
            }
            for (Piece accepted : temporary) {
                accepted.group = group;
            }
            pieces.addAll(temporary);
        }

        void towerUnchecked(Piece parent, int depth) {
            if (depth > 8) {
                return;
            }
            // The base sits 3 or 4 blocks out along both axes and 3 blocks below the parent, in
            // the parent's rotated frame.
            Piece current = add(parent, "tower_base", 3 + random.nextInt(2), -3, 3 + random.nextInt(2), parent.rot, true);
            current = add(current, "tower_piece", 0, 7, 0, current.rot, true);
            // The first tower piece becomes the bridge source with 1 in 3 odds, and each later
            // piece except the topmost may replace it with even odds.
            Piece bridgeSource = random.nextInt(3) == 0 ? current : null;
            // 1 to 3 more tower pieces, each 4 blocks above the previous one.
            int tall = 1 + random.nextInt(3);
            for (int i = 0; i < tall; i++) {
                current = add(current, "tower_piece", 0, 4, 0, current.rot, true);
                if (i < tall - 1 && random.nextBoolean()) {
                    bridgeSource = current;
                }
            }
            if (bridgeSource != null) {
                // Each row is {rotation added to the source's, dx, dy, dz}; each of the four exits
                // is tried with even odds, and each kept one starts a bridge one level deeper.
                int[][] exits = {{0, 1, -1, 0}, {1, 6, -1, 1}, {3, 0, -1, 5}, {2, 5, -1, 6}};
                for (int[] exit : exits) {
                    if (random.nextBoolean()) {
                        Piece bridge = add(bridgeSource, "bridge_end", exit[1], exit[2], exit[3], (bridgeSource.rot + exit[0]) & 3, true);
                        bridge(bridge, depth + 1);
                    }
                }
                add(current, "tower_top", -1, 4, -1, current.rot, true);
            } else if (depth != 7) {
                fatTower(current, depth + 1);
            } else {
                add(current, "tower_top", -1, 4, -1, current.rot, true);
            }
        }

        /**
         * Checked wrapper around bridgeUnchecked, with the same scratch-list, overlap and group
         * rules as tower.
         */
        void bridge(Piece parent, int depth) {
            if (depth > 8) {
                return;
            }
            List<Piece> oldPieces = pieces;
            boolean oldShip = ship;
            pieces = new ArrayList<Piece>();
            bridgeUnchecked(parent, depth);
            List<Piece> temporary = pieces;
            pieces = oldPieces;
            int group = random.nextInt();
            for (Piece next : temporary) {
                for (Piece previous : oldPieces) {
                    if (next.box.func_72326_a(previous.box) && previous.group != parent.group) {
                        ship = oldShip;
                        return;
                    }
                }
            }
            for (Piece accepted : temporary) {
                accepted.group = group;
            }
            pieces.addAll(temporary);
        }

        void bridgeUnchecked(Piece parent, int depth) {
            if (depth > 8) {
                return;
            }
            // 1 to 4 segments follow the first plain bridge piece.
            int segments = random.nextInt(4) + 1;
            Piece current = add(parent, "bridge_piece", 0, 0, -4, parent.rot, true);
            // Height step left by the previous segment: a stair piece ends 4 blocks higher, so the
            // next piece is raised by 4, while a plain piece resets it to 0.
            int rise = 0;
            for (int i = 0; i < segments; i++) {
                if (random.nextBoolean()) {
                    current = add(current, "bridge_piece", 0, rise, -4, current.rot, true);
                    rise = 0;
                } else {
                    boolean steep = random.nextBoolean();
                    // Steep stairs advance 4 blocks forward, gentle stairs 8.
                    current = add(current, steep ? "bridge_steep_stairs" : "bridge_gentle_stairs", 0, rise, steep ? -4 : -8, current.rot, true);
                    rise = 4;
                }
            }
            // A ship is tried only while none is kept, with odds that rise with depth: 1 in 8 at
            // depth 2, 1 in 2 at depth 8. Because of the short-circuit, no number is drawn once a
            // ship exists.
            if (!ship && random.nextInt(Math.max(1, 10 - depth)) == 0) {
                add(current, "ship", -8 + random.nextInt(8), rise, -70 + random.nextInt(10), current.rot, true);
                ship = true;
            } else {
                house(current, -3, rise + 1, -11, depth + 1);
            }
            // The far end is a bridge_end turned 180 degrees from the last segment.
            add(current, "bridge_end", 4, rise, 0, (current.rot + 2) & 3, true);
        }

        /**
         * Checked wrapper around houseUnchecked; dx, dy and dz place the house relative to parent.
         */
        void house(Piece parent, int dx, int dy, int dz, int depth) {
            if (depth > 8) {
                return;
            }
            List<Piece> oldPieces = pieces;
            boolean oldShip = ship;
            pieces = new ArrayList<Piece>();
            houseUnchecked(parent, dx, dy, dz, depth);
            List<Piece> temporary = pieces;
            pieces = oldPieces;
            int group = random.nextInt();
            for (Piece next : temporary) {
                for (Piece previous : oldPieces) {
                    if (next.box.func_72326_a(previous.box) && previous.group != parent.group) {
                        ship = oldShip;
                        return;
                    }
                }
            }
            for (Piece accepted : temporary) {
                accepted.group = group;
            }
            pieces.addAll(temporary);
        }

        void houseUnchecked(Piece parent, int dx, int dy, int dz, int depth) {
            if (depth > 8) {
                return;
            }
            Piece first = add(parent, "base_floor", dx, dy, dz, parent.rot, true);
            // Three house shapes with equal odds: one storey with a roof, two storeys topped by a
            // tower, or three storeys topped by a tower.
            int kind = random.nextInt(3);
            if (kind == 0) {
                add(first, "base_roof", -1, 4, -1, first.rot, true);
            } else if (kind == 1) {
                // Pieces added with overwrite false keep whatever is already in the world where
                // their template holds air.
                Piece second = add(first, "second_floor_2", -1, 0, -1, first.rot, false);
                Piece roof = add(second, "second_roof", -1, 8, -1, second.rot, false);
                tower(roof, depth + 1);
            } else {
                Piece second = add(first, "second_floor_2", -1, 0, -1, first.rot, false);
                Piece third = add(second, "third_floor_c", -1, 4, -1, second.rot, false);
                Piece roof = add(third, "third_roof", -1, 8, -1, third.rot, true);
                tower(roof, depth + 1);
            }
        }

        /**
         * Checked wrapper around fatTowerUnchecked; the depth limit for fat towers is applied only
         * here.
         */
        void fatTower(Piece parent, int depth) {
            if (depth > 8) {
                return;
            }
            List<Piece> oldPieces = pieces;
            boolean oldShip = ship;
            pieces = new ArrayList<Piece>();
            fatTowerUnchecked(parent, depth);
            List<Piece> temporary = pieces;
            pieces = oldPieces;
            int group = random.nextInt();
            for (Piece next : temporary) {
                for (Piece previous : oldPieces) {
                    if (next.box.func_72326_a(previous.box) && previous.group != parent.group) {
                        ship = oldShip;
                        return;
                    }
                }
            }
            for (Piece accepted : temporary) {
                accepted.group = group;
            }
            pieces.addAll(temporary);
        }

        void fatTowerUnchecked(Piece parent, int depth) {
            Piece current = add(parent, "fat_tower_base", -3, 4, -3, parent.rot, true);
            current = add(current, "fat_tower_middle", 0, 4, 0, current.rot, true);
            // Up to two extra middle sections, each with 2 in 3 odds; the loop stops at the first
            // failed draw. Each extra section may sprout up to four bridges from the exit table.
            for (int i = 0; i < 2 && random.nextInt(3) != 0; i++) {
                current = add(current, "fat_tower_middle", 0, 8, 0, current.rot, true);
                int[][] exits = {{0, 4, -1, 0}, {1, 12, -1, 4}, {3, 0, -1, 8}, {2, 8, -1, 12}};
                for (int[] exit : exits) {
                    if (random.nextBoolean()) {
                        Piece bridge = add(current, "bridge_end", exit[1], exit[2], exit[3], (current.rot + exit[0]) & 3, true);
                        bridge(bridge, depth + 1);
                    }
                }
            }
            // The top is added whether or not any extra section was built.
            add(current, "fat_tower_top", -2, 8, -2, current.rot, true);
        }

        /**
         * With a parent, dx and dz are rotated by the parent's rotation, not the new piece's, and
         * added to the parent's position; dy is added unrotated. Example: a parent at (100, 64,
         * 200) with rotation 1 and offsets 3, 7, 4 rotates (3, 4) to (-4, 3), placing the piece at
         * (96, 71, 203). Without a parent the offsets are absolute world coordinates.
         */
        Piece add(Piece parent, String name, int dx, int dy, int dz, int rotation, boolean overwrite) {
            int roomX = dx;
            int roomZ = dz;
            if (parent != null) {
                int[] rotated = rotatePoint(dx, dz, parent.rot);
                roomX = parent.x + rotated[0];
                dy += parent.y;
                roomZ = parent.z + rotated[1];
            }
            Piece piece = new Piece(name, roomX, dy, roomZ, rotation, overwrite);
            pieces.add(piece);
            return piece;
        }

        /**
         * One Random, seeded by world seed, chunk and city origin, is shared by the pieces in list
         * order, so loot and sentries in a chunk repeat for the same world and layout.
         */
        void place(World world, int chunkX, int chunkZ) {
            Random random = new Random(world.func_72905_C()
                    ^ ((long) chunkX * 341873128712L)
                    ^ ((long) chunkZ * 132897987541L)
                    ^ this.x * 31L ^ z);
            for (Piece piece : pieces) {
                piece.place(world, chunkX, chunkZ, random);
            }
        }
    }

    /**
     * One placed template: world origin, rotation, overwrite flag and the world-space box used by
     * City's overlap checks; group is assigned when its branch is kept.
     */
    private static final class Piece {
        final String name;
        final int x;
        final int y;
        final int z;
        final int rot;
        final boolean overwrite;
        final AxisAlignedBB box;
        int group;

        Piece(String name, int x, int y, int z, int rot, boolean overwrite) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
            this.rot = rot;
            this.overwrite = overwrite;
            Template template = load(name);
            // The box spans from the origin to the template's far corner, rotated the same way as
            // the blocks. Example: size 5x4x7 with rotation 1 turns (4, 6) into (-6, 4), so the
            // box covers x-6 to x+1, y to y+4 and z to z+5.
            int[] opposite = rotatePoint(template.size[0] - 1, template.size[2] - 1, rot);
            this.box = AxisAlignedBB.func_72330_a(
                    x + Math.min(0, opposite[0]), y, z + Math.min(0, opposite[1]),
                    x + Math.max(0, opposite[0]) + 1, y + template.size[1], z + Math.max(0, opposite[1]) + 1);
        }

        /**
         * Writes only this piece's blocks that fall in chunk cx, cz, so one piece is completed
         * across several calls without touching other chunks.
         */
        void place(World world, int cx, int cz, Random random) {
            Template template = load(name);
            int minX = cx << 4;
            int minZ = cz << 4;
            int maxX = minX + 15;
            int maxZ = minZ + 15;
            List<Marker> markers = new ArrayList<Marker>();
            for (BlockEntry entry : template.blocks) {
                // State indices outside the palette are skipped.
                if (entry.state < 0 || entry.state >= template.palette.length) {
                    continue;
                }
                State state = template.palette[entry.state];
                int[] local = rotatePoint(entry.x, entry.z, rot);
                int px = x + local[0];
                int py = y + entry.y;
                int pz = z + local[1];
                boolean inside = px >= minX && px <= maxX && pz >= minZ && pz <= maxZ;
                // Structure blocks are never placed; they become markers. An Elytra marker up to
                // one block outside the chunk is still kept, so it can be acted on from two
                // neighbouring chunks; spawnElytraFrame returns early when an elytra frame is
                // already near.
                if ("minecraft:structure_block".equals(state.name)) {
                    boolean nearbyElytra = entry.marker != null && entry.marker.startsWith("Elytra")
                            && px >= minX - 1 && px <= maxX + 1 && pz >= minZ - 1 && pz <= maxZ + 1;
                    if ((inside || nearbyElytra) && py > 0 && py < world.func_72800_K()) {
                        markers.add(new Marker(entry.marker, px, py, pz));
                    }
                    continue;
                }
                // Other blocks must be inside the chunk and between y 1 and the world height.
                if (!inside || py < 1 || py >= world.func_72800_K()) {
                    continue;
                }
                // Skull type 5 becomes the mod's dragon head block. Its tile rotation uses 16
                // steps, four per quarter turn: skullRotation 14 with rotation 1 gives 18 & 15 =
                // 2.
                if ("minecraft:skull".equals(state.name) && entry.skullType == 5) {
                    int meta = sideMeta(rotateFacing(state.get("facing"), rot));
                    world.func_147465_d(px, py, pz, CombatContent.dragonHead, meta, 2);
                    TileEntity tile = world.func_147438_o(px, py, pz);
                    if (tile instanceof TileEntityDragonHead) {
                        ((TileEntityDragonHead) tile).setRotation((entry.skullRotation + ((rot & 3) * 4)) & 15);
                    }
                    continue;
                }
                Placed placed = map(state, rot);
                // Unknown block names map to null and are skipped; air is written only by pieces
                // with overwrite set.
                if (placed == null || (placed.block == Blocks.field_150350_a && !overwrite)) {
                    continue;
                }
                world.func_147465_d(px, py, pz, placed.block, placed.meta, 2);
            }
            // Markers run after this piece's blocks, so a chest this piece places below a Chest
            // marker already exists.
            for (Marker marker : markers) {
                marker(world, random, marker.name, marker.x, marker.y, marker.z, rot);
            }
        }
    }

    /**
     * Markers are matched by prefix; a null name or an unknown prefix does nothing.
     */
    private static void marker(World world, Random random, String name, int x, int y, int z, int rot) {
        if (name == null) {
            return;
        }
        if (name.startsWith("Chest")) {
            // The chest sits one block below its Chest marker; anything there that is not an
            // inventory is left alone.
            TileEntity tile = world.func_147438_o(x, y - 1, z);
            if (tile instanceof IInventory) {
                EndCityLoot120.fill((IInventory) tile, random);
            }
        } else if (name.startsWith("Sentry")) {
            EntityCombatShulker shulker = new EntityCombatShulker(world);
            shulker.func_70107_b(x + 0.5D, y, z + 0.5D);
            world.func_72838_d(shulker);
        } else if (name.startsWith("Elytra")) {
            spawnElytraFrame(world, x, y, z, rot);
        }
    }

    /**
     * Hangs one item frame holding elytra next to the marker, unless a frame with elytra is
     * already in the 3x3x3 block region around it.
     */
    private static void spawnElytraFrame(World world, int x, int y, int z, int rot) {
        List nearby = world.func_72872_a(EntityItemFrame.class, AxisAlignedBB.func_72330_a(
                x - 1, y - 1, z - 1, x + 2, y + 2, z + 2));
        for (Object value : nearby) {
            ItemStack stack = ((EntityItemFrame) value).func_82335_i();
            if (stack != null && stack.func_77973_b() == CombatContent.elytra) {
                return;
            }
        }
        // The frame faces south in template space, turned by the piece rotation, and sits one
        // block from the marker along that facing: rotation 1 turns south to west, meta 1, so the
        // frame goes at x + 1.
        String facing = rotateFacing("south", rot);
        int meta = facingInt(facing);
        int offsetX = x;
        int offsetZ = z;
        if (meta == 0) {
            offsetZ--;
        } else if (meta == 1) {
            offsetX++;
        } else if (meta == 2) {
            offsetZ++;
        } else {
            offsetX--;
        }
        EntityItemFrame frame = new EntityItemFrame(world, offsetX, y, offsetZ, meta);
        // The frame is spawned only if it has a surface to hang on.
        if (frame.func_70518_d()) {
            frame.func_82334_a(new ItemStack(CombatContent.elytra));
            world.func_72838_d(frame);
        }
    }

    /**
     * Maps a template block state to a block and metadata, turning facing and axis properties by
     * rot. A leading minecraft: namespace is stripped; names not listed return null.
     */
    private static Placed map(State state, int rot) {
        String name = state.name.startsWith("minecraft:") ? state.name.substring(10) : state.name;
        if ("air".equals(name)) return new Placed(Blocks.field_150350_a, 0);
        if ("purpur_block".equals(name)) return new Placed(CombatContent.purpurBlock, 0);
        if ("purpur_pillar".equals(name)) {
            // Axis x gives meta 4, z gives 8, y or no axis gives 0; an odd rotation swaps x and z,
            // so a pillar along x in a piece turned once gets meta 8.
            int meta = "x".equals(state.get("axis")) ? 4 : ("z".equals(state.get("axis")) ? 8 : 0);
            if ((rot & 1) != 0 && meta != 0) {
                meta = meta == 4 ? 8 : 4;
            }
            return new Placed(CombatContent.purpurPillar, meta);
        }
        if ("purpur_stairs".equals(name)) {
            int meta = stairMeta(rotateFacing(state.get("facing"), rot));
            // Top-half stairs add 4 to the facing meta.
            if ("top".equals(state.get("half"))) meta |= 4;
            return new Placed(CombatContent.purpurStairs, meta);
        }
        if ("purpur_slab".equals(name)) {
            // A double slab uses the double slab block; a type or half of top sets meta 8.
            Block block = "double".equals(state.get("type")) ? CombatContent.doublePurpurSlab : CombatContent.purpurSlab;
            return new Placed(block, "top".equals(state.get("type")) || "top".equals(state.get("half")) ? 8 : 0);
        }
        if ("end_bricks".equals(name) || "end_stone_bricks".equals(name)) return new Placed(CombatContent.endBricks, 0);
        if ("end_rod".equals(name)) return new Placed(CombatContent.endRod, sideMeta(rotateFacing(state.get("facing"), rot)));
        if ("chest".equals(name)) return new Placed(Blocks.field_150486_ae, chestMeta(rotateFacing(state.get("facing"), rot)));
        // Ladders use the same facing metadata as chests.
        if ("ladder".equals(name)) return new Placed(Blocks.field_150468_ap, chestMeta(rotateFacing(state.get("facing"), rot)));
        if ("brewing_stand".equals(name)) return new Placed(Blocks.field_150382_bo, 0);
        if ("obsidian".equals(name)) return new Placed(Blocks.field_150343_Z, 0);
        if ("magenta_stained_glass".equals(name) || "stained_glass".equals(name)) return new Placed(Blocks.field_150399_cn, 2);
        return null;
    }

    /**
     * Turns an offset by rot quarter turns; only the low two bits of rot count. Rotation 1 sends
     * (2, 5) to (-5, 2), and four turns bring a point back.
     */
    private static int[] rotatePoint(int x, int z, int rot) {
        switch (rot & 3) {
            case 1: return new int[]{-z, x};
            case 2: return new int[]{-x, -z};
            case 3: return new int[]{z, -x};
            default: return new int[]{x, z};
        }
    }

    /**
     * Steps a horizontal facing rot places through north, east, south, west; up, down, null or any
     * other value is returned unchanged. Example: west with rot 2 gives index 5 & 3 = 1, east.
     */
    private static String rotateFacing(String facing, int rot) {
        String[] order = {"north", "east", "south", "west"};
        for (int i = 0; i < order.length; i++) {
            if (order[i].equals(facing)) {
                return order[(i + rot) & 3];
            }
        }
        return facing;
    }

    /**
     * Any facing other than east, west or south, including null, gives 3.
     */
    private static int stairMeta(String facing) {
        return "east".equals(facing) ? 0 : "west".equals(facing) ? 1 : "south".equals(facing) ? 2 : 3;
    }

    /**
     * Any facing other than south, west or east, including null, gives 2.
     */
    private static int chestMeta(String facing) {
        return "south".equals(facing) ? 3 : "west".equals(facing) ? 4 : "east".equals(facing) ? 5 : 2;
    }

    /**
     * Six-sided metadata; east and any unmatched value give 5.
     */
    private static int sideMeta(String facing) {
        if ("down".equals(facing)) return 0;
        if ("up".equals(facing)) return 1;
        if ("north".equals(facing)) return 2;
        if ("south".equals(facing)) return 3;
        if ("west".equals(facing)) return 4;
        return 5;
    }

    /**
     * Item frame direction; east and any unmatched value give 3. The offsets in spawnElytraFrame
     * follow this numbering.
     */
    private static int facingInt(String facing) {
        return "south".equals(facing) ? 0 : "west".equals(facing) ? 1 : "north".equals(facing) ? 2 : 3;
    }

    /**
     * Integer division rounded toward negative infinity: when the remainder is non-zero and the
     * operands differ in sign, the truncated quotient is stepped down by one. 25/20 gives 1, -1/20
     * gives -1, -20/20 gives -1, -21/20 gives -2.
     */
    private static int floorDiv(int value, int divisor) {
        int q = value / divisor;
        int r = value % divisor;
        return (r != 0 && ((value ^ divisor) < 0)) ? q - 1 : q;
    }

    /**
     * Reads a template resource into a palette of block states, a list of block entries and a
     * size, caching the result. Synchronized, so the cache and the shared reflection field are
     * used by one thread at a time. A missing resource or read failure throws
     * IllegalStateException and caches nothing for that name.
     */
    private static synchronized Template load(String name) {
        Template cached = CACHE.get(name);
        if (cached != null) return cached;
        String path = "/assets/htgt6/structures/endcity/" + name + ".nbt";
        InputStream in = EndCityGenerator.class.getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("Missing End City template: " + path);
        try {
            NBTTagCompound root = CompressedStreamTools.func_74796_a(in);
            NBTTagList palette = root.func_150295_c("palette", 10);
            State[] states = new State[palette.func_74745_c()];
            for (int i = 0; i < states.length; i++) {
                NBTTagCompound tag = palette.func_150305_b(i);
                Map<String, String> properties = new HashMap<String, String>();
                if (tag.func_150297_b("Properties", 10)) {
                    NBTTagCompound properties_tag = tag.func_74775_l("Properties");
                    // Property values are read as strings.
                    for (Object key : properties_tag.func_150296_c()) {
                        properties.put(String.valueOf(key), properties_tag.func_74779_i(String.valueOf(key)));
                    }
                }
                states[i] = new State(tag.func_74779_i("Name"), properties);
            }
            List<BlockEntry> blocks = new ArrayList<BlockEntry>();
            NBTTagList blockList = root.func_150295_c("blocks", 10);
            for (int i = 0; i < blockList.func_74745_c(); i++) {
                NBTTagCompound tag = blockList.func_150305_b(i);
                int[] pos = intList(tag.func_150295_c("pos", 3));
                // Block entity data is optional; without it the entry has no marker, skull type -1
                // and skull rotation 0.
                NBTTagCompound nbt = tag.func_150297_b("nbt", 10) ? tag.func_74775_l("nbt") : null;
                String marker = nbt == null ? null : nbt.func_74779_i("metadata");
                // Skull type is read as an unsigned byte, and rotation keeps its low four bits,
                // giving 0 to 15.
                int skullType = nbt == null ? -1 : nbt.func_74771_c("SkullType") & 255;
                int skullRotation = nbt == null ? 0 : nbt.func_74771_c("Rot") & 15;
                blocks.add(new BlockEntry(pos[0], pos[1], pos[2], tag.func_74762_e("state"),
                        marker, skullType, skullRotation));
            }
            Template template = new Template(states, blocks, intList(root.func_150295_c("size", 3)));
            CACHE.put(name, template);
            return template;
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot read End City template: " + path, exception);
        } finally {
            // The stream is closed on every path; a failure to close is ignored.
            try { in.close(); } catch (IOException ignored) {}
        }
    }

    /**
     * Reads each element of a numeric list as an int; a list holding a non-numeric tag fails with
     * ClassCastException.
     */
    private static int[] intList(NBTTagList list) {
        List<NBTBase> values = rawList(list);
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((NBTBase.NBTPrimitive) values.get(i)).func_150287_d();
        }
        return result;
    }

    /**
     * Reaches NBTTagList's backing list by reflection: the first declared field whose type is a
     * List is made accessible and cached. Any reflection failure, including finding no such field,
     * is rethrown as IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private static List<NBTBase> rawList(NBTTagList list) {
        try {
            if (tagListField == null) {
                for (Field field : NBTTagList.class.getDeclaredFields()) {
                    if (List.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        tagListField = field;
                        break;
                    }
                }
            }
            return (List<NBTBase>) tagListField.get(list);
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot access NBT list", exception);
        }
    }

    /**
     * A parsed template; size holds the x, y and z extents in the order the file lists them.
     */
    private static final class Template {
        final State[] palette;
        final List<BlockEntry> blocks;
        final int[] size;

        Template(State[] palette, List<BlockEntry> blocks, int[] size) {
            this.palette = palette;
            this.blocks = blocks;
            this.size = size;
        }
    }

    /**
     * One block of a template in template coordinates; state indexes the palette.
     */
    private static final class BlockEntry {
        final int x;
        final int y;
        final int z;
        final int state;
        final int skullType;
        final int skullRotation;
        final String marker;

        BlockEntry(int x, int y, int z, int state, String marker, int skullType, int skullRotation) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.state = state;
            this.marker = marker;
            this.skullType = skullType;
            this.skullRotation = skullRotation;
        }
    }

    /**
     * A palette entry: block name plus its properties as strings; get returns null for an absent
     * property.
     */
    private static final class State {
        final String name;
        final Map<String, String> properties;

        State(String name, Map<String, String> properties) {
            this.name = name;
            this.properties = properties;
        }

        String get(String key) {
            return properties.get(key);
        }
    }

    /**
     * Block and metadata chosen by map.
     */
    private static final class Placed {
        final Block block;
        final int meta;

        Placed(Block block, int meta) {
            this.block = block;
            this.meta = meta;
        }
    }

    /**
     * A structure-block marker with its world position, handled after a piece's blocks are placed.
     */
    private static final class Marker {
        final String name;
        final int x;
        final int y;
        final int z;

        Marker(String name, int x, int y, int z) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /**
     * City plans kept in access order, at most 256 entries: a put that grows the map past 256
     * drops the least recently used plan, and a dropped start is evaluated again from scratch on
     * its next lookup.
     */
    static final class Plans extends LinkedHashMap<Long, City> {
        Plans() {
            super(128, 0.75F, true);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, City> eldest) {
            return size() > 256;
        }
    }

    /**
     * No instances; all entry points are static.
     */
    private EndCityGenerator() {
    }
}
