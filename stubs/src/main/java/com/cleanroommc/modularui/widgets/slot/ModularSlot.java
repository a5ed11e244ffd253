// Stand-in for ModularUI (com.cleanroommc.modularui.widgets.slot): only what this project calls.
package com.cleanroommc.modularui.widgets.slot;

import com.cleanroommc.modularui.future.IItemHandlerModifiable;
import com.cleanroommc.modularui.value.sync.SyncHandler;

public class ModularSlot extends SyncHandler {
    public final IItemHandlerModifiable itemHandler;
    public final int index;
    private String slotGroup;
    private boolean canInsert = true;
    private boolean canTake = true;
    private net.minecraft.inventory.Slot gameSlot;

    public ModularSlot(IItemHandlerModifiable itemHandler, int index) {
        this.itemHandler = itemHandler;
        this.index = index;
    }

    public ModularSlot slotGroup(String slotGroup) {
        this.slotGroup = slotGroup;
        return this;
    }

    /** The game's slot for this one, its item area at x, y of the panel: what it holds and takes is the handler's, as far as the accessibility allows. */
    public net.minecraft.inventory.Slot createSlot(int x, int y) {
        return gameSlot = new net.minecraft.inventory.Slot(null, index, x, y) {
            @Override public boolean func_75214_a(net.minecraft.item.ItemStack stack) { return canInsert && itemHandler.isItemValid(index, stack); }
            @Override public boolean func_82869_a(net.minecraft.entity.player.EntityPlayer player) { return canTake; }
            @Override public net.minecraft.item.ItemStack func_75211_c() { return itemHandler.getStackInSlot(index); }
            @Override public void func_75215_d(net.minecraft.item.ItemStack stack) { itemHandler.setStackInSlot(index, stack); }
            @Override public net.minecraft.item.ItemStack func_75209_a(int amount) { return itemHandler.extractItem(index, amount, false); }
            @Override public int func_75219_a() { return itemHandler.getSlotLimit(index); }
            @Override public void func_75218_e() { }
        };
    }

    /** The game's slot made for this one last; null before. */
    public net.minecraft.inventory.Slot getGameSlot() {
        return gameSlot;
    }

    public ModularSlot accessibility(boolean canInsert, boolean canTake) {
        this.canInsert = canInsert;
        this.canTake = canTake;
        return this;
    }
}
