/*
 * Drives a chemical plant multiblock controller. On each machine tick with the structure formed,
 * it looks for a recipe that fits three things: the item input slots, the input fluid buffer and
 * the space left for outputs. It then consumes the inputs at once, rolls and holds the outputs,
 * and charges energy every tick until progress reaches maxProgress, when the held outputs go into
 * the output slots and output fluid buffer. The inventory holds one tier-module slot, one
 * transformer slot, 32 input slots and 32 output slots, and two ChemicalFluidBuffer instances hold
 * the tanks that gateway handlers fill, drain or view in slices. Machine tier sets the parallel
 * count, duration and per-tick energy, and a selector setting narrows which recipes are searched.
 * Running state is saved to NBT with the recipe stored as an index into the recipe list, and a
 * ModularUI panel syncs status fields and routes button presses back into the tile.
 */
package com.teltavel.htgt6.common.chemical;

import com.cleanroommc.modularui.api.IGuiHolder;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.drawable.ItemDrawable;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.cleanroommc.modularui.drawable.UITexture;
import com.cleanroommc.modularui.future.IItemHandlerModifiable;
import com.cleanroommc.modularui.manager.GuiCreationContext;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;
import com.cleanroommc.modularui.value.sync.InteractionSyncHandler;
import com.cleanroommc.modularui.value.sync.SyncHandlers;
import com.cleanroommc.modularui.widget.ParentWidget;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.ItemSlot;
import com.cleanroommc.modularui.widgets.SlotGroupWidget;
import com.cleanroommc.modularui.widgets.TextWidget;
import com.cleanroommc.modularui.widgets.slot.ModularSlot;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MachineAnimationProgress;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.client.GUI.MiningUnitModularUiButtons;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.multiblock.MultiblockTrimLayout;
import com.teltavel.htgt6.common.ui.MachineUiTheme;

import gregapi.data.IL;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTankInfo;
import net.minecraftforge.fluids.IFluidHandler;
import net.minecraftforge.oredict.OreDictionary;

/**
 * The protected hook methods let a subclass replace the recipe list, UI keys, fluid channel mode,
 * output slot filter, input matching and recipe restore, while the tick, preparation and
 * completion flow stays here.
 */
public class MultiTileChemicalPlant extends MultiTileEntityBase implements IGuiHolder {

    /**
     * These three sizes match the bounds passed to the structure builder: u runs -4..4 (9 wide), y
     * runs 0..12 (13 high) and v runs 0..8 (9 deep).
     */
    public static final int WIDTH = 9;
    public static final int HEIGHT = 13;
    public static final int DEPTH = 9;
    /**
     * Element codes returned by getRequiredElement and matched block by block in
     * createStructureDefinition; ELEMENT_AIR is also the default branch there.
     */
    public static final int ELEMENT_AIR = 0;
    public static final int ELEMENT_CONTROLLER = 1;
    public static final int ELEMENT_FLEXIBLE_BASE = 2;
    public static final int ELEMENT_CHEMICAL_CASING = 3;
    public static final int ELEMENT_THERMOCHEMICAL_CASING = 4;
    public static final int ELEMENT_FRAME = 5;
    public static final int ELEMENT_GLASS = 6;
    /**
     * Slot layout: 0 holds the tier module, 1 the transformer, 2..33 the item inputs and 34..65
     * the item outputs, because OUTPUT_SLOT_START = INPUT_SLOT_START + SLOT_COUNT_PER_BUFFER = 2 +
     * 32.
     */
    public static final int SLOT_MODULE = 0;
    public static final int SLOT_TRANSFORMER = 1;
    public static final int INPUT_SLOT_START = 2;
    public static final int SLOT_COUNT_PER_BUFFER = 32;
    public static final int OUTPUT_SLOT_START = 34;

    /**
     * Absolute inventory indices handed to the item gateways: makeSlotRange(2, 32) gives 2..33 and
     * makeSlotRange(34, 32) gives 34..65.
     */
    private static final int[] INPUT_GATEWAY_SLOTS = makeSlotRange(INPUT_SLOT_START, SLOT_COUNT_PER_BUFFER);
    private static final int[] OUTPUT_GATEWAY_SLOTS = makeSlotRange(OUTPUT_SLOT_START, SLOT_COUNT_PER_BUFFER);
    /**
     * Overlay images drawn on the power, restart and energy panel buttons; the power button picks
     * between ON and OFF each frame from enabled.
     */
    private static final UITexture GT5_POWER_ON = UITexture.fullImage("htgt6", "textures/gui/overlays/gt5_power_switch_on.png");
    private static final UITexture GT5_POWER_OFF = UITexture.fullImage("htgt6", "textures/gui/overlays/gt5_power_switch_off.png");
    private static final UITexture GT5_RESTART = UITexture.fullImage("htgt6", "textures/gui/overlays/gt5_structure_update.png");
    private static final UITexture GT5_ENERGY_PANEL = UITexture.fullImage("htgt6", "textures/gui/overlays/gt5_power_panel.png");
    /**
     * Only raises the usage figure that is shown and synced, with negative values ignored; it does
     * not subtract anything from energy.
     */
    protected final void addAuxiliaryEnergyUsage(long raw) {
        currentEnergyUsage += Math.max(0L, raw);
    }

    /**
     * True from a successful prepareRecipe until completeRecipe or a discarding stop, so it
     * signals that inputs have already been taken for work still in progress.
     */
    protected final boolean hasPreparedRecipe() {
        return currentRecipe != null || !pendingItemOutputs.isEmpty() || !pendingFluidOutputs.isEmpty();
    }
    /**
     * EU charged in the latest processing tick; every waiting path sets it to zero, so the energy
     * panel shows zero while the machine is blocked.
     */
    private long currentEnergyUsage;
    /**
     * Toggled by the energy panel button only; it is neither synced nor written to NBT, so it
     * lives as long as this tile instance.
     */
    private boolean energyPanelOpen;

    /**
     * The input buffer is filled through gateways and consumed by recipes, and the output buffer
     * is filled by completeRecipe and drained through gateways; each buffer tracks its own
     * GatewayType so tank count and capacity follow that gateway kind.
     */
    private final ChemicalFluidBuffer inputTank = new ChemicalFluidBuffer(GatewayType.FLUID_INPUT);
    private final ChemicalFluidBuffer outputTank = new ChemicalFluidBuffer(GatewayType.FLUID_OUTPUT);
    /**
     * Whole-buffer fluid handlers registered in the constructor; the per-gateway slices are built
     * separately as GatewayFluidView in resolveFluidGateway.
     */
    private final IFluidHandler inputGateway = new InputFluidGateway();
    private final IFluidHandler outputGateway = new OutputFluidGateway();
    /**
     * Exposes only inventory slots 0 and 1 to the GUI slot widgets, one item each.
     */
    private final IItemHandlerModifiable modifierInventory = new ModifierInventory(this);
    /**
     * Outputs rolled and scaled by parallel at preparation time and held until completion; the
     * same totals are checked for space on every tick before progress advances.
     */
    private final List<ItemStack> pendingItemOutputs = new ArrayList<>();
    private final List<FluidStack> pendingFluidOutputs = new ArrayList<>();
    /**
     * Non-null while a prepared recipe is running; its inputs were already consumed, so it must
     * not be discarded without a reason.
     */
    private ChemicalPlantRecipeHandler.ChemicalPlantRecipe currentRecipe;
    private boolean processing;
    private String currentRecipeName = "";
    /**
     * Lowest minTier among recipes whose inputs are present but whose tier is above machineTier,
     * or 0 when no recipe is blocked that way; the status line reads it.
     */
    private int requiredRecipeTier;
    /**
     * Number of recipe copies run at once; it scales energy per tick, inputs consumed and outputs
     * held, and it is kept at 1 or more.
     */
    private int currentParallel = 1;
    /**
     * World time at the latest progress sync on the client branch, used as the start point for
     * animation interpolation; -1 means it has not been seeded yet.
     */
    private long clientProgressSyncTick = -1L;
    /**
     * Filled only on the client branch when NBT is read; once non-null, the render getters use it
     * and clientRecipeOutput instead of currentRecipe.
     */
    private ItemStack[] clientRecipeInputs;
    private ItemStack clientRecipeOutput;
    /**
     * -1 means no selector; 0..24 narrows the search to recipes with that selectorTag, and
     * normalizeSelector maps anything else back to -1.
     */
    private int selectorSetting = -1;

    /**
     * Wires the four gateway kinds to this tile: the fluid gateways get the whole-buffer handlers
     * and the item gateways get the input and output slot index arrays. The 66 passed up equals 2
     * + 32 + 32, the count of slot indices used here.
     */
    public MultiTileChemicalPlant() {
        super(66);
        configureFluidGateway(GatewayType.FLUID_INPUT, inputGateway);
        configureFluidGateway(GatewayType.FLUID_OUTPUT, outputGateway);
        configureItemGateway(GatewayType.ITEM_INPUT, this, INPUT_GATEWAY_SLOTS);
        configureItemGateway(GatewayType.ITEM_OUTPUT, this, OUTPUT_GATEWAY_SLOTS);
        maxEnergy = 1_100_000_000_000_000_000L;
    }

    @Override
    public int getModuleSlot() {
        return SLOT_MODULE;
    }

    @Override
    public int getTransformerSlot() {
        return SLOT_TRANSFORMER;
    }

    /**
     * Localized controller name, looked up from the same key getTitleKey returns.
     */
    @Override
    public String func_145825_b() {
        return StatCollector.func_74838_a("tile.multi_tile_chemical_plant.name");
    }

    /**
     * The list order matters: findRecipeForSelector returns the first fitting entry, and the saved
     * recipe index points into this list.
     */
    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
        return ChemicalPlantRecipeHandler.INSTANCE.getRecipeList();
    }

    protected String getPanelId() {
        return "multi_tile_chemical_plant";
    }

    protected String getTitleKey() {
        return "tile.multi_tile_chemical_plant.name";
    }

    protected ItemStack getControllerDisplayStack() {
        return new ItemStack(ChemicalPlantContent.controller, 1, 0);
    }

    protected String getStructureTooltipKey() {
        return "ui.htgt6.chemical_plant.nei_structure";
    }

    protected String getRecipeOverlayId() {
        return "htgt6_chemical_plant";
    }

    protected String getRecipeTooltipKey() {
        return "ui.htgt6.chemical_plant.nei_recipes";
    }

    /**
     * Prefixes a suffix with the chemical plant UI namespace, for example "output_full" becomes
     * "ui.htgt6.chemical_plant.output_full".
     */
    protected String getUiKey(String suffix) {
        return "ui.htgt6.chemical_plant." + suffix;
    }

    @Override
    protected Block resolveGatewayCasingBlock() {
        return ChemicalPlantContent.casing;
    }

    @Override
    protected int resolveGatewayCasingMetadata() {
        return 0;
    }

    @Override
    protected net.minecraftforge.fluids.IFluidHandler resolveFluidGateway(GatewayType type, int gatewayX, int gatewayY, int gatewayZ) {
        int[] range = getBufferTankRange(type, gatewayX, gatewayY, gatewayZ);
        if (range[1] <= 0) {
            return null;
        }
        if (type == GatewayType.FLUID_INPUT) {
            return new GatewayFluidView(inputTank, range[0], range[1], true);
        }
        if (type == GatewayType.FLUID_OUTPUT) {
            return new GatewayFluidView(outputTank, range[0], range[1], false);
        }
        return super.resolveFluidGateway(type, gatewayX, gatewayY, gatewayZ);
    }

    @Override
    public net.minecraftforge.fluids.IFluidHandler getGatewayFluidTankHandler(GatewayType type, int x, int y, int z, int tank) {
        int[] range = getBufferTankRange(type, x, y, z);
        if (tank < 0 || tank >= range[1]) {
            return null;
        }
        if (type == GatewayType.FLUID_INPUT) {
            return new GatewayFluidView(inputTank, range[0] + tank, 1, true);
        }
        if (type == GatewayType.FLUID_OUTPUT) {
            return new GatewayFluidView(outputTank, range[0] + tank, 1, false);
        }
        return null;
    }

    /**
     * When true, output fluid i always goes into output tank i and null entries are kept as
     * placeholders, both when held and when saved; here it is false, so output fluids may spread
     * over any tanks.
     */
    protected boolean fixedFluidOutputChannels() {
        return false;
    }

    /**
     * Tank counts and slices come from the structure's gateway layout, so the usable tank count of
     * each buffer can change when the structure is rebuilt.
     */
    protected int getBufferTankCount(GatewayType type) {
        return getStructureFluidTankCount(type);
    }

    protected int[] getBufferTankRange(GatewayType type, int x, int y, int z) {
        return getStructureFluidTankRange(type, x, y, z);
    }

    protected final ChemicalPlantRecipeHandler.ChemicalPlantRecipe getPreparedRecipe() {
        return currentRecipe;
    }

    /**
     * Stops the energy charge and shows a reason, while keeping the recipe, pending outputs and
     * progress so the work can go on later.
     */
    protected final void pausePreparedRecipe(String reason) {
        currentEnergyUsage = 0L;
        diagnostic = reason;
        markControllerDirtyAndSync();
    }

    /**
     * Any type other than FLUID_INPUT reads the output buffer.
     */
    public final FluidTankInfo[] getProcessingTankInfo(GatewayType type) {
        return (type == GatewayType.FLUID_INPUT ? inputTank : outputTank).getTankInfo();
    }

    @Override
    protected void processMachineLogic() {
        // stopProcessing(false) keeps the prepared recipe, its consumed inputs and its progress,
        // so a structure that forms again resumes where it stopped.
        if (!structureFormed) {
            stopProcessing(false);
            currentEnergyUsage = 0L;
            return;
        }

        // A new recipe is searched only when none is held, because a held recipe has already
        // consumed its inputs.
        if (currentRecipe == null) {
            ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe = findRecipe();
            if (recipe == null) {
                processing = false;
                progress = 0;
                currentEnergyUsage = 0L;
                // A recipe whose inputs are present but whose tier is too high gives the tier
                // message; otherwise the machine reports that it is waiting for input.
                requiredRecipeTier = findBlockedRecipeTier();
                diagnostic = requiredRecipeTier > machineTier ? "WAITING: RECIPE TIER" : "WAITING: RECIPE INPUT";
                return;
            }
            requiredRecipeTier = 0;
            // A failed preparation leaves currentRecipe null and consumes nothing, so the search
            // runs again on the next tick.
            if (!prepareRecipe(recipe)) {
                return;
            }
        }

        processing = true;
        // Space is checked again on every tick because output slots and tanks can fill while the
        // recipe runs; progress does not advance while this check fails.
        if (!canAcceptItemOutputs(pendingItemOutputs.toArray(new ItemStack[pendingItemOutputs.size()])) || !outputTank.canAccept(pendingFluidOutputs.toArray(new FluidStack[pendingFluidOutputs.size()]))) {
            // Sync is marked only on the tick when the diagnostic first switches to this state,
            // not on every blocked tick.
            boolean changed = !"WAITING: OUTPUT FULL".equals(diagnostic);
            currentEnergyUsage = 0L;
            diagnostic = "WAITING: OUTPUT FULL";
            if (changed) {
                markControllerDirtyAndSync();
            }
            return;
        }

        // Energy is charged per tick at the tier-scaled rate times the parallel count; if the
        // buffer is short, progress stalls without losing anything.
        long usage = getRecipeEUt(currentRecipe, currentParallel);
        if (energy < usage) {
            boolean wasRunning = !"WAITING: ENERGY".equals(diagnostic);
            currentEnergyUsage = 0L;
            diagnostic = "WAITING: ENERGY";
            if (wasRunning) {
                markControllerDirtyAndSync();
            }
            return;
        }

        energy -= usage;
        currentEnergyUsage = usage;
        diagnostic = "PROCESSING: " + currentRecipeName;
        // Progress is raised before the compare, so with maxProgress 100 the recipe completes on
        // the hundredth paid tick, and syncs are marked at 10, 20 … 90 in between.
        if (++progress >= maxProgress) {
            completeRecipe();
        } else if (progress % 10 == 0) {
            markControllerDirtyAndSync();
        }
    }

    public boolean isMachineActive() {
        return structureFormed && enabled && processing;
    }

    /**
     * Where field_72995_K is not set, elapsed is 0 and running is false, so
     * MachineAnimationProgress.ticks gets only the stored progress. On the client branch it also
     * gets the ticks since the last progress sync and whether the diagnostic says PROCESSING, and
     * the result is divided by maxProgress.
     */
    public float getProcessProgressFraction(float partialTicks) {
        if (!processing || maxProgress <= 0) {
            return 0.0F;
        }
        boolean client = field_145850_b != null && field_145850_b.field_72995_K;
        // Seeds the sync tick on first use so elapsed time starts at zero rather than counting
        // from world time 0.
        if (client && clientProgressSyncTick < 0L) {
            clientProgressSyncTick = field_145850_b.func_82737_E();
        }
        boolean running = client && structureFormed && enabled && diagnostic != null && diagnostic.startsWith("PROCESSING:");
        long elapsed = client ? field_145850_b.func_82737_E() - clientProgressSyncTick : 0L;
        return MachineAnimationProgress.ticks(progress, maxProgress, elapsed, partialTicks, running) / (float) maxProgress;
    }

    /**
     * The client branch reports the packet's input count; elsewhere it reports the live recipe's,
     * with 0 for no recipe.
     */
    public int getCurrentRecipeItemInputCount() {
        if (clientRecipeInputs != null) {
            return clientRecipeInputs.length;
        }
        return currentRecipe != null && currentRecipe.inputs != null ? currentRecipe.inputs.length : 0;
    }

    public ItemStack getCurrentRecipeItemInputForRender(int index) {
        if (clientRecipeInputs != null) {
            // Copies are returned so a renderer cannot change the stored stacks.
            return index >= 0 && index < clientRecipeInputs.length && clientRecipeInputs[index] != null ? clientRecipeInputs[index].func_77946_l() : null;
        }
        if (currentRecipe == null || currentRecipe.inputs == null || index < 0 || index >= currentRecipe.inputs.length) {
            return null;
        }
        ItemStack stack = currentRecipe.inputs[index];
        return stack == null ? null : stack.func_77946_l();
    }

    /**
     * The client branch uses the packet output. Elsewhere the first pending stack comes first,
     * since it reflects the chance rolls and parallel totals, and the first non-null recipe output
     * is the fallback.
     */
    public ItemStack getCurrentRecipePrimaryOutputForRender() {
        if (clientRecipeInputs != null) {
            return clientRecipeOutput == null ? null : clientRecipeOutput.func_77946_l();
        }
        if (!pendingItemOutputs.isEmpty() && pendingItemOutputs.get(0) != null) {
            return pendingItemOutputs.get(0).func_77946_l();
        }
        if (currentRecipe == null || currentRecipe.outputs == null) {
            return null;
        }
        for (ItemStack output : currentRecipe.outputs) {
            if (output != null) {
                return output.func_77946_l();
            }
        }
        return null;
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // The box reaches 6 to 7 blocks out on both horizontal axes, so the 9 by 9 footprint fits
        // whichever way v runs from the controller, and it reaches from one block below to 14
        // above to cover the 13 layers.
        return AxisAlignedBB.func_72330_a(field_145851_c - 6, field_145848_d - 1, field_145849_e - 6, field_145851_c + 7, field_145848_d + 14, field_145849_e + 7);
    }

    @Override
    public double func_145833_n() {
        // 65536 is 256 squared.
        return 65536.0D;
    }

    /**
     * The selector is honoured only when some recipe with that tag has its inputs present, with
     * tier and output space ignored in that test. In that case only that tag is searched, so a
     * tier or output block returns null rather than falling back to untagged (-1) recipes.
     */
    protected ChemicalPlantRecipeHandler.ChemicalPlantRecipe findRecipe() {
        if (selectorSetting >= 0 && hasMatchingRecipeForSelector(selectorSetting)) {
            return findRecipeForSelector(selectorSetting);
        }
        return findRecipeForSelector(-1);
    }

    /**
     * Checks only that the inputs are present for one run; tier and output space are left to the
     * caller.
     */
    protected boolean hasMatchingRecipeForSelector(int selectorTag) {
        for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe : getMachineRecipes()) {
            if (recipe != null && recipe.selectorTag == selectorTag && hasItemInputs(recipe.inputs) && hasRecipeFluidInputs(recipe, 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first recipe in list order that has this tag, is within machine tier, has inputs
     * for one run and has room for one run of outputs.
     */
    protected ChemicalPlantRecipeHandler.ChemicalPlantRecipe findRecipeForSelector(int selectorTag) {
        for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe : getMachineRecipes()) {
            if (recipe == null || recipe.selectorTag != selectorTag || machineTier < recipe.minTier) {
                continue;
            }
            if (hasItemInputs(recipe.inputs) && hasRecipeFluidInputs(recipe, 1) && canAcceptItemOutputs(recipe.outputs) && outputTank.canAccept(recipe.fluidOutputs)) {
                return recipe;
            }
        }
        return null;
    }

    /**
     * Uses the same selector fallback rule as findRecipe, so the reported tier belongs to the tag
     * group that would be searched.
     */
    protected int findBlockedRecipeTier() {
        if (selectorSetting >= 0 && hasMatchingRecipeForSelector(selectorSetting)) {
            return findBlockedRecipeTierForSelector(selectorSetting);
        }
        return findBlockedRecipeTierForSelector(-1);
    }

    /**
     * Takes the lowest blocking tier among tagged recipes whose inputs are present. For example,
     * at machineTier 3 with such recipes at minTier 5 and 4, it returns 4, and it returns 0 when
     * none qualify.
     */
    protected int findBlockedRecipeTierForSelector(int selectorTag) {
        int required = Integer.MAX_VALUE;
        for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe : getMachineRecipes()) {
            if (recipe != null && recipe.selectorTag == selectorTag && recipe.minTier > machineTier && hasItemInputs(recipe.inputs) && hasRecipeFluidInputs(recipe, 1)) {
                required = Math.min(required, recipe.minTier);
            }
        }
        return required == Integer.MAX_VALUE ? 0 : required;
    }

    private boolean prepareRecipe(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        // Leftover pending entries from a failed attempt are cleared so they are not counted
        // twice.
        pendingItemOutputs.clear();
        pendingFluidOutputs.clear();
        currentParallel = findParallelCount(recipe);
        // Zero means even one run fails canRunParallel; the parallel count is reset to 1 for
        // display and the state is reported as output full.
        if (currentParallel <= 0) {
            currentParallel = 1;
            diagnostic = "WAITING: OUTPUT FULL";
            return false;
        }
        // Each parallel run rolls every output chance on its own. For example, a 5000 chance with
        // 4 parallel runs yields 0 to 4 copies, merged into one pending entry by
        // addPendingItemOutput.
        for (int parallel = 0; parallel < currentParallel; parallel++) {
            for (int i = 0; i < recipe.outputs.length; i++) {
                ItemStack output = rollRecipeItemOutput(recipe, i);
                if (output != null) {
                    addPendingItemOutput(output);
                }
            }
        }
        // Fluid outputs are not rolled; they are scaled by the parallel count. In fixed-channel
        // mode each recipe slot keeps its position, nulls included, and the scaled amount is cast
        // to int. Otherwise an amount beyond int range is split into several entries.
        for (FluidStack output : recipe.fluidOutputs) {
            if (fixedFluidOutputChannels()) {
                FluidStack scaled = output == null ? null : output.copy();
                if (scaled != null) {
                    scaled.amount = (int) ((long) scaled.amount * currentParallel);
                }
                pendingFluidOutputs.add(scaled);
            } else if (output != null && output.getFluid() != null && output.amount > 0) {
                addPendingFluidOutput(output, currentParallel);
            }
        }
        // The exact rolled totals are checked before anything is consumed, so a failure here
        // leaves the inputs untouched.
        if (!canAcceptItemOutputs(pendingItemOutputs.toArray(new ItemStack[pendingItemOutputs.size()])) || !outputTank.canAccept(pendingFluidOutputs.toArray(new FluidStack[pendingFluidOutputs.size()]))) {
            pendingItemOutputs.clear();
            pendingFluidOutputs.clear();
            diagnostic = "WAITING: OUTPUT FULL";
            return false;
        }
        // From here the recipe is committed: inputs for every parallel run leave the slots and
        // tanks before any progress is made.
        consumeItemInputs(recipe.inputs, currentParallel);
        consumeRecipeFluidInputs(recipe, currentParallel);
        currentRecipe = recipe;
        currentRecipeName = getRecipeName(recipe);
        progress = 0;
        // The duration is fixed at preparation using the tier at that moment; later tier changes
        // alter the energy per tick but not maxProgress.
        maxProgress = getRecipeDuration(recipe);
        processing = true;
        diagnostic = "PROCESSING: " + currentRecipeName;
        markControllerDirtyAndSync();
        return true;
    }

    /**
     * The chance is out of 10000 and clamped to 0..10000. nextInt(10_000) gives 0..9999, so 10000
     * always yields, 0 never yields and 2500 yields one time in four; a null item also yields
     * nothing.
     */
    protected ItemStack rollRecipeItemOutput(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe, int index) {
        ItemStack output = recipe.outputs[index];
        return output != null && output.func_77973_b() != null && field_145850_b.field_73012_v.nextInt(10_000) < Math.max(0, Math.min(10_000, recipe.outputChances[index])) ? output.func_77946_l() : null;
    }

    /**
     * insertItemOutput's result is not checked here; processMachineLogic confirms room for all
     * pending outputs in the same tick before calling this.
     */
    private void completeRecipe() {
        for (ItemStack output : pendingItemOutputs) {
            insertItemOutput(output);
        }
        // The return of addAll is not checked, because processMachineLogic ran
        // outputTank.canAccept on the same pending fluids just before.
        outputTank.addAll(pendingFluidOutputs.toArray(new FluidStack[pendingFluidOutputs.size()]));
        pendingItemOutputs.clear();
        pendingFluidOutputs.clear();
        currentRecipe = null;
        currentRecipeName = "";
        progress = 0;
        processing = false;
        currentEnergyUsage = 0L;
        currentParallel = 1;
        requiredRecipeTier = 0;
        diagnostic = "READY: CHEMICAL PROCESS INTERFACE";
        markControllerDirtyAndSync();
    }

    /**
     * With false it only halts the charge and the processing flag, keeping the recipe, progress
     * and held outputs; with true it also drops the recipe, pending outputs and counters, and the
     * consumed inputs are not returned.
     */
    private void stopProcessing(boolean discardRecipe) {
        processing = false;
        currentEnergyUsage = 0L;
        if (discardRecipe) {
            currentRecipe = null;
            currentRecipeName = "";
            pendingItemOutputs.clear();
            pendingFluidOutputs.clear();
            progress = 0;
            requiredRecipeTier = 0;
            currentParallel = 1;
        }
    }

    // Binary search for the largest parallel count whose inputs and outputs still fit.
    private int findParallelCount(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        int limit = Math.max(1, getRecipeParallelLimit(recipe));
        int low = 0;
        int high = limit;
        // low always holds a count that passes (0 at the start) and high an upper bound, and the
        // candidate rounds up so the loop ends. With limit 8 and runs fitting up to 5: 4 passes
        // (low=4), 6 fails (high=5), 5 passes, giving 5. This relies on fit being monotonic in the
        // parallel count.
        while (low < high) {
            int candidate = low + (high - low + 1) / 2;
            if (canRunParallel(recipe, candidate)) {
                low = candidate;
            } else {
                high = candidate - 1;
            }
        }
        return low;
    }

    /**
     * Doubles the parallel cap for each tier above the recipe minimum, capped at a shift of 20.
     * For example, tier 6 on a minTier 3 recipe gives 1 << 3 = 8.
     */
    protected int getRecipeParallelLimit(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        int difference = Math.max(0, machineTier - recipe.minTier);
        return 1 << Math.min(20, difference);
    }

    /**
     * The parallel > 0 guard makes 0 fail, which keeps the binary search's lower bound at zero.
     */
    private boolean canRunParallel(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe, int parallel) {
        return parallel > 0
            && hasItemInputs(recipe.inputs, parallel)
            && hasRecipeFluidInputs(recipe, parallel)
            && canAcceptItemOutputs(recipe.outputs, parallel)
            && outputTank.canAccept(recipe.fluidOutputs, parallel);
    }

    /**
     * Hook for subclasses that read recipe fluids differently; the base version checks the whole
     * input buffer on a copy.
     */
    protected boolean hasRecipeFluidInputs(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe, int multiplier) {
        return inputTank.hasFluids(recipe.fluidInputs, multiplier);
    }

    protected void consumeRecipeFluidInputs(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe, int multiplier) {
        inputTank.consume(recipe.fluidInputs, multiplier);
    }
    /**
     * Lets a subclass read the selector without being able to change it.
     */
    protected final int getConfiguredSelectorSetting() {
        return selectorSetting;
    }

    /**
     * Slice versions for subclass recipes that draw from a given range of input tanks; the consume
     * version also marks the controller for sync.
     */
    protected final boolean hasInputFluidsInRange(FluidStack[] requirements, int multiplier, int start, int length) {
        return inputTank.hasFluidsRange(requirements, multiplier, start, length);
    }

    protected final void consumeInputFluidsInRange(FluidStack[] requirements, int multiplier, int start, int length) {
        inputTank.consumeRange(requirements, multiplier, start, length);
        markControllerDirtyAndSync();
    }

    /**
     * Same items are merged only while the sum still fits in an int; otherwise a new entry starts.
     * Counts may exceed a stack's size here, because the splitting into slots happens at
     * insertion. The copy keeps the recipe's stack unchanged.
     */
    private void addPendingItemOutput(ItemStack output) {
        for (ItemStack pending : pendingItemOutputs) {
            if (sameItem(output, pending) && pending.field_77994_a <= Integer.MAX_VALUE - output.field_77994_a) {
                pending.field_77994_a += output.field_77994_a;
                return;
            }
        }
        pendingItemOutputs.add(output.func_77946_l());
    }

    /**
     * Splits an amount beyond int range into full-int pieces. For example, 2,000,000,000 × 2 =
     * 4,000,000,000 becomes 2,147,483,647 and 1,852,516,353.
     */
    private void addPendingFluidOutput(FluidStack output, int multiplier) {
        long remaining = (long) output.amount * multiplier;
        while (remaining > 0L) {
            int amount = (int) Math.min(Integer.MAX_VALUE, remaining);
            FluidStack scaled = output.copy();
            scaled.amount = amount;
            pendingFluidOutputs.add(scaled);
            remaining -= amount;
        }
    }

    /**
     * Each tier above the minimum halves the duration, with a floor of 6 ticks and a shift capped
     * at 30. For example, 400 ticks at two tiers up gives 100, and at seven tiers up 400 >> 7 = 3
     * is raised to 6.
     */
    protected int getRecipeDuration(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        int difference = Math.max(0, machineTier - recipe.minTier);
        return Math.max(6, recipe.duration >> Math.min(30, difference));
    }

    /**
     * Each tier above the minimum multiplies the per-tick cost by 4, saturating at Long.MAX_VALUE,
     * and then it is multiplied by the parallel count. For example, 30 EU/t at two tiers up with 4
     * parallel gives 30 × 16 × 4 = 1920.
     */
    protected long getRecipeEUt(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe, int parallel) {
        int difference = Math.max(0, machineTier - recipe.minTier);
        long result = Math.max(1L, recipe.euPerTick);
        for (int i = 0; i < difference; i++) {
            if (result > Long.MAX_VALUE / 4L) {
                return Long.MAX_VALUE;
            }
            result *= 4L;
        }
        return safeMultiply(result, Math.max(1, parallel));
    }

    private boolean hasItemInputs(ItemStack[] requirements) {
        return hasItemInputs(requirements, 1);
    }

    /**
     * Works on a copy of the slot counts, so a slot drawn on by one requirement is not counted
     * again for another. Each non-null requirement must match at least one slot, even when its
     * count is zero. For example, needing 3 × 2 = 6 from slots holding 5 and 4 takes 5 then 1.
     */
    protected boolean hasItemInputs(ItemStack[] requirements, int multiplier) {
        int[] available = new int[SLOT_COUNT_PER_BUFFER];
        for (int i = 0; i < available.length; i++) {
            ItemStack stack = inventory[INPUT_SLOT_START + i];
            available[i] = stack == null ? 0 : stack.field_77994_a;
        }

        for (ItemStack requirement : requirements) {
            if (requirement == null) {
                continue;
            }
            // The count is multiplied in long to avoid int overflow, and negative counts clamp to
            // zero.
            long remaining = Math.max(0L, (long) requirement.field_77994_a * multiplier);
            boolean foundType = false;
            for (int i = 0; i < available.length; i++) {
                ItemStack stored = inventory[INPUT_SLOT_START + i];
                if (!matchesRecipeInput(requirement, stored)) {
                    continue;
                }
                foundType = true;
                if (remaining <= 0L) {
                    break;
                }
                int used = (int) Math.min(remaining, available[i]);
                available[i] -= used;
                remaining -= used;
            }
            if (!foundType || remaining > 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes items from the live slots in slot order and expects hasItemInputs to have passed with
     * the same multiplier. Requirements with a count of zero or less are skipped, and emptied
     * slots are set to null.
     */
    protected void consumeItemInputs(ItemStack[] requirements, int multiplier) {
        for (ItemStack requirement : requirements) {
            if (requirement == null || requirement.field_77994_a <= 0) {
                continue;
            }
            long remaining = (long) requirement.field_77994_a * multiplier;
            for (int i = 0; i < SLOT_COUNT_PER_BUFFER && remaining > 0L; i++) {
                int slot = INPUT_SLOT_START + i;
                ItemStack stored = inventory[slot];
                if (!matchesRecipeInput(requirement, stored)) {
                    continue;
                }
                int used = (int) Math.min(remaining, stored.field_77994_a);
                stored.field_77994_a -= used;
                remaining -= used;
                if (stored.field_77994_a <= 0) {
                    inventory[slot] = null;
                }
            }
        }
    }

    private boolean canAcceptItemOutputs(ItemStack[] outputs) {
        return canAcceptItemOutputs(outputs, 1);
    }

    /**
     * Simulates on copies of the 32 output slots, so each output in turn sees the room already
     * taken by earlier outputs. Amounts beyond int range are offered in int-sized chunks.
     */
    private boolean canAcceptItemOutputs(ItemStack[] outputs, int multiplier) {
        ItemStack[] simulated = new ItemStack[SLOT_COUNT_PER_BUFFER];
        for (int i = 0; i < simulated.length; i++) {
            ItemStack stack = inventory[OUTPUT_SLOT_START + i];
            simulated[i] = stack == null ? null : stack.func_77946_l();
        }

        for (ItemStack output : outputs) {
            if (output == null) {
                continue;
            }
            long remaining = (long) Math.max(0, output.field_77994_a) * multiplier;
            while (remaining > 0L) {
                ItemStack chunk = output.func_77946_l();
                chunk.field_77994_a = (int) Math.min(Integer.MAX_VALUE, remaining);
                if (!insertInto(chunk, simulated)) {
                    return false;
                }
                remaining -= Math.min(Integer.MAX_VALUE, remaining);
            }
        }
        return true;
    }

    /**
     * Returns 0 for non-positive input and saturates at Long.MAX_VALUE instead of wrapping.
     */
    private static long safeMultiply(long value, int multiplier) {
        if (value <= 0L || multiplier <= 0) {
            return 0L;
        }
        return value > Long.MAX_VALUE / multiplier ? Long.MAX_VALUE : value * multiplier;
    }

    /**
     * The array copy shares the stored stacks, so stacks that grow change in place, and copying
     * back stores new stacks placed in empty slots. Space was confirmed by the caller's per-tick
     * check.
     */
    private void insertItemOutput(ItemStack output) {
        ItemStack[] target = new ItemStack[SLOT_COUNT_PER_BUFFER];
        System.arraycopy(inventory, OUTPUT_SLOT_START, target, 0, target.length);
        insertInto(output.func_77946_l(), target);
        System.arraycopy(target, 0, inventory, OUTPUT_SLOT_START, target.length);
    }

    /**
     * Hook for a per-slot output filter; the index is relative to the output range (0..31), not
     * the inventory index.
     */
    protected boolean acceptsOutputSlot(int slot, ItemStack stack) {
        return true;
    }

    /**
     * Hook for looser input matching; the base version is sameItem, with the recipe stack first so
     * its wildcard metadata applies.
     */
    protected boolean matchesRecipeInput(ItemStack required, ItemStack stored) {
        return sameItem(required, stored);
    }

    /**
     * Makes two passes: first it tops up stacks of the same item to the stored stack's
     * func_77976_d(), then it fills empty slots. Both the stack and the array are changed. With a
     * limit of 64, 100 items against a slot holding 50 move 14, then 64 and 22 go into two empty
     * slots.
     */
    private boolean insertInto(ItemStack stack, ItemStack[] slots) {
        for (int index = 0; index < slots.length; index++) {
            if (!acceptsOutputSlot(index, stack)) {
                continue;
            }
            ItemStack stored = slots[index];
            if (sameItem(stack, stored)) {
                int moved = Math.min(stack.field_77994_a, stored.func_77976_d() - stored.field_77994_a);
                stored.field_77994_a += Math.max(0, moved);
                stack.field_77994_a -= Math.max(0, moved);
                if (stack.field_77994_a <= 0) {
                    return true;
                }
            }
        }
        for (int i = 0; i < slots.length; i++) {
            if (!acceptsOutputSlot(i, stack)) {
                continue;
            }
            if (slots[i] == null) {
                int moved = Math.min(stack.field_77994_a, stack.func_77976_d());
                slots[i] = stack.func_77946_l();
                slots[i].field_77994_a = moved;
                stack.field_77994_a -= moved;
                if (stack.field_77994_a <= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Metadata equal to OreDictionary.WILDCARD_VALUE matches any metadata only on the expected
     * side, so the argument order matters; func_77970_a must also agree on the two stacks.
     */
    private static boolean sameItem(ItemStack expected, ItemStack actual) {
        return expected != null
            && actual != null
            && expected.func_77973_b() == actual.func_77973_b()
            && (expected.func_77960_j() == OreDictionary.WILDCARD_VALUE || expected.func_77960_j() == actual.func_77960_j())
            && ItemStack.func_77970_a(expected, actual);
    }

    /**
     * Uses the first item output's display name, then the first fluid output's localized name,
     * then the recipe's source text.
     */
    private static String getRecipeName(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe) {
        for (ItemStack output : recipe.outputs) {
            if (output != null) {
                return output.func_82833_r();
            }
        }
        for (FluidStack output : recipe.fluidOutputs) {
            if (output != null) {
                return output.getLocalizedName();
            }
        }
        return recipe.source;
    }
    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        return MultiblockStructureDefinition.builder(-4, 4, 0, 12, 0, 8,
                (context) -> {
                    int element = getRequiredElement(context.u, context.y, context.v);
                    if (element == ELEMENT_CHEMICAL_CASING && context.block == ChemicalPlantContent.rib && MultiblockTrimLayout.chemical(context.u, context.y, context.v)) {
                        return MultiblockStructureDefinition.Match.valid("reinforced_rib");
                    }
                    switch (element) {
                        case ELEMENT_CONTROLLER:
                            return match(context.block == ChemicalPlantContent.controller, "controller");
                        case ELEMENT_FLEXIBLE_BASE:
                            IMultiblockGateway gateway = context.getGateway();
                            // A base position accepts plain casing with metadata 0 or any gateway,
                            // and the match key records which one was found.
                            return match(context.block == ChemicalPlantContent.casing && context.metadata == 0 || gateway != null, gateway == null ? "standard_casing" : "gateway");
                        case ELEMENT_CHEMICAL_CASING:
                            return match(context.block == ChemicalPlantContent.casing && context.metadata == 0, "chemical_casing");
                        case ELEMENT_THERMOCHEMICAL_CASING:
                            return match(context.block == ChemicalPlantContent.casing && context.metadata == 1, "thermochemical_casing");
                        case ELEMENT_FRAME:
                            return match(context.block == MiningUnitContent.frame && context.metadata == 0, "reinforced_frame");
                        case ELEMENT_GLASS:
                            return match(context.block == ChemicalPlantContent.glass, "chemical_glass");
                        // Unknown element codes fall through to the air check together with
                        // ELEMENT_AIR.
                        case ELEMENT_AIR:
                        default:
                            return match(context.isAir(), null);
                    }
                })
                .gateway(GatewayType.FLUID_INPUT, 1, 10)
                .gateway(GatewayType.FLUID_OUTPUT, 1, 10)
                .gateway(GatewayType.ITEM_INPUT, 1, 10)
                .gateway(GatewayType.ITEM_OUTPUT, 1, 10)
                .gateway(GatewayType.ENERGY_INPUT, 1, 1)
                .build();
    }

    // u runs across the front (-4..4), y is the layer (0..12), v runs back from the controller (0..8).
    public static int getRequiredElement(int u, int y, int v) {
        // Layer 0 is a full 9 by 9 base of casing or gateways, with the controller at u = 0, v =
        // 0.
        if (y == 0) {
            return u == 0 && v == 0 ? ELEMENT_CONTROLLER : ELEMENT_FLEXIBLE_BASE;
        }

        // The outer ring is the edge of the 9 by 9 square; centerFive is the 5 by 5 block at u
        // -2..2, v 2..6; centerThree is the 3 by 3 block at u -1..1, v 3..5. Each has its own edge
        // and corner flags.
        boolean outerRing = Math.abs(u) == 4 || v == 0 || v == 8;
        boolean outerCorner = Math.abs(u) == 4 && (v == 0 || v == 8);
        boolean centerFive = Math.abs(u) <= 2 && v >= 2 && v <= 6;
        boolean centerFiveRing = centerFive && (Math.abs(u) == 2 || v == 2 || v == 6);
        boolean centerFiveCorner = Math.abs(u) == 2 && (v == 2 || v == 6);
        boolean centerThree = Math.abs(u) <= 1 && v >= 3 && v <= 5;
        boolean centerThreeRing = centerThree && (Math.abs(u) == 1 || v == 3 || v == 5);
        boolean centerThreeCorner = Math.abs(u) == 1 && (v == 3 || v == 5);

        // Layers 1 and 8 have a chemical casing ring on the outer edge and a solid 5 by 5
        // thermochemical core; the gap between them is air.
        if (y == 1 || y == 8) {
            if (outerRing) {
                return ELEMENT_CHEMICAL_CASING;
            }
            if (centerFive) {
                return ELEMENT_THERMOCHEMICAL_CASING;
            }
            return ELEMENT_AIR;
        }
        // Layer 2 has frames only on the four outer corners plus the thermochemical 5 by 5 core.
        if (y == 2) {
            if (outerCorner) {
                return ELEMENT_FRAME;
            }
            if (centerFive) {
                return ELEMENT_THERMOCHEMICAL_CASING;
            }
            return ELEMENT_AIR;
        }
        // Layers 3 to 7 keep the four outer corner frames and wrap the 5 by 5 in glass with frames
        // on its corners. For example, u = 2, v = 4 is on the ring but not a corner, so it needs
        // glass, and the inner 3 by 3 is air.
        if (y >= 3 && y <= 7) {
            if (outerCorner || centerFiveCorner) {
                return ELEMENT_FRAME;
            }
            if (centerFiveRing) {
                return ELEMENT_GLASS;
            }
            return ELEMENT_AIR;
        }
        // Layers 9 to 11 form a 3 by 3 ring with frames on the corners and chemical casing on the
        // edges; the center (0, 4) is air.
        if (y >= 9 && y <= 11) {
            if (centerThreeCorner) {
                return ELEMENT_FRAME;
            }
            if (centerThreeRing) {
                return ELEMENT_CHEMICAL_CASING;
            }
            return ELEMENT_AIR;
        }
        // Layer 12 closes the top with a 3 by 3 thermochemical cap; everything outside it is air.
        if (y == 12 && centerThree) {
            return ELEMENT_THERMOCHEMICAL_CASING;
        }
        return ELEMENT_AIR;
    }

    private static MultiblockStructureDefinition.Match match(boolean valid, String key) {
        return valid ? MultiblockStructureDefinition.Match.valid(key) : MultiblockStructureDefinition.Match.invalid();
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        if (slot == SLOT_MODULE) {
            return isTierModule(stack);
        }
        if (slot == SLOT_TRANSFORMER) {
            return isTransformer(stack);
        }
        return slot >= INPUT_SLOT_START && slot < OUTPUT_SLOT_START;
    }

    private static boolean isTierModule(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        Item item = stack.func_77973_b();
        return item == Tmodules.TierModuleMV
            || item == Tmodules.TierModuleHV
            || item == Tmodules.TierModuleEV
            || item == Tmodules.TierModuleIV
            || item == Tmodules.TierModuleLuV
            || item == Tmodules.TierModuleZPM
            || item == Tmodules.TierModuleUV
            || item == Tmodules.TierModulePUV1
            || item == Tmodules.TierModuleUX
            || item == Tmodules.TierModuleOLV
            || item == Tmodules.TierModuleOMV
            || item == Tmodules.TierModuleOHV
            || item == Tmodules.TierModuleOEV
            || item == Tmodules.TierModuleOIV
            || item == Tmodules.TierModuleMAX;
    }

    private static boolean isTransformer(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        Item item = stack.func_77973_b();
        return item == Tmodules.LowLevelTransformer
            || item == Tmodules.MediumLevelTransformer
            || item == Tmodules.HighLevelTransformer
            || item == Tmodules.UltimateLevelTransformer
            || item == Tmodules.OmegaTransformer;
    }

    @Override
    public ModularScreen createScreen(GuiCreationContext context, ModularPanel panel) {
        return new ModularScreen(panel);
    }

    @Override
    public ModularPanel buildUI(GuiCreationContext context, GuiSyncManager sync, boolean isClient) {
        // The group name is reused by createModifierSlot for both modifier slots.
        sync.registerSlotGroup("chemical_modifiers", 2);
        sync.syncValue("chemical_formed", SyncHandlers.bool(() -> structureFormed, value -> structureFormed = value));
        sync.syncValue("chemical_enabled", SyncHandlers.bool(() -> enabled, value -> enabled = value));
        sync.syncValue("chemical_tier", SyncHandlers.intNumber(() -> machineTier, value -> machineTier = value));
        sync.syncValue("chemical_energy", SyncHandlers.longNumber(() -> energy, value -> energy = value));
        sync.syncValue("chemical_energy_usage", SyncHandlers.longNumber(() -> currentEnergyUsage, value -> currentEnergyUsage = Math.max(0L, value)));
        sync.syncValue("chemical_processing", SyncHandlers.bool(() -> processing, value -> processing = value));
        sync.syncValue(
            "chemical_progress",
            SyncHandlers.intNumber(
                () -> progress,
                value -> {
                    // Each progress update restarts the client interpolation clock, so the
                    // animation runs forward from the freshly synced value.
                    progress = value;
                    if (field_145850_b != null && field_145850_b.field_72995_K) {
                        clientProgressSyncTick = field_145850_b.func_82737_E();
                    }
                }
            )
        );
        sync.syncValue("chemical_max_progress", SyncHandlers.intNumber(() -> maxProgress, value -> maxProgress = value));
        sync.syncValue("chemical_parallel", SyncHandlers.intNumber(() -> currentParallel, value -> currentParallel = Math.max(1, value)));
        sync.syncValue("chemical_recipe_name", SyncHandlers.string(() -> currentRecipeName, value -> currentRecipeName = value == null ? "" : value));
        sync.syncValue("chemical_required_tier", SyncHandlers.intNumber(() -> requiredRecipeTier, value -> requiredRecipeTier = Math.max(0, value)));
        sync.syncValue("chemical_selector", SyncHandlers.intNumber(() -> selectorSetting, value -> selectorSetting = normalizeSelector(value)));
        sync.syncValue("chemical_diagnostic", SyncHandlers.string(() -> diagnostic, value -> diagnostic = value));
        sync.syncValue("chemical_power_action", new InteractionSyncHandler().setOnMouseTapped(data -> toggleMachinePower()));
        sync.syncValue("chemical_restart_action", new InteractionSyncHandler().setOnMouseTapped(data -> restartMachine()));
        sync.syncValue("chemical_selector_action", new InteractionSyncHandler().setOnMouseTapped(data -> cycleSelector()));
        MachineUiTheme theme = MachineUiTheme.getActive();
        // The main panel is 260 by 240, and the four frame calls draw a 2-pixel border along its
        // edges.
        ModularPanel panel = ModularPanel.defaultPanel(getPanelId(), 260, 240)
            .background(new Rectangle().setColor(theme.getPanelColor()));
        frame(panel, theme.getFrameColor(), 0, 0, 260, 2);
        frame(panel, theme.getFrameColor(), 0, 238, 260, 2);
        frame(panel, theme.getFrameColor(), 0, 0, 2, 240);
        frame(panel, theme.getFrameColor(), 258, 0, 2, 240);
        panel.child(new TextWidget(IKey.lang(getTitleKey())).pos(10, 8).color(theme.getTitleColor()));
        panel.child(new TextWidget(IKey.dynamic(this::getTierLine)).pos(164, 8).size(40, 12).color(theme.getProductionColor()));
        // The structure and recipe buttons are built only for the client side of the UI.
        if (isClient) {
            panel.child(MiningUnitModularUiButtons.createStructureButton(getControllerDisplayStack(), getStructureTooltipKey()).pos(210, 7));
        }

        Widget terminal = new Widget().background(new Rectangle().setColor(theme.getTerminalColor()));
        terminal.pos(8, 24).size(244, 70);
        panel.child(terminal);
        panel.child(new TextWidget(IKey.dynamic(this::getStructureLine)).pos(16, 37).size(228, 13).color(0xFFFFFFFF));
        panel.child(new TextWidget(IKey.dynamic(this::getStatusLine)).pos(16, 64).size(228, 13).color(theme.getPrimaryColor()));

        // The energy panel sits just right of the 260-wide main panel, shown as it was left.
        ParentWidget<?> energyPanel = new ParentWidget<>();
        energyPanel.pos(260, 24).size(178, 92).background(new Rectangle().setColor(theme.getTerminalColor()));
        energyPanel.child(new TextWidget(IKey.lang(getUiKey("energy_panel"))).pos(7, 7).color(theme.getTitleColor()));
        energyPanel.child(new TextWidget(IKey.dynamic(() -> StatCollector.func_74837_a("ui.htgt6.mining_unit.energy_tier", machineTier, getTierName()))).pos(7, 24).color(theme.getProductionColor()));
        energyPanel.child(new TextWidget(IKey.dynamic(() -> StatCollector.func_74837_a("ui.htgt6.mining_unit.energy_buffer", formatEnergy(energy), formatEnergy(maxEnergy)))).pos(7, 39).color(theme.getEnergyColor()));
        energyPanel.child(new TextWidget(IKey.dynamic(() -> StatCollector.func_74837_a("ui.htgt6.mining_unit.energy_input", formatEnergy(getMaxInputVoltage())))).pos(7, 54).color(theme.getEnergyColor()));
        energyPanel.child(new TextWidget(IKey.dynamic(() -> StatCollector.func_74837_a("ui.htgt6.mining_unit.energy_usage", formatEnergy(currentEnergyUsage)))).pos(7, 69).color(theme.getEnergyColor()));
        // The panel starts in the last toggle state of this tile instance and is then shown or
        // hidden by its button.
        energyPanel.setEnabled(energyPanelOpen);
        panel.child(energyPanel);

        panel.child(createModifierSlot(SLOT_MODULE, "ui.htgt6.mining_unit.tier_module").pos(54, 108));
        panel.child(createModifierSlot(SLOT_TRANSFORMER, "ui.htgt6.mining_unit.transformer").pos(82, 108));
        panel.child(createPowerButton().pos(108, 106));
        panel.child(createRestartButton().pos(134, 106));
        panel.child(createEnergyPanelButton(energyPanel).pos(160, 106));
        panel.child(createSelectorButton().pos(186, 106));
        if (isClient) {
            panel.child(MiningUnitModularUiButtons.createRecipeButton(getRecipeOverlayId(), getRecipeTooltipKey()).pos(212, 106));
        }
        panel.child(new TextWidget(IKey.lang(getUiKey("player_inventory"))).pos(76, 139).color(theme.getLabelColor()));
        panel.child(SlotGroupWidget.playerInventory().pos(44, 155));
        return panel;
    }

    private String getTierLine() {
        return "T" + machineTier + "  " + getTierName();
    }

    private String getStructureLine() {
        return (structureFormed ? EnumChatFormatting.GREEN : EnumChatFormatting.RED)
            + StatCollector.func_74838_a(structureFormed ? "ui.htgt6.structure.complete" : "ui.htgt6.structure.incomplete");
    }

    /**
     * Checks in a fixed order: broken structure, then disabled, then processing with a recipe
     * name, then energy wait, output wait, blocked tier, and finally waiting for a recipe. For
     * example, a formed, enabled plant with diagnostic "WAITING: ENERGY" shows the gold
     * need_energy line.
     */
    protected String getStatusLine() {
        if (!structureFormed) {
            return EnumChatFormatting.RED + localizeDiagnostic();
        }
        if (!enabled) {
            return EnumChatFormatting.GOLD + StatCollector.func_74838_a("ui.htgt6.terminal.disabled");
        }
        if (processing && diagnostic != null && diagnostic.startsWith("PROCESSING:") && currentRecipeName != null && !currentRecipeName.isEmpty()) {
            // Arguments are the recipe name, parallel count, elapsed seconds and total seconds,
            // with ticks converted by formatSeconds.
            return EnumChatFormatting.GREEN + StatCollector.func_74837_a(getUiKey("processing"), currentRecipeName, currentParallel, formatSeconds(progress), formatSeconds(maxProgress));
        }
        if ("WAITING: ENERGY".equals(diagnostic)) {
            return EnumChatFormatting.GOLD + StatCollector.func_74838_a("ui.htgt6.terminal.need_energy");
        }
        if ("WAITING: OUTPUT FULL".equals(diagnostic)) {
            return EnumChatFormatting.GOLD + StatCollector.func_74838_a(getUiKey("output_full"));
        }
        if (requiredRecipeTier > machineTier) {
            return EnumChatFormatting.RED + StatCollector.func_74837_a(getUiKey("tier_required"), requiredRecipeTier, getTierName(requiredRecipeTier));
        }
        return EnumChatFormatting.AQUA + StatCollector.func_74838_a(getUiKey("waiting_recipe"));
    }

    /**
     * Strips a known prefix from the diagnostic and passes the rest as the format argument; any
     * other diagnostic shows the not-checked message.
     */
    private String localizeDiagnostic() {
        if (diagnostic != null && diagnostic.startsWith("STRUCTURE ERROR @ ")) {
            return StatCollector.func_74837_a("ui.htgt6.terminal.structure_error", diagnostic.substring("STRUCTURE ERROR @ ".length()));
        }
        if (diagnostic != null && diagnostic.startsWith("MISSING GATEWAY: ")) {
            return StatCollector.func_74837_a("ui.htgt6.terminal.missing_gateway", diagnostic.substring("MISSING GATEWAY: ".length()));
        }
        if (diagnostic != null && diagnostic.startsWith("TOO MANY GATEWAYS: ")) {
            return StatCollector.func_74837_a(getUiKey("too_many_gateway"), diagnostic.substring("TOO MANY GATEWAYS: ".length()));
        }
        return StatCollector.func_74838_a("ui.htgt6.terminal.structure_not_checked");
    }

    /**
     * The slot is bound to modifierInventory, so the single-item and type checks of
     * ModifierInventory apply to whatever the player places.
     */
    protected ItemSlot createModifierSlot(int index, String tooltipKey) {
        ModularSlot slot = SyncHandlers.itemSlot(modifierInventory, index)
            .slotGroup("chemical_modifiers")
            .accessibility(true, true);
        return new ItemSlot()
            .slot(slot)
            .background(GuiTextures.SLOT_DARK)
            .tooltip(tooltip -> tooltip.addLine(StatCollector.func_74838_a(tooltipKey)));
    }

    /**
     * The overlay is redrawn from enabled on every frame, and the tooltip refreshes each tick to
     * name the action a click would perform.
     */
    private ButtonWidget<?> createPowerButton() {
        return new ButtonWidget<>()
            .size(22, 22)
            .background(GuiTextures.BUTTON)
            .overlay(new IDrawable() {
                @Override
                public void draw(GuiContext context, int x, int y, int width, int height) {
                    (enabled ? GT5_POWER_ON : GT5_POWER_OFF).draw(context, x, y, width, height);
                }
            })
            .tooltip(t -> {
                t.setUpdateTooltipEveryTick(true);
                t.addLine(StatCollector.func_74838_a(enabled ? getUiKey("power_off") : getUiKey("power_on")));
            })
            .syncHandler("chemical_power_action");
    }

    private ButtonWidget<?> createRestartButton() {
        return new ButtonWidget<>()
            .size(22, 22)
            .background(GuiTextures.BUTTON)
            .overlay(GT5_RESTART)
            .tooltip(t -> t.addLine(StatCollector.func_74838_a(getUiKey("restart"))))
            .syncHandler("chemical_restart_action");
    }

    /**
     * The toggle runs locally in the widget with no sync handler, so only the viewer's panel opens
     * or closes.
     */
    private ButtonWidget<?> createEnergyPanelButton(ParentWidget<?> energyPanel) {
        return new ButtonWidget<>()
            .size(22, 22)
            .background(GuiTextures.BUTTON)
            .overlay(GT5_ENERGY_PANEL)
            .tooltip(t -> t.addLine(StatCollector.func_74838_a(getUiKey("energy_button"))))
            .onMouseTapped(mouse -> {
                energyPanelOpen = !energyPanelOpen;
                energyPanel.setEnabled(energyPanelOpen);
                return true;
            });
    }

    /**
     * The overlay draws a circuit selector with metadata equal to the setting; -1 is drawn as
     * metadata 0, and the tooltip tells the two cases apart.
     */
    private ButtonWidget<?> createSelectorButton() {
        return new ButtonWidget<>()
            .size(22, 22)
            .background(GuiTextures.BUTTON)
            .overlay(new IDrawable() {
                @Override
                public void draw(GuiContext context, int x, int y, int width, int height) {
                    ItemStack selector = IL.Circuit_Selector.getWithMeta(1L, Math.max(0, selectorSetting));
                    if (selector != null) {
                        new ItemDrawable(selector).draw(context, x + 2, y + 2, width - 4, height - 4);
                    }
                }
            })
            .tooltip(t -> {
                t.setUpdateTooltipEveryTick(true);
                t.addLine(StatCollector.func_74837_a(selectorSetting < 0 ? getUiKey("selector_off") : getUiKey("selector_value"), selectorSetting));
                t.addLine(StatCollector.func_74838_a(getUiKey("selector_hint")));
            })
            .syncHandler("chemical_selector_action");
    }

    /**
     * Disabling zeroes the usage figure but keeps the prepared recipe and progress.
     */
    private void toggleMachinePower() {
        enabled = !enabled;
        if (!enabled) {
            currentEnergyUsage = 0L;
        }
        markControllerDirtyAndSync();
    }

    /**
     * Progress goes back to 0 while the prepared recipe and held outputs stay, so the running
     * recipe starts over without consuming inputs again. The structure check runs only where
     * field_72995_K is not set.
     */
    private void restartMachine() {
        progress = 0;
        currentEnergyUsage = 0L;
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            checkStructure();
        }
        markControllerDirtyAndSync();
    }

    private void cycleSelector() {
        // Steps through -1, 0, 1 … 24 and wraps to -1. The blocked tier is cleared so a stale tier
        // message disappears until the next search.
        selectorSetting = selectorSetting >= 24 ? -1 : selectorSetting + 1;
        requiredRecipeTier = 0;
        markControllerDirtyAndSync();
    }

    private static int normalizeSelector(int value) {
        return value >= 0 && value <= 24 ? value : -1;
    }

    /**
     * Divides by 1000 per step up to E, using the absolute value for the loop so negatives scale
     * too, and Long.MIN_VALUE is mapped before Math.abs. Decimals shrink as the number grows:
     * 1,234,567 becomes "1.23M", 45,600 becomes "45.6K", and values under 1000 print as plain
     * integers.
     */
    private static String formatEnergy(long value) {
        long absolute = value == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(value);
        String[] suffixes = {"", "K", "M", "G", "T", "P", "E"};
        int suffix = 0;
        double scaled = value;
        while (absolute >= 1000L && suffix < suffixes.length - 1) {
            absolute /= 1000L;
            scaled /= 1000.0D;
            suffix++;
        }
        if (suffix == 0) {
            return Long.toString(value);
        }
        return String.format(Locale.ROOT, scaled >= 100.0D ? "%.0f%s" : scaled >= 10.0D ? "%.1f%s" : "%.2f%s", scaled, suffixes[suffix]);
    }

    /**
     * At 20 ticks per second, whole seconds print without decimals: 40 gives "2" and 30 gives
     * "1.5".
     */
    private static String formatSeconds(int ticks) {
        return ticks % 20 == 0 ? Integer.toString(ticks / 20) : String.format(Locale.ROOT, "%.1f", ticks / 20.0F);
    }

    private static void frame(ModularPanel panel, int color, int x, int y, int width, int height) {
        Widget edge = new Widget().background(new Rectangle().setColor(color));
        edge.pos(x, y).size(width, height);
        panel.child(edge);
    }

    private String getTierName() {
        return getTierName(machineTier);
    }

    /**
     * Tier 1 maps to index 0, and the index is clamped, so tier 0 or below reads "LV" and tier 16
     * or above reads "MAX".
     */
    private static String getTierName(int tier) {
        String[] names = {"LV", "MV", "HV", "EV", "IV", "LuV", "ZPM", "UV", "PUV1", "UX", "OLV", "OMV", "OHV", "OEV", "OIV", "MAX"};
        return names[Math.max(0, Math.min(tier - 1, names.length - 1))];
    }

    /**
     * Fills the whole output buffer directly, outside the recipe flow, and marks sync only when
     * fluid was really added.
     */
    public int fillRecipeOutput(FluidStack resource, boolean doFill) {
        int filled = outputTank.fill(resource, doFill);
        if (filled > 0 && doFill) {
            markControllerDirtyAndSync();
        }
        return filled;
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            clientProgressSyncTick = field_145850_b.func_82737_E();
        }
        if (nbt.func_74764_b("ChemicalInputTank")) {
            inputTank.readFromNBT(nbt.func_74775_l("ChemicalInputTank"));
        }
        if (nbt.func_74764_b("ChemicalOutputTank")) {
            outputTank.readFromNBT(nbt.func_74775_l("ChemicalOutputTank"));
        }
        processing = nbt.func_74767_n("ChemicalProcessing");
        requiredRecipeTier = Math.max(0, nbt.func_74762_e("ChemicalRequiredTier"));
        // A missing tag falls back to a parallel count of 1 and no selector.
        currentParallel = nbt.func_74764_b("ChemicalParallel") ? Math.max(1, nbt.func_74762_e("ChemicalParallel")) : 1;
        selectorSetting = nbt.func_74764_b("ChemicalSelector") ? normalizeSelector(nbt.func_74762_e("ChemicalSelector")) : -1;
        currentRecipeName = nbt.func_74779_i("ChemicalRecipeName");
        int recipeIndex = nbt.func_74764_b("ChemicalRecipeIndex") ? nbt.func_74762_e("ChemicalRecipeIndex") : -1;
        List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> recipes = getMachineRecipes();
        // The saved index only means something against the same recipe list order used when the
        // tile was saved; an out-of-range index gives null.
        currentRecipe = restorePreparedRecipe(nbt, recipes, recipeIndex);
        pendingItemOutputs.clear();
        NBTTagList items = nbt.func_150295_c("ChemicalPendingItems", 10);
        for (int i = 0; i < items.func_74745_c(); i++) {
            NBTTagCompound entry = items.func_150305_b(i);
            ItemStack stack = ItemStack.func_77949_a(entry);
            // The separately stored int count replaces the count read with the stack, because
            // pending counts can exceed a stack's size.
            if (stack != null && entry.func_74764_b("ChemicalCount")) {
                stack.field_77994_a = entry.func_74762_e("ChemicalCount");
            }
            if (stack != null && stack.field_77994_a > 0) {
                pendingItemOutputs.add(stack);
            }
        }
        pendingFluidOutputs.clear();
        NBTTagList fluids = nbt.func_150295_c("ChemicalPendingFluids", 10);
        for (int i = 0; i < fluids.func_74745_c(); i++) {
            FluidStack stack = FluidStack.loadFluidStackFromNBT(fluids.func_150305_b(i));
            // Null fluid entries are kept only in fixed-channel mode, where list position decides
            // the target tank.
            if (stack != null || fixedFluidOutputChannels()) {
                pendingFluidOutputs.add(stack);
            }
        }
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            // An empty array is set first, so the render getters use packet data from the first
            // client read on, even when the list is missing.
            clientRecipeInputs = new ItemStack[0];
            clientRecipeOutput = null;
            if (nbt.func_74764_b("ChemicalRenderInputs")) {
                NBTTagList renderInputs = nbt.func_150295_c("ChemicalRenderInputs", 10);
                clientRecipeInputs = new ItemStack[renderInputs.func_74745_c()];
                for (int i = 0; i < clientRecipeInputs.length; i++) {
                    clientRecipeInputs[i] = ItemStack.func_77949_a(renderInputs.func_150305_b(i));
                }
                if (nbt.func_74764_b("ChemicalRenderOutput")) {
                    clientRecipeOutput = ItemStack.func_77949_a(nbt.func_74775_l("ChemicalRenderOutput"));
                }
            }
        } else if (currentRecipe == null) {
            processing = false;
            progress = 0;
            currentParallel = 1;
            pendingItemOutputs.clear();
            pendingFluidOutputs.clear();
        }
    }

    @Override
    public Packet func_145844_m() {
        NBTTagCompound nbt = new NBTTagCompound();
        func_145841_b(nbt);
        NBTTagList inputs = new NBTTagList();
        if (currentRecipe != null && currentRecipe.inputs != null) {
            for (ItemStack stack : currentRecipe.inputs) {
                NBTTagCompound entry = new NBTTagCompound();
                if (stack != null) {
                    stack.func_77955_b(entry);
                }
                inputs.func_74742_a(entry);
            }
        }
        nbt.func_74782_a("ChemicalRenderInputs", inputs);
        ItemStack output = getCurrentRecipePrimaryOutputForRender();
        if (output != null) {
            NBTTagCompound entry = new NBTTagCompound();
            output.func_77955_b(entry);
            nbt.func_74782_a("ChemicalRenderOutput", entry);
        }
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 1, nbt);
    }

    protected ChemicalPlantRecipeHandler.ChemicalPlantRecipe restorePreparedRecipe(NBTTagCompound nbt, List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> recipes, int index) {
        // The base restore uses only the index; subclasses receive the NBT so they can restore
        // other data.
        return index >= 0 && index < recipes.size() ? recipes.get(index) : null;
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        NBTTagCompound input = new NBTTagCompound();
        inputTank.writeToNBT(input);
        nbt.func_74782_a("ChemicalInputTank", input);
        NBTTagCompound output = new NBTTagCompound();
        outputTank.writeToNBT(output);
        nbt.func_74782_a("ChemicalOutputTank", output);
        nbt.func_74757_a("ChemicalProcessing", processing);
        nbt.func_74768_a("ChemicalRequiredTier", requiredRecipeTier);
        nbt.func_74768_a("ChemicalParallel", Math.max(1, currentParallel));
        nbt.func_74768_a("ChemicalSelector", selectorSetting);
        nbt.func_74778_a("ChemicalRecipeName", currentRecipeName == null ? "" : currentRecipeName);
        nbt.func_74768_a("ChemicalRecipeIndex", currentRecipe == null ? -1 : getMachineRecipes().indexOf(currentRecipe));
        NBTTagList items = new NBTTagList();
        for (ItemStack stack : pendingItemOutputs) {
            if (stack == null) {
                continue;
            }
            NBTTagCompound entry = new NBTTagCompound();
            stack.func_77955_b(entry);
            entry.func_74768_a("ChemicalCount", stack.field_77994_a);
            items.func_74742_a(entry);
        }
        nbt.func_74782_a("ChemicalPendingItems", items);
        NBTTagList fluids = new NBTTagList();
        for (FluidStack stack : pendingFluidOutputs) {
            if (stack != null || fixedFluidOutputChannels()) {
                NBTTagCompound entry = new NBTTagCompound();
                if (stack != null) {
                    stack.writeToNBT(entry);
                }
                fluids.func_74742_a(entry);
            }
        }
        nbt.func_74782_a("ChemicalPendingFluids", fluids);
    }

    /**
     * For example, (34, 32) yields the absolute indices 34 through 65.
     */
    private static int[] makeSlotRange(int start, int count) {
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            result[i] = start + i;
        }
        return result;
    }

    /**
     * A fill-only view over every input tank; both drain methods return null and canDrain is
     * false.
     */
    private final class InputFluidGateway implements IFluidHandler {

        @Override
        public int fill(ForgeDirection from, FluidStack resource, boolean doFill) {
            int filled = inputTank.fill(resource, doFill);
            if (filled > 0 && doFill) {
                markControllerDirtyAndSync();
            }
            return filled;
        }

        @Override
        public FluidStack drain(ForgeDirection from, FluidStack resource, boolean doDrain) {
            return null;
        }

        @Override
        public FluidStack drain(ForgeDirection from, int maxDrain, boolean doDrain) {
            return null;
        }

        @Override
        public boolean canFill(ForgeDirection from, Fluid fluid) {
            return inputTank.canFill(fluid);
        }

        @Override
        public boolean canDrain(ForgeDirection from, Fluid fluid) {
            return false;
        }

        @Override
        public FluidTankInfo[] getTankInfo(ForgeDirection from) {
            return inputTank.getTankInfo();
        }
    }

    /**
     * A drain-only view over every output tank; fill returns 0 and canFill is false.
     */
    private final class OutputFluidGateway implements IFluidHandler {

        @Override
        public int fill(ForgeDirection from, FluidStack resource, boolean doFill) {
            return 0;
        }

        @Override
        public FluidStack drain(ForgeDirection from, FluidStack resource, boolean doDrain) {
            FluidStack drained = outputTank.drain(resource, doDrain);
            if (drained != null && doDrain) {
                markControllerDirtyAndSync();
            }
            return drained;
        }

        @Override
        public FluidStack drain(ForgeDirection from, int maxDrain, boolean doDrain) {
            FluidStack drained = outputTank.drain(maxDrain, doDrain);
            if (drained != null && doDrain) {
                markControllerDirtyAndSync();
            }
            return drained;
        }

        @Override
        public boolean canFill(ForgeDirection from, Fluid fluid) {
            return false;
        }

        @Override
        public boolean canDrain(ForgeDirection from, Fluid fluid) {
            return outputTank.canDrain(fluid);
        }

        @Override
        public FluidTankInfo[] getTankInfo(ForgeDirection from) {
            return outputTank.getTankInfo();
        }
    }

    /**
     * Maps GUI slots 0 and 1 straight onto the tile's inventory; indices outside that range read
     * as empty and ignore writes.
     */
    private static final class ModifierInventory implements IItemHandlerModifiable {

        private final MultiTileChemicalPlant tile;

        private ModifierInventory(MultiTileChemicalPlant tile) {
            this.tile = tile;
        }

        @Override
        public int getSlots() {
            return 2;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return slot >= 0 && slot < 2 ? tile.inventory[slot] : null;
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            if (slot >= 0 && slot < 2) {
                tile.func_70299_a(slot, stack);
            }
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return tile.func_94041_b(slot, stack);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // An occupied slot or an invalid item gets the whole stack back unchanged.
            if (stack == null || !isItemValid(slot, stack) || getStackInSlot(slot) != null) {
                return stack;
            }
            // Only one item is placed; for example, a stack of 3 puts in 1 and returns a stack of
            // 2, and a single item returns null.
            ItemStack inserted = stack.func_77946_l();
            inserted.field_77994_a = 1;
            ItemStack remainder = stack.func_77946_l();
            remainder.field_77994_a--;
            if (!simulate) {
                setStackInSlot(slot, inserted);
            }
            return remainder.field_77994_a <= 0 ? null : remainder;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Removal goes through the tile's func_70298_a, so the tile's own slot handling
            // applies.
            ItemStack current = getStackInSlot(slot);
            if (current == null || amount <= 0) {
                return null;
            }
            ItemStack extracted = current.func_77946_l();
            extracted.field_77994_a = Math.min(amount, current.field_77994_a);
            if (!simulate) {
                tile.func_70298_a(slot, extracted.field_77994_a);
            }
            return extracted;
        }
    }

    /**
     * A fixed array of 80 fluid slots, of which only the first tankCount() are used. Each tank
     * holds one fluid, null means empty, and all tanks share one capacity from
     * getGatewayFluidCapacity. The same fluid may occupy several tanks.
     */
    private final class ChemicalFluidBuffer {

        private static final int MAX_TANKS = 80;
        private final GatewayType type;
        private final FluidStack[] fluids = new FluidStack[MAX_TANKS];

        private ChemicalFluidBuffer(GatewayType type) {
            this.type = type;
        }

        /**
         * Clamped to 1..80, so at least one tank stays usable even when the structure reports
         * none.
         */
        private int tankCount() {
            return Math.max(1, Math.min(MAX_TANKS, getBufferTankCount(type)));
        }

        /**
         * The long capacity is clamped into 1..Integer.MAX_VALUE so tank arithmetic stays in int.
         */
        private int capacity() {
            return (int) Math.max(1L, Math.min(Integer.MAX_VALUE, getGatewayFluidCapacity(type)));
        }

        private int fill(FluidStack resource, boolean doFill) {
            return fillRange(resource, doFill, 0, tankCount());
        }

        /**
         * Clamps the range to the active tanks, first tops up tanks holding an equal fluid and
         * then starts empty ones, and returns the amount placed. With capacity 16000 and water at
         * 10000 in tank 0, filling 20000 puts 6000 there and 14000 in tank 1.
         */
        private int fillRange(FluidStack resource, boolean doFill, int start, int length) {
            if (resource == null || resource.getFluid() == null || resource.amount <= 0) {
                return 0;
            }
            int remaining = resource.amount;
            int end = Math.min(tankCount(), Math.max(0, start) + Math.max(0, length));
            start = Math.max(0, Math.min(start, end));
            int capacity = capacity();
            for (int i = start; i < end && remaining > 0; i++) {
                FluidStack stored = fluids[i];
                if (stored == null || !stored.isFluidEqual(resource)) {
                    continue;
                }
                int moved = Math.min(remaining, Math.max(0, capacity - stored.amount));
                if (doFill) {
                    stored.amount += moved;
                }
                remaining -= moved;
            }
            for (int i = start; i < end && remaining > 0; i++) {
                if (fluids[i] == null) {
                    int moved = Math.min(remaining, capacity);
                    if (doFill) {
                        fluids[i] = resource.copy();
                        fluids[i].amount = moved;
                    }
                    remaining -= moved;
                }
            }
            return resource.amount - remaining;
        }

        private FluidStack drain(int maximum, boolean doDrain) {
            return drainRange(maximum, doDrain, 0, tankCount());
        }

        /**
         * Takes the fluid of the first non-empty tank in the range, then drains that fluid from
         * every matching tank in the range up to the maximum.
         */
        private FluidStack drainRange(int maximum, boolean doDrain, int start, int length) {
            if (maximum <= 0) {
                return null;
            }
            int end = Math.min(tankCount(), Math.max(0, start) + Math.max(0, length));
            for (int i = Math.max(0, start); i < end; i++) {
                if (fluids[i] != null) {
                    return drainRange(fluids[i].copy(), maximum, doDrain, start, length);
                }
            }
            return null;
        }

        private FluidStack drain(FluidStack request, boolean doDrain) {
            return request == null ? null : drainRange(request, request.amount, doDrain, 0, tankCount());
        }

        /**
         * Collects from matching tanks in order until the maximum is reached; a simulated drain
         * reports the amount without changing the tanks, and a result of zero returns null.
         */
        private FluidStack drainRange(FluidStack request, int maximum, boolean doDrain, int start, int length) {
            if (request == null || request.getFluid() == null || maximum <= 0) {
                return null;
            }
            int remaining = maximum;
            FluidStack result = request.copy();
            result.amount = 0;
            int end = Math.min(tankCount(), Math.max(0, start) + Math.max(0, length));
            for (int i = Math.max(0, start); i < end && remaining > 0; i++) {
                FluidStack stored = fluids[i];
                if (stored == null || !stored.isFluidEqual(request)) {
                    continue;
                }
                int moved = Math.min(remaining, stored.amount);
                result.amount += moved;
                remaining -= moved;
                if (doDrain) {
                    stored.amount -= moved;
                    if (stored.amount <= 0) {
                        fluids[i] = null;
                    }
                }
            }
            return result.amount <= 0 ? null : result;
        }

        private boolean canFill(Fluid fluid) {
            return canFillRange(fluid, 0, tankCount());
        }

        /**
         * Compares Fluid objects by reference and ignores capacity, so a full tank of the same
         * fluid still reports true.
         */
        private boolean canFillRange(Fluid fluid, int start, int length) {
            if (fluid == null) {
                return false;
            }
            int end = Math.min(tankCount(), Math.max(0, start) + Math.max(0, length));
            for (int i = Math.max(0, start); i < end; i++) {
                if (fluids[i] == null || fluids[i].getFluid() == fluid) {
                    return true;
                }
            }
            return false;
        }

        private boolean canDrain(Fluid fluid) {
            return canDrainRange(fluid, 0, tankCount());
        }

        /**
         * A null fluid asks whether any tank in the range holds anything.
         */
        private boolean canDrainRange(Fluid fluid, int start, int length) {
            int end = Math.min(tankCount(), Math.max(0, start) + Math.max(0, length));
            for (int i = Math.max(0, start); i < end; i++) {
                if (fluids[i] != null && (fluid == null || fluids[i].getFluid() == fluid)) {
                    return true;
                }
            }
            return false;
        }

        private FluidTankInfo[] getTankInfo() {
            return getTankInfoRange(0, tankCount());
        }

        /**
         * Returns copies of the contents, each with the shared capacity; a range past the active
         * tanks yields a shorter or empty array.
         */
        private FluidTankInfo[] getTankInfoRange(int start, int length) {
            int end = Math.min(tankCount(), Math.max(0, start) + Math.max(0, length));
            start = Math.max(0, Math.min(start, end));
            FluidTankInfo[] result = new FluidTankInfo[end - start];
            for (int i = start; i < end; i++) {
                result[i - start] = new FluidTankInfo(fluids[i] == null ? null : fluids[i].copy(), capacity());
            }
            return result;
        }

        private boolean hasFluids(FluidStack[] requirements) {
            return hasFluids(requirements, 1);
        }

        /**
         * Runs the consume logic on a copy of the tanks, so checking never changes the live state.
         */
        private boolean hasFluids(FluidStack[] requirements, int multiplier) {
            FluidStack[] simulated = copyFluidState();
            return consumeFrom(requirements, simulated, multiplier);
        }

        private boolean hasFluidsRange(FluidStack[] requirements, int multiplier, int start, int length) {
            FluidStack[] simulated = copyFluidState();
            return consumeFromRange(requirements, simulated, multiplier, start, length);
        }

        /**
         * Changes the live tanks; callers check with hasFluids under the same multiplier first.
         */
        private void consume(FluidStack[] requirements, int multiplier) {
            consumeFrom(requirements, fluids, multiplier);
        }

        private void consumeRange(FluidStack[] requirements, int multiplier, int start, int length) {
            consumeFromRange(requirements, fluids, multiplier, start, length);
        }

        private boolean canAccept(FluidStack[] outputs) {
            return canAccept(outputs, 1);
        }

        /**
         * In fixed-channel output mode, output i must match or find empty tank i and fit within
         * capacity, and more outputs than tanks fails. Otherwise a simulated fill is run: with
         * capacity 1000, two empty tanks and 600 × 2, tank 0 takes 1000 and tank 1 takes 200, so
         * it passes.
         */
        private boolean canAccept(FluidStack[] outputs, int multiplier) {
            if (type == GatewayType.FLUID_OUTPUT && fixedFluidOutputChannels()) {
                if (outputs.length > tankCount()) {
                    return false;
                }
                for (int i = 0; i < outputs.length; i++) {
                    FluidStack output = outputs[i];
                    FluidStack stored = fluids[i];
                    if (output == null) {
                        continue;
                    }
                    if (stored != null && !stored.isFluidEqual(output)) {
                        return false;
                    }
                    // The sum is taken in long, and amount < 0 rejects a negative recipe amount.
                    long amount = (long) output.amount * multiplier + (stored == null ? 0 : stored.amount);
                    if (amount < 0L || amount > capacity()) {
                        return false;
                    }
                }
                return true;
            }
            FluidStack[] simulated = copyFluidState();
            for (FluidStack output : outputs) {
                if (output == null) {
                    continue;
                }
                long remaining = (long) Math.max(0, output.amount) * multiplier;
                while (remaining > 0L) {
                    FluidStack chunk = output.copy();
                    chunk.amount = (int) Math.min(Integer.MAX_VALUE, remaining);
                    int filled = fillInto(chunk, simulated, tankCount(), capacity());
                    if (filled < chunk.amount) {
                        return false;
                    }
                    remaining -= chunk.amount;
                }
            }
            return true;
        }

        /**
         * In fixed-channel mode each output goes only into the tank at its own index; otherwise
         * outputs may spread anywhere. Fill results are not checked because canAccept ran on the
         * same outputs first.
         */
        private void addAll(FluidStack[] outputs) {
            if (type == GatewayType.FLUID_OUTPUT && fixedFluidOutputChannels()) {
                for (int i = 0; i < outputs.length; i++) {
                    if (outputs[i] != null) {
                        fillRange(outputs[i], true, i, 1);
                    }
                }
                return;
            }
            for (FluidStack output : outputs) {
                if (output != null) {
                    fill(output, true);
                }
            }
        }

        private boolean consumeFrom(FluidStack[] requirements, FluidStack[] state, int multiplier) {
            return consumeFromRange(requirements, state, multiplier, 0, tankCount());
        }

        /**
         * Changes the given state array. Each non-null requirement must find at least one matching
         * tank even when its amount is zero, and emptied tanks become null; on failure, earlier
         * changes to the array are not undone.
         */
        private boolean consumeFromRange(FluidStack[] requirements, FluidStack[] state, int multiplier, int start, int length) {
            int begin = Math.max(0, start);
            int end = Math.min(tankCount(), begin + Math.max(0, length));
            for (FluidStack requirement : requirements) {
                if (requirement == null) {
                    continue;
                }
                long remaining = Math.max(0L, (long) requirement.amount * multiplier);
                boolean foundType = false;
                for (int i = begin; i < end; i++) {
                    FluidStack stored = state[i];
                    if (stored == null || !stored.isFluidEqual(requirement)) {
                        continue;
                    }
                    foundType = true;
                    if (remaining <= 0L) {
                        break;
                    }
                    int used = (int) Math.min(remaining, stored.amount);
                    stored.amount -= used;
                    remaining -= used;
                    if (stored.amount <= 0) {
                        state[i] = null;
                    }
                }
                if (!foundType || remaining > 0L) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Uses the same two-pass rule as fillRange but always writes, into the given array with
         * the given count and capacity.
         */
        private int fillInto(FluidStack resource, FluidStack[] state, int count, int capacity) {
            int remaining = resource.amount;
            for (int i = 0; i < count && remaining > 0; i++) {
                FluidStack stored = state[i];
                if (stored != null && stored.isFluidEqual(resource)) {
                    int moved = Math.min(remaining, Math.max(0, capacity - stored.amount));
                    stored.amount += moved;
                    remaining -= moved;
                }
            }
            for (int i = 0; i < count && remaining > 0; i++) {
                if (state[i] == null) {
                    int moved = Math.min(remaining, capacity);
                    state[i] = resource.copy();
                    state[i].amount = moved;
                    remaining -= moved;
                }
            }
            return resource.amount - remaining;
        }

        /**
         * Copies all 80 slots, including those above tankCount(), so a simulation cannot touch the
         * live stacks.
         */
        private FluidStack[] copyFluidState() {
            FluidStack[] result = new FluidStack[fluids.length];
            for (int i = 0; i < fluids.length; i++) {
                result[i] = fluids[i] == null ? null : fluids[i].copy();
            }
            return result;
        }

        /**
         * Writes only non-empty tanks, each tagged with its index, so gaps between tanks survive a
         * save and load.
         */
        private void writeToNBT(NBTTagCompound nbt) {
            NBTTagList list = new NBTTagList();
            for (int i = 0; i < fluids.length; i++) {
                if (fluids[i] == null) {
                    continue;
                }
                NBTTagCompound entry = new NBTTagCompound();
                entry.func_74768_a("Tank", i);
                fluids[i].writeToNBT(entry);
                list.func_74742_a(entry);
            }
            nbt.func_74782_a("Tanks", list);
        }

        /**
         * Clears every tank before reading, and entries whose index is outside 0..79 are skipped.
         */
        private void readFromNBT(NBTTagCompound nbt) {
            for (int i = 0; i < fluids.length; i++) {
                fluids[i] = null;
            }
            if (nbt.func_74764_b("Tanks")) {
                NBTTagList list = nbt.func_150295_c("Tanks", 10);
                for (int i = 0; i < list.func_74745_c(); i++) {
                    NBTTagCompound entry = list.func_150305_b(i);
                    int tank = entry.func_74762_e("Tank");
                    if (tank >= 0 && tank < fluids.length) {
                        fluids[tank] = FluidStack.loadFluidStackFromNBT(entry);
                    }
                }
            } else {
                // Single-tank layout without a "Tanks" list.
                fluids[0] = FluidStack.loadFluidStackFromNBT(nbt);
            }
        }
    }

    /**
     * Limits a buffer to the tank range [start, start + length), clipped to the active tanks. An
     * input view only fills and an output view only drains, and both report tank info for the
     * slice.
     */
    private final class GatewayFluidView implements IFluidHandler {

        private final ChemicalFluidBuffer buffer;
        private final int start;
        private final int length;
        private final boolean input;

        private GatewayFluidView(ChemicalFluidBuffer buffer, int start, int length, boolean input) {
            this.buffer = buffer;
            this.start = start;
            this.length = length;
            this.input = input;
        }

        @Override
        public int fill(ForgeDirection from, FluidStack resource, boolean doFill) {
            if (!input) {
                return 0;
            }
            int filled = buffer.fillRange(resource, doFill, start, length);
            if (filled > 0 && doFill) {
                markControllerDirtyAndSync();
            }
            return filled;
        }

        @Override
        public FluidStack drain(ForgeDirection from, FluidStack resource, boolean doDrain) {
            if (input || resource == null) {
                return null;
            }
            // A drain by resource is capped at the resource's own amount and takes only that fluid
            // from the slice.
            FluidStack drained = buffer.drainRange(resource, resource.amount, doDrain, start, length);
            if (drained != null && doDrain) {
                markControllerDirtyAndSync();
            }
            return drained;
        }

        @Override
        public FluidStack drain(ForgeDirection from, int maxDrain, boolean doDrain) {
            if (input) {
                return null;
            }
            FluidStack drained = buffer.drainRange(maxDrain, doDrain, start, length);
            if (drained != null && doDrain) {
                markControllerDirtyAndSync();
            }
            return drained;
        }

        @Override
        public boolean canFill(ForgeDirection from, Fluid fluid) {
            return input && buffer.canFillRange(fluid, start, length);
        }

        @Override
        public boolean canDrain(ForgeDirection from, Fluid fluid) {
            return !input && buffer.canDrainRange(fluid, start, length);
        }

        @Override
        public FluidTankInfo[] getTankInfo(ForgeDirection from) {
            return buffer.getTankInfoRange(start, length);
        }
    }

}
