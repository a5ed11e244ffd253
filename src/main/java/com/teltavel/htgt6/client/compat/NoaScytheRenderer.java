/*
 * Replaces the held melee weapon of entities that NoaFoodReactions reports as Noa with a scythe
 * model, and drives that model's swing timing. selectAnimation writes the tidal_crescent id into a
 * frame's mainId or offId when the matching hand holds a melee stack. updateSwing later reads
 * those ids and the frame's state fields by reflection, feeds them to a per-entity NoaSwingClock,
 * and writes the clock's hand, sequence, elapsed time and progress back into the frame. render
 * gives the prayer, crossbow and bow renderers the first chance, then draws the cached scythe
 * model at a hand locator of the body model. Reflection and render failures go to report.
 */
package com.teltavel.htgt6.client.compat;

import com.teltavel.htgt6.common.compat.NoaFoodReactions;
import com.teltavel.htgt6.common.compat.NoaModelStyle;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.lwjgl.opengl.GL11;

public final class NoaScytheRenderer {
    private static final ResourceLocation MODEL = new ResourceLocation("htgt6", "models/entity/tidal_crescent.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6",
        NoaModelStyle.weaponTexture("tidal_crescent", false));
    private static final ResourceLocation FESTIVAL_TEXTURE = new ResourceLocation("htgt6",
        NoaModelStyle.weaponTexture("tidal_crescent", true));
    /**
     * Cached scythe model and the resource manager it was loaded from; the manager is compared by
     * identity to decide when to reload.
     */
    private static Object scythe, resources;
    private static Method renderBone, postRenderBone;
    /**
     * Set by the first report so that only one failure is ever logged.
     */
    private static boolean reported;
    /**
     * One clock per entity; the weak keys let an entry drop once its entity is no longer strongly
     * reachable.
     */
    private static final Map<Entity, NoaSwingClock> SWINGS = new WeakHashMap<>();

    public static void updateSwing(Object frame, Entity entity, float vanillaSwing) {
        try {
            Class<?> c = frame.getClass();
            boolean left = c.getField("swingLeft").getBoolean(frame);
            NoaSwingClock clock = SWINGS.get(entity);
            if (clock == null) { clock = new NoaSwingClock(); SWINGS.put(entity, clock); }
            float age = c.getField("age").getFloat(frame);
            int nativeId = c.getField("swingSequence").getInt(frame);
            boolean disabled = c.getField("dead").getBoolean(frame) || c.getField("sleeping").getBoolean(frame)
                || c.getField("actionsDisabled").getBoolean(frame);
            boolean mainMelee = "htgt6:tidal_crescent".equals(c.getField("mainId").get(frame));
            boolean offMelee = "htgt6:tidal_crescent".equals(c.getField("offId").get(frame));
            // An entity that is dead, sleeping or has actions disabled, or holds the scythe id in
            // neither hand, gets its clock cancelled so it keeps tracking the native and vanilla
            // values without resuming a stale swing.
            if (disabled || (!mainMelee && !offMelee)) {
                clock.cancel(age, nativeId, vanillaSwing); return;
            }
            boolean active = clock.update(age, nativeId, vanillaSwing, c.getField("swing").getFloat(frame),
                c.getField("swingTicks").getFloat(frame), left);
            // The swinging hand must still hold a melee weapon
            if (!(clock.left ? offMelee : mainMelee)) {
                clock.cancel(age, nativeId, vanillaSwing); return;
            }
            c.getField("swingLeft").setBoolean(frame, clock.left);
            c.getField("swingSequence").setInt(frame, clock.sequence);
            c.getField("swingTicks").setFloat(frame, clock.elapsed);
            // Progress is elapsed over DURATION, e.g. 6.5 / 13 = 0.5; the 0.001 floor keeps a
            // swing that has just started (elapsed 0) from reading as no swing.
            c.getField("swing").setFloat(frame, active ? Math.max(0.001F, clock.elapsed / NoaSwingClock.DURATION) : 0.0F);
            c.getField("cancelSwing").setBoolean(frame, !active);
        } catch (ReflectiveOperationException e) { report(e); }
    }
    /**
     * Null stacks are not melee; sword and axe items count by class, anything else only if one of
     * its tool classes is sword, axe, scythe, spear or battleaxe.
     */
    public static boolean melee(ItemStack s) { if (s == null) return false; Item item = s.func_77973_b(); if (item instanceof ItemSword || item instanceof ItemAxe) return true; for (String tool : item.getToolClasses(s)) if (tool.equals("sword") || tool.equals("axe") || tool.equals("scythe") || tool.equals("spear") || tool.equals("battleaxe")) return true; return false; }
    /**
     * The off hand is read through a reflected getOffhandItem on the entity's own class; if that
     * method is absent the exception is reported, but a mainId already set stays set.
     */
    public static void selectAnimation(Object frame, Entity entity) { try { Class<?> c = frame.getClass(); if (entity instanceof EntityLivingBase && melee(((EntityLivingBase)entity).func_70694_bm())) c.getField("mainId").set(frame, "htgt6:tidal_crescent"); Object off = entity.getClass().getMethod("getOffhandItem").invoke(entity); if (off instanceof ItemStack && melee((ItemStack)off)) c.getField("offId").set(frame, "htgt6:tidal_crescent"); } catch (ReflectiveOperationException e) { report(e); } }
    public static boolean render(Entity entity, Object body, boolean left, ItemStack stack) {
        // A true result from any of these earlier checks means the item was handled, so the scythe
        // is never drawn over them.
        if (EtherPrayerFrames.hideHeldItems(entity)) return true;
        if (NoaCrossbowRenderer.render(entity, body, left, stack)) return true;
        if (NoaBowRenderer.render(entity, body, left, stack)) return true;
        if (!NoaFoodReactions.isNoa(entity) || !melee(stack)) return false;
        Minecraft mc = Minecraft.func_71410_x(); try {
            Object manager = mc.func_110442_L();
            // Reload the model whenever the resource manager changes
            if (scythe == null || resources != manager) { Class<?> type = body.getClass();
                // The model is built through the body object's own class and its InputStream
                // constructor, so the scythe is the same model type as the body that positions it.
                try (InputStream in = mc.func_110442_L().func_110536_a(MODEL).func_110527_b()) { scythe = type.getConstructor(InputStream.class).newInstance(in); }
                renderBone = type.getMethod("renderBone", String.class, Entity.class, float.class);
                postRenderBone = type.getMethod("postRenderBone", String.class, float.class); resources = manager; }
            // The finally block pops both stacks on every exit, including the early return below
            // and exceptions from the reflected calls.
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS); GL11.glPushMatrix(); try {
            // A false result from postRenderBone for the hand locator aborts drawing and reports
            // the item as not rendered.
            if (!(Boolean) postRenderBone.invoke(body, left ? "LeftHandLocator" : "RightHandLocator", 0.0625F)) return false;
            // The tilt about Z mirrors by hand (+26 left, -26 right), and only the right hand is
            // turned 180 degrees about Y, before a uniform 0.9 scale and a 1.5-unit downward
            // shift.
            GL11.glRotatef(left ? 26.0F : -26.0F, 0.0F, 0.0F, 1.0F); GL11.glRotatef(8.0F, 1.0F, 0.0F, 0.0F);
            if (!left) GL11.glRotatef(180.0F, 0.0F, 1.0F, 0.0F); GL11.glScalef(0.9F, 0.9F, 0.9F); GL11.glTranslatef(0.0F, -1.5F, 0.0F);
            // Color is reset to opaque white so earlier color state does not tint the texture, and
            // the festival texture is chosen per entity.
            GL11.glColor4f(1.0F,1.0F,1.0F,1.0F); mc.func_110434_K().func_110577_a(NoaFoodReactions.isFestival(entity)?FESTIVAL_TEXTURE:TEXTURE);
            return (Boolean) renderBone.invoke(scythe,"root",entity,0.0625F); } finally { GL11.glPopMatrix(); GL11.glPopAttrib(); } } catch (Exception e) { report(e); return false; }
    }
    private static void report(Exception e) { if (!reported) { reported = true; LogManager.getLogger("HTGT6").error("Unable to render Noa scythe; using original item", e); } }
    private NoaScytheRenderer() {}
}
