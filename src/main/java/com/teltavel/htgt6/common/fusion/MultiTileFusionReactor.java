/*
 * Runs a large fusion multiblock: it validates a 48x28x48 layout rotated around the controller by
 * its facing, turns fluids from an input buffer into outputs in an output buffer while drawing
 * stored energy, and builds the machine's GUI. Each server tick, func_145845_h follows facing
 * changes, chunk loading and a fallback timer, then runs checkStructure once structureDirty is set
 * and the debounce delay has run out. matchCell records every checked cell's block state in
 * observedStates, so observeBlockChange invalidates the structure only on a real change.
 * processMachineLogic first looks for a reaction and checks voltage, output room and ignition
 * energy, then advances one progress step per call and writes the outputs at the end. FluidView
 * exposes slices of the two buffers to ports, and Modifiers exposes the two item slots to the GUI;
 * state reaches the client both through NBT and through the GUI sync handlers.
 */
package com.teltavel.htgt6.common.fusion;

import com.cleanroommc.modularui.api.IGuiHolder;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.cleanroommc.modularui.drawable.TextRenderer;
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
import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.client.GUI.MiningUnitModularUiButtons;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.ui.MachineUiTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.StatCollector;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTankInfo;
import net.minecraftforge.fluids.IFluidHandler;

/**
 * Controller tile for the whole structure; the two modifier slots that Modifiers reads through
 * inventory are slot 0 (tier module) and slot 1 (transformer).
 */
public final class MultiTileFusionReactor extends MultiTileEntityBase implements IGuiHolder {
    /**
     * Layout extent along the controller's sideways axis; layout x runs 0..47.
     */
    public static final int WIDTH = 48;
    /**
     * Layout height; with the controller at layout y 3, the structure spans world y from three
     * below the controller to 24 above it.
     */
    public static final int HEIGHT = 28;
    /**
     * Layout extent along the controller's depth axis; layout z runs 0..47.
     */
    public static final int DEPTH = 48;
    /**
     * Controller cell inside the layout; the three CONTROLLER_ values are the offsets used to
     * convert between controller-relative and layout coordinates.
     */
    public static final int CONTROLLER_X = 23;
    public static final int CONTROLLER_Y = 3;
    public static final int CONTROLLER_Z = 3;
    /**
     * Every requested check waits this many ticks, and each new request restarts the wait, so a
     * burst of block changes leads to a single check.
     */
    public static final int CHANGE_DEBOUNCE_TICKS = 40;
    /**
     * 1200 ticks between forced full checks, made even when no block change was observed.
     */
    public static final int FALLBACK_CHECK_TICKS = 20 * 60;

    // Last seen block id/metadata per layout cell, -1 when unknown.
    private final int[] observedStates = new int[WIDTH * HEIGHT * DEPTH];
    /**
     * Starts true, so the first eligible server tick runs a full check.
     */
    private boolean structureDirty = true;
    /**
     * Starts false; nothing is checked or processed until the chunk poll in func_145845_h sees
     * every structure chunk loaded.
     */
    private boolean chunksLoaded;
    /**
     * True only while checkStructure runs, so block events raised during the check do not
     * re-invalidate the structure.
     */
    private boolean checking;
    /**
     * Ticks left before a pending check may run; counted down in func_145845_h.
     */
    private int nextCheckDelay;
    /**
     * Countdown to the next poll of structure chunk loading, reset to 20 after each poll.
     */
    private int chunkCheckDelay;
    /**
     * Ticks since the last finished check; reaching FALLBACK_CHECK_TICKS forces a new one.
     */
    private int fallbackTimer;
    private int fullValidationCount;
    /**
     * Last known controller facing; 2 falls through to the unrotated branch of layoutToWorld and
     * worldToLayout.
     */
    private int facing = 2;
    /**
     * Gateway counts from the last finished check, kept for the GUI tooltip and NBT.
     */
    private int energyPorts;
    private int fluidInputPorts;
    private int fluidOutputPorts;
    /**
     * Failure text from the last check: empty, "gateway:<name>", "facing" or "x,y,z / expected";
     * detailLine turns it into a message.
     */
    private String detail = "";

    /**
     * Returns 0 when off, unformed, pending a check or missing chunks, 1 while waiting for
     * ignition energy and 2 while running.
     */
    public int getActivityMode() {
        if (!enabled || !structureFormed || structureDirty || !chunksLoaded) return 0;
        if ("running".equals(processState)) return 2;
        if ("ignition".equals(processState)) return 1;
        return 0;
    }

    /**
     * 1.1e18 EU, below Long.MAX_VALUE (about 9.22e18), so the long energy counter has headroom.
     */
    public static final long ENERGY_CAPACITY = 1_100_000_000_000_000_000L;
    private final FusionFluidBuffer inputBuffer = new FusionFluidBuffer();
    private final FusionFluidBuffer outputBuffer = new FusionFluidBuffer();
    /**
     * Outputs of the reaction in progress, fixed when it starts so completion no longer depends on
     * the registry.
     */
    private FluidStack[] pendingOutputs = new FluidStack[0];
    /**
     * Zero means no reaction is in progress and processMachineLogic is in its search-and-start
     * phase.
     */
    private long reactionDuration;
    private long reactionProgress;
    private long reactionEUt;
    private long startupEnergy;
    /**
     * Key of the running reaction; once it completes it moves to warmRecipe.
     */
    private String reactionKey = "";
    /**
     * Key of the last completed reaction; starting the same key again costs no ignition. pause,
     * invalidateStructure and loading all clear it.
     */
    private String warmRecipe = "";
    /**
     * One of idle, structure, tier, output, ignition, power_wait, running or disabled; the GUI
     * also uses it as a translation key suffix.
     */
    private String processState = "idle";
    /**
     * Recipe selector passed to FusionRecipeRegistry.find; cycleSelector treats 0 as automatic.
     */
    private int selector = 1;
    /**
     * Tick countdown that throttles recipe searches and the refresh of waitingReaction.
     */
    private int recipeRetryDelay;
    /**
     * Reaction found but not yet started, kept across ticks while the machine waits for power,
     * room or ignition.
     */
    private FusionRecipeRegistry.Reaction waitingReaction;
    /**
     * Client copies of the encoded tank contents, written only by the sync setters in buildUI.
     */
    private String clientInputs = "";
    private String clientOutputs = "";
    /**
     * -1 never matches a real mode, so the first server tick always syncs the activity mode.
     */
    private int lastActivityMode = -1;

    /**
     * Item handler over the two modifier slots, used by the GUI slots in modifierSlot.
     */
    private final IItemHandlerModifiable modifiers = new Modifiers();

    /**
     * Filling with -1 makes every cell unknown: a packed state from a non-negative block id is
     * never -1, so the first observed block in any cell invalidates.
     */
    public MultiTileFusionReactor() {
        super(2);
        Arrays.fill(observedStates, -1);
        this.maxEnergy = ENERGY_CAPACITY;
    }

    /**
     * Takes layout coordinates (0..47, 0..27, 0..47), not world coordinates.
     */
    public static FusionReactorLayout.Element getElementAt(int x, int y, int z) {
        return FusionReactorLayout.INSTANCE.at(x, y, z);
    }

    public int getFullValidationCount() {
        return fullValidationCount;
    }

    public boolean isStructureCheckPending() {
        return structureDirty;
    }

    public boolean areStructureChunksLoaded() {
        return chunksLoaded;
    }

    public String getConstructionDetail() {
        return detail;
    }

    /**
     * Localized machine name; detailLine reuses it when the expected block is the controller.
     */
    public String func_145825_b() {
        return StatCollector.func_74838_a("tile.fusion_reactor.name");
    }

    @Override
    public int getModuleSlot() {
        return 0;
    }

    @Override
    public int getTransformerSlot() {
        return 1;
    }

    /**
     * Slot 0 takes items with a module tier above 0 and slot 1 takes items with a transformer tier
     * above 0; null stacks and any other slot index are rejected.
     */
    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        return stack != null && (slot == 0 ? MachineTierSystem.moduleTier(stack.func_77973_b()) > 0
                : slot == 1 && MachineTierSystem.transformerMaxTier(stack) > 0);
    }

    @Override
    public int func_70297_j_() {
        // Returns 1, matching getSlotLimit in Modifiers.
        return 1;
    }

    public long getReactionProgress() {
        return reactionProgress;
    }

    public long getReactionDuration() {
        return reactionDuration;
    }

    public long getReactionEUt() {
        return reactionEUt;
    }

    public long getStartupEnergy() {
        return startupEnergy;
    }

    /**
     * Clamped ratio of progress to duration; for example 30 of 120 ticks gives 0.25, and no
     * reaction gives 0.
     */
    public double getReactionFraction() {
        if (reactionDuration <= 0) return 0.0;
        return Math.max(0.0, Math.min(1.0, (double) reactionProgress / (double) reactionDuration));
    }

    /**
     * Reports 1.0 once a reaction runs, since its ignition is already paid; otherwise stored
     * energy over ignition cost, for example 5e9 of 2e10 EU gives 0.25.
     */
    public double getStartupFraction() {
        if (reactionDuration > 0) return 1.0;
        if (startupEnergy <= 0) return 0.0;
        return Math.max(0.0, Math.min(1.0, (double) energy / (double) startupEnergy));
    }

    public String getProcessState() {
        return processState;
    }

    public int getSelector() {
        return selector;
    }

    /**
     * Negative values clamp to 0; clearing the retry delay and the waiting reaction makes the next
     * tick search again with the new selector.
     */
    public void setSelector(int value) {
        selector = Math.max(0, value);
        recipeRetryDelay = 0;
        waitingReaction = null;
        markControllerDirtyAndSync();
    }

    /**
     * Active tank count for a port type, capped at 8 because the GUI rows and encodeFluids cover
     * eight tanks.
     */
    private int tankCount(GatewayType type) {
        return Math.min(8, getStructureFluidTankCount(type));
    }

    /**
     * Narrows the long gateway capacity to int, since fluid amounts here are int; larger
     * capacities report Integer.MAX_VALUE.
     */
    private int tankCapacity(GatewayType type) {
        return (int) Math.min(Integer.MAX_VALUE, getGatewayFluidCapacity(type));
    }

    /**
     * Clears warmRecipe on every call, even when the state is unchanged, so any paused tick makes
     * the next start pay full ignition; it syncs only when the state changes.
     */
    private void pause(String state) {
        warmRecipe = "";
        if (state.equals(processState)) return;
        processState = state;
        markControllerDirtyAndSync();
    }

    /**
     * Without a reaction (duration 0) this searches, checks and starts one; with a reaction it
     * pays one tick of power and completes at the end of duration.
     */
    @Override
    protected void processMachineLogic() {
        // Any structure problem stops processing before energy or fluids are touched.
        if (!structureFormed || structureDirty || !chunksLoaded) {
            pause("structure");
            return;
        }

        if (reactionDuration == 0L) {
            // With no candidate, searches are throttled: a miss sets the delay to 19, and together
            // with the search tick this gives one search every 20 ticks.
            if (waitingReaction == null && recipeRetryDelay > 0) {
                recipeRetryDelay--;
                return;
            }
            // While a candidate waits, it is re-fetched by key every 20 ticks; a null result drops
            // it and the search below runs in the same tick.
            if (waitingReaction != null && --recipeRetryDelay <= 0) {
                waitingReaction = FusionRecipeRegistry.get(waitingReaction.key);
                recipeRetryDelay = 20;
            }
            // The search sees only the active input tanks and honours the selector.
            FusionRecipeRegistry.Reaction r = waitingReaction != null ? waitingReaction
                    : FusionRecipeRegistry.find(inputBuffer.snapshot(tankCount(GatewayType.FLUID_INPUT)), selector);
            // No matching reaction: the displayed costs are cleared and the retry throttle armed.
            if (r == null) {
                startupEnergy = 0L;
                reactionEUt = 0L;
                recipeRetryDelay = 19;
                pause("idle");
                return;
            }
            waitingReaction = r;
            // Warm start: after a completed run of key K, the next start of K pays 0 ignition,
            // while a different key pays its full r.ignition.
            startupEnergy = warmRecipe.equals(r.key) ? 0L : r.ignition;
            // Reactions needing more EU/t than the machine's input voltage wait in state "tier".
            if (r.eut > getMaxInputVoltage()) {
                pause("tier");
                return;
            }
            // Some reactions start only when every active output tank is empty.
            if (r.needsEmptyOutput && !outputEmpty()) {
                pause("output");
                return;
            }
            // Called with false as a check that the outputs fit; the true call happens only at
            // completion.
            if (!outputBuffer.produce(r.outputs(), tankCount(GatewayType.FLUID_OUTPUT),
                    tankCapacity(GatewayType.FLUID_OUTPUT), false)) {
                pause("output");
                return;
            }
            // Written as a subtraction so startupEnergy and r.eut are never added; energy must
            // cover ignition plus the first tick. For example, energy 100, ignition 80 and eut 30
            // gives 30 > 20, so it waits.
            if (startupEnergy > energy || r.eut > energy - startupEnergy) {
                pause("ignition");
                return;
            }
            // waitingReaction may be stale, so the current inputs are matched again; a different
            // result drops the candidate without pausing and retries next tick.
            FusionRecipeRegistry.Reaction current = FusionRecipeRegistry.find(
                    inputBuffer.snapshot(tankCount(GatewayType.FLUID_INPUT)), selector);
            if (current == null || !current.key.equals(r.key)) {
                waitingReaction = null;
                recipeRetryDelay = 0;
                return;
            }
            // Called with false as a check that the inputs are present before anything is
            // committed.
            if (!inputBuffer.consume(r.inputs(), tankCount(GatewayType.FLUID_INPUT), false)) {
                waitingReaction = null;
                recipeRetryDelay = 0;
                pause("idle");
                return;
            }
            // Commit point: the reaction fields are set, inputs are taken with the true call, and
            // the ignition cost is deducted. startupEnergy stays set for display.
            pendingOutputs = r.outputs();
            reactionKey = r.key;
            reactionDuration = r.duration;
            waitingReaction = null;
            recipeRetryDelay = 0;
            reactionProgress = 0L;
            reactionEUt = r.eut;
            inputBuffer.consume(r.inputs(), tankCount(GatewayType.FLUID_INPUT), true);
            energy -= startupEnergy;
        }

        // The voltage limit is re-checked on every running tick, not only at start.
        if (reactionEUt > getMaxInputVoltage()) {
            pause("tier");
            return;
        }
        // Output room is re-checked every tick, so the final produce call is reached only right
        // after a passing check in the same tick.
        if (!outputBuffer.produce(pendingOutputs, tankCount(GatewayType.FLUID_OUTPUT),
                tankCapacity(GatewayType.FLUID_OUTPUT), false)) {
            pause("output");
            return;
        }
        // Each progress step costs reactionEUt; without enough energy the machine waits in
        // "power_wait" and keeps its progress.
        if (reactionProgress < reactionDuration) {
            if (energy < reactionEUt) {
                pause("power_wait");
                return;
            }
            energy -= reactionEUt;
            reactionProgress++;
        }
        processState = "running";
        // Int copies of the long counters, clamped at Integer.MAX_VALUE.
        progress = (int) Math.min(Integer.MAX_VALUE, reactionProgress);
        maxProgress = (int) Math.min(Integer.MAX_VALUE, reactionDuration);
        // Completion happens on the same call that makes the last progress step; with duration
        // 100, call 100 raises progress to 100 and writes the outputs.
        if (reactionProgress >= reactionDuration) {
            outputBuffer.produce(pendingOutputs, tankCount(GatewayType.FLUID_OUTPUT),
                    tankCapacity(GatewayType.FLUID_OUTPUT), true);
            warmRecipe = reactionKey;
            reactionKey = "";
            pendingOutputs = new FluidStack[0];
            reactionDuration = 0L;
            reactionProgress = 0L;
            progress = 0;
        }
        // Reached on every tick that is not paused.
        func_70296_d();
    }

    /**
     * Only active output tanks count; contents of tanks beyond tankCount are ignored.
     */
    private boolean outputEmpty() {
        for (FluidStack s : outputBuffer.snapshot(tankCount(GatewayType.FLUID_OUTPUT)))
            if (s != null) return false;
        return true;
    }

    /**
     * Timed checks are effectively disabled; checks here are driven by structureDirty, the
     * debounce and the fallback timer.
     */
    @Override
    protected int getStructureCheckInterval() {
        return Integer.MAX_VALUE;
    }

    /**
     * FLUID_INPUT and FLUID_OUTPUT get a view of all active tanks from index 0; every other type
     * gets null.
     */
    @Override
    protected IFluidHandler resolveFluidGateway(GatewayType type) {
        return type == GatewayType.FLUID_INPUT || type == GatewayType.FLUID_OUTPUT
                ? new FluidView(type, 0, tankCount(type))
                : null;
    }

    /**
     * range[0] is the port's first tank and range[1] its tank count; a port with no tanks gets
     * null.
     */
    @Override
    protected IFluidHandler resolveFluidGateway(GatewayType type, int x, int y, int z) {
        int[] range = getStructureFluidTankRange(type, x, y, z);
        return range[1] > 0 ? new FluidView(type, range[0], range[1]) : null;
    }

    /**
     * tank is relative to the port's range; with range {2, 3}, tank 1 maps to buffer tank 3 and
     * tank 3 to null.
     */
    @Override
    public IFluidHandler getGatewayFluidTankHandler(GatewayType type, int x, int y, int z, int tank) {
        int[] range = getStructureFluidTankRange(type, x, y, z);
        return tank >= 0 && tank < range[1] ? new FluidView(type, range[0] + tank, 1) : null;
    }

    @Override
    protected Block resolveGatewayCasingBlock() {
        return FusionReactorContent.component(FusionComponent.POWER_BUS);
    }

    /**
     * When field_72995_K is set only the model update runs; otherwise, in order: activity sync,
     * disabled pause, watch attach, facing check, chunk poll, fallback timer and the debounced
     * check.
     */
    @Override
    public void func_145845_h() {
        super.func_145845_h();
        if (field_145850_b != null && field_145850_b.field_72995_K) updateClientModel(false);
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        int activity = getActivityMode();
        // Syncs only on a change of the derived mode, not on every tick.
        if (activity != lastActivityMode) {
            lastActivityMode = activity;
            markControllerDirtyAndSync();
        }
        // Repeated every tick while disabled; pause itself syncs only when the state changes.
        if (!enabled) pause("disabled");
        FusionStructureWatch.attach(this);
        int actualFacing = field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e);
        // A new facing maps every cell to other world positions, so all recorded observations are
        // discarded and the structure invalidated.
        if (actualFacing != facing) {
            facing = actualFacing;
            Arrays.fill(observedStates, -1);
            invalidateStructure();
        }
        // Chunk loading is polled once every 20 ticks rather than every tick.
        if (--chunkCheckDelay <= 0) {
            chunkCheckDelay = 20;
            boolean loaded = areAllStructureChunksLoaded();
            if (chunksLoaded != loaded) {
                chunksLoaded = loaded;
                // Losing a chunk suspends the structure at once; regaining all chunks only
                // requests a debounced check.
                if (!loaded) suspendForChunks();
                else requestStructureCheck();
                markControllerDirtyAndSync();
            }
        }
        // Forces a check with no debounce every FALLBACK_CHECK_TICKS ticks, even if no block
        // change was observed.
        if (++fallbackTimer >= FALLBACK_CHECK_TICKS) {
            fallbackTimer = 0;
            structureDirty = true;
            nextCheckDelay = 0;
        }
        if (nextCheckDelay > 0) nextCheckDelay--;
        // A check needs a pending request, an expired delay and loaded chunks.
        if (!structureDirty || nextCheckDelay > 0 || !chunksLoaded) return;
        // The finally block clears checking even if checkStructure throws, so later block events
        // are not ignored for good.
        checking = true;
        try {
            checkStructure();
        } finally {
            checking = false;
        }
    }

    /**
     * Returns early when field_72995_K is set; every call restarts the 40-tick debounce, but sync
     * is sent only when moving from clean to dirty.
     */
    public void requestStructureCheck() {
        if (field_145850_b != null && field_145850_b.field_72995_K) return;
        boolean changed = !structureDirty;
        structureDirty = true;
        nextCheckDelay = CHANGE_DEBOUNCE_TICKS;
        if (changed) markControllerDirtyAndSync();
    }

    /**
     * Unlike a plain request, this marks the structure unformed and unlinks gateways at once, and
     * drops the warm-start key.
     */
    private void invalidateStructure() {
        requestStructureCheck();
        structureFormed = false;
        warmRecipe = "";
        unlinkGateways();
        markControllerDirtyAndSync();
    }

    /**
     * Entry point for block change events near the structure; it returns early when field_72995_K
     * is set or a check is running.
     */
    public void observeBlockChange(int x, int y, int z) {
        if (field_145850_b == null || field_145850_b.field_72995_K || checking) return;
        // Coarse box test first: y must lie in the layout's height span, and x and z within 48 of
        // the controller on either side, since rotation can put the layout on any side.
        if (y < field_145848_d - CONTROLLER_Y || y >= field_145848_d + HEIGHT - CONTROLLER_Y
                || Math.abs((long) x - field_145851_c) >= DEPTH || Math.abs((long) z - field_145849_e) >= DEPTH) return;
        // Exact test in layout space with the cached facing; cells outside the 48x28x48 box or
        // marked as external space are ignored.
        int[] p = worldToLayout(x, y, z, facing);
        if (!inside(p[0], p[1], p[2]) || FusionReactorLayout.INSTANCE.isExternalSpace(p[0], p[1], p[2])) return;
        // The block is read only when its chunk is loaded.
        if (!field_145850_b.func_72863_F().func_73149_a(x >> 4, z >> 4)) return;
        Block block = field_145850_b.func_147439_a(x, y, z);
        int state = state(block, field_145850_b.func_72805_g(x, y, z));
        int index = FusionReactorLayout.index(p[0], p[1], p[2]);
        // An event that leaves the packed id and metadata unchanged does not invalidate.
        if (observedStates[index] == state) return;
        observedStates[index] = state;
        invalidateStructure();
    }

    // Packs the block id and the low four metadata bits into one value.
    private static int state(Block block, int metadata) {
        // For example, block id 5 with metadata 3 packs to 83.
        return (Block.func_149682_b(block) << 4) | (metadata & 0xF);
    }

    private static boolean inside(int x, int y, int z) {
        return x >= 0
                && x < WIDTH
                && y >= 0
                && y < HEIGHT
                && z >= 0
                && z < DEPTH;
    }

    /**
     * u and v are offsets from the controller cell. Direction 3 negates both, 4 and 5 swap the
     * axes with opposite signs, and any other value is identity. For example, direction 4 maps
     * layout (0,0,0) to controller +(-3, -3, +23).
     */
    public int[] layoutToWorld(int x, int y, int z, int direction) {
        int u = x - CONTROLLER_X;
        int v = z - CONTROLLER_Z;
        return new int[] {
                field_145851_c + (direction == 3 ? -u : direction == 4 ? v : direction == 5 ? -v : u),
                field_145848_d + y - CONTROLLER_Y,
                field_145849_e + (direction == 3 ? -v : direction == 4 ? -u : direction == 5 ? u : v)
        };
    }

    /**
     * Inverse of layoutToWorld; with direction 4, a world offset of (-3, +23) gives layout x
     * 23-23=0 and z 3-3=0, reversing the example there.
     */
    private int[] worldToLayout(int x, int y, int z, int direction) {
        int dx = x - field_145851_c;
        int dz = z - field_145849_e;
        return new int[] {
                CONTROLLER_X + (direction == 3 ? -dx : direction == 4 ? -dz : direction == 5 ? dz : dx),
                y - field_145848_d + CONTROLLER_Y,
                CONTROLLER_Z + (direction == 3 ? -dz : direction == 4 ? dx : direction == 5 ? -dx : dz)
        };
    }

    /**
     * Tests a chunk against the chunk span of the two opposite layout corners under the cached
     * facing; >> 4 floors negative coordinates, so they map to the right chunk.
     */
    public boolean containsStructureChunk(int chunkX, int chunkZ) {
        int[] a = layoutToWorld(0, 0, 0, facing);
        int[] b = layoutToWorld(WIDTH - 1, HEIGHT - 1, DEPTH - 1, facing);
        return chunkX >= Math.min(a[0], b[0]) >> 4
                && chunkX <= Math.max(a[0], b[0]) >> 4
                && chunkZ >= Math.min(a[2], b[2]) >> 4
                && chunkZ <= Math.max(a[2], b[2]) >> 4;
    }

    /**
     * Fails first when the structure's world y span (controller y-3 to y+24) falls below 0 or past
     * the limit from func_72800_K. It then checks the controller's chunk, then every other chunk
     * of the rotated box, at most 4 by 4 chunks for a 48-block span.
     */
    public boolean areAllStructureChunksLoaded() {
        if (field_145850_b == null || field_145848_d < CONTROLLER_Y
                || field_145848_d + HEIGHT - CONTROLLER_Y > field_145850_b.func_72800_K()) return false;
        int ox = field_145851_c >> 4;
        int oz = field_145849_e >> 4;
        if (!field_145850_b.func_72863_F().func_73149_a(ox, oz)) return false;
        // Uses the facing value read from the world now, not the cached facing, so the poll
        // follows a rotated controller before finishCheck updates the cache.
        int direction = field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e);
        int[] a = layoutToWorld(0, 0, 0, direction);
        int[] b = layoutToWorld(WIDTH - 1, HEIGHT - 1, DEPTH - 1, direction);
        for (int x = Math.min(a[0], b[0]) >> 4; x <= Math.max(a[0], b[0]) >> 4; x++)
            for (int z = Math.min(a[2], b[2]) >> 4; z <= Math.max(a[2], b[2]) >> 4; z++)
                if ((x != ox || z != oz) && !field_145850_b.func_72863_F().func_73149_a(x, z)) return false;
        return true;
    }

    /**
     * Immediate reaction to an unload event in a structure chunk, without waiting for the next
     * poll; the poll is pushed 20 ticks away.
     */
    public void onStructureChunkUnloaded(int chunkX, int chunkZ) {
        if (!containsStructureChunk(chunkX, chunkZ)) return;
        chunksLoaded = false;
        chunkCheckDelay = 20;
        suspendForChunks();
    }

    /**
     * Shared by the unload event and the poll; it arms a debounced check that still cannot run
     * until chunksLoaded is true again.
     */
    private void suspendForChunks() {
        structureDirty = true;
        nextCheckDelay = CHANGE_DEBOUNCE_TICKS;
        structureFormed = false;
        unlinkGateways();
        diagnostic = "FUSION: CHUNKS NOT LOADED";
        markControllerDirtyAndSync();
    }

    private void unlinkGateways() {
        for (IMultiblockGateway gateway : getStructureGateways()) gateway.unlink();
    }

    /**
     * Returns early when field_72995_K is set; drops the formed state and queues a check without
     * the debounce delay, and stops watching block events when removed is true.
     */
    public void restoreConstruction(int oldFacing, boolean removed) {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        structureFormed = false;
        structureDirty = true;
        unlinkGateways();
        markControllerDirtyAndSync();
        if (removed) FusionStructureWatch.detach(this);
    }

    /**
     * Runs only when field_72995_K is set and HTGT6.proxy is present; remove true hides the model
     * for this controller.
     */
    private void updateClientModel(boolean remove) {
        if (field_145850_b == null || !field_145850_b.field_72995_K || HTGT6.proxy == null) return;
        HTGT6.proxy.updateFusionModelVisibility(this, remove);
    }

    @Override
    public void func_145843_s() {
        updateClientModel(true);
        FusionStructureWatch.detach(this);
        structureFormed = false;
        if (field_145850_b != null && !field_145850_b.field_72995_K) unlinkGateways();
        super.func_145843_s();
    }

    @Override
    public void onChunkUnload() {
        updateClientModel(true);
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            structureFormed = false;
            structureDirty = true;
            unlinkGateways();
        }
        FusionStructureWatch.detach(this);
        super.onChunkUnload();
    }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        return MultiblockStructureDefinition
                .builder(-CONTROLLER_X, WIDTH - 1 - CONTROLLER_X, -CONTROLLER_Y,
                        HEIGHT - 1 - CONTROLLER_Y, -CONTROLLER_Z, DEPTH - 1
                                - CONTROLLER_Z, this::matchCell)
                .gateway(GatewayType.ENERGY_INPUT, 1, 32).gateway(GatewayType.FLUID_INPUT, 1, 1)
                .gateway(GatewayType.FLUID_OUTPUT, 1, 1).gateway(GatewayType.ITEM_INPUT, 0, 0)
                .gateway(GatewayType.ITEM_OUTPUT, 0, 0).gateway(GatewayType.ENERGY_OUTPUT, 0, 0).build();
    }

    /**
     * Called by the structure check for each cell; it converts controller-relative coordinates
     * back to layout coordinates, the inverse of the bounds in createStructureDefinition.
     */
    private MultiblockStructureDefinition.Match matchCell(MultiblockStructureDefinition.Context c) {
        int x = c.u + CONTROLLER_X;
        int y = c.y + CONTROLLER_Y;
        int z = c.v + CONTROLLER_Z;
        if (FusionReactorLayout.INSTANCE.isExternalSpace(x, y, z))
            return MultiblockStructureDefinition.Match.ignored();
        FusionReactorLayout.Element e = getElementAt(x, y, z);
        // Every non-external cell visited stores its current packed state, which
        // observeBlockChange later compares against.
        observedStates[FusionReactorLayout.index(x, y, z)] = state(c.block, c.metadata);
        boolean matches;
        // Air cells accept a null or air block; the controller cell must hold this exact tile;
        // gateway cells accept a port of the right type, or, if optional, the plain component with
        // metadata 0.
        if (e.air)
            matches = c.block == null || c.block.isAir(c.world, c.x, c.worldY, c.z);
        else if (e.controller)
            matches = c.block == FusionReactorContent.controller && c.tileEntity == this;
        else if (e.gateway != null)
            matches = c.block == MiningUnitContent.port && c.getGatewayType() == e.gateway
                    || e.optional && c.block == FusionReactorContent.component(e.component) && c.metadata == 0;
        else matches = c.block == FusionReactorContent.component(e.component) && c.metadata == 0;
        if (!matches) return MultiblockStructureDefinition.Match.invalid();
        // Component cells report their component id with the match; air, controller and gateway
        // cells report a plain valid match.
        return e.component != null && e.gateway == null
                ? MultiblockStructureDefinition.Match.valid(e.component.id)
                : MultiblockStructureDefinition.Match.valid();
    }

    @Override
    protected List<IMultiblockGateway> findStructureGateways() {
        List<IMultiblockGateway> result = new ArrayList<>();
        if (field_145850_b == null) return result;
        int direction = field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e);
        for (FusionReactorLayout.Cell cell : FusionReactorLayout.INSTANCE.gateways()) {
            int[] p = layoutToWorld(cell.x, cell.y, cell.z, direction);
            if (!field_145850_b.func_72863_F().func_73149_a(p[0] >> 4, p[2] >> 4)) continue;
            TileEntity tile = field_145850_b.func_147438_o(p[0], p[1], p[2]);
            if (tile instanceof IMultiblockGateway)
                result.add((IMultiblockGateway) tile);
        }
        return result;
    }

    @Override
    protected void onStructureFormed(boolean newly, MultiblockStructureDefinition.Result result) {
        // A pass clears the failure text.
        finishCheck(result);
        detail = "";
    }

    @Override
    protected void onStructureInvalidated(boolean wasFormed, MultiblockStructureDefinition.Result result) {
        finishCheck(result);
        if (result.getFailedGateway() != null) {
            detail = "gateway:" + result.getFailedGateway().serializedName;
            return;
        }
        // Matches the diagnostic text exactly; any other wording falls through to the cell report.
        if ("INVALID CONTROLLER FACING".equals(result.getDiagnostic())) {
            detail = "facing";
            return;
        }
        // Converts the failing cell back to layout coordinates; for example, u -23, y 0, v 5
        // becomes layout 0,3,8.
        int x = result.getFailedU() + CONTROLLER_X;
        int y = result.getFailedY() + CONTROLLER_Y;
        int z = result.getFailedV() + CONTROLLER_Z;
        FusionReactorLayout.Element e = getElementAt(x, y, z);
        String expected = e.air ? "air"
                : e.controller ? "controller"
                : e.gateway != null ? e.gateway.serializedName : e.component.id;
        detail = x + "," + y + "," + z + " / " + expected;
    }

    private void finishCheck(MultiblockStructureDefinition.Result result) {
        // Runs after every finished check, pass or fail: it clears the pending flags and timers,
        // refreshes the cached facing and port counts, and resumes the block watch.
        fullValidationCount++;
        structureDirty = false;
        nextCheckDelay = 0;
        fallbackTimer = 0;
        // A check only runs with chunks loaded, so a finished one sets this flag directly.
        chunksLoaded = true;
        facing = field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e);
        energyPorts = result.getGatewayCount(GatewayType.ENERGY_INPUT);
        fluidInputPorts = result.getGatewayCount(GatewayType.FLUID_INPUT);
        fluidOutputPorts = result.getGatewayCount(GatewayType.FLUID_OUTPUT);
        FusionStructureWatch.attach(this);
    }

    // Rotates the layout's gateway side into world space for the current controller facing.
    @Override
    public int getGatewayFunctionalSide(int x, int y, int z) {
        // Non-gateway cells give -1. As an example of the mapping, with facing 4 a layout side of
        // 2 becomes 4 and a side of 4 becomes 3; facing 2 or any other value keeps the side.
        int[] p = worldToLayout(x, y, z, facing);
        FusionReactorLayout.Element cell = getElementAt(p[0], p[1], p[2]);
        if (cell.gateway == null) return -1;
        int side = cell.facing;
        if (facing == 3) {
            return side == 2 ? 3 : side == 3 ? 2 : side == 4 ? 5 : 4;
        }
        if (facing == 4) {
            return side == 2 ? 4 : side == 3 ? 5 : side == 4 ? 3 : 2;
        }
        if (facing == 5) {
            return side == 2 ? 5 : side == 3 ? 4 : side == 4 ? 2 : 3;
        }
        return side;
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        // Capacity is fixed by the class, not taken from NBT, and energy is clamped into
        // 0..capacity.
        maxEnergy = ENERGY_CAPACITY;
        energy = Math.max(0L, Math.min(maxEnergy, energy));
        inputBuffer.read(nbt, "FusionInputTanks");
        outputBuffer.read(nbt, "FusionOutputTanks");
        // A missing selector key means 1; a negative stored value clamps to 0.
        selector = Math.max(0, nbt.func_74764_b("FusionSelector") ? nbt.func_74762_e("FusionSelector") : 1);
        reactionKey = nbt.func_74779_i("FusionRecipe");
        reactionDuration = Math.max(0L, nbt.func_74763_f("FusionDuration"));
        // Progress is clamped into 0..duration.
        reactionProgress = Math.max(0L, Math.min(reactionDuration, nbt.func_74763_f("FusionProgress")));
        reactionEUt = Math.max(0L, nbt.func_74763_f("FusionEUt"));
        startupEnergy = Math.max(0L, nbt.func_74763_f("FusionIgnition"));
        NBTTagList outputs = nbt.func_150295_c("FusionPending", 10);
        List<FluidStack> pending = new ArrayList<>();
        for (int i = 0; i < outputs.func_74745_c(); i++) {
            FluidStack s = FluidStack.loadFluidStackFromNBT(outputs.func_150305_b(i));
            // Empty or unreadable pending stacks are dropped, so pendingOutputs never holds null
            // or empty entries.
            if (s != null && s.amount > 0) pending.add(s);
        }
        pendingOutputs = pending.toArray(new FluidStack[pending.size()]);
        // A reaction survives loading only when duration, EU/t and outputs are all present;
        // otherwise the machine returns to the start phase.
        if (reactionDuration == 0L || reactionEUt == 0L || pendingOutputs.length == 0) {
            reactionDuration = 0L;
            reactionProgress = 0L;
            pendingOutputs = new FluidStack[0];
            reactionKey = "";
        }
        // Warm start and the waiting candidate are not saved, so the first reaction after loading
        // always pays ignition.
        warmRecipe = "";
        waitingReaction = null;
        recipeRetryDelay = 0;
        processState = nbt.func_74779_i("FusionProcessState");
        facing = nbt.func_74764_b("FusionFacing") ? nbt.func_74762_e("FusionFacing") : 2;
        energyPorts = nbt.func_74762_e("FusionEnergyPorts");
        fluidInputPorts = nbt.func_74762_e("FusionFluidInputs");
        fluidOutputPorts = nbt.func_74762_e("FusionFluidOutputs");
        detail = nbt.func_74779_i("FusionDetail");
        // With field_72995_K set, the synced flags are taken as sent; otherwise the structure must
        // be fully re-validated and every observation is forgotten.
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            structureDirty = nbt.func_74767_n("FusionDirty");
            chunksLoaded = nbt.func_74767_n("FusionLoaded");
        } else {
            structureFormed = false;
            structureDirty = true;
            chunksLoaded = false;
            nextCheckDelay = 0;
            chunkCheckDelay = 0;
            fallbackTimer = 0;
            Arrays.fill(observedStates, -1);
        }
        updateClientModel(false);
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74768_a("FusionFacing", facing);
        nbt.func_74757_a("FusionDirty", structureDirty);
        nbt.func_74757_a("FusionLoaded", chunksLoaded);
        nbt.func_74768_a("FusionEnergyPorts", energyPorts);
        nbt.func_74768_a("FusionFluidInputs", fluidInputPorts);
        nbt.func_74768_a("FusionFluidOutputs", fluidOutputPorts);
        nbt.func_74778_a("FusionDetail", detail);
        inputBuffer.write(nbt, "FusionInputTanks");
        outputBuffer.write(nbt, "FusionOutputTanks");
        nbt.func_74768_a("FusionSelector", selector);
        nbt.func_74778_a("FusionRecipe", reactionKey);
        nbt.func_74772_a("FusionDuration", reactionDuration);
        nbt.func_74772_a("FusionProgress", reactionProgress);
        nbt.func_74772_a("FusionEUt", reactionEUt);
        nbt.func_74772_a("FusionIgnition", startupEnergy);
        nbt.func_74778_a("FusionProcessState", processState);
        NBTTagList outputs = new NBTTagList();
        // Entries are written as they are; func_145839_a filters out empty ones on reading.
        for (FluidStack s : pendingOutputs) outputs.func_74742_a(s.writeToNBT(new NBTTagCompound()));
        nbt.func_74782_a("FusionPending", outputs);
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        int[] a = layoutToWorld(0, 0, 0, facing);
        int[] b = layoutToWorld(WIDTH - 1, HEIGHT - 1, DEPTH - 1, facing);
        return AxisAlignedBB.func_72330_a(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.min(a[2], b[2]),
                Math.max(a[0], b[0]) + 1, Math.max(a[1], b[1]) + 1, Math.max(a[2], b[2]) + 1);
    }

    public double func_145833_n() {
        return 256.0 * 256.0;
    }

    public ModularScreen createScreen(GuiCreationContext context, ModularPanel panel) {
        return new ModularScreen(panel);
    }

    /**
     * Translation key prefix shared by the GUI texts.
     */
    private static String text(String suffix) {
        return StatCollector.func_74838_a("ui.htgt6.fusion_reactor." + suffix);
    }

    /**
     * A y position that puts the structure outside the world height overrides all other states;
     * then the order is chunk wait, pending, formed and invalid.
     */
    private String stateLine() {
        if (field_145850_b != null && (field_145848_d < CONTROLLER_Y
                || field_145848_d + HEIGHT - CONTROLLER_Y > field_145850_b.func_72800_K()))
            return text("height_invalid");
        return text(!chunksLoaded ? "chunks_wait" : structureDirty ? "pending" : structureFormed ? "formed" : "invalid");
    }

    /**
     * Shows detail only after a finished, failed check. For example, "0,3,8 / air" becomes the
     * expected message with "0,3,8" and the translated air text.
     */
    private String detailLine() {
        if (structureDirty || structureFormed || detail.isEmpty()) return "";
        if (detail.startsWith("gateway:"))
            return StatCollector.func_74837_a("ui.htgt6.fusion_reactor.missing_gateway",
                    StatCollector.func_74838_a("tile.mining_unit_port." + detail.substring(8) + ".name"));
        if (detail.equals("facing")) return text("facing_invalid");
        int divider = detail.indexOf(" / ");
        if (divider < 0) return detail;
        String expected = detail.substring(divider + 3);
        if (expected.equals("air")) expected = text("air");
        else if (expected.equals("controller")) expected = func_145825_b();
        else {
            boolean gateway = false;
            // Tells gateway names from component ids by matching them against every GatewayType
            // serialized name.
            for (GatewayType type : GatewayType.VALUES) gateway |= type.serializedName.equals(expected);
            expected = StatCollector.func_74838_a(gateway ? "tile.mining_unit_port." + expected + ".name"
                    : "tile.fusion_" + expected + ".name");
        }
        return StatCollector.func_74837_a("ui.htgt6.fusion_reactor.expected", detail.substring(0, divider), expected);
    }

    public ModularPanel buildUI(GuiCreationContext context, GuiSyncManager sync, boolean client) {
        // Getters run on the sending side and setters on the receiving side. The fluid contents go
        // out as encoded strings into clientInputs and clientOutputs, and the button handlers act
        // only when field_72995_K is not set.
        sync.registerSlotGroup("fusion_modifiers", 2);
        sync.syncValue("fusion_formed", SyncHandlers.bool(() -> structureFormed, value -> structureFormed = value));
        sync.syncValue("fusion_dirty", SyncHandlers.bool(() -> structureDirty, value -> structureDirty = value));
        sync.syncValue("fusion_loaded", SyncHandlers.bool(() -> chunksLoaded, value -> chunksLoaded = value));
        sync.syncValue("fusion_detail", SyncHandlers.string(() -> detail, value -> detail = value));
        sync.syncValue("fusion_diagnostic", SyncHandlers.string(() -> diagnostic, value -> diagnostic = value));
        sync.syncValue("fusion_power_ports", SyncHandlers.intNumber(() -> energyPorts, value -> energyPorts = value));
        sync.syncValue("fusion_input_ports",
                SyncHandlers.intNumber(() -> fluidInputPorts, value -> fluidInputPorts = value));
        sync.syncValue("fusion_output_ports",
                SyncHandlers.intNumber(() -> fluidOutputPorts, value -> fluidOutputPorts = value));
        sync.syncValue("fusion_check", new InteractionSyncHandler().setOnMouseTapped((data) -> {
            if (field_145850_b != null && !field_145850_b.field_72995_K) requestStructureCheck();
        }));
        sync.syncValue("fusion_energy", SyncHandlers.longNumber(() -> energy, value -> energy = value));
        sync.syncValue("fusion_tier", SyncHandlers.intNumber(() -> machineTier, value -> machineTier = value));
        sync.syncValue("fusion_enabled", SyncHandlers.bool(() -> enabled, value -> enabled = value));
        sync.syncValue("fusion_state", SyncHandlers.string(() -> processState, value -> processState = value));
        sync.syncValue("fusion_progress",
                SyncHandlers.longNumber(() -> reactionProgress, value -> reactionProgress = value));
        sync.syncValue("fusion_duration",
                SyncHandlers.longNumber(() -> reactionDuration, value -> reactionDuration = value));
        sync.syncValue("fusion_eut", SyncHandlers.longNumber(() -> reactionEUt, value -> reactionEUt = value));
        sync.syncValue("fusion_ignition", SyncHandlers.longNumber(() -> startupEnergy, value -> startupEnergy = value));
        sync.syncValue("fusion_selector", SyncHandlers.intNumber(() -> selector, value -> selector = value));
        sync.syncValue("fusion_inputs",
                SyncHandlers.string(() -> encodeFluids(inputBuffer), value -> clientInputs = value));
        sync.syncValue("fusion_outputs",
                SyncHandlers.string(() -> encodeFluids(outputBuffer), value -> clientOutputs = value));
        // A two-element array so the sync setters and tank rows can share and update the active
        // channel counts.
        int[] uiChannels = {tankCount(GatewayType.FLUID_INPUT), tankCount(GatewayType.FLUID_OUTPUT)};
        sync.syncValue("fusion_input_channels", SyncHandlers
                .intNumber(() -> tankCount(GatewayType.FLUID_INPUT), value -> uiChannels[0] = value));
        sync.syncValue("fusion_output_channels", SyncHandlers
                .intNumber(() -> tankCount(GatewayType.FLUID_OUTPUT), value -> uiChannels[1] = value));
        sync.syncValue("fusion_power", new InteractionSyncHandler().setOnMouseTapped((data) -> {
            if (field_145850_b != null && !field_145850_b.field_72995_K) {
                enabled = !enabled;
                markControllerDirtyAndSync();
            }
        }));
        sync.syncValue("fusion_select", new InteractionSyncHandler().setOnMouseTapped((data) -> {
            if (field_145850_b != null && !field_145850_b.field_72995_K) cycleSelector();
        }));
        MachineUiTheme theme = MachineUiTheme.getActive();
        ModularPanel panel = ModularPanel.defaultPanel("fusion_reactor", 300, 230).background(
                new Rectangle().setColor(theme.getPanelColor()));
        frame(panel, theme.getFrameColor(), 0, 0, 300, 230);
        panel.child(new TextWidget(IKey.lang("tile.fusion_reactor.name")).pos(10, 8).color(theme.getTitleColor()));
        panel.child(label(() -> "T" + machineTier, 40, theme.getProductionColor()).pos(194, 7));
        // main and fluids sit at the same position and size, and their buttons switch which one is
        // enabled.
        ParentWidget<?> main = (ParentWidget) ((ParentWidget) new ParentWidget().pos(0, 22)).size(300, 208);
        ParentWidget<?> fluids = (ParentWidget) ((ParentWidget) new ParentWidget().pos(0, 22)).size(300, 208);
        fluids.setEnabled(false);
        // terminal and energyPanel share position and size, and the energy button shows one of
        // them at a time.
        ParentWidget<?> terminal = (ParentWidget<?>) ((ParentWidget) ((ParentWidget) new ParentWidget().pos(8, 2))
                .size(284, 80)).background(new Rectangle().setColor(theme.getTerminalColor()));
        terminal.child(label(this::stateLine, 268, theme.getTitleColor()).pos(8, 7));
        // When detailLine has text it replaces the state line, so a structure fault hides the
        // process state.
        terminal.child(label(() -> detailLine().isEmpty() ? text(!enabled ? "disabled" : processState) : detailLine(),
                268, theme.getPrimaryColor()).pos(8, 24));
        // Shows "ready" during a reaction, stored over required energy while ignition is pending,
        // and a dash when there is no cost.
        terminal.child(label(() -> text("startup_short") + ": " + (reactionDuration > 0 ? text("startup_ready")
                : startupEnergy > 0L ? compact(energy) + " / " + compact(startupEnergy) : "—"), 128,
                theme.getEnergyColor()).pos(8, 42));
        terminal.child(label(() -> text("progress_short") + ": " + reactionProgress + " / " + reactionDuration, 128,
                theme.getProductionColor()).pos(148, 42));
        terminal.child(bar(this::getStartupFraction, theme.getEnergyColor(), 128).pos(8, 58).tooltip(t -> {
            t.setUpdateTooltipEveryTick(true);
            t.addLine(reactionDuration > 0 ? text("startup_paid") + ": " + startupEnergy + " EU"
                    : text("startup_bar") + ": " + energy + " / " + startupEnergy + " EU");
        }));
        terminal.child(bar(this::getReactionFraction, theme.getProductionColor(), 128).pos(148, 58).tooltip(t -> {
            t.setUpdateTooltipEveryTick(true);
            t.addLine(reactionProgress + " / " + reactionDuration + " t; " + reactionEUt + " EU/t");
        }));
        terminal.child(label(() -> StatCollector.func_74837_a("ui.htgt6.fusion_reactor.energy_rate",
                compact(reactionEUt), compact(getMaxInputVoltage())), 268, theme.getLabelColor()).pos(8, 66));
        ParentWidget<?> energyPanel = (ParentWidget<?>) ((ParentWidget) ((ParentWidget) new ParentWidget().pos(8, 2))
                .size(284, 80)).background(new Rectangle().setColor(theme.getTerminalColor()));
        energyPanel.setEnabled(false);
        energyPanel.child(
                label(() -> StatCollector.func_74838_a("ui.htgt6.chemical_plant.energy_panel"), 268,
                        theme.getTitleColor()).pos(8, 5));
        energyPanel.child(label(
                () -> StatCollector.func_74837_a("ui.htgt6.mining_unit.energy_buffer", compact(energy),
                        compact(maxEnergy)), 268, theme.getEnergyColor()).pos(8, 21));
        energyPanel.child(
                label(() -> StatCollector.func_74837_a("ui.htgt6.mining_unit.energy_input",
                        compact(getMaxInputVoltage())), 268, theme.getEnergyColor()).pos(8, 35));
        energyPanel.child(
                label(() -> StatCollector.func_74837_a("ui.htgt6.mining_unit.energy_usage", compact(reactionEUt)),
                        268, theme.getProductionColor()).pos(8, 49));
        energyPanel.child(
                label(() -> text("startup_bar") + ": " + startupEnergy + " EU", 268, theme.getLabelColor()).pos(8, 63));
        main.child(terminal);
        main.child(energyPanel);
        main.child(modifierSlot(0, "ui.htgt6.mining_unit.tier_module").pos(38, 90));
        main.child(modifierSlot(1, "ui.htgt6.mining_unit.transformer").pos(64, 90));
        UITexture powerOn = overlay("gt5_power_switch_on");
        UITexture powerOff = overlay("gt5_power_switch_off");
        // The icon is picked on every draw, so it follows the synced enabled flag without
        // rebuilding the panel.
        main.child(iconButton((draw, x, y, w, h) -> (enabled ? powerOn : powerOff).draw(draw, x, y, w, h),
                () -> text(enabled ? "power_off" : "power_on")).pos(90, 88).syncHandler("fusion_power"));
        main.child(iconButton(overlay("gt5_structure_update"), () -> text("check")).pos(116, 88).syncHandler(
                "fusion_check"));
        main.child(iconButton(overlay("gt5_power_panel"),
                () -> StatCollector.func_74838_a("ui.htgt6.chemical_plant.energy_button")).pos(142, 88).onMouseTapped(
                        (buttonData) -> {
                            boolean show = !energyPanel.isEnabled();
                            energyPanel.setEnabled(show);
                            terminal.setEnabled(!show);
                            return true;
                        }));
        UITexture circuit = overlay("gt5_int_circuit");
        // The icon shows "A" for selector 0 and the number otherwise, drawn small in the lower
        // right.
        main.child(iconButton((draw, x, y, w, h) -> {
            circuit.draw(draw, x, y, w, h);
            IKey.str(this.selector == 0 ? "A" : Integer.toString(this.selector)).scale(0.7F).draw(draw, x + 11, y + 12,
                    w - 12, h - 12);
        }, () -> text("selector") + ": " + (selector == 0 ? text("auto") : selector)).pos(168, 88).syncHandler(
                "fusion_select"));
        main.child(iconButton(overlay("gt5_autooutput_fluid"), () -> text("fluid_tab")).pos(194, 88).onMouseTapped(
                (buttonData) -> {
                    main.setEnabled(false);
                    fluids.setEnabled(true);
                    return true;
                }));
        main.child(new TextWidget(IKey.lang("ui.htgt6.chemical_plant.player_inventory")).pos(69, 112).color(
                theme.getLabelColor()));
        main.child(SlotGroupWidget.playerInventory().pos(69, 124));
        fluids.child(((Widget) ((Widget) new Widget().pos(8, 2)).size(284, 180))
                .background(new Rectangle().setColor(theme.getTerminalColor())));
        fluids.child(
                label(() -> text("inputs") + " (" + uiChannels[0] + ")", 132, theme.getLabelColor()).pos(12, 3));
        fluids.child(
                label(() -> text("outputs") + " (" + uiChannels[1] + ")", 132, theme.getLabelColor()).pos(156, 3));
        // Eight rows per side, matching the cap in tankCount and the eight lines from
        // encodeFluids.
        for (int i = 0; i < 8; i++) {
            int slot = i;
            fluids.child(
                    tankCell(() -> clientInputs, slot, () -> uiChannels[0], GatewayType.FLUID_INPUT, theme).pos(12,
                            19 + i * 20));
            fluids.child(tankCell(() -> clientOutputs, slot, () -> uiChannels[1], GatewayType.FLUID_OUTPUT, theme).pos(
                    156, 19 + i * 20));
        }
        fluids.child(iconButton(overlay("gt5_power_panel"), () -> text("control_tab")).pos(12, 184).onMouseTapped(
                (buttonData) -> {
                    fluids.setEnabled(false);
                    main.setEnabled(true);
                    return true;
                }));
        fluids.child(label(() -> text("channels"), 202, theme.getLabelColor()).pos(40, 189).tooltip(t -> {
            t.addLine(text("channels"));
            t.setUpdateTooltipEveryTick(true);
            t.addLine(StatCollector.func_74837_a("ui.htgt6.fusion_reactor.ports", energyPorts, fluidInputPorts,
                    fluidOutputPorts));
        }));
        panel.child(main);
        panel.child(fluids);
        // Buttons that open the structure and recipe views are added only when client is true.
        if (client) {
            panel.child(MiningUnitModularUiButtons.createStructureButton(new ItemStack(
                    FusionReactorContent.controller), "ui.htgt6.fusion_reactor.nei_structure").pos(246, 7));
            main.child(MiningUnitModularUiButtons.createRecipeButton("htgt6.fusion",
                    "ui.htgt6.fusion_reactor.nei_recipes").pos(220, 88));
            fluids.child(MiningUnitModularUiButtons.createRecipeButton("htgt6.fusion",
                    "ui.htgt6.fusion_reactor.nei_recipes").pos(246, 184));
        }
        return panel;
    }

    /**
     * The fill width is the rounded fraction of the widget width; for example, 0.25 of 128 pixels
     * draws 32.
     */
    private Widget<?> bar(java.util.function.DoubleSupplier fraction, int color, int width) {
        Rectangle base = new Rectangle().setColor(0xFF101820);
        Rectangle fill = new Rectangle().setColor(color);
        IDrawable drawable = (context, x, y, w, h) -> {
            base.draw(context, x, y, w, h);
            fill.draw(context, x, y, (int) Math.round(w * fraction.getAsDouble()), h);
        };
        return ((Widget) new Widget().size(width, 5)).background(drawable);
    }

    private static UITexture overlay(String name) {
        return UITexture.fullImage("htgt6", "textures/gui/overlays/" + name + ".png");
    }

    /**
     * Fixed 22x22 button with a tooltip re-read every tick.
     */
    private ButtonWidget<?> iconButton(IDrawable icon, java.util.function.Supplier<String> tooltip) {
        ButtonWidget<?> result = (ButtonWidget<?>) ((ButtonWidget) ((ButtonWidget) new ButtonWidget().size(22, 22))
                .background(GuiTextures.BUTTON)).overlay(icon);
        result.tooltip(t -> {
            t.setUpdateTooltipEveryTick(true);
            t.addLine(tooltip.get());
        });
        return result;
    }

    /**
     * Draws a border as four 2-pixel strips along the edges of the given rectangle.
     */
    private static void frame(ModularPanel panel, int color, int x, int y, int width, int height) {
        panel.child(((Widget) ((Widget) new Widget().pos(x, y)).size(width, 2))
                .background(new Rectangle().setColor(color)));
        panel.child(((Widget) ((Widget) new Widget().pos(x, y + height - 2)).size(width, 2))
                .background(new Rectangle().setColor(color)));
        panel.child(((Widget) ((Widget) new Widget().pos(x, y)).size(2, height))
                .background(new Rectangle().setColor(color)));
        panel.child(((Widget) ((Widget) new Widget().pos(x + width - 2, y)).size(2, height))
                .background(new Rectangle().setColor(color)));
    }

    /**
     * Builds one tank row: index picks the line in the encoded string, and channels decides
     * whether the row counts as active.
     */
    private ParentWidget<?> tankCell(java.util.function.Supplier<String> source, int index,
            java.util.function.IntSupplier channels, GatewayType type, MachineUiTheme theme) {
        ParentWidget<?> cell = (ParentWidget) new ParentWidget().size(132, 20);
        // One-element arrays act as the lambda's cache of the last source string and its parsed
        // fluid.
        String[] lastSource = {null};
        FluidStack[] displayed = {null};
        // Re-parses the synced fluid text only when it changes.
        java.util.function.Supplier<FluidStack> content = () -> {
            String value = source.get();
            if (!value.equals(lastSource[0])) {
                lastSource[0] = value;
                displayed[0] = displayFluid(value, index);
            }
            return displayed[0];
        };
        java.util.function.Supplier<String> tooltip = () -> fluidLine(source.get(), index) + " / "
                + tankCapacity(type) + " L" + (index >= channels.getAsInt() ? "\n" + text("inactive_channel") : "");
        Rectangle inactive = new Rectangle().setColor(0xA0303030);
        Widget<?> icon = ((Widget) new Widget().size(18, 18)).background(GuiTextures.SLOT_DARK)
                .overlay((IDrawable) (context, x, y, w, h) -> {
            FluidStack fluid = content.get();
            if (fluid != null) GuiDraw.drawFluidTexture(fluid, x + 1, y + 1, w - 2, h - 2, 0);
            else if (index >= channels.getAsInt()) inactive.draw(context, x + 1, y + 1, w - 2, h - 2);
        });
        icon.tooltip(t -> {
            t.setUpdateTooltipEveryTick(true);
            t.addLine(tooltip.get());
        });
        cell.child(icon);
        cell.child(label(() -> {
            FluidStack fluid = content.get();
            return (index + 1) + ". " + (fluid == null
                    ? text(index < channels.getAsInt() ? "empty_channel" : "inactive_short")
                    : fluid.getLocalizedName());
        }, 110, theme.getPrimaryColor()).pos(22, 0).size(110, 9).tooltip(t -> {
            t.setUpdateTooltipEveryTick(true);
            t.addLine(tooltip.get());
        }));
        cell.child(label(() -> {
            FluidStack fluid = content.get();
            return compact(fluid == null ? 0L : fluid.amount) + " / " + compact(tankCapacity(type)) + " L";
        }, 110, theme.getLabelColor()).pos(22, 9).size(110, 9).tooltip(t -> {
            t.setUpdateTooltipEveryTick(true);
            t.addLine(tooltip.get());
        }));
        Rectangle level = new Rectangle().setColor(theme.getEnergyColor());
        cell.child(((Widget) ((Widget) new Widget().pos(1, 17)).size(16, 1))
                .background((IDrawable) (context, x, y, w, h) -> {
            FluidStack fluid = content.get();
            // Math.max(1, ...) avoids dividing by zero when the capacity is 0.
            double fraction = fluid == null ? 0
                    : Math.min(1, (double) fluid.amount / Math.max(1, tankCapacity(type)));
            level.draw(context, x, y, (int) Math.round(w * fraction), h);
        }));
        return cell;
    }

    private static FluidStack displayFluid(String value, int index) {
        // The -1 limit keeps trailing empty lines, so line indices stay aligned with tank indices;
        // for example, "water\t500\n\n" gives water 500 at index 0 and null at index 1.
        String[] lines = value.split("\n", -1);
        if (index < 0 || index >= lines.length) return null;
        String[] fields = lines[index].split("\t");
        // Empty lines split into a single field and return null here, as do lines with extra tabs.
        if (fields.length != 2) return null;
        Fluid fluid = FluidRegistry.getFluid(fields[0]);
        if (fluid == null) return null;
        try {
            return new FluidStack(fluid, Integer.parseInt(fields[1]));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private TextWidget label(java.util.function.Supplier<String> value, int width, int color) {
        // Overrides draw to render one left-aligned, cut-off line with the shared renderer; the
        // tooltip below shows the full text.
        TextWidget label = new TextWidget(IKey.dynamic(value)) {
            public void draw(GuiContext context) {
                TextRenderer renderer = TextRenderer.SHARED;
                renderer.setColor(color);
                renderer.setShadow(false);
                renderer.setScale(1.0f);
                renderer.setPos(0, 0);
                renderer.setAlignment(com.cleanroommc.modularui.utils.Alignment.CenterLeft, this.getArea().w(),
                        this.getArea().h());
                renderer.setSimulate(false);
                renderer.drawCut(this.getKey().get());
            }
        }.size(width, 12).color(color);
        label.tooltip(t -> {
            t.setUpdateTooltipEveryTick(true);
            t.addLine(value.get());
        });
        return label;
    }

    // Moves to the next higher recipe selector, wrapping back to automatic (0).
    private void cycleSelector() {
        // For example, with selectors 1, 2 and 5 returned in that order, selector 2 moves to 5 and
        // selector 5 wraps to 0. The first value greater than the current one in returned order
        // wins.
        int next = 0;
        for (int value : FusionRecipeRegistry.selectors()) if (value > selector) {
            next = value;
            break;
        }
        setSelector(next);
    }

    private ItemSlot modifierSlot(int slot, String tooltip) {
        // Both slots belong to the "fusion_modifiers" group registered in buildUI and accept
        // inserting and taking by players.
        ItemSlot result = new ItemSlot()
                .slot(SyncHandlers.itemSlot(modifiers, slot).slotGroup("fusion_modifiers").accessibility(true, true))
                .background(GuiTextures.SLOT_DARK);
        result.tooltip(t -> t.addLine(StatCollector.func_74838_a(tooltip)));
        return result;
    }

    /**
     * Divides by 1000 up to six times; for example, 1,234,567 gives "1.23M" and 999 stays "999".
     * Locale.ROOT keeps the decimal point a dot.
     */
    private static String compact(long value) {
        String[] suffix = {"", "k", "M", "G", "T", "P", "E"};
        double number = value;
        int i = 0;
        while (number >= 1000.0 && i < suffix.length - 1) {
            number /= 1000.0;
            i++;
        }
        return i == 0 ? Long.toString(value) : String.format(Locale.ROOT, "%.2f%s", number, suffix[i]);
    }

    // One line per tank: "fluidName\tamount", empty for an empty tank.
    private static String encodeFluids(FusionFluidBuffer buffer) {
        StringBuilder result = new StringBuilder();
        // Always emits eight newline-terminated lines from snapshot(8), whatever the active tank
        // count.
        for (FluidStack fluid : buffer.snapshot(8))
            result.append(fluid == null ? "" : fluid.getFluid().getName() + "\t" + fluid.amount).append('\n');
        return result.toString();
    }

    /**
     * Tooltip text for one tank; empty lines and unknown fluid names show a dash, while a
     * non-numeric amount gives an empty string.
     */
    private static String fluidLine(String value, int index) {
        String[] lines = value.split("\n", -1);
        if (index >= lines.length || lines[index].isEmpty()) return (index + 1) + ". —";
        String[] fields = lines[index].split("\t");
        Fluid fluid = FluidRegistry.getFluid(fields[0]);
        if (fluid == null || fields.length != 2) return (index + 1) + ". —";
        try {
            return (index + 1) + ". " + new FluidStack(fluid, 1).getLocalizedName() + " · "
                    + Long.parseLong(fields[1]) + " L";
        } catch (NumberFormatException ignored) {
            return "";
        }
    }

    /**
     * Window of count tanks starting at tank start in one of the two buffers.
     */
    private final class FluidView implements IFluidHandler {
        private final GatewayType type;
        private final int start;
        private final int count;

        FluidView(GatewayType type, int start, int count) {
            this.type = type;
            this.start = start;
            this.count = count;
        }

        private FusionFluidBuffer buffer() {
            return type == GatewayType.FLUID_INPUT ? inputBuffer : outputBuffer;
        }

        /**
         * Zero while the controller is removed, unformed, pending a check or missing chunks;
         * otherwise clipped to the tank count, for example start 6 and count 4 with 8 tanks gives
         * 2.
         */
        private int active() {
            return func_145837_r() || !structureFormed || structureDirty
                    || !chunksLoaded ? 0
                            : Math.max(0, Math.min(count, tankCount(type) - start));
        }

        @Override
        public int fill(net.minecraftforge.common.util.ForgeDirection from, FluidStack resource,
                boolean doFill) {
            // Only input views take fluid, and only fluids the registry lists as a reaction input.
            if (type != GatewayType.FLUID_INPUT || resource == null
                    || active() == 0 || !FusionRecipeRegistry.containsInput(resource)) return 0;
            int moved = inputBuffer.fill(resource, start, active(), tankCapacity(type), doFill);
            // A real fill drops any waiting candidate and the retry delay, so the next tick
            // searches with the new inputs.
            if (doFill && moved > 0) {
                recipeRetryDelay = 0;
                waitingReaction = null;
                markControllerDirtyAndSync();
            }
            return moved;
        }

        @Override
        public FluidStack drain(net.minecraftforge.common.util.ForgeDirection from,
                FluidStack resource, boolean doDrain) {
            // A null resource drains nothing; otherwise the request is limited to that fluid and
            // its amount.
            return resource == null ? null : drainStored(resource, resource.amount, doDrain);
        }

        @Override
        public FluidStack drain(net.minecraftforge.common.util.ForgeDirection from, int maxDrain,
                boolean doDrain) {
            return drainStored(null, maxDrain, doDrain);
        }

        /**
         * Only output views give fluid; a null resource lets the buffer drain whatever fluid it
         * picks from the window.
         */
        private FluidStack drainStored(FluidStack resource, int maxDrain, boolean doDrain) {
            if (type != GatewayType.FLUID_OUTPUT) return null;
            FluidStack moved = outputBuffer.drain(resource, maxDrain, start, active(), doDrain);
            if (doDrain && moved != null) markControllerDirtyAndSync();
            return moved;
        }

        @Override
        public boolean canFill(net.minecraftforge.common.util.ForgeDirection from, Fluid fluid) {
            if (type != GatewayType.FLUID_INPUT || fluid == null || active() == 0)
                return false;
            if (!FusionRecipeRegistry.containsInput(fluid)) return false;
            // True when any active tank in the window is empty or holds the same fluid below
            // capacity.
            for (FluidTankInfo tank : inputBuffer.info(start, active(), tankCapacity(type)))
                if (tank.fluid == null || tank.fluid.getFluid() == fluid && tank.fluid.amount < tank.capacity)
                    return true;
            return false;
        }

        @Override
        public boolean canDrain(net.minecraftforge.common.util.ForgeDirection from, Fluid fluid) {
            if (type != GatewayType.FLUID_OUTPUT) return false;
            // A null fluid matches any stored fluid.
            for (FluidTankInfo tank : outputBuffer.info(start, active(), tankCapacity(type)))
                if (tank.fluid != null && (fluid == null || tank.fluid.getFluid() == fluid)) return true;
            return false;
        }

        @Override
        public FluidTankInfo[] getTankInfo(net.minecraftforge.common.util.ForgeDirection from) {
            return buffer().info(start, active(), tankCapacity(type));
        }
    }

    /**
     * Bridges the GUI item handler to the tile's two inventory slots; indices outside 0..1 read as
     * null and writes to them are ignored.
     */
    private final class Modifiers implements IItemHandlerModifiable {
        public int getSlots() {
            return 2;
        }

        public ItemStack getStackInSlot(int slot) {
            return slot >= 0 && slot < 2 ? inventory[slot] : null;
        }

        public int getSlotLimit(int slot) {
            return 1;
        }

        public void setStackInSlot(int slot, ItemStack stack) {
            if (slot >= 0 && slot < 2) func_70299_a(slot, stack);
        }

        public boolean isItemValid(int slot, ItemStack stack) {
            return func_94041_b(slot, stack);
        }

        /**
         * Places exactly one item and returns the rest; for example, a stack of 3 leaves 1 in the
         * slot and returns 2. An occupied slot or an invalid item returns the stack unchanged.
         */
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (stack == null || !isItemValid(slot, stack) || getStackInSlot(slot) != null) return stack;
            ItemStack one = stack.func_77946_l();
            one.field_77994_a = 1;
            ItemStack rest = stack.func_77946_l();
            rest.field_77994_a--;
            if (!simulate) setStackInSlot(slot, one);
            return rest.field_77994_a == 0 ? null : rest;
        }

        /**
         * Returns a copy of up to amount items and removes them through func_70298_a unless
         * simulate is set; an empty slot or a non-positive amount returns null.
         */
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack current = getStackInSlot(slot);
            if (current == null || amount <= 0) return null;
            ItemStack result = current.func_77946_l();
            result.field_77994_a = Math.min(amount, current.field_77994_a);
            if (!simulate) func_70298_a(slot, result.field_77994_a);
            return result;
        }
    }
}
