// Stand-in for com (com.cleanroommc.modularui.utils): only what this project calls.
package com.cleanroommc.modularui.utils;

public class Alignment {
    public static class CenterLeft {
    }
}
