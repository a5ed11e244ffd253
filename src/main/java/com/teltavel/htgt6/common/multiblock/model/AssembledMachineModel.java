/*
 * Maps each multiblock controller class to a Profile that describes the box of positions its
 * structure occupies relative to the controller, and the blocks that play each part in it. update
 * walks that box rotated by facing and rewrites the metadata of member blocks to mark them formed
 * or not. It also places or removes collision blocks whose tiles are bound to the owner. cell
 * supplies the per-position collision boxes, either clipped from the profile's mechanism boxes or
 * taken from OilRefineryGeometry and AuthoredMachineGeometry. Profiles are built lazily and cached
 * by class, with profile and byId both synchronized on the class lock.
 */
package com.teltavel.htgt6.common.multiblock.model;

import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;
import com.teltavel.htgt6.common.TE.FluidSolidifierContent;
import com.teltavel.htgt6.common.TE.FluidSolidifierTE;
import com.teltavel.htgt6.common.TE.SuperMassiveCompressorContent;
import com.teltavel.htgt6.common.TE.TESuperMasicCompressor;
import com.teltavel.htgt6.common.centrifuge.IndustrialCentrifugeContent;
import com.teltavel.htgt6.common.centrifuge.MultiTileIndustrialCentrifuge;
import com.teltavel.htgt6.common.chemical.ChemicalPlantContent;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.crusher.IndustrialCrusherContent;
import com.teltavel.htgt6.common.crusher.MultiTileIndustrialCrusher;
import com.teltavel.htgt6.common.electromagnetic.ElectromagneticArrayContent;
import com.teltavel.htgt6.common.electromagnetic.MultiTileElectromagneticArray;
import com.teltavel.htgt6.common.electronics.ElectronicFactoryContent;
import com.teltavel.htgt6.common.electronics.TEElectronicFactory;
import com.teltavel.htgt6.common.laserengraver.LaserEngraverContent;
import com.teltavel.htgt6.common.laserengraver.MultiTileLaserEngraver;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.mining.MultiTEMiningUnit;
import com.teltavel.htgt6.common.mixer.IndustrialMixerContent;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;
import com.teltavel.htgt6.common.multiblock.glass.BlockObservationGlass;
import com.teltavel.htgt6.common.refinery.MultiTileOilRefinery;
import com.teltavel.htgt6.common.refinery.OilRefineryContent;
import com.teltavel.htgt6.common.refinery.OilRefineryGeometry;
import com.teltavel.htgt6.common.sifter.IndustrialSifterContent;
import com.teltavel.htgt6.common.sifter.MultiTileIndustrialSifter;
import com.teltavel.htgt6.common.turbine.MultiTileSteamTurbine;
import com.teltavel.htgt6.common.turbine.SteamTurbineContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public final class AssembledMachineModel {
    /**
     * Bounds are in controller-relative u, y and v before rotation. A position is scanned when
     * minU <= u < minU + width, and likewise for y with height and v with depth.
     */
    public static final class Profile {
        public final int id;
        public final int minU, minY, minV, width, height, depth;
        public final String material;
        public final Block casing, rib, frame;
        /**
         * Boxes in the same u, y, v space, which may span many cells; cell clips them one cell at
         * a time.
         */
        private final List<double[]> mechanics = new ArrayList<double[]>();

        Profile(int id, int minU, int minY, int width, int height, int depth, String material, Block casing, Block rib, Block frame) {
            this.id = id; this.minU = minU; this.minY = minY; this.minV = id == 20 ? 0 : 0; this.width = width; this.height = height;
            this.depth = depth; this.material = material; this.casing = casing; this.rib = rib; this.frame = frame;
        }

        // 0 = not part of the model, 1 = casing, 2 = rib, 3 = frame or mechanism, 4 = observation glass, 5 = casing variant
        public int role(Block block, int meta) {
            if (id == 20 && block == OilRefineryContent.machinery) return 3;
            if (id == 19 && block == ElectromagneticArrayContent.mechanism) return 3;
            // frame is tested before rib, so for profile 19, where coil is both, coil blocks get
            // role 3.
            if (block == frame && frame != null) return 3; if (block == rib) return 2;
            // A casing whose low three bits equal 1 is the variant; the bit 8 that update sets
            // does not affect this test.
            if (block == casing) return (meta & 7) == 1 ? 5 : 1;
            if (block instanceof BlockObservationGlass) return 4; return 0;
        }
        void box(double minU, double minY, double minV, double maxU, double maxY, double maxV) {
            mechanics.add(new double[]{minU, minY, minV, maxU, maxY, maxV});
        }
    }

    private static final Map<Class<?>, Profile> PROFILES = new HashMap<Class<?>, Profile>();
    private static final Map<MultiTileEntityBase, Integer> REFINERY_STATE = new WeakHashMap<MultiTileEntityBase, Integer>();

    public static Profile profile(MultiTileEntityBase owner) { return profile(owner.getClass()); }
    public static synchronized Profile profile(Class<?> type) {
        // Uses containsKey rather than a null check, because unknown classes are cached as null
        // and must not be rebuilt on every call.
        if (PROFILES.containsKey(type)) return PROFILES.get(type); Profile p = null;
        if (type == MultiTEMiningUnit.class) p = new Profile(10, -2, 0, 5, 12, 5, "mining", MiningUnitContent.casing, MiningUnitContent.rib, MiningUnitContent.frame);
        if (type == MultiTileChemicalPlant.class) p = new Profile(11, -4, 0, 9, 13, 9, "chemical", ChemicalPlantContent.casing, ChemicalPlantContent.rib, MiningUnitContent.frame);
        if (type == MultiTileIndustrialMixer.class) p = new Profile(12, -2, 0, 5, 10, 5, "mixer", IndustrialMixerContent.casing, IndustrialMixerContent.rib, null);
        if (type == MultiTileIndustrialCentrifuge.class) p = new Profile(13, -3, 0, 7, 5, 7, "centrifuge", IndustrialCentrifugeContent.casing, IndustrialCentrifugeContent.rib, null);
        if (type == TEElectronicFactory.class) p = new Profile(14, -2, -3, 5, 7, 10, "electronics", ElectronicFactoryContent.casing, ElectronicFactoryContent.rib, null);
        if (type == TESuperMasicCompressor.class) p = new Profile(15, -2, 0, 5, 5, 5, "compressor", SuperMassiveCompressorContent.casing, SuperMassiveCompressorContent.rib, null);
        if (type == FluidSolidifierTE.class) p = new Profile(16, -2, 0, 5, 7, 16, "foundry", FluidSolidifierContent.casing, FluidSolidifierContent.rib, null);
        if (type == MultiTileIndustrialCrusher.class) p = new Profile(17, -3, 0, 7, 6, 16, "crusher", IndustrialCrusherContent.casing, IndustrialCrusherContent.rib, null);
        if (type == MultiTileSteamTurbine.class) p = new Profile(18, -3, -3, 7, 7, 13, "turbine", SteamTurbineContent.casing, SteamTurbineContent.rib, null);
        if (type == MultiTileElectromagneticArray.class) p = new Profile(19, 0, -1, 7, 6, 9, "electronics", ElectromagneticArrayContent.casing, ElectromagneticArrayContent.coil, ElectromagneticArrayContent.coil);
        if (type == MultiTileOilRefinery.class) p = new Profile(20, -15, -1, 32, 28, 32, "chemical", OilRefineryContent.casing, null, OilRefineryContent.frame);
        if (type == MultiTileLaserEngraver.class) p = new Profile(21, -3, 0, 7, 6, 9, "electronics", LaserEngraverContent.casing, null, null);
        if (type == MultiTileIndustrialSifter.class) p = new Profile(22, -4, 0, 9, 7, 11, "crusher", IndustrialSifterContent.casing, null, null);
        // Profiles 20 to 22 get no boxes here because cell takes their geometry from other
        // classes. Profile 17 has no case in mechanics and only receives the MachineSkinGeometry
        // boxes.
        if (p != null && p.id < 20) { mechanics(p); p.mechanics.addAll(MachineSkinGeometry.collisions(p.id)); }
        PROFILES.put(type, p); return p;
    }

    private static void mechanics(Profile p) {
        switch (p.id) {
            case 10: p.box(-0.84, 0.1, 1.16, 1.84, 4.15, 3.84); break;
            case 11: p.box(-0.9, 3.1, 3.1, 1.9, 7.7, 5.9); break;
            case 12:
                p.box(-0.8, 1.05, 1.2, 1.8, 2.4, 3.8); p.box(0.38, 1.6, 2.38, 0.62, 8.35, 2.62);
                p.box(-0.55, 8.15, 1.45, 1.55, 8.85, 3.55);
                for (int level = 0; level < 3; level++) p.box(-0.72, 2.42 + level * 1.82, 1.28, 1.72, 3.15 + level * 1.82, 3.72);
                break;
            case 13: p.box(-1.8, 1.02, 1.2, 2.8, 3.95, 5.8); break;
            case 14:
                p.box(-0.9, -2.0, 1.0, 1.9, -1.5, 9.0);
                for (double z : new double[]{2.15, 4.05, 5.95, 7.85}) {
                    p.box(-0.87, -1.68, z - 0.17, -0.6, 2.08, z + 0.17); p.box(1.6, -1.68, z - 0.17, 1.87, 2.08, z + 0.17);
                    p.box(-0.87, 1.92, z - 0.17, 1.87, 2.2, z + 0.17); p.box(0.25, 1.26, z - 0.25, 0.75, 1.93, z + 0.25);
                }
                break;
            case 15:
                p.box(-0.52, 1.5, 1.48, 1.52, 3.4, 3.52); p.box(-0.84, 1.0, 1.16, 1.84, 1.52, 3.84);
                p.box(-0.84, 3.05, 1.16, 1.84, 3.98, 3.84);
                for (double x : new double[]{-0.7, 1.5}) for (double z : new double[]{1.3, 3.5}) p.box(x, 1.1, z, x + 0.2, 3.8, z + 0.2);
                break;
            case 16:
                p.box(-0.8, 1.1, 1.6, 1.8, 4.1, 3.7); p.box(-0.8, 1.18, 3.6, 1.8, 1.75, 8.5);
                p.box(-0.84, 1.1, 8.55, 1.84, 4.4, 9.9); p.box(-0.8, 1.15, 9.9, 1.8, 1.85, 14.8);
                break;
            case 18:
                // rotor disc approximated by 20 vertical slices of a circle with radius 2.48
                for (int slice = 0; slice < 20; slice++) {
                    double start = -2.48 + slice * 0.248, end = start + 0.248;
                    // near is the slice edge closest to the centre, or 0 when the slice spans it,
                    // which gives the tallest extent inside the slice. Slice 0 spans -2.48 to
                    // -2.232, so near is 2.232 and radius is sqrt(6.1504 - 4.982), about 1.08.
                    // Slice 10 spans 0 to 0.248 and gets the full 2.48, since 6.1504 is 2.48
                    // squared.
                    double near = start <= 0 && end >= 0 ? 0 : Math.min(Math.abs(start), Math.abs(end));
                    double radius = Math.sqrt(6.1504 - near * near);
                    // The +0.5 centres the disc on the middle of cell u = 0, y = 0.
                    p.box(start + 0.5, 0.5 - radius, 0, end + 0.5, 0.5 + radius, 0.38);
                }
                p.box(-1.6, -1.6, 1, 2.6, 2.6, 8.5); p.box(-1, -1, 9.4, 2, 2, 11.9); break;
            case 19: p.box(2, 1, 1, 5, 1.5, 7); p.box(2, 1, 7, 5, 3, 8); break;
        }
    }

    /**
     * Returns the controller-relative boxes cut to the unit cell at (u, y, v), shifted into that
     * cell's local 0..1 coordinates and rotated for facing.
     */
    public static List<double[]> cell(Profile p, int u, int y, int v, int facing) {
        if (p.id == 20) return OilRefineryGeometry.cell(u, y, v, facing);
        if (p.id == 21 || p.id == 22) return AuthoredMachineGeometry.forMachine(p.id).cell(u, y, v, facing);
        List<double[]> boxes = new ArrayList<double[]>();
        for (double[] mechanic : p.mechanics) {
            double minU = Math.max(0, mechanic[0] - u), minY = Math.max(0, mechanic[1] - y), minV = Math.max(0, mechanic[2] - v);
            double maxU = Math.min(1, mechanic[3] - u), maxY = Math.min(1, mechanic[4] - y), maxV = Math.min(1, mechanic[5] - v);
            // Boxes that miss this cell clip to zero or negative size and are dropped. For
            // example, profile 10's first box at cell (0, 0, 1) clips to (0, 0.1, 0.16, 1, 1, 1).
            if (minU >= maxU || minY >= maxY || minV >= maxV) continue;
            // Facing 3 mirrors both horizontal axes, matching update's x = -u, z = -v, so that
            // example becomes (0, 0.1, 0, 1, 1, 0.84). Facings 4 and 5 swap u and v with one axis
            // mirrored, and any other facing keeps the box unchanged.
            if (facing == 3) boxes.add(new double[]{1 - maxU, minY, 1 - maxV, 1 - minU, maxY, 1 - minV});
            else if (facing == 4) boxes.add(new double[]{minV, minY, 1 - maxU, maxV, maxY, 1 - minU});
            else if (facing == 5) boxes.add(new double[]{1 - maxV, minY, minU, 1 - minV, maxY, maxU});
            else boxes.add(new double[]{minU, minY, minV, maxU, maxY, maxV});
        }
        return boxes;
    }

    /**
     * An id is only known once its profile exists, so on a miss this builds all thirteen profiles
     * and searches again; null means no class has that id.
     */
    public static synchronized Profile byId(int id) {
        for (Profile p : PROFILES.values()) if (p != null && p.id == id) return p;
        profile(MultiTileOilRefinery.class); profile(MultiTileLaserEngraver.class); profile(MultiTileIndustrialSifter.class); profile(MultiTileElectromagneticArray.class);
        profile(MultiTEMiningUnit.class); profile(MultiTileChemicalPlant.class); profile(MultiTileIndustrialMixer.class); profile(MultiTileIndustrialCentrifuge.class);
        profile(TEElectronicFactory.class); profile(TESuperMasicCompressor.class); profile(FluidSolidifierTE.class); profile(MultiTileIndustrialCrusher.class);
        profile(MultiTileSteamTurbine.class);
        for (Profile p : PROFILES.values()) if (p != null && p.id == id) return p;
        return null;
    }

    public static void update(MultiTileEntityBase owner, boolean formed) {
        // Facing 2 is used when the owner has no world; the private update then returns at once.
        update(owner, formed, owner.func_145831_w() == null ? 2 : owner.func_145832_p());
    }

    /**
     * The structure is always marked unformed here, with facing taken from the caller, and only
     * when the tile at x, y, z is a MultiTileEntityBase.
     */
    public static void restore(World world, int x, int y, int z, int facing) {
        TileEntity tile = world.func_147438_o(x, y, z);
        if (tile instanceof MultiTileEntityBase) update((MultiTileEntityBase) tile, false, facing);
    }

    private static void update(MultiTileEntityBase owner, boolean formed, int facing) {
        Profile p = profile(owner); World world = owner.func_145831_w();
        // Runs only when a world is present and field_72995_K is false; a class without a profile
        // does nothing.
        if (p == null || world == null || world.field_72995_K) return;
        if (p.id == 20) {
            // The refinery box is 32 by 28 by 32, or 28672 positions, so a repeat call with the
            // same formed state and facing returns before scanning. The WeakHashMap lets an entry
            // go once the owner is no longer referenced elsewhere.
            int signature = formed ? facing : -facing;
            Integer old = REFINERY_STATE.get(owner); if (old != null && old == signature) return;
            REFINERY_STATE.put(owner, signature);
        }
        for (int u = p.minU; u < p.minU + p.width; u++)
            for (int y = p.minY; y < p.minY + p.height; y++)
                for (int v = p.minV; v < p.minV + p.depth; v++) {
                    // Each facing's mapping of u and v into world offsets must stay in step with
                    // the rotation in cell, or collision boxes would be turned the wrong way.
                    int x = owner.field_145851_c + (facing == 3 ? -u : facing == 4 ? v : facing == 5 ? -v : u);
                    int wy = owner.field_145848_d + y;
                    int z = owner.field_145849_e + (facing == 3 ? -v : facing == 4 ? -u : facing == 5 ? u : v);
                    // Positions where func_72899_e is false are skipped entirely, leaving both the
                    // metadata and any collision block there untouched.
                    if (!world.func_72899_e(x, wy, z)) continue;
                    Block block = world.func_147439_a(x, wy, z); int meta = world.func_72805_g(x, wy, z); int role = p.role(block, meta);
                    if (role != 0) {
                        // Glass gets 2 when formed and 0 otherwise. Other members keep their low
                        // three bits and set 8 when formed, so a variant casing at meta 1 becomes
                        // 9 and later goes back to 1.
                        int target = role == 4 ? (formed ? 2 : 0)
                            : (meta & 7) | (formed ? 8 : 0);
                        // Writes only on change, so a repeated call leaves blocks that are already
                        // correct alone.
                        if (meta != target) world.func_72921_c(x, wy, z, target, 2);
                    }
                    TileEntity tile = world.func_147438_o(x, wy, z);
                    // A collision tile already bound to this owner is removed when unformed and
                    // left in place when formed; continue keeps it from being bound a second time.
                    if (tile instanceof TileModelCollision && ((TileModelCollision) tile).belongsTo(owner)) { if (!formed) world.func_147468_f(x, wy, z); continue; }
                    // A collision block is placed only where func_147437_c is true and cell yields
                    // at least one box. It is bound to the owner with its u, y, v only if
                    // func_147465_d reports success.
                    if (formed && world.func_147437_c(x, wy, z) && !cell(p, u, y, v, facing).isEmpty()
                            && world.func_147465_d(x, wy, z, ModelCollisionContent.block, 0, 2)) {
                        tile = world.func_147438_o(x, wy, z); if (tile instanceof TileModelCollision) ((TileModelCollision) tile).bind(owner, u, y, v);
                    }
                }
    }

    private AssembledMachineModel() {}
}
