// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core.energy.tile): only what this project calls.
package micdoodle8.mods.galacticraft.core.energy.tile;

/** A store of Galacticraft energy, filled up to its capacity at most maxReceive per call. */
public class EnergyStorage {
    protected float energy, capacity, maxReceive, maxExtract;
    public EnergyStorage(float capacity, float maxReceive, float maxExtract) { this.capacity = capacity; this.maxReceive = maxReceive; this.maxExtract = maxExtract; }
    public EnergyStorage() { }
    public void setCapacity(float a0) { capacity = a0; if (energy > capacity) energy = capacity; }
    public void setEnergyStored(float a0) { energy = Math.max(0.0F, Math.min(capacity, a0)); }
    public float getEnergyStoredGC() { return energy; }
    public void setMaxReceive(float a0) { maxReceive = a0; }
    public float receiveEnergyGC(float a0, boolean a1) {
        float received = Math.max(0.0F, Math.min(capacity - energy, Math.min(maxReceive, a0)));
        if (!a1) energy += received;
        return received;
    }
}
