// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

public class Fluid {
    protected final String fluidName;
    public Fluid(String fluidName) { this.fluidName = fluidName; }
    public String getName() { return fluidName; }
    public String getUnlocalizedName() { return "fluid." + fluidName; }
    public Fluid setDensity(int a0) { return this; }
    public void setIcons(net.minecraft.util.IIcon a0, net.minecraft.util.IIcon a1) { }
    public int getColor(net.minecraftforge.fluids.FluidStack a0) { return 0; }
    public net.minecraft.util.IIcon getStillIcon() { return null; }
}
