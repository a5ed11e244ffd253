// Stand-in for com (com.cleanroommc.modularui.api.widget): only what this project calls.
package com.cleanroommc.modularui.api.widget;

public interface Interactable {
    public static class Result {
    }
}
