// Stand-in for gregapi (gregapi.data): only what this project calls.
package gregapi.data;

public class FL {
    public static Object polyvinylchloride;
    public boolean fluid() { return false; }
    public static net.minecraftforge.fluids.FluidStack getFluid(net.minecraft.item.ItemStack a0, boolean a1) { return null; }
    public static Object display(net.minecraftforge.fluids.FluidStack a0, boolean a1, boolean a2) { return null; }
    public static net.minecraftforge.fluids.FluidStack lube(long a0) { return null; }
}
