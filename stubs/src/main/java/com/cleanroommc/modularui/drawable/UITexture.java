// Stand-in for ModularUI (com.cleanroommc.modularui.drawable): only what this project calls.
package com.cleanroommc.modularui.drawable;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.screen.viewport.GuiContext;

public class UITexture implements IDrawable {
    public final String owner;
    public final String path;

    public UITexture(String owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    public static UITexture fullImage(String owner, String path) {
        return new UITexture(owner, path);
    }

    /**
     * Draws nothing here; ModularUI draws the texture over the area.
     */
    @Override
    public void draw(GuiContext context, int x, int y, int width, int height) { }
}
