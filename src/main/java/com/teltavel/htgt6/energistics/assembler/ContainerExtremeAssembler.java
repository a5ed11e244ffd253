/*
 * Builds the GUI container for the extreme assembler: one real storage slot bound to tile slot 0,
 * a read-only grid of 81 input previews plus an output preview, and the player's inventory. On
 * each server change-detection pass, the preview inventory is refilled from the tile through
 * CellNetworkView and the progress and state values are sampled. Those two values go to each
 * listener only when their combined key differs from the last one sent to it. Clicks and
 * shift-clicks on preview slots are refused.
 */
package com.teltavel.htgt6.energistics.assembler;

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

public final class ContainerExtremeAssembler extends Container {
    public final TileExtremeAssembler tile;
    /**
     * A local inventory that the tile never backs: 81 input previews, then the output preview at
     * index 81.
     */
    private final InventoryBasic display = new InventoryBasic("Batch", false, 82);
    /**
     * The last progress and state key sent to each listener, keyed by object identity.
     */
    private final Map<ICrafting, Integer> sentState = new IdentityHashMap<ICrafting, Integer>();
    public int progress;
    public int state;

    public ContainerExtremeAssembler(InventoryPlayer playerInventory,
            TileExtremeAssembler tile) {
        this.tile = tile;
        // Container slot 0 maps to tile slot 0 and holds one item, and the tile decides which
        // stacks it accepts.
        func_75146_a(new Slot(tile, 0, 8, 200) {
            @Override
            public boolean func_75214_a(ItemStack stack) {
                return tile.func_94041_b(0, stack);
            }

            @Override
            public int func_75219_a() {
                return 1;
            }
        });
        // Preview slots become container slots 1 to 82; slot 10, for example, lands at x 26, y 40,
        // while index 81 sits apart at 152, 200. They accept nothing and can't be taken from.
        for (int slot = 0; slot < 82; slot++) {
            func_75146_a(new Slot(
                    display,
                    slot,
                    slot == 81 ? 152 : 8 + slot % 9 * 18,
                    slot == 81 ? 200 : 22 + slot / 9 * 18) {
                @Override
                public boolean func_75214_a(ItemStack stack) {
                    return false;
                }

                @Override
                public boolean func_82869_a(EntityPlayer player) {
                    return false;
                }
            });
        }
        // The player's main inventory fills container slots 83 to 109, and the hotbar fills 110 to
        // 118.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                func_75146_a(new Slot(
                        playerInventory,
                        9 + row * 9 + column,
                        8 + column * 18,
                        244 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            func_75146_a(new Slot(
                    playerInventory,
                    column,
                    8 + column * 18,
                    302));
        }
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        // Use requires a valid tile still at its position in the player's world and the player
        // within 8 blocks (squared distance 64); on the server, canManage must also allow the
        // player.
        return !tile.func_145837_r()
                && tile.func_145831_w() == player.field_70170_p
                && player.field_70170_p.func_147438_o(
                        tile.field_145851_c,
                        tile.field_145848_d,
                        tile.field_145849_e) == tile
                && player.func_70092_e(
                        tile.field_145851_c + 0.5D,
                        tile.field_145848_d + 0.5D,
                        tile.field_145849_e + 0.5D) <= 64.0D
                && (player.field_70170_p.field_72995_K
                        || tile.canManage(player));
    }

    @Override
    public ItemStack func_75144_a(
            int slotId,
            int button,
            int mode,
            EntityPlayer player) {
        // Only slot 0, the player slots and negative ids reach the default handling; clicks on
        // preview slots 1 to 82 return null.
        if (func_75145_c(player) && (slotId < 1 || slotId >= 83)) {
            return super.func_75144_a(slotId, button, mode, player);
        }
        return null;
    }

    public ItemStack func_82846_b(EntityPlayer player, int slotId) {
        // Preview slots and out-of-range ids do nothing.
        if (!func_75145_c(player)
                || slotId < 0
                || slotId >= field_75151_b.size()
                || (slotId >= 1 && slotId < 83)) {
            return null;
        }

        Slot slot = (Slot) field_75151_b.get(slotId);
        ItemStack stack = slot.func_75211_c();
        if (stack == null) {
            return null;
        }
        // The copy taken before the move is what gets returned.
        ItemStack result = stack.func_77946_l();

        if (slotId == 0) {
            // From storage, the stack merges into the player slots, searched from the end so that
            // the hotbar fills first.
            if (!func_75135_a(stack, 83, field_75151_b.size(), true)) {
                return null;
            }
        } else {
            Slot storage = (Slot) field_75151_b.get(0);
            // From the player, a single item moves into the storage slot, and only when that slot
            // is empty and accepts the stack.
            if (storage.func_75216_d() || !storage.func_75214_a(stack)) {
                return null;
            }
            storage.func_75215_d(stack.func_77979_a(1));
        }

        // An emptied source slot is cleared; otherwise it is flagged as changed.
        if (stack.field_77994_a == 0) {
            slot.func_75215_d(null);
        } else {
            slot.func_75218_e();
        }
        return result;
    }

    @Override
    public void func_75142_b() {
        // Only the server samples the tile; clients receive previews through slot sync and values
        // through func_75137_b.
        if (!tile.func_145831_w().field_72995_K) {
            for (int slot = 0; slot < 81; slot++) {
                display.func_70299_a(slot, CellNetworkView.of(tile.getInput(slot)));
            }
            display.func_70299_a(81, CellNetworkView.of(tile.getOutputPreview()));
            progress = tile.getProgress();
            state = tile.getState();
        }

        super.func_75142_b();
        // Drops listeners that are no longer attached, so the map does not keep closed ones.
        sentState.keySet().retainAll(field_75149_d);
        for (Object object : field_75149_d) {
            ICrafting crafting = (ICrafting) object;
            // State and progress fold into one key; state 2 with progress 40 gives 242, and the
            // key stays distinct for each pair while progress lies within 0 to 100.
            int value = state * 101 + progress;
            if (!sentState.containsKey(crafting)
                    || sentState.get(crafting).intValue() != value) {
                // Id 0 carries the progress and id 1 the state, matching func_75137_b.
                crafting.func_71112_a(this, 0, progress);
                crafting.func_71112_a(this, 1, state);
                sentState.put(crafting, value);
            }
        }
    }

    public void func_75137_b(int id, int value) {
        if (id == 0) {
            progress = value;
        }
        if (id == 1) {
            state = value;
        }
    }
}
