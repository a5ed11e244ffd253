/*
 * Draws Noa's crossbow and its loaded bolt with animated assets. `update` runs per frame: for each
 * hand, it decides whether the held stack is a crossbow, writes a category string back into the
 * frame, and advances a `NoaCrossbowState`. A stack counts if it is an `ItemCrossbow`, or if an
 * optional class, resolved once by reflection, reports it as "CROSSBOW". `render` then draws the
 * clip chosen by that state. Errors are logged once.
 */
package com.teltavel.htgt6.client.compat;

import com.teltavel.htgt6.common.compat.NoaFoodReactions;
import com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage.ItemCrossbow;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;

import org.apache.logging.log4j.LogManager;
import org.lwjgl.opengl.GL11;

/** Renders Noa's crossbow and its loaded bolt with animated assets. */
public final class NoaCrossbowRenderer {
    /**
     * Weak-keyed per-entity states. Index 0 is the right hand and index 1 is the left.
     */
    private static final Map<Entity, NoaCrossbowState[]> STATES = new WeakHashMap<>();
    /**
     * Null unless the optional class and its methods resolved. When it is null, only
     * `ItemCrossbow` stacks match.
     */
    private static Method tcKind;
    private static Method tcCategory;
    private static Method tcWindup;
    /**
     * Set before the lookup, so the reflective lookup is tried at most once, even if it fails.
     */
    private static boolean tcResolved;
    private static boolean reported;
    private static Object resources;
    private static NoaAnimatedAsset weapon;
    private static NoaAnimatedAsset bolt;

    private static void resolveTC() {
        if (tcResolved) return;
        tcResolved = true;
        try {
            final Class<?> c = Class.forName("com.github.tartaricacid.touhoulittlemaid.compat.LegacyTConstruct");
            tcKind = c.getMethod("kind", ItemStack.class);
            tcCategory = c.getMethod("category", ItemStack.class);
            tcWindup = c.getMethod("windup", ItemStack.class);
        } catch (final ClassNotFoundException e) {
            // Optional class; only ItemCrossbow stacks match.
        } catch (final ReflectiveOperationException e) { report(e); }
    }

    /**
     * Returns false for null. `ItemCrossbow` is tested first, so the optional class is only
     * resolved for other items.
     */
    public static boolean matches(final ItemStack stack) {
        if (stack == null) return false;
        if (stack.func_77973_b() instanceof ItemCrossbow) return true;
        resolveTC();
        try {
            // Matches only when the optional method's result, converted to text, equals
            // "CROSSBOW".
            return tcKind != null && "CROSSBOW".equals(String.valueOf(tcKind.invoke(null, stack)));
        } catch (final ReflectiveOperationException e) { report(e); return false; }
    }
    /**
     * Intended only for stacks that `matches` accepted. For non-`ItemCrossbow` stacks, it asks the
     * optional class for its category.
     */
    private static boolean charged(final ItemStack stack) throws Exception {
        return stack.func_77973_b() instanceof ItemCrossbow
            ? ItemCrossbow.isCharged(stack)
            : "charged_crossbow".equals(tcCategory.invoke(null, stack));
    }
    /**
     * The windup is clamped to at least 1, so the progress division in the state can never be by
     * zero.
     */
    private static int duration(final ItemStack stack) throws Exception {
        return stack.func_77973_b() instanceof ItemCrossbow
            ? ItemCrossbow.chargeDuration(stack)
            : Math.max(1, ((Number) tcWindup.invoke(null, stack)).intValue());
    }
    private static NoaCrossbowState state(final Entity entity, final boolean left) {
        NoaCrossbowState[] s = STATES.get(entity);
        if (s == null) { s = new NoaCrossbowState[] { new NoaCrossbowState(), new NoaCrossbowState() }; STATES.put(entity, s); }
        return s[left ? 1 : 0];
    }

    /**
     * Must run before `render`, because `render` only reads the states written here. Aiming is
     * also blocked while seated, carried or climbing.
     */
    public static void update(final Object frame, final Entity entity) {
        try {
            final Class<?> c = frame.getClass();
            final float age = c.getField("age").getFloat(frame);
            final boolean blocked = c.getField("dead").getBoolean(frame) || c.getField("sleeping").getBoolean(frame) || c.getField("actionsDisabled").getBoolean(frame);
            final boolean aimAllowed = !blocked && !(Boolean) c.getMethod("seated").invoke(frame) && !c.getField("carried").getBoolean(frame) && !c.getField("climbing").getBoolean(frame);
            final boolean using = (Boolean) c.getMethod("using").invoke(frame);
            for (final boolean left : new boolean[] { false, true }) {
                final ItemStack held = left ? (ItemStack) entity.getClass().getMethod("getOffhandItem").invoke(entity)
                    : ((net.minecraft.entity.EntityLivingBase) entity).func_70694_bm();
                final boolean crossbow = matches(held);
                final boolean loaded = crossbow && charged(held);
                // Overwrites the hand's category in the frame. It becomes "charged_crossbow" only
                // when the crossbow is loaded and aiming is allowed; otherwise it is "crossbow".
                if (crossbow) c.getField(left ? "offCategory" : "mainCategory").set(frame, loaded && aimAllowed ? "charged_crossbow" : "crossbow");
                // Only the hand that matches `useLeft` can load, and only while the frame's `use`
                // equals "crossbow".
                final boolean loading = aimAllowed && using && c.getField("useLeft").getBoolean(frame) == left && "crossbow".equals(c.getField("use").get(frame));
                // The other hand gets 1000, which is outside the state's window of 0 to 8 ticks,
                // so it cannot fire.
                final float shotAge = c.getField("swingLeft").getBoolean(frame) == left ? c.getField("swingTicks").getFloat(frame) : 1000.0f;
                // A non-crossbow hand passes a duration of 1 and is not eligible, so its state
                // resets.
                state(entity, left).update(age, crossbow && !blocked, loading, loaded, c.getField("useTicks").getFloat(frame),
                    crossbow ? duration(held) : 1, c.getField("swingSequence").getInt(frame), shotAge, c.getField("useSequence").getInt(frame));
            }
        } catch (final Exception e) { report(e); }
    }

    /**
     * Returns true only after drawing. It returns false for a non-Noa entity, a stack that does
     * not match, a missing hand bone, or any exception.
     */
    public static boolean render(final Entity entity, final Object body, final boolean left, final ItemStack stack) {
        if (!NoaFoodReactions.isNoa(entity) || !matches(stack)) return false;
        try {
            final Object manager = Minecraft.func_71410_x().func_110442_L();
            // Rebuilds both assets when none are loaded yet or the resource manager instance has
            // changed.
            if (weapon == null || resources != manager) {
                weapon = new NoaAnimatedAsset(body.getClass(), "tide_crossbow");
                bolt = new NoaAnimatedAsset(body.getClass(), "tide_arrow");
                resources = manager;
            }
            final NoaCrossbowState s = state(entity, left);
            final String clip = s.clip();
            final float time = s.time();
            final boolean festival = NoaFoodReactions.isFestival(entity);
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            GL11.glPushMatrix();
            try {
                // Returning here still pops the matrix and attributes through `finally`.
                if (!(Boolean) body.getClass().getMethod("postRenderBone", String.class, float.class)
                    .invoke(body, left ? "LeftHandLocator" : "RightHandLocator", 0.0625f)) return false;
                GL11.glTranslatef((left ? -0.95106f : 0.95106f) / 16.0f, 0.0625f, -0.1f);
                GL11.glRotatef(90, 1, 0, 0); GL11.glRotatef(90, 0, 1, 0); GL11.glScalef(0.85f, 0.85f, 0.85f);
                GL11.glDisable(GL11.GL_CULL_FACE); GL11.glEnable(GL11.GL_BLEND); GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA); GL11.glColor4f(1, 1, 1, 1);
                weapon.render(clip, time, clip.equals("idle") || clip.equals("charged"), 1f, festival);
                // The bolt is drawn while loading or charged, but not during the release clip. It
                // sits 4 units past the nock position and 0.3125 GL units down.
                if (!clip.equals("release") && (s.loading || s.charged)) {
                    final float nock = 4.0f + weapon.value(clip, "nock", "position", time, 0);
                    GL11.glTranslatef(nock / 16.0f, -0.3125f, 0);
                    GL11.glScalef(0.9f, 0.9f, 0.9f);
                    bolt.render("rest", 0, true, 1f, festival);
                }
                return true;
            } finally { GL11.glPopMatrix(); GL11.glPopAttrib(); }
        } catch (final Exception e) { report(e); return false; }
    }

    /**
     * Shared by every path in this class. Only the first failure is logged.
     */
    private static void report(final Exception e) {
        if (!reported) { reported = true; LogManager.getLogger("HTGT6").error("Noa crossbow presentation failed; using original renderer", e); }
    }
    private NoaCrossbowRenderer() { }
}
