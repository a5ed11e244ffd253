package com.teltavel.htgt6.endoftheworld;

import com.teltavel.htgt6.endoftheworld.FutureBunkerComplexPlan.Room;
import java.util.ArrayList;
import java.util.List;

/**
 * Relative patrol routes for bunker guards. Every segment follows a single corridor axis and is
 * split into steps of at most {@link #MAX_SEGMENT} blocks.
 */
public final class FutureBunkerPatrolRoute {
  /**
   * Consecutive waypoints are never more than this many blocks apart along one axis.
   */
  public static final int MAX_SEGMENT = 8;

  private FutureBunkerPatrolRoute() {}

  /**
   * Returns waypoints relative to the complex anchor, or an empty array when the position is not a
   * guard post. The route starts at the post and ends just before returning to it.
   */
  public static int[][] forGuard(int localX, int feetY, int localZ) {
    // A post stands on the room's walking level (floor + 1), three blocks in from the door and one
    // column past it in X.
    Room assigned = null;
    for (Room room : FutureBunkerComplexPlan.ROOMS) {
      if (feetY != room.floor() + 1 || localZ != postZ(room)) continue;
      boolean current = hasGuard(room) && localX == room.doorX() + 1;
      // The security post is also accepted in the door column itself.
      boolean legacy = room.name.equals("security") && localX == room.doorX();
      if (current || legacy) {
        assigned = room;
        break;
      }
    }
    // The core post is at local (12, 11) on feet level 21 or 45.
    boolean core =
        localX == 12 && localZ == 11 && (feetY == 21 || feetY == 45);
    // A position that is not a post gets an empty route, which the guard treats as unassigned.
    if (assigned == null && !core) return new int[0][];

    Route route = new Route(localX, feetY, localZ);
    if (core) {
      // Core posts inspect the command or the reception room, depending on the floor.
      route.to(12, 7);
      visitFromGallery(route, room(feetY == 21 ? "command" : "reception"), true);
    } else {
      // Walks in the column beside the door. Each to() call must change only one coordinate, or it
      // throws.
      int lane = assigned.doorX() - 1;
      route.to(lane, postZ(assigned));
      route.to(lane, inspectionZ(assigned));  // Deep room check.
      roomToGallery(route, assigned);

      // Walk the gallery in both directions.
      int galleryX = route.last()[0];
      // The gallery runs along Z 7; sweep 8 blocks each way and come back.
      route.to(galleryX - 8, 7);
      route.to(galleryX + 8, 7);
      route.to(galleryX, 7);

      // Some departments also check a neighbouring room.
      String next = assigned.name.equals("power") ? "greenhouse"
          : assigned.name.equals("barracks") ? "mess"
          : assigned.name.equals("recreation") ? "living"
          : assigned.name.equals("medical") ? "quarantine" : null;
      if (next != null) visitFromGallery(route, room(next), false);
    }
    return route.returnToPost();
  }

  private static boolean hasGuard(Room room) {
    String name = room.name;
    return !name.equals("greenhouse")
        && !name.equals("quarantine")
        && !name.equals("living")
        && !name.equals("mess");
  }

  private static Room room(String name) {
    for (Room room : FutureBunkerComplexPlan.ROOMS)
      if (room.name.equals(name)) return room;
    // Route and plan room names must match, so a missing room is an error.
    throw new IllegalStateException("Missing bunker patrol department: " + name);
  }

  private static int direction(Room room) {
    // Rooms reaching into negative Z open the other way, so offsets from the door flip sign.
    return room.z2 < 0 ? -1 : 1;
  }

  private static int postZ(Room room) {
    return room.doorZ() + direction(room) * 3;
  }

  private static int inspectionZ(Room room) {
    // Goes at most 13 blocks in and stays 4 short of the back. For example, depth 10 gives 6.
    return room.doorZ() + direction(room) * Math.min(13, room.depth() - 4);
  }

  private static void roomToGallery(Route route, Room room) {
    int lane = room.doorX() - 1;
    route.to(lane, room.doorZ());
    // The command room is reached through Z 1 and column 12 rather than straight from the gallery.
    if (room.name.equals("command")) {
      route.to(lane, 1);
      route.to(12, 1);
      route.to(12, 7);
    } else {
      route.to(lane, 7);
    }
  }

  private static void visitFromGallery(Route route, Room room, boolean deep) {
    int lane = room.doorX() - 1;
    if (room.name.equals("command")) {
      route.to(12, 7);
      route.to(12, 1);
      route.to(lane, 1);
    } else {
      route.to(lane, 7);
    }
    route.to(lane, room.doorZ());
    route.to(lane, deep ? inspectionZ(room) : postZ(room));
  }

  private static final class Route {
    final List<int[]> points = new ArrayList<int[]>();
    /**
     * Every point uses the post's Y, so the whole route lies on one level.
     */
    final int y;

    Route(int x, int y, int z) {
      this.y = y;
      points.add(new int[] {x, y, z});
    }

    int[] last() {
      return points.get(points.size() - 1);
    }

    void to(int x, int z) {
      int[] from = last();
      int dx = x - from[0], dz = z - from[2];
      if (dx != 0 && dz != 0) throw new IllegalArgumentException("Patrol segments must follow one corridor axis");
      int count = Math.abs(dx) + Math.abs(dz);
      int sx = Integer.signum(dx), sz = Integer.signum(dz);
      // Steps by MAX_SEGMENT and then the remainder, e.g. a 19-block move gives 8, 16, 19. A zero
      // move adds nothing.
      for (int distance = Math.min(MAX_SEGMENT, count); distance > 0; distance = Math.min(distance + MAX_SEGMENT, count)) {
        points.add(new int[] {from[0] + sx * distance, y, from[2] + sz * distance});
        if (distance == count) break;
      }
    }

    int[][] returnToPost() {
      // Walks the route back in reverse, leaving out the turning point and the post itself.
      for (int i = points.size() - 2; i > 0; i--) points.add(points.get(i).clone());
      return points.toArray(new int[points.size()][]);
    }
  }
}
