// Stand-in for FML (cpw.mods.fml.common): only what this project calls.
package cpw.mods.fml.common;

import java.io.File;

/** One loaded @Mod: its id, name, version, instance and the place it was loaded from. */
public class ModContainer {
    private final Mod info;
    private final Object mod;
    private final File source;

    public ModContainer(Mod info, Object mod, File source) {
        this.info = info;
        this.mod = mod;
        this.source = source;
    }

    public String getModId() { return info.modid(); }
    public Object getMod() { return mod; }
    public File getSource() { return source; }
}
