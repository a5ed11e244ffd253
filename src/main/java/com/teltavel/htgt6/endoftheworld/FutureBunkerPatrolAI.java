/*
 * Walks a guard entity around a loop of absolute waypoints. The loop is built by
 * FutureBunkerPatrolRoute relative to the anchor chunk of a complex. assign turns the relative
 * route into world blocks, and adoptExisting looks for a placed complex around the owner at most
 * once every 200 ticks while no route is set. Each update tick the guard paths to the current
 * waypoint, pauses there, then steps by direction; it reverses after repeated lack of movement.
 * pathTo accepts a path only if the area is loaded and the path ends exactly on the target, and
 * tryPursue reuses it. The NBT methods store the anchor and position, and assign rebuilds the
 * route when it is read back.
 */
package com.teltavel.htgt6.endoftheworld;

import com.teltavel.htgt6.endoftheworld.FutureBunkerComplexPlan.Room;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;

/** Walks a bunker guard along the patrol route of its assigned complex. */
final class FutureBunkerPatrolAI extends EntityAIBase {
  private final EntityResistance owner;
  /**
   * Holds absolute block x, feet y and z for each waypoint; the guard counts as assigned only with
   * two or more.
   */
  private int[][] points = new int[0][];
  /**
   * anchorX and anchorZ are chunk coordinates; direction is +1 or -1 through points; repathTicks
   * counts down to the next path attempt.
   */
  private int anchorX, anchorZ, waypoint, direction = 1, waitTicks, repathTicks;
  /**
   * stalledTicks grows by 20 per repath check without real movement; nextAssignmentTick is
   * compared with the owner's tick counter.
   */
  private int stalledTicks, nextAssignmentTick;
  private double lastX, lastZ;
  /**
   * While set, the next start picks the nearest waypoint instead of resuming the stored index.
   */
  private boolean rejoin = true;

  FutureBunkerPatrolAI(EntityResistance owner) {
    this.owner = owner;
    // Mutex value 3 sets bits 1 and 2, so tasks sharing either bit do not run at the same time.
    func_75248_a(3);
  }

  boolean assigned() {
    return points.length > 1;
  }

  int waypointIndex() {
    return waypoint;
  }

  int[][] waypoints() {
    int[][] copy = new int[points.length][];
    // Clones each row so callers cannot alter the live route.
    for (int i = 0; i < copy.length; i++) copy[i] = points[i].clone();
    return copy;
  }

  boolean assign(int ax, int az) {
    if (owner.field_70170_p.field_72995_K || !owner.func_110175_bO()) return false;
    // Limits anchors so that ax * 16 stays inside int range, for example 1874990 * 16 = 29999840.
    if (Math.abs((long) ax) > 1874990L || Math.abs((long) az) > 1874990L) return false;
    ChunkCoordinates h = owner.func_110172_bL();
    // Offsets of h from the anchor's block corner are computed in long to avoid overflow.
    long lx = h.field_71574_a - (long) ax * 16L, lz = h.field_71573_c - (long) az * 16L;
    // Accepts -64..79 on each axis; for example h.x 100 with ax 5 gives lx 20, which is accepted.
    if (lx < -64L || lx > 79L || lz < -64L || lz > 79L) return false;
    int[][] route = FutureBunkerPatrolRoute.forGuard((int) lx, h.field_71572_b, (int) lz);
    if (route.length < 2) return false;
    points = new int[route.length][];
    for (int i = 0; i < route.length; i++)
      points[i] = new int[] {ax * 16 + route[i][0], route[i][1], az * 16 + route[i][2]};
    anchorX = ax;
    anchorZ = az;
    waypoint = 0;
    direction = 1;
    // Clears pause, repath and stall counters so the new route starts fresh.
    waitTicks = repathTicks = stalledTicks = 0;
    rejoin = true;
    return true;
  }

  private void adoptExisting() {
    if (assigned() || owner.field_70173_aa < nextAssignmentTick) return;
    // Set before the checks below so failed lookups also wait 200 ticks.
    nextAssignmentTick = owner.field_70173_aa + 200;
    if (!owner.func_110175_bO() || !(owner.field_70170_p.field_73011_w instanceof FutureProvider)) return;
    ChunkCoordinates h = owner.func_110172_bL();
    int[] slot = FutureBunkerLayout.anchorFor(owner.field_70170_p.func_72905_C(), h.field_71574_a >> 4, h.field_71573_c >> 4);
    if (slot == null) return;
    FutureBunkerComplexData.Start start =
        FutureBunkerComplexData.get(owner.field_70170_p).at(slot[0], slot[1]);
    // Only plan versions 1 to 7 are accepted.
    if (start == null || start.rejected
        || start.planVersion < 1 || start.planVersion > 7) return;
    int chunkOffsetX = (h.field_71574_a >> 4) - start.x;
    int chunkOffsetZ = (h.field_71573_c >> 4) - start.z;
    FutureBunkerComplexData.Progress progress = start.peekProgress(chunkOffsetX, chunkOffsetZ);
    // Only adopts once this chunk of the complex is marked placed; assign may still reject the
    // post.
    if (progress != null && progress.placed) assign(start.x, start.z);
  }

  boolean withinRoute(double x, double y, double z) {
    // Uses the height of the first waypoint for the whole route.
    if (!assigned() || Math.abs(y - points[0][1]) > 0.6) return false;
    for (int[] p : points) {
      double dx = x - p[0] - 0.5, dz = z - p[2] - 0.5;
      // 144 is 12 squared, so the point must be within 12 blocks of some waypoint's block centre.
      if (dx * dx + dz * dz <= 144D) return true;
    }
    return false;
  }

  @Override
  public boolean func_75250_a() {
    if (owner.field_70170_p.field_72995_K || !owner.func_70089_S()) return false;
    adoptExisting();
    return assigned()
        && owner.func_70638_az() == null
        && !owner.func_110167_bD()
        && owner.field_70154_o == null;
  }

  @Override
  public boolean func_75253_b() {
    // Re-runs the start checks each tick, so gaining a target, a leash or a mount ends the patrol.
    return func_75250_a();
  }

  @Override
  public void func_75249_e() {
    // Scans from the current index onward, so on a tie the first waypoint at or after it wins.
    if (rejoin) {
      double best = Double.POSITIVE_INFINITY;
      int selected = waypoint;
      for (int n = 0; n < points.length; n++) {
        int index = (waypoint + n) % points.length;
        int[] p = points[index];
        double distance = owner.func_70092_e(p[0] + 0.5, p[1], p[2] + 0.5);
        if (distance < best) {
          best = distance;
          selected = index;
        }
      }
      waypoint = selected;
      rejoin = false;
    }
    repathTicks = 0;
    stalledTicks = 0;
    // Sets the baseline that the stall check measures movement against.
    lastX = owner.field_70165_t;
    lastZ = owner.field_70161_v;
  }

  @Override
  public void func_75251_c() {
    owner.func_70661_as().func_75499_g();
    // Makes the next start rejoin at the nearest waypoint.
    rejoin = true;
    repathTicks = 0;
    stalledTicks = 0;
  }

  @Override
  public void func_75246_d() {
    if (!assigned() || owner.field_70170_p.field_72995_K || owner.func_70638_az() != null) return;
    if (!pathLoaded()) {
      owner.func_70661_as().func_75499_g();
      // Delays the next path request by 40 ticks once the area is loaded again.
      repathTicks = 40;
      return;
    }
    if (waitTicks > 0) {
      waitTicks--;
      watchRoom();
      return;
    }
    int[] p = points[waypoint];
    double x = owner.field_70165_t - p[0] - 0.5, z = owner.field_70161_v - p[2] - 0.5;
    // 0.36 means within 0.6 blocks of the waypoint centre horizontally.
    if (x * x + z * z < 0.36D && Math.abs(owner.field_70163_u - p[1]) < 0.6) {
      owner.func_70661_as().func_75499_g();
      // Door waypoints pause 40 to 80 ticks, and others pause 5.
      waitTicks = atDoor(p) ? 40 + owner.func_70681_au().nextInt(41) : 5;
      // floorMod wraps both ways; index 0 with direction -1 becomes the last index.
      waypoint = Math.floorMod(waypoint + direction, points.length);
      repathTicks = stalledTicks = 0;
      watchRoom();
      return;
    }
    // Movement checks and path requests run only when the countdown reaches zero.
    if (--repathTicks > 0) return;
    double movedX = owner.field_70165_t - lastX, movedZ = owner.field_70161_v - lastZ;
    // Less than 0.5 blocks moved since the last check adds 20, so five stalled checks in a row
    // reach 100.
    stalledTicks = movedX * movedX + movedZ * movedZ < 0.25D ? stalledTicks + 20 : 0;
    lastX = owner.field_70165_t;
    lastZ = owner.field_70161_v;
    if (stalledTicks >= 100) {
      // Reverses and targets the previous waypoint; for example waypoint 4 with direction 1
      // becomes waypoint 3 with direction -1.
      direction = -direction;
      waypoint = Math.floorMod(waypoint + direction, points.length);
      owner.func_70661_as().func_75499_g();
      stalledTicks = 0;
      repathTicks = 40;
      return;
    }
    boolean moving = requestPath(p);
    if (!moving) {
      owner.func_70661_as().func_75499_g();
    }
    // Retries after 20 ticks while moving and after 40 when no path was found.
    repathTicks = moving ? 20 : 40;
  }

  private boolean atDoor(int[] p) {
    // A waypoint counts as a door when it is one above a room floor and within 2 blocks of the
    // door on both axes.
    for (Room r : FutureBunkerComplexPlan.ROOMS) {
      if (p[1] == r.floor() + 1
          && Math.abs(p[0] - anchorX * 16 - r.doorX()) <= 2
          && Math.abs(p[2] - anchorZ * 16 - r.doorZ()) <= 2) return true;
    }
    return false;
  }

  private void watchRoom() {
    // Position relative to the anchor chunk's block corner, the same frame as the room
    // coordinates.
    double x = owner.field_70165_t - anchorX * 16, z = owner.field_70161_v - anchorZ * 16;
    for (Room r : FutureBunkerComplexPlan.ROOMS) {
      if (Math.abs(owner.field_70163_u - r.floor() - 1.0D) >= 1.0D) continue;
      if (Math.abs(x - r.doorX()) >= 4.0D || Math.abs(z - r.doorZ()) >= 5.0D) continue;
      // Looks at door x, one block above floor + 1.5, at the middle of the room's z span.
      owner
          .func_70671_ap()
          .func_75650_a(
              anchorX * 16 + r.doorX() + 0.5,
              r.floor() + 2.5,
              anchorZ * 16 + (r.z1 + r.z2 + 1) * 0.5,
              20.0F,
              20.0F);
      return;
    }
    // When no door is near, the guard looks toward its current waypoint at head height.
    int[] p = points[waypoint];
    owner.func_70671_ap().func_75650_a(p[0] + 0.5, p[1] + 1.5, p[2] + 0.5, 20.0F, 20.0F);
  }

  private boolean requestPath(int[] p) {
    // Off-height guards get a recovery path that may climb or drop.
    return pathTo(p, 0.7, Math.abs(owner.field_70163_u - p[1]) > 0.6);
  }

  boolean tryPursue(EntityLivingBase target, double speed) {
    // Both the owner and the target must lie inside the route band.
    if (!withinRoute(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v)
        || !withinRoute(target.field_70165_t, target.field_70163_u, target.field_70161_v)) return false;
    // Aims at the target's block column, at route height.
    boolean moving =
        pathTo(
            new int[] {
              MathHelper.func_76128_c(target.field_70165_t),
              points[0][1],
              MathHelper.func_76128_c(target.field_70161_v)
            },
            speed,
            false);
    if (!moving) owner.func_70661_as().func_75499_g();
    return moving;
  }

  private boolean pathTo(int[] p, double speed, boolean recovering) {
    double distance = Math.sqrt(owner.func_70092_e(p[0] + 0.5, p[1], p[2] + 0.5));
    if (distance > 28.0D || Math.abs(owner.field_70163_u - p[1]) > 8.0D) return false;
    // ceil(distance) + 4 clamped to 12..32; for example distance 10.2 gives 15.
    float range =
        recovering
            ? 32.0F
            : (float) Math.max(12.0D, Math.min(32.0D, Math.ceil(distance) + 4.0D));
    int x = MathHelper.func_76128_c(owner.field_70165_t), z = MathHelper.func_76128_c(owner.field_70161_v);
    // The loaded-area check extends 8 blocks past the search range; range 15 checks a 23-block
    // radius.
    int radius = (int) (range + 8.0F);
    if (!owner.field_70170_p.func_72904_c(x - radius, 0, z - radius, x + radius, 255, z + radius))
      return false;
    PathEntity path =
        owner.field_70170_p.func_72844_a(owner, p[0], p[1], p[2], range, true, false, true, false);
    if (path == null || path.func_75874_d() == 0) return false;
    PathPoint end = path.func_75870_c();
    // Partial paths that stop short of the exact target block are rejected.
    if (end.field_75839_a != p[0] || end.field_75837_b != p[1] || end.field_75838_c != p[2]) return false;
    int currentY = MathHelper.func_76128_c(owner.field_70163_u);
    for (int i = 0; i < path.func_75874_d(); i++) {
      int y = path.func_75877_a(i).field_75837_b;
      // A normal path must stay on the target's level, and a recovery path between the current and
      // target heights.
      if (recovering
          ? y < Math.min(currentY, p[1]) || y > Math.max(currentY, p[1])
          : y != p[1]) return false;
    }
    return owner.func_70661_as().func_75484_a(path, speed);
  }

  void guardLoadedPath() {
    // Drops a path that reaches into unloaded chunks.
    if (assigned() && !pathLoaded()) owner.func_70661_as().func_75499_g();
  }

  private boolean pathLoaded() {
    PathEntity path = owner.func_70661_as().func_75505_d();
    int minX = MathHelper.func_76128_c(owner.field_70165_t), maxX = minX;
    int minZ = MathHelper.func_76128_c(owner.field_70161_v), maxZ = minZ;
    if (path != null) {
      // Covers only nodes from the current path index onward.
      for (int i = path.func_75873_e(); i < path.func_75874_d(); i++) {
        PathPoint p = path.func_75877_a(i);
        minX = Math.min(minX, p.field_75839_a);
        maxX = Math.max(maxX, p.field_75839_a);
        minZ = Math.min(minZ, p.field_75838_c);
        maxZ = Math.max(maxZ, p.field_75838_c);
      }
    }
    return owner.field_70170_p.func_72904_c(minX - 2, 0, minZ - 2, maxX + 2, 255, maxZ + 2);
  }

  void writeToNBT(NBTTagCompound root) {
    if (!assigned()) {
      // Removes any old tag so an unassigned guard does not reload a stale patrol.
      root.func_82580_o("ResistanceBunkerPatrol");
      return;
    }
    NBTTagCompound tag = new NBTTagCompound();
    tag.func_74768_a("Version", 1);
    tag.func_74768_a("AnchorX", anchorX);
    tag.func_74768_a("AnchorZ", anchorZ);
    tag.func_74768_a("Waypoint", waypoint);
    tag.func_74768_a("Direction", direction);
    tag.func_74768_a("Wait", waitTicks);
    root.func_74782_a("ResistanceBunkerPatrol", tag);
  }

  void readFromNBT(NBTTagCompound root) {
    // Resets all state first, so any failed check below leaves the guard unassigned.
    owner.func_70661_as().func_75499_g();
    points = new int[0][];
    waypoint = waitTicks = repathTicks = stalledTicks = nextAssignmentTick = 0;
    direction = 1;
    rejoin = true;
    // NBT type 10 is a compound tag; type 3 below is an int.
    if (!root.func_150297_b("ResistanceBunkerPatrol", 10)) return;
    NBTTagCompound tag = root.func_74775_l("ResistanceBunkerPatrol");
    if (!tag.func_150297_b("Version", 3)
        || tag.func_74762_e("Version") != 1
        || !tag.func_150297_b("AnchorX", 3)
        || !tag.func_150297_b("AnchorZ", 3)
        || !assign(tag.func_74762_e("AnchorX"), tag.func_74762_e("AnchorZ"))) return;
    // Clamps the stored index and wait, because the rebuilt route may differ in length.
    waypoint = MathHelper.func_76125_a(tag.func_74762_e("Waypoint"), 0, points.length - 1);
    direction = tag.func_74762_e("Direction") == -1 ? -1 : 1;
    waitTicks = MathHelper.func_76125_a(tag.func_74762_e("Wait"), 0, 80);
    // Resumes at the saved waypoint rather than the nearest one.
    rejoin = false;
  }
}
