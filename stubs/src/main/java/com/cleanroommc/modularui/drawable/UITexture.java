// Stand-in for com (com.cleanroommc.modularui.drawable): only what this project calls.
package com.cleanroommc.modularui.drawable;

public class UITexture {
    public static com.cleanroommc.modularui.drawable.UITexture fullImage(String a0, String a1) { return null; }
}
