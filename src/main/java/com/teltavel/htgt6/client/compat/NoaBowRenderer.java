/*
 * Draws a bow held by Noa, the arrow nocked on it, a charge effect and Noa's fired arrows, using
 * animated assets. `update` runs each frame and copies fields from an animation frame object, read
 * by reflection, into a `NoaBowState` for each hand. `render` and `renderArrow` then read that
 * state to choose a clip and a time, and draw inside a pushed GL matrix and attribute set. The
 * assets are loaded lazily and loaded again when the resource manager changes. Any exception is
 * logged once, and the render methods return false.
 */
package com.teltavel.htgt6.client.compat;

import com.teltavel.htgt6.common.compat.NoaFoodReactions;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemStack;

import org.apache.logging.log4j.LogManager;
import org.lwjgl.opengl.GL11;

/** Renders Noa's bow, nocked arrow, charge effect and fired arrows with animated assets. */
public final class NoaBowRenderer {
    /**
     * Weak keys let entities that are no longer referenced drop their state. Each entity has two
     * states: index 0 for the right hand and index 1 for the left.
     */
    private static final Map<Entity, NoaBowState[]> STATES = new WeakHashMap<>();
    /**
     * The resource manager the three assets were built from; `load` compares it by identity to
     * decide whether to rebuild them.
     */
    private static Object resources;
    private static NoaAnimatedAsset bow;
    private static NoaAnimatedAsset arrow;
    private static NoaAnimatedAsset charge;
    /**
     * Set after the first logged failure, so later failures are silent.
     */
    private static boolean reported;

    /**
     * Creates both hand states together the first time an entity is seen, so neither slot is ever
     * null.
     */
    private static NoaBowState state(final Entity entity, final boolean left) {
        NoaBowState[] states = STATES.get(entity);
        if (states == null) {
            states = new NoaBowState[] { new NoaBowState(), new NoaBowState() };
            STATES.put(entity, states);
        }
        return states[left ? 1 : 0];
    }

    /**
     * Must run before `render` in a frame, because `render` only reads the state written here. A
     * reflective failure aborts both hands, and the states keep their previous values.
     */
    public static void update(final Object frame, final Entity entity) {
        try {
            final Class<?> frameType = frame.getClass();
            final float age = frameType.getField("age").getFloat(frame);
            final boolean usingBow =
                (Boolean) frameType.getMethod("using").invoke(frame);
            final boolean useLeft =
                frameType.getField("useLeft").getBoolean(frame);
            final boolean stopped =
                frameType.getField("dead").getBoolean(frame)
                || frameType.getField("sleeping").getBoolean(frame)
                || frameType.getField("actionsDisabled").getBoolean(frame);
            // The right hand is updated first, then the left, with the same frame values.
            for (final boolean left : new boolean[] { false, true }) {
                final NoaBowState s = state(entity, left);
                final ItemStack held = left
                    ? (ItemStack) entity.getClass()
                        .getMethod("getOffhandItem").invoke(entity)
                    : ((net.minecraft.entity.EntityLivingBase) entity)
                        .func_70694_bm();
                // Only one hand can be drawing: the one that matches `useLeft`, and only while the
                // frame's `use` equals "bow".
                final boolean drawing = usingBow && left == useLeft
                    && "bow".equals(frameType.getField("use").get(frame));
                // The hand that is not swinging gets 1000. That value fails the state's 3-tick
                // check, so it never registers a shot.
                final float swingAge = frameType.getField("swingLeft")
                .getBoolean(frame) == left
                    ? frameType.getField("swingTicks").getFloat(frame)
                    : 1000.0f;
                // A hand is eligible only while Noa is not stopped and its stack is an `ItemBow`.
                // Otherwise the state resets.
                s.update(age,
                    !stopped && held != null
                        && (held.func_77973_b() instanceof ItemBow),
                    drawing,
                    frameType.getField("useTicks").getFloat(frame),
                    frameType.getField("swingSequence").getInt(frame),
                    swingAge);
            }
        } catch (final Exception e) {
            report(e);
        }
    }

    /**
     * Rebuilds all three assets when none are loaded yet or the resource manager instance has
     * changed. `resources` is written last, so a failed build is tried again on the next call.
     */
    private static void load(final Class<?> modelType) throws Exception {
        final Object manager =
            Minecraft.func_71410_x().func_110442_L();
        if (bow != null && resources == manager) return;
        bow = new NoaAnimatedAsset(modelType, "tide_longbow");
        arrow = new NoaAnimatedAsset(modelType, "tide_arrow");
        charge = new NoaAnimatedAsset(modelType, "tide_charge");
        resources = manager;
    }

    /**
     * Turns off face culling, blends by source alpha, and sets the colour to opaque white. Callers
     * push all attributes first, so these changes are undone afterwards.
     */
    private static void setup() {
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA,
            GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1, 1, 1, 1);
    }

    /**
     * Returns true only when it drew the bow. It returns false for a null stack, a non-bow item, a
     * non-Noa entity, a missing hand bone, or any exception.
     */
    public static boolean render(final Entity entity,
        final Object body, final boolean left, final ItemStack stack) {
        if (stack == null
            || !(stack.func_77973_b() instanceof ItemBow)
            || !NoaFoodReactions.isNoa(entity)) return false;
        try {
            load(body.getClass());
            final NoaBowState s = state(entity, left);
            final boolean festival =
                NoaFoodReactions.isFestival(entity);
            // The state's tick values are divided by 20 here. For example, age 100 and release 95
            // give 0.25, which is inside the 0.45 release window.
            final float releaseTime =
                (s.age - s.release) / 20.0f;
            final boolean releasing = !s.drawing && releaseTime >= 0
                && releaseTime < 0.45f;
            // Clips are chosen in priority order: drawing beats releasing, which beats idle. A
            // draw of 1.3 gives "full_charge" at time 0.3, while 0.6 gives "draw" at 0.6.
            final String clip = s.drawing
                ? (s.draw < 1.0f ? "draw" : "full_charge")
                : releasing ? "release" : "idle";
            final float time =
                s.drawing
                    ? (s.draw < 1.0f ? s.draw : s.draw - 1.0f)
                    : releasing ? releaseTime : s.age / 20.0f;
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            GL11.glPushMatrix();
            try {
                final String locator = left
                    ? "LeftHandLocator" : "RightHandLocator";
                // If the hand bone cannot be positioned, the method returns false. The `finally`
                // block still pops the matrix and attributes.
                if (!(Boolean) body.getClass().getMethod(
                    "postRenderBone", String.class, float.class)
                    .invoke(body, locator, 0.0625f)) return false;
                // Shifts the bow sideways, mirrored between the hands, then rotates and scales it
                // into place in the hand.
                GL11.glTranslatef(
                    (left ? -0.95106f : 0.95106f) / 16.0f,
                    0.0625f, -0.1f);
                GL11.glRotatef(90, 1, 0, 0);
                GL11.glRotatef(90, 0, 1, 0);
                GL11.glScalef(0.75f, 0.75f, 0.75f);
                GL11.glTranslatef(0, 0, 0.1f);
                setup();
                // While releasing, the string strength is the nock position sampled at the draw
                // (capped at 1), negated and divided by 11.6. For example, a position of -5.8
                // gives 0.5. In every other case it is 1.
                final float strength = releasing
                    ? -bow.value("draw", "nock", "position",
                        Math.min(1.0f, s.draw), 0) / 11.6f
                    : 1.0f;
                // The third argument is true only for the idle and full_charge clips.
                bow.render(clip, time,
                    clip.equals("idle") || clip.equals("full_charge"),
                    strength, festival);
                if (s.drawing) {
                    // The arrow sits at the current nock position of the bow clip, offset by -5.8
                    // units, where 16 units make one GL unit.
                    final float nock = -5.8f + bow.value(clip,
                        "nock", "position", time, 0);
                    GL11.glTranslatef(nock / 16.0f, 0, 0);
                    arrow.render("rest", 0, true, 1.0f, festival);
                    // The charge effect is drawn 1.5 units ahead of the arrow. It plays "build"
                    // below a full draw and "hold" after that.
                    GL11.glTranslatef(1.5f / 16.0f, 0, 0);
                    charge.render(
                        s.draw < 1.0f ? "build" : "hold",
                        s.draw < 1.0f ? s.draw : s.draw - 1.0f,
                        s.draw >= 1.0f, 1.0f, festival);
                } else if (releasing && s.shot
                    && releaseTime < 0.28f) {
                    GL11.glTranslatef(
                        (18.2f - 11.6f * strength) / 16.0f, 0, 0);
                    charge.render("release", releaseTime,
                        false, 1.0f, festival);
                }
                return true;
            } finally {
                GL11.glPopMatrix();
                GL11.glPopAttrib();
            }
        } catch (final Exception e) {
            report(e);
            return false;
        }
    }

    /**
     * Replaces the drawing of an arrow whose `field_70250_c` is Noa. Returns false so other
     * arrows, and any failure, are left to the caller.
     */
    public static boolean renderArrow(final EntityArrow entity,
        final double x, final double y, final double z,
        final float yaw, final float partialTicks) {
        if (!NoaFoodReactions.isNoa(entity.field_70250_c)) return false;
        try {
            // The model class is looked up by name only to build the assets. If that class is
            // absent, the method reports the error once and returns false.
            final Class<?> model = Class.forName(
                "com.github.tartaricacid.touhoulittlemaid.client.model"
                + ".bedrock.LegacyBedrockModel");
            load(model);
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            GL11.glPushMatrix();
            try {
                GL11.glTranslated(x, y, z);
                setup();
                // Blends the previous and current yaw by `partialTicks`, minus 90 degrees, and
                // does the same for pitch, to orient the arrow model.
                GL11.glRotatef(entity.field_70126_B
                    + (entity.field_70177_z - entity.field_70126_B)
                    * partialTicks - 90.0f, 0, 1, 0);
                GL11.glRotatef(entity.field_70127_C
                    + (entity.field_70125_A - entity.field_70127_C)
                    * partialTicks, 0, 0, 1);
                GL11.glRotatef(180, 1, 0, 0);
                GL11.glScalef(0.4875f, 0.4875f, 0.4875f);
                GL11.glTranslatef(-0.75f, 0, 0);
                // The arrow counts as moving when its squared displacement since the last tick is
                // above 1.0E-5 and `field_70122_E` is false. Moving arrows play "flight"; the rest
                // play "rest".
                final double dx = entity.field_70165_t
                    - entity.field_70169_q;
                final double dy = entity.field_70163_u
                    - entity.field_70167_r;
                final double dz = entity.field_70161_v
                    - entity.field_70166_s;
                final boolean moving =
                    dx * dx + dy * dy + dz * dz > 1.0E-5
                        && !entity.field_70122_E;
                arrow.render(moving ? "flight" : "rest",
                    (entity.field_70173_aa + partialTicks) / 20.0f,
                    true, 1.0f, NoaFoodReactions.isFestival(
                        entity.field_70250_c));
                return true;
            } finally {
                GL11.glPopMatrix();
                GL11.glPopAttrib();
            }
        } catch (final Exception e) {
            report(e);
            return false;
        }
    }

    /**
     * Logs only the first exception. Every later failure from either render path is dropped.
     */
    private static void report(final Exception e) {
        if (!reported) {
            reported = true;
            LogManager.getLogger("HTGT6")
                .error("Unable to render Noa bow; using original renderer", e);
        }
    }

    private NoaBowRenderer() {
    }
}
