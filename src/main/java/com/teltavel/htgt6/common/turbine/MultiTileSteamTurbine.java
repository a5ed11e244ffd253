package com.teltavel.htgt6.common.turbine;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import ic2.api.energy.tile.IEnergySource;

import java.util.ArrayList;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fluids.FluidTankInfo;
import net.minecraftforge.fluids.IFluidHandler;

/**
 * Steam turbine: steam from its fluid input gateways turns into EU in the controller's buffer,
 * which its energy output gateways hand on; the condensed steam leaves as water, one mB per
 * STEAM_PER_WATER mB of steam.
 */
public final class MultiTileSteamTurbine extends MultiTileEntityBase implements IEnergySource {

    /** Half an EU per mB of steam, and at most this much steam per tick. */
    public static final long MICRO_EU_PER_MB = SteamTurbineBalance.SCALE / 2L;
    public static final int MAX_STEAM_PER_TICK = 3200;

    private final FluidTank steam = new FluidTank(64_000);
    private final FluidTank water = new FluidTank(64_000);
    private long reserve;
    private int condensed;

    public MultiTileSteamTurbine() {
        super(2);
        maxEnergy = 1_000_000L;
        configureFluidGateway(GatewayType.FLUID_INPUT, new TankHandler(steam, true));
        configureFluidGateway(GatewayType.FLUID_OUTPUT, new TankHandler(water, false));
    }

    @Override
    public EnergyRole getEnergyRole() {
        return EnergyRole.GENERATOR;
    }

    @Override
    protected Block resolveGatewayCasingBlock() {
        return SteamTurbineContent.casing;
    }

    @Override
    protected MultiblockStructureDefinition createStructureDefinition() {
        return MultiblockStructureDefinition.builder(-3, 3, -3, 3, 0, 12, context -> {
                    IMultiblockGateway gateway = context.getGateway();
                    switch (SteamTurbineGeometry.element(context.u, context.y, context.v)) {
                        case SteamTurbineGeometry.CONTROLLER:
                            return result(context.block == SteamTurbineContent.controller, "controller");
                        case SteamTurbineGeometry.BASE:
                            return result(context.block == SteamTurbineContent.casing || gateway != null,
                                    gateway == null ? "turbine_casing" : "gateway." + gateway.getGatewayType().serializedName);
                        case SteamTurbineGeometry.CASING:
                            return result(context.block == SteamTurbineContent.casing, "turbine_casing");
                        case SteamTurbineGeometry.RIB:
                            return result(context.block == SteamTurbineContent.rib, "turbine_rib");
                        case SteamTurbineGeometry.GLASS:
                            return result(context.block == ObservationGlassContent.glass, "turbine_glass");
                        default:
                            return result(context.isAir(), "air");
                    }
                })
                .gateway(GatewayType.FLUID_INPUT, 1, 4)
                .gateway(GatewayType.FLUID_OUTPUT, 0, 2)
                .gateway(GatewayType.ENERGY_OUTPUT, 1, 4)
                .build();
    }

    private static MultiblockStructureDefinition.Match result(boolean valid, String key) {
        return valid ? MultiblockStructureDefinition.Match.valid(key) : MultiblockStructureDefinition.Match.invalid();
    }

    /** Burns just the steam the buffer has room for, up to one output voltage per tick. */
    @Override
    protected void processMachineLogic() {
        if (!structureFormed) {
            return;
        }
        long budget = Math.min(MachineTierSystem.voltage(machineTier), maxEnergy - energy);
        SteamTurbineBalance.Step step = SteamTurbineBalance.plan(reserve, steam.getFluidAmount(), MAX_STEAM_PER_TICK, MICRO_EU_PER_MB, budget);
        reserve = step.reserve;
        energy += step.generated;
        if (step.steam > 0) {
            steam.drain(step.steam, true);
            condensed += step.steam;
            Fluid waterFluid = FluidRegistry.getFluid("water");
            int made = condensed / SteamTurbineBalance.STEAM_PER_WATER;
            if (waterFluid != null && made > 0 && water.fill(new FluidStack(waterFluid, made), false) == made) {
                water.fill(new FluidStack(waterFluid, made), true);
                condensed -= made * SteamTurbineBalance.STEAM_PER_WATER;
            }
        }
        diagnostic = step.generated > 0 ? "PROCESSING: STEAM" : steam.getFluidAmount() > 0 ? "WAITING: OUTPUT FULL" : "WAITING: STEAM";
    }

    /** Unlinks the gateways so they stop serving a controller that is going away. */
    public void detachGateways() {
        for (IMultiblockGateway gateway : new ArrayList<IMultiblockGateway>(getStructureGateways())) {
            gateway.unlink();
        }
    }

    @Override
    public long getGatewayMaxOutputVoltage() {
        return MachineTierSystem.voltage(machineTier);
    }

    @Override
    public IEnergySource getGatewayEnergyOutputHandler(GatewayType type) {
        return type == GatewayType.ENERGY_OUTPUT ? this : null;
    }

    @Override
    public double getOfferedEnergy() {
        return structureFormed ? Math.min(energy, getGatewayMaxOutputVoltage()) : 0.0D;
    }

    @Override
    public void drawEnergy(double amount) {
        energy = Math.max(0L, energy - (long) Math.ceil(amount));
    }

    @Override
    public int getSourceTier() {
        return machineTier;
    }

    @Override
    public boolean emitsEnergyTo(TileEntity receiver, ForgeDirection direction) {
        return structureFormed;
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74782_a("Steam", steam.writeToNBT(new NBTTagCompound()));
        nbt.func_74782_a("Water", water.writeToNBT(new NBTTagCompound()));
        nbt.func_74772_a("Reserve", reserve);
        nbt.func_74768_a("Condensed", condensed);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        steam.readFromNBT(nbt.func_74775_l("Steam"));
        water.readFromNBT(nbt.func_74775_l("Water"));
        reserve = nbt.func_74763_f("Reserve");
        condensed = nbt.func_74762_e("Condensed");
    }

    /** The steam tank takes only steam and gives nothing back; the water tank only gives. */
    private static final class TankHandler implements IFluidHandler {
        private final FluidTank tank;
        private final boolean input;

        private TankHandler(FluidTank tank, boolean input) {
            this.tank = tank;
            this.input = input;
        }

        @Override
        public int fill(ForgeDirection from, FluidStack resource, boolean doFill) {
            return input && resource != null && canFill(from, resource.getFluid()) ? tank.fill(resource, doFill) : 0;
        }

        @Override
        public FluidStack drain(ForgeDirection from, int maxDrain, boolean doDrain) {
            return input ? null : tank.drain(maxDrain, doDrain);
        }

        @Override
        public FluidStack drain(ForgeDirection from, FluidStack resource, boolean doDrain) {
            return resource != null && tank.getFluid() != null && resource.getFluid() == tank.getFluid().getFluid()
                    ? drain(from, resource.amount, doDrain) : null;
        }

        @Override
        public boolean canFill(ForgeDirection from, Fluid fluid) {
            return input && fluid != null && "steam".equals(fluid.getName());
        }

        @Override
        public boolean canDrain(ForgeDirection from, Fluid fluid) {
            return !input;
        }

        @Override
        public FluidTankInfo[] getTankInfo(ForgeDirection from) {
            return new FluidTankInfo[] {tank.getInfo()};
        }
    }
}
