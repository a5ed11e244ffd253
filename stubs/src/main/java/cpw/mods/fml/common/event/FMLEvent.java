// Stand-in for FML (cpw.mods.fml.common.event): only what this project calls.
package cpw.mods.fml.common.event;

/** Base of the lifecycle events the launcher hands to each mod's @Mod.EventHandler methods. */
public class FMLEvent {
}
