/*
 * An AE2 terminal part holding a 9x9 grid, 9 output slots and 2 pattern slots, built as either a
 * crafting or a pattern terminal. The choice is fixed by the pattern flag, which also selects the
 * textures and which inventory drops. Opening the GUI requires allowed(): an active grid plus
 * CRAFT, EXTRACT and INJECT permissions. Inventory changes bump revision and mark the host for
 * saving. The loading flag suppresses that handling during NBT reads and while a pattern placed in
 * slot 0 is unpacked into the grid and outputs. snapshot is also used by
 * ItemExtremePattern.Details.getOutput to read a live crafting inventory.
 */
package com.teltavel.htgt6.energistics.terminal;

import appeng.api.config.SecurityPermissions;
import appeng.client.texture.CableBusTextures;
import appeng.core.sync.GuiBridge;
import appeng.me.GridAccessException;
import appeng.parts.reporting.PartTerminal;
import appeng.tile.inventory.AppEngInternalInventory;
import appeng.tile.inventory.InvOperation;
import appeng.util.Platform;

import com.teltavel.htgt6.energistics.HiTech6Energistics;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Vec3;

public final class PartExtremeTerminal extends PartTerminal {
    public final boolean pattern;
    public final AppEngInternalInventory grid = new AppEngInternalInventory(this, 81);
    public final AppEngInternalInventory outputs = new AppEngInternalInventory(this, 9);
    public final AppEngInternalInventory patterns = new AppEngInternalInventory(this, 2);
    public boolean crafting = true;
    public boolean substitute;
    /**
     * Incremented on each inventory change made while loading is false.
     */
    public long revision;
    /**
     * While true, onChangeInventory returns at once; set during NBT reads and pattern unpacking.
     */
    private boolean loading;

    public PartExtremeTerminal(ItemStack stack, boolean pattern) {
        super(stack);
        this.pattern = pattern;
    }

    @Override
    public GuiBridge getGui(EntityPlayer player) {
        // Falls back to the stock terminal GUI when the custom bridge has not been set.
        return HiTech6Energistics.extremeTerminalGui == null ? super.getGui(player) : HiTech6Energistics.extremeTerminalGui;
    }

    public boolean allowed(EntityPlayer player) {
        try {
            return getProxy().isActive()
                    && getProxy().getSecurity().hasPermission(player, SecurityPermissions.CRAFT)
                    && getProxy().getSecurity().hasPermission(player, SecurityPermissions.EXTRACT)
                    && getProxy().getSecurity().hasPermission(player, SecurityPermissions.INJECT);
        } catch (GridAccessException exception) {
            // Being detached from a grid counts as not permitted.
            return false;
        }
    }

    @Override
    public boolean onPartActivate(EntityPlayer player, Vec3 position) {
        // Returning false when func_70093_af holds leaves the click unhandled by this part.
        if (player.func_70093_af()) return false;
        // The GUI opens only on the server side, which syncs it to the client.
        if (!player.field_70170_p.field_72995_K && allowed(player)) {
            TileEntity host = getHost().getTile();
            Platform.openGUI(player, host, getSide(), getGui(player));
        }
        // Returns true even when access is denied, so the click is still consumed.
        return true;
    }

    @Override
    public CableBusTextures getFrontBright() {
        return pattern ? CableBusTextures.PartPatternTerm_Bright : CableBusTextures.PartCraftingTerm_Bright;
    }

    @Override
    public CableBusTextures getFrontDark() {
        return pattern ? CableBusTextures.PartPatternTerm_Dark : CableBusTextures.PartCraftingTerm_Dark;
    }

    @Override
    public CableBusTextures getFrontColored() {
        return pattern ? CableBusTextures.PartPatternTerm_Colored : CableBusTextures.PartCraftingTerm_Colored;
    }

    @Override
    public void writeToNBT(NBTTagCompound data) {
        super.writeToNBT(data);
        grid.writeToNBT(data, "extremeGrid");
        outputs.writeToNBT(data, "extremeOutputs");
        patterns.writeToNBT(data, "extremePatterns");
        data.func_74757_a("extremeCrafting", crafting);
        data.func_74757_a("extremeSubstitute", substitute);
    }

    @Override
    public void readFromNBT(NBTTagCompound data) {
        // Without this flag, each slot restored below would bump revision, mark the host for
        // saving and could re-trigger pattern unpacking.
        loading = true;
        try {
            super.readFromNBT(data);
            grid.readFromNBT(data, "extremeGrid");
            outputs.readFromNBT(data, "extremeOutputs");
            patterns.readFromNBT(data, "extremePatterns");
            // A missing key defaults to crafting mode, matching the field's initial value.
            crafting = !data.func_74764_b("extremeCrafting") || data.func_74767_n("extremeCrafting");
            substitute = data.func_74767_n("extremeSubstitute");
        } finally {
            loading = false;
        }
    }

    @Override
    public void getDrops(List<ItemStack> drops, boolean wrenched) {
        super.getDrops(drops, wrenched);
        // Pattern terminals drop only their pattern slots and crafting terminals only their grid;
        // the outputs inventory is never dropped.
        IInventory inventory = pattern ? patterns : grid;
        for (int i = 0; i < inventory.func_70302_i_(); i++) if (inventory.func_70301_a(i) != null) {
            drops.add(inventory.func_70301_a(i).func_77946_l());
        }
    }

    @Override
    public void onChangeInventory(IInventory inventory, int slot, InvOperation operation, ItemStack removed, ItemStack added) {
        if (loading) return;
        revision++;
        // Unpacking happens only for a tagged ItemExtremePattern placed into slot 0 of a pattern
        // terminal.
        if (pattern && inventory == patterns && slot == 0 && added != null
                && added.func_77973_b() instanceof ItemExtremePattern
                && added.func_77942_o()) {
            // The slot writes below call back into this method; loading makes those nested calls
            // return immediately, so they neither recurse nor bump revision.
            loading = true;
            try {
                NBTTagCompound data = added.func_77978_p();
                ItemStack[] inputs = ItemExtremePattern.read(data, "in", 81);
                ItemStack[] results = ItemExtremePattern.read(data, "out", 9);
                for (int i = 0; i < 81; i++) grid.func_70299_a(i, inputs[i]);
                for (int i = 0; i < 9; i++) outputs.func_70299_a(i, results[i]);
                crafting = data.func_74767_n("crafting");
                substitute = data.func_74767_n("substitute");
            } catch (IllegalArgumentException ignored) {
            } finally {
                loading = false;
            }
        }
        if (getHost() != null) getHost().markForSave();
    }

    /**
     * Returns copies of the slot contents with empty slots as null, so later changes to either
     * side do not affect the other.
     */
    public static ItemStack[] snapshot(IInventory inventory) {
        ItemStack[] result = new ItemStack[inventory.func_70302_i_()];
        for (int i = 0; i < result.length; i++) {
            result[i] = inventory.func_70301_a(i) == null ? null : inventory.func_70301_a(i).func_77946_l();
        }
        return result;
    }
}
