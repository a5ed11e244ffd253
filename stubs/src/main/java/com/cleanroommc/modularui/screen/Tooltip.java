// Stand-in for ModularUI (com.cleanroommc.modularui.screen): only what this project calls.
package com.cleanroommc.modularui.screen;

import java.util.ArrayList;
import java.util.List;

public class Tooltip {
    private final List<String> lines = new ArrayList<>();
    private boolean updateEveryTick;

    public Tooltip setUpdateTooltipEveryTick(boolean update) {
        this.updateEveryTick = update;
        return this;
    }

    /**
     * Lines are only stored here; ModularUI draws them.
     */
    public Tooltip addLine(String line) {
        lines.add(line);
        return this;
    }
}
