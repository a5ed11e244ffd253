/*
 * Tile entity of the precision sawmill multiblock, built on the chemical plant machine and reusing
 * its recipe, inventory and gateway handling with the sawmill's own recipe list. getElementAt
 * describes a 7×6×13 layout, and the structure matcher checks each controller-relative position
 * against it; five gateway spots sit on the controller's layer. processMachineLogic records
 * whether the saw advanced and whether a recipe is prepared, and syncs clients when either
 * changes; those flags and a client tick stamp drive the saw animation. Saving stores the chosen
 * recipe through the sawmill recipe handler as well as its index, and server loading replaces the
 * index with the one restoreRecipe returns. Forming or invalidating the structure switches the
 * metadata of the casing, rib and glass blocks.
 */
package com.teltavel.htgt6.common.sawmill;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MachineAnimationProgress;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.PrecisionSawmillRecipeHandler;
import com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent;
import com.teltavel.htgt6.common.multiblock.model.TileModelCollision;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.StatCollector;
import net.minecraftforge.oredict.OreDictionary;

public final class MultiTilePrecisionSawmill extends MultiTileChemicalPlant {
    /**
     * World time of the last NBT load. The client uses it as the base for counting elapsed
     * animation ticks.
     */
    private long syncTick;
    /**
     * True when the last machine tick changed progress. It is read from NBT only on the client.
     */
    private boolean sawmillRunning;
    /**
     * Whether a recipe was prepared at the last tick; when false, saw progress is always 0.
     */
    private boolean sawmillCharge;

    /**
     * Layout size in x, y and z. getElementAt treats any position outside these bounds as air.
     */
    public static final int WIDTH = 7;
    public static final int HEIGHT = 6;
    public static final int DEPTH = 13;
    /**
     * The controller's place in layout coordinates. y = 1 puts it one layer above the casing floor
     * at y = 0.
     */
    public static final int CONTROLLER_X = 0;
    public static final int CONTROLLER_Y = 1;
    public static final int CONTROLLER_Z = 0;

    /**
     * Element codes returned by getElementAt and switched on by the structure matcher and
     * setGlassFormed.
     */
    public static final int ELEMENT_AIR = 0;
    public static final int ELEMENT_CONTROLLER = 1;
    public static final int ELEMENT_FLEXIBLE_BASE = 2;
    public static final int ELEMENT_CASING = 3;
    public static final int ELEMENT_GLASS = 4;
    public static final int ELEMENT_RIB = 5;

    public boolean isSawRunning() {
        return structureFormed && enabled && sawmillRunning;
    }

    /**
     * Returns progress as a fraction of maxProgress, or 0 when maxProgress is not positive or no
     * recipe is charged. The tick count from MachineAnimationProgress.ticks, given progress,
     * elapsed ticks, the partial tick and the running state, is divided by maxProgress.
     */
    public float getSawProgress(float partial) {
        if (maxProgress <= 0 || !sawmillCharge) {
            return 0.0f;
        }
        // On the client, elapsed counts the ticks since the last sync so the animation can move
        // between updates. On the server, or with no world, it is 0.
        long elapsed = field_145850_b != null && field_145850_b.field_72995_K
                ? field_145850_b.func_82737_E() - syncTick
                : 0L;
        return MachineAnimationProgress.ticks(
                progress,
                maxProgress,
                elapsed,
                partial,
                isSawRunning()
        ) / maxProgress;
    }

    public boolean hasSawCharge() {
        return sawmillCharge;
    }

    protected void processMachineLogic() {
        // Snapshots are taken before the parent tick so that changes can be detected after it.
        int before = progress;
        boolean previous = sawmillRunning;
        boolean previousCharge = sawmillCharge;
        super.processMachineLogic();
        // Running means the machine is active and progress changed during this tick. An active
        // tick that leaves progress unchanged counts as stopped.
        sawmillRunning = isMachineActive() && progress != before;
        sawmillCharge = hasPreparedRecipe();
        // Clients are synced only when either flag changes, not on every tick.
        if (previous != sawmillRunning || previousCharge != sawmillCharge) {
            markControllerDirtyAndSync();
        }
    }

    /**
     * Writes the parent data, then stores the recipe found at the saved ChemicalRecipeIndex as
     * SawRecipe. An index outside the list, such as -1, removes any SawRecipe key instead.
     */
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        int recipeIndex = nbt.func_74762_e("ChemicalRecipeIndex");
        if (recipeIndex >= 0 && recipeIndex < getMachineRecipes().size()) {
            nbt.func_74782_a("SawRecipe", PrecisionSawmillRecipeHandler.saveRecipe(
                    getMachineRecipes().get(recipeIndex)));
        } else {
            nbt.func_82580_o("SawRecipe");
        }
        // SawRunning stores the combined formed, enabled and running state, not the raw flag.
        nbt.func_74757_a("SawRunning", isSawRunning());
        nbt.func_74757_a("SawCharge", sawmillCharge);
    }

    public void func_145839_a(NBTTagCompound nbt) {
        // On the server, or before a world is set, a saved SawRecipe is turned back into an index
        // with restoreRecipe. The compound is copied first so the caller's tag is left unchanged.
        if ((field_145850_b == null || !field_145850_b.field_72995_K)
                && nbt.func_74764_b("SawRecipe")) {
            nbt = (NBTTagCompound) nbt.func_74737_b();
            nbt.func_74768_a("ChemicalRecipeIndex", PrecisionSawmillRecipeHandler.restoreRecipe(
                    nbt.func_74775_l("SawRecipe")));
        }
        super.func_145839_a(nbt);
        // Stamps the load time, which getSawProgress uses to measure elapsed ticks from this sync.
        syncTick = field_145850_b == null ? 0L : field_145850_b.func_82737_E();
        // Running is taken from NBT only on the client; the server recomputes it in
        // processMachineLogic.
        sawmillRunning = field_145850_b != null && field_145850_b.field_72995_K
                && nbt.func_74767_n("SawRunning");
        sawmillCharge = nbt.func_74767_n("SawCharge");
    }

    protected String getUiKey(String suffix) {
        return "ui.htgt6.precision_sawmill." + suffix;
    }

    /**
     * Decides by the first item input of the current recipe as exposed for rendering.
     */
    public boolean isCuttingCrystal() {
        return PrecisionSawmillRecipeHandler.isCrystalInput(
                getCurrentRecipeItemInputForRender(0));
    }

    protected ChemicalPlantRecipeHandler.ChemicalPlantRecipe findRecipe() {
        // Before the parent searches the recipe list, the recipe handler's importForInput is
        // called for each stack in inventory slots 2 to 33, which is 32 slots.
        for (int i = 2; i < 34; i++) {
            PrecisionSawmillRecipeHandler.INSTANCE.importForInput(inventory[i]);
        }
        return super.findRecipe();
    }

    /**
     * Matches wood dust in normal, small and tiny sizes by ore dictionary name. A null stack, or
     * one with no ore names, is not sawdust.
     */
    public static boolean isSawdust(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        for (int id : OreDictionary.getOreIDs(stack)) {
            String name = OreDictionary.getOreName(id);
            if (name.equals("dustWood") || name.equals("dustSmallWood")
                    || name.equals("dustTinyWood")) {
                return true;
            }
        }
        return false;
    }

    protected boolean acceptsOutputSlot(int slot, ItemStack stack) {
        // Output slots 16 and up accept only sawdust, and lower ones accept only other items.
        // Example: slot 20 with wood dust gives true == true, so it is accepted.
        return slot >= 16 == isSawdust(stack);
    }

    /**
     * Other gateway types use the shared slot lookup. Item outputs are split: the side output at
     * layout (6, 1, 6) gets slots 50–65, and any other position gets slots 34–49.
     */
    public int[] getGatewayItemSlots(GatewayType type, int x, int y, int z) {
        if (type != GatewayType.ITEM_OUTPUT) {
            return getGatewayItemSlots(type);
        }
        // CONTROLLER_Y - 1 turns layout y 1 into the controller-relative y that localToWorld
        // takes.
        int[] dust = localToWorld(6, CONTROLLER_Y - 1, 6);
        int first = 34
                + (x == dust[0] && y == dust[1] && z == dust[2] ? 16 : 0);
        // Builds 16 consecutive slots starting at first; for the side gateway that is 50 through
        // 65.
        int[] slots = new int[16];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = first + i;
        }
        return slots;
    }

    public String func_145825_b() {
        return StatCollector.func_74838_a("tile.precision_sawmill.name");
    }

    protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() {
        return PrecisionSawmillRecipeHandler.INSTANCE.getRecipeList();
    }

    protected String getPanelId() {
        return "precision_sawmill";
    }

    protected String getTitleKey() {
        return "tile.precision_sawmill.name";
    }

    protected ItemStack getControllerDisplayStack() {
        return new ItemStack(PrecisionSawmillContent.controller, 1, 0);
    }

    protected String getStructureTooltipKey() {
        return "ui.htgt6.precision_sawmill.nei_structure";
    }

    protected String getRecipeOverlayId() {
        return "htgt6_precision_sawmill";
    }

    protected String getRecipeTooltipKey() {
        return "ui.htgt6.precision_sawmill.nei_recipes";
    }

    protected Block resolveGatewayCasingBlock() {
        return PrecisionSawmillContent.casing;
    }

    protected int resolveGatewayCasingMetadata() {
        return 0;
    }

    /**
     * The six bounds 0–6, -1–4 and 0–12 match the layout's width, height and depth once shifted by
     * the controller offset.
     */
    protected MultiblockStructureDefinition createStructureDefinition() {
        return MultiblockStructureDefinition.builder(
                0,
                6,
                -1,
                4,
                0,
                12,
                new MultiblockStructureDefinition.PositionMatcher() {
                    public MultiblockStructureDefinition.Match match(
                            MultiblockStructureDefinition.Context context
                    ) {
                        // Matcher coordinates are controller-relative, and getRequiredElement adds
                        // the controller offset to reach layout coordinates.
                        int element = getRequiredElement(context.u, context.y, context.v);
                        IMultiblockGateway gateway = context.getGateway();
                        switch (element) {
                            case ELEMENT_CONTROLLER:
                                return result(context.block == PrecisionSawmillContent.controller,
                                        "controller");
                            case ELEMENT_CASING:
                                return result(context.block == PrecisionSawmillContent.casing,
                                        "sawmill_casing");
                            case ELEMENT_GLASS:
                                return result(context.block == PrecisionSawmillContent.glass,
                                        "sawmill_glass");
                            case ELEMENT_RIB:
                                return result(context.block == PrecisionSawmillContent.rib,
                                        "reinforced_rib");
                            case ELEMENT_FLEXIBLE_BASE:
                                // A gateway spot is valid only if a gateway of the expected type
                                // sits there. The returned key names that gateway's type, or
                                // sawmill casing when there is no gateway.
                                GatewayType expected = getGatewayAt(context.u + CONTROLLER_X,
                                        context.y + CONTROLLER_Y, context.v + CONTROLLER_Z);
                                return result(gateway != null
                                                && gateway.getGatewayType() == expected,
                                        gateway == null
                                                ? "sawmill_casing"
                                                : "gateway." + gateway.getGatewayType().serializedName);
                            default:
                                // Air positions also accept model collision blocks owned by this
                                // sawmill, so the machine's own collision fillers still count as
                                // air.
                                return result(context.isAir()
                                        || context.block == ModelCollisionContent.block
                                        && context.tileEntity instanceof TileModelCollision
                                        && ((TileModelCollision) context.tileEntity)
                                        .belongsTo(MultiTilePrecisionSawmill.this), "air");
                        }
                    }
                })
                .gateway(GatewayType.FLUID_INPUT, 1, 1)
                .gateway(GatewayType.ITEM_INPUT, 1, 1)
                .gateway(GatewayType.ITEM_OUTPUT, 2, 2)
                .gateway(GatewayType.ENERGY_INPUT, 1, 1)
                .build();
    }

    /**
     * Shifts controller-relative coordinates into layout ones; for example, (0, -1, 0) becomes
     * layout (0, 0, 0).
     */
    public static int getRequiredElement(int x, int y, int z) {
        return getElementAt(x + CONTROLLER_X, y + CONTROLLER_Y, z + CONTROLLER_Z);
    }

    /**
     * Rules are checked in order, so earlier ones win: controller, gateway spots, floor, second
     * layer, ribs, glass chamber, then the side rib column. Example: layout (3, 1, 0) is the item
     * input gateway rather than casing, because the gateway check comes first.
     */
    public static int getElementAt(int x, int y, int z) {
        if (x < 0 || x >= WIDTH || y < 0 || y >= HEIGHT || z < 0 || z >= DEPTH) {
            return ELEMENT_AIR;
        }
        if (x == CONTROLLER_X && y == CONTROLLER_Y && z == CONTROLLER_Z) {
            return ELEMENT_CONTROLLER;
        }
        if (getGatewayAt(x, y, z) != null) {
            return ELEMENT_FLEXIBLE_BASE;
        }
        if (y == 0) {
            return ELEMENT_CASING;
        }
        if (y == 1 && x >= 1 && x <= 5) {
            return ELEMENT_CASING;
        }
        if (y == 2 && (x == 1 || x == 5)) {
            return ELEMENT_RIB;
        }
        // Chamber section at z 5–8: glass walls at y 3–4 on x 1 and x 5, with a casing roof at y 5
        // across x 1–5.
        if (z >= 5 && z <= 8) {
            if (y >= 3 && y <= 4 && (x == 1 || x == 5)) {
                return ELEMENT_GLASS;
            }
            if (y == 5 && x >= 1 && x <= 5) {
                return ELEMENT_CASING;
            }
        }
        // A rib column on the x = 6 side at z = 7, running from y 1 to the top layer.
        if (x == 6 && z == 7 && y >= 1) {
            return ELEMENT_RIB;
        }
        return ELEMENT_AIR;
    }

    /**
     * Five gateway spots, all on the controller's layer. The item input is at the middle of row z
     * = 0, fluid and energy are at z = 2 on opposite sides, and the two item outputs are at the
     * back middle and on the x = 6 side.
     */
    public static GatewayType getGatewayAt(int x, int y, int z) {
        if (y != CONTROLLER_Y) {
            return null;
        }
        if (x == 3 && z == 0) {
            return GatewayType.ITEM_INPUT;
        }
        if (x == 6 && z == 2) {
            return GatewayType.FLUID_INPUT;
        }
        if (x == 0 && z == 2) {
            return GatewayType.ENERGY_INPUT;
        }
        if (x == 3 && z == 12) {
            return GatewayType.ITEM_OUTPUT;
        }
        if (x == 6 && z == 6) {
            return GatewayType.ITEM_OUTPUT;
        }
        return null;
    }

    public static boolean isRib(int x, int y, int z) {
        return getRequiredElement(x, y, z) == ELEMENT_RIB;
    }

    /**
     * A valid match carries the element's key; an invalid one carries none.
     */
    private static MultiblockStructureDefinition.Match result(boolean valid, String key) {
        return valid
                ? MultiblockStructureDefinition.Match.valid(key)
                : MultiblockStructureDefinition.Match.invalid();
    }

    protected void onStructureFormed(
            boolean newlyFormed,
            MultiblockStructureDefinition.Result result
    ) {
        setGlassFormed(true);
    }

    protected void onStructureInvalidated(
            boolean wasFormed,
            MultiblockStructureDefinition.Result result
    ) {
        setGlassFormed(false);
    }

    /**
     * The controller block calls this before removal to put the structure blocks back to unformed
     * metadata.
     */
    public void restoreReinforcedGlass() {
        setGlassFormed(false);
    }

    /** Switches casing, rib and glass blocks between their formed and unformed metadata. */
    private void setGlassFormed(boolean formed) {
        // The collision update runs on both sides, but the metadata changes below run only on the
        // server.
        ModelCollisionContent.update(this, formed);
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        // y from -1 to 4 covers layout layers 0–5, and only casing, rib and glass spots are
        // processed.
        for (int y = -1; y < 5; y++) {
            for (int x = 0; x < WIDTH; x++) {
                for (int z = 0; z < DEPTH; z++) {
                    int element = getRequiredElement(x, y, z);
                    if (element != ELEMENT_CASING && element != ELEMENT_RIB && element != ELEMENT_GLASS) {
                        continue;
                    }
                    int[] pos = localToWorld(x, y, z);
                    // When forming, positions that fail the func_72899_e check are skipped; when
                    // unforming, every position is visited.
                    if (formed && !field_145850_b.func_72899_e(pos[0], pos[1], pos[2])) {
                        continue;
                    }
                    Block expected = element == ELEMENT_CASING
                            ? PrecisionSawmillContent.casing
                            : element == ELEMENT_RIB
                            ? PrecisionSawmillContent.rib
                            : PrecisionSawmillContent.glass;
                    // Formed glass uses metadata 2 and formed casing and rib use 8. Unformed
                    // blocks use 0.
                    int target = formed ? element == ELEMENT_GLASS ? 2 : 8 : 0;
                    // Only blocks of the expected type are changed, and only when their metadata
                    // differs from the target; flag 2 sends the change to clients.
                    if (field_145850_b.func_147439_a(pos[0], pos[1], pos[2]) == expected
                            && field_145850_b.func_72805_g(pos[0], pos[1], pos[2]) != target) {
                        field_145850_b.func_72921_c(pos[0], pos[1], pos[2], target, 2);
                    }
                }
            }
        }
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // The box spans 14 blocks either way in x and z, one block of which is beyond the far edge
        // on the positive side. Vertically it runs from the floor layer to HEIGHT above the
        // controller. This covers the 13-block-deep layout in any horizontal orientation.
        return AxisAlignedBB.func_72330_a(
                field_145851_c - 14,
                field_145848_d - CONTROLLER_Y,
                field_145849_e - 14,
                field_145851_c + 15,
                field_145848_d + HEIGHT,
                field_145849_e + 15
        );
    }

    @Override
    public double func_145833_n() {
        // The squared render distance of 65536 equals 256 blocks.
        return 65536.0D;
    }
}
