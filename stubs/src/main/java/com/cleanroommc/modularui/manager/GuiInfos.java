// Stand-in for com (com.cleanroommc.modularui.manager): only what this project calls.
package com.cleanroommc.modularui.manager;

public class GuiInfos {
    public static Object TILE_ENTITY;
}
