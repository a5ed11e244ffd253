/*
 * Static methods that the patched Chisel bytecode calls. canTransfer works out whether the stack
 * in a given slot, at the size set by slot 60, would fit into slots 61 to 96. canUse checks that a
 * tile entity is still in place in the player's world and near them. lastClick and recordClick
 * store one click tick per player inventory and world in a weak map, in place of a single field on
 * the controller.
 */
package com.teltavel.htgt6.asm;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class ChiselFixHooks {

    private ChiselFixHooks() {}

    public static boolean canTransfer(final Container container, final int slot, final EntityPlayer player) {
        // Indices outside 0..59 pass without any check.
        if (slot < 0 || slot >= 60) {
            return true;
        }
        // The check fails when there is no player, when the inventory's func_70445_o returns a
        // stack, or when the container has fewer than 97 slots, since slots 60 to 96 are read
        // below.
        if (player == null || player.field_71071_by.func_70445_o() != null
            || container.field_75151_b.size() < 97) {
            return false;
        }

        final ItemStack size = ((Slot) container.field_75151_b.get(60)).func_75211_c();
        final ItemStack input = ((Slot) container.field_75151_b.get(slot)).func_75211_c();
        if (size == null || input == null || size.field_77994_a <= 0) {
            return false;
        }

        // The sample copies the input's item and func_77960_j value with slot 60's count, and is
        // only used to test whether it would fit.
        final ItemStack sample = new ItemStack(input.func_77973_b(), size.field_77994_a, input.func_77960_j());
        int remaining = sample.field_77994_a;
        // Each accepting slot takes the smaller of the two limits; a slot holding an equal stack
        // takes only its free part. Example: a sample of 16 meets a slot holding 60 of a 64 limit,
        // so 4 are taken and 12 remain. An empty slot with room for 64 then brings remaining below
        // zero, and the result is true.
        for (int i = 61; i < 97; i++) {
            final Slot destination = (Slot) container.field_75151_b.get(i);
            if (!destination.func_75214_a(sample)) {
                continue;
            }
            final ItemStack target = destination.func_75211_c();
            final int allowed = Math.min(sample.func_77976_d(), destination.func_75219_a());
            if (target == null) {
                remaining -= allowed;
            } else if (sample.func_77985_e() && sample.func_77969_a(target)
                && ItemStack.func_77970_a(sample, target)) {
                remaining -= Math.max(0, allowed - target.field_77994_a);
            }
            if (remaining <= 0) {
                return true;
            }
        }
        // Even all 36 destination slots together could not hold the whole sample.
        return false;
    }

    public static boolean canUse(final TileEntity tile, final EntityPlayer player) {
        // The tile must be what its world holds at its own coordinates, in the player's world. The
        // player's func_70092_e to the block centre (coordinates plus 0.5) must not exceed 64.
        return player != null && tile.func_145831_w() != null && !tile.func_145837_r()
            && tile.func_145831_w() == player.field_70170_p
            && tile.func_145831_w().func_147438_o(tile.field_145851_c, tile.field_145848_d,
                tile.field_145849_e) == tile
            && player.func_70092_e((double) tile.field_145851_c + 0.5D,
                (double) tile.field_145848_d + 0.5D, (double) tile.field_145849_e + 0.5D) <= 64.0D;
    }

    /**
     * Keys are held weakly, so an entry disappears once its inventory is collected. The world is
     * held weakly inside Click. Both accessors are synchronized because WeakHashMap is not
     * thread-safe.
     */
    private static final Map<InventoryPlayer, Click> CLICKS = new WeakHashMap<InventoryPlayer, Click>();

    private static final class Click {
        final WeakReference<World> world;

        final long tick;

        Click(final World world, final long tick) {
            this.world = new WeakReference<World>(world);
            this.tick = tick;
        }
    }

    public static synchronized long lastClick(final PlayerInteractEvent event) {
        final Click click = CLICKS.get(event.entityPlayer.field_71071_by);
        // Long.MIN_VALUE stands for no click: nothing recorded, a different world, or a world
        // already collected.
        return click != null && click.world.get() == event.world ? click.tick : Long.MIN_VALUE;
    }

    /**
     * The unused first parameter takes the object reference that the replaced PUTFIELD left on the
     * stack.
     */
    public static synchronized void recordClick(final Object ignored, final long tick,
        final PlayerInteractEvent event) {
        CLICKS.put(event.entityPlayer.field_71071_by, new Click(event.world, tick));
    }
}
