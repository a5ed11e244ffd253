/*
 * Backs the line assembler screen, with a 4×4 input grid, an output slot, four fluid display slots
 * tied to the tile's tanks, upgrade slots and the player inventory. Clicking a fluid slot while
 * holding a fluid container moves fluid between that container and the matching tank on the
 * server. detectAndSendChanges sends each tank's fluid id and amount as window properties whenever
 * they differ from the last values sent. On the client, updateProgressBar rebuilds the tanks from
 * those values.
 */
package com.teltavel.htgt6.common.inventory;

import com.teltavel.htgt6.api.hitech6.BaseMachines.ContainerBaseMachine;
import com.teltavel.htgt6.api.hitech6.Slots.SlotFluidDisplay;
import com.teltavel.htgt6.common.TE.LineAssemblerTE;
import com.teltavel.htgt6.common.item.htgt6.govnoebanoe.CanisterTransfer;
import com.teltavel.htgt6.common.item.htgt6.govnoebanoe.ItemUniversalCanister;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.Slot;
import net.minecraft.inventory.SlotFurnace;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fluids.IFluidContainerItem;

public class ContainerLineAssembler extends ContainerBaseMachine {

    private final LineAssemblerTE te;
    /**
     * Server-side record of the last id and amount sent for each tank, where an id of -1 means
     * empty; the arrays hold four entries, so the tile can have at most four tanks.
     */
    private int[] lastFluidIDs = {-1, -1, -1, -1};
    private int[] lastFluidAmounts = {0, 0, 0, 0};
    /**
     * Client-side buffers that collect each tank's id and both amount halves as they arrive.
     */
    private final int[] syncedFluidIDs = {-1, -1, -1, -1}, syncedFluidAmounts = {0, 0, 0, 0};

    public ContainerLineAssembler(InventoryPlayer playerInv, LineAssemblerTE te) {
        super(playerInv, te);
        this.te = te;
        // 4×4 input grid.
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 4; col++)
                func_75146_a(new Slot(te, col + row * 4, 8 + col * 18, 18 + row * 18));
        // Output slot.
        func_75146_a(new SlotFurnace(playerInv.field_70458_d, te, 16, 142, 70));
        // Tile indices 17 to 20 show tanks 0 to 3.
        for (int i = 0; i < 4; i++)
            func_75146_a(new SlotFluidDisplay(te, 17 + i, 88, 18 + i * 18));
        addUpgradeSlots(21, 142, 18, 22, 142, 36, 23, 142, 54);
        addPlayerInventory(playerInv, 8, 104);
    }

    @Override
    public ItemStack func_75144_a(int slotId, int mouseButton, int modifier, EntityPlayer player) {
        // Slot ids 17 to 20 map to tanks 0 to 3. These clicks never reach super, so the display
        // stacks cannot be picked up, and the method returns whatever is on the cursor afterwards.
        if (slotId >= 17 && slotId < 21) {
            // Fluid moves only on a plain left click on the server, by a player who may still use
            // the container.
            if (!player.field_70170_p.field_72995_K && modifier == 0 && mouseButton == 0 && func_75145_c(player)) {
                final ItemStack cursor = player.field_71071_by.func_70445_o();
                if (cursor != null && cursor.func_77973_b() instanceof ItemUniversalCanister) {
                    // Universal canisters go through CanisterTransfer against a view of the tank;
                    // a null result means nothing moved and the cursor stays as it was.
                    final ItemStack result = CanisterTransfer.exchange(cursor,
                        CanisterTransfer.tank(te.tanks[slotId - 17], true));
                    if (result != null) {
                        player.field_71071_by.func_70437_b(CanisterTransfer.deliver(cursor, result, player));
                        player.field_71071_by.func_70296_d();
                        te.func_70296_d();
                        func_75142_b();
                    }
                } else {
                    transferCursorCanister(slotId - 17, cursor, player);
                }
            }
            return player.field_71071_by.func_70445_o();
        }
        return super.func_75144_a(slotId, mouseButton, modifier, player);
    }

    /**
     * An empty canister fills from a tank that holds fluid. Otherwise the canister pours into the
     * tank. Each move is simulated first, so only accepted fluid leaves its source. One canister
     * of the held stack moves fluid, and CanisterTransfer.deliver settles the rest of the stack.
     */
    private void transferCursorCanister(int tankIndex, ItemStack cursorStack, EntityPlayer player) {
        if (cursorStack == null || !(cursorStack.func_77973_b() instanceof IFluidContainerItem)) return;
        // Works on a one-item copy, so the held stack is not changed until deliver settles it.
        final ItemStack single = cursorStack.func_77946_l();
        single.field_77994_a = 1;
        final IFluidContainerItem canister = (IFluidContainerItem) cursorStack.func_77973_b();
        final FluidTank tank = te.tanks[tankIndex];
        final FluidStack tankFluid = tank.getFluid();
        int moved = 0;
        // An empty canister fills from a tank that has fluid. Every other case goes to the pour
        // branch, including an empty canister at an empty tank, where nothing is offered.
        if ((canister.getFluid(single) == null || canister.getFluid(single).amount <= 0) && tankFluid != null
            && tank.getFluidAmount() > 0) {
            // Asks for no more than the canister holds, and the tank then loses only what fill
            // actually took. For example, a canister of capacity 1000 at a tank holding 600 is
            // offered 600.
            final FluidStack offered = tank
                .drain(Math.min(canister.getCapacity(single), tank.getFluidAmount()), false);
            if (offered != null) {
                moved = canister.fill(single, offered, true);
                if (moved > 0) tank.drain(moved, true);
            }
        } else {
            final FluidStack offered = canister.getFluid(single);
            if (offered != null && offered.amount > 0) {
                // The tank is filled as a simulation first, so the canister gives up only what the
                // tank will take.
                final int accepted = tank.fill(offered, false);
                if (accepted > 0) {
                    final FluidStack drained = canister.drain(single, accepted, true);
                    if (drained != null) moved = tank.fill(drained, true);
                }
            }
        }
        // The cursor is replaced only when fluid moved, but the tile is marked dirty in every
        // case.
        if (moved > 0) player.field_71071_by.func_70437_b(CanisterTransfer.deliver(cursorStack, single, player));
        te.func_70296_d();
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        for (Object crafter : field_75149_d) {
            ICrafting ic = (ICrafting) crafter;
            // Each tank uses three keys starting at 4, carrying the fluid id and the low and high
            // 16 bits of the amount. Tank 0 uses 4, 5 and 6, and tank 3 uses 13, 14 and 15.
            for (int i = 0; i < te.tanks.length; i++) {
                int fluidID = te.tanks[i].getFluid() != null ? te.tanks[i].getFluid()
                    .getFluidID() : -1;
                int fluidAmount = te.tanks[i].getFluid() != null ? te.tanks[i].getFluid()
                    .amount : 0;
                int idPacketKey = 4 + i * 3;
                int amountLowPacketKey = idPacketKey + 1;
                int amountHighPacketKey = idPacketKey + 2;
                if (lastFluidIDs[i] != fluidID) ic.func_71112_a(this, idPacketKey, fluidID);
                // Both halves are sent together whenever the amount changes.
                if (lastFluidAmounts[i] != fluidAmount) {
                    ic.func_71112_a(this, amountLowPacketKey, fluidAmount & 0xFFFF);
                    ic.func_71112_a(this, amountHighPacketKey, fluidAmount >>> 16);
                }
            }
        }
        // The record is updated only after every listener has been served, so all listeners in one
        // call are compared against the same old values.
        for (int i = 0; i < te.tanks.length; i++) {
            lastFluidIDs[i] = te.tanks[i].getFluid() != null ? te.tanks[i].getFluid()
                .getFluidID() : -1;
            lastFluidAmounts[i] = te.tanks[i].getFluid() != null ? te.tanks[i].getFluid()
                .amount : 0;
        }
    }

    @Override
    public void func_75137_b(int id, int value) {
        super.func_75137_b(id, value);
        if (id >= 4 && id < 4 + te.tanks.length * 3) {
            // Decodes the key: id 11 gives tank (11 - 4) / 3 = 2 and part (11 - 4) % 3 = 1, the
            // low half of tank 2's amount.
            int tankIndex = (id - 4) / 3;
            int part = (id - 4) % 3;
            if (part == 0) syncedFluidIDs[tankIndex] = value;
            else if (part == 1) syncedFluidAmounts[tankIndex] = (syncedFluidAmounts[tankIndex] & 0xFFFF0000)
                | (value & 0xFFFF);
            else syncedFluidAmounts[tankIndex] = (syncedFluidAmounts[tankIndex] & 0x0000FFFF) | ((value & 0xFFFF) << 16);

            // The tank is rebuilt after every part, so it can briefly pair a new id with an old
            // amount half until all three values arrive. An id of -1 empties the tank, while an id
            // the registry does not know leaves the tank as it was.
            if (syncedFluidIDs[tankIndex] == -1) te.tanks[tankIndex].setFluid(null);
            else if (FluidRegistry.getFluid(syncedFluidIDs[tankIndex]) != null)
                te.tanks[tankIndex].setFluid(
                    new FluidStack(FluidRegistry.getFluid(syncedFluidIDs[tankIndex]), syncedFluidAmounts[tankIndex]));
        }
    }
}
