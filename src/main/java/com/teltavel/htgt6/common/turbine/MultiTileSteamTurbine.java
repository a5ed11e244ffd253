/*
 * Runs a multiblock steam generator: createStructureDefinition checks each position against
 * SteamTurbineGeometry, and while the structure is formed processMachineLogic turns steam from the
 * input tank into stored EU through SteamTurbineBalance.plan and pours the condensate into the
 * water tank. Fluid gateways reach the two tanks through TankHandler, and energy gateways draw the
 * stored EU through the IEnergySource methods. The machine tier sets both the per-tick generation
 * cap and the offered voltage. The tanks, the carried reserve and the condensate remainder are
 * saved in NBT and mirrored to the screen through sync values.
 */
package com.teltavel.htgt6.common.turbine;

import com.cleanroommc.modularui.api.IGuiHolder;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.future.InvWrapper;
import com.cleanroommc.modularui.manager.GuiCreationContext;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;
import com.cleanroommc.modularui.value.sync.SyncHandlers;
import com.cleanroommc.modularui.widgets.SlotGroupWidget;
import com.cleanroommc.modularui.widgets.TextWidget;
import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.IMultiblockGateway;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.mining.MultiTEMiningUnit;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;

import ic2.api.energy.tile.IEnergySource;

import java.util.ArrayList;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.StatCollector;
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
 * STEAM_PER_WATER mB of steam. Its screen holds the module (slot 0) and transformer (slot 1) that
 * set its tier, and shows its steam, water and energy.
 */
public final class MultiTileSteamTurbine extends MultiTileEntityBase implements IEnergySource, IGuiHolder {

    public static final int SLOT_MODULE = 0, SLOT_TRANSFORMER = 1;

    /** Half an EU per mB of steam, and at most this much steam per tick. */
    public static final long MICRO_EU_PER_MB = SteamTurbineBalance.SCALE / 2L;
    public static final int MAX_STEAM_PER_TICK = 3200;

    /**
     * Steam arrives only through the input gateways' TankHandler; each tank holds 64,000 mB.
     */
    private final FluidTank steam = new FluidTank(64_000);
    private final FluidTank water = new FluidTank(64_000);
    /**
     * Handed to and returned by SteamTurbineBalance.plan each tick and saved as "Reserve", so
     * whatever plan carries over survives reloads.
     */
    private long reserve;
    /**
     * Steam mB burned but not yet turned into water. It stays below STEAM_PER_WATER unless the
     * water tank refuses water, in which case it keeps growing.
     */
    private int condensed;

    public MultiTileSteamTurbine() {
        super(2);
        // EU buffer size; processMachineLogic never plans more than the room left in it.
        maxEnergy = 1_000_000L;
        // Input gateways fill the steam tank and output gateways drain the water tank, each
        // through its own TankHandler.
        configureFluidGateway(GatewayType.FLUID_INPUT, new TankHandler(steam, true));
        configureFluidGateway(GatewayType.FLUID_OUTPUT, new TankHandler(water, false));
    }

    @Override
    public int getModuleSlot() {
        return SLOT_MODULE;
    }

    @Override
    public int getTransformerSlot() {
        return SLOT_TRANSFORMER;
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
        // Each position is classified by SteamTurbineGeometry from (u, y, v) and must hold the
        // matching block. BASE positions accept a casing block or any gateway, keyed by the
        // gateway's type, and every other element must be air.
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

    /**
     * An invalid match carries no key; only valid ones name what was found.
     */
    private static MultiblockStructureDefinition.Match result(boolean valid, String key) {
        return valid ? MultiblockStructureDefinition.Match.valid(key) : MultiblockStructureDefinition.Match.invalid();
    }

    /** Burns just the steam the buffer has room for, up to one output voltage per tick. */
    @Override
    protected void processMachineLogic() {
        // An unformed turbine keeps its steam, energy and diagnostic text unchanged.
        if (!structureFormed) {
            return;
        }
        // The budget is the tier's voltage limited by free buffer space. With energy at 999,900 of
        // 1,000,000, at most 100 EU can be made this tick, and a full buffer gives 0.
        long budget = Math.min(MachineTierSystem.voltage(machineTier), maxEnergy - energy);
        SteamTurbineBalance.Step step = SteamTurbineBalance.plan(reserve, steam.getFluidAmount(), MAX_STEAM_PER_TICK, MICRO_EU_PER_MB, budget);
        reserve = step.reserve;
        energy += step.generated;
        // Only the steam that plan reports as used is drained, so the rest stays in the tank for
        // later ticks.
        if (step.steam > 0) {
            steam.drain(step.steam, true);
            condensed += step.steam;
            Fluid waterFluid = FluidRegistry.getFluid("water");
            // Whole mB of water owed so far; integer division leaves any remainder below
            // STEAM_PER_WATER in condensed.
            int made = condensed / SteamTurbineBalance.STEAM_PER_WATER;
            if (waterFluid != null && made > 0) {
                int filled = water.fill(new FluidStack(waterFluid, made), true);
                // Only the steam for water that actually fit is subtracted, so a full or nearly
                // full water tank leaves the rest owed for later ticks.
                condensed -= filled * SteamTurbineBalance.STEAM_PER_WATER;
            }
        }
        // A tick with steam left but no EU made reports OUTPUT FULL, which includes a zero budget
        // from a full buffer.
        diagnostic = step.generated > 0 ? "PROCESSING: STEAM" : steam.getFluidAmount() > 0 ? "WAITING: OUTPUT FULL" : "WAITING: STEAM";
    }

    /** Unlinks the gateways so they stop serving a controller that is going away. */
    public void detachGateways() {
        // Walks a copy of the gateway list, so the loop doesn't depend on the live list staying
        // the same while gateways unlink.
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
        // Offers at most one voltage's worth per request, and nothing while unformed.
        return structureFormed ? Math.min(energy, getGatewayMaxOutputVoltage()) : 0.0D;
    }

    @Override
    public void drawEnergy(double amount) {
        // Fractions are rounded up before subtracting, and the result is clamped at 0: drawing
        // 31.2 removes 32 EU.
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
        // Keys written here must match those read in func_145839_a; missing numeric keys read back
        // as 0.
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

    @Override
    public ModularPanel buildUI(GuiCreationContext context, GuiSyncManager sync, boolean isClient) {
        // Each value gets a getter and a setter on both sides, so the client's copies of the
        // fields and tanks are overwritten from the server's values.
        sync.syncValue("turbine_formed", SyncHandlers.bool(() -> structureFormed, value -> structureFormed = value));
        sync.syncValue("turbine_tier", SyncHandlers.intNumber(() -> machineTier, value -> machineTier = value));
        sync.syncValue("turbine_energy", SyncHandlers.longNumber(() -> energy, value -> energy = value));
        // Tank contents travel as amounts only; setAmount rebuilds them from the fluid name on the
        // receiving side.
        sync.syncValue("turbine_steam", SyncHandlers.intNumber(steam::getFluidAmount, value -> setAmount(steam, "steam", value)));
        sync.syncValue("turbine_water", SyncHandlers.intNumber(water::getFluidAmount, value -> setAmount(water, "water", value)));
        sync.syncValue("turbine_diagnostic", SyncHandlers.string(() -> diagnostic, value -> diagnostic = value));
        ModularPanel panel = ModularPanel.defaultPanel("steam_turbine", 176, 186);
        panel.child(new TextWidget(IKey.lang("tile.steam_turbine.name")).pos(8, 6));
        panel.child(new TextWidget(IKey.dynamic(() -> diagnostic)).pos(8, 18));
        panel.child(new TextWidget(IKey.dynamic(() -> line("steam", steam.getFluidAmount() + " / " + steam.getCapacity() + " mB"))).pos(8, 30));
        panel.child(new TextWidget(IKey.dynamic(() -> line("water", water.getFluidAmount() + " / " + water.getCapacity() + " mB"))).pos(8, 42));
        panel.child(new TextWidget(IKey.dynamic(() -> line("energy", energy + " / " + maxEnergy + " EU, T" + machineTier + " "
                + getGatewayMaxOutputVoltage() + " EU/t"))).pos(8, 54));
        InvWrapper items = new InvWrapper(this);
        // The two slots reuse the mining unit's slot helper and its translation keys.
        panel.child(MultiTEMiningUnit.slot(items, SLOT_MODULE, "ui.htgt6.mining_unit.tier_module").pos(8, 68));
        panel.child(MultiTEMiningUnit.slot(items, SLOT_TRANSFORMER, "ui.htgt6.mining_unit.transformer").pos(26, 68));
        panel.child(new TextWidget(IKey.lang("ui.htgt6.mining_unit.player_inventory")).pos(8, 94));
        panel.child(SlotGroupWidget.playerInventory().pos(7, 104));
        return panel;
    }

    /**
     * Puts the label translated from ui.htgt6.steam_turbine.<key> in front of the shown value.
     */
    private static String line(String key, String value) {
        return StatCollector.func_74838_a("ui.htgt6.steam_turbine." + key) + ": " + value;
    }

    /**
     * An amount of zero or less, or a fluid name the registry doesn't know, empties the tank.
     */
    private static void setAmount(FluidTank tank, String fluid, int amount) {
        Fluid kind = FluidRegistry.getFluid(fluid);
        tank.setFluid(amount > 0 && kind != null ? new FluidStack(kind, amount) : null);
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
            // Only the input handler accepts fluid, and only fluid registered under the name
            // "steam"; anything else fills 0.
            return input && resource != null && canFill(from, resource.getFluid()) ? tank.fill(resource, doFill) : 0;
        }

        @Override
        public FluidStack drain(ForgeDirection from, int maxDrain, boolean doDrain) {
            // The input side never gives fluid back; the output side drains up to what the tank
            // holds.
            return input ? null : tank.drain(maxDrain, doDrain);
        }

        @Override
        public FluidStack drain(ForgeDirection from, FluidStack resource, boolean doDrain) {
            // Drains only when the requested fluid is the tank's current one, then defers to the
            // amount-based drain, so the input side still returns null.
            return resource != null && tank.getFluid() != null && resource.getFluid() == tank.getFluid().getFluid()
                    ? drain(from, resource.amount, doDrain) : null;
        }

        @Override
        public boolean canFill(ForgeDirection from, Fluid fluid) {
            return input && fluid != null && "steam".equals(fluid.getName());
        }

        @Override
        public boolean canDrain(ForgeDirection from, Fluid fluid) {
            // The output side reports it can drain any fluid, without checking what the tank
            // holds.
            return !input;
        }

        @Override
        public FluidTankInfo[] getTankInfo(ForgeDirection from) {
            return new FluidTankInfo[] {tank.getInfo()};
        }
    }
}
