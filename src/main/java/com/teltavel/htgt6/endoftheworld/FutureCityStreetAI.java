/*
 * Drives a cyborg's patrol around a city street block on the server. assign builds a rectangular
 * loop of waypoints one block inside a chunk-aligned block, and assignRoute accepts a custom loop
 * within one chunk; both reset the walking state and set the home point. While the route has at
 * least two points and the owner has no target, leash or mount, the task rejoins at the nearest
 * waypoint and walks the loop in a direction taken from the entity id's parity. It pauses at
 * corners and turns around when stuck. Every navigation request, pursue included, goes through
 * path, which checks distance, height and the street bounds plus an 8-block margin; write and read
 * persist the route under one NBT tag, and read runs the same validation again.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.util.MathHelper;

final class FutureCityStreetAI extends EntityAIBase {
    private final EntityCyborg owner;
    private int homeX;
    private int homeY;
    private int homeZ;
    private int minX;
    private int minZ;
    private int maxX;
    private int maxZ;
    private int index;
    /**
     * Step of +1 or -1 added to index, always taken modulo the route length.
     */
    private int direction = 1;
    /**
     * Ticks left to stand still at a reached waypoint; read clamps a saved value to 0..40.
     */
    private int wait;
    private int repath;
    /**
     * Grows by 20 for each repath check where the owner moved under 0.5 blocks; 100 triggers a
     * reversal.
     */
    private int stalled;
    /**
     * routeVersion 1 marks a generated rectangle and 2 a custom point list; for version 1, minY
     * and maxY both equal the home height.
     */
    private int routeVersion = 1; private int minY; private int maxY; private int[][] route = new int[0][];
    private double lastX;
    private double lastZ;
    /**
     * When true, the next start picks the nearest waypoint instead of resuming at index.
     */
    private boolean rejoin = true;

    FutureCityStreetAI(EntityCyborg owner) {
        this.owner = owner;
        // Claims mutex bits 1 and 2, so tasks sharing either bit do not run alongside this one.
        func_75248_a(3);
    }

    /**
     * Fewer than two points means no patrol; read resets the route to empty before parsing.
     */
    boolean assigned() { return route.length > 1; }

    int waypoint() { return index; }

    /**
     * Deep copy, so callers cannot change the live route through the result.
     */
    int[][] points() {
        int[][] copy = new int[route.length][];
        for (int i = 0; i < route.length; i++) copy[i] = route[i].clone();
        return copy;
    }

    // The street block must be chunk-aligned, 16 to 32 blocks wide, with home strictly inside it.
    boolean assign(int x, int y, int z, int lowX, int lowZ, int highX, int highZ) {
        // Runs only on the server and never for bosses. Example: lowX 32 and highX 47 pass,
        // because floorMod gives 0 and 15 and the span is 15, which is 16 blocks; highX 63 gives a
        // 32-block span, the widest allowed. The long casts keep the subtraction from overflowing.
        if (owner.field_70170_p.field_72995_K || owner instanceof EntityFutureBoss || y < 2 || y > 250
            || lowX < -29999984 || lowZ < -29999984 || highX > 29999983 || highZ > 29999983
                || (long) highX - lowX < 15L || (long) highX - lowX > 31L || (long) highZ - lowZ < 15L || (long) highZ - lowZ > 31L
                || Math.floorMod(lowX, 16) != 0 || Math.floorMod(lowZ, 16) != 0 || Math.floorMod(highX, 16) != 15
                || Math.floorMod(highZ, 16) != 15 || x <= lowX || x >= highX || z <= lowZ || z >= highZ) return false;
        homeX = x; homeY = y; homeZ = z; minX = lowX; minZ = lowZ; maxX = highX; maxZ = highZ;
        routeVersion = 1; maxY = y; minY = y;
        List<int[]> points = new ArrayList<>();
        // The four legs run one block inside the edges and end back at the start point, so that
        // duplicate last point is dropped.
        points.add(new int[] { minX + 1, y, minZ + 1 }); leg(points, maxX - 1, minZ + 1); leg(points, maxX - 1, maxZ - 1); leg(points, minX + 1, maxZ - 1); leg(points, minX + 1, minZ + 1); points.remove(points.size() - 1);
        // Odd and even ids walk opposite ways around the same block.
        route = points.toArray(new int[points.size()][]); index = 0; direction = (owner.func_145782_y() & 1) == 0 ? 1 : -1; wait = 0; repath = 0; stalled = 0; rejoin = true;
        // Keeps the owner from despawning and ties its home area to a radius of 48 around the home
        // point.
        owner.func_110163_bv(); owner.func_110171_b(homeX, homeY, homeZ, 48);
        return true;
    }

    // A custom loop inside one chunk; consecutive points are axis-aligned steps of at most 8 blocks.
    boolean assignRoute(int[][] points) {
        if (owner.field_70170_p.field_72995_K || owner instanceof EntityFutureBoss || points == null || points.length < 2 || points.length > 32) return false;
        int lowX = 0, lowZ = 0, lowY = 251, highY = 1;
        for (int i = 0; i < points.length; i++) {
            int[] p = points[i];
            if (p == null || p.length != 3 || p[0] < -29999984 || p[0] > 29999983 || p[2] < -29999984 || p[2] > 29999983 || p[1] < 2 || p[1] > 250) return false;
            // The first point's chunk fixes the bounds for every point: x -5 gives floorDiv -1, so
            // x must lie in -16..-1.
            if (i == 0) { lowX = Math.floorDiv(p[0], 16) * 16; lowZ = Math.floorDiv(p[2], 16) * 16; }
            if (p[0] < lowX || p[0] > lowX + 15 || p[2] < lowZ || p[2] > lowZ + 15) return false;
            lowY = Math.min(lowY, p[1]); highY = Math.max(highY, p[1]);
        }
        for (int i = 0; i < points.length; i++) {
            int[] a = points[i], b = points[(i + 1) % points.length];
            int dx = Math.abs(a[0] - b[0]), dz = Math.abs(a[2] - b[2]);
            // Every step, including the wrap from the last point to the first, must be along one
            // axis, 1 to 8 blocks long, and climb no more than its length. For example, 0,64,0 to
            // 5,64,0 passes, but 0,64,0 to 3,64,3 fails.
            if (dx + dz < 1 || dx + dz > 8 || ((dx != 0 && dz != 0) || Math.abs(a[1] - b[1]) > dx + dz)) return false;
        }
        // Cloned so later edits to the caller's arrays cannot reach the route.
        route = new int[points.length][]; for (int i = 0; i < points.length; i++) route[i] = points[i].clone(); routeVersion = 2;
        homeX = route[0][0]; homeY = route[0][1]; homeZ = route[0][2]; minX = lowX; maxX = lowX + 15; minZ = lowZ; maxZ = lowZ + 15; minY = lowY; maxY = highY;
        index = 0; direction = (owner.func_145782_y() & 1) == 0 ? 1 : -1; wait = 0; repath = 0; stalled = 0; rejoin = true;
        owner.func_70661_as().func_75499_g(); owner.func_110163_bv(); owner.func_110171_b(homeX, homeY, homeZ, 48); return true;
    }

    // Appends a straight leg to (x, z), split into waypoints at most 8 blocks apart.
    private void leg(List<int[]> points, int x, int z) {
        // Waypoints land every 8 blocks plus the exact end. For a length of 13, n is 8 and then
        // 13; for a length of 0, nothing is added. Every point uses homeY.
        int[] from = points.get(points.size() - 1); int dx = Integer.signum(x - from[0]), dz = Integer.signum(z - from[2]);
        int length = Math.abs(x - from[0]) + Math.abs(z - from[2]);
        for (int n = Math.min(8, length); n > 0; n = Math.min(length, n + 8)) { points.add(new int[] { from[0] + dx * n, homeY, from[2] + dz * n }); if (n == length) break; }
    }

    boolean contains(EntityLivingBase target) {
        // The upper limits are 9 rather than 8 because positions are doubles, so the whole block
        // at max+8 counts.
        return assigned() && target.field_70165_t >= minX - 8 && target.field_70165_t <= maxX + 9 && target.field_70161_v >= minZ - 8
                && target.field_70161_v <= maxZ + 9 && (routeVersion == 1 ? Math.abs(target.field_70163_u - homeY) <= 2.0 : target.field_70163_u >= minY - 2 && target.field_70163_u <= maxY + 2);
    }

    @Override
    public boolean func_75250_a() {
        // The same test serves as the continue check, so gaining an attack target or a leash ends
        // the task, and its reset clears the path and sets rejoin.
        return assigned() && !owner.field_70170_p.field_72995_K && owner.func_70089_S() && owner.func_70638_az() == null
                && !owner.func_110167_bD() && owner.field_70154_o == null;
    }

    @Override
    public boolean func_75253_b() {
        return func_75250_a();
    }

    @Override
    public void func_75249_e() {
        if (rejoin) {
            // Resume patrol at the nearest waypoint.
            double best = Double.POSITIVE_INFINITY;
            int selected = index;
            // Scanning starts at the current index, and the strict comparison makes ties favour
            // the waypoint closest after it in index order.
            for (int n = 0; n < route.length; n++) {
                int candidate = (index + n) % route.length;
                int[] p = route[candidate];
                double distance = owner.func_70092_e(p[0] + 0.5, p[1], p[2] + 0.5);
                if (distance < best) { best = distance; selected = candidate; }
            }
            index = selected; rejoin = false;
        }
        // Zero repath makes the first tick request a path at once.
        repath = 0; stalled = 0; lastX = owner.field_70165_t; lastZ = owner.field_70161_v;
    }

    @Override
    public void func_75251_c() {
        owner.func_70661_as().func_75499_g(); repath = 0; stalled = 0; rejoin = true;
    }

    @Override
    public void func_75246_d() {
        if (!func_75250_a()) return;
        // With chunks unloaded near the owner or its remaining path, the task drops the path and
        // waits 40 ticks.
        if (!loadedPath()) { owner.func_70661_as().func_75499_g(); repath = 40; return; }
        if (wait > 0) { wait--; look(); return; }
        int[] p = route[index];
        // Squared 3D distance below 0.36, meaning within 0.6 of the waypoint's block centre,
        // counts as arrival.
        if (owner.func_70092_e(p[0] + 0.5, p[1], p[2] + 0.5) < 0.36) {
            owner.func_70661_as().func_75499_g();
            // Pause longer at corners and at the start of the route.
            if (routeVersion == 1) wait = (p[0] == minX + 1 || p[0] == maxX - 1) && (p[2] == minZ + 1 || p[2] == maxZ - 1)
                    ? 20 + owner.func_70681_au().nextInt(21) : 2;
            else {
                // A custom route pauses 20 to 40 ticks at index 0 or where the previous and next
                // points share x and z, a dead end the loop doubles back from; elsewhere it does
                // not pause.
                int[] previous = route[Math.floorMod(index - 1, route.length)], next = route[(index + 1) % route.length];
                wait = index == 0 || (previous[0] == next[0] && previous[2] == next[2]) ? 20 + owner.func_70681_au().nextInt(21) : 0;
            }
            index = Math.floorMod(index + direction, route.length); stalled = 0; repath = 0; look(); return;
        }
        // Throttles path and stall checks to one every 20 or 40 ticks.
        if (--repath > 0) return;
        double dx = owner.field_70165_t - lastX, dz = owner.field_70161_v - lastZ;
        stalled = dx * dx + dz * dz < .25 ? stalled + 20 : 0;
        lastX = owner.field_70165_t; lastZ = owner.field_70161_v;
        // Stuck for a while: turn around and walk the route the other way.
        if (stalled >= 100) {
            // The new direction also moves the target one step: direction 1 at index 5 becomes
            // direction -1 at index 4.
            direction = -direction; index = Math.floorMod(index + direction, route.length); stalled = 0; repath = 40;
            owner.func_70661_as().func_75499_g(); return;
        }
        boolean success = path(p[0], p[1], p[2], 0.7, true);
        if (!success) owner.func_70661_as().func_75499_g();
        // Success means retrying in 20 ticks, and failure backs off to 40.
        repath = success ? 20 : 40;
    }

    private void look() {
        int[] p = route[index];
        // Looks 1.5 blocks above the waypoint block, turning at most 20 degrees per tick.
        owner.func_70671_ap().func_75650_a(p[0] + .5, p[1] + 1.5, p[2] + .5, 20f, 20f);
    }

    boolean pursue(EntityLivingBase target, double speed) {
        // Targets outside the street box are never chased; false lets the caller pick another
        // action.
        if (!contains(target)) return false;
        boolean success = path(MathHelper.func_76128_c(target.field_70165_t), MathHelper.func_76128_c(target.field_70163_u),
                MathHelper.func_76128_c(target.field_70161_v), speed, false);
        if (!success) owner.func_70661_as().func_75499_g();
        return success;
    }

    // Only accepts a complete path to the exact target that stays within the street bounds.
    private boolean path(int x, int y, int z, double speed, boolean patrol) {
        double distance = Math.sqrt(owner.func_70092_e(x + .5, y, z + .5));
        // Targets over 28 blocks away are refused. Version 1 also requires the owner within 2
        // blocks and the target within 1 of home height; version 2 requires both inside
        // minY-2..maxY+2.
        if (distance > 28.0 || (routeVersion == 1 ? Math.abs(owner.field_70163_u - homeY) > 2.0 || Math.abs(y - homeY) > 1
                : owner.field_70163_u < minY - 2 || owner.field_70163_u > maxY + 2 || y < minY - 2 || y > maxY + 2))
            return false;
        // The search range is ceil(distance)+4, clamped to 12..32. A distance of 10.2 gives 15; 3
        // gives 12; 28 gives 32.
        float range = (float) Math.max(12.0, Math.min(32.0, Math.ceil(distance) + 4.0));
        int ox = MathHelper.func_76128_c(owner.field_70165_t), oz = MathHelper.func_76128_c(owner.field_70161_v);
        int radius = (int) (range + 8.0f);
        // Chunks within range+8 of the owner must already be loaded; range 15 checks a radius of
        // 23.
        if (!owner.field_70170_p.func_72904_c(ox - radius, 0, oz - radius, ox + radius, 255, oz + radius)) return false;
        PathEntity path = owner.field_70170_p.func_72844_a(
                owner, x, y, z, range, true, false, true, false);
        if (path == null || path.func_75874_d() == 0) return false;
        PathPoint end = path.func_75870_c();
        // A partial path that stops short of the exact target block is refused.
        if (end.field_75839_a != x || end.field_75837_b != y || end.field_75838_c != z) return false;
        int currentY = MathHelper.func_76128_c(owner.field_70163_u);
        // On a version 1 patrol, an owner more than 0.6 off home height may step between its
        // current height and home.
        boolean recovering = patrol && Math.abs(owner.field_70163_u - homeY) > .6;
        for (int i = 0; i < path.func_75874_d(); i++) {
            PathPoint p = path.func_75877_a(i);
            // Every path point must stay within 8 blocks of the bounds. Version 2 allows heights
            // minY-2..maxY+2, a version 1 patrol allows exactly homeY unless recovering, and a
            // version 1 pursuit allows homeY plus or minus 1.
            if (p.field_75839_a < minX - 8 || p.field_75839_a > maxX + 8 || p.field_75838_c < minZ - 8
                    || p.field_75838_c > maxZ + 8 || (routeVersion == 2 ? p.field_75837_b < minY - 2 || p.field_75837_b > maxY + 2
                            : patrol ? recovering ? p.field_75837_b < Math.min(currentY, homeY)
                            || p.field_75837_b > Math.max(currentY, homeY) : p.field_75837_b != homeY
                            : Math.abs(p.field_75837_b - homeY) > 1)) return false;
        }
        return owner.func_70661_as().func_75484_a(path, speed);
    }

    /**
     * Lets outside code drop the current path when its chunks are not loaded.
     */
    void guardLoadedPath() { if (assigned() && !loadedPath()) owner.func_70661_as().func_75499_g(); }

    // True when the chunks around the owner and the rest of its current path are loaded.
    private boolean loadedPath() {
        PathEntity path = owner.func_70661_as().func_75505_d();
        int x0 = MathHelper.func_76128_c(owner.field_70165_t), x1 = x0, z0 = MathHelper.func_76128_c(owner.field_70161_v), z1 = z0;
        // Only points from the current index onward count, since passed ones no longer matter.
        if (path != null) for (int i = path.func_75873_e(); i < path.func_75874_d(); i++) {
            PathPoint p = path.func_75877_a(i);
            x0 = Math.min(x0, p.field_75839_a); x1 = Math.max(x1, p.field_75839_a); z0 = Math.min(z0, p.field_75838_c); z1 = Math.max(z1, p.field_75838_c);
        }
        return owner.field_70170_p.func_72904_c(x0 - 2, 0, z0 - 2, x1 + 2, 255, z1 + 2);
    }

    void write(NBTTagCompound root) {
        // Removes any stale tag, so reading it back yields no route.
        if (!assigned()) { root.func_82580_o("FutureCityStreet"); return; }
        NBTTagCompound tag = new NBTTagCompound(); tag.func_74768_a("Version", routeVersion); tag.func_74768_a("X", homeX); tag.func_74768_a("Y", homeY); tag.func_74768_a("Z", homeZ);
        tag.func_74768_a("MinX", minX); tag.func_74768_a("MinZ", minZ); tag.func_74768_a("MaxX", maxX); tag.func_74768_a("MaxZ", maxZ);
        // Only custom routes store points, as flat x,y,z triples; version 1 is rebuilt from the
        // bounds.
        if (routeVersion == 2) { int[] points = new int[route.length * 3]; for (int i = 0; i < route.length; i++) System.arraycopy(route[i], 0, points, i * 3, 3); tag.func_74783_a("Points", points); }
        tag.func_74768_a("Waypoint", index); tag.func_74768_a("Direction", direction); tag.func_74768_a("Wait", wait);
        root.func_74782_a("FutureCityStreet", tag);
    }

    void read(NBTTagCompound root) {
        // Detaches the old home area before any new one is set.
        if (assigned()) owner.func_110177_bN();
        // Clears everything first, so any failed check below leaves the owner unassigned.
        route = new int[0][]; index = 0; wait = 0; repath = 0; stalled = 0; rejoin = true; routeVersion = 1; owner.func_70661_as().func_75499_g();
        // NBT type ids: 10 is a compound, 3 an int and 11 an int array.
        if (!root.func_150297_b("FutureCityStreet", 10)) return;
        NBTTagCompound tag = root.func_74775_l("FutureCityStreet");
        for (String name : new String[] { "Version", "X", "Y", "Z", "MinX", "MinZ", "MaxX", "MaxZ" })
            if (!tag.func_150297_b(name, 3)) return;
        if (tag.func_74762_e("Version") == 1) {
            if (!assign(tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z"),
                        tag.func_74762_e("MinX"), tag.func_74762_e("MinZ"), tag.func_74762_e("MaxX"), tag.func_74762_e("MaxZ"))) return;
        } else {
            if (tag.func_74762_e("Version") != 2 || !tag.func_150297_b("Points", 11)) return;
            int[] values = tag.func_74759_k("Points");
            // 6 to 96 values means 2 to 32 points, matching assignRoute's limits.
            if (values.length < 6 || values.length > 96 || values.length % 3 != 0) return;
            int[][] points = new int[values.length / 3][3];
            for (int i = 0; i < points.length; i++) System.arraycopy(values, i * 3, points[i], 0, 3);
            if (!assignRoute(points)) return;
        }
        // Restored after assignment, since assign and assignRoute reset these fields. Clamping
        // keeps a corrupt index in range, and rejoin false keeps the saved waypoint rather than
        // the nearest.
        index = MathHelper.func_76125_a(tag.func_74762_e("Waypoint"), 0, route.length - 1);
        direction = tag.func_74762_e("Direction") == -1 ? -1 : 1;
        wait = MathHelper.func_76125_a(tag.func_74762_e("Wait"), 0, 40); rejoin = false;
    }
}
