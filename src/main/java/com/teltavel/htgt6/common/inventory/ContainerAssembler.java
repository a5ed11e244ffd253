/*
 * Server and client container for the Assembler GUI: fifteen machine slots backed by the tile, a
 * read-only preview slot showing the current recipe's first output, and 36 player slots from index
 * 16. snapshot and send split machine state (energy, progress, tier, tank contents) into 16-bit
 * words and stream them to listeners. The client collects those words in received until word 40
 * commits them to the tile, while the selector value travels separately on id 41. Plain clicks on
 * slot 14 cycle the selector instead of moving items, button 0 fills or empties the fluid
 * container on the cursor, and shift-clicks route stacks through per-slot validation.
 */
package com.teltavel.htgt6.common.inventory;

import com.teltavel.htgt6.common.TE.TileEntityAssembler;
import com.teltavel.htgt6.common.network.StackedFluidContainerTransfer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.S2FPacketSetSlot;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidContainerItem;

public final class ContainerAssembler extends Container
{
    /**
     * Container indices 0..14 map one-to-one onto tile slot indices.
     */
    public static final int MACHINE_SLOTS = 15;
    public static final int PREVIEW_SLOT = 15;
    /**
     * PLAYER_START is MACHINE_SLOTS plus the preview slot; the main inventory rows take 16..42 and
     * the hotbar 43..51.
     */
    public static final int PLAYER_START = 16;
    /** Index of the selector button slot. */
    private static final int SELECTOR_SLOT = 14;
    /** GUI "button id" for tank interaction. */
    public static final int TANK_CLICK = 0;
    /** Progress sync layout: words 0..39 carry ten 64-bit state values. */
    private static final int SYNC_ENERGY = 0, SYNC_MAXENERGY = 1, SYNC_EUT = 2, SYNC_PROGRESS = 3, SYNC_MAXPROGRESS = 4, SYNC_TIER = 5, SYNC_ENABLED = 6, SYNC_FLUID = 7, SYNC_AMOUNT = 8, SYNC_CAPACITY = 9;
    /**
     * Lies outside the word ids 0..39 and the commit id 40, so the client applies it as soon as it
     * arrives.
     */
    private static final int SYNC_ID_SELECTOR = 41;

    public final TileEntityAssembler tile;
    private final InventoryBasic preview = new InventoryBasic("Preview", true, 1);
    /**
     * The last snapshot sent to all listeners. It stays null until the first change pass, and
     * while it is null every value is sent.
     */
    private long[] previous;
    /**
     * Client-side accumulator: words land here one at a time and reach the tile only when id 40
     * arrives.
     */
    private final long[] received = new long[10];

    public ContainerAssembler(InventoryPlayer aPlayerInventory, TileEntityAssembler aTile)
    {
        tile = aTile;
        for (int slot = 0; slot < MACHINE_SLOTS; slot++)
        {
            // Final copy of the loop index so the anonymous slot below can capture it.
            final int si = slot;
            int x, y;
            // Example positions: slot 4 sits in the grid at x = 30 + 1*18 = 48, y = 20 + 1*18 =
            // 38. On row 78, slot 10 gets x = 80, slot 12 gets x = 116 and slot 13 gets x = 134,
            // while slot 14 is caught first and placed at 152.
            if (slot == SELECTOR_SLOT) {x = 152; y = 78;} // selector button
            else if (slot < 9) {x = 30 + (slot % 3) * 18; y = 20 + (slot / 3) * 18;} // 3x3 grid
            else if (slot == 9) {x = 124; y = 38;}
            else {x = 98 + (slot - 11) * 18; y = 78;}
            func_75146_a(new Slot(aTile, slot, x, y)
            {
                @Override public boolean func_75214_a(ItemStack aStack) {return tile.func_94041_b(si, aStack);}
                // Slots 11 and above, the selector included, hold one item each; slots 0..10 take
                // up to 64.
                @Override public int func_75219_a() {return si >= 11 ? 1 : 64;}
            });
        }
        // The preview lives in its own one-slot inventory rather than in the tile; it accepts no
        // items and cannot be taken from, so it only displays.
        func_75146_a(new Slot(preview, 0, 124, 20)
        {
            @Override public boolean func_75214_a(ItemStack aStack) {return false;}
            @Override public boolean func_82869_a(EntityPlayer aPlayer) {return false;}
        });
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                func_75146_a(new Slot(aPlayerInventory, 9 + row * 9 + col, 8 + col * 18, 108 + row * 18));
        // The hotbar uses inventory indices 0..8 on y = 166, below the three main rows at y =
        // 108..144.
        for (int col = 0; col < 9; col++)
            func_75146_a(new Slot(aPlayerInventory, col, 8 + col * 18, 166));
    }

    @Override public boolean func_75145_c(EntityPlayer aPlayer) {return tile.func_70300_a(aPlayer);}

    /** A left or right click on the selector slot cycles the selector. */
    @Override
    public ItemStack func_75144_a(final int aSlot, int aButton, int aMode, EntityPlayer aPlayer)
    {
        // Only a plain click (mode 0) with the left or right button is intercepted; shift-clicks
        // and other modes on slot 14 fall through to normal handling. A right click passes true to
        // cycleSelector, and returning null moves no item.
        if (aSlot == SELECTOR_SLOT && aMode == 0 && (aButton == 0 || aButton == 1))
        {
            if (func_75145_c(aPlayer)) {tile.cycleSelector(aButton == 1); func_75142_b();}
            return null;
        }
        return super.func_75144_a(aSlot, aButton, aMode, aPlayer);
    }

    /** sync snapshot; order must match SYNC_* constants and the client decoder. */
    private long[] snapshot()
    {
        // Only tank 0 is synced; an empty tank is sent as id -1 with amount 0, which the client
        // turns back into an empty tank.
        FluidStack vFluid = tile.tanks[0].getFluid();
        return new long[]{
            tile.energy, tile.maxEnergy, tile.recipeEUt, tile.progress, tile.maxProgress,
            tile.machineTier, tile.enabled ? 1 : 0,
            vFluid == null ? -1 : vFluid.getFluidID(), vFluid == null ? 0 : vFluid.amount,
            tile.tanks[0].getCapacity()};
    }

    /** Long-safe sync: each value travels as four 16-bit words. */
    private void send(ICrafting aListener, long[] aValues, boolean aInitial)
    {
        // The selector goes out on every call, whether or not it changed.
        aListener.func_71112_a(this, SYNC_ID_SELECTOR, tile.selectorConfiguration);
        boolean vAny = false;
        for (int i = 0; i < aValues.length; i++)
        {
            // An initial send ignores previous, so a newly added listener receives every value.
            if (!aInitial && previous != null && previous[i] == aValues[i]) continue;
            // Example: energy 70000 (0x11170) at index 0 goes out as words 0..3 = 0x1170, 0x0001,
            // 0, 0. The unsigned shift sends -1, the empty-fluid id, as 0xFFFF in all four words.
            for (int hw = 0; hw < 4; hw++) aListener.func_71112_a(this, i * 4 + hw, (int) (aValues[i] >>> (hw * 16)) & 0xFFFF);
            vAny = true;
        }
        // Word 40 marks a complete batch and is sent only when some value changed.
        if (vAny) aListener.func_71112_a(this, 40, 0);
    }

    @Override
    public void func_75132_a(ICrafting aCrafting)
    {
        super.func_75132_a(aCrafting);
        // Runs after super so the new listener gets slot contents first, then the full state with
        // aInitial set.
        send(aCrafting, snapshot(), true);
    }

    @Override
    public void func_75142_b()
    {
        // The preview is refreshed before super, so the copied first output goes out in the same
        // pass; an empty or missing recipe clears it.
        ItemStack vPreview = tile.currentRecipe == null || tile.currentRecipe.outputs.length == 0 ? null : tile.currentRecipe.outputs[0];
        preview.func_70299_a(0, vPreview == null ? null : vPreview.func_77946_l());
        super.func_75142_b();
        long[] vValues = snapshot();
        for (Object vListener : field_75149_d) send((ICrafting) vListener, vValues, false);
        // previous is updated only after every listener was served, so all of them are compared
        // against the same baseline.
        previous = vValues;
    }

    @Override
    public void func_75137_b(int aID, int aValue)
    {
        // The selector is clamped to -1..24 before it reaches the tile.
        if (aID == SYNC_ID_SELECTOR) {tile.selectorConfiguration = Math.max(-1, Math.min(24, aValue)); return;}
        // Replaces only the 16 bits at vShift and masks the incoming value, so bits above the low
        // 16 are discarded. Example: id 5 is field 1 (max energy), bits 16..31.
        if (aID >= 0 && aID < 40) {int vField = aID / 4, vShift = (aID % 4) * 16; received[vField] = (received[vField] & ~(0xFFFFL << vShift)) | (((long) aValue & 0xFFFFL) << vShift); return;}
        // Ids above 41, and id 40 before its commit work, fall through here; every id other than
        // 40 stops.
        if (aID != 40) return;
        tile.energy = received[SYNC_ENERGY]; tile.maxEnergy = received[SYNC_MAXENERGY];
        // Progress, max progress and tier are narrowed from long to int.
        tile.recipeEUt = received[SYNC_EUT]; tile.progress = (int) received[SYNC_PROGRESS];
        tile.maxProgress = (int) received[SYNC_MAXPROGRESS]; tile.machineTier = (int) received[SYNC_TIER];
        tile.enabled = received[SYNC_ENABLED] != 0;
        Fluid vFluid = FluidRegistry.getFluid((int) received[SYNC_FLUID]);
        // Capacity is set before the fluid so the new contents are checked against the current
        // capacity.
        tile.tanks[0].setCapacity((int) received[SYNC_CAPACITY]);
        // An unknown fluid id (including -1) or an amount of 0 or less leaves the tank empty.
        tile.tanks[0].setFluid(vFluid == null || received[SYNC_AMOUNT] <= 0 ? null : new FluidStack(vFluid, (int) received[SYNC_AMOUNT]));
    }

    @Override
    public boolean func_75140_a(EntityPlayer aPlayer, int aButton)
    {
        // Acts only on the server, only for button 0, and only for a player who can still use the
        // tile and has this container open.
        if (aButton != TANK_CLICK || aPlayer.field_70170_p.field_72995_K || !func_75145_c(aPlayer) || aPlayer.field_71070_bA != this) return false;
        // The stacked transfer is tried first; the registered-container path runs only if that
        // changed nothing.
        boolean vChanged = StackedFluidContainerTransfer.transfer(aPlayer, aPlayer.field_71071_by.func_70445_o(), tile, true, true);
        if (!vChanged) vChanged = transferRegisteredContainer(aPlayer);
        if (vChanged) {tile.func_70296_d(); aPlayer.field_71071_by.func_70296_d();}
        // The cursor stack (window -1, slot -1) is resent even when nothing changed, keeping the
        // client's held item in step with the server.
        if (aPlayer instanceof EntityPlayerMP)
            ((EntityPlayerMP) aPlayer).field_71135_a.func_147359_a(new S2FPacketSetSlot(-1, -1, aPlayer.field_71071_by.func_70445_o()));
        func_75142_b();
        return vChanged;
    }

    /** Registered filled/empty container fallback for the single-tank Assembler. */
    private boolean transferRegisteredContainer(EntityPlayer aPlayer)
    {
        ItemStack vCursor = aPlayer.field_71071_by.func_70445_o();
        // Items implementing IFluidContainerItem are left to the stacked transfer; this path
        // handles registry-listed containers only.
        if (vCursor == null || vCursor.func_77973_b() instanceof IFluidContainerItem) return false;

        // Each click processes a single item from the cursor stack.
        ItemStack vSingle = vCursor.func_77946_l(); vSingle.field_77994_a = 1;
        FluidStack vFilled = FluidContainerRegistry.getFluidForFilledItem(vSingle);
        ItemStack vResult;
        ForgeDirection vDir = ForgeDirection.UNKNOWN;

        if (vFilled != null)
        {
            // The fill is simulated first and must take the container's whole amount. For example,
            // a 1000 mB container into a tank with 500 mB free is refused and nothing changes.
            if (tile.fill(vDir, vFilled, false) != vFilled.amount) return false;
            vResult = FluidContainerRegistry.drainFluidContainer(vSingle);
            tile.fill(vDir, vFilled, true);
        } else {
            FluidStack vTank = tile.tanks[0].getFluid();
            if (vTank == null) return false;
            vResult = FluidContainerRegistry.fillFluidContainer(vTank, vSingle);
            if (vResult == null) return false;
            FluidStack vEmptied = FluidContainerRegistry.getFluidForFilledItem(vResult);
            // The filled container's amount must be fully present in the tank before anything is
            // drained.
            if (vEmptied == null || vEmptied.amount > vTank.amount) return false;
            tile.drain(vDir, vEmptied, true);
        }

        // When the last cursor item is used, the result replaces it; otherwise the result goes
        // into the inventory, or is dropped by the player when the inventory has no room.
        vCursor.field_77994_a--;
        if (vCursor.field_77994_a <= 0) aPlayer.field_71071_by.func_70437_b(vResult);
        else if (vResult != null && !aPlayer.field_71071_by.func_70441_a(vResult)) aPlayer.func_71019_a(vResult, false);
        return true;
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer aPlayer, int aIndex)
    {
        // Out-of-range indices and the preview slot never shift-click.
        if (aIndex < 0 || aIndex >= field_75151_b.size() || aIndex == PREVIEW_SLOT) return null;
        Slot vSlot = (Slot) field_75151_b.get(aIndex);
        if (!vSlot.func_75216_d()) return null;
        ItemStack vStack = vSlot.func_75211_c(), vOriginal = vStack.func_77946_l();
        if (aIndex >= PLAYER_START)
        {
            boolean vRouted = false;
            // Slots 10..14 are tried first. The first one whose validity check accepts the stack
            // ends the search even if nothing fits, so the grid is used only when none of them
            // accepts.
            for (int i = 10; i < MACHINE_SLOTS; i++)
            {
                if (!func_75139_a(i).func_75214_a(vStack)) continue;
                vRouted = true; insertIntoSlot(vStack, i); break;
            }
            // Grid slots 0..8 are filled in order until the stack runs out; slot 9 is never a
            // shift-click target.
            if (!vRouted) for (int i = 0; i < 9 && vStack.field_77994_a > 0; i++) insertIntoSlot(vStack, i);
        }
        else if (!func_75135_a(vStack, PLAYER_START, PLAYER_START + 36, true)) return null;
        // Returns null when no item moved; otherwise the emptied slot is cleared and the pre-move
        // copy is returned.
        if (vStack.field_77994_a == vOriginal.field_77994_a) return null;
        if (vStack.field_77994_a == 0) vSlot.func_75215_d(null); else vSlot.func_75218_e();
        vSlot.func_82870_a(aPlayer, vStack);
        return vOriginal;
    }

    /** Single-slot merge that honours TE-specific insertion validation. */
    private void insertIntoSlot(ItemStack aStack, int aIndex)
    {
        Slot vSlot = func_75139_a(aIndex);
        if (!vSlot.func_75214_a(aStack)) return;
        ItemStack vExisting = vSlot.func_75211_c();
        if (vExisting != null && (!vExisting.func_77969_a(aStack) || !ItemStack.func_77970_a(vExisting, aStack))) return;
        // Room is the smaller of the slot limit and the item's max stack, minus what is already
        // there. For example, 5 items aimed at empty slot 12 (limit 1) move 1 and leave 4.
        int vSpace = Math.min(vSlot.func_75219_a(), aStack.func_77976_d()) - (vExisting == null ? 0 : vExisting.field_77994_a);
        int vMoved = Math.min(aStack.field_77994_a, vSpace);
        if (vMoved <= 0) return;
        if (vExisting == null)
        {
            vExisting = aStack.func_77946_l();
            vExisting.field_77994_a = vMoved;
            vSlot.func_75215_d(vExisting);
        }
        else
        {
            vExisting.field_77994_a += vMoved;
            vSlot.func_75218_e();
        }
        aStack.field_77994_a -= vMoved;
    }
}
