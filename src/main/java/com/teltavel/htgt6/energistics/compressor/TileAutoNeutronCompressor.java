/*
 * Network machine that acts as a crafting provider for compression patterns. While its grid node
 * is active, it offers one pattern per current recipe and accepts one job at a time through
 * pushPattern. On acceptance it keeps only the recipe's output as pending. tickingRequest then
 * injects that output into network storage until all of it is taken. The recipe list is rechecked
 * about every 100 ticks, and a pattern-change event is posted when the list or the power or
 * channel state changes. Pending output is saved in world NBT; a saved output that cannot be read
 * is kept verbatim and blocks all work.
 */
package com.teltavel.htgt6.energistics.compressor;

import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.config.SecurityPermissions;
import appeng.api.networking.GridFlags;
import appeng.api.networking.IGridNode;
import appeng.api.networking.crafting.ICraftingPatternDetails;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.crafting.ICraftingProviderHelper;
import appeng.api.networking.events.MENetworkChannelsChanged;
import appeng.api.networking.events.MENetworkCraftingPatternChange;
import appeng.api.networking.events.MENetworkEventSubscribe;
import appeng.api.networking.events.MENetworkPowerStatusChange;
import appeng.api.networking.security.MachineSource;
import appeng.api.networking.ticking.IGridTickable;
import appeng.api.networking.ticking.TickRateModulation;
import appeng.api.networking.ticking.TickingRequest;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.util.AECableType;
import appeng.api.util.DimensionalCoord;
import appeng.me.GridAccessException;
import appeng.tile.TileEvent;
import appeng.tile.events.TileEventType;
import appeng.tile.grid.AENetworkTile;

import com.teltavel.htgt6.energistics.HiTech6Energistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;

public final class TileAutoNeutronCompressor extends AENetworkTile
        implements ICraftingProvider, IGridTickable {

    /**
     * Idle power usage handed to the proxy in the constructor, in AE per tick.
     */
    public static final double IDLE_AE_PER_TICK = 32768.0D;

    /**
     * Output of the accepted job still waiting to enter network storage; non-null means busy.
     */
    private ItemStack pending;
    /**
     * Raw copy of a saved output tag that failed to read as a valid stack. While it is set, the
     * tile refuses jobs and patterns, and its NBT is written back unchanged.
     */
    private NBTTagCompound unreadable;
    private List<CompressionRecipes.Recipe> recipes = Collections.emptyList();
    /**
     * Ticks since the last recipe check. refreshRecipes resets it to 0, and a check is due once it
     * reaches 100.
     */
    private int refreshTicks = 100;

    public TileAutoNeutronCompressor() {
        this.getProxy().setFlags(GridFlags.REQUIRE_CHANNEL);
        this.getProxy().setIdlePowerUsage(IDLE_AE_PER_TICK);
    }

    @Override
    protected ItemStack getItemFromTile(final Object object) {
        // Returns null while the block field is not yet set.
        return HiTech6Energistics.autoNeutronCompressor == null
                ? null : new ItemStack(HiTech6Energistics.autoNeutronCompressor);
    }

    @Override
    public DimensionalCoord getLocation() {
        return new DimensionalCoord(this);
    }

    @Override
    public AECableType getCableConnectionType(final ForgeDirection direction) {
        return AECableType.SMART;
    }

    public ItemStack getCrafterIcon() {
        return this.getItemFromTile(this);
    }

    @Override
    public void onReady() {
        // Throws an Error on becoming ready if a saved output was unreadable, so super.onReady is
        // never reached in that state.
        if (this.unreadable != null) {
            throw new Error("Invalid saved neutron compressor output at " + this.field_145851_c
                    + "," + this.field_145848_d + "," + this.field_145849_e
                    + "; original NBT retained");
        }
        super.onReady();
        refreshRecipes();
        announce();
    }

    private void announce() {
        // Asks the grid to query provideCrafting again; without a grid yet, the event is simply
        // not sent.
        try {
            this.getProxy().getGrid()
                    .postEvent(new MENetworkCraftingPatternChange(this,
                            this.getProxy().getNode()));
        } catch (final GridAccessException ignored) {
        }
    }

    @MENetworkEventSubscribe
    public void powerChanged(final MENetworkPowerStatusChange event) {
        // provideCrafting offers nothing while the proxy is inactive, so power and channel changes
        // must re-announce the patterns.
        announce();
    }

    @MENetworkEventSubscribe
    public void channelsChanged(final MENetworkChannelsChanged event) {
        announce();
    }

    private void refreshRecipes() {
        final List<CompressionRecipes.Recipe> current = CompressionRecipes.snapshot();
        // The lists count as changed when their sizes differ or any position holds a different
        // key, so a pure reorder also triggers an announce. Example: [A, B] against [B, A] differs
        // at index 0.
        boolean changed = current.size() != this.recipes.size();
        for (int i = 0; !changed && i < current.size(); i++) {
            changed = !current.get(i).key().equals(this.recipes.get(i).key());
        }
        if (changed) {
            this.recipes = current;
            announce();
        }
        // Reset even when nothing changed, so the next check is 100 ticks away.
        this.refreshTicks = 0;
    }

    @Override
    public void provideCrafting(final ICraftingProviderHelper helper) {
        if (!this.getProxy().isActive() || this.unreadable != null) {
            return;
        }
        // An empty list is re-read from a fresh snapshot here instead of waiting for the next
        // timed refresh.
        if (this.recipes.isEmpty()) {
            this.recipes = CompressionRecipes.snapshot();
        }
        for (final CompressionRecipes.Recipe recipe : this.recipes) {
            helper.addCraftingOption(this, new ItemCompressionPattern.Details(recipe));
        }
    }

    @Override
    public boolean isBusy() {
        // Allows one job at a time: any pending output, unreadable saved data or an inactive proxy
        // makes the tile busy.
        return this.pending != null || this.unreadable != null || !this.getProxy().isActive();
    }

    @Override
    public boolean pushPattern(final ICraftingPatternDetails patterns,
            final InventoryCrafting table) {
        // Only the server accepts jobs, and only when idle, for this item's Details and a one-slot
        // table.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K || isBusy()
                || !(patterns instanceof ItemCompressionPattern.Details) || table == null
                || table.func_70302_i_() != 1) {
            return false;
        }
        // The recipe is looked up again from the pattern's tag, so a pattern whose recipe has left
        // the source list is refused.
        final CompressionRecipes.Recipe recipe = CompressionRecipes.resolve(
                patterns.getPattern().func_77978_p());
        final ItemStack input = table.func_70301_a(0);
        // The single slot must hold exactly the cost and pass the pattern's own item check.
        // Example: a cost of 9 refuses a stack of 8 or 10.
        if (recipe == null || input == null || input.field_77994_a != recipe.cost
                || !patterns.isValidItemForSlot(0, input, this.field_145850_b)) {
            return false;
        }
        // The input stack is not kept; accepting the job means only the output copy is stored and
        // saved.
        this.pending = recipe.output.func_77946_l();
        this.func_70296_d();
        try {
            // Wakes the tick handler so the output is injected soon. Without a grid the alert is
            // skipped, and the output waits for a later tick.
            this.getProxy().getTick().alertDevice(this.getProxy().getNode());
        } catch (final GridAccessException ignored) {
        }
        return true;
    }

    @Override
    public TickingRequest getTickingRequest(final IGridNode node) {
        // Asks for ticks between 1 and 20 apart, not asleep at start, and allows alertDevice to
        // wake it.
        return new TickingRequest(1, 20, false, true);
    }

    @Override
    public TickRateModulation tickingRequest(final IGridNode node, final int ticks) {
        // The elapsed ticks are clamped to 1..20 before counting toward the 100-tick refresh.
        // Example: five calls at the slowest rate add 5 × 20 = 100 and trigger a refresh.
        this.refreshTicks += Math.max(1, Math.min(20, ticks));
        if (this.refreshTicks >= 100) {
            refreshRecipes();
        }

        // With nothing pending or the proxy inactive, the tick rate backs off.
        if (this.pending == null || !this.getProxy().isActive()) {
            return TickRateModulation.SLOWER;
        }
        try {
            // The storage returns what it refused: null when all of it went in, otherwise the
            // remainder.
            final IAEItemStack rejected = this.getProxy().getStorage().getItemInventory()
                    .injectItems(AEApi.instance().storage()
                            .createItemStack(this.pending.func_77946_l()),
                    Actionable.MODULATE, new MachineSource(this));
            final ItemStack remaining = rejected == null ? null : rejected.getItemStack();
            // Pending changes only when something was accepted. It becomes null after full
            // acceptance and the remainder after partial acceptance, and stays untouched when the
            // whole stack was refused. Example: with 64 pending and 40 accepted, 24 stay pending.
            if (!ItemStack.func_77989_b(this.pending, remaining)) {
                this.pending = remaining;
                this.func_70296_d();
            }
        } catch (final GridAccessException ignored) {
        }
        return TickRateModulation.SLOWER;
    }

    public ItemStack getPending() {
        // Returns a copy, so callers cannot change the tile's pending stack.
        return this.pending == null ? null : this.pending.func_77946_l();
    }

    public int getRecipeCount() {
        return this.recipes.size();
    }

    public boolean canManage(final EntityPlayer player) {
        try {
            // Requires build permission from the grid's security; with no grid reachable, nobody
            // may manage the tile.
            return this.getProxy().getSecurity().hasPermission(player, SecurityPermissions.BUILD);
        } catch (final GridAccessException ignored) {
            return false;
        }
    }

    public List<ItemStack> takeContentsForDrop() {
        // Refuses to run while saved output is unreadable, throwing instead of returning an empty
        // drop list.
        if (this.unreadable != null) {
            throw new IllegalStateException(
                    "Unreadable compressor output must be recovered before removal");
        }
        final List<ItemStack> drops = new ArrayList<>();
        if (this.pending != null) {
            drops.add(this.pending.func_77946_l());
        }
        // Pending is cleared so the same output can't be dropped or injected again.
        this.pending = null;
        this.func_70296_d();
        return drops;
    }

    @TileEvent(TileEventType.WORLD_NBT_WRITE)
    public void writeOutput(final NBTTagCompound data) {
        // An unreadable tag is written back as it was loaded. With no output, the key is removed
        // so an old value doesn't linger in the reused tag.
        if (this.unreadable != null) {
            data.func_74782_a("compressionOutput", this.unreadable.func_74737_b());
        } else if (this.pending == null) {
            data.func_82580_o("compressionOutput");
        } else {
            data.func_74782_a("compressionOutput", this.pending.func_77955_b(new NBTTagCompound()));
        }
    }

    @TileEvent(TileEventType.WORLD_NBT_READ)
    public void readOutput(final NBTTagCompound data) {
        // Both fields are cleared first, so a tag without the key leaves the tile empty.
        this.pending = null;
        this.unreadable = null;
        if (!data.func_74764_b("compressionOutput")) {
            return;
        }
        final NBTTagCompound stored = data.func_74775_l("compressionOutput");
        this.pending = ItemStack.func_77949_a(stored);
        // A stack that fails to load, or whose count is outside 1 to its max stack size, is kept
        // only as a raw tag copy. Example: a saved count of 0 makes the tile unreadable.
        if (this.pending == null || this.pending.field_77994_a <= 0
                || this.pending.field_77994_a > this.pending.func_77976_d()) {
            this.pending = null;
            this.unreadable = (NBTTagCompound) stored.func_74737_b();
        }
    }
}
