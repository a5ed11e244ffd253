// Stand-in for com (com.cleanroommc.modularui.widgets.slot): only what this project calls.
package com.cleanroommc.modularui.widgets.slot;

public class ModularSlot {
}
