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
import com.teltavel.htgt6.common.serverutils.PregenPopulationASM;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.item.ItemStack;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;
import static org.objectweb.asm.Opcodes.ACC_PUBLIC;
import static org.objectweb.asm.Opcodes.ACC_STATIC;
import static org.objectweb.asm.Opcodes.ALOAD;
import static org.objectweb.asm.Opcodes.ARETURN;
import static org.objectweb.asm.Opcodes.FLOAD;
import static org.objectweb.asm.Opcodes.ICONST_0;
import static org.objectweb.asm.Opcodes.INVOKESTATIC;
import static org.objectweb.asm.Opcodes.INVOKEVIRTUAL;
import static org.objectweb.asm.Opcodes.PUTSTATIC;
import static org.objectweb.asm.Opcodes.RETURN;
import cpw.mods.fml.common.FMLCommonHandler;
import java.io.File;
import java.io.FileFilter;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.world.storage.SaveHandler;
import java.util.List;
import net.minecraft.inventory.Container;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;
import java.util.ArrayList;
import java.util.Locale;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.config.ConfigCategory;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;
import org.lwjgl.opengl.Display;
import com.teltavel.htgt6.common.GT6RawChunkData;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import gregapi.data.CS;
import gregapi.oredict.OreDictItemData;
import gregapi.util.OM;
import gregapi.util.WD;
import gregapi.worldgen.StoneLayer;
import gregapi.worldgen.StoneLayerOres;
import gregtech.worldgen.NoiseGenerator;
import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.FrameNode;
import net.minecraft.entity.player.EntityPlayer;
import static org.objectweb.asm.Opcodes.DUP2;
import static org.objectweb.asm.Opcodes.GETFIELD;
import static org.objectweb.asm.Opcodes.ICONST_1;
import static org.objectweb.asm.Opcodes.ILOAD;
import static org.objectweb.asm.Opcodes.INVOKESPECIAL;
import static org.objectweb.asm.Opcodes.IRETURN;
import static org.objectweb.asm.Opcodes.ISUB;
import static org.objectweb.asm.Opcodes.SIPUSH;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaColumnPlantSurvival120;
import java.util.LinkedHashMap;
import net.minecraft.block.BlockIce;
import net.minecraft.block.material.Material;
import java.util.Arrays;
import micdoodle8.mods.galacticraft.api.prefab.world.gen.WorldChunkManagerSpace;
import net.minecraft.world.biome.WorldChunkManager;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaBiomeVolume118;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaModBiomeWorld120;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.chunk.NibbleArray;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemMap;
import net.minecraft.network.play.server.S2FPacketSetSlot;
import net.minecraft.world.storage.MapData;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;
import com.teltavel.htgt6.server.utils.Netty.FuturaChunkUpdateQueue;
import java.io.IOException;
import java.util.Collection;
import net.minecraft.network.PacketBuffer;
import net.minecraft.server.management.PlayerManager;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.WorldServer;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeightPacket120;
import java.util.BitSet;
import net.minecraft.client.multiplayer.WorldClient;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulEndermite;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnPolarBear;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic.AquaticEffects120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic.PlayerSwimming120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.item.EntityEnderPearl;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraft.util.MathHelper;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.LocalVariableNode;

/**
 * All class names below are JVM internal names, as ASM expects. They use '/' between packages and
 * '$' before a nested class name, so they cannot be compared directly with dotted names from
 * Class.getName().
 * <p>
 * Class transformer that routes each loaded class to the patchers for that class. Most branches
 * return at once, so a class gets only the first matching patch set. A few branches instead
 * reassign basicClass and fall through, so that class can also pick up a later branch, and the
 * order of the checks then sets the order in which patches stack.
 * <p>
 * Rewrites InventoryPlayer, ContainerPlayer and an armor slot class so the player inventory gains
 * an off-hand compartment at index 40. Most inventory logic is handed to static methods on
 * OffhandHooks.
 * <p>
 * Rewrites game and Inventory Tweaks classes at load time. Each method matches both the readable
 * name and the SRG name, and throws IllegalStateException when the expected number of sites is not
 * found.
 * <p>
 * Class transformer plus the static helpers that the rewritten bytecode calls. Every injected call
 * names "com/teltavel/htgt6/asm/HTGT6Transformer" and a helper by name and descriptor, so renaming or
 * moving this class or a helper breaks the patched classes.
 * <p>
 * Static hooks called from transformed vanilla classes. They carry section and y data above 255
 * alongside the vanilla S21, S22 and S26 packets. Both side tables use weak keys, so an entry
 * lasts only while its chunk or short[] is still reachable.
 * <p>
 * Every transformX method below throws IllegalStateException when the expected number of hook
 * sites is not found, so the class fails to load instead of running unpatched.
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
    private static final String AMUN_RA_COMPAT_CHUNK_MANAGER = "com/teltavel/htgt6/sulimited/galacticraft/AmunRaWorldChunkManager";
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
    private static final String SELF = "com/teltavel/htgt6/asm/HTGT6Transformer";
    private static final String CONFIG = "com/teltavel/htgt6/asm/HTGT6Config";

    /**
     * ConcurrentHashMap rejects null keys and values, so a null entry can never be stored here.
     */
    private static final Map<Integer, Object> EXTENDED_BIOMES = new ConcurrentHashMap<Integer, Object>();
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
    private static final String RAW_GT = "com/teltavel/htgt6/common/GT6RawChunkData";

    public static int biomeRegistryRevision116;

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // ForgeEventFactory is matched before the null check and before the self-exclusion below,
        // and it carries its own null guard.
        if (basicClass != null && "net.minecraftforge.event.ForgeEventFactory".equals(transformedName))
            return OutpostSpawnASM120.transform(basicClass);
        // Null bytes mean there is no class data. Returning null passes that on unchanged, and
        // every check below can then assume non-null bytes.
        if (basicClass == null) return null;
        // This mod's own ASM classes are never transformed.
        if ((name != null && (name.startsWith("com.teltavel.htgt6.asm.") || name.startsWith("com/teltavel/htgt6/asm/")))
                || (transformedName != null && (transformedName.startsWith("com.teltavel.htgt6.asm.") || transformedName.startsWith("com/teltavel/htgt6/asm/")))) {
            return basicClass;
        }

        String target = transformedName != null ? transformedName : name;
        if ("cpw.mods.fml.common.registry.GameRegistry".equals(target)) return FuturaForgeTimingsASM.transform(basicClass);
        // EntityArrow is reassigned, not returned, so it also reaches the isClass branch further
        // down. There it gets transformFrostburnArrow120 and then TargetImpactASM116, both applied
        // on top of this patch.
        if ("net.minecraft.entity.projectile.EntityArrow".equals(target)) {
            basicClass = AvaritiaArrowOwnerASM.transform(basicClass);
        }
        if ("com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager".equals(target)
                || "com.github.tartaricacid.touhoulittlemaid.entity.task.CombatTargeting".equals(target)
                || "com.github.tartaricacid.touhoulittlemaid.entity.task.LegacyTaskEquipUtil".equals(target)
                || "com.github.tartaricacid.touhoulittlemaid.entity.task.TaskLegacyRangedAttack".equals(target)
                || "com.github.tartaricacid.touhoulittlemaid.entity.ai.EntityAIMaidRangedAttack".equals(target)
                || "com.github.tartaricacid.touhoulittlemaid.entity.ai.EntityAIMaidFollowOwner".equals(target)
                || "com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid".equals(target)) {
            // Reassigned rather than returned, so these maid classes go on through the remaining
            // checks with the patched bytes.
            basicClass = MaidRangedCombatASM.transform(basicClass);
        }
        if ("net.minecraft.client.renderer.entity.RenderArrow".equals(target)) return NoaArrowASM.transform(basicClass);
        if ("com.github.tartaricacid.touhoulittlemaid.client.renderer.entity.RenderMaid".equals(target)) return NoaScytheASM.transform(basicClass);
        if ("com.github.tartaricacid.touhoulittlemaid.client.model.bedrock.LegacyAnimationController".equals(target)) return NoaReactionASM.transform(basicClass);
        if ("com.github.tartaricacid.touhoulittlemaid.client.gui.GuiModelSwitcher".equals(target)) return MaidPackGuiASM.transform(basicClass);
        // The config flag is tested first, so with the fix disabled the golem class is never
        // matched here.
        if (HTGT6Config.NOVACRAFT_GOLEM_SEX_LAG_FIX
                && "com.NovaCraft.entity.EntityCrystalGolem".equals(target)) {
            return NovaCraftGolemLagASM.transform(basicClass);
        }
        if (AvaritiaBedrockDestoryerFixASM.targets(target)) return AvaritiaBedrockDestoryerFixASM.transform(basicClass);
        if ("fox.spiteful.avaritia.compat.Compat".equals(target)) return AvaritiaCompatASM.transform(basicClass);
        // The bastion chain patch only runs on classes the optional-blocks patcher also targets.
        // It is applied first, and the optional-blocks patch then works on its output.
        if (NovaCraftOptionalBlocksASM.targets(target)) {
            if (NovaCraftBastionChainASM.targets(target)) basicClass = NovaCraftBastionChainASM.transform(basicClass);
            return NovaCraftOptionalBlocksASM.transform(basicClass);
        }
        if ("gregapi.gui.ContainerCommon".equals(target)) return GTCanisterSlotASM.transform(basicClass);
        // The config flags are read when the class is loaded, so changing them later has no effect
        // on a class that is already patched.
        if (ChiselFixASM.targets(target)) return ChiselFixASM.transform(basicClass, HTGT6Config.CHISEL_SHIFT_CLICK_LOSS_FIX,
                HTGT6Config.CHISEL_AUTO_TOOL_CHECK_FIX, HTGT6Config.CHISEL_AUTO_CONTAINER_ACCESS_FIX,
                HTGT6Config.CHISEL_GUI_PER_PLAYER_FIX);
        if (ForestryLabFixASM.targets(target)) return ForestryLabFixASM.transform(basicClass, HTGT6Config.FORESTRY_LAB_ID_CHANGER_FIX,
                HTGT6Config.FORESTRY_LAB_PHANTOM_ITEM_FIX);
        if (HTGT6Config.FORESTRY_NBT_RUINER_FIX && ForestryNBTruinerFixASM.targets(target)) return ForestryNBTruinerFixASM.transform(basicClass);
        // Both recipe-map classes get the same isolation patch.
        if ("gregapi.recipes.maps.RecipeMapScannerVisuals".equals(target) || "gregapi.recipes.maps.RecipeMapPrinter".equals(target)) return GT6ResearchIsolationASM.transform(basicClass);
        if (RocketAssemblyRetirementASM.isNasaNei(target)) return RocketAssemblyRetirementASM.nasaNei(basicClass);
        // Tile and block classes share one entry point. BlockRocketAssembly and
        // TileEntityRocketAssemblyMachine each get their own entry point below.
        if ("micdoodle8.mods.galacticraft.core.tile.TileEntityNasaWorkbench".equals(target)
                || "micdoodle8.mods.galacticraft.core.blocks.BlockNasaWorkbench".equals(target))
            return RocketAssemblyRetirementASM.nasa(basicClass);
        if ("galaxyspace.systems.SolarSystem.planets.overworld.blocks.mashines.BlockRocketAssembly".equals(target))
            return RocketAssemblyRetirementASM.block(basicClass);
        if ("galaxyspace.systems.SolarSystem.planets.overworld.tile.TileEntityRocketAssemblyMachine".equals(target))
            return RocketAssemblyRetirementASM.transform(basicClass);
        if ("gregapi.block.behaviors.Drops_SmallOre".equals(target)) return PlatinumPowderOreDropsASM.transform(basicClass);
        if ("gregapi.tileentity.base.TileEntityBase07Paintable".equals(target)) return GT6MaterialPaletteASM.transform(basicClass);
        // Nested calls run innermost first: FuturaLargeVeinASM, then GT6VeinLayoutASM, then the
        // deposits policy on the result.
        if ("gregapi.worldgen.WorldgenOresLarge".equals(target)) return GT6OreWorldPolicyASM.deposits(GT6VeinLayoutASM.transform(FuturaLargeVeinASM.transform(target, basicClass)));
        // Bedrock chunk patch first, then the deposits policy. Small ores get only the policy.
        if ("gregapi.worldgen.WorldgenOresBedrock".equals(target)) return GT6OreWorldPolicyASM.deposits(GT6BedrockChunkASM.transform(basicClass));
        if ("gregapi.worldgen.WorldgenOresSmall".equals(target)) return GT6OreWorldPolicyASM.deposits(basicClass);
        // Large-vein patch first, then the ore grid patch.
        if ("gregapi.worldgen.GT6WorldGenerator".equals(target)) return GT6OreGridASM.transform(FuturaLargeVeinASM.transform(target, basicClass));
        if ("gregapi.util.WD".equals(target)) return FuturaLargeVeinASM.transform(target, basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && "org.bukkit.command.defaults.GameModeCommand".equals(target)) return BukkitGameModeASM120.transform(basicClass);
        if ("codechicken.nei.recipe.StackInfo".equals(target)) return NEIIngredientASM120.transform(basicClass);
        // BiomeDecorator gets the ore guard when either biome mod flag is set.
        if ((ModBiomeEarlyConfig120.bop || ModBiomeEarlyConfig120.ebxl) && "net.minecraft.world.biome.BiomeDecorator".equals(target)) return ModBiomeCompatibilityASM120.oreGuard(basicClass);
        // Prefix match, so every class in the enabled mod's package goes through
        // ModBiomeCompatibilityASM120, and it receives the name to tell them apart.
        if ((ModBiomeEarlyConfig120.bop && target.startsWith("biomesoplenty.")) || (ModBiomeEarlyConfig120.ebxl && target.startsWith("extrabiomes.")))
            return ModBiomeCompatibilityASM120.transform(target, basicClass);
        if ("gregapi.worldgen.WorldgenObject".equals(target)) return GT6OreWorldPolicyASM.transform(basicClass, false);
        if ("gregapi.worldgen.StoneLayerOres".equals(target)) return GT6OreWorldPolicyASM.transform(basicClass, true);
        if (HTGT6Config.FIX_SKIN_PORT_BROKEN_RENDER
                && "lain.mods.skinport.init.forge.ForgeSkinPort$DefaultSkinProvider".equals(target)) return SkinPortRenderFixASM.transform(basicClass);

        // Normalized forms of both names for the isClass checks below, which are written with
        // slash-separated names.
        String normalizedName = normalizeClassName(name);
        String normalizedTransformed = normalizeClassName(transformedName);
        // JourneyMap is matched on the dotted target. The render classes after it are matched
        // through isClass.
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && "journeymap.client.model.BlockMD".equals(target)) return JourneyMapWaterASM120.transform(basicClass);
        // Both fluid renderers share one transformer. The boolean is true only for
        // RendererBlockFluid.
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && (isClass("net/minecraft/client/renderer/RenderBlocks", normalizedName, normalizedTransformed)
                || isClass("gregapi/render/RendererBlockFluid", normalizedName, normalizedTransformed)))
            return WorldWaterSurfaceASM120.transform(basicClass,
                    isClass("gregapi/render/RendererBlockFluid", normalizedName, normalizedTransformed));
        if (OptifineCompatibility.enabled && ("Config".equals(target) || "shadersmod.client.Shaders".equals(target)
                || "net.minecraft.client.settings.GameSettings".equals(target)))
            return OptifineCompatibilityASM.transform(target, basicClass);
        // The default-package "DynamicLights" goes to transformOptifine. The Angelica
        // DynamicLights class further down goes to the plain transform.
        if ("DynamicLights".equals(target)) return OffhandLightASM.transformOptifine(basicClass);
        // This check is outside the try block, so a failure here is not logged or wrapped by the
        // handler below.
        if (isClass("net/minecraft/world/gen/ChunkProviderServer", normalizedName, normalizedTransformed))
            return PregenPopulationASM.transform(basicClass);
        // From here on, any Throwable from a patcher is logged and rethrown, so class loading
        // fails instead of carrying on with the unpatched class.
        try {
        if (isClass("net/minecraft/world/gen/structure/StructureNetherBridgePieces$Entrance", normalizedName, normalizedTransformed)
                || isClass("net/minecraft/world/gen/feature/WorldGenHellLava", normalizedName, normalizedTransformed))
            return NetherliciousBiomeASM116.transform(basicClass);
        // MinecraftServer falls through after this patch. LoadingScreenRenderer returns with the
        // false variant.
        if (isClass("net/minecraft/server/MinecraftServer", normalizedName, normalizedTransformed))
            basicClass = WorldLoadingASM120.transform(basicClass, true);
        if (isClass("net/minecraft/client/LoadingScreenRenderer", normalizedName, normalizedTransformed))
            return WorldLoadingASM120.transform(basicClass, false);
        if (isClass("net/minecraft/client/audio/SoundManager", normalizedName, normalizedTransformed))
            return SubtitlesASM120.transform(basicClass);
        if (isClass("betterquesting/api/storage/BQ_Settings", normalizedName, normalizedTransformed)
                || isClass("betterquesting/handlers/ConfigHandler", normalizedName, normalizedTransformed))
            return QuestThemeDefaultsASM.transform(basicClass);
        // FrozenHeartsASM117 is applied first, and only with RUN_MINECRAFT_1_7_9999.
        // AquaticAirHudASM always runs last.
        if (isClass("net/minecraftforge/client/GuiIngameForge", normalizedName, normalizedTransformed))
            return AquaticAirHudASM.transform(HTGT6Config.RUN_MINECRAFT_1_7_9999
                    ? FrozenHeartsASM117.transform(basicClass)
                    : basicClass);
        if (isClass("com/gtnewhorizons/angelica/dynamiclights/DynamicLights", normalizedName, normalizedTransformed))
            return OffhandLightASM.transform(basicClass);
        if (isClass("cpw/mods/fml/common/network/internal/FMLProxyPacket", normalizedName, normalizedTransformed))
            return FMLProxyFailureASM.transform(basicClass);
        if (isClass("net/minecraft/network/NetworkManager", normalizedName, normalizedTransformed))
            return NetworkDiagnosticsASM.transform(basicClass);
        // Inside this block each SpectatorASM120 call passes its own selector value (0 to 7), one
        // per class. The reassigning branches continue further down: EntityPlayer to the player
        // chain, Entity to the Entity chain, PlayerControllerMP to BuildingSoundASM116, and World
        // to the World branch.
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999) {
        if (isClass("net/minecraft/client/audio/MusicTicker", normalizedName, normalizedTransformed))
            return MusicASM118.transform(basicClass);
        if (isClass("net/minecraft/entity/passive/EntitySquid", normalizedName, normalizedTransformed))
            return WaterMobSpawnASM118.transform(basicClass);
        if (isClass("net/minecraft/entity/monster/EntityMob", normalizedName, normalizedTransformed))
            return MonsterLightASM118.transform(basicClass);
        if (isClass("net/minecraft/command/CommandGameMode", normalizedName, normalizedTransformed))
            return SpectatorASM120.transform(basicClass, 7);
        if (isClass("net/minecraft/world/WorldSettings$GameType", normalizedName, normalizedTransformed))
            return SpectatorASM120.transform(basicClass, 0);
        if (isClass("net/minecraft/entity/player/EntityPlayer", normalizedName, normalizedTransformed))
            basicClass = SpectatorASM120.transform(basicClass, 1);
        if (isClass("net/minecraft/entity/Entity", normalizedName, normalizedTransformed))
            basicClass = SpectatorASM120.transform(basicClass, 2);
        if (isClass("net/minecraft/inventory/Container", normalizedName, normalizedTransformed))
            basicClass = SpectatorASM120.transform(basicClass, 3);
        if (isClass("net/minecraft/client/multiplayer/PlayerControllerMP", normalizedName, normalizedTransformed))
            basicClass = SpectatorASM120.transform(basicClass, 4);
        // Innermost first: spectator patch 5, then water spawning, then local mob caps.
        if (isClass("net/minecraft/world/SpawnerAnimals", normalizedName, normalizedTransformed))
            return LocalMobCapsASM118.transform(WaterSpawnASM118.transform(SpectatorASM120.transform(basicClass, 5)));
        // Spectator patch 6 first, then simulation distance with false. The World branch further
        // down adds its own patches on top.
        if (isClass("net/minecraft/world/World", normalizedName, normalizedTransformed))
            basicClass = SimulationDistanceASM120.transform(SpectatorASM120.transform(basicClass, 6), false);
        }
        // The piston base takes the false variant. TileEntityPiston takes the true variant and
        // then the waterlogged patch.
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/block/BlockPistonBase", normalizedName, normalizedTransformed))
            return StandalonePistonsASM115.transform(basicClass, false);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/tileentity/TileEntityPiston", normalizedName, normalizedTransformed))
            return WaterloggedPistonASM116.transform(StandalonePistonsASM115.transform(basicClass, true));
        // Innermost first: CauldronWeatherASM117, LightningRod(false), GameRules, WorldRules(1),
        // SpawnCategories, then SimulationDistance(true). LightningRodASM117 and
        // SimulationDistanceASM120 are also used elsewhere with the other boolean.
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/world/WorldServer", normalizedName, normalizedTransformed))
            return SimulationDistanceASM120.transform(SpawnCategoriesASM118.transform(WorldRulesASM120.transform(GameRulesASM117.transform(
                    LightningRodASM117.transform(CauldronWeatherASM117.transform(basicClass), false)), 1)), true);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/entity/effect/EntityLightningBolt", normalizedName, normalizedTransformed))
            return LightningRodASM117.transform(basicClass, true);
        if (isClass("net/minecraft/block/BlockStairs", normalizedName, normalizedTransformed))
            return BlackstoneStairsASM116.transform(basicClass);
        if (isClass("net/minecraft/entity/item/EntityItem", normalizedName, normalizedTransformed))
            return NetheriteItemASM120.transform(basicClass);
        if (isClass("net/minecraft/util/MovementInputFromOptions", normalizedName, normalizedTransformed))
            return SwiftSneakASM119.transform(basicClass);
        if (isClass("net/minecraftforge/client/ForgeHooksClient", normalizedName, normalizedTransformed))
            return ArmorTrimASM120.transform(basicClass);
        // With the earlier EntityArrow branch, the arrow is patched in this order: Avaritia owner,
        // frostburn, then target impact.
        if (isClass("net/minecraft/entity/projectile/EntityArrow", normalizedName, normalizedTransformed))
            return TargetImpactASM116.transform(transformFrostburnArrow120(basicClass));
        // Fishing hook: target impact first, then open-water fishing.
        if (isClass("net/minecraft/entity/projectile/EntityFishHook", normalizedName, normalizedTransformed))
            return OpenWaterFishingASM116.transform(TargetImpactASM116.transform(basicClass));
        if (isClass("net/minecraft/entity/projectile/EntityThrowable", normalizedName, normalizedTransformed)
                || isClass("net/minecraft/entity/projectile/EntityFireball", normalizedName, normalizedTransformed))
            return TargetImpactASM116.transform(basicClass);
        if (isClass("net/minecraft/entity/projectile/EntityPotion", normalizedName, normalizedTransformed))
            return CampfireWaterASM157.transform(basicClass);
        if (isClass("net/minecraft/item/ItemBoat", normalizedName, normalizedTransformed))
            return transformCombatOakBoat120(basicClass);
        if (isClass("net/minecraft/entity/item/EntityBoat", normalizedName, normalizedTransformed))
            return CombatBoatMotionASM.transform(basicClass);
        if (isClass("net/minecraft/entity/item/EntityFallingBlock", normalizedName, normalizedTransformed))
            return ConcreteFallingASM.transform(basicClass);
        if (isClass("net/minecraft/entity/passive/EntityHorse", normalizedName, normalizedTransformed))
            return LeatherHorseArmorASM151.transform(basicClass);
        if (isClass("net/minecraft/entity/monster/EntityEnderman", normalizedName, normalizedTransformed))
            return transformBountifulEnderman120(basicClass);
        if (isClass("net/minecraft/tileentity/TileEntityFurnace", normalizedName, normalizedTransformed))
            return transformBountifulFurnace120(basicClass);
        if (isClass("net/minecraft/tileentity/TileEntityBrewingStand", normalizedName, normalizedTransformed))
            return transformCombatBrewing120(basicClass);
        // With RUN_MINECRAFT_1_7_9999, Entity arrives here already carrying spectator patch 2.
        // Then, innermost first: bountiful landing, swimming pose 0, berry movement, waterlogged
        // entity patch.
        if (isClass("net/minecraft/entity/Entity", normalizedName, normalizedTransformed))
            return WaterloggedFluidASM.transformEntity(BerryMovementASM.transform(SwimmingPoseASM.transform(transformBountifulLanding120(basicClass), 0)));
        // Matches every nested class of EntityLivingBase, and only by its transformed name.
        if (normalizedTransformed != null && normalizedTransformed.startsWith("net/minecraft/entity/EntityLivingBase$"))
            return transformCrucibleShieldModifier(basicClass);
        // CombatPipelineASM120 selectors used in this method: 0 EntityPlayer, 1 EntityLivingBase,
        // 2 EnchantmentHelper, 3 EnchantmentDamage, 4 ItemSword.
        if (isClass("net/minecraft/item/ItemSword", normalizedName, normalizedTransformed))
            return CombatPipelineASM120.transform(basicClass, 4);
        if (isClass("net/minecraft/world/Explosion", normalizedName, normalizedTransformed))
            return AnchorExplosionASM116.transform(basicClass);
        if (isClass("net/minecraft/server/management/ServerConfigurationManager", normalizedName, normalizedTransformed))
            return RespawnAnchorASM116.transform(basicClass, false);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/entity/player/EntityPlayerMP", normalizedName, normalizedTransformed))
            return BastionChestOpenASM116.transform(basicClass);
        if (isClass("net/minecraft/block/BlockSoulSand", normalizedName, normalizedTransformed))
            return SoulSpeedASM116.transform(basicClass);
        if (isClass("net/minecraft/block/BlockRedstoneWire", normalizedName, normalizedTransformed))
            return RedstoneWireASM116.transform(basicClass);
        if (isClass("net/minecraft/block/BlockWall", normalizedName, normalizedTransformed))
            return NativeWallASM116.transform(basicClass);
        if (isClass("net/minecraft/block/BlockLiquid", normalizedName, normalizedTransformed))
            return LavaMixingASM116.transform(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && (isClass("net/minecraft/block/BlockRailBase", normalizedName, normalizedTransformed)
                || isClass("net/minecraft/block/BlockRailPowered", normalizedName, normalizedTransformed)
                || isClass("net/minecraft/entity/item/EntityMinecart", normalizedName, normalizedTransformed)))
            return RailsASM117.transform(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/block/BlockVine", normalizedName, normalizedTransformed))
            return WorldRulesASM120.transform(basicClass, 2);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/block/BlockCommandBlock", normalizedName, normalizedTransformed))
            return CommandBlocksASM120.transform(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/block/BlockCauldron", normalizedName, normalizedTransformed))
            return DripstoneCauldronASM117.transform(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/entity/item/EntityXPOrb", normalizedName, normalizedTransformed))
            return ExperienceOrbASM117.transform(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/block/BlockStaticLiquid", normalizedName, normalizedTransformed))
            return FuturaWaterASM117.transform(basicClass);
        if (isClass("net/minecraft/block/BlockDynamicLiquid", normalizedName, normalizedTransformed))
            return WaterloggedFlowASM116.transform(basicClass);
        if (isClass("net/minecraft/item/ItemHoe", normalizedName, normalizedTransformed))
            return HoeMiningASM116.transform(basicClass);
        if (isClass("net/minecraft/enchantment/Enchantment", normalizedName, normalizedTransformed))
            return NetheriteHoeEnchantmentASM116.transform(basicClass);
        if (isClass("net/minecraft/enchantment/EnchantmentHelper", normalizedName, normalizedTransformed))
            return CombatPipelineASM120.transform(basicClass, 2);
        if (isClass("net/minecraft/enchantment/EnchantmentDamage", normalizedName, normalizedTransformed))
            return CombatPipelineASM120.transform(basicClass, 3);
        // Innermost first: SculkExperience, CombatPipeline(1), bountiful water, bubble breathing,
        // combat levitation, AquaticBreathing, ConduitPower(false), AquaticSwimming,
        // ScaffoldingMovement, then BuildingSound(false).
        if (isClass("net/minecraft/entity/EntityLivingBase", normalizedName, normalizedTransformed))
            return BuildingSoundASM116.transform(ScaffoldingMovementASM152.transform(
                    AquaticSwimmingASM.transform(
                            ConduitPowerASM.transform(
                                    AquaticBreathingASM.transform(transformCombatLevitation120(transformBubbleBreathing120(transformBountifulWater120(
                                            CombatPipelineASM120.transform(SculkExperienceASM119.transform(basicClass), 1))))),false))), false);
        // With RUN_MINECRAFT_1_7_9999, this class already has spectator patch 4. The true variant
        // of BuildingSoundASM116 goes here.
        if (isClass("net/minecraft/client/multiplayer/PlayerControllerMP", normalizedName, normalizedTransformed))
            return BuildingSoundASM116.transform(basicClass, true);
        // Bountiful pearl patch first, then the end gateway patch.
        if (isClass("net/minecraft/entity/item/EntityEnderPearl", normalizedName, normalizedTransformed))
            return EndGatewayPearlASM120.transform(transformBountifulPearl120(basicClass));
        if (isClass("invtweaks/containers/VanillaSlotMaps", normalizedName, normalizedTransformed))
            return transformInventoryTweaksPlayerSlots(basicClass);
        if (isClass("invtweaks/InvTweaks", normalizedName, normalizedTransformed))
            return transformInventoryTweaksRefill(basicClass);
        if (isClass("net/minecraft/block/BlockCactus", normalizedName, normalizedTransformed))
            return transformColumnPlant120(basicClass, true);
        if (isClass("net/minecraft/block/BlockReed", normalizedName, normalizedTransformed))
            return transformColumnPlant120(basicClass, false);
        if (isClass("net/minecraft/item/ItemLilyPad", normalizedName, normalizedTransformed))
            return transformLilyPlacement120(basicClass);
        if (isClass("net/minecraft/block/BlockMushroom", normalizedName, normalizedTransformed)
                || isClass("net/minecraft/block/BlockLilyPad", normalizedName, normalizedTransformed))
            return transformPlantSurvivalHeight120(basicClass);
        if (isClass("com/enderio/core/common/transform/EnderCoreMethods", normalizedName, normalizedTransformed))
            return transformEnderCoreMethodsForDev(basicClass);
        if (isClass("openmods/stencil/FramebufferHooks", normalizedName, normalizedTransformed))
            return transformOpenModsFramebufferHooksForDev(basicClass);
        if (isClass("net/minecraft/crash/CrashReport", normalizedName, normalizedTransformed))
            return transformCrashReportForDev(basicClass);
        if (isClass("net/minecraft/crash/CrashReportCategory", normalizedName, normalizedTransformed))
            return transformCrashReportCategoryForDev(basicClass);
        if (isClass("cpw/mods/fml/common/discovery/DirectoryDiscoverer", normalizedName, normalizedTransformed))
            return transformFmlDirectoryDiscoverer(basicClass);
        if (HTGT6Config.ENABLE_NEW_FML_LOADING_SCREEN
                && isClass("cpw/mods/fml/client/FMLClientHandler", normalizedName, normalizedTransformed))
            return transformLoadingFmlClientHandler(basicClass);
        if (HTGT6Config.ENABLE_NEW_FML_LOADING_SCREEN
                && isClass("cpw/mods/fml/client/SplashProgress", normalizedName, normalizedTransformed))
            return transformSplashProgressForHTGT6(basicClass);
        if (isClass("net/minecraft/client/settings/KeyBinding", normalizedName, normalizedTransformed))
            return transformKeyBindingInventoryTweaksCompat(basicClass);
        if (isClass("astrotibs/villagenames/utility/FunctionsVN", normalizedName, normalizedTransformed))
            return transformVillageNamesTradeMonitor(basicClass);
        if (isClass("astrotibs/villagenames/handler/EntityMonitorHandler", normalizedName, normalizedTransformed))
            return transformVillageNamesEntityMonitor(basicClass);
        if (isClass("com/NovaCraft/registry/NovaCraftRegistries", normalizedName, normalizedTransformed))
            return transformNovaCraftRecipeRegistration(basicClass);
        // Both proxies share one transformer, which is told which of the two it received.
        if (isClass("chylex/hee/proxy/ModClientProxy", normalizedName, normalizedTransformed)
                || isClass("dk/zlepper/itlt/proxies/ClientProxy", normalizedName, normalizedTransformed))
            return transformWindowTitleWriter(basicClass, className(normalizedName, normalizedTransformed));
        if (isClass("de/velrenex/amunra/AmunRa", normalizedName, normalizedTransformed))
            return transformAmunRaConfigPath(basicClass);
        if (isClass("de/velrenex/amunra/item/ItemNanotool", normalizedName, normalizedTransformed))
            return transformAmunRaNanotool(basicClass);
        if (isAmunRaWorldProvider(normalizedName, normalizedTransformed))
            return transformAmunRaWorldProvider(basicClass);
        if (HTGT6Config.FIX_GT6_WATER_TICK_UPDATE && isGTWaterBlock(normalizedName, normalizedTransformed))
            return transformGTWaterBlock(basicClass, className(normalizedName, normalizedTransformed));
        if (HTGT6Config.FIX_GT6_WATER_TICK_UPDATE && isGTWaterWorldgen(normalizedName, normalizedTransformed))
            return transformGTWaterWorldgen(basicClass, className(normalizedName, normalizedTransformed));
        if (HTGT6Config.FIX_GT6_STONE_GEN_LAG && isClass("gregtech/worldgen/WorldgenStoneLayers", normalizedName, normalizedTransformed))
            return transformGTStoneLayers(basicClass);
        // The cauldron washing patch runs first, and only when its flag is set. Direct processing
        // then runs with true; the crucible below uses false.
        if (isClass("gregapi/oredict/listeners/OreDictListenerItem_Washing", normalizedName, normalizedTransformed))
            return PlatinumGroupRecipeASM.transformDirectProcessing(HTGT6Config.FIX_GT6_CAUDRON_ISE ? transformGT6CauldronWashing(basicClass) : basicClass, true);
        if (isClass("gregtech/tileentity/multiblocks/MultiTileEntityCrucible", normalizedName, normalizedTransformed))
            return PlatinumGroupRecipeASM.transformDirectProcessing(basicClass, false);
        if (isClass("tconstruct/library/crafting/Smeltery", normalizedName, normalizedTransformed))
            return TConstructArmorASM.transform(basicClass);
        if (isClass("net/minecraftforge/oredict/OreDictionary", normalizedName, normalizedTransformed))
            return IC2CircuitOreDictionaryASM.transform(basicClass);
        if (isClass("gregapi/load/LoaderOreDictReRegistrations", normalizedName, normalizedTransformed))
            return GalacticraftPlateAliasesASM.transform(basicClass);
        if (isClass("com/thecodewarrior/catwalks/util/ClientProxy", normalizedName, normalizedTransformed))
            return CatwalksDebugHudASM.transform(basicClass);
        if (isClass("betterquesting/api/utils/BigItemStack", normalizedName, normalizedTransformed))
            return QuestFluidDisplayASM.transform(basicClass);
        if (isClass("gregapi/recipes/Recipe", normalizedName, normalizedTransformed))
            return PlatinumGroupRecipeASM.transform(basicClass);
        if (isClass("gregapi/recipes/Recipe$RecipeMap", normalizedName, normalizedTransformed))
            return GroutMixerASM.transform(basicClass);
        if (isClass("gregapi/GT_API", normalizedName, normalizedTransformed))
            return transformGT6WireStackSizeConfig(basicClass);
        if (isClass("gregapi/block/multitileentity/MultiTileEntityItemInternal", normalizedName, normalizedTransformed))
            return transformGT6WireItemStackLimit(basicClass);
        if (isClass("net/minecraft/world/storage/SaveHandler", normalizedName, normalizedTransformed))
            return transformSaveHandler(basicClass);
        if (isClass("net/minecraftforge/common/DimensionManager", normalizedName, normalizedTransformed))
            return transformSaveDirectoryLookup(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("thermos/thermite/ThermiteTeleportationHandler", normalizedName, normalizedTransformed))
            return NetherCommandTravelASM116.transform(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("me/jellysquid/mods/sodium/client/gl/shader/ShaderLoader", normalizedName, normalizedTransformed))
            return NetherFogShaderASM116.transform(basicClass, true);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("me/jellysquid/mods/sodium/client/render/chunk/shader/ChunkShaderFogComponent$Linear", normalizedName, normalizedTransformed))
            return NetherFogShaderASM116.transform(basicClass, false);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/potion/Potion", normalizedName, normalizedTransformed))
            return transformPotionRegistry120(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/potion/PotionEffect", normalizedName, normalizedTransformed))
            return transformPotionEffectNbt120(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/network/play/server/S1DPacketEntityEffect", normalizedName, normalizedTransformed))
            return transformEntityEffectPacket120(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/network/play/server/S1EPacketRemoveEntityEffect", normalizedName, normalizedTransformed))
            return transformRemoveEffectPacket120(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/entity/player/InventoryPlayer", normalizedName, normalizedTransformed))
            return transformInventoryPlayer(basicClass);
        // This class already has spectator patch 1 from the block above, under the same flag.
        // Then, innermost first: shield API (false), combat pipeline 0, swimming pose 1, respawn
        // anchor (true). Without the flag, EntityPlayer matches nothing here.
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/entity/player/EntityPlayer", normalizedName, normalizedTransformed))
            return RespawnAnchorASM116.transform(SwimmingPoseASM.transform(CombatPipelineASM120.transform(transformShieldPlayerApi(basicClass, false), 0), 1), true);
        // Shield API with true, then swimming input, then spectator flight.
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/client/entity/EntityPlayerSP", normalizedName, normalizedTransformed))
            return SpectatorFlightASM120.transform(SwimmingInputASM.transform(transformShieldPlayerApi(basicClass, true)));
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/entity/monster/EntityZombie", normalizedName, normalizedTransformed))
            return transformFrostburnSun120(transformZombieVillagerInfection(basicClass));
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/tileentity/MobSpawnerBaseLogic", normalizedName, normalizedTransformed))
            return transformFrostburnSpawner120(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/entity/passive/EntityVillager", normalizedName, normalizedTransformed))
            return VillagerEconomyASM145.transform(transformVillagerCareers112(basicClass));
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/entity/passive/EntityOcelot", normalizedName, normalizedTransformed))
            return CatSpeciesASM114.transform(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/inventory/ContainerPlayer", normalizedName, normalizedTransformed))
            return transformContainerPlayer(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/inventory/ContainerPlayer$1", normalizedName, normalizedTransformed))
            return transformArmorSlotBindingCurse(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/client/renderer/ItemRenderer", normalizedName, normalizedTransformed))
            return transformItemRenderer112(basicClass);
        // Entity renderer patch, then swimming pose 2, then the conduit patch with true.
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && isClass("net/minecraft/client/renderer/EntityRenderer", normalizedName, normalizedTransformed))
            return ConduitPowerASM.transform(SwimmingPoseASM.transform(transformEntityRenderer112(basicClass), 2), true);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/client/renderer/entity/RenderPlayer", normalizedName, normalizedTransformed))
            return transformRenderPlayerElytra(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/client/model/ModelBiped", normalizedName, normalizedTransformed))
            return transformModelBipedTridentPose(basicClass);
        // The loading-screen patch runs if either the loading screen or window branding is
        // enabled. Creative pick-block is added on top only with RUN_MINECRAFT_1_7_9999.
        if (isClass("net/minecraft/client/Minecraft", normalizedName, normalizedTransformed)) {
            byte[] transformed = HTGT6Config.ENABLE_NEW_FML_LOADING_SCREEN || HTGT6Config.ENABLE_WINDOW_BRANDING
                    ? transformLoadingScreenMinecraft(basicClass) : basicClass;
            return HTGT6Config.RUN_MINECRAFT_1_7_9999 ? transformCreativePickBlock112(transformed) : transformed;
        }
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && (isClass("net/minecraft/world/gen/feature/WorldGenDungeons", normalizedName, normalizedTransformed)
                || isClass("net/minecraft/world/gen/structure/StructureComponent", normalizedName, normalizedTransformed)))
            return ChestLootASM118.transform(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/item/ItemRecord", normalizedName, normalizedTransformed))
            return AchievementsASM118.transform(basicClass, true);
        // The placement slot guard is always applied. The creative offhand check and the
        // achievements patch (false) are added only with RUN_MINECRAFT_1_7_9999.
        if (isClass("net/minecraft/network/NetHandlerPlayServer", normalizedName, normalizedTransformed)) {
            byte[] transformed = transformMissingPlacementSlotGuard(basicClass);
            return HTGT6Config.RUN_MINECRAFT_1_7_9999
                    ? AchievementsASM118.transform(transformCreativeOffhandValidation112(transformed), false)
                    : transformed;
        }
        if (isClass("net/minecraft/server/management/PlayerManager$PlayerInstance", normalizedName, normalizedTransformed))
            return transformPlayerInstanceBlockUpdates120(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/entity/boss/EntityDragon", normalizedName, normalizedTransformed))
            return EndDragonASM120.transform(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/world/WorldProviderEnd", normalizedName, normalizedTransformed))
            return transformWorldProviderEnd(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && HTGT6Config.ENABLE_EXTENDED_BIOME_ASM
                && isClass("net/minecraft/world/WorldProvider", normalizedName, normalizedTransformed))
            return transformWorldProviderHeight120(basicClass);
        // Any one of the three flags is enough to patch ChunkProviderGenerate.
        if ((HTGT6Config.FIX_GT6_WATER_TICK_UPDATE || HTGT6Config.FIX_GT6_STONE_GEN_LAG || HTGT6Config.ENABLE_EXTENDED_BIOME_ASM) && isClass("net/minecraft/world/gen/ChunkProviderGenerate", normalizedName, normalizedTransformed))
            return transformChunkProviderGenerateWater(basicClass);
        if (HTGT6Config.OPTIMIZE_CHUNK_SECTION_LOADING && isClass("net/minecraft/world/chunk/storage/ExtendedBlockStorage", normalizedName, normalizedTransformed))
            return transformExtendedBlockStorageLoading(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/client/gui/inventory/GuiContainerCreative", normalizedName, normalizedTransformed))
            return transformCreativeInventory(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/item/ItemMap", normalizedName, normalizedTransformed))
            return transformLockedMapUpdate120(basicClass);
        // World may already carry spectator 6 and simulation distance from above. Order here:
        // interaction height (both flags), WorldRules(0) (RUN flag), observer updates, then the
        // waterlogged world patch last.
        if (isClass("net/minecraft/world/World", normalizedName, normalizedTransformed)) {
            byte[] worldBytes = HTGT6Config.RUN_MINECRAFT_1_7_9999 && HTGT6Config.ENABLE_EXTENDED_BIOME_ASM
                    ? transformWorldInteractionHeight120(basicClass)
                    : basicClass;
            return WaterloggedFluidASM.transformWorld(ObserverUpdatesASM.transform(HTGT6Config.RUN_MINECRAFT_1_7_9999
                    ? WorldRulesASM120.transform(worldBytes, 0)
                    : worldBytes));
        }
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && HTGT6Config.ENABLE_EXTENDED_BIOME_ASM
                && isClass("me/jellysquid/mods/sodium/client/render/chunk/ChunkRenderColumn", normalizedName, normalizedTransformed))
            return transformSodiumChunkRenderColumnHeight120(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && HTGT6Config.ENABLE_EXTENDED_BIOME_ASM
                && isClass("me/jellysquid/mods/sodium/client/render/chunk/ChunkRenderManager", normalizedName, normalizedTransformed))
            return transformSodiumChunkRenderManagerHeight120(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && HTGT6Config.ENABLE_EXTENDED_BIOME_ASM
                && isClass("me/jellysquid/mods/sodium/client/render/chunk/cull/graph/ChunkGraphCuller", normalizedName, normalizedTransformed))
            return transformSodiumChunkGraphCullerHeight120(basicClass);
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999 && HTGT6Config.ENABLE_EXTENDED_BIOME_ASM
                && (isClass("me/jellysquid/mods/sodium/client/world/cloned/ClonedChunkSection", normalizedName, normalizedTransformed)
                || isClass("me/jellysquid/mods/sodium/client/world/WorldSlice", normalizedName, normalizedTransformed)))
            return transformSodiumBuildLimit120(basicClass, className(normalizedName, normalizedTransformed));
        if (HTGT6Config.RUN_MINECRAFT_1_7_9999
                && isClass("net/minecraft/client/network/NetHandlerPlayClient", normalizedName, normalizedTransformed)) {
            // Potion id patch always runs under this branch. The chunk-handling patch is stacked
            // on it only with extended biomes.
            byte[] transformed = transformNetHandlerPotionIds120(basicClass);
            return HTGT6Config.ENABLE_EXTENDED_BIOME_ASM ? transformNetHandlerPlayClient(transformed) : transformed;
        }
        if (HTGT6Config.FIX_GT6_STONE_GEN_LAG || HTGT6Config.FIX_GT6_WATER_TICK_UPDATE) {
            // The split literal is a compile-time constant equal to the unsplit name. Chunk is
            // reassigned, so with extended biomes it also gets transformChunk below, after this
            // patch.
            if (isClass("net/minecraf" + "t/world/chunk/Chunk", normalizedName, normalizedTransformed))
                basicClass = bindRawGTGeneration(basicClass);
        }
        // Every check below needs extended biome ASM. Without it, any class reaching this point,
        // including the fall-through ones, is returned as it now stands.
        if (!HTGT6Config.ENABLE_EXTENDED_BIOME_ASM) return basicClass;
        // Prefix match on the Netherlicious package, by either name.
        if ((normalizedName != null && normalizedName.startsWith("DelirusCrux/Netherlicious/"))
                || (normalizedTransformed != null && normalizedTransformed.startsWith("DelirusCrux/Netherlicious/")))
            return NetherliciousBiomeASM116.transform(basicClass);
        if (isClass("net/minecraf" + "t/world/biome/BiomeGenBase", normalizedName, normalizedTransformed))
            return transformBiomeGenBase(basicClass);
        if (isClass("net/minecraf" + "t/world/chunk/Chunk", normalizedName, normalizedTransformed))
            return transformChunk(basicClass);
        if (isClass("net/minecraf" + "t/world/chunk/storage/AnvilChunkLoader", normalizedName, normalizedTransformed))
            return transformAnvilChunkLoader(basicClass);
        if (isClass("net/minecraftforge/common/BiomeDictionary", normalizedName, normalizedTransformed))
            return transformBiomeDictionary(basicClass);
        if (isClass("net/minecr" + "aft/network/play/server/S21PacketChunkData", normalizedName, normalizedTransformed))
            return transformS21PacketChunkData(basicClass);
        if (isClass("net/minecr" + "aft/network/play/server/S26PacketMapChunkBulk", normalizedName, normalizedTransformed))
            return transformS26PacketMapChunkBulk(basicClass);
        if (isClass("net/minecraf" + "t/network/play/server/S22PacketMultiBlockChange", normalizedName, normalizedTransformed))
            return transformS22PacketMultiBlockChange(basicClass);
        if (isClass("net/minecraft/network/play/server/S23PacketBlockChange", normalizedName, normalizedTransformed))
            return transformS23PacketBlockChange(basicClass);
        // Height patch first, then the parrot record patch.
        if (isClass("net/minecr" + "aft/client/renderer/RenderGlobal", normalizedName, normalizedTransformed))
            return ParrotRecordASM.transform(transformRenderGlobalHeight120(basicClass));
        if (isClass("net/minecr" + "aft/client/renderer/WorldRenderer", normalizedName, normalizedTransformed))
            return validateWorldRendererHeight120(basicClass);
        // Last branch. Any class not matched by then is returned with whatever patches it already
        // picked up.
        if (!isClass("net/minecr" + "aft/client/multiplayer/WorldClient", normalizedName, normalizedTransformed))
            return basicClass;
        return transformWorldClientHeight120(basicClass);
        } catch (Throwable throwable) {
            // Logs with the dotted target before rethrowing, so the failing class is named even if
            // the wrapper is caught higher up.
            LOGGER.error("HTGT6 transformer failed for " + target, throwable);
            // Keeps the original throwable as the cause. Errors are wrapped as well, since the
            // catch takes all Throwables.
            throw new RuntimeException("HTGT6 ASM transformation failed: " + target, throwable);
        }
    }

    private static byte[] transformPotionRegistry120(byte[] bytes) {
        ClassNode cn = read(bytes);
        int replacements = 0;
        for (MethodNode method : cn.methods) {
            if (!"<clinit>".equals(method.name)) continue;
            for (AbstractInsnNode node : method.instructions.toArray()) {
                if (!(node instanceof TypeInsnNode) || node.getOpcode() != Opcodes.ANEWARRAY) continue;
                // The element type may be named as Potion or as this class itself.
                if (!"net/minecraft/potion/Potion".equals(((TypeInsnNode) node).desc)
                        && !cn.name.equals(((TypeInsnNode) node).desc)) continue;
                AbstractInsnNode size = previousCode(node);
                if (integerConstant(size) != 32) continue;
                // LDC is needed because 65536 is above the SIPUSH limit of 32767. Only a size
                // pushed as the constant 32 right before the array allocation is replaced.
                method.instructions.set(size, new LdcInsnNode(65536));
                replacements++;
            }
        }
        // Exactly one allocation must match. Zero or several matches mean the class layout is not
        // the expected one, so class loading fails rather than leaving a partly widened registry.
        if (replacements != 1) {
            throw new IllegalStateException("Potion.potionTypes allocation patch count was "
                + replacements + ", expected 1");
        }
        LOGGER.info("HTGT6 Infinity potion registry expanded to 65536 IDs");
        return write(cn);
    }

    private static byte[] transformPotionEffectNbt120(byte[] bytes) {
        ClassNode cn = read(bytes);
        // Exactly one NBT write and one NBT read of the ID must be widened, or saved effects would
        // not load back.
        int writes = 0, reads = 0;
        for (MethodNode method : cn.methods) {
            if ("(Lnet/minecraft/nbt/NBTTagCompound;)Lnet/minecraft/nbt/NBTTagCompound;".equals(method.desc)) {
                for (AbstractInsnNode node : method.instructions.toArray()) {
                    if (!(node instanceof MethodInsnNode)) continue;
                    MethodInsnNode call = (MethodInsnNode) node;
                    if (!"net/minecraft/nbt/NBTTagCompound".equals(call.owner)
                            || !"(Ljava/lang/String;B)V".equals(call.desc)
                            || !hasStringBefore(call, "Id", 8)) continue;
                    AbstractInsnNode conversion = previousCode(call);
                    // Removing the I2B narrowing lets the full int reach setInteger. Without it an
                    // ID of 300 would still be stored as 44.
                    if (conversion != null && conversion.getOpcode() == Opcodes.I2B) {
                        method.instructions.remove(conversion);
                    }
                    call.name = call.name.startsWith("func_") ? "func_74768_a" : "setInteger";
                    call.desc = "(Ljava/lang/String;I)V";
                    writes++;
                }
                // The writer method is never also checked as the static reader.
                continue;
            }
            if ((method.access & Opcodes.ACC_STATIC) != 0
                    && "(Lnet/minecraft/nbt/NBTTagCompound;)Lnet/minecraft/potion/PotionEffect;".equals(method.desc)) {
                for (AbstractInsnNode node : method.instructions.toArray()) {
                    if (!(node instanceof MethodInsnNode)) continue;
                    MethodInsnNode call = (MethodInsnNode) node;
                    if (!"net/minecraft/nbt/NBTTagCompound".equals(call.owner)
                            || !"(Ljava/lang/String;)B".equals(call.desc)
                            || !hasStringBefore(call, "Id", 4)) continue;
                    // The same "Id" check as the writer, with a shorter window of 4 instructions,
                    // keeps other byte reads untouched.
                    call.name = call.name.startsWith("func_") ? "func_74762_e" : "getInteger";
                    call.desc = "(Ljava/lang/String;)I";
                    reads++;
                }
            }
        }
        if (writes != 1 || reads != 1) {
            throw new IllegalStateException("PotionEffect int-NBT patch mismatch: writes="
                + writes + ", reads=" + reads);
        }
        LOGGER.info("HTGT6 preserved full potion IDs in PotionEffect NBT");
        return write(cn);
    }

    private static byte[] transformEntityEffectPacket120(byte[] bytes) {
        ClassNode cn = read(bytes);
        String fullId = "htgt6PotionId";
        String entityField = null, legacyIdField = null, amplifierField = null, durationField = null;
        // Fields are assigned by declaration order: the first instance int is the entity, the
        // first byte is the legacy ID, the second byte is the amplifier and the first short is the
        // duration. Reordered fields would silently swap roles.
        for (FieldNode field : cn.fields) {
            if ((field.access & Opcodes.ACC_STATIC) != 0) continue;
            if ("I".equals(field.desc) && entityField == null) {
                entityField = field.name; continue;
            }
            if ("B".equals(field.desc) && legacyIdField == null) {
                legacyIdField = field.name; continue;
            }
            if ("B".equals(field.desc) && amplifierField == null) {
                amplifierField = field.name; continue;
            }
            if ("S".equals(field.desc) && durationField == null) {
                durationField = field.name;
            }
        }
        if (entityField == null || legacyIdField == null || amplifierField == null || durationField == null) {
            throw new IllegalStateException("S1DPacketEntityEffect field layout differs from 1.7.10");
        }
        cn.fields.add(new FieldNode(Opcodes.ACC_PRIVATE | Opcodes.ACC_SYNTHETIC, fullId, "I", null, null));
        int constructors = 0, readers = 0, writers = 0;
        for (MethodNode method : cn.methods) {
            if ("<init>".equals(method.name) && "(ILnet/minecraft/potion/PotionEffect;)V".equals(method.desc)) {
                String potionIdGetter = null;
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (!(instruction instanceof MethodInsnNode)) continue;
                    MethodInsnNode call = (MethodInsnNode) instruction;
                    if ("net/minecraft/potion/PotionEffect".equals(call.owner)
                            && "()I".equals(call.desc)
                            && ("getPotionID".equals(call.name) || "func_76456_a".equals(call.name))) {
                        potionIdGetter = call.name;
                    }
                }
                if (potionIdGetter == null) {
                    throw new IllegalStateException("S1D constructor PotionEffect ID getter was not found");
                }
                for (AbstractInsnNode node : method.instructions.toArray()) {
                    // The getter call is injected before every RETURN. The count check below then
                    // requires the constructor to have a single return.
                    if (node.getOpcode() != Opcodes.RETURN) continue;
                    InsnList inject = new InsnList();
                    inject.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    // Slot 0 is this, slot 1 the int entity ID and slot 2 the PotionEffect
                    // argument.
                    inject.add(new VarInsnNode(Opcodes.ALOAD, 2));
                    inject.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                        "net/minecraft/potion/PotionEffect", potionIdGetter, "()I", false));
                    inject.add(new FieldInsnNode(Opcodes.PUTFIELD,
                        "net/minecraft/network/play/server/S1DPacketEntityEffect", fullId, "I"));
                    method.instructions.insertBefore(node, inject);
                    constructors++;
                }
            } else if ("(Lnet/minecraft/network/PacketBuffer;)V".equals(method.desc)
                    && callsMethod(method, "readInt")) {
                rebuildEntityEffectRead(method, entityField, legacyIdField, amplifierField, durationField, fullId);
                readers++;
            } else if ("(Lnet/minecraft/network/PacketBuffer;)V".equals(method.desc)
                    && callsMethod(method, "writeInt")) {
                rebuildEntityEffectWrite(method, entityField, amplifierField, durationField, fullId);
                writers++;
            }
        }
        // This getter returns the full ID. Its name must match the one the client handler patch
        // rewires calls to.
        MethodNode getter = new MethodNode(Opcodes.ACC_PUBLIC | Opcodes.ACC_SYNTHETIC, "htgt6$getPotionId120",
            "()I", null, null);
        getter.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        getter.instructions.add(new FieldInsnNode(Opcodes.GETFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", fullId, "I"));
        getter.instructions.add(new InsnNode(Opcodes.IRETURN));
        cn.methods.add(getter);
        // Each of the constructor, reader and writer must be patched exactly once. Otherwise the
        // client and server would disagree on the packet format.
        if (constructors != 1 || readers != 1 || writers != 1) {
            throw new IllegalStateException("S1D potion packet patch mismatch: constructors="
                + constructors + ", readers=" + readers + ", writers=" + writers);
        }
        LOGGER.info("HTGT6 upgraded S1DPacketEntityEffect potion ID to VarInt");
        return write(cn);
    }

    private static void rebuildEntityEffectRead(MethodNode method, String entity, String legacyId,
                                               String amplifier, String duration, String fullId) {
        // Try/catch blocks refer to labels in the cleared instructions, so they are dropped along
        // with them.
        method.instructions.clear();
        method.tryCatchBlocks.clear();
        InsnList code = method.instructions;
        // The wire order is int entity, VarInt potion ID, byte amplifier, short duration. It must
        // match rebuildEntityEffectWrite exactly, or every later field is misread.
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            "readInt", "()I", false));
        code.add(new FieldInsnNode(Opcodes.PUTFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", entity, "I"));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            method.name.startsWith("func_") ? "func_150792_a" : "readVarIntFromBuffer", "()I", false));
        code.add(new FieldInsnNode(Opcodes.PUTFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", fullId, "I"));
        // The legacy byte field keeps only the low 8 bits of the full ID, so code that still reads
        // the byte sees a truncated value (300 becomes 44). The full value lives in the added int
        // field.
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new FieldInsnNode(Opcodes.GETFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", fullId, "I"));
        code.add(new InsnNode(Opcodes.I2B));
        code.add(new FieldInsnNode(Opcodes.PUTFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", legacyId, "B"));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            "readByte", "()B", false));
        code.add(new FieldInsnNode(Opcodes.PUTFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", amplifier, "B"));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            "readShort", "()S", false));
        code.add(new FieldInsnNode(Opcodes.PUTFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", duration, "S"));
        code.add(new InsnNode(Opcodes.RETURN));
    }

    private static void rebuildEntityEffectWrite(MethodNode method, String entity,
                                                String amplifier, String duration, String fullId) {
        method.instructions.clear();
        method.tryCatchBlocks.clear();
        InsnList code = method.instructions;
        // The legacy byte ID is never written. The VarInt full ID takes its place on the wire.
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new FieldInsnNode(Opcodes.GETFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", entity, "I"));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            "writeInt", "(I)Lio/netty/buffer/ByteBuf;", false));
        // writeInt, writeByte and writeShort return the ByteBuf, which is popped so the stack is
        // empty at RETURN. The VarInt writer returns void and needs no POP.
        code.add(new InsnNode(Opcodes.POP));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new FieldInsnNode(Opcodes.GETFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", fullId, "I"));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            method.name.startsWith("func_") ? "func_150787_b" : "writeVarIntToBuffer", "(I)V", false));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new FieldInsnNode(Opcodes.GETFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", amplifier, "B"));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            "writeByte", "(I)Lio/netty/buffer/ByteBuf;", false));
        code.add(new InsnNode(Opcodes.POP));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new FieldInsnNode(Opcodes.GETFIELD,
            "net/minecraft/network/play/server/S1DPacketEntityEffect", duration, "S"));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "net/minecraft/network/PacketBuffer",
            "writeShort", "(I)Lio/netty/buffer/ByteBuf;", false));
        code.add(new InsnNode(Opcodes.POP));
        code.add(new InsnNode(Opcodes.RETURN));
    }

    private static byte[] transformRemoveEffectPacket120(byte[] bytes) {
        ClassNode cn = read(bytes);
        String entityField = null, potionField = null;
        for (FieldNode field : cn.fields) {
            // Only instance int fields count. The first is the entity and the second the potion
            // ID, by declaration order.
            if ((field.access & Opcodes.ACC_STATIC) != 0 || !"I".equals(field.desc)) continue;
            if (entityField == null) {
                entityField = field.name;
            } else if (potionField == null) {
                potionField = field.name;
            }
        }
        if (entityField == null || potionField == null) {
            throw new IllegalStateException("S1EPacketRemoveEntityEffect field layout differs from 1.7.10");
        }
        int readers = 0, writers = 0;
        for (MethodNode method : cn.methods) {
            if (!"(Lnet/minecraft/network/PacketBuffer;)V".equals(method.desc)) continue;
            // The reader is found by its readUnsignedByte call for the potion ID and the writer by
            // writeByte. Both bodies are replaced with int entity plus VarInt potion ID.
            if (callsMethod(method, "readUnsignedByte")) {
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                    "net/minecraft/network/PacketBuffer", "readInt", "()I", false));
                method.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD,
                    "net/minecraft/network/play/server/S1EPacketRemoveEntityEffect", entityField, "I"));
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                    "net/minecraft/network/PacketBuffer",
                    method.name.startsWith("func_") ? "func_150792_a" : "readVarIntFromBuffer", "()I", false));
                method.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD,
                    "net/minecraft/network/play/server/S1EPacketRemoveEntityEffect", potionField, "I"));
                method.instructions.add(new InsnNode(Opcodes.RETURN));
                readers++;
            } else if (callsMethod(method, "writeByte")) {
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                method.instructions.add(new FieldInsnNode(Opcodes.GETFIELD,
                    "net/minecraft/network/play/server/S1EPacketRemoveEntityEffect", entityField, "I"));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                    "net/minecraft/network/PacketBuffer", "writeInt", "(I)Lio/netty/buffer/ByteBuf;", false));
                method.instructions.add(new InsnNode(Opcodes.POP));
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                method.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                method.instructions.add(new FieldInsnNode(Opcodes.GETFIELD,
                    "net/minecraft/network/play/server/S1EPacketRemoveEntityEffect", potionField, "I"));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                    "net/minecraft/network/PacketBuffer",
                    method.name.startsWith("func_") ? "func_150787_b" : "writeVarIntToBuffer", "(I)V", false));
                method.instructions.add(new InsnNode(Opcodes.RETURN));
                writers++;
            }
        }
        if (readers != 1 || writers != 1) {
            throw new IllegalStateException("S1E potion packet patch mismatch: readers="
                + readers + ", writers=" + writers);
        }
        LOGGER.info("HTGT6 upgraded S1EPacketRemoveEntityEffect potion ID to VarInt");
        return write(cn);
    }

    private static byte[] transformNetHandlerPotionIds120(byte[] bytes) {
        ClassNode cn = read(bytes);
        int replacements = 0;
        for (MethodNode method : cn.methods) {
            boolean replacedInMethod = false;
            for (AbstractInsnNode node : method.instructions.toArray()) {
                if (!(node instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) node;
                // Only the first byte getter on the packet in each method is rewired. In the
                // handler method the potion-ID getter must therefore be called before the
                // amplifier getter.
                if (!replacedInMethod
                    && "net/minecraft/network/play/server/S1DPacketEntityEffect".equals(call.owner)
                    && "()B".equals(call.desc)) {
                    call.name = "htgt6$getPotionId120";
                    call.desc = "()I";
                    replacements++;
                    replacedInMethod = true;
                }
            }
        }
        // Across the whole class exactly one method may make this call. A second match means the
        // handler layout differs.
        if (replacements != 1) {
            throw new IllegalStateException("NetHandlerPlayClient entity-effect getter patch count was "
                + replacements + ", expected 1");
        }
        LOGGER.info("HTGT6 connected the client potion handler to full-width IDs");
        return write(cn);
    }

    private static boolean callsMethod(MethodNode method, String name) {
        for (AbstractInsnNode node : method.instructions.toArray()) {
            if (node instanceof MethodInsnNode && name.equals(((MethodInsnNode) node).name)) return true;
        }
        return false;
    }

    /**
     * Only real instructions count toward the distance. The search stops early at the start of the
     * method.
     */
    private static boolean hasStringBefore(AbstractInsnNode node, String value, int distance) {
        AbstractInsnNode cursor = node;
        for (int i = 0; i < distance && (cursor = previousCode(cursor)) != null; i++) {
            if (cursor instanceof LdcInsnNode && value.equals(((LdcInsnNode) cursor).cst)) return true;
        }
        return false;
    }

    /**
     * Labels, line numbers and frames have opcode -1 and are skipped.
     */
    private static AbstractInsnNode previousCode(AbstractInsnNode node) {
        AbstractInsnNode previous = node == null ? null : node.getPrevious();
        while (previous != null && previous.getOpcode() < 0) previous = previous.getPrevious();
        return previous;
    }

    /**
     * Handles BIPUSH/SIPUSH operands, integer LDC and ICONST_M1..ICONST_5 (ICONST_M1 minus
     * ICONST_0 gives -1). Integer.MIN_VALUE means no integer constant.
     */
    private static int integerConstant(AbstractInsnNode node) {
        if (node instanceof IntInsnNode) return ((IntInsnNode) node).operand;
        if (node instanceof LdcInsnNode && ((LdcInsnNode) node).cst instanceof Integer) {
            return ((Integer) ((LdcInsnNode) node).cst).intValue();
        }
        int opcode = node == null ? -1 : node.getOpcode();
        return opcode >= Opcodes.ICONST_M1 && opcode <= Opcodes.ICONST_5
            ? opcode - Opcodes.ICONST_0 : Integer.MIN_VALUE;
    }

    private static byte[] transformNovaCraftRecipeRegistration(byte[] bytes) {
        ClassNode cn = read(bytes);
        String descriptor = "(Ljava/lang/String;Lnet/minecraft/item/ItemStack;[Ljava/lang/Object;)V";
        MethodNode register = null;
        for (MethodNode method : cn.methods) {
            if ("register".equals(method.name) && descriptor.equals(method.desc)) {
                register = method;
                break;
            }
        }
        if (register == null) {
            throw new IllegalStateException("NovaCraftRegistries.register(String, ItemStack, Object[]) missing");
        }

        // The body becomes a plain forward of all three arguments to the guard. Slots 0 to 2 are
        // the arguments, so register has no this.
        register.instructions.clear();
        register.tryCatchBlocks.clear();
        register.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        register.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
        register.instructions.add(new VarInsnNode(Opcodes.ALOAD, 2));
        register.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                "com/teltavel/htgt6/asm/HTGT6Transformer",
                "addNovaCraftRecipeSafely", descriptor, false));
        register.instructions.add(new InsnNode(Opcodes.RETURN));

        LOGGER.info("HTGT6 guarded NovaCraft 1.4.3 shaped recipes against disabled compatibility items");
        return write(cn);
    }

    /**
     * Must stay public static, since the rewritten register calls it from another class. Invalid
     * recipes are logged and skipped, never registered.
     */
    public static void addNovaCraftRecipeSafely(String name, ItemStack output, Object[] recipe) {
        if (output == null || output.func_77973_b() == null) {
            LOGGER.warn("Skipping invalid NovaCraft shaped recipe {}: output is null", name);
            return;
        }
        if (recipe == null) {
            LOGGER.warn("Skipping invalid NovaCraft shaped recipe {}: recipe array is null", name);
            return;
        }
        for (int index = 0; index < recipe.length; index++) {
            Object value = recipe[index];
            // A null entry, or an ItemStack whose func_77973_b() is null, rejects the whole
            // recipe.
            if (value == null || (value instanceof ItemStack && ((ItemStack) value).func_77973_b() == null)) {
                LOGGER.warn("Skipping invalid NovaCraft shaped recipe {}: ingredient {} is null",
                        name, Integer.valueOf(index));
                return;
            }
        }
        GameRegistry.addRecipe(output, recipe);
    }

    private static byte[] transformLoadingScreenMinecraft(byte[] bytes) {
        ClassNode cn = read(bytes);
        int branding = 0, starts = 0, screens = 0;
        for (MethodNode method : cn.methods) {
            boolean startGame = "()V".equals(method.desc)
                && ("startGame".equals(method.name) || "func_71384_a".equals(method.name)
                    || "ag".equals(method.name));
            if (startGame) {
                for (AbstractInsnNode node : method.instructions.toArray()) {
                    if (!(node instanceof MethodInsnNode)) continue;
                    MethodInsnNode call = (MethodInsnNode) node;
                    if ("cpw/mods/fml/client/FMLClientHandler".equals(call.owner)
                            && "beginMinecraftLoading".equals(call.name)) {
                        // Branding runs before the loading screen starts, and both run before
                        // beginMinecraftLoading.
                        InsnList earlyClient = new InsnList();
                        if (HTGT6Config.ENABLE_WINDOW_BRANDING) {
                            earlyClient.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                                "com/teltavel/htgt6/client/loading/HTGT6WindowBranding", "apply", "()V", false));
                            branding++;
                        }
                        if (HTGT6Config.ENABLE_NEW_FML_LOADING_SCREEN) {
                            earlyClient.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                                "com/teltavel/htgt6/client/loading/HTGT6LoadingScreen", "start", "()V", false));
                            starts++;
                        }
                        method.instructions.insertBefore(call, earlyClient);
                        // Only the first beginMinecraftLoading call in startGame receives the
                        // hooks.
                        break;
                    }
                }
            }
            boolean loadScreen = "()V".equals(method.desc)
                && ("loadScreen".equals(method.name) || "func_71357_I".equals(method.name)
                    || "aj".equals(method.name));
            // The loadScreen body is only replaced when the new loading screen is enabled.
            if (loadScreen && HTGT6Config.ENABLE_NEW_FML_LOADING_SCREEN) {
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                // Local variable entries refer to the cleared labels, so they are removed too.
                method.localVariables = null;
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                    "com/teltavel/htgt6/client/loading/HTGT6LoadingScreen",
                    "renderCurrent", "()V", false));
                method.instructions.add(new InsnNode(Opcodes.RETURN));
                screens++;
            }
        }
        // With a feature disabled its hook count must be zero, so the check still catches a stray
        // match.
        int expectedBranding = HTGT6Config.ENABLE_WINDOW_BRANDING ? 1 : 0;
        int expectedLoading = HTGT6Config.ENABLE_NEW_FML_LOADING_SCREEN ? 1 : 0;
        if (branding != expectedBranding || starts != expectedLoading || screens != expectedLoading) {
            throw new IllegalStateException("HTGT6 early client hooks were not unique: branding="
                + branding + ", start=" + starts + ", loadScreen=" + screens);
        }
        LOGGER.info("HTGT6 installed its early window-branding and loading-screen hooks");
        return write(cn);
    }

    private static byte[] transformLoadingFmlClientHandler(byte[] bytes) {
        ClassNode cn = read(bytes);
        int hookCount = 0;
        for (MethodNode mn : cn.methods) {
            if ("onInitializationComplete".equals(mn.name) && "()V".equals(mn.desc)) {
                // insert without a position places the call at the very start of the method, ahead
                // of all original code.
                mn.instructions.insert(new MethodInsnNode(INVOKESTATIC,
                        "com/teltavel/htgt6/client/loading/HTGT6LoadingScreen",
                        "finish", "()V", false));
                hookCount++;
            }
        }
        // Exactly one hook is required. Zero or more than one means the target class no longer
        // matches what this patch expects, so loading fails loudly instead of running
        // half-patched.
        if (hookCount != 1) {
            throw new IllegalStateException("FMLClientHandler loading-screen close hook count was " + hookCount);
        }
        LOGGER.info("HTGT6 installed the loading-screen completion hook");
        return write(cn);
    }

    private static byte[] transformSplashProgressForHTGT6(byte[] bytes) {
        ClassNode cn = read(bytes);
        int hookCount = 0;
        for (MethodNode mn : cn.methods) {
            if ("start".equals(mn.name) && "()V".equals(mn.desc)) {
                for (AbstractInsnNode insn : mn.instructions.toArray()) {
                    if (!(insn instanceof FieldInsnNode)) continue;
                    FieldInsnNode field = (FieldInsnNode) insn;
                    if (field.getOpcode() == PUTSTATIC
                            && "cpw/mods/fml/client/SplashProgress".equals(field.owner)
                            && "enabled".equals(field.name)
                            && "Z".equals(field.desc)) {
                        InsnList replacement = new InsnList();
                        replacement.add(new InsnNode(ICONST_0));
                        replacement.add(new FieldInsnNode(PUTSTATIC, "cpw/mods/fml/client/SplashProgress",
                                "enabled", "Z"));
                        // Inserted right after the original store, so whatever value start()
                        // computed is overwritten with false before any later code reads it. The
                        // break stops at the first store in this method.
                        mn.instructions.insert(field, replacement);
                        hookCount++;
                        break;
                    }
                }
            }
        }
        if (hookCount != 1) {
            throw new IllegalStateException("SplashProgress disable hook count was " + hookCount);
        }
        LOGGER.info("HTGT6 disabled the Forge splash thread in favor of its own renderer");
        return write(cn);
    }

    private static byte[] transformFmlDirectoryDiscoverer(byte[] bytes) {
        ClassNode cn = read(bytes);
        int replaced = 0;
        for (MethodNode mn : cn.methods) {
            // next is saved before any replacement, because set swaps the node out of the list and
            // the old node's links no longer lead forward.
            for (AbstractInsnNode insn = mn.instructions.getFirst(); insn != null; ) {
                AbstractInsnNode next = insn.getNext();
                if (insn instanceof MethodInsnNode) {
                    MethodInsnNode call = (MethodInsnNode) insn;
                    if (call.getOpcode() == INVOKEVIRTUAL
                            && "java/io/File".equals(call.owner)
                            && "listFiles".equals(call.name)
                            && "(Ljava/io/FileFilter;)[Ljava/io/File;".equals(call.desc)) {
                        // The static replacement takes the File receiver as its first argument, so
                        // the operands already on the stack (directory, then filter) line up
                        // without any extra instructions. safeListFiles must stay public and
                        // static because the rewritten FML class calls it directly.
                        mn.instructions.set(call, new MethodInsnNode(INVOKESTATIC,
                                "com/teltavel/htgt6/asm/HTGT6Transformer",
                                "safeListFiles",
                                "(Ljava/io/File;Ljava/io/FileFilter;)[Ljava/io/File;",
                                false));
                        replaced++;
                    }
                }
                insn = next;
            }
        }
        // When there is no listFiles call, the class is returned unchanged instead of being
        // rewritten.
        if (replaced == 0) {
            return bytes;
        }
        LOGGER.info("HTGT6 guarded FML directory discovery against unreadable classpath entries");
        return write(cn);
    }

    /**
     * Called from rewritten FML code in place of File.listFiles(FileFilter). A null result becomes
     * an empty array, so callers that loop over the result see no entries instead of failing.
     */
    public static File[] safeListFiles(File directory, FileFilter filter) {
        File[] content = directory.listFiles(filter);
        if (content != null) {
            return content;
        }
        LOGGER.warn("FML skipped unreadable or missing mod directory: {}", directory.getAbsolutePath());
        return new File[0];
    }

    private static byte[] transformEnderCoreMethodsForDev(byte[] bytes) {
        Object deobfuscated = Launch.blackboard == null ? null
                : Launch.blackboard.get("fml.deobfuscatedEnvironment");
        if (!Boolean.TRUE.equals(deobfuscated)) {
            return bytes;
        }
        if (System.getProperty("htgt6.devMcpMappings") != null) {
            return bytes;
        }

        ClassNode cn = read(bytes);
        int replaced = 0;
        for (MethodNode mn : cn.methods) {
            for (AbstractInsnNode insn : mn.instructions.toArray()) {
                if (insn instanceof MethodInsnNode) {
                    MethodInsnNode method = (MethodInsnNode) insn;
                    // Matched by name alone: owner and descriptor are not checked, so every
                    // reference with one of these SRG names is renamed.
                    String mcpName = enderCoreMcpMethod(method.name);
                    if (mcpName != null) {
                        method.name = mcpName;
                        replaced++;
                    }
                } else if (insn instanceof FieldInsnNode) {
                    FieldInsnNode field = (FieldInsnNode) insn;
                    String mcpName = enderCoreMcpField(field.name);
                    if (mcpName != null) {
                        field.name = mcpName;
                        replaced++;
                    }
                }
            }
        }
        // When nothing was renamed, the original bytes are returned untouched and the class is not
        // rewritten.
        if (replaced == 0) {
            return bytes;
        }
        LOGGER.info("HTGT6 remapped {} EnderCore SRG member reference(s) for the MCP dev runtime", replaced);
        return write(cn);
    }

    /**
     * Maps an SRG method name to its MCP name, or returns null when the name is not in the table.
     */
    private static String enderCoreMcpMethod(String srg) {
        if ("func_77973_b".equals(srg)) return "getItem";
        if ("func_77613_e".equals(srg)) return "getRarity";
        if ("func_75216_d".equals(srg)) return "getHasStack";
        if ("func_75211_c".equals(srg)) return "getStack";
        if ("func_77946_l".equals(srg)) return "copy";
        if ("func_75220_a".equals(srg)) return "onSlotChange";
        if ("func_145954_b".equals(srg)) return "isItemFuel";
        if ("func_77602_a".equals(srg)) return "smelting";
        if ("func_151395_a".equals(srg)) return "getSmeltingResult";
        if ("func_75215_d".equals(srg)) return "putStack";
        if ("func_75218_e".equals(srg)) return "onSlotChanged";
        if ("func_82870_a".equals(srg)) return "onPickupFromSlot";
        if ("func_77985_e".equals(srg)) return "isStackable";
        if ("func_77981_g".equals(srg)) return "getHasSubtypes";
        if ("func_77960_j".equals(srg)) return "getItemDamage";
        if ("func_77970_a".equals(srg)) return "areItemStackTagsEqual";
        if ("func_77976_d".equals(srg)) return "getMaxStackSize";
        return null;
    }

    /**
     * Maps an SRG field name to its MCP name, or returns null when the name is not in the table.
     */
    private static String enderCoreMcpField(String srg) {
        if ("field_77138_c".equals(srg)) return "FLAT";
        if ("field_77137_b".equals(srg)) return "DEFAULT";
        if ("field_75151_b".equals(srg)) return "inventorySlots";
        if ("field_77994_a".equals(srg)) return "stackSize";
        return null;
    }

    private static byte[] transformOpenModsFramebufferHooksForDev(byte[] bytes) {
        Object deobfuscated = Launch.blackboard == null ? null
                : Launch.blackboard.get("fml.deobfuscatedEnvironment");
        if (!Boolean.TRUE.equals(deobfuscated)) {
            return bytes;
        }
        if (System.getProperty("htgt6.devMcpMappings") != null) {
            return bytes;
        }

        ClassNode cn = read(bytes);
        int replaced = 0;
        for (MethodNode mn : cn.methods) {
            for (AbstractInsnNode insn : mn.instructions.toArray()) {
                if (insn instanceof FieldInsnNode) {
                    FieldInsnNode field = (FieldInsnNode) insn;
                    // Unlike the EnderCore remap, this one also checks owner and descriptor, so
                    // only the int field on Framebuffer is renamed.
                    if ("net/minecraft/client/shader/Framebuffer".equals(field.owner)
                            && "field_147624_h".equals(field.name)
                            && "I".equals(field.desc)) {
                        field.name = "depthBuffer";
                        replaced++;
                    }
                }
            }
        }
        if (replaced == 0) {
            return bytes;
        }
        LOGGER.info("HTGT6 remapped {} OpenMods framebuffer SRG reference(s) for the MCP dev runtime", replaced);
        return write(cn);
    }

    private static byte[] transformCrashReportForDev(byte[] bytes) {
        Object deobfuscated = Launch.blackboard == null ? null
                : Launch.blackboard.get("fml.deobfuscatedEnvironment");
        if (!Boolean.TRUE.equals(deobfuscated)) {
            return bytes;
        }
        if (System.getProperty("htgt6.devMcpMappings") != null) {
            return bytes;
        }

        String createDescriptor = "(Ljava/lang/Throwable;Ljava/lang/String;)"
                + "Lnet/minecraft/crash/CrashReport;";
        String causeDescriptor = "()Ljava/lang/Throwable;";
        String categoryDescriptor = "(Ljava/lang/String;)Lnet/minecraft/crash/CrashReportCategory;";
        ClassNode cn = read(bytes);
        boolean addCreate = true;
        boolean addCause = true;
        boolean addCategory = true;
        // A bridge is added only when no method with that exact name and descriptor exists, so a
        // class that already has the SRG member does not get a duplicate.
        for (MethodNode mn : cn.methods) {
            if ("func_85055_a".equals(mn.name) && createDescriptor.equals(mn.desc)) {
                addCreate = false;
            }
            if ("func_71505_b".equals(mn.name) && causeDescriptor.equals(mn.desc)) {
                addCause = false;
            }
            if ("func_85058_a".equals(mn.name) && categoryDescriptor.equals(mn.desc)) {
                addCategory = false;
            }
        }

        if (addCreate) {
            // Static bridge: the two arguments are in slots 0 and 1 and are forwarded unchanged to
            // makeCrashReport. Both of them fill a stack of 2.
            MethodNode bridge = new MethodNode(ACC_PUBLIC | ACC_STATIC,
                    "func_85055_a", createDescriptor, null, null);
            bridge.instructions.add(new VarInsnNode(ALOAD, 0));
            bridge.instructions.add(new VarInsnNode(ALOAD, 1));
            bridge.instructions.add(new MethodInsnNode(INVOKESTATIC,
                    cn.name, "makeCrashReport", createDescriptor, false));
            bridge.instructions.add(new InsnNode(ARETURN));
            bridge.maxStack = 2;
            bridge.maxLocals = 2;
            cn.methods.add(bridge);
        }
        if (addCause) {
            // Instance bridge: slot 0 is this, which is the only value needed on the stack for the
            // virtual call.
            MethodNode bridge = new MethodNode(ACC_PUBLIC,
                    "func_71505_b", causeDescriptor, null, null);
            bridge.instructions.add(new VarInsnNode(ALOAD, 0));
            bridge.instructions.add(new MethodInsnNode(INVOKEVIRTUAL,
                    cn.name, "getCrashCause", causeDescriptor, false));
            bridge.instructions.add(new InsnNode(ARETURN));
            bridge.maxStack = 1;
            bridge.maxLocals = 1;
            cn.methods.add(bridge);
        }
        if (addCategory) {
            MethodNode bridge = new MethodNode(ACC_PUBLIC,
                    "func_85058_a", categoryDescriptor, null, null);
            bridge.instructions.add(new VarInsnNode(ALOAD, 0));
            bridge.instructions.add(new VarInsnNode(ALOAD, 1));
            bridge.instructions.add(new MethodInsnNode(INVOKEVIRTUAL,
                    cn.name, "makeCategory", categoryDescriptor, false));
            bridge.instructions.add(new InsnNode(ARETURN));
            bridge.maxStack = 2;
            bridge.maxLocals = 2;
            cn.methods.add(bridge);
        }
        // When every bridge already existed, nothing was added, so the original bytes are
        // returned.
        if (!addCreate && !addCause && !addCategory) {
            return bytes;
        }
        LOGGER.info("HTGT6 added CrashReport SRG bridge(s) for the MCP dev runtime");
        return write(cn);
    }

    private static byte[] transformCrashReportCategoryForDev(byte[] bytes) {
        Object deobfuscated = Launch.blackboard == null ? null
                : Launch.blackboard.get("fml.deobfuscatedEnvironment");
        if (!Boolean.TRUE.equals(deobfuscated)) {
            return bytes;
        }
        if (System.getProperty("htgt6.devMcpMappings") != null) {
            return bytes;
        }

        String callableDesc = "(Ljava/lang/String;Ljava/util/concurrent/Callable;)V";
        String valueDesc = "(Ljava/lang/String;Ljava/lang/Object;)V";
        ClassNode cn = read(bytes);
        boolean addCallable = true;
        boolean addValue = true;
        for (MethodNode mn : cn.methods) {
            if ("func_71500_a".equals(mn.name) && callableDesc.equals(mn.desc)) {
                addCallable = false;
            }
            if ("func_71507_a".equals(mn.name) && valueDesc.equals(mn.desc)) {
                addValue = false;
            }
        }

        // Three slots: this, the name and the callable. All three are on the stack at the call, so
        // maxStack and maxLocals are both 3.
        if (addCallable) {
            MethodNode bridge = new MethodNode(ACC_PUBLIC,
                    "func_71500_a", callableDesc, null, null);
            bridge.instructions.add(new VarInsnNode(ALOAD, 0));
            bridge.instructions.add(new VarInsnNode(ALOAD, 1));
            bridge.instructions.add(new VarInsnNode(ALOAD, 2));
            bridge.instructions.add(new MethodInsnNode(INVOKEVIRTUAL,
                    cn.name, "addCrashSectionCallable", callableDesc, false));
            bridge.instructions.add(new InsnNode(RETURN));
            bridge.maxStack = 3;
            bridge.maxLocals = 3;
            cn.methods.add(bridge);
        }
        if (addValue) {
            MethodNode bridge = new MethodNode(ACC_PUBLIC,
                    "func_71507_a", valueDesc, null, null);
            bridge.instructions.add(new VarInsnNode(ALOAD, 0));
            bridge.instructions.add(new VarInsnNode(ALOAD, 1));
            bridge.instructions.add(new VarInsnNode(ALOAD, 2));
            bridge.instructions.add(new MethodInsnNode(INVOKEVIRTUAL,
                    cn.name, "addCrashSection", valueDesc, false));
            bridge.instructions.add(new InsnNode(RETURN));
            bridge.maxStack = 3;
            bridge.maxLocals = 3;
            cn.methods.add(bridge);
        }
        // When both bridges already existed, nothing was added, so the original bytes are
        // returned.
        if (!addCallable && !addValue) {
            return bytes;
        }
        LOGGER.info("HTGT6 added the CrashReportCategory SRG bridge for the MCP dev runtime");
        return write(cn);
    }

    private static byte[] transformModelBipedTridentPose(byte[] bytes) {
        ClassNode cn = read(bytes);
        int patchedReturns = 0;
        for (MethodNode mn : cn.methods) {
            if (("setRotationAngles".equals(mn.name) || "func_78087_a".equals(mn.name))
                    && "(FFFFFFLnet/minecraft/entity/Entity;)V".equals(mn.desc)) {
                for (AbstractInsnNode insn : mn.instructions.toArray()) {
                    if (insn.getOpcode() != RETURN) continue;
                    InsnList hooks = new InsnList();
                    // Swimming model pose, then trident pose
                    hooks.add(new VarInsnNode(ALOAD, 0));
                    // Slot 7 is the Entity parameter: slot 0 is this, and slots 1 to 6 hold the
                    // six float parameters. FLOAD 1 and FLOAD 3 pass the first and third floats.
                    hooks.add(new VarInsnNode(ALOAD, 7));
                    hooks.add(new VarInsnNode(FLOAD, 1));
                    hooks.add(new VarInsnNode(FLOAD, 3));
                    hooks.add(new MethodInsnNode(INVOKESTATIC,
                            "com/teltavel/htgt6/minecraft1202/Module/Client/Aquatic/SwimmingPlayerRenderer120",
                            "model",
                            "(Lnet/minecraft/client/model/ModelBiped;Lnet/minecraft/entity/Entity;FF)V",
                            false));
                    hooks.add(new VarInsnNode(ALOAD, 0));
                    hooks.add(new VarInsnNode(ALOAD, 7));
                    hooks.add(new MethodInsnNode(INVOKESTATIC,
                            "com/teltavel/htgt6/minecraft1202/Module/Client/Shared/TridentPlayerPoseHooks",
                            "apply",
                            "(Lnet/minecraft/client/model/ModelBiped;Lnet/minecraft/entity/Entity;)V",
                            false));
                    // Crossbow arm pose, applied last.
                    hooks.add(new VarInsnNode(ALOAD, 0));
                    hooks.add(new VarInsnNode(ALOAD, 7));
                    hooks.add(new MethodInsnNode(INVOKESTATIC,
                            "com/teltavel/htgt6/minecraft1202/Module/Client/Shared/CrossbowPlayerPoseHooks142",
                            "apply",
                            "(Lnet/minecraft/client/model/ModelBiped;Lnet/minecraft/entity/Entity;)V",
                            false));
                    // Inserted before every RETURN, so each exit path gets the poses. The loop
                    // walks a toArray snapshot, so the inserted instructions are not visited
                    // again.
                    mn.instructions.insertBefore(insn, hooks);
                    patchedReturns++;
                }
            }
        }
        // At least one RETURN must be patched. More than one is allowed, because each exit gets
        // its own copy of the hooks.
        if (patchedReturns == 0) {
            throw new IllegalStateException("ModelBiped trident THROW_SPEAR hook was not applied");
        }
        LOGGER.info("HTGT6 added Minecraft 1.20.2 trident and crossbow player arm poses");
        return write(cn);
    }

    private static byte[] transformRenderPlayerElytra(byte[] bytes) {
        ClassNode cn = read(bytes);
        int patchedReturns = 0;
        for (MethodNode mn : cn.methods) {
            if (("rotateCorpse".equals(mn.name) || "func_77043_a".equals(mn.name))
                    && "(Lnet/minecraft/client/entity/AbstractClientPlayer;FFF)V".equals(mn.desc)) {
                for (AbstractInsnNode insn : mn.instructions.toArray()) {
                    if (insn.getOpcode() != RETURN) continue;
                    InsnList hook = new InsnList();
                    // Slot 1 is the player parameter and slot 4 is the last float. The hook passes
                    // an AbstractClientPlayer where EntityPlayer is declared, which the verifier
                    // accepts because it is a subclass.
                    hook.add(new VarInsnNode(ALOAD, 1));
                    hook.add(new VarInsnNode(FLOAD, 4));
                    hook.add(new MethodInsnNode(INVOKESTATIC,
                            "com/teltavel/htgt6/minecraft1202/Module/Client/Combat/ElytraPlayerRenderer",
                            "applyFlightRotation",
                            "(Lnet/minecraft/entity/player/EntityPlayer;F)V",
                            false));
                    // Runs after the elytra rotation, so the swimming rotation is applied on top
                    // of it.
                    hook.add(new VarInsnNode(ALOAD, 1));
                    hook.add(new VarInsnNode(FLOAD, 4));
                    hook.add(new MethodInsnNode(INVOKESTATIC,
                            "com/teltavel/htgt6/minecraft1202/Module/Client/Aquatic/SwimmingPlayerRenderer120",
                            "rotate",
                            "(Lnet/minecraft/entity/player/EntityPlayer;F)V",
                            false));
                    mn.instructions.insertBefore(insn, hook);
                    patchedReturns++;
                }
            }
        }
        if (patchedReturns == 0) {
            throw new IllegalStateException("RenderPlayer Elytra rotation hook was not applied");
        }
        LOGGER.info("HTGT6 added the Minecraft 1.12 fall-flying player rotation");
        return write(cn);
    }

    private static byte[] transformSaveDirectoryLookup(byte[] bytes) {
        ClassNode cn = read(bytes);
        for (MethodNode mn : cn.methods) {
            if (!"getCurrentSaveRootDirectory".equals(mn.name)
                    || !"()Ljava/io/File;".equals(mn.desc)) continue;

            // The whole body is replaced. Try/catch blocks and local variable entries are cleared
            // too, because they point at labels that no longer exist.
            mn.instructions.clear();
            mn.tryCatchBlocks.clear();
            if (mn.localVariables != null) {
                mn.localVariables.clear();
            }
            mn.instructions.add(new MethodInsnNode(INVOKESTATIC,
                    "com/teltavel/htgt6/asm/WorldSaveDirectoryHooks",
                    "current",
                    "()Ljava/io/File;",
                    false));
            mn.instructions.add(new InsnNode(ARETURN));
            LOGGER.info("HTGT6 removed session.lock writes from Forge save-directory lookup");
            // Returns after the first matching method. The method throws only if no method with
            // this name and descriptor exists.
            return write(cn);
        }
        throw new IllegalStateException("Forge save-directory lookup method not found");
    }

    private static byte[] transformSaveHandler(byte[] bytes) {
        ClassNode cn = read(bytes);
        int patched = 0;
        for (MethodNode mn : cn.methods) {
            if (!"()Lnet/minecraft/world/storage/WorldInfo;".equals(mn.desc)
                    || (!"loadWorldInfo".equals(mn.name) && !"func_75757_d".equals(mn.name))) continue;

            for (AbstractInsnNode insn : mn.instructions.toArray()) {
                if (!(insn instanceof MethodInsnNode)) continue;
                MethodInsnNode method = (MethodInsnNode) insn;
                if (("confirmBackupLevelDatUse".equals(method.name)
                        || "func_152372_a".equals(method.name))
                        && "(Lnet/minecraft/world/storage/SaveHandler;)V".equals(method.desc)) {
                    // The original call was virtual on FMLCommonHandler with a (SaveHandler)V
                    // descriptor. Made static, the receiver becomes the first argument, which is
                    // why the new descriptor starts with FMLCommonHandler. The target must stay
                    // public and static.
                    method.setOpcode(INVOKESTATIC);
                    method.owner = "com/teltavel/htgt6/asm/HTGT6Transformer";
                    method.name = "confirmBackupIfPrimaryExists";
                    method.desc = "(Lcpw/mods/fml/common/FMLCommonHandler;"
                            + "Lnet/minecraft/world/storage/SaveHandler;)V";
                    method.itf = false;
                    patched++;
                }
            }
        }
        // Exactly one call site must be rewritten. Any other count fails class loading.
        if (patched != 1) {
            throw new IllegalStateException("SaveHandler backup guard was not applied: " + patched);
        }
        LOGGER.info("HTGT6 guarded Forge backup confirmation when level.dat is absent");
        return write(cn);
    }

    /**
     * Forwards to the real confirmation only when level.dat is a regular file in the handler's
     * directory. A null handler, a null directory or an absent level.dat skip the prompt, and only
     * the last two log it.
     */
    public static void confirmBackupIfPrimaryExists(FMLCommonHandler common, SaveHandler handler) {
        if (common == null || handler == null) return;
        File directory = handler.func_75765_b();
        if (directory != null && new File(directory, "level.dat").isFile()) {
            common.confirmBackupLevelDatUse(handler);
        } else {
            LOGGER.info("Skipping Forge backup prompt because level.dat is absent in {}", directory);
        }
    }

    /**
     * Adds the compartment fields and interfaces, then turns the listed methods into static calls
     * on OffhandHooks. Throws rather than returning a class that was only partly patched.
     */
    private static byte[] transformInventoryPlayer(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Events/Combat/OffhandHooks";
        final String BRIDGE = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/InventoryPlayer112";
        final String OTHER = "xonin/backhand/api/core/IOffhandInventory";
        final String ITEM = "Lnet/minecraft/item/ItemStack;";
        final String LIST = "Lnet/minecraft/nbt/NBTTagList;";
        boolean off = false;
        boolean all = false;
        // Fields are only added when absent, so a class that already declares them does not get a
        // duplicate field, which would fail class loading.
        for (final FieldNode f : cn.fields) {
            off |= "offHandInventory".equals(f.name);
            all |= "allInventories".equals(f.name);
        }
        if (!off) {
            cn.fields.add(new FieldNode(Opcodes.ACC_PUBLIC, "offHandInventory", "[" + ITEM, null, null));
        }
        if (!all) {
            // The raw descriptor is List; the generic signature only records ItemStack[] as the
            // element type and has no effect at run time.
            cn.fields.add(new FieldNode(Opcodes.ACC_PUBLIC, "allInventories", "Ljava/util/List;",
                "Ljava/util/List<[" + ITEM + ">;", null));
        }
        // Interfaces are only added when not already listed, because a repeated direct interface
        // makes the class invalid.
        if (!cn.interfaces.contains(BRIDGE)) {
            cn.interfaces.add(BRIDGE);
        }
        if (!cn.interfaces.contains(OTHER)) {
            cn.interfaces.add(OTHER);
        }
        addInventoryBridgeMethods(cn);
        addBackhandCompatibilityMethods(cn, HOOK);
        // This counts patch sites, not methods: a constructor with several RETURNs adds one for
        // each RETURN.
        int applied = 0;
        for (final MethodNode m : cn.methods) {
            if ("<init>".equals(m.name)) {
                // toArray takes a snapshot, so the instructions inserted below are not visited
                // again by this loop.
                for (final AbstractInsnNode insn : m.instructions.toArray()) {
                    // Inserting before every RETURN runs initializeCompartments on every normal
                    // exit of the constructor, after the original field setup.
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        final InsnList init = new InsnList();
                        init.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        init.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "initializeCompartments",
                            "(Lnet/minecraft/entity/player/InventoryPlayer;)V", false));
                        m.instructions.insertBefore(insn, init);
                        applied++;
                    }
                }
            } else if ("()I".equals(m.desc) && ("getSizeInventory".equals(m.name) || "func_70302_i_".equals(m.name))) {
                // The last argument is how many parameters are forwarded after this; 0 passes only
                // the inventory.
                replaceInventoryMethod(m, HOOK, "getSizeInventory", "(Lnet/minecraft/entity/player/InventoryPlayer;)I",
                    Opcodes.IRETURN, 0);
                applied++;
            } else if (("()" + ITEM).equals(m.desc)
                && ("getCurrentItem".equals(m.name) || "func_70448_g".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "getCurrentItem",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;)" + ITEM, Opcodes.ARETURN, 0);
                applied++;
            } else if ("(I)Lnet/minecraft/item/ItemStack;".equals(m.desc)
                && ("getStackInSlot".equals(m.name) || "func_70301_a".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "getStackInSlot",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;I)" + ITEM, Opcodes.ARETURN, 1);
                applied++;
            } else if ("(II)Lnet/minecraft/item/ItemStack;".equals(m.desc)
                && ("decrStackSize".equals(m.name) || "func_70298_a".equals(m.name))) {
                // Forwards both ints: for (II) the hook receives this, local 1 and local 2.
                replaceInventoryMethod(m, HOOK, "decrStackSize",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;II)" + ITEM, Opcodes.ARETURN, 2);
                applied++;
            } else if ("(I)Lnet/minecraft/item/ItemStack;".equals(m.desc)
                && ("getStackInSlotOnClosing".equals(m.name) || "func_70304_b".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "getStackInSlotOnClosing",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;I)" + ITEM, Opcodes.ARETURN, 1);
                applied++;
            } else if ("(ILnet/minecraft/item/ItemStack;)V".equals(m.desc)
                && ("setInventorySlotContents".equals(m.name) || "func_70299_a".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "setInventorySlotContents",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;I" + ITEM + ")V", Opcodes.RETURN, 2);
                applied++;
            } else if (("(Lnet/minecraft/nbt/NBTTagList;)Lnet/minecraft/nbt/NBTTagList;".equals(m.desc))
                && ("writeToNBT".equals(m.name) || "func_70442_a".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "writeToNBT",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;Lnet/minecraft/nbt/NBTTagList;)Lnet/minecraft/nbt/NBTTagList;",
                    Opcodes.ARETURN, 1);
                applied++;
            } else if ("(Lnet/minecraft/nbt/NBTTagList;)V".equals(m.desc)
                && ("readFromNBT".equals(m.name) || "func_70443_b".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "readFromNBT",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;Lnet/minecraft/nbt/NBTTagList;)V", Opcodes.RETURN, 1);
                applied++;
            } else if ("()V".equals(m.desc) && ("dropAllItems".equals(m.name) || "func_70436_m".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "dropAllItems", "(Lnet/minecraft/entity/player/InventoryPlayer;)V",
                    Opcodes.RETURN, 0);
                applied++;
            } else if ("(Lnet/minecraft/entity/player/InventoryPlayer;)V".equals(m.desc)
                && ("copyInventory".equals(m.name) || "func_70455_b".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "copyInventory",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;Lnet/minecraft/entity/player/InventoryPlayer;)V",
                    Opcodes.RETURN, 1);
                applied++;
            } else if ("(Lnet/minecraft/item/Item;I)I".equals(m.desc)
                && ("clearInventory".equals(m.name) || "func_146027_a".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "clearInventory",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;Lnet/minecraft/item/Item;I)I", Opcodes.IRETURN, 2);
                applied++;
            } else if ("(Lnet/minecraft/item/Item;)Z".equals(m.desc)
                && ("consumeInventoryItem".equals(m.name) || "func_146026_a".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "consumeInventoryItem",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;Lnet/minecraft/item/Item;)Z", Opcodes.IRETURN, 1);
                applied++;
            } else if ("(Lnet/minecraft/item/Item;)Z".equals(m.desc)
                && ("hasItem".equals(m.name) || "func_146028_b".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "hasItem",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;Lnet/minecraft/item/Item;)Z", Opcodes.IRETURN, 1);
                applied++;
            } else if ("(Lnet/minecraft/item/ItemStack;)Z".equals(m.desc)
                && ("hasItemStack".equals(m.name) || "func_70431_c".equals(m.name))) {
                replaceInventoryMethod(m, HOOK, "hasItemStack",
                    "(Lnet/minecraft/entity/player/InventoryPlayer;" + ITEM + ")Z", Opcodes.IRETURN, 1);
                applied++;
            } else if ("()V".equals(m.desc) && ("decrementAnimations".equals(m.name) || "func_70429_k".equals(m.name))) {
                // The hook runs before every RETURN of this method, but the method counts once
                // however many exits it has.
                for (final AbstractInsnNode insn : m.instructions.toArray()) {
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        final InsnList tick = new InsnList();
                        tick.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        tick.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "decrementOffhandAnimation",
                            "(Lnet/minecraft/entity/player/InventoryPlayer;)V", false));
                        m.instructions.insertBefore(insn, tick);
                    }
                }
                applied++;
            }
        }
        // At least 10 patch sites must have landed. Failing here stops loading instead of running
        // with only part of the compartment model in place.
        if (applied < 10) {
            throw new IllegalStateException("Native off-hand inventory patch incomplete: " + applied);
        }
        LOGGER.info("HTGT6 upgraded InventoryPlayer to the Minecraft 1.12 compartment model");
        return write(cn);
    }

    private static void addInventoryBridgeMethods(final ClassNode cn) {
        addFieldBridge(cn, "htgt6$getOffHandInventory", "htgt6$setOffHandInventory", "offHandInventory",
            "[" + "Lnet/minecraft/item/ItemStack;");
        addFieldBridge(cn, "htgt6$getAllInventories", "htgt6$setAllInventories", "allInventories",
            "Ljava/util/List;");
    }

    private static void addBackhandCompatibilityMethods(final ClassNode cn, final String HOOK) {
        final String ITEM = "Lnet/minecraft/item/ItemStack;";
        addOffhandCompatibilityGetter(cn, HOOK, ITEM);
        addOffhandCompatibilitySetter(cn, HOOK, ITEM);
        boolean slot = false;
        for (final MethodNode m : cn.methods) {
            // Each compatibility method is added only when no method with the same name and
            // descriptor exists, so no second definition is ever created.
            slot |= "backhand$getOffhandSlot".equals(m.name) && "()I".equals(m.desc);
        }
        if (!slot) {
            final MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, "backhand$getOffhandSlot", "()I", null, null);
            // BIPUSH holds -128 to 127, so 40 fits. This constant must stay in step with the 40
            // used by the getter, the setter and the container slot.
            m.instructions.add(new IntInsnNode(Opcodes.BIPUSH, 40));
            m.instructions.add(new InsnNode(Opcodes.IRETURN));
            cn.methods.add(m);
        }
    }

    private static void addOffhandCompatibilityGetter(final ClassNode cn, final String HOOK, final String ITEM) {
        for (final MethodNode m : cn.methods) {
            if ("backhand$getOffhandItem".equals(m.name) && ("()" + ITEM).equals(m.desc)) {
                return;
            }
        }
        // Reads the off-hand through the same hook as getStackInSlot(this, 40), so both paths see
        // one storage.
        final MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, "backhand$getOffhandItem", "()" + ITEM, null, null);
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        m.instructions.add(new IntInsnNode(Opcodes.BIPUSH, 40));
        m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "getStackInSlot",
            "(Lnet/minecraft/entity/player/InventoryPlayer;I)" + ITEM, false));
        m.instructions.add(new InsnNode(Opcodes.ARETURN));
        cn.methods.add(m);
    }

    private static void addOffhandCompatibilitySetter(final ClassNode cn, final String HOOK, final String ITEM) {
        for (final MethodNode m : cn.methods) {
            if ("backhand$setOffhandItem".equals(m.name) && ("(" + ITEM + ")V").equals(m.desc)) {
                return;
            }
        }
        // Writes through setInventorySlotContents(this, 40, stack), using the same index as the
        // getter.
        final MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, "backhand$setOffhandItem", "(" + ITEM + ")V", null,
            null);
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        m.instructions.add(new IntInsnNode(Opcodes.BIPUSH, 40));
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
        m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOK, "setInventorySlotContents",
            "(Lnet/minecraft/entity/player/InventoryPlayer;I" + ITEM + ")V", false));
        m.instructions.add(new InsnNode(Opcodes.RETURN));
        cn.methods.add(m);
    }

    /**
     * Adds a public getter and setter for a field of this class, unless a method with the same
     * name and descriptor already exists. The field must be declared on cn with exactly this
     * descriptor, or GETFIELD and PUTFIELD fail to link.
     */
    private static void addFieldBridge(final ClassNode cn, final String getter, final String setter,
        final String field, final String type) {
        boolean hasGetter = false;
        boolean hasSetter = false;
        for (final MethodNode m : cn.methods) {
            hasGetter |= getter.equals(m.name) && ("()" + type).equals(m.desc);
            hasSetter |= setter.equals(m.name) && ("(" + type + ")V").equals(m.desc);
        }
        if (!hasGetter) {
            final MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, getter, "()" + type, null, null);
            m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            m.instructions.add(new FieldInsnNode(Opcodes.GETFIELD, cn.name, field, type));
            m.instructions.add(new InsnNode(Opcodes.ARETURN));
            cn.methods.add(m);
        }
        if (!hasSetter) {
            final MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, setter, "(" + type + ")V", null, null);
            m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
            m.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD, cn.name, field, type));
            m.instructions.add(new InsnNode(Opcodes.RETURN));
            cn.methods.add(m);
        }
    }

    /**
     * Discards the whole body and replaces it with: load this, load the first parameters up to the
     * given count, invokestatic owner.name desc, then return with ret. desc must take the receiver
     * first, followed by those parameters, and ret must match the method's return type.
     */
    private static void replaceInventoryMethod(final MethodNode m, final String owner, final String name,
        final String desc, final int ret, final int arguments) {
        m.instructions.clear();
        // Exception handlers and local-variable entries point at labels of the removed code, so
        // they are dropped along with it.
        m.tryCatchBlocks.clear();
        m.localVariables = null;
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        final Type[] argumentTypes = Type.getArgumentTypes(m.desc);
        int slot = 1;
        for (int i = 0; i < arguments; i++) {
            // getOpcode picks ILOAD, LLOAD, FLOAD, DLOAD or ALOAD for each type, and long and
            // double take two slots. For (JI), the loads are LLOAD 1 and then ILOAD 3.
            m.instructions.add(new VarInsnNode(argumentTypes[i].getOpcode(Opcodes.ILOAD), slot));
            slot += argumentTypes[i].getSize();
        }
        m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, owner, name, desc, false));
        m.instructions.add(new InsnNode(ret));
    }

    // --------------------------------------------------------------- ContainerPlayer

    private static byte[] transformContainerPlayer(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        final String HOOK = "com/teltavel/htgt6/minecraft1202/Module/Events/Combat/OffhandHooks";

        int slot = 0;
        int armor = 0;
        int shift = 0;
        for (final MethodNode m : cn.methods) {
            // Once the name matches, the method is skipped even if its descriptor differs. Only
            // the exact descriptor is replaced and counted.
            if ("transferStackInSlot".equals(m.name) || "func_82846_b".equals(m.name)) {
                if ("(Lnet/minecraft/entity/player/EntityPlayer;I)Lnet/minecraft/item/ItemStack;".equals(m.desc)) {
                    replaceInventoryMethod(m, HOOK, "transferStackInSlot112",
                        "(Lnet/minecraft/inventory/ContainerPlayer;"
                            + "Lnet/minecraft/entity/player/EntityPlayer;I)"
                            + "Lnet/minecraft/item/ItemStack;",
                        Opcodes.ARETURN, 2);
                    shift++;
                }
                continue;
            }
            // Only constructors whose first parameter is InventoryPlayer are patched; the ALOAD 1
            // injected below relies on that.
            if ("<init>".equals(m.name) && m.desc.startsWith("(Lnet/minecraft/entity/player/InventoryPlayer;")) {
                String addSlot = null;
                for (final AbstractInsnNode insn : m.instructions.toArray()) {
                    if (insn instanceof MethodInsnNode) {
                        final MethodInsnNode invoke = (MethodInsnNode) insn;
                        // The add-slot method is found by its descriptor rather than its name, so
                        // it resolves under either mapping. If several calls share that
                        // descriptor, the last one seen wins.
                        if ("(Lnet/minecraft/inventory/Slot;)Lnet/minecraft/inventory/Slot;".equals(invoke.desc)) {
                            addSlot = invoke.name;
                        }
                        if (("getSizeInventory".equals(invoke.name) || "func_70302_i_".equals(invoke.name))
                            && "()I".equals(invoke.desc) && "net/minecraft/entity/player/InventoryPlayer".equals(invoke.owner)) {
                            // Size calls on the inventory inside the constructor are redirected to
                            // getArmorInventoryEnd, since getSizeInventory itself now returns the
                            // hook's result.
                            invoke.setOpcode(Opcodes.INVOKESTATIC);
                            invoke.owner = HOOK;
                            invoke.name = "getArmorInventoryEnd";
                            invoke.desc = "(Lnet/minecraft/entity/player/InventoryPlayer;)I";
                            invoke.itf = false;
                            armor++;
                        }
                    }
                }
                // Without the add-slot name the off-hand slot cannot be injected, so the transform
                // fails loudly.
                if (addSlot == null) {
                    throw new IllegalStateException("ContainerPlayer add-slot method was not found");
                }
                for (final AbstractInsnNode insn : m.instructions.toArray()) {
                    if (insn.getOpcode() == Opcodes.RETURN) {
                        // Adds the off-hand slot (inventory index 40) at x=77, y=62, then re-lays out the container
                        final InsnList patch = new InsnList();
                        patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        // The stack is built as this, Slot, Slot, inventory, 40, 77, 62. The Slot
                        // constructor consumes the top five values, and the add call consumes this
                        // and the remaining Slot.
                        patch.add(new TypeInsnNode(Opcodes.NEW, "net/minecraft/inventory/Slot"));
                        patch.add(new InsnNode(Opcodes.DUP));
                        patch.add(new VarInsnNode(Opcodes.ALOAD, 1));
                        patch.add(new IntInsnNode(Opcodes.BIPUSH, 40));
                        patch.add(new IntInsnNode(Opcodes.BIPUSH, 77));
                        patch.add(new IntInsnNode(Opcodes.BIPUSH, 62));
                        patch.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, "net/minecraft/inventory/Slot", "<init>",
                            "(Lnet/minecraft/inventory/IInventory;III)V", false));
                        patch.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, cn.name, addSlot,
                            "(Lnet/minecraft/inventory/Slot;)Lnet/minecraft/inventory/Slot;", false));
                        // The Slot returned by the add method is discarded so the stack is empty
                        // again before RETURN.
                        patch.add(new InsnNode(Opcodes.POP));
                        patch.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        patch.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                            "com/teltavel/htgt6/asm/HTGT6Transformer", "layoutPlayerContainer112",
                            "(Lnet/minecraft/inventory/ContainerPlayer;)V", false));
                        m.instructions.insertBefore(insn, patch);
                        slot++;
                    }
                }
            }
        }
        // The transfer method must be replaced exactly once, while the slot and armor rewrites
        // each need at least one site.
        if (slot == 0 || armor == 0 || shift != 1) {
            throw new IllegalStateException("ContainerPlayer 1.12 layout integration incomplete: slot=" + slot
                + ", armor=" + armor + ", transfer=" + shift);
        }
        LOGGER.info("HTGT6 ported the Minecraft 1.12 player container, including OFF_HAND transfers");
        return write(cn);
    }

    // --------------------------------------------------- 1.11 Binding Curse armor slots

    private static byte[] transformArmorSlotBindingCurse(final byte[] bytes) {
        // Adds a canTakeStack method whose answer comes entirely from
        // ExplorationHooks112.canTakeArmorStack(slot, player).
        final ClassNode cn = read(bytes);
        final MethodNode m = new MethodNode(Opcodes.ACC_PUBLIC, "canTakeStack",
            "(Lnet/minecraft/entity/player/EntityPlayer;)Z", null, null);
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        m.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
        m.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
            "com/teltavel/htgt6/minecraft1202/Module/Events/Exploration/ExplorationHooks112",
            "canTakeArmorStack",
            "(Lnet/minecraft/inventory/Slot;Lnet/minecraft/entity/player/EntityPlayer;)Z",
            false));
        m.instructions.add(new InsnNode(Opcodes.IRETURN));
        cn.methods.add(m);
        LOGGER.info("HTGT6 installed the 1.11 Binding Curse armor-slot rule");
        return write(cn);
    }

    private static byte[] transformVillagerCareers112(byte[] bytes) {
        ClassNode cn = read(bytes);
        int watcherHooks = 0;
        int spawnHooks = 0;
        int writeHooks = 0;
        int readHooks = 0;
        int tradeHooks = 0;
        int interactionHooks = 0;
        String owner = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/VillagerCareers112";
        for (MethodNode mn : cn.methods) {
            if ("()V".equals(mn.desc) && ("entityInit".equals(mn.name) || "func_70088_a".equals(mn.name))) {
                for (AbstractInsnNode node : mn.instructions.toArray()) {
                    if (node.getOpcode() == 177) {
                        InsnList hook = new InsnList();
                        hook.add(new VarInsnNode(25, 0));
                        hook.add(new MethodInsnNode(184, owner, "initializeWatcher", "(Lnet/minecraft/entity/passive/EntityVillager;)V", false));
                        mn.instructions.insertBefore(node, hook);
                        ++watcherHooks;
                    }
                }
                continue;
            }
            if ("(Lnet/minecraft/entity/IEntityLivingData;)Lnet/minecraft/entity/IEntityLivingData;".equals(mn.desc) && ("onSpawnWithEgg".equals(mn.name) || "func_110161_a".equals(mn.name))) {
                for (AbstractInsnNode node : mn.instructions.toArray()) {
                    if (node.getOpcode() == 176) {
                        InsnList hook = new InsnList();
                        hook.add(new VarInsnNode(25, 0));
                        // Loading this on top of the returned value lets onSpawn consume it, so
                        // the method still returns the original IEntityLivingData.
                        hook.add(new MethodInsnNode(184, owner, "onSpawn", "(Lnet/minecraft/entity/passive/EntityVillager;)V", false));
                        mn.instructions.insertBefore(node, hook);
                        ++spawnHooks;
                    }
                }
                continue;
            }
            if ("(Lnet/minecraft/nbt/NBTTagCompound;)V".equals(mn.desc) && ("writeEntityToNBT".equals(mn.name) || "func_70014_b".equals(mn.name))) {
                InsnList sanitize = new InsnList();
                sanitize.add(new VarInsnNode(25, 0));
                sanitize.add(new MethodInsnNode(184, owner, "sanitizeOffers", "(Lnet/minecraft/entity/passive/EntityVillager;)V", false));
                // sanitizeOffers runs at method entry, before the original write. The write hook
                // then runs before every RETURN, after the original fields are stored.
                mn.instructions.insert(sanitize);
                for (AbstractInsnNode node : mn.instructions.toArray()) {
                    if (node.getOpcode() == 177) {
                        InsnList hook = new InsnList();
                        hook.add(new VarInsnNode(25, 0));
                        hook.add(new VarInsnNode(25, 1));
                        hook.add(new MethodInsnNode(184, owner, "write", "(Lnet/minecraft/entity/passive/EntityVillager;Lnet/minecraft/nbt/NBTTagCompound;)V", false));
                        mn.instructions.insertBefore(node, hook);
                        ++writeHooks;
                    }
                }
                continue;
            }
            if ("(Lnet/minecraft/nbt/NBTTagCompound;)V".equals(mn.desc) && ("readEntityFromNBT".equals(mn.name) || "func_70037_a".equals(mn.name))) {
                for (AbstractInsnNode node : mn.instructions.toArray()) {
                    if (node.getOpcode() == 177) {
                        InsnList hook = new InsnList();
                        // Placed before RETURN so read runs after the original fields have been
                        // loaded.
                        hook.add(new VarInsnNode(25, 0));
                        hook.add(new VarInsnNode(25, 1));
                        hook.add(new MethodInsnNode(184, owner, "read", "(Lnet/minecraft/entity/passive/EntityVillager;Lnet/minecraft/nbt/NBTTagCompound;)V", false));
                        mn.instructions.insertBefore(node, hook);
                        ++readHooks;
                    }
                }
                continue;
            }
            if ("(I)V".equals(mn.desc) && ("addDefaultEquipmentAndRecipies".equals(mn.name) || "func_70950_c".equals(mn.name))) {
                LabelNode legacy = new LabelNode();
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(25, 0));
                hook.add(new VarInsnNode(21, 1));
                hook.add(new MethodInsnNode(184, owner, "populate", "(Lnet/minecraft/entity/passive/EntityVillager;I)Z", false));
                // If populate returns false, IFEQ falls through to the original body. If it
                // returns true, the method returns before any of the original trades are added.
                hook.add(new JumpInsnNode(153, legacy));
                hook.add(new InsnNode(177));
                hook.add(legacy);
                mn.instructions.insert(hook);
                ++tradeHooks;
                continue;
            }
            if (!"(Lnet/minecraft/entity/player/EntityPlayer;)Z".equals(mn.desc) || !"interact".equals(mn.name) && !"func_70085_c".equals(mn.name)) continue;
            LabelNode vanilla = new LabelNode();
            InsnList hook = new InsnList();
            hook.add(new VarInsnNode(25, 0));
            hook.add(new VarInsnNode(25, 1));
            hook.add(new MethodInsnNode(184, owner, "suppressNitwitTrade", "(Lnet/minecraft/entity/passive/EntityVillager;Lnet/minecraft/entity/player/EntityPlayer;)Z", false));
            // When suppressNitwitTrade returns true, interact returns false immediately. Otherwise
            // the original method runs.
            hook.add(new JumpInsnNode(153, vanilla));
            hook.add(new InsnNode(3));
            hook.add(new InsnNode(172));
            hook.add(vanilla);
            mn.instructions.insert(hook);
            ++interactionHooks;
        }
        // Every hook must be installed exactly once. A method with several RETURNs or no match
        // fails the load here rather than producing a partly patched class.
        if (watcherHooks != 1 || spawnHooks != 1 || writeHooks != 1 || readHooks != 1 || tradeHooks != 1 || interactionHooks != 1) {
            throw new IllegalStateException("EntityVillager 1.12 hooks incomplete: watcher=" + watcherHooks + ", spawn=" + spawnHooks + ", write=" + writeHooks + ", read=" + readHooks + ", trades=" + tradeHooks + ", interactions=" + interactionHooks);
        }
        LOGGER.info("HTGT6 installed Minecraft 1.12 villager professions, careers and trade levels");
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformFrostburnArrow120(byte[] bytes) {
        ClassNode node = read(bytes);
        int hooks = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("onUpdate") && !method.name.equals("func_70071_h_") || !method.desc.equals("()V")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode)instruction;
                if (!call.name.equals("attackEntityFrom") && !call.name.equals("func_70097_a") || !call.desc.equals("(Lnet/minecraft/util/DamageSource;F)Z")) continue;
                // The arrow is pushed after the call's receiver, source and amount. The static
                // replacement therefore takes the receiver as its first argument and the arrow as
                // its last.
                method.instructions.insertBefore(instruction, new VarInsnNode(25, 0));
                method.instructions.set(instruction, new MethodInsnNode(184, "com/teltavel/htgt6/minecraft1202/Module/Entity/Combat/EntityCombatArrow", "damageTarget", "(Lnet/minecraft/entity/Entity;Lnet/minecraft/util/DamageSource;FLnet/minecraft/entity/projectile/EntityArrow;)Z", false));
                ++hooks;
            }
        }
        // Exactly one attackEntityFrom call in onUpdate is expected. Zero or several matches abort
        // the transform before PiercingArrowASM runs.
        if (hooks != 1) {
            throw new IllegalStateException("Arrow accepted-damage hook drift: " + hooks);
        }
        PiercingArrowASM.transform(node);
        return HTGT6Transformer.write(node);
    }

    private static byte[] transformFrostburnSpawner120(byte[] bytes) {
        ClassNode node = read(bytes);
        int hooks = 0;
        for (MethodNode method : node.methods) {
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode)instruction;
                if (!call.desc.equals("()Z") || !call.name.equals("getCanSpawnHere") && !call.name.equals("func_70601_bi")) continue;
                // An INVOKEVIRTUAL with descriptor ()Z becomes a static call that takes the
                // receiver as an EntityLiving argument. The stack shape stays the same, so no
                // other instructions change.
                method.instructions.set(call, new MethodInsnNode(184, "com/teltavel/htgt6/minecraft1202/Module/Entity/Frostburn/FrostburnSpawnRules120", "canSpawnFromSpawner", "(Lnet/minecraft/entity/EntityLiving;)Z", false));
                ++hooks;
            }
        }
        // All methods are scanned, so getCanSpawnHere must appear only once in the whole class.
        if (hooks != 1) {
            throw new IllegalStateException("Frostburn spawner branch drift: " + hooks);
        }
        return HTGT6Transformer.write(node);
    }

    private static byte[] transformFrostburnSun120(byte[] bytes) {
        ClassNode node = read(bytes);
        int hooks = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("onLivingUpdate") && !method.name.equals("func_70636_d") || !method.desc.equals("()V")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode)instruction;
                if (!call.name.equals("isDaytime") && !call.name.equals("func_72935_r") || !call.desc.equals("()Z")) continue;
                InsnList code = new InsnList();
                code.add(new VarInsnNode(25, 0));
                code.add(new MethodInsnNode(184, "com/teltavel/htgt6/minecraft1202/Module/Entity/Frostburn/EntityFrostburnHusk", "solarBurnAllowed", "(ZLnet/minecraft/entity/monster/EntityZombie;)Z", false));
                // Inserted right after isDaytime, so its boolean and this are passed to
                // solarBurnAllowed. The branch that follows tests the filtered result instead of
                // the raw one.
                method.instructions.insert(instruction, code);
                ++hooks;
            }
        }
        if (hooks != 1) {
            throw new IllegalStateException("Husk solar branch drift: " + hooks);
        }
        return HTGT6Transformer.write(node);
    }

    private static byte[] transformZombieVillagerInfection(byte[] bytes) {
        ClassNode cn = read(bytes);
        int hooks = 0;
        for (MethodNode mn : cn.methods) {
            if (!"(Lnet/minecraft/entity/EntityLivingBase;)V".equals(mn.desc) || !"onKillEntity".equals(mn.name) && !"func_70074_a".equals(mn.name)) continue;
            LabelNode vanilla = new LabelNode();
            InsnList hook = new InsnList();
            hook.add(new VarInsnNode(25, 0));
            hook.add(new VarInsnNode(25, 1));
            hook.add(new MethodInsnNode(184, "com/teltavel/htgt6/minecraft1202/Module/Events/Combat/ZombieVillagerHooks", "infectVillager", "(Lnet/minecraft/entity/monster/EntityZombie;Lnet/minecraft/entity/EntityLivingBase;)Z", false));
            // This hook sits at the method head. A true result from infectVillager ends
            // onKillEntity early, and false lets the original code run.
            hook.add(new JumpInsnNode(153, vanilla));
            hook.add(new InsnNode(177));
            hook.add(vanilla);
            mn.instructions.insert(hook);
            ++hooks;
        }
        if (hooks != 1) {
            throw new IllegalStateException("EntityZombie villager infection hook count was " + hooks);
        }
        LOGGER.info("HTGT6 replaced legacy zombie villager infection with the 1.10 entity");
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformItemRenderer112(byte[] bytes) {
        ClassNode cn = read(bytes);
        int hooks = 0;
        for (MethodNode mn : cn.methods) {
            if (!"(F)V".equals(mn.desc) || !"renderItemInFirstPerson".equals(mn.name) && !"func_78440_a".equals(mn.name)) continue;
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (node.getOpcode() != 177) continue;
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(25, 0));
                // The partial tick is loaded twice because the first static call consumes it. This
                // hook is added before every RETURN, and any count above zero is accepted.
                hook.add(new VarInsnNode(23, 1));
                hook.add(new MethodInsnNode(184, "com/teltavel/htgt6/minecraft1202/Module/Client/Combat/ShieldItemRenderer", "renderFirstPersonMainHand", "(Ljava/lang/Object;F)V", false));
                hook.add(new VarInsnNode(23, 1));
                hook.add(new MethodInsnNode(184, "com/teltavel/htgt6/client/inventory112/OffhandRenderer112", "renderFirstPersonBackHand", "(F)V", false));
                mn.instructions.insertBefore(node, hook);
                ++hooks;
            }
        }
        if (hooks == 0) {
            throw new IllegalStateException("ItemRenderer first-person BackHand hook was not found");
        }
        LOGGER.info("HTGT6 attached BackHand to the configured first-person hand projection");
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformShieldPlayerApi(byte[] bytes, boolean movement) {
        ClassNode cn = read(bytes);
        int hooks = 0;
        boolean delegatesToBukkitDamage = false;
        for (MethodNode method : cn.methods) {
            boolean target = movement ? "onLivingUpdate".equals(method.name) || "func_70636_d".equals(method.name) : "damageEntity".equals(method.name) || "func_70665_d".equals(method.name);
            if (!target) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode)instruction;
                // This records whether the damage method delegates to damageEntity_CB on this
                // class or on EntityLivingBase. It is only checked when movement is false.
                if (!movement && "(Lnet/minecraft/util/DamageSource;F)V".equals(method.desc) && "damageEntity_CB".equals(call.name) && "(Lnet/minecraft/util/DamageSource;F)Z".equals(call.desc) && (cn.name.equals(call.owner) || "net/minecraft/entity/EntityLivingBase".equals(call.owner))) {
                    delegatesToBukkitDamage = true;
                }
                // Only INVOKEVIRTUAL calls with descriptor ()Z qualify. The replacement static
                // call receives the player, which was the receiver, as its argument.
                if (call.getOpcode() != 182 || !"()Z".equals(call.desc)) continue;
                boolean match = movement ? "isUsingItem".equals(call.name) || "func_71039_bw".equals(call.name) : "isBlocking".equals(call.name) || "func_70632_aY".equals(call.name);
                if (!match) continue;
                method.instructions.set(call, new MethodInsnNode(184, movement ? "com/teltavel/htgt6/client/inventory112/Inventory112ClientHandler" : "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/ShieldMechanics120", movement ? "isUsingItemForMovement" : "usesLegacyDamageBlock", "(Lnet/minecraft/entity/player/EntityPlayer;)Z", false));
                ++hooks;
            }
        }
        // When damageEntity only forwards to damageEntity_CB and no call was rewritten, the
        // original bytes are returned unchanged. Rewriting is not attempted in that case.
        if (hooks == 0 && delegatesToBukkitDamage) {
            LOGGER.info("HTGT6 detected Bukkit damage bridge; shield damage modifier is patched in EntityLivingBase inner Function");
            return bytes;
        }
        if (hooks == 0) {
            throw new IllegalStateException("Shield API hook missing: " + cn.name);
        }
        LOGGER.info("HTGT6 adapted shield " + (movement ? "movement" : "damage") + " API, hooks=" + hooks);
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformEntityRenderer112(byte[] bytes) {
        ClassNode cn = read(bytes);
        int firstPersonOffsets = 0;
        int farPlaneScales = 0;
        for (MethodNode mn : cn.methods) {
            boolean orientCamera = "(F)V".equals(mn.desc) && ("orientCamera".equals(mn.name) || "func_78467_g".equals(mn.name));
            boolean setupCamera = "(FI)V".equals(mn.desc) && ("setupCameraTransform".equals(mn.name) || "func_78479_a".equals(mn.name));
            if (!orientCamera && !setupCamera) continue;
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                // The far-plane factor can be compiled as FCONST_2 or as an LDC of 2.0f. Both
                // forms become LDC sqrt(2), about 1.4142135f, and together they must occur exactly
                // once.
                if (setupCamera && node.getOpcode() == 13) {
                    mn.instructions.set(node, new LdcInsnNode((float)Math.sqrt(2.0)));
                    ++farPlaneScales;
                    continue;
                }
                if (!(node instanceof LdcInsnNode) || !(((LdcInsnNode)node).cst instanceof Float)) continue;
                LdcInsnNode constant = (LdcInsnNode)node;
                float value = ((Float)constant.cst).floatValue();
                // Float constants are compared by bit pattern, so only the exact -0.1f literal
                // matches.
                if (orientCamera && Float.floatToIntBits(value) == Float.floatToIntBits(-0.1f)) {
                    constant.cst = Float.valueOf(0.05f);
                    ++firstPersonOffsets;
                    continue;
                }
                if (!setupCamera || Float.floatToIntBits(value) != Float.floatToIntBits(2.0f)) continue;
                constant.cst = (float)Math.sqrt(2.0);
                ++farPlaneScales;
            }
        }
        if (firstPersonOffsets != 1 || farPlaneScales != 1) {
            throw new IllegalStateException("EntityRenderer 1.12 POV anchors were not unique: offset=" + firstPersonOffsets + ", farPlane=" + farPlaneScales);
        }
        LOGGER.info("HTGT6 migrated EntityRenderer first-person offset and 1.12 far-plane projection");
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformInventoryTweaksPlayerSlots(byte[] bytes) {
        ClassNode cn = HTGT6Transformer.read(bytes);
        int hooks = 0;
        for (MethodNode method : cn.methods) {
            if (!"containerPlayerSlots".equals(method.name)) continue;
            for (AbstractInsnNode node : method.instructions.toArray()) {
                if (node.getOpcode() != 176) continue;
                String[] sections = new String[]{"INVENTORY", "INVENTORY_NOT_HOTBAR", "INVENTORY_HOTBAR"};
                // Each section is subList(start, end), which is end exclusive. INVENTORY covers
                // 9..44 (36 slots), NOT_HOTBAR covers 9..35 (27 slots), HOTBAR covers 36..44 (9
                // slots).
                int[] starts = new int[]{9, 9, 36};
                int[] ends = new int[]{45, 36, 45};
                InsnList code = new InsnList();
                for (int i = 0; i < sections.length; ++i) {
                    // The map returned by ARETURN is on top of the stack. DUP keeps a copy for the
                    // return, and POP drops the previous value that Map.put returns, so the stack
                    // is unchanged after each section.
                    code.add(new InsnNode(89));
                    code.add(new FieldInsnNode(178, "invtweaks/api/container/ContainerSection", sections[i], "Linvtweaks/api/container/ContainerSection;"));
                    code.add(new VarInsnNode(25, 0));
                    code.add(new IntInsnNode(16, starts[i]));
                    code.add(new IntInsnNode(16, ends[i]));
                    code.add(new MethodInsnNode(184, "com/teltavel/htgt6/asm/HTGT6Transformer", "playerInventorySection112", "(Ljava/lang/Object;II)Ljava/util/List;", false));
                    code.add(new MethodInsnNode(185, "java/util/Map", "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", true));
                    code.add(new InsnNode(87));
                }
                method.instructions.insertBefore(node, code);
                ++hooks;
            }
        }
        if (hooks != 1) {
            throw new IllegalStateException("Inventory Tweaks player slot map hook missing");
        }
        return HTGT6Transformer.write(cn);
    }

    /**
     * Returns a subList view backed by the container's slot list, not a copy. It throws
     * IndexOutOfBoundsException if the list holds fewer than end entries, so 45 entries are needed
     * here.
     */
    public static List playerInventorySection112(Object container, int start, int end) {
        return ((Container)container).field_75151_b.subList(start, end);
    }

    private static byte[] transformInventoryTweaksRefill(byte[] bytes) {
        ClassNode cn = read(bytes);
        int hooks = 0;
        for (MethodNode method : cn.methods) {
            if ("handleAutoRefill".equals(method.name) && "()V".equals(method.desc)) {
                AbstractInsnNode refresh = null;
                AbstractInsnNode decision = null;
                for (AbstractInsnNode node : method.instructions.toArray()) {
                    if (!(node instanceof FieldInsnNode)) continue;
                    FieldInsnNode field = (FieldInsnNode)node;
                    if ("storedStackId".equals(field.name) && node.getOpcode() == 181) {
                        // The two nodes before the last PUTFIELD of storedStackId, and before the
                        // first GETFIELD of it, are taken as the start of each statement. This
                        // holds only while each access is preceded by exactly two instructions
                        // (the object load and the value), with no label or line-number node
                        // between them.
                        refresh = node.getPrevious().getPrevious();
                    }
                    if (decision != null || !"storedStackId".equals(field.name) || node.getOpcode() != 180) continue;
                    decision = node.getPrevious().getPrevious();
                }
                if (refresh == null || decision == null) {
                    throw new IllegalStateException("Inventory Tweaks refill baseline missing");
                }
                LabelNode baseline = new LabelNode();
                method.instructions.insertBefore(refresh, baseline);
                InsnList code = new InsnList();
                // Passes local 4 minus 27 to suppress (36 gives 9). When it returns true, IFNE
                // jumps from the decision straight to the refresh of storedStackId, skipping
                // everything between them.
                code.add(new VarInsnNode(21, 4));
                code.add(new IntInsnNode(16, 27));
                code.add(new InsnNode(100));
                code.add(new MethodInsnNode(184, "com/teltavel/htgt6/client/inventory112/OffhandRefillGuard", "suppress", "(I)Z", false));
                code.add(new JumpInsnNode(154, baseline));
                method.instructions.insertBefore(decision, code);
                ++hooks;
                continue;
            }
        }
        if (hooks != 1) {
            throw new IllegalStateException("Inventory Tweaks refill hook missing");
        }
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformCreativePickBlock112(byte[] bytes) {
        ClassNode cn = HTGT6Transformer.read(bytes);
        rewriteWindowTitleCalls(cn);
        int fixes = 0;
        for (MethodNode mn : cn.methods) {
            if (!"()V".equals(mn.desc) || !"func_147112_ai".equals(mn.name) && !"middleClickMouse".equals(mn.name) && !"ao".equals(mn.name)) continue;
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                MethodInsnNode call;
                if (!(node instanceof MethodInsnNode) || (call = (MethodInsnNode)node).getOpcode() != 185 && call.getOpcode() != 182 || !"java/util/List".equals(call.owner) || !"size".equals(call.name) || !"()I".equals(call.desc)) continue;
                // Converts the size() call, whether INVOKEINTERFACE or INVOKEVIRTUAL, into a
                // static call that takes the list as its argument. itf must be false because the
                // new owner is a class.
                call.setOpcode(184);
                call.owner = "com/teltavel/htgt6/asm/HTGT6Transformer";
                call.name = "getPickBlockContainerSize112";
                call.desc = "(Ljava/util/List;)I";
                call.itf = false;
                ++fixes;
            }
        }
        if (fixes != 1) {
            throw new IllegalStateException("Creative pick-block slot fix was not applied: " + fixes);
        }
        LOGGER.info("HTGT6 fixed creative pick-block hotbar addressing for the 46-slot container");
        return HTGT6Transformer.write(cn);
    }

    private static byte[] transformKeyBindingInventoryTweaksCompat(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int found = 0;
        for (FieldNode field : cn.fields) {
            if (!"I".equals(field.desc)
                    || !("keyCode".equals(field.name) || "field_74512_d".equals(field.name))) {
                continue;
            }
            // Access flags are cleared before ACC_PUBLIC is set, so a field never carries two
            // visibility flags; package-private needs no flag to clear.
            field.access &= ~(Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED);
            field.access |= Opcodes.ACC_PUBLIC;
            found++;
        }
        // Exactly one int field with either name must exist; a missing or doubled field stops
        // loading.
        if (found != 1) {
            throw new IllegalStateException("Inventory Tweaks KeyBinding access fix count was " + found);
        }
        LOGGER.info("HTGT6 exposed KeyBinding.keyCode for Inventory Tweaks runClient compatibility");
        return write(cn);
    }

    private static byte[] transformVillageNamesTradeMonitor(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int found = 0;
        for (MethodNode method : cn.methods) {
            if (!"monitorVillagerTrades".equals(method.name)
                    || !"(Lnet/minecraft/entity/passive/EntityVillager;)V".equals(method.desc)) {
                continue;
            }
            replaceWithReturn(method);
            found++;
        }
        // Exactly one method must match; none or several stops loading.
        if (found != 1) {
            throw new IllegalStateException("Village Names trade-monitor compatibility fix count was " + found);
        }
        LOGGER.info("HTGT6 disabled Village Names' duplicate modern villager trade monitor");
        return write(cn);
    }

    private static byte[] transformVillageNamesEntityMonitor(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int found = 0;
        for (MethodNode method : cn.methods) {
            if (!"onLivingUpdateEvent".equals(method.name)
                    || !"(Lnet/minecraftforge/event/entity/living/LivingEvent$LivingUpdateEvent;)V"
                    .equals(method.desc)) {
                continue;
            }
            // Return early when the event entity is exactly a vanilla EntityVillager.
            LabelNode continueNormally = new LabelNode();
            InsnList guard = new InsnList();
            guard.add(new VarInsnNode(Opcodes.ALOAD, 1));
            guard.add(new FieldInsnNode(
                    Opcodes.GETFIELD,
                    "net/minecraftforge/event/entity/living/LivingEvent$LivingUpdateEvent",
                    "entity",
                    "Lnet/minecraft/entity/Entity;"));
            guard.add(new MethodInsnNode(
                    Opcodes.INVOKEVIRTUAL,
                    "java/lang/Object",
                    "getClass",
                    "()Ljava/lang/Class;",
                    false));
            guard.add(new LdcInsnNode(Type.getObjectType("net/minecraft/entity/passive/EntityVillager")));
            // Class references are compared by identity, so a subclass of EntityVillager has a
            // different Class object and still runs the original body.
            guard.add(new JumpInsnNode(Opcodes.IF_ACMPNE, continueNormally));
            guard.add(new InsnNode(Opcodes.RETURN));
            guard.add(continueNormally);
            // Inserted at the start of the method, so the check runs before any original
            // instruction.
            method.instructions.insert(guard);
            found++;
        }
        // Exactly one matching handler is expected; none or several stops loading.
        if (found != 1) {
            throw new IllegalStateException(
                    "Village Names living villager monitor compatibility fix count was " + found);
        }
        LOGGER.info("HTGT6 disabled Village Names' per-tick vanilla villager monitor; skin tracking remains active");
        return write(cn);
    }

    private static byte[] transformWindowTitleWriter(byte[] basicClass, String name) {
        ClassNode cn = read(basicClass);
        int rewritten = rewriteWindowTitleCalls(cn);

        // Zero rewrites stops loading; any positive count is accepted.
        if (rewritten == 0) {
            throw new IllegalStateException("Window-title writer did not contain Display.setTitle: " + name);
        }
        LOGGER.info("HTGT6 redirected {} window-title write(s) in {}", rewritten, name);
        return write(cn);
    }

    private static int rewriteWindowTitleCalls(ClassNode cn) {
        int rewritten = 0;
        for (MethodNode method : cn.methods) {
            for (AbstractInsnNode node : method.instructions.toArray()) {
                if (!(node instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) node;
                if (call.getOpcode() == Opcodes.INVOKESTATIC
                        && "org/lwjgl/opengl/Display".equals(call.owner)
                        && "setTitle".equals(call.name)
                        && "(Ljava/lang/String;)V".equals(call.desc)) {
                    // Display.setTitle and setWindowTitle share the (Ljava/lang/String;)V
                    // descriptor, so the string already on the stack becomes the argument and only
                    // the owner and name change.
                    call.owner = "com/teltavel/htgt6/asm/HTGT6Transformer";
                    call.name = "setWindowTitle";
                    call.itf = false;
                    rewritten++;
                }
            }
        }
        return rewritten;
    }

    /**
     * The title passed in is discarded; the configured title is always written instead.
     */
    public static void setWindowTitle(String ignored) {
        Display.setTitle(HTGT6Config.WINDOW_TITLE);
    }

    public static int getPickBlockContainerSize112(List slots) {
        // Caps the count at 45; a null list gives 45, and the 46-slot player list also gives 45.
        return slots == null ? 45 : Math.min(45, slots.size());
    }

    private static byte[] transformCreativeOffhandValidation112(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int found = 0;
        for (MethodNode mn : cn.methods) {
            // Matches both the readable and the func_ method name, with the same descriptor.
            if (!"(Lnet/minecraft/network/play/client/C10PacketCreativeInventoryAction;)V".equals(mn.desc)
                    || !("processCreativeInventoryAction".equals(mn.name)
                    || "func_147344_a".equals(mn.name))) {
                continue;
            }
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (!(node instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) node;
                if (call.getOpcode() == Opcodes.INVOKESTATIC
                        && "net/minecraft/entity/player/InventoryPlayer".equals(call.owner)
                        && ("getHotbarSize".equals(call.name) || "func_70451_h".equals(call.name))
                        && "()I".equals(call.desc)) {
                    call.owner = "com/teltavel/htgt6/asm/HTGT6Transformer";
                    call.name = "getCreativeValidationSize112";
                    call.itf = false;
                    found++;
                }
            }
        }

        // Exactly one hotbar-size call is expected in the handler; none or several stops loading.
        if (found != 1) {
            throw new IllegalStateException("Creative OFF_HAND server validation fix was not applied: " + found);
        }
        LOGGER.info("HTGT6 allowed authoritative creative updates for OFF_HAND slot 45");
        return write(cn);
    }

    public static int getCreativeValidationSize112() {
        return 10;
    }

    private static byte[] transformMissingPlacementSlotGuard(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int patches = 0;
        for (MethodNode mn : cn.methods) {
            if (!"(Lnet/minecraft/network/play/client/C08PacketPlayerBlockPlacement;)V".equals(mn.desc)
                    || !("processPlayerBlockPlacement".equals(mn.name)
                    || "func_147346_a".equals(mn.name))) {
                continue;
            }
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (!(node instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) node;
                if (!"net/minecraft/inventory/Container".equals(call.owner)
                        || !("getSlotFromInventory".equals(call.name)
                        || "func_75147_a".equals(call.name))
                        || !"(Lnet/minecraft/inventory/IInventory;I)Lnet/minecraft/inventory/Slot;"
                        .equals(call.desc)) {
                    continue;
                }
                // Skip labels, line numbers and frames to reach the store of the returned Slot.
                AbstractInsnNode storeNode = call.getNext();
                // Labels, line numbers and frames report an opcode of -1, so this loop stops at
                // the first real instruction after the call.
                while (storeNode != null && storeNode.getOpcode() < 0) {
                    storeNode = storeNode.getNext();
                }
                // Only a result stored straight into a local can be guarded; any other use of the
                // returned Slot is left alone and is not counted.
                if (!(storeNode instanceof VarInsnNode)
                        || storeNode.getOpcode() != Opcodes.ASTORE) {
                    continue;
                }

                int slotLocal = ((VarInsnNode) storeNode).var;
                LabelNode present = new LabelNode();
                InsnList guard = new InsnList();
                guard.add(new VarInsnNode(Opcodes.ALOAD, slotLocal));
                guard.add(new JumpInsnNode(Opcodes.IFNONNULL, present));
                guard.add(new VarInsnNode(Opcodes.ALOAD, 0));
                guard.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        "com/teltavel/htgt6/asm/HTGT6Transformer",
                        "recoverMissingPlacementSlot",
                        "(Ljava/lang/Object;)V",
                        false));
                guard.add(new InsnNode(Opcodes.RETURN));
                guard.add(present);
                // The guard goes after the ASTORE so the local already holds the Slot when it is
                // tested. A null Slot calls the recovery hook and returns from the void handler; a
                // non-null one jumps to "present" and the original code continues.
                mn.instructions.insert(storeNode, guard);
                patches++;
            }
        }

        // Exactly one guarded call site is expected; none or several stops the class from loading
        // instead of running half patched.
        if (patches != 1) {
            throw new IllegalStateException(
                    "NetHandlerPlayServer missing placement-slot guard count=" + patches + ", expected=1");
        }
        LOGGER.info("HTGT6 guarded ModularUI placement synchronization against a missing hotbar Slot");
        return write(cn);
    }

    /**
     * Called from the injected guard with (Ljava/lang/Object;)V, so it must stay public static
     * with this signature. A null or non-handler argument fails the instanceof test and does
     * nothing.
     */
    public static void recoverMissingPlacementSlot(Object handlerObject) {
        if (!(handlerObject instanceof NetHandlerPlayServer)) {
            return;
        }
        NetHandlerPlayServer handler = (NetHandlerPlayServer) handlerObject;
        if (handler.field_147369_b == null) {
            return;
        }
        handler.field_147369_b.field_71137_h = false;
        if (handler.field_147369_b.field_71070_bA != null) {
            handler.field_147369_b.field_71070_bA.func_75142_b();
        }
    }

    /**
     * Needs exactly 46 slots, because every index from 0 to 45 is positioned below. Pitch is 18
     * pixels: 1-4 form a 2x2 grid at x 98/116 and y 18/36, 5-8 a column at x 8, and 9-35 three
     * rows of nine from y 84, e.g. index 13 goes to (80, 84). 36-44 form the row at y 142.
     */
    public static void layoutPlayerContainer112(ContainerPlayer container) {
        if (container == null || container.field_75151_b == null
                || container.field_75151_b.size() != 46) {
            throw new IllegalStateException("Expected the 46-slot Minecraft 1.12 player container");
        }

        List slots = container.field_75151_b;
        setSlotPosition(slots, 0, 154, 28);
        for (int index = 1; index <= 4; index++) {
            int craft = index - 1;
            setSlotPosition(slots, index, 98 + (craft % 2) * 18, 18 + (craft / 2) * 18);
        }
        for (int index = 5; index <= 8; index++) {
            setSlotPosition(slots, index, 8, 8 + (index - 5) * 18);
        }
        for (int index = 9; index <= 35; index++) {
            int inventory = index - 9;
            setSlotPosition(slots, index, 8 + (inventory % 9) * 18, 84 + (inventory / 9) * 18);
        }
        for (int index = 36; index <= 44; index++) {
            setSlotPosition(slots, index, 8 + (index - 36) * 18, 142);
        }
        setSlotPosition(slots, 45, 77, 62);
    }

    private static void setSlotPosition(List slots, int index, int x, int y) {
        Slot slot = (Slot) slots.get(index);
        slot.field_75223_e = x;
        slot.field_75221_f = y;
    }

    private static byte[] transformWorldProviderHeight120(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int patches = 0;
        for (MethodNode mn : cn.methods) {
            if (!"()I".equals(mn.desc)) {
                continue;
            }
            String hook;
            if ("getHeight".equals(mn.name)) {
                hook = "worldProviderHeight120";
            } else if ("getActualHeight".equals(mn.name)) {
                hook = "worldProviderActualHeight120";
            } else {
                continue;
            }

            // The whole body is replaced, so old try/catch ranges and local variable entries would
            // point at labels that no longer exist.
            mn.instructions.clear();
            mn.tryCatchBlocks.clear();
            mn.localVariables = null;
            mn.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            mn.instructions.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "com/teltavel/htgt6/asm/HTGT6Transformer",
                    hook,
                    "(Lnet/minecraft/world/WorldProvider;)I",
                    false));
            mn.instructions.add(new InsnNode(Opcodes.IRETURN));
            // One stack slot holds this, then the int result; the only local is this.
            mn.maxStack = 1;
            mn.maxLocals = 1;
            patches++;
        }

        // Both getHeight and getActualHeight must be found exactly once each; any other count
        // stops loading.
        if (patches != 2) {
            throw new IllegalStateException("WorldProvider height seams patched=" + patches + ", expected=2");
        }
        LOGGER.info("HTGT6 installed dormant conditional Futura WorldProvider height seams");
        return write(cn);
    }

    public static int worldProviderHeight120(WorldProvider provider) {
        return FuturaHeight120.height(provider == null ? null : provider.field_76579_a);
    }

    public static int worldProviderActualHeight120(WorldProvider provider) {
        return FuturaHeight120.actualHeight(provider);
    }

    private static byte[] transformWorldProviderEnd(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int patched = 0;
        for (MethodNode mn : cn.methods) {
            if (!"()Lnet/minecraft/world/chunk/IChunkProvider;".equals(mn.desc)
                    || (!"createChunkGenerator".equals(mn.name)
                    && !"func_76555_c".equals(mn.name))) {
                continue;
            }
            mn.instructions.clear();
            mn.tryCatchBlocks.clear();
            mn.localVariables = null;
            mn.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            mn.instructions.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "com/teltavel/htgt6/minecraft1202/Module/Events/Combat/EndUpdateHooks",
                    "createChunkProvider",
                    "(Lnet/minecraft/world/WorldProvider;)Lnet/minecraft/world/chunk/IChunkProvider;",
                    false));
            mn.instructions.add(new InsnNode(Opcodes.ARETURN));
            mn.maxStack = 1;
            mn.maxLocals = 1;
            patched++;
        }
        // One or more matches are accepted, so both the readable and the func_ name may be
        // patched.
        if (patched == 0) {
            throw new IllegalStateException("WorldProviderEnd chunk-provider method was not found");
        }
        LOGGER.info("HTGT6 replaced the 1.7 End terrain provider with the Minecraft 1.9 provider");
        return write(cn);
    }

    private static byte[] transformGTWaterBlock(byte[] basicClass, String name) {
        ClassNode cn = read(basicClass);
        boolean changed = false;
        String neighborDesc = "(Lnet/minecraft/world/World;IIILnet/minecraft/block/Block;)V";

        for (MethodNode mn : cn.methods) {
            if ("gregtech/blocks/fluids/BlockOcean".equals(name)
                    && "getLightOpacity".equals(mn.name)
                    && "(Lnet/minecraft/world/IBlockAccess;III)I".equals(mn.desc)) {
                replaceWithInt(mn, 3);
                changed = true;
                continue;
            }

            if (("onNeighborBlockChange".equals(mn.name)
                    || "func_149695_a".equals(mn.name))
                    && neighborDesc.equals(mn.desc)) {
                replaceWithReturn(mn);
                changed = true;
            } else if (("onBlockAdded".equals(mn.name)
                    || "func_149726_b".equals(mn.name))
                    && "(Lnet/minecraft/world/World;III)V".equals(mn.desc)) {
                replaceWithReturn(mn);
                changed = true;
            } else if (("updateTick".equals(mn.name)
                    || "func_149674_a".equals(mn.name)
                    || ("gregtech/blocks/fluids/BlockWaterlike".equals(name)
                            && "updateFlow".equals(mn.name)))
                    && "(Lnet/minecraft/world/World;IIILjava/util/Random;)V".equals(mn.desc)) {
                replaceWithReturn(mn);
                changed = true;
            }
        }

        // Add empty overrides for the tick methods the class does not declare itself.
        if ("gregtech/blocks/fluids/BlockWaterlike".equals(name)) {
            // If any method carries a func_ name, the class uses those names, and the added
            // overrides must use them too or they will not override anything.
            boolean srg = false;
            for (MethodNode method : cn.methods)
                if (method.name.startsWith("func_"))
                    srg = true;
            String[] names = srg
                    ? new String[] { "func_149695_a", "func_149726_b", "func_149674_a" }
                    : new String[] { "onNeighborBlockChange", "onBlockAdded", "updateTick" };
            for (int i = 0; i < names.length; i++) {
                String desc = i == 0 ? neighborDesc
                        : i == 1 ? "(Lnet/minecraft/world/World;III)V"
                        : "(Lnet/minecraft/world/World;IIILjava/util/Random;)V";
                boolean present = false;
                for (MethodNode method : cn.methods) {
                    if (names[i].equals(method.name) && desc.equals(method.desc)) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, names[i], desc, null, null);
                    method.instructions.add(new InsnNode(Opcodes.RETURN));
                    method.maxStack = 0;
                    // Locals: this, World and three ints make 5; the neighbor method adds a Block
                    // and updateTick adds a Random, making 6.
                    method.maxLocals = i == 1 ? 5 : 6;
                    cn.methods.add(method);
                    changed = true;
                }
            }
        }

        if (changed) {
            LOGGER.info("HTGT6 disabled aggressive GT6 water ticks in {}", name);
        }
        // When nothing matched, the original bytes are returned unchanged.
        return changed ? write(cn) : basicClass;
    }

    public static int applyBiomeWaterColor(int originalColor, IBlockAccess world, int x, int z) {
        // When the config flag is off or there is no world, the color is returned untouched.
        if (!HTGT6Config.RUN_MINECRAFT_1_7_9999 || world == null) {
            return originalColor;
        }
        int biomeColor = getBiomeWaterColor(world, x, z);
        // Each channel is multiplied and scaled back to 0..255, e.g. 0xFF * 0x80 / 0xFF = 0x80.
        // The alpha byte is kept from the original color.
        int r = ((originalColor >> 16) & 0xFF) * ((biomeColor >> 16) & 0xFF) / 0xFF;
        int g = ((originalColor >> 8) & 0xFF) * ((biomeColor >> 8) & 0xFF) / 0xFF;
        int b = (originalColor & 0xFF) * (biomeColor & 0xFF) / 0xFF;
        return (originalColor & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    public static int getBiomeWaterColor(IBlockAccess world, int x, int z) {
        return getBiomeWaterColor(world, x, z, 0xFFFFFF);
    }

    public static int getBiomeWaterColor(IBlockAccess world, int x, int z, int fallback) {
        if (world == null) {
            return fallback;
        }
        int sumR = 0;
        int sumG = 0;
        int sumB = 0;
        // Averages the 3x3 block area around (x, z). A missing biome counts as the fallback color.
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                BiomeGenBase biome = world.func_72807_a(x + dx, z + dz);
                int color = biome == null ? fallback : biome.getWaterColorMultiplier();
                sumR += (color >> 16) & 0xFF;
                sumG += (color >> 8) & 0xFF;
                sumB += color & 0xFF;
            }
        }
        // Nine channel values of at most 255 sum to at most 2295, so each average fits in 0..255.
        // The result has no alpha bits.
        return ((sumR / 9) << 16) | ((sumG / 9) << 8) | (sumB / 9);
    }

    private static byte[] transformGT6CauldronWashing(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        String method = "(Lgregapi/oredict/OreDictPrefix;Lgregapi/oredict/OreDictMaterial;Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/item/EntityItem;)Lnet/minecraft/item/ItemStack;";
        int guards = 0;

        for (MethodNode mn : cn.methods) {
            if (!"onTickWorld".equals(mn.name) || !method.equals(mn.desc)) {
                continue;
            }
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (!(node instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) node;
                if (call.getOpcode() == Opcodes.INVOKEVIRTUAL
                        && "java/util/Random".equals(call.owner)
                        && "nextInt".equals(call.name)
                        && "(I)I".equals(call.desc)) {
                    // The hook goes before nextInt so the bound already on the stack passes
                    // through it first. Random.nextInt throws for a bound of zero or less; here
                    // such a bound becomes 1, and nextInt(1) returns 0.
                    mn.instructions.insertBefore(call, new MethodInsnNode(
                            Opcodes.INVOKESTATIC,
                            "com/teltavel/htgt6/asm/HTGT6Transformer",
                            "positiveRandomBound",
                            "(I)I",
                            false));
                    guards++;
                }
            }
        }

        if (guards == 0) {
            throw new IllegalStateException("GT6 OreDictListenerItem_Washing.onTickWorld was not found");
        }
        LOGGER.info("HTGT6 guarded {} GT6 Cauldron washing random bound(s)", guards);
        return write(cn);
    }

    public static int positiveRandomBound(int bound) {
        return bound > 0 ? bound : 1;
    }

    private static byte[] transformGT6WireStackSizeConfig(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        String configuration = "net/minecraftforge/common/config/Configuration";
        String method = "(Ljava/lang/String;Ljava/lang/String;I)Lnet/minecraftforge/common/config/Property;";
        String replacement = "(Lnet/minecraftforge/common/config/Configuration;Ljava/lang/String;Ljava/lang/String;I)Lnet/minecraftforge/common/config/Property;";
        int redirects = 0;

        for (MethodNode mn : cn.methods) {
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (!(node instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) node;
                if (call.getOpcode() == Opcodes.INVOKEVIRTUAL
                        && configuration.equals(call.owner)
                        && "get".equals(call.name)
                        && method.equals(call.desc)) {
                    // Turning the virtual call into a static one leaves the stack as it was: the
                    // Configuration receiver, category, key and int default become the four
                    // arguments of the replacement, so only the opcode, owner, name and descriptor
                    // change.
                    call.setOpcode(Opcodes.INVOKESTATIC);
                    call.owner = "com/teltavel/htgt6/asm/HTGT6Transformer";
                    call.name = "getGT6StackSizeConfigProperty";
                    call.desc = replacement;
                    call.itf = false;
                    redirects++;
                }
            }
        }

        if (redirects == 0) {
            throw new IllegalStateException("GT_API integer Configuration.get call was not found");
        }
        LOGGER.info("HTGT6 redirected {} GT6 integer configuration lookup(s) for wire stack limits", redirects);
        return write(cn);
    }

    public static Property getGT6StackSizeConfigProperty(Configuration configuration, String category,
            String key, int defaultValue) {
        boolean stackSizeCategory = "stacksizes".equalsIgnoreCase(category);
        // A key counts as a wire key only inside the stacksizes category, matched without regard
        // to case.
        boolean wire = stackSizeCategory && isGT6WireStackSizeKey(key);
        // Wire and cable keys get 64 as their default, and set(64) then overrides any value
        // already in the file, so the caller always reads 64 for them.
        Property property = configuration.get(category, key, wire ? 64 : defaultValue);
        if (wire) {
            property.set(64);
        }
        if (stackSizeCategory) {
            ConfigCategory stackSizes = configuration.getCategory(category);
            // Iterates over a copy of the key set because entries are removed inside the loop.
            // Every wire or cable key is dropped from the category, including the one just looked
            // up; the Property object is still returned to the caller.
            for (String existing : new ArrayList<String>(stackSizes.keySet())) {
                if (isGT6WireStackSizeKey(existing)) {
                    stackSizes.remove(existing);
                }
            }
        }
        return property;
    }

    private static boolean isGT6WireStackSizeKey(String key) {
        if (key == null) {
            return false;
        }
        String normalized = key.toLowerCase(Locale.ROOT);
        // Case-insensitive prefix match: "WireFoo" and "cable_x" count, while "fooWire" does not.
        return normalized.startsWith("wire") || normalized.startsWith("cable");
    }

    private static byte[] transformGT6WireItemStackLimit(byte[] source) {
        ClassNode classNode = read(source);
        int patched = 0;
        for (MethodNode method : classNode.methods) {
            if ("getItemStackLimit".equals(method.name) && "(Lnet/minecraft/item/ItemStack;)I".equals(method.desc)) {
                LabelNode original = new LabelNode();
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
                hook.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "com/teltavel/htgt6/asm/HTGT6Transformer",
                    "getGT6WireStackLimit",
                    "(Lnet/minecraft/item/ItemStack;)I",
                    false));
                // The hook's result is duplicated so a zero can fall through to the original body
                // with one copy still on the stack. That copy is popped there. A non-zero result
                // is returned at once and the original method never runs.
                hook.add(new InsnNode(Opcodes.DUP));
                hook.add(new JumpInsnNode(Opcodes.IFEQ, original));
                hook.add(new InsnNode(Opcodes.IRETURN));
                hook.add(original);
                hook.add(new InsnNode(Opcodes.POP));
                method.instructions.insert(hook);
                patched++;
            }
        }
        // Exactly one matching method is expected. Both no match and a duplicate abort the
        // transform instead of loading a half-patched class.
        if (patched != 1)
            throw new IllegalStateException("GT6 MultiTileEntity wire stack-limit hook count " + patched);
        LOGGER.info("HTGT6 installed the GT6 MultiTileEntity wire stack-limit hook");
        return write(classNode);
    }

    /**
     * A result of 0 means no override, and the original stack limit applies. The prefix is
     * lowercased with Locale.ROOT, so "wireGt01" becomes "wiregt01" and gets 64 in any default
     * locale.
     */
    public static int getGT6WireStackLimit(ItemStack stack) {
        OreDictItemData data = OM.anyassociation(stack);
        if (data == null || data.mPrefix == null || data.mPrefix.mNameInternal == null)
            return 0;
        String prefix = data.mPrefix.mNameInternal.toLowerCase(Locale.ROOT);
        return prefix.startsWith("wire") || prefix.startsWith("cable") ? 64 : 0;
    }

    private static byte[] transformGTWaterWorldgen(byte[] source, String className) {
        ClassNode classNode = read(source);
        int patched = 0;
        for (MethodNode method : classNode.methods) {
            // Local 2 is the Chunk argument. When that chunk already carries composed water,
            // generate returns false before doing any of its own work.
            if (!"(Lnet/minecraft/world/World;Lnet/minecraft/world/chunk/Chunk;IIIIILjava/util/Random;[[Lnet/minecraft/world/biome/BiomeGenBase;Ljava/util/Set;)Z".equals(method.desc)
                || !"generate".equals(method.name)) continue;
            InsnList hook = new InsnList();
            LabelNode cont = new LabelNode();
            hook.add(new VarInsnNode(Opcodes.ALOAD, 2));
            hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/common/GT6RawChunkData", "hasWater",
                "(Lnet/minecraft/world/chunk/Chunk;)Z", false));
            hook.add(new JumpInsnNode(Opcodes.IFEQ, cont));
            hook.add(new InsnNode(Opcodes.ICONST_0));
            hook.add(new InsnNode(Opcodes.IRETURN));
            hook.add(cont);
            // The target is reached with an empty stack and unchanged locals, so an F_SAME frame
            // is enough. No frames are computed when the class is written.
            hook.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
            method.instructions.insert(hook);
            patched++;
        }
        // Unlike the other transforms, finding no match here is not an error, and the unchanged
        // bytes are returned.
        if (patched > 0) {
            LOGGER.info("HTGT6 skips the native water pass for raw-composed chunks in {}", className);
            return writeKeepingFrames(classNode);
        }
        return source;
    }

    /**
     * Only COMPUTE_MAXS is used, so existing stack map frames are kept and max stack is
     * recomputed. Any inserted hook that branches must add its own FrameNode at the jump target.
     */
    private static byte[] writeKeepingFrames(ClassNode classNode) {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }

    /**
     * The attach call is inserted before every RETURN of the matching constructors, so each exit
     * path registers the chunk with its Block[] (local 2). A class with no matching constructor is
     * rewritten unchanged.
     */
    private static byte[] bindRawGTGeneration(byte[] source) {
        ClassNode cn = read(source);
        for (MethodNode method : cn.methods) {
            if (!"<init>".equals(method.name)
                || !method.desc.startsWith("(Lnet/minecraft/world/World;[Lnet/minecraft/block/Block;")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction.getOpcode() != Opcodes.RETURN) continue;
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 2));
                hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/common/GT6RawChunkData", "attach",
                    "(Lnet/minecraft/world/chunk/Chunk;[Lnet/minecraft/block/Block;)V", false));
                method.instructions.insertBefore(instruction, hook);
            }
        }
        return writeKeepingFrames(cn);
    }

    private static byte[] transformChunkProviderGenerateWater(byte[] source) {
        ClassNode classNode = read(source);
        String chunkProvideDesc = "(II[Lnet/minecraft/block/Block;[B[Lnet/minecraft/world/biome/BiomeGenBase;)V";
        String worldField = null;
        // The first field declared with this type is taken. The same rule applies to the biome
        // array field below.
        for (FieldNode field : classNode.fields) {
            if ("Lnet/minecraft/world/World;".equals(field.desc)) {
                worldField = field.name;
                break;
            }
        }
        if (worldField == null)
            throw new IllegalStateException("ChunkProviderGenerate world field was not found");
        String biomeArrayField = null;
        for (FieldNode field : classNode.fields) {
            if ("[Lnet/minecraft/world/biome/BiomeGenBase;".equals(field.desc)) {
                biomeArrayField = field.name;
                break;
            }
        }
        int patched = 0;
        for (MethodNode method : classNode.methods) {
            if (!chunkProvideDesc.equals(method.desc)) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction.getOpcode() != Opcodes.RETURN) continue;
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                hook.add(new FieldInsnNode(Opcodes.GETFIELD, "net/minecraft/world/gen/ChunkProviderGenerate",
                    worldField, "Lnet/minecraft/world/World;"));
                hook.add(new VarInsnNode(Opcodes.ILOAD, 1));
                hook.add(new VarInsnNode(Opcodes.ILOAD, 2));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 3));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 4));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 5));
                hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer",
                    "composeGTChunkArrays",
                    "(Lnet/minecraft/world/World;II[Lnet/minecraft/block/Block;[B[Lnet/minecraft/world/biome/BiomeGenBase;)V",
                    false));
                method.instructions.insertBefore(instruction, hook);
                patched++;
            }
        }
        if (patched == 0)
            throw new IllegalStateException("ChunkProviderGenerate biome block method was not found");
        int vanillaBiomePatched = 0;
        if (HTGT6Config.ENABLE_EXTENDED_BIOME_ASM) {
            // The biome field is required only when the extended biome hook is enabled.
            if (biomeArrayField == null)
                throw new IllegalStateException("ChunkProviderGenerate biome array field was not found");
            for (MethodNode method : classNode.methods) {
                if (!"(II)Lnet/minecraft/world/chunk/Chunk;".equals(method.desc)) continue;
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (instruction.getOpcode() != Opcodes.ARETURN) continue;
                    InsnList fill = new InsnList();
                    // The chunk about to be returned is duplicated. The fill call consumes the
                    // copy and ARETURN still returns the original.
                    fill.add(new InsnNode(Opcodes.DUP));
                    fill.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    fill.add(new FieldInsnNode(Opcodes.GETFIELD, "net/minecraft/world/gen/ChunkProviderGenerate",
                        biomeArrayField, "[Lnet/minecraft/world/biome/BiomeGenBase;"));
                    fill.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer",
                        "fillGeneratedChunkBiomeIds",
                        "(Lnet/minecraft/world/chunk/Chunk;[Lnet/minecraft/world/biome/BiomeGenBase;)V", false));
                    method.instructions.insertBefore(instruction, fill);
                    vanillaBiomePatched++;
                }
            }
            if (vanillaBiomePatched == 0)
                throw new IllegalStateException("ChunkProviderGenerate.provideChunk was not found");
        }
        LOGGER.info("HTGT6 composes GT6 water/stone during raw chunk generation ({} path(s))", patched);
        if (vanillaBiomePatched > 0)
            LOGGER.info("HTGT6 writes all 256 extended biome IDs during chunk creation");
        return write(classNode);
    }

    /**
     * At most min(extended.length, biomes.length) entries are copied, so neither array is overrun.
     * A null biome falls back to the ID of BiomeGenBase.field_76772_c.
     */
    public static void fillGeneratedChunkBiomeIds(Chunk chunk, BiomeGenBase[] biomes) {
        if (chunk == null || biomes == null) return;
        int[] extended = getExtendedBiomeArray(chunk);
        int count = Math.min(extended.length, biomes.length);
        for (int index = 0; index < count; index++)
            extended[index] = biomes[index] == null ? BiomeGenBase.field_76772_c.field_76756_M : biomes[index].field_76756_M;
        // Keys are weak, so an entry disappears once its chunk is no longer referenced elsewhere.
        VALIDATED_OCEAN_BIOME_CHUNKS.put(chunk, Boolean.TRUE);
    }

    public static void composeGTChunkArrays(World world, int chunkX, int chunkZ, Block[] blocks, byte[] metadata, BiomeGenBase[] biomeArray) {
        // Stone first, water second.
        if (HTGT6Config.FIX_GT6_STONE_GEN_LAG)
            generateGTStoneLayersInChunkArray(world, chunkX, chunkZ, blocks, metadata, biomeArray);
        if (HTGT6Config.FIX_GT6_WATER_TICK_UPDATE)
            generateGTWaterInBiomeArray(blocks, biomeArray);
    }

    public static void generateGTWaterInBiomeArray(Block[] blocks, BiomeGenBase[] biomeArray) {
        generateGTWaterInBiomeArray(blocks, biomeArray, false);
    }

    public static void generateGTFuturaWaterInBiomeArray(Block[] blocks, BiomeGenBase[] biomeArray) {
        generateGTWaterInBiomeArray(blocks, biomeArray, true);
    }

    /**
     * The raw arrays are column-major: index = column * height + y, with height = length / 256.
     * That height must be at least 256 and divide the length exactly. With length 65536, column 3
     * at y 62 is index 830.
     */
    private static void generateGTWaterInBiomeArray(Block[] blocks, BiomeGenBase[] biomeArray, boolean futura) {
        if (blocks == null || blocks.length < 256 * 256 || biomeArray == null) return;
        int layer = blocks.length / 256;
        if (layer < 256 || layer * 256 != blocks.length) return;
        if (biomeArray.length < 256) return;
        for (int rawIndex = 0; rawIndex < 256; rawIndex++) {
            // Futura's biome array is z-major, so the raw column index is transposed for it.
            int biomeIndex = futura ? futuraBiomeIndexForRawColumn(rawIndex) : rawIndex;
            Block water = getGTWaterForBiome(biomeArray[biomeIndex]);
            if (water == null) continue;
            int base = rawIndex * layer;
            int topY = futura ? 126 : 62;
            // The scan covers y from topY down to 1. Y 0 is never rewritten.
            for (int y = topY; y > 0; y--) {
                int index = base + y;
                Block block = blocks[index];
                if (isGeneratedWaterForGT(block, futura))
                    blocks[index] = water;
            }
        }
        // The array is marked even when no column had a GT water biome.
        GT6RawChunkData.markWater(blocks);
    }

    public static boolean isGeneratedWaterForGT(Block block, boolean futura) {
        return block == Blocks.field_150355_j || block == Blocks.field_150358_i;
    }

    /**
     * Raw columns are x * 16 + z and the result is x + z * 16. For example, raw 18 is x 1, z 2,
     * and maps to 33.
     */
    public static int futuraBiomeIndexForRawColumn(int rawColumn) {
        if (rawColumn < 0 || rawColumn >= 256)
            throw new IllegalArgumentException("Invalid raw column");
        int x = rawColumn >>> 4;
        int z = rawColumn & 15;
        return x + z * 16;
    }

    /**
     * Height 256, column 2 and y 10 give index 522.
     */
    public static int futuraWaterRawIndex(int height, int rawColumn, int y) {
        if (height < 256 || rawColumn < 0 || rawColumn >= 256 || y < 0 || y >= height)
            throw new IllegalArgumentException("Invalid Futura raw water coordinate");
        return rawColumn * height + y;
    }

    private static Block getGTWaterForBiome(BiomeGenBase biome) {
        // The checks run in order, so a biome tagged both SWAMP and OCEAN gets swamp water.
        if (biome == null) return null;
        if (biome == BiomeGenBase.field_76780_h || BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.SWAMP))
            return CS.BlocksGT.Swamp;
        if (biome == BiomeGenBase.field_76781_i || biome == BiomeGenBase.field_76777_m
            || BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.RIVER))
            return CS.BlocksGT.River;
        if (biome == BiomeGenBase.field_76771_b || biome == BiomeGenBase.field_150575_M
            || biome == BiomeGenBase.field_76776_l || BiomeDictionary.isBiomeOfType(biome, BiomeDictionary.Type.OCEAN))
            return CS.BlocksGT.Ocean;
        return null;
    }

    private static byte[] transformGTStoneLayers(byte[] source) {
        ClassNode classNode = read(source);
        int patched = 0;
        for (MethodNode method : classNode.methods) {
            if (!"(Lnet/minecraft/world/World;Lnet/minecraft/world/chunk/Chunk;IIIIILjava/util/Random;[[Lnet/minecraft/world/biome/BiomeGenBase;Ljava/util/Set;)Z".equals(method.desc)
                || !"generate".equals(method.name)) continue;
            InsnList hook = new InsnList();
            LabelNode cont = new LabelNode();
            // For chunks with composed stone, generate returns the result of placeLayerOres and
            // skips its own pass.
            hook.add(new VarInsnNode(Opcodes.ALOAD, 2));
            hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/common/GT6RawChunkData", "hasStone",
                "(Lnet/minecraft/world/chunk/Chunk;)Z", false));
            hook.add(new JumpInsnNode(Opcodes.IFEQ, cont));
            hook.add(new VarInsnNode(Opcodes.ALOAD, 2));
            hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
            hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/common/GT6RawChunkData", "placeLayerOres",
                "(Lnet/minecraft/world/chunk/Chunk;Lnet/minecraft/world/World;)Z", false));
            hook.add(new InsnNode(Opcodes.IRETURN));
            hook.add(cont);
            hook.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
            method.instructions.insert(hook);
            patched++;
        }
        if (patched == 0)
            throw new IllegalStateException("WorldgenStoneLayers.generate was not found");
        LOGGER.info("HTGT6 skips the native stone scan for raw-composed chunks");
        return writeKeepingFrames(classNode);
    }

    public static void generateGTStoneLayersInChunkArray(World world, int chunkX, int chunkZ, Block[] blocks, byte[] metadata, BiomeGenBase[] biomeArray) {
        generateGTStoneLayersInChunkArray(world, chunkX, chunkZ, blocks, metadata, biomeArray, false, false);
    }

    public static void generateGTFuturaStoneLayersInChunkArray(World world, int chunkX, int chunkZ, Block[] blocks, byte[] metadata, BiomeGenBase[] biomeArray) {
        generateGTStoneLayersInChunkArray(world, chunkX, chunkZ, blocks, metadata, biomeArray, true, true);
    }

    private static void generateGTStoneLayersInChunkArray(World world, int chunkX, int chunkZ, Block[] blocks, byte[] metadata, BiomeGenBase[] biomeArray, boolean futura, boolean futuraStrata) {
        if (!CS.GENERATE_STONE || world == null || blocks == null || blocks.length < 256 * 256
            || metadata == null || metadata.length < 256 * 256 || biomeArray == null || biomeArray.length < 256
            || StoneLayer.LAYERS.isEmpty()) return;
        // The same layout rules as the water pass apply, and metadata must be at least as long as
        // blocks.
        int layer = blocks.length / 256;
        if (layer < 256 || layer * 256 != blocks.length || metadata.length < blocks.length) return;
        int layersSize = StoneLayer.LAYERS.size(), minX = chunkX << 4, minZ = chunkZ << 4;
        NoiseGenerator generator = new NoiseGenerator(world);
        // One Random is shared by every column of the chunk, so its draws follow the x-then-z loop
        // order.
        Random rnd = WD.random(world, chunkX, chunkZ);
        NBTTagList pendingOres = new NBTTagList();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int base = (x * 16 + z) * layer, posX = minX + x, posZ = minZ + z, top = layer - 1;
            int biomeIndex = futura ? x + z * 16 : x * 16 + z;
            // Futura's biome array is z-major, while the raw arrays stay x-major.
            BiomeGenBase biome = biomeIndex < biomeArray.length ? biomeArray[biomeIndex] : BiomeGenBase.field_76772_c;
            while (top > 0 && !replaceableForStrata(blocks[base + top], metadata[base + top], futuraStrata)) top--;
            // A column with no replaceable block above y 0 is left untouched.
            if (top == 0) continue;
            int h = Math.min(layer, top + 5);
            // Futura strata use one noise sample per four-block band.
            StoneLayer[] futuraLayers = futuraStrata ? new StoneLayer[h] : null;
            if (futuraLayers != null) {
                for (int start = 0; start < h; start += 4) {
                    int id = generator.get(posX, Math.min(layer - 1, start + 2), posZ, layersSize);
                    StoneLayer assigned = StoneLayer.LAYERS.get(id);
                    for (int y = start; y < Math.min(h, start + 4); y++) futuraLayers[y] = assigned;
                }
            }
            // The window holds layers[i] for height y + i - 3, so layers[3] is the current block
            // and the window spans y-3..y+3. In the Futura case, heights below 0 are clamped to 0.
            StoneLayer[] layers = new StoneLayer[7];
            for (int i = 0; i < layers.length; i++)
                layers[i] = futuraLayers != null ? futuraLayers[Math.max(0, i - 2)]
                    : StoneLayer.LAYERS.get(generator.get(posX, i - 2, posZ, layersSize));
            for (int y = 1; y <= top; y++) {
                int index = base + y;
                boolean replaceable = replaceableForStrata(blocks[index], metadata[index], futuraStrata);
                StoneLayer current = layers[3];
                if (replaceable) {
                    selectPendingLayerOre(pendingOres, current, layers, world, posX, y, posZ, biome, rnd);
                    // Non-replaceable blocks keep their content, but the window still shifts for
                    // them so it stays aligned with y.
                    blocks[index] = current.mStone;
                    metadata[index] = current.mMetaStone;
                }
                for (int i = 1; i < layers.length; i++) layers[i - 1] = layers[i];
                // Since y <= top and h = min(layer, top + 5), this index always stays inside
                // futuraLayers.
                layers[6] = futuraLayers != null ? futuraLayers[Math.min(layer - 1, y + 4)]
                    : StoneLayer.LAYERS.get(generator.get(posX, y + 4, posZ, layersSize));
            }
        }
        GT6RawChunkData.markStone(blocks, pendingOres);
    }

    private static boolean replaceableForStrata(Block block, byte metadata, boolean futura) {
        if (futura && (block == Backport120Content.deepslate || block == Backport120Content.tuff))
            return false; // Futura keeps deepslate and tuff
        // && binds tighter than ||, so the metadata check applies only to Blocks.field_150418_aU.
        return block == Blocks.field_150348_b || block == Blocks.field_150418_aU && metadata == 0
            || StoneLayer.REPLACEABLE_BLOCKS.contains(block);
    }

    private static void selectPendingLayerOre(NBTTagList nbt, StoneLayer current, StoneLayer[] layers,
                                              World world, int x, int y, int z, BiomeGenBase biome, Random random) {
        // The layer is uniform when the blocks two above and two below share it. In that case only
        // its own ores apply. Otherwise the ore list for that pair of layers is used.
        boolean uniform = layers[5] == layers[1];
        List<StoneLayerOres> layerOres = uniform ? current.mOres : StoneLayer.get(layers[5], layers[1]);
        // Only the first ore whose check passes is recorded, so each block gets at most one
        // pending ore.
        for (StoneLayerOres ore : layerOres) {
            if (!ore.check(current, world, x, y, z, biome, random)) continue;
            // In a uniform layer, an ore is small only where the layers three above and three
            // below differ. Otherwise it is small at the ore's min or max height, and at random
            // elsewhere.
            boolean small = uniform ? layers[6] != layers[0]
                : y == ore.mMinY || y == ore.mMaxY || random.nextBoolean();
            GT6RawChunkData.record(nbt, current, ore, x, y, z, small);
            return;
        }
    }

    private static final class PendingLayerOre {
        private final StoneLayer layer; private final StoneLayerOres ore; private final int x, y, z; private final boolean small;
        private PendingLayerOre(StoneLayer layer, StoneLayerOres ore, int x, int y, int z, boolean small) {
            this.layer = layer; this.ore = ore; this.x = x; this.y = y; this.z = z; this.small = small;
        }
    }

    private static void replaceWithReturn(MethodNode method) {
        method.instructions.clear();
        // Try/catch entries and the local variable table point at labels that were just removed,
        // so both must go with the old body.
        method.tryCatchBlocks.clear();
        method.localVariables = null;
        method.instructions.add(new InsnNode(Opcodes.RETURN));
        method.maxStack = 0;
    }

    private static void replaceWithFalse(MethodNode method) {
        method.instructions.clear();
        method.tryCatchBlocks.clear();
        method.localVariables = null;
        method.instructions.add(new InsnNode(Opcodes.ICONST_0));
        method.instructions.add(new InsnNode(Opcodes.IRETURN));
        method.maxStack = 1;
    }

    private static void replaceWithInt(MethodNode method, int value) {
        method.instructions.clear();
        method.tryCatchBlocks.clear();
        method.localVariables = null;
        // ICONST_M1 through ICONST_5 are consecutive opcodes, so ICONST_0 + value selects the
        // matching one for -1..5. Other values are pushed with SIPUSH.
        if (value >= -1 && value <= 5)
            method.instructions.add(new InsnNode(Opcodes.ICONST_0 + value));
        else
            method.instructions.add(new IntInsnNode(Opcodes.SIPUSH, value));
        method.instructions.add(new InsnNode(Opcodes.IRETURN));
        method.maxStack = 1;
    }

    private static boolean isGTWaterBlock(String name, String transformedName) {
        return isClass("gregtech/blocks/fluids/BlockWaterlike", name, transformedName)
                || isClass("gregtech/blocks/fluids/BlockOcean", name, transformedName)
                || isClass("gregtech/blocks/fluids/BlockRiver", name, transformedName)
                || isClass("gregtech/blocks/fluids/BlockSwamp", name, transformedName);
    }

    private static boolean isGTWaterWorldgen(String name, String transformedName) {
        return isClass("gregtech/worldgen/WorldgenOcean", name, transformedName)
                || isClass("gregtech/worldgen/WorldgenRiver", name, transformedName)
                || isClass("gregtech/worldgen/WorldgenSwamp", name, transformedName);
    }

    private static String className(String name, String transformedName) {
        // Uses the untransformed name when transformedName is null or empty.
        return transformedName == null || transformedName.length() == 0 ? name : transformedName;
    }

    private static byte[] transformAmunRaWorldProvider(byte[] bytes) {
        // Redirects the chunk manager class returned by getWorldChunkManagerClass
        // to the HTGT6 AmunRa world chunk manager.
        ClassNode node = read(bytes);
        boolean patched = false;
        for (MethodNode method : node.methods) {
            // Matches the MCP or SRG name, and only the no-argument descriptor that returns a
            // Class.
            if ((!"getWorldChunkManagerClass".equals(method.name) && !"func_76567_e".equals(method.name))
                    || !"()Ljava/lang/Class;".equals(method.desc)) continue;
            for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                if (!(insn instanceof LdcInsnNode)) continue;
                Object cst = ((LdcInsnNode) insn).cst;
                // Only class-literal constants naming the AmunRa chunk manager are swapped; other
                // LDC constants stay.
                if (cst instanceof Type && "de/velrenex/amunra/world/AmunraWorldChunkManager".equals(((Type) cst).getInternalName())) {
                    ((LdcInsnNode) insn).cst = Type.getObjectType("com/teltavel/htgt6/sulimited/galacticraft/AmunRaWorldChunkManager");
                    patched = true;
                }
            }
        }
        // Returning the input array when nothing matched leaves the class exactly as loaded.
        return patched ? write(node) : bytes;
    }

    private static byte[] transformAmunRaConfigPath(byte[] bytes) {
        // Redirects event.getSuggestedConfigurationFile() in preInit to HTGT6Config.getAmunRaConfigFile
        // and renames the galaxy of the Ra solar system from milkyWay to Micro.
        ClassNode node = read(bytes);
        boolean configPatched = false;
        boolean planetPatched = false;
        for (MethodNode method : node.methods) {
            for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                if (!(insn instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) insn;
                if ("preInit".equals(method.name)
                        && "cpw/mods/fml/common/event/FMLPreInitializationEvent".equals(call.owner)
                        && "getSuggestedConfigurationFile".equals(call.name)
                        && "()Ljava/io/File;".equals(call.desc)) {
                    // The original virtual call has the event on the stack as receiver; as a
                    // static call the same event becomes the only argument, so the stack shape
                    // (one object in, one File out) is unchanged.
                    call.setOpcode(Opcodes.INVOKESTATIC);
                    call.owner = "com/teltavel/htgt6/asm/HTGT6Config";
                    call.name = "getAmunRaConfigFile";
                    call.desc = "(Lcpw/mods/fml/common/event/FMLPreInitializationEvent;)Ljava/io/File;";
                    // The new owner is a class, not an interface.
                    call.itf = false;
                    configPatched = true;
                }
                // This check runs in every method, not only preInit.
                if ("micdoodle8/mods/galacticraft/api/galaxies/SolarSystem".equals(call.owner)
                        && "<init>".equals(call.name)
                        && "(Ljava/lang/String;Ljava/lang/String;)V".equals(call.desc)) {
                    // The real instruction right before the call pushes the last argument, the
                    // second String. Only a literal "milkyWay" there is replaced; a computed value
                    // leaves the call as it is.
                    AbstractInsnNode nameLoad = previousRealInstruction(call);
                    if (nameLoad instanceof LdcInsnNode && "milkyWay".equals(((LdcInsnNode) nameLoad).cst)) {
                        ((LdcInsnNode) nameLoad).cst = "Micro";
                        planetPatched = true;
                    }
                }
            }
        }
        // Both redirects are required; the class fails to load rather than running half patched.
        if (!configPatched) {
            throw new IllegalStateException("AmunRa config redirect was not applied");
        }
        if (!planetPatched) {
            throw new IllegalStateException("AmunRa Micro Galaxy redirect was not applied");
        }
        LOGGER.info("Redirected AmunRa config to config/HTGT6/AmunRa.cfg and Ra system to Micro Galaxy");
        return write(node);
    }

    /**
     * Skips labels, line numbers and frames; returns null at the start of the list.
     */
    private static AbstractInsnNode previousRealInstruction(AbstractInsnNode insn) {
        AbstractInsnNode previous = insn.getPrevious();
        while (previous != null) {
            int type = previous.getType();
            if (type != AbstractInsnNode.LABEL && type != AbstractInsnNode.LINE && type != AbstractInsnNode.FRAME) break;
            previous = previous.getPrevious();
        }
        return previous;
    }

    /**
     * Same as previousRealInstruction, going forward; returns null at the end.
     */
    private static AbstractInsnNode nextRealInstruction(AbstractInsnNode insn) {
        AbstractInsnNode next = insn.getNext();
        while (next != null) {
            int type = next.getType();
            if (type != AbstractInsnNode.LABEL && type != AbstractInsnNode.LINE && type != AbstractInsnNode.FRAME) break;
            next = next.getNext();
        }
        return next;
    }

    private static byte[] transformAmunRaNanotool(byte[] bytes) {
        ClassNode node = read(bytes);
        boolean modePatched = false;
        boolean rightClickPatched = false;
        boolean sneakPatched = false;
        for (MethodNode method : node.methods) {
            if ("getMode".equals(method.name) && "(Lnet/minecraft/item/ItemStack;)Lde/velrenex/amunra/item/ItemNanotool$Mode;".equals(method.desc)) {
                rewriteNanotoolGetMode(method);
                modePatched = true;
            } else if (("func_77659_a".equals(method.name) || "onItemRightClick".equals(method.name))
                    && "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;)Lnet/minecraft/item/ItemStack;".equals(method.desc)) {
                rewriteNanotoolRightClick(method);
                rightClickPatched = true;
            } else if ("doesSneakBypassUse".equals(method.name) && "(Lnet/minecraft/world/World;IIILnet/minecraft/entity/player/EntityPlayer;)Z".equals(method.desc)) {
                rewriteNanotoolSneakBypass(method);
                sneakPatched = true;
            }
        }
        // All three methods must be found, or the class is rejected.
        if (!(modePatched && rightClickPatched && sneakPatched)) {
            throw new IllegalStateException("AmunRa nanotool hardening was not fully applied");
        }
        LOGGER.info("Hardened AmunRa nanotool against server-side mode and NBT crashes");
        return write(node);
    }

    /**
     * New body: i = getModeInt(stack), and when 0 <= i < values().length it returns values()[i],
     * otherwise WORKBENCH. Example: with three modes, i = 5 or i = -1 returns WORKBENCH. Local 2
     * is a new int slot after this and stack, hence maxLocals 3.
     */
    private static void rewriteNanotoolGetMode(MethodNode method) {
        LabelNode valid = new LabelNode();
        LabelNode fallback = new LabelNode();
        InsnList code = new InsnList();
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "getModeInt", "(Lnet/minecraft/item/ItemStack;)I", false));
        code.add(new VarInsnNode(Opcodes.ISTORE, 2));
        code.add(new VarInsnNode(Opcodes.ILOAD, 2));
        code.add(new JumpInsnNode(Opcodes.IFLT, fallback));
        code.add(new VarInsnNode(Opcodes.ILOAD, 2));
        code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "de/velrenex/amunra/item/ItemNanotool$Mode", "values", "()[Lde/velrenex/amunra/item/ItemNanotool$Mode;", false));
        code.add(new InsnNode(Opcodes.ARRAYLENGTH));
        code.add(new JumpInsnNode(Opcodes.IF_ICMPLT, valid));
        code.add(fallback);
        code.add(new FieldInsnNode(Opcodes.GETSTATIC, "de/velrenex/amunra/item/ItemNanotool$Mode", "WORKBENCH", "Lde/velrenex/amunra/item/ItemNanotool$Mode;"));
        code.add(new InsnNode(Opcodes.ARETURN));
        code.add(valid);
        code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "de/velrenex/amunra/item/ItemNanotool$Mode", "values", "()[Lde/velrenex/amunra/item/ItemNanotool$Mode;", false));
        code.add(new VarInsnNode(Opcodes.ILOAD, 2));
        code.add(new InsnNode(Opcodes.AALOAD));
        code.add(new InsnNode(Opcodes.ARETURN));
        replaceMethodBody(method, code, 2, 3);
    }

    /**
     * Sneaking with at least 60 energy cycles the mode and spends 60; sneaking without it does
     * nothing. Otherwise, WORKBENCH mode with 40 energy spends 40 and opens the GUI. Any other
     * case delegates to the superclass. Locals: 0 this, 1 stack, 2 world, 3 player, 4 next mode.
     */
    private static void rewriteNanotoolRightClick(MethodNode method) {
        String mode = "Lde/velrenex/amunra/item/ItemNanotool$Mode;";
        String getMode = "(Lnet/minecraft/item/ItemStack;)Lde/velrenex/amunra/item/ItemNanotool$Mode;";
        String hasEnergy = "(Lnet/minecraft/item/ItemStack;F)Z";
        String hasEnergyMode = "(Lnet/minecraft/item/ItemStack;F" + mode + ")Z";
        LabelNode workbench = new LabelNode();
        LabelNode cycleFailed = new LabelNode();
        LabelNode done = new LabelNode();
        LabelNode workbenchUnavailable = new LabelNode();
        InsnList code = new InsnList();
        code.add(new VarInsnNode(Opcodes.ALOAD, 3));
        code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer", "isPlayerSneaking", "(Lnet/minecraft/entity/player/EntityPlayer;)Z", false));
        code.add(new JumpInsnNode(Opcodes.IFEQ, workbench));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new LdcInsnNode(Float.valueOf(60.0F)));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "hasEnoughEnergy", hasEnergy, false));
        code.add(new JumpInsnNode(Opcodes.IFEQ, cycleFailed));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "getMode", getMode, false));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        // Stack is [mode, this] here; SWAP makes it [this, mode] so getNextMode runs on this
        // nanotool with the current mode as its argument.
        code.add(new InsnNode(Opcodes.SWAP));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "getNextMode", "(" + mode + ")" + mode, false));
        // The next mode is computed and kept in local 4 before power is consumed, so consumePower
        // cannot change which mode is set.
        code.add(new VarInsnNode(Opcodes.ASTORE, 4));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 3));
        code.add(new LdcInsnNode(Float.valueOf(60.0F)));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "consumePower", "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/EntityLivingBase;F)V", false));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 4));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "setMode", "(Lnet/minecraft/item/ItemStack;" + mode + ")V", false));
        code.add(new JumpInsnNode(Opcodes.GOTO, done));
        // A failed cycle returns the stack without consuming power.
        code.add(cycleFailed);
        code.add(new JumpInsnNode(Opcodes.GOTO, done));
        code.add(workbench);
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new LdcInsnNode(Float.valueOf(40.0F)));
        code.add(new FieldInsnNode(Opcodes.GETSTATIC, "de/velrenex/amunra/item/ItemNanotool$Mode", "WORKBENCH", "Lde/velrenex/amunra/item/ItemNanotool$Mode;"));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "hasEnoughEnergyAndMode", hasEnergyMode, false));
        code.add(new JumpInsnNode(Opcodes.IFEQ, workbenchUnavailable));
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 3));
        code.add(new LdcInsnNode(Float.valueOf(40.0F)));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "consumePower", "(Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/EntityLivingBase;F)V", false));
        code.add(new VarInsnNode(Opcodes.ALOAD, 2));
        code.add(new VarInsnNode(Opcodes.ALOAD, 3));
        code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer", "openAmunRaWorkbench", "(Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;)V", false));
        code.add(new JumpInsnNode(Opcodes.GOTO, done));
        code.add(workbenchUnavailable);
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new VarInsnNode(Opcodes.ALOAD, 2));
        code.add(new VarInsnNode(Opcodes.ALOAD, 3));
        // INVOKESPECIAL on the superclass runs the parent implementation under the same name and
        // descriptor, whichever of the two names matched, instead of re-entering this replaced
        // body.
        code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, "de/velrenex/amunra/item/ItemAbstractBatteryUser", method.name, method.desc, false));
        code.add(new InsnNode(Opcodes.ARETURN));
        code.add(done);
        code.add(new VarInsnNode(Opcodes.ALOAD, 1));
        code.add(new InsnNode(Opcodes.ARETURN));
        replaceMethodBody(method, code, 8, 5);
    }

    /**
     * New body returns hasEnoughEnergyAndMode(held item, 20, WRENCH). The item comes from the
     * player in local 5 (after this, world, x, y, z), since this method receives no stack.
     */
    private static void rewriteNanotoolSneakBypass(MethodNode method) {
        InsnList code = new InsnList();
        code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        code.add(new VarInsnNode(Opcodes.ALOAD, 5));
        code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer", "getHeldItem", "(Lnet/minecraft/entity/player/EntityPlayer;)Lnet/minecraft/item/ItemStack;", false));
        code.add(new LdcInsnNode(Float.valueOf(20.0F)));
        code.add(new FieldInsnNode(Opcodes.GETSTATIC, "de/velrenex/amunra/item/ItemNanotool$Mode", "WRENCH",
                "Lde/velrenex/amunra/item/ItemNanotool$Mode;"));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, "de/velrenex/amunra/item/ItemNanotool", "hasEnoughEnergyAndMode",
                "(Lnet/minecraft/item/ItemStack;FLde/velrenex/amunra/item/ItemNanotool$Mode;)Z", false));
        code.add(new InsnNode(Opcodes.IRETURN));
        replaceMethodBody(method, code, 3, 6);
    }

    public static boolean isPlayerSneaking(EntityPlayer player) {
        return ((Boolean) invokeNamed(player, new String[] { "isSneaking", "func_70093_af" }, new Class<?>[0])).booleanValue();
    }

    /**
     * Returns null when the inventory is null or the current item is not an ItemStack.
     */
    public static ItemStack getHeldItem(EntityPlayer player) {
        Object inventory = getField(player, "inventory", "field_71071_by");
        if (inventory == null) return null;
        Object held = invokeNamed(inventory, new String[] { "getCurrentItem", "func_70448_g" }, new Class<?>[0]);
        return held instanceof ItemStack ? (ItemStack) held : null;
    }

    public static void openAmunRaWorkbench(World world, EntityPlayer player) {
        try {
            Class<?> amunRa = Class.forName("de.velrenex.amunra.AmunRa");
            Object instance = amunRa.getField("instance").get(null);
            // intValue truncates toward zero, so a posX of -3.7 becomes -3.
            int x = ((Number) getField(player, "posX", "field_70165_t")).intValue();
            int y = ((Number) getField(player, "posY", "field_70163_u")).intValue();
            int z = ((Number) getField(player, "posZ", "field_70161_v")).intValue();
            // Primitive int parameter types must match openGui's signature exactly; the int
            // arguments are boxed for invoke.
            invokeNamed(player, new String[] { "openGui", "func_71007_a" },
                    new Class<?>[] { Object.class, Integer.TYPE, World.class, Integer.TYPE, Integer.TYPE, Integer.TYPE },
                    instance, 6, world, x, y, z);
        } catch (ReflectiveOperationException e) {
            // Only reflective failures are wrapped here; an IllegalStateException from invokeNamed
            // passes through unchanged.
            throw new IllegalStateException("Unable to open AmunRa nanotool workbench", e);
        }
    }

    // Tries each candidate method name in turn; the first one that resolves and invokes without error wins.
    private static Object invokeNamed(Object target, String[] names, Class<?>[] parameterTypes, Object... arguments) {
        if (target == null) return Boolean.FALSE;
        for (String name : names) {
            try {
                // getMethod needs the exact declared parameter types and finds public methods,
                // including inherited ones.
                Method method = target.getClass().getMethod(name, parameterTypes);
                return method.invoke(target, arguments);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // Thrown only after every name has failed.
        throw new IllegalStateException("Missing compatible method on " + target.getClass().getName());
    }

    /**
     * Old try-catch blocks and local variable entries refer to labels of the removed body, so they
     * are cleared. The caller must supply maxStack and maxLocals that fit the new code.
     */
    private static void replaceMethodBody(MethodNode method, InsnList code, int maxStack, int maxLocals) {
        method.instructions.clear();
        method.tryCatchBlocks.clear();
        method.localVariables = null;
        method.instructions.add(code);
        method.maxStack = maxStack;
        method.maxLocals = maxLocals;
    }

    private static byte[] transformBiomeGenBase(byte[] bytes) {
        ClassNode node = read(bytes);
        boolean constructorPatched = false;
        boolean getBiomePatched = false;
        for (MethodNode method : node.methods) {
            if ("<init>".equals(method.name) && replaceBiomeArrayStore(method)) {
                constructorPatched = true;
            }
            if ("(I)Lnet/minecraft/world/biome/BiomeGenBase;".equals(method.desc)
                    && ("getBiome".equals(method.name) || "func_150568_d".equals(method.name))) {
                // getBiome(id) -> HTGT6Transformer.getExtendedBiome(id)
                method.instructions.clear();
                method.tryCatchBlocks.clear();
                method.localVariables = null;
                // getBiome is static, so the id is local 0 and one stack slot is enough.
                method.instructions.add(new VarInsnNode(Opcodes.ILOAD, 0));
                method.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer", "getExtendedBiome",
                        "(I)Lnet/minecraft/world/biome/BiomeGenBase;", false));
                method.instructions.add(new InsnNode(Opcodes.ARETURN));
                method.maxStack = 1;
                method.maxLocals = 1;
                getBiomePatched = true;
            }
        }
        // The constructor redirect is mandatory; a missing getBiome patch only logs a warning.
        if (!constructorPatched) {
            throw new IllegalStateException("BiomeGenBase constructor biomeList store was NOT found. The class reached HTGT6Transformer but its bytecode layout/name mapping differs.");
        }
        if (!getBiomePatched) {
            LOGGER.warn("HTGT6: BiomeGenBase.getBiome(int) was not patched; check MCP/SRG names.");
        }
        LOGGER.info("HTGT6 transformed BiomeGenBase: constructorPatched={}, getBiomePatched={}, <clinit> untouched",
                Boolean.valueOf(constructorPatched), Boolean.valueOf(getBiomePatched));
        return write(node);
    }

    // Replaces "biomeList[id] = this" in a constructor with HTGT6Transformer.registerBiome(id, this).
    private static boolean replaceBiomeArrayStore(MethodNode method) {
        // Works on an array snapshot so removing nodes does not disturb the scan. It returns after
        // the first replaced store, so each constructor is patched at most once.
        AbstractInsnNode[] insns = method.instructions.toArray();
        for (int i = 0; i < insns.length; i++) {
            AbstractInsnNode insn = insns[i];
            if (!(insn instanceof FieldInsnNode) || insn.getOpcode() != Opcodes.GETSTATIC) continue;
            FieldInsnNode field = (FieldInsnNode) insn;
            if (!"net/minecraft/world/biome/BiomeGenBase".equals(field.owner)
                    || (!"biomeList".equals(field.name) && !"field_76773_a".equals(field.name))
                    || !"[Lnet/minecraft/world/biome/BiomeGenBase;".equals(field.desc)) continue;
            int idVar = -1;
            VarInsnNode idLoad = null;
            VarInsnNode selfLoad = null;
            AbstractInsnNode arrayStore = null;
            // Searches at most 11 instructions after the GETSTATIC. The first ILOAD is taken as
            // the id and the last ALOAD 0 before the AASTORE as the stored object. Example:
            // GETSTATIC biomeList, ILOAD 1, ALOAD 0, AASTORE becomes ILOAD 1, ALOAD 0,
            // INVOKESTATIC registerBiome.
            for (int j = i + 1; j < Math.min(i + 12, insns.length); j++) {
                AbstractInsnNode candidate = insns[j];
                if (candidate.getOpcode() == Opcodes.ILOAD && candidate instanceof VarInsnNode && idVar == -1) {
                    idVar = ((VarInsnNode) candidate).var;
                    idLoad = (VarInsnNode) candidate;
                    continue;
                }
                if (candidate.getOpcode() == Opcodes.ALOAD && candidate instanceof VarInsnNode && ((VarInsnNode) candidate).var == 0) {
                    selfLoad = (VarInsnNode) candidate;
                } else if (candidate.getOpcode() == Opcodes.AASTORE) {
                    arrayStore = candidate;
                    break;
                }
            }
            if (idLoad != null && selfLoad != null && arrayStore != null) {
                InsnList replacement = new InsnList();
                replacement.add(new VarInsnNode(Opcodes.ILOAD, idVar));
                replacement.add(new VarInsnNode(Opcodes.ALOAD, 0));
                replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer", "registerBiome",
                        "(ILnet/minecraft/world/biome/BiomeGenBase;)V", false));
                // The replacement is inserted before the GETSTATIC is removed, because that node
                // is the insertion anchor.
                method.instructions.insertBefore(insn, replacement);
                method.instructions.remove(insn);
                method.instructions.remove(idLoad);
                method.instructions.remove(selfLoad);
                method.instructions.remove(arrayStore);
                LOGGER.info("HTGT6: PATCHED BiomeGenBase constructor {} biomeList[local {}] -> registerBiome()",
                        method.desc, Integer.valueOf(idVar));
                return true;
            }
        }
        return false;
    }

    public static void registerBiome(int id, BiomeGenBase biome) {
        // A reserved id conflicts only when it already holds a different biome; registering the
        // same instance again is allowed.
        if (NetherliciousEarlyConfig116.reserved(id) && getRegisteredBiomeExact(id) != null
                && getRegisteredBiomeExact(id) != biome) {
            throw new IllegalStateException("Netherlicious biome ID conflict at " + id
                    + "; adjust NetherliciousBiomeIdBase identically on client and server before creating a world");
        }
        if (ModBiomeEarlyConfig120.owns(id) && getRegisteredBiomeExact(id) != null
                && getRegisteredBiomeExact(id) != biome) {
            throw new IllegalStateException("Reserved optional-mod biome ID conflict: " + id);
        }
        // Incremented on every call, including repeated registrations and negative ids.
        biomeRegistryRevision116++;
        ModBiomeRegistry120.registered(id, biome);
        // Ids 0 to 255 go into the array from func_150565_n when it is long enough; storing there
        // returns early, so those biomes never reach the map. Example: id 300 goes to the map; id
        // -1 is counted but stored in neither.
        if (id >= 0 && id < 256) {
            try {
                BiomeGenBase[] list = BiomeGenBase.func_150565_n();
                if (id < list.length) {
                    list[id] = biome;
                    return;
                }
            } catch (Throwable t) {
                LOGGER.error("Could not register legacy biome " + id, t);
            }
        }
        // IDs outside the vanilla array are kept in the extended map.
        if (id >= 0) {
            EXTENDED_BIOMES.put(id, biome);
        }
    }

    /**
     * Negative ids, and ids found neither in the array nor in EXTENDED_BIOMES, get field_76771_b
     * rather than null.
     */
    public static BiomeGenBase getExtendedBiome(int id) {
        if (id >= 0) {
            try {
                BiomeGenBase[] list = BiomeGenBase.func_150565_n();
                if (id < list.length) {
                    BiomeGenBase b = list[id];
                    if (b != null) return b;
                }
            } catch (Throwable ignored) {
            }
            // This is reached when the id is past the end of the array, when the array slot is
            // null, or when reading the array throws.
            Object b = EXTENDED_BIOMES.get(id);
            if (b instanceof BiomeGenBase) return (BiomeGenBase) b;
        }
        return BiomeGenBase.field_76771_b;
    }

    /**
     * Unlike getExtendedBiome, this returns null when nothing is found. Ids below 256 are looked
     * up only in the array, and higher ids only in EXTENDED_BIOMES.
     */
    public static BiomeGenBase getRegisteredBiomeExact(int id) {
        if (id < 0) return null;
        if (id < 256) {
            try {
                BiomeGenBase[] list = BiomeGenBase.func_150565_n();
                return id < list.length ? list[id] : null;
            } catch (Throwable ignored) {
                return null;
            }
        }
        Object b = EXTENDED_BIOMES.get(id);
        return b instanceof BiomeGenBase ? (BiomeGenBase) b : null;
    }

    /**
     * Array biomes are keyed by their own field_76756_M, while map entries are keyed by their map
     * key. A map entry with the same key replaces the array biome but keeps its earlier position.
     */
    public static List<BiomeGenBase> getRegisteredBiomesSnapshot120() {
        LinkedHashMap<Integer, BiomeGenBase> result = new LinkedHashMap<>();
        BiomeGenBase[] vanilla = BiomeGenBase.func_150565_n();
        if (vanilla != null) {
            for (BiomeGenBase biome : vanilla) {
                if (biome != null) result.put(biome.field_76756_M, biome);
            }
        }
        for (Map.Entry<Integer, Object> entry : EXTENDED_BIOMES.entrySet()) {
            if (entry.getValue() instanceof BiomeGenBase) {
                result.put(entry.getKey(), (BiomeGenBase) entry.getValue());
            }
        }
        return new ArrayList<BiomeGenBase>(result.values());
    }

    private static byte[] transformWorldInteractionHeight120(byte[] bytes) {
        ClassNode cn = read(bytes);
        int patched = 0;
        int lightingHeight = 0;
        int lightingMaxY = 0;
        for (MethodNode mn : cn.methods) {
            for (AbstractInsnNode instruction : mn.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) instruction;
                if (call.getOpcode() == INVOKESTATIC
                    && "net/minecraft/crash/CrashReport".equals(call.owner)
                    && ("makeCrashReport".equals(call.name) || "func_85055_a".equals(call.name))
                    && "(Ljava/lang/Throwable;Ljava/lang/String;)Lnet/minecraft/crash/CrashReport;".equals(call.desc)) {
                    // Copy the throwable and context so they are logged before the crash report is built
                    InsnList log = new InsnList();
                    // DUP2 copies both arguments at once because the Throwable and the String each
                    // take one stack slot. The logging call consumes the copies and leaves the
                    // originals for the crash report call, so the method needs two more stack
                    // slots.
                    log.add(new InsnNode(DUP2));
                    log.add(new MethodInsnNode(INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer", "logOriginalWorldFailure120", "(Ljava/lang/Throwable;Ljava/lang/String;)V", false));
                    mn.instructions.insertBefore(call, log);
                }
            }
            // Each of the seven matched methods must hold exactly one SIPUSH 256. Passing no chunk
            // field leaves any 255 untouched and loads local 0 as the World.
            if (isWorldInteractionMethod120(mn)) {
                int methodPatches = replaceHeightConstants120(mn, null);
                // If the count differs, class loading fails here instead of the class running with
                // a partial height patch.
                if (methodPatches != 1) {
                    throw new IllegalStateException("World interaction height matcher drift in "
                        + mn.name + mn.desc + ": " + methodPatches);
                }
                patched += methodPatches;
            }
            if (isWorldLightBoundsMethod120(mn)) {
                lightingHeight += replaceLightingConstant120(mn, 256, "worldLightingHeight120");
                lightingMaxY += replaceLightingConstant120(mn, 255, "worldLightingMaxY120");
            }
        }
        // Seven is one seam for each name pair in isWorldInteractionMethod120.
        if (patched != 7) {
            throw new IllegalStateException("World interaction height seams patched="
                + patched + ", expected=7");
        }
        // Either four or five 256 constants are accepted across the lighting methods, but there
        // must be exactly three 255 constants.
        if (((lightingHeight != 5 && lightingHeight != 4) || lightingMaxY != 3)) {
            throw new IllegalStateException("World lighting matcher drift: height="
                + lightingHeight + ", maxY=" + lightingMaxY + ", expected=4-5/3");
        }
        LOGGER.info("HTGT6 installed Futura-only World interaction and lighting height seams");
        return write(cn);
    }

    public static void logOriginalWorldFailure120(Throwable failure, String context) {
        LOGGER.error("Original world failure before CrashReport: " + context, failure);
    }

    private static boolean isWorldLightBoundsMethod120(MethodNode mn) {
        String n = mn.name;
        String d = mn.desc;
        return (("getFullBlockLightValue".equals(n) || "func_72883_k".equals(n)) && "(III)I".equals(d))
            || (("getBlockLightValue_do".equals(n) || "func_72849_a".equals(n)) && "(IIIZ)I".equals(d))
            || (("getSkyBlockTypeBrightness".equals(n) || "func_72810_a".equals(n) || "func_72925_a".equals(n))
            && "(Lnet/minecraft/world/EnumSkyBlock;III)I".equals(d))
            || (("getSavedLightValue".equals(n) || "func_72972_b".equals(n))
            && "(Lnet/minecraft/world/EnumSkyBlock;III)I".equals(d))
            || (("setLightValue".equals(n) || "func_72915_b".equals(n))
            && "(Lnet/minecraft/world/EnumSkyBlock;IIII)V".equals(d));
    }

    /**
     * Every constant equal to value is replaced, not just the first. Local 0 is passed as the
     * World, so this only verifies when the patched class is a World.
     */
    private static int replaceLightingConstant120(MethodNode mn, int value, String helper) {
        int patched = 0;
        // toArray takes a snapshot, so inserting and removing nodes inside the loop does not
        // disturb the iteration.
        for (AbstractInsnNode node : mn.instructions.toArray()) {
            if (integerConstant120(node) != value) continue;
            InsnList replacement = new InsnList();
            replacement.add(new VarInsnNode(ALOAD, 0));
            replacement.add(new MethodInsnNode(INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer", helper, "(Lnet/minecraft/world/World;)I", false));
            mn.instructions.insertBefore(node, replacement);
            mn.instructions.remove(node);
            patched++;
        }
        return patched;
    }

    public static int worldLightingHeight120(World world) {
        return FuturaHeight120.lightingHeight(world);
    }

    /**
     * This is always one below the lighting height; a height of 384 gives 383.
     */
    public static int worldLightingMaxY120(World world) {
        return worldLightingHeight120(world) - 1;
    }

    private static byte[] transformColumnPlant120(byte[] bytes, boolean cactus) {
        ClassNode cn = read(bytes);
        String helper = cactus ? "cactusSurvival120" : "caneSurvival120";
        int changes = 0;
        for (MethodNode m : cn.methods) {
            boolean method = cactus
                ? (m.name.equals("canBlockStay") || m.name.equals("func_149718_j"))
                : (m.name.equals("canPlaceBlockAt") || m.name.equals("func_149742_c"));
            if (!method || !m.desc.equals("(Lnet/minecraft/world/World;III)Z")) continue;
            // If the helper is already called, the method is skipped, so a second pass does not
            // wrap the result twice.
            boolean done = false;
            for (AbstractInsnNode n : m.instructions.toArray()) {
                if (n instanceof MethodInsnNode
                    && ((MethodInsnNode) n).name.equals(helper)) done = true;
            }
            if (done) continue;
            // Wrap every returned result with the survival helper
            for (AbstractInsnNode n : m.instructions.toArray()) {
                // The original boolean stays on the stack and becomes the helper's first argument.
                // The World in local 1 and x, y, z in locals 2 to 4 follow, matching
                // (ZLWorld;III)Z.
                if (n.getOpcode() != IRETURN) continue;
                InsnList call = new InsnList();
                call.add(new VarInsnNode(ALOAD, 1));
                for (int i = 2; i <= 4; i++) call.add(new VarInsnNode(ILOAD, i));
                call.add(new MethodInsnNode(INVOKESTATIC,
                    "com/teltavel/htgt6/asm/HTGT6Transformer", helper,
                    "(ZLnet/minecraft/world/World;III)Z", false));
                m.instructions.insertBefore(n, call);
                changes++;
            }
        }
        // Returning the input array unchanged skips rewriting classes that had no matching method.
        return changes == 0 ? bytes : write(cn);
    }

    public static boolean cactusSurvival120(boolean legacy, World world, int x, int y, int z) {
        return FuturaColumnPlantSurvival120.cactus(legacy, world, x, y, z);
    }

    public static boolean caneSurvival120(boolean legacy, World world, int x, int y, int z) {
        return FuturaColumnPlantSurvival120.cane(legacy, world, x, y, z);
    }

    private static byte[] transformPlantSurvivalHeight120(byte[] bytes) {
        ClassNode cn = read(bytes);
        int changed = 0;
        for (MethodNode method : cn.methods) {
            if ((!"canBlockStay".equals(method.name) && !"func_149718_j".equals(method.name))
                || !"(Lnet/minecraft/world/World;III)Z".equals(method.desc)) continue;
            for (AbstractInsnNode node : method.instructions.toArray()) {
                // Only SIPUSH 256 is replaced here. It becomes the interaction height of the World
                // in local 1.
                if (!(node instanceof IntInsnNode) || node.getOpcode() != SIPUSH
                    || ((IntInsnNode) node).operand != 256) continue;
                InsnList height = new InsnList();
                height.add(new VarInsnNode(ALOAD, 1));
                height.add(new MethodInsnNode(INVOKESTATIC,
                    "com/teltavel/htgt6/asm/HTGT6Transformer", "interactionHeight120",
                    "(Lnet/minecraft/world/World;)I", false));
                method.instructions.insertBefore(node, height);
                method.instructions.remove(node);
                changed++;
            }
        }
        if (cn.name.equals("net/minecraft/block/BlockLilyPad")) for (MethodNode method : cn.methods) {
            if ((!"canBlockStay".equals(method.name) && !"func_149718_j".equals(method.name))
                || !"(Lnet/minecraft/world/World;III)Z".equals(method.desc)) continue;
            // The lilySurvival120 check keeps this idempotent in the same way as the column plant
            // wrap.
            boolean wrapped = false;
            for (AbstractInsnNode n : method.instructions.toArray()) {
                if (n instanceof MethodInsnNode
                    && ((MethodInsnNode) n).name.equals("lilySurvival120")) wrapped = true;
            }
            if (wrapped) continue;
            for (AbstractInsnNode n : method.instructions.toArray()) {
                if (n.getOpcode() != IRETURN) continue;
                InsnList call = new InsnList();
                call.add(new VarInsnNode(ALOAD, 1));
                for (int local = 2; local <= 4; local++) call.add(new VarInsnNode(ILOAD, local));
                call.add(new MethodInsnNode(INVOKESTATIC,
                    "com/teltavel/htgt6/asm/HTGT6Transformer", "lilySurvival120",
                    "(ZLnet/minecraft/world/World;III)Z", false));
                method.instructions.insertBefore(n, call);
                changed++;
            }
        }
        if (cn.name.equals("net/minecraft/block/BlockLilyPad")) {
            boolean hasPlacement = false;
            boolean srg = false;
            for (MethodNode m : cn.methods) {
                // The name of the added override follows whichever naming the class already uses,
                // so that it overrides the superclass method.
                srg |= m.name.equals("func_149718_j");
                hasPlacement |= m.name.equals("canPlaceBlockAt")
                    || m.name.equals("func_149742_c");
                if (!(m.name.equals("canPlaceBlockOn") || m.name.equals("func_149854_a"))
                    || !m.desc.equals("(Lnet/minecraft/block/Block;)Z")) continue;
                boolean done = false;
                for (AbstractInsnNode n : m.instructions.toArray()) {
                    if (n instanceof MethodInsnNode
                        && ((MethodInsnNode) n).name.equals("lilySoil120")) done = true;
                }
                if (done) continue;
                for (AbstractInsnNode n : m.instructions.toArray()) {
                    if (n.getOpcode() != IRETURN) continue;
                    InsnList call = new InsnList();
                    // The returned boolean and the Block parameter in local 1 match
                    // lilySoil120(ZLBlock;)Z.
                    call.add(new VarInsnNode(ALOAD, 1));
                    call.add(new MethodInsnNode(INVOKESTATIC,
                        "com/teltavel/htgt6/asm/HTGT6Transformer", "lilySoil120",
                        "(ZLnet/minecraft/block/Block;)Z", false));
                    m.instructions.insertBefore(n, call);
                    changed++;
                }
            }
            // The override is added only when the class declares no placement method of its own.
            if (!hasPlacement) {
                // Add a placement override that calls the superclass and then the lily placement helper
                String name = srg ? "func_149742_c" : "canPlaceBlockAt";
                MethodNode m = new MethodNode(ACC_PUBLIC, name,
                    "(Lnet/minecraft/world/World;III)Z", null, null);
                m.instructions.add(new VarInsnNode(ALOAD, 0));
                m.instructions.add(new VarInsnNode(ALOAD, 1));
                for (int i = 2; i <= 4; i++) {
                    m.instructions.add(new VarInsnNode(ILOAD, i));
                }
                // The superclass result becomes the legacy argument to lilyCanPlace120.
                m.instructions.add(new MethodInsnNode(INVOKESPECIAL,
                    cn.superName, name, m.desc, false));
                m.instructions.add(new VarInsnNode(ALOAD, 1));
                for (int i = 2; i <= 4; i++) {
                    m.instructions.add(new VarInsnNode(ILOAD, i));
                }
                m.instructions.add(new MethodInsnNode(INVOKESTATIC,
                    "com/teltavel/htgt6/asm/HTGT6Transformer", "lilyCanPlace120",
                    "(ZLnet/minecraft/world/World;III)Z", false));
                m.instructions.add(new InsnNode(IRETURN));
                cn.methods.add(m);
                changed++;
            }
        }
        if (changed == 0) return bytes;
        LOGGER.info("HTGT6 adapted plant survival in {} ({} edits)", cn.name, changed);
        return write(cn);
    }

    public static boolean lilySoil120(boolean legacy, Block block) {
        // Ice is accepted as soil only while RUN_MINECRAFT_1_7_9999 is set. Otherwise the original
        // result passes through.
        return legacy || (HTGT6Config.RUN_MINECRAFT_1_7_9999 && block instanceof BlockIce);
    }

    /**
     * All three must hold. Because legacy is already true here, lilySurvival120 decides only when
     * the flag is set.
     */
    public static boolean lilyCanPlace120(boolean legacy, World world, int x, int y, int z) {
        return legacy && y >= 0 && y < interactionHeight120(world)
            && lilySurvival120(legacy, world, x, y, z);
    }

    public static boolean lilySurvival120(boolean legacy, World world, int x, int y, int z) {
        // With the flag set, the legacy result is ignored and survival is recomputed from the
        // blocks.
        if (!HTGT6Config.RUN_MINECRAFT_1_7_9999) return legacy;
        // A y outside zero to the interaction height fails before any block is read.
        if (y < 0 || y >= interactionHeight120(world)) return false;
        Block below = world.func_147439_a(x, y - 1, z);
        // Ice below always supports the lily. Material field_151586_h supports it only when its
        // metadata is zero.
        boolean supported = below instanceof BlockIce
            || below.func_149688_o() == Material.field_151586_h
                && world.func_72805_g(x, y - 1, z) == 0;
        return supported
            && !world.func_147439_a(x, y, z).func_149688_o().func_76224_d();
    }

    private static byte[] transformLilyPlacement120(byte[] bytes) {
        ClassNode cn = read(bytes);
        int changed = 0;
        for (MethodNode m : cn.methods) {
            if (!m.name.equals("onItemRightClick") && !m.name.equals("func_77659_a")) continue;
            for (AbstractInsnNode n : m.instructions.toArray()) {
                if (!(n instanceof MethodInsnNode)) continue;
                MethodInsnNode call = (MethodInsnNode) n;
                String helper = null;
                String desc = null;
                // Each matched instance call is swapped for a static one with the same stack
                // shape. The receiver becomes the first argument, so no other instructions need to
                // change.
                if (call.owner.equals("net/minecraft/block/Block")
                    && (call.name.equals("getMaterial") || call.name.equals("func_149688_o"))) {
                    helper = "lilyPlacementMaterial120";
                    desc = "(Lnet/minecraft/block/Block;)Lnet/minecraft/block/material/Material;";
                } else if (call.owner.equals("net/minecraft/world/World")
                    && (call.name.equals("getBlockMetadata") || call.name.equals("func_72805_g"))) {
                    helper = "lilyPlacementMetadata120";
                    desc = "(Lnet/minecraft/world/World;III)I";
                } else if (call.owner.equals("net/minecraft/world/World")
                    && (call.name.equals("isAirBlock") || call.name.equals("func_147437_c"))) {
                    helper = "lilyPlacementAir120";
                    desc = "(Lnet/minecraft/world/World;III)Z";
                }
                if (helper == null) continue;
                m.instructions.set(n, new MethodInsnNode(INVOKESTATIC,
                    "com/teltavel/htgt6/asm/HTGT6Transformer", helper, desc, false));
                changed++;
            }
        }
        return changed == 0 ? bytes : write(cn);
    }

    public static Material lilyPlacementMaterial120(Block block) {
        // Ice reports as field_151586_h, so the item's material check accepts it.
        return HTGT6Config.RUN_MINECRAFT_1_7_9999 && block instanceof BlockIce
            ? Material.field_151586_h
            : block.func_149688_o();
    }

    public static int lilyPlacementMetadata120(World world, int x, int y, int z) {
        // Ice reports metadata zero, which matches the metadata check made on field_151586_h.
        return HTGT6Config.RUN_MINECRAFT_1_7_9999
            && world.func_147439_a(x, y, z) instanceof BlockIce ? 0
            : world.func_72805_g(x, y, z);
    }

    public static boolean lilyPlacementAir120(World world, int x, int y, int z) {
        // A y outside the interaction height counts as not air, so placement there is refused.
        return y >= 0 && y < interactionHeight120(world)
            && world.func_147437_c(x, y, z);
    }

    private static boolean isWorldInteractionMethod120(MethodNode mn) {
        String n = mn.name; String d = mn.desc;
        return (("getBlock".equals(n) || "func_147439_a".equals(n)) && "(III)Lnet/minecraft/block/Block;".equals(d))
            || (("blockExists".equals(n) || "func_72899_e".equals(n)) && "(III)Z".equals(d))
            || (("checkChunksExist".equals(n) || "func_72904_c".equals(n)) && "(IIIIII)Z".equals(d))
            || (("setBlock".equals(n) || "func_147465_d".equals(n)) && "(IIILnet/minecraft/block/Block;II)Z".equals(d))
            || (("getBlockMetadata".equals(n) || "func_72805_g".equals(n)) && "(III)I".equals(d))
            || (("setBlockMetadataWithNotify".equals(n) || "func_72921_c".equals(n)) && "(IIIII)Z".equals(d))
            || (("getTileEntity".equals(n) || "func_147438_o".equals(n)) && "(III)Lnet/minecraft/tileentity/TileEntity;".equals(d));
    }

    private static int replaceHeightConstants120(MethodNode mn, String chunkWorldField) {
        int patched = 0;
        for (AbstractInsnNode node : mn.instructions.toArray()) {
            if (!(node instanceof IntInsnNode) || node.getOpcode() != SIPUSH) continue;
            int value = ((IntInsnNode) node).operand;
            // The 255 constants are replaced only when a chunk field is given. Their replacement
            // then becomes height minus one.
            if (value != 256 && !(chunkWorldField != null && value == 255)) continue;
            InsnList replacement = new InsnList();
            replacement.add(new VarInsnNode(ALOAD, 0));
            // In a Chunk, the World is read from the named field on local 0 instead of using local
            // 0 directly.
            if (chunkWorldField != null) {
                replacement.add(new FieldInsnNode(GETFIELD, "net/minecraft/world/chunk/Chunk", chunkWorldField, "Lnet/minecraft/world/World;"));
            }
            replacement.add(new MethodInsnNode(INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer", "interactionHeight120", "(Lnet/minecraft/world/World;)I", false));
            // For example, a height of 384 turns 256 into 384 and 255 into 383.
            if (value == 255) {
                replacement.add(new InsnNode(ICONST_1));
                replacement.add(new InsnNode(ISUB));
            }
            mn.instructions.insertBefore(node, replacement);
            mn.instructions.remove(node);
            patched++;
        }
        return patched;
    }

    public static int interactionHeight120(World world) {
        return FuturaHeight120.interactionHeight(world);
    }

    /** Cached reflective handle to the biome field injected into Chunk. */
    private static volatile Field EXTENDED_BIOME_FIELD;

    private static byte[] transformChunk(byte[] bytes) {
        ClassNode cn = read(bytes);
        String worldField = null;
        for (FieldNode field : cn.fields) {
            if ("Lnet/minecraft/world/World;".equals(field.desc)) {
                worldField = field.name;
                break;
            }
        }
        // The field name is needed later to patch the height constants, so its absence is fatal.
        if (worldField == null) throw new IllegalStateException("Chunk world field not found");
        int allocations = 0, entityAllocations = 0;
        int lightingPatches = 0;
        int indexPatches = 0;
        int getterPatches = 0;
        boolean exists = false;
        for (FieldNode field : cn.fields) {
            if ("htgt6ExtendedBiomeArray".equals(field.name)) {
                exists = true;
                break;
            }
        }
        // The field is added only if missing, so transforming the same bytes twice does not
        // duplicate it.
        if (!exists) cn.fields.add(new FieldNode(Opcodes.ACC_PRIVATE,
                "htgt6ExtendedBiomeArray", "[I", null, null));

        for (MethodNode mn : cn.methods) {
            if ("<init>".equals(mn.name) && "(Lnet/minecraft/world/World;II)V".equals(mn.desc)) {
                injectExtendedArrayInit(mn);
                int[] patched = replaceChunkSectionAllocations120(mn);
                allocations += patched[0]; entityAllocations += patched[1]; continue;
            }
            if (("fillChunk".equals(mn.name) || "func_76607_a".equals(mn.name))
                    && "([BIIZ)V".equals(mn.desc)) {
                // Cap each loop over the storage array to the legacy packet's section count.
                int patchedLoops = 0;
                for (AbstractInsnNode insn : mn.instructions.toArray()) {
                    if (insn.getOpcode() != Opcodes.ARRAYLENGTH) continue;
                    AbstractInsnNode previous = insn.getPrevious();
                    if (!(previous instanceof FieldInsnNode)) continue;
                    FieldInsnNode field = (FieldInsnNode) previous;
                    if (!"[Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;".equals(field.desc)) continue;
                    // Inserted after ARRAYLENGTH so the helper receives the array length and its
                    // result becomes the loop bound.
                    mn.instructions.insert(insn, new MethodInsnNode(Opcodes.INVOKESTATIC,
                            HTGT6Transformer.class.getName().replace('.', '/'),
                            "legacyChunkSectionCount120", "(I)I", false));
                    patchedLoops++;
                }
                // Exactly six loops must be capped. Any other count means the method body no
                // longer matches, and loading the class fails rather than running half-patched.
                if (patchedLoops != 6) throw new IllegalStateException(
                        "Chunk legacy packet bounds matcher=" + patchedLoops);
                continue;
            }
            if (("getBiomeGenForWorldCoords".equals(mn.name)
                    || "func_76591_a".equals(mn.name))
                    && "(IILnet/minecraft/world/biome/WorldChunkManager;)Lnet/minecraft/world/biome/BiomeGenBase;".equals(mn.desc)) {
                replaceChunkBiomeLookup(mn);
                continue;
            }
            if (("getBiomeArray".equals(mn.name) || "func_76605_m".equals(mn.name))
                    && "()[B".equals(mn.desc)) { replaceGetBiomeArray(mn); continue; }
            if (("setBiomeArray".equals(mn.name) || "func_76616_a".equals(mn.name))
                    && "([B)V".equals(mn.desc)) { replaceSetBiomeArray(mn); continue; }
            if (("getBlockStorageArray".equals(mn.name)
                    || "func_76587_i".equals(mn.name))
                    && "()[Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;".equals(mn.desc)) {
                // Route the getter through ensureChunkStorageArray120 so callers always see 24 sections.
                mn.instructions.clear();
                // Old try-catch and local-variable entries point at labels that no longer exist,
                // so they are dropped with the body.
                mn.tryCatchBlocks.clear();
                mn.localVariables = null;
                mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
                mn.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        HTGT6Transformer.class.getName().replace('.', '/'),
                        "ensureChunkStorageArray120",
                        "(Lnet/minecraft/world/chunk/Chunk;)[Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;",
                        false));
                mn.instructions.add(new InsnNode(Opcodes.ARETURN));
                mn.maxStack = 1;
                mn.maxLocals = 1;
                getterPatches++;
                continue;
            }
            if ("<init>".equals(mn.name)
                    && "(Lnet/minecraft/world/World;[Lnet/minecraft/block/Block;[BII)V".equals(mn.desc)) {
                // The section height is no longer a power of two, so the raw array index uses ADD instead of OR.
                for (AbstractInsnNode insn : mn.instructions.toArray()) {
                    if (insn.getOpcode() == Opcodes.IOR) {
                        // Two sites are expected and are checked after the loop.
                        mn.instructions.set(insn, new InsnNode(Opcodes.IADD));
                        indexPatches++;
                    }
                }
                continue;
            }
            if (("getAreLevelsEmpty".equals(mn.name) || "func_76606_c".equals(mn.name))
                    && "(II)Z".equals(mn.desc)) {
                // Exactly two height constants must be replaced in this method.
                int interactionBounds = replaceHeightConstants120(mn, worldField);
                if (interactionBounds != 2) throw new IllegalStateException(
                        "Chunk interaction height matcher drift: " + interactionBounds);
                continue;
            }
            lightingPatches += patchChunkLighting120(mn);
        }
        // The constructor must yield exactly one storage allocation and one entity-list
        // allocation.
        if (allocations != 1 || entityAllocations != 1)
            throw new IllegalStateException("Chunk 24-section matcher drift: storage=" + allocations
                    + ", entityLists=" + entityAllocations);
        // Expects five lighting sites: the masked 255 in relightBlock, plus 4096, the 16 before
        // IREM, the 16 before IDIV and the 256 before IDIV in enqueueRelightChecks.
        if (lightingPatches != 5) throw new IllegalStateException(
                "Chunk lighting matcher drift: patched=" + lightingPatches + ", expected=5");
        if (indexPatches != 2) throw new IllegalStateException(
                "Chunk non-power-of-two raw stride matcher drift: " + indexPatches);
        if (getterPatches != 1) throw new IllegalStateException(
                "Chunk storage getter matcher drift: " + getterPatches);
        LOGGER.info("HTGT6 transformed Chunk with extended biomes, Futura sections and 384-light seams");
        return write(cn);
    }

    /**
     * Reads storageArrays by name. A missing array becomes 24 empty sections, and a shorter one is
     * copied to 24 with its existing sections kept. A longer array is returned unchanged.
     */
    public static ExtendedBlockStorage[] ensureChunkStorageArray120(Chunk chunk) {
        Object value = getField(chunk, "storageArrays", "field_76652_q", "u");
        ExtendedBlockStorage[] arrays = value instanceof ExtendedBlockStorage[]
                ? (ExtendedBlockStorage[]) value : null;
        int required = 24;
        if (arrays == null) {
            arrays = new ExtendedBlockStorage[required];
        } else if (arrays.length < required) {
            arrays = Arrays.copyOf(arrays, required);
        }
        // This is a reference comparison, so the field is written only when a new array was made.
        if (arrays != value) {
            setNamedField(chunk, arrays, "storageArrays", "field_76652_q", "u");
        }
        return arrays;
    }

    /**
     * Replaces the hard-coded 256-high lighting constants in relightBlock and
     * enqueueRelightChecks; returns the number of patched sites.
     */
    private static int patchChunkLighting120(MethodNode mn) {
        int patched = 0;
        if (("relightBlock".equals(mn.name) || "func_76615_h".equals(mn.name))
                && "(III)V".equals(mn.desc)) {
            for (AbstractInsnNode insn : mn.instructions.toArray()) {
                AbstractInsnNode next = nextRealInstruction(insn);
                // Drops both the 255 constant and the IAND, so the value is no longer masked to
                // 0..255 and stays on the stack unchanged. Only the first such pair is removed.
                if (integerConstant120(insn) == 255 && next != null
                        && next.getOpcode() == Opcodes.IAND) {
                    mn.instructions.remove(next);
                    mn.instructions.remove(insn);
                    patched++;
                    break;
                }
            }
            return patched;
        }
        if (("enqueueRelightChecks".equals(mn.name)
                || "func_76594_o".equals(mn.name)) && "()V".equals(mn.desc)) {
            for (AbstractInsnNode insn : mn.instructions.toArray()) {
                int constant = integerConstant120(insn);
                AbstractInsnNode next = nextRealInstruction(insn);
                if (constant == 4096) {
                    replaceChunkLightingConstant120(mn, insn, "chunkRelightCheckCount120");
                    patched++;
                } else if (constant == 16 && next != null
                        && next.getOpcode() == Opcodes.IREM && patched == 1) {
                    replaceChunkLightingConstant120(mn, insn, "chunkLightingSectionCount120");
                    patched++;
                } else if (constant == 16 && next != null
                        && next.getOpcode() == Opcodes.IDIV) {
                    replaceChunkLightingConstant120(mn, insn, "chunkLightingSectionCount120");
                    patched++;
                } else if (constant == 256 && next != null
                        && next.getOpcode() == Opcodes.IDIV) {
                    replaceChunkLightingConstant120(mn, insn, "chunkLightingColumnStride120");
                    patched++;
                }
            }
        }
        return patched;
    }

    /**
     * Swaps one constant for a call that takes the chunk. This requires an instance method with
     * the chunk in slot 0.
     */
    private static void replaceChunkLightingConstant120(
            MethodNode mn, AbstractInsnNode insn, String helper) {
        InsnList replacement = new InsnList();
        replacement.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
        replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                HTGT6Transformer.class.getName().replace('.', '/'), helper,
                "(Lnet/minecraft/world/chunk/Chunk;)I", false));
        mn.instructions.insertBefore(insn, replacement);
        mn.instructions.remove(insn);
    }

    /**
     * Returns Integer.MIN_VALUE when the instruction is null or not an int constant, so callers
     * can compare directly against real values.
     */
    private static int integerConstant120(AbstractInsnNode insn) {
        if (insn instanceof IntInsnNode) return ((IntInsnNode) insn).operand;
        if (insn instanceof LdcInsnNode
                && ((LdcInsnNode) insn).cst instanceof Integer) {
            return ((Integer) ((LdcInsnNode) insn).cst).intValue();
        }
        switch (insn == null ? -1 : insn.getOpcode()) {
        case Opcodes.ICONST_M1: return -1;
        case Opcodes.ICONST_0: return 0;
        case Opcodes.ICONST_1: return 1;
        case Opcodes.ICONST_2: return 2;
        case Opcodes.ICONST_3: return 3;
        case Opcodes.ICONST_4: return 4;
        case Opcodes.ICONST_5: return 5;
        default: return Integer.MIN_VALUE;
        }
    }

    public static int chunkLightingHeight120(Chunk chunk) {
        return FuturaHeight120.lightingHeight(chunk == null ? null : chunk.field_76637_e);
    }

    public static int chunkLightingSectionCount120(Chunk chunk) {
        // Example: a height of 384 gives 24 sections and 256 gives 16. A height that is not a
        // multiple of 16 is rounded down.
        return chunkLightingHeight120(chunk) >> 4;
    }

    public static int chunkLightingColumnStride120(Chunk chunk) {
        // Example: 24 sections give a stride of 384.
        return chunkLightingSectionCount120(chunk) << 4;
    }

    /** Stands in for vanilla's relight-check count of 4096. */
    public static int chunkRelightCheckCount120(Chunk chunk) {
        // Example: 24 sections give 6144 checks and 16 sections give 4096.
        return chunkLightingSectionCount120(chunk) << 8;
    }

    /**
     * Replaces the 16-element section and entity-list allocations in the Chunk
     * constructor with arrays sized for the chunk's world.
     */
    private static int[] replaceChunkSectionAllocations120(MethodNode mn) {
        int storage = 0, entities = 0;
        for (AbstractInsnNode insn : mn.instructions.toArray()) {
            if (!(insn instanceof TypeInsnNode) || insn.getOpcode() != Opcodes.ANEWARRAY) continue;
            TypeInsnNode array = (TypeInsnNode) insn;
            String helper;
            String description;
            if ("net/minecraft/world/chunk/storage/ExtendedBlockStorage".equals(array.desc)) {
                helper = "createChunkStorageArrays120";
                description = "(Lnet/minecraft/world/World;)[Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;";
                storage++;
            } else if ("java/util/List".equals(array.desc)) {
                helper = "createChunkEntityLists120";
                description = "(Lnet/minecraft/world/World;)[Ljava/util/List;";
                entities++;
            } else continue;
            AbstractInsnNode loaded = previousRealInstruction(insn);
            AbstractInsnNode assigned = nextRealInstruction(insn);
            // Only a literal BIPUSH 16 stored straight into a field is accepted. Any other shape
            // throws instead of resizing the wrong array.
            if (!(loaded instanceof IntInsnNode) || loaded.getOpcode() != Opcodes.BIPUSH
                    || ((IntInsnNode) loaded).operand != 16
                    || !(assigned instanceof FieldInsnNode)
                    || assigned.getOpcode() != Opcodes.PUTFIELD) {
                throw new IllegalStateException(
                        "Unexpected Chunk section allocation bytecode for " + array.desc);
            }
            // Slot 1 holds the constructor's World argument. The length push becomes a World load,
            // so the helper sizes the array for that world.
            mn.instructions.set(loaded, new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 1));
            mn.instructions.set(insn, new MethodInsnNode(Opcodes.INVOKESTATIC,
                    HTGT6Transformer.class.getName().replace('.', '/'), helper, description, false));
        }
        return new int[] {storage, entities};
    }

    public static ExtendedBlockStorage[] createChunkStorageArrays120(World world) {
        return new ExtendedBlockStorage[FuturaHeight120.storageSectionCount(world)];
    }

    public static List[] createChunkEntityLists120(World world) {
        return new List[FuturaHeight120.storageSectionCount(world)];
    }

    /** Calls initExtendedBiomeArray right after the Chunk constructor's super() call. */
    private static void injectExtendedArrayInit(MethodNode mn) {
        // The field can only be set on this after Object's constructor returns, so the initializer
        // goes right after that call.
        for (AbstractInsnNode insn : mn.instructions.toArray()) {
            if (insn.getOpcode() == Opcodes.INVOKESPECIAL && insn instanceof MethodInsnNode
                    && "<init>".equals(((MethodInsnNode) insn).name)
                    && "()V".equals(((MethodInsnNode) insn).desc)
                    && "java/lang/Object".equals(((MethodInsnNode) insn).owner)) {
                InsnList init = new InsnList();
                init.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
                init.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        HTGT6Transformer.class.getName().replace('.', '/'),
                        "initExtendedBiomeArray",
                        "(Lnet/minecraft/world/chunk/Chunk;)V", false));
                mn.instructions.insert(insn, init);
                return;
            }
        }
        // Without the injected call the field would stay null until getExtendedBiomeArray first
        // repairs it.
        throw new IllegalStateException("Chunk constructor super() not found");
    }

    private static void replaceChunkBiomeLookup(MethodNode mn) {
        mn.instructions.clear();
        mn.tryCatchBlocks.clear();
        mn.localVariables = null;
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ILOAD, 1));
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ILOAD, 2));
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 3));
        mn.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                HTGT6Transformer.class.getName().replace('.', '/'),
                "getChunkBiome",
                "(Lnet/minecraft/world/chunk/Chunk;IILnet/minecraft/world/biome/WorldChunkManager;)Lnet/minecraft/world/biome/BiomeGenBase;",
                false));
        mn.instructions.add(new InsnNode(Opcodes.ARETURN));
        // The stack holds the chunk, x, z and the manager at once, which are the same four locals
        // as the method's arguments.
        mn.maxStack = 4;
        mn.maxLocals = 4;
    }

    public static BiomeGenBase getChunkBiome(Chunk chunk, int x, int z, WorldChunkManager source) {
        // Assumes local x and z in 0..15. Example: x = 3, z = 2 gives 35.
        int index = (z << 4) | x;
        int[] extended = getExtendedBiomeArray(chunk);
        if (source instanceof WorldChunkManagerSpace) {
            // Chunk coordinates shifted left by 4 plus the local offset give the block coordinate
            // passed to the manager.
            BiomeGenBase expected = source.func_76935_a((chunk.field_76635_g << 4) + x, (chunk.field_76647_h << 4) + z);
            // Restore a high biome id whose stored value was truncated to a byte or is still unset.
            if (expected != null && expected.field_76756_M > 255) {
                // For example, id 300 has a low byte of 44. A cell holding 44 or the unset marker
                // 255 is rewritten to 300, and any other value is left alone.
                int expectedIndex = expected.field_76756_M & 0xFF;
                if (extended[index] == expectedIndex || extended[index] == 255) {
                    extended[index] = expected.field_76756_M;
                }
            }
        }
        validateOceanBiomeChunk(chunk, source, extended);
        int id = extended[index];
        // A stored 255 always counts as unset, even if a biome with that id exists.
        if (id == 255) {
            // Fill every unset cell of the chunk from the biome manager.
            int chunkX = chunk.field_76635_g << 4;
            int chunkZ = chunk.field_76647_h << 4;
            for (int localZ = 0; localZ < 16; localZ++) {
                for (int localX = 0; localX < 16; localX++) {
                    int cell = (localZ << 4) | localX;
                    if (extended[cell] != 255) continue;
                    BiomeGenBase biome = source.func_76935_a(chunkX + localX, chunkZ + localZ);
                    // A null biome falls back to the id of BiomeGenBase.field_76772_c, so the cell
                    // never stays at 255.
                    extended[cell] = biome == null ? BiomeGenBase.field_76772_c.field_76756_M : biome.field_76756_M;
                }
            }
            id = extended[index];
        }
        BiomeGenBase biome = BiomeGenBase.func_150568_d(id);
        // Ids with no registered biome fall back to field_76772_c instead of returning null.
        return biome != null ? biome : BiomeGenBase.field_76772_c;
    }

    /**
     * Once per chunk, replaces unset cells and ocean-family cells that the
     * generator also reports as ocean family with the generator's biome ids.
     */
    private static void validateOceanBiomeChunk(Chunk chunk, WorldChunkManager source, int[] array) {
        // Entries are weak, so they vanish when the chunk is collected. A chunk with no candidate
        // cells is still marked, so its array is scanned only once.
        if (VALIDATED_OCEAN_BIOME_CHUNKS.containsKey(chunk)) return;

        boolean oceanCandidate = false;
        for (int id : array) {
            if (id == 255 || isOceanFamilyId(id)) {
                oceanCandidate = true;
                break;
            }
        }
        if (!oceanCandidate) {
            VALIDATED_OCEAN_BIOME_CHUNKS.put(chunk, Boolean.TRUE);
            return;
        }

        int startX = chunk.field_76635_g << 4;
        int startZ = chunk.field_76647_h << 4;
        BiomeGenBase[] live =
                source.func_76933_b(null, startX, startZ, 16, 16);
        for (int i = 0; i < 256; i++) {
            int liveId = live[i] == null
                    ? BiomeGenBase.field_76772_c.field_76756_M : live[i].field_76756_M;
            int stored = array[i];
            // Cells are overwritten only if unset, or if both the stored and the generated ids are
            // ocean family. Non-ocean stored biomes are never replaced here.
            if (stored == 255 || (isOceanFamilyId(stored) && isOceanFamilyId(liveId))) {
                array[i] = liveId;
            }
        }
        VALIDATED_OCEAN_BIOME_CHUNKS.put(chunk, Boolean.TRUE);
    }

    private static boolean isOceanFamilyId(int id) {
        return id == BiomeGenBase.field_76771_b.field_76756_M
                || id == BiomeGenBase.field_150575_M.field_76756_M
                || id == BiomeGenBase.field_76776_l.field_76756_M
                || id == HTGT6Config.WARM_OCEAN_BIOME_ID
                || id == HTGT6Config.DEEP_WARM_OCEAN_BIOME_ID
                || id == (HTGT6Config.WARM_OCEAN_BIOME_ID & 0xFF)
                || id == (HTGT6Config.DEEP_WARM_OCEAN_BIOME_ID & 0xFF);
    }

    public static void initExtendedBiomeArray(Chunk chunk) {
        try {
            // 255 marks a cell whose biome is not known yet.
            Field field = extendedBiomeField120();
            int[] array = new int[256];
            Arrays.fill(array, 255);
            field.set(chunk, array);
        } catch (Throwable t) {
            throw new RuntimeException("Cannot initialize Chunk extended biome array", t);
        }
    }

    /**
     * A null array or one of the wrong length is replaced with 256 unset cells, so callers always
     * get 256 entries.
     */
    public static int[] getExtendedBiomeArray(Chunk chunk) {
        try {
            Field field = extendedBiomeField120();
            int[] array = (int[]) field.get(chunk);
            if (array == null || array.length != 256) {
                array = new int[256];
                Arrays.fill(array, 255);
                field.set(chunk, array);
            }
            return array;
        } catch (Throwable t) {
            throw new RuntimeException("Cannot access Chunk extended biome array", t);
        }
    }

    /**
     * Double-checked locking on a volatile field, so the reflective lookup runs once and other
     * threads see the field after setAccessible.
     */
    private static Field extendedBiomeField120() throws NoSuchFieldException {
        Field f = EXTENDED_BIOME_FIELD;
        if (f != null) return f;
        synchronized (HTGT6Transformer.class) {
            f = EXTENDED_BIOME_FIELD;
            if (f == null) {
                f = Chunk.class.getDeclaredField("htgt6ExtendedBiomeArray");
                f.setAccessible(true);
                EXTENDED_BIOME_FIELD = f;
            }
        }
        return f;
    }

    private static void replaceGetBiomeArray(MethodNode mn) {
        mn.instructions.clear();
        mn.tryCatchBlocks.clear();
        mn.localVariables = null;
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
        mn.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                HTGT6Transformer.class.getName().replace('.', '/'),
                "legacyBiomeBytes", "(Lnet/minecraft/world/chunk/Chunk;)[B", false));
        mn.instructions.add(new InsnNode(Opcodes.ARETURN));
        mn.maxStack = 1;
        mn.maxLocals = 1;
    }

    public static byte[] legacyBiomeBytes(Chunk chunk) {
        int[] source = getExtendedBiomeArray(chunk);
        byte[] result = new byte[256];
        // The cast keeps only the low 8 bits. Example: 300 becomes 44, and 255 becomes the byte
        // -1.
        for (int i = 0; i < 256; i++) result[i] = (byte) source[i];
        return result;
    }

    private static void replaceSetBiomeArray(MethodNode mn) {
        mn.instructions.clear();
        mn.tryCatchBlocks.clear();
        mn.localVariables = null;
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 0));
        mn.instructions.add(new org.objectweb.asm.tree.VarInsnNode(Opcodes.ALOAD, 1));
        mn.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                HTGT6Transformer.class.getName().replace('.', '/'),
                "setLegacyBiomeBytes", "(Lnet/minecraft/world/chunk/Chunk;[B)V", false));
        mn.instructions.add(new InsnNode(Opcodes.RETURN));
        mn.maxStack = 2;
        mn.maxLocals = 2;
    }

    public static void setLegacyBiomeBytes(Chunk chunk, byte[] biomes) {
        // Rejects null and any length other than 256 before touching the chunk.
        if (biomes == null || biomes.length != 256) throw new IllegalArgumentException("Biome array must contain 256 entries");
        int[] target = getExtendedBiomeArray(chunk);
        // Masking turns signed bytes into 0..255. Ids above 255 cannot be restored this way, and a
        // byte of 255 marks the cell as unset again.
        for (int i = 0; i < 256; i++) target[i] = biomes[i] & 0xFF;
    }

    /**
     * The order of these values is relied on: state >= CHUNK_STATE_NONRANDOM counts a block, so
     * TICKING must stay above NONRANDOM, and AIR and INVALID must stay below it.
     */
    private static final byte CHUNK_STATE_UNKNOWN = 0;
    private static final byte CHUNK_STATE_INVALID = 1;
    private static final byte CHUNK_STATE_AIR = 2;
    private static final byte CHUNK_STATE_NONRANDOM = 3;
    private static final byte CHUNK_STATE_TICKING = 4;
    /**
     * One slot per 16-bit block ID, indexed by id & 0xFFFF. The array starts at zero, so
     * CHUNK_STATE_UNKNOWN must stay 0 to mean "not classified yet".
     */
    private static final byte[] CHUNK_SECTION_BLOCK_STATES = new byte[65536];

    private static byte[] transformExtendedBlockStorageLoading(byte[] bytes) {
        ClassNode cn = read(bytes);
        List<String> countFields = null;
        for (MethodNode mn : cn.methods) {
            if (!("removeInvalidBlocks".equals(mn.name) || "func_76672_e".equals(mn.name))
                    || !"()V".equals(mn.desc)) {
                continue;
            }
            countFields = new ArrayList<>(2);
            for (AbstractInsnNode instruction : mn.instructions.toArray()) {
                if (instruction instanceof FieldInsnNode && instruction.getOpcode() == Opcodes.PUTFIELD) {
                    FieldInsnNode field = (FieldInsnNode) instruction;
                    // The int fields are collected in the order the recount method first writes
                    // them. Index 0 is then taken as the block counter and index 1 as the ticking
                    // counter, so that write order must hold.
                    if (cn.name.equals(field.owner) && "I".equals(field.desc)
                            && !countFields.contains(field.name)) {
                        countFields.add(field.name);
                    }
                }
            }
            // Fails at class load rather than writing the packed halves into the wrong fields.
            if (countFields.size() != 2) {
                throw new IllegalStateException("Expected block/tick counters in " + cn.name + "." + mn.name
                        + ", found " + countFields);
            }
        }
        if (countFields == null) {
            throw new IllegalStateException("Expected one ExtendedBlockStorage recount method");
        }

        MethodNode fast = new MethodNode(
                Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL, "htgt6$recountBlocksForLoad", "()V", null, null);
        // Recount in one pass, then split the packed result into the block and ticking counters.
        fast.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        fast.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                "com/teltavel/htgt6/asm/HTGT6Transformer", "recountChunkSection120",
                "(Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;)J", false));
        fast.instructions.add(new VarInsnNode(Opcodes.LSTORE, 1));
        fast.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        fast.instructions.add(new VarInsnNode(Opcodes.LLOAD, 1));
        // L2I keeps the low 32 bits, which hold the block count.
        fast.instructions.add(new InsnNode(Opcodes.L2I));
        fast.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD, cn.name, countFields.get(0), "I"));
        fast.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        fast.instructions.add(new VarInsnNode(Opcodes.LLOAD, 1));
        fast.instructions.add(new IntInsnNode(Opcodes.BIPUSH, 32));
        // Shifting right by 32 brings the ticking count down to the low half.
        fast.instructions.add(new InsnNode(Opcodes.LUSHR));
        fast.instructions.add(new InsnNode(Opcodes.L2I));
        fast.instructions.add(new FieldInsnNode(Opcodes.PUTFIELD, cn.name, countFields.get(1), "I"));
        fast.instructions.add(new InsnNode(Opcodes.RETURN));
        // Stack peak is this (1) + long (2) + shift amount (1) = 4. The locals are this in slot 0
        // and the long in slots 1 and 2.
        fast.maxStack = 4;
        fast.maxLocals = 3;
        cn.methods.add(fast);

        LOGGER.info("HTGT6 transformed ExtendedBlockStorage packed-ID chunk-load recount");
        return write(cn);
    }

    /**
     * Counts chunk-section block states in one scan. The random-tick
     * classification of each block ID is cached. Returns the ticking count in
     * the high 32 bits and the block count in the low 32 bits.
     */
    public static long recountChunkSection120(ExtendedBlockStorage storage) {
        short[] neidIds = neidBlockIds120(storage);
        if (neidIds != null) {
            return recountShortBlockIds120(neidIds, neidRemoveInvalidBlocks120(storage));
        }
        byte[] ids = storage.func_76658_g();
        NibbleArray msb = storage.func_76660_i();
        byte[] high = msb == null ? null : msb.field_76585_a;
        int blocks = 0;
        int ticking = 0;
        for (int index = 0; index < ids.length; index++) {
            int id = ids[index] & 0xFF;
            if (high != null) {
                // Each byte of the MSB nibble array serves two positions: even indices use the low
                // nibble and odd indices the high nibble. For example, index 5 with ids[5]=0x23
                // and high[2]=0xA7 gives 0xA23.
                int packed = high[index >> 1] & 0xFF;
                id |= ((index & 1) == 0 ? packed & 0xF : packed >>> 4) << 8;
            }
            byte state = chunkSectionBlockState120(id);
            // The vanilla path rejects unmapped IDs. The NotEnoughIDs path instead skips them, or
            // zeroes them in place.
            if (state == CHUNK_STATE_INVALID) {
                throw new IllegalStateException("Unmapped block ID " + id + " in vanilla chunk section");
            }
            if (state >= CHUNK_STATE_NONRANDOM) {
                blocks++;
            }
            if (state == CHUNK_STATE_TICKING) {
                ticking++;
            }
        }
        return packSectionCounts120(blocks, ticking);
    }

    static long recountShortBlockIds120(short[] ids, boolean removeInvalid) {
        int blocks = 0;
        int ticking = 0;
        for (int index = 0; index < ids.length; index++) {
            int id = ids[index] & 0xFFFF;
            // ID 0 is skipped before any lookup and is never counted.
            if (id != 0) {
                byte state = chunkSectionBlockState120(id);
                if (state == CHUNK_STATE_INVALID) {
                    if (removeInvalid) {
                        // This writes into the array returned by the accessor, so the section's
                        // own IDs change as a side effect of counting.
                        ids[index] = 0;
                    }
                } else {
                    if (state >= CHUNK_STATE_NONRANDOM) {
                        blocks++;
                    }
                    if (state == CHUNK_STATE_TICKING) {
                        ticking++;
                    }
                }
            }
        }
        return packSectionCounts120(blocks, ticking);
    }

    private static byte chunkSectionBlockState120(int id) {
        if (id == 0) {
            return CHUNK_STATE_AIR;
        }
        byte state = CHUNK_SECTION_BLOCK_STATES[id & 0xFFFF];
        if (state != CHUNK_STATE_UNKNOWN) {
            return state;
        }
        Object value = Block.field_149771_c.func_148754_a(id);
        if (!(value instanceof Block)) {
            state = CHUNK_STATE_INVALID;
        } else if (value == Blocks.field_150350_a) {
            state = CHUNK_STATE_AIR;
        } else {
            state = ((Block) value).func_149653_t() ? CHUNK_STATE_TICKING : CHUNK_STATE_NONRANDOM;
        }
        // Every result is cached, including INVALID, so an ID with no block at its first lookup
        // stays invalid for the life of the JVM.
        CHUNK_SECTION_BLOCK_STATES[id & 0xFFFF] = state;
        return state;
    }

    private static long packSectionCounts120(int blocks, int ticking) {
        // The block count is masked so that a negative int cannot sign-extend into the ticking
        // half. For example, blocks=4096 and ticking=12 give 0x0000000C00001000.
        return ((long) ticking << 32) | ((long) blocks & 0xFFFFFFFFL);
    }

    private static short[] neidBlockIds120(ExtendedBlockStorage storage) {
        try {
            // The accessor is resolved once, from the class of the first storage seen. Every later
            // storage is assumed to be of that class.
            if (!NEID_BLOCK_ARRAY_ACCESSOR_RESOLVED) {
                synchronized (HTGT6Transformer.class) {
                    if (!NEID_BLOCK_ARRAY_ACCESSOR_RESOLVED) {
                        try {
                            NEID_BLOCK_ARRAY_ACCESSOR =
                                    storage.getClass().getMethod("getBlock16BArray");
                        } catch (NoSuchMethodException ignored) {
                            // No NotEnoughIDs accessor on this storage.
                        }
                        // The flag is set after the accessor field. A reader that sees the
                        // volatile flag as true therefore also sees the accessor. When the method
                        // is missing, the accessor stays null and the vanilla path is used from
                        // then on.
                        NEID_BLOCK_ARRAY_ACCESSOR_RESOLVED = true;
                    }
                }
            }
            return NEID_BLOCK_ARRAY_ACCESSOR == null
                    ? null
                    : (short[]) NEID_BLOCK_ARRAY_ACCESSOR.invoke(storage);
        } catch (ReflectiveOperationException exception) {
            throw new RuntimeException("Cannot access NotEnoughIDs chunk-section IDs", exception);
        }
    }

    private static boolean neidRemoveInvalidBlocks120(ExtendedBlockStorage storage) {
        // A null value means the config has not been read yet. Concurrent callers may each read
        // it, but they store the same value.
        Boolean cached = NEID_REMOVE_INVALID_BLOCKS;
        if (cached != null) {
            return cached;
        }
        boolean value = false;
        try {
            Class<?> config = Class.forName("com.gtnewhorizons.neid.NEIDConfig", false,
                    storage.getClass().getClassLoader());
            value = config.getField("RemoveInvalidBlocks").getBoolean(null);
        } catch (ClassNotFoundException ignored) {
            // NotEnoughIDs absent.
        } catch (ReflectiveOperationException exception) {
            throw new RuntimeException("Cannot read NotEnoughIDs invalid-block policy", exception);
        }
        NEID_REMOVE_INVALID_BLOCKS = value;
        return value;
    }

    private static byte[] transformAnvilChunkLoader(byte[] bytes) {
        ClassNode cn = read(bytes);
        int sectionAllocations = 0;
        int sectionStores = 0;
        int sectionRecounts = 0;
        for (MethodNode mn : cn.methods) {
            // The name check here is loose, but replaceAnvilBiomeRead rechecks the exact name and
            // descriptor itself.
            if (mn.name.contains("readChunkFromNBT") || "func_75823_a".equals(mn.name)) {
                replaceAnvilBiomeRead(mn);
            }
            if (("readChunkFromNBT".equals(mn.name) || "func_75823_a".equals(mn.name))
                    && "(Lnet/minecraft/world/World;Lnet/minecraft/nbt/NBTTagCompound;)Lnet/minecraft/world/chunk/Chunk;"
                            .equals(mn.desc)) {
                int[] patched = replaceAnvilSectionRead120(mn);
                sectionAllocations += patched[0];
                sectionStores += patched[1];
                sectionRecounts += patched[2];
            }
            if ("writeChunkToNBT".equals(mn.name) || "func_75820_a".equals(mn.name)) {
                replaceAnvilBiomeWrite(mn);
            }
        }
        // Exactly one allocation and one store must be patched. A recount is patched only when the
        // option is on, and any other count fails the load.
        int expectedRecounts = HTGT6Config.OPTIMIZE_CHUNK_SECTION_LOADING ? 1 : 0;
        if (sectionAllocations != 1 || sectionStores != 1
                || sectionRecounts != expectedRecounts) {
            throw new IllegalStateException("Anvil 24-section matcher drift: allocation="
                    + sectionAllocations + ", store=" + sectionStores + ", recount="
                    + sectionRecounts);
        }
        LOGGER.info("HTGT6 transformed AnvilChunkLoader biome persistence and Futura section NBT");
        return write(cn);
    }

    /**
     * Replaces the fixed section-array allocation with a per-world array,
     * routes section stores through a bounds-checked helper and, when enabled,
     * swaps the section recount for the single-pass one.
     */
    private static int[] replaceAnvilSectionRead120(MethodNode mn) {
        int allocations = 0;
        int stores = 0;
        int recounts = 0;
        for (AbstractInsnNode node : mn.instructions.toArray()) {
            if (node instanceof TypeInsnNode && node.getOpcode() == Opcodes.ANEWARRAY
                    && "net/minecraft/world/chunk/storage/ExtendedBlockStorage"
                            .equals(((TypeInsnNode) node).desc)) {
                AbstractInsnNode size = previousRealInstruction(node);
                if (!(size instanceof VarInsnNode) || size.getOpcode() != Opcodes.ILOAD) {
                    throw new IllegalStateException("Unexpected Anvil section-array allocation bytecode");
                }
                // readChunkFromNBT(World, NBTTagCompound): local 1 is the world.
                mn.instructions.set(size, new VarInsnNode(Opcodes.ALOAD, 1));
                mn.instructions.set(node, new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "com/teltavel/htgt6/asm/HTGT6Transformer", "createChunkStorageArrays120",
                        "(Lnet/minecraft/world/World;)[Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;",
                        false));
                allocations++;
            } else if (node instanceof MethodInsnNode && HTGT6Config.OPTIMIZE_CHUNK_SECTION_LOADING
                    && "net/minecraft/world/chunk/storage/ExtendedBlockStorage"
                            .equals(((MethodInsnNode) node).owner)
                    && ("removeInvalidBlocks".equals(((MethodInsnNode) node).name)
                    || "func_76672_e".equals(((MethodInsnNode) node).name))
                    && "()V".equals(((MethodInsnNode) node).desc)) {
                mn.instructions.set(node, new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                        "net/minecraft/world/chunk/storage/ExtendedBlockStorage",
                        "htgt6$recountBlocksForLoad", "()V", false));
                recounts++;
            } else if (node.getOpcode() == Opcodes.AASTORE) {
                AbstractInsnNode value = previousRealInstruction(node);
                AbstractInsnNode index = previousRealInstruction(value);
                AbstractInsnNode array = previousRealInstruction(index);
                // Only stores of the form array-local, int-local, value-local are redirected. The
                // helper takes the same three operands in the same order, so the stack needs no
                // change. Other AASTOREs are left as they are.
                if (value instanceof VarInsnNode && value.getOpcode() == Opcodes.ALOAD
                        && index instanceof VarInsnNode && index.getOpcode() == Opcodes.ILOAD
                        && array instanceof VarInsnNode && array.getOpcode() == Opcodes.ALOAD) {
                    mn.instructions.set(node, new MethodInsnNode(Opcodes.INVOKESTATIC,
                            "com/teltavel/htgt6/asm/HTGT6Transformer", "storeChunkSection120",
                            "([Lnet/minecraft/world/chunk/storage/ExtendedBlockStorage;ILnet/minecraft/world/chunk/storage/ExtendedBlockStorage;)V",
                            false));
                    stores++;
                }
            }
        }
        return new int[] {allocations, stores, recounts};
    }

    public static void storeChunkSection120(ExtendedBlockStorage[] sections, int encodedY,
            ExtendedBlockStorage storage) {
        // The Y value is read as an unsigned byte. A section whose index falls outside this
        // world's array is dropped silently, with no exception. For example, a stored byte of -1
        // becomes 255.
        int section = encodedY & 0xFF;
        if (section < sections.length) {
            sections[section] = storage;
        }
    }

    private static void replaceAnvilBiomeRead(MethodNode mn) {
        if (!("readChunkFromNBT".equals(mn.name) || "func_75823_a".equals(mn.name))
                || !"(Lnet/minecraft/world/World;Lnet/minecraft/nbt/NBTTagCompound;)Lnet/minecraft/world/chunk/Chunk;"
                        .equals(mn.desc))
            return;
        int nbtLocal = findLocalByType(mn, "Lnet/minecraft/nbt/NBTTagCompound;");
        if (nbtLocal < 0)
            throw new IllegalStateException("Could not locate NBTTagCompound local in readChunkFromNBT");
        // A new local slot, past every existing one, holds the chunk while the hook runs.
        int temp = mn.maxLocals;
        mn.maxLocals = temp + 1;
        for (AbstractInsnNode n : mn.instructions.toArray()) {
            // At every return, the built chunk is stashed, the extended biome data is read into
            // it, and the chunk is reloaded, so the returned value does not change.
            if (n.getOpcode() == Opcodes.ARETURN) {
                InsnList add = new InsnList();
                add.add(new VarInsnNode(Opcodes.ASTORE, temp));
                add.add(new VarInsnNode(Opcodes.ALOAD, nbtLocal));
                add.add(new VarInsnNode(Opcodes.ALOAD, temp));
                add.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer",
                        "readExtendedBiomeNBT",
                        "(Lnet/minecraft/nbt/NBTTagCompound;Lnet/minecraft/world/chunk/Chunk;)V", false));
                add.add(new VarInsnNode(Opcodes.ALOAD, temp));
                mn.instructions.insertBefore(n, add);
            }
        }
    }

    private static void replaceAnvilBiomeWrite(MethodNode mn) {
        int chunkLocal = findLocalByType(mn, "Lnet/minecraft/world/chunk/Chunk;");
        int nbtLocal = findLocalByType(mn, "Lnet/minecraft/nbt/NBTTagCompound;");
        // Unlike the read hook, a missing local here skips the write hook without an error.
        if (chunkLocal < 0 || nbtLocal < 0) {
            return;
        }
        for (AbstractInsnNode n : mn.instructions.toArray()) {
            if (n.getOpcode() == Opcodes.RETURN) {
                InsnList add = new InsnList();
                add.add(new VarInsnNode(Opcodes.ALOAD, nbtLocal));
                add.add(new VarInsnNode(Opcodes.ALOAD, chunkLocal));
                add.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer",
                        "writeExtendedBiomeNBT",
                        "(Lnet/minecraft/nbt/NBTTagCompound;Lnet/minecraft/world/chunk/Chunk;)V", false));
                mn.instructions.insertBefore(n, add);
            }
        }
    }

    public static void writeExtendedBiomeNBT(NBTTagCompound nbt, Chunk chunk) {
        int[] ids = getExtendedBiomeArray(chunk);
        // Validation runs before anything is written to the tag.
        validateOceanBiomeChunk(chunk, chunk.field_76637_e.func_72959_q(), ids);
        nbt.func_74783_a("BiomesExt", ids);
        FuturaModBiomeWorld120.write(nbt, chunk);
        FuturaBiomeVolume118.write(nbt, chunk);
    }

    public static void readExtendedBiomeNBT(NBTTagCompound nbt, Chunk chunk) {
        FuturaModBiomeWorld120.read(nbt, chunk);
        FuturaBiomeVolume118.read(nbt, chunk);
        // Type 11 is the NBT int-array tag. Arrays of any length other than 256 (16×16 columns)
        // are ignored and leave the chunk's biome array as it is. The Futura data above is read in
        // every case.
        if (nbt.func_150297_b("BiomesExt", 11)) {
            int[] in = nbt.func_74759_k("BiomesExt");
            if (in.length == 256) {
                int[] out = getExtendedBiomeArray(chunk);
                System.arraycopy(in, 0, out, 0, 256);
            }
        }
    }

    private static byte[] transformBiomeDictionary(byte[] bytes) {
        ClassNode cn = read(bytes);
        int registrationHooks = 0;
        int registeredIdHooks = 0;
        int registeredBiomeHooks = 0;
        int typeLookupHooks = 0;
        int typesForBiomeHooks = 0;
        for (MethodNode mn : cn.methods) {
            if ("registerBiomeType".equals(mn.name)
                    && isBiomeDictionaryDescriptor(mn.desc, "[Lnet/minecraftforge/common/BiomeDictionary$Type;)Z")) {
                injectExtendedBiomeDictionaryRegistration(mn);
                registrationHooks++;
            }
            // This is the int overload. The biome overload is matched below by descriptor.
            if ("isBiomeRegistered".equals(mn.name) && "(I)Z".equals(mn.desc)) {
                replaceBiomeDictionaryMethod(mn, "isExtendedBiomeRegistered", "(I)Z", Opcodes.ILOAD);
                registeredIdHooks++;
            }
            if ("isBiomeRegistered".equals(mn.name)
                    && isBiomeDictionaryDescriptor(mn.desc, ")Z")) {
                replaceBiomeDictionaryMethod(mn, "isExtendedBiomeRegistered", mn.desc, Opcodes.ALOAD);
                registeredBiomeHooks++;
            }
            if ("isBiomeOfType".equals(mn.name)
                    && isBiomeDictionaryDescriptor(mn.desc, "Lnet/minecraftforge/common/BiomeDictionary$Type;)Z")) {
                // The body is replaced by a static call taking (biome, type). Two stack slots and
                // two locals are enough.
                mn.instructions.clear();
                mn.tryCatchBlocks.clear();
                mn.localVariables = null;
                mn.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                mn.instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
                mn.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer",
                        "isExtendedBiomeOfType", mn.desc, false));
                mn.instructions.add(new InsnNode(Opcodes.IRETURN));
                mn.maxStack = 2;
                mn.maxLocals = 2;
                typeLookupHooks++;
            }
            if ("getTypesForBiome".equals(mn.name)
                    && isBiomeDictionaryDescriptor(mn.desc, ")[Lnet/minecraftforge/common/BiomeDictionary$Type;")) {
                mn.instructions.clear();
                mn.tryCatchBlocks.clear();
                mn.localVariables = null;
                mn.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                mn.instructions.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer",
                        "getExtendedTypesForBiome", mn.desc, false));
                mn.instructions.add(new InsnNode(Opcodes.ARETURN));
                mn.maxStack = 1;
                mn.maxLocals = 1;
                typesForBiomeHooks++;
            }
        }
        // Every BiomeDictionary hook must match exactly once, or the class load fails.
        if (registrationHooks != 1 || registeredIdHooks != 1 || registeredBiomeHooks != 1
                || typeLookupHooks != 1 || typesForBiomeHooks != 1) {
            throw new IllegalStateException("BiomeDictionary matcher drift: register=" + registrationHooks
                    + ", registeredId=" + registeredIdHooks + ", registeredBiome=" + registeredBiomeHooks
                    + ", typeLookup=" + typeLookupHooks + ", typesForBiome=" + typesForBiomeHooks);
        }
        LOGGER.info("HTGT6 transformed BiomeDictionary registration lookup");
        return write(cn);
    }

    private static boolean isBiomeDictionaryDescriptor(String desc, String suffix) {
        // The first parameter may be spelled as BiomeGenBase or as ahu. Both spellings are
        // accepted.
        return desc != null && desc.endsWith(suffix)
                && (desc.startsWith("(Lnet/minecraft/world/biome/BiomeGenBase;")
                        || desc.startsWith("(Lahu;"));
    }

    /**
     * An ID counts as registered exactly when getBiomeTypes returns non-null.
     */
    public static boolean isExtendedBiomeRegistered(int id) {
        return getBiomeTypes(id) != null;
    }

    private static byte[] transformCreativeInventory(byte[] bytes) {
        ClassNode cn = read(bytes);
        int layoutHooks = 0;
        int texturePaths = 0;
        int modelPositionFixes = 0;
        for (MethodNode mn : cn.methods) {
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (node instanceof LdcInsnNode && ((LdcInsnNode) node).cst instanceof String) {
                    String value = (String) ((LdcInsnNode) node).cst;
                    if (value.startsWith("textures/gui/container/creative_inventory/")) {
                        ((LdcInsnNode) node).cst = "htgt6:" + value;
                        texturePaths++;
                    }
                }
            }
            modelPositionFixes += patchCreativePlayerModelPosition(mn);
            if (!("setCurrentCreativeTab".equals(mn.name) || "func_147050_b".equals(mn.name))
                    || !"(Lnet/minecraft/creativetab/CreativeTabs;)V".equals(mn.desc))
                continue;
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (node.getOpcode() == Opcodes.RETURN) {
                    InsnList hook = new InsnList();
                    hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    hook.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "com/teltavel/htgt6/asm/HTGT6Transformer",
                            "layoutCreativeInventory112",
                            "(Lnet/minecraft/client/gui/inventory/GuiContainerCreative;)V", false));
                    mn.instructions.insertBefore(node, hook);
                    layoutHooks++;
                }
            }
        }
        // At least one layout hook and one texture path are required, along with exactly one
        // player-model redirect across the whole class.
        if (layoutHooks == 0 || texturePaths == 0 || modelPositionFixes != 1) {
            throw new IllegalStateException("Creative inventory 1.12 integration incomplete: layout=" + layoutHooks
                    + ", textures=" + texturePaths + ", playerModel=" + modelPositionFixes);
        }
        LOGGER.info("HTGT6 ported the Minecraft 1.12 creative inventory layout and textures");
        return write(cn);
    }

    private static int patchCreativePlayerModelPosition(MethodNode method) {
        if (!"(FII)V".equals(method.desc))
            return 0;
        for (AbstractInsnNode node : method.instructions.toArray()) {
            if (node instanceof MethodInsnNode) {
                MethodInsnNode call = (MethodInsnNode) node;
                // The first static call with this descriptor in a (FII)V method is redirected. The
                // descriptor is kept, so the arguments pass through unchanged.
                if (call.getOpcode() == Opcodes.INVOKESTATIC
                        && "(IIIFFLnet/minecraft/entity/EntityLivingBase;)V".equals(call.desc)) {
                    call.owner = "com/teltavel/htgt6/asm/HTGT6Transformer";
                    call.name = "drawCreativePlayer112";
                    // The target is a class method, not an interface method.
                    call.itf = false;
                    return 1;
                }
            }
        }
        return 0;
    }

    public static void drawCreativePlayer112(int oldX, int y, int scale, float mouseX, float mouseY,
            EntityLivingBase player) {
        // The x position and the mouse x are both shifted by 45, so the model's gaze follows the
        // cursor at the new position.
        GuiInventory.func_147046_a(
                oldX + 45, y, scale, mouseX + 45.0F, mouseY, player);
    }

    /**
     * Holds only ids of 256 and up; lower ids stay in BiomeDictionary's own lists.
     */
    private static final Map<Integer, EnumSet<BiomeDictionary.Type>> EXTENDED_BIOME_TYPES =
        new ConcurrentHashMap<Integer, EnumSet<BiomeDictionary.Type>>();

    /**
     * Repositions slots only when the container has exactly 47; any other count leaves the layout
     * untouched. Index 46 is placed after the loop.
     */
    public static void layoutCreativeInventory112(final GuiContainerCreative gui) {
        if (gui == null || gui.field_147002_h == null) {
            return;
        }
        final List<Slot> slots = gui.field_147002_h.field_75151_b;
        if (slots.size() != 47) {
            return;
        }
        for (int i = 0; i < 46; i++) {
            final Slot slot = slots.get(i);
            // Indices 0 to 4 go to (-2000, -2000), far outside the window.
            if (i < 5) {
                slot.field_75223_e = -2000;
                slot.field_75221_f = -2000;
            } else if (i < 9) {
                final int armor = i - 5;
                slot.field_75223_e = 54 + armor / 2 * 54;
                slot.field_75221_f = 6 + armor % 2 * 27;
            } else if (i == 45) {
                slot.field_75223_e = 35;
                slot.field_75221_f = 20;
            } else {
                final int inventory = i - 9;
                slot.field_75223_e = 9 + inventory % 9 * 18;
                slot.field_75221_f = i >= 36 ? 112 : 54 + inventory / 9 * 18;
            }
        }
        final Slot destroy = slots.get(46);
        destroy.field_75223_e = 173;
        destroy.field_75221_f = 112;
    }

    /**
     * Turns the single virtual map update call inside onUpdate into a static call to
     * updateMapDataUnlessLocked120. Each method and call name is accepted in three spellings, and
     * the call descriptor keeps the "a" matches narrow.
     */
    private static byte[] transformLockedMapUpdate120(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        final String updateDescriptor = "(Lnet/minecraft/world/World;Lnet/minecraft/entity/Entity;"
            + "Lnet/minecraft/world/storage/MapData;)V";
        int patched = 0;
        for (final MethodNode method : cn.methods) {
            if (!"onUpdate".equals(method.name) && !"func_77663_a".equals(method.name) && !"a".equals(method.name)) {
                continue;
            }
            for (final AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof MethodInsnNode)) {
                    continue;
                }
                final MethodInsnNode call = (MethodInsnNode) instruction;
                if (call.getOpcode() == Opcodes.INVOKEVIRTUAL
                    && updateDescriptor.equals(call.desc)
                    && ("updateMapData".equals(call.name)
                        || "func_77872_a".equals(call.name)
                        || "a".equals(call.name))) {
                    // Loading local 1 just before the call appends it as the last argument. The
                    // receiver and the three original arguments stay in place, and the new
                    // descriptor gains a trailing ItemStack, so local 1 of the matched method must
                    // hold that stack.
                    method.instructions.insertBefore(call, new VarInsnNode(Opcodes.ALOAD, 1));
                    call.setOpcode(Opcodes.INVOKESTATIC);
                    call.owner = "com/teltavel/htgt6/asm/HTGT6Transformer";
                    call.name = "updateMapDataUnlessLocked120";
                    call.desc =
                        "(Lnet/minecraft/item/ItemMap;Lnet/minecraft/world/World;Lnet/minecraft/entity/Entity;"
                            + "Lnet/minecraft/world/storage/MapData;Lnet/minecraft/item/ItemStack;)V";
                    call.itf = false;
                    ++patched;
                }
            }
        }
        // Exactly one rewritten call is required. Zero or several matches mean the target bytecode
        // changed, and throwing keeps the class from loading half guarded.
        if (patched != 1) {
            throw new IllegalStateException("ItemMap locked update guard was not applied: " + patched);
        }
        LOGGER.info("HTGT6 guarded locked cartography maps from ItemMap updates");
        return write(cn);
    }

    /**
     * A null stack counts as unlocked. Otherwise both func_77942_o and the "map_is_locked" flag
     * must be true.
     */
    public static boolean isLockedMap120(final ItemStack stack) {
        return stack != null && stack.func_77942_o() && stack.func_77978_p().func_74767_n("map_is_locked");
    }

    /**
     * This is the target of the rewritten call, so its parameters follow the stack order left by
     * the rewrite, with the receiver first and the stack last. A locked stack skips the update
     * entirely.
     */
    public static void updateMapDataUnlessLocked120(
        final ItemMap map,
        final World world,
        final Entity entity,
        final MapData data,
        final ItemStack stack
    ) {
        if (!isLockedMap120(stack)) {
            map.func_77872_a(world, entity, data);
        }
    }

    public static boolean isExtendedBiomeRegistered(final BiomeGenBase biome) {
        return biome != null && isExtendedBiomeRegistered(biome.field_76756_M);
    }

    public static boolean isExtendedBiomeOfType(
        final BiomeGenBase biome,
        final BiomeDictionary.Type type
    ) {
        final EnumSet<BiomeDictionary.Type> types =
            biome == null ? null : getBiomeTypes(biome.field_76756_M);
        return types != null && type != null && types.contains(type);
    }

    /**
     * Never returns null. toArray builds a new array, so writing into the result leaves the
     * registered set unchanged.
     */
    public static BiomeDictionary.Type[] getExtendedTypesForBiome(final BiomeGenBase biome) {
        final EnumSet<BiomeDictionary.Type> types =
            biome == null ? null : getBiomeTypes(biome.field_76756_M);
        if (types == null || types.isEmpty()) {
            return new BiomeDictionary.Type[0];
        }
        return types.toArray(new BiomeDictionary.Type[types.size()]);
    }

    /**
     * Ids 0 to 255 are read from BiomeDictionary's private biomeList by reflection, ids of 256 and
     * up come from EXTENDED_BIOME_TYPES, and negative ids give null. The set from biomeList is the
     * one held by that entry, so changing it changes that registration.
     */
    @SuppressWarnings("unchecked")
    private static EnumSet<BiomeDictionary.Type> getBiomeTypes(final int biomeId) {
        if (biomeId < 0) {
            return null;
        }
        if (biomeId >= 256) {
            return EXTENDED_BIOME_TYPES.get(biomeId);
        }
        try {
            final Field listField = BiomeDictionary.class.getDeclaredField("biomeList");
            listField.setAccessible(true);
            final Object[] biomeList = (Object[]) listField.get(null);
            // An id past the array end, or one with no entry, yields null rather than an
            // exception.
            if (biomeId >= biomeList.length || biomeList[biomeId] == null) {
                return null;
            }
            final Field typesField = biomeList[biomeId].getClass().getDeclaredField("typeList");
            typesField.setAccessible(true);
            return (EnumSet<BiomeDictionary.Type>) typesField.get(biomeList[biomeId]);
        } catch (final ReflectiveOperationException exception) {
            throw new IllegalStateException(
                "Cannot read legacy BiomeDictionary registration",
                exception
            );
        }
    }

    // Returns true early when the biome was registered as an extended biome.
    private static void injectExtendedBiomeDictionaryRegistration(final MethodNode method) {
        // The helper call reuses method.desc, so the patched method must be static and share the
        // (BiomeGenBase, BiomeDictionary.Type[])Z shape of registerExtendedBiomeTypes. When the
        // helper returns false, the jump lands on the label and the original body runs unchanged.
        final LabelNode legacy = new LabelNode();
        final InsnList guard = new InsnList();
        guard.add(new VarInsnNode(Opcodes.ALOAD, 0));
        guard.add(new VarInsnNode(Opcodes.ALOAD, 1));
        guard.add(new MethodInsnNode(
            Opcodes.INVOKESTATIC,
            "com/teltavel/htgt6/asm/HTGT6Transformer",
            "registerExtendedBiomeTypes",
            method.desc,
            false
        ));
        guard.add(new JumpInsnNode(Opcodes.IFEQ, legacy));
        guard.add(new InsnNode(Opcodes.ICONST_1));
        guard.add(new InsnNode(Opcodes.IRETURN));
        guard.add(legacy);
        method.instructions.insert(guard);
    }

    /**
     * Returns false, letting the original body run, for a null biome, an id below 256, or when
     * getExtendedBiome does not return this same instance. The first accepted call creates the set
     * even when types is null, so such a biome counts as registered with no types.
     */
    public static boolean registerExtendedBiomeTypes(
        final BiomeGenBase biome,
        final BiomeDictionary.Type[] types
    ) {
        if (biome == null
            || biome.field_76756_M < 256
            || getExtendedBiome(biome.field_76756_M) != biome) {
            return false;
        }
        EnumSet<BiomeDictionary.Type> registered =
            EXTENDED_BIOME_TYPES.get(biome.field_76756_M);
        if (registered == null) {
            registered = EnumSet.noneOf(BiomeDictionary.Type.class);
            EXTENDED_BIOME_TYPES.put(biome.field_76756_M, registered);
        }
        if (types == null) {
            return true;
        }
        for (final BiomeDictionary.Type type : types) {
            // EnumSet.add returns false for a type already held, so the biome is added to Forge's
            // list only once per type.
            if (type != null && registered.add(type)) {
                addBiomeToForgeTypeList(biome, type);
            }
        }
        return true;
    }

    /**
     * typeInfoList is indexed by Type ordinal, and an empty entry gets a new list before the biome
     * is appended.
     */
    @SuppressWarnings("unchecked")
    private static void addBiomeToForgeTypeList(
        final BiomeGenBase biome,
        final BiomeDictionary.Type type
    ) {
        try {
            final Field field = BiomeDictionary.class.getDeclaredField("typeInfoList");
            field.setAccessible(true);
            final ArrayList<BiomeGenBase>[] lists =
                (ArrayList<BiomeGenBase>[]) field.get(null);
            final int index = type.ordinal();
            if (lists[index] == null) {
                lists[index] = new ArrayList<BiomeGenBase>();
            }
            lists[index].add(biome);
        } catch (final ReflectiveOperationException exception) {
            throw new IllegalStateException(
                "Cannot add extended biome to BiomeDictionary type list",
                exception
            );
        }
    }

    private static byte[] transformS21PacketChunkData(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        int extractorPatched = 0;
        int constructorHooks = 0;
        int readHooks = 0;
        int writeHooks = 0;
        addFieldIfMissing(cn, "htgt6BiomeIds", "[I");
        addFieldIfMissing(cn, "htgt6HighSectionData", "[B");
        addFieldIfMissing(cn, "htgt6HighSectionMask", "I");
        addFieldIfMissing(cn, "htgt6HighAddMask", "I");
        for (final MethodNode mn : cn.methods) {
            if (("func_149269_a".equals(mn.name) || "extractChunkData".equals(mn.name))
                && "(Lnet/minecraft/world/chunk/Chunk;ZI)Lnet/minecraft/network/play/server/S21PacketChunkData$Extracted;".equals(mn.desc)) {
                // Overwrites the int mask with its low 16 bits at method entry, before any vanilla
                // code reads it; e.g. 0x3000f becomes 0x000f. Local 2 is that int only if the
                // extractor is static, with Chunk in 0 and boolean in 1.
                final InsnList lowMask = new InsnList();
                lowMask.add(new VarInsnNode(Opcodes.ILOAD, 2));
                lowMask.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "com/teltavel/htgt6/asm/HTGT6Transformer",
                    "s21LowSectionMask120",
                    "(I)I",
                    false
                ));
                lowMask.add(new VarInsnNode(Opcodes.ISTORE, 2));
                mn.instructions.insert(lowMask);
                ++extractorPatched;
            }
            if ("<init>".equals(mn.name) && "(Lnet/minecraft/world/chunk/Chunk;ZI)V".equals(mn.desc)) {
                // The constructor is an instance method, so slots 0 to 3 hold this, Chunk, boolean
                // and int, passed in that order.
                constructorHooks += injectBeforeReturns(
                    mn,
                    "captureS21BiomeIds",
                    "(Ljava/lang/Object;Lnet/minecraft/world/chunk/Chunk;ZI)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1),
                    new VarInsnNode(Opcodes.ILOAD, 2),
                    new VarInsnNode(Opcodes.ILOAD, 3)
                );
            } else if (isPacketReadMethod(mn.name) && "(Lnet/minecraft/network/PacketBuffer;)V".equals(mn.desc)) {
                // Read and write hooks run after the vanilla body, so whatever they handle comes
                // after the vanilla payload, and both sides must keep the same order.
                readHooks += injectBeforeReturns(
                    mn,
                    "readS21BiomeIds",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if (isPacketWriteMethod(mn.name) && "(Lnet/minecraft/network/PacketBuffer;)V".equals(mn.desc)) {
                writeHooks += injectBeforeReturns(
                    mn,
                    "writeS21BiomeIds",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            }
        }
        // Every hook counter must end at exactly 1. Any other count means the matchers hit the
        // wrong methods, and the class is refused rather than half patched.
        if (extractorPatched != 1 || constructorHooks != 1 || readHooks != 1 || writeHooks != 1) {
            throw new IllegalStateException("S21 packet matcher drift: extractor=" +
                extractorPatched + ", constructor=" + constructorHooks +
                ", read=" + readHooks + ", write=" + writeHooks);
        }
        LOGGER.info("HTGT6 transformed S21PacketChunkData with an int[256] biome extension");
        return write(cn);
    }

    /**
     * Keeps bits 0 to 15; e.g. 0x1ffff gives 0xffff.
     */
    public static int s21LowSectionMask120(final int requestedMask) {
        return requestedMask & 0xffff;
    }

    /**
     * Caps the count at 16: 24 gives 16, 10 stays 10.
     */
    public static int legacyChunkSectionCount120(final int storageLength) {
        return Math.min(storageLength, 16);
    }

    /**
     * Throws away the whole body, its handlers and its local variable table, which would point at
     * removed labels, and makes the method return helper(local 0). The helper must take one
     * single-slot argument that matches loadOpcode and return an int-sized value, because maxStack
     * and maxLocals are fixed at 1 and the return is IRETURN.
     */
    private static void replaceBiomeDictionaryMethod(
        final MethodNode mn,
        final String helper,
        final String desc,
        final int loadOpcode
    ) {
        mn.instructions.clear();
        mn.tryCatchBlocks.clear();
        mn.localVariables = null;
        mn.instructions.add(new VarInsnNode(loadOpcode, 0));
        mn.instructions.add(new MethodInsnNode(
            Opcodes.INVOKESTATIC,
            "com/teltavel/htgt6/asm/HTGT6Transformer",
            helper,
            desc,
            false
        ));
        mn.instructions.add(new InsnNode(Opcodes.IRETURN));
        mn.maxStack = 1;
        mn.maxLocals = 1;
    }

    private static byte[] transformS26PacketMapChunkBulk(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        int constructorHooks = 0;
        int readHooks = 0;
        int writeHooks = 0;
        addFieldIfMissing(cn, "htgt6BiomeIds", "[[I");
        addFieldIfMissing(cn, "htgt6HighSectionData", "[[B");
        addFieldIfMissing(cn, "htgt6HighSectionMasks", "[I");
        addFieldIfMissing(cn, "htgt6HighAddMasks", "[I");
        for (final MethodNode mn : cn.methods) {
            // Any constructor whose descriptor starts with a List matches, so the count check
            // passes only while exactly one such overload exists.
            if ("<init>".equals(mn.name) && mn.desc.startsWith("(Ljava/util/List;")) {
                constructorHooks += injectBeforeReturns(
                    mn,
                    "captureS26BiomeIds",
                    "(Ljava/lang/Object;Ljava/util/List;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if (isPacketReadMethod(mn.name) && "(Lnet/minecraft/network/PacketBuffer;)V".equals(mn.desc)) {
                readHooks += injectBeforeReturns(
                    mn,
                    "readS26BiomeIds",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if (isPacketWriteMethod(mn.name) && "(Lnet/minecraft/network/PacketBuffer;)V".equals(mn.desc)) {
                writeHooks += injectBeforeReturns(
                    mn,
                    "writeS26BiomeIds",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            }
        }
        if (constructorHooks != 1 || readHooks != 1 || writeHooks != 1) {
            throw new IllegalStateException("S26 packet matcher drift: constructor=" +
                constructorHooks + ", read=" + readHooks + ", write=" + writeHooks);
        }
        LOGGER.info("HTGT6 transformed S26PacketMapChunkBulk with int[256] biome extensions");
        return write(cn);
    }

    private static byte[] transformNetHandlerPlayClient(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        int attributeRangePatched = 0;
        for (final MethodNode mn : cn.methods) {
            // Handlers are picked by descriptor alone, not by name.
            if ("(Lnet/minecraft/network/play/server/S2FPacketSetSlot;)V".equals(mn.desc)) {
                final LabelNode validPacket = new LabelNode();
                final InsnList guard = new InsnList();
                // Inserted at the very start. When ignoreInvalidSetSlot answers true, the handler
                // returns before vanilla touches any container; otherwise execution continues at
                // validPacket.
                guard.add(new VarInsnNode(Opcodes.ALOAD, 1));
                guard.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "com/teltavel/htgt6/asm/HTGT6Transformer",
                    "ignoreInvalidSetSlot",
                    "(Ljava/lang/Object;)Z",
                    false
                ));
                guard.add(new JumpInsnNode(Opcodes.IFEQ, validPacket));
                guard.add(new InsnNode(Opcodes.RETURN));
                guard.add(validPacket);
                mn.instructions.insert(guard);
            } else if ("(Lnet/minecraft/network/play/server/S21PacketChunkData;)V".equals(mn.desc)) {
                injectBeforeReturns(
                    mn,
                    "applyS21BiomeIds",
                    "(Ljava/lang/Object;)V",
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if ("(Lnet/minecraft/network/play/server/S26PacketMapChunkBulk;)V".equals(mn.desc)) {
                injectBeforeReturns(
                    mn,
                    "applyS26BiomeIds",
                    "(Ljava/lang/Object;)V",
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if ("(Lnet/minecraft/network/play/server/S22PacketMultiBlockChange;)V".equals(mn.desc)) {
                // Only the first SIPUSH 255 directly followed by IAND is used. The call inserted
                // after the IAND takes the masked value, the packet from local 1 and local 5, and
                // its int result replaces the masked value on the stack. With no such pair the
                // method stays as it is.
                for (final AbstractInsnNode instruction : mn.instructions.toArray()) {
                    if (instruction instanceof IntInsnNode
                        && instruction.getOpcode() == Opcodes.SIPUSH
                        && ((IntInsnNode) instruction).operand == 255) {
                        final AbstractInsnNode and = instruction.getNext();
                        if (and == null || and.getOpcode() != Opcodes.IAND) {
                            continue;
                        }
                        final InsnList high = new InsnList();
                        high.add(new VarInsnNode(Opcodes.ALOAD, 1));
                        high.add(new VarInsnNode(Opcodes.ILOAD, 5));
                        high.add(new MethodInsnNode(
                            Opcodes.INVOKESTATIC,
                            "com/teltavel/htgt6/asm/HTGT6Transformer",
                            "s22Y120",
                            "(ILjava/lang/Object;I)I",
                            false
                        ));
                        mn.instructions.insert(and, high);
                        break;
                    }
                }
            } else if ("(Lnet/minecraft/network/play/server/S20PacketEntityProperties;)V".equals(mn.desc)) {
                for (final AbstractInsnNode instruction : mn.instructions.toArray()) {
                    // Matches the LDC by value; the constant equal to Double.MIN_NORMAL becomes
                    // -Double.MAX_VALUE, and the check below requires exactly one such constant.
                    if (instruction instanceof LdcInsnNode
                        && Double.valueOf(Double.MIN_NORMAL).equals(((LdcInsnNode) instruction).cst)) {
                        ((LdcInsnNode) instruction).cst = -Double.MAX_VALUE;
                        ++attributeRangePatched;
                    }
                }
            }
        }
        if (attributeRangePatched != 1) {
            throw new IllegalStateException(
                "NetHandlerPlayClient synthetic attribute range matcher=" +
                    attributeRangePatched
            );
        }
        LOGGER.info("HTGT6 transformed NetHandlerPlayClient biome extension, attribute range and stale-container packet guard");
        return write(cn);
    }

    /**
     * Returns true only when a container for the packet's window is found and the slot lies
     * outside its list. Window -1, no player, or a window that is neither the player's own
     * container nor the open one all give false, so vanilla handling proceeds.
     */
    public static boolean ignoreInvalidSetSlot(final Object packetObject) {
        if (!(packetObject instanceof S2FPacketSetSlot)) {
            return false;
        }
        final S2FPacketSetSlot packet = (S2FPacketSetSlot) packetObject;
        final int windowId = packet.func_149175_c();
        if (windowId == -1) {
            return false;
        }
        final EntityClientPlayerMP player =
            Minecraft.func_71410_x().field_71439_g;
        if (player == null) {
            return false;
        }
        final int slot = packet.func_149173_d();
        Container target = null;
        // Window 0 with a slot from 36 to 44 goes to field_71069_bz even while another container
        // is open. Every other window must match field_75152_c of field_71070_bA.
        if (windowId == 0 && slot >= 36 && slot < 45) {
            target = player.field_71069_bz;
        } else if (player.field_71070_bA != null
            && player.field_71070_bA.field_75152_c == windowId) {
            target = player.field_71070_bA;
        }
        if (target == null) {
            return false;
        }
        // A null slot list counts as size 0, so every slot is then ignored. Negative slots are
        // ignored too, e.g. slot 70 or -1 in a 63-slot window.
        final int size = target.field_75151_b == null ? 0 : target.field_75151_b.size();
        if (slot >= 0 && slot < size) {
            return false;
        }
        LOGGER.warn(
            "Ignored stale S2F slot {} for window {} with {} slots",
            slot,
            windowId,
            size
        );
        return true;
    }

    private static byte[] transformS23PacketBlockChange(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        int constructorHooks = 0;
        int readHooks = 0;
        int writeHooks = 0;
        addFieldIfMissing(cn, "htgt6FuturaY", "Z");
        for (final MethodNode mn : cn.methods) {
            // Constructor slots hold this, three ints and the World in slot 4. Only the second int
            // (slot 2) and the World reach captureS23Y120.
            if ("<init>".equals(mn.name) && "(IIILnet/minecraft/world/World;)V".equals(mn.desc)) {
                constructorHooks += injectBeforeReturns(
                    mn,
                    "captureS23Y120",
                    "(Ljava/lang/Object;ILnet/minecraft/world/World;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ILOAD, 2),
                    new VarInsnNode(Opcodes.ALOAD, 4)
                );
            } else if (isPacketReadMethod(mn.name)) {
                readHooks += injectBeforeReturns(
                    mn,
                    "readS23Y120",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if (isPacketWriteMethod(mn.name)) {
                writeHooks += injectBeforeReturns(
                    mn,
                    "writeS23Y120",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            }
        }
        if (constructorHooks != 1 || readHooks != 1 || writeHooks != 1) {
            throw new IllegalStateException("S23 packet matcher drift: constructor=" +
                constructorHooks + ", read=" + readHooks + ", write=" + writeHooks);
        }
        LOGGER.info("HTGT6 installed dormant Futura 9-bit S23 Y sidecar");
        return write(cn);
    }

    private static byte[] transformS22PacketMultiBlockChange(final byte[] bytes) {
        final ClassNode cn = read(bytes);
        int constructorHooks = 0;
        int readHooks = 0;
        int writeHooks = 0;
        addFieldIfMissing(cn, "htgt6FuturaYBits", "[B");
        for (final MethodNode mn : cn.methods) {
            // Slot 1 holds the int and slot 2 the short array; the Chunk in slot 3 is not passed.
            if ("<init>".equals(mn.name) && "(I[SLnet/minecraft/world/chunk/Chunk;)V".equals(mn.desc)) {
                constructorHooks += injectBeforeReturns(
                    mn,
                    "captureS22Y120",
                    "(Ljava/lang/Object;I[S)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ILOAD, 1),
                    new VarInsnNode(Opcodes.ALOAD, 2)
                );
                widenBlockChangeY120(mn);
            } else if (isPacketReadMethod(mn.name)) {
                readHooks += injectBeforeReturns(
                    mn,
                    "readS22Y120",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            } else if (isPacketWriteMethod(mn.name)) {
                writeHooks += injectBeforeReturns(
                    mn,
                    "writeS22Y120",
                    "(Ljava/lang/Object;Lnet/minecraft/network/PacketBuffer;)V",
                    new VarInsnNode(Opcodes.ALOAD, 0),
                    new VarInsnNode(Opcodes.ALOAD, 1)
                );
            }
        }
        if (constructorHooks != 1 || readHooks != 1 || writeHooks != 1) {
            throw new IllegalStateException("S22 packet matcher drift: constructor=" +
                constructorHooks + ", read=" + readHooks + ", write=" + writeHooks);
        }
        LOGGER.info("HTGT6 installed dormant Futura 9-bit S22 Y sidecar");
        return write(cn);
    }

    private static byte[] transformPlayerInstanceBlockUpdates120(byte[] classfileBuffer) {
        ClassNode cn = read(classfileBuffer);
        for (FieldNode field : cn.fields) {
            // This field is the marker of an earlier pass. Returning the bytes unchanged keeps a
            // second pass from injecting the early-return prologues twice.
            if ("htgt6FuturaChangedPositions".equals(field.name)) {
                return classfileBuffer;
            }
        }
        addFieldIfMissing(cn, "htgt6FuturaPositions", "[I");
        addFieldIfMissing(cn, "htgt6FuturaChangedPositions", "Ljava/util/BitSet;");
        int flagged = 0;
        int sent = 0;
        for (MethodNode mn : cn.methods) {
            if ((("sendChunkUpdate".equals(mn.name) || "func_73254_a".equals(mn.name))
                    && "()V".equals(mn.desc))) {
                LabelNode doSend = new LabelNode();
                InsnList list = new InsnList();
                list.add(new VarInsnNode(Opcodes.ALOAD, 0));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "com/teltavel/htgt6/asm/HTGT6Transformer",
                        "deferFuturaChunkUpdate120",
                        "(Ljava/lang/Object;)Z", false));
                // A false (0) result jumps to the original body. A true result returns before any
                // original code runs.
                list.add(new JumpInsnNode(Opcodes.IFEQ, doSend));
                list.add(new InsnNode(Opcodes.RETURN));
                list.add(doSend);
                // insert() places the prologue at the very start, ahead of any existing
                // instruction.
                mn.instructions.insert(list);
                widenBlockChangeY120(mn);
                sent++;
            }
            if ((("flagChunkForUpdate".equals(mn.name)
                    || "func_151253_a".equals(mn.name))
                    && "(III)V".equals(mn.desc))) {
                InsnList list = new InsnList();
                LabelNode doVanilla = new LabelNode();
                list.add(new VarInsnNode(Opcodes.ALOAD, 0));
                list.add(new VarInsnNode(Opcodes.ILOAD, 1));
                list.add(new VarInsnNode(Opcodes.ILOAD, 2));
                list.add(new VarInsnNode(Opcodes.ILOAD, 3));
                list.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "com/teltavel/htgt6/asm/HTGT6Transformer",
                        "recordFuturaBlockUpdate120",
                        "(Ljava/lang/Object;III)Z", false));
                list.add(new JumpInsnNode(Opcodes.IFEQ, doVanilla));
                list.add(new InsnNode(Opcodes.RETURN));
                list.add(doVanilla);
                mn.instructions.insert(list);
                flagged++;
            }
        }
        // Exactly one match of each method is required. Zero means neither mapping name is
        // present, and two would mean both prologues were injected twice.
        if (flagged != 1 || sent != 1) {
            throw new IllegalStateException("PlayerInstance update seams " + flagged + "/" + sent);
        }
        LOGGER.info("HTGT6 installed dormant Futura 9-bit PlayerInstance accumulator");
        return write(cn);
    }

    /**
     * The constructor always allocates 24-section capacity. loadRenderers instead chooses 16 or 24
     * on each call through renderSectionCount120 applied to the client world.
     */
    private static byte[] transformRenderGlobalHeight120(byte[] classfileBuffer) {
        ClassNode cn = read(classfileBuffer);
        String renderWorldField = null;
        for (FieldNode field : cn.fields) {
            // The first field of type WorldClient is taken as the render world.
            if ("Lnet/minecraft/client/multiplayer/WorldClient;".equals(field.desc)) {
                renderWorldField = field.name;
                break;
            }
        }
        if (renderWorldField == null) {
            throw new IllegalStateException("RenderGlobal WorldClient field not found");
        }
        int constructor = 0;
        int load = 0;
        boolean changed = false;
        for (MethodNode mn : cn.methods) {
            if ("<init>".equals(mn.name) && "(Lnet/minecraft/client/Minecraft;)V".equals(mn.desc)) {
                for (AbstractInsnNode instruction : mn.instructions.toArray()) {
                    // 24 is accepted as well as 16, so an already-patched constructor is still
                    // counted once.
                    if (instruction instanceof IntInsnNode
                            && instruction.getOpcode() == Opcodes.BIPUSH
                            && (((IntInsnNode) instruction).operand == 16
                            || ((IntInsnNode) instruction).operand == 24)) {
                        AbstractInsnNode next = nextRealInstruction(instruction);
                        if (next instanceof VarInsnNode
                                && next.getOpcode() == Opcodes.ISTORE
                                && ((VarInsnNode) next).var == 3) {
                            // An operand already at 24 does not on its own force the class to be
                            // rewritten.
                            if (((IntInsnNode) instruction).operand == 16) {
                                changed = true;
                            }
                            ((IntInsnNode) instruction).operand = 24;
                            constructor++;
                        }
                    }
                }
            } else if (("loadRenderers".equals(mn.name)
                    || "func_72712_a".equals(mn.name))
                    && "()V".equals(mn.desc)) {
                for (AbstractInsnNode instruction : mn.instructions.toArray()) {
                    if (instruction instanceof MethodInsnNode) {
                        MethodInsnNode call = (MethodInsnNode) instruction;
                        // An existing hook is accepted only if it reads this class's world field
                        // and stores into the render height. Any other shape fails fast, so it
                        // cannot be patched a second time.
                        if (call.getOpcode() == Opcodes.INVOKESTATIC
                                && "com/teltavel/htgt6/asm/HTGT6Transformer".equals(call.owner)
                                && "renderSectionCount120".equals(call.name)
                                && "(Lnet/minecraft/world/World;)I".equals(call.desc)) {
                            AbstractInsnNode world = previousCode(instruction);
                            AbstractInsnNode store = nextRealInstruction(instruction);
                            if (!(world instanceof FieldInsnNode)
                                    || world.getOpcode() != Opcodes.GETFIELD
                                    || !"net/minecraft/client/renderer/RenderGlobal".equals(((FieldInsnNode) world).owner)
                                    || !renderWorldField.equals(((FieldInsnNode) world).name)
                                    || !isRenderHeightStore120(store)) {
                                throw new IllegalStateException(
                                        "RenderGlobal existing height hook shape changed");
                            }
                            load++;
                        }
                        continue;
                    }
                    if (!(instruction instanceof IntInsnNode)
                            || instruction.getOpcode() != Opcodes.BIPUSH
                            || ((IntInsnNode) instruction).operand != 16) {
                        continue;
                    }
                    AbstractInsnNode next = nextRealInstruction(instruction);
                    if (!isRenderHeightStore120(next)) {
                        continue;
                    }
                    // Replaces the constant 16 with this.<world field> followed by
                    // renderSectionCount120, keeping the int on the stack for the following
                    // PUTFIELD.
                    InsnList replacement = new InsnList();
                    replacement.add(new VarInsnNode(Opcodes.ALOAD, 0));
                    replacement.add(new FieldInsnNode(Opcodes.GETFIELD,
                            "net/minecraft/client/renderer/RenderGlobal",
                            renderWorldField,
                            "Lnet/minecraft/client/multiplayer/WorldClient;"));
                    replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                            "com/teltavel/htgt6/asm/HTGT6Transformer",
                            "renderSectionCount120",
                            "(Lnet/minecraft/world/World;)I", false));
                    mn.instructions.insertBefore(instruction, replacement);
                    mn.instructions.remove(instruction);
                    changed = true;
                    load++;
                }
            }
        }
        // Exactly one capacity site and one height site are required, whether newly patched or
        // already hooked.
        if (constructor != 1 || load != 1) {
            throw new IllegalStateException(
                    "RenderGlobal height matcher capacity=" + constructor + ", vertical=" + load);
        }
        LOGGER.info("HTGT6 transformed RenderGlobal for conditional 16/24-section grids");
        // If nothing changed, the original bytes are returned, skipping a write.
        return changed ? write(cn) : classfileBuffer;
    }

    /**
     * Matches only an int PUTFIELD to renderChunksTall of RenderGlobal, under either mapping name.
     */
    private static boolean isRenderHeightStore120(AbstractInsnNode instruction) {
        if (!(instruction instanceof FieldInsnNode)
                || instruction.getOpcode() != Opcodes.PUTFIELD) {
            return false;
        }
        FieldInsnNode field = (FieldInsnNode) instruction;
        return "net/minecraft/client/renderer/RenderGlobal".equals(field.owner)
                && "I".equals(field.desc)
                && ("renderChunksTall".equals(field.name)
                || "field_72763_n".equals(field.name));
    }

    /**
     * This only checks and never modifies. It needs at least three BIPUSH 16 section-local
     * constants and no SIPUSH 256 height cap, and it returns the input bytes.
     */
    private static byte[] validateWorldRendererHeight120(byte[] classfileBuffer) {
        ClassNode cn = read(classfileBuffer);
        int localNibbles = 0;
        for (MethodNode mn : cn.methods) {
            if (("updateRenderer".equals(mn.name) || "func_147892_a".equals(mn.name))) {
                for (AbstractInsnNode instruction : mn.instructions.toArray()) {
                    if (instruction instanceof IntInsnNode
                            && instruction.getOpcode() == Opcodes.BIPUSH
                            && ((IntInsnNode) instruction).operand == 16) {
                        localNibbles++;
                    }
                    if (instruction instanceof IntInsnNode
                            && instruction.getOpcode() == Opcodes.SIPUSH
                            && ((IntInsnNode) instruction).operand == 256) {
                        throw new IllegalStateException(
                                "WorldRenderer retained a total-height 256 cap");
                    }
                }
            }
        }
        if (localNibbles < 3) {
            throw new IllegalStateException(
                    "WorldRenderer section-local loop contract changed: " + localNibbles);
        }
        return classfileBuffer;
    }

    /** Expand Angelica's 16-section render column array to 24. */
    private static byte[] transformSodiumChunkRenderColumnHeight120(byte[] classfileBuffer) {
        final String constructor = "<init>";
        ClassNode classNode = read(classfileBuffer);
        int patched = 0;
        for (MethodNode method : classNode.methods) {
            if (!constructor.equals(method.name) || !"(II)V".equals(method.desc)) {
                continue;
            }
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof IntInsnNode)
                        || instruction.getOpcode() != Opcodes.BIPUSH
                        || ((IntInsnNode) instruction).operand != 16) {
                    continue;
                }
                // getNext is used rather than nextRealInstruction, so a label or line-number node
                // between the constant and ANEWARRAY prevents a match.
                AbstractInsnNode next = instruction.getNext();
                if (next instanceof TypeInsnNode
                        && next.getOpcode() == Opcodes.ANEWARRAY
                        && "me/jellysquid/mods/sodium/client/render/chunk/ChunkRenderContainer"
                        .equals(((TypeInsnNode) next).desc)) {
                    ((IntInsnNode) instruction).operand = 24;
                    patched++;
                }
            }
        }
        if (patched != 1) {
            throw new IllegalStateException(
                    "Angelica ChunkRenderColumn section-array matcher=" + patched);
        }
        LOGGER.info("HTGT6 expanded Angelica ChunkRenderColumn to 24 sections");
        return write(classNode);
    }

    private static byte[] transformSodiumChunkRenderManagerHeight120(byte[] classfileBuffer) {
        ClassNode classNode = read(classfileBuffer);
        // All same-named methods are scanned regardless of descriptor. Each name must yield
        // exactly one 16.
        int load = replaceIntConstantInMethod(classNode, "loadSections", 16, 24);
        int unload = replaceIntConstantInMethod(classNode, "unloadSections", 16, 24);
        int total = replaceIntConstantInMethod(classNode, "getTotalSections", 16, 24);
        if (load != 1 || unload != 1 || total != 1) {
            throw new IllegalStateException("Angelica ChunkRenderManager height matcher load="
                    + load + ", unload=" + unload + ", total=" + total);
        }
        LOGGER.info("HTGT6 expanded Angelica ChunkRenderManager to 24 sections");
        return write(classNode);
    }

    private static byte[] transformSodiumChunkGraphCullerHeight120(byte[] classfileBuffer) {
        ClassNode classNode = read(classfileBuffer);
        int patched = 0;
        for (MethodNode method : classNode.methods) {
            if (!"initSearch".equals(method.name)) {
                continue;
            }
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof IntInsnNode)
                        || instruction.getOpcode() != Opcodes.BIPUSH
                        || ((IntInsnNode) instruction).operand != 15) {
                    continue;
                }
                AbstractInsnNode next = instruction.getNext();
                if (next instanceof MethodInsnNode
                        && "net/minecraft/util/MathHelper".equals(((MethodInsnNode) next).owner)
                        && ("clamp_int".equals(((MethodInsnNode) next).name)
                        || "func_76125_a".equals(((MethodInsnNode) next).name))) {
                    ((IntInsnNode) instruction).operand = 23;
                    patched++;
                }
            }
        }
        if (patched != 1) {
            throw new IllegalStateException(
                    "Angelica ChunkGraphCuller camera clamp matcher=" + patched);
        }
        LOGGER.info("HTGT6 expanded Angelica chunk visibility graph to section 23");
        return write(classNode);
    }

    /** Raise Angelica's 256 build limit to 384 and, in WorldSlice, its 255 light clamp to 383. */
    private static byte[] transformSodiumBuildLimit120(byte[] classfileBuffer, String owner) {
        ClassNode classNode = read(classfileBuffer);
        int patched = 0;
        int lightPatched = 0;
        for (MethodNode method : classNode.methods) {
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                // The match counter spans all three method names together, and the class must
                // yield exactly one hit.
                if (("isOutOfBuildLimitVertically".equals(method.name)
                        || "getLightBrightnessForSkyBlocks".equals(method.name)
                        || "func_72802_i".equals(method.name))
                        && instruction instanceof IntInsnNode
                        && instruction.getOpcode() == Opcodes.SIPUSH
                        && ((IntInsnNode) instruction).operand == 256) {
                    ((IntInsnNode) instruction).operand = 384;
                    patched++;
                }
                if ("me/jellysquid/mods/sodium/client/world/WorldSlice".equals(owner)
                        && "getLightLevel".equals(method.name)
                        && instruction instanceof IntInsnNode
                        && instruction.getOpcode() == Opcodes.SIPUSH
                        && ((IntInsnNode) instruction).operand == 255) {
                    ((IntInsnNode) instruction).operand = 383;
                    lightPatched++;
                }
            }
        }
        // Only WorldSlice must contain the light clamp. In every other owner, any 255 match counts
        // as a mismatch.
        int expectedLightPatches = "me/jellysquid/mods/sodium/client/world/WorldSlice".equals(owner) ? 1 : 0;
        if (patched != 1 || lightPatched != expectedLightPatches) {
            throw new IllegalStateException("Angelica build-limit matcher " + owner
                    + " exclusive=" + patched + ", lightClamp=" + lightPatched);
        }
        LOGGER.info("HTGT6 expanded Angelica build limit in {} to 384", owner);
        return write(classNode);
    }

    /** Change every BIPUSH operand N in the named method(s) to M without adding an injection. */
    private static int replaceIntConstantInMethod(
            ClassNode owner, String methodName, int expected, int replacement) {
        int matches = 0;
        for (MethodNode method : owner.methods) {
            if (!methodName.equals(method.name)) {
                continue;
            }
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof IntInsnNode
                        && instruction.getOpcode() == Opcodes.BIPUSH
                        && ((IntInsnNode) instruction).operand == expected) {
                    ((IntInsnNode) instruction).operand = replacement;
                    matches++;
                }
            }
        }
        return matches;
    }

    private static byte[] transformWorldClientHeight120(byte[] classfileBuffer) {
        ClassNode cn = read(classfileBuffer);
        int matches = 0;
        for (MethodNode mn : cn.methods) {
            if ((("doPreChunk".equals(mn.name)
                    || "func_73025_a".equals(mn.name))
                    && "(IIZ)V".equals(mn.desc))) {
                for (AbstractInsnNode instruction : mn.instructions.toArray()) {
                    if (instruction instanceof IntInsnNode
                            && instruction.getOpcode() == Opcodes.SIPUSH
                            && ((IntInsnNode) instruction).operand == 256) {
                        // The constant 256 is replaced by renderHeight120(this), which is 256 or
                        // 384 depending on the world.
                        InsnList replacement = new InsnList();
                        replacement.add(new VarInsnNode(Opcodes.ALOAD, 0));
                        replacement.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                                "com/teltavel/htgt6/asm/HTGT6Transformer",
                                "renderHeight120",
                                "(Lnet/minecraft/world/World;)I", false));
                        mn.instructions.insertBefore(instruction, replacement);
                        mn.instructions.remove(instruction);
                        matches++;
                    }
                }
            }
        }
        if (matches != 1) {
            throw new IllegalStateException("WorldClient render-height matcher count " + matches);
        }
        LOGGER.info("HTGT6 transformed WorldClient render invalidation height");
        return write(cn);
    }

    public static int renderSectionCount120(World world) {
        return renderSectionCount120(FuturaWorldType120.isFutura(world));
    }

    /**
     * The value is 24 only for a Futura world with the client gate ready; otherwise it is 16.
     */
    public static int renderSectionCount120(boolean world) {
        return world
                && FuturaHeight120.ActivationGate.CLIENT_RENDER_24_SECTIONS.isReady()
                ? 24
                : 16;
    }

    public static int renderHeight120(World world) {
        // Sections × 16, so 16 gives 256 and 24 gives 384.
        return renderSectionCount120(world) << 4;
    }

    public static int renderHeight120(boolean world) {
        return renderSectionCount120(world) << 4;
    }

    private static void addFieldIfMissing(ClassNode cn, String name, String desc) {
        for (FieldNode field : cn.fields) {
            if (name.equals(field.name)) {
                return;
            }
        }
        // The field is private with no initial value, so it reads as null or zero until set.
        cn.fields.add(new FieldNode(Opcodes.ACC_PRIVATE, name, desc, null, null));
    }

    private static int injectBeforeReturns(
            MethodNode mn,
            String helper,
            String desc,
            AbstractInsnNode... constargs) {
        int returns = 0;
        for (AbstractInsnNode instruction : mn.instructions.toArray()) {
            // Only void RETURN is matched; value-returning opcodes are left alone.
            if (instruction.getOpcode() != Opcodes.RETURN) {
                continue;
            }
            InsnList list = new InsnList();
            // Each return site gets its own copies, because an ASM instruction node can belong to
            // only one list.
            for (AbstractInsnNode constarg : constargs)
                list.add(constarg.clone(null));
            list.add(new MethodInsnNode(Opcodes.INVOKESTATIC,
                    "com/teltavel/htgt6/asm/HTGT6Transformer", helper, desc, false));
            mn.instructions.insertBefore(instruction, list);
            returns++;
        }
        return returns;
    }

    /**
     * Each position word's y, read as blocks[index] & 255, becomes futuraBlockChangeY120(blocks, index), so the block
     * and metadata are read at the full y of a Futura change.
     */
    private static void widenBlockChangeY120(MethodNode mn) {
        for (AbstractInsnNode load : mn.instructions.toArray()) {
            AbstractInsnNode mask = load.getNext();
            if (load.getOpcode() == Opcodes.SALOAD && mask instanceof IntInsnNode && ((IntInsnNode) mask).operand == 255
                    && mask.getOpcode() == Opcodes.SIPUSH && mask.getNext().getOpcode() == Opcodes.IAND) {
                mn.instructions.set(load, new MethodInsnNode(Opcodes.INVOKESTATIC,
                        "com/teltavel/htgt6/asm/HTGT6Transformer", "futuraBlockChangeY120", "([SI)I", false));
                mn.instructions.remove(mask.getNext());
                mn.instructions.remove(mask);
            }
        }
    }

    /** The y of a block-change position word: its low 8 bits, or the full y recorded for that entry in a Futura world. */
    public static int futuraBlockChangeY120(short[] blocks, int index) {
        final int low = blocks[index] & 255;
        final int[] full = FUTURA_BLOCK_UPDATE_POSITIONS.get(blocks);
        return full != null && index < full.length && (FuturaHeightPacket120.y(full[index]) & 255) == low
                ? FuturaHeightPacket120.y(full[index]) : low;
    }

    private static boolean isPacketReadMethod(String name) {
        return "readPacketData".equals(name) || "func_148837_a".equals(name);
    }

    private static boolean isPacketWriteMethod(String name) {
        return "writePacketData".equals(name) || "func_148840_b".equals(name);
    }

    public static void captureS23Y120(Object packet, int y, World world) {
        // Nothing is marked unless the gate is ready and the world is Futura, so the write side
        // then adds no sidecar.
        if (!FuturaHeight120.ActivationGate.BLOCK_UPDATE_PACKET_9_BIT_Y.isReady()
                || !FuturaWorldType120.isFutura(world)) return;
        setField(packet, "htgt6FuturaY", Boolean.TRUE);
        setField(packet, "field_148885_b", y);
    }

    public static void writeS23Y120(Object packet, PacketBuffer out) throws IOException {
        if (!Boolean.TRUE.equals(getField(packet, "htgt6FuturaY"))) return;
        int y = intField(packet, "field_148885_b");
        // The layout is marker 249, then bit 8 of y. For example, y = 300 writes 249 then 1, and y
        // = 200 writes 249 then 0.
        out.writeByte(249);
        out.writeByte((y >>> 8) & 1);
    }

    public static void readS23Y120(Object packet, PacketBuffer in) throws IOException {
        // Called after the original fields have been read. An empty remainder means no sidecar,
        // and the packet keeps its 8-bit Y.
        if (in.readableBytes() == 0) return;
        // The sidecar is exactly two bytes: marker 249, then a byte that must be 0 or 1.
        if (in.readableBytes() != 2 || in.readUnsignedByte() != 249) {
            throw new IOException("Invalid Futura S23 Y sidecar");
        }
        int extension = in.readUnsignedByte();
        if ((extension & ~1) != 0) {
            throw new IOException("Invalid Futura S23 Y bit: " + extension);
        }
        // Restores bit 8. For example, a low value of 44 with extension 1 gives 300.
        setField(packet, "field_148885_b", intField(packet, "field_148885_b") | (extension << 8));
        setField(packet, "htgt6FuturaY", Boolean.TRUE);
    }

    public static void writeS22Y120(Object packet, PacketBuffer out) throws IOException {
        // A null bit array means no sidecar is written and the packet goes out unchanged.
        byte[] bits = (byte[]) getField(packet, "htgt6FuturaYBits");
        if (bits == null) return;
        int count = intField(packet, "field_148924_d");
        if (bits.length != count) {
            throw new IOException("S22 Y-bit count mismatch");
        }
        // The layout is marker 249, an unsigned short count, then one byte per entry that must be
        // 0 or 1. The count must equal the packet's own field_148924_d.
        out.writeByte(249);
        out.writeShort(count);
        out.writeBytes(bits);
    }

    public static void readS22Y120(Object packet, PacketBuffer in) throws IOException {
        if (in.readableBytes() == 0) return;
        if (in.readUnsignedByte() != 249) {
            throw new IOException("Invalid Futura S22 Y sidecar");
        }
        int count = in.readUnsignedShort();
        // The count must match the packet field and must exactly use up the remaining bytes. Short
        // or trailing data is rejected.
        if (count != intField(packet, "field_148924_d") || in.readableBytes() != count) {
            throw new IOException("Invalid Futura S22 Y-bit count: " + count);
        }
        byte[] bits = new byte[count];
        in.readBytes(bits);
        for (byte bit : bits) {
            if ((bit & ~1) != 0) {
                throw new IOException("Invalid Futura S22 Y bit: " + bit);
            }
        }
        setField(packet, "htgt6FuturaYBits", bits);
    }

    /** Adds the ninth Y bit of entry index from the S22 sidecar, if one was read. */
    public static int s22Y120(int lowNibble, Object packet, int index) {
        byte[] bits = (byte[]) getField(packet, "htgt6FuturaYBits");
        if (bits == null || index < 0 || index >= bits.length) {
            return lowNibble;
        }
        return lowNibble | ((bits[index] & 1) << 8);
    }

    /**
     * Defers only when at least 64 tiles are queued, the outer PlayerManager's world is Futura and
     * the watcher and chunk fields have the expected types. Any other case returns false, so the
     * original sendChunkUpdate body runs at once.
     */
    public static boolean deferFuturaChunkUpdate120(final Object instance) {
        if (intField(instance, "numberOfTilesToUpdate", "field_73262_e", "e") < 64)
            return false;
        // this$0 is the outer-instance field of a non-static inner class, so anything other than a
        // PlayerManager means the shape is unexpected.
        Object owner = getField(instance, "this$0");
        if (!(owner instanceof PlayerManager)) return false;
        PlayerManager manager = (PlayerManager) owner;
        WorldServer world = manager.func_72688_a();
        // Passed through Object so that loading this class does not load the world classes before they can be patched.
        if (!FuturaWorldType120.isFutura((World) (Object) world)) return false;
        Object watchers = getField(instance, "playersWatchingChunk", "field_73263_b", "b");
        if (!(watchers instanceof Collection)) return false;
        Object chunk = getField(instance, "chunkLocation", "field_73264_c", "c");
        if (!(chunk instanceof ChunkCoordIntPair)) return false;
        // Only the low 24 flag bits are counted, one per section 0..23. For example, flags
        // 0b1000000101 give 3 sections.
        int sections = Integer.bitCount(
                intField(instance, "flagsYAreasToUpdate", "field_73260_f", "f") & 0xFFFFFF);
        return FuturaChunkUpdateQueue.defer(instance, world, (ChunkCoordIntPair) chunk,
                (Collection<?>) watchers, sections, new Runnable() {
                    @Override
                    public void run() {
                        // Each name is tried in turn. Only NoSuchMethodException moves on to the
                        // next name, and any other reflective failure is rethrown wrapped.
                        // getDeclaredMethod searches the runtime class itself, not its
                        // superclasses.
                        String[] names = {"sendChunkUpdate", "func_73254_a", "a"};
                        for (String name : names) {
                            try {
                                Method method = instance.getClass().getDeclaredMethod(name);
                                method.setAccessible(true);
                                method.invoke(instance);
                                return;
                            } catch (NoSuchMethodException ignored) {
                                // try the next mapping name
                            } catch (ReflectiveOperationException ex) {
                                throw new IllegalStateException(
                                        "Cannot send deferred Futura chunk update", ex);
                            }
                        }
                        throw new IllegalStateException(
                                "Missing PlayerInstance sendChunkUpdate");
                    }
                });
    }

    // The vanilla S22 position word holds only 8 bits of y, so the full
    // chunk-local position is recorded alongside it.
    public static boolean recordFuturaBlockUpdate120(
        final Object playerInstance, final int x, final int y, final int z) {
        // Returning false means nothing was recorded here. True means the position is now stored,
        // or was already stored.
        if (!FuturaHeight120.ActivationGate.BLOCK_UPDATE_PACKET_9_BIT_Y.isReady()) {
            return false;
        }
        final Object playerManager = getField(playerInstance, "this$0");
        if (!(playerManager instanceof PlayerManager)) {
            return false;
        }
        // Passed through Object so that loading this class does not load the world classes before they can be patched.
        final World world = (World) (Object) ((PlayerManager) playerManager).func_72688_a();
        if (!FuturaWorldType120.isFutura(world)) {
            return false;
        }

        final int packed = FuturaHeightPacket120.packLocalPosition(x, y, z);
        short[] block = (short[]) getField(playerInstance, "locationOfBlockChange",
            "field_151254_d", "d");
        int count = intField(playerInstance, "numberOfTilesToUpdate", "field_73262_e", "e");
        int[] full = (int[]) getField(playerInstance, "htgt6FuturaPositions");
        // A null array starts at 64 entries, so the position can be stored even before the
        // instance allocated one.
        if (block == null) {
            block = new short[64];
        }
        if (full == null) {
            // Sized like the compact array so both usually fill and grow together. Each array is
            // still grown on its own below.
            full = new int[block.length];
        }

        BitSet changed = (BitSet) getField(playerInstance, "htgt6FuturaChangedPositions");
        // A count of zero means the previous batch was cleared. The BitSet still holds that
        // batch's positions and would wrongly report them as duplicates.
        if (count == 0 && changed != null) {
            changed = null;
            setField(playerInstance, "htgt6FuturaChangedPositions", null);
        }
        // Below 64 entries a linear scan finds duplicates. From 64 on, a BitSet of packed
        // positions is used, seeded once from the entries already stored.
        if (count >= 64) {
            if (changed == null) {
                changed = new BitSet();
                for (int i = 0; i < count; i++) {
                    changed.set(full[i]);
                }
                setField(playerInstance, "htgt6FuturaChangedPositions", changed);
            }
            if (changed.get(packed)) {
                // A duplicate counts as handled, so count and arrays stay unchanged.
                return true;
            }
            changed.set(packed);
        } else {
            for (int i = 0; i < count; i++) {
                if (full[i] == packed) return true;
            }
        }

        // The instance joins the manager's pending collection only on its first change in a batch.
        if (count == 0) {
            addPlayerInstanceToUpdateList120(playerManager, playerInstance);
        }

        final int flags = intField(playerInstance, "flagsYAreasToUpdate",
            "field_73260_f", "f");
        // Marks the 16-high section of y. For y up to 383 this sets bits 16 to 23, beyond the 16
        // vanilla sections. Example: y = 300 sets bit 18.
        setNamedField(playerInstance, flags | (1 << (y >>> 4)),
            "flagsYAreasToUpdate", "field_73260_f", "f");

        if (count == block.length) {
            // Doubles when full. Math.max keeps a zero-length array from staying at zero.
            block = Arrays.copyOf(block, Math.max(1, block.length << 1));
        }
        if (count == full.length) {
            full = Arrays.copyOf(full, Math.max(1, full.length << 1));
        }
        // The compact word keeps only the low 8 bits of y, so y = 300 is stored as 44. The
        // matching full entry at the same index keeps all of y.
        block[count] = (short) (((x & 0xf) << 12) | ((z & 0xf) << 8) | (y & 0xff));
        full[count] = packed;
        ++count;
        setNamedField(playerInstance, block, "locationOfBlockChange", "field_151254_d", "d");
        setField(playerInstance, "htgt6FuturaPositions", full);
        setNamedField(playerInstance, count, "numberOfTilesToUpdate", "field_73262_e", "e");
        // Growth above replaces the array, so the current array must be registered again. The
        // entry for the old array stays until that array is collected.
        FUTURA_BLOCK_UPDATE_POSITIONS.put(block, full);
        return true;
    }

    // Adds the player instance to the manager's pending chunk update collection once.
    private static void addPlayerInstanceToUpdateList120(
        final Object playerManager, final Object playerInstance) {
        final Object list = getField(playerManager, "chunkWatcherWithPlayers",
            "field_72697_d", "e");
        if (!(list instanceof Collection)) {
            throw new IllegalStateException(
                "Cannot resolve PlayerManager chunk update collection");
        }
        @SuppressWarnings("unchecked")
        final Collection<Object> playerInstances = (Collection<Object>) list;
        if (!playerInstances.contains(playerInstance)) {
            playerInstances.add(playerInstance);
        }
    }

    public static void registerS22Positions120(
        final short[] blocks, final int[] fullPositions, final int count) {
        // Count may not exceed either array, since the copy below and the later index-by-index
        // checks rely on it.
        if (blocks == null || fullPositions == null
            || count < 0 || count > blocks.length || count > fullPositions.length) {
            throw new IllegalArgumentException("Invalid Futura S22 accumulator");
        }
        // Stores a copy trimmed to the used entries.
        FUTURA_BLOCK_UPDATE_POSITIONS.put(blocks, Arrays.copyOf(fullPositions, count));
    }

    public static void captureS22Y120(
        final Object packet, final int count, final short[] blocks) {
        final int[] full = FUTURA_BLOCK_UPDATE_POSITIONS.get(blocks);
        // No side table, or too few full entries, leaves the packet with only its 8-bit y values.
        if (full == null || full.length < count) return;
        final byte[] highY = new byte[count];
        for (int i = 0; i < count; i++) {
            final int compact = blocks[i] & 0xffff;
            final int value = full[i];
            // Every compact entry must agree with its full entry in x, z and low y. One mismatch
            // means the arrays no longer line up, and no high bits are attached at all.
            if (FuturaHeightPacket120.localX(value) != ((compact >>> 12) & 15)
                || FuturaHeightPacket120.localZ(value) != ((compact >>> 8) & 15)
                || (FuturaHeightPacket120.y(value) & 0xff) != (compact & 0xff)) {
                return;
            }
            // Holds bits 8 and up of y. Example: y = 300 gives 1 here and 44 in the compact word.
            highY[i] = (byte) (FuturaHeightPacket120.y(value) >>> 8);
        }
        setField(packet, "htgt6FuturaYBits", highY);
    }

    public static void captureS21BiomeIds(final Object packet, final Chunk chunk,
        final boolean fullChunk, final int requestedMask) {
        int[] biomes = getExtendedBiomeArray(chunk);
        // Runs before the biome array is put on the packet.
        validateOceanBiomeChunk(chunk, chunk.field_76637_e.func_72959_q(), biomes);
        putPacketBiomeIds(packet, biomes);
        HighSectionPayload high = extractHighSections(chunk, fullChunk, requestedMask);
        setField(packet, "htgt6HighSectionData", high.data);
        setField(packet, "htgt6HighSectionMask", high.sectionMask);
        setField(packet, "htgt6HighAddMask", high.addMask);
    }

    public static void writeS21BiomeIds(final Object packet, final PacketBuffer data) throws IOException {
        // The write order here must match readS21BiomeIds exactly: biome ids, then height header,
        // then high-section payload.
        writeBiomeIds(data, (int[]) getPacketBiomeIds(packet));
        writeHeightHeader(data);
        writeHighPayload(data, (byte[]) getField(packet, "htgt6HighSectionData"),
            intField(packet, "htgt6HighSectionMask"), intField(packet, "htgt6HighAddMask"));
    }

    public static void readS21BiomeIds(final Object packet, final PacketBuffer data) throws IOException {
        putPacketBiomeIds(packet, readBiomeIds(data));
        readHeightHeader(data);
        final HighSectionPayload high = readHighPayload(data);
        setField(packet, "htgt6HighSectionData", high.data);
        setField(packet, "htgt6HighSectionMask", high.sectionMask);
        setField(packet, "htgt6HighAddMask", high.addMask);
    }

    public static void captureS26BiomeIds(final Object packet, final List chunks) {
        int[][] biomes = new int[chunks.size()][];
        for (int i = 0; i < biomes.length; ++i) {
            Chunk chunk = (Chunk) chunks.get(i);
            biomes[i] = getExtendedBiomeArray(chunk);
            validateOceanBiomeChunk(chunk, chunk.field_76637_e.func_72959_q(), biomes[i]);
        }
        putPacketBiomeIds(packet, biomes);

        // Multi-chunk packets always carry full high columns.
        byte[][] high = new byte[chunks.size()][];
        int[] masks = new int[chunks.size()];
        int[] addMasks = new int[chunks.size()];
        for (int i = 0; i < high.length; ++i) {
            HighSectionPayload payload = extractHighSections(
                (Chunk) chunks.get(i), true, 0xff0000);
            high[i] = payload.data;
            masks[i] = payload.sectionMask;
            addMasks[i] = payload.addMask;
        }
        setField(packet, "htgt6HighSectionData", high);
        setField(packet, "htgt6HighSectionMasks", masks);
        setField(packet, "htgt6HighAddMasks", addMasks);
    }

    public static void writeS26BiomeIds(final Object packet, final PacketBuffer data) throws IOException {
        int[][] biomes = (int[][]) getPacketBiomeIds(packet);
        // The chunk count is written as a short, so the reader sees counts up to 65535.
        data.writeShort(biomes == null ? 0 : biomes.length);
        if (biomes != null) {
            for (int[] value : biomes) {
                writeBiomeIds(data, value);
            }
        }
        writeHeightHeader(data);
        byte[][] highData = (byte[][]) getField(packet, "htgt6HighSectionData");
        int[] masks = (int[]) getField(packet, "htgt6HighSectionMasks");
        int[] addMasks = (int[]) getField(packet, "htgt6HighAddMasks");
        // The high-section count is written separately from the biome count. The reader rejects
        // the packet when the two differ.
        int count = highData == null ? 0 : highData.length;
        data.writeShort(count);
        for (int i = 0; i < count; ++i) {
            // masks and addMasks must hold at least as many entries as highData.
            writeHighPayload(data, highData[i], masks[i], addMasks[i]);
        }
    }

    public static void readS26BiomeIds(final Object packet, final PacketBuffer data) throws IOException {
        int count = data.readUnsignedShort();
        int[][] biomes = new int[count][];
        for (int i = 0; i < count; ++i) {
            biomes[i] = readBiomeIds(data);
        }
        putPacketBiomeIds(packet, biomes);
        readHeightHeader(data);
        int highCount = data.readUnsignedShort();
        // Each biome array must pair with one high payload by index, so a count mismatch fails the
        // whole packet.
        if (highCount != count) {
            throw new IOException("S26 high-section count " + highCount + " != chunk count " + count);
        }
        byte[][] high = new byte[count][];
        int[] masks = new int[count];
        int[] addMasks = new int[count];
        for (int i = 0; i < count; ++i) {
            HighSectionPayload payload = readHighPayload(data);
            high[i] = payload.data;
            masks[i] = payload.sectionMask;
            addMasks[i] = payload.addMask;
        }
        setField(packet, "htgt6HighSectionData", high);
        setField(packet, "htgt6HighSectionMasks", masks);
        setField(packet, "htgt6HighAddMasks", addMasks);
    }

    private static void writeBiomeIds(final PacketBuffer data, int[] ids) throws IOException {
        // The stream always carries exactly 256 ints, which is 1024 bytes. A null or wrongly sized
        // array is sent as zeros so the reader stays aligned.
        if (ids == null || ids.length != 256) ids = new int[256];
        for (int id : ids) data.writeInt(id);
    }

    private static int[] readBiomeIds(final PacketBuffer data) throws IOException {
        int[] ids = new int[256];
        for (int i = 0; i < ids.length; ++i) {
            ids[i] = data.readInt();
        }
        return ids;
    }

    public static void applyS21BiomeIds(final Object packet) {
        int[] biomes = (int[]) getPacketBiomeIds(packet);
        if (biomes != null) applyBiomeIds(packet, biomes);
        Integer x = (Integer) getField(packet, "field_149284_a", "chunkX", "xPosition");
        Integer z = (Integer) getField(packet, "field_149282_b", "chunkZ", "zPosition");
        if (x != null && z != null) {
            applyHighSections(x, z, (byte[]) getField(packet, "htgt6HighSectionData"),
                intField(packet, "htgt6HighSectionMask"), intField(packet, "htgt6HighAddMask"));
        }
    }

    public static void applyS26BiomeIds(final Object packet) {
        int[][] biomesByChunk = (int[][]) getPacketBiomeIds(packet);
        if (biomesByChunk == null) return;
        int[] xs = (int[]) getField(packet, "field_149266_a", "chunkXPositions");
        int[] zs = (int[]) getField(packet, "field_149264_b", "chunkZPositions");
        if (xs == null || zs == null) return;
        // Stops at the shortest of the three arrays, so extra entries in any of them are ignored.
        for (int i = 0; i < biomesByChunk.length && i < xs.length && i < zs.length; ++i) {
            applyBiomeIds(xs[i], zs[i], biomesByChunk[i]);
        }
        byte[][] high = (byte[][]) getField(packet, "htgt6HighSectionData");
        int[] masks = (int[]) getField(packet, "htgt6HighSectionMasks");
        int[] addMasks = (int[]) getField(packet, "htgt6HighAddMasks");
        if (high == null || masks == null || addMasks == null) return;
        for (int i = 0; i < high.length && i < xs.length && i < zs.length; ++i) {
            applyHighSections(xs[i], zs[i], high[i], masks[i], addMasks[i]);
        }
    }

    private static HighSectionPayload extractHighSections(
        final Chunk chunk, final boolean fullChunk, final int requested) {
        ExtendedBlockStorage[] storages = chunk.func_76587_i();
        // A chunk with only 16 sections has nothing above y 255 and yields an empty payload with
        // zero masks.
        if (storages.length <= 16) {
            return new HighSectionPayload(0, 0, new byte[0]);
        }
        // Bits 16 to 23 select sections 16 to 23, which cover y 256 to 383. A partial chunk sends
        // only the requested ones among these.
        final int allowed = fullChunk ? 0xff0000 : (requested & 0xff0000);
        int mask = 0;
        int addMask = 0;
        int dataSize = 0;
        final boolean skylight = !chunk.field_76637_e.field_73011_w.field_76576_e;
        boolean neidContainer = false;
        // Vanilla sizes per section: 4096 block bytes, plus 2048 meta and 2048 block light (4096 *
        // 2 in total), plus 2048 sky light and 2048 Add when present. Example: with sky light and
        // an Add plane that is 12288 bytes.
        for (int index = 16; index < Math.min(24, storages.length); ++index) {
            final ExtendedBlockStorage storage = storages[index];
            if (storage == null || (fullChunk && storage.func_76663_a())) continue;
            if ((allowed & 1 << index) == 0) continue;
            // A single section exposing both methods switches the whole payload to the NEID
            // layout.
            neidContainer |= hasMethod(storage, "getBlockData")
                && hasMethod(storage, "getBlockMeta");
            mask |= 1 << index;
            dataSize += 4096 * 2 + (skylight ? 2048 : 0);
            if (storage.func_76660_i() != null) {
                addMask |= 1 << index;
                dataSize += 2048;
            }
        }
        // NEID sections send block data, block meta and light planes behind a
        // 4-byte marker; no Add plane is serialized.
        if (neidContainer) {
            // Resized for the NEID layout: the 4-byte marker, then per section 8192 block bytes,
            // 8192 meta bytes, 2048 block light and 2048 sky light when present.
            dataSize = 4;
            addMask = 0;
            for (int index = 16; index < Math.min(24, storages.length); ++index) {
                if ((mask & 1 << index) == 0) continue;
                dataSize += 8192 * 2 + 2048 + (skylight ? 2048 : 0);
            }
        }

        byte[] data = new byte[dataSize];
        int offset = 0;
        if (neidContainer) {
            data[offset++] = 'N';
            data[offset++] = '1';
            data[offset++] = '6';
            data[offset++] = 'B';
            // Plane-major order: one plane for every selected section, then the next plane. The
            // reader walks the same order, so reordering either loop corrupts the data.
            for (int plane = 0; plane < 4; ++plane) {
                for (int index = 16; index < Math.min(24, storages.length); ++index) {
                    if ((mask & 1 << index) == 0) continue;
                    final ExtendedBlockStorage storage = storages[index];
                    final byte[] payload;
                    if (plane == 0) payload = invokeBytes(storage, "getBlockData");
                    else if (plane == 1) payload = invokeBytes(storage, "getBlockMeta");
                    else if (plane == 2) payload = storage.func_76661_k().field_76585_a;
                    else if (skylight) payload = storage.func_76671_l().field_76585_a;
                    else continue;
                    System.arraycopy(payload, 0, data, offset, payload.length);
                    offset += payload.length;
                }
            }
            return new HighSectionPayload(mask, 0, data);
        }
        // Vanilla order is block, meta, block light, sky light, then Add only for sections with an
        // addMask bit.
        for (int plane = 0; plane < 5; ++plane) {
            for (int index = 16; index < Math.min(24, storages.length); ++index) {
                if ((mask & 1 << index) == 0) continue;
                if (plane == 4 && (addMask & 1 << index) == 0) continue;
                final ExtendedBlockStorage storage = storages[index];
                final byte[] payload;
                if (plane == 0) payload = storage.func_76658_g();
                else if (plane == 1) payload = storage.func_76669_j().field_76585_a;
                else if (plane == 2) payload = storage.func_76661_k().field_76585_a;
                else if (plane == 3) {
                    if (!skylight) continue;
                    payload = storage.func_76671_l().field_76585_a;
                } else payload = storage.func_76660_i().field_76585_a;
                System.arraycopy(payload, 0, data, offset, payload.length);
                offset += payload.length;
            }
        }
        return new HighSectionPayload(mask, addMask, data);
    }

    private static void writeHeightHeader(final PacketBuffer data) throws IOException {
        // The reader rejects any other magic or version, so both values must change together on
        // both sides.
        data.writeInt(1179997240);
        data.writeByte(1);
    }

    private static void readHeightHeader(final PacketBuffer data) throws IOException {
        final int magic = data.readInt();
        final int version = data.readUnsignedByte();
        if (magic != 1179997240
            || version != 1) {
            throw new IOException("Unsupported Futura height sidecar "
                + Integer.toHexString(magic) + '/' + version);
        }
    }

    private static void writeHighPayload(final PacketBuffer data, byte[] payload,
        final int mask, final int addMask) throws IOException {
        if (payload == null) payload = new byte[0];
        // Each mask travels as one byte and is rebuilt by joinMasks on read.
        data.writeByte(FuturaHeightPacket120.highMask(mask));
        data.writeByte(FuturaHeightPacket120.highMask(addMask));
        data.writeInt(payload.length);
        data.writeBytes(payload);
    }

    private static HighSectionPayload readHighPayload(final PacketBuffer data) throws IOException {
        final int mask = FuturaHeightPacket120.joinMasks(0, data.readUnsignedByte());
        final int addMask = FuturaHeightPacket120.joinMasks(0, data.readUnsignedByte());
        final int size = data.readInt();
        // A negative or oversized length fails before allocating, so one bad int cannot request a
        // huge array.
        if (size < 0 || size > 393472) {
            throw new IOException("Invalid high-section payload " + size);
        }
        final byte[] payload = new byte[size];
        data.readBytes(payload);
        return new HighSectionPayload(mask, addMask, payload);
    }

    private static int intField(final Object packet, final String... names) {
        Object value = getField(packet, names);
        // A missing or non-numeric field reads as 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static void applyHighSections(
        final int chunkX, final int chunkZ, final byte[] payload,
        final int mask, final int addMask) {
        // A zero mask means nothing was sent and leaves the chunk untouched.
        if (payload == null || mask == 0) return;
        try {
            Minecraft mc = Minecraft.func_71410_x();
            WorldClient world = mc.field_71441_e;
            if (world == null) return;
            Chunk chunk = world.func_72964_e(chunkX, chunkZ);
            applyHighSectionArrays(chunk, payload, mask, addMask);
            // Marks the 16x16 column from y 256 to 383 for re-rendering.
            world.func_147458_c(
                chunkX << 4, 256, chunkZ << 4,
                (chunkX << 4) + 15, 383, (chunkZ << 4) + 15);
        } catch (Throwable t) {
            LOGGER.error("Could not apply Futura high sections for chunk "
                + chunkX + ',' + chunkZ, t);
        }
    }

    private static void applyHighSectionArrays(
        final Chunk chunk, final byte[] payload, final int mask,
        final int addMask) throws Exception {
        ExtendedBlockStorage[] storages = chunk.func_76587_i();
        final boolean skylight = !chunk.field_76637_e.field_73011_w.field_76576_e;
        // The layout is chosen from the marker in the payload itself, not from what the receiving
        // storage supports.
        final boolean neidContainer =
            payload.length >= 4 && payload[0] == 'N' && payload[1] == '1'
            && payload[2] == '6' && payload[3] == 'B';
        int offset = neidContainer ? 4 : 0;
        // Missing sections are created before any plane is read. Every plane loop below expects
        // each masked index to be non-null.
        for (int index = 16; index < Math.min(24, storages.length); ++index) {
            if ((mask & 1 << index) != 0 && storages[index] == null) {
                storages[index] = new ExtendedBlockStorage(index << 4, skylight);
            }
        }
        if (neidContainer) {
            for (int plane = 0; plane < 4; ++plane) {
                for (int index = 16; index < Math.min(24, storages.length); ++index) {
                    if ((mask & 1 << index) == 0) continue;
                    if (plane == 3 && !skylight) continue;
                    final ExtendedBlockStorage storage = storages[index];
                    // Sizes must match extractHighSections. The sky plane is present only when the
                    // receiving world has sky light, so both sides must agree on it.
                    final int length = plane < 2 ? 4096 * 2 : 2048;
                    requirePayload(payload, offset, length);
                    if (plane == 0)
                        invokeStorageSetter(storage, "setBlockData", payload, offset);
                    else if (plane == 1)
                        invokeStorageSetter(storage, "setBlockMeta", payload, offset);
                    else if (plane == 2)
                        System.arraycopy(payload, offset,
                            storage.func_76661_k().field_76585_a, 0, length);
                    else
                        System.arraycopy(payload, offset,
                            storage.func_76671_l().field_76585_a, 0, length);
                    offset += length;
                }
            }
        } else {
        for (int plane = 0; plane < 5; ++plane) {
            for (int index = 16; index < Math.min(24, storages.length); ++index) {
                if ((mask & 1 << index) == 0) continue;
                if (plane == 4 && (addMask & 1 << index) == 0) continue;
                final ExtendedBlockStorage storage = storages[index];
                final int length = plane == 0 ? 4096 : 2048;
                if (plane == 3 && !skylight) continue;
                requirePayload(payload, offset, length);
                // A fresh array per plane keeps the storage from holding a view into the packet
                // buffer.
                byte[] copy = new byte[length];
                System.arraycopy(payload, offset, copy, 0, length);
                offset += length;
                if (plane == 0) storage.func_76664_a(copy);
                else if (plane == 1) storage.func_76668_b(new NibbleArray(copy, 4));
                else if (plane == 2) storage.func_76659_c(new NibbleArray(copy, 4));
                else if (plane == 3) storage.func_76666_d(new NibbleArray(copy, 4));
                else storage.func_76673_a(new NibbleArray(copy, 4));
            }
        }
        }
        // Leftover bytes mean the layouts disagree. By this point the sections have already been
        // written.
        if (offset != payload.length) {
            throw new IOException("High-section payload trailing bytes "
                + (payload.length - offset));
        }
        for (int index = 16; index < Math.min(24, storages.length); ++index) {
            if ((mask & 1 << index) == 0) continue;
            // Vanilla sections sent without an Add plane drop their old one;
            // every received section has its block counters refreshed.
            if (!neidContainer && (addMask & 1 << index) == 0) {
                storages[index].func_76676_h();
            }
            storages[index].func_76672_e();
        }
        chunk.func_76630_e();
    }

    private static void requirePayload(
        final byte[] payload, final int offset, final int length) throws IOException {
        // Checked before every copy, so a short payload fails with an IOException instead of an
        // array index error.
        if (offset < 0 || length < 0 || offset + length > payload.length) {
            throw new IOException("Truncated high-section payload at "
                + offset + '/' + payload.length + " need " + length);
        }
    }

    private static boolean hasMethod(final Object instance, final String name) {
        try {
            // Finds only public no-argument methods. Any failure reads as absent.
            instance.getClass().getMethod(name);
            return true;
        } catch (final Throwable ignored) {
            return false;
        }
    }

    private static byte[] invokeBytes(final Object instance, final String name) {
        try {
            // Unlike hasMethod, a failure here is thrown, because the sizes were already computed
            // from these planes.
            return (byte[]) instance.getClass().getMethod(name).invoke(instance);
        } catch (final Throwable t) {
            throw new IllegalStateException("Cannot read NEID high section via " + name, t);
        }
    }

    private static void invokeStorageSetter(final Object instance, final String name,
        final byte[] data, final int offset) throws Exception {
        instance.getClass().getMethod(name, byte[].class, int.class).invoke(instance, data, offset);
    }

    private static final class HighSectionPayload {
        final int sectionMask;
        final int addMask;
        final byte[] data;

        HighSectionPayload(final int sectionMask, final int addMask, final byte[] data) {
            this.sectionMask = sectionMask;
            this.addMask = addMask;
            this.data = data;
        }
    }

    private static void applyBiomeIds(final Object packet, final int[] biomes) {
        Integer x = (Integer) getField(packet, "field_149284_a", "chunkX", "xPosition");
        Integer z = (Integer) getField(packet, "field_149282_b", "chunkZ", "zPosition");
        if (x != null && z != null) applyBiomeIds(x.intValue(), z.intValue(), biomes);
    }

    private static void applyBiomeIds(final int chunkX, final int chunkZ, final int[] biomes) {
        try {
            Minecraft mc = Minecraft.func_71410_x();
            WorldClient world = mc.field_71441_e;
            if (world == null) return;
            Chunk chunk = world.func_72964_e(chunkX, chunkZ);
            // Exactly 256 entries are copied. The packet arrays always have that length, since
            // readBiomeIds allocates 256.
            int[] target = getExtendedBiomeArray(chunk);
            System.arraycopy(biomes, 0, target, 0, 256);
            // Records the chunk in VALIDATED_OCEAN_BIOME_CHUNKS after the client copy. The weak
            // key lets the entry go when the chunk is collected.
            VALIDATED_OCEAN_BIOME_CHUNKS.put(chunk, Boolean.TRUE);
        } catch (Throwable t) {
            LOGGER.error("Could not apply extended biome packet for chunk "
                + chunkX + ',' + chunkZ, t);
        }
    }

    private static Object getPacketBiomeIds(Object packet) {
            return getField(packet, "htgt6BiomeIds");
    }
    private static void putPacketBiomeIds(Object packet, Object value) { setField(packet, "htgt6BiomeIds", value); }
    /**
     * Walks from the runtime class up through its superclasses and tries each alias at each level;
     * returns null both for a null target and for a field found nowhere.
     */
    private static Object getField(Object target, String... names) {
            if (target == null) return null;
            for (Class<?> type = target.getClass(); type != null; type =
        type.getSuperclass()) for (String name : names) {
            try { Field field = type.getDeclaredField(name); field.setAccessible
        (true); return field.get(target); }
            catch (ReflectiveOperationException ignored) { }
        }
        return null;
    }
    /**
     * Looks only at fields declared on the runtime class itself, not on superclasses, and throws
     * if the name is absent.
     */
    private static void setField(Object target, String name, Object value) {
            try { Field field = target.getClass().getDeclaredField(name); field.setAccessible(true); field.set
        (target, value); }
            catch (ReflectiveOperationException e) { throw new IllegalStateException
        ("Missing transformed field " + name, e); }
    }
    /**
     * Unlike setField this walks superclasses; a missing alias moves on to the next one, but an
     * access failure stops at once.
     */
    private static void setNamedField(Object target, Object value, String... names) {
        if (target == null) throw new IllegalStateException("Cannot set field on null owner");
        for (Class<?> type = target.getClass(); type != null; type =
        type.getSuperclass()) {
            for (String name : names) {
                try { Field field = type.getDeclaredField(name); field.setAccessible
        (true); field.set(target, value); return; }
                catch (NoSuchFieldException ignored) { }
                catch (IllegalAccessException error) { throw new IllegalStateException
        ("Cannot set field " + name, error); }
            }
        }
        throw new IllegalStateException("Missing field aliases " + java.util.Arrays
        .toString(names));
    }
    /**
     * ASM internal names use slashes, so dotted names are converted before comparison; null
     * becomes the empty string.
     */
    private static String normalizeClassName(String name) { return name == null ?
        "" : name.replace('.', '/'); }
    private static boolean isClass(String expected, String name, String
        transformedName) { return expected.equals(name) || expected.equals
        (transformedName); }
    private static boolean isAmunRaWorldProvider(String name, String transformedName) {
        return isAmunRaWorldProvider(name) || isAmunRaWorldProvider(transformedName);
    }

    /**
     * The base AmunraWorldProvider itself is excluded, and only its name-matching relatives are
     * accepted.
     */
    private static boolean isAmunRaWorldProvider(String name) {
        return name != null
                && name.startsWith("de/velrenex/amunra/world/")
                && name.endsWith("WorldProvider")
                && !name.endsWith("AmunraWorldProvider");
    }

    private static ClassNode read(byte[] basicClass) {
        ClassNode node = new ClassNode(); new ClassReader
        (basicClass).accept(node, 0); return node;
    }
    private static byte[] transformBountifulEnderman120(byte[] basicClass) {
        ClassNode node = read(basicClass); int patched = 0;
        for (MethodNode method : node.methods) {
            if ((!method.name.equals("findPlayerToAttack") && !method.name.equals
        ("func_70782_k")) || !method.desc.equals("()Lnet/minecraft/entity/Entity;")) continue;
            // Opcode 176 is ARETURN; the returned value already on the stack becomes the first
            // argument and ALOAD 0 adds the enderman, so every return path goes through the hook.
            for (AbstractInsnNode instruction : method.instructions.toArray
        ()) if (instruction.getOpcode() == 176) {
                InsnList code = new InsnList();
                code.add(new VarInsnNode(25, 0)); code.add(new MethodInsnNode(184, "com/teltavel/htgt6/asm/HTGT6Transformer",
        "endermiteTarget120", "(Lnet/minecraft/entity/Entity;Lnet/minecraft/entity/monster/EntityEnderman;)Lnet/minecraft/entity/Entity;", false));
                method.instructions.insertBefore(instruction, code); patched++;
            }
        }
        if (patched == 0) throw new IllegalStateException
        ("Enderman target hook missing");
        return write(node);
    }
    // Without another target, an enderman goes for the nearest visible player-spawned endermite within range.
    public static Entity endermiteTarget120(Entity vanillaTarget, EntityEnderman
        enderman) {
        // best starts at 64 squared, and each candidate must beat the current best, so the closest
        // match wins.
        if (vanillaTarget != null) return vanillaTarget; Entity target = null; double
        best = 64.0D * 64.0D;
        for (Object object : enderman.field_70170_p.func_72872_a
        (EntityBountifulEndermite.class, enderman.field_70121_D.func_72314_b(64.0D, 4.0D, 64.0D))) {
            // Held as an Entity too, so that loading this class does not load the entity classes before they can be patched.
            EntityBountifulEndermite endermite = (EntityBountifulEndermite) object; Entity entity = (Entity) object; double
        distance = enderman.func_70068_e(entity); if (entity.func_70089_S
        () && endermite.isPlayerSpawned() && distance < best && enderman.func_70685_l(entity)) {
                target = entity; best = distance;
            }
        }
        return target;
    }
    private static byte[] transformCombatBrewing120(byte[] basicClass) {
        ClassNode node = read(basicClass); int patches = 0;
        for (MethodNode method : node.methods) {
            boolean canBrew = method.name.equals("canBrew") || method.name.equals
        ("func_145934_k"); boolean brewPotions = method.name.equals("brewPotions") || method.name.equals("func_145940_l"); if (!canBrew && !brewPotions) continue;
            // Inserted at the start of the method; IFEQ (153) jumps to the original body when the
            // hook returns false.
            InsnList patch = new InsnList(); LabelNode fallback = new LabelNode
        (); patch.add(new VarInsnNode(25, 0)); patch.add(new MethodInsnNode(184,
        "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/CombatBrewing120", canBrew ? "canBrew" : "brew", "(Lnet/minecraft/tileentity/TileEntityBrewingStand;)Z", false));
            // canBrew returns true (ICONST_1, IRETURN) when the hook accepts; brewPotions just
            // returns (177) and skips the original brewing.
            patch.add(new JumpInsnNode(153, fallback)); if (canBrew) patch.add(new
        InsnNode(4)); patch.add(new InsnNode(canBrew ? 172 : 177)); patch.add
        (fallback); method.instructions.insert(patch); patches++;
        }
        // Exactly one canBrew and one brewPotions method must be patched.
        if (patches != 2) throw new IllegalStateException
        ("Lingering brewing hook drift: " + patches);
        return write(node);
    }
    // Hooks the smelt step so that drying a wet sponge turns an empty bucket in the fuel slot into a water bucket.
    private static byte[] transformBountifulFurnace120(byte[] basicClass) {
        ClassNode node = read(basicClass); int patched = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("smeltItem") && !method.name.equals("func_145949_j")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                // Matches a PUTFIELD (181) whose value comes straight from ISUB (100); the hook
                // runs before that store completes, and it must occur exactly once.
                if (instruction instanceof FieldInsnNode && instruction.getOpcode() == 181 && instruction.getPrevious().getOpcode() == 100) {
                    InsnList patch = new InsnList(); patch.add(new VarInsnNode(25, 0)); patch
        .add(new MethodInsnNode(184, "com/teltavel/htgt6/asm/HTGT6Transformer", "spongeBucket120", "(Lnet/minecraft/tileentity/TileEntityFurnace;)V", false));
                    // The hook takes only this and returns void, so the value and owner waiting
                    // for PUTFIELD stay on the stack untouched.
                    method.instructions.insertBefore(instruction, patch); patched++;
                }
            }
        }
        if (patched != 1) throw new IllegalStateException
        ("Sponge furnace hook drift: " + patched);
        // The patched bytes are handed to NetherWoodFuelASM116 for a second transformation.
        return NetherWoodFuelASM116.transform(write(node));
    }

    public static void spongeBucket120(TileEntityFurnace furnace) {
        ItemStack input = furnace.func_70301_a(0); ItemStack fuel =
        furnace.func_70301_a(1); if (input != null && input.func_77973_b() == Item.func_150898_a
        (BountifulContent.sponge) && input.func_77960_j() == 1 && fuel != null && fuel.func_77973_b() == Items.field_151133_ar) furnace.func_70299_a(1, new ItemStack(Items.field_151131_as));
    }
    private static byte[] transformBountifulLanding120(byte[] basicClass) {
        ClassNode node = read(basicClass); int patches = 0;
        for (MethodNode method : node.methods) {
            if ((!method.name.equals("moveEntity") && !method.name.equals
        ("func_70091_d")) || !method.desc.equals("(DDD)V")) continue;
            AbstractInsnNode start = null; for (AbstractInsnNode instruction : method
        .instructions.toArray()) if (instruction instanceof FieldInsnNode && instruction.getOpcode() == 181) {
                FieldInsnNode field = (FieldInsnNode) instruction; if ((field.name.equals
        ("motionY") || field.name.equals("field_70181_x")) && instruction.getPrevious().getOpcode() == 14) start = instruction.getPrevious
        ();
            }
            if (start != null) {
                InsnList patch = new InsnList(); patch.add(new VarInsnNode(25, 0)); patch
        .add(new MethodInsnNode(184, "com/teltavel/htgt6/asm/HTGT6Transformer", "slimeLanding120", "(Lnet/minecraft/entity/Entity;)D", false));
                // The constant 0.0 is swapped for the hook's result, so motionY becomes
                // slimeLanding120(this) instead of zero.
                method.instructions.insertBefore(start, patch); method.instructions
        .remove(start); patches++;
            }
        }
        if (patches != 1) throw new IllegalStateException
        ("Slime landing hook drift: " + patches);
        return write(node);
    }
    // Landing on a slime block bounces living entities back at full speed; other entities keep 0.8x of it.
    public static double slimeLanding120(Entity self) {
        // Returning 0.0 reproduces the removed constant, leaving the original behaviour wherever
        // no bounce applies.
        if (!self.field_70122_E || self.func_70093_af() || self.field_70181_x >= 0.0D) return 0.0D;
        // Samples the block 0.2 below the lower edge of the bounding box.
        int x = MathHelper.func_76128_c(self.field_70165_t); int y = MathHelper
        .func_76128_c(self.field_70121_D.field_72338_b - 0.2D); int z = MathHelper.func_76128_c(self.field_70161_v);
        if (self.field_70170_p.func_147439_a(x, y, z) != BountifulContent.slimeBlock) return 0.0D;
        // For example, motionY -0.5 becomes 0.5 for a living entity and 0.4 for any other.
        return -self.field_70181_x * (self instanceof EntityLivingBase ? 1.0D : 0.8D);
    }
    private static byte[] transformCombatOakBoat120(byte[] basicClass) {
        ClassNode node = read(basicClass); int replaced = 0; for (MethodNode method : node.methods) {
            if ((!method.name.equals("onItemRightClick") && !method.name.equals
        ("func_77659_a")) || !method.desc.equals("(Lnet/minecraft/item/ItemStack;Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;)Lnet/minecraft/item/ItemStack;")) continue;
            // The whole body is replaced; try/catch blocks and the local variable table are
            // cleared because their labels no longer exist.
            method.instructions.clear(); method.tryCatchBlocks.clear(); if
        (method.localVariables != null) method.localVariables.clear(); method.instructions
        .add(new VarInsnNode(25, 1)); method.instructions.add(new VarInsnNode
        (25, 2)); method.instructions.add(new VarInsnNode(25, 3));
            // Slots 1 to 3 are the three parameters, and the static target reuses the same
            // descriptor, so the arguments pass through unchanged.
            method.instructions.add(new MethodInsnNode(184, "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/BoatPlacement120", "oak", method.desc, false));
            method.instructions.add(new InsnNode(176)); replaced++;
        }
        if (replaced != 1) throw new IllegalStateException("Oak boat placement hook drift: " + replaced);
        return write(node);
    }
    // Passes the air gravity value through the levitation adjustment.
    private static byte[] transformCombatLevitation120(byte[] basicClass) {
        ClassNode node = read(basicClass);
        int patches = 0;
        for (MethodNode method : node.methods) {
            if ((!method.name.equals("moveEntityWithHeading") && !method.name.equals("func_70612_e")) || !method.desc.equals("(FF)V")) continue;
            // Exactly one site may match, either the 0.08 constant or the Galacticraft gravity
            // call; finding both trips the count check.
            for (AbstractInsnNode instruction : method.instructions.toArray()) if (isCombatAirGravity120(instruction)) {
                InsnList adjustment = new InsnList(); adjustment.add(new VarInsnNode(25, 0)); adjustment.add(new MethodInsnNode(184,
        "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/PotionLevitation", "gravityAdjustment", "(DLnet/minecraft/entity/EntityLivingBase;)D", false));
                // Inserted after the gravity value, so that double and this feed
                // gravityAdjustment, whose result takes its place.
                method.instructions.insert(instruction, adjustment); patches++;
            }
        }
        if (patches != 1) throw new IllegalStateException("Levitation travel hook drift: " + patches);
        return write(node);
    }
    private static byte[] transformCrucibleShieldModifier(byte[] basicClass) {
        // Classes that do not implement Guava's Function are returned as the original bytes.
        ClassNode node = read(basicClass); if (!node.interfaces.contains("com/google/common/base/Function")) return basicClass;
        int patches = 0; for (MethodNode method : node.methods) {
            if (!"apply".equals(method.name) || !"(Ljava/lang/Double;)Ljava/lang/Double;".equals(method.desc)) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) if (instruction instanceof MethodInsnNode) {
                MethodInsnNode invocation = (MethodInsnNode) instruction; if (invocation.getOpcode() == 182
        && "net/minecraft/entity/player/EntityPlayer".equals(invocation.owner) && "()Z".equals(invocation.desc)
        && ("isBlocking".equals(invocation.name) || "func_70632_aY".equals(invocation.name))) {
                    // The receiver of the virtual isBlocking call becomes the static hook's only
                    // argument, so the stack shape is unchanged.
                    method.instructions.set(invocation, new MethodInsnNode(184, "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/ShieldMechanics120", "usesLegacyDamageBlock", "(Lnet/minecraft/entity/player/EntityPlayer;)Z", false
        ));
                    patches++;
                }
            }
        }
        // Without a match the original bytes are returned and the class is not rewritten.
        if (patches == 0) return basicClass;
        LOGGER.info("HTGT6 adapted Crucible shield damage modifier {}, hooks={}", node.name, patches);
        return write(node);
    }
    private static boolean isCombatAirGravity120(AbstractInsnNode instruction) {
        if (instruction instanceof LdcInsnNode) return Double.valueOf(0.08D).equals(((LdcInsnNode) instruction).cst);
        if (!(instruction instanceof MethodInsnNode)) return false;
        MethodInsnNode invocation = (MethodInsnNode) instruction;
        return invocation.getOpcode() == 184 && invocation.owner.equals("micdoodle8/mods/galacticraft/core/util/WorldUtil") && invocation.name.equals("getGravityForEntity") && invocation.desc.equals("(Lnet/minecraft/entity/Entity;)D");
    }
    // Lets FuturaBubbleColumn120 decide the air supply first; Integer.MIN_VALUE falls through to the original method.
    private static byte[] transformBubbleBreathing120(byte[] basicClass) {
        ClassNode node = read(basicClass); int replaced = 0; for (MethodNode method : node.methods) {
            if (!method.desc.equals("(I)I") || (!method.name.equals("decreaseAirSupply") && !method.name.equals("func_70682_h"))) continue;
            LabelNode standard = new LabelNode(); InsnList patch = new InsnList
        (); patch.add(new VarInsnNode(25, 0)); patch.add(new VarInsnNode(21, 1)); patch.add(new MethodInsnNode(184, "com/teltavel/htgt6/minecraft1202/Module/World/Frostburn/FuturaBubbleColumn120", "airSupply", "(Lnet/minecraft/entity/EntityLivingBase;I)I", false));
            // DUP keeps one copy of the hook result; IF_ICMPEQ (159) compares the other against
            // Integer.MIN_VALUE and consumes it.
            patch.add(new InsnNode(89)); patch.add(new LdcInsnNode
        (Integer.valueOf(Integer.MIN_VALUE))); patch.add(new JumpInsnNode(159, standard));
            // A real value is returned directly; on the sentinel path POP discards the remaining
            // copy before the original body runs.
            patch.add(new InsnNode(172)); patch.add(standard); patch.add(new InsnNode
        (87)); method.instructions.insert(patch); replaced++;
        }
        if (replaced != 1) throw new IllegalStateException
        ("Bubble breathing method drift: " + replaced); return write(node);
    }
    private static byte[] transformBountifulWater120(byte[] basicClass) {
        ClassNode node = read(basicClass); int depthPatches = 0; int
        dragPatches = 0; for (MethodNode method : node.methods) {
            if ((!method.name.equals("moveEntityWithHeading") && !method.name.equals
        ("func_70612_e")) || !method.desc.equals("(FF)V")) continue;
            int sink = 0; for (AbstractInsnNode instruction : method.instructions
        .toArray()) {
                // depthPatches is shared across methods, so only the first matching moveFlying
                // call is hooked.
                if (instruction instanceof MethodInsnNode && depthPatches == 0) { MethodInsnNode
        invocation = (MethodInsnNode) instruction; if ((invocation.name.equals("moveFlying") || invocation.name.equals
        ("func_70060_a")) && invocation.desc.equals("(FFF)V")) {
                    InsnList amount = new InsnList(); amount.add(new VarInsnNode(25, 0)); amount.add(new MethodInsnNode(184, "com/teltavel/htgt6/asm/HTGT6Transformer",
        "depthAcceleration120", "(FLnet/minecraft/entity/EntityLivingBase;)F", false));
                    // The hook sits right before moveFlying and rewrites the float on top of the
                    // stack, its last argument.
                    method.instructions.insertBefore(instruction, amount); depthPatches++;
                }
                }
                // 0.800000011920929 is 0.8F widened to double; of the first three such constants,
                // the first and third are hooked and the second is left alone.
                if (instruction instanceof LdcInsnNode && Double.valueOf(0.800000011920929D).equals(((LdcInsnNode) instruction).cst) && sink < 3) {
                if (sink != 1) {
                InsnList drag = new InsnList(); drag.add(new VarInsnNode(25, 0)); drag.add(new MethodInsnNode(184, "com/teltavel/htgt6/asm/HTGT6Transformer",
        "depthDrag120", "(DLnet/minecraft/entity/EntityLivingBase;)D", false));
                method.instructions.insert(instruction, drag); dragPatches++;
                    }
                sink++;
                }
            }
        }
        if (depthPatches != 1 || dragPatches != 2) throw new IllegalStateException
        ("Depth Strider hooks drift: " + depthPatches + "/" + dragPatches);
        return write(node);
    }

    private static float depthLevel120(EntityLivingBase entity) {
        ItemStack boots = entity.func_71124_b(1); int level =
        boots == null ? 0 : EnchantmentHelper.func_77506_a(BountifulContent.depthStrider.field_77352_x, boots);
        // The level is capped at 3 and halved when field_70122_E is false: enchantment level 5
        // becomes 3, or 1.5.
        return Math.min(3, level) * (entity.field_70122_E ? 1.0F : 0.5F);
    }

    public static float depthAcceleration120(float original, EntityLivingBase entity) {
        float level = depthLevel120(entity); boolean bear = entity instanceof
        EntityFrostburnPolarBear; if (level == 0.0F) return bear ? 0.02F : original;
            // Interpolates from 0.02 toward func_70689_ay(): a value of 0.1 gives 0.1 at level 3
            // and 0.06 at level 1.5.
            return 0.02F + (entity.func_70689_ay() - 0.02F) * level / 3.0F;
    }

    public static double depthDrag120(double original, EntityLivingBase entity) {
        float level = depthLevel120(entity); boolean bear = entity instanceof
        EntityFrostburnPolarBear; float defaultDrag = PlayerSwimming120.waterDrag
        (entity, bear ? 0.98F : 0.80F);
            // With no level, a changed default drag overrides the constant; otherwise drag moves
            // from the default toward 0.546, so 0.8 gives 0.673 at level 1.5.
            double drag = level == 0.0F ? defaultDrag != 0.80F ? defaultDrag : original : defaultDrag + (0.54600006F - defaultDrag) * level / 3.0F;
            // AquaticEffects120 adjusts the drag on every path, including the unchanged one.
            return AquaticEffects120.drag(drag, entity);
        }

    private static byte[] transformBountifulPearl120(byte[] basicClass) {
        ClassNode node = read(basicClass); int patched = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("onImpact") && !method.name.equals("func_70184_a")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode) {
                    MethodInsnNode invocation = (MethodInsnNode) instruction;
                    // Exactly one call site, vanilla or Crucible, is hooked; the hook runs before
                    // the teleport, while the shooter is still at its old position.
                    boolean vanilla = (invocation.name.equals("setPositionAndUpdate") || invocation.name.equals("func_70634_a"))
                            && invocation.desc.equals("(DDD)V");
                    // Under Crucible the pearl teleports through NetHandlerPlayServer.teleport instead.
                    boolean crucibleTeleport = invocation.getOpcode() == 182
                            && "net/minecraft/network/NetHandlerPlayServer".equals(invocation.owner)
                            && "teleport".equals(invocation.name)
                            && "(Lorg/bukkit/Location;)V".equals(invocation.desc);
                    if (vanilla || crucibleTeleport) {
                    InsnList code = new InsnList(); code.add(new VarInsnNode(25, 0)); code.add(new MethodInsnNode(184, "com/teltavel/htgt6/asm/HTGT6Transformer",
        "pearlEndermite120", "(Lnet/minecraft/entity/item/EntityEnderPearl;)V", false));
                    method.instructions.insertBefore(instruction, code); patched++;
                    }
                }
            }
        }
        if (patched != 1) throw new IllegalStateException("Pearl hook drift: " + patched);
        return write(node);
    }
    /**
     * Spawns nothing unless the shooter is a player, field_72995_K is false, the doMobSpawning
     * rule is on, and a 5% roll succeeds.
     */
    public static void pearlEndermite120(EntityEnderPearl pearl) { EntityLivingBase shooter =
        pearl.func_85052_h(); if (!(shooter instanceof EntityPlayer) || pearl.field_70170_p.field_72995_K ||
        !pearl.field_70170_p.func_82736_K().func_82766_b("doMobSpawning") || pearl
        .field_70170_p.field_73012_v.nextFloat() >= 0.05F) return; EntityBountifulEndermite endermite
        = new EntityBountifulEndermite(pearl.field_70170_p); endermite.setPlayerSpawned(true);
            // Marking the endermite as player-spawned is what makes endermiteTarget120 consider
            // it.
            Entity entity = (Entity) (Object) endermite;
            entity.func_70012_b(shooter.field_70165_t, shooter.field_70163_u, shooter.field_70161_v, shooter.field_70177_z, 0.0F); pearl.field_70170_p.func_72838_d(entity);
    }
    private static byte[] write(ClassNode node) {
        // Frames are recomputed without loading any classes: any two different reference types
        // merge to java/lang/Object.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES
        ) { @Override protected String getCommonSuperClass(String left, String right) { return "java/lang/Object"; }
        }; node.accept(writer); return writer.toByteArray();
    }
    private static int findLocalByType(MethodNode method, String descriptor) {
        // Parameter slots start at 1 for instance methods, and long or double take two, so in an
        // instance method (JLjava/lang/String;) the String sits in slot 3.
        Type[] params = Type.getArgumentTypes(method.desc); int index =
        (method.access & Opcodes.ACC_STATIC) != 0 ? 0 : 1;
        for (Type param : params) { if (descriptor.equals(param.getDescriptor())) return index; index +=
        param.getSize(); }
        // Falls back to the debug local variable table, which may be absent; -1 means no match.
        if (method.localVariables != null) for (Object object : method.localVariables) {
        LocalVariableNode local = (LocalVariableNode) object; if (descriptor.equals
        (local.desc)) return local.index; }
        return -1;
    }
}
