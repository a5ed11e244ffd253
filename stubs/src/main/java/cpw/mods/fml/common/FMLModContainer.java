// Stand-in for FML (cpw.mods.fml.common): only what this project calls.
package cpw.mods.fml.common;

import com.google.common.eventbus.EventBus;
import java.io.File;

/** A @Mod's container: each one has its own bus, on which the loader posts that mod's lifecycle events. */
public class FMLModContainer extends ModContainer {
    private final EventBus eventBus = new EventBus();

    public FMLModContainer(Mod info, Object mod, File source) { super(info, mod, source); }

    void post(Object event) { eventBus.post(event); }
}
