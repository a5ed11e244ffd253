/*
 * Server and client container for the compressor screen. It holds one read-only preview slot
 * showing the tile's pending output, then the player's 27 main inventory slots and 9 hotbar slots.
 * On each change check, the server copies the recipe count, network activity and whether output is
 * pending into public fields. It sends them to a listener as three progress-bar values only when
 * the packed state differs from what that listener last got. The client rebuilds the same fields
 * from those values.
 */
package com.teltavel.htgt6.energistics.compressor;

import com.teltavel.htgt6.energistics.CellNetworkView;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public final class ContainerNeutronCompressor extends Container {

    public final TileAutoNeutronCompressor tile;
    /**
     * Holds only a display copy of the pending output; it is refilled on each change check and
     * never feeds back into the tile.
     */
    private final InventoryBasic preview = new InventoryBasic("Output", false, 1);
    /**
     * Last packed state sent to each listener, keyed by identity; entries for listeners no longer
     * attached are pruned on each change check.
     */
    private final Map<ICrafting, Long> sent = new IdentityHashMap<>();
    public int recipes;
    public boolean active;
    public boolean waiting;

    public ContainerNeutronCompressor(final InventoryPlayer player,
            final TileAutoNeutronCompressor tile) {
        this.tile = tile;
        // Slot 0 refuses both taking and inserting, and clicks on it are dropped earlier in the
        // click handler.
        this.func_75146_a(new Slot(this.preview, 0, 80, 70) {
            @Override
            public boolean func_82869_a(final EntityPlayer player) {
                return false;
            }

            @Override
            public boolean func_75214_a(final ItemStack stack) {
                return false;
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Main inventory indices 9 to 35, laid out in three rows of nine slots 18 pixels
                // apart.
                this.func_75146_a(
                        new Slot(player, 9 + row * 9 + column, 8 + 18 * column, 109 + 18 * row));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.func_75146_a(new Slot(player, column, 8 + column * 18, 167));
        }
    }

    @Override
    public boolean func_75145_c(final EntityPlayer player) {
        // Stays open only while the tile is valid, in the player's world, still the tile at its
        // coordinates, and within 8 blocks (squared distance at most 64). On the server, the
        // player must also have build permission.
        return !this.tile.func_145837_r() && this.tile.func_145831_w() == player.field_70170_p
                && player.field_70170_p.func_147438_o(this.tile.field_145851_c,
                        this.tile.field_145848_d, this.tile.field_145849_e) == this.tile
                && player.func_70092_e(
                        this.tile.field_145851_c + 0.5D,
                        this.tile.field_145848_d + 0.5D,
                        this.tile.field_145849_e + 0.5D) <= 64.0D
                && (player.field_70170_p.field_72995_K || this.tile.canManage(player));
    }

    @Override
    public ItemStack func_75144_a(final int slot, final int button, final int mode,
            final EntityPlayer player) {
        // Clicks on the preview slot, or from a player who may no longer use the container, return
        // null without changing anything.
        return slot == 0 || !func_75145_c(player)
                ? null : super.func_75144_a(slot, button, mode, player);
    }

    @Override
    public ItemStack func_82846_b(final EntityPlayer player, final int slot) {
        // Shift-click transfer is disabled by always returning null.
        return null;
    }

    @Override
    public void func_75142_b() {
        // The preview slot is set before the parent sync runs, so its new content is sent in the
        // same pass.
        this.preview.func_70299_a(0, CellNetworkView.of(this.tile.getPending()));
        this.recipes = this.tile.getRecipeCount();
        this.active = this.tile.getProxy().isActive();
        this.waiting = this.tile.getPending() != null;
        super.func_75142_b();
        this.sent.keySet().retainAll(this.field_75149_d);
        // The long cast comes before the shift, so all 32 bits of the count survive. Example: 5
        // recipes, active and waiting give 5 << 2 | 1 | 2 = 23.
        final long packed = (long) this.recipes << 2
                | (this.active ? 1 : 0) | (this.waiting ? 2 : 0);
        for (final Object next : this.field_75149_d) {
            final ICrafting listener = (ICrafting) next;
            if (this.sent.containsKey(listener) && this.sent.get(listener) == packed) {
                continue;
            }
            // The count is split into two 16-bit halves. Example: 70000 sends 70000 & 0xffff =
            // 4464 as id 0 and 70000 >>> 16 = 1 as id 1.
            listener.func_71112_a(this, 0, this.recipes & 0xffff);
            listener.func_71112_a(this, 1, this.recipes >>> 16);
            listener.func_71112_a(this, 2, (this.active ? 1 : 0) | (this.waiting ? 2 : 0));
            this.sent.put(listener, packed);
        }
    }

    @Override
    public void func_75137_b(final int id, final int value) {
        // Each half replaces only its own 16 bits, so the two updates can arrive in either order.
        // Id 2 carries active in bit 0 and waiting in bit 1.
        if (id == 0) {
            this.recipes = this.recipes & ~0xffff | value & 0xffff;
        }
        if (id == 1) {
            this.recipes = this.recipes & 0xffff | value << 16;
        }
        if (id == 2) {
            this.active = (value & 1) != 0;
            this.waiting = (value & 2) != 0;
        }
    }
}
