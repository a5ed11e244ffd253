/*
 * Runs a generator that burns one registered isotope item at a time from slot 0. It adds that
 * fuel's EU/t to its energy buffer for a set number of ticks, then rolls the fuel's decay products
 * into output slots 1 to 6. Fuels live in the static VALID_FUELS map, keyed by getFuelKey. Each
 * server tick, func_145845_h refreshes the machine tier from the module and transformer slots (7
 * and 8) and calls processIsotopeDecay. That method first retries any unplaced products, then
 * starts new fuel or advances the current decay. The GUI reads the same fields through sync
 * values, and the NBT methods persist the decay state, including products still waiting to be
 * placed.
 */
package com.teltavel.htgt6.common.TE;

import com.cleanroommc.modularui.api.IGuiHolder;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.cleanroommc.modularui.future.IItemHandlerModifiable;
import com.cleanroommc.modularui.manager.GuiCreationContext;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;
import com.cleanroommc.modularui.value.sync.SyncHandlers;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.ItemSlot;
import com.cleanroommc.modularui.widgets.SlotGroupWidget;
import com.cleanroommc.modularui.widgets.TextWidget;
import com.cleanroommc.modularui.widgets.slot.ModularSlot;
import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseGenerator;
import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.api.hitech6.fuelconfigs.RadioISOfuelConfig;
import com.teltavel.htgt6.client.GUI.RadioisotopeActivityWidget;
import com.teltavel.htgt6.client.GUI.RadioisotopeModularUiButtons;
import com.teltavel.htgt6.common.ui.MachineUiTheme;
import com.teltavel.htgt6.common.ui.SingleblockUiText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class RadioisotopeGeneratorTE extends TileEntityBaseGenerator implements IGuiHolder {
    public static final int SLOT_MODULE = 7;
    public static final int SLOT_TRANSFORMER = 8;

    // Tier: 1=LV, 2=MV, 3=HV, 4=EV, 5=IV, 6=LuV, 7=ZPM, 8=UV,
    //       9=PUV1, 10=UX, 11=OLV, 12=OMV, 13=OHV, 14=OEV, 15=OIV, 16=MAX
    private static final String[] TIER_NAMES = {
        "LV", "MV", "HV", "EV", "IV", "LuV", "ZPM", "UV",
        "PUV1", "UX", "OLV", "OMV", "OHV", "OEV", "OIV", "MAX"
    };

    private static final int INVENTORY_SIZE = 9;
    private static final double ENERGY_CAPACITY = 1_000_000_000D;

    /**
     * Recipe for one isotope: how long it decays, what it yields per tick and what it can leave
     * behind; built once and shared through VALID_FUELS by every generator.
     */
    public static class IsotopeFuel {
        public final int tier;
        public final int decayTime;
        public final int euPerTick;
        /**
         * Left non-final because addIsotopeFuel fills it after construction; the save code
         * rebuilds ActiveFuelKey from it, so a fuel never passed through addIsotopeFuel cannot be
         * restored after a reload.
         */
        public ItemStack inputStack;
        public final List<DecayOutput> outputs = new ArrayList<>();

        public IsotopeFuel(int requiredTier, int decayTicks, int euPerTick) {
            // The stored tier is never below the requested tier nor below what
            // RadioISOfuelConfig.minimumTierForOutput returns for this output.
            this.tier = Math.max(requiredTier, RadioISOfuelConfig.minimumTierForOutput(euPerTick));
            this.decayTime = decayTicks;
            this.euPerTick = euPerTick;
        }

        /**
         * Returns this, so outputs can be chained onto the constructor; each output is rolled
         * independently when a decay ends.
         */
        public IsotopeFuel addOutput(ItemStack stack, double chance) {
            outputs.add(new DecayOutput(stack, chance));
            return this;
        }
    }

    /**
     * The chance is compared against a uniform double in [0, 1): 0.25 succeeds about a quarter of
     * the time, values of 1 or more always succeed and 0 or less never do.
     */
    public static class DecayOutput {
        public final ItemStack stack;
        public final double chance;

        public DecayOutput(ItemStack stack, double chance) {
            this.stack = stack.func_77946_l();
            this.chance = chance;
        }
    }

    /**
     * Static, so every generator shares one table; registering a second fuel under the same key
     * replaces the first.
     */
    public static final Map<String, IsotopeFuel> VALID_FUELS = new HashMap<>();

    /**
     * Builds the lookup key as name@func_77960_j, so two stacks of one item with different
     * func_77960_j values are different fuels. A null stack or item gives an empty key, which
     * addIsotopeFuel never registers.
     */
    public static String getFuelKey(ItemStack stack) {
        if (stack == null || stack.func_77973_b() == null) {
            return "";
        }

        String itemName = Item.field_150901_e.func_148750_c(stack.func_77973_b());
        // Falls back to func_77658_a when the first lookup yields null, so the name part is still
        // filled in.
        if (itemName == null) {
            itemName = stack.func_77973_b().func_77658_a();
        }

        return itemName + "@" + stack.func_77960_j();
    }

    /**
     * Inputs with a null stack or item are ignored without error. The fuel's inputStack is set
     * here, which later lets the save code write its key.
     */
    public static void addIsotopeFuel(ItemStack input, IsotopeFuel fuel) {
        if (input == null || input.func_77973_b() == null) {
            return;
        }

        fuel.inputStack = input.func_77946_l();
        VALID_FUELS.put(getFuelKey(input), fuel);
    }

    /**
     * Counts down once per productive tick. It is at or below zero when no decay is running, and
     * it reaches zero before the products are placed.
     */
    public int activeDecayProgress = 0;
    /**
     * Starting length of the current decay, kept for the tooltip; it is cleared only when the
     * products have been placed.
     */
    public int activeDecayMax = 0;
    public int currentFuelEUOutput = 0;
    public IsotopeFuel activeFuel = null;
    public int actualEnergyProduction;
    /**
     * Non-null while a finished decay's products wait for room in slots 1 to 6; while set, no new
     * fuel is taken and no energy is made.
     */
    private List<ItemStack> pendingDecayOutputs;
    /**
     * Client-side copy of the required tier, written only by the required_tier sync handler.
     */
    private int syncedRequiredTier;

    /**
     * Adapter that the GUI slots use to read and change the inventory array, with this class's
     * slot rules applied.
     */
    private final IItemHandlerModifiable modularInventory = new RadioisotopeInventory(this);

    public RadioisotopeGeneratorTE() {
        super(INVENTORY_SIZE, ENERGY_CAPACITY);
        // Starts at 1 until updateMachineTier reads the upgrade slots on the first tick or load.
        this.machineTier = 1;
    }

    /**
     * Recomputed from slots 7 and 8 rather than cached, so removing an upgrade lowers the tier on
     * the next call.
     */
    private void updateMachineTier() {
        this.machineTier = MachineTierSystem.resolveMachineTier(inventory[SLOT_MODULE], inventory[SLOT_TRANSFORMER]);
    }

    private static String tierName(int tier) {
        // Maps 1 to 16 to their names (6 gives "LuV"); anything else, such as 0 or 17, is shown as
        // its plain number.
        return tier >= 1 && tier <= TIER_NAMES.length ? TIER_NAMES[tier - 1] : Integer.toString(tier);
    }

    @Override
    public long getOutputVoltage() {
        // The tier is refreshed first so voltage and source tier match the current upgrades even
        // between ticks.
        updateMachineTier();
        return super.getOutputVoltage();
    }

    @Override
    public int getSourceTier() {
        updateMachineTier();
        return super.getSourceTier();
    }

    /**
     * The GUI uses this to show what the fuel needs. When field_145850_b is set and its
     * field_72995_K flag is true, the synced copy is returned. Otherwise the running fuel's tier
     * is used, then the tier of the fuel in slot 0, or 0 if neither is a registered fuel.
     */
    private int requiredFuelTier() {
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            return syncedRequiredTier;
        }
        IsotopeFuel fuel = activeFuel != null ? activeFuel : VALID_FUELS.get(getFuelKey(inventory[0]));
        return fuel == null ? 0 : fuel.tier;
    }

    @Override
    public void func_145845_h() {
        // The tier update runs before the early return, so both sides keep machineTier current.
        super.func_145845_h();
        updateMachineTier();

        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }

        // Reset every server tick, so the display falls to 0 whenever the machine is disabled,
        // stalled or between fuels.
        actualEnergyProduction = 0;

        if (!enabled) {
            return;
        }

        processIsotopeDecay();
    }

    private void processIsotopeDecay() {
        // Finished products take priority: until they all fit, the method returns here and the
        // decay does not restart.
        if (pendingDecayOutputs != null) {
            flushDecayOutputs();
            return;
        }

        // New fuel is loaded only when nothing is decaying and the tier is high enough; under-tier
        // fuel stays in slot 0 untouched.
        if (activeDecayProgress <= 0 && inventory[0] != null) {
            String key = getFuelKey(inventory[0]);

            if (VALID_FUELS.containsKey(key)) {
                IsotopeFuel fuel = VALID_FUELS.get(key);

                if (machineTier >= fuel.tier) {
                    activeDecayProgress = fuel.decayTime;
                    activeDecayMax = fuel.decayTime;
                    currentFuelEUOutput = fuel.euPerTick;
                    activeFuel = fuel;

                    func_70298_a(0, 1);
                    func_70296_d();
                }
            }
        }

        // Generation needs room for the whole output, otherwise the tick is skipped without
        // progress. For example, with 999,999,990 EU stored and 20 EU/t, 1,000,000,010 exceeds the
        // 1,000,000,000 capacity, so decay pauses. Losing the tier also pauses it.
        if (activeDecayProgress > 0 && activeFuel != null && machineTier >= activeFuel.tier
            && energy + currentFuelEUOutput <= maxEnergy) {
            actualEnergyProduction = (int) addGeneratedEnergy(currentFuelEUOutput);
            activeDecayProgress--;
            func_70296_d();

            if (activeDecayProgress <= 0) {
                // The list is created even when every roll fails; flushing an empty list still
                // ends the decay and clears the fuel.
                pendingDecayOutputs = new ArrayList<>();

                for (DecayOutput output : activeFuel.outputs) {
                    if (output.stack != null && field_145850_b.field_73012_v.nextDouble() < output.chance) {
                        pendingDecayOutputs.add(output.stack.func_77946_l());
                    }
                }

                // Flushing right away means products that fit are placed on the same tick the
                // decay ends; if they don't fit, later ticks retry through the early branch above.
                flushDecayOutputs();
                func_70296_d();
            }
        }
    }

    /**
     * Places all pending products into slots 1 to 6, or none of them. It works on the scratch
     * array and writes back only if every stack fits fully. A partial fit returns early, leaves
     * the inventory unchanged and keeps the whole list for the next tick.
     */
    private void flushDecayOutputs() {
        ItemStack[] copy = new ItemStack[6];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = inventory[i + 1] == null ? null : inventory[i + 1].func_77946_l();
        }
        for (ItemStack pending : pendingDecayOutputs) {
            int remaining = pending.field_77994_a;
            // First pass merges into matching stacks, second pass fills empty slots
            for (int pass = 0; pass < 2 && remaining > 0; pass++) {
                for (int i = 0; i < copy.length && remaining > 0; i++) {
                    if ((pass == 0
                        && (copy[i] == null || !copy[i].func_77969_a(pending) || !ItemStack.func_77970_a(copy[i], pending)))
                        || (pass == 1 && copy[i] != null)) {
                        continue;
                    }

                    // Capped at 64 and at the item's own func_77976_d limit. Example: a slot
                    // holding 60 of a 64-limit item takes 4 of a pending 10 in the first pass, and
                    // the other 6 go to the first empty slot in the second.
                    int limit = Math.min(64, pending.func_77976_d());
                    int accepted = Math.min(remaining, limit - (copy[i] == null ? 0 : copy[i].field_77994_a));
                    if (accepted <= 0) {
                        continue;
                    }
                    if (copy[i] == null) {
                        copy[i] = pending.func_77946_l();
                        copy[i].field_77994_a = accepted;
                    } else {
                        copy[i].field_77994_a += accepted;
                    }
                    remaining -= accepted;
                }
            }
            // Returning here throws away the scratch array, including stacks that already fitted,
            // so a retry starts again from the real inventory.
            if (remaining > 0) {
                return;
            }
        }
        for (int i = 0; i < copy.length; i++) {
            inventory[i + 1] = copy[i];
        }
        pendingDecayOutputs = null;
        // The decay counters are cleared only after the products are placed; activeDecayProgress
        // is already zero at this point.
        activeFuel = null;
        activeDecayMax = 0;
        currentFuelEUOutput = 0;
        func_70296_d();
    }

    public String func_145825_b() {
        return "RadioisotopeGenerator";
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        if (stack == null || stack.func_77973_b() == null) {
            return false;
        }

        if (slot == SLOT_MODULE) {
            return MachineTierSystem.moduleTier(stack.func_77973_b()) > 0;
        }

        if (slot == SLOT_TRANSFORMER) {
            return MachineTierSystem.transformerMaxTier(stack) > 0;
        }

        if (slot != 0) {
            return false;
        }

        IsotopeFuel recipe = VALID_FUELS.get(getFuelKey(stack));
        return recipe != null && MachineTierSystem.resolveMachineTier(inventory[SLOT_MODULE], inventory[SLOT_TRANSFORMER]) >= recipe.tier;
    }

    public ModularScreen createScreen(GuiCreationContext guiCreationContext, ModularPanel guiPanel) {
        return new ModularScreen(guiPanel);
    }

    /**
     * Sync values are registered before widgets so the dynamic texts and tooltip read the synced
     * fields on the client.
     */
    public ModularPanel buildUI(GuiCreationContext guiCreationContext, GuiSyncManager syncManager, boolean isClient) {
        syncManager.registerSlotGroup("radioisotope", INVENTORY_SIZE);

        syncManager.syncValue("tier", SyncHandlers.intNumber(() -> machineTier, value -> machineTier = value));
        // The getter runs requiredFuelTier on the server and the setter fills syncedRequiredTier
        // on the client, which requiredFuelTier then returns there.
        syncManager.syncValue("required_tier", SyncHandlers.intNumber(this::requiredFuelTier, value -> syncedRequiredTier = value));
        syncManager.syncValue("energy", SyncHandlers.longNumber(() -> (long) energy, value -> energy = value));
        syncManager.syncValue("decay_progress", SyncHandlers.intNumber(() -> activeDecayProgress, value -> activeDecayProgress = value));
        syncManager.syncValue("decay_max", SyncHandlers.intNumber(() -> activeDecayMax, value -> activeDecayMax = value));
        syncManager.syncValue("fuel_output", SyncHandlers.intNumber(() -> currentFuelEUOutput, value -> currentFuelEUOutput = value));
        syncManager.syncValue("actual_generation", SyncHandlers.intNumber(() -> actualEnergyProduction, value -> actualEnergyProduction = value));
        syncManager.syncValue("enabled", SyncHandlers.bool(() -> enabled, value -> enabled = value));

        MachineUiTheme theme = MachineUiTheme.getActive();
        ModularPanel panel = ModularPanel.defaultPanel("radioisotope_generator", 240, 267)
            .background(new Rectangle().setColor(theme.getPanelColor()));
        addPanelFrame(panel, theme.getFrameColor());

        panel.child(new TextWidget("RADIOISOTOPE GENERATOR").pos(13, 8).color(theme.getTitleColor()));
        panel.child(createInfoButton().pos(178, 6));
        if (isClient) {
            panel.child(RadioisotopeModularUiButtons.createNeiButton(this).pos(196, 6));
        }

        Widget machineArea = new Widget().background(new Rectangle().setColor(theme.getTerminalColor())).pos(8, 24).size(224, 104);
        panel.child(machineArea);

        Widget decayTerminal = new Widget().background(new Rectangle().setColor(theme.getPanelColor())).pos(14, 30).size(150, 16);
        panel.child(decayTerminal);
        // Ticks are divided by 20 for seconds, so 300 remaining ticks show as "DECAY TIME: 15.0
        // s".
        panel.child(new TextWidget(IKey.dynamic(() -> activeDecayProgress > 0
                ? String.format("DECAY TIME: %.1f s", activeDecayProgress / 20.0D)
                : "DECAY TIME: IDLE"))
                .pos(18, 34)
                .size(142, 9)
                .color(theme.getPrimaryColor()));

        panel.child(new TextWidget("ISOTOPE").pos(21, 52).color(theme.getLabelColor()));
        panel.child(createItemSlot(0, true, true).pos(25, 67));
        panel.child(new TextWidget(IKey.str(">>")).pos(49, 72).color(theme.getProductionColor()));

        panel.child(new TextWidget("DECAY PRODUCTS").pos(70, 47).color(theme.getLabelColor()));
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 3; col++) {
                // Rows and columns map to slots 1 to 6: row 0 gives 1, 2, 3 and row 1 gives 4, 5,
                // 6.
                int slotIndex = 1 + row * 3 + col;
                panel.child(createItemSlot(slotIndex, false, true).pos(70 + col * 18, 58 + row * 18));
            }
        }

        if (isClient) {
            panel.child(new RadioisotopeActivityWidget(this).pos(155, 50).size(58, 58));
        }

        // The NEEDS part appears only while the fuel's tier is above the machine's, which is
        // exactly when processIsotopeDecay will not start or advance it.
        panel.child(new TextWidget(IKey.dynamic(() -> "TIER: " + tierName(machineTier)
                + (requiredFuelTier() > machineTier ? " | NEEDS " + tierName(requiredFuelTier()) : "")))
                .pos(18, 113)
                .size(150, 9)
                .color(theme.getLabelColor()));
        panel.child(createItemSlot(SLOT_MODULE, true, true).pos(182, 108)
                .tooltip(tooltip -> tooltip.addLine("Tier module (MV and above)")));
        panel.child(createItemSlot(SLOT_TRANSFORMER, true, true).pos(204, 108)
                .tooltip(tooltip -> tooltip.addLine("Transformer upgrade")));

        Widget terminal = new Widget().background(new Rectangle().setColor(theme.getTerminalColor())).pos(8, 134).size(224, 38);
        panel.child(terminal);
        panel.child(new TextWidget(IKey.dynamic(() -> "GENERATING: "
                + SingleblockUiText.number(actualEnergyProduction)
                + " EU/t"))
                .pos(14, 143)
                .size(208, 11)
                .color(theme.getProductionColor()));
        panel.child(new TextWidget(IKey.dynamic(() -> "BUFFER: "
                + SingleblockUiText.number((long) energy)
                + " EU"))
                .pos(14, 158)
                .size(208, 11)
                .color(theme.getEnergyColor()));

        panel.child(SlotGroupWidget.playerInventory().pos(39, 183));
        return panel;
    }

    /**
     * These flags set GUI-level access only; the inventory adapter still applies func_94041_b to
     * every insert.
     */
    private ItemSlot createItemSlot(int slotIndex, boolean canInsert, boolean canTake) {
        ModularSlot slot = SyncHandlers.itemSlot(modularInventory, slotIndex)
            .slotGroup("radioisotope")
            .accessibility(canInsert, canTake);
        return new ItemSlot().slot(slot);
    }

    private ButtonWidget<?> createInfoButton() {
        ButtonWidget<?> button = new ButtonWidget<>()
            .size(12, 12)
            .background(GuiTextures.BUTTON)
            .overlay(IKey.str("i"));
        button.tooltip(tooltip -> {
            // Rebuilt every tick so the counters stay live; getOutputVoltage inside also refreshes
            // machineTier on whichever side draws it.
            tooltip.setUpdateTooltipEveryTick(true);
            tooltip.addLine("Radioisotope Generator diagnostics");
            tooltip.addLine(activeDecayProgress > 0
                ? "Decay: " + activeDecayProgress + " / " + activeDecayMax + " ticks"
                : "Decay: idle");
            tooltip.addLine("Generation: " + actualEnergyProduction + " EU/t");
            tooltip.addLine("Buffer: " + (long) energy + " / " + (long) maxEnergy + " EU");
            tooltip.addLine("Machine tier: " + tierName(machineTier) + " (" + getOutputVoltage() + " EU/t)");
            if (requiredFuelTier() > machineTier) {
                tooltip.addLine("Decay paused: requires " + tierName(requiredFuelTier()));
            }
        });
        return button;
    }

    /**
     * Draws a 1-pixel border on all four edges of the 240 by 267 panel, matching the size given to
     * defaultPanel.
     */
    private static void addPanelFrame(ModularPanel panel, int color) {
        frame(panel, color, 0, 0, 240, 1);
        frame(panel, color, 0, 266, 240, 1);
        frame(panel, color, 0, 0, 1, 267);
        frame(panel, color, 239, 0, 1, 267);
    }

    private static void frame(ModularPanel panel, int color, int x, int y, int width, int height) {
        Widget frame = new Widget();
        frame.background(new Rectangle().setColor(color));
        frame.pos(x, y);
        frame.size(width, height);
        panel.child(frame);
    }

    private static final class RadioisotopeInventory implements IItemHandlerModifiable {
        private final RadioisotopeGeneratorTE generator;

        private RadioisotopeInventory(RadioisotopeGeneratorTE generator) {
            this.generator = generator;
        }

        public int getSlots() {
            return INVENTORY_SIZE;
        }

        public ItemStack getStackInSlot(int slot) {
            return slot < 0 || slot >= getSlots() ? null : generator.inventory[slot];
        }

        public int getSlotLimit(int slot) {
            // The upgrade slots hold one item each; every other slot uses func_70297_j_.
            return slot >= SLOT_MODULE ? 1 : generator.func_70297_j_();
        }

        public void setStackInSlot(int slot, ItemStack stack) {
            if (slot >= 0 && slot < getSlots()) {
                generator.func_70299_a(slot, stack);
            }
        }

        public boolean isItemValid(int slot, ItemStack stack) {
            return generator.func_94041_b(slot, stack);
        }

        /**
         * Returns null when everything was inserted, the untouched stack when nothing was, or a
         * new stack holding the rest. Example: 10 items into a slot holding 60 with limit 64 moves
         * 4 and returns 6. In simulate mode the same result is computed without touching the
         * inventory.
         */
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (!isItemValid(slot, stack)) {
                return stack;
            }

            ItemStack existing = getStackInSlot(slot);
            // Only items matching both checks merge, so a different item or different tag in the
            // slot rejects the insert.
            if (existing != null && (!existing.func_77969_a(stack) || !ItemStack.func_77970_a(existing, stack))) {
                return stack;
            }

            int limit = Math.min(getSlotLimit(slot), stack.func_77976_d());
            int moved = Math.min(stack.field_77994_a, limit - (existing == null ? 0 : existing.field_77994_a));
            if (moved <= 0) {
                return stack;
            }

            if (!simulate) {
                if (existing == null) {
                    ItemStack inserted = stack.func_77946_l();
                    inserted.field_77994_a = moved;
                    generator.func_70299_a(slot, inserted);
                } else {
                    existing.field_77994_a += moved;
                    generator.func_70296_d();
                }
            }

            if (moved == stack.field_77994_a) {
                return null;
            }
            ItemStack remainder = stack.func_77946_l();
            remainder.field_77994_a -= moved;
            return remainder;
        }

        /**
         * Returns up to the requested amount; a slot that drops to zero is set to null rather than
         * left as an empty stack.
         */
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack existing = getStackInSlot(slot);
            if (existing == null || amount <= 0) {
                return null;
            }

            ItemStack extracted = existing.func_77946_l();
            extracted.field_77994_a = Math.min(amount, existing.field_77994_a);
            if (!simulate) {
                existing.field_77994_a -= extracted.field_77994_a;
                if (existing.field_77994_a <= 0) {
                    generator.func_70299_a(slot, null);
                } else {
                    generator.func_70296_d();
                }
            }
            return extracted;
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        // Transient state is cleared first, so anything not rebuilt below starts empty.
        actualEnergyProduction = 0;
        activeFuel = null;
        pendingDecayOutputs = null;
        if (nbt.func_74764_b("PendingDecayOutputs")) {
            pendingDecayOutputs = new ArrayList<>();
            NBTTagList list = nbt.func_150295_c("PendingDecayOutputs", 10);
            for (int i = 0; i < list.func_74745_c(); i++) {
                ItemStack stack = ItemStack.func_77949_a(list.func_150305_b(i));
                // Entries that fail to load or have no items are skipped, so a retry never tries
                // to place an empty stack.
                if (stack != null && stack.field_77994_a > 0) {
                    pendingDecayOutputs.add(stack);
                }
            }
        }
        // The tier is resolved from the upgrade slots that were just loaded, so it is correct
        // before the first tick.
        updateMachineTier();
        activeDecayProgress = nbt.func_74762_e("DecayProgress");
        activeDecayMax = nbt.func_74762_e("DecayMax");
        currentFuelEUOutput = nbt.func_74762_e("FuelEUOutput");
        if (activeDecayProgress > 0 && nbt.func_74764_b("ActiveFuelKey")) {
            String key = nbt.func_74779_i("ActiveFuelKey");
            if (VALID_FUELS.containsKey(key)) {
                activeFuel = VALID_FUELS.get(key);
                // Keep the total energy of a saved decay when the fuel's output changed
                if (currentFuelEUOutput > 0 && activeFuel.euPerTick > 0
                    && currentFuelEUOutput != activeFuel.euPerTick) {
                    // Example: 100 ticks saved at 30 EU/t with the fuel now at 40 EU/t becomes 75
                    // ticks, still 3,000 EU in total.
                    activeDecayProgress = rescaleDecayTime(activeDecayProgress, currentFuelEUOutput, activeFuel.euPerTick);
                    activeDecayMax = rescaleDecayTime(activeDecayMax, currentFuelEUOutput, activeFuel.euPerTick);
                }
                currentFuelEUOutput = activeFuel.euPerTick;
            }
        }
        // A saved decay whose fuel can no longer be found is dropped so new fuel can start.
        if (activeFuel == null && activeDecayProgress > 0) {
            activeDecayProgress = 0;
            activeDecayMax = 0;
            currentFuelEUOutput = 0;
        }
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        updateMachineTier();
        super.func_145841_b(nbt);
        if (pendingDecayOutputs != null) {
            NBTTagList list = new NBTTagList();
            for (ItemStack stack : pendingDecayOutputs) {
                NBTTagCompound stackTag = new NBTTagCompound();
                stack.func_77955_b(stackTag);
                list.func_74742_a(stackTag);
            }
            nbt.func_74782_a("PendingDecayOutputs", list);
        } else {
            nbt.func_82580_o("PendingDecayOutputs");
        }
        nbt.func_74768_a("DecayProgress", activeDecayProgress);
        nbt.func_74768_a("DecayMax", activeDecayMax);
        nbt.func_74768_a("FuelEUOutput", currentFuelEUOutput);
        if (activeFuel != null && activeFuel.inputStack != null) {
            // The key is written in the same format as the VALID_FUELS keys, so loading can look
            // the fuel up again.
            nbt.func_74778_a("ActiveFuelKey", getFuelKey(activeFuel.inputStack));
        } else {
            nbt.func_82580_o("ActiveFuelKey");
        }
    }

    /**
     * Ceiling division of ticks times old output by new output, so the total energy is never
     * shortened. Negative ticks count as 0 and the result is capped at Integer.MAX_VALUE.
     * newOutput must be positive, which the caller checks. Example: 10 ticks, 3 to 4 EU/t gives
     * (30 + 3) / 4 = 8.
     */
    private static int rescaleDecayTime(int ticks, int oldOutput, int newOutput) {
        return (int) Math.min(Integer.MAX_VALUE,
            (((long) Math.max(0, ticks) * oldOutput) + newOutput - 1L) / newOutput);
    }
}
