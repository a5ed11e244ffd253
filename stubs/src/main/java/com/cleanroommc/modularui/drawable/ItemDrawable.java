// Stand-in for ModularUI (com.cleanroommc.modularui.drawable): only what this project calls.
package com.cleanroommc.modularui.drawable;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.screen.viewport.GuiContext;

public class ItemDrawable implements IDrawable {
    public final net.minecraft.item.ItemStack item;

    public ItemDrawable(net.minecraft.item.ItemStack item) {
        this.item = item;
    }

    /**
     * Draws nothing here; ModularUI renders the item.
     */
    @Override
    public void draw(GuiContext context, int x, int y, int width, int height) { }
}
