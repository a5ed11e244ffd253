package com.teltavel.htgt6.client.GUI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Client-side hand-off for received scanner pages. The page is passed on the client thread to the
 * currently open screen if it is a {@link View}; otherwise it is ignored.
 */
public final class ScannerPages {

    public interface View {
        void receivePage(int window, NBTTagCompound data);
    }

    public static void receive(final int window, final NBTTagCompound data) {
        // The open screen is read when the task runs, not when the page arrives. A screen closed
        // in between simply drops the page.
        Minecraft.func_71410_x().func_152344_a(new Runnable() {
            @Override
            public void run() {
                final GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
                if (screen instanceof View) ((View) screen).receivePage(window, data);
            }
        });
    }

    private ScannerPages() {}
}
