/*
 * Awards "loot_bastion" the first time a player opens a chest that holds bastion loot. generated
 * marks a TileEntityBastionChest116 when its loot table is one of four bastion tables. opened
 * completes when the player's open chest container wraps that exact inventory and claim succeeds.
 * claim reaches both halves of a double chest through reflection.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.lang.reflect.Field;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryLargeChest;

public final class BastionLootCriterion116 {
    public static void opened(EntityPlayer player, IInventory inventory) {
        if (!(player instanceof EntityPlayerMP) || player.field_70170_p.field_72995_K) return;
        // func_85151_d must return the same instance passed in, so other inventories open at the
        // time are ignored.
        if (player.field_71070_bA instanceof ContainerChest
                && ((ContainerChest) player.field_71070_bA).func_85151_d() == inventory && claim(inventory))
            BackportAchievements120.complete(player, "loot_bastion");}
    /**
     * Both halves are resolved once when the class loads, by either of the two listed names.
     */
    private static final Field UPPER = ReflectionHelper.findField(InventoryLargeChest.class, "upperChest", "field_70477_b");
    private static final Field LOWER = ReflectionHelper.findField(InventoryLargeChest.class, "lowerChest", "field_70478_c");
    public static boolean isBastionTable(String table) {
        return "minecraft:chests/bastion_bridge".equals(table) || "minecraft:chests/bastion_hoglin_stable".equals(table)
                || "minecraft:chests/bastion_other".equals(table)
                || "minecraft:chests/bastion_treasure".equals(table);}
    public static void generated(IInventory inventory, String table) {
        if (inventory instanceof TileEntityBastionChest116 && isBastionTable(table))
            ((TileEntityBastionChest116) inventory).generated();}
    /**
     * The non-short-circuit | claims the lower half even when the upper succeeded, so both halves
     * are consumed by one opening. Inventories of any other kind return false.
     */
    public static boolean claim(IInventory inventory) {
        if (inventory instanceof TileEntityBastionChest116) return ((TileEntityBastionChest116) inventory).claim();
        if (inventory instanceof InventoryLargeChest)
            try { boolean first = claim((IInventory) UPPER.get(inventory));
                return claim((IInventory) LOWER.get(inventory)) | first; }
            catch (IllegalAccessException e) { throw new IllegalStateException("Cannot inspect double chest", e); }
        return false;}
    private BastionLootCriterion116() {}
}
