/*
 * Runs the item window for each village workstation kind (the kinds listed in slotLayout and
 * blockFor), and a VillageWorkstationType120 value picks every per-kind branch. Inputs live in a
 * private WorkInventory, or for a lectern in the lectern tile entity itself, and every input
 * change ends in recompute. recompute asks VillageWorkstationLogic120 for the result of the
 * current inputs and selection and writes it to a one-slot result inventory. Taking a result runs
 * finishResult and then consume; smithing results instead go through takeSmithing, which checks
 * the destination before it consumes and delivers. Button ids change the selection or lectern
 * page, which func_75142_b sends to listeners as property 0.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityVillageLectern120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.InventoryCraftResult;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.stats.StatList;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;

/**
 * One container implementation shared by all village workstation windows.
 */
public final class ContainerVillageWorkstation120 extends Container {
    /**
     * Loom button ids of 2 or more pick pattern index id - 2 directly, while ids 0 and 1 step
     * backward and forward through the choices.
     */
    public static final int LOOM_SELECTION_BASE = 2;
    /**
     * Stonecutter buttons follow the same scheme as the loom: id - 2 is a direct index, and 0 and
     * 1 step.
     */
    public static final int STONECUTTER_SELECTION_BASE = 2;
    /**
     * On a lectern, button 2 takes the book, ids 3 to 127 jump to page id - 3, and 0 and 1 turn
     * one page.
     */
    public static final int LECTERN_TAKE_BOOK = 2;

    /**
     * Decides the slot layout, the block that must stand at the position, and every per-kind
     * branch below.
     */
    private final VillageWorkstationType120 type;
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    /**
     * For a lectern found at the position this is the tile entity, so the book stays with the
     * block; otherwise it is a WorkInventory whose change notifications trigger recompute.
     */
    private final IInventory input;
    /**
     * Null for a lectern; recompute and func_75134_a check for null before touching it.
     */
    private final InventoryCraftResult output;
    /**
     * Index into the choices reported by VillageWorkstationLogic120.choices; recompute lowers it
     * when the choices shrink, and it travels between sides as property 0.
     */
    private int selected;
    /**
     * Re-entrancy guard: writing the output or the inputs can fire change callbacks that call
     * recompute again. takeSmithing also holds it true so that its own input writes do not rebuild
     * the result partway through.
     */
    private boolean recomputing;
    /**
     * True only while takeSmithing runs; clicks and shift-clicks are refused in that window.
     */
    private boolean smithingTransaction;
    /**
     * Set once by func_75134_a; after that recompute, clicks, shift-clicks and func_75145_c all
     * refuse.
     */
    private boolean closed;
    /**
     * -1 except during a hotbar-swap click on the cartography result, when it holds the hotbar
     * index so OutputSlot can finish the stack that landed there.
     */
    private int cartographyHotbarSlot = -1;

    public ContainerVillageWorkstation120(InventoryPlayer player, VillageWorkstationType120 type,
                                          World world, int x, int y, int z) {
        this.type = type;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        // If the block at the position has no lectern tile entity, a lectern falls back to a
        // WorkInventory like every other kind.
        if (type == VillageWorkstationType120.LECTERN
            && world.func_147438_o(x, y, z) instanceof TileEntityVillageLectern120) {
            this.input = (TileEntityVillageLectern120) world.func_147438_o(x, y, z);
        } else {
            this.input = new WorkInventory(type.inputSlots);
        }
        this.output = type == VillageWorkstationType120.LECTERN ? null : new InventoryCraftResult();
        // Work slots are added first, so container indices 0 to inputSlots - 1 are inputs and
        // inputSlots is the result, with player slots after them. func_75144_a, takeSmithing and
        // func_82846_b all rely on this numbering. A lectern gets no slots at all.
        addWorkSlots();
        if (type != VillageWorkstationType120.LECTERN) addPlayerSlots(player);
        // Fills the output for inputs that are already present.
        recompute();
    }

    private void addWorkSlots() {
        int[][] layout = slotLayout(type);
        // A lectern returns before adding any slot; its book is reached only through input
        // directly.
        if (type == VillageWorkstationType120.LECTERN) return;
        for (int i = 0; i < type.inputSlots; i++) {
            this.func_75146_a(new ValidatedSlot(input, i, layout[i][0], layout[i][1]));
        }
        if (type != VillageWorkstationType120.LECTERN) {
            // The result slot uses layout entry inputSlots, so each layout needs at least
            // inputSlots + 1 pairs.
            this.func_75146_a(new OutputSlot(output, 0, layout[type.inputSlots][0], layout[type.inputSlots][1]));
        }
    }

    /**
     * One {x, y} pair per input slot, followed by the result slot's pair; the default entry covers
     * the lectern, which adds no slots.
     */
    public static int[][] slotLayout(VillageWorkstationType120 type) {
        switch (type) {
            case SMITHING:       return new int[][] {{8, 48}, {26, 48}, {44, 48}, {98, 48}};
            case GRINDSTONE:     return new int[][] {{49, 19}, {49, 40}, {129, 34}};
            case STONECUTTER:    return new int[][] {{20, 33}, {143, 33}};
            case LOOM:           return new int[][] {{13, 26}, {33, 26}, {23, 45}, {143, 58}};
            case CARTOGRAPHY:    return new int[][] {{15, 15}, {15, 52}, {145, 39}};
            default:             return new int[][] {{15, 15}};
        }
    }

    /**
     * Adds 27 main slots over inventory indices 9 to 35 in rows 18 apart from y 84, then hotbar
     * indices 0 to 8 at y 142. For example, row 1, column 2 is inventory index 20 at (44, 102). In
     * the container these follow the work slots: main first, hotbar last.
     */
    private void addPlayerSlots(InventoryPlayer player) {
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) {
            this.func_75146_a(new Slot(player, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        }
        for (int col = 0; col < 9; col++) this.func_75146_a(new Slot(player, col, 8 + col * 18, 142));
    }

    /**
     * Usable while not closed, while the block at the position still matches type, and while the
     * player's func_70092_e to the block centre is at most 64.
     */
    public boolean func_75145_c(EntityPlayer player) {
        return !closed && world.func_147439_a(x, y, z) == blockFor(type)
            && player.func_70092_e(x + 0.5, y + 0.5, z + 0.5) <= 64.0;
    }

    /**
     * Any change notification from an inventory rebuilds the result.
     */
    public void func_75130_a(IInventory inventory) {
        super.func_75130_a(inventory);
        recompute();
    }

    /**
     * Skipped when re-entered, after close, and for a lectern. choices is raised to at least 1, so
     * the clamp never pushes selected below 0. For example, selected 5 with 3 choices becomes 2,
     * and with 0 choices it becomes 0. A cartography result tagged map_is_scaling is dropped when
     * the source map cannot be scaled.
     */
    private void recompute() {
        if (recomputing || closed || output == null) return;
        recomputing = true;
        int choices = Math.max(1, VillageWorkstationLogic120.choices(type, inputs()));
        if (selected >= choices) selected = choices - 1;
        ItemStack result = VillageWorkstationLogic120.result(type, inputs(), selected);
        if (type == VillageWorkstationType120.CARTOGRAPHY
            && result != null && result.func_77942_o() && result.func_77978_p().func_74767_n("map_is_scaling")) {
            ItemStack source = input.func_70301_a(0);
            MapData data = source == null ? null : Items.field_151098_aY.func_77873_a(source, world);
            if (!canScaleCartographyMap(source, data)) result = null;
        }
        output.func_70299_a(0, result);
        recomputing = false;
    }

    /**
     * Builds a new array holding the inventory's current stacks in slot order; takeSmithing copies
     * the stacks before it changes them.
     */
    private ItemStack[] inputs() {
        ItemStack[] stacks = new ItemStack[input.func_70302_i_()];
        for (int i = 0; i < stacks.length; i++) stacks[i] = input.func_70301_a(i);
        return stacks;
    }

    /**
     * Returns true only when a button changed the state. Stepping wraps with modulo: with 4
     * choices and selected 0, id 0 gives (0 - 1 + 4) % 4 = 3, and id 1 from 3 gives 0. With no
     * choices, or with an id out of range, it returns false.
     */
    public boolean func_75140_a(EntityPlayer player, int id) {
        if (type == VillageWorkstationType120.LOOM) {
            int choices = VillageWorkstationLogic120.choices(type, inputs());
            if (choices < 1) return false;
            if (id >= LOOM_SELECTION_BASE) {
                int requested = id - LOOM_SELECTION_BASE;
                if (requested < 0 || requested >= choices) return false;
                selected = requested;
            } else if (id == 0 || id == 1) {
                selected = (selected + (id == 0 ? -1 : 1) + choices) % choices;
            } else {
                return false;
            }
            recompute();
            return true;
        }
        if (type == VillageWorkstationType120.STONECUTTER) {
            int choices = VillageWorkstationLogic120.choices(type, inputs());
            if (choices < 1) return false;
            if (id >= STONECUTTER_SELECTION_BASE) {
                int requested = id - STONECUTTER_SELECTION_BASE;
                if (requested < 0 || requested >= choices) return false;
                selected = requested;
            } else if (id == 0 || id == 1) {
                selected = (selected + (id == 0 ? -1 : 1) + choices) % choices;
            } else return false;
            recompute();
            return true;
        }
        // The lectern branch needs the tile entity; the fallback WorkInventory gets no lectern
        // buttons.
        if (type == VillageWorkstationType120.LECTERN && input instanceof TileEntityVillageLectern120) {
            TileEntityVillageLectern120 lectern = (TileEntityVillageLectern120) input;
            if (id == LECTERN_TAKE_BOOK) {
                // Takes one item from slot 0, where null means there is no book. If the player
                // inventory refuses it, it is dropped.
                ItemStack book = lectern.func_70298_a(0, 1);
                if (book == null) return false;
                if (!player.field_71071_by.func_70441_a(book)) player.func_71019_a(book, false);
                // Only the server closes the window (its close reaches the client); a close on the
                // client would reach the server before this button does.
                if (!world.field_72995_K) player.func_71053_j();
                return true;
            }
            // For example, id 5 selects page 2, but only when the lectern reports more than 2
            // pages.
            if (id >= 3 && id <= 127 && id - 3 < lectern.pageCount()) {
                lectern.setPage(id - 3);
                return true;
            }
            if (id == 0 || id == 1) {
                // Any bounds on the stepped page are left to the lectern's setPage.
                lectern.setPage(lectern.getPage() + (id == 0 ? -1 : 1));
                return true;
            }
        }
        return false;
    }

    /**
     * Sends property 0 to every listener on each call, not only when it changes: the lectern page
     * for a lectern, otherwise the selection.
     */
    public void func_75142_b() {
        super.func_75142_b();
        int value = type == VillageWorkstationType120.LECTERN && input instanceof TileEntityVillageLectern120
            ? ((TileEntityVillageLectern120) input).getPage() : selected;
        for (Object listener : this.field_75149_d) ((ICrafting) listener).func_71112_a(this, 0, value);
    }

    /**
     * Stores property 0 in selected, so on a lectern window selected holds the page number.
     */
    public void func_75137_b(int id, int value) { if (id == 0) selected = value; }
    /**
     * Returns null for an index outside the input inventory.
     */
    public ItemStack getInput(int slot) {
        return slot >= 0 && slot < input.func_70302_i_() ? input.func_70301_a(slot) : null;
    }
    public int getSelected() { return selected; }
    /**
     * Not clamped like recompute's count, so it may return 0.
     */
    public int getChoiceCount() { return VillageWorkstationLogic120.choices(type, inputs()); }
    /**
     * Works out the stonecutter result for any index without changing selected; other kinds get
     * null.
     */
    public ItemStack getChoiceResult(int index) {
        return type == VillageWorkstationType120.STONECUTTER ? VillageWorkstationLogic120.result(type, inputs(), index) : null;
    }
    /**
     * Reports 1 page when the input is not a lectern tile entity.
     */
    public int getLecternPageCount() {
        return input instanceof TileEntityVillageLectern120 ? ((TileEntityVillageLectern120) input).pageCount() : 1;
    }
    public ItemStack getLecternBook() {
        return type == VillageWorkstationType120.LECTERN ? input.func_70301_a(0) : null;
    }

    /**
     * Requires a stack and its map data, a scale below 4, and no map_is_locked flag. Starting from
     * scale 0, a map can therefore be scaled four times.
     */
    public static boolean canScaleCartographyMap(ItemStack stack, MapData data) {
        return stack != null && data != null && data.field_76197_d < 4
            && (!stack.func_77942_o() || !stack.func_77978_p().func_74767_n("map_is_locked"));
    }
    /**
     * Uses the same lookup as getLoomPattern, but with the current selection.
     */
    public String getSelectedLoomPattern() {
        return type == VillageWorkstationType120.LOOM
            ? VillageWorkstationLogic120.selectedLoomPattern(inputs(), selected) : null;
    }
    /** Pattern shown at the given index of the loom's pattern list. */
    public String getLoomPattern(int index) {
        return type == VillageWorkstationType120.LOOM
            ? VillageWorkstationLogic120.selectedLoomPattern(inputs(), index) : null;
    }
    /**
     * Masks input 0's func_77960_j to 0 to 15, so 20 gives 4; an empty slot gives 15.
     */
    public int getLoomBaseColor() {
        ItemStack[] values = inputs();
        return values.length > 0 && values[0] != null ? values[0].func_77960_j() & 15 : 15;
    }
    /**
     * Negative dye values from the logic become 0, as does an empty dye slot.
     */
    public int getLoomDyeColor() {
        ItemStack[] values = inputs();
        return values.length > 1 && values[1] != null ? Math.max(0, VillageWorkstationLogic120.dyeColor(values[1])) : 0;
    }
    /**
     * Reads the Patterns list (tag type 9, holding compounds of type 10) under the BlockEntityTag
     * compound of input 0. Any missing piece gives an empty list, and the result is what
     * func_74737_b returns.
     */
    public NBTTagList getLoomPatterns() {
        ItemStack[] values = inputs();
        if (type != VillageWorkstationType120.LOOM || values.length == 0 || values[0] == null
            || !values[0].func_77942_o() || !values[0].func_77978_p().func_150297_b("BlockEntityTag", 10)) {
            return new NBTTagList();
        }
        NBTTagCompound block = values[0].func_77978_p().func_74775_l("BlockEntityTag");
        return block.func_150297_b("Patterns", 9)
            ? (NBTTagList) block.func_150295_c("Patterns", 10).func_74737_b() : new NBTTagList();
    }
    public VillageWorkstationType120 getType() { return type; }

    /**
     * closed makes a second call a no-op. A lectern keeps its book in the tile entity. The output
     * is cleared on both sides, but inputs are handed out only on the server, so the client spawns
     * no items.
     */
    public void func_75134_a(EntityPlayer player) {
        if (closed) return;
        closed = true;
        super.func_75134_a(player);
        if (type == VillageWorkstationType120.LECTERN) return;
        if (output != null) output.func_70299_a(0, null);
        if (world.field_72995_K) return;
        // Takes each input stack out with func_70304_b; smithing inputs go back to a living
        // player, and every other stack is dropped.
        for (int i = 0; i < input.func_70302_i_(); i++) {
            ItemStack stack = input.func_70304_b(i);
            if (stack != null) {
                // Living players get smithing ingredients back into their inventory; otherwise they are dropped.
                if (type == VillageWorkstationType120.SMITHING && !player.field_70128_L
                    && player.func_70089_S()) returnSmithingInput(player, stack);
                else player.func_71019_a(stack, false);
            }
        }
    }

    /**
     * Refused while closed or during a smithing transaction. On the smithing result slot, modes 0,
     * 1, 2 and 4 go to takeSmithing, mode 3 falls through to the normal handling, and any other
     * mode returns null.
     */
    public ItemStack func_75144_a(int index, int button, int mode, EntityPlayer player) {
        if (closed || smithingTransaction) return null;
        // Result consumption is atomic; refuse vanilla's drag/pickup-all mutations.
        if (type == VillageWorkstationType120.SMITHING && index == type.inputSlots) {
            if (mode == 0 || mode == 1 || mode == 2 || mode == 4) return takeSmithing(player, button, mode);
            if (mode != 3) return null;
        }
        // Records the hotbar target of a swap click on the cartography result so
        // OutputSlot.func_82870_a can finish that stack. The finally block restores the old value
        // even if the normal handling throws.
        int previousHotbarSlot = cartographyHotbarSlot;
        if (type == VillageWorkstationType120.CARTOGRAPHY && index == type.inputSlots
            && mode == 2 && button >= 0 && button < 9) cartographyHotbarSlot = button;
        try {
            return super.func_75144_a(index, button, mode, player);
        } finally {
            cartographyHotbarSlot = previousHotbarSlot;
        }
    }

    /** Result transfer with atomic consume/drop/produce semantics. */
    private ItemStack takeSmithing(EntityPlayer player, int button, int mode) {
        // Works the result out again from the inputs and delivers only a single item equal to what
        // the output slot shows; otherwise it refreshes the output and refuses. Button ranges are
        // checked per mode: 0 or 1 for modes 0, 1 and 4, and a hotbar index for mode 2.
        if (closed || smithingTransaction || !func_75145_c(player)) return null;
        if ((mode == 0 || mode == 1 || mode == 4) && (button < 0 || button > 1)) return null;
        if (mode == 2 && (button < 0 || button >= 9)) return null;
        ItemStack result = VillageWorkstationLogic120.result(type, inputs(), selected);
        if (result == null || result.field_77994_a != 1 || !ItemStack.func_77989_b(result, output.func_70301_a(0))) {
            recompute();
            return null;
        }
        int destination = -1;
        int displacedDestination = -1;
        ItemStack carried = player.field_71071_by.func_70445_o();
        ItemStack displaced = null;
        // Validate every destination before the first irreversible input mutation.
        if (mode == 0) {
            // Mode 0 puts the result onto the stack read as carried; if it does not fit, nothing
            // changes and only a copy is returned.
            if (!fits(carried, result, result.func_77976_d())) return result.func_77946_l();
        } else if (mode == 1) {
            // Mode 1 scans from the last container slot down to just past the result slot, so the
            // last hotbar slot is tried first. The first slot that accepts the result and has room
            // wins.
            for (int i = this.field_75151_b.size() - 1; i > type.inputSlots; i--) {
                Slot slot = (Slot) this.field_75151_b.get(i);
                if (slot.func_75214_a(result) && fits(slot.func_75211_c(), result, slot.func_75219_a())) {
                    destination = i; break;
                }
            }
            if (destination < 0) return null;
        } else if (mode == 2) {
            // Mode 2 needs a free inventory slot, found by func_70447_i, for the stack already in
            // the hotbar target; a negative index means there is none, and the click is refused.
            displaced = player.field_71071_by.func_70301_a(button);
            if (displaced != null) {
                displacedDestination = player.field_71071_by.func_70447_i();
                if (displacedDestination < 0) return null;
            }
        } else if (mode != 4 || carried != null) {
            return null;
        }
        // Copies the inputs and checks each slot's cost against the copies, so a shortage is found
        // before anything changes.
        ItemStack[] snapshot = inputs();
        for (int i = 0; i < snapshot.length; i++) snapshot[i] = snapshot[i] == null ? null : snapshot[i].func_77946_l();
        int[] cost = VillageWorkstationLogic120.consumed(type, snapshot);
        for (int i = 0; i < cost.length; i++) if (cost[i] > 0 && (snapshot[i] == null || snapshot[i].field_77994_a < cost[i])) return null;
        // From here on, clicks are refused and input writes do not rebuild the output until the
        // finally block.
        smithingTransaction = true;
        recomputing = true;
        try {
            output.func_70299_a(0, null);
            // In mode 4 the server throws the result first; if the toss is cancelled or the entity
            // does not spawn, the inputs are left alone, and the finally block restores the
            // output.
            if (mode == 4 && !world.field_72995_K
                && !dropSmithingResult(player, result.func_77946_l())) return null;
            // Subtracts each cost from the copied stack and writes it back, clearing the slot at
            // zero; for example, a count of 5 with cost 1 writes back 4.
            for (int i = 0; i < cost.length; i++) {
                if (cost[i] > 0) {
                    ItemStack remaining = snapshot[i];
                    remaining.field_77994_a -= cost[i];
                    input.func_70299_a(i, remaining.field_77994_a == 0 ? null : remaining);
                }
            }
            ItemStack delivered = result.func_77946_l();
            if (mode == 0) {
                // fits has already checked that this sum stays within the stack limit.
                if (carried != null) delivered.field_77994_a += carried.field_77994_a;
                player.field_71071_by.func_70437_b(delivered);
            } else if (mode == 1) {
                Slot slot = (Slot) this.field_75151_b.get(destination);
                if (slot.func_75211_c() != null) delivered.field_77994_a += slot.func_75211_c().field_77994_a;
                slot.func_75215_d(delivered);
            } else if (mode == 2) {
                // Move the displaced hotbar stack to the free slot found earlier, then place the result.
                if (displaced != null) player.field_71071_by.func_70299_a(displacedDestination, displaced);
                player.field_71071_by.func_70299_a(button, delivered);
            }
            player.field_71071_by.func_70296_d();
        } finally {
            recomputing = false;
            smithingTransaction = false;
            recompute();
        }
        // Modes 0 and 1 return a copy of the result; mode 2 and mode 4 return null.
        return (mode == 0 || mode == 1) ? result.func_77946_l() : null;
    }

    /** Tosses the stack in front of the player; false if the toss was cancelled or the entity did not spawn. */
    private static boolean dropSmithingResult(EntityPlayer player, ItemStack stack) {
        // Spawns at the player's position, raised by func_70047_e minus 0.3, with field_145804_b
        // set to 40. It moves 0.3 along the facing direction plus 0.1 upward: yaw 0 and pitch 0
        // give motion (0, 0.1, 0.3).
        EntityItem drop = new EntityItem(player.field_70170_p, player.field_70165_t,
            player.field_70163_u - 0.3 + player.func_70047_e(), player.field_70161_v, stack);
        drop.field_145804_b = 40;
        double yaw = Math.toRadians(player.field_70177_z);
        double pitch = Math.toRadians(player.field_70125_A);
        drop.field_70159_w = -Math.sin(yaw) * Math.cos(pitch) * 0.3;
        drop.field_70181_x = -Math.sin(pitch) * 0.3 + 0.1;
        drop.field_70179_y = Math.cos(yaw) * Math.cos(pitch) * 0.3;
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(drop, player))) return false;
        if (!player.field_70170_p.func_72838_d(drop)) return false;
        // The statistic counts only a throw that both survived the event and spawned.
        player.func_71064_a(StatList.field_75952_v, 1);
        return true;
    }

    /** Merges into matching stacks first, then fills empty slots; whatever is left is dropped. */
    private static void returnSmithingInput(EntityPlayer player, ItemStack stack) {
        // Scans field_70462_a twice. The per-slot limit is the smaller of the stack's func_77976_d
        // and the inventory's func_70297_j_. For example, 10 items over an equal stack of 60 with
        // limit 64 put 4 there and 6 in the first empty slot.
        for (int pass = 0; pass < 2 && stack.field_77994_a > 0; pass++) {
            for (int slot = 0; slot < player.field_71071_by.field_70462_a.length && stack.field_77994_a > 0; slot++) {
                ItemStack current = player.field_71071_by.field_70462_a[slot];
                if (pass == 0 && (current == null || !current.func_77969_a(stack)
                    || !ItemStack.func_77970_a(current, stack))) continue;
                if (pass == 1 && current != null) continue;
                int limit = Math.min(stack.func_77976_d(), player.field_71071_by.func_70297_j_());
                int amount = Math.min(stack.field_77994_a,
                    limit - (current == null ? 0 : current.field_77994_a));
                if (amount > 0) {
                    if (current == null) {
                        current = stack.func_77946_l();
                        current.field_77994_a = amount;
                        player.field_71071_by.field_70462_a[slot] = current;
                    } else current.field_77994_a += amount;
                    stack.field_77994_a -= amount;
                }
            }
        }
        player.field_71071_by.func_70296_d();
        if (stack.field_77994_a > 0) player.func_71019_a(stack, false);
    }

    /**
     * Null or empty incoming never fits. An empty target needs the count within capacity; an
     * occupied one needs the same item, damage and tag, and a sum within capacity. With capacity
     * 64, 63 + 1 fits and 64 + 1 does not.
     */
    private static boolean fits(ItemStack current, ItemStack incoming, int limit) {
        if (incoming == null || incoming.field_77994_a <= 0) return false;
        int capacity = Math.min(limit, incoming.func_77976_d());
        return current == null
            ? incoming.field_77994_a <= capacity
            : current.func_77973_b() == incoming.func_77973_b()
                && current.func_77960_j() == incoming.func_77960_j()
                && ItemStack.func_77970_a(current, incoming)
                && current.field_77994_a + incoming.field_77994_a <= capacity;
    }

    /**
     * No item is ever gathered into a slot backed by the output inventory.
     */
    public boolean func_94530_a(ItemStack stack, Slot slot) {
        return slot.field_75224_c != output && super.func_94530_a(stack, slot);
    }

    public ItemStack func_82846_b(EntityPlayer player, int index) {
        // Shift-clicks are refused while closed or during a smithing transaction.
        if (closed || smithingTransaction) return null;
        // Shift-clicking the smithing result goes through the atomic transfer.
        if (type == VillageWorkstationType120.SMITHING && index == type.inputSlots)
            return takeSmithing(player, 0, 1);
        if (index < 0 || index >= this.field_75151_b.size()) return null;
        Slot slot = (Slot) this.field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return null;
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        // Indices run: work slots, then 27 main slots, then 9 hotbar slots. With 2 inputs,
        // workSlots is 3, main covers 3 to 29 and the hotbar 30 to 38. A lectern has no slots, so
        // the range check refuses every index.
        int workSlots = type == VillageWorkstationType120.LECTERN ? 0 : type.inputSlots + 1;
        int playerStart = workSlots;
        int mainEnd = playerStart + 27;
        int playerEnd = mainEnd + 9;
        boolean outputSlot = type != VillageWorkstationType120.LECTERN && index == type.inputSlots;
        if (outputSlot) {
            // Cartography results that create map data are finished on a copy and placed in
            // reverse slot order. The inputs are consumed only once the copy is placed, and the
            // slot is left for recompute to refill.
            if (type == VillageWorkstationType120.CARTOGRAPHY && createsMapData()) {
                // New map data is only created on the server and only when an empty player slot exists.
                boolean room = false;
                for (int i = playerStart; i < playerEnd; i++)
                    if (!((Slot) this.field_75151_b.get(i)).func_75216_d()) { room = true; break; }
                if (world.field_72995_K || !room) return null;
                ItemStack finished = stack.func_77946_l();
                finishResult(player, finished);
                if (!func_75135_a(finished, playerStart, playerEnd, true)) return null;
                consume();
                return copy;
            }
            // The whole result must fit before anything is moved.
            if (!canFitResult(stack, playerStart, playerEnd)
                || !func_75135_a(stack, playerStart, playerEnd, true)) return null;
            slot.func_75220_a(stack, copy);
        } else if (index < workSlots) {
            // Input slots are shift-clicked back into the player slots.
            if (!func_75135_a(stack, playerStart, playerEnd, false)) return null;
        } else {
            boolean moved = false;
            // Player stacks try each input slot that accepts them, in order, and stop after the
            // first merge. Without one, they move main to hotbar or hotbar to main.
            for (int target = 0; target < type.inputSlots && !moved; target++) {
                if (VillageWorkstationLogic120.isValidInput(type, target, stack)) {
                    moved = mergeInputStack(stack, (Slot) this.field_75151_b.get(target));
                }
            }
            if (!moved) {
                moved = index < mainEnd
                    ? func_75135_a(stack, mainEnd, playerEnd, false)
                    : func_75135_a(stack, playerStart, mainEnd, false);
            }
            if (!moved) return null;
        }
        // When the count is unchanged nothing moved and null is returned. For the result slot,
        // func_82870_a runs finishResult and consume.
        if (stack.field_77994_a == 0) slot.func_75215_d(null); else slot.func_75218_e();
        if (stack.field_77994_a == copy.field_77994_a) return null;
        slot.func_82870_a(player, stack);
        return copy;
    }

    /** Moves as much of the stack as the input slot accepts, respecting the slot's limit. */
    private boolean mergeInputStack(ItemStack stack, Slot slot) {
        // The slot limit is 1 for grindstone slots and loom slots other than 1, so from a stack of
        // 16 into an empty loom slot 0, 1 moves and 15 stay.
        ItemStack current = slot.func_75211_c();
        if (!slot.func_75214_a(stack)) return false;
        if (current != null && (!current.func_77969_a(stack)
            || !ItemStack.func_77970_a(current, stack))) return false;
        int capacity = Math.min(stack.func_77976_d(), slot.func_75219_a());
        int amount = Math.min(stack.field_77994_a,
            capacity - (current == null ? 0 : current.field_77994_a));
        if (amount <= 0) return false;
        ItemStack merged = stack.func_77946_l();
        merged.field_77994_a = amount + (current == null ? 0 : current.field_77994_a);
        stack.field_77994_a -= amount;
        slot.func_75215_d(merged);
        return true;
    }

    /**
     * Adds up the room in the accepting slots: the full capacity of empty slots and the free space
     * of matching ones. It stops as soon as the result's count is covered, and reports false if it
     * never is.
     */
    private boolean canFitResult(ItemStack result, int start, int end) {
        int remaining = result.field_77994_a;
        for (int i = start; i < end; i++) {
            Slot slot = (Slot) this.field_75151_b.get(i);
            if (!slot.func_75214_a(result)) continue;
            ItemStack current = slot.func_75211_c();
            int capacity = Math.min(result.func_77976_d(), slot.func_75219_a());
            if (current == null) remaining -= capacity;
            else if (current.func_77969_a(result) && ItemStack.func_77970_a(current, result))
                remaining -= Math.max(0, capacity - current.field_77994_a);
            if (remaining <= 0) return true;
        }
        return false;
    }

    /**
     * Removes each slot's cost, as VillageWorkstationLogic120.consumed gives it for the current
     * inputs, then rebuilds the result.
     */
    private void consume() {
        int[] amounts = VillageWorkstationLogic120.consumed(type, inputs());
        for (int i = 0; i < amounts.length; i++) if (amounts[i] > 0) input.func_70298_a(i, amounts[i]);
        recompute();
    }

    /**
     * True when input slot 1 holds one of the two material items tested below.
     */
    private boolean createsMapData() {
        ItemStack material = input.func_70302_i_() > 1 ? input.func_70301_a(1) : null;
        return material != null && (material.func_77973_b() == Items.field_151121_aF
            || material.func_77973_b() == Item.func_150898_a(Blocks.field_150410_aZ));
    }
    /**
     * Snaps a centre onto a grid of size 128 * 2^scale, with the scale clamped to 0 to 4. For
     * example, centre 100 at scale 1 gives size 256, floor(164 / 256) = 0, and the result is 0 +
     * 128 - 64 = 64; centre -100 gives -256 + 128 - 64 = -192.
     */
    static int scaledMapCenter(int center, int scale) {
        int size = 128 * (1 << Math.max(0, Math.min(4, scale)));
        return (int) (Math.floor((center + 64.0) / size) * size + size / 2.0 - 64.0);
    }

    private void finishResult(EntityPlayer player, ItemStack stack) {
        // Must run before consume, because it reads the inputs that consume reduces. On the
        // server, a scaled or locked cartography result gets a new id from func_72841_b written
        // through func_77964_b. Its data copies the scale (plus 1 up to 4 when scaling), the
        // centres (re-snapped when scaling) and field_76200_c. The pixel array is copied only when
        // not scaling; map_is_scaling is removed, while map_is_locked stays.
        if (!world.field_72995_K && type == VillageWorkstationType120.CARTOGRAPHY
            && createsMapData() && stack.func_77942_o()
            && (stack.func_77978_p().func_74767_n("map_is_scaling")
                || stack.func_77978_p().func_74767_n("map_is_locked"))) {
            // Scaled or locked maps get a fresh map id with copied (and, when scaling, re-centred) data.
            MapData old = Items.field_151098_aY.func_77873_a(stack, world);
            if (old != null) {
                boolean scaling = stack.func_77978_p().func_74767_n("map_is_scaling");
                int id = world.func_72841_b("map");
                stack.func_77964_b(id);
                MapData copy = new MapData("map_" + id);
                copy.field_76197_d = (byte) (scaling ? Math.min(4, old.field_76197_d + 1) : old.field_76197_d);
                copy.field_76201_a = scaling ? scaledMapCenter(old.field_76201_a, copy.field_76197_d) : old.field_76201_a;
                copy.field_76199_b = scaling ? scaledMapCenter(old.field_76199_b, copy.field_76197_d) : old.field_76199_b;
                copy.field_76200_c = old.field_76200_c;
                if (!scaling && old.field_76198_e != null) {
                    System.arraycopy(old.field_76198_e, 0, copy.field_76198_e, 0,
                        Math.min(old.field_76198_e.length, copy.field_76198_e.length));
                }
                copy.func_76185_a();
                world.func_72823_a("map_" + id, copy);
                stack.func_77978_p().func_82580_o("map_is_scaling");
            }
        }
        if (type == VillageWorkstationType120.GRINDSTONE && !world.field_72995_K) {
            // Experience is half + nextInt(half), where half = (value + 1) / 2; value 7 gives 4 to
            // 7. A value of 0 or less skips nextInt, which would throw for 0. The total is split
            // into orbs with EntityXPOrb.func_70527_a until nothing is left.
            int value = VillageWorkstationLogic120.grindstoneExperience(inputs());
            int half = (value + 1) / 2;
            int xp = value <= 0 ? 0 : half + world.field_73012_v.nextInt(half);
            while (xp > 0) {
                int split = EntityXPOrb.func_70527_a(xp);
                xp -= split;
                world.func_72838_d(new EntityXPOrb(world, player.field_70165_t,
                    player.field_70163_u + 0.5, player.field_70161_v, split));
            }
        }
    }

    /**
     * The default covers the lectern; func_75145_c compares the block at the position against
     * this.
     */
    private static Block blockFor(VillageWorkstationType120 t) {
        switch (t) {
            case SMITHING:    return VillagePillageContent.smithingTable;
            case GRINDSTONE:  return VillagePillageContent.grindstone;
            case STONECUTTER: return VillagePillageContent.stonecutter;
            case LOOM:        return VillagePillageContent.loom;
            case CARTOGRAPHY: return VillagePillageContent.cartographyTable;
            default:          return VillagePillageContent.lectern;
        }
    }

    private final class WorkInventory extends InventoryBasic {
        WorkInventory(int size) { super("workstation.input", false, size); }
        /**
         * Every change notification from the private input inventory rebuilds the result.
         */
        public void func_70296_d() { super.func_70296_d(); recompute(); }
    }
    private final class ValidatedSlot extends Slot {
        ValidatedSlot(IInventory inv, int slot, int px, int py) { super(inv, slot, px, py); }
        /**
         * Valid items come from VillageWorkstationLogic120, and lectern slots ask the inventory
         * itself. The limit is 1 for every grindstone slot and for loom slots other than 1.
         */
        public boolean func_75214_a(ItemStack stack) {
            if (type == VillageWorkstationType120.LECTERN) return input.func_94041_b(field_75222_d, stack);
            return VillageWorkstationLogic120.isValidInput(type, field_75222_d, stack);
        }
        public int func_75219_a() { return type == VillageWorkstationType120.GRINDSTONE
            || (type == VillageWorkstationType120.LOOM && field_75222_d != 1) ? 1 : super.func_75219_a(); }
        public void func_75218_e() { super.func_75218_e(); recompute(); }
    }
    private final class OutputSlot extends Slot {
        public boolean func_82869_a(EntityPlayer player) {
            // Smithing results are never picked up this way, since takeSmithing handles them, and
            // nothing can be picked up after close.
            return !closed && type != VillageWorkstationType120.SMITHING && super.func_82869_a(player);
        }
        OutputSlot(IInventory inv, int slot, int px, int py) { super(inv, slot, px, py); }
        public boolean func_75214_a(ItemStack stack) { return false; }
        public void func_82870_a(EntityPlayer player, ItemStack stack) {
            // During a cartography hotbar swap it finishes the stack now in that hotbar slot, so
            // the new map id is written to the item the player received. finishResult runs before
            // consume because it reads the inputs.
            ItemStack delivered = cartographyHotbarSlot >= 0
                ? player.field_71071_by.func_70301_a(cartographyHotbarSlot) : stack;
            finishResult(player, delivered); consume(); super.func_82870_a(player, stack);
        }
    }
}
