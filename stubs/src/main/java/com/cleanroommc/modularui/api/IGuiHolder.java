// Stand-in for com (com.cleanroommc.modularui.api): only what this project calls.
package com.cleanroommc.modularui.api;

public interface IGuiHolder {
}
