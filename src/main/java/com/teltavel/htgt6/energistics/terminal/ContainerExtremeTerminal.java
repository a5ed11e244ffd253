package com.teltavel.htgt6.energistics.terminal;

import appeng.container.implementations.ContainerMEMonitorable;
import appeng.container.slot.AppEngSlot;

import com.teltavel.htgt6.energistics.HiTech6Energistics;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * ME terminal container with the 9x9 grid of a {@link PartExtremeTerminal}. Buttons (enchant ids):
 * 0 clears the grid, and on a pattern terminal 1 encodes, 2 toggles crafting/processing and 3
 * toggles substitution.
 */
public class ContainerExtremeTerminal extends ContainerMEMonitorable {
    public final PartExtremeTerminal terminal;
    /** Client copies of the part's flags, synced as progress-bar values 0 and 1. */
    public boolean crafting;
    public boolean substitute;
    private boolean sentCrafting;
    private boolean sentSubstitute;
    private boolean sentOnce;

    public ContainerExtremeTerminal(InventoryPlayer player, PartExtremeTerminal terminal) {
        super(player, terminal);
        this.terminal = terminal;
        this.crafting = terminal.crafting;
        this.substitute = terminal.substitute;
        // Slot positions are the GUI's slot backgrounds plus one pixel.
        for (int i = 0; i < 81; i++) {
            func_75146_a(new Slot(terminal.grid, i, 248 + i % 9 * 18, 18 + i / 9 * 18));
        }
        if (terminal.pattern) {
            for (int i = 0; i < 9; i++) {
                func_75146_a(new Slot(terminal.outputs, i, 248 + i * 18, 190));
            }
            func_75146_a(new Slot(terminal.patterns, 0, 248, 216) {
                @Override
                public boolean func_75214_a(ItemStack stack) {
                    return stack != null && (stack.func_77973_b() == HiTech6Energistics.blankExtremePattern
                            || stack.func_77973_b() instanceof ItemExtremePattern);
                }
            });
            func_75146_a(new Slot(terminal.patterns, 1, 392, 216) {
                @Override
                public boolean func_75214_a(ItemStack stack) {
                    return false;
                }
            });
        } else {
            // The crafting terminal's result: shows the recipe output and crafts it when taken.
            func_75146_a(new Slot(terminal.outputs, 0, 392, 190) {
                @Override
                public boolean func_75214_a(ItemStack stack) {
                    return false;
                }

                @Override
                public void func_82870_a(EntityPlayer player, ItemStack taken) {
                    consumeGrid();
                    super.func_82870_a(player, taken);
                }
            });
        }
        // Player inventory; the GUI moves these slots to its bottom edge (y + 259 - 83).
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                func_75146_a(new AppEngSlot(player, 9 + row * 9 + column, 8 + column * 18, row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            func_75146_a(new AppEngSlot(player, column, 8 + column * 18, 58));
        }
        updateResult();
    }

    private net.minecraft.world.World world() {
        return terminal.getHost() == null ? null : terminal.getHost().getTile().func_145831_w();
    }

    /** Recomputes the crafting terminal's result slot from the grid. */
    private void updateResult() {
        if (terminal.pattern || world() == null) return;
        terminal.outputs.func_70299_a(0,
                ExtremeRecipes.result(PartExtremeTerminal.snapshot(terminal.grid), world()));
    }

    /** Uses up one item of every grid cell, leaving container items in place. */
    private void consumeGrid() {
        for (int i = 0; i < 81; i++) {
            ItemStack stack = terminal.grid.func_70301_a(i);
            if (stack == null) continue;
            ItemStack container = stack.func_77973_b().hasContainerItem(stack)
                    ? stack.func_77973_b().getContainerItem(stack.func_77946_l()) : null;
            terminal.grid.func_70298_a(i, 1);
            if (container != null && terminal.grid.func_70301_a(i) == null) terminal.grid.func_70299_a(i, container);
        }
        updateResult();
    }

    /**
     * On a pattern terminal the grid (slots 0-80) and the outputs (81-89) hold templates: a click
     * sets a copy of the held stack (one item in a grid cell) or, with an empty hand, clears the
     * slot; nothing moves between the player and them.
     */
    @Override
    public ItemStack func_75144_a(int slot, int button, int mode, EntityPlayer player) {
        if (!terminal.pattern || slot < 0 || slot >= 90) return super.func_75144_a(slot, button, mode, player);
        ItemStack held = player.field_71071_by.func_70445_o();
        if (mode == 0) {
            ItemStack template = held == null ? null : held.func_77946_l();
            if (template != null && slot < 81) template.field_77994_a = 1;
            func_75139_a(slot).func_75215_d(template);
        }
        return null;
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        if (!sentOnce || sentCrafting != terminal.crafting || sentSubstitute != terminal.substitute) {
            for (Object listener : field_75149_d) {
                ((ICrafting) listener).func_71112_a(this, 0, terminal.crafting ? 1 : 0);
                ((ICrafting) listener).func_71112_a(this, 1, terminal.substitute ? 1 : 0);
            }
            sentOnce = true;
            sentCrafting = terminal.crafting;
            sentSubstitute = terminal.substitute;
        }
        crafting = terminal.crafting;
        substitute = terminal.substitute;
        updateResult();
    }

    @Override
    public void func_75137_b(int id, int value) {
        if (id == 0) crafting = value != 0;
        if (id == 1) substitute = value != 0;
    }

    @Override
    public boolean func_75140_a(EntityPlayer player, int id) {
        if (!terminal.allowed(player)) return false;
        if (id == 0) {
            clearGrid(player);
        } else if (terminal.pattern && id == 1) {
            encode();
        } else if (terminal.pattern && id == 2) {
            terminal.crafting = !terminal.crafting;
        } else if (terminal.pattern && id == 3) {
            terminal.substitute = !terminal.substitute;
        } else {
            return false;
        }
        terminal.getHost().markForSave();
        return true;
    }

    /** The pattern grid holds only templates; the crafting grid's real items go back to the player. */
    private void clearGrid(EntityPlayer player) {
        for (int i = 0; i < 81; i++) {
            ItemStack stack = terminal.grid.func_70301_a(i);
            if (stack == null) continue;
            terminal.grid.func_70299_a(i, null);
            if (!terminal.pattern && !player.field_71071_by.func_70441_a(stack)) {
                player.func_71019_a(stack, false);
            }
        }
        if (terminal.pattern) {
            for (int i = 0; i < 9; i++) terminal.outputs.func_70299_a(i, null);
        }
        updateResult();
    }

    /**
     * Writes the grid into a pattern: "in" (81 cells), "out" (the recipe result in crafting mode,
     * the output row otherwise), "crafting" and "substitute". An encoded pattern in the output slot
     * is rewritten; otherwise one blank pattern from slot 0 is used.
     */
    public boolean encode() {
        ItemStack[] inputs = PartExtremeTerminal.snapshot(terminal.grid);
        ItemStack[] outputs;
        if (terminal.crafting) {
            ItemStack result = ExtremeRecipes.result(inputs, world());
            if (result == null) return false;
            outputs = new ItemStack[] {result};
        } else {
            outputs = PartExtremeTerminal.snapshot(terminal.outputs);
        }
        boolean anyIn = false, anyOut = false;
        for (ItemStack stack : inputs) anyIn |= stack != null;
        for (ItemStack stack : outputs) anyOut |= stack != null;
        if (!anyIn || !anyOut) return false;

        ItemStack target = terminal.patterns.func_70301_a(1);
        if (target == null) {
            ItemStack blank = terminal.patterns.func_70301_a(0);
            if (blank == null || blank.func_77973_b() != HiTech6Energistics.blankExtremePattern) return false;
            terminal.patterns.func_70298_a(0, 1);
            target = new ItemStack(HiTech6Energistics.extremePattern);
        } else if (!(target.func_77973_b() instanceof ItemExtremePattern)) {
            return false;
        }
        NBTTagCompound tag = new NBTTagCompound();
        ItemExtremePattern.write(tag, "in", inputs);
        ItemExtremePattern.write(tag, "out", outputs);
        tag.func_74757_a("crafting", terminal.crafting);
        tag.func_74757_a("substitute", terminal.substitute);
        target.func_77982_d(tag);
        terminal.patterns.func_70299_a(1, target);
        return true;
    }

    /**
     * Fills the grid from a recipe transfer: one list of alternatives per cell. A pattern terminal
     * takes the first alternative as its template; a crafting terminal first returns its grid to
     * the player and then takes one matching item per cell from the player's inventory.
     */
    public void transferRecipe(EntityPlayerMP player, ItemStack[][] ingredients) {
        if (ingredients == null || ingredients.length != 81 || !terminal.allowed(player)) return;
        if (terminal.pattern) {
            for (int i = 0; i < 81; i++) {
                ItemStack first = ingredients[i].length == 0 ? null : ingredients[i][0].func_77946_l();
                if (first != null) first.field_77994_a = 1;
                terminal.grid.func_70299_a(i, first);
            }
        } else {
            clearGrid(player);
            InventoryPlayer inventory = player.field_71071_by;
            for (int i = 0; i < 81; i++) {
                search:
                for (ItemStack wanted : ingredients[i]) {
                    for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
                        ItemStack have = inventory.func_70301_a(slot);
                        if (have != null && have.func_77969_a(wanted) && ItemStack.func_77970_a(have, wanted)) {
                            terminal.grid.func_70299_a(i, inventory.func_70298_a(slot, 1));
                            break search;
                        }
                    }
                }
            }
            updateResult();
        }
        terminal.getHost().markForSave();
        func_75142_b();
    }
}
