/*
 * Item variant of the quantum store: it keeps one item type and a count held beyond the output
 * slot. Each tick, process moves items from slot 0 into the stored count. It then refills slot
 * LOCK from that count, up to the limit given by type.func_77976_d(). In auto mode, every fifth
 * world tick it pushes slot LOCK into an inventory in front. amount includes what sits in slot
 * LOCK, so capacity checks count items waiting there.
 */
package com.teltavel.htgt6.common.quantum;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityHopper;
import net.minecraftforge.common.util.ForgeDirection;

public final class QuantumChest extends QuantumStore {
    private ItemStack type;
    private int stored;

    @Override
    public int base() {return 64 * (type == null ? 64 : type.func_77976_d());}

    @Override
    public int amount() {return stored + (slots[1] == null ? 0 : slots[1].field_77994_a);}

    @Override
    public String contents() {return type == null ? "" : type.func_82833_r();}

    @Override
    boolean accepts(ItemStack stack) {
        // The store must not already be over capacity, and it needs room left or overflow or void
        // turned on. The stack must then pass both comparison calls against the type, unless no
        // type is set yet.
        return !overCapacity() && (amount() < capacity() || enabled(OVERFLOW) || enabled(VOID)) &&
                stack != null && (type == null || type.func_77969_a(stack) && ItemStack.func_77970_a(type, stack));
    }

    @Override
    void forgetEmptyType() {
        if (amount() == 0 && type != null) {
            type = null;
            func_70296_d();
        }
    }

    @Override
    void clearContents() {
        stored = 0;
        slots[LOCK] = null;
    }

    @Override
    void process() {
        ItemStack input = slots[0];
        if (input != null && accepts(input)) {
            if (type == null) {
                // The first accepted stack fixes the type as a one-count copy.
                type = input.func_77946_l();
                type.field_77994_a = 1;
            }
            // Accepts at most the remaining room and never a negative amount: capacity 4096,
            // amount 4090 and input 10 give 6.
            int accepted = Math.min(input.field_77994_a, Math.max(0, capacity() - amount()));
            // With void on, nothing is added. With void or overflow on, the whole input stack is
            // then removed, so anything beyond the room is destroyed.
            if (!enabled(VOID)) stored += accepted;
            if (enabled(VOID) || enabled(OVERFLOW)) accepted = input.field_77994_a;
            if (accepted > 0) func_70298_a(0, accepted);
        }
        if (stored > 0) {
            // Refill is capped at the type's func_77976_d() minus what slot LOCK already holds.
            int room = type.func_77976_d() - (slots[LOCK] == null ? 0 : slots[LOCK].field_77994_a);
            int move = Math.min(room, stored);
            if (move > 0) {
                if (slots[LOCK] == null) {
                    slots[LOCK] = type.func_77946_l();
                    // Created with a count of 0 so the next line sets the count in one place.
                    slots[LOCK].field_77994_a = 0;
                }
                slots[LOCK].field_77994_a += move;
                stored -= move;
                func_70296_d();
            }
        }
        // The push runs every 5 world ticks into the tile entity next to the front face, inserting
        // through the side opposite the front.
        if (enabled(AUTO) && slots[LOCK] != null && field_145850_b.func_82737_E() % 5 == 0) {
            ForgeDirection direction = front();
            TileEntity other = field_145850_b.func_147438_o(field_145851_c + direction.offsetX, field_145848_d + direction.offsetY, field_145849_e + direction.offsetZ);
            if (other instanceof IInventory) {
                int before = slots[LOCK].field_77994_a;
                slots[LOCK] = TileEntityHopper.func_145889_a((IInventory) other, slots[LOCK], direction.getOpposite().ordinal());
                // Marks a change only when the hopper call emptied the stack or changed its count.
                if (slots[LOCK] == null || slots[LOCK].field_77994_a != before) func_70296_d();
            }
        }
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74768_a("Stored", stored);
        if (type != null) nbt.func_74782_a("Type", type.func_77955_b(new NBTTagCompound()));
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        stored = nbt.func_74762_e("Stored");
        type = ItemStack.func_77949_a(nbt.func_74775_l("Type"));
    }
}
