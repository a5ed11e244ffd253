// Stand-in for Applied Energistics 2 (appeng.api.storage.data): only what this project calls.
package appeng.api.storage.data;

public interface IAEFluidStack extends IAEStack<IAEFluidStack> {
    net.minecraftforge.fluids.Fluid getFluid();
}
