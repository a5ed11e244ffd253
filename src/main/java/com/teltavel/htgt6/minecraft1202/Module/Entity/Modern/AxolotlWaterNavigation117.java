/*
 * Steers a living entity through water, and in amphibious mode also through air that has footing,
 * by running a breadth-first search over block cells around it and feeding the resulting waypoints
 * into its motion. The owner calls tick with a target on every tick it wants movement, and calls
 * clear when it stops; route, index and retry carry over between calls. A blocked current leg
 * empties the route at once, but a new search runs only when the 20-tick retry counter reaches
 * zero. Every leg, whether planned or being followed, must pass clearSegment, which checks chunk
 * loading, collision boxes and block materials in the swept box of the entity.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class AxolotlWaterNavigation117 {
    private final EntityLiving animal;
    /**
     * Waypoints in travel order, not including the start; while it is empty, tick holds the entity
     * still.
     */
    private List<Vec3> route = Collections.emptyList();
    /**
     * Position in route of the waypoint being approached.
     */
    private int index;
    /**
     * Ticks until the next search; zero forces a search on the next tick.
     */
    private int retry;
    /**
     * When set, a target up to 32 blocks away may be reached in one straight leg. A search that
     * never reaches the target then still returns a path to the closest cell it found.
     */
    private final boolean pursueDistant;
    /**
     * Lets air count as passable where each sampled point of a leg has footing, and narrows the
     * arrival radius from 1 block to 0.15.
     */
    private final boolean amphibious;

    /**
     * The six face neighbours, upward first; this order decides which of several equally short
     * paths the search finds first.
     */
    private static final int[][] STEPS = {
            {0, 1, 0}, {1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}, {0, -1, 0}
    };

    public AxolotlWaterNavigation117(EntityAxolotl120 axolotl) {
        this((EntityLiving) axolotl);
    }

    public AxolotlWaterNavigation117(EntityLiving animal) {
        this(animal, false);
    }

    public AxolotlWaterNavigation117(EntityLiving animal, boolean pursueDistant) {
        this(animal, pursueDistant, false);
    }

    public AxolotlWaterNavigation117(EntityLiving animal, boolean pursueDistant, boolean amphibious) {
        this.animal = animal;
        this.pursueDistant = pursueDistant;
        this.amphibious = amphibious;
    }

    public void clear() {
        route = Collections.emptyList();
        index = 0;
        retry = 0;
    }

    public void tick(Entity target) {
        // Aims at the bottom of the target's bounding box, matching the foot point used for this
        // entity.
        tick(Vec3.func_72443_a(target.field_70165_t, target.field_70121_D.field_72338_b, target.field_70161_v));
    }

    public void tick(Vec3 target) {
        // On the client or once dead, the route is dropped and motion is left untouched.
        if (animal.field_70170_p.field_72995_K || !animal.func_70089_S()) {
            clear();
            return;
        }
        if (retry > 0) {
            --retry;
        }
        // Only the current leg is rechecked from the live position. A blocked leg empties the
        // route but leaves retry counting down, so the entity stands still until the next
        // scheduled search.
        if (index < route.size() && !clearSegment(position(), route.get(index))) {
            route = Collections.emptyList();
            index = 0;
        }
        if (retry == 0) {
            route = findRoute(target);
            index = 0;
            retry = 20;
        }
        Vec3 position = position();
        // Skips waypoints already within 0.15 blocks (0.0225 squared). In amphibious mode it will
        // not move past a waypoint while the leg after it is blocked, so the entity waits there.
        while (index < route.size()
                && position.func_72436_e(route.get(index)) < 0.15D * 0.15D
                && (!amphibious || index + 1 >= route.size()
                        || clearSegment(position, route.get(index + 1)))) {
            ++index;
        }
        if (index >= route.size()) {
            // With no waypoint left, all motion is zeroed; with the default flags, an unreachable
            // target therefore just stops the entity.
            animal.field_70179_y = animal.field_70181_x = animal.field_70159_w = 0.0D;
            return;
        }
        Vec3 next = route.get(index);
        double x = next.field_72450_a - position.field_72450_a;
        double y = next.field_72448_b - position.field_72448_b;
        double z = next.field_72449_c - position.field_72449_c;
        double distance = Math.sqrt(x * x + y * y + z * z);
        // Speed is capped at 0.12 blocks per tick, and a nearer waypoint sets the step to the
        // remaining distance. For example, a waypoint 0.05 away gives a 0.05 step that lands on
        // it.
        double speed = Math.min(0.12D, distance);
        animal.field_70159_w = x / distance * speed;
        animal.field_70181_x = y / distance * speed;
        animal.field_70179_y = z / distance * speed;
        // Yaw changes only when there is horizontal movement. Subtracting 90 degrees maps motion
        // along +z to yaw 0: x=0, z=1 gives atan2 = 90, and 90 - 90 = 0.
        if (x * x + z * z > 1.0E-8D) {
            animal.field_70177_z = (float)(Math.atan2(z, x) * 180.0D / Math.PI) - 90.0F;
        }
    }

    private Vec3 position() {
        return Vec3.func_72443_a(animal.field_70165_t, animal.field_70121_D.field_72338_b, animal.field_70161_v);
    }

    /**
     * Searches at most 512 cells within 8 blocks horizontally and 4 vertically of the start cell.
     * A cell is queued only if the leg from its parent is clear, so every leg in the returned path
     * has already passed clearSegment.
     */
    private List<Vec3> findRoute(Vec3 target) {
        int startX = MathHelper.func_76128_c(animal.field_70165_t);
        int startY = MathHelper.func_76128_c(animal.field_70121_D.field_72338_b);
        int startZ = MathHelper.func_76128_c(animal.field_70161_v);
        ArrayDeque<Node> queue = new ArrayDeque<Node>();
        Set<Long> seen = new HashSet<Long>();
        Node start = new Node(startX, startY, startZ, null);
        queue.add(start);
        seen.add(key(startX, startY, startZ));
        Node best = start;
        // The start distance seeds the best so far, so the fallback only picks a cell strictly
        // closer than the entity already is.
        double bestDistance = position().func_72436_e(target);
        // Between the arrival radius and 32 blocks (1024 squared), a clear straight leg skips the
        // search and becomes the whole route.
        if (pursueDistant && bestDistance >= (amphibious ? 0.15D * 0.15D : 1.0D) && bestDistance <= 32.0D * 32.0D) {
            Vec3 direct = target;
            if (clearSegment(position(), direct)) {
                return Collections.singletonList(direct);
            }
        }
        int expanded = 0;
        // The post-increment allows exactly 512 cells to be dequeued.
        while (!queue.isEmpty() && expanded++ < 512) {
            Node node = queue.removeFirst();
            // The start node stands for the entity's exact position; every other node stands for
            // the bottom centre of its cell.
            Vec3 position = node.parent == null ? position() : point(node);
            double distance = position.func_72436_e(target);
            // Arrival means within 1 block, or within 0.15 blocks in amphibious mode.
            if (distance < (amphibious ? 0.15D * 0.15D : 1.0D)) {
                return path(node);
            }
            // In amphibious mode, a cell within 1 block gets the exact target appended when a
            // straight leg to it is clear, so the fine 0.15 radius can be met even off the cell
            // grid.
            if (amphibious && distance < 1.0D && clearSegment(position, target)) {
                List<Vec3> direct = path(node);
                direct.add(target);
                return direct;
            }
            if (distance < bestDistance) {
                bestDistance = distance;
                best = node;
            }
            for (int[] step : STEPS) {
                int x = node.x + step[0];
                int y = node.y + step[1];
                int z = node.z + step[2];
                if (Math.abs(x - startX) > 8
                        || Math.abs(z - startZ) > 8
                        || Math.abs(y - startY) > 4
                        || y < 0
                        || y >= animal.field_70170_p.func_72940_L()
                        || seen.contains(key(x, y, z))) {
                    continue;
                }
                Node neighbour = new Node(x, y, z, node);
                // A cell is marked seen only after a clear leg reaches it, so a cell blocked from
                // one neighbour can still be entered from another.
                if (clearSegment(position, point(neighbour))) {
                    seen.add(key(x, y, z));
                    queue.addLast(neighbour);
                }
            }
        }
        // Without pursueDistant, a search that misses the target returns nothing. With it, the
        // list is empty only if no cell came closer than the start.
        if (!pursueDistant || best == start) {
            return Collections.emptyList();
        }
        return path(best);
    }

    private List<Vec3> path(Node end) {
        List<Vec3> result = new ArrayList<Vec3>();
        // Follows parent links back and stops before the start node, so the entity's own position
        // never becomes a waypoint.
        for (Node node = end; node.parent != null; node = node.parent) {
            result.add(point(node));
        }
        Collections.reverse(result);
        return result;
    }

    private Vec3 point(Node node) {
        // Uses the centre of the cell in x and z and the floor of the cell in y, the same kind of
        // foot point that position() gives.
        return Vec3.func_72443_a(node.x + 0.5D, node.y, node.z + 0.5D);
    }

    private AxisAlignedBB bounds(Vec3 position) {
        // Builds a box of the entity's width and height at that foot point, shrunk by 0.001 on
        // every side so a box resting exactly on a block edge does not count the next block.
        double half = animal.field_70130_N * 0.5D;
        return AxisAlignedBB.func_72330_a(
                position.field_72450_a - half,
                position.field_72448_b,
                position.field_72449_c - half,
                position.field_72450_a + half,
                position.field_72448_b + animal.field_70131_O,
                position.field_72449_c + half).func_72331_e(0.001D, 0.001D, 0.001D);
    }

    private boolean loaded(AxisAlignedBB box) {
        // A box reaching below 0 or up to the world height counts as not loaded; otherwise every
        // chunk it spans must exist.
        return !(box.field_72338_b < 0.0D || box.field_72337_e >= animal.field_70170_p.func_72940_L())
                && animal.field_70170_p.func_72904_c(
                        MathHelper.func_76128_c(box.field_72340_a),
                        MathHelper.func_76128_c(box.field_72338_b),
                        MathHelper.func_76128_c(box.field_72339_c),
                        MathHelper.func_76128_c(box.field_72336_d),
                        MathHelper.func_76128_c(box.field_72337_e),
                        MathHelper.func_76128_c(box.field_72334_f));
    }

    /**
     * Judges a leg by the box swept between its ends, the union of both end boxes, so a diagonal
     * leg is tested over the whole rectangle around it.
     */
    private boolean clearSegment(Vec3 from, Vec3 to) {
        AxisAlignedBB first = bounds(from);
        AxisAlignedBB second = bounds(to);
        AxisAlignedBB sweep = AxisAlignedBB.func_72330_a(
                Math.min(first.field_72340_a, second.field_72340_a),
                Math.min(first.field_72338_b, second.field_72338_b),
                Math.min(first.field_72339_c, second.field_72339_c),
                Math.max(first.field_72336_d, second.field_72336_d),
                Math.max(first.field_72337_e, second.field_72337_e),
                Math.max(first.field_72334_f, second.field_72334_f));
        // Any collision box the world reports for the entity in that region blocks the leg.
        if (!loaded(sweep) || !animal.field_70170_p.func_72945_a(animal, sweep).isEmpty()) {
            return false;
        }
        for (int x = MathHelper.func_76128_c(sweep.field_72340_a);
                x <= MathHelper.func_76128_c(sweep.field_72336_d);
                ++x) {
            for (int y = MathHelper.func_76128_c(sweep.field_72338_b);
                    y <= MathHelper.func_76128_c(sweep.field_72337_e);
                    ++y) {
                for (int z = MathHelper.func_76128_c(sweep.field_72339_c);
                        z <= MathHelper.func_76128_c(sweep.field_72334_f);
                        ++z) {
                    Material material = animal.field_70170_p.func_147439_a(x, y, z).func_149688_o();
                    // Every overlapped block must be water; amphibious mode also accepts air.
                    if (material != Material.field_151586_h
                            && (!amphibious || material != Material.field_151579_a)) {
                        return false;
                    }
                }
            }
        }
        if (!amphibious) {
            return true;
        }
        // Takes four samples per block of leg length, plus the end point. For example, a 1.5-block
        // leg gives ceil(6) = 6 intervals, sampled at alpha 0, 1/6, and so on up to 1.
        int samples = Math.max(1, (int)Math.ceil(from.func_72438_d(to) * 4.0D));
        for (int sample = 0; sample <= samples; ++sample) {
            double alpha = (double)sample / samples;
            int x = MathHelper.func_76128_c(from.field_72450_a + (to.field_72450_a - from.field_72450_a) * alpha);
            // The 0.001 lift stops floating error from dropping a point that sits on a block top
            // into the cell below.
            int y = MathHelper.func_76128_c(
                    from.field_72448_b + (to.field_72448_b - from.field_72448_b) * alpha + 0.001D);
            int z = MathHelper.func_76128_c(from.field_72449_c + (to.field_72449_c - from.field_72449_c) * alpha);
            if (!supportedFoot(x, y, z)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A point has footing if it is in water, stands on a loaded block with a solid top, or stands
     * over water that has a solid-topped block beside it on one of four sides.
     */
    private boolean supportedFoot(int x, int y, int z) {
        if (animal.field_70170_p.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h) {
            return true;
        }
        // There is nothing below y 0, and ground that is not loaded gives no footing.
        if (y <= 0 || !animal.field_70170_p.func_72899_e(x, y - 1, z)) {
            return false;
        }
        if (World.func_147466_a(animal.field_70170_p, x, y - 1, z)) {
            return true;
        }
        return animal.field_70170_p.func_147439_a(x, y - 1, z).func_149688_o() == Material.field_151586_h
                && (bankAt(x + 1, y - 1, z)
                        || bankAt(x - 1, y - 1, z)
                        || bankAt(x, y - 1, z + 1)
                        || bankAt(x, y - 1, z - 1));
    }

    private boolean bankAt(int x, int y, int z) {
        return animal.field_70170_p.func_72899_e(x, y, z)
                && World.func_147466_a(animal.field_70170_p, x, y, z);
    }

    /**
     * Packs a cell into one long: the low 26 bits of x at bit 38, the low 26 bits of z at bit 12,
     * and the low 12 bits of y at bit 0. For example, (1, 64, 2) gives (1<<38) | (2<<12) | 64.
     * Negative x or z wrap within their 26 bits, which stays distinct across the small search
     * window.
     */
    private static long key(int x, int y, int z) {
        return ((long)(x & 0x3FFFFFF) << 38) | ((long)(z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    private static final class Node {
        final int x;
        final int y;
        final int z;
        final Node parent;

        Node(int x, int y, int z, Node parent) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.parent = parent;
        }
    }
}
