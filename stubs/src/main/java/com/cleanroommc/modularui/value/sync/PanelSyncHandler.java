// Stand-in for ModularUI (com.cleanroommc.modularui.value.sync): only what this project calls.
package com.cleanroommc.modularui.value.sync;

import com.cleanroommc.modularui.screen.ModularPanel;

public abstract class PanelSyncHandler extends SyncHandler {
    private final ModularPanel mainPanel;
    private ModularPanel openedPanel;

    protected PanelSyncHandler(ModularPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    public abstract ModularPanel createUI(ModularPanel mainPanel, GuiSyncManager syncManager);

    public void openPanel() {
        if (openedPanel == null || !openedPanel.isOpen()) {
            openedPanel = createUI(mainPanel, getSyncManager());
            openedPanel.setOpen(true);
            // The current screen of this main panel shows it over the main one.
            com.cleanroommc.modularui.screen.ModularScreen screen = com.cleanroommc.modularui.screen.ModularScreen.getCurrent();
            if (screen != null && screen.getMainPanel() == mainPanel) screen.openPanel(openedPanel, getSyncManager());
        }
    }
}
