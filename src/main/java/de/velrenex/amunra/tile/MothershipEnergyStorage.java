/*
 * Energy buffer that starts with zero capacity and rates and turns every NaN, infinite or negative
 * input into zero. Capacity may be lowered below the stored amount, and then stored energy can
 * only fall. Only the stored energy is saved and loaded, under the key "EnergyF", so capacity must
 * be set separately after loading.
 */
package de.velrenex.amunra.tile;

import micdoodle8.mods.galacticraft.core.energy.tile.EnergyStorage;

import net.minecraft.nbt.NBTTagCompound;

final class MothershipEnergyStorage extends EnergyStorage {
    MothershipEnergyStorage() {
        super(0.0F, 0.0F, 0.0F);
    }

    @Override
    public void setCapacity(final float value) {
        this.capacity = nonnegativeFinite(value);
    }

    @Override
    public void setEnergyStored(final float value) {
        // While above capacity, the stored energy may only decrease
        if (this.energy > this.capacity) {
            // Example: with energy 50 above capacity 30, setting 80 keeps 50 and setting 20 gives
            // 20.
            this.energy = Math.min(this.energy, nonnegativeFinite(value));
        } else {
            super.setEnergyStored(nonnegativeFinite(value));
        }
    }

    public EnergyStorage readFromNBT(final NBTTagCompound nbt) {
        this.energy = nonnegativeFinite(nbt.func_74760_g("EnergyF"));
        return this;
    }

    public NBTTagCompound writeToNBT(final NBTTagCompound nbt) {
        nbt.func_74776_a("EnergyF", nonnegativeFinite(this.energy));
        return nbt;
    }

    @Override
    public float receiveEnergyGC(final float maxReceive, final boolean simulate) {
        // Invalid amounts or a full buffer return 0, meaning nothing was accepted, before the base
        // class logic runs.
        if (maxReceive <= 0.0F || Float.isNaN(maxReceive) || Float.isInfinite(maxReceive) || this.energy >= this.capacity) {
            return 0.0F;
        }
        return super.receiveEnergyGC(maxReceive, simulate);
    }

    public float receiveEnergyGC(final float maxReceive) {
        return this.receiveEnergyGC(maxReceive, false);
    }

    /**
     * Example: -3 becomes 0 and NaN becomes 0, while 12.5 stays 12.5.
     */
    private static float nonnegativeFinite(final float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0.0F;
        }
        return Math.max(0.0F, value);
    }
}
