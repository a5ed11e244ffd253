/*
 * Shows a paged card for one material's ore generation entries, fetched from the server by a
 * single request keyed by a per-screen token. request() registers the screen in a static weak map
 * and sends the material and token. receiveData routes each reply back by that token, adding
 * entries until a reply flagged done arrives. Every frame drawCard rebuilds the hits list while
 * drawing, so tooltip() and click() only see the regions laid out by the latest draw. Mouse
 * positions are turned from screen space into card space by subtracting left/top and dividing by
 * scale before they reach those methods.
 */
package com.teltavel.htgt6.orehelper.client;

import com.teltavel.htgt6.orehelper.OreAtlas;
import com.teltavel.htgt6.orehelper.OreDisplayStacks;
import com.teltavel.htgt6.orehelper.OreHelperNetwork;

import gregapi.oredict.OreDictMaterial;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.resources.I18n;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public final class OreHelperScreen extends GuiScreen {

    /**
     * Card size in unscaled units; all layout coordinates below are relative to this box, and
     * func_73866_w_ shrinks it to fit the screen with 8 units of margin on each side.
     */
    public static final int W = 166;
    public static final int H = 190;

    private static final AtomicInteger TOKENS = new AtomicInteger();
    /**
     * Holds each outstanding token's screen weakly, so a closed screen can be collected while
     * replies are still in flight; dead entries are pruned in request() and dropped in
     * receiveData().
     */
    private static final Map<Integer, WeakReference<OreHelperScreen>> REQUESTS = new HashMap<Integer, WeakReference<OreHelperScreen>>();
    private static final RenderItem ITEMS = new RenderItem();

    private final GuiScreen parent;
    private final int material;
    /**
     * Unique per instance because it comes from incrementAndGet; the first screen gets token 1.
     */
    private final int token = TOKENS.incrementAndGet();
    private final List<NBTTagCompound> entries = new ArrayList<NBTTagCompound>();
    private final List<Hit> hits = new ArrayList<Hit>();
    /**
     * Keyed by identity of the received compound, so two equal-looking entries each keep their own
     * cached stacks; cleared on retry.
     */
    private final Map<NBTTagCompound, ItemStack[]> stacks = new IdentityHashMap<NBTTagCompound, ItemStack[]>();
    private boolean requested, done, failed;
    private long requestedAt;
    private int index, worldPage, left, top;
    private int atlas;
    private final boolean atlasTabs;
    private int worldCount;
    private static final net.minecraft.util.ResourceLocation PLANETS = new net.minecraft.util.ResourceLocation("htgt6", "textures/gui/orehelper/microplanets.png");
    private float scale = 1;

    /**
     * A rectangle recorded while drawing: tip is shown on hover and action runs on left click, and
     * either may be null. at() treats the right and bottom edges as exclusive, so a 16-wide hit at
     * x=110 covers 110 to 125.
     */
    private static final class Hit {
        final int x, y, w, h;
        final List<String> tip;
        final Runnable action;
        Hit(int x, int y, int w, int h, List<String> tip, Runnable action) {
            this.x = x; this.y = y; this.w = w; this.h = h; this.tip = tip; this.action = action;
        }
        boolean at(int mouseX, int mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h;
        }
    }

    /**
     * Without an atlas the card starts on atlas 0 with the tab strip; passing an atlas fixes it
     * and hides the tabs.
     */
    public OreHelperScreen(GuiScreen parent, int material) { this(parent, material, 0, true); }
    public OreHelperScreen(GuiScreen parent, int material, int atlas) { this(parent, material, atlas, false); }

    private OreHelperScreen(GuiScreen parent, int material, int atlas, boolean atlasTabs) {
        this.parent = parent;
        this.material = material;
        this.atlas = atlas;
        this.atlasTabs = atlasTabs;
    }

    /**
     * Filters by the current atlas on every call, so switching tabs changes the list without
     * touching entries; callers must clamp index against the new size.
     */
    private List<NBTTagCompound> visible() {
        List<NBTTagCompound> result = new ArrayList<NBTTagCompound>();
        for (NBTTagCompound entry : entries) {
            if (OreAtlas.accepts(atlas, entry.func_74762_e("type"))) result.add(entry);
        }
        return result;
    }

    /**
     * The title is limited to 102 units when tabs are shown so it stops before the first tab at
     * x=110. Tab i sits at 110+18i, so the three tabs span 110 to 163 inside W=166; clicking one
     * switches atlas and resets both the entry index and world paging.
     */
    private void atlasHeader() {
        text(tr("atlas." + atlas), 4, 3, atlasTabs ? 102 : W - 8);
        if (atlasTabs) for (int i = 0; i < 3; i++) {
            final int target = i; final int x = 110 + i * 18;
            func_73734_a(x, 1, x + 16, 14, i == atlas ? 0xFF73996B : 0xFF888888);
            text(Integer.toString(i + 1), x + 5, 3, 10);
            hits.add(new Hit(x, 1, 16, 13, Arrays.asList(tr("atlas." + i)), new Runnable() { public void run() {
                atlas = target; index = 0; worldPage = 0;
            }}));
        }
    }

    private void request() {
        // Sets the client and font fields on every call, because drawCard calls this before
        // drawing and needs both.
        field_146297_k = Minecraft.func_71410_x(); field_146289_q = field_146297_k.field_71466_p;
        // The requested flag makes sending happen once per load; the retry button clears it to
        // send again.
        if (requested) return; requested = true; requestedAt = System.currentTimeMillis();
        for (Iterator<WeakReference<OreHelperScreen>> i = REQUESTS.values().iterator(); i.hasNext();)
            if (i.next().get() == null) i.remove();
        REQUESTS.put(token, new WeakReference<OreHelperScreen>(this));
        OreHelperNetwork.CHANNEL.sendToServer(new OreHelperNetwork.Request(material, token));
    }

    /**
     * The token is dropped once its screen is gone or the reply carries done, so any later replies
     * for it are ignored.
     */
    public static void receiveData(NBTTagCompound n) {
        WeakReference<OreHelperScreen> ref = REQUESTS.get(n.func_74762_e("token"));
        OreHelperScreen card = ref == null ? null : ref.get();
        if (card != null) card.receive(n);
        if (card == null || n.func_74767_n("done")) REQUESTS.remove(n.func_74762_e("token"));
    }

    public void receive(NBTTagCompound n) {
        if (n.func_74762_e("token") != token) return;
        // A done reply only sets the status flags, with failed read from the same reply, and is
        // not stored; every other reply becomes one entry in arrival order.
        if (n.func_74767_n("done")) { done = true; failed = n.func_74767_n("failed"); }
        else entries.add(n);
    }

    @Override public void func_73866_w_() {
        // Example: a 300x150 screen gives min(1, 284/166, 134/190) ≈ 0.705, so the card is drawn
        // at about 117x134, with left ≈ 91 and top ≈ 8 to center it.
        scale = Math.min(1f, Math.min((field_146294_l - 16f) / W, (field_146295_m - 16f) / H));
        left = (int) ((field_146294_l - W * scale) / 2f); top = (int) ((field_146295_m - H * scale) / 2f);
        request();
    }
    @Override public boolean func_73868_f() { return false; }

    private static String tr(String key, Object... args) { return I18n.func_135052_a("ht6.ore." + key, args); }

    /**
     * Falls back to "#id" for zero, negative, out-of-range or empty slots, so unknown ids still
     * render.
     */
    private static String materialName(int id) {
        return id > 0 && id < OreDictMaterial.MATERIAL_ARRAY.length && OreDictMaterial.MATERIAL_ARRAY[id] != null
            ? OreDictMaterial.MATERIAL_ARRAY[id].mNameLocal : "#" + id;
    }

    @Override public void func_73863_a(int mx, int my, float pt) {
        func_146276_q_();
        // Everything in drawCard is drawn in card units under this translate and scale; the border
        // rectangles reach 5 units outside the card.
        GL11.glPushMatrix(); GL11.glTranslatef(left, top, 0); GL11.glScalef(scale, scale, 1);
        func_73734_a(-5, -5, W + 5, H + 5, 0xFF555555); func_73734_a(-4, -4, W + 4, H + 4, 0xFFC6C6C6);
        drawCard(); GL11.glPopMatrix();
        // The tooltip is looked up in card units but drawn at raw screen coordinates after the
        // matrix is popped, so it is not shrunk.
        List<String> tip = tooltip((int) ((mx - left) / scale), (int) ((my - top) / scale));
        if (!tip.isEmpty()) drawHoveringText(tip, mx, my, field_146289_q);
    }

    public void drawCard() {
        // With no entries for the current atlas, a status is shown instead: failed wins over done
        // (empty), and with neither, more than 15 seconds since the request shows timeout rather
        // than loading.
        request(); hits.clear(); atlasHeader(); List<NBTTagCompound> visible = visible(); if (visible.isEmpty()) {
            text(materialName(material), 4, 16, W - 8);
            String status = tr(failed ? "failed" : done ? "empty" : System.currentTimeMillis() - requestedAt > 15000 ? "timeout" : "loading");
            field_146289_q.func_78279_b(status, 4, 28, W - 8, 0x404040);
            // Retry appears on failure or timeout; it resets all loaded state and the requested
            // flag so request() sends again under the same token.
            if (failed || !done && System.currentTimeMillis() - requestedAt > 15000) button(tr("retry"), 4, H - 15, W - 8, new Runnable() { public void run() {
                entries.clear(); stacks.clear(); index = 0; worldPage = 0; requested = false; done = false; failed = false; request();
            }});
            return;
        }
        // Clamps index because the visible list can shrink after an atlas switch; with 3 visible
        // entries and index 5, it becomes 2.
        index = Math.min(index, visible.size() - 1); NBTTagCompound n = visible.get(index); int type = n.func_74762_e("type");
        text(n.func_74779_i("name"), 4, 15, W - 8);
        ItemStack[] ores = stacks.get(n); int[] ids = n.func_74759_k("ores");
        // Host stacks and resolved ore stacks are decoded once per entry and cached, instead of on
        // every frame.
        if (ores == null) { NBTTagList hosts = n.func_150295_c("hosts", 10); ItemStack[] host = new ItemStack[hosts.func_74745_c()]; for (int i = 0; i < host.length; i++) host[i] = ItemStack.func_77949_a(hosts.func_150305_b(i));
            ores = new ItemStack[ids.length]; for (int i = 0; i < ids.length; i++) ores[i] = OreDisplayStacks.resolve(type, ids[i], host); stacks.put(n, ores); }
        // Shows at most four ore slots, 22 units apart from y=29. With exactly four ids each slot
        // gets its own role label role.0 to role.3, otherwise a plain ore label; a slot whose id
        // is this screen's material gets a green frame.
        for (int i = 0; i < Math.min(4, ids.length); i++) { int y = 29 + i * 22;
            if (ids[i] == material) func_73734_a(3, y - 1, 3 + 19, y + 18, 0xFF73996B); func_73734_a(4, y, 4 + 17, y + 17, 0xFF8B8B8B); text(tr(ids.length == 4 ? "role." + i : "ore"), 26, y, 136); text(materialName(ids[i]), 26, y + 10, 136);
            // Item rendering changes depth, lighting and zLevel, so attributes, matrix and the
            // renderer's previous zLevel are saved and restored in finally even if rendering
            // throws.
            if (ores[i] != null) { GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS); GL11.glPushMatrix(); float old = ITEMS.field_77023_b; try {
                    GL11.glTranslatef(0, 0, 100); GL11.glEnable(GL11.GL_DEPTH_TEST); RenderHelper.func_74520_c(); ITEMS.field_77023_b = 100; ITEMS.func_82406_b(field_146289_q, field_146297_k.func_110434_K(), ores[i], 4, y);
                } finally { ITEMS.field_77023_b = old; RenderHelper.func_74518_a(); GL11.glPopMatrix(); GL11.glPopAttrib(); }
                hits.add(new Hit(4, y, 18, 18, ores[i].func_82840_a(field_146297_k.field_71439_g, false), null)); }
        }
        text(tr("height", n.func_74762_e("min"), n.func_74762_e("max")), 4, 119, W - 8);
        // The rate line depends on type: 0 weight, 1 a percentage with five decimals, 2 attempts
        // from amount, anything else probability. For type 2, amount 7 gives 7/2=3 and 2*3=6,
        // while amount 0 or 1 gives 1 and 1 through the max clamps.
        String rate = type == 0 ? tr("weight", n.func_74762_e("weight"))
            : type == 1 ? tr("chance", String.format(Locale.ROOT, "%.5f", 100.0 * n.func_74763_f("chance") / 6.48648E8))
            : type == 2 ? tr("attempts", Math.max(1, n.func_74762_e("amount") / 2), Math.max(1, 2 * (n.func_74762_e("amount") / 2)))
            : tr("probability", n.func_74762_e("probability"));
        text(rate, 4, 130, W - 8);
        List<String> details = new ArrayList<String>(); details.add(rate);
        if (type == 0) { details.add(tr("density", n.func_74762_e("density"), n.func_74762_e("size"))); details.add(tr("distance", n.func_74762_e("distance"))); }
        if (type == 1) details.add(tr(n.func_74767_n("boundary") ? "boundary" : "layer"));
        if (type == 2) details.add(tr("placement"));
        if (type == 3) details.add(tr("bedrock"));
        NBTTagList biomes = n.func_150295_c("biomes", 8); List<String> names = new ArrayList<String>();
        for (int i = 0; i < biomes.func_74745_c(); i++) names.add(biomes.func_150307_f(i));
        details.add(tr("biomes") + ": " + (names.isEmpty() ? tr("unrestricted") : String.join(", ", names)));
        // This hover region spans y 118 to 140, covering both the height and rate rows, and lists
        // rate, type-specific details and biomes, where an empty biome list reads as unrestricted.
        hits.add(new Hit(0, 118, W, 23, details, null));
        drawWorlds(n.func_150295_c("worlds", 10));
        button("<", 4, H - 15, 20, new Runnable() { public void run() { move(-1); } });
        // The trailing " ..." shows that more replies may still arrive.
        text(index + 1 + " / " + visible.size() + (done ? "" : " ..."), 30, H - 10, 106);
        button(">", W - 24, H - 15, 20, new Runnable() { public void run() { move(1); } });
        if (failed) hits.add(new Hit(25, H - 15, 112, 15, Arrays.asList(tr("failed")), null));
    }

    /**
     * Deduplicates worlds by id: a repeated id keeps the position of its first occurrence but the
     * data of its last, since LinkedHashMap keeps insertion order when a key is put again.
     * worldPage is clamped to 0..count-8, so with eight or more worlds the last page is always
     * full.
     */
    private void drawWorlds(NBTTagList raw) {
        Map<Integer, NBTTagCompound> unique = new LinkedHashMap<Integer, NBTTagCompound>();
        for (int i = 0; i < raw.func_74745_c(); i++) { NBTTagCompound w = raw.func_150305_b(i); unique.put(w.func_74762_e("id"), w); }
        List<NBTTagCompound> worlds = new ArrayList<NBTTagCompound>(unique.values()); worldCount = worlds.size();
        worldPage = Math.max(0, Math.min(worldPage, Math.max(0, worldCount - 8)));
        // Up to eight icons, 20 units apart, starting from worldPage.
        for (int i = 0; i < 8 && worldPage + i < worldCount; i++) { NBTTagCompound w = worlds.get(worldPage + i); int x = 4 + i * 20;
            func_73734_a(x, 146, x + 18, 165, 0xFF8B8B8B); GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS); try {
                GL11.glEnable(GL11.GL_TEXTURE_2D); GL11.glEnable(GL11.GL_BLEND); GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                GL11.glDisable(GL11.GL_LIGHTING); GL11.glColor4f(1, 1, 1, 1); field_146297_k.func_110434_K().func_110577_a(PLANETS);
                // The icon texture is treated as eight equal columns: planet index p uses u from
                // p/8 to p/8+0.125.
                net.minecraft.client.renderer.Tessellator t = net.minecraft.client.renderer.Tessellator.field_78398_a; double u = OreAtlas.planet(w.func_74779_i("route")) / 8d;
                t.func_78382_b(); t.func_78374_a(x, 165, 0, u, 1); t.func_78374_a(x + 18, 165, 0, u + .125, 1); t.func_78374_a(x + 18, 147, 0, u + .125, 0); t.func_78374_a(x, 147, 0, u, 0); t.func_78381_a();
            } finally { GL11.glPopAttrib(); } List<String> worldTip = new ArrayList<String>(); worldTip.add(w.func_74779_i("name") + " (" + w.func_74762_e("id") + ")");
            // The height line is added only when the world carries its own min.
            if (w.func_74764_b("min")) worldTip.add(tr("height", w.func_74762_e("min"), w.func_74762_e("max"))); worldTip.add(tr("worldMatch")); worldTip.add(tr("worldScroll"));
            hits.add(new Hit(x, 146, 18, 19, worldTip, null)); }
        // The bar spans x 4 to 162 and the thumb covers the visible share: 20 worlds at page 6
        // gives 4+158*6/20=51 to 4+158*14/20=114.
        if (worldCount > 8) { final int rail = 4 + 158 * worldPage / worldCount; final int length = 4 + 158 * (worldPage + 8) / worldCount;
            func_73734_a(4, 168, 162, 172, 0xFF777777); func_73734_a(rail, 168, length, 172, 0xFFB9D7EB);
            // Each one-unit column is its own hit that jumps to a page in proportion to its
            // position: x=4 gives 0 and x=161 gives count-8; with 20 worlds x=83 gives
            // round(79*12/157)=6.
            for (int x = 4; x < 162; x++) { final int offset = Math.round((x - 4) * (worldCount - 8) / 157.0f); hits.add(new Hit(x, 167, 1, 6, Arrays.asList(tr("worldScroll")), new Runnable() { public void run() { worldPage = offset; } })); } }
    }

    public boolean scrollWorlds(int mx, int my, int wheel) {
        // Takes the wheel only over the world strip and bar (x 4 to 161, y 143 to 173), one world
        // per notch with up going back; false lets the caller page entries instead.
        if (wheel == 0 || mx < 4 || mx >= 162 || my < 143 || my >= 174) return false;
        worldPage = Math.max(0, Math.min(Math.max(0, worldCount - 8), worldPage + (wheel > 0 ? -1 : 1))); return true;
    }

    private void text(String s, int x, int y, int max) {
        // Cuts the text to max-9 width and appends "...", adding a hover hit with the full string
        // so it can still be read.
        String rendered = s; if (field_146289_q.func_78256_a(s) > max) { rendered = field_146289_q.func_78269_a(s, max - 9) + "..."; hits.add(new Hit(x, y, max, 10, Arrays.asList(s), null)); }
        field_146289_q.func_78276_b(rendered, x, y, 0x303030);
    }
    /**
     * A truncated label adds a tip-only hit over the button; click() skips hits without an action,
     * so the button still responds.
     */
    private void button(String label, int x, int y, int w, Runnable action) { func_73734_a(x, y, x + w, y + 15, 0xFF888888); text(label, x + 5, y + 3, w - 6); hits.add(new Hit(x, y, w, 15, null, action)); }

    public List<String> tooltip(int mx, int my) {
        // Gathers lines from every tip-bearing hit under the point, not just the first, wrapping
        // each at width 240, so overlapping regions show combined tips.
        List<String> result = new ArrayList<String>(); for (Hit hit : hits) if (hit.tip != null && hit.at(mx, my)) for (String line : hit.tip) result.addAll(field_146289_q.func_78271_c(line, 240));
        return result;
    }
    /**
     * Left clicks only; the first action hit in drawing order runs and the search stops, so
     * overlapping actions resolve to the earlier one.
     */
    public boolean click(int mx, int my, int button) { if (button != 0) return false; for (Hit hit : hits) if (hit.action != null && hit.at(mx, my)) { hit.action.run(); return true; } return false; }
    /**
     * Wraps with floorMod, so stepping back from 0 with 5 entries gives 4; world paging resets for
     * the new entry, and nothing happens when no entries are visible.
     */
    private void move(int delta) { int count = visible().size(); if (count > 0) { index = Math.floorMod(index + delta, count); worldPage = 0; } }

    @Override protected void func_73864_a(int mx, int my, int button) { click((int) ((mx - left) / scale), (int) ((my - top) / scale), button); }
    /**
     * Key code 1 returns to the parent screen; 203 and 205 step to the previous and next entry.
     */
    @Override protected void func_73869_a(char c, int key) { if (key == 1) field_146297_k.func_147108_a(parent); else if (key == 203) move(-1); else if (key == 205) move(1); }
    @Override public void func_146274_d() {
        super.func_146274_d(); int wheel = Mouse.getEventDWheel(); if (wheel == 0) return;
        // Converts raw mouse pixels to GUI coordinates, flipping Y because LWJGL counts from the
        // bottom, then into card units; the wheel scrolls worlds over the strip and pages entries
        // elsewhere, up going back.
        int mx = (int) ((Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c - left) / scale);
        int my = (int) ((field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1 - top) / scale);
        if (!scrollWorlds(mx, my, wheel)) move(wheel > 0 ? -1 : 1);
    }
}
