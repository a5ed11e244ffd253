/*
 * Draws the screen for every variant of the rocket research tile, branching on `tile.kind`. Kind 0
 * is a research desk: an 18×18 puzzle board (324 cells) split into pages by a `ResearchDeskLayout`
 * sized to the screen, plus an optional minimap overview. Clicking a hidden cell sends a reveal
 * request and marks the cell pending until the puzzle's snapshot serial changes or two seconds
 * pass. Other kinds are machine panels with a progress bar, upgrade slots for kinds 1 and 2, and a
 * status tooltip. `desk`, `page`, `hovered` and the pending fields are shared between input
 * handling and drawing, and are refreshed every frame in `func_73863_a`.
 */
package com.teltavel.htgt6.client.GUI;

import codechicken.nei.recipe.GuiCraftingRecipe;

import com.teltavel.htgt6.common.rocketresearch.ContainerRocketResearch;
import com.teltavel.htgt6.common.rocketresearch.ResearchActions;
import com.teltavel.htgt6.common.rocketresearch.ResearchDeskLayout;
import com.teltavel.htgt6.common.rocketresearch.RocketResearch;
import com.teltavel.htgt6.common.rocketresearch.TileRocketResearch;

import java.util.Arrays;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public final class GuiRocketResearch extends GuiContainer {

    /**
     * Source of inventory, puzzle state, kind, progress and status; every draw and input path
     * reads it directly.
     */
    private final TileRocketResearch tile;
    /**
     * Set only for kind 0, in `func_73866_w_`; any kind-0 code that runs before init would find it
     * null.
     */
    private ResearchDeskLayout desk;
    private int page;
    /**
     * -1 means no cell is hovered or pending; `pendingSnapshot` holds the puzzle serial seen when
     * the request was sent.
     */
    private int hovered = -1, pendingCell = -1, pendingSnapshot = -1;
    /**
     * Wall-clock deadline in milliseconds after which a pending reveal is given up.
     */
    private long pendingUntil;
    /**
     * Toggles the board with the player inventory, and is forced off whenever the layout is not
     * compact.
     */
    private boolean inventoryView;

    public GuiRocketResearch(InventoryPlayer inventory, TileRocketResearch tile) { super(new ContainerRocketResearch(inventory, tile));
        this.tile = tile;
        // Starting size: 300×240 for the desk, otherwise 176 wide. Kinds 1 and 2 are 230 high and
        // the others 210. For kind 0, init replaces this with the fitted layout size.
        field_146999_f = tile.kind == 0 ? 300 : 176;
        field_147000_g = tile.kind == 0 ? 240 : (tile.kind == 1 || tile.kind == 2 ? 230 : 210);
    }

    /**
     * Every desk text is looked up under the `htgt6.research.desk.` prefix and formatted with the
     * given arguments.
     */
    private static String text(String key, Object... args) { return StatCollector.func_74837_a("htgt6.research.desk." + key, args); }

    @Override public void func_73866_w_() {
        if (tile.kind == 0) {
            // Refitted on every init, so a window resize can change the board size and the page
            // count.
            desk = ResearchDeskLayout.fit(field_146294_l, field_146295_m);
            field_146999_f = desk.width;
            field_147000_g = desk.height;
            // Clamped because a smaller layout may have fewer pages than the one the saved page
            // index came from.
            page = desk.clampPage(page);
            if (!desk.compact) inventoryView = false;
            ((ContainerRocketResearch) field_147002_h).deskLayout(desk, inventoryView);
        }
        // The size must be final before this call, which derives the panel origin
        // `field_147003_i`/`field_147009_r` that the buttons below use.
        super.func_73866_w_();
        // Clearing first keeps a repeated init from stacking duplicate buttons.
        field_146292_n.clear();
        if (tile.kind == 0) {
            // Button ids: 200 and 201 turn the page, 100 opens NEI, 1 is return, and 202 switches
            // board/inventory view (compact layouts only).
            field_146292_n.add(new GuiButton(200, field_147003_i + 8, field_147009_r + 17, 14, 12, "<"));
            field_146292_n.add(new GuiButton(201, field_147003_i + 8 + desk.boardWidth - 14, field_147009_r + 17, 14, 12, ">"));
            field_146292_n.add(new GuiButton(100, field_147003_i + desk.sideX, field_147009_r + 106, 40, 16, "NEI"));
            field_146292_n.add(new GuiButton(1, field_147003_i + desk.sideX + 44, field_147009_r + 106, 44, 16, text("return")));
            if (desk.compact) field_146292_n.add(new GuiButton(202, field_147003_i + desk.sideX, field_147009_r + 126, 88, 16, text(inventoryView ? "board" : "inventory")));
            updateButtons();
        } else field_146292_n.add(new GuiButton(100, field_147003_i + 139, field_147009_r + 5, 30, 14, "NEI"));
    }

    private void updateButtons() {
        if (tile.kind != 0) return;
        // The return button is only enabled while slots other than the blueprint (16) and result (17) hold items.
        boolean legacy = false;
        // Example: an item in slot 3 sets the flag, while items only in slots 16 and 17 leave it
        // false.
        for (int i = 0; i < tile.func_70302_i_(); i++) if (i != 16 && i != 17) legacy |= tile.func_70301_a(i) != null;
        for (Object button : field_146292_n) {
            GuiButton b = (GuiButton) button;
            // Page buttons are disabled in inventory view and at either end; with 3 pages, page
            // index 2 disables button 201.
            if (b.field_146127_k == 200) b.field_146124_l = !inventoryView && page > 0;
            else if (b.field_146127_k == 201) b.field_146124_l = !inventoryView && page + 1 < desk.pageCount;
            else if (b.field_146127_k == 1) b.field_146124_l = legacy;
            else if (b.field_146127_k == 202) b.field_146126_j = text(inventoryView ? "board" : "inventory");
        }
    }

    /**
     * Besides answering, this clears the pending cell once the server sends a new snapshot or the
     * 2000 ms deadline passes.
     */
    private boolean pending() { if (pendingCell >= 0 && (tile.puzzle.snapshotSerial != pendingSnapshot || System.currentTimeMillis() >= pendingUntil)) pendingCell = -1; return pendingCell >= 0; }
    /**
     * A reveal needs puzzle state 1, no request in flight, an empty result slot 17, a blueprint in
     * slot 16 and nothing held on the cursor.
     */
    private boolean canReveal() { return tile.puzzle.state == 1 && !pending() && tile.func_70301_a(17) == null && RocketResearch.is(tile.func_70301_a(16), RocketResearch.blueprint()) && field_146297_k.field_71439_g.field_71071_by.func_70445_o() == null; }
    /**
     * Hover is reset because the cells under the mouse change with the page.
     */
    private void changePage(int next) { page = desk.clampPage(next); hovered = -1; updateButtons(); }

    @Override protected void func_146284_a(GuiButton button) {
        // NEI works for all kinds; the recipe handler id is suffixed with the kind number.
        if (button.field_146127_k == 100) { GuiCraftingRecipe.openRecipeGui("htgt6_rocket_research_" + tile.kind); return; }
        if (tile.kind != 0) return;
        if (button.field_146127_k == 200) changePage(page - 1);
        else if (button.field_146127_k == 201) changePage(page + 1);
        else if (button.field_146127_k == 202) { inventoryView = !inventoryView; hovered = -1; ((ContainerRocketResearch) field_147002_h).deskLayout(desk, inventoryView); updateButtons(); }
        else if (button.field_146127_k == 1) field_146297_k.field_71442_b.func_78756_a(field_147002_h.field_75152_c, 1);
    }

    @Override protected void func_73864_a(int x, int y, int button) {
        if (tile.kind == 0 && !inventoryView) { int cell = desk.cellAt(x - field_147003_i, y - field_147009_r, page);
            // A click on any board cell is consumed even when nothing is requested, so it never
            // reaches slot handling. The pending record is stored before the request is sent.
            if (cell >= 0) { if (button == 0 && tile.puzzle.visible[cell] == null && canReveal()) { pendingCell = cell; pendingSnapshot = tile.puzzle.snapshotSerial; pendingUntil = System.currentTimeMillis() + 2000L; ResearchActions.requestCell((ContainerRocketResearch) field_147002_h, cell); } return; }
            // The overview is 54×54 pixels, 3 per cell. Example: ox=10, oy=7 gives column 3, row
            // 2, cell 2*18+3=39, then jumps to that cell's page.
            if (button == 0 && desk.hasOverview()) { int ox = x - field_147003_i - desk.overviewX(), oy = y - field_147009_r - desk.overviewY(); if (ox >= 0 && oy >= 0 && ox < 54 && oy < 54) { changePage(desk.pageFor((oy / 3) * 18 + (ox / 3))); return; } } }
        super.func_73864_a(x, y, button);
    }

    @Override public void func_146274_d() {
        super.func_146274_d();
        if (tile.kind != 0 || inventoryView) return;
        // Wheel handling runs after the normal mouse input and only on the desk board view.
        int wheel = Mouse.getEventDWheel(); if (wheel == 0) return;
        // Raw LWJGL coordinates are scaled to GUI units, and y is flipped because LWJGL counts
        // from the bottom, then made relative to the panel.
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c - field_147003_i, y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1 - field_147009_r;
        // The hit area spans the page header from y=17 to the board's bottom edge; scrolling down
        // (negative delta) goes to the next page.
        if (x >= 8 && x < 8 + desk.boardWidth && y >= 17 && y < 32 + desk.boardHeight) changePage(page + (wheel < 0 ? 1 : -1));
    }

    @Override protected void func_73869_a(char typedChar, int keyCode) {
        // LWJGL key codes 201 and 209 are Page Up and Page Down; they are consumed here instead of
        // reaching the default key handling.
        if (tile.kind == 0 && !inventoryView && (keyCode == 201 || keyCode == 209)) changePage(page + (keyCode == 209 ? 1 : -1));
        else super.func_73869_a(typedChar, keyCode);
    }

    /**
     * Draws a 1-pixel outline lying inside the w×h rectangle.
     */
    private void border(int x, int y, int w, int h, int color) { func_73734_a(x, y, x + w, y + 1, color); func_73734_a(x, y + h - 1, x + w, y + h, color); func_73734_a(x, y, x + 1, y + h, color); func_73734_a(x + w - 1, y, x + w, y + h, color); }
    /**
     * Priority: waiting, then missing blueprint while the state is 1 or 2, then the state clamped
     * to 0..4; state 7 gives `state.4`.
     */
    private String stateKey() { if (pending()) return "state.wait"; if ((tile.puzzle.state == 1 || tile.puzzle.state == 2) && !RocketResearch.is(tile.func_70301_a(16), RocketResearch.blueprint())) return "state.paper"; return "state." + Math.max(0, Math.min(4, tile.puzzle.state)); }

    private void drawPuzzle() {
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(text("title"), desk.boardWidth), 8, 7, 0x333333);
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(text("turns", tile.puzzle.turns, 24), 88), desk.sideX, 8, 0x404040);
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(text("matches", tile.puzzle.bestMatchCount(), 5), 88), desk.sideX, 18, 0x286044);
        field_146289_q.func_78276_b(text("input"), desk.sideX, 29, 0x404040);
        field_146289_q.func_78276_b(text("output"), desk.sideX, 68, 0x404040);
        String label = inventoryView ? text("inventory") : text("page", page + 1, desk.pageCount);
        label = field_146289_q.func_78269_a(label, desk.boardWidth - 34);
        // The page label is trimmed to leave room for the two page buttons, then centred over the
        // board.
        field_146289_q.func_78276_b(label, 8 + (desk.boardWidth - field_146289_q.func_78256_a(label)) / 2, 19, 0x444444);
        if (!inventoryView) {
            // A 1-pixel frame is drawn first and then the dark board background inside it.
            func_73734_a(8 - 1, 32 - 1, 8 + desk.boardWidth + 1, 32 + desk.boardHeight + 1, 0xff737d83);
            func_73734_a(8, 32, 8 + desk.boardWidth, 32 + desk.boardHeight, 0xff18232b);
            boolean ready = canReveal();
            for (int cell = 0; cell < 324; cell++) {
                if (!desk.visible(cell, page)) continue;
                int x = desk.cellX(cell, page), y = desk.cellY(cell, page); ItemStack stack = tile.puzzle.visible[cell];
                // Each 16-pixel cell gets a 14×14 inner square, lighter once revealed.
                func_73734_a(x + 1, y + 1, x + 16 - 1, y + 16 - 1, stack == null ? 0xff2c3a45 : 0xff7a9293);
                // The question mark is brighter while a reveal is currently allowed.
                if (stack == null) field_146289_q.func_78276_b("?", x + 5, y + 4, ready ? 0x91a7b5 : 0x63737d);
                else { GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_CURRENT_BIT); GL11.glPushMatrix();
                        // Scaling 16-pixel item art by 0.875 yields 14 pixels, which fits the
                        // inner square at offset 1. The attribute and matrix push/pop in `finally`
                        // keep lighting and transform changes from leaking into later drawing.
                        try { GL11.glColor4f(1, 1, 1, 1); GL11.glTranslatef(x + 1, y + 1, 0); GL11.glScalef(0.875f, 0.875f, 1); RenderHelper.func_74520_c(); this.field_146296_j.func_82406_b(this.field_146289_q, this.field_146297_k.func_110434_K(), stack, 0, 0);
                        } finally { GL11.glPopMatrix(); GL11.glPopAttrib(); } }
                // The pending outline takes precedence over the hover outline.
                if (cell == pendingCell) border(x, y, 16, 16, 0xffffc14d);
                else if (cell == hovered) border(x, y, 16, 16, stack == null && !ready ? 0xff89969d : 0xffe6f5ff);
            }
        }
        // Status line colour: state 2 amber, 3 red, 4 green, anything else grey.
        int color = tile.puzzle.state == 2 ? 0x876016 : (tile.puzzle.state == 3 ? 0x9b3838 : (tile.puzzle.state == 4 ? 0x286044 : 0x404040));
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(text(stateKey()), desk.boardWidth), 8, 32 + desk.boardHeight + 4, color);
        // Overview dots are 2×2 at a 3-pixel pitch, green once revealed.
        if (desk.hasOverview()) { field_146289_q.func_78276_b(text("overview"), desk.sideX, 143, 0x404040); for (int cell = 0; cell < 324; cell++) { int x = desk.overviewX() + (cell % 18) * 3, y = desk.overviewY() + (cell / 18) * 3; func_73734_a(x, y, x + 2, y + 2, tile.puzzle.visible[cell] == null ? 0xff2c3a45 : 0xff3c967c); }
                // Frames the part of the grid the current page shows.
                border(desk.overviewX() + desk.firstColumn(page) * 3, desk.overviewY() + desk.firstRow(page) * 3, desk.visibleColumns(page) * 3, desk.visibleRows(page) * 3, 0xffffd072); }
    }

    @Override protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GL11.glColor4f(1, 1, 1, 1);
        MachinePanelRenderer.panel(field_147003_i, field_147009_r, field_146999_f, field_147000_g);
        // Slots with a negative x are hidden by the container layout, so no slot background is
        // drawn for them. The flag marks the tile's own slots.
        for (Object slotObject : field_147002_h.field_75151_b) if (((Slot) slotObject).field_75223_e >= 0) MachinePanelRenderer.slot(field_147003_i + ((Slot) slotObject).field_75223_e, field_147009_r + ((Slot) slotObject).field_75221_f, ((Slot) slotObject).field_75224_c == tile);
        // Empty upgrade slots 18 and 19 on kinds 1 and 2 show a placeholder icon, indexed 0 or 1.
        if (tile.kind == 1 || tile.kind == 2) for (int i = 18; i <= 19; i++) { Slot s = field_147002_h.func_75139_a(i); if (!s.func_75216_d()) MachinePanelRenderer.upgrade(field_147003_i + s.field_75223_e, field_147009_r + s.field_75221_f, i - 18); }
        if (tile.kind != 0) MachinePanelRenderer.progress(field_147003_i + 116, field_147009_r + 64, tile.progress, tile.maxProgress);
    }

    @Override protected void func_146979_b(int mouseX, int mouseY) {
        // The desk draws only the puzzle; the machine labels below are for kinds 1 to 3.
        if (tile.kind == 0) { drawPuzzle(); return; }
        String title = StatCollector.func_74838_a(tile.func_145825_b()); field_146289_q.func_78276_b(field_146289_q.func_78269_a(title, 126), 7, 7, 0x333333);
        field_146289_q.func_78276_b(tile.kind == 1 ? "Сканирование" : (tile.kind == 2 ? "Результат" : "Кодировка"), 102, tile.kind == 2 ? 88 : 23, 0x404040);
        field_146289_q.func_78276_b(tile.kind == 3 ? (tile.formed ? "Цех собран" : "Нужна структура 7×7×9") : "Тир: " + tile.machineTier, 8, 106, 0x404040);
        field_146289_q.func_78276_b(tile.kind == 3 ? "Изучено схем: " + tile.knownCount : "", 8, tile.kind == 1 || tile.kind == 2 ? 137 : 116, 0x404040);
    }

    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Runs before drawing so that expired requests, hover and button states track server-side
        // changes on every frame.
        if (tile.kind == 0) { pending(); hovered = inventoryView ? -1 : desk.cellAt(mouseX - field_147003_i, mouseY - field_147009_r, page); updateButtons(); }
        super.func_73863_a(mouseX, mouseY, partialTicks);
        // Hidden-cell tooltips name the cell as a column letter plus a row number: cell 39 gives
        // 'A'+3='D' and 39/18+1=3, so "D3". They show only when the cursor is empty.
        if (tile.kind == 0) { if (hovered >= 0) { ItemStack stack = tile.puzzle.visible[hovered]; if (stack != null) func_146285_a(stack, mouseX, mouseY); else if (field_146297_k.field_71439_g.field_71071_by.func_70445_o() == null) drawHoveringText(Arrays.asList(text("hidden", "" + (char) ('A' + hovered % 18) + ((hovered / 18) + 1)), text(canReveal() ? "reveal" : stateKey())), mouseX, mouseY, field_146289_q); }
        else if (mouseX >= field_147003_i + 8 && mouseX < field_147003_i + 8 + desk.boardWidth && mouseY >= field_147009_r + 17 && mouseY < field_147009_r + 30) drawHoveringText(Arrays.asList(text("page_hint")), mouseX, mouseY, field_146289_q);
        else if (mouseX >= field_147003_i + 8 && mouseX < field_147003_i + 8 + desk.boardWidth && mouseY >= field_147009_r + 32 + desk.boardHeight + 3 && mouseY < field_147009_r + 32 + desk.boardHeight + 14) drawHoveringText(Arrays.asList(text(stateKey())), mouseX, mouseY, field_146289_q); else for (Object button : field_146292_n) { GuiButton b = (GuiButton) button; if (mouseX >= b.field_146128_h && mouseX < b.field_146128_h + b.field_146120_f && mouseY >= b.field_146129_i && mouseY < b.field_146129_i + b.field_146121_g && (b.field_146127_k == 1 || b.field_146127_k == 100)) drawHoveringText(Arrays.asList(text(b.field_146127_k == 1 ? "return_hint" : "nei_hint")), mouseX, mouseY, field_146289_q); } }
        else if (mouseX >= field_147003_i + 102 && mouseX < field_147003_i + 170 && mouseY >= field_147009_r + 60 && mouseY < field_147009_r + 102) { String[] s = { "Готово", "Установите модуль и трансформатор HV", "Соберите цех 7×7×9", "Добавьте компоненты и носитель", "Освободите выход", "Недостаточно энергии", "В работе" };
                // Machine status is clamped to 0..6 into the seven messages; the second line
                // describes the slot layout for this kind.
                drawHoveringText(Arrays.asList(s[Math.max(0, Math.min(6, tile.status))], tile.kind == 1 ? "Два входа: чертёж и флешка; выход — запись" : (tile.kind == 2 ? "Бумага сверху; краска в сетке; флешка снизу" : "Схема — в кодировку; компоненты — в 16 слотов")), mouseX, mouseY, field_146289_q); } }
}
