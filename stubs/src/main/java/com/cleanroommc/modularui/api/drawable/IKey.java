// Stand-in for ModularUI (com.cleanroommc.modularui.api.drawable): only what this project calls.
package com.cleanroommc.modularui.api.drawable;

import com.cleanroommc.modularui.screen.viewport.GuiContext;
import java.util.function.Supplier;

public interface IKey extends IDrawable {
    String get();

    @Override
    default void draw(GuiContext context, int x, int y, int width, int height) {
    }

    /** Drawing does nothing here, so the scale changes nothing. */
    default IKey scale(float scale) {
        return this;
    }

    static IKey str(String text) {
        return () -> text;
    }

    static IKey lang(String key) {
        return () -> net.minecraft.util.StatCollector.func_74838_a(key);
    }

    static IKey dynamic(Supplier<String> text) {
        return text::get;
    }
}
