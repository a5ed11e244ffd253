/*
 * Sets up the client side of the backported content through a single static init call. It
 * registers entity renderers and event handlers, binds tile-entity and item renderers, then
 * installs a JSON block-model loader and binds the backported blocks and several items to
 * blockstate files under htgt6:1_20_backport/. Each block registration pairs a StateMapper with a
 * TextureResolver. The mapper turns a world position and metadata into a variant string such as
 * "axis=x" or "facing=north,half=top,shape=straight", and the resolver rewrites model texture
 * names into the htgt6 namespace. Mappers receive a null world when drawing an inventory item, and
 * each one then falls back to fixed defaults. Private helpers build the repeated mapper shapes for
 * stairs, slabs, walls, fences, doors and similar blocks, and a group of small stair functions
 * works out corner shapes from neighbouring stairs.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.NetherAmbience116;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.NetherFogRenderer116;
import com.teltavel.htgt6.client.model.json.JsonBlockModelLoader;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Fence;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120GlowLichen;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PointedDripstone;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SculkSensor;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SculkVein;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneWall116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockNetherVine116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120Button;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120DecoratedPot;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120SculkSensor;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120Sign;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityChiseledBookshelf120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockCampfire149;
import com.teltavel.htgt6.minecraft1202.Module.Client.Combat.RenderCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.RenderLlama112;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.EntityBackportValidator;
import com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage.VillageItemModels114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityTraderLlama120;
import net.minecraft.entity.monster.EntityIronGolem;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAllay120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAxolotl120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCamel120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCat114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityChestBoat119;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFox114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFrog119;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGlowItemFrame117;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGlowSquid120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGoat120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityHoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityMooshroom114;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPanda120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityParrot120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglinBrute116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntitySniffer120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityTadpole119;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWanderingTrader120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWarden120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityZoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityZombifiedPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NativeWall116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Rails117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.RedstoneWire116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.GT6DeepslateOreIntegration;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120WoodFamily;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.BlackstoneShapes116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.CandleCakes117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.CandleColors117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.CopperShapes117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.GlowLichen117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.LightningRodContent117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.LodestoneContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.ModernStoneShapes120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherMasonry116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherTreasure116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherUtilityContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherVegetationContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherWoodContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.SnifferContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.StriderContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Technical117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillageBuildingContent114;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillageSigns114;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.common.FMLCommonHandler;

import gregapi.block.prefixblock.PrefixBlock;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockStairs;
import net.minecraft.block.BlockWall;
import net.minecraft.client.model.ModelCow;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Holds only static members. The private constructor at the end keeps instances from being made,
 * and init is the only public entry point.
 */
public final class Minecraft120BackportClient {
    /**
     * Order matters where later steps use earlier results: the loader returned by install() must
     * exist before any register or registerItem call, its render id is handed to
     * Backport120Content after the pot and sign renderers are bound, and the shared candles mapper
     * is created before the candle blocks use it.
     */
    public static void init() {
        // One SpectatorClient120 instance goes on both the Forge event bus and the FML bus. In
        // this Forge line the two buses deliver different event types, so registering the handler
        // on only one bus would leave the handler methods meant for the other bus uncalled.
        SpectatorClient120 spectator = new SpectatorClient120();
        MinecraftForge.EVENT_BUS.register(spectator);
        FMLCommonHandler.instance().bus().register(spectator);
        BuzzyModels115.init();
        RenderingRegistry.registerEntityRenderingHandler(EntitySniffer120.class,
                new RenderSniffer120());
        RenderingRegistry.registerEntityRenderingHandler(EntityGlowItemFrame117.class,
                new RenderGlowItemFrame117());
        RenderingRegistry.registerEntityRenderingHandler(EntityStrider116.class, new RenderStrider116());
        // Hoglin and zoglin share one renderer class, and the boolean constructor argument is the
        // only thing that differs between the two registrations.
        RenderingRegistry.registerEntityRenderingHandler(EntityHoglin116.class,
                new RenderHoglin116(false));
        RenderingRegistry.registerEntityRenderingHandler(EntityZoglin116.class,
                new RenderHoglin116(true));
        RenderingRegistry.registerEntityRenderingHandler(EntityCat114.class, new RenderCat114());
        RenderingRegistry.registerEntityRenderingHandler(EntityFox114.class, new RenderFox114());
        // Three entity classes share RenderPiglin116 through different constructor arguments:
        // false here, the string "piglin_brute" for the brute, and true for the zombified piglin.
        RenderingRegistry.registerEntityRenderingHandler(EntityPiglin116.class,
                new RenderPiglin116(false));
        RenderingRegistry.registerEntityRenderingHandler(EntityPiglinBrute116.class,
                new RenderPiglin116("piglin_brute"));
        RenderingRegistry.registerEntityRenderingHandler(EntityZombifiedPiglin116.class,
                new RenderPiglin116(true));
        // The mooshroom renderer is built on the vanilla ModelCow with 0.7f as its second
        // argument.
        RenderingRegistry.registerEntityRenderingHandler(EntityMooshroom114.class,
                new RenderMooshroom114(new ModelCow(), 0.7f));
        VillageItemModels114.modern();
        // Each call hands EntityBackportValidator a texture path and two numbers. The loops below
        // build the axolotl, warden layer, parrot and panda paths from variant lists, so every
        // variant gets the same two numbers. For example, "lucy" becomes
        // textures/entity/axolotl/axolotl_lucy.png with 64, 64.
        EntityBackportValidator.texture(
                "textures/entity/squid/glow_squid.png", 64, 32);
        for (String variant : new String[]{"lucy", "wild", "gold", "cyan", "blue"}) {
            EntityBackportValidator.texture("textures/entity/axolotl/axolotl_" + variant
                    + ".png", 64, 64);
        }
        EntityBackportValidator.texture("textures/entity/goat/goat.png", 64, 64);
        EntityBackportValidator.texture("textures/entity/allay/allay.png", 32, 32);
        EntityBackportValidator.texture("textures/entity/camel/camel.png", 128, 128);
        EntityBackportValidator.texture("textures/entity/warden/warden.png", 128, 128);
        EntityBackportValidator.texture(
                "textures/entity/warden/warden_bioluminescent_layer.png", 128, 128);
        // The three warden layer names are joined under textures/entity/warden/ and passed with
        // the same 128, 128 used for the main warden textures above.
        for (String layer : new String[]{"warden_heart", "warden_pulsating_spots_1",
                "warden_pulsating_spots_2"}) {
            EntityBackportValidator.texture("textures/entity/warden/" + layer + ".png",
                    128, 128);
        }
        for (String variant : new String[]{"red_blue", "blue", "green", "yellow_blue", "grey"}) {
            EntityBackportValidator.texture("textures/entity/parrot/parrot_"
                    + variant + ".png", 32, 32);
        }
        for (String variant : new String[]{"panda", "brown_panda", "aggressive_panda",
                "lazy_panda", "weak_panda", "worried_panda", "playful_panda"}) {
            EntityBackportValidator.texture("textures/entity/panda/" + variant
                    + ".png", 64, 64);
        }
        EntityBackportValidator.texture("textures/entity/wandering_trader.png", 64, 64);
        EntityBackportValidator.texture(
                "textures/entity/exploration_update/llama/decor/trader_llama.png", 128, 64);
        // The chest boat reuses the combat boat renderer with true, and frog and tadpole share
        // RenderAmphibian119, told apart by false and true.
        RenderingRegistry.registerEntityRenderingHandler(
                EntityChestBoat119.class, new RenderCombatBoat(true));
        RenderingRegistry.registerEntityRenderingHandler(
                EntityFrog119.class, new RenderAmphibian119(false));
        RenderingRegistry.registerEntityRenderingHandler(
                EntityTadpole119.class, new RenderAmphibian119(true));
        RenderingRegistry.registerEntityRenderingHandler(
                EntityAxolotl120.class, new RenderAxolotl120());
        RenderingRegistry.registerEntityRenderingHandler(
                EntityGlowSquid120.class, new RenderGlowSquid120());
        RenderingRegistry.registerEntityRenderingHandler(
                EntityGoat120.class, new RenderGoat120());
        RenderingRegistry.registerEntityRenderingHandler(
                EntityAllay120.class, new RenderAllay120());
        RenderingRegistry.registerEntityRenderingHandler(
                EntityCamel120.class, new RenderCamel120());
        // The camel input handler goes on the FML bus only, unlike the spectator and merchant
        // handlers, which sit on both buses.
        FMLCommonHandler.instance().bus().register(new CamelInputHandler120());
        RenderingRegistry.registerEntityRenderingHandler(
                EntityParrot120.class, new RenderParrot120());
        RenderingRegistry.registerEntityRenderingHandler(
                EntityWarden120.class, new RenderWarden120());
        RenderingRegistry.registerEntityRenderingHandler(
                EntityPanda120.class, new RenderPanda120());
        RenderingRegistry.registerEntityRenderingHandler(
                EntityWanderingTrader120.class, new RenderWanderingTrader120());
        // The trader llama reuses the exploration llama renderer rather than a dedicated one.
        RenderingRegistry.registerEntityRenderingHandler(
                EntityTraderLlama120.class, new RenderLlama112());
        // Maps the vanilla iron golem class to RenderGolem115 through the same registry used for
        // the backported entities.
        RenderingRegistry.registerEntityRenderingHandler(EntityIronGolem.class, new RenderGolem115());
        // install() returns the loader that every later register and registerItem call in this
        // method uses, so it must run before all of them.
        JsonBlockModelLoader loader = JsonBlockModelLoader.install();
        // The lambda resolver ignores the texture name it is given and always answers
        // htgt6:1_20_backport/glow_item_frame, so every texture reference in that item model
        // resolves to the same image.
        loader.registerItem(Backport120Content.glowItemFrame, new ResourceLocation("htgt6",
                "item/1_20_backport/glow_item_frame"), (String existing) -> new ResourceLocation(
                        "htgt6", "1_20_backport/glow_item_frame"));
        MinecraftForge.EVENT_BUS.register(new Backport120ClientHandler());
        // The merchant screen handler is registered on both buses, like the spectator handler, so
        // its handlers for either event type are reached.
        MerchantScreenHandler120 traderScreen = new MerchantScreenHandler120();
        MinecraftForge.EVENT_BUS.register(traderScreen);
        FMLCommonHandler.instance().bus().register(traderScreen);
        // The darkness, nether fog, freezing and cave-particle handlers go on the Forge bus only,
        // while NetherAmbience116 registers itself through its own static call.
        MinecraftForge.EVENT_BUS.register(new SculkDarknessOverlay120());
        MinecraftForge.EVENT_BUS.register(new NetherFogRenderer116());
        NetherAmbience116.register();
        MinecraftForge.EVENT_BUS.register(new FreezingOverlay117());
        MinecraftForge.EVENT_BUS.register(new CaveParticles117());
        // Each getNextAvailableRenderId call yields a new id, so the rail and technical ids
        // differ. Each id is stored in its static field before the matching block handler is
        // registered.
        Rails117.renderId = RenderingRegistry.getNextAvailableRenderId();
        RenderingRegistry.registerBlockHandler(new WetRailRenderer117());
        Technical117.renderId = RenderingRegistry.getNextAvailableRenderId();
        RenderingRegistry.registerBlockHandler(new LightWaterRenderer117());
        MinecraftForgeClient.registerItemRenderer(Backport120Content.spyglass,
                new SpyglassItemRenderer120());
        // One DecoratedPotRenderer120 instance serves as both the tile-entity special renderer and
        // the item renderer for the pot. Item.func_150898_a turns the pot block into the item the
        // renderer is registered under.
        DecoratedPotRenderer120 potRenderer = new DecoratedPotRenderer120();
        ClientRegistry.bindTileEntitySpecialRenderer(
                TileEntityBackport120DecoratedPot.class, potRenderer);
        ClientRegistry.bindTileEntitySpecialRenderer(
                TileEntityBackport120Sign.class, new Backport120SignRenderer());
        MinecraftForgeClient.registerItemRenderer(Item.func_150898_a(
                Backport120Content.decoratedPot), potRenderer);
        // Passes the installed loader's render id on to Backport120Content. This needs the loader
        // from install() and so cannot move above that call.
        Backport120Content.setJsonRenderId(loader.getRenderId());

        // Normalises a model texture name to htgt6:1_20_backport/<path>. It drops any namespace,
        // then a leading block/ and then a leading blocks/, and adds 1_20_backport/ only when that
        // prefix is missing. Example: minecraft:block/deepslate_top becomes deepslate_top and then
        // htgt6:1_20_backport/deepslate_top, while htgt6:1_20_backport/tuff keeps its path
        // unchanged. Because "blocks/x" does not start with "block/", each check catches only its
        // own form.
        JsonBlockModelLoader.TextureResolver textures = new JsonBlockModelLoader.TextureResolver() {
            public ResourceLocation resolve(String modelTexture) {
                String path = modelTexture;
                // strip the "domain:" prefix (58 is ':')
                int colon = path.indexOf(58);
                if (colon >= 0) {
                    path = path.substring(colon + 1);
                }
                if (path.startsWith("block/")) {
                    path = path.substring("block/".length());
                }
                if (path.startsWith("blocks/")) {
                    path = path.substring("blocks/".length());
                }
                // Skipping the prefix when it is already present keeps names that already carry it
                // from gaining a doubled 1_20_backport/1_20_backport/ path.
                if (!path.startsWith("1_20_backport/")) {
                    path = "1_20_backport/" + path;
                }
                return new ResourceLocation("htgt6", path);
            }
        };
        // Shared by the plain bind calls below. It ignores position and metadata and always
        // selects the single "normal" variant.
        JsonBlockModelLoader.StateMapper normal = new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "normal";
            }
        };
        // Supplies the ore block's own icon as the overlay. With a null world (inventory
        // rendering) it asks the block by side and metadata, and in the world it asks by position
        // and side. The cast requires a PrefixBlock, which holds for the three GT6 deepslate ore
        // blocks it is passed with; any other block would throw ClassCastException.
        JsonBlockModelLoader.OverlayResolver gtOreOverlay = new JsonBlockModelLoader.OverlayResolver() {
            public IIcon resolve(Block block, IBlockAccess world, int x, int y, int z,
                                 int side, int metadata) {
                PrefixBlock ore = (PrefixBlock) block;
                return world == null ? ore.func_149691_a(side, metadata)
                        : ore.func_149673_e(world, x, y, z, side);
            }
        };
        // The normal and small GT6 ores reuse the deepslate state file with a fixed "axis=y", so
        // they draw upright whatever their metadata. The broken ore below uses the cobbled
        // deepslate file with the plain mapper.
        loader.register(GT6DeepslateOreIntegration.normal, state("deepslate"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "axis=y";
            }
        }, textures, gtOreOverlay);
        loader.register(GT6DeepslateOreIntegration.small, state("deepslate"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "axis=y";
            }
        }, textures, gtOreOverlay);
        loader.register(GT6DeepslateOreIntegration.broken, state("cobbled_deepslate"),
                normal, textures, gtOreOverlay);
        // Metadata bits 4 and 8 (mask 12) pick the pillar axis: 4 gives axis=x, 8 gives axis=z,
        // and 0 or 12 give axis=y. For example, metadata 9 gives 9 & 12 = 8 and so axis=z.
        // Infested deepslate repeats the same mapping against the same state file, and bindAxis
        // builds this logic for other pillar blocks.
        loader.register(Backport120Content.deepslate, state("deepslate"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                int axis = metadata &  12;
                return axis == 4 ? "axis=x" : axis == 8 ? "axis=z" : "axis=y";
            }
        }, textures);
        loader.register(Backport120Content.infestedDeepslate, state("deepslate"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                int axis = metadata &  12;
                return axis == 4 ? "axis=x" : axis == 8 ? "axis=z" : "axis=y";
            }
        }, textures);
        // The fungus-on-a-stick and banner-pattern items resolve their model textures through the
        // same block texture resolver, so their names are also re-rooted under 1_20_backport/.
        loader.registerItem(StriderContent116.fungusStick,
                new ResourceLocation("htgt6",
                        "item/1_20_backport/warped_fungus_on_a_stick"), textures);
        loader.registerItem(NetherTreasure116.snoutPattern,
                new ResourceLocation("htgt6",
                        "item/1_20_backport/piglin_banner_pattern"), textures);
        bindNetherWoodFamilies(loader, textures);
        bindSoulCampfire(loader, textures);
        bindNetherVegetation(loader, textures);
        bindAxis(loader, textures, Backport120Content.chainBlock, "chain");
        // Only metadata bit 1 matters: odd metadata selects hanging=true, and even metadata
        // selects hanging=false.
        loader.register(EtFVanillaGapContent120.soulLantern, state("soul_lantern"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "hanging=" + ((metadata & 1) != 0);
            }
        }, textures);
        // Deepslate decorative blocks have one look regardless of metadata, so each one goes
        // through bind with the shared normal mapper.
        bind(loader, normal, textures, Backport120Content.cobbledDeepslate,
                "cobbled_deepslate");
        bind(loader, normal, textures, Backport120Content.polishedDeepslate,
                "polished_deepslate");
        bind(loader, normal, textures, Backport120Content.chiseledDeepslate,
                "chiseled_deepslate");
        bind(loader, normal, textures, Backport120Content.deepslateBricks,
                "deepslate_bricks");
        bind(loader, normal, textures, Backport120Content.crackedDeepslateBricks,
                "cracked_deepslate_bricks");
        bind(loader, normal, textures, Backport120Content.deepslateTiles,
                "deepslate_tiles");
        bind(loader, normal, textures, Backport120Content.crackedDeepslateTiles,
                "cracked_deepslate_tiles");
        bind(loader, normal, textures, Backport120Content.reinforcedDeepslate,
                "reinforced_deepslate");
        bind(loader, normal, textures, Backport120Content.blueIce, "blue_ice");
        // Polished basalt is a pillar, so it goes through bindAxis instead of the fixed normal
        // mapper.
        bindAxis(loader, textures, Backport120Content.polishedBasalt,
                "polished_basalt");
        bindModernStoneFamilies(loader, textures);
        // Dispatches on the shape's kind string. "stairs" and "slab" get their helpers, and any
        // other kind is treated as a wall, so such a shape must be a BlockBlackstoneWall116 or
        // bindWall's cast fails when the block renders in a world. Each shape then gets an item
        // model whose resolver drops everything through the first colon and re-roots the rest
        // under village_items114/. For example, htgt6:block/andesite becomes
        // htgt6:village_items114/block/andesite. With no colon, indexOf gives -1, +1 gives 0, and
        // the whole name is kept.
        for (VillageBuildingContent114.Shape s
                : VillageBuildingContent114.SHAPES.values()) {
            if (s.kind.equals("stairs")) {
                bindStairs(loader, textures, s.block, s.name);
            } else if (s.kind.equals("slab")) {
                bindSlab(loader, textures, s.block, s.doubleSlab, s.name);
            } else {
                bindWall(loader, textures, s.block, s.name);
            }
            loader.registerItem(Item.func_150898_a(s.block), new ResourceLocation("htgt6",
                    "village_items114/item/" + s.name),
                    (String existing) -> new ResourceLocation("htgt6",
                            "village_items114/" + existing.substring(
                                    existing.indexOf(58) + 1)));
        }
        // Walks five sign items, pairing ITEMS[i] with WOODS[i] for the model name, so both arrays
        // need at least five entries. The texture resolver is the same colon-stripping form used
        // for the village shapes.
        for (int i = 0; i < 5; i++) {
            loader.registerItem(VillageSigns114.ITEMS[i],
                    new ResourceLocation("htgt6", "village_items114/item/"
                            + VillageSigns114.WOODS[i] + "_sign"),
                    (String existing) -> new ResourceLocation("htgt6",
                            "village_items114/" + existing.substring(
                                    existing.indexOf(58) + 1)));
        }
        // Mossy cobblestone, smooth sandstone, polished blackstone and the bamboo blocks use the
        // same stair and slab helpers. Each slab helper call names both the half and the double
        // block so that both map to one state file.
        bindStairs(loader, textures, Backport120Content.mossyCobblestoneStairs,
                "mossy_cobblestone_stairs");
        bindSlab(loader, textures, Backport120Content.mossyCobblestoneSlab,
                Backport120Content.doubleMossyCobblestoneSlab, "mossy_cobblestone_slab");
        bindStairs(loader, textures, EtFVanillaGapContent120.smoothSandstoneStairs,
                "smooth_sandstone_stairs");
        bindSlab(loader, textures, EtFVanillaGapContent120.polishedBlackstoneSlab,
                EtFVanillaGapContent120.doublePolishedBlackstoneSlab, "polished_blackstone_slab");
        bindSlab(loader, textures, EtFVanillaGapContent120.smoothSandstoneSlab,
                EtFVanillaGapContent120.doubleSmoothSandstoneSlab, "smooth_sandstone_slab");
        bindStairs(loader, textures, EtFVanillaGapContent120.bambooStairs,
                "bamboo_stairs");
        bindSlab(loader, textures, EtFVanillaGapContent120.bambooSlab,
                EtFVanillaGapContent120.doubleBambooSlab, "bamboo_slab");
        bindStairs(loader, textures, EtFVanillaGapContent120.bambooMosaicStairs,
                "bamboo_mosaic_stairs");
        bindSlab(loader, textures, EtFVanillaGapContent120.bambooMosaicSlab,
                EtFVanillaGapContent120.doubleBambooMosaicSlab, "bamboo_mosaic_slab");
        // The bamboo wood set runs through the same fence, gate, door and trapdoor helpers as the
        // cherry, mangrove and nether wood sets.
        bindFence(loader, textures, EtFVanillaGapContent120.bambooFence,
                "bamboo_fence");
        bindFenceGate(loader, textures, EtFVanillaGapContent120.bambooFenceGate,
                "bamboo_fence_gate");
        bindDoor(loader, textures, EtFVanillaGapContent120.bambooDoorBlock,
                "bamboo_door");
        bindTrapDoor(loader, textures, EtFVanillaGapContent120.bambooTrapdoor,
                "bamboo_trapdoor");
        // Any non-zero metadata counts as powered, so only metadata 0 yields powered=false.
        loader.register(EtFVanillaGapContent120.bambooPressurePlate, state("bamboo_pressure_plate"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "powered=" + (metadata != 0);
            }
        }, textures);
        // Button placement is read from a TileEntityBackport120Button rather than from metadata.
        // Face 1 maps to floor, 2 to ceiling and any other value to wall, and the stored facing
        // goes through facing(). With a null world or no such tile, the defaults face 0 and
        // direction 2 give face=wall,facing=north. Only the powered flag comes from metadata bit
        // 1. The same mapper is repeated below for the polished blackstone, cherry and mangrove
        // buttons.
        loader.register(EtFVanillaGapContent120.bambooButton, state("bamboo_button"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                int face = 0;
                int direction = 2;
                if (world != null) {
                    TileEntity raw = world.func_147438_o(x, y, z);
                    if (raw instanceof TileEntityBackport120Button) {
                        TileEntityBackport120Button button = (TileEntityBackport120Button) raw;
                        face = button.getFace();
                        direction = button.getFacing();
                    }
                }
                String faceName = face == 1 ? "floor" : face == 2 ? "ceiling" : "wall";
                return "face=" + faceName + ",facing=" + facing(direction)
                        + ",powered=" + ((metadata &  1) != 0);
            }
        }, textures);
        loader.register(NetherMasonry116.pressurePlate,
                state("polished_blackstone_pressure_plate"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "powered=" + (metadata != 0);
            }
        }, textures);
        loader.register(NetherMasonry116.button,
                state("polished_blackstone_button"), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                int face = 0;
                int direction = 2;
                if (world != null) {
                    TileEntity raw = world.func_147438_o(x, y, z);
                    if (raw instanceof TileEntityBackport120Button) {
                        TileEntityBackport120Button button = (TileEntityBackport120Button) raw;
                        face = button.getFace();
                        direction = button.getFacing();
                    }
                }
                String faceName = face == 1 ? "floor" : face == 2 ? "ceiling" : "wall";
                return "face=" + faceName + ",facing=" + facing(direction)
                        + ",powered=" + ((metadata &  1) != 0);
            }
        }, textures);
        // Each blackstone family gets stairs, a slab pair and a wall whose state names are built
        // from the family name plus _stairs, _slab and _wall.
        for (BlackstoneShapes116.Family family : BlackstoneShapes116.FAMILIES) {
            bindStairs(loader, textures, family.stairs, family.name + "_stairs");
            bindSlab(loader, textures, family.slab, family.doubleSlab,
                    family.name + "_slab");
            bindWall(loader, textures, family.wall, family.name + "_wall");
        }
        bindAxis(loader, textures, EtFVanillaGapContent120.basalt, "basalt");
        bind(loader, normal, textures, NetherMasonry116.chiseledNetherBricks,
                "chiseled_nether_bricks");
        bind(loader, normal, textures, NetherMasonry116.crackedNetherBricks,
                "cracked_nether_bricks");
        bindStairs(loader, textures, Backport120Content.cobbledDeepslateStairs,
                "cobbled_deepslate_stairs");
        bindStairs(loader, textures, Backport120Content.polishedDeepslateStairs,
                "polished_deepslate_stairs");
        bindStairs(loader, textures, Backport120Content.deepslateBrickStairs,
                "deepslate_brick_stairs");
        bindStairs(loader, textures, Backport120Content.deepslateTileStairs,
                "deepslate_tile_stairs");
        bindSlab(loader, textures, Backport120Content.cobbledDeepslateSlab,
                Backport120Content.doubleCobbledDeepslateSlab, "cobbled_deepslate_slab");
        bindSlab(loader, textures, Backport120Content.polishedDeepslateSlab,
                Backport120Content.doublePolishedDeepslateSlab, "polished_deepslate_slab");
        bindSlab(loader, textures, Backport120Content.deepslateBrickSlab,
                Backport120Content.doubleDeepslateBrickSlab, "deepslate_brick_slab");
        bindSlab(loader, textures, Backport120Content.deepslateTileSlab,
                Backport120Content.doubleDeepslateTileSlab, "deepslate_tile_slab");
        // Registers the vanilla wire block from Blocks and RedstoneWire116.dot against one
        // redstone_wire state file. In the inventory all four sides are "side", and in the world
        // RedstoneWire116.variant supplies the whole string for the position.
        for (Block wire : new Block[]{Blocks.field_150488_af, RedstoneWire116.dot}) {
            loader.register(wire, state("redstone_wire"),
                    new JsonBlockModelLoader.StateMapper() {
                public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                    return world == null
                            ? "east=side,north=side,south=side,west=side"
                            : RedstoneWire116.variant(world, x, y, z);
                }
            }, textures);
        }
        // Begins with inventory=true or inventory=false, depending on whether a world is present,
        // and takes mossy from metadata bit 1. Only in a world is a comma plus NativeWall116's
        // per-position variant appended. Example: an inventory stack with metadata 1 gives
        // "inventory=true,mossy=true".
        loader.register(Blocks.field_150463_bK, state("native_cobblestone_wall"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "inventory=" + (world == null) + ",mossy="
                        + ((metadata &  1) != 0)
                        + (world == null ? "" : "," + NativeWall116.state(
                        world, x, y, z).variant());
            }
        }, textures);
        bindWall(loader, textures, Backport120Content.cobbledDeepslateWall,
                "cobbled_deepslate_wall");
        bindWall(loader, textures, Backport120Content.polishedDeepslateWall,
                "polished_deepslate_wall");
        bindWall(loader, textures, Backport120Content.deepslateBrickWall,
                "deepslate_brick_wall");
        bindWall(loader, textures, Backport120Content.deepslateTileWall,
                "deepslate_tile_wall");
        bind(loader, normal, textures, Backport120Content.tuff, "tuff");
        bind(loader, normal, textures, Backport120Content.calcite, "calcite");
        bind(loader, normal, textures, Backport120Content.smoothBasalt, "smooth_basalt");
        bind(loader, normal, textures, Backport120Content.dripstoneBlock,
                "dripstone_block");
        bind(loader, normal, textures, Backport120Content.mossBlock, "moss_block");
        bind(loader, normal, textures, Backport120Content.rootedDirt, "rooted_dirt");
        bind(loader, normal, textures, Backport120Content.rawCopperBlock, "raw_copper_block");
        bind(loader, normal, textures, Backport120Content.copperOre, "copper_ore");
        bind(loader, normal, textures, Backport120Content.deepslateCopperOre, "deepslate_copper_ore");
        // Dry and wet pointed dripstone share one state file and identical decoding. Thickness and
        // up/down both come from BlockBackport120PointedDripstone's static helpers applied to the
        // metadata.
        loader.register(Backport120Content.pointedDripstone,
                state("pointed_dripstone"), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "thickness=" + BlockBackport120PointedDripstone.thicknessName(
                        BlockBackport120PointedDripstone.thickness(metadata))
                        + ",vertical_direction=" + (BlockBackport120PointedDripstone
                        .isDown(metadata) ? "down" : "up");
            }
        }, textures);
        loader.register(Backport120Content.pointedDripstoneWet,
                state("pointed_dripstone"), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "thickness=" + BlockBackport120PointedDripstone.thicknessName(
                        BlockBackport120PointedDripstone.thickness(metadata))
                        + ",vertical_direction=" + (BlockBackport120PointedDripstone
                        .isDown(metadata) ? "down" : "up");
            }
        }, textures);
        // The moss, azalea, root and spore blossom blocks each have a single appearance, so they
        // take the shared normal mapper.
        bind(loader, normal, textures, Backport120Content.mossCarpet, "moss_carpet");
        bind(loader, normal, textures, Backport120Content.azalea, "azalea");
        bind(loader, normal, textures, Backport120Content.floweringAzalea, "flowering_azalea");
        bind(loader, normal, textures, Backport120Content.azaleaLeaves, "azalea_leaves");
        bind(loader, normal, textures, Backport120Content.floweringAzaleaLeaves,
                "flowering_azalea_leaves");
        bind(loader, normal, textures, Backport120Content.hangingRoots, "hanging_roots");
        bind(loader, normal, textures, Backport120Content.sporeBlossom, "spore_blossom");
        // The cave vine head, each aged copy from caveVinesAged, and the vine plant all decode
        // berries from metadata bit 8. Each registration gets its own mapper instance from
        // berryMapper().
        loader.register(Backport120Content.caveVines, state("cave_vines"), berryMapper(), textures);
        for (Block vine : Backport120Content.caveVinesAged) {
            loader.register(vine, state("cave_vines"), berryMapper(), textures);
        }
        loader.register(Backport120Content.caveVinesPlant, state("cave_vines_plant"),
                berryMapper(), textures);
        // The low two bits select the facing through facing(), and bit 4 selects the upper half.
        // Example: metadata 6 gives 6 & 3 = 2, so facing=north, and bit 4 is set, so half=upper.
        loader.register(Backport120Content.smallDripleaf, state("small_dripleaf"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "facing=" + facing(metadata &  3) + ",half=" + ((metadata
                        &  4) != 0 ? "upper" : "lower");
            }
        }, textures);
        // The dry and wet big dripleaf share one state file. The low two bits give the facing, and
        // bits 4 and 8, shifted down, index the tilt names. Example: metadata 13 gives 13 & 3 = 1,
        // so facing=west, and (13 >>> 2) & 3 = 3, so tilt=full.
        for (Block leaf : new Block[]{Backport120Content.bigDripleaf,
                Backport120Content.bigDripleafWet}) {
            loader.register(leaf, state("big_dripleaf"),
                    new JsonBlockModelLoader.StateMapper() {
                // The tilt table is a field of each anonymous mapper, so the loop creates one copy
                // per block. Its four entries cover every value of the two-bit index.
                private final String[] tilt = {"none", "unstable", "partial", "full"};
                public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                    return "facing=" + facing(metadata &  3) + ",tilt="
                            + tilt[(metadata >>> 2) & 3];
                }
            }, textures);
        }
        // The stem stores only a facing, so every metadata value with the same low two bits maps
        // to the same variant.
        loader.register(Backport120Content.bigDripleafStem,
                state("big_dripleaf_stem"), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "facing=" + facing(metadata &  3);
            }
        }, textures);
        // One mapper instance is shared by the plain candle and the sixteen coloured candles. The
        // candle count is the low two bits plus one, giving a range of 1 to 4, and lit comes from
        // bit 4. Example: metadata 6 gives candles=3,lit=true.
        JsonBlockModelLoader.StateMapper candles = new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess w, int x, int y, int z, int meta) {
                return "candles=" + ((meta &  3) + 1) + ",lit=" + ((meta &  4) != 0);
            }
        };
        // Copper families bind only stairs and slabs here, and no walls.
        for (CopperShapes117.Family f : CopperShapes117.FAMILIES) {
            bindStairs(loader, textures, f.stairs, f.name + "_stairs");
            bindSlab(loader, textures, f.slab, f.doubleSlab, f.name + "_slab");
        }
        bind(loader, normal, textures, Backport120Content.lavaCauldron, "lava_cauldron");
        // The level is clamped into 1..3. Metadata 0 still shows level=1, and anything above 3
        // shows level=3.
        loader.register(Backport120Content.powderSnowCauldron,
                state("powder_snow_cauldron"), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess w, int x, int y, int z, int meta) {
                return "level=" + Math.max(1, Math.min(3, meta));
            }
        }, textures);
        // The bound is a fixed 17 rather than the array length, so CandleCakes117.BLOCKS must hold
        // at least 17 blocks. Each cake's state file name comes from CandleCakes117.name(i), and
        // lit reads metadata bit 1.
        for (int i = 0; i < 17; i++) {
            loader.register(CandleCakes117.BLOCKS[i], state(CandleCakes117.name(i)),
                    new JsonBlockModelLoader.StateMapper() {
                public String variant(IBlockAccess w, int x, int y, int z, int meta) {
                    return "lit=" + ((meta &  1) != 0);
                }
            }, textures);
        }
        loader.register(Backport120Content.candle, state("candle"), candles, textures);
        // CandleColors117.BLOCKS and COLORS are parallel arrays walked for sixteen entries. For
        // example, a COLORS entry "red" would bind the block at the same index to the red_candle
        // state.
        for (int i = 0; i < 16; i++) {
            loader.register(CandleColors117.BLOCKS[i],
                    state(CandleColors117.COLORS[i] + "_candle"), candles, textures);
        }
        bind(loader, normal, textures, Backport120Content.powderSnow, "powder_snow");
        // The cherry wood set binds planks, stairs, slab, fence, gate, door, trapdoor, plate and
        // button, and then its logs and wood through bindAxis.
        bind(loader, normal, textures, Backport120Content.cherryPlanks, "cherry_planks");
        bindStairs(loader, textures, Backport120Content.cherryStairs, "cherry_stairs");
        bindSlab(loader, textures, Backport120Content.cherrySlab,
                Backport120Content.doubleCherrySlab, "cherry_slab");
        bindFence(loader, textures, Backport120Content.cherryFence, "cherry_fence");
        bindFenceGate(loader, textures, Backport120Content.cherryFenceGate,
                "cherry_fence_gate");
        bindDoor(loader, textures, Backport120Content.cherryDoorBlock, "cherry_door");
        bindTrapDoor(loader, textures, Backport120Content.cherryTrapdoor, "cherry_trapdoor");
        loader.register(Backport120Content.cherryPressurePlate, state("cherry_pressure_plate"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "powered=" + (metadata != 0);
            }
        }, textures);
        loader.register(Backport120Content.cherryButton,
                state("cherry_button"), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                int face = 0;
                int direction = 2;
                if (world != null) {
                    TileEntity raw = world.func_147438_o(x, y, z);
                    if (raw instanceof TileEntityBackport120Button) {
                        TileEntityBackport120Button button = (TileEntityBackport120Button) raw;
                        face = button.getFace();
                        direction = button.getFacing();
                    }
                }
                String faceName = face == 1 ? "floor" : face == 2 ? "ceiling" : "wall";
                return "face=" + faceName + ",facing=" + facing(direction)
                        + ",powered=" + ((metadata &  1) != 0);
            }
        }, textures);
        bind(loader, normal, textures, Backport120Content.cherryLeaves, "cherry_leaves");
        bind(loader, normal, textures, Backport120Content.cherrySapling, "cherry_sapling");
        bindAxis(loader, textures, Backport120Content.cherryLog, "cherry_log");
        bindAxis(loader, textures, Backport120Content.cherryWood, "cherry_wood");
        bindAxis(loader, textures, Backport120Content.strippedCherryLog, "stripped_cherry_log");
        bindAxis(loader, textures, Backport120Content.strippedCherryWood, "stripped_cherry_wood");
        // Stripped logs and wood pack a species index and an axis into one metadata value. The
        // second and fourth blocks list only two species, so bindStripped's out-of-range fallback
        // applies to them.
        bindStripped(loader, textures, Backport120Content.strippedLog, "stripped_log",
                new String[]{"oak", "spruce", "birch", "jungle"});
        bindStripped(loader, textures, Backport120Content.strippedLog2, "stripped_log2",
                new String[]{"acacia", "dark_oak"});
        bindStripped(loader, textures, Backport120Content.strippedWood, "stripped_wood",
                new String[]{"oak", "spruce", "birch", "jungle"});
        bindStripped(loader, textures, Backport120Content.strippedWood2, "stripped_wood2",
                new String[]{"acacia", "dark_oak"});
        // The facing comes from metadata: 3 gives south, 4 west, 5 east, and any other value
        // north. Six slot flags are true only when the block's tile entity is a
        // TileEntityChiseledBookshelf120 whose slot i holds a non-null entry. With a null world or
        // another tile, all six flags are false. Example: metadata 4 with only slot 0 filled gives
        // facing=west,slot_0_occupied=true and false for slots 1 to 5.
        loader.register(Backport120Content.chiseledBookshelf, state("chiseled_bookshelf"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                String facing = metadata == 3 ? "south" : metadata == 4
                        ? "west" : metadata == 5 ? "east" : "north";
                TileEntity tile = world == null ? null : world.func_147438_o(x, y, z);
                TileEntityChiseledBookshelf120 shelf =
                        tile instanceof TileEntityChiseledBookshelf120
                                ? (TileEntityChiseledBookshelf120) tile : null;
                String result = "facing=" + facing;
                for (int i = 0; i < 6; i++) {
                    result += ",slot_" + i + "_occupied="
                            + (shelf != null && shelf.func_70301_a(i) != null);
                }
                return result;
            }
        }, textures);
        // Example: metadata 14 gives 14 & 3 = 2, so facing=north, and ((14 >>> 2) & 3) + 1 = 4, so
        // flower_amount=4. The amount therefore ranges from 1 to 4.
        loader.register(Backport120Content.pinkPetals, state("pink_petals"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "facing=" + facing(metadata &  3) + ",flower_amount="
                        + (((metadata >>> 2) &  3) + 1);
            }
        }, textures);
        // The egg's hatch stage is the metadata capped at 2, and the torchflower crop's age is the
        // metadata capped at 1. Larger values reuse the top stage rather than naming a missing
        // variant.
        loader.register(SnifferContent120.egg, state("sniffer_egg"),
                (w, x, y, z, m) -> "hatch=" + Math.min(2, m), textures);
        loader.register(SnifferContent120.torchflowerCrop, state("torchflower_crop"),
                (w, x, y, z, m) -> "age=" + Math.min(1, m), textures);
        // The age is the low three bits capped at 4, and the half comes from bit 8. Example:
        // metadata 13 gives 13 & 7 = 5, capped to 4, and bit 8 is set, so the variant is
        // age=4,half=upper.
        loader.register(SnifferContent120.pitcherCrop, state("pitcher_crop"),
                (w, x, y, z, m) -> "age=" + Math.min(4, m &  7)
                        + ",half=" + ((m &  8) != 0 ? "upper" : "lower"), textures);
        loader.register(SnifferContent120.pitcherPlant, state("pitcher_plant"),
                (w, x, y, z, m) -> "half=" + ((m &  8) != 0 ? "upper" : "lower"), textures);
        bind(loader, normal, textures, SnifferContent120.torchflower, "torchflower");
        bind(loader, normal, textures, SnifferContent120.pottedTorchflower,
                "potted_torchflower");
        // Mud and mangrove blocks follow the same helper patterns as the cherry set, with the mud
        // bricks also getting a wall.
        bind(loader, normal, textures, Backport120Content.mud, "mud");
        bind(loader, normal, textures, Backport120Content.packedMud, "packed_mud");
        bind(loader, normal, textures, Backport120Content.mudBricks, "mud_bricks");
        bindStairs(loader, textures, Backport120Content.mudBrickStairs, "mud_brick_stairs");
        bindSlab(loader, textures, Backport120Content.mudBrickSlab,
                Backport120Content.doubleMudBrickSlab, "mud_brick_slab");
        bindWall(loader, textures, Backport120Content.mudBrickWall, "mud_brick_wall");
        bind(loader, normal, textures, Backport120Content.mangrovePlanks, "mangrove_planks");
        bindStairs(loader, textures, Backport120Content.mangroveStairs, "mangrove_stairs");
        bindSlab(loader, textures, Backport120Content.mangroveSlab,
                Backport120Content.doubleMangroveSlab, "mangrove_slab");
        bindFence(loader, textures, Backport120Content.mangroveFence, "mangrove_fence");
        bindFenceGate(loader, textures, Backport120Content.mangroveFenceGate,
                "mangrove_fence_gate");
        bindDoor(loader, textures, Backport120Content.mangroveDoorBlock, "mangrove_door");
        bindTrapDoor(loader, textures, Backport120Content.mangroveTrapdoor, "mangrove_trapdoor");
        loader.register(Backport120Content.mangrovePressurePlate,
                state("mangrove_pressure_plate"), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "powered=" + (metadata != 0);
            }
        }, textures);
        loader.register(Backport120Content.mangroveButton,
                state("mangrove_button"), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                int face = 0;
                int direction = 2;
                if (world != null) {
                    TileEntity raw = world.func_147438_o(x, y, z);
                    if (raw instanceof TileEntityBackport120Button) {
                        TileEntityBackport120Button button = (TileEntityBackport120Button) raw;
                        face = button.getFace();
                        direction = button.getFacing();
                    }
                }
                String faceName = face == 1 ? "floor" : face == 2 ? "ceiling" : "wall";
                return "face=" + faceName + ",facing=" + facing(direction)
                        + ",powered=" + ((metadata &  1) != 0);
            }
        }, textures);
        bindAxis(loader, textures, Backport120Content.mangroveLog, "mangrove_log");
        bindAxis(loader, textures, Backport120Content.mangroveWood, "mangrove_wood");
        bindAxis(loader, textures, Backport120Content.strippedMangroveLog,
                "stripped_mangrove_log");
        bindAxis(loader, textures, Backport120Content.strippedMangroveWood,
                "stripped_mangrove_wood");
        bind(loader, normal, textures, Backport120Content.mangroveRoots, "mangrove_roots");
        // Muddy mangrove roots go through bindAxis, while plain mangrove roots use the fixed
        // normal mapper.
        bindAxis(loader, textures, Backport120Content.muddyMangroveRoots,
                "muddy_mangrove_roots");
        bind(loader, normal, textures, Backport120Content.mangroveLeaves, "mangrove_leaves");
        // Bit 8 marks a hanging propagule, and only a hanging one reports an age: the low three
        // bits capped at 4. A standing one always reports age=0. Example: metadata 10 gives
        // hanging=true and age=2, while metadata 2 gives age=0,hanging=false.
        loader.register(Backport120Content.mangrovePropagule,
                state("mangrove_propagule"), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                boolean hanging = (metadata &  8) != 0;
                return "age=" + (hanging ? Math.min(4, metadata &  7) : 0)
                        + ",hanging=" + hanging;
            }
        }, textures);
        bind(loader, normal, textures, Backport120Content.sculk, "sculk");
        // In the inventory the vein shows no attached faces. In the world each of the six faces is
        // asked of BlockBackport120SculkVein.attached, through the private helper below.
        loader.register(Backport120Content.sculkVein, state("sculk_vein"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                if (world == null) {
                    return "down=false,east=false,north=false,south=false,"
                            + "up=false,west=false";
                }
                return "down=" + attached(world, x, y, z, ForgeDirection.DOWN)
                        + ",east=" + attached(world, x, y, z, ForgeDirection.EAST)
                        + ",north=" + attached(world, x, y, z, ForgeDirection.NORTH)
                        + ",south=" + attached(world, x, y, z, ForgeDirection.SOUTH)
                        + ",up=" + attached(world, x, y, z, ForgeDirection.UP)
                        + ",west=" + attached(world, x, y, z, ForgeDirection.WEST);
            }
            private boolean attached(IBlockAccess world, int x, int y, int z,
                                     ForgeDirection face) {
                return BlockBackport120SculkVein.attached(world, x, y, z, face);
            }
        }, textures);
        // The catalyst's bloom flag is metadata bit 1, and the shrieker below reads can_summon
        // from the same bit.
        loader.register(Backport120Content.sculkCatalyst, state("sculk_catalyst"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z,
                                  int metadata) {
                return "bloom=" + ((metadata &  1) != 0);
            }
        }, textures);
        // The phase is read from the sensor's tile entity: 1 is active, 2 is cooldown, and
        // anything else, including a missing tile or a null world, is inactive.
        loader.register(Backport120Content.sculkSensor, state("sculk_sensor"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z,
                                  int metadata) {
                TileEntityBackport120SculkSensor tile = world == null ? null :
                        BlockBackport120SculkSensor.tile(world, x, y, z);
                int phase = tile == null ? 0 : tile.getPhase();
                return "sculk_sensor_phase=" + (phase == 1 ? "active"
                        : phase == 2 ? "cooldown" : "inactive");
            }
        }, textures);
        // Both phase and facing come from the tile entity. When there is no tile, the side
        // defaults to 2 and so maps to north. Sides 3, 4 and 5 map to south, west and east.
        loader.register(Backport120Content.calibratedSculkSensor,
                state("calibrated_sculk_sensor"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z,
                                  int metadata) {
                TileEntityBackport120SculkSensor tile = world == null ? null
                        : BlockBackport120SculkSensor.tile(world, x, y, z);
                int phase = tile == null ? 0 : tile.getPhase();
                int side = tile == null ? 2 : tile.getFacing();
                String direction = side == 3 ? "south" : side == 4 ? "west"
                        : side == 5 ? "east" : "north";
                return "facing=" + direction + ",sculk_sensor_phase="
                        + (phase == 1 ? "active" : phase == 2 ? "cooldown"
                        : "inactive");
            }
        }, textures);
        loader.register(Backport120Content.sculkShrieker, state("sculk_shrieker"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "can_summon=" + ((metadata &  1) != 0);
            }
        }, textures);
        // Raw metal blocks and the deepslate ore variants have a single appearance each, so they
        // use the shared normal mapper.
        bind(loader, normal, textures, Backport120Content.rawIronBlock, "raw_iron_block");
        bind(loader, normal, textures, Backport120Content.rawGoldBlock, "raw_gold_block");
        bind(loader, normal, textures, Backport120Content.deepslateCoalOre,
                "deepslate_coal_ore");
        bind(loader, normal, textures, Backport120Content.deepslateIronOre,
                "deepslate_iron_ore");
        bind(loader, normal, textures, Backport120Content.deepslateGoldOre,
                "deepslate_gold_ore");
        bind(loader, normal, textures, Backport120Content.deepslateRedstoneOre,
                "deepslate_redstone_ore");
        bind(loader, normal, textures, Backport120Content.deepslateEmeraldOre,
                "deepslate_emerald_ore");
        bind(loader, normal, textures, Backport120Content.deepslateLapisOre,
                "deepslate_lapis_ore");
        bind(loader, normal, textures, Backport120Content.deepslateDiamondOre,
                "deepslate_diamond_ore");
        bind(loader, normal, textures, Backport120Content.cornflower, "cornflower");
        bind(loader, normal, textures, Backport120Content.lilyOfTheValley,
                "lily_of_the_valley");
        // The age is the low two bits, so it ranges from 0 to 3, and higher bits are ignored.
        loader.register(Backport120Content.sweetBerryBush, state("sweet_berry_bush"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "age=" + (metadata &  3);
            }
        }, textures);
        // Bit 1 is the age, and bits 2 and 4 (shifted down by one) pick the leaves: 1 is small, 2
        // is large, and 0 or 3 is none. Example: metadata 5 gives age=1, and (5 >>> 1) & 3 = 2, so
        // leaves=large.
        loader.register(Backport120Content.bamboo, state("bamboo"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                int leaves = (metadata >>> 1) &  3;
                return "age=" + (metadata &  1) + ",leaves=" + (leaves == 1 ? "small"
                        : leaves == 2 ? "large" : "none");
            }
        }, textures);
        bind(loader, normal, textures, Backport120Content.bambooSapling, "bamboo_sapling");
        // The dry and wet rods share the state file. The low three bits index six facings, values
        // 6 and 7 fall back to index 1 (up), and bit 8 is powered. Example: metadata 11 gives 11 &
        // 7 = 3, so facing=south, and powered=true.
        for (Block rod : new Block[]{LightningRodContent117.rod, LightningRodContent117.wet}) {
            loader.register(rod, state("lightning_rod"),
                    new JsonBlockModelLoader.StateMapper() {
                public String variant(IBlockAccess w, int x, int y, int z, int metadata) {
                    int f = metadata & 7;
                    return "facing=" + new String[]{"down", "up", "north", "south",
                            "west", "east"}[f < 6 ? f : 1] + ",powered="
                            + ((metadata &  8) != 0);
                }
            }, textures);
        }
        bindGlowLichen(loader, textures);
        bind(loader, normal, textures, Backport120Content.amethystBlock, "amethyst_block");
        bind(loader, normal, textures, Backport120Content.buddingAmethyst, "budding_amethyst");
        // The amethyst buds and the cluster store a six-way facing, decoded by bindFacing with the
        // same fallback as the lightning rod.
        bindFacing(loader, textures, Backport120Content.smallAmethystBud, "small_amethyst_bud");
        bindFacing(loader, textures, Backport120Content.mediumAmethystBud, "medium_amethyst_bud");
        bindFacing(loader, textures, Backport120Content.largeAmethystBud, "large_amethyst_bud");
        bindFacing(loader, textures, Backport120Content.amethystCluster, "amethyst_cluster");
        bind(loader, normal, textures, Backport120Content.tintedGlass, "tinted_glass");
        // Each suspicious block gets its own mapper from dustedMapper(), which reads the dusting
        // stage from the low two bits.
        loader.register(Backport120Content.suspiciousSand, state("suspicious_sand"),
                dustedMapper(), textures);
        loader.register(Backport120Content.suspiciousGravel, state("suspicious_gravel"),
                dustedMapper(), textures);
        // glazedTerracotta and TERRACOTTA_COLORS are parallel arrays, and the loop bound comes
        // from the block array, so the colour array must be at least as long. The facing order
        // here is north, east, south, west, which differs from facing(). For example, metadata 1
        // gives east here but west through facing().
        for (int i = 0; i < Backport120Content.glazedTerracotta.length; i++) {
            Block block = Backport120Content.glazedTerracotta[i];
            String name = Backport120Content.TERRACOTTA_COLORS[i] + "_glazed_terracotta";
            loader.register(block, state(name), new JsonBlockModelLoader.StateMapper() {
                public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                    return "facing=" + new String[]{"north", "east", "south", "west"}[
                            metadata &  3];
                }
            }, textures);
        }
        bind(loader, normal, textures, LodestoneContent116.lodestone, "lodestone");
        // The charges value is clamped into 0..4, so out-of-range metadata shows the nearest end.
        loader.register(NetherUtilityContent116.anchor, state("respawn_anchor"),
                new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "charges=" + Math.max(0, Math.min(4, metadata));
            }
        }, textures);
        MinecraftForge.EVENT_BUS.register(new SoulSpeedClient116());
        LodestoneCompassClient116.register();
        // This resolver strips any namespace and a leading item/ (five characters) rather than
        // block/, then adds the 1_20_backport/ prefix when missing. Example:
        // minecraft:item/compass becomes htgt6:1_20_backport/compass.
        loader.registerItem(LodestoneContent116.compass,
                new ResourceLocation("htgt6",
                        "item/1_20_backport/lodestone_compass"),
                new JsonBlockModelLoader.TextureResolver() {
            public ResourceLocation resolve(String texture) {
                int colon = texture.indexOf(58);
                String path = colon < 0 ? texture : texture.substring(colon + 1);
                if (path.startsWith("item/")) path = path.substring(5);
                return new ResourceLocation("htgt6", path.startsWith("1_20_backport/")
                        ? path : "1_20_backport/" + path);
            }
        });
    }

    /**
     * Binds the nether plants, their potted forms and the twisting and weeping vines, each with a
     * fixed "normal" variant, and adds item models for the plant blocks and the vine heads.
     */
    private static void bindNetherVegetation(JsonBlockModelLoader loader,
                                             JsonBlockModelLoader.TextureResolver textures) {
        // Pot i takes its name from NAMES[i + 2], so the pot array lines up with the plant names
        // from index 2 onward, and NAMES must be at least two longer than POTS.
        for (int i = 0; i < NetherVegetationContent116.POTS.length; i++) {
            loader.register(NetherVegetationContent116.POTS[i],
                    state("potted_" + NetherVegetationContent116.NAMES[i + 2]),
                    (w, x, y, z, m) -> "normal", textures);
        }
        // Each plant block also gets an item model under item/1_20_backport/ with the same name,
        // reached through its block item.
        for (int i = 0; i < NetherVegetationContent116.BLOCKS.length; i++) {
            Block block = NetherVegetationContent116.BLOCKS[i];
            String name = NetherVegetationContent116.NAMES[i];
            loader.register(block, state(name), (w, x, y, z, m) -> "normal", textures);
            loader.registerItem(Item.func_150898_a(block),
                    new ResourceLocation("htgt6", "item/1_20_backport/" + name), textures);
        }
        // The vine name is chosen by whether the first block's direction field is positive. The
        // first three blocks of each array are bound, with index 2 using the _plant state, so each
        // array needs at least three entries. Only the first block gets an item model.
        for (BlockNetherVine116[] vines : new BlockNetherVine116[][]{
                NetherVegetationContent116.twisting, NetherVegetationContent116.weeping}) {
            String name = vines[0].direction > 0 ? "twisting_vines" : "weeping_vines";
            for (int i = 0; i < 3; i++) {
                loader.register(vines[i], state(name + (i == 2 ? "_plant" : "")),
                        (w, x, y, z, m) -> "normal", textures);
            }
            loader.registerItem(Item.func_150898_a(vines[0]),
                    new ResourceLocation("htgt6", "item/1_20_backport/" + name), textures);
        }
    }

    /**
     * The facing comes from the low two bits in the order south, west, north, east, the same order
     * as facing(). The lit flag is delegated to BlockCampfire149.lit. The campfire's block item
     * also gets its own item model.
     */
    private static void bindSoulCampfire(JsonBlockModelLoader loader,
                                         JsonBlockModelLoader.TextureResolver textures) {
        loader.register(NetherUtilityContent116.soulCampfire, state("soul_campfire"),
                (world, x, y, z, meta) -> "facing=" + new String[]{
                        "south", "west", "north", "east"}[meta &  3] + ",lit="
                        + BlockCampfire149.lit(meta), textures);
        loader.registerItem(Item.func_150898_a(NetherUtilityContent116.soulCampfire),
                new ResourceLocation("htgt6", "item/1_20_backport/soul_campfire"),
                textures);
    }

    /**
     * For each nether wood family, binds planks, stem and hyphae (plain and stripped) as pillars,
     * then the shared wood shapes taken from the family's Backport120WoodFamily. It finishes with
     * item models for the door, sign and hanging sign items.
     */
    private static void bindNetherWoodFamilies(JsonBlockModelLoader loader,
                                               JsonBlockModelLoader.TextureResolver textures) {
        for (NetherWoodContent116.Family f : NetherWoodContent116.FAMILIES) {
            Backport120WoodFamily w = f.wood;
            loader.register(w.planks, state(f.name + "_planks"),
                    (world, x, y, z, meta) -> "normal", textures);
            bindAxis(loader, textures, f.stem, f.name + "_stem");
            bindAxis(loader, textures, f.hyphae, f.name + "_hyphae");
            bindAxis(loader, textures, f.strippedStem, "stripped_" + f.name + "_stem");
            bindAxis(loader, textures, f.strippedHyphae, "stripped_" + f.name + "_hyphae");
            bindStairs(loader, textures, w.stairs, f.name + "_stairs");
            bindSlab(loader, textures, w.slab, w.doubleSlab, f.name + "_slab");
            bindFence(loader, textures, w.fence, f.name + "_fence");
            bindFenceGate(loader, textures, w.fenceGate, f.name + "_fence_gate");
            bindDoor(loader, textures, w.doorBlock, f.name + "_door");
            bindTrapDoor(loader, textures, w.trapdoor, f.name + "_trapdoor");
            loader.register(w.pressurePlate, state(f.name + "_pressure_plate"),
                    (world, x, y, z, meta) -> "powered=" + (meta != 0), textures);
            // This is the same tile-based button logic as the other button mappers, written as a
            // lambda. It reads the tile entity twice, once for the type test and once for the
            // cast.
            loader.register(w.button, state(f.name + "_button"), (world, x, y, z, meta) -> {
                int face = 0, direction = 2;
                if (world != null && world.func_147438_o(x, y, z)
                        instanceof TileEntityBackport120Button) {
                    TileEntityBackport120Button b = (TileEntityBackport120Button) world
                            .func_147438_o(x, y, z);
                    face = b.getFace();
                    direction = b.getFacing();
                }
                return "face=" + (face == 1 ? "floor" : face == 2 ? "ceiling" : "wall")
                        + ",facing=" + facing(direction) + ",powered=" + ((meta &  1) != 0);
            }, textures);
            // items and names are parallel arrays, so index i pairs an item with its model suffix.
            // For example, a family named crimson with index 1 gives
            // item/1_20_backport/crimson_sign.
            Item[] items = {w.door, w.sign, w.hangingSign};
            String[] names = {"door", "sign", "hanging_sign"};
            for (int i = 0; i < items.length; i++) {
                loader.registerItem(items[i], new ResourceLocation("htgt6",
                        "item/1_20_backport/" + f.name + "_" + names[i]), textures);
            }
        }
    }
    /**
     * A thin wrapper that binds a block to the state file named by state(name) with the given
     * mapper. Every plain block in init goes through it with the shared normal mapper.
     */
    private static void bind(JsonBlockModelLoader loader,
                             JsonBlockModelLoader.StateMapper mapper,
                             JsonBlockModelLoader.TextureResolver textures, Block block, String name) {
        loader.register(block, state(name), mapper, textures);
    }

    /**
     * Decodes the pillar axis from bits 4 and 8 in the same way as the deepslate mapper: 4 gives
     * x, 8 gives z, and 0 or 12 give y.
     */
    private static void bindAxis(JsonBlockModelLoader loader,
                                 JsonBlockModelLoader.TextureResolver textures, Block block, String name) {
        loader.register(block, state(name), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                int axis = metadata &  12;
                return axis == 4 ? "axis=x" : axis == 8 ? "axis=z" : "axis=y";
            }
        }, textures);
    }

    /**
     * The low two bits index the species list, falling back to index 0 when the index is past the
     * list's end. The axis comes from bits 4 and 8. Example with {"acacia", "dark_oak"}: metadata
     * 3 falls back to acacia, while metadata 9 gives dark_oak with axis=z.
     */
    private static void bindStripped(JsonBlockModelLoader loader,
                                     JsonBlockModelLoader.TextureResolver textures, Block block,
                                     String name, String[] species) {
        loader.register(block, state(name), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                int index = metadata &  3;
                if (index >= species.length) index = 0;
                int axis = metadata &  12;
                return "species=" + species[index] + ",axis="
                        + (axis == 4 ? "x" : axis == 8 ? "z" : "y");
            }
        }, textures);
    }

    /**
     * The facing comes from the low two bits through stairFacing, and bit 4 selects the top half.
     * In the inventory the shape is always straight. In the world, stairShape compares neighbours
     * on the same half, passing the raw bit value 0 or 4.
     */
    private static void bindStairs(JsonBlockModelLoader loader,
                                   JsonBlockModelLoader.TextureResolver textures, Block block, String name) {
        loader.register(block, state(name), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                int direction = metadata &  3;
                return "facing=" + stairFacing(direction) + ",half="
                        + ((metadata &  4) != 0 ? "top" : "bottom") + ",shape="
                        + (world == null ? "straight" : stairShape(world, x, y, z,
                        direction, metadata &  4));
            }
        }, textures);
    }

    /**
     * Binds the half and double slab blocks to the same state file. The half reads bit 8 for top
     * or bottom, and the double block always selects type=double whatever its metadata.
     */
    private static void bindSlab(JsonBlockModelLoader loader,
                                 JsonBlockModelLoader.TextureResolver textures, Block half, Block full,
                                 String name) {
        loader.register(half, state(name), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "type=" + ((metadata &  8) != 0 ? "top" : "bottom");
            }
        }, textures);
        loader.register(full, state(name), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "type=double";
            }
        }, textures);
    }

    /**
     * Each family gets stairs and a slab pair, and a wall only when the family's wall field is
     * non-null.
     */
    private static void bindModernStoneFamilies(JsonBlockModelLoader loader,
                                                JsonBlockModelLoader.TextureResolver textures) {
        for (ModernStoneShapes120.Family family : ModernStoneShapes120.FAMILIES) {
            bindStairs(loader, textures, family.stairs, family.name + "_stairs");
            bindSlab(loader, textures, family.slab, family.doubleSlab,
                    family.name + "_slab");
            if (family.wall != null) {
                bindWall(loader, textures, family.wall, family.name + "_wall");
            }
        }
    }

    /**
     * In the inventory the variant is the literal "inventory". In the world the block must be a
     * BlockBlackstoneWall116, since its state object supplies the variant; any other block passed
     * here would throw ClassCastException when drawn in a world.
     */
    private static void bindWall(JsonBlockModelLoader loader,
                                 JsonBlockModelLoader.TextureResolver textures, Block block, String name) {
        loader.register(block, state(name), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                if (world == null) {
                    return "inventory";
                }
                return ((BlockBlackstoneWall116) block).state(
                        world, x, y, z).variant();
            }
        }, textures);
    }

    /**
     * Tests the four horizontal neighbours through the fence block's own connection method: east
     * is x+1, north is z-1, south is z+1 and west is x-1. The block must be a
     * BlockBackport120Fence for the cast to hold.
     */
    private static void bindFence(JsonBlockModelLoader loader,
                                  JsonBlockModelLoader.TextureResolver textures, Block block, String name) {
        loader.register(block, state(name), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                if (world == null) {
                    return "inventory";
                }
                BlockBackport120Fence fence = (BlockBackport120Fence) block;
                return "east=" + fence.func_149826_e(world, x + 1, y, z)
                        + ",north=" + fence.func_149826_e(world, x, y, z - 1)
                        + ",south=" + fence.func_149826_e(world, x, y, z + 1)
                        + ",west=" + fence.func_149826_e(world, x - 1, y, z);
            }
        }, textures);
    }

    /**
     * in_wall becomes true when a BlockWall sits beside the gate across its opening. For
     * directions 0 and 2 (south and north through facing()) it checks x-1 and x+1, and otherwise
     * it checks z-1 and z+1. Open is bit 4, and in the inventory in_wall stays false.
     */
    private static void bindFenceGate(JsonBlockModelLoader loader,
                                      JsonBlockModelLoader.TextureResolver textures, Block block,
                                      String name) {
        loader.register(block, state(name), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                int direction = metadata &  3;
                boolean inWall = false;
                if (world != null) {
                    if (direction == 0 || direction == 2) {
                        inWall = world.func_147439_a(x - 1, y, z) instanceof BlockWall
                                || world.func_147439_a(x + 1, y, z) instanceof BlockWall;
                    } else {
                        inWall = world.func_147439_a(x, y, z - 1) instanceof BlockWall
                                || world.func_147439_a(x, y, z + 1) instanceof BlockWall;
                    }
                }
                return "facing=" + facing(direction) + ",in_wall=" + inWall
                        + ",open=" + ((metadata &  4) != 0);
            }
        }, textures);
    }

    /**
     * The trapdoor's facing order is south, north, east, west from the low two bits, which differs
     * from facing(). Bit 8 selects the top half and bit 4 open.
     */
    private static void bindTrapDoor(JsonBlockModelLoader loader,
                                     JsonBlockModelLoader.TextureResolver textures, Block block,
                                     String name) {
        loader.register(block, state(name), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "facing=" + new String[]{"south", "north", "east", "west"}[
                        metadata &  3] + ",half="
                        + ((metadata &  8) != 0 ? "top" : "bottom")
                        + ",open=" + ((metadata &  4) != 0);
            }
        }, textures);
    }

    /**
     * Facing, hinge and open come from the door's combined value for the position, which the door
     * computes itself, while the half comes from this block's own metadata bit 8. In the combined
     * value, the low bits index east, south, west and north, bit 16 is the right hinge, and bit 4
     * is open. The block must be a BlockDoor.
     */
    private static void bindDoor(JsonBlockModelLoader loader,
                                 JsonBlockModelLoader.TextureResolver textures, Block block, String name) {
        loader.register(block, state(name), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                if (world == null) {
                    return "facing=east,half=lower,hinge=left,open=false";
                }
                BlockDoor door = (BlockDoor) block;
                int combined = door.func_150012_g(world, x, y, z);
                return "facing=" + new String[]{"east", "south", "west", "north"}[
                        combined &  3] + ",half="
                        + ((metadata &  8) != 0 ? "upper" : "lower")
                        + ",hinge=" + ((combined &  16) != 0 ? "right" : "left")
                        + ",open=" + ((combined &  4) != 0);
            }
        }, textures);
    }

    /**
     * Maps a connection and a height flag to the three wall side names: none when not connected,
     * otherwise tall or low.
     */
    private static String wallSide(boolean connected, boolean tall) {
        return connected ? (tall ? "tall" : "low") : "none";
    }

    /**
     * The index order east, west, south, north matches stairDx and stairDz, so direction 0 points
     * toward +x and direction 2 toward +z.
     */
    private static String stairFacing(int direction) {
        return new String[]{"east", "west", "south", "north"}[direction & 3];
    }

    // Derives the corner shape from neighbouring stairs in front and behind on the same half.
    private static String stairShape(IBlockAccess world, int x, int y, int z,
                                     int direction, int half) {
        // Outer corner: the stair in front, on the same half, faces across this one's axis, and
        // the block beside this one opposite that neighbour's facing is not a copy of this stair.
        // Example: this stair has direction 0 (east) and the front neighbour at x+1 has direction
        // 3 (north); opposite(3) is 2, so (x, z+1) is checked, and if it is not another east
        // stair, the result is outer_left, because stairLeft(0) is 3.
        int frontX = x + stairDx(direction);
        int frontZ = z + stairDz(direction);
        int neighbor = stairDirection(world, frontX, y, frontZ, half);
        if (neighbor >= 0 && stairAxis(neighbor) != stairAxis(direction)
                && !sameStair(world, x + stairDx(opposite(neighbor)), y,
                z + stairDz(opposite(neighbor)), direction, half)) {
            return neighbor == stairLeft(direction) ? "outer_left" : "outer_right";
        }
        // Inner corner: the same test, run on the stair behind, with the side check made on the
        // neighbour's own facing instead of its opposite. The outer test runs first, so when both
        // apply, the outer shape wins.
        int back = opposite(direction);
        neighbor = stairDirection(world, x + stairDx(back), y,
                z + stairDz(back), half);
        if (neighbor >= 0 && stairAxis(neighbor) != stairAxis(direction)
                && !sameStair(world, x + stairDx(neighbor), y,
                z + stairDz(neighbor), direction, half)) {
            return neighbor == stairLeft(direction) ? "inner_left" : "inner_right";
        }
        return "straight";
    }

    /**
     * Returns the neighbour's low two bits only when that block is a BlockStairs whose half bit
     * matches the given half (0 or 4). It returns -1 otherwise, so mismatched halves never form
     * corners.
     */
    private static int stairDirection(IBlockAccess world, int x, int y, int z,
                                      int half) {
        if (!(world.func_147439_a(x, y, z) instanceof BlockStairs)) {
            return -1;
        }
        int metadata = world.func_72805_g(x, y, z);
        return (metadata & 4) == half ? metadata & 3 : -1;
    }

    /**
     * True only when a stair on the same half sits at the position with exactly the given
     * direction. An empty or non-stair position gives -1 and so never matches.
     */
    private static boolean sameStair(IBlockAccess world, int x, int y, int z,
                                     int direction, int half) {
        return stairDirection(world, x, y, z, half) == direction;
    }

    /**
     * Direction 0 steps +1 in x and direction 1 steps -1, while directions 2 and 3 leave x alone.
     */
    private static int stairDx(int direction) {
        return direction == 0 ? 1 : direction == 1 ? -1 : 0;
    }

    /**
     * Direction 2 steps +1 in z and direction 3 steps -1, while directions 0 and 1 leave z alone.
     */
    private static int stairDz(int direction) {
        return direction == 2 ? 1 : direction == 3 ? -1 : 0;
    }

    /**
     * Groups directions 0 and 1 as the x axis and 2 and 3 as the z axis, so two stairs cross when
     * their groups differ.
     */
    private static int stairAxis(int direction) {
        return direction < 2 ? 0 : 1;
    }

    /**
     * Flipping the low bit pairs 0 with 1 and 2 with 3, which reverses the step given by stairDx
     * and stairDz.
     */
    private static int opposite(int direction) {
        return direction ^ 1;
    }

    /**
     * Maps each direction to the one on its left: east gives north, west gives south, south gives
     * east, and north gives west.
     */
    private static int stairLeft(int direction) {
        return new int[]{3, 2, 0, 1}[direction & 3];
    }

    /**
     * The low three bits index down, up, north, south, west, east, and values 6 and 7 fall back to
     * up. No other bits are read.
     */
    private static void bindFacing(JsonBlockModelLoader loader,
                                   JsonBlockModelLoader.TextureResolver textures, Block block, String name) {
        loader.register(block, state(name), new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "facing=" + new String[]{"down", "up", "north", "south",
                        "west", "east"}[(metadata & 7) < 6 ? metadata & 7 : 1];
            }
        }, textures);
    }

    /**
     * Each block in GlowLichen117.STATES shares the glow_lichen state file. The face mask bits are
     * 1 south, 2 west, 4 north, 8 east, 16 down and 32 up. In the inventory the mask is 4, so only
     * north=true shows. Example: a mask of 20 gives down=true and north=true.
     */
    private static void bindGlowLichen(JsonBlockModelLoader loader,
                                       JsonBlockModelLoader.TextureResolver textures) {
        for (BlockBackport120GlowLichen l : GlowLichen117.STATES) {
            loader.register(l, state("glow_lichen"),
                    new JsonBlockModelLoader.StateMapper() {
                public String variant(IBlockAccess w, int x, int y, int z, int metadata) {
                    int mask = w == null ? 4 : BlockBackport120GlowLichen.faces(w, x, y, z);
                    return "down=" + ((mask & 16) != 0) + ",up=" + ((mask & 32) != 0)
                            + ",north=" + ((mask &  4) != 0)
                            + ",south=" + ((mask &  1) != 0)
                            + ",west=" + ((mask &  2) != 0)
                            + ",east=" + ((mask &  8) != 0);
                }
            }, textures);
        }
    }

    /**
     * Every block state file is looked up under htgt6:1_20_backport/<name>, so the names passed in
     * must match file names there.
     */
    private static ResourceLocation state(String name) {
        return new ResourceLocation("htgt6", "1_20_backport/" + name);
    }

    /**
     * Returns a new mapper on each call, with berries set only when metadata bit 8 is on. Example:
     * metadata 9 gives berries=true.
     */
    private static JsonBlockModelLoader.StateMapper berryMapper() {
        return new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "berries=" + ((metadata &  8) != 0 ? "true" : "false");
            }
        };
    }

    /**
     * Returns a new mapper on each call, reading the dusting stage from the low two bits, so the
     * stage runs from 0 to 3.
     */
    private static JsonBlockModelLoader.StateMapper dustedMapper() {
        return new JsonBlockModelLoader.StateMapper() {
            public String variant(IBlockAccess world, int x, int y, int z, int metadata) {
                return "dusted=" + Math.min(3, metadata &  3);
            }
        };
    }

    /**
     * Shared horizontal facing order south, west, north, east, taken from the low two bits, so it
     * accepts any int. Example: 6 gives 6 & 3 = 2, which is north.
     */
    private static String facing(int metadata) {
        return new String[]{"south", "west", "north", "east"}[metadata &  3];
    }

    private Minecraft120BackportClient() {
    }
}
