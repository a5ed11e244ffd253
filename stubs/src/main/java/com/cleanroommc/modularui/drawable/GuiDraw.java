// Stand-in for ModularUI (com.cleanroommc.modularui.drawable): only what this project calls.
package com.cleanroommc.modularui.drawable;

public class GuiDraw {
    public static void drawFluidTexture(net.minecraftforge.fluids.FluidStack fluid, float x, float y, float width, float height, float z) { }
}
