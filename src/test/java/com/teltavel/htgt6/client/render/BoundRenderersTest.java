/*
 * Runs three checks inside a started client. Inside asks the tile entity renderer dispatcher for
 * each tile class's renderer. For classes in the shelled set it first expects an
 * AssembledMachineRenderer and unwraps its private mechanism field, then checks the inner
 * renderer's class and that its dispatcher field holds the shared dispatcher. Mobs reads
 * RenderingRegistry's entity map for each backport mob. Guardian uses reflection to check that the
 * guardian model's eye and tail renderers are children of the renderer in its head field.
 */
package com.teltavel.htgt6.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.TE.FluidSolidifierTE;
import com.teltavel.htgt6.common.TE.TESuperMasicCompressor;
import com.teltavel.htgt6.common.blastfurnace.MultiTileBlastFurnace;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.distillation.MultiTileDistillationTower;
import com.teltavel.htgt6.common.electrolyzer.MultiTileIndustrialElectrolyzer;
import com.teltavel.htgt6.common.electromagnetic.MultiTileElectromagneticArray;
import com.teltavel.htgt6.common.flotation.MultiTileFlotationChamber;
import com.teltavel.htgt6.common.fusion.MultiTileFusionReactor;
import com.teltavel.htgt6.common.laserengraver.MultiTileLaserEngraver;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;
import com.teltavel.htgt6.common.refinery.MultiTileOilRefinery;
import com.teltavel.htgt6.common.rocketresearch.TileRocketWorkshop;
import com.teltavel.htgt6.common.sawmill.MultiTilePrecisionSawmill;
import com.teltavel.htgt6.common.sifter.MultiTileIndustrialSifter;
import com.teltavel.htgt6.common.thermal.MultiTileDehydrator;
import com.teltavel.htgt6.common.thermal.MultiTileVacuumFurnace;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.TileEntityStructure120;
import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.RenderLlama112;
import com.teltavel.htgt6.minecraft1202.Module.Client.Frostburn.RenderStructure120;
import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.RenderGolem115;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.*;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.*;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityLlama112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.*;
import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.relauncher.ReflectionHelper;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.monster.EntityIronGolem;
import java.util.Set;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import org.junit.jupiter.api.Test;

/** On the started client each machine tile (and the structure block) finds its own renderer; the machines with an assembled shell get it wrapped around theirs, which shares the dispatcher. */
class BoundRenderersTest {
    @Test
    void eachTileClassFindsItsRendererAndShelledOnesAreWrapped() throws Throwable {
        Launched.call(true, "default", Inside.class);
    }

    /** On the started client the 1.20.2 modules bind their mob renderers: Bountiful, Frostburn, the cracked golem and the llama. */
    @Test
    void backportMobsFindTheirRenderers() throws Throwable {
        Launched.call(true, "default", Mobs.class);
    }

    static final class Mobs implements Runnable {
        @Override
        public void run() {
            // Pairs of entity class and expected renderer class; the iron golem is the vanilla
            // class, so this binding must win over the vanilla renderer for it.
            Class<?>[][] binds = {{EntityBountifulRabbit.class, RenderBountifulRabbit.class}, {EntityBountifulGuardian.class, RenderBountifulGuardian.class},
                {EntityBountifulEndermite.class, RenderBountifulEndermite.class}, {EntityBountifulArmorStand.class, RenderBountifulArmorStand.class},
                {EntityFrostburnPolarBear.class, RenderFrostburnPolarBear.class}, {EntityFrostburnHusk.class, RenderFrostburnHusk.class},
                {EntityIronGolem.class, RenderGolem115.class}, {EntityLlama112.class, RenderLlama112.class}};
            // The entity class name is the failure message; a mob with no entry gets null from the
            // map and fails with a NullPointerException rather than an assertion.
            for (Class<?>[] bind : binds) assertEquals(bind[1], RenderingRegistry.entityRenderers.get(bind[0]).getClass(), bind[0].getName());
        }
    }

    /** The guardian's eye and tail parts hang on its body, so they turn with it when it turns to look. */
    @Test
    void guardianEyeAndTailTurnWithItsBody() throws Throwable {
        Launched.call(true, "default", Guardian.class);
    }

    static final class Guardian implements Runnable {
        @Override
        public void run() {
            // The model is the renderer's main model, read from field_77045_g and cast to the
            // backport guardian model.
            ModelBountifulGuardian model = (ModelBountifulGuardian) ((RenderBountifulGuardian) RenderingRegistry.entityRenderers.get(EntityBountifulGuardian.class)).field_77045_g;
            // The private head field holds the part the others must hang from; each
            // BackportModelPart exposes its ModelRenderer as renderer.
            ModelRenderer body = ((BackportModelPart) ReflectionHelper.getPrivateValue(ModelBountifulGuardian.class, model, "head")).renderer;
            // field_78805_m is the renderer's child list, which stays null until a child is added,
            // hence the null check before contains; the part name is the failure message.
            for (String part : new String[] {"eye", "tail0", "tail1", "tail2"})
                assertTrue(body.field_78805_m != null && body.field_78805_m.contains(((BackportModelPart) ReflectionHelper.getPrivateValue(ModelBountifulGuardian.class, model, part)).renderer), part);
        }
    }

    static final class Inside implements Runnable {
        @Override
        public void run() {
            // Each row pairs a tile class with its expected renderer class; the dehydrator and the
            // vacuum furnace share ThermalMachineRenderer.
            Object[][] binds = {{TileRocketWorkshop.class, RocketWorkshopRenderer.class}, {MultiTileBlastFurnace.class, BlastFurnaceRenderer.class},
                {MultiTileChemicalPlant.class, ChemicalPlantCoreRenderer.class}, {MultiTileDistillationTower.class, DistillationTowerRenderer.class},
                {MultiTileElectromagneticArray.class, ElectromagneticArrayRenderer.class}, {MultiTileFlotationChamber.class, FlotationChamberRenderer.class},
                {FluidSolidifierTE.class, FluidSolidifierRenderer.class}, {MultiTileFusionReactor.class, FusionReactorRenderer.class},
                {MultiTileIndustrialElectrolyzer.class, IndustrialElectrolyzerRenderer.class}, {MultiTileIndustrialMixer.class, IndustrialMixerRenderer.class},
                {MultiTileIndustrialSifter.class, IndustrialSifterRenderer.class}, {MultiTileLaserEngraver.class, LaserEngraverRenderer.class},
                {MultiTileOilRefinery.class, OilRefineryRenderer.class}, {MultiTilePrecisionSawmill.class, PrecisionSawmillRenderer.class},
                {TESuperMasicCompressor.class, SuperMassiveCompressorRenderer.class}, {MultiTileDehydrator.class, ThermalMachineRenderer.class},
                {MultiTileVacuumFurnace.class, ThermalMachineRenderer.class}, {TileEntityStructure120.class, RenderStructure120.class}};
            // Classes whose bound renderer must be an AssembledMachineRenderer wrapping the
            // renderer listed for them above.
            Set<Class<?>> shelled = Set.of(FluidSolidifierTE.class, TESuperMasicCompressor.class, MultiTileChemicalPlant.class, MultiTileElectromagneticArray.class,
                MultiTileIndustrialMixer.class, MultiTileIndustrialSifter.class, MultiTileLaserEngraver.class, MultiTileOilRefinery.class);
            TileEntityRendererDispatcher dispatcher = TileEntityRendererDispatcher.field_147556_a;
            for (Object[] bind : binds) {
                // func_147547_b is the dispatcher's lookup by tile class.
                TileEntitySpecialRenderer renderer = dispatcher.func_147547_b((Class<?>) bind[0]);
                if (shelled.contains(bind[0])) {
                    assertEquals(AssembledMachineRenderer.class, renderer.getClass(), bind[0] + " shell");
                    // The wrapped renderer sits in the private mechanism field; the class and
                    // dispatcher checks below apply to it, not to the shell.
                    renderer = ReflectionHelper.getPrivateValue(AssembledMachineRenderer.class, (AssembledMachineRenderer) renderer, "mechanism");
                }
                assertEquals(bind[1], renderer.getClass(), String.valueOf(bind[0]));
                // field_147501_a is the renderer's dispatcher reference; a renderer bound without
                // it being set would fail here.
                assertSame(dispatcher, ReflectionHelper.getPrivateValue(TileEntitySpecialRenderer.class, renderer, "field_147501_a"));
            }
        }
    }
}
