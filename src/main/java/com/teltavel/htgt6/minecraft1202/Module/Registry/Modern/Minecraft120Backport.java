/*
 * Runs the staged backport setup in one fixed order: content and recipe registrars, gameplay
 * systems, world types and world generators, then event handlers, and last the client-only part.
 * Several handlers are built once and put on both the Forge event bus and the FML bus, so both
 * kinds of event reach the same object. init() is synchronized and guarded by a flag that is set
 * only after every step, including the client part, has returned, so a call that throws part-way
 * leaves the flag unset.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Events.Modern.AxolotlSupport117;
import com.teltavel.htgt6.minecraft1202.Module.Events.Modern.Backport120AxeStrippingHandler;
import com.teltavel.htgt6.minecraft1202.Module.Events.Modern.Backport120BucketHandler;
import com.teltavel.htgt6.minecraft1202.Module.Events.Modern.Backport120DeathTracker;
import com.teltavel.htgt6.minecraft1202.Module.Events.Modern.Backport120SculkHandler;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.CamelMountSystem120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.FishingLoot116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Freezing117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.GameRules117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Mud119;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NeutralAnger116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Rails117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.RedstoneWire116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Silverfish117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SwiftSneak119;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.GT6DeepslateOreIntegration;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.SignDye114;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillagerGossip114;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillageBuildingContent114;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillageFoodRecipes114;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.SmithingContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillageSigns114;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaAncientCityGenerator120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaBiomeNetwork118;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeightPacket120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaPopulationQueue120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaRuinedPortalGenerator120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaSpawnHandler120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NetherFossilGenerator120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NetherSpawnRules116;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NetherWorld116;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.TrailRuinsGenerator120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.VillageFauna114;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.WanderingTraderSpawner120;

import cpw.mods.fml.common.FMLCommonHandler;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Parity115;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SpawnCategories118;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.NetheriteEquipment120;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.init.Blocks;
import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static-only holder; the private constructor prevents instances.
 */
public final class Minecraft120Backport {
    /**
     * The flag is read and written only inside the synchronized init(), so concurrent callers see
     * a single run. It turns true just before the success message is logged.
     */
    private static final Logger LOGGER=LogManager.getLogger("Minecraft_1.20.2-Futura"); private static boolean initialized;
    /**
     * EtFVanillaGapContent120 is registered before CopperShapes117, LodestoneContent116 and
     * NetherMasonry116, whose recipes read its blocks and items. Backport120Content comes before
     * NetherMasonry116, which reads polishedBasalt. Each template generator has
     * validateTemplates() called before it is built and registered. The ruined portal generator
     * gets weight 19, and trail ruins and fossils get 18; FML uses this value to order world
     * generators. SmithingContent120 runs register() before duplicationRecipes(). Parity115 is
     * also the fuel handler, and WanderingTraderSpawner120 is on the FML bus only.
     */
    public static synchronized void init(){if(initialized)return;Backport120Content.register();SwiftSneak119.init();EtFVanillaGapContent120.register();ChestBoats119.register();CandleCakes117.register();Technical117.register();Mud119.register();MinecraftForge.EVENT_BUS.register(new GameRules117());Rails117.register();MinecraftForge.EVENT_BUS.register(new Silverfish117());MinecraftForge.EVENT_BUS.register(new Freezing117());CopperShapes117.register();LightningRodContent117.register();LodestoneContent116.register();NetherUtilityContent116.register();NetherMasonry116.register();BlackstoneShapes116.register();BlackstoneCrafting116.register();NetherWoodContent116.register();NetherVegetationContent116.register();NetherWorld116.registerBiomes();MinecraftForge.EVENT_BUS.register(new NetherSpawnRules116());StriderContent116.register();RedstoneWire116.register();FishingLoot116.register();NetherTreasure116.register();VillageBuildingContent114.register();VillageSigns114.register();SignDye114.init();MinecraftForge.EVENT_BUS.register(new VillagerGossip114());VillageFauna114 villageFauna=new VillageFauna114();MinecraftForge.EVENT_BUS.register(villageFauna);FMLCommonHandler.instance().bus().register(villageFauna);VillageFoodRecipes114.register();SmithingContent120.register();SmithingContent120.duplicationRecipes();VillagePillageContent.registerModernIngredientRecipes();CamelMountSystem120.init();Blocks.field_150381_bn.func_149715_a(0.46666667F);SpawnCategories118.init();Backport120Entities.register();Parity115 parity=new Parity115();MinecraftForge.EVENT_BUS.register(parity);FMLCommonHandler.instance().bus().register(parity);GameRegistry.registerFuelHandler(parity);MinecraftForge.EVENT_BUS.register(new NetheriteEquipment120());MinecraftForge.EVENT_BUS.register(new NeutralAnger116());GT6DeepslateOreIntegration.register();FuturaWorldType120.register();FuturaAncientCityGenerator120.validateTemplates();FuturaPopulationQueue120.register();FuturaBiomeNetwork118.init();Backport120Entities.registerFuturaBiomeSpawns();FuturaRuinedPortalGenerator120.validateTemplates();GameRegistry.registerWorldGenerator(new FuturaRuinedPortalGenerator120(),19);TrailRuinsGenerator120.validateTemplates();TrailRuinsGenerator120 trailRuins=new TrailRuinsGenerator120();GameRegistry.registerWorldGenerator(trailRuins,18);MinecraftForge.EVENT_BUS.register(trailRuins);NetherFossilGenerator120.validateTemplates();NetherFossilGenerator120 fossils=new NetherFossilGenerator120();GameRegistry.registerWorldGenerator(fossils,18);MinecraftForge.EVENT_BUS.register(fossils);FuturaHeight120.validateContract();FuturaHeightPacket120.validateContract();Backport120DeathTracker.init();MinecraftForge.EVENT_BUS.register(new AxolotlSupport117());MinecraftForge.EVENT_BUS.register(new Backport120BucketHandler());MinecraftForge.EVENT_BUS.register(new Backport120AxeStrippingHandler());Backport120SculkHandler sculkHandler=new Backport120SculkHandler();MinecraftForge.EVENT_BUS.register(sculkHandler);FMLCommonHandler.instance().bus().register(sculkHandler);MinecraftForge.EVENT_BUS.register(new FuturaSpawnHandler120());FMLCommonHandler.instance().bus().register(new WanderingTraderSpawner120());registerClientContent();initialized=true;LOGGER.info("Minecraft Java 1.20.2 staged backport content initialized");}
    /**
     * Does nothing off the client side. The client class is looked up by name and its static
     * init() is invoked reflectively, so the class is loaded only on a client. Any failure,
     * including a missing class or method, is rethrown as an IllegalStateException, and init()
     * then ends without setting its flag.
     */
    private static void registerClientContent(){if(!FMLCommonHandler.instance().getSide().isClient())return;try{Class.forName("com.teltavel.htgt6.minecraft1202.Module.Client.Modern.Minecraft120BackportClient").getMethod("init").invoke(null);}catch(Exception e){throw new IllegalStateException("Unable to initialize Minecraft 1.20.2 client content",e);}} private Minecraft120Backport(){}
}
