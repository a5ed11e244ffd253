package com.teltavel.htgt6.client.loading;

import com.teltavel.htgt6.asm.HTGT6Config;

import org.lwjgl.opengl.Display;

/** Hooked into startGame before the loading screen: names the game window after the configured title. */
public final class HTGT6WindowBranding {
    private HTGT6WindowBranding() {}

    public static void apply() {
        String title = HTGT6Config.WINDOW_TITLE;
        if (title != null && !title.trim().isEmpty()) Display.setTitle(title);
    }
}
