// Stand-in for ModularUI (com.cleanroommc.modularui.utils): only what this project calls.
package com.cleanroommc.modularui.utils;

public class Alignment {
    public static final Alignment Center = new Alignment(0.5F, 0.5F);
    public static final Alignment CenterLeft = new Alignment(0.0F, 0.5F);

    public final float x, y;

    public Alignment(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
