// Stand-in for ModularUI (com.cleanroommc.modularui.api.drawable): only what this project calls.
package com.cleanroommc.modularui.api.drawable;

import com.cleanroommc.modularui.screen.viewport.GuiContext;

public interface IDrawable {
    void draw(GuiContext context, int x, int y, int width, int height);

    default Icon asIcon() {
        return new Icon(this);
    }

    /** A drawable with its own size. */
    class Icon implements IDrawable {
        public final IDrawable drawable;
        public int width, height;

        public Icon(IDrawable drawable) {
            this.drawable = drawable;
        }

        public Icon size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        @Override
        public void draw(GuiContext context, int x, int y, int width, int height) {
            drawable.draw(context, x, y, this.width > 0 ? this.width : width, this.height > 0 ? this.height : height);
        }
    }
}
