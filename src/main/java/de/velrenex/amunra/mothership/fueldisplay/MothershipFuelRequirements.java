/*
 * Tracks how much of each mothership fuel kind is required, as a map from display key to a long
 * amount. Additions accumulate per key and saturate rather than overflow, and merge folds another
 * set in through the same rule. Callers read amounts either as longs or clamped to int, and the
 * whole set round-trips through an NBT list where each entry records its kind, the fluid name for
 * fluids, and the amount.
 */
package de.velrenex.amunra.mothership.fueldisplay;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;

public class MothershipFuelRequirements {
    /**
     * Holds only keys passed to add, so each amount is zero or more; getLong treats an absent key
     * as 0.
     */
    protected Map<MothershipFuelDisplay, Long> data = new HashMap<MothershipFuelDisplay, Long>();

    public void add(MothershipFuelDisplay type, int amount) {
        this.add(type, (long) amount);
    }

    public void add(MothershipFuelDisplay type, long amount) {
        if (type == null || amount < 0)
            throw new IllegalArgumentException("Fuel and nonnegative cost are required");

        // saturate at Long.MAX_VALUE instead of overflowing
        long old = this.getLong(type);
        // Example: old = Long.MAX_VALUE - 5 and amount = 10 gives old > Long.MAX_VALUE - 10, so
        // Long.MAX_VALUE is stored instead of wrapping negative.
        this.data.put(type, old > Long.MAX_VALUE - amount ? Long.MAX_VALUE : old + amount);
    }

    public void merge(MothershipFuelRequirements other) {
        for (MothershipFuelDisplay key : other.data.keySet()) {
            // Goes through add, so the other set's amounts are summed into this one with the same
            // saturation.
            this.add(key, other.data.get(key).longValue());
        }
    }

    public boolean isEmpty() {
        return this.data.isEmpty();
    }

    public void clear() {
        this.data.clear();
    }

    public long getLong(MothershipFuelDisplay key) {
        Long amount = this.data.get(key);
        return amount == null ? 0 : amount;
    }

    public int get(MothershipFuelDisplay key) {
        // Example: a stored 3,000,000,000 comes back as 2147483647 instead of a wrapped negative
        // int.
        return (int) Math.min(Integer.MAX_VALUE, this.getLong(key));
    }

    public Map<MothershipFuelDisplay, Integer> getData() {
        // Built fresh on each call, so later changes to this set do not show up in the returned
        // map.
        Map<MothershipFuelDisplay, Integer> result = new HashMap<MothershipFuelDisplay, Integer>();
        for (MothershipFuelDisplay key : this.data.keySet()) {
            result.put(key, this.get(key));
        }
        return Collections.unmodifiableMap(result);
    }

    public Map<MothershipFuelDisplay, Long> getDataLong() {
        // A read-only view of the live map, so it reflects later add and clear calls.
        return Collections.unmodifiableMap(this.data);
    }

    public NBTTagList writeToNBT() {
        NBTTagList list = new NBTTagList();
        for (Map.Entry<MothershipFuelDisplay, Long> entry : this.data.entrySet()) {
            NBTTagCompound data = new NBTTagCompound();
            if (entry.getKey() instanceof MothershipFuelDisplayFluid) {
                data.func_74778_a("type", "fluid");
                // Fluids are stored by registry name, which readFromNBT resolves through
                // FluidRegistry.
                data.func_74778_a("fluid", ((MothershipFuelDisplayFluid) entry.getKey()).getFluid().getName());
            } else if (entry.getKey() instanceof MothershipFuelDisplayEnergy) {
                data.func_74778_a("type", "energy");
            } else {
                // Any other key kind aborts the whole write instead of being skipped.
                throw new IllegalArgumentException("Unsupported mothership fuel display " + entry.getKey().getClass());
            }
            data.func_74772_a("amount", entry.getValue());
            list.func_74742_a(data);
        }
        return list;
    }

    public static MothershipFuelRequirements readFromNBT(NBTTagList list) {
        // The size is checked before any entry is read, so an oversized list is rejected without
        // building a partial result.
        if (list.func_74745_c() > 64)
            throw new IllegalArgumentException("Too many fuel types");

        MothershipFuelRequirements result = new MothershipFuelRequirements();
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound data = list.func_150305_b(i);
            MothershipFuelDisplay key;
            if ("energy".equals(data.func_74779_i("type"))) {
                // Energy entries carry no extra data and share one instance.
                key = MothershipFuelDisplayEnergy.getInstance();
            } else if ("fluid".equals(data.func_74779_i("type"))) {
                Fluid fluid = FluidRegistry.getFluid(data.func_74779_i("fluid"));
                if (fluid == null)
                    throw new IllegalArgumentException("Unknown preview fluid");

                key = new MothershipFuelDisplayFluid(fluid);
            } else {
                throw new IllegalArgumentException("Unknown preview resource type");
            }
            // Entries go through add, so negative stored amounts throw and repeated keys are
            // combined.
            result.add(key, data.func_74763_f("amount"));
        }

        return result;
    }
}
