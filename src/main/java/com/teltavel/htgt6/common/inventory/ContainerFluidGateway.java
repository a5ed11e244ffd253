/*
 * Backs the screen of a fluid gateway tile, which has two item slots for fluid containers, one
 * fluid display slot and the player's inventory. On the server, detectAndSendChanges copies the
 * selected tank's fluid, its capacity, the selector tag and three flags from the gateway into the
 * public fields. It then sends each listener only the values that changed, and on the client
 * updateProgressBar rebuilds the same fields from them. Button presses arriving through
 * enchantItem change the gateway on the server and push the new state at once. A left click on the
 * display slot hands the selected tank to the transfer packet handler.
 */
package com.teltavel.htgt6.common.inventory;

import com.teltavel.htgt6.api.hitech6.Slots.SlotFluidDisplay;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.multiblock.gateway.GatewayTankInventory;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import com.teltavel.htgt6.common.network.PacketGatewayFluidTransfer;

import gregapi.data.FL;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public final class ContainerFluidGateway extends Container {
    public final TileEntityMultiblockGateway gateway;

    // Last values sent to each listener, so only changed values are re-sent.
    private final Map<ICrafting, int[]> lastValues = new IdentityHashMap<ICrafting, int[]>();

    /**
     * Filled on the server by detectAndSendChanges and on the client by updateProgressBar.
     */
    public int amount;
    public int capacity;
    public int selectedTank;
    public int selector = 1;
    public boolean connected;
    public boolean autoOutput;
    public boolean selectorLocked;

    /**
     * A one-slot inventory owned by this container alone; it holds the display stack built from
     * the shown fluid.
     */
    private final InventoryBasic display = new InventoryBasic("FluidDisplay", false, 1);

    public ContainerFluidGateway(InventoryPlayer player, TileEntityMultiblockGateway gateway) {
        this.gateway = gateway;

        // Slot 0 takes only stacks that GatewayTankInventory accepts; slot 1 refuses every
        // placement, so items can only be taken out of it.
        func_75146_a(new Slot(gateway.containerInventory, 0, 80, 17) {
            @Override
            public boolean func_75214_a(ItemStack aStack) {
                return GatewayTankInventory.accepts(aStack);
            }
        });
        func_75146_a(new Slot(gateway.containerInventory, 1, 80, 53) {
            @Override
            public boolean func_75214_a(ItemStack aStack) {
                return false;
            }
        });
        func_75146_a(new SlotFluidDisplay(display, 0, 59, 42));

        // Slots 3 to 29 hold the main player inventory and slots 30 to 38 the hotbar;
        // transferStackInSlot relies on these index ranges.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                func_75146_a(new Slot(player, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
        for (int i = 0; i < 9; i++) {
            func_75146_a(new Slot(player, i, 8 + i * 18, 142));
        }
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        // The gateway must still be loaded at its own position in the player's world and still act
        // as a fluid gateway. It must also be within 8 blocks of the player, a squared distance of
        // 64.
        return gateway.func_145831_w() != null
            && player.field_70170_p == gateway.func_145831_w()
            && gateway.func_145831_w().func_147438_o(gateway.field_145851_c, gateway.field_145848_d, gateway.field_145849_e) == gateway
            && gateway.isFluidGateway()
            && player.func_70092_e(gateway.field_145851_c + 0.5D, gateway.field_145848_d + 0.5D, gateway.field_145849_e + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack func_75144_a(int slot, int button, int modifier, EntityPlayer player) {
        if (!func_75145_c(player)) return null;

        // The display slot never hands out its stack and always returns null; only a plain left
        // click by a server-side player starts a transfer.
        if (slot == 2) {
            if (modifier == 0 && button == 0 && player instanceof EntityPlayerMP) {
                PacketGatewayFluidTransfer.Handler.transfer(gateway, gateway.containerInventory.selectedTank, (EntityPlayerMP) player);
            }
            return null;
        }

        return super.func_75144_a(slot, button, modifier, player);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int slotIndex) {
        // Shift-clicking the display slot, or an index outside the 39 slots, does nothing.
        if (!func_75145_c(player) || slotIndex < 0 || slotIndex >= field_75151_b.size() || slotIndex == 2) return null;

        final Slot slot = (Slot) field_75151_b.get(slotIndex);
        if (!slot.func_75216_d()) return null;

        final ItemStack stack = slot.func_75211_c();
        // The caller gets this copy of the stack as it was before the move.
        final ItemStack back = stack.func_77946_l();

        // Gateway slots empty into the player inventory, filling from the hotbar end. Player
        // stacks the gateway accepts go only to slot 0, and other stacks move between the main
        // inventory and the hotbar.
        if (slotIndex < 2) {
            if (!func_75135_a(stack, 3, 39, true)) return null;
        } else if (GatewayTankInventory.accepts(stack)) {
            if (!func_75135_a(stack, 0, 1, false)) return null;
        } else if (slotIndex < 30) {
            if (!func_75135_a(stack, 30, 39, false)) return null;
        } else if (!func_75135_a(stack, 3, 30, false)) {
            return null;
        }

        if (stack.field_77994_a == 0) slot.func_75215_d(null);
        else slot.func_75218_e();
        slot.func_82870_a(player, stack);
        return back;
    }

    @Override
    public boolean func_75140_a(EntityPlayer player, int button) {
        // Runs only on the server, so client-side presses change nothing here.
        if (player.field_70170_p.field_72995_K || !func_75145_c(player)) return false;

        if (button == 0 || button == 1) {
            final int tanks = gateway.getFluidTankCount();
            // Button 0 steps back and button 1 steps forward, wrapping around; with 3 tanks and
            // tank 0 selected, button 0 gives (0 + 2) % 3 = 2.
            gateway.containerInventory.selectedTank = (gateway.containerInventory.selectedTank + (button == 0 ? tanks - 1 : 1)) % tanks;
            gateway.func_70296_d();
        } else if (button == 2 && gateway.getGatewayType() == GatewayType.FLUID_INPUT) {
            // Cycles the tag through 1 to 24: a tag of 24 becomes 24 % 24 + 1 = 1, and 5 becomes
            // 6.
            gateway.setSelectorTag(gateway.getSelectorTag() % 24 + 1);
        } else if (button == 3 && gateway.getGatewayType() == GatewayType.FLUID_OUTPUT) {
            gateway.toggleAutoOutput();
        } else if (button == 4 && gateway.getGatewayType() == GatewayType.FLUID_INPUT) {
            gateway.toggleSelectorLock();
        } else {
            return false;
        }

        // Sends the new state without waiting for the next sync tick.
        func_75142_b();
        return true;
    }

    @Override
    public void func_75142_b() {
        // Only the server reads the gateway; on the client these fields are set by
        // updateProgressBar.
        if (gateway.func_145831_w() == null || gateway.func_145831_w().field_72995_K) return;

        selectedTank = gateway.containerInventory.selectedTank;
        final FluidStack fluid = gateway.getDisplayedFluid(selectedTank);
        amount = fluid == null ? 0 : fluid.amount;
        capacity = gateway.getDisplayedFluidCapacity(selectedTank);
        // The display stack is set before super runs, so the slot sync inside super sends the new
        // stack during this same call.
        display.func_70299_a(0, fluid == null ? null : FL.display(fluid, true, true));
        connected = gateway.getController() != null;
        selector = gateway.getSelectorTag();
        autoOutput = gateway.isAutoOutput();
        selectorLocked = gateway.isSelectorLocked();

        super.func_75142_b();

        // A window property carries only 16 bits, so amount and capacity are split into low and
        // high halves, and the three flags share one bit mask. For example, 70000 mB goes out as
        // 4464 and 1.
        final int[] values = new int[] {
            amount & 0xFFFF,
            amount >>> 16,
            capacity & 0xFFFF,
            capacity >>> 16,
            selectedTank,
            selector,
            (connected ? 1 : 0) | (autoOutput ? 2 : 0) | (selectorLocked ? 4 : 0)
        };

        lastValues.keySet().retainAll(field_75149_d);
        for (Object crafter : field_75149_d) {
            final ICrafting c = (ICrafting) crafter;
            final int[] old = lastValues.get(c);

            for (int i = 0; i < values.length; i++) {
                if (old == null || old[i] != values[i]) {
                    c.func_71112_a(this, i, values[i]);
                }
            }

            lastValues.put(c, values.clone());
        }
    }

    /**
     * Replaces one 16-bit half of oldValue with the low 16 bits of value; oldValue 0x00010000 with
     * value 0x1170 and high false gives 0x00011170, which is 70000. Masking value also means a
     * half above 0x7FFF that arrives as a negative number still merges correctly.
     */
    public static int mergeHalf(int oldValue, int value, boolean high) {
        return high ? (oldValue & 0xFFFF) | ((value & 0xFFFF) << 16) : (oldValue & 0xFFFF0000) | (value & 0xFFFF);
    }

    @Override
    public void func_75137_b(int id, int value) {
        // Ids follow the order of the values array in detectAndSendChanges; any other id is
        // ignored.
        switch (id) {
            case 0:
            case 1:
                amount = mergeHalf(amount, value, id == 1);
                break;
            case 2:
            case 3:
                capacity = mergeHalf(capacity, value, id == 3);
                break;
            case 4:
                selectedTank = value;
                break;
            case 5:
                selector = value;
                break;
            case 6:
                connected = (value & 1) != 0;
                autoOutput = (value & 2) != 0;
                selectorLocked = (value & 4) != 0;
                break;
        }
    }
}
