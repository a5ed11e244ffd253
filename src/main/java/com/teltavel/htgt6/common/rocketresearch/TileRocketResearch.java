/*
 * Runs one of four rocket-research machines selected by kind. Kind 0 is a puzzle desk that turns a
 * blueprint in slot 16 into an encoded blueprint once its BlueprintPuzzle is solved. Kind 1 writes
 * a design read from slot 0 onto the drive in slot 16, and kind 2 prints a schematic from a drive
 * using paper and ink. Kind 3 checks a 7x9x7 multiblock, learns designs from slot 16 into its
 * library, and crafts known designs from slots 0-15. Slot 17 is the shared output, NBT keeps the
 * puzzle and library, and the description packet mirrors status and progress to clients.
 */
package com.teltavel.htgt6.common.rocketresearch;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;
import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;

import gregapi.data.IL;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraftforge.common.util.ForgeDirection;

public class TileRocketResearch extends TileEntityBaseMachine implements ISidedInventory {

    /**
     * Machine variant 0-3; nearly every method branches on it, and loading clamps it into that
     * range.
     */
    public int kind;
    /**
     * Status code for clients: 0 claimed, 1 tier below 3, 2 structure not formed, 3 nothing to
     * make, 4 output full, 5 too little energy, 6 working.
     */
    public int status;
    /**
     * Library size as last synced; on the client it comes from the description packet instead of
     * the library itself.
     */
    public int knownCount;
    public final BlueprintPuzzle puzzle = new BlueprintPuzzle();
    public boolean formed;
    /**
     * Ids of designs the workshop has learned; insertion order is kept, so the saved NBT list
     * keeps the order of learning.
     */
    public final Set<String> library = new LinkedHashSet<String>();
    /**
     * Id of the design being worked on; a change of design resets progress.
     */
    private String active = "";
    /**
     * Counts calls to processMachineLogic for kinds 1-3, which only do work on every fifth call.
     */
    private int clock;

    public TileRocketResearch() {
        // Slots 0-19 are used below: 0-15 inputs, 16 special input, 17 output, 18 module, 19
        // transformer.
        super(20);
        this.maxEnergy = 4_000_000L;
        this.maxProgress = 200;
    }

    public TileRocketResearch(int kind) {
        this();
        this.kind = kind;
    }

    @Override
    public void func_145845_h() {
        // A tile standing in the block MACHINES[3] is swapped for a TileRocketWorkshop. It copies
        // its own NBT into the new tile so inventory and library carry over, then returns without
        // ticking itself.
        if (this.field_145850_b != null && this.field_145850_b.func_147439_a(this.field_145851_c, this.field_145848_d, this.field_145849_e) == RocketResearch.MACHINES[3]) {
            final NBTTagCompound old = new NBTTagCompound(); this.func_145841_b(old);
            final TileRocketWorkshop replacement = new TileRocketWorkshop(); replacement.func_145839_a(old);
            this.field_145850_b.func_147455_a(this.field_145851_c, this.field_145848_d, this.field_145849_e, replacement);
            replacement.func_70296_d(); this.field_145850_b.func_147471_g(this.field_145851_c, this.field_145848_d, this.field_145849_e); return;
        }
        // Kind 0 runs its puzzle logic on the server only and skips the base tick, so it never
        // does powered processing.
        if (this.kind == 0) { if (this.field_145850_b != null && !this.field_145850_b.field_72995_K) this.processMachineLogic(); return; }
        super.func_145845_h();
    }

    @Override public int getModuleSlot() { return kind == 0 ? -1 : 18; }
    @Override public int getTransformerSlot() { return kind == 0 ? -1 : 19; }

    /**
     * The kind is clamped to 0-3 so an out-of-range value cannot index past the name array.
     */
    @Override public String func_145825_b() { return "tile." + new String[]{"rocket_design_desk", "rocket_blueprint_scanner", "rocket_schematic_printer", "rocket_workshop"}[Math.max(0, Math.min(3, kind))] + ".name"; }

    @Override
    public boolean func_94041_b(final int slot, final ItemStack s) {
        // Slot 17 is output only, so nothing may be placed there by any route that checks this
        // method.
        if (s == null || s.field_77994_a <= 0 || slot < 0 || slot >= this.inventory.length || slot == 17) return false;
        if (kind == 0) return slot == 16 && RocketResearch.is(s, RocketResearch.blueprint());
        if (slot == 18) return MachineTierSystem.moduleTier(s.func_77973_b()) > 0;
        if (slot == 19) return MachineTierSystem.transformerMaxTier(s) > 0;
        if (kind == 1) return slot == 0 ? RocketResearch.read(s, "blueprint") != null : slot == 16 && RocketResearch.drive(s);
        // Kind 2 takes a drive in slot 0, paper-type items in 1-3 and damage-0 ink items in 4-9,
        // matching paperSlot and inkSlot.
        if (kind == 2) return slot == 0 ? RocketResearch.drive(s) : slot >= 1 && slot <= 3 ? s.func_77973_b() == Items.field_151121_aF : slot >= 4 && slot <= 9 && s.func_77973_b() == Items.field_151100_aR && s.func_77960_j() == 0;
        // Kind 3 accepts a schematic-bearing item in slot 16 and anything in the crafting slots
        // 0-15.
        return slot == 16 ? RocketResearch.read(s, "schematic") != null : slot < 16;
    }

    @Override public double getDemandedEnergy() { return kind == 0 ? 0 : super.getDemandedEnergy(); }
    @Override public boolean acceptsEnergyFrom(final TileEntity emitter, final ForgeDirection side) { return kind != 0 && super.acceptsEnergyFrom(emitter, side); }
    /**
     * Kind 0 hands the whole offered amount back, so it never stores energy.
     */
    @Override public double injectEnergy(final ForgeDirection side, final double amount, final double voltage) { return kind == 0 ? amount : super.injectEnergy(side, amount, voltage); }

    @Override
    public int[] func_94128_d(final int side) {
        // The bottom face (side 0) reaches only the output; other faces reach the input slots of
        // the current kind.
        if (kind == 0) return side == 0 ? new int[]{17} : new int[]{16};
        return side == 0 ? new int[]{17} : kind == 1 ? new int[]{0, 16} : kind == 2 ? new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9} : new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16};
    }

    @Override public boolean func_102007_a(final int slot, final ItemStack s, final int side) { return slot < 17 && this.func_94041_b(slot, s); }
    /**
     * Besides the output, automation may pull slot 0 of kinds 1 and 2 and slots 0-15 of kind 0.
     */
    @Override public boolean func_102008_b(final int slot, final ItemStack s, final int side) { return slot == 17 || (kind == 0 && slot < 16) || (kind == 1 && slot == 0) || (kind == 2 && slot == 0); }

    /**
     * The caller must make sure the slot holds a stack; a stack reduced to zero or below is
     * cleared.
     */
    private void take(final int slot, final int amount) { this.inventory[slot].field_77994_a -= amount; if (this.inventory[slot].field_77994_a <= 0) this.inventory[slot] = null; }

    /**
     * The output accepts a stack if empty, or if item, damage and tags match and the total stays
     * within min(64, max stack size).
     */
    private boolean room(final ItemStack s) {
        final ItemStack out = this.inventory[17];
        return out == null || (out.func_77969_a(s) && ItemStack.func_77970_a(out, s) && out.field_77994_a + s.field_77994_a <= Math.min(64, out.func_77976_d()));
    }

    /**
     * Call room first: this adds the size without checking item identity or limits.
     */
    private void put(final ItemStack s) {
        if (this.inventory[17] == null) this.inventory[17] = s.func_77946_l();
        else this.inventory[17].field_77994_a += s.field_77994_a;
    }

    @Override
    protected void processMachineLogic() {
        if (kind == 0) {
            this.progress = 0;
            // While the puzzle is in its paused state with ticks left, the tile is marked dirty
            // each tick so the pause is saved.
            if (puzzle.state == 3 && puzzle.pauseTicks() > 0) this.func_70296_d();
            if (puzzle.state == 2) {
                final RocketDesign design = RocketResearch.DESIGNS.get(puzzle.reward());
                if (design != null && this.func_94041_b(16, inventory[16])) {
                    final ItemStack encoded = design.media(IL.Paper_Blueprint_Used.get(1L), "blueprint");
                    // Claiming needs output room; if the output is blocked, the solved puzzle
                    // waits and status 4 is shown.
                    if (this.room(encoded)) { this.take(16, 1); this.put(encoded); puzzle.claimed(); this.status = 0; this.func_70296_d(); } else this.status = 4;
                }
            } else if ((puzzle.state == 0 || puzzle.state == 4 || puzzle.advancePause()) && inventory[17] == null && this.func_94041_b(16, inventory[16]) && puzzle.start(this.field_145850_b.field_73012_v)) this.func_70296_d();
            return;
        }
        // Work runs on every fifth call, so each step adds 5 progress and pays five calls of
        // energy. For example, kind 1 with 200 ticks needs 40 steps of 600 energy, 24,000 in all.
        if (++clock % 5 != 0) return; final int previousStatus = status; final int previousProgress = progress;
        try {
            // The structure is rechecked every 20 calls, and clients are updated only when the
            // result changes.
            if (kind == 3 && clock % 20 == 0) { boolean old = formed; formed = checkStructure(); if (old != formed) this.field_145850_b.func_147471_g(this.field_145851_c, this.field_145848_d, this.field_145849_e); }
            if (kind != 0 && machineTier < 3) { status = 1; progress = 0; return; }
            if (kind == 3 && !formed) { status = 2; progress = 0; return; }
            // A design learned from slot 16 uses up one item and updates both the stored count and
            // clients.
            if (kind == 3 && RocketResearch.learn(library, inventory[16])) { this.take(16, 1); knownCount = library.size(); this.func_70296_d(); this.field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e); }
            RocketDesign d = null;
            ItemStack product = null;
            int[] allocation = null;
            int ticks = 200;
            // Kind 1 reads a design from the blueprint in slot 0 and writes it onto the drive in
            // slot 16; the blueprint stays.
            if (kind == 1 && RocketResearch.drive(inventory[16]) && (d = RocketResearch.read(inventory[0], "blueprint")) != null) product = d.media(inventory[16], "drive");
            else if (kind == 2 && (d = RocketResearch.read(inventory[0], "drive")) != null && this.paperSlot() >= 0 && this.inkSlot() >= 0) { product = d.media(d.schematic, "schematic"); ticks = 100; }
            else if (kind == 3) {
                // The first known design whose allocation fits the inputs is chosen; allocation
                // gives the count to take from each slot 0-15.
                for (final RocketDesign candidate : RocketResearch.DESIGNS.values()) {
                    if (knows(candidate) && (allocation = candidate.allocation(inventory)) != null) { d = candidate; product = d.output.func_77946_l(); ticks = d.duration; break; }
                }
            }
            if (d == null || product == null) { status = 3; progress = 0; active = ""; return; }
            // Switching to a different design starts again from zero instead of carrying over
            // progress.
            if (!d.id.equals(active)) { active = d.id; progress = 0; }
            maxProgress = ticks;
            if (!this.room(product)) { status = 4; return; }
            // Per step, kind 3 costs 480 * 5 = 2400 and kinds 1 and 2 cost 120 * 5 = 600.
            final long cost = (kind == 3 ? 480 : 120) * 5L;
            if (energy < cost) { status = 5; return; }
            energy -= cost; progress += 5; status = 6;
            if (progress >= maxProgress) {
                // The structure is checked again at completion, so breaking it since the last
                // 20-call check voids the finished cycle.
                if (kind == 3 && !checkStructure()) { formed = false; progress = 0; status = 2; return; }
                // Kind 1 uses up the drive only; kind 2 uses one paper and one ink and keeps its
                // drive.
                if (kind == 1) this.take(16, 1);
                if (kind == 2) { this.take(this.paperSlot(), 1); this.take(this.inkSlot(), 1); }
                if (kind == 3) for (int i = 0; i < 16; i++) if (allocation[i] > 0) this.take(i, allocation[i]);
                this.put(product); progress = 0;
            }
            this.func_70296_d();
            if (clock % 20 == 0) this.field_145850_b.func_147471_g(this.field_145851_c, this.field_145848_d, this.field_145849_e);
        } finally {
            // This also runs on the early returns above, so clients see every status change and
            // every progress reset.
            if (status != previousStatus || (previousProgress > 0 && progress == 0)) {
                this.func_70296_d();
                this.field_145850_b.func_147471_g(this.field_145851_c, this.field_145848_d, this.field_145849_e);
            }
        }
    }

    /**
     * Opening a cell is allowed only on the server, on a desk holding a valid blueprint, and only
     * if the puzzle accepts the cell.
     */
    public boolean openPuzzleCell(int cell) { if (kind != 0 || this.field_145850_b == null || this.field_145850_b.field_72995_K || !this.func_94041_b(16, inventory[16])) return false; if (!puzzle.open(cell)) return false; this.func_70296_d(); return true; }

    public boolean encodeBlueprint() { return false; }

    private int inkSlot() { for (int i = 4; i < 10; i++) if (inventory[i] != null && inventory[i].field_77994_a > 0 && inventory[i].func_77973_b() == Items.field_151100_aR && inventory[i].func_77960_j() == 0) return i; return -1; }
    private int paperSlot() { for (int i = 1; i <= 3; i++) if (inventory[i] != null && inventory[i].field_77994_a > 0 && inventory[i].func_77973_b() == Items.field_151121_aF) return i; return -1; }
    public boolean knows(final RocketDesign candidate) { return candidate != null && library.contains(candidate.id); }

    /**
     * Maps a structure offset (x across, y up, z deep) to world coordinates by the block's
     * metadata. For example, with meta 4, offset (3,0,6) lands at (x+6, y, z-3).
     */
    public int[] position(final int x, final int y, final int z) {
        final int meta = this.func_145832_p();
        return meta == 3 ? new int[]{field_145851_c - x, field_145848_d + y, field_145849_e - z}
            : meta == 4 ? new int[]{field_145851_c + z, field_145848_d + y, field_145849_e - x}
            : meta == 5 ? new int[]{field_145851_c - z, field_145848_d + y, field_145849_e + x}
            : new int[]{field_145851_c + x, field_145848_d + y, field_145849_e + z};
    }

    /**
     * 0 is the controller itself, 1 is casing for the whole floor, 2 is frame and 3 is air. Frame
     * fills the four vertical corner columns and the outer ring at heights 4 and 8. For example,
     * (3,4,3) is frame and (0,5,0) is air.
     */
    public static int requirement(final int x, final int y, final int z) {
        if (x == 0 && y == 0 && z == 0) return 0;
        if (y == 0) return 1;
        final boolean edge = x == -3 || x == 3 || z == 0 || z == 6;
        final boolean corner = (x == -3 || x == 3) && (z == 0 || z == 6);
        return !corner && (!edge || (y != 4 && y != 8)) ? 3 : 2;
    }

    public boolean checkStructure() {
        if (this.field_145850_b == null || kind != 3) return false;
        // Scans x -3..3, y 0..8 and z 0..6; an unloaded position fails the check rather than being
        // skipped.
        for (int y = 0; y < 9; y++) for (int z = 0; z < 7; z++) for (int x = -3; x <= 3; x++) {
            final int r = requirement(x, y, z); if (r == 0) continue;
            final int[] p = position(x, y, z); if (!this.field_145850_b.func_72899_e(p[0], p[1], p[2])) return false;
            final Block b = this.field_145850_b.func_147439_a(p[0], p[1], p[2]);
            if ((r == 1 && b != RocketResearch.casing) || (r == 2 && b != RocketResearch.frame) || (r == 3 && !b.isAir(this.field_145850_b, p[0], p[1], p[2]))) return false;
        }
        return true;
    }

    @Override
    public void func_145841_b(final NBTTagCompound n) {
        super.func_145841_b(n);
        // Only kind 0 saves its puzzle; version 2 marks the library as needing no migration on
        // load.
        if (kind == 0) n.func_74782_a("BlueprintPuzzle", puzzle.save());
        n.func_74768_a("ResearchKind", kind); n.func_74778_a("ResearchActive", active); n.func_74768_a("RocketLibraryVersion", 2);
        final NBTTagList list = new NBTTagList(); for (final String id : library) list.func_74742_a(new NBTTagString(id)); n.func_74782_a("RocketLibrary", list);
    }

    @Override
    public void func_145839_a(final NBTTagCompound n) {
        super.func_145839_a(n);
        // The puzzle is loaded whatever the kind; a missing tag reads as an empty compound.
        puzzle.load(n.func_74775_l("BlueprintPuzzle")); kind = Math.max(0, Math.min(3, n.func_74762_e("ResearchKind"))); active = n.func_74779_i("ResearchActive");
        library.clear(); final NBTTagList list = n.func_150295_c("RocketLibrary", 8);
        // At most 4096 entries are read, and only ids of exactly 64 lowercase hex digits are kept.
        for (int i = 0; i < Math.min(4096, list.func_74745_c()); i++) { final String id = list.func_150307_f(i); if (id.matches("[0-9a-f]{64}")) library.add(id); }
        // Older saves run through migrateLibrary. formed is reset so the structure is re-proved at
        // the next 20-call check.
        if (n.func_74762_e("RocketLibraryVersion") < 2) RocketResearch.migrateLibrary(library); knownCount = library.size(); formed = false;
    }

    @Override
    public Packet func_145844_m() {
        final NBTTagCompound n = new NBTTagCompound();
        if (kind == 0) n.func_74782_a("PuzzlePublic", puzzle.publicData());
        // Only display values are sent; the library travels as a count, not as ids.
        n.func_74768_a("kind", kind); n.func_74757_a("formed", formed); n.func_74768_a("progress", progress); n.func_74768_a("max", maxProgress); n.func_74768_a("known", library.size()); n.func_74768_a("status", status);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, n);
    }

    @Override
    public void onDataPacket(final NetworkManager manager, final S35PacketUpdateTileEntity packet) {
        final NBTTagCompound n = packet.func_148857_g(); kind = n.func_74762_e("kind");
        if (kind == 0) puzzle.readPublic(n.func_74775_l("PuzzlePublic"));
        formed = n.func_74767_n("formed"); progress = n.func_74762_e("progress"); maxProgress = n.func_74762_e("max"); knownCount = n.func_74762_e("known"); status = n.func_74762_e("status");
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() { return kind == 3 ? AxisAlignedBB.func_72330_a(field_145851_c - 8, field_145848_d, field_145849_e - 8, field_145851_c + 9, field_145848_d + 10, field_145849_e + 9) : super.getRenderBoundingBox(); }
    @Override public double func_145833_n() { return 16384D; }
}
