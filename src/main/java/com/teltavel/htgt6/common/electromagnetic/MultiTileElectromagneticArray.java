/*
 * Runs the electromagnetic array as a chemical plant variant: it reuses the parent's processing,
 * takes recipes from ElectromagneticArrayRecipes, and checks its structure against
 * ElectromagneticArrayGeometry. On the server, a formed and enabled machine sends a pulse every 10
 * ticks that damages living entities inside its chamber box. Each hit draws energy. The ids of the
 * entities hit, and the world time until which they count, are saved to NBT and synced so the
 * client can draw the shocks.
 */
package com.teltavel.htgt6.common.electromagnetic;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.StatCollector;

public final class MultiTileElectromagneticArray extends MultiTileChemicalPlant {
    /**
     * Entity ids hit by the latest pulse, at most 8.
     */
    private int[] shockTargets = new int[0];
    /**
     * World time after which the latest hits are no longer shown.
     */
    private long shockUntil;
    /**
     * Ticks left until the next pulse.
     */
    private int shockTimer;
    private static final DamageSource SHOCK = new DamageSource("htgt6.electromagnetic");

    public static final int WIDTH = ElectromagneticArrayGeometry.WIDTH;
    public static final int HEIGHT = ElectromagneticArrayGeometry.HEIGHT;
    public static final int DEPTH = ElectromagneticArrayGeometry.DEPTH;

    /**
     * Clamps the tier to 1..16 and deals 2 per tier, so tier 0 deals 2, tier 5 deals 10 and tier
     * 20 deals 32.
     */
    public static float shockDamage(int tier) { return 2.0F * Math.max(1, Math.min(16, tier)); }
    public AxisAlignedBB getShockBounds() {
        // Local corners (2,1,1) and (4,3,6) are turned into world positions; min and max are taken
        // because the facing can reverse their order.
        int[] a = localToWorld(2, 1, 1), b = localToWorld(4, 3, 6);
        // Height comes from the controller's own y, from 1.2 to 3.95 above it, and the horizontal
        // edges are pulled in by 0.05.
        return AxisAlignedBB.func_72330_a(Math.min(a[0], b[0]) + .05D, field_145848_d + 1.2D, Math.min(a[2], b[2]) + .05D,
                Math.max(a[0], b[0]) + .95D, field_145848_d + 3.95D, Math.max(a[2], b[2]) + .95D);
    }

    @Override public void func_145845_h() {
        super.func_145845_h();
        // Shocking runs only on the server.
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        if (!enabled || !structureFormed || !getStructureDefinition().areChunksLoaded(this)) {
            // Stale targets are cleared and synced only when there were some, which avoids a sync
            // on every idle tick.
            if (shockTargets.length > 0) { shockTargets = new int[0]; shockUntil = 0L; markControllerDirtyAndSync(); }
            shockTimer = 0; return;
        }
        if (shockTimer > 0) { shockTimer--; return; }
        // Resetting to 9 means 9 ticks only count down, so a pulse fires every tenth tick.
        shockTimer = 9;
        shockEntities(field_145850_b.func_72872_a(EntityLivingBase.class, getShockBounds()));
    }

    /**
     * Repeats the update's guards, so it does nothing unless the machine is enabled, formed and
     * its chunks are loaded.
     */
    private void shockEntities(List<?> found) {
        if (field_145850_b == null || field_145850_b.field_72995_K || !enabled || !structureFormed
                || !getStructureDefinition().areChunksLoaded(this)) return;
        // Each hit costs the voltage of the current machine tier.
        long cost = MachineTierSystem.voltage(machineTier); ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Object o : found) {
            if (!(o instanceof EntityLivingBase)) continue; EntityLivingBase e = (EntityLivingBase) o;
            // Skips entities from another world, dead ones, ones whose box does not overlap the
            // chamber, and players in creative mode.
            if (e.field_70170_p != field_145850_b || !e.func_70089_S() || !e.field_70121_D.func_72326_a(getShockBounds())
                    || (e instanceof EntityPlayer && ((EntityPlayer) e).field_71075_bZ.field_75098_d)) continue;
            // Stops at the first eligible entity that cannot be paid for, or after 8 hits; with a
            // cost of 32 and 100 energy, three hits leave 4 and the fourth stops the loop.
            if (energy < cost || ids.size() >= 8) break;
            energy -= cost; e.func_70097_a(SHOCK, shockDamage(machineTier)); ids.add(e.func_145782_y());
        }
        int[] next = new int[ids.size()]; for (int i = 0; i < next.length; i++) next[i] = ids.get(i);
        // A sync is needed if this pulse hit something or the last one did; two empty pulses in a
        // row send nothing.
        boolean changed = next.length > 0 || shockTargets.length > 0;
        // Hits stay visible for 6 ticks of world time.
        shockTargets = next; shockUntil = next.length > 0 ? field_145850_b.func_82737_E() + 6L : 0L;
        if (changed) markControllerDirtyAndSync();
    }
    public int[] getShockTargetsForRender() {
        // Returns a copy, and an empty array once the hits expire or the machine stops.
        return enabled && structureFormed && field_145850_b != null && field_145850_b.func_82737_E() < shockUntil
                ? shockTargets.clone() : new int[0];
    }

    @Override public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt); nbt.func_74783_a("EMShockTargets", shockTargets); nbt.func_74772_a("EMShockUntil", shockUntil);
    }
    @Override public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        if (field_145850_b != null && field_145850_b.field_72995_K) {
            // Only the client keeps the saved targets, capped at 8; a server load starts with
            // none, so shocks never carry over a reload.
            int[] ids = nbt.func_74759_k("EMShockTargets"); shockTargets = Arrays.copyOf(ids, Math.min(8, ids.length));
            shockUntil = nbt.func_74763_f("EMShockUntil");
        } else { shockTargets = new int[0]; shockUntil = 0L; }
    }

    @Override public String func_145825_b() { return StatCollector.func_74838_a("tile.electromagnetic_array.name"); }
    @Override protected List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> getMachineRecipes() { return ElectromagneticArrayRecipes.recipes(); }
    @Override protected String getPanelId() { return "electromagnetic_array"; }
    @Override protected String getTitleKey() { return "tile.electromagnetic_array.name"; }
    @Override protected ItemStack getControllerDisplayStack() { return new ItemStack(ElectromagneticArrayContent.controller); }
    @Override protected String getStructureTooltipKey() { return "ui.htgt6.electromagnetic_array.nei_structure"; }
    @Override protected String getRecipeOverlayId() { return "htgt6_electromagnetic_array"; }
    @Override protected String getRecipeTooltipKey() { return "ui.htgt6.electromagnetic_array.nei_recipes"; }
    @Override protected String getUiKey(String k) { return "ui.htgt6.electromagnetic_array." + k; }
    @Override protected Block resolveGatewayCasingBlock() { return ElectromagneticArrayContent.casing; }
    @Override protected int resolveGatewayCasingMetadata() { return 0; }

    @Override protected MultiblockStructureDefinition createStructureDefinition() {
        // Checks local u 0..6, y -1..4 and v 0..8; y + 1 picks the layer, so y -1 is the base
        // layer.
        return MultiblockStructureDefinition.builder(0, WIDTH - 1, -1, 4, 0, DEPTH - 1,
            new MultiblockStructureDefinition.PositionMatcher() {
                public MultiblockStructureDefinition.Match match(MultiblockStructureDefinition.Context c) {
                    char e = ElectromagneticArrayGeometry.element(c.u, c.y + 1, c.v); boolean ok;
                    switch (e) {
                        // Both base 'B' and chamber 'C' cells need plain casing.
                        case 'B': case 'C': ok = c.block == ElectromagneticArrayContent.casing; break;
                        case 'D': case 'T': ok = c.block == ElectromagneticArrayContent.mechanism; break;
                        case 'E': ok = c.getGatewayType() == GatewayType.ENERGY_INPUT; break;
                        // 'F' takes either plain casing or a fluid input gateway, so that port is
                        // optional.
                        case 'F': ok = c.block == ElectromagneticArrayContent.casing || c.getGatewayType() == GatewayType.FLUID_INPUT; break;
                        case 'G': ok = c.block == ElectromagneticArrayContent.glass; break;
                        case 'I': ok = c.getGatewayType() == GatewayType.ITEM_INPUT; break;
                        case 'M': case 'W': ok = c.block == ElectromagneticArrayContent.coil; break;
                        case 'O': ok = c.getGatewayType() == GatewayType.ITEM_OUTPUT; break;
                        case 'U': ok = c.block == ElectromagneticArrayContent.controller; break;
                        // '.' and any other character must be air.
                        default: ok = c.isAir(); break;
                    }
                    // The match label carries the pattern character, for example "em.C".
                    return ok ? MultiblockStructureDefinition.Match.valid("em." + e) : MultiblockStructureDefinition.Match.invalid();
                }
            })
            .gateway(GatewayType.ITEM_INPUT, 1, 1).gateway(GatewayType.ITEM_OUTPUT, 3, 3)
            .gateway(GatewayType.ENERGY_INPUT, 1, 1).gateway(GatewayType.FLUID_INPUT, 0, 1).build();
    }

    /**
     * Active alone is not enough; the structure diagnostic must also report processing.
     */
    public boolean isElectromagneticRunning() { return isMachineActive() && getStructureDiagnostic().startsWith("PROCESSING:"); }
    @Override public AxisAlignedBB getRenderBoundingBox() {
        // Spans 10 blocks each way around the controller, from 1 below to 6 above, which holds the
        // 7 by 9 footprint in any facing.
        return AxisAlignedBB.func_72330_a(field_145851_c - 10, field_145848_d - 1, field_145849_e - 10,
                field_145851_c + 11, field_145848_d + 6, field_145849_e + 11);
    }
    /**
     * A squared distance; 65536 is 256 squared.
     */
    @Override public double func_145833_n() { return 65536.0D; }
}
