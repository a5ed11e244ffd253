/*
 * Lays out the twenty machine slots of a research block according to tile.kind, moves stacks
 * between them and the player's thirty-six slots, and keeps clients in step with the block.
 * Container slots 0–19 are tile slots 0–19, slots 20–46 are the player's main inventory and slots
 * 47–55 are the hotbar; deskLayout and func_82846_b depend on that order. For kind 0 the block
 * state travels as the packet from tile.func_145844_m whenever a listener's last seen puzzle
 * revision differs. Other kinds send ten numeric fields, which func_75137_b writes back into the
 * tile.
 */
package com.teltavel.htgt6.common.rocketresearch;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public final class ContainerRocketResearch extends Container {
    public final TileRocketResearch tile;

    public ContainerRocketResearch(InventoryPlayer player, final TileRocketResearch tile) {
        this.tile = tile;
        final int machineSlots = 20;
        for (int i = 0; i < machineSlots; i++) {
            final int n = i;
            // Default positions: slots 0–15 form a 4×4 grid with 18-pixel steps, so i = 5 gives x
            // = 16 + 18 = 34 and y = 23 + 18 = 41. Kinds 0, 1 and 2 override these below.
            int x = i < 16 ? 16 + i % 4 * 18 : i == 16 ? 110 : i == 17 ? 146 : i == 18 ? 110 : 146;
            int y = i < 16 ? 23 + i / 4 * 18 : i < 18 ? 41 : 82;
            // Kind 0 moves the grid to y 155, puts slot 16 at (86, 155) and slot 17 at (274, 104),
            // and parks slots 18 and 19 at -1000.
            if (tile.kind == 0) {
                x = i < 16 ? 8 + i % 4 * 18 : i == 17 ? 274 : 86;
                y = i < 16 ? 155 + i / 4 * 18 : i == 16 ? 155 : 104;
                if (i >= 18) {
                    x = y = -1000;
                }
            }
            if (tile.kind == 1) {
                if (i == 0) {
                    x = 26;
                    y = 42;
                }
                if (i == 16) {
                    x = 62;
                    y = 42;
                }
                if (i == 17) {
                    x = 140;
                    y = 42;
                }
                if (i >= 18) {
                    x = 98 + (i - 18) * 18;
                    y = 116;
                }
            }
            if (tile.kind == 2) {
                if (i == 0) {
                    x = 80;
                    y = 116;
                }
                if (i >= 1 && i <= 3) {
                    x = 40 + (i - 1) * 24;
                    y = 24;
                }
                if (i >= 4 && i <= 9) {
                    x = 22 + (i - 4) % 3 * 18;
                    y = 50 + (i - 4) / 3 * 18;
                }
                if (i == 17) {
                    x = 142;
                    y = 24;
                }
                if (i >= 18) {
                    x = 98 + (i - 18) * 18;
                    y = 116;
                }
            }
            // Hides the slots a kind does not use by moving only x off screen: kind 1 slots 1–15,
            // and kind 2 slots 10–15 and slot 16.
            if (i < 16 && (tile.kind == 1 && i > 0 || tile.kind == 2 && i > 9) || i == 16 && tile.kind == 2) {
                x = -1000;
            }
            // Each slot keeps its index n, so acceptance asks tile.func_94041_b about that index.
            // Slots 18 and 19 report a limit of 1, which mergeBounded obeys.
            this.func_75146_a(new Slot(tile, i, x, y) {
                public boolean func_75214_a(final ItemStack s) {
                    return tile.func_94041_b(n, s);
                }
                
                public int func_75219_a() {
                    return (n >= 18) ? 1 : 64;
                }
            });
        }
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.func_75146_a(new Slot(player, 9 + row * 9 + col, (tile.kind == 0) ? (124 + 18 * col) : (8 + 18 * col), ((tile.kind == 0) ? 155 : ((tile.kind == 1 || tile.kind == 2) ? 148 : 128)) + 18 * row));
            }
        }
        // The hotbar (tile indices 0–8) is added last as container slots 47–55. In every kind it
        // sits 58 pixels below the first main row, at y 213, 206 or 186.
        for (int col = 0; col < 9; ++col) {
            this.func_75146_a(new Slot(player, col, (tile.kind == 0) ? (124 + 18 * col) : (8 + 18 * col), (tile.kind == 0) ? 213 : ((tile.kind == 1 || tile.kind == 2) ? 206 : 186)));
        }
    }
    
    /**
     * Puzzle revision last sent to each listener, keyed by identity, so func_75142_b resends the
     * tile packet only when the revision changes.
     */
    private final Map<ICrafting, Integer> puzzleVersions = new IdentityHashMap<>();

    /**
     * Places slots 16 and 17 just right of a board that is cell × 18 pixels wide, hides the other
     * machine slots, and centres the player slots in a width of at least 284. For cell = 10 the
     * board is 180 and the width 288, so columns start at x = (288 − 162) / 2 = 63, main rows sit
     * at y 212, 230 and 248, and the hotbar at y 270.
     */
    public void deskLayout(final int cell) {
        int board = cell * 18;
        int width = Math.max(284, board + 108);
        for (int i = 0; i < 16; ++i) {
            this.func_75139_a(i).field_75223_e = this.func_75139_a(i).field_75221_f = -1000;
        }
        for (int i = 18; i < 20; ++i) {
            this.func_75139_a(i).field_75223_e = this.func_75139_a(i).field_75221_f = -1000;
        }
        this.func_75139_a(16).field_75223_e = board + 42;
        this.func_75139_a(16).field_75221_f = 44;
        this.func_75139_a(17).field_75223_e = board + 42;
        this.func_75139_a(17).field_75221_f = 84;
        for (int i = 0; i < 36; ++i) {
            Slot slot = this.func_75139_a(20 + i);
            slot.field_75223_e = ((width - 162) / 2) + (i % 9) * 18;
            slot.field_75221_f = board + ((i < 27) ? (32 + i / 9 * 18) : 90);
        }
    }

    public void deskLayout(ResearchDeskLayout layout) {
        deskLayout(layout, false);
    }

    /**
     * Hides the same slots as the int form, but the x positions of slots 16 and 17 and every
     * player slot position come from layout. The one-argument overload passes inventoryView =
     * false.
     */
    public void deskLayout(ResearchDeskLayout layout, boolean inventoryView) {
        for (int i = 0; i < 16; ++i) {
            this.func_75139_a(i).field_75223_e = -1000;
            this.func_75139_a(i).field_75221_f = -1000;
        }
        for (int i = 18; i < 20; ++i) {
            this.func_75139_a(i).field_75223_e = -1000;
            this.func_75139_a(i).field_75221_f = -1000;
        }
        this.func_75139_a(16).field_75223_e = layout.inputX;
        this.func_75139_a(16).field_75221_f = 43;
        this.func_75139_a(17).field_75223_e = layout.outputX;
        this.func_75139_a(17).field_75221_f = 82;
        for (int i = 0; i < 36; ++i) {
            Slot slot = this.func_75139_a(20 + i);
            slot.field_75223_e = layout.playerSlotX(i, inventoryView);
            slot.field_75221_f = layout.playerSlotY(i, inventoryView);
        }
    }
    /**
     * Only kind 0 with action 1, for a usable player, does anything. Each non-empty machine stack
     * except slots 16 and 17 is offered to func_70441_a, and a drop in its count counts as a move.
     * Stacks that reach zero are cleared from tile.inventory.
     */
    public boolean func_75140_a(final EntityPlayer player, final int action) {
        if (!this.func_75145_c(player) || tile.kind != 0) {
            return false;
        }
        if (action == 1) {
            boolean moved = false;
            for (int i = 0; i < tile.inventory.length; ++i) {
                if (i != 16 && i != 17 && tile.inventory[i] != null) {
                    ItemStack stack = tile.inventory[i];
                    final int before = stack.field_77994_a;
                    player.field_71071_by.func_70441_a(stack);
                    if (stack.field_77994_a < before) {
                        moved = true;
                        if (stack.field_77994_a <= 0) {
                            tile.inventory[i] = null;
                        }
                    }
                }
            }
            if (moved) {
                tile.func_70296_d();
                player.field_71071_by.func_70296_d();
                this.func_75142_b();
            }
            return moved;
        }
        return false;
    }

    /**
     * func_75140_a, func_82846_b and ResearchActions.apply all depend on this check. The player
     * must be alive and in the tile's world, within 64 of the block centre by func_70092_e, with
     * the block's chunk loaded, and func_70300_a must agree.
     */
    public boolean func_75145_c(EntityPlayer player) {
        return player != null
                && !player.field_70128_L
                && tile.func_145831_w() != null
                && player.field_70170_p == tile.func_145831_w()
                && !tile.func_145837_r()
                && player.func_70092_e(tile.field_145851_c + 0.5, tile.field_145848_d + 0.5, tile.field_145849_e + 0.5) <= 64.0
                && player.field_70170_p.func_72863_F().func_73149_a(tile.field_145851_c >> 4, tile.field_145849_e >> 4)
                && tile.func_70300_a(player);
    }
    
    /**
     * Returns a copy of the stack from before the move, or null when nothing moves. Machine stacks
     * go to player slots 20–55, hotbar end first because reverse is true.
     */
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        if (!func_75145_c(player) || index < 0 || index >= field_75151_b.size()) {
            return null;
        }
        Slot slot = (Slot) this.field_75151_b.get(index);
        if (!slot.func_75216_d()) {
            return null;
        }
        ItemStack live = slot.func_75211_c();
        ItemStack copy = live.func_77946_l();
        int machineSlots = 20;
        if (index < machineSlots) {
            if (!mergeBounded(live, machineSlots, machineSlots + 36, true)) {
                return null;
            }
        } else {
            // From the player side, the target is the first machine slot that accepts the stack.
            // Kind 0 uses only slot 16. Other kinds try 18, then 19; after that kind 1 tries 0
            // then 16, and kind 2 tries 0, then 1–3, then 4–9. Any other kind uses 16, or else
            // 0–15.
            int start = -1;
            int end = -1;
            if (this.tile.kind == 0) {
                if (tile.func_94041_b(16, live)) {
                    start = 16;
                    end = 17;
                }
            } else if (tile.func_94041_b(18, live)) {
                start = 18;
                end = 19;
            } else if (tile.func_94041_b(19, live)) {
                start = 19;
                end = 20;
            } else if (this.tile.kind == 1) {
                if (tile.func_94041_b(0, live)) {
                    start = 0;
                    end = 1;
                } else if (tile.func_94041_b(16, live)) {
                    start = 16;
                    end = 17;
                }
            } else if (this.tile.kind == 2) {
                if (tile.func_94041_b(0, live)) {
                    start = 0;
                    end = 1;
                } else if (tile.func_94041_b(1, live)) {
                    start = 1;
                    end = 4;
                } else if (tile.func_94041_b(4, live)) {
                    start = 4;
                    end = 10;
                }
            } else {
                start = (tile.func_94041_b(16, live) ? 16 : 0);
                end = ((start == 16) ? 17 : 16);
            }
            if (start < 0 || !mergeBounded(live, start, end, false)) {
                return null;
            }
        }
        if (live.field_77994_a <= 0) {
            slot.func_75215_d(null);
        } else {
            slot.func_75218_e();
        }
        slot.func_82870_a(player, live);
        return copy;
    }

    /**
     * Moves items from stack into slots [start, end) and returns true if any slot received some.
     * The per-slot cap is the smallest of the slot's func_75219_a, the stack's func_77976_d and
     * the inventory's func_70297_j_. Slot 18 caps at 1, so a stack of 5 moves 1 there and keeps 4.
     */
    private boolean mergeBounded(ItemStack stack, int start, int end, boolean reverse) {
        boolean changed = false;
        // first pass tops up existing stacks, second pass fills empty slots
        for (int pass = 0; pass < 2 && stack.field_77994_a > 0; ++pass) {
            for (int n = 0; n < end - start && stack.field_77994_a > 0; ++n) {
                Slot destination = this.func_75139_a(reverse ? end - 1 - n : start + n);
                ItemStack existing = destination.func_75211_c();
                if (destination.func_75214_a(stack) && (pass == 0) == (existing != null)) {
                    int limit = Math.min(destination.func_75219_a(), Math.min(stack.func_77976_d(), destination.field_75224_c.func_70297_j_()));
                    int amount;
                    if (existing != null) {
                        // Only stacks equal under both func_77969_a and ItemStack.func_77970_a are
                        // topped up. The room left is clamped at zero, so an overfull slot takes
                        // nothing.
                        if (!existing.func_77969_a(stack) || !ItemStack.func_77970_a(existing, stack)) {
                            continue;
                        }
                        amount = Math.min(stack.field_77994_a, Math.max(0, limit - existing.field_77994_a));
                        if (amount == 0) {
                            continue;
                        }
                        existing.field_77994_a += amount;
                        stack.field_77994_a -= amount;
                        destination.func_75218_e();
                    } else {
                        amount = Math.min(stack.field_77994_a, limit);
                        if (amount <= 0) {
                            continue;
                        }
                        destination.func_75215_d(stack.func_77979_a(amount));
                    }
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * A player listener on kind 0 gets the tile packet at its first sync, because the map has no
     * entry and null never equals the revision. It gets the packet again after each revision
     * change. Numeric fields go only to the other kinds.
     */
    public void func_75142_b() {
        super.func_75142_b();
        for (Object o : this.field_75149_d) {
            ICrafting crafting = (ICrafting) o;
            if (tile.kind == 0 && crafting instanceof EntityPlayerMP
                    && !Objects.equals(puzzleVersions.get(crafting), tile.puzzle.revision)) {
                ((EntityPlayerMP) crafting).field_71135_a.func_147359_a(tile.func_145844_m());
                puzzleVersions.put(crafting, tile.puzzle.revision);
            }
            if (tile.kind == 0) continue;
            crafting.func_71112_a(this, 0, tile.progress);
            crafting.func_71112_a(this, 1, tile.maxProgress);
            crafting.func_71112_a(this, 2, tile.status);
            crafting.func_71112_a(this, 3, tile.machineTier);
            // Field 4 carries the library size, which func_75137_b stores as knownCount.
            crafting.func_71112_a(this, 4, tile.library.size());
            crafting.func_71112_a(this, 5, tile.formed ? 1 : 0);
            // energy is sent as four 16-bit parts
            for (int i = 0; i < 4; ++i) {
                // Part i holds bits 16·i to 16·i + 15, so energy 0x0001000200030004 is sent as 4,
                // 3, 2, 1 in fields 6 to 9.
                crafting.func_71112_a(this, 6 + i, (int)(tile.energy >>> 16 * i) & 0xFFFF);
            }
        }
    }

    /**
     * Each energy id replaces only its own 16 bits. For example, id 7 clears bits 16–31 and ORs
     * the low 16 bits of value there, so the total is whole once ids 6–9 have all arrived. Unknown
     * ids are ignored.
     */
    public void func_75137_b(final int id, final int value) {
        switch (id) {
            case 0: {
                tile.progress = value;
                break;
            }
            case 1: {
                tile.maxProgress = value;
                break;
            }
            case 2: {
                tile.status = value;
                break;
            }
            case 3: {
                tile.machineTier = value;
                break;
            }
            case 4: {
                tile.knownCount = value;
                break;
            }
            case 5: {
                tile.formed = (value != 0);
                break;
            }
            default: {
                if (id >= 6 && id < 10) {
                    int shift = (id - 6) * 16;
                    tile.energy = (tile.energy & ~(65535L << shift)) | ((long)(value & 0xFFFF) << shift);
                    break;
                }
                break;
            }
        }
    }
}
