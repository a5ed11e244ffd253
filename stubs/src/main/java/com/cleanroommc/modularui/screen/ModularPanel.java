// Stand-in for ModularUI (com.cleanroommc.modularui.screen): only what this project calls.
package com.cleanroommc.modularui.screen;

import com.cleanroommc.modularui.widget.ParentWidget;

public class ModularPanel extends ParentWidget<ModularPanel> {
    private final String name;
    private boolean open;

    public ModularPanel(String name) {
        this.name = name;
    }

    public static ModularPanel defaultPanel(String name, int width, int height) {
        return new ModularPanel(name).size(width, height);
    }

    public String getName() {
        return name;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * Here only the open flag drops; ModularUI closes the panel through its screen.
     */
    public void closeIfOpen() {
        open = false;
    }

    public boolean disablePanelsBelow() {
        return false;
    }
}
