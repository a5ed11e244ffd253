// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.client.gui): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.client.gui;

/** The screen that lists the model packs to switch the maid to (drawing does nothing here). */
public class GuiModelSwitcher extends net.minecraft.client.gui.GuiScreen {
    public java.util.List shown() { return com.github.tartaricacid.touhoulittlemaid.client.resources.LegacyMaidModelRegistry.getEntries(); }
}
