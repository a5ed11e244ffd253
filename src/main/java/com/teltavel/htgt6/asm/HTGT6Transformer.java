package com.teltavel.htgt6.asm;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.BiomeDictionary;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Type;

/**
 * All class names below are JVM internal names, as ASM expects. They use '/' between packages and
 * '$' before a nested class name, so they cannot be compared directly with dotted names from
 * Class.getName().
 */
public final class HTGT6Transformer implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");

    private static final String BIOME = "net/minecraft/world/biome/BiomeGenBase";
    private static final String WORLD = "net/minecraft/world/World";
    private static final String CHUNK = "net/minecraft/world/chunk/Chunk";
    private static final String EXTENDED_BLOCK_STORAGE = "net/minecraft/world/chunk/storage/ExtendedBlockStorage";
    private static final String CHUNK_PROVIDER_GENERATE = "net/minecraft/world/gen/ChunkProviderGenerate";
    private static final String ANVIL = "net/minecraft/world/chunk/storage/AnvilChunkLoader";
    private static final String DICT = "net/minecraftforge/common/BiomeDictionary";
    private static final String S21 = "net/minecraft/network/play/server/S21PacketChunkData";
    private static final String S26 = "net/minecraft/network/play/server/S26PacketMapChunkBulk";
    private static final String S22 = "net/minecraft/network/play/server/S22PacketMultiBlockChange";
    private static final String S23 = "net/minecraft/network/play/server/S23PacketBlockChange";
    private static final String CLIENT_HANDLER = "net/minecraft/client/network/NetHandlerPlayClient";
    private static final String RENDER_GLOBAL = "net/minecraft/client/renderer/RenderGlobal";
    private static final String WORLD_RENDERER = "net/minecraft/client/renderer/WorldRenderer";
    private static final String WORLD_CLIENT = "net/minecraft/client/multiplayer/WorldClient";
    private static final String SODIUM_CHUNK_RENDER_COLUMN = "me/jellysquid/mods/sodium/client/render/chunk/ChunkRenderColumn";
    private static final String SODIUM_CHUNK_RENDER_MANAGER = "me/jellysquid/mods/sodium/client/render/chunk/ChunkRenderManager";
    private static final String SODIUM_CHUNK_GRAPH_CULLER = "me/jellysquid/mods/sodium/client/render/chunk/cull/graph/ChunkGraphCuller";
    private static final String SODIUM_CLONED_CHUNK_SECTION = "me/jellysquid/mods/sodium/client/world/cloned/ClonedChunkSection";
    private static final String SODIUM_WORLD_SLICE = "me/jellysquid/mods/sodium/client/world/WorldSlice";
    private static final String SERVER_HANDLER = "net/minecraft/network/NetHandlerPlayServer";
    private static final String PLAYER_INSTANCE = "net/minecraft/server/management/PlayerManager$PlayerInstance";
    private static final String CREATIVE_GUI = "net/minecraft/client/gui/inventory/GuiContainerCreative";
    private static final String ITEM_MAP = "net/minecraft/item/ItemMap";
    private static final String ITEM_RENDERER = "net/minecraft/client/renderer/ItemRenderer";
    private static final String ENTITY_RENDERER = "net/minecraft/client/renderer/EntityRenderer";
    private static final String RENDER_PLAYER = "net/minecraft/client/renderer/entity/RenderPlayer";
    private static final String MODEL_BIPED = "net/minecraft/client/model/ModelBiped";
    private static final String MINECRAFT = "net/minecraft/client/Minecraft";
    private static final String FML_CLIENT_HANDLER = "cpw/mods/fml/client/FMLClientHandler";
    private static final String SPLASH_PROGRESS = "cpw/mods/fml/client/SplashProgress";
    private static final String KEY_BINDING = "net/minecraft/client/settings/KeyBinding";
    private static final String CONTAINER_PLAYER = "net/minecraft/inventory/ContainerPlayer";
    private static final String CONTAINER_PLAYER_ARMOR_SLOT = "net/minecraft/inventory/ContainerPlayer$1";
    private static final String INVENTORY_PLAYER = "net/minecraft/entity/player/InventoryPlayer";
    private static final String ENTITY_ZOMBIE = "net/minecraft/entity/monster/EntityZombie";
    private static final String ENTITY_VILLAGER = "net/minecraft/entity/passive/EntityVillager";
    private static final String POTION = "net/minecraft/potion/Potion";
    private static final String POTION_EFFECT = "net/minecraft/potion/PotionEffect";
    private static final String ENTITY_EFFECT_PACKET = "net/minecraft/network/play/server/S1DPacketEntityEffect";
    private static final String REMOVE_EFFECT_PACKET = "net/minecraft/network/play/server/S1EPacketRemoveEntityEffect";
    private static final String SAVE_HANDLER = "net/minecraft/world/storage/SaveHandler";
    private static final String WORLD_PROVIDER_END = "net/minecraft/world/WorldProviderEnd";
    private static final String WORLD_PROVIDER = "net/minecraft/world/WorldProvider";
    private static final String AMUN_RA = "de/velrenex/amunra/AmunRa";
    private static final String AMUN_RA_NANOTOOL = "de/velrenex/amunra/item/ItemNanotool";
    /**
     * Ends with a slash, so a prefix test against it matches only classes inside that package, not
     * a sibling package whose name merely starts the same way.
     */
    private static final String AMUN_RA_WORLD_PROVIDER_PREFIX = "de/velrenex/amunra/world/";
    private static final String AMUN_RA_WORLD_CHUNK_MANAGER = "de/velrenex/amunra/world/AmunraWorldChunkManager";
    private static final String AMUN_RA_COMPAT_CHUNK_MANAGER = "com/mod/htgt6/sulimited/galacticraft/AmunRaWorldChunkManager";
    private static final String GT_WATER_BASE = "gregtech/blocks/fluids/BlockWaterlike";
    private static final String GT_WATER_OCEAN = "gregtech/blocks/fluids/BlockOcean";
    private static final String GT_WATER_RIVER = "gregtech/blocks/fluids/BlockRiver";
    private static final String GT_WATER_SWAMP = "gregtech/blocks/fluids/BlockSwamp";
    private static final String GT_WORLDGEN_OCEAN = "gregtech/worldgen/WorldgenOcean";
    private static final String GT_WORLDGEN_RIVER = "gregtech/worldgen/WorldgenRiver";
    private static final String GT_WORLDGEN_SWAMP = "gregtech/worldgen/WorldgenSwamp";
    private static final String GT_WORLDGEN_STONE_LAYERS = "gregtech/worldgen/WorldgenStoneLayers";
    private static final String GT_ORE_WASHING = "gregapi/oredict/listeners/OreDictListenerItem_Washing";
    private static final String GT_API = "gregapi/GT_API";
    private static final String GT_MULTI_TILE_ITEM = "gregapi/block/multitileentity/MultiTileEntityItemInternal";
    private static final String ENDER_CORE_METHODS = "com/enderio/core/common/transform/EnderCoreMethods";
    private static final String OPENMODS_FRAMEBUFFER_HOOKS = "openmods/stencil/FramebufferHooks";
    private static final String CRASH_REPORT = "net/minecraft/crash/CrashReport";
    private static final String CRASH_REPORT_CATEGORY = "net/minecraft/crash/CrashReportCategory";
    private static final String FML_DIRECTORY_DISCOVERER = "cpw/mods/fml/common/discovery/DirectoryDiscoverer";
    private static final String HEE_CLIENT_PROXY = "chylex/hee/proxy/ModClientProxy";
    private static final String ITLT_CLIENT_PROXY = "dk/zlepper/itlt/proxies/ClientProxy";
    private static final String VILLAGE_NAMES_FUNCTIONS = "astrotibs/villagenames/utility/FunctionsVN";
    private static final String VILLAGE_NAMES_ENTITY_MONITOR = "astrotibs/villagenames/handler/EntityMonitorHandler";
    private static final String NOVA_REGISTRIES = "com/NovaCraft/registry/NovaCraftRegistries";
    private static final String SELF = "com/mod/htgt6/asm/HTGT6Transformer";
    private static final String CONFIG = "com/mod/htgt6/asm/HTGT6Config";

    /**
     * ConcurrentHashMap rejects null keys and values, so a null entry can never be stored here.
     */
    private static final Map<Integer, Object> EXTENDED_BIOMES = new ConcurrentHashMap<Integer, Object>();
    private static final Map<Integer, EnumSet<BiomeDictionary.Type>> EXTENDED_BIOME_TYPES = new ConcurrentHashMap<Integer, EnumSet<BiomeDictionary.Type>>();
    /**
     * Entries drop out once a Chunk is no longer reachable elsewhere, so this never keeps an
     * unloaded chunk alive. The synchronized wrapper guards single calls only; iterating over it
     * still needs a lock on the map itself.
     */
    private static final java.util.Map<net.minecraft.world.chunk.Chunk, Boolean> VALIDATED_OCEAN_BIOME_CHUNKS = Collections.synchronizedMap(new WeakHashMap<net.minecraft.world.chunk.Chunk, Boolean>());
    /**
     * WeakHashMap compares keys with equals and hashCode, and arrays use identity for both, so a
     * lookup finds an entry only with the same short[] instance, not an array of equal contents.
     * The entry goes away once that array is no longer reachable elsewhere.
     */
    private static final java.util.Map<short[], int[]> FUTURA_BLOCK_UPDATE_POSITIONS = Collections.synchronizedMap(new WeakHashMap<short[], int[]>());
    /**
     * One buffer shared by every caller, sized for 16 sections of 4096 entries each (4096 * 16 =
     * 65536 bytes), so a caller may find bytes left behind by an earlier use.
     */
    private static final byte[] CHUNK_SECTION_BLOCK_STATES = new byte[4096 * 16];
    /**
     * Volatile so a value set by one thread is seen by the others without locking.
     */
    private static volatile java.lang.reflect.Method NEID_BLOCK_ARRAY_ACCESSOR;
    /**
     * Kept apart from the accessor so a null accessor can still be told from "not looked up yet".
     */
    private static volatile boolean NEID_BLOCK_ARRAY_ACCESSOR_RESOLVED;
    /**
     * Boxed, so null is a third state besides true and false.
     */
    private static volatile Boolean NEID_REMOVE_INVALID_BLOCKS;
    private static volatile java.lang.reflect.Field EXTENDED_BIOME_FIELD;
    private static final String RAW_GT = "com/mod/htgt6/common/GT6RawChunkData";

    public static int biomeRegistryRevision116;
}
