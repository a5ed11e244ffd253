/*
 * Shared base for the chest and tank tile entities: five slots, a bit set of modes and the
 * sided-inventory rules. Each server tick runs the subclass process and drops an empty type unless
 * lock is on. If func_70296_d ran since the last tick, one block update is sent. Capacity starts
 * from the subclass base and is multiplied by four for each of the overflow and void slots whose
 * item passes the tier check against the front input slot. The same tag code serves saving and the
 * update packet.
 */
package com.teltavel.htgt6.common.quantum;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.util.ForgeDirection;

public abstract class QuantumStore extends TileEntity implements ISidedInventory {
    /**
     * The constants are both slot indices and mode bit numbers: toggle(VOID) flips bit 3, and slot
     * 3 holds a void module.
     */
    public static final int AUTO = 0, LOCK = 1, OVERFLOW = 2, VOID = 3, FRONT_INPUT = 4;
    final ItemStack[] slots = new ItemStack[5];
    /**
     * Bit i set means mode i is on; a value of 5 means AUTO and OVERFLOW.
     */
    private int modes;
    /**
     * Set only by func_70296_d and cleared once per tick, after the update it triggers.
     */
    private boolean refresh;

    public abstract int amount();

    public abstract int base();

    public abstract String contents();

    abstract void process();

    abstract void clearContents();

    abstract void forgetEmptyType();

    abstract boolean accepts(ItemStack stack);

    public int capacity() {
        int capacity = base();
        // The loop covers slots 2 and 3 only. With both passing, capacity is 16 times base, so
        // 4096 becomes 65536.
        for (int i = OVERFLOW; i <= VOID; i++) {
            if (MachineTierSystem.resolveMachineTier(slots[i], slots[FRONT_INPUT]) > 1) capacity *= 4;
        }
        return capacity;
    }

    public boolean enabled(int mode) {return (modes & (1 << mode)) != 0;}

    public void toggle(int mode) {
        if (mode < AUTO || mode > FRONT_INPUT) return;
        modes ^= 1 << mode;
        // Turning void on clears the contents; turning it off clears nothing.
        if (mode == VOID && enabled(VOID)) clearContents();
        if (!enabled(LOCK)) forgetEmptyType();
        func_70296_d();
    }

    public boolean overCapacity() {return amount() > capacity();}

    ForgeDirection front() {return ForgeDirection.getOrientation(func_145832_p());}

    @Override
    public void func_145845_h() {
        // Work happens only when field_72995_K is false; the other side receives state through the
        // update packet.
        if (field_145850_b.field_72995_K) return;
        process();
        if (!enabled(LOCK)) forgetEmptyType();
        // Any number of changes in one tick collapse into a single func_147471_g call.
        if (refresh) {
            refresh = false;
            field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
        }
    }

    @Override
    public void func_70296_d() {
        super.func_70296_d();
        refresh = true;
    }

    @Override
    public Packet func_145844_m() {
        NBTTagCompound nbt = new NBTTagCompound();
        func_145841_b(nbt);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 1, nbt);
    }

    @Override
    public void onDataPacket(NetworkManager manager, S35PacketUpdateTileEntity packet) {func_145839_a(packet.func_148857_g());}

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74768_a("Modes", modes);
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) nbt.func_74782_a("Slot" + i, slots[i].func_77955_b(new NBTTagCompound()));
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        modes = nbt.func_74762_e("Modes");
        // Every slot is reassigned on load, including slots whose tag was never written.
        for (int i = 0; i < slots.length; i++) slots[i] = ItemStack.func_77949_a(nbt.func_74775_l("Slot" + i));
    }

    @Override
    public int func_70302_i_() {return slots.length;}

    @Override
    public ItemStack func_70301_a(int index) {return slots[index];}

    @Override
    public ItemStack func_70298_a(int index, int count) {
        if (slots[index] == null || count <= 0) return null;
        // Splits off at most what the slot holds and nulls the slot once it empties.
        ItemStack result = slots[index].func_77979_a(Math.min(count, slots[index].field_77994_a));
        if (slots[index].field_77994_a == 0) slots[index] = null;
        func_70296_d();
        return result;
    }

    @Override
    public ItemStack func_70304_b(int slot) {return null;}

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        slots[index] = stack;
        func_70296_d();
    }

    @Override
    public String func_145825_b() {return func_145838_q().func_149739_a() + ".name";}

    @Override
    public boolean func_145818_k_() {return false;}

    @Override
    public int func_70297_j_() {return 64;}

    @Override
    public boolean func_70300_a(EntityPlayer player) {return
            field_145850_b.func_147438_o(field_145851_c, field_145848_d, field_145849_e) == this &&
                    player.func_70092_e(field_145851_c + 0.5, field_145848_d + 0.5, field_145849_e + 0.5) <= 64;}

    @Override
    public void func_70295_k_() {}

    @Override
    public void func_70305_f() {}

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        // Auto uses the subclass accepts, front input needs a transformerMaxTier above 0, and
        // overflow and void need a moduleTier above 0. Lock never passes this check.
        return stack != null && (slot == AUTO ? accepts(stack) :
                slot == FRONT_INPUT ? MachineTierSystem.transformerMaxTier(stack) > 0 :
                        (slot == OVERFLOW || slot == VOID) && MachineTierSystem.moduleTier(stack.func_77973_b()) > 0);
    }

    @Override
    public int[] func_94128_d(int side) {return new int[]{AUTO, LOCK};}

    @Override
    public boolean func_102007_a(int index, ItemStack stack, int side) {
        // Outside insertion goes only into auto. The side numbered func_145832_p(), the value
        // front() turns into a direction, is refused unless FRONT_INPUT mode is on.
        return index == AUTO && (side != func_145832_p() || enabled(FRONT_INPUT)) && accepts(stack);
    }

    /**
     * Extraction is allowed from lock on any side, with no check on the item.
     */
    @Override
    public boolean func_102008_b(int index, ItemStack stack, int side) {return index == LOCK;}
}
