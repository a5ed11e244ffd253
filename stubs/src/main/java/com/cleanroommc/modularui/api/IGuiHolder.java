// Stand-in for ModularUI (com.cleanroommc.modularui.api): only what this project calls.
package com.cleanroommc.modularui.api;

import com.cleanroommc.modularui.manager.GuiCreationContext;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;

public interface IGuiHolder {
    ModularPanel buildUI(GuiCreationContext context, GuiSyncManager syncManager, boolean isClient);

    default ModularScreen createScreen(GuiCreationContext context, ModularPanel mainPanel) {
        return new ModularScreen(mainPanel);
    }
}
