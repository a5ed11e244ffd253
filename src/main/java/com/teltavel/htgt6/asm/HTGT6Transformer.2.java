package com.teltavel.htgt6.asm;
import com.teltavel.htgt6.common.serverutils.PregenPopulationASM;
import net.minecraft.launchwrapper.IClassTransformer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class transformer that routes each loaded class to the patchers for that class. Most branches
 * return at once, so a class gets only the first matching patch set. A few branches instead
 * reassign basicClass and fall through, so that class can also pick up a later branch, and the
 * order of the checks then sets the order in which patches stack.
 */
public final class HTGT6Transformer implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");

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

}
