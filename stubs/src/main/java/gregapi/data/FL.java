// Stand-in for GregTech 6's API (gregapi.data): only what this project calls.
package gregapi.data;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.*;

/** Named fluids, each looked up by its fluid name in the FluidRegistry. */
public enum FL {
    Water("water"), DistW("ic2distilledwater"), Lubricant("lubricant"), polyvinylchloride("polyvinylchloride"), Hydrogen("hydrogen"), Oxygen("oxygen"),
    Propane("propane"), Butane("butane"), Petrol("petrol"), Diesel("diesel"), Kerosine("kerosine"), Naphtha("naphtha"), Gasoil("gasoil"), Fuel("fuel"),
    SPetrol("spetrol"), SDiesel("sdiesel"), SKerosine("skerosine"), SNaphtha("snaphtha"), SGasoil("sgasoil"), SFuel("sfuel"),
    Oil_Normal("oil"), Oil_Medium("liquid_medium_oil"), Oil_Light("liquid_light_oil"), Oil_Light2("lightoil"), Oil_Heavy("liquid_heavy_oil"),
    Oil_Heavy2("heavyoil"), Oil_ExtraHeavy("liquid_extra_heavy_oil"), Oil_HotCrude("hotcrude"), Oil_Soulsand("soulsandoil");

    public final String mName;
    FL(String aName) { mName = aName; }
    public Fluid fluid() { return FluidRegistry.getFluid(mName); }
    public FluidStack make(long aAmount) { Fluid f = fluid(); return f == null ? null : new FluidStack(f, (int) aAmount); }
    public static FluidStack lube(long aAmount) { return Lubricant.make(aAmount); }
    /** The fluid held by a filled container item, or null. */
    public static FluidStack getFluid(ItemStack aStack, boolean aIgnoreDisplay) {
        if (aStack == null || aStack.func_77973_b() == null) return null;
        if (aStack.func_77973_b() instanceof IFluidContainerItem) return ((IFluidContainerItem) aStack.func_77973_b()).getFluid(aStack);
        return FluidContainerRegistry.getFluidForFilledItem(aStack);
    }
    private static net.minecraft.item.Item sDisplay;
    /** A display item for the fluid: damage is the fluid id, the tag holds the fluid. */
    public static ItemStack display(FluidStack aFluid, boolean aUseStackSize, boolean aLimitStackSize) {
        if (aFluid == null || aFluid.getFluid() == null) return null;
        if (sDisplay == null) sDisplay = new net.minecraft.item.Item().func_77655_b("gt.display.fluid");
        ItemStack r = new ItemStack(sDisplay, 1, aFluid.getFluidID());
        r.func_77982_d(aFluid.writeToNBT(new net.minecraft.nbt.NBTTagCompound()));
        return r;
    }
}
