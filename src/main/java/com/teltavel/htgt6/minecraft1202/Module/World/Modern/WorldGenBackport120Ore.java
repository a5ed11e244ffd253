/*
 * The constructors fill the target list, either with a fixed stone and deepslate pair or from a
 * JSON config. func_76484_a walks size steps along the line, and at each step visits every block
 * inside a sphere and calls place on it. place applies the first target whose block, and metadata
 * unless it is -1, matches. exposed and resident keep every read and write inside resident chunks.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.gen.feature.WorldGenerator;

/**
 * The 1.20.2 ore blob: a line between two points around the origin (no legacy +8 shift), blobs of
 * varying radius along it, each block replaced when a target's rule matches, and an optional
 * chance to discard blocks that touch air. Blocks and neighbours in chunks that are not resident
 * are never read or written.
 */
public class WorldGenBackport120Ore extends WorldGenerator {
    /**
     * One replacement rule: the block and metadata to match, with -1 accepting any metadata, and
     * the block and metadata to write.
     */
    private static final class Target {
        final Block match;
        final int matchMeta;
        final Block state;
        final int stateMeta;

        Target(Block match, int matchMeta, Block state, int stateMeta) {
            this.match = match;
            this.matchMeta = matchMeta;
            this.state = state;
            this.stateMeta = stateMeta;
        }
    }

    private final List<Target> targets = new ArrayList<>();
    /**
     * Both the number of steps along the line and the scale of its length and blob radius.
     */
    private final int size;
    /**
     * A chance from 0 to 1; 0 turns the air check off.
     */
    private final float discardOnAir;

    /** Stone becomes the ore, deepslate becomes the deepslate ore. */
    public WorldGenBackport120Ore(Block stoneOre, Block deepslateOre, int size) {
        targets.add(new Target(Blocks.field_150348_b, 0, stoneOre, 0));
        // Metadata -1 matches every deepslate variant.
        targets.add(new Target(Backport120Content.deepslate, -1, deepslateOre, 0));
        this.size = size;
        this.discardOnAir = 0.0F;
    }

    /** A configured "minecraft:ore" config: size, discard_chance_on_air_exposure and targets. */
    public WorldGenBackport120Ore(JsonObject config) {
        this.size = config.get("size").getAsInt();
        // A missing key means nothing is discarded.
        this.discardOnAir = config.has("discard_chance_on_air_exposure") ? config.get("discard_chance_on_air_exposure").getAsFloat() : 0.0F;
        for (JsonElement element : config.getAsJsonArray("targets")) {
            JsonObject target = element.getAsJsonObject();
            FuturaBlockState120 state = FuturaBlockState120.of(target.getAsJsonObject("state"));
            JsonObject rule = target.getAsJsonObject("target");
            String type = rule.get("predicate_type").getAsString();
            if ("minecraft:tag_match".equals(type)) {
                String tag = rule.get("tag").getAsString();
                // Matched by suffix; base_stone_overworld adds both a stone and a deepslate target
                // with the same replacement.
                if (tag.endsWith("deepslate_ore_replaceables")) {
                    targets.add(new Target(Backport120Content.deepslate, -1, state.block, state.metadata));
                } else if (tag.endsWith("stone_ore_replaceables") || tag.endsWith("base_stone_overworld")) {
                    targets.add(new Target(Blocks.field_150348_b, 0, state.block, state.metadata));
                    if (tag.endsWith("base_stone_overworld")) targets.add(new Target(Backport120Content.deepslate, -1, state.block, state.metadata));
                } else {
                    throw new IllegalArgumentException("Unsupported ore target tag " + tag);
                }
            } else if ("minecraft:block_match".equals(type)) {
                FuturaBlockState120 match = FuturaBlockState120.of(rule.get("block").getAsString());
                // block_match accepts any metadata of the named block.
                targets.add(new Target(match.block, -1, state.block, state.metadata));
            } else {
                // Any other predicate type makes the config fail construction.
                throw new IllegalArgumentException("Unsupported ore target " + type);
            }
        }
    }

    @Override
    public boolean func_76484_a(World world, Random random, int x, int y, int z) {
        // The angle lies in [0, π), so the line can point in any horizontal direction.
        float angle = random.nextFloat() * (float) Math.PI;
        // Size 8 gives a spread of 1, so the ends lie one block either side of the origin.
        float spread = size / 8.0F;
        double x1 = x + Math.sin(angle) * spread, x2 = x - Math.sin(angle) * spread;
        double z1 = z + Math.cos(angle) * spread, z2 = z - Math.cos(angle) * spread;
        // Each end's Y is drawn separately from y - 2 to y.
        double y1 = y + random.nextInt(3) - 2, y2 = y + random.nextInt(3) - 2;
        boolean placed = false;
        for (int i = 0; i < size; i++) {
            // t stops at (size - 1) / size, so the second end point itself is never a centre.
            float t = i / (float) size;
            double cx = x1 + (x2 - x1) * t, cy = y1 + (y2 - y1) * t, cz = z1 + (z2 - z1) * t;
            // sin(πt) makes blobs widest mid-line; size 16, t 0.5 and nextDouble 1 give ((1 + 1) *
            // 16 / 16 + 1) / 2 = 1.5, and nextDouble 0 gives 0.5.
            double radius = ((Math.sin(Math.PI * t) + 1.0D) * random.nextDouble() * size / 16.0D + 1.0D) / 2.0D;
            int minX = (int) Math.floor(cx - radius), maxX = (int) Math.floor(cx + radius);
            int minY = (int) Math.floor(cy - radius), maxY = (int) Math.floor(cy + radius);
            int minZ = (int) Math.floor(cz - radius), maxZ = (int) Math.floor(cz + radius);
            for (int bx = minX; bx <= maxX; bx++) {
                double dx = (bx + 0.5D - cx) / radius;
                // Y is kept within 0 and the world height minus one.
                for (int by = Math.max(0, minY); by <= Math.min(world.func_72800_K() - 1, maxY); by++) {
                    double dy = (by + 0.5D - cy) / radius;
                    for (int bz = minZ; bz <= maxZ; bz++) {
                        double dz = (bz + 0.5D - cz) / radius;
                        // Only blocks whose centres lie strictly inside the sphere are used;
                        // overlapping blobs can visit a block twice.
                        if (dx * dx + dy * dy + dz * dz >= 1.0D || !resident(world, bx, bz)) continue;
                        // OR keeps the result true once any block has been replaced.
                        placed |= place(world, random, bx, by, bz);
                    }
                }
            }
        }
        return placed;
    }

    private boolean place(World world, Random random, int x, int y, int z) {
        Block block = world.func_147439_a(x, y, z);
        for (Target target : targets) {
            // && binds before ||: a target is skipped when the block differs, or when it needs a
            // metadata and the metadata differs.
            if (block != target.match || target.matchMeta >= 0 && world.func_72805_g(x, y, z) != target.matchMeta) continue;
            // A block that already is the replacement counts as not placed and draws no random
            // number, which also covers the second visit from an overlapping blob.
            if (target.state == block) return false;
            // The random number is drawn only when discarding is on, and the exposure check runs
            // only after the roll succeeds.
            if (discardOnAir > 0.0F && random.nextFloat() < discardOnAir && exposed(world, x, y, z)) return false;
            world.func_147465_d(x, y, z, target.state, target.stateMeta, 2);
            return true;
        }
        // Reached when no target matches; only the first matching target is ever applied.
        return false;
    }

    private static final int[][] SIDES = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};

    private static boolean exposed(World world, int x, int y, int z) {
        for (int[] s : SIDES) {
            int nx = x + s[0], ny = y + s[1], nz = z + s[2];
            // A neighbour in a chunk that is not resident is unknown, not air.
            if (ny < 0 || ny >= world.func_72800_K() || !resident(world, nx, nz)) continue;
            if (world.func_147437_c(nx, ny, nz)) return true;
        }
        return false;
    }

    private static boolean resident(World world, int x, int z) {
        // A null chunk provider counts as resident; otherwise the block's chunk, found by
        // shifting, e.g. x = -1 gives chunk -1, is checked through the provider.
        return world.func_72863_F() == null || world.func_72863_F().func_73149_a(x >> 4, z >> 4);
    }
}
