// Stand-in for com (com.cleanroommc.modularui.future): only what this project calls.
package com.cleanroommc.modularui.future;

public interface IItemHandlerModifiable {
}
