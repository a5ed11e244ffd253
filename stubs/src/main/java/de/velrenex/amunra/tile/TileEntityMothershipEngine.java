// Stand-in for AmunRa (de.velrenex.amunra.tile): only what this project calls.
package de.velrenex.amunra.tile;

import de.velrenex.amunra.mothership.MothershipWorldProvider;
import de.velrenex.amunra.mothership.fueldisplay.MothershipFuelDisplayEnergy;
import de.velrenex.amunra.mothership.fueldisplay.MothershipFuelDisplayFluid;
import de.velrenex.amunra.mothership.fueldisplay.MothershipFuelRequirements;
import net.minecraft.nbt.NBTTagCompound;

/** A mothership engine: a fuel tank and an energy store, of which it burns a fixed amount each tick of a transit; it saves both. */
public class TileEntityMothershipEngine extends net.minecraft.tileentity.TileEntity {
    public static final int FUEL_PER_TICK = 1;
    public static final float ENERGY_PER_TICK = 10.0F;
    final MothershipFuelTank tank = new MothershipFuelTank(10000);
    final MothershipEnergyStorage energy = new MothershipEnergyStorage();

    public TileEntityMothershipEngine() { energy.setCapacity(100000.0F); energy.setMaxReceive(1000.0F); }

    public int fill(net.minecraftforge.fluids.FluidStack fuel, boolean doFill) { return tank.fill(fuel, doFill); }
    public float receiveEnergyGC(float amount, boolean simulate) { return energy.receiveEnergyGC(amount, simulate); }
    public int getFuelAmount() { return tank.getFluidAmount(); }
    public float getEnergyStoredGC() { return energy.getEnergyStoredGC(); }

    /** What a transit of the given ticks costs this engine: energy, and the fuel in its tank. */
    public MothershipFuelRequirements getFuelRequirements(int ticks) {
        MothershipFuelRequirements cost = new MothershipFuelRequirements();
        if (tank.getFluid() != null) cost.add(new MothershipFuelDisplayFluid(tank.getFluid().getFluid()), (long) ticks * FUEL_PER_TICK);
        cost.add(MothershipFuelDisplayEnergy.getInstance(), (long) (ticks * ENERGY_PER_TICK));
        return cost;
    }

    public boolean canPay(int ticks) { return tank.getFluidAmount() >= ticks * FUEL_PER_TICK && energy.getEnergyStoredGC() >= ticks * ENERGY_PER_TICK; }

    @Override public void func_145845_h() {
        if (!(field_145850_b.field_73011_w instanceof MothershipWorldProvider) || ((MothershipWorldProvider) field_145850_b.field_73011_w).transitTicks <= 0) return;
        tank.drain(FUEL_PER_TICK, true);
        energy.setEnergyStored(energy.getEnergyStoredGC() - ENERGY_PER_TICK);
    }

    @Override public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74782_a("tank", tank.writeToNBT(new NBTTagCompound()));
        energy.writeToNBT(nbt);
    }

    @Override public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        tank.readFromNBT(nbt.func_74775_l("tank"));
        energy.readFromNBT(nbt);
    }
}
