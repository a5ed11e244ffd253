/*
 * Shows one material's processing chain on the client: it asks the server for it, then lays the
 * streamed recipe messages out as cards in columns by depth. Lines link each card that produces a
 * resource to every other card that consumes it. request() sends a numbered request and registers
 * this screen in a static table of weak references; receive() routes each incoming NBT message to
 * its screen by token, folds recipes of the same machine family into one card's variants, and
 * stops routing once a done message arrives. Each frame rebuilds the clickable icon list, cycles
 * variants and draws within a clipped band that drag and wheel can pan.
 */
package com.teltavel.htgt6.orehelper.client;

import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.GuiUsageRecipe;

import com.teltavel.htgt6.orehelper.OreHelperNetwork;
import com.teltavel.htgt6.orehelper.OreProcessingCatalog;

import cpw.mods.fml.common.Loader;

import gregapi.oredict.OreDictMaterial;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.resources.I18n;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.StatCollector;
import net.minecraftforge.fluids.FluidStack;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public final class OreProcessingScreen extends GuiScreen {
    /**
     * Raised once per request, so every request gets a fresh token starting at 1.
     */
    private static int sequence;
    /**
     * Weak references let a discarded screen be collected; receive() drops entries whose screen is
     * gone.
     */
    private static final Map<Integer, WeakReference<OreProcessingScreen>> REQUESTS = new HashMap<>();
    private static final RenderItem ITEMS = new RenderItem();

    private final GuiScreen parent;
    private final int material;
    /**
     * Zero until the first request; removing token 0 from REQUESTS is harmless because tokens
     * start at 1.
     */
    private int token;
    /**
     * Pan offsets in pixels; wheel and drag clamp both at zero, so content never scrolls past its
     * top-left corner.
     */
    private int panX;
    private int panY;
    private int dragX;
    private int dragY;
    private boolean dragging;
    private boolean done;
    private boolean failed;
    private boolean truncated;
    /**
     * Keeps initGui, which runs again on every resize, from sending a second request.
     */
    private boolean requested;
    /**
     * Start time for both the variant cycle and the 15-second timeout status.
     */
    private long requestTime;
    private final List<Card> cards = new ArrayList<>();
    /**
     * Holds screen-space item positions from the last drawn frame, for click and tooltip hit
     * tests.
     */
    private final List<Icon> icons = new ArrayList<>();

    /**
     * One box in the layout; x and y are layout coordinates before panning, and nbt is the variant
     * currently shown.
     */
    private static final class Card {
        NBTTagCompound nbt;
        final int x;
        final int y;
        final List<NBTTagCompound> variants = new ArrayList<>();
        final Set<String> signatures = new HashSet<>();
        int variant;

        Card(NBTTagCompound nbt, int x, int y) {
            this.nbt = nbt;
            this.x = x;
            this.y = y;
            add(nbt);
        }

        void select(long tick) {
            // floorMod keeps the index in range, e.g. cycle 7 with 3 variants selects index 1; the
            // list is never empty because the constructor adds the first recipe.
            variant = (int) Math.floorMod(tick, variants.size());
            nbt = variants.get(variant);
        }

        // Variants are deduplicated ignoring their depth.
        void add(NBTTagCompound recipe) {
            // The copy keeps the stored recipe's depth intact, so the same recipe reached at two
            // depths counts once.
            NBTTagCompound identity = (NBTTagCompound) recipe.func_74737_b();
            identity.func_82580_o("depth");
            if (signatures.add(identity.toString())) variants.add(recipe);
        }
    }

    private static final class Icon {
        final ItemStack stack;
        final int x;
        final int y;
        final long chance;

        /**
         * Chance is in hundredths of a percent, so 10000 means 100.00%.
         */
        Icon(ItemStack stack, int x, int y, long chance) {
            this.stack = stack;
            this.x = x;
            this.y = y;
            this.chance = chance;
        }
    }

    public OreProcessingScreen(GuiScreen parent, int material) {
        this.parent = parent;
        this.material = material;
    }

    private static String tr(String key) {
        return I18n.func_135052_a("ht6.process." + key);
    }

    @SuppressWarnings("unchecked")
    public void func_73866_w_() {
        // Buttons are rebuilt on each init so the refresh button follows the current screen width;
        // ids 0 and 1 are what actionPerformed tells apart.
        field_146292_n.clear();
        field_146292_n.add(new GuiButton(0, 8, 5, 55, 20, tr("back")));
        field_146292_n.add(new GuiButton(1, field_146294_l - 75, 5, 67, 20, tr("refresh")));
        if (!requested) request();
    }

    private void request() {
        // Unregistering the old token makes any late replies to it find no screen and be
        // discarded.
        REQUESTS.remove(token);
        token = ++sequence;
        requested = true;
        truncated = false;
        failed = false;
        done = false;
        cards.clear();
        panY = 0;
        panX = 0;
        requestTime = System.currentTimeMillis();
        REQUESTS.put(token, new WeakReference<OreProcessingScreen>(this));
        OreHelperNetwork.CHANNEL.sendToServer(new OreHelperNetwork.Request(material, token, true));
    }

    public static void receive(NBTTagCompound msg) {
        // A message is a done notice, a summary, or one recipe; the checks below tell them apart
        // in that order.
        WeakReference<OreProcessingScreen> ref = REQUESTS.get(msg.func_74762_e("token"));
        OreProcessingScreen screen = ref == null ? null : ref.get();
        if (screen == null) {
            REQUESTS.remove(msg.func_74762_e("token"));
            return;
        }
        if (msg.func_74767_n("done")) {
            screen.done = true;
            screen.failed = msg.func_74767_n("failed");
            // After done, later messages with this token are dropped.
            REQUESTS.remove(screen.token);
            return;
        }
        if (msg.func_74767_n("summary")) {
            screen.truncated = msg.func_74767_n("truncated");
            return;
        }
        // Inputs of depth-0 recipes are what the material itself supplies, so they are gathered as
        // outputs of a synthetic source card at (0,0) with depth -1.
        int depth = msg.func_74762_e("depth");
        if (depth == 0) {
            Card source = null;
            for (Card c : screen.cards) if (c.nbt.func_74767_n("source")) source = c;
            if (source == null) {
                NBTTagCompound root = new NBTTagCompound();
                root.func_74757_a("source", true);
                root.func_74768_a("depth", -1);
                root.func_74778_a("machine", tr("source"));
                root.func_74782_a("outputs", new NBTTagList());
                source = new Card(root, 0, 0);
                screen.cards.add(source);
            }
            NBTTagList outputs = source.nbt.func_150295_c("outputs", 10);
            NBTTagList inputs = msg.func_150295_c("inputs", 10);
            for (int i = 0; i < inputs.func_74745_c(); i++) {
                ItemStack item = ItemStack.func_77949_a(inputs.func_150305_b(i));
                if (item == null) continue;
                String key = OreProcessingCatalog.key(item);
                boolean found = false;
                for (int j = 0; j < outputs.func_74745_c(); j++)
                    if (key.equals(OreProcessingCatalog.key(ItemStack.func_77949_a(outputs.func_150305_b(j))))) found = true;
                if (!found) outputs.func_74742_a(inputs.func_150305_b(i).func_74737_b());
            }
        }
        // A recipe whose machine family matches an existing card becomes another variant of that
        // card whatever its depth, so the card keeps its first position.
        for (Card c : screen.cards) {
            if (!c.nbt.func_74767_n("source") &&
                    OreProcessingCatalog.machineFamily(c.nbt.func_74779_i("machine"))
                            .equals(OreProcessingCatalog.machineFamily(msg.func_74779_i("machine")))) {
                c.add(msg);
                return;
            }
        }
        // Columns are 270 apart starting at depth+1, so depth 0 sits right of the source; rows are
        // 142 apart, e.g. the third depth-1 card lands at x=540, y=284.
        int row = 0;
        for (Card c : screen.cards) if (c.x == (depth + 1) * 270) row++;
        screen.cards.add(new Card(msg, (depth + 1) * 270, row * 142));
    }

    public void func_146281_b() {
        REQUESTS.remove(token);
        // If loading never finished, clearing the flag makes reopening this screen fetch again; a
        // finished result is kept.
        if (!done) requested = false;
    }

    public boolean func_73868_f() {
        return false;
    }

    protected void func_146284_a(GuiButton button) {
        // Button 0 goes back; the other button re-requests, which clears all cards.
        if (button.field_146127_k == 0) field_146297_k.func_147108_a(parent);
        else request();
    }

    protected void func_73869_a(char c, int key) {
        // Key code 1 is Escape; it returns to the parent screen rather than closing to the game.
        if (key == 1) field_146297_k.func_147108_a(parent);
        else super.func_73869_a(c, key);
    }

    public void func_146274_d() {
        super.func_146274_d();
        // Shift scrolls horizontally; one wheel notch of 120 moves 40 pixels, and rolling up
        // reduces the offset.
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            if (func_146272_n()) panX = Math.max(0, panX - wheel / 3);
            else panY = Math.max(0, panY - wheel / 3);
        }
    }

    protected void func_73864_a(int x, int y, int button) {
        super.func_73864_a(x, y, button);
        // Clicks on the top button bar or the bottom status strip only reach the buttons.
        if (y < 32 || y > field_146295_m - 25) return;
        for (Icon icon : icons) {
            if (x >= icon.x && x < icon.x + 16 && y >= icon.y && y < icon.y + 16) {
                if (Loader.isModLoaded("NotEnoughItems")) {
                    if (button == 0) GuiCraftingRecipe.openRecipeGui("item", icon.stack);
                    else if (button == 1) GuiUsageRecipe.openRecipeGui("item", icon.stack);
                }
                // An icon click is consumed even without NotEnoughItems, so it never starts a
                // drag.
                return;
            }
        }
        if (button == 0) {
            dragging = true;
            dragX = x;
            dragY = y;
        }
    }

    protected void func_146273_a(int x, int y, int button, long time) {
        if (dragging) {
            // The offset moves opposite to the mouse, so the content follows the cursor.
            panX = Math.max(0, panX + dragX - x);
            panY = Math.max(0, panY + dragY - y);
            dragX = x;
            dragY = y;
        }
    }

    protected void func_146286_b(int x, int y, int button) {
        super.func_146286_b(x, y, button);
        dragging = false;
    }

    @SuppressWarnings("unchecked")
    public void func_73863_a(int mx, int my, float partial) {
        this.func_146276_q_();
        icons.clear();
        // Advances once every 1.5 seconds after the request.
        long cycle = (System.currentTimeMillis() - requestTime) / 1500L;
        for (Card c : cards) {
            int x = 20 + c.x - panX;
            int y = 44 + c.y - panY;
            // The hovered card keeps its variant so its tooltip stays readable.
            if (mx >= x && mx < x + 248 && my >= y && my < y + 132) continue;
            c.select(cycle);
        }
        // An index of 0 or beyond the material array gives an empty name.
        String name = material > 0 && material < OreDictMaterial.MATERIAL_ARRAY.length &&
                OreDictMaterial.MATERIAL_ARRAY[material] != null ?
                OreDictMaterial.MATERIAL_ARRAY[material].mNameLocal : "";
        this.func_73732_a(field_146289_q, tr("title") + " — " + name, field_146294_l / 2, 11, 0xFFFFFF);
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        int factor = new ScaledResolution(field_146297_k, field_146297_k.field_71443_c, field_146297_k.field_71440_d).func_78325_e();
        // glScissor works in window pixels from the bottom-left, so this clips 25 scaled pixels at
        // the bottom and 34 at the top, the same band the hit tests use.
        GL11.glScissor(0, 25 * factor, field_146297_k.field_71443_c, Math.max(0, (field_146295_m - 59) * factor));
        // Maps each produced resource key to the cards that output it, so every consumer input
        // below can find its producers.
        Map<String, List<Card>> producers = new HashMap<>();
        for (Card c : cards) for (String key : resources(c, false))
            producers.computeIfAbsent(key, k -> new ArrayList<>()).add(c);
        for (Card c : cards) for (String key : resources(c, true))
            for (Card p : producers.getOrDefault(key, Collections.emptyList())) {
                if (p == c) continue;
                boolean forward = p.x < c.x;
                // Forward links run from the producer's right edge to the consumer's left edge;
                // backward ones leave the producer's left edge for the consumer's right edge.
                int x = 20 + p.x + (forward || p.x == c.x ? 248 : 0) - panX;
                int y = 44 + p.y + 65 - panY;
                int x2 = 20 + c.x + (forward ? 0 : 248) - panX;
                int y2 = 44 + c.y + 65 - panY;
                // Cards in the same column are joined by a loop 12 pixels out from their right
                // edges; otherwise the vertical segment sits halfway between.
                int mid = p.x == c.x ? x + 12 : (x + x2) / 2;
                this.func_73730_a(x, mid, y, 0xFF6EAFC7);
                this.func_73728_b(mid, Math.min(y, y2), Math.max(y, y2), 0xFF6EAFC7);
                this.func_73730_a(mid, x2, y2, 0xFF6EAFC7);
            }
        for (Card c : cards) drawCard(c);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        // Priority: failure, then loading or timeout after 15 seconds, then empty, truncated, and
        // finally the usage hint.
        String status = failed ? tr("failed") : !done ? tr(System.currentTimeMillis() - requestTime > 15000L ? "timeout" : "loading")
                : cards.isEmpty() ? tr("empty") : truncated ? tr("truncated") : tr("hint");
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(status, field_146294_l - 16), 8, field_146295_m - 18, 0xEEEEEE);
        // Buttons are drawn after the cards so they stay on top.
        super.func_73863_a(mx, my, partial);
        // An icon tooltip wins over its card's tooltip; the return skips the card check.
        if (my >= 34 && my < field_146295_m - 25) for (Icon icon : icons) if (mx >= icon.x && mx < icon.x + 16 && my >= icon.y && my < icon.y + 16) {
            List<String> tip = new ArrayList<>(icon.stack.func_82840_a(field_146297_k.field_71439_g, false));
            tip.add(tr("chance") + ": " + String.format(Locale.ROOT, "%.2f%%", icon.chance / 100.0));
            tip.add(tr("click"));
            drawHoveringText(tip, mx, my, field_146289_q);
            return;
        }
        if (my >= 34 && my < field_146295_m - 25) for (Card c : cards) {
            int x = 20 + c.x - panX;
            int y = 44 + c.y - panY;
            if (mx >= x && mx < x + 248 && my >= y && my < y + 132) {
                List<String> tip = new ArrayList<String>();
                tip.add(tr("required"));
                for (String field : new String[]{"inputs", "outputs"}) {
                    tip.add(tr(field));
                    NBTTagList list = c.nbt.func_150295_c(field, 10);
                    for (int i = 0; i < list.func_74745_c(); i++) {
                        NBTTagCompound tag = list.func_150305_b(i);
                        ItemStack stack = ItemStack.func_77949_a(tag);
                        // Outputs show their chance; an input with count 0 is marked as a
                        // catalyst.
                        if (stack != null) tip.add(stack.field_77994_a + " × " + stack.func_82833_r() +
                                (field.equals("outputs") ? String.format(Locale.ROOT, " (%.2f%%)", tag.func_74763_f("chance") / 100.0)
                                        : stack.field_77994_a == 0 ? " — " + tr("catalyst") : ""));
                    }
                }
                StringBuilder fluids = new StringBuilder();
                appendFluids(fluids, c.nbt.func_150295_c("fluids", 10));
                if (fluids.length() > 0) tip.add(tr("inputs") + ": " + fluids);
                fluids.setLength(0);
                appendFluids(fluids, c.nbt.func_150295_c("products", 10));
                if (fluids.length() > 0) tip.add(tr("outputs") + ": " + fluids);
                drawHoveringText(tip, mx, my, field_146289_q);
                return;
            }
        }
    }

    /**
     * Inputs pair the item inputs with the fluids list, outputs pair item outputs with products;
     * catalog keys put items and fluids in one namespace for the producer map.
     */
    private List<String> resources(Card card, boolean input) {
        List<String> keys = new ArrayList<String>();
        NBTTagList items = card.nbt.func_150295_c(input ? "inputs" : "outputs", 10);
        for (int i = 0; i < items.func_74745_c(); i++) {
            ItemStack stack = ItemStack.func_77949_a(items.func_150305_b(i));
            if (stack != null) keys.add(OreProcessingCatalog.key(stack));
        }
        NBTTagList fluids = card.nbt.func_150295_c(input ? "fluids" : "products", 10);
        for (int i = 0; i < fluids.func_74745_c(); i++) {
            FluidStack fluid = FluidStack.loadFluidStackFromNBT(fluids.func_150305_b(i));
            if (fluid != null) keys.add(OreProcessingCatalog.key(fluid));
        }
        return keys;
    }

    private void drawCard(Card c) {
        int x = 20 + c.x - panX;
        int y = 44 + c.y - panY;
        // Skips cards fully outside the screen or the clipped band.
        if (x > field_146294_l || x + 248 < 0 || y > field_146295_m - 25 || y + 132 < 34) return;
        func_73734_a(x, y, x + 248, y + 132, 0xFF303A42);
        func_73734_a(x, y, x + 248, y + 18, 0xFF425563);
        if (c.nbt.func_74767_n("source")) {
            field_146289_q.func_78276_b(tr("source"), x + 5, y + 5, 0xFFFFFF);
            drawItems(c.nbt.func_150295_c("outputs", 10), x + 5, y + 67);
            return;
        }
        String machine = c.nbt.func_74779_i("machine");
        // Ids prefixed HT6: use a translation when one exists, else get readable, e.g.
        // OreWasherRecipeMap becomes Ore Washer.
        if (machine.startsWith("HT6:")) {
            String id = machine.substring(4);
            String key = "ht6.process.machine." + id;
            machine = StatCollector.func_94522_b(key) ? I18n.func_135052_a(key) :
                    id.replace("RecipeHandler", "").replace("RecipeMap", "").replaceAll("([a-z])([A-Z])", "$1 $2");
        }
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(machine, 238), x + 5, y + 5, 0xFFFFFF);
        field_146289_q.func_78276_b(tr("inputs"), x + 5, y + 22, 0xBFCBD4);
        drawItems(c.nbt.func_150295_c("inputs", 10), x + 5, y + 34);
        field_146289_q.func_78276_b("→ " + tr("outputs"), x + 5, y + 55, 0x89C4A5);
        drawItems(c.nbt.func_150295_c("outputs", 10), x + 5, y + 67);
        StringBuilder fluids = new StringBuilder();
        appendFluids(fluids, c.nbt.func_150295_c("fluids", 10));
        if (c.nbt.func_150295_c("products", 10).func_74745_c() > 0) {
            fluids.append(" → ");
            appendFluids(fluids, c.nbt.func_150295_c("products", 10));
        }
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(fluids.toString(), 238), x + 5, y + 91, 0x88CCEE);
        // Ticks divided by 20 give seconds, e.g. 200 ticks shows 10.0 s.
        field_146289_q.func_78276_b(String.format(Locale.ROOT, "%.1f s | %d EU/t",
                c.nbt.func_74763_f("ticks") / 20.0, c.nbt.func_74763_f("eu")), x + 5, y + 106, 0xCCCCCC);
        // Cards with several variants show which one is displayed and that hovering pauses the
        // cycle.
        field_146289_q.func_78276_b(c.variants.size() > 1 ?
                tr("variant") + " " + (c.variant + 1) + " / " + c.variants.size() + " — " + tr("hoverPause") :
                tr("required"), x + 5, y + 119, 0x929EA8);
    }

    private void appendFluids(StringBuilder text, NBTTagList list) {
        for (int i = 0; i < list.func_74745_c(); i++) {
            FluidStack fluid = FluidStack.loadFluidStackFromNBT(list.func_150305_b(i));
            if (fluid == null) continue;
            // The separator goes before every entry after the first list index.
            if (i > 0) text.append(", ");
            text.append(fluid.amount).append(" mB ").append(fluid.getLocalizedName());
        }
    }

    private void drawItems(NBTTagList list, int x, int y) {
        // At most 12 items at 20-pixel spacing, 240 pixels, fit inside the 248-wide card.
        for (int i = 0; i < Math.min(12, list.func_74745_c()); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            ItemStack stack = ItemStack.func_77949_a(tag);
            if (stack == null) continue;
            int px = x + i * 20;
            RenderHelper.func_74520_c();
            ITEMS.func_82406_b(field_146289_q, field_146297_k.func_110434_K(), stack, px, y);
            ITEMS.func_77021_b(field_146289_q, field_146297_k.func_110434_K(), stack, px, y);
            RenderHelper.func_74518_a();
            // A tag without a chance counts as certain, 10000 or 100.00%.
            icons.add(new Icon(stack, px, y, tag.func_74764_b("chance") ? tag.func_74763_f("chance") : 10000L));
        }
    }
}
