/*
 * Makes high-tier fluid cell stacks usable as storage on the AE2 fluid channel. isCell recognises
 * the stacks, and getCellInventory wraps each one in an Inventory. That Inventory reads its
 * amounts from the stack tag once, when it is built. After that it writes the tag again through
 * save after every injection or extraction that modulates. getStatusForCell and cellIdleDrain read
 * the Inventory and the item's tier.
 */
package com.teltavel.htgt6.energistics.storage;

import appeng.api.AEApi;
import appeng.api.config.AccessRestriction;
import appeng.api.config.Actionable;
import appeng.api.networking.security.BaseActionSource;
import appeng.api.storage.ICellHandler;
import appeng.api.storage.IMEInventory;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.ISaveProvider;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEFluidStack;
import appeng.api.storage.data.IItemList;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

/**
 * Cell handler of {@link ItemHighTierFluidCell}. Amounts are longs in mB, so a cell can hold more
 * than an int. The stack's tag keeps "ic" (total mB), "it" (type count) and "fluids", a list of
 * {FluidName, Amount}.
 */
public final class LongFluidCellHandler implements ICellHandler {
    /** As many types as the cell's filter has slots. */
    public static final int MAX_TYPES = 63;

    @Override
    public boolean isCell(ItemStack stack) {
        return stack != null && stack.func_77973_b() instanceof ItemHighTierFluidCell;
    }

    @Override
    public IMEInventoryHandler getCellInventory(ItemStack stack, ISaveProvider host, StorageChannel channel) {
        return channel == StorageChannel.FLUIDS && isCell(stack) ? new Inventory(stack, host) : null;
    }

    /** 1 while the cell takes more, 2 when it has no free type left, 3 when it is full. */
    @Override
    public int getStatusForCell(ItemStack stack, IMEInventory handler) {
        // Any handler that was not built by this class gets status 0.
        if (!(handler instanceof Inventory)) return 0;
        Inventory cell = (Inventory) handler;
        // The capacity check comes first, so a full cell reports 3 even when all its types are
        // also used.
        if (cell.stored() >= cell.capacity) return 3;
        return cell.amounts.size() >= MAX_TYPES ? 2 : 1;
    }

    /** Higher tiers draw more idle power: 1, 1.5, 2 and 2.5 AE/t. */
    @Override
    public double cellIdleDrain(ItemStack stack, IMEInventory handler) {
        return 1.0D + 0.5D * ((ItemHighTierFluidCell) stack.func_77973_b()).tier;
    }

    /** The fluid contents of one cell stack, written back to its tag after every change. */
    public static final class Inventory implements IMEInventoryHandler<IAEFluidStack> {
        private final ItemStack stack;
        private final ISaveProvider host;
        private final long capacity;
        private final Set<Fluid> filter;
        /**
         * Every value stays above zero. The constructor skips amounts of zero or less, injection
         * only adds a positive amount, and extraction removes an entry that it empties. Insertion
         * order sets the order of the saved list and of getAvailableItems.
         */
        final Map<Fluid, Long> amounts = new LinkedHashMap<Fluid, Long>();

        Inventory(ItemStack stack, ISaveProvider host) {
            this.stack = stack;
            this.host = host;
            ItemHighTierFluidCell item = (ItemHighTierFluidCell) stack.func_77973_b();
            capacity = item.capacity();
            filter = item.filter(stack);
            NBTTagCompound tag = stack.func_77978_p();
            // A stack without a tag starts empty, and save creates the tag on the first change.
            if (tag == null) return;
            NBTTagList list = tag.func_150295_c("fluids", 10);
            for (int i = 0; i < list.func_74745_c(); i++) {
                NBTTagCompound entry = list.func_150305_b(i);
                Fluid fluid = FluidRegistry.getFluid(entry.func_74779_i("FluidName"));
                long amount = entry.func_74763_f("Amount");
                // Entries whose fluid name is not registered are dropped. If a name appears twice,
                // the later entry overwrites the earlier one.
                if (fluid != null && amount > 0) amounts.put(fluid, amount);
            }
        }

        /**
         * The sum is recomputed on each call, over at most MAX_TYPES entries.
         */
        long stored() {
            long total = 0;
            for (long amount : amounts.values()) total += amount;
            return total;
        }

        private void save() {
            if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
            NBTTagCompound tag = stack.func_77978_p();
            NBTTagList list = new NBTTagList();
            for (Map.Entry<Fluid, Long> entry : amounts.entrySet()) {
                NBTTagCompound element = new NBTTagCompound();
                element.func_74778_a("FluidName", entry.getKey().getName());
                element.func_74772_a("Amount", entry.getValue());
                list.func_74742_a(element);
            }
            tag.func_74782_a("fluids", list);
            // "ic" and "it" are summaries written next to the list, and the constructor reads back
            // only "fluids".
            tag.func_74772_a("ic", stored());
            tag.func_74777_a("it", (short) amounts.size());
            // saveChanges is called only when a host was given.
            if (host != null) host.saveChanges(this);
        }

        @Override
        public IAEFluidStack injectItems(IAEFluidStack input, Actionable mode, BaseActionSource source) {
            // Null or non-positive input answers null, the same as an input that was fully
            // accepted.
            if (input == null || input.getStackSize() <= 0) return null;
            Fluid fluid = input.getFluid();
            if (!canAccept(input)) return input;
            // For example, with capacity 8000, 7000 stored and 2500 offered, 1000 is accepted and
            // a remainder of 1500 is returned. SIMULATE returns the same remainder without
            // changing amounts.
            long room = capacity - stored();
            long accepted = Math.min(room, input.getStackSize());
            // Room is zero or less once stored reaches capacity, and then the whole input comes
            // back.
            if (accepted <= 0) return input;
            if (mode == Actionable.MODULATE) {
                amounts.put(fluid, amounts.getOrDefault(fluid, 0L) + accepted);
                save();
            }
            if (accepted == input.getStackSize()) return null;
            // The remainder is a copy, so the caller's stack keeps its size.
            IAEFluidStack rest = input.copy();
            rest.setStackSize(input.getStackSize() - accepted);
            return rest;
        }

        @Override
        public IAEFluidStack extractItems(IAEFluidStack request, Actionable mode, BaseActionSource source) {
            if (request == null) return null;
            // The lookup uses the fluid alone. The request's size only caps what is taken: with
            // 500 held and 800 requested, 500 is taken and the entry is removed.
            Long have = amounts.get(request.getFluid());
            if (have == null) return null;
            long taken = Math.min(have, request.getStackSize());
            // This is reached when the request size is zero or less.
            if (taken <= 0) return null;
            if (mode == Actionable.MODULATE) {
                if (taken == have) amounts.remove(request.getFluid());
                else amounts.put(request.getFluid(), have - taken);
                save();
            }
            IAEFluidStack result = request.copy();
            result.setStackSize(taken);
            return result;
        }

        @Override
        public IItemList<IAEFluidStack> getAvailableItems(IItemList<IAEFluidStack> out) {
            for (Map.Entry<Fluid, Long> entry : amounts.entrySet()) {
                // The stack is made with 1 mB and then resized, so a long amount above int range
                // carries through.
                IAEFluidStack fluid = AEApi.instance().storage().createFluidStack(new FluidStack(entry.getKey(), 1));
                fluid.setStackSize(entry.getValue());
                out.add(fluid);
            }
            return out;
        }

        @Override
        public StorageChannel getChannel() {
            return StorageChannel.FLUIDS;
        }

        @Override
        public AccessRestriction getAccess() {
            return AccessRestriction.READ_WRITE;
        }

        @Override
        public boolean isPrioritized(IAEFluidStack input) {
            // A fluid counts as prioritized when it is already held or is in the filter, even when
            // the filter is empty for others.
            return input != null && (amounts.containsKey(input.getFluid()) || filter.contains(input.getFluid()));
        }

        /** A set filter limits the fluids; a new fluid also needs a free type. */
        @Override
        public boolean canAccept(IAEFluidStack input) {
            if (input == null || input.getFluid() == null) return false;
            if (!filter.isEmpty() && !filter.contains(input.getFluid())) return false;
            // With 63 types already held, a new fluid is refused even if capacity remains, and
            // getStatusForCell then reports 2.
            return amounts.containsKey(input.getFluid()) || amounts.size() < MAX_TYPES;
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public int getSlot() {
            return 0;
        }

        @Override
        public boolean validForPass(int pass) {
            return true;
        }
    }
}
