// Stand-in for ModularUI (com.cleanroommc.modularui.widgets.textfield): only what this project calls.
package com.cleanroommc.modularui.widgets.textfield;

import java.awt.Point;

public class TextFieldHandler {
    private final Point mainCursor = new Point();
    private final Point offsetCursor = new Point();
    private TextFieldRenderer renderer;

    public void setRenderer(TextFieldRenderer renderer) {
        this.renderer = renderer;
    }

    public Point getMainCursor() {
        return mainCursor;
    }

    public Point getOffsetCursor() {
        return offsetCursor;
    }

    /** Moves the main cursor to (x, line); without selecting, the offset cursor follows. */
    public void setCursor(int line, int x, boolean select) {
        mainCursor.setLocation(x, line);
        if (!select) {
            offsetCursor.setLocation(x, line);
        }
    }
}
