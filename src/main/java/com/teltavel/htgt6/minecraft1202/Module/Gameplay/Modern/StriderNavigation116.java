/*
 * Replaces the library navigator with a bounded A* search over block cells and a per-tick
 * follower. func_75488_a searches from the owner's cell toward the target, checking each cell with
 * walkable and preferring floors of Material.field_151587_i. The search stops after 384 polls and
 * stays within 32 blocks horizontally, and it returns a path to the goal or to the closest cell
 * reached. func_75484_a stores the route and resets the stuck tracking. func_75501_e follows the
 * route point by point and clears it when the next cell stops being walkable, when field_70153_n
 * is an EntityPlayer, or when the owner hardly moves over 100 ticks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class StriderNavigation116 extends PathNavigate {
    /**
     * Vertical offsets tried for each horizontal step, in order of preference: level, one up, one
     * down.
     */
    private static final int[] HEIGHT_OPTIONS = {0, 1, -1};

    private final EntityLiving owner;
    private final World world;
    private PathEntity route;
    private double speed;
    /**
     * Ticks since the last progress check, and the owner position saved at that check.
     */
    private int stuck;
    private double lastX, lastY, lastZ;

    public StriderNavigation116(EntityLiving owner, World world) {
        super(owner, world);
        this.owner = owner;
        this.world = world;
    }

    /**
     * cost is the path cost from the start. score adds the Manhattan distance to the target as the
     * A* estimate, and parent links rebuild the path backwards.
     */
    private static final class Node {
        final int x;
        final int y;
        final int z;
        final Node parent;
        final double cost;
        final double score;

        Node(int x, int y, int z, Node parent, double cost, int tx, int ty, int tz) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.parent = parent;
            this.cost = cost;
            this.score = cost + Math.abs(x - tx) + Math.abs(z - tz) + Math.abs(y - ty);
        }

        // Packs x (26 bits), z (26 bits) and y (12 bits) into one long
        long key() {
            // The masks keep the low 26 bits of x and z and the low 12 bits of y, so negatives
            // wrap; for example, y = -1 is stored as 4095.
            return ((long) (x & 67108863) << 38) | ((long) (z & 67108863) << 12) | (y & 4095);
        }
    }

    public boolean walkable(int x, int y, int z) {
        // A cell qualifies only when y is at least 1 and the owner's height fits below
        // FuturaHeight120.height, and when both the cell and the one beneath pass func_72899_e.
        // The floor must not be Material.field_151586_h, and it must either be field_151587_i or
        // have a non-null box.
        if (y < 1 || y + Math.ceil(owner.field_70131_O) >= FuturaHeight120.height(world)
                || !world.func_72899_e(x, y, z) || !world.func_72899_e(x, y - 1, z))
            return false;
        Block floor = world.func_147439_a(x, y - 1, z);
        Material below = floor.func_149688_o();
        if (below == Material.field_151586_h) return false;
        if (below != Material.field_151587_i && floor.func_149668_a(world, x, y - 1, z) == null) return false;
        double half = owner.field_70130_N / 2.0f;
        AxisAlignedBB body = AxisAlignedBB.func_72330_a(x + 0.5d - half, y, z + 0.5d - half,
                x + 0.5d + half, y + owner.field_70131_O, z + 0.5d + half);
        // No block the body spans may have a material for which func_76224_d is true or a box
        // touching the body. Finally, func_72945_a must find nothing for the owner's box.
        for (int i = 0; i < (int) Math.ceil(owner.field_70131_O); ++i) {
            Block block = world.func_147439_a(x, y + i, z);
            if (block.func_149688_o().func_76224_d()) return false;
            AxisAlignedBB box = block.func_149668_a(world, x, y + i, z);
            if (box != null && box.func_72326_a(body)) return false;
        }
        return world.func_72945_a(owner, body).isEmpty();
    }

    @Override
    public PathEntity func_75488_a(double x, double y, double z) {
        int sx = MathHelper.func_76128_c(owner.field_70165_t);
        // Adding 0.5 before flooring rounds the box bottom, so a bottom at 63.6 gives start y 64.
        int sy = MathHelper.func_76128_c(owner.field_70121_D.field_72338_b + 0.5d);
        int sz = MathHelper.func_76128_c(owner.field_70161_v);
        int tx = MathHelper.func_76128_c(x);
        int ty = MathHelper.func_76128_c(y);
        int tz = MathHelper.func_76128_c(z);
        if (Math.abs(tx - sx) > 32 || Math.abs(tz - sz) > 32) return null;

        PriorityQueue<Node> open = new PriorityQueue<Node>(64, new Comparator<Node>() {
            @Override
            public int compare(Node a, Node b) {
                return Double.compare(a.score, b.score);
            }
        });
        // Lowest known cost for each packed cell key. A polled node with a higher cost than its
        // recorded one is stale and is skipped.
        Map<Long, Double> costs = new HashMap<Long, Double>();
        Node start = new Node(sx, sy, sz, null, 0.0d, tx, ty, tz);
        Node best = start;
        open.add(start);
        costs.put(start.key(), 0.0d);
        // Stale polls count toward the 384 limit too, which bounds the work per call.
        for (int expanded = 0; expanded < 384 && !open.isEmpty(); ++expanded) {
            Node current = open.poll();
            if (current.cost > costs.get(current.key())) continue;
            // best tracks the node closest to the target by Manhattan distance, so a search that
            // hits the cap still yields a partial path.
            if (Math.abs(current.x - tx) + Math.abs(current.z - tz) + Math.abs(current.y - ty)
                    < Math.abs(best.x - tx) + Math.abs(best.z - tz) + Math.abs(best.y - ty)) best = current;
            // The goal counts as reached when x and z match and y is within one.
            if (current.x == tx && current.z == tz && Math.abs(current.y - ty) <= 1) {
                best = current;
                break;
            }
            for (int side = 0; side < 4; ++side) {
                int nx = current.x + (side == 0 ? 1 : side == 1 ? -1 : 0);
                int nz = current.z + (side == 2 ? 1 : side == 3 ? -1 : 0);
                if (Math.abs(nx - sx) > 32 || Math.abs(nz - sz) > 32) continue;
                // Only the first walkable height (level, up, down) is taken per side
                for (int offset : HEIGHT_OPTIONS) {
                    int ny = current.y + offset;
                    if (!walkable(nx, ny, nz)) continue;
                    // Stepping up needs headroom: if the cell above the current one isn't
                    // walkable, a collision check for the body raised one block decides.
                    if (offset > 0 && !walkable(current.x, current.y + 1, current.z)) {
                        double half = owner.field_70130_N / 2.0f;
                        if (!world.func_72945_a(owner, AxisAlignedBB.func_72330_a(current.x + 0.5d - half, current.y + 1,
                                current.z + 0.5d - half, current.x + 0.5d + half,
                                current.y + 1 + owner.field_70131_O, current.z + 0.5d + half)).isEmpty()) continue;
                    }
                    // A step onto a field_151587_i floor costs 1.0 and any other floor 1.25, plus
                    // 0.25 per height change; for example, climbing one onto an ordinary floor
                    // costs 1.5.
                    double cost = current.cost + (world.func_147439_a(nx, ny - 1, nz).func_149688_o()
                            == Material.field_151587_i ? 1.0d : 1.25d) + Math.abs(offset) * 0.25d;
                    Node next = new Node(nx, ny, nz, current, cost, tx, ty, tz);
                    Double previous = costs.get(next.key());
                    if (previous == null || cost < previous) {
                        costs.put(next.key(), cost);
                        open.add(next);
                    }
                    break;
                }
            }
        }
        // If no cell closer than the start was found, there is no path.
        if (best == start) return null;
        ArrayList<PathPoint> points = new ArrayList<PathPoint>();
        // Parents lead from the end node back to the start, so the list is reversed into walking
        // order.
        for (Node node = best; node != null; node = node.parent) points.add(new PathPoint(node.x, node.y, node.z));
        Collections.reverse(points);
        return new PathEntity(points.toArray(new PathPoint[points.size()]));
    }

    public PathEntity func_75494_a(Entity entity) {
        return func_75488_a(entity.field_70165_t, entity.field_70121_D.field_72338_b, entity.field_70161_v);
    }

    @Override
    public boolean func_75492_a(double x, double y, double z, double value) {
        return func_75484_a(func_75488_a(x, y, z), value);
    }

    @Override
    public boolean func_75497_a(Entity entity, double value) {
        return func_75484_a(func_75494_a(entity), value);
    }

    @Override
    public boolean func_75484_a(PathEntity value, double speedValue) {
        route = value;
        speed = speedValue;
        stuck = 0;
        lastX = owner.field_70165_t;
        lastY = owner.field_70163_u;
        lastZ = owner.field_70161_v;
        return !func_75500_f();
    }

    @Override
    public void func_75489_a(double value) {
        speed = value;
    }

    @Override
    public PathEntity func_75505_d() {
        return route;
    }

    @Override
    public boolean func_75500_f() {
        return route == null || route.func_75879_b();
    }

    @Override
    public void func_75499_g() {
        route = null;
    }

    public void func_75501_e() {
        if (func_75500_f()) return;
        if (owner.field_70153_n instanceof EntityPlayer) {
            func_75499_g();
            return;
        }
        Vec3 next = route.func_75878_a(owner);
        double dx = next.field_72450_a - owner.field_70165_t;
        double dz = next.field_72449_c - owner.field_70161_v;
        // Advances to the following point once the owner is within 0.5 blocks horizontally (0.25
        // squared) and within 1 vertically of the current one.
        if (dx * dx + dz * dz < 0.25d && Math.abs(next.field_72448_b - owner.field_70121_D.field_72338_b) < 1.0d) {
            route.func_75875_a();
            if (func_75500_f()) return;
            next = route.func_75878_a(owner);
        }
        // If the next cell has stopped being walkable, the route is dropped rather than planned
        // again.
        if (!walkable(MathHelper.func_76128_c(next.field_72450_a), MathHelper.func_76128_c(next.field_72448_b),
                MathHelper.func_76128_c(next.field_72449_c))) {
            func_75499_g();
            return;
        }
        double targetY = next.field_72448_b;
        Block below = world.func_147439_a(MathHelper.func_76128_c(next.field_72450_a),
                MathHelper.func_76128_c(next.field_72448_b) - 1, MathHelper.func_76128_c(next.field_72449_c));
        // Over a field_151587_i floor, the aim point is lowered by half a block.
        if (below.func_149688_o() == Material.field_151587_i) targetY -= 0.5d;
        owner.func_70605_aq().func_75642_a(next.field_72450_a, targetY, next.field_72449_c, speed);
        // Every 100 ticks, drop the path if the owner has barely moved
        if (++stuck < 100) return;
        if (owner.func_70092_e(lastX, lastY, lastZ) < 0.25d) func_75499_g();
        // The counter and saved position reset after every check, whether or not the route was
        // dropped.
        stuck = 0;
        lastX = owner.field_70165_t;
        lastY = owner.field_70163_u;
        lastZ = owner.field_70161_v;
    }
}
