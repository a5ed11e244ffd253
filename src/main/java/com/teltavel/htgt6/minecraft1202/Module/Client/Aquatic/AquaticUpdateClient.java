/*
 * Registers the client-side rendering for the aquatic content in one static init: entity texture
 * sizes through EntityBackportValidator, two block render ids, entity renderers, a conduit
 * tile-entity renderer, two item renderers and three Forge event-bus handlers. Each block id is
 * taken from RenderingRegistry, stored in OceanContent and passed to its handler, so both sides
 * share the same number. init is meant for a single call, since a second call would take fresh ids
 * and register everything again.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.TileEntityConduit120;
import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.WorldWaterSprites120;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.EntityBackportValidator;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.OceanWaterRenderHandler;
import com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage.VillageItemModels114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityDolphin120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityDrowned;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityPhantom120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntitySeaTurtle;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityThrownTrident;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.init.Items;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.common.MinecraftForge;

@SideOnly(Side.CLIENT)
public final class AquaticUpdateClient
{
    public static void init()
    {
        VillageItemModels114.aquatic();
        // Each texture path is paired with a width and height in pixels; the turtle sheet is 128
        // by 64 and the others are square.
        EntityBackportValidator.texture("textures/entity/zombie/drowned.png", 64, 64);
        EntityBackportValidator.texture("textures/entity/zombie/drowned_outer_layer.png", 64, 64);
        EntityBackportValidator.texture("textures/entity/turtle/big_sea_turtle.png", 128, 64);
        EntityBackportValidator.texture("textures/entity/trident.png", 32, 32);
        // The same id goes to OceanContent and to the handler; if the two differed,
        // RenderingRegistry would not route those blocks to this handler.
        int kelpRenderId = RenderingRegistry.getNextAvailableRenderId();
        OceanContent.setKelpRenderId(kelpRenderId);
        RenderingRegistry.registerBlockHandler(new KelpRenderHandler(kelpRenderId));
        int turtleEggRenderId = RenderingRegistry.getNextAvailableRenderId();
        OceanContent.setTurtleEggRenderId(turtleEggRenderId);
        RenderingRegistry.registerBlockHandler(new TurtleEggRenderHandler120(turtleEggRenderId));
        // One renderer instance per entity class; the four fish subclasses each get their own
        // instance, told apart by the integer 0 to 3 in the order listed.
        RenderingRegistry.registerEntityRenderingHandler(EntityDrowned.class, new RenderDrowned());
        RenderingRegistry.registerEntityRenderingHandler(EntityThrownTrident.class, new RenderThrownTrident());
        RenderingRegistry.registerEntityRenderingHandler(EntitySeaTurtle.class, new RenderSeaTurtle());
        RenderingRegistry.registerEntityRenderingHandler(EntityAquaticFish120.Cod.class, new RenderAquaticFish120(0));
        RenderingRegistry.registerEntityRenderingHandler(EntityAquaticFish120.Salmon.class, new RenderAquaticFish120(1));
        RenderingRegistry.registerEntityRenderingHandler(EntityAquaticFish120.Pufferfish.class, new RenderAquaticFish120(2));
        RenderingRegistry.registerEntityRenderingHandler(EntityAquaticFish120.Tropical.class, new RenderAquaticFish120(3));
        RenderingRegistry.registerEntityRenderingHandler(EntityDolphin120.class, new RenderDolphin120());
        RenderingRegistry.registerEntityRenderingHandler(EntityPhantom120.class, new RenderPhantom120());
        // The conduit is drawn by a tile-entity special renderer rather than a block handler.
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityConduit120.class, new RenderConduit120());
        MinecraftForgeClient.registerItemRenderer(OceanContent.trident, new TridentItemRenderer());
        // Replaces the item renderer of the existing vanilla item Items.field_151098_aY rather
        // than adding a new item.
        MinecraftForgeClient.registerItemRenderer(Items.field_151098_aY, new TreasureMapItemRenderer120());
        // These handlers act through events on the Forge bus rather than through a registry.
        MinecraftForge.EVENT_BUS.register(new OceanWaterRenderHandler());
        MinecraftForge.EVENT_BUS.register(new WorldWaterSprites120());
        MinecraftForge.EVENT_BUS.register(new RiptideEffectRenderer());
    }

    /**
     * Private constructor: the class is only a holder for init.
     */
    private AquaticUpdateClient() {}
}
