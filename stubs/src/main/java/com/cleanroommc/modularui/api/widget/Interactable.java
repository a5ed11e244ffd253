// Stand-in for ModularUI (com.cleanroommc.modularui.api.widget): only what this project calls.
package com.cleanroommc.modularui.api.widget;

public interface Interactable {
    enum Result { IGNORE, ACCEPT, STOP, SUCCESS }

    default Result onMousePressed(int mouseButton) {
        return Result.IGNORE;
    }

    default Result onMouseTapped(int mouseButton) {
        return Result.IGNORE;
    }

    default Result onKeyPressed(char typedChar, int keyCode) {
        return Result.IGNORE;
    }
}
