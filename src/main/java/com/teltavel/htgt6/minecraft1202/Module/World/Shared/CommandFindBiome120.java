/*
 * Implements a /findbiome command that resolves a biome by numeric ID or loose name, searches
 * outward from the player's block column for the nearest sample of it, and teleports the player to
 * a standable spot there. Non-cave targets go through findNearest, which samples one height per
 * column; cave targets go through findNearestUnderground, which also steps through heights and
 * needs a FuturaWorldChunkManager120. Both searches build up a shared Result and throw
 * SearchTimeout once a nanoTime deadline passes. After a hit, safeY or safeCaveY picks the height,
 * and safeCaveY may also move the Result's teleport X/Z.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Shared;

import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.common.util.WorldSafety;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldChunkManager120;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

public final class CommandFindBiome120 extends CommandBase {
    /**
     * Default search radius in blocks, and the upper bound passed when a trailing number is parsed
     * as the radius (lower bound 64).
     */
    public static final int SEARCH_RADIUS = 1500;

    @Override public String func_71517_b() { return "findbiome"; }
    @Override public String func_71518_a(ICommandSender sender) { return "/findbiome <name|id> [radius] (current dimension)"; }
    @Override public int func_82362_a() { return 2; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length < 1) throw new WrongUsageException(func_71518_a(sender));
        EntityPlayerMP player = func_71521_c(sender);
        int nameEnd = args.length;
        int radius = SEARCH_RADIUS;
        // A trailing integer counts as the radius only when another argument is left for the name,
        // so "/findbiome 5" looks up ID 5 with the default radius, while "/findbiome plains 300"
        // searches 300 blocks.
        if (args.length > 1 && isInteger(args[args.length - 1])) {
            radius = func_71532_a(sender, args[args.length - 1], 64, SEARCH_RADIUS);
            nameEnd--;
        }
        StringBuilder query = new StringBuilder();
        // Remaining arguments are joined with single spaces, so a multi-word name can be typed
        // with spaces as well as underscores.
        for (int i = 0; i < nameEnd; i++) { if (i > 0) query.append(' '); query.append(args[i]); }
        BiomeGenBase target = resolve(query.toString());
        if (target == null) throw new CommandException("Unknown biome name/ID: " + query + ". Use underscores for tab completion, e.g. minecraft:cherry_grove");
        // Math.floor keeps negative positions in the right column: -0.5 becomes -1, where a plain
        // cast would give 0.
        int originX = (int) Math.floor(player.field_70165_t);
        int originZ = (int) Math.floor(player.field_70161_v);
        boolean cave = isCaveBiome(target);
        Result found;
        try {
            // Each search gets two seconds from now. The surface search samples a 4-block grid;
            // the cave search uses a 16-block grid and a 16-block vertical step.
            found = cave ? findNearestUnderground(
                    player.field_70170_p, target, originX, originZ, radius, 16, 16,
                    System.nanoTime() + 2_000_000_000L) : findNearest(player.field_70170_p, target,
                    originX, originZ, radius, 4, System.nanoTime() + 2_000_000_000L);
        } catch (SearchTimeout timeout) {
            throw new CommandException("Biome search timed out; retry with a smaller radius");
        }
        if (found == null) {
            throw new CommandException("Biome not found within " + radius + " blocks in dimension "
                    + player.field_70170_p.field_73011_w.field_76574_g + ": " + target.field_76791_y);
        }
        // Cave hits use a block-level scan of the surrounding chunks; surface hits start one above
        // the value func_72825_h returns for the column.
        int y = cave ? safeCaveY(player.field_70170_p, target, found) : safeY(player.field_70170_p, found.x, found.z);
        if (y < 0) throw new CommandException("No safe teleport position in biome at " + found.x + ", " + found.z);
        player.func_70078_a(null);
        // Adding 0.5 puts the player in the middle of the chosen block column.
        player.field_71135_a.func_147364_a(found.teleportX + 0.5D, y, found.teleportZ + 0.5D,
                player.field_70177_z, player.field_70125_A);
        // The reported distance runs from the origin to the matched sample, not to the teleport
        // X/Z that safeCaveY may have shifted; the int cast truncates it.
        sender.func_145747_a(new ChatComponentText("Found " + target.field_76791_y + " [" + target.field_76756_M + "] at "
                + found.teleportX + ", " + y + ", " + found.teleportZ + " (" + (int) Math.sqrt(found.distanceSq) + " blocks)"));
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        // Completion covers only the first argument. Names carry a "minecraft:" prefix and
        // underscores, and normalize strips both again in resolve.
        if (args.length != 1) return null;
        ArrayList<String> names = new ArrayList<>();
        for (BiomeGenBase biome : HTGT6Transformer.getRegisteredBiomesSnapshot120()) {
            if (biome != null) names.add("minecraft:" + normalize(biome.field_76791_y).replace(' ', '_'));
        }
        return func_71530_a(args, names.toArray(new String[names.size()]));
    }

    /** Resolves a numeric biome ID first, then a normalized biome name. */
    public static BiomeGenBase resolve(String token) {
        // A token that parses as an int is looked up only as an ID. The name search runs only on
        // NumberFormatException, so an unregistered number is never tried as a name.
        try { return HTGT6Transformer.getRegisteredBiomeExact(Integer.parseInt(token)); }
        catch (NumberFormatException e) {
            String wanted = normalize(token);
            for (BiomeGenBase biome : HTGT6Transformer.getRegisteredBiomesSnapshot120()) {
                // The first match in snapshot order wins when several biome names normalize to the
                // same text.
                if (biome != null && normalize(biome.field_76791_y).equals(wanted)) return biome;
            }
            return null;
        }
    }

    /**
     * Scans square rings of half-width r and keeps the hit with the smallest squared Euclidean
     * distance. Every point on ring r is at least r blocks from the origin, so once r*r reaches
     * the best distanceSq no later ring can hold a closer hit. For example, a best hit at
     * distanceSq 400 (20 blocks) ends the loop at r = 20. A final pass then samples every block
     * within step of that hit to refine the grid result.
     */
    static Result findNearest(World world, BiomeGenBase target, int ox, int oz, int radius, int step, long deadline) {
        Result best = null;
        // Expanding rings stop once no closer match is possible, without scanning the whole radius.
        for (int r = 0; r <= radius; r += step) {
            for (int d = -r; d <= r; d += step) {
                // The deadline is read only when d is a multiple of 256, which includes d = 0 on
                // every ring. This limits how often nanoTime is called.
                if (((d & 255) == 0) && System.nanoTime() > deadline) throw new SearchTimeout();
                // The top and bottom edges cover the full width. When r is 0 both edges are the
                // origin, so it is sampled once.
                best = sample(world, target, ox + d, oz - r, ox, oz, best);
                if (r != 0) best = sample(world, target, ox + d, oz + r, ox, oz, best);
                // The left and right edges skip their end points, because the top and bottom edges
                // already sampled those corners.
                if (d != -r && d != r) {
                    best = sample(world, target, ox - r, oz + d, ox, oz, best);
                    best = sample(world, target, ox + r, oz + d, ox, oz, best);
                }
            }
            if (best != null && (long) r * r >= best.distanceSq) break;
        }
        if (best == null) return null;
        Result refined = best;
        // With step 4 this is a 9x9 square, 81 single-block samples centred on the coarse hit.
        for (int x = best.x - step; x <= best.x + step; x++) {
            for (int z = best.z - step; z <= best.z + step; z++) {
                refined = sample(world, target, x, z, ox, oz, refined);
            }
        }
        return refined;
    }

    public static Result findNearestUnderground(World world, BiomeGenBase target, int ox, int oz,
                                                int radius, int horizontalStep, int verticalStep,
                                                long deadline) {
        // Without the Futura chunk manager there is no underground lookup, so the result is null
        // and the command reports the biome as not found.
        if (!(world.func_72959_q() instanceof FuturaWorldChunkManager120)) return null;
        FuturaWorldChunkManager120 manager = (FuturaWorldChunkManager120) world.func_72959_q();
        // Keeps maxY two below the lower of the lighting height and the provider's actual height.
        int maxY = Math.min(FuturaHeight120.lightingHeight(world), world.field_73011_w.getActualHeight()) - 2;
        return findNearestUnderground(manager, target, ox, oz, radius, horizontalStep,
                verticalStep, maxY, deadline);
    }

    /**
     * Searches expanding rings, sampling each column vertically, then refines around the best match
     * in 4-block steps within the radius.
     */
    public static Result findNearestUnderground(FuturaWorldChunkManager120 manager, BiomeGenBase target,
                                                int ox, int oz, int radius,
                                                int horizontalStep, int verticalStep, int maxY,
                                                long deadline) {
        Result best = null;
        int minY = 2;
        // r is clamped to radius, so the last ring lies exactly on the radius even when the radius
        // is not a multiple of the step. With radius 1500 and step 16 the rings are 0, 16, ...,
        // 1488, 1500. The loop ends only through the break below.
        for (int r = 0;; r = Math.min(radius, r + horizontalStep)) {
            // d is clamped to r in the same way. Once d reaches r, min keeps it there, so the
            // break after the samples is what ends the loop.
            for (int d = -r; d <= r; d = Math.min(r, d + horizontalStep)) {
                if (((d & 255) == 0) && System.nanoTime() > deadline) throw new SearchTimeout();
                best = sampleUnderground(manager, target, ox + d, oz - r, ox, oz, minY, maxY, verticalStep, best);
                if (r != 0) best = sampleUnderground(manager, target, ox + d, oz + r, ox, oz, minY, maxY, verticalStep, best);
                if (d != -r && d != r) {
                    best = sampleUnderground(manager, target, ox - r, oz + d, ox, oz, minY, maxY, verticalStep, best);
                    best = sampleUnderground(manager, target, ox + r, oz + d, ox, oz, minY, maxY, verticalStep, best);
                }
                if (d == r) break;
            }
            // && binds tighter than ||. The loop stops when no closer hit is possible, or once the
            // ring at the full radius is done.
            if (best != null && (long) r * r >= best.distanceSq || r == radius) break;
        }
        if (best == null) return null;
        Result refined = best;
        // The refinement uses a 4-block grid and a 4-block vertical step. Points outside the
        // square radius are skipped.
        for (int x = best.x - horizontalStep; x <= best.x + horizontalStep; x += 4) {
            for (int z = best.z - horizontalStep; z <= best.z + horizontalStep; z += 4) {
                if (Math.abs(x - ox) <= radius && Math.abs(z - oz) <= radius) {
                    refined = sampleUnderground(manager, target, x, z, ox, oz, minY, maxY, 4, refined);
                }
            }
        }
        return refined;
    }

    private static Result sampleUnderground(FuturaWorldChunkManager120 manager, BiomeGenBase target,
                                            int x, int z, int ox, int oz, int minY,
                                            int maxY, int yStep, Result best) {
        // Columns farther away than the current best are not scanned at all. At equal distance the
        // column is scanned, but the existing best is kept, so the earlier hit wins ties. The scan
        // runs from minY upward, so the returned y is the lowest matching sample.
        long dx = x - ox, dz = z - oz;
        long distance = dx * dx + dz * dz;
        if (best == null || distance <= best.distanceSq) {
            for (int y = minY; y <= maxY; y += yStep) {
                BiomeGenBase biome = manager.getUndergroundBiomeAt(x, y, z);
                // Matches on the same ID field that isCaveBiomeId tests, not on object identity.
                if (biome != null && biome.field_76756_M == target.field_76756_M) {
                    return best == null || distance < best.distanceSq
                            ? new Result(x, y, z, distance) : best;
                }
            }
        }
        return best;
    }

    /**
     * Uses the Futura surface lookup when that manager is present, otherwise func_76935_a of the
     * world's chunk manager. The current best is kept on ties.
     */
    private static Result sample(World world, BiomeGenBase target, int x, int z, int ox, int oz, Result best) {
        BiomeGenBase biome = world.func_72959_q() instanceof FuturaWorldChunkManager120
                ? ((FuturaWorldChunkManager120) world.func_72959_q()).getSurfaceBiomeAt(x, z)
                : world.func_72959_q().func_76935_a(x, z);
        if (biome == null || biome.field_76756_M != target.field_76756_M) return best;
        long dx = x - ox, dz = z - oz, distance = dx * dx + dz * dz;
        return best == null || distance < best.distanceSq ? new Result(x, z, distance) : best;
    }

    /**
     * Starts one above func_72825_h's value, clamped to 1..max. It climbs until a safe spot or
     * max, then descends until a safe spot or 1. It returns -1 if the final y is still unsafe. If
     * no spot above the start is safe, the second loop walks down from max.
     */
    private static int safeY(World world, int x, int z) {
        int max = Math.min(FuturaHeight120.lightingHeight(world), world.field_73011_w.getActualHeight()) - 2;
        int y = Math.min(max, Math.max(1, world.func_72825_h(x, z) + 1));
        while (y < max && !isSafe(world, x, y, z)) y++;
        while (y > 1 && !isSafe(world, x, y, z)) y--;
        return isSafe(world, x, y, z) ? y : -1;
    }

    /**
     * Searches loaded blocks in the hit's chunk, and in its eight neighbours only if that finds
     * nothing. A spot counts when it has two air blocks over a solid one, lies in the target
     * biome, and is below the column's top block. It picks the spot closest in 3D to the climate
     * sample, writes that spot's X/Z into the Result's teleport fields, and returns its y, or -1.
     * The cast relies on findNearestUnderground having returned a Result, which happens only with
     * the Futura manager.
     */
    private static int safeCaveY(World world, BiomeGenBase target, Result climate) {
        FuturaWorldChunkManager120 manager =
                (FuturaWorldChunkManager120) world.func_72959_q();
        int maxY = Math.min(FuturaHeight120.lightingHeight(world),
                world.field_73011_w.getActualHeight()) - 2;
        int bestY = -1;
        int bestX = climate.x;
        int bestZ = climate.z;
        long best = Long.MAX_VALUE;
        // An arithmetic shift floors for negatives, so x = -1 falls in chunk -1.
        int centerChunkX = climate.x >> 4;
        int centerChunkZ = climate.z >> 4;
        // Scan the center chunk first, then its ring of neighbours if nothing was found.
        for (int radius = 0; radius <= 1 && bestY < 0; radius++) {
            for (int dcx = -radius; dcx <= radius; dcx++) {
                for (int dcz = -radius; dcz <= radius; dcz++) {
                    // Skips cells inside the current ring. Radius 0 scans only the centre chunk,
                    // and radius 1 scans the eight cells around it.
                    if (Math.max(Math.abs(dcx), Math.abs(dcz)) != radius) continue;
                    int chunkX = centerChunkX + dcx;
                    int chunkZ = centerChunkZ + dcz;
                    // Only scan chunks whose coarse samples contain the target climate.
                    if (!containsCaveClimate(manager, target, chunkX, chunkZ, maxY)) continue;
                    // Loads the chunk before its blocks are checked.
                    world.func_72964_e(chunkX, chunkZ);
                    int minX = chunkX << 4;
                    int minZ = chunkZ << 4;
                    for (int x = minX; x < minX + 16; x++) {
                        for (int z = minZ; z < minZ + 16; z++) {
                            int top = WorldSafety.getSafeTopBlock(world, x, z);
                            // Below 3 there is no y from 2 upward that leaves room under the top
                            // block.
                            if (top < 3) continue;
                            // The bound keeps y and y+1 below both maxY and the top block.
                            for (int y = 2; y < Math.min(maxY, top - 1); y++) {
                                if (!isSafeLoaded(world, x, y, z)) continue;
                                BiomeGenBase biome =
                                        manager.getUndergroundBiomeAt(x, y, z);
                                if (biome == null
                                        || biome.field_76756_M != target.field_76756_M) continue;
                                long dx = x - climate.x;
                                long dy = y - climate.y;
                                long dz = z - climate.z;
                                long score = dx * dx + dz * dz + dy * dy;
                                if (score < best) {
                                    best = score;
                                    bestX = x;
                                    bestY = y;
                                    bestZ = z;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Teleport X/Z change only on success; a -1 result makes the command throw.
        if (bestY >= 0) {
            climate.teleportX = bestX;
            climate.teleportZ = bestZ;
        }
        return bestY;
    }

    private static boolean containsCaveClimate(FuturaWorldChunkManager120 manager,
                                               BiomeGenBase target, int chunkX, int chunkZ,
                                               int maxY) {
        int minX = chunkX << 4, minZ = chunkZ << 4;
        // Offsets 2, 8 and 14 give a 3x3 grid inside the 16-block chunk.
        int[] offsets = {2, 8, 14};
        // Coarse 3x3 test every 8 blocks vertically; the exact safe-block scan follows it.
        for (int ox : offsets) for (int oz : offsets) for (int y = 2; y <= maxY; y += 8) {
            BiomeGenBase biome = manager.getUndergroundBiomeAt(minX + ox, y, minZ + oz);
            if (biome != null && biome.field_76756_M == target.field_76756_M) return true;
        }
        return false;
    }

    /**
     * Uses the same air, air, solid-below rule as isSafe, but reads blocks through
     * WorldSafety.getSafeBlock.
     */
    private static boolean isSafeLoaded(World world, int x, int y, int z) {
        return WorldSafety.getSafeBlock(world, x, y, z).isAir(world, x, y, z)
                && WorldSafety.getSafeBlock(world, x, y + 1, z).isAir(world, x, y + 1, z)
                && WorldSafety.getSafeBlock(world, x, y - 1, z).func_149688_o().func_76230_c();
    }

    /**
     * The feet and head blocks must be air, and the block below must have material that passes
     * func_76230_c.
     */
    private static boolean isSafe(World world, int x, int y, int z) {
        return world.func_147437_c(x, y, z) && world.func_147437_c(x, y + 1, z)
                && world.func_147439_a(x, y - 1, z).func_149688_o().func_76230_c();
    }

    public static boolean isCaveBiome(BiomeGenBase biome) {
        return biome != null && isCaveBiomeId(biome.field_76756_M);
    }

    public static boolean isCaveBiomeId(int id) {
        // Cave targets are recognised by this fixed set of three IDs; every other ID takes the
        // surface search.
        return id == 5009
                || id == 5010
                || id == 5011;
    }

    /**
     * For example, "minecraft:Cherry_Grove" becomes "cherry grove". "minecraft:" is removed
     * wherever it appears, not only as a prefix.
     */
    private static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT).replace("minecraft:", "").replace('_', ' ').replace('-', ' ').trim();
    }
    private static boolean isInteger(String text) { try { Integer.parseInt(text); return true; } catch (NumberFormatException ignored) { return false; } }

    /**
     * x, y and z are the matched sample; y is -1 for surface hits. distanceSq is measured from the
     * origin to x and z. teleportX/Z start equal to x and z, and only safeCaveY changes them.
     */
    public static final class Result {
        public final int x, y, z;
        public final long distanceSq;
        public int teleportX, teleportZ;
        Result(int x, int z, long distanceSq) { this(x, -1, z, distanceSq); }
        Result(int x, int y, int z, long distanceSq) {
            this.x = x; this.y = y; this.z = z; this.distanceSq = distanceSq;
            teleportX = x; teleportZ = z;
        }
    }

    /**
     * Unchecked, so it passes straight out of the sampling loops to the catch in the command
     * handler.
     */
    private static final class SearchTimeout extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }
}
