// Stand-in for IndustrialCraft 2 (ic2.api.energy.event): only what this project calls.
package ic2.api.energy.event;

public class EnergyTileUnloadEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final Object tile;
    public EnergyTileUnloadEvent(Object tile) { this.tile = tile; }
}
