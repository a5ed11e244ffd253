// Stand-in for Forge (net.minecraftforge.event.terraingen): only what this project calls.
package net.minecraftforge.event.terraingen;

public class InitMapGenEvent extends cpw.mods.fml.common.eventhandler.Event {
    public enum EventType { CAVE, MINESHAFT, NETHER_BRIDGE, NETHER_CAVE, RAVINE, SCATTERED_FEATURE, STRONGHOLD, VILLAGE, CUSTOM }
    public final EventType type;
    /**
     * Forge types these generators as MapGenBase, not Object.
     */
    public final Object originalGen;
    public Object newGen;

    public InitMapGenEvent(EventType type, Object original) {
        this.type = type; this.originalGen = original; this.newGen = original;
    }
}
