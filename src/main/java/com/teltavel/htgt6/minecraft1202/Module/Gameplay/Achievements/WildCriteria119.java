/*
 * Handles pickup events and player ticks and awards release 1.19 criteria. On every tenth
 * end-phase tick, each player's position and dimension are stored in a weak map, so the next check
 * can tell whether the player moved. That check awards the froglights criterion from the inventory
 * and adds leashed frog variants to a persisted bitmask. When the player sneaks while moving on
 * the ground, it awards avoid_vibration if a warden or a sculk sensor is within 8 blocks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFrog119;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWarden120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Spectator120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;

public final class WildCriteria119 {
  private final Map<EntityPlayer, double[]> positions = new WeakHashMap<EntityPlayer, double[]>();
  /**
   * Awards the criterion for any picked-up entity whose data has the HTGT6AllayGift flag set.
   */
  @SubscribeEvent public void pickup(PlayerEvent.ItemPickupEvent event) { if (event.pickedUp.getEntityData().func_74767_n("HTGT6AllayGift")) BackportAchievements120.complete(event.player, "allay_deliver_item_to_player"); }
  @SubscribeEvent public void tick(TickEvent.PlayerTickEvent event) {
    EntityPlayer player = event.player; if (event.phase != TickEvent.Phase.END || player.field_70170_p.field_72995_K || player.field_70173_aa % 10 != 0) return;
    // The snapshot is stored before the spectator return, so spectators still have a fresh
    // baseline. Dimension is kept as a double in slot 3.
    double[] previous = positions.put(player, new double[] { player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_71093_bK });
    if (Spectator120.is(player)) return;
    // Moving means more than 0.01 blocks of horizontal travel since the last check, ten ticks
    // earlier, in the same dimension.
    boolean moved = previous != null && previous[3] == player.field_71093_bK && (player.field_70165_t - previous[0]) * (player.field_70165_t - previous[0]) + (player.field_70161_v - previous[2]) * (player.field_70161_v - previous[2]) > 0.0001D;
    // Sets bit 1, 2 or 4 for each froglight kind found in the main inventory, so 7 means all three
    // are present.
    int phases = 0; for (ItemStack stack : player.field_71071_by.field_70462_a) if (stack != null) { if (stack.func_77973_b() == Item.func_150898_a(Backport120Content.ochreFroglight)) phases |= 1; if (stack.func_77973_b() == Item.func_150898_a(Backport120Content.verdantFroglight)) phases |= 2; if (stack.func_77973_b() == Item.func_150898_a(Backport120Content.pearlescentFroglight)) phases |= 4; }
    if (phases == 7) BackportAchievements120.complete(player, "froglights");
    // The frog bitmask lives in a PlayerPersisted compound (NBT type 10), which is created if
    // missing.
    NBTTagCompound root = player.getEntityData(); if (!root.func_150297_b("PlayerPersisted", 10)) root.func_74782_a("PlayerPersisted", new NBTTagCompound());
    NBTTagCompound data = root.func_74775_l("PlayerPersisted"); int leashed = data.func_74762_e("HTGT6LeashedFrogs119");
    // Bits build up across checks, so frogs leashed at different times still count. For example,
    // variants 0, 1 and 2 give 1 | 2 | 4 = 7.
    for (Object object : player.field_70170_p.func_72872_a(EntityFrog119.class, player.field_70121_D.func_72314_b(10, 10, 10))) { EntityFrog119 frog = (EntityFrog119) object; if (frog.func_110167_bD() && frog.func_110166_bE() == player) leashed |= 1 << frog.variant(); }
    data.func_74768_a("HTGT6LeashedFrogs119", leashed); if ((leashed & 7) == 7) BackportAchievements120.complete(player, "leash_all_frog_variants");
    if (player.func_70093_af() && moved && player.field_70122_E) {
      // The box is grown by 8 on each side, then a squared distance of 64 or less keeps only
      // wardens within 8 blocks.
      for (Object object : player.field_70170_p.func_72872_a(EntityWarden120.class, player.field_70121_D.func_72314_b(8, 8, 8))) if (player.func_70068_e((EntityWarden120) object) <= 64.0D) { BackportAchievements120.complete(player, "avoid_vibration"); break; }
      // Shifting right by 4 turns block coordinates into chunk coordinates.
      int cx = MathHelper.func_76128_c(player.field_70165_t) >> 4, cz = MathHelper.func_76128_c(player.field_70161_v) >> 4;
      // Searches the 3 by 3 chunks around the player, skipping unloaded ones. Distances are
      // measured to each sensor block's centre.
      for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) if (player.field_70170_p.func_72863_F().func_73149_a(cx + dx, cz + dz)) for (Object object : player.field_70170_p.func_72964_e(cx + dx, cz + dz).field_150816_i.values()) { TileEntity tile = (TileEntity) object; if (tile.func_145837_r() || tile.func_145838_q() != Backport120Content.sculkSensor) continue; if (player.func_70092_e(tile.field_145851_c + 0.5D, tile.field_145848_d + 0.5D, tile.field_145849_e + 0.5D) <= 64.0D) { BackportAchievements120.complete(player, "avoid_vibration"); return; } }
    }
  }
}
