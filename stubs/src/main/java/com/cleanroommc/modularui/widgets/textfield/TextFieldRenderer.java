// Stand-in for ModularUI (com.cleanroommc.modularui.widgets.textfield): only what this project calls.
package com.cleanroommc.modularui.widgets.textfield;

import com.cleanroommc.modularui.drawable.TextRenderer;

public class TextFieldRenderer extends TextRenderer {
    protected final TextFieldHandler handler;
    protected boolean renderCursor;

    public TextFieldRenderer(TextFieldHandler handler) {
        this.handler = handler;
    }
}
