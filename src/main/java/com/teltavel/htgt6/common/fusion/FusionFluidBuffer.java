/*
 * Holds eight fluid slots that callers address as a window given by start and count. Every
 * operation takes a commit flag, so it can be simulated first without changing anything. fill and
 * drain move one fluid across a range and may do so partially. consume and produce are
 * all-or-nothing: they work on a copied snapshot and replace the live slots only when every
 * requirement or output fits. write and read store the non-empty slots with their indices in NBT.
 */
package com.teltavel.htgt6.common.fusion;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTankInfo;

final class FusionFluidBuffer {
    private FluidStack[] fluids = new FluidStack[8];

    FluidStack[] snapshot(int count) {
        // Count is clamped to 0..8, so a negative count yields an empty array.
        FluidStack[] result = new FluidStack[Math.max(0, Math.min(8, count))];
        for (int i = 0; i < result.length; i++) {
            result[i] = fluids[i] == null ? null : fluids[i].copy();
        }
        return result;
    }

    FluidTankInfo[] info(int start, int count, int capacity) {
        int end = Math.min(8, start + count);
        // A start at or past 8 gives an empty result instead of an error.
        FluidTankInfo[] result = new FluidTankInfo[Math.max(0, end - start)];
        for (int i = start; i < end; i++) {
            result[i - start] = new FluidTankInfo(fluids[i] == null ? null : fluids[i].copy(), capacity);
        }
        return result;
    }

    int fill(FluidStack resource, int start, int count, int capacity, boolean commit) {
        if (resource == null || resource.getFluid() == null || resource.amount <= 0) return 0;
        // A simulation fills a deep copy, so the live slots stay untouched and the returned amount
        // is still accurate.
        FluidStack[] state = commit ? fluids : snapshot(8);
        return fillInto(state, resource, start, count, capacity);
    }

    // First tops up slots already holding the fluid, then uses empty slots
    private static int fillInto(FluidStack[] state, FluidStack resource, int start, int count, int capacity) {
        int remaining = resource.amount;
        int end = Math.min(state.length, start + count);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = start; i < end && remaining > 0; i++) {
                FluidStack stored = state[i];
                // Pass 0 only matches slots already holding the same fluid; pass 1 only matches
                // empty slots.
                if (pass == 0 ? stored != null && stored.isFluidEqual(resource) : stored == null) {
                    // With capacity 1000, slot 0 holding 800 water, slot 1 empty and 500 water
                    // offered: pass 0 moves 200 and pass 1 moves 300 into slot 1, so 500 is
                    // returned.
                    int moved = Math.min(remaining, Math.max(0, capacity - (stored == null ? 0 : stored.amount)));
                    // A full matching slot gives 0 and is skipped.
                    if (moved <= 0) continue;
                    if (stored == null) {
                        stored = resource.copy();
                        stored.amount = 0;
                        state[i] = stored;
                    }
                    stored.amount += moved;
                    remaining -= moved;
                }
            }
        }
        // Returns the amount accepted, which can be less than offered when the range runs out of
        // space.
        return resource.amount - remaining;
    }

    FluidStack drain(FluidStack request, int maximum, int start, int count, boolean commit) {
        if (maximum <= 0) return null;
        int end = Math.min(8, start + count);
        if (request == null) {
            // A null request means drain whatever fluid the first non-empty slot in range holds.
            for (int i = start; i < end; i++) if (fluids[i] != null) {
                request = fluids[i];
                break;
            }
        }
        if (request == null) return null;
        // The result is a copy, so the live stack picked above is never handed out.
        FluidStack result = request.copy();
        result.amount = 0;
        // Collects from several matching slots in order until the maximum is reached.
        for (int i = start; i < end && result.amount < maximum; i++) {
            FluidStack stored = fluids[i];
            if (stored == null || !stored.isFluidEqual(request)) continue;
            int moved = Math.min(maximum - result.amount, stored.amount);
            result.amount += moved;
            if (commit) {
                stored.amount -= moved;
                // An emptied slot is cleared to null so later fills treat it as free.
                if (stored.amount == 0) fluids[i] = null;
            }
        }
        // Returns null rather than a zero-amount stack when nothing matched.
        return result.amount == 0 ? null : result;
    }

    boolean consume(FluidStack[] requirements, int count, boolean commit) {
        // Works on a copy and returns false before committing if any requirement falls short, so
        // nothing is partly consumed.
        FluidStack[] state = snapshot(8);
        for (FluidStack requirement : requirements) {
            if (requirement == null) continue;
            int remaining = requirement.amount;
            // Only the first count slots, starting from 0, are searched; one requirement may be
            // taken from several slots.
            for (int i = 0; i < Math.min(8, count) && remaining > 0; i++) {
                FluidStack stored = state[i];
                if (stored == null || !stored.isFluidEqual(requirement)) continue;
                int used = Math.min(remaining, stored.amount);
                stored.amount -= used;
                remaining -= used;
                if (stored.amount == 0) state[i] = null;
            }
            if (remaining > 0) return false;
        }
        // Replacing the whole array commits every requirement at once.
        if (commit) fluids = state;
        return true;
    }

    boolean produce(FluidStack[] outputs, int count, int capacity, boolean commit) {
        FluidStack[] state = snapshot(8);
        for (FluidStack output : outputs) {
            // Each output must fit entirely. Outputs are filled into the same snapshot one after
            // another, so earlier outputs use up space that later ones need.
            if (output != null && fillInto(state, output, 0, count, capacity) != output.amount) return false;
        }
        if (commit) fluids = state;
        return true;
    }

    void write(NBTTagCompound tag, String name) {
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < 8; i++) if (fluids[i] != null) {
            NBTTagCompound entry = fluids[i].writeToNBT(new NBTTagCompound());
            // The slot index is kept so that empty gaps between slots survive a save and load.
            entry.func_74768_a("Slot", i);
            list.func_74742_a(entry);
        }
        tag.func_74782_a(name, list);
    }

    void read(NBTTagCompound tag, String name) {
        // Clears all slots first, so a missing or empty list leaves the buffer empty.
        fluids = new FluidStack[8];
        // Type 10 is the NBT compound tag id, so entries of any other type are ignored.
        NBTTagList list = tag.func_150295_c(name, 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound entry = list.func_150305_b(i);
            int slot = entry.func_74762_e("Slot");
            FluidStack fluid = FluidStack.loadFluidStackFromNBT(entry);
            // Entries with an out-of-range slot, an unknown fluid or a zero amount are dropped.
            if (slot >= 0 && slot < 8 && fluid != null && fluid.amount > 0) fluids[slot] = fluid;
        }
    }
}
