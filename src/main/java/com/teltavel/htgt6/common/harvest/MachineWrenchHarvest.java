/*
 * Limits breaking of a fixed set of machine, hull, casing, frame, trim and gateway blocks to
 * creative-mode players and to players holding a GregTech multi-tool that reports itself as a
 * wrench and can dig the block. install tags each matching registered block with a "wrench"
 * harvest tool at level 0 and registers one handler instance on the Forge event bus. The three
 * event handlers share requiresWrench and allowed: one zeroes the break speed, one sets the
 * harvest-check result, and one cancels the break event. mInstalled guards install, so a repeated
 * call neither re-tags blocks nor registers a second handler.
 */
package com.teltavel.htgt6.common.harvest;

import com.teltavel.htgt6.api.hitech6.BaseMachines.BlockMachine;
import com.teltavel.htgt6.common.TE.BlockFluidSolidifierCasing;
import com.teltavel.htgt6.common.block.greg.technological.hulls.blockHullStatbase;
import com.teltavel.htgt6.common.block.hitech6.BlockAssembler;
import com.teltavel.htgt6.common.block.hitech6.BlockFluidSolidifier;
import com.teltavel.htgt6.common.block.hitech6.BlockMagicEnergyGenerator;
import com.teltavel.htgt6.common.block.hitech6.BlockRadioisotopeGenerator;
import com.teltavel.htgt6.common.block.hitech6.BlockSuperMasicCompressor;
import com.teltavel.htgt6.common.block.hitech6.BlockSuperMassiveCompressorCasing;
import com.teltavel.htgt6.common.block.hitech6.BlockUniversalEngine;
import com.teltavel.htgt6.common.block.hitech6.BlockUniversalGasTurbine;
import com.teltavel.htgt6.common.centrifuge.BlockIndustrialCentrifugeCasing;
import com.teltavel.htgt6.common.centrifuge.BlockIndustrialCentrifugeController;
import com.teltavel.htgt6.common.chemical.BlockChemicalPlantCasing;
import com.teltavel.htgt6.common.chemical.BlockChemicalPlantController;
import com.teltavel.htgt6.common.crusher.BlockIndustrialCrusherCasing;
import com.teltavel.htgt6.common.crusher.BlockIndustrialCrusherController;
import com.teltavel.htgt6.common.distillation.BlockDistillationTowerCasing;
import com.teltavel.htgt6.common.distillation.BlockDistillationTowerController;
import com.teltavel.htgt6.common.electronics.BlockElectronicFactoryCasing;
import com.teltavel.htgt6.common.electronics.BlockElectronicFactoryController;
import com.teltavel.htgt6.common.flotation.BlockFlotationChamberCasing;
import com.teltavel.htgt6.common.flotation.BlockFlotationChamberController;
import com.teltavel.htgt6.common.mining.BlockMiningUnitCasing;
import com.teltavel.htgt6.common.mining.BlockMiningUnitController;
import com.teltavel.htgt6.common.mining.BlockMiningUnitFrame;
import com.teltavel.htgt6.common.mixer.BlockIndustrialMixerCasing;
import com.teltavel.htgt6.common.mixer.BlockIndustrialMixerController;
import com.teltavel.htgt6.common.multiblock.BlockMultiblockTrim;
import com.teltavel.htgt6.common.multiblock.gateway.BlockMultiblockGateway;
import com.teltavel.htgt6.common.sawmill.BlockPrecisionSawmillCasing;
import com.teltavel.htgt6.common.sawmill.BlockPrecisionSawmillController;
import com.teltavel.htgt6.common.turbine.BlockSteamTurbineController;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import gregapi.item.multiitem.MultiItemTool;
import gregapi.item.multiitem.tools.IToolStats;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.world.BlockEvent;

import org.apache.logging.log4j.LogManager;

/**
 * Wrench-required harvesting for HTGT6/GT machine blocks and casings.
 */
public final class MachineWrenchHarvest
{
    /**
     * Set only at the end of install and never cleared, so install takes effect once per class
     * load.
     */
    private static boolean mInstalled;

    public static boolean requiresWrench(Block block)
    {
        // A pure instanceof test, so subclasses of any listed type also need a wrench; a null
        // block fails every test and yields false.
        return block instanceof blockHullStatbase
            || block instanceof BlockMachine
            || block instanceof BlockAssembler
            || block instanceof BlockUniversalEngine
            || block instanceof BlockUniversalGasTurbine
            || block instanceof BlockRadioisotopeGenerator
            || block instanceof BlockMagicEnergyGenerator
            || block instanceof BlockFluidSolidifier
            || block instanceof BlockSuperMasicCompressor
            || block instanceof BlockSuperMassiveCompressorCasing
            || block instanceof BlockChemicalPlantController
            || block instanceof BlockChemicalPlantCasing
            || block instanceof BlockElectronicFactoryController
            || block instanceof BlockElectronicFactoryCasing
            || block instanceof BlockIndustrialCrusherController
            || block instanceof BlockIndustrialCrusherCasing
            || block instanceof BlockIndustrialMixerController
            || block instanceof BlockIndustrialMixerCasing
            || block instanceof BlockPrecisionSawmillController
            || block instanceof BlockDistillationTowerController
            || block instanceof BlockPrecisionSawmillCasing
            || block instanceof BlockDistillationTowerCasing
            || block instanceof BlockFlotationChamberController
            || block instanceof BlockFlotationChamberCasing
            || block instanceof BlockIndustrialCentrifugeController
            || block instanceof BlockIndustrialCentrifugeCasing
            || block instanceof BlockMiningUnitController
            || block instanceof BlockMiningUnitCasing
            || block instanceof BlockMiningUnitFrame
            || block instanceof BlockMultiblockTrim
            || block instanceof BlockMultiblockGateway
            || block instanceof BlockFluidSolidifierCasing
            || block instanceof BlockSteamTurbineController;
    }

    public static void install()
    {
        if (mInstalled) return;
        int vCount = 0;
        // Iterates every registered block; only blocks that pass requiresWrench are tagged and
        // counted.
        for (Object vBlock : Block.field_149771_c)
        {
            if (!requiresWrench((Block) vBlock)) continue;
            // Whether the held wrench is usable is decided per event below.
            ((Block) vBlock).setHarvestLevel("wrench", 0);
            vCount++;
        }
        // The handlers are instance methods, so an instance is registered rather than the class.
        MinecraftForge.EVENT_BUS.register(new MachineWrenchHarvest());
        mInstalled = true;
        // vCount is the number of blocks tagged in the loop above.
        LogManager.getLogger("HTGT6-Harvest").info("Registered GT wrench harvesting for {} machine/casing blocks", Integer.valueOf(vCount));
    }

    /** A GT tool that reports itself as a wrench and can dig the given block. */
    public static boolean isUsableWrench(ItemStack aStack, Block aBlock, int aMeta)
    {
        // A null or empty stack, or any item that is not a GT multi-tool, is rejected before the
        // casts below.
        if (aStack == null || aStack.field_77994_a <= 0 || !(aStack.func_77973_b() instanceof MultiItemTool)) return false;
        MultiItemTool vTool = (MultiItemTool) aStack.func_77973_b();
        IToolStats vStats = vTool.getToolStats(aStack);
        // All three must hold: tool stats exist, the stats declare a wrench, and the tool's dig
        // speed on this block and meta is positive. A wrench whose dig speed here is 0 still
        // counts as unusable.
        return vStats != null && vStats.isWrench() && vTool.getDigSpeed(aStack, aBlock, aMeta) > 0;
    }

    private static boolean allowed(EntityPlayer aPlayer, Block aBlock, int aMeta)
    {
        // A null player is refused; a player with the creative-mode capability passes whatever
        // they hold; anyone else is judged by the currently held item.
        return aPlayer != null && (aPlayer.field_71075_bZ.field_75098_d || isUsableWrench(aPlayer.func_71045_bC(), aBlock, aMeta));
    }

    /**
     * LOWEST priority runs this after other handlers, so it has the final say on newSpeed; a speed
     * of 0 stops mining progress.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBreakSpeed(PlayerEvent.BreakSpeed aEvent)
    {
        if (requiresWrench(aEvent.block) && !allowed(aEvent.entityPlayer, aEvent.block, aEvent.metadata)) aEvent.newSpeed = 0;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onHarvestCheck(PlayerEvent.HarvestCheck aEvent)
    {
        // For listed blocks the result is overwritten in both directions: earlier handlers'
        // answers are replaced, and a false becomes true for a wrench holder. Metadata 0 is passed
        // here.
        if (requiresWrench(aEvent.block)) aEvent.success = allowed(aEvent.entityPlayer, aEvent.block, 0);
    }

    /** Cancels the break itself for players without a usable wrench. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBreak(BlockEvent.BreakEvent aEvent)
    {
        // HIGHEST priority cancels the break before lower-priority handlers see it, so the block
        // stays in place even if mining finished.
        if (requiresWrench(aEvent.block) && !allowed(aEvent.getPlayer(), aEvent.block, aEvent.blockMetadata)) aEvent.setCanceled(true);
    }
}
