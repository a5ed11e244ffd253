/*
 * Static filters for the patched compat flags: each passes the configured value through only when
 * a runtime condition also holds, running on the client side or a gregtech item being registered.
 */
package com.teltavel.htgt6.asm;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.registry.GameRegistry;

public final class AvaritiaCompatHooks {
    public static boolean clientIntegration(boolean configured) {
        return configured && FMLCommonHandler.instance().getSide().isClient();
    }

    public static boolean legacyGregTechIntegration(boolean configured) {
        return configured && GameRegistry.findItem("gregtech", "gt.metaitem.01") != null;
    }

    private AvaritiaCompatHooks() {}
}
