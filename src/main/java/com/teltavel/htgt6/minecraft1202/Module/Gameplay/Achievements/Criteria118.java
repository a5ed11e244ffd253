/*
 * Tracks each living player's falls and strider rides in a per-player Motion record and awards
 * three release 1.18 criteria: falling from world height, riding a warm strider in Overworld lava
 * and trading at world height. It also checks a fourth criterion, a jukebox played in a given
 * biome. tick keeps the Motion state, fetching or creating it from a weak map. Reset drops that
 * state on death or teleport, so a height change cannot count as a fall. When FuturaHeight120
 * reports extended height, every height threshold moves up by 64.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.ElytraFlight;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaCaveCreatureSpawns120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

public final class Criteria118 {
  /**
   * Holds one player's fall start height and the vehicle and start position of the current ride.
   * Both weak references point to the world or vehicle they belong to.
   */
  public static final class Motion {
    private WeakReference<Object> world, vehicle; private double fallStart = Double.NaN, rideX, rideZ;
    /** True when a finished fall started at or above world height and ended at or below the world bottom, both shifted by the offset. */
    public boolean fall(Object current, double y, float distance, boolean resolved, boolean eligible, int offset) {
      // A change of world clears both the fall and the ride, so a move between worlds cannot
      // finish a fall.
      if (world == null || world.get() != current) { world = new WeakReference<Object>(current); fallStart = Double.NaN; vehicle = null; }
      if (!eligible) { fallStart = Double.NaN; return false; }
      // The fall start is rebuilt once per fall as the current height plus the fall distance
      // already built up.
      if (distance > 0.0F && !resolved && Double.isNaN(fallStart)) fallStart = y + distance;
      // For example, with offset 0, a start of 320 and a landing at -60 give a drop of 380, which
      // meets the criterion. With offset 64, the start must be at least 383 and the landing at
      // most 5.
      if (resolved) { boolean met = !Double.isNaN(fallStart) && fallStart >= 319 + offset && y <= -59 + offset && fallStart - y >= 379.0D; fallStart = Double.NaN; return met; }
      // Losing fall distance while in the air clears the start height; this step always returns
      // false.
      if (distance == 0.0F) fallStart = Double.NaN; return false;
    }
    /**
     * Returns true once the player has ridden the same vehicle at least 50 blocks horizontally
     * from where the ride began (2500 is 50 squared). For example, offsets of 30 and 40 give 900 +
     * 1600 = 2500, which counts.
     */
    public boolean ride(Object currentVehicle, double x, double z, boolean warmLava) {
      if (!warmLava) { vehicle = null; return false; }
      // A new or changed vehicle only records its start point, so the first tick of each ride
      // returns false.
      if (vehicle == null || vehicle.get() != currentVehicle) { vehicle = new WeakReference<Object>(currentVehicle); rideX = x; rideZ = z; return false; }
      double dx = x - rideX, dz = z - rideZ; return dx * dx + dz * dz >= 2500.0D;
    }
  }
  /**
   * Weak keys let an entry go once its player object is no longer referenced.
   */
  private static final Map<EntityPlayer, Motion> MOTION = new WeakHashMap<EntityPlayer, Motion>();
  public static void reset(EntityPlayer player) { MOTION.remove(player); }
  public static void teleport(NetHandlerPlayServer handler) { reset(handler.field_147369_b); }
  public static boolean highEnough(double y, boolean extendedHeight) { return y >= 319 + (extendedHeight ? 64 : 0); }
  public static void trade(EntityPlayer player) { if (player != null && !player.field_70170_p.field_72995_K && highEnough(player.field_70163_u, FuturaHeight120.isExtended(player.field_70170_p))) BackportAchievements120.complete(player, "trade_at_world_height"); }
  /**
   * Hands back played unchanged, so it can wrap a play result. It awards only when the block is
   * Blocks.field_150421_aI and the biome there has field_76756_M equal to 5002.
   */
  public static boolean record(boolean played, EntityPlayer player, World world, int x, int y, int z) { if (played && !world.field_72995_K && world.func_147439_a(x, y, z) == Blocks.field_150421_aI) { BiomeGenBase biome = FuturaCaveCreatureSpawns120.biomeAt(world, x, y, z); if (biome != null && biome.field_76756_M == 5002) BackportAchievements120.complete(player, "play_jukebox_in_meadows"); } return played; }
  public static void tick(EntityPlayer player) {
    if (player.field_70170_p.field_72995_K) return;
    // A player who is not alive loses the stored state, so a death cannot finish a fall.
    if (!player.func_70089_S()) { reset(player); return; }
    Motion state = MOTION.get(player); if (state == null) { state = new Motion(); MOTION.put(player, state); }
    // Falls count only while field_75100_b and func_70115_ae are both false and ElytraFlight
    // reports no flight.
    boolean eligible = !player.field_71075_bZ.field_75100_b && !player.func_70115_ae() && !ElytraFlight.isFlying(player);
    // The fall finishes on field_70122_E or func_70090_H; heights come from the bottom of the
    // bounding box.
    if (state.fall(player.field_70170_p, player.field_70121_D.field_72338_b, player.field_70143_R, player.field_70122_E || player.func_70090_H(), eligible, FuturaHeight120.isExtended(player.field_70170_p) ? 64 : 0)) BackportAchievements120.complete(player, "fall_from_world_height");
    // Riding counts only in dimension 0, and only on a strider whose warm() is true.
    Entity vehicle = player.field_70154_o; if (state.ride(vehicle, player.field_70165_t, player.field_70161_v, player.field_71093_bK == 0 && vehicle instanceof EntityStrider116 && ((EntityStrider116) vehicle).warm())) BackportAchievements120.complete(player, "ride_strider_in_overworld_lava");
  }
  private Criteria118() {}
}
