// Stand-in for AmunRa (de.velrenex.amunra): only what this project calls.
package de.velrenex.amunra;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.GameRegistry;
import de.velrenex.amunra.event.FurnaceHandler;
import de.velrenex.amunra.item.ItemBasicMulti;
import de.velrenex.amunra.mothership.MothershipWorldProvider;
import de.velrenex.amunra.network.ARPacketHandler;
import de.velrenex.amunra.tick.TickHandlerClient;
import de.velrenex.amunra.tick.TickHandlerServer;
import io.netty.channel.embedded.EmbeddedChannel;
import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.SolarSystem;
import micdoodle8.mods.galacticraft.api.galaxies.Star;
import micdoodle8.mods.galacticraft.api.vector.Vector3;
import java.io.File;

/**
 * The embedded Amun-Ra mod. preInit reads its config file (the file this project's patch redirects),
 * registers its server tick handler (and on the client its client tick handler), its fuel handler,
 * opens its packet channel, whose inbound packets go to its packet handler, registers its basic item
 * (subtype 0 burns like coal) and its Ra system (in the milky way, at the map's origin, with the star
 * Ra) on Galacticraft's galaxy map. It registers a mothership's dimension (ticked by its world-tick handler), the
 * mothership engine's tile entity, the shuttle entity, the Ra system's asteroid belt dimension and on the client the
 * shuttle's renderer.
 */
@Mod(modid = "GalacticraftAmunRa", name = "Amun-Ra")
public class AmunRa {
    @Mod.Instance("GalacticraftAmunRa")
    public static AmunRa instance;
    public static File configFile;
    public static EmbeddedChannel channel;
    public static SolarSystem systemAmunRa;
    public static ItemBasicMulti basicItem;
    public static final int MOTHERSHIP_DIMENSION = -30;
    public static final int ASTEROIDS_DIMENSION = -31;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        configFile = event.getSuggestedConfigurationFile();
        FMLCommonHandler.instance().bus().register(new TickHandlerServer());
        if (FMLCommonHandler.instance().getSide().isClient()) FMLCommonHandler.instance().bus().register(new TickHandlerClient());
        GameRegistry.registerFuelHandler(new FurnaceHandler());
        channel = new EmbeddedChannel(new ARPacketHandler());
        basicItem = new ItemBasicMulti().setFuelDuration(0, 1600);
        GameRegistry.registerItem(basicItem, "basicItem");
        systemAmunRa = new SolarSystem("systemAmunRa", "milkyWay").setMapPosition(new Vector3(0, 0, 0));
        Star ra = new Star("starRa");
        ra.setParentSolarSystem(systemAmunRa);
        systemAmunRa.setMainStar(ra);
        GalaxyRegistry.registerSolarSystem(systemAmunRa);
        net.minecraftforge.common.DimensionManager.registerProviderType(MOTHERSHIP_DIMENSION, MothershipWorldProvider.class, true);
        net.minecraftforge.common.DimensionManager.registerDimension(MOTHERSHIP_DIMENSION, MOTHERSHIP_DIMENSION);
        FMLCommonHandler.instance().bus().register(new MothershipWorldProvider.Ticks());
        GameRegistry.registerTileEntity(de.velrenex.amunra.tile.TileEntityMothershipEngine.class, "MothershipEngine");
        cpw.mods.fml.common.registry.EntityRegistry.registerModEntity(de.velrenex.amunra.entity.spaceship.EntityShuttle.class, "Shuttle", 0, this, 150, 1, true);
        de.velrenex.amunra.world.asteroidWorld.RaAsteroidsWorldProvider.BELT.setParentSolarSystem(systemAmunRa);
        net.minecraftforge.common.DimensionManager.registerProviderType(ASTEROIDS_DIMENSION, de.velrenex.amunra.world.asteroidWorld.RaAsteroidsWorldProvider.class, false);
        net.minecraftforge.common.DimensionManager.registerDimension(ASTEROIDS_DIMENSION, ASTEROIDS_DIMENSION);
        if (FMLCommonHandler.instance().getSide().isClient()) cpw.mods.fml.client.registry.RenderingRegistry.registerEntityRenderingHandler(de.velrenex.amunra.entity.spaceship.EntityShuttle.class, new de.velrenex.amunra.client.renderer.RenderShuttle());
    }
}
