// Stand-in for com (com.cleanroommc.modularui.api.drawable): only what this project calls.
package com.cleanroommc.modularui.api.drawable;

public class IDrawable {
}
