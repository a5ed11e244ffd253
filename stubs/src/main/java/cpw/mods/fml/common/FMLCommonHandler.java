// Stand-in for FML (cpw.mods.fml.common): only what this project calls.
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private final EventBus bus = new EventBus();
    private Side side = Side.SERVER;

    public static FMLCommonHandler instance() { return INSTANCE; }
    public EventBus bus() { return bus; }
    public Side getSide() { return side; }
    public Side getEffectiveSide() { return side; }
    public void setSide(Side value) { side = value; }
    /** Asks the player whether to load a backed-up level.dat; with no screen to ask on there is nothing to do. */
    public void confirmBackupLevelDatUse(net.minecraft.world.storage.SaveHandler handler) { }
    public ModContainer findContainerFor(Object mod) {
        for (ModContainer c : Loader.instance().getActiveModList()) if (c.getMod() == mod) return c;
        return null;
    }
}
