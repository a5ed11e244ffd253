// Stand-in for ModularUI (com.cleanroommc.modularui.value.sync): only what this project calls.
package com.cleanroommc.modularui.value.sync;

import java.util.function.Consumer;

public class InteractionSyncHandler extends SyncHandler {
    /** The mouse button of a tap. */
    public static class MouseData {
        public final int mouseButton;

        public MouseData(int mouseButton) {
            this.mouseButton = mouseButton;
        }
    }

    private Consumer<MouseData> onMouseTapped;

    public InteractionSyncHandler setOnMouseTapped(Consumer<MouseData> onMouseTapped) {
        this.onMouseTapped = onMouseTapped;
        return this;
    }

    public void onMouseTapped(MouseData data) {
        if (onMouseTapped != null) {
            onMouseTapped.accept(data);
        }
    }
}
