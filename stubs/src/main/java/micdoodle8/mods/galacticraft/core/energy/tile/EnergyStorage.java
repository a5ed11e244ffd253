// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.core.energy.tile): only what this project calls.
package micdoodle8.mods.galacticraft.core.energy.tile;

public class EnergyStorage {
    public EnergyStorage(float a0, float a1, float a2) { }
    public EnergyStorage() { }
    public void setCapacity(float a0) { }
    public void setEnergyStored(float a0) { }
    public float receiveEnergyGC(float a0, boolean a1) { return 0; }
}
