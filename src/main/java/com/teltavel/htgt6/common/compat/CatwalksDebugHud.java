package com.teltavel.htgt6.common.compat;

import net.minecraftforge.client.event.RenderGameOverlayEvent;

/** Catwalks' overlay lines belong to the debug screen: they are left out while it is closed (its left column is then empty). */
public final class CatwalksDebugHud {
    private CatwalksDebugHud() {
    }

    public static boolean hide(RenderGameOverlayEvent.Text event) {
        return event.left.isEmpty();
    }
}
