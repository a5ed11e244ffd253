// Stand-in for AmunRa (de.velrenex.amunra.mothership.fueldisplay): only what this project calls.
package de.velrenex.amunra.mothership.fueldisplay;

/** A fluid fuel; two displays of the same fluid are the same fuel. */
public class MothershipFuelDisplayFluid extends MothershipFuelDisplay {
    private final net.minecraftforge.fluids.Fluid fluid;
    public MothershipFuelDisplayFluid(net.minecraftforge.fluids.Fluid fluid) { this.fluid = fluid; }
    public net.minecraftforge.fluids.Fluid getFluid() { return fluid; }
    @Override public boolean equals(Object o) { return o instanceof MothershipFuelDisplayFluid && java.util.Objects.equals(((MothershipFuelDisplayFluid) o).fluid, fluid); }
    @Override public int hashCode() { return java.util.Objects.hashCode(fluid); }
}
