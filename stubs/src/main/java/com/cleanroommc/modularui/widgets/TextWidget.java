// Stand-in for ModularUI (com.cleanroommc.modularui.widgets): only what this project calls.
package com.cleanroommc.modularui.widgets;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.widget.Widget;

/**
 * This stub never draws its text, unlike ModularUI's TextWidget.
 */
public class TextWidget extends Widget<TextWidget> {
    private final IKey key;
    private int color;

    public TextWidget(IKey key) {
        this.key = key;
    }

    public TextWidget(String text) {
        this(IKey.str(text));
    }

    public IKey getKey() {
        return key;
    }

    public TextWidget color(int color) {
        this.color = color;
        return this;
    }
}
