/*
 * Steers a flying living entity toward a target point one tick at a time. tick follows the current
 * waypoint list and, on every 20th call, replans: it first tries a direct segment and otherwise
 * runs a breadth-first search over block-centred cells. Each candidate move goes through
 * clearSegment, which joins the entity's boxes at both ends into one box. It rejects the move when
 * that box is unloaded, outside world height, colliding, or overlapping either of two Material
 * types. Between ticks the only state kept is the route, the next waypoint index and the replan
 * countdown, and clear resets all three.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLiving;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

/**
 * Short-range flight router.  It searches a bounded, locally clear 3-D lattice
 * around the mob and rejects segments whose swept AABB touches unloaded chunks,
 * leaves the world height range, collides, or crosses hazardous blocks.
 */
public final class FlyingNavigation119 {
    private final EntityLiving animal;
    /**
     * Waypoints are foot positions; the list is never changed in place, only replaced by an empty,
     * singleton or freshly built list.
     */
    private List<Vec3> route = Collections.emptyList();
    /**
     * Position in route of the next waypoint; a value equal to route.size() means there is nothing
     * left to follow.
     */
    private int index;
    /**
     * Calls left until the next replan; it starts at 0, so the first tick plans at once.
     */
    private int retry;

    public FlyingNavigation119(EntityLiving animal) {
        this.animal = animal;
    }

    public void clear() {
        route = Collections.emptyList();
        index = 0;
        retry = 0;
    }

    public void tick(Vec3 target, double requestedSpeed) {
        // When field_72995_K is set or func_70089_S returns false, the route is dropped and the
        // entity's motion is left as it was.
        if (animal.field_70170_p.field_72995_K || !animal.func_70089_S()) {
            clear();
            return;
        }
        if (retry > 0) retry--;
        // A next waypoint that is now blocked from the current foot position discards the whole
        // route. It is not replanned until retry reaches zero, so until then the check below
        // zeroes motion and the entity holds still.
        if (index < route.size() && !clearSegment(position(), route.get(index))) {
            route = Collections.emptyList();
            index = 0;
        }
        // Countdown trace: a plan sets 20 on call 1, and calls 2 to 21 bring it down to 0, so
        // plans happen on calls 1, 21, 41 and so on.
        if (retry == 0) {
            Vec3 start = position();
            route = clearSegment(start, target)
                    ? Collections.singletonList(target)
                    : findRoute(target);
            index = 0;
            retry = 20;
        }
        Vec3 foot = position();
        while (index < route.size() && foot.func_72436_e(route.get(index)) < 0.0225) index++;
        // An exhausted or empty route stops all three motion components; this includes the empty
        // route findRoute gives when no cell beats the start.
        if (index >= route.size()) {
            animal.field_70159_w = 0.0;
            animal.field_70181_x = 0.0;
            animal.field_70179_y = 0.0;
            return;
        }
        Vec3 next = route.get(index);
        double dx = next.field_72450_a - foot.field_72450_a;
        double dy = next.field_72448_b - foot.field_72448_b;
        double dz = next.field_72449_c - foot.field_72449_c;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Capping speed at the remaining distance keeps the step from overshooting: 0.4 requested
        // with 0.25 left moves exactly 0.25.
        double speed = Math.min(requestedSpeed, distance);
        animal.field_70159_w = dx / distance * speed;
        animal.field_70181_x = dy / distance * speed;
        animal.field_70179_y = dz / distance * speed;
        // Yaw changes only when there is horizontal movement, so straight climbs and descents keep
        // the current heading and atan2 never gets (0, 0).
        if (dx * dx + dz * dz > 1.0E-8) {
            animal.field_70177_z = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        }
    }

    private Vec3 position() {
        return Vec3.func_72443_a(animal.field_70165_t, animal.field_70121_D.field_72338_b, animal.field_70161_v);
    }

    private List<Vec3> findRoute(Vec3 target) {
        int startX = MathHelper.func_76128_c(animal.field_70165_t);
        int startY = MathHelper.func_76128_c(animal.field_70121_D.field_72338_b);
        int startZ = MathHelper.func_76128_c(animal.field_70161_v);
        ArrayDeque<Node> open = new ArrayDeque<Node>();
        Set<Long> seen = new HashSet<Long>();
        Node start = new Node(startX, startY, startZ, null);
        open.add(start);
        seen.add(key(startX, startY, startZ));
        int examined = 0;
        Node closest = start;
        // bestDistance starts from the true position, so only a cell strictly nearer the target
        // than the entity already is can become closest.
        double bestDistance = position().func_72436_e(target);
        // examined is post-incremented, so at most 512 cells are dequeued. The search is
        // breadth-first because cells are taken from the front and added at the back.
        while (!open.isEmpty() && examined++ < 512) {
            Node node = open.removeFirst();
            // The start cell measures from the exact position rather than its block centre, so the
            // first segments leave from where the entity really is.
            Vec3 origin = node.parent == null ? position() : point(node);
            // A cell whose func_72436_e value to the target is below 1.0 is accepted, and the
            // route then ends at that cell's point, not at target itself.
            if (origin.func_72436_e(target) < 1.0) return path(node);
            double distance = origin.func_72436_e(target);
            if (distance < bestDistance) {
                bestDistance = distance;
                closest = node;
            }
            for (int[] delta : STEPS) {
                int x = node.x + delta[0];
                int y = node.y + delta[1];
                int z = node.z + delta[2];
                // Neighbours stay within 8 cells horizontally and 4 vertically of the start cell,
                // and at heights from 0 up to below func_72940_L.
                if (Math.abs(x - startX) > 8 || Math.abs(z - startZ) > 8 || Math.abs(y - startY) > 4 || y < 0 || y >= animal.field_70170_p.func_72940_L()) continue;
                long key = key(x, y, z);
                if (seen.contains(key)) continue;
                Node candidate = new Node(x, y, z, node);
                if (!clearSegment(origin, point(candidate))) continue;
                // A cell is marked seen only once a clear segment reaches it, so a cell blocked
                // from one parent can still be entered from another.
                seen.add(key);
                open.addLast(candidate);
            }
        }
        return path(closest);
    }

    /**
     * Order matters: among equally short paths, breadth-first search keeps the first one found, so
     * it moves up before sideways and down last.
     */
    private static final int[][] STEPS = {{0,1,0}, {1,0,0}, {-1,0,0}, {0,0,1}, {0,0,-1}, {0,-1,0}};

    /**
     * Follows parent links back to the start node and leaves that node out, since the entity
     * already stands there. It then reverses the list so the first step comes first; passing the
     * start node gives an empty list.
     */
    private List<Vec3> path(Node end) {
        List<Vec3> result = new ArrayList<Vec3>();
        Node node = end;
        while (node.parent != null) {
            result.add(point(node));
            node = node.parent;
        }
        Collections.reverse(result);
        return result;
    }

    private Vec3 point(Node node) {
        // Cell points are foot positions at the horizontal block centre and the bottom of block y.
        return Vec3.func_72443_a(node.x + 0.5, node.y, node.z + 0.5);
    }

    private AxisAlignedBB bounds(Vec3 foot) {
        // The box has the entity's field_70130_N width and field_70131_O height, standing at foot,
        // and is then passed through func_72331_e with 0.001 on every axis.
        double radius = animal.field_70130_N * 0.5;
        return AxisAlignedBB.func_72330_a(foot.field_72450_a - radius, foot.field_72448_b,
                foot.field_72449_c - radius, foot.field_72450_a + radius, foot.field_72448_b + animal.field_70131_O,
                foot.field_72449_c + radius).func_72331_e(0.001, 0.001, 0.001);
    }

    private boolean loaded(AxisAlignedBB box) {
        // A box whose bottom is below 0 or whose top reaches func_72940_L fails before any chunk
        // query.
        if (box.field_72338_b < 0.0 || box.field_72337_e >= animal.field_70170_p.func_72940_L()) return false;
        return animal.field_70170_p.func_72904_c(MathHelper.func_76128_c(box.field_72340_a), MathHelper.func_76128_c(box.field_72338_b),
                MathHelper.func_76128_c(box.field_72339_c), MathHelper.func_76128_c(box.field_72336_d),
                MathHelper.func_76128_c(box.field_72337_e), MathHelper.func_76128_c(box.field_72334_f));
    }

    private boolean clearSegment(Vec3 a, Vec3 b) {
        AxisAlignedBB first = bounds(a);
        AxisAlignedBB second = bounds(b);
        // The union of both end boxes covers the whole straight move. For width 0.6 going from x
        // 0.5 to 1.5, it spans x 0.2 to 1.8, so a block anywhere along the way is caught.
        AxisAlignedBB swept = AxisAlignedBB.func_72330_a(
                Math.min(first.field_72340_a, second.field_72340_a), Math.min(first.field_72338_b, second.field_72338_b),
                Math.min(first.field_72339_c, second.field_72339_c), Math.max(first.field_72336_d, second.field_72336_d),
                Math.max(first.field_72337_e, second.field_72337_e), Math.max(first.field_72334_f, second.field_72334_f));
        if (!loaded(swept) || !animal.field_70170_p.func_72945_a(animal, swept).isEmpty()) return false;
        // Scans every block the swept box touches, even one it only grazes, and rejects the
        // segment if any block has either listed Material.
        for (int x = MathHelper.func_76128_c(swept.field_72340_a); x <= MathHelper.func_76128_c(swept.field_72336_d); x++) {
            for (int y = MathHelper.func_76128_c(swept.field_72338_b); y <= MathHelper.func_76128_c(swept.field_72337_e); y++) {
                for (int z = MathHelper.func_76128_c(swept.field_72339_c); z <= MathHelper.func_76128_c(swept.field_72334_f); z++) {
                    Material material = animal.field_70170_p.func_147439_a(x, y, z).func_149688_o();
                    if (material == Material.field_151587_i || material == Material.field_151581_o) return false;
                }
            }
        }
        return true;
    }

    // Packs block coordinates into a single long for the visited set.
    private static long key(int x, int y, int z) {
        // Bits 38 to 63 hold x, bits 12 to 37 hold z and bits 0 to 11 hold y, each masked to its
        // width, so distinct cells within the search bounds never share a key.
        return ((long) (x & 0x3ffffff) << 38) | ((long) (z & 0x3ffffff) << 12) | (long) (y & 0xfff);
    }

    /**
     * Immutable lattice cell; parent is null only for the start node and links each cell back
     * along the search tree.
     */
    private static final class Node {
        final int x; final int y; final int z; final Node parent;
        Node(int x, int y, int z, Node parent) { this.x=x; this.y=y; this.z=z; this.parent=parent; }
    }
}
