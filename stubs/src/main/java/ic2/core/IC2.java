// Stand-in for IndustrialCraft 2 (ic2.core): only what this project calls.
package ic2.core;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import ic2.api.energy.event.EnergyTileLoadEvent;
import ic2.api.energy.event.EnergyTileUnloadEvent;
import ic2.api.energy.tile.IEnergySink;
import ic2.api.energy.tile.IEnergySource;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * The mod: in preInit registers, under "IC2", the items and blocks this project looks up by name, and its energy net: the
 * loaded energy tiles, between which energy moves each server tick.
 */
@Mod(modid = "IC2", name = "IndustrialCraft 2")
public class IC2 {
    /** The energy tiles loaded into the net, in the order they came. */
    private final Set<Object> energyTiles = new LinkedHashSet<>();

    @SubscribeEvent
    public void load(EnergyTileLoadEvent event) { energyTiles.add(event.tile); }

    @SubscribeEvent
    public void unload(EnergyTileUnloadEvent event) { energyTiles.remove(event.tile); }

    /**
     * At the end of each server tick, as the net does between touching tiles (no cables): each source's offer goes to the
     * loaded sinks beside it that it emits to and that accept from it, each up to its demand; the source gives up what
     * they took (what a sink hands back stays with the source). The packet's voltage is the source tier's, 8 EU times 4 per tier.
     */
    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        for (Object o : new ArrayList<>(energyTiles)) {
            if (!(o instanceof IEnergySource source) || !(o instanceof TileEntity tile) || tile.field_145850_b == null || tile.func_145837_r()) continue;
            double offered = source.getOfferedEnergy(), left = offered;
            for (ForgeDirection side : ForgeDirection.VALID_DIRECTIONS) {
                int x = tile.field_145851_c + side.offsetX, y = tile.field_145848_d + side.offsetY, z = tile.field_145849_e + side.offsetZ;
                if (left <= 0 || !tile.field_145850_b.func_72899_e(x, y, z)) continue;
                TileEntity there = tile.field_145850_b.func_147438_o(x, y, z);
                if (!(there instanceof IEnergySink sink) || !energyTiles.contains(there)
                        || !source.emitsEnergyTo(there, side) || !sink.acceptsEnergyFrom(tile, side.getOpposite())) continue;
                double amount = Math.min(left, sink.getDemandedEnergy());
                if (amount > 0) left -= amount - sink.injectEnergy(side.getOpposite(), amount, 8.0D * Math.pow(4, source.getSourceTier()));
            }
            if (left < offered) source.drawEnergy(offered - left);
        }
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        MinecraftForge.EVENT_BUS.register(this);
        FMLCommonHandler.instance().bus().register(this);
        for (String name : new String[] {"itemPartCircuit", "itemPartCircuitAdv", "itemHarz", "reactorCoolantSimple",
                "itemArmorBronzeHelmet", "itemArmorBronzeChestplate", "itemArmorBronzeLegs", "itemArmorBronzeBoots",
                "reactorUraniumSimple", "reactorUraniumDual", "reactorUraniumQuad", "reactorMOXSimple", "reactorMOXDual", "reactorMOXQuad",
                "reactorDepletedUraniumSimple", "reactorDepletedUraniumDual", "reactorDepletedUraniumQuad",
                "reactorDepletedMOXSimple", "reactorDepletedMOXDual", "reactorDepletedMOXQuad"})
            GameRegistry.registerItem(new Item().func_77655_b(name).func_77627_a(true), name);
        for (String name : new String[] {"blockAlloyGlass", "blockElectric", "blockGenerator", "blockMachine", "blockMachine2"})
            GameRegistry.registerBlock(new Block(Material.field_151573_f).func_149663_c(name), name);
    }
}
