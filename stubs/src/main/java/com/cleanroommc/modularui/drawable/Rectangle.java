// Stand-in for ModularUI (com.cleanroommc.modularui.drawable): only what this project calls.
package com.cleanroommc.modularui.drawable;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.screen.viewport.GuiContext;

public class Rectangle implements IDrawable {
    private int color;
    private int cornerRadius;

    public Rectangle setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public Rectangle setCornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    /**
     * Draws nothing here; ModularUI fills the area with the color.
     */
    @Override
    public void draw(GuiContext context, int x, int y, int width, int height) { }
}
