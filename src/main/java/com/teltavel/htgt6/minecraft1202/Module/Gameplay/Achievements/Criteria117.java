/*
 * Detects three release 1.17 criteria for a player and awards them through
 * BackportAchievements120. Each call to tick first handles the spyglass check. While the player is
 * using a spyglass, lookedAt finds the entity under the crosshair and spyglassCriterion maps that
 * entity to a criterion id. Once every 20 ticks, tick also checks for leather-boot walking on
 * powder snow and for riding a combat boat that carries a goat.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoatSeat;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityParrot120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.PlayerItemUse120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.boss.EntityDragonPart;
import net.minecraft.entity.monster.EntityGhast;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

/** Release 1.17 criterion checks, run from the player tick below. */
public final class Criteria117 {
  /** Nearest collidable entity along the look ray, up to 100 blocks, cut short by unloaded blocks and the first block hit. */
  public static Entity lookedAt(EntityPlayer player) {
    Vec3 start = Vec3.func_72443_a(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
    Vec3 look = player.func_70040_Z();
    double range = 100.0D, solid = range;
    // Samples the block at the point i units along the look vector, for i from 0 to 100. The first
    // sample whose block is not loaded limits the ray to the previous step, never below 0. For
    // example, an unloaded block at i = 40 gives solid = 39, and one at i = 0 gives solid = 0.
    for (int i = 0; i <= 100; i++) if (!player.field_70170_p.func_72899_e(MathHelper.func_76128_c(start.field_72450_a + look.field_72450_a * i), MathHelper.func_76128_c(start.field_72448_b + look.field_72448_b * i), MathHelper.func_76128_c(start.field_72449_c + look.field_72449_c * i))) { solid = Math.max(0, i - 1); break; }
    Vec3 end = start.func_72441_c(look.field_72450_a * solid, look.field_72448_b * solid, look.field_72449_c * solid);
    // Fresh copies of start and end are passed in, so start keeps its value for the distance
    // checks below.
    MovingObjectPosition block = player.field_70170_p.func_72933_a(Vec3.func_72443_a(start.field_72450_a, start.field_72448_b, start.field_72449_c), Vec3.func_72443_a(end.field_72450_a, end.field_72448_b, end.field_72449_c));
    // An entity only wins if it is strictly nearer than the first block hit, or nearer than the
    // clipped ray length when no block is hit.
    double best = block == null ? solid : start.func_72438_d(block.field_72307_f);
    Entity result = null;
    // The search box is the player's box stretched along the clipped ray and grown by one block on
    // every side, so entities that reach into the ray are found.
    for (Object object : player.field_70170_p.func_72839_b(player, player.field_70121_D.func_72321_a(look.field_72450_a * solid, look.field_72448_b * solid, look.field_72449_c * solid).func_72314_b(1.0D, 1.0D, 1.0D))) {
      Entity entity = (Entity) object;
      if (!entity.func_70067_L() || entity.field_70128_L) continue;
      float border = entity.func_70111_Y();
      // Grows each box by the entity's collision border before the ray test, which matches how the
      // ray is tested against that entity.
      AxisAlignedBB box = entity.field_70121_D.func_72314_b(border, border, border);
      MovingObjectPosition hit = box.func_72327_a(start, end);
      // An eye position inside the box counts as distance 0, so an entity the player stands in
      // wins. A ray that misses the box gets Double.MAX_VALUE, so that entity can never be picked.
      double distance = box.func_72318_a(start) ? 0.0D : hit == null ? Double.MAX_VALUE : start.func_72438_d(hit.field_72307_f);
      // Uses a strict comparison, so on equal distances the block, or the earlier entity in the
      // list, is kept.
      if (distance < best) { best = distance; result = entity; }
    }
    return result;
  }

  /**
   * Maps the looked-at entity to a criterion id. A dragon part counts as its dragon. Any other
   * entity, or null, gives null.
   */
  public static String spyglassCriterion(Entity entity) {
    if (entity instanceof EntityParrot120) return "spyglass_at_parrot";
    if (entity instanceof EntityGhast) return "spyglass_at_ghast";
    if (entity instanceof EntityDragonPart) return ((EntityDragonPart) entity).field_70259_a instanceof EntityDragon ? "spyglass_at_dragon" : null;
    return entity instanceof EntityDragon ? "spyglass_at_dragon" : null;
  }

  /**
   * Awards the 1.17 criteria; it takes a player and returns nothing.
   */
  public static void tick(EntityPlayer player) {
    // Does nothing when the world's field_72995_K flag is set.
    if (player.field_70170_p.field_72995_K) return;
    ItemStack used = PlayerItemUse120.item(player);
    // Runs on every tick while the spyglass is in use. The ray is cast only then, because lookedAt
    // scans up to 100 blocks.
    if (used != null && used.func_77973_b() == Backport120Content.spyglass) {
      String id = spyglassCriterion(lookedAt(player));
      if (id != null) BackportAchievements120.complete(player, id);
    }
    // The armour and riding checks below run only when the player's field_70173_aa counter is a
    // multiple of 20.
    if (player.field_70173_aa % 20 != 0) return;
    ItemStack boots = player.func_71124_b(1);
    // The block is read 0.2 below the bottom of the bounding box. For example, a box bottom of
    // 64.0 gives floor(63.8) = 63, the block under the feet.
    int x = MathHelper.func_76128_c(player.field_70165_t), y = MathHelper.func_76128_c(player.field_70121_D.field_72338_b - 0.2D), z = MathHelper.func_76128_c(player.field_70161_v);
    // The loaded check comes before the block is read. The player must also have field_70122_E set
    // and wear Items.field_151021_T in equipment slot 1.
    if (boots != null && boots.func_77973_b() == Items.field_151021_T && player.field_70122_E && player.field_70170_p.func_72899_e(x, y, z) && player.field_70170_p.func_147439_a(x, y, z) == Backport120Content.powderSnow) BackportAchievements120.complete(player, "walk_on_powder_snow_with_leather_boots");
    Entity ride = player.field_70154_o;
    // A seat entity is swapped for the boat it belongs to, so a player on any seat counts as
    // riding that boat.
    if (ride instanceof EntityCombatBoatSeat) ride = ((EntityCombatBoatSeat) ride).getBoat();
    if (ride instanceof EntityCombatBoat && ((EntityCombatBoat) ride).hasGoatPassenger()) BackportAchievements120.complete(player, "ride_a_boat_with_a_goat");
  }

  /**
   * Static-only holder; it cannot be created.
   */
  private Criteria117() {}
}
