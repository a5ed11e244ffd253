/*
 * Builds a biped fighter model out of many small coloured boxes, and poses and draws the right
 * ones for the fighter's variant and animation state. Construction calls box for every mesh, which
 * places its texture coordinates inside one material tile of the atlas and appends a Part to the
 * meshes list, so creation order is draw order. Each frame func_78088_a reads counters from the
 * EntityResistance and calls pose. Pose resets every bone and mesh, runs the superclass animation,
 * then adds aim, recoil, reload, chainsaw and melee offsets. The draw loop then reads the
 * fighterType, firingTicks and loadingShell that pose left behind, so pose must run before the
 * loop.
 */
package com.teltavel.htgt6.endoftheworld.client;

import com.teltavel.htgt6.endoftheworld.EntityResistance;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Model geometry and animation for the three Resistance fighter types.
 *
 * <p>Every mesh records the bone that carries it, the colour it renders with
 * and the fighter variant it belongs to (-1 for all variants).
 */
public final class ModelResistance extends ModelBiped {

    /**
     * With a 256 atlas and 64 tiles there are four tiles per row; material index m uses column m %
     * 4 and row m / 4, so the ten materials fill rows 0 to 2.
     */
    public static final int ATLAS_SIZE = 256;
    public static final int MATERIAL_TILE_SIZE = 64;

    private static final int OLIVE = 0x727944;
    private static final int EDGE = 0x454A2B;
    private static final int BRONZE = 0x946839;
    private static final int RUBBER = 0x252B29;
    private static final int STEEL = 0x777B72;
    private static final int VISOR = 0x1B3439;
    private static final int GLINT = 0xB8B686;
    private static final int LEATHER = 0x60452F;
    private static final int RED = 0xB34B2F;
    private static final int TEETH = 0xB6B9AA;

    /**
     * The array position is the material index that picks each mesh's tile, so reordering it moves
     * every mesh's texture; e.g. STEEL at index 4 lands in column 0, row 1.
     */
    private static final int[] MATERIAL_COLOURS = {
            OLIVE, EDGE, BRONZE, RUBBER, STEEL, VISOR, GLINT, LEATHER, RED, TEETH
    };

    /**
     * Immutable record of one mesh, holding the bone it is drawn under and the data the draw loop
     * filters on.
     */
    public static final class Part {
        public final String name;
        public final ModelRenderer bone;
        public final ModelRenderer mesh;
        public final int colour;
        public final int variant;
        /**
         * Tile index from materialIndex, which can differ from colour: both flash colours reuse
         * other tiles.
         */
        public final int material;
        /**
         * Set from the name alone, so only names containing "_flash_" (e.g. "mg_flash_core") get
         * the flash filtering and unlit drawing.
         */
        public final boolean muzzleFlash;

        Part(String name, ModelRenderer bone, ModelRenderer mesh, int colour, int variant, int material) {
            this.name = name;
            this.bone = bone;
            this.mesh = mesh;
            this.colour = colour;
            this.variant = variant;
            this.material = material;
            this.muzzleFlash = name.contains("_flash_");
        }
    }

    /**
     * Filled only by box, in construction order; the draw loop walks it in this order.
     */
    private final List<Part> meshes = new ArrayList<Part>();
    /**
     * Read-only view of meshes for outside callers.
     */
    public final List<Part> parts = Collections.unmodifiableList(this.meshes);
    /**
     * Reused each frame to read the current GL colour; only its first four entries are read.
     */
    private final FloatBuffer colourBuffer = BufferUtils.createFloatBuffer(16);

    /**
     * Seven tooth positions on each of two sides, stored at index side * 7 + tooth; animateChain
     * spaces all 14 evenly around the loop by index.
     */
    private final ModelRenderer[] chainTeeth = new ModelRenderer[14];
    /**
     * Links moved by the machine-gun recoil ripple and by the reload's drum exchange.
     */
    private final ModelRenderer[] ammunitionBelt = new ModelRenderer[5];
    /**
     * Meshes kept by handle because pose moves them on their own, apart from their bone.
     */
    private ModelRenderer shotgunPump;
    private ModelRenderer machinegunDrum;
    private ModelRenderer machinegunCover;
    private ModelRenderer reloadShell;

    /**
     * Variant chosen by the last pose call, kept within 0 to 2; variant 0 parts are the chainsaw,
     * 1 the shotgun and 2 the machine gun.
     */
    private int fighterType;
    /**
     * Firing count from the last pose; melee sets it to 0, which hides muzzle flashes for that
     * frame.
     */
    private int firingTicks;
    /**
     * True only during the loading window of a shotgun reload; gates drawing of reload_shell.
     */
    private boolean loadingShell;

    /**
     * Every variant's meshes are built for every instance; the draw loop later skips those whose
     * variant differs from fighterType.
     */
    public ModelResistance() {
        super(0.0F, 0.0F, ATLAS_SIZE, ATLAS_SIZE);

        // Head: helmet, visor, respirator and side latches.
        box("helmet", this.field_78116_c, -4.3F, -8.4F, -4.3F, 9, 9, 9, EDGE, -1);
        box("crown", this.field_78116_c, -4.5F, -8.7F, -4.0F, 9, 2, 8, OLIVE, -1);
        box("brow", this.field_78116_c, -4.5F, -6.8F, -4.8F, 9, 2, 1, BRONZE, -1);
        box("visor", this.field_78116_c, -3.5F, -5.2F, -4.85F, 7, 3, 1, VISOR, -1);
        box("visor_glint", this.field_78116_c, -2.8F, -5.15F, -4.92F, 4, 1, 1, GLINT, -1);
        box("jaw", this.field_78116_c, -3.5F, -1.8F, -4.8F, 7, 2, 2, OLIVE, -1);
        box("respirator", this.field_78116_c, -2.0F, -2.8F, -5.8F, 4, 3, 2, STEEL, -1);
        // Three slots stepped 0.7 apart, at y -2.4, -1.7 and -1.0.
        for (int i = 0; i < 3; i++) {
            box("respirator_slot_" + i, this.field_78116_c, -1.5F, -2.4F + i * 0.7F,
                    -5.87F, 3, 1, 1, RUBBER, -1);
        }
        // Side -1 picks the negative-x offsets and 1 the positive ones; the side in each name
        // ("ear_-1", "ear_1") keeps the names distinct, and with them the texture offsets box
        // derives from names.
        for (int side : new int[] {-1, 1}) {
            box("ear_" + side, this.field_78116_c, side < 0 ? -5.0F : 4.0F, -5.0F, -2.0F,
                    1, 4, 4, BRONZE, -1);
            box("helmet_latch_" + side, this.field_78116_c,
                    side < 0 ? -4.0F : 3.0F, -2.0F, -4.9F, 1, 2, 1, STEEL, -1);
        }

        // Torso: plated core, split abdominal plates, belt, pouches and pack.
        box("undersuit", this.field_78115_e, -4.3F, 0.0F, -2.3F, 9, 12, 5, RUBBER, -1);
        box("chest_rim", this.field_78115_e, -4.8F, 0.3F, -3.0F, 10, 5, 2, BRONZE, -1);
        box("breastplate", this.field_78115_e, -4.5F, 0.1F, -3.8F, 9, 4, 2, OLIVE, -1);
        box("collar", this.field_78115_e, -3.5F, -0.6F, -2.6F, 7, 1, 6, STEEL, -1);
        // Rows start at y 4.8, 6.7 and 8.6; only the middle row is OLIVE, and each row has a small
        // seam box just in front of it.
        for (int row = 0; row < 3; row++) {
            box("abdomen_" + row, this.field_78115_e, -3.5F, 4.8F + row * 1.9F, -3.0F,
                    7, 2, 1, row == 1 ? OLIVE : BRONZE, -1);
            box("abdomen_seam_" + row, this.field_78115_e, -0.5F, 5.0F + row * 1.9F,
                    -3.15F, 1, 1, 1, EDGE, -1);
        }
        box("belt", this.field_78115_e, -4.5F, 10.0F, -2.8F, 9, 2, 6, LEATHER, -1);
        box("buckle", this.field_78115_e, -1.0F, 10.0F, -3.5F, 2, 2, 1, STEEL, -1);
        box("pouch_left", this.field_78115_e, -4.8F, 9.5F, -3.8F, 3, 3, 2, BRONZE, -1);
        box("pouch_right", this.field_78115_e, 2.0F, 9.5F, -3.8F, 3, 3, 2, BRONZE, -1);
        box("pack", this.field_78115_e, -3.5F, 1.0F, 2.0F, 7, 8, 3, EDGE, -1);
        box("pack_spine", this.field_78115_e, -1.0F, 2.0F, 4.5F, 2, 6, 1, STEEL, -1);
        box("status_light", this.field_78115_e, 2.3F, 1.5F, -3.9F, 1, 1, 1, RED, -1);

        // Arguments are (bone, right, leg): the first two calls dress the arms and the last two
        // the legs, each with the same layered plates.
        limb(this.field_78112_f, true, false);
        limb(this.field_78113_g, false, false);
        limb(this.field_78123_h, true, true);
        limb(this.field_78124_i, false, true);

        // Variant 2: pauldrons, heavy chest plate and ammunition pack.
        box("heavy_left_pauldron", this.field_78113_g, -1.5F, -3.0F, -3.5F, 7, 5, 7,
                OLIVE, 2);
        box("heavy_right_pauldron", this.field_78112_f, -5.5F, -3.0F, -3.5F, 7, 5, 7,
                OLIVE, 2);
        box("heavy_chest", this.field_78115_e, -5.0F, 1.0F, -4.4F, 10, 3, 2, EDGE, 2);
        box("heavy_ammo_pack", this.field_78115_e, -4.5F, 1.0F, 4.0F, 9, 10, 4,
                BRONZE, 2);
        // Vent rows sit at y 2, 4, 6 and 8 on the back of the ammunition pack.
        for (int i = 0; i < 4; i++) {
            box("heavy_pack_vent_" + i, this.field_78115_e, -3.5F, 2 + i * 2,
                    7.2F, 7, 1, 1, RUBBER, 2);
        }

        // Variant 1: shell band across the chest.
        box("shotgun_shell_band", this.field_78115_e, 3.6F, 4.0F, -3.4F, 1, 5, 1,
                LEATHER, 1);
        // Four shells stepped 1.1 apart, from y 4.1 to 7.4.
        for (int i = 0; i < 4; i++) {
            box("shotgun_shell_" + i, this.field_78115_e, 3.4F, 4.1F + i * 1.1F,
                    -3.8F, 2, 1, 1, BRONZE, 1);
        }

        // All three weapons hang from the right arm; their variant numbers keep only one visible
        // at a time.
        chainsaw();
        shotgun();
        machinegun();
    }

    /**
     * Adds the same plate stack to one limb; x sets the suit box's left edge, and each outer plate
     * starts a little further out and is one wider so it wraps the suit.
     */
    private void limb(ModelRenderer bone, boolean right, boolean leg) {
        String prefix = (right ? "right_" : "left_") + (leg ? "leg_" : "arm_");
        // Legs use x -2.0 for both sides; arms use -3.0 on the right and -1.0 on the left.
        float x = leg ? -2.0F : (right ? -3.0F : -1.0F);
        box(prefix + "suit", bone, x, -2.0F, -2.0F, 4, 12, 4, RUBBER, -1);
        box(prefix + "upper_plate", bone, x - 0.3F, -1.5F, -2.6F, 5, 5, 5, OLIVE, -1);
        box(prefix + "joint", bone, x - 0.05F, 4.0F, -2.45F, 4, 2, 5, LEATHER, -1);
        box(prefix + "lower_plate", bone, x - 0.15F, 6.0F, -2.7F, 4, 4, 5, BRONZE, -1);
        box(prefix + "rim", bone, x - 0.3F, 9.05F, -2.9F, 5, 1, 5, STEEL, -1);
        // Legs get knee, boot and toe boxes; arms get a glove instead.
        if (leg) {
            box(prefix + "knee", bone, x - 0.4F, 3.5F, -3.3F, 5, 3, 2, OLIVE, -1);
            box(prefix + "boot", bone, x - 0.4F, 9.8F, -3.7F, 5, 3, 6, EDGE, -1);
            box(prefix + "toe", bone, x - 0.3F, 10.8F, -4.0F, 5, 1, 2, STEEL, -1);
        } else {
            box(prefix + "glove", bone, x - 0.05F, 9.0F, -2.45F, 4, 3, 5, LEATHER, -1);
        }
    }

    /**
     * Builds the saw on the right arm; tooth meshes are made at the origin because animateChain
     * writes their field_78800_c and field_78797_d each frame.
     */
    private void chainsaw() {
        ModelRenderer arm = this.field_78112_f;
        box("saw_motor", arm, -3.0F, 10.0F, -5.0F, 5, 6, 5, BRONZE, 0);
        box("saw_cover", arm, -3.3F, 11.0F, -5.3F, 5, 4, 1, OLIVE, 0);
        box("saw_bar", arm, -2.0F, 15.0F, -4.2F, 3, 13, 2, STEEL, 0);
        box("saw_bar_channel", arm, -1.4F, 16.0F, -4.4F, 2, 11, 1, EDGE, 0);
        box("saw_tip", arm, -1.6F, 27.0F, -4.2F, 2, 2, 2, STEEL, 0);
        box("saw_handle", arm, 2.1F, 10.0F, -5.0F, 1, 5, 5, RUBBER, 0);
        for (int tooth = 0; tooth < 7; tooth++) {
            for (int side = 0; side < 2; side++) {
                this.chainTeeth[side * 7 + tooth] = box(
                        "saw_tooth_" + side + "_" + tooth,
                        arm, 0.0F, 0.0F, -4.4F, 1, 1, 2, TEETH, 0);
            }
        }
        // Places the teeth in their still layout so they have positions before the first pose.
        animateChain(0.0F, false);
    }

    /**
     * The shotgun is built on the right arm, but reload_shell hangs from the other arm bone and is
     * drawn only while loadingShell is true.
     */
    private void shotgun() {
        ModelRenderer arm = this.field_78112_f;
        box("shotgun_stock", arm, -2.0F, 4.0F, -4.0F, 3, 6, 3, LEATHER, 1);
        box("shotgun_receiver", arm, -2.5F, 10.0F, -4.4F, 4, 6, 4, STEEL, 1);
        box("shotgun_barrel", arm, -1.9F, 16.0F, -4.2F, 2, 12, 2, RUBBER, 1);
        box("shotgun_magazine", arm, -1.8F, 16.0F, -1.9F, 2, 10, 2, STEEL, 1);
        this.shotgunPump = box("shotgun_pump", arm, -2.5F, 17.0F, -2.4F, 4, 5, 3, BRONZE, 1);
        this.reloadShell = box("reload_shell", this.field_78113_g, -0.5F, 10.0F, -3.0F, 1, 3, 1, BRONZE, 1);
        box("shotgun_muzzle", arm, -2.1F, 27.0F, -4.4F, 3, 2, 3, STEEL, 1);
        box("shotgun_bore", arm, -1.7F, 29.0F, -4.0F, 2, 1, 2, RUBBER, 1);
        // Flash colours are not in MATERIAL_COLOURS; materialIndex maps them onto existing tiles.
        box("shotgun_flash_outer", arm, -2.2F, 30.1F, -4.5F, 3, 3, 3, 0xE58B32, 1);
        box("shotgun_flash_core", arm, -1.7F, 30.05F, -4.0F, 2, 4, 2, 0xFFEEC0, 1);
    }

    /**
     * Drum, cover and belt links are kept so pose can move them during shots and reloads.
     */
    private void machinegun() {
        ModelRenderer arm = this.field_78112_f;
        box("mg_stock", arm, -2.0F, 4.0F, -4.0F, 4, 6, 4, EDGE, 2);
        box("mg_receiver", arm, -3.1F, 10.0F, -5.0F, 6, 8, 5, STEEL, 2);
        this.machinegunCover = box("mg_cover", arm, -3.0F, 11.0F, -5.4F, 6, 5, 1, OLIVE, 2);
        box("mg_barrel", arm, -1.5F, 18.0F, -4.0F, 3, 16, 3, RUBBER, 2);
        box("mg_muzzle", arm, -2.0F, 32.0F, -4.5F, 4, 3, 4, STEEL, 2);
        box("mg_bore", arm, -1.0F, 35.0F, -3.5F, 2, 1, 2, RUBBER, 2);
        this.machinegunDrum = box("mg_drum", arm, -3.0F, 12.0F, 0.0F, 6, 6, 5, BRONZE, 2);
        box("mg_carry_handle", arm, 2.0F, 11.0F, -5.0F, 1, 6, 2, RUBBER, 2);
        // Links step 0.6 in x and 0.5 in y; link 4 starts at (5.5, 15.0).
        for (int i = 0; i < 5; i++) {
            this.ammunitionBelt[i] = box("mg_belt_" + i, arm, 3.1F + i * 0.6F,
                    13.0F + i * 0.5F, -1.0F, 1, 1, 3, BRONZE, 2);
        }
        for (int i = 0; i < 3; i++) {
            // Rings sit at y 20, 24 and 28 along the barrel.
            box("mg_barrel_ring_" + i, arm, -2.0F, 20 + i * 4, -4.5F, 4, 1, 4, EDGE, 2);
        }
        box("mg_flash_outer", arm, -1.5F, 36.1F, -4.0F, 3, 3, 3, 0xE58B32, 2);
        box("mg_flash_core", arm, -1.0F, 36.05F, -3.5F, 2, 4, 2, 0xFFEEC0, 2);
    }

    /**
     * Creates one mesh, records it as a Part under the given bone, and returns it so callers can
     * keep a handle.
     */
    private ModelRenderer box(String name, ModelRenderer bone, float x, float y, float z,
                              int w, int h, int d, int colour, int variant) {
        int material = materialIndex(colour);
        // A box's texture layout needs 2 × (w + d) texels across and h + d down; e.g. the 9×9×9
        // helmet needs 36 × 18.
        int uvWidth = 2 * (w + d);
        int uvHeight = h + d;
        // A margin of 2 texels on each side is left inside the 64 tile; for the helmet that leaves
        // 24 spare across and 42 down, and a box with w + d above 30 throws here at construction.
        int availableU = MATERIAL_TILE_SIZE - uvWidth - 4;
        int availableV = MATERIAL_TILE_SIZE - uvHeight - 4;
        if (availableU < 0 || availableV < 0) {
            throw new IllegalArgumentException("Material tile too small for " + name);
        }
        // The name's hash picks where in the tile the box samples, so the same name always gets
        // the same coordinates and different names usually land on different regions.
        int hash = name.hashCode();
        // floorMod stays non-negative for negative hashes; for the helmet (EDGE, tile 1) u falls
        // in 66 to 90, and v comes from hash / 31 in 2 to 44.
        int u = (material % 4) * MATERIAL_TILE_SIZE + 2 + Math.floorMod(hash, availableU + 1);
        int v = (material / 4) * MATERIAL_TILE_SIZE + 2
                + Math.floorMod(hash / 31, availableV + 1);
        ModelRenderer mesh = new ModelRenderer(this, u, v);
        mesh.func_78789_a(x, y, z, w, h, d);
        // Appending here fixes draw order, and every mesh needs a Part for pose to reset it and
        // for the loop to draw it.
        this.meshes.add(new Part(name, bone, mesh, colour, variant, material));
        return mesh;
    }

    /**
     * Linear search over the palette; the index found becomes the tile.
     */
    private static int materialIndex(int colour) {
        for (int i = 0; i < MATERIAL_COLOURS.length; i++) {
            if (MATERIAL_COLOURS[i] == colour) return i;
        }
        // Flash colours borrow existing material tiles.
        if (colour == 0xE58B32) return 2;
        // The core flash shares tile 6, where GLINT sits; the outer flash shares tile 2, where
        // BRONZE sits.
        if (colour == 0xFFEEC0) return 6;
        // Any colour outside the palette and the two flash colours stops construction with this
        // exception.
        throw new IllegalArgumentException("Unknown resistance material: "
                + Integer.toHexString(colour));
    }

    /**
     * Moves the 14 teeth round a loop of two straights joined by two half circles; when cutting,
     * the whole chain advances 1.1 units per unit of age.
     */
    private void animateChain(float age, boolean cutting) {
        // Radius and straight length fit the loop to the saw bar, which runs from y 16.75 to
        // 26.25.
        float radius = 1.75F;
        float straight = 9.5F;
        // Each half circle is π × 1.75 ≈ 5.498 long, so the loop is about 29.996 and teeth sit
        // about 2.14 apart.
        float arc = (float) Math.PI * radius;
        float loop = straight * 2.0F + arc * 2.0F;
        for (int i = 0; i < this.chainTeeth.length; i++) {
            // Tooth 5 at rest: 5 × 29.996 / 14 ≈ 10.71, past the 9.5 straight, so it takes the
            // upper half circle at angle ≈ 0.693, giving x ≈ 0.296 and y ≈ 27.37.
            float distance = (i * loop / this.chainTeeth.length
                    + (cutting ? age * 1.1F : 0.0F)) % loop;
            // Java's % keeps the sign of the dividend, so a negative age would give a negative
            // distance; adding loop brings it back into range.
            if (distance < 0.0F) distance += loop;
            float x;
            float y;
            // The front straight climbs at x 0.7; the upper half circle, centred at (-1.05,
            // 26.25), starts at angle 0 where x is also 0.7, so the pieces join.
            if (distance < straight) {
                x = 0.7F;
                y = 16.75F + distance;
            } else if (distance < straight + arc) {
                float angle = (distance - straight) / radius;
                x = -1.05F + radius * (float) Math.cos(angle);
                y = 26.25F + radius * (float) Math.sin(angle);
            } else if (distance < straight * 2.0F + arc) {
                x = -2.8F;
                y = 26.25F - (distance - straight - arc);
            } else {
                // Lower half circle, centred at (-1.05, 16.75), runs from angle π to 2π and ends
                // at x 0.7 where the loop began.
                float angle = (float) Math.PI + (distance - straight * 2.0F - arc) / radius;
                x = -1.05F + radius * (float) Math.cos(angle);
                y = 16.75F + radius * (float) Math.sin(angle);
            }
            this.chainTeeth[i].field_78800_c = x;
            this.chainTeeth[i].field_78797_d = y;
        }
    }

    /** Poses the model from the firing state alone; a shot runs its full duration while firing. */
    public void pose(int type, int firing, float limbSwing, float limbAmount,
                     float age, float yaw, float pitch, Entity entity) {
        // The shotgun's shot lasts 16 ticks, the other types 8. While firing, shot equals duration
        // and partial is 0, so progress gives phase 0 and the recoil kick is 1.
        int duration = type == 1 ? 16 : 8;
        // Melee and reload are 0 and reloadDuration is 1, so only firing state and limb motion
        // shape this pose.
        pose(type, firing, 0, 0, 1, firing > 0 ? duration : 0, duration,
                0.0F, limbSwing, limbAmount, age, yaw, pitch, entity);
    }

    /**
     * Eases t with 3t² − 2t³, which is 0 at 0 and 1 at 1 with zero slope at both ends; e.g. t =
     * 0.25 gives 0.15625.
     */
    private static float smooth(float value) {
        float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * Maps begin..end onto 0..1 and eases it; e.g. segment(0.3, 0.18, 0.46) is smooth(0.4286) ≈
     * 0.394.
     */
    private static float segment(float value, float begin, float end) {
        return smooth((value - begin) / (end - begin));
    }

    /**
     * Rises from 0 at begin to 1 at peak, then falls back to 0 at end; e.g. pulse(0.7, 0.18, 0.46,
     * 0.92) ≈ 1 − 0.533 = 0.467.
     */
    private static float pulse(float value, float begin, float peak, float end) {
        return value < peak
                ? segment(value, begin, peak)
                : 1.0F - segment(value, peak, end);
    }

    /**
     * Turns a countdown into a 0..1 phase, taking off the partial tick so motion moves smoothly
     * between ticks; remaining 8 of 16 with partial 0.5 gives 1 − 7.5/16 = 0.53125, and any
     * duration below 1 counts as 1.
     */
    private static float progress(int remaining, int duration, float partial) {
        return MathHelper.func_76131_a(
                1.0F - (remaining - MathHelper.func_76131_a(partial, 0.0F, 1.0F))
                        / Math.max(1, duration),
                0.0F, 1.0F);
    }

    /**
     * Sets the position through func_78793_a and zeroes the three angle fields pose later adds to.
     */
    private static void resetBone(ModelRenderer bone, float x, float y, float z) {
        bone.func_78793_a(x, y, z);
        bone.field_78795_f = 0.0F;
        bone.field_78796_g = 0.0F;
        bone.field_78808_h = 0.0F;
    }

    /** Poses every bone and mesh from the given animation state. */
    public void pose(int type, int firing, int melee, int reload, int reloadDuration,
                     int shot, int shotDuration, float partial, float limbSwing,
                     float limbAmount, float age, float yaw, float pitch, Entity entity) {
        // Stored for the draw loop, which reads these after pose returns; a negative firing count
        // becomes 0.
        this.fighterType = MathHelper.func_76125_a(type, 0, 2);
        this.firingTicks = Math.max(0, firing);
        this.loadingShell = false;
        // These inherited fields are given fixed values every frame, before the superclass
        // animation call below.
        this.field_78120_m = 0;
        this.field_78119_l = 0;
        this.field_78118_o = false;
        this.field_78117_n = false;
        this.field_78095_p = 0.0F;

        // Reset every bone so nothing from the previous frame carries over.
        resetBone(this.field_78116_c, 0.0F, 0.0F, 0.0F);
        resetBone(this.field_78114_d, 0.0F, 0.0F, 0.0F);
        resetBone(this.field_78115_e, 0.0F, 0.0F, 0.0F);
        resetBone(this.field_78112_f, -5.0F, 2.0F, 0.0F); // right arm
        resetBone(this.field_78113_g, 5.0F, 2.0F, 0.0F);  // left arm
        resetBone(this.field_78123_h, -2.9F, 12.0F, 0.0F);
        resetBone(this.field_78124_i, 2.9F, 12.0F, 0.0F);
        // Meshes are reset too, because pose moves single meshes (teeth, pump, drum, cover, belt
        // links) and those offsets must not build up over frames.
        for (Part part : this.meshes) resetBone(part.mesh, 0.0F, 0.0F, 0.0F);

        // Runs after the resets and before all custom offsets, which then add to or overwrite what
        // it set; 0.0625 is 1/16.
        super.func_78087_a(limbSwing, limbAmount, age, yaw, pitch, 0.0625F, entity);
        // The chain runs only for the chainsaw variant while firing; otherwise the teeth return to
        // their still layout.
        animateChain(age, this.fighterType == 0 && this.firingTicks > 0);

        // Keep the legs at this model's hip spacing.
        this.field_78123_h.field_78800_c = -2.9F;
        this.field_78124_i.field_78800_c = 2.9F;

        // Aim follows the head angles set by the superclass, passed through func_76131_a with
        // bounds ±1.1 and scaled by 0.65, so at most ±0.715 reaches the arms.
        float aimYaw = MathHelper.func_76131_a(this.field_78116_c.field_78796_g, -1.1F, 1.1F) * 0.65F;
        float aimPitch = MathHelper.func_76131_a(this.field_78116_c.field_78795_f, -1.1F, 1.1F) * 0.65F;
        // Both gun variants raise both arms to hold the weapon forward and add the aim on top.
        if (this.fighterType != 0) {
            this.field_78112_f.field_78795_f = -1.38F + aimPitch;
            this.field_78112_f.field_78796_g = -0.1F + aimYaw;
            this.field_78112_f.field_78808_h = 0.05F;
            this.field_78113_g.field_78795_f = -1.25F + aimPitch;
            this.field_78113_g.field_78796_g = 1.05F + aimYaw;
            this.field_78113_g.field_78808_h = -0.12F;

            // With shot at 0 this phase is 1 and is not used; with shot equal to shotDuration it
            // is 0.
            float shotPhase = progress(shot, shotDuration, partial);
            if (shot > 0) {
                // Kick starts at 1 and eases to 0 by phase 0.42 for the shotgun or 0.85 for the
                // machine gun; at shotgun phase 0.21 it is 0.5, which lifts both arms by 0.5 ×
                // 0.21 = 0.105.
                float kick = 1.0F - segment(shotPhase, 0.0F,
                        this.fighterType == 1 ? 0.42F : 0.85F);
                float force = this.fighterType == 1 ? 0.21F : 0.10F;
                this.field_78112_f.field_78795_f -= kick * force;
                this.field_78113_g.field_78795_f -= kick * force;
                this.field_78112_f.field_78798_e = kick * 0.75F;
                this.field_78113_g.field_78798_e = kick * 0.75F;
                this.field_78115_e.field_78795_f = -kick * 0.035F;
                if (this.fighterType == 1) {
                    // The pump slides back and returns between phases 0.18 and 0.92, peaking at
                    // 0.46, and the left arm follows it.
                    float pump = pulse(shotPhase, 0.18F, 0.46F, 0.92F);
                    this.shotgunPump.field_78797_d = -pump * 3.1F;
                    this.field_78113_g.field_78798_e += pump * 1.25F;
                    this.field_78113_g.field_78795_f += pump * 0.16F;
                } else {
                    // Machine-gun recoil also braces the torso and splits the legs.
                    this.field_78115_e.field_78795_f += 0.07F;
                    this.field_78123_h.field_78795_f -= 0.08F;
                    this.field_78124_i.field_78795_f += 0.08F;
                    // Belt links ripple with each shot and settle as it finishes.
                    for (int i = 0; i < this.ammunitionBelt.length; i++) {
                        // Each link is 0.75 radians behind the one before it, and the wave's 0.16
                        // height shrinks to 0 as the phase reaches 1.
                        float feed = shotPhase * (float) Math.PI * 2.0F + i * 0.75F;
                        this.ammunitionBelt[i].field_78797_d =
                                (float) Math.sin(feed) * 0.16F * (1.0F - shotPhase);
                        this.ammunitionBelt[i].field_78800_c = -kick * 0.18F;
                    }
                }
            }

            // Only the gun variants reach this branch, so a chainsaw fighter with reload ticks
            // shows no reload.
            if (reload > 0) {
                float p = progress(reload, reloadDuration, partial);
                // Hold eases in over phase 0.04 to 0.18 and out over 0.84 to 1.0, framing the
                // reload motions.
                float hold = segment(p, 0.04F, 0.18F)
                        * (1.0F - segment(p, 0.84F, 1.0F));
                this.field_78112_f.field_78795_f += hold * 0.48F;
                this.field_78112_f.field_78808_h -= hold * 0.30F;
                this.field_78112_f.field_78796_g -= hold * 0.16F;
                this.field_78115_e.field_78796_g -= hold * 0.12F;
                if (this.fighterType == 1) {
                    // Five shells are loaded between phase 0.18 and 0.82; at p = 0.3 the count is
                    // 0.9375.
                    float shell = MathHelper.func_76131_a((p - 0.18F) / 0.64F, 0.0F, 1.0F)
                            * 5.0F;
                    // The fraction of the shell count drives one arc per shell: 0 to 1 and back;
                    // at 0.9375 it is sin(0.9375π) ≈ 0.195.
                    float load = (float) Math.sin((shell - (int) shell) * Math.PI);
                    this.field_78113_g.field_78795_f += hold * (0.85F - load * 0.45F);
                    this.field_78113_g.field_78796_g -= hold * (0.65F - load * 0.36F);
                    this.field_78113_g.field_78808_h -= hold * 0.26F;
                    this.field_78113_g.field_78798_e = -hold * (0.50F + load * 0.80F);
                    // The shell is drawn only in the loading window and while the arc is above
                    // 0.08, so it disappears between shells.
                    this.loadingShell = p > 0.18F && p < 0.82F && load > 0.08F;
                    // After the last shell, the pump is worked once over phase 0.84 to 1.0,
                    // peaking at 0.91.
                    this.shotgunPump.field_78797_d -=
                            pulse(p, 0.84F, 0.91F, 1.0F) * 3.1F;
                } else {
                    // The drum slides out and back between phase 0.16 and 0.76, peaking at 0.42,
                    // while the cover opens from 0.10 to 0.84.
                    float exchange = pulse(p, 0.16F, 0.42F, 0.76F);
                    this.machinegunDrum.field_78800_c = exchange * 1.20F;
                    this.machinegunDrum.field_78798_e = exchange * 3.0F;
                    this.field_78113_g.field_78795_f += hold * (0.72F - exchange * 0.30F);
                    this.field_78113_g.field_78796_g -= hold * (0.55F - exchange * 0.15F);
                    this.field_78113_g.field_78798_e = exchange * 1.10F;
                    this.machinegunCover.field_78798_e =
                            -pulse(p, 0.10F, 0.24F, 0.84F) * 1.30F;
                    for (ModelRenderer link : this.ammunitionBelt) {
                        link.field_78798_e = exchange * 0.90F;
                    }
                }
            }
        } else {
            // A chainsaw fighter that is not cutting carries the saw low, with a small sway driven
            // by limbSwing.
            this.field_78112_f.field_78795_f = -0.80F
                    + (float) Math.sin(limbSwing * 0.6662F) * limbAmount * 0.15F;
            this.field_78112_f.field_78796_g = -0.10F;
            this.field_78112_f.field_78808_h = 0.12F;
            // Both arms lean forward while cutting, with a slow feed and a quick vibration added
            // to their angles.
            if (this.firingTicks > 0) {
                // Braced cutting pose: the torso leans in while both arms push
                // the saw forward with a slight vibration.
                float feed = (float) Math.sin(age * 0.45F) * 0.075F;
                float vibration = (float) Math.sin(age * 5.5F) * 0.018F;
                this.field_78115_e.field_78795_f = 0.13F + feed * 0.30F;
                this.field_78115_e.field_78808_h =
                        (float) Math.sin(age * 0.45F) * 0.025F;
                this.field_78112_f.field_78795_f = -1.42F
                        + aimPitch * 0.77F + feed + vibration;
                this.field_78112_f.field_78796_g = -0.10F + aimYaw * 0.70F;
                this.field_78112_f.field_78808_h = 0.06F;
                this.field_78113_g.field_78795_f = -1.30F
                        + aimPitch * 0.77F + feed + vibration;
                this.field_78113_g.field_78796_g = 0.85F + aimYaw * 0.70F;
                this.field_78113_g.field_78808_h = -0.10F;
                this.field_78112_f.field_78798_e = -0.6F - feed * 2.0F;
                // The left arm copies the right arm's z offset so both hands stay on the saw.
                this.field_78113_g.field_78798_e = this.field_78112_f.field_78798_e;
                this.field_78123_h.field_78795_f -= 0.12F;
                this.field_78124_i.field_78795_f += 0.12F;
                this.field_78123_h.field_78798_e = 0.35F;
                this.field_78124_i.field_78798_e = -0.35F;
            }
        }
        // Melee runs for every variant after the weapon pose and adds on top of it, over a fixed 8
        // ticks.
        if (melee > 0) {
            float phase = progress(melee, 8, partial);
            // Torso turn and arm thrust that ease back as the strike finishes.
            float strike = 1.0F - segment(phase, 0.05F, 1.0F);
            this.field_78115_e.field_78796_g -= strike * 0.23F;
            this.field_78115_e.field_78795_f += strike * 0.09F;
            this.field_78112_f.field_78795_f -= strike * 0.26F;
            this.field_78112_f.field_78796_g -= strike * 0.22F;
            this.field_78112_f.field_78798_e -= strike * 1.8F;
            this.field_78113_g.field_78795_f -= strike * 0.12F;
            this.field_78113_g.field_78798_e -= strike * 0.7F;
            // Clearing this hides muzzle flashes for the frame; the chain was already animated
            // above.
            this.firingTicks = 0;
        }
    }

    @Override
    public void func_78088_a(Entity entity, float swing, float amount, float age,
                             float yaw, float pitch, float scale) {
        // The cast means this model only renders EntityResistance entities; any other entity
        // throws ClassCastException.
        EntityResistance fighter = (EntityResistance) entity;
        // partial is age minus the entity's field_70173_aa, passed through func_76131_a with
        // bounds 0 and 1.
        float partial = MathHelper.func_76131_a(age - fighter.field_70173_aa, 0.0F, 1.0F);
        // When func_70089_S is false, every animation counter is passed as 0, so no firing, melee,
        // reload or shot motion shows; durations are still passed.
        boolean alive = fighter.func_70089_S();
        pose(fighter.getFighterType(), alive ? fighter.getFiringTicks() : 0,
                alive ? fighter.getMeleeAnimationTicks() : 0,
                alive ? fighter.getReloadTicks() : 0, fighter.getReloadDuration(),
                alive ? fighter.getShotAnimationTicks() : 0,
                fighter.getShotAnimationDuration(),
                partial, swing, amount, age, yaw, pitch, entity);

        // Flashes are drawn only in the pass where GL_TEXTURE_2D is enabled; colour tinting and
        // colour material are also applied only then.
        boolean materialPass = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        this.colourBuffer.clear();
        // The colour current on entry is captured once so every part can be drawn with it and
        // flashes can be tinted by it.
        GL11.glGetFloat(GL11.GL_CURRENT_COLOR, this.colourBuffer);
        float red = this.colourBuffer.get(0);
        float green = this.colourBuffer.get(1);
        float blue = this.colourBuffer.get(2);
        float alpha = this.colourBuffer.get(3);
        // Saves colour, lighting and enable state; the matching pop in the outer finally runs even
        // if drawing throws.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_ENABLE_BIT);
        try {
            // Makes GL renormalise normals after the bone transforms applied below.
            GL11.glEnable(GL11.GL_NORMALIZE);
            if (materialPass) {
                // Derive the lighting material from the current colour.
                GL11.glEnable(GL11.GL_COLOR_MATERIAL);
                // With colour material on, glColor also sets the ambient and diffuse material for
                // lit parts.
                GL11.glColorMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE);
            }

            for (Part part : this.meshes) {
                // Parts are skipped when they belong to another variant, when they are the reload
                // shell and no shell is loading, or when they are flashes outside a textured pass
                // or while not firing.
                if ((part.variant >= 0 && part.variant != this.fighterType)
                        || part.mesh == this.reloadShell && !this.loadingShell
                        || part.muzzleFlash && (!materialPass || this.firingTicks <= 0)) {
                    continue;
                }
                if (materialPass) {
                    // Each part starts from the colour captured on entry.
                    GL11.glColor4f(red, green, blue, alpha);
                }
                // Each part gets its own matrix push, so one bone's transform does not carry into
                // the next part.
                GL11.glPushMatrix();
                if (part.muzzleFlash) {
                    // A flash gets a second attribute push, so its unlit, untextured state and
                    // colour end with it.
                    GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_ENABLE_BIT);
                }
                try {
                    // The parent bone's func_78794_c runs inside the pushed matrix, then the
                    // mesh's func_78785_a draws relative to it.
                    part.bone.func_78794_c(scale);
                    if (part.muzzleFlash) {
                        // A muzzle flash is drawn unlit and untextured in its own colour.
                        GL11.glDisable(GL11.GL_LIGHTING);
                        GL11.glDisable(GL11.GL_TEXTURE_2D);
                        // Each channel of the entry colour is scaled by the flash colour's byte
                        // over 255; with a white entry colour, 0xE58B32 gives about (0.898, 0.545,
                        // 0.196).
                        GL11.glColor4f(red * ((part.colour >> 16) & 0xFF) / 255.0F,
                                green * ((part.colour >> 8) & 0xFF) / 255.0F,
                                blue * (part.colour & 0xFF) / 255.0F, alpha);
                    }
                    part.mesh.func_78785_a(scale);
                } finally {
                    // Pops run in reverse order of the pushes: the flash attributes first, then
                    // the matrix.
                    if (part.muzzleFlash) GL11.glPopAttrib();
                    GL11.glPopMatrix();
                }
            }
        } finally {
            // Restores the state saved before the loop, including GL_NORMALIZE and colour
            // material.
            GL11.glPopAttrib();
        }
    }
}
