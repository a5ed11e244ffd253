// Stand-in for FML (cpw.mods.fml.common.event): only what this project calls.
package cpw.mods.fml.common.event;

public class FMLServerStoppedEvent extends FMLEvent {
}
