package com.teltavel.htgt6.orehelper.client;

import codechicken.nei.api.IConfigureNEI;

/** Found by NEI through its NEI*Config name; registers the ore processing and atlas pages. */
public final class NEIOreHelperConfig implements IConfigureNEI {
    @Override public String getName() { return "HiTech6 Ore Helper"; }
    @Override public String getVersion() { return "1.0.0"; }
    @Override public void loadConfig() { OreHelperNEI.register(); }
}
