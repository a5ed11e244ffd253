// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

public class Fluid {
    protected final String fluidName;
    protected String unlocalizedName;
    protected int density = 1000, temperature = 295, viscosity = 1000, luminosity;
    protected boolean isGaseous;
    protected net.minecraft.block.Block block;
    public Fluid(String fluidName) { this.fluidName = fluidName.toLowerCase(java.util.Locale.ENGLISH); this.unlocalizedName = this.fluidName; }
    public String getName() { return fluidName; }
    public String getUnlocalizedName() { return "fluid." + unlocalizedName; }
    public Fluid setUnlocalizedName(String a0) { unlocalizedName = a0; return this; }
    public Fluid setDensity(int a0) { density = a0; return this; }
    public Fluid setTemperature(int a0) { temperature = a0; return this; }
    public Fluid setViscosity(int a0) { viscosity = a0; return this; }
    public Fluid setLuminosity(int a0) { luminosity = a0; return this; }
    public Fluid setGaseous(boolean a0) { isGaseous = a0; return this; }
    public Fluid setBlock(net.minecraft.block.Block a0) { block = a0; return this; }
    public net.minecraft.block.Block getBlock() { return block; }
    public int getTemperature() { return temperature; }
    public boolean isGaseous() { return isGaseous; }
    public String getLocalizedName(FluidStack a0) { return net.minecraft.util.StatCollector.func_74838_a(getUnlocalizedName()); }
    /**
     * The icons are ignored here, and getStillIcon and getFlowingIcon always return null, unlike
     * Forge's Fluid, which stores both icons and returns them.
     */
    public void setIcons(net.minecraft.util.IIcon a0, net.minecraft.util.IIcon a1) { }
    public int getColor() { return 0xFFFFFF; }
    public int getColor(FluidStack a0) { return getColor(); }
    public net.minecraft.util.IIcon getStillIcon() { return null; }
    public net.minecraft.util.IIcon getFlowingIcon() { return null; }
}
