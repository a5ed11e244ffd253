// Stand-in for Applied Energistics 2 (appeng.core): only what this project calls.
package appeng.core;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import java.io.File;

/**
 * The mod itself, present so that mods that require "appliedenergistics2" can load; it reads its config and registers its
 * material meta item (the empty storage cell among them), the cable bus that holds parts and the energy acceptor in preInit,
 * ticks the grids' devices at the end of each server tick, and on the client gives its extra block textures their icons.
 */
@Mod(modid = "appliedenergistics2", name = "Applied Energistics 2")
public class AppliedEnergistics2 {
    public static net.minecraft.block.Block cableBus, energyAcceptor;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        cableBus = new appeng.block.networking.BlockCableBus();
        energyAcceptor = new appeng.block.networking.BlockEnergyAcceptor();
        cpw.mods.fml.common.registry.GameRegistry.registerBlock(cableBus, "tile.BlockCableBus");
        cpw.mods.fml.common.registry.GameRegistry.registerBlock(energyAcceptor, "tile.BlockEnergyAcceptor");
        cpw.mods.fml.common.registry.GameRegistry.registerTileEntity(appeng.tile.networking.TileCableBus.class, "appliedenergistics2:cable_bus");
        cpw.mods.fml.common.registry.GameRegistry.registerTileEntity(appeng.tile.networking.TileEnergyAcceptor.class, "appliedenergistics2:energy_acceptor");
        AEConfig.instance = new AEConfig(new File(event.getModConfigurationDirectory(), "AppliedEnergistics2/AppliedEnergistics2.cfg"));
        net.minecraft.item.Item materials = new net.minecraft.item.Item().func_77655_b("ItemMultiMaterial").func_77627_a(true);
        cpw.mods.fml.common.registry.GameRegistry.registerItem(materials, "item.ItemMultiMaterial");
        // The empty storage cell is one of the materials.
        appeng.api.AEApi.instance().definitions().materials().emptyStorageCell().item = materials;
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().register(this);
        if (cpw.mods.fml.common.FMLCommonHandler.instance().getSide().isClient()) net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(this);
    }

    /** The end of a server tick: each grid ticks its awake devices. */
    @cpw.mods.fml.common.eventhandler.SubscribeEvent
    public void tick(cpw.mods.fml.common.gameevent.TickEvent.ServerTickEvent event) {
        if (event.phase == cpw.mods.fml.common.gameevent.TickEvent.Phase.END) appeng.me.helpers.AENetworkProxy.tickGrids();
    }

    /** The blocks' atlas stitches: AE's extra textures get their icons. */
    @cpw.mods.fml.common.eventhandler.SubscribeEvent
    public void stitch(net.minecraftforge.client.event.TextureStitchEvent.Pre event) {
        if (event.map.func_130086_a() == 0) appeng.client.texture.ExtraBlockTextures.registerIcons(event.map);
    }
}
