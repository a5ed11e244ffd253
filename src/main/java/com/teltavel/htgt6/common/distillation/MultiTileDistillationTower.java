/*
 * Runs a distillation tower multiblock on top of the chemical plant machine. A fixed 7 by 15 by 7
 * layout is described by getElementAt and getGatewayAt in corner coordinates, and the structure
 * matcher checks the same tables in controller-relative coordinates. Recipes come from the
 * distillation handler and are filtered by the selected mode (0 to 2) and by whether the handler
 * allows them. Each of the nine side gateways is bound to one fixed output tank. The server
 * computes channel labels, mode and running state and sends them to the client through NBT and UI
 * sync values, and forming or breaking the structure switches the metadata of casing, ribs and
 * glass.
 */
package com.teltavel.htgt6.common.distillation;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.manager.GuiCreationContext;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;
import com.cleanroommc.modularui.value.sync.InteractionSyncHandler;
import com.cleanroommc.modularui.value.sync.SyncHandlers;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.DistillationTowerRecipeHandler;
import com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent;
import com.teltavel.htgt6.common.multiblock.model.TileModelCollision;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.StatCollector;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTankInfo;

public final class MultiTileDistillationTower extends MultiTileChemicalPlant
{
    /**
     * Client-side copies of the nine channel labels, written by the sync setters in buildUI and
     * returned by channelLabel on the client; a null entry reads as an empty string.
     */
    private final String[] channelLabels = new String[9];
    /**
     * Selected recipe mode; the range check, the sync setter, the click handler and NBT loading
     * each keep it within 0..2.
     */
    private int recipeMode;
    /**
     * True on the server when the last machine tick advanced progress; on the client it takes the
     * saved TowerRunning flag instead.
     */
    private boolean running;

    public static final int WIDTH = 7;
    public static final int HEIGHT = 15;
    public static final int DEPTH = 7;
    /**
     * Controller offset in the corner-based grid; adding it turns controller-relative u, y, v into
     * corner coordinates.
     */
    public static final int CONTROLLER_X = 3;
    public static final int CONTROLLER_Y = 1;
    public static final int CONTROLLER_Z = 0;
    /**
     * Element codes returned by getElementAt and tested by the structure matcher and
     * setGlassFormed.
     */
    public static final int ELEMENT_AIR = 0;
    public static final int ELEMENT_CONTROLLER = 1;
    public static final int ELEMENT_FLEXIBLE_BASE = 2;
    public static final int ELEMENT_CASING = 3;
    public static final int ELEMENT_GLASS = 4;
    public static final int ELEMENT_RIB = 5;

    /**
     * On the server, shows the fluid in output tank i, or if that tank is empty, the prepared
     * recipe's output for that channel; an empty channel shows a dash placeholder.
     */
    private String channelLabel(int i)
    {
        if (field_145850_b != null && field_145850_b.field_72995_K) return channelLabels[i] == null ? "" : channelLabels[i];
        FluidStack fluid = getProcessingTankInfo(GatewayType.FLUID_OUTPUT)[i].fluid;
        if (fluid == null && getPreparedRecipe() != null && i < getPreparedRecipe().fluidOutputs.length)
            fluid = getPreparedRecipe().fluidOutputs[i];
        // For channel 0 holding 500 L this gives "1 (Y=3): name 500 L", where Y is the
        // corner-based height of that channel's gateway.
        return (i + 1) + " (Y=" + (i + 3) + "): " + (fluid == null ? "\u2014" : fluid.getLocalizedName() + " " + fluid.amount + " L");
    }

    @Override
    public int fillRecipeOutput(FluidStack resource, boolean doFill)
    {
        // Reports that no fluid was accepted for any resource, whether or not doFill is set.
        return 0;
    }

    @Override
    protected String getStatusLine()
    {
        // Diagnostics are matched by exact text, so this first string must stay identical to the
        // one passed to pausePreparedRecipe in processMachineLogic.
        if ("Petroleum distillation unavailable; batch retained".equals(diagnostic))
            return StatCollector.func_74838_a(getUiKey("oil"));
        if ("WAITING: OUTPUT FULL".equals(diagnostic))
            return StatCollector.func_74838_a(getUiKey("output_full"));
        if ("WAITING: ENERGY".equals(diagnostic))
            return StatCollector.func_74838_a("ui.htgt6.terminal.need_energy");
        // With no matching diagnostic, petroleum in any input tank still shows the oil message
        // before the parent status is used.
        for (FluidTankInfo tank : getProcessingTankInfo(GatewayType.FLUID_INPUT))
            if (tank.fluid != null && DistillationOilPolicy.petroleum(tank.fluid.getFluid()))
                return StatCollector.func_74838_a(getUiKey("oil"));
        return super.getStatusLine();
    }

    public int getRecipeMode() { return recipeMode; }

    public boolean isTowerRunning()
    {
        // This is what is saved as TowerRunning, so the client sees true only when the structure
        // is formed, the machine is enabled and the last tick made progress.
        return structureFormed && enabled && running;
    }

    public boolean setRecipeMode(int mode)
    {
        // Rejects modes outside 0..2 and any change while a recipe is prepared, returning false
        // without syncing.
        if (mode < 0 || mode > 2 || hasPreparedRecipe()) return false;
        recipeMode = mode;
        markControllerDirtyAndSync();
        return true;
    }

    @Override
    protected boolean fixedFluidOutputChannels() { return true; }

    @Override
    protected int getBufferTankCount(GatewayType type)
    {
        // Nine output buffers, one per channel, and one input buffer; every other gateway type
        // gets none.
        return type == GatewayType.FLUID_OUTPUT ? 9 : type == GatewayType.FLUID_INPUT ? 1 : 0;
    }

    @Override
    protected int[] getBufferTankRange(GatewayType type, int x, int y, int z)
    {
        // Each output gateway on the side column maps to one fixed output channel.
        for (int level = 3; level <= 11; level++)
        {
            // The gateway for level L sits at controller-relative (3, L-1, 3), which is corner (6,
            // L, 3), the output column in getGatewayAt. For example, level 5 returns {2, 1} and
            // binds that gateway to channel index 2 alone.
            int[] p = localToWorld(3, level - 1, 3);
            if (type == GatewayType.FLUID_OUTPUT && p[0] == x && p[1] == y && p[2] == z)
                return new int[] { level - 3, 1 };
        }
        // Controller-relative (-1, 0, 0) is corner (2, 1, 0), the fluid input beside the
        // controller; any other position gets {0, 0}.
        int[] p = localToWorld(CONTROLLER_X - 4, CONTROLLER_Y - 1, CONTROLLER_Z);
        return type == GatewayType.FLUID_INPUT && p[0] == x && p[1] == y && p[2] == z
            ? new int[] { 0, 1 } : new int[] { 0, 0 };
    }

    @Override
    protected boolean hasRecipeFluidInputs(ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe, int batchSize)
    {
        // A recipe counts only if its mode equals the selected one and the handler allows it; the
        // parent's fluid check runs last.
        return DistillationTowerRecipeHandler.mode(recipe) == recipeMode
            && DistillationTowerRecipeHandler.allowed(recipe)
            && super.hasRecipeFluidInputs(recipe, batchSize);
    }

    @Override
    protected ChemicalPlantRecipeHandler.ChemicalPlantRecipe findRecipe()
    {
        DistillationTowerRecipeHandler.INSTANCE.refresh();
        return super.findRecipe();
    }

    @Override
    protected void processMachineLogic()
    {
        int before = progress;
        boolean old = running;
        // A prepared recipe that is no longer allowed is paused and not advanced; its diagnostic
        // text is what getStatusLine turns into the oil message.
        if (getPreparedRecipe() != null && !DistillationTowerRecipeHandler.allowed(getPreparedRecipe()))
            pausePreparedRecipe("Petroleum distillation unavailable; batch retained");
        else super.processMachineLogic();
        // Running requires that the machine is active and that progress moved this tick, so a
        // paused or stalled machine reads as not running. Syncing happens only on a change, not
        // every tick.
        running = isMachineActive() && progress != before;
        if (old != running) markControllerDirtyAndSync();
    }

    @Override
    public void func_145841_b(net.minecraft.nbt.NBTTagCompound tag)
    {
        super.func_145841_b(tag);
        tag.func_74768_a("TowerMode", recipeMode);
        tag.func_74757_a("TowerRunning", isTowerRunning());
        // The prepared recipe is stored in the handler's own form. When none is prepared the key
        // is removed, so loading restores no recipe.
        if (getPreparedRecipe() != null) tag.func_74782_a("TowerRecipe", DistillationTowerRecipeHandler.saveRecipe(getPreparedRecipe()));
        else tag.func_82580_o("TowerRecipe");
    }

    @Override
    public void func_145839_a(net.minecraft.nbt.NBTTagCompound tag)
    {
        // Clamped into 0..2; for example, a stored 7 becomes 2, and a missing key reads as 0.
        recipeMode = Math.max(0, Math.min(2, tag.func_74762_e("TowerMode")));
        if ((field_145850_b == null || !field_145850_b.field_72995_K) && tag.func_74764_b("TowerRecipe"))
        {
            // The tag is copied before ChemicalRecipeIndex is injected, so the caller's compound
            // stays unchanged. The index from restoreRecipe lets the parent's load rebuild the
            // prepared recipe, so this must run before the super call.
            tag = (net.minecraft.nbt.NBTTagCompound) tag.func_74737_b();
            tag.func_74768_a("ChemicalRecipeIndex", DistillationTowerRecipeHandler.restoreRecipe(tag.func_74775_l("TowerRecipe")));
        }
        super.func_145839_a(tag);
        // Only the client takes the saved flag; on the server running starts false and
        // processMachineLogic recomputes it.
        running = field_145850_b != null && field_145850_b.field_72995_K && tag.func_74767_n("TowerRunning");
    }

    @Override
    public ModularPanel buildUI(GuiCreationContext context, GuiSyncManager sync, boolean main)
    {
        ModularPanel panel = super.buildUI(context, sync, main);
        for (int i = 0; i < 9; i++)
        {
            final int channel = i;
            // The server getter builds each label, and the client setter stores it in
            // channelLabels, which channelLabel returns on that side.
            sync.syncValue("tower_channel_" + i, SyncHandlers.string(() -> channelLabel(channel), value -> channelLabels[channel] = value));
        }
        // The client-side setter clamps the value the same way NBT loading does.
        sync.syncValue("tower_mode", SyncHandlers.intNumber(() -> recipeMode, value -> recipeMode = Math.max(0, Math.min(2, value))));
        sync.syncValue("tower_mode_action", new InteractionSyncHandler().setOnMouseTapped(data ->
        {
            // Clicks act only on the server and are ignored while a recipe is prepared. The mode
            // cycles 0, 1, 2 and back to 0, then the tile is marked dirty and a block update
            // carries the new mode.
            if (field_145850_b != null && !field_145850_b.field_72995_K && !hasPreparedRecipe())
            {
                recipeMode = (recipeMode + 1) % 3;
                func_70296_d();
                field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
            }
        }));
        ButtonWidget<?> button = new ButtonWidget();
        // The overlay letter follows the synced mode: D for 0, T for 1 and C for 2.
        button.pos(10, 106).size(36, 22)
            .background(GuiTextures.BUTTON)
            .overlay(IKey.dynamic(() -> recipeMode == 0 ? "D" : recipeMode == 1 ? "T" : "C"))
            .syncHandler("tower_mode_action");
        button.tooltip(t -> {
            // Refreshed every tick, so channel contents and mode text stay current while the
            // tooltip is hovered.
            t.setUpdateTooltipEveryTick(true);
            for (int i = 0; i < 9; i++) t.addLine(channelLabel(i));
            t.addLine(StatCollector.func_74838_a("ui.htgt6.distillation_tower.mode_" + recipeMode));
            t.addLine(StatCollector.func_74838_a("ui.htgt6.distillation_tower.mode_hint"));
        });
        panel.child(button);
        return panel;
    }

    @Override protected String getUiKey(String suffix) { return "ui.htgt6.distillation_tower." + suffix; }
    @Override public String func_145825_b() { return StatCollector.func_74838_a("tile.distillation_tower.name"); }
    @Override protected java.util.List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() { return DistillationTowerRecipeHandler.INSTANCE.getRecipeList(); }
    @Override protected String getPanelId() { return "distillation_tower"; }
    @Override protected String getTitleKey() { return "tile.distillation_tower.name"; }
    @Override protected ItemStack getControllerDisplayStack() { return new ItemStack(DistillationTowerContent.controller, 1, 0); }
    @Override protected String getStructureTooltipKey() { return "ui.htgt6.distillation_tower.nei_structure"; }
    @Override protected String getRecipeOverlayId() { return "htgt6_distillation_tower"; }
    @Override protected String getRecipeTooltipKey() { return "ui.htgt6.distillation_tower.nei_recipes"; }
    @Override protected Block resolveGatewayCasingBlock() { return DistillationTowerContent.casing; }
    @Override protected int resolveGatewayCasingMetadata() { return 0; }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition()
    {
        MultiblockStructureDefinition.PositionMatcher matcher = new MultiblockStructureDefinition.PositionMatcher()
        {
            @Override public MultiblockStructureDefinition.Match match(MultiblockStructureDefinition.Context context)
            {
                // Context coordinates are controller-relative, so they go through
                // getRequiredElement.
                int element = getRequiredElement(context.u, context.y, context.v);
                IMultiblockGateway gateway = context.getGateway();
                switch (element)
                {
                    case ELEMENT_CONTROLLER:
                        return result(context.block == DistillationTowerContent.controller, "controller");
                    case ELEMENT_FLEXIBLE_BASE:
                        // The gateway must be of the type getGatewayAt expects at that position,
                        // and fluid gateways must expose exactly one tank, which matches the
                        // one-tank ranges from getBufferTankRange.
                        GatewayType expected = getGatewayAt(context.u + CONTROLLER_X, context.y + CONTROLLER_Y, context.v + CONTROLLER_Z);
                        return result(gateway != null && gateway.getGatewayType() == expected && (expected != GatewayType.FLUID_INPUT && expected != GatewayType.FLUID_OUTPUT || gateway.getFluidTankCount() == 1),
                            gateway == null ? "distillation_casing" : "gateway." + gateway.getGatewayType().serializedName);
                    case ELEMENT_CASING:
                        return result(context.block == DistillationTowerContent.casing, "distillation_casing");
                    case ELEMENT_GLASS:
                        return result(context.block == DistillationTowerContent.glass, "distillation_glass");
                    case ELEMENT_RIB:
                        return result(context.block == DistillationTowerContent.rib, "reinforced_rib");
                    default:
                        // Air positions also accept model collision blocks, but only those whose
                        // tile belongs to this controller.
                        return result(context.isAir() || context.block == ModelCollisionContent.block && context.tileEntity instanceof TileModelCollision && ((TileModelCollision) context.tileEntity).belongsTo(MultiTileDistillationTower.this), "air");
                }
            }
        };
        // In controller-relative terms the bounds run -3..3 across, -1..13 high and 0..6 deep; the
        // count of nine fluid output gateways matches the nine side positions.
        return MultiblockStructureDefinition.builder(-CONTROLLER_X, WIDTH - 1 - CONTROLLER_X, -CONTROLLER_Y, HEIGHT - 1 - CONTROLLER_Y, -CONTROLLER_Z, DEPTH - 1 - CONTROLLER_Z, matcher)
            .gateway(GatewayType.FLUID_INPUT, 1, 1)
            .gateway(GatewayType.ITEM_INPUT, 1, 1)
            .gateway(GatewayType.ITEM_OUTPUT, 1, 1)
            .gateway(GatewayType.FLUID_OUTPUT, 9, 9)
            .gateway(GatewayType.ENERGY_INPUT, 1, 1)
            .build();
    }

    public static int getRequiredElement(int u, int y, int v)
    {
        return getElementAt(u + CONTROLLER_X, y + CONTROLLER_Y, v + CONTROLLER_Z);
    }

    // Coordinates are relative to the structure's corner, not the controller.
    public static int getElementAt(int x, int y, int z)
    {
        // The controller and gateway checks run first, so those positions are never claimed by the
        // floor, rib or column rules below.
        if (x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT || z < 0 || z >= DEPTH) return ELEMENT_AIR;
        if (x == CONTROLLER_X && y == CONTROLLER_Y && z == CONTROLLER_Z) return ELEMENT_CONTROLLER;
        if (getGatewayAt(x, y, z) != null) return ELEMENT_FLEXIBLE_BASE;
        if (y == 0) return ELEMENT_CASING;
        boolean corner = (x == 0 || x == WIDTH - 1) && (z == 0 || z == DEPTH - 1);
        if (corner) return ELEMENT_RIB;
        // The top layer's outer ring is rib, for example (1, 14, 0); corner posts are rib at every
        // height above the floor, for example (0, 5, 0).
        if (y == HEIGHT - 1 && (x == 0 || x == WIDTH - 1 || z == 0 || z == DEPTH - 1)) return ELEMENT_RIB;
        // The central 3 by 3 column is solid casing up to y 2 and from y 12. Between those heights
        // it is a hollow shell with a glass window at (3, y, 2) on the controller's side, and the
        // centre (3, y, 3) is left as air.
        boolean column = x >= 2 && x <= 4 && z >= 2 && z <= 4;
        if (column)
        {
            if (y <= 2 || y >= 12) return ELEMENT_CASING;
            if (x == 3 && z == 2) return ELEMENT_GLASS;
            if (x == 2 || x == 4 || z == 2 || z == 4) return ELEMENT_CASING;
        }
        // A rib line at x 5 runs between the column and the output gateways at x 6, over the same
        // heights 3..11.
        if (y >= 3 && y <= 11 && x == 5 && z == 3) return ELEMENT_RIB;
        return ELEMENT_AIR;
    }

    public static GatewayType getGatewayAt(int x, int y, int z)
    {
        // Nine fluid outputs are stacked on the x 6 face at y 3 to 11; the channel index is y
        // minus 3.
        if (x == WIDTH - 1 && z == 3 && y >= 3 && y <= 11) return GatewayType.FLUID_OUTPUT;
        // All other gateways sit on the controller's layer: fluid input and item input on either
        // side of it, energy on the x 0 face and item output on the far z face.
        if (y != CONTROLLER_Y) return null;
        if (x == CONTROLLER_X - 1 && z == CONTROLLER_Z) return GatewayType.FLUID_INPUT;
        if (x == CONTROLLER_X + 1 && z == CONTROLLER_Z) return GatewayType.ITEM_INPUT;
        if (x == 0 && z == 3) return GatewayType.ENERGY_INPUT;
        if (x == CONTROLLER_X && z == DEPTH - 1) return GatewayType.ITEM_OUTPUT;
        return null;
    }

    /**
     * Takes controller-relative coordinates, unlike getElementAt.
     */
    public static boolean isRib(int u, int y, int v) { return getRequiredElement(u, y, v) == ELEMENT_RIB; }
    private static MultiblockStructureDefinition.Match result(boolean valid, String key) { return valid ? MultiblockStructureDefinition.Match.valid(key) : MultiblockStructureDefinition.Match.invalid(); }

    @Override
    protected void onStructureFormed(boolean newlyFormed, MultiblockStructureDefinition.Result result)
    {
        setGlassFormed(true);
    }

    @Override
    protected void onStructureInvalidated(boolean wasFormed, MultiblockStructureDefinition.Result result)
    {
        setGlassFormed(false);
    }

    /**
     * Puts casing, rib and glass metadata back to 0 and sets the collision models to unformed.
     */
    public void restoreReinforcedGlass() { setGlassFormed(false); }

    private void setGlassFormed(boolean formed)
    {
        // Collision models are updated on both sides; the metadata pass below runs on the server
        // only.
        ModelCollisionContent.update(this, formed);
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        for (int y = -CONTROLLER_Y; y < HEIGHT - CONTROLLER_Y; y++)
        {
            for (int u = -CONTROLLER_X; u < WIDTH - CONTROLLER_X; u++)
            {
                for (int v = -CONTROLLER_Z; v < DEPTH - CONTROLLER_Z; v++)
                {
                    int element = getRequiredElement(u, y, v);
                    if (element != ELEMENT_CASING && element != ELEMENT_RIB && element != ELEMENT_GLASS) continue;
                    int[] p = localToWorld(u, y, v);
                    // While forming, positions in unloaded chunks are skipped, not loaded;
                    // unforming visits every position.
                    if (formed && !field_145850_b.func_72899_e(p[0], p[1], p[2])) continue;
                    net.minecraft.block.Block expected = element == ELEMENT_CASING
                        ? DistillationTowerContent.casing
                        : element == ELEMENT_RIB ? DistillationTowerContent.rib : DistillationTowerContent.glass;
                    // Formed metadata: 2 for glass, 8 for casing and ribs; 0 when unformed.
                    int target = formed ? element == ELEMENT_GLASS ? 2 : 8 : 0;
                    // Only blocks of the expected kind whose metadata differs are changed; flag 2
                    // sends the change to clients.
                    if (field_145850_b.func_147439_a(p[0], p[1], p[2]) == expected
                        && field_145850_b.func_72805_g(p[0], p[1], p[2]) != target)
                        field_145850_b.func_72921_c(p[0], p[1], p[2], target, 2);
                }
            }
        }
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox()
    {
        // The box reaches 7 blocks on each horizontal side, so the 7-wide, 7-deep tower is covered
        // in any facing. Vertically it runs from the floor, one below the controller, to above the
        // top layer.
        return AxisAlignedBB.func_72330_a(field_145851_c - 7, field_145848_d - 1, field_145849_e - 7,
            field_145851_c + 8, field_145848_d + HEIGHT, field_145849_e + 8);
    }

    /**
     * The value is a squared distance: 65536 is 256 blocks squared.
     */
    @Override public double func_145833_n() { return 65536.0D; }
}
