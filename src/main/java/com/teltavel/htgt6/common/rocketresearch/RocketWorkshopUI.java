/*
 * Builds the ModularUI screen for a rocket workshop tile: a main panel with a status terminal, two
 * single-item modifier slots, power and recheck buttons and the player inventory, plus a 27-slot
 * schema drawer panel opened on top of it. Tile state reaches the widgets through named sync
 * values registered in registerSync, and the widgets read the tile fields those values keep
 * updated. The names used by widgets ("power", "recheck", "schema_drawer_slot") must be registered
 * on the same GuiSyncManager before the widgets bind to them. That is why build registers sync
 * values and drawer slots before it lays anything out.
 */
package com.teltavel.htgt6.common.rocketresearch;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.drawable.ItemDrawable;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.cleanroommc.modularui.drawable.UITexture;
import com.cleanroommc.modularui.future.InvWrapper;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.utils.Alignment;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;
import com.cleanroommc.modularui.value.sync.InteractionSyncHandler;
import com.cleanroommc.modularui.value.sync.PanelSyncHandler;
import com.cleanroommc.modularui.value.sync.SyncHandlers;
import com.cleanroommc.modularui.widget.ParentWidget;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.ItemSlot;
import com.cleanroommc.modularui.widgets.SlotGroupWidget;
import com.cleanroommc.modularui.widgets.TextWidget;
import com.teltavel.htgt6.client.GUI.MiningUnitModularUiButtons;
import com.teltavel.htgt6.common.ui.MachineUiTheme;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

public final class RocketWorkshopUI {

    private RocketWorkshopUI() {}

    /**
     * Registration comes first because the slots and buttons below look up their handlers by name;
     * the client flag only adds the two structure and recipe buttons, which exist only on that
     * side.
     */
    public static ModularPanel build(TileRocketWorkshop tile, GuiSyncManager sync, boolean client) {
        sync.registerSlotGroup("rocket_modifiers", 2);
        registerSync(tile, sync);

        MachineUiTheme theme = MachineUiTheme.getActive();
        ModularPanel panel = ModularPanel.defaultPanel("rocket_workshop", 260, 240)
            .background(new Rectangle().setColor(theme.getPanelColor()));
        frame(panel, theme.getFrameColor());
        panel.child(new TextWidget(IKey.lang("tile.rocket_workshop.name"))
            .pos(10, 8).color(theme.getTitleColor()));
        // machineTier is kept current on the client by the "tier" sync value, so this label
        // follows server changes.
        panel.child(new TextWidget(IKey.dynamic(() -> "T" + tile.machineTier))
            .pos(176, 8).color(theme.getProductionColor()));

        ParentWidget<?> terminal = new ParentWidget<>();
        terminal.pos(8, 24).size(244, 76)
            .background(new Rectangle().setColor(theme.getTerminalColor()));
        // The lambda re-evaluates every frame; on the client, isStructureFormed reflects what the
        // "formed" handler pushed through setClientStructureFormed.
        terminal.child(new TextWidget(IKey.dynamic(() -> StatCollector.func_74838_a(
                tile.isStructureFormed() ? "ui.htgt6.structure.complete" :
                    "ui.htgt6.structure.incomplete")))
            .pos(8, 12).size(228, 12).color(theme.getTitleColor()));
        terminal.child(new TextWidget(IKey.dynamic(() -> status(tile)))
            .pos(8, 36).size(228, 12).color(theme.getPrimaryColor()));
        // Shows knownCount rather than the library itself, because only the count is synced (see
        // the "known" handler).
        terminal.child(new TextWidget(IKey.dynamic(() -> t("known") + ": " + tile.knownCount))
            .pos(8, 58).color(theme.getLabelColor()));
        panel.child(terminal);

        // The module and transformer slots (18 and 19) hold a single item each
        InvWrapper itemHandler = new InvWrapper(tile) {
            @Override
            public int getSlotLimit(int slot) {
                // Every other slot keeps the wrapper's default limit.
                return slot == 18 || slot == 19 ?
                    1 : super.getSlotLimit(slot);
            }
        };
        // The group's row size of 9 matches the nine-column grid drawn in schemaDrawer.
        sync.registerSlotGroup("rocket_schema_drawer", 9);
        // The drawer's 27 slots are registered here on the main manager so the drawer panel, built
        // later, can bind to them by name and index 0 to 26; schemaSlot(i) maps each drawer index
        // to the tile's own inventory index.
        for (int i = 0; i < 27; i++) {
            sync.itemSlot("schema_drawer_slot", i,
                SyncHandlers.itemSlot(itemHandler, TileRocketWorkshop.schemaSlot(i))
                    .slotGroup("rocket_schema_drawer")
                    .accessibility(true, true));
        }
        PanelSyncHandler schemaDrawer = new PanelSyncHandler(panel) {
            @Override
            public ModularPanel createUI(ModularPanel mainPanel, GuiSyncManager manager) {
                return RocketWorkshopUI.schemaDrawer(tile, manager);
            }
        };
        sync.syncValue("schema_drawer", schemaDrawer);
        ButtonWidget<?> schemas = new ButtonWidget<>();
        schemas.size(22, 22).background(GuiTextures.BUTTON)
            .overlay(new ItemDrawable(new ItemStack(Items.field_151121_aF)).asIcon().size(16, 16));
        schemas.tooltip(tooltip -> tooltip.addLine(t("schema_drawer")));
        schemas.onMousePressed(button -> {
            // Only button 0 opens the drawer; returning false for other buttons leaves the press
            // unconsumed.
            if (button != 0) return false;
            schemaDrawer.openPanel();
            return true;
        });
        panel.child(schemas.pos(162, 106));

        // Passing true lets the player insert items; the slot belongs to the two-wide
        // "rocket_modifiers" group registered at the top of build.
        ItemSlot module = slot(itemHandler, 18, "rocket_modifiers", true);
        module.tooltip(tooltip -> tooltip.addLine(StatCollector.func_74838_a("ui.htgt6.mining_unit.tier_module")));
        panel.child(module.pos(54, 108));
        ItemSlot transformer = slot(itemHandler, 19,
            "rocket_modifiers", true);
        transformer.tooltip(tooltip -> tooltip.addLine(StatCollector.func_74838_a("ui.htgt6.mining_unit.transformer")));
        panel.child(transformer.pos(82, 108));

        ButtonWidget<?> power = new ButtonWidget<>();
        power.size(22, 22).background(GuiTextures.BUTTON).overlay(new IDrawable() {
            // Picks the on or off texture from tile.enabled on each draw, so the icon follows the
            // synced "enabled" value without rebuilding the button.
            @Override
            public void draw(GuiContext context, int x, int y,
                             int width, int height) {
                UITexture.fullImage("htgt6", "textures/gui/overlays/gt5_power_switch_" +
                    (tile.enabled ? "on" : "off") + ".png").draw(context, x, y, width, height);
            }
        });
        // A press is routed to the "power" interaction handler, which calls toggleWorkshopPower on
        // the tile.
        power.syncHandler("power");
        power.tooltip(tooltip -> tooltip.addLine(t("power")));
        panel.child(power.pos(108, 106));

        ButtonWidget<?> check = new ButtonWidget<>();
        check.size(22, 22).background(GuiTextures.BUTTON)
            .overlay(UITexture.fullImage("htgt6", "textures/gui/overlays/gt5_structure_update.png"));
        // Bound to the "recheck" handler, which calls recheckWorkshop.
        check.syncHandler("recheck");
        check.tooltip(tooltip -> tooltip.addLine(t("recheck")));
        panel.child(check.pos(134, 106));

        if (client) {
            panel.child(MiningUnitModularUiButtons.createStructureButton(
                new ItemStack(RocketResearch.MACHINES[3]), "ui.htgt6.mining_unit.nei_structure").pos(210, 7));
            panel.child(MiningUnitModularUiButtons.createRecipeButton(
                "htgt6_rocket_research_3", key("recipes")).pos(210, 106));
        }

        panel.child(new TextWidget(IKey.lang("container.inventory"))
            .pos(44, 139).color(theme.getLabelColor()));
        panel.child(SlotGroupWidget.playerInventory().pos(44, 155));
        return panel;
    }

    private static ModularPanel schemaDrawer(TileRocketWorkshop tile, GuiSyncManager sync) {
        MachineUiTheme theme = MachineUiTheme.getActive();
        ModularPanel drawer = new ModularPanel("rocket_schema_drawer") {
            @Override
            public boolean disablePanelsBelow() {
                return true;
            }
        };
        drawer.align(Alignment.Center).size(260, 240)
            .background(new Rectangle().setColor(theme.getPanelColor()));
        frame(drawer, theme.getFrameColor());
        drawer.child(new TextWidget(IKey.lang(key("schema_drawer")))
            .pos(8, 8).color(theme.getTitleColor()));
        for (int i = 0; i < 27; i++) {
            // Slot i sits at column i % 9 and row i / 9; for example i = 10 gives column 1, row 1,
            // so x = 62 and y = 54.
            drawer.child(new ItemSlot()
                .syncHandler("schema_drawer_slot", i)
                .background(GuiTextures.SLOT_DARK)
                .pos(44 + i % 9 * 18, 36 + i / 9 * 18));
        }
        drawer.child(new TextWidget(IKey.lang("container.inventory"))
            .pos(44, 139).color(theme.getLabelColor()));
        drawer.child(SlotGroupWidget.playerInventory().pos(44, 155));
        ButtonWidget<?> close = new ButtonWidget<>();
        close.size(16, 16).background(GuiTextures.BUTTON).overlay(IKey.str("x"));
        // Any mouse button closes the drawer, unlike the schema button, which reacts only to
        // button 0.
        close.onMousePressed(button -> {
            drawer.closeIfOpen();
            return true;
        });
        drawer.child(close.pos(236, 5));
        return drawer;
    }

    /**
     * Each pair gives a getter that reads the tile and a setter that writes a received value back
     * into the tile's field.
     */
    private static void registerSync(TileRocketWorkshop tile, GuiSyncManager sync) {
        sync.syncValue("formed", SyncHandlers.bool(
            tile::isStructureFormed, tile::setClientStructureFormed));
        sync.syncValue("enabled", SyncHandlers.bool(
            () -> tile.enabled, value -> tile.enabled = value));
        sync.syncValue("tier", SyncHandlers.intNumber(
            () -> tile.machineTier, value -> tile.machineTier = value));
        sync.syncValue("status", SyncHandlers.intNumber(
            () -> tile.status, value -> tile.status = value));
        // Asymmetric: the getter reads the library's size and the setter stores it in knownCount,
        // which is the field the terminal displays.
        sync.syncValue("known", SyncHandlers.intNumber(
            () -> tile.library.size(), value -> tile.knownCount = value));
        sync.syncValue("progress", SyncHandlers.intNumber(
            () -> tile.progress, value -> tile.progress = value));
        sync.syncValue("duration", SyncHandlers.intNumber(
            () -> tile.maxProgress, value -> tile.maxProgress = value));
        // These two handlers carry no value; a tap runs the tile action on the receiving side.
        sync.syncValue("power", new InteractionSyncHandler().setOnMouseTapped(
            data -> tile.toggleWorkshopPower()));
        sync.syncValue("recheck", new InteractionSyncHandler().setOnMouseTapped(
            data -> tile.recheckWorkshop()));
    }

    /**
     * Checks run in priority order: an unformed structure shows "build" before power state or
     * status code are looked at.
     */
    private static String status(TileRocketWorkshop tile) {
        if (!tile.isStructureFormed()) return t("build");
        if (!tile.enabled) return StatCollector.func_74838_a("ui.htgt6.terminal.disabled");
        // Indexed by the tile's status code, clamped to the known range
        String[] keys = {"ready", "tier", "build", "materials", "full", "energy", "working",
            "sealing", "recipe_tier"};
        // Out-of-range codes are clamped, so status 12 shows "recipe_tier" (index 8) and -1 shows
        // "ready" (index 0); index 2 reuses the same "build" key as the unformed case.
        return t(keys[Math.max(0, Math.min(keys.length - 1, tile.status))]);
    }

    private static ItemSlot slot(InvWrapper handler, int index, String group, boolean insert) {
        // Slot index and group are bound through the sync handler; insert controls only whether
        // the player may put items in.
        return (ItemSlot) new ItemSlot()
            .slot(SyncHandlers.itemSlot(handler, index).slotGroup(group).accessibility(insert, true))
            .background(GuiTextures.SLOT_DARK);
    }

    /**
     * Draws 2-pixel borders on all four edges of a 260 by 240 panel; both panels use that size, so
     * the coordinates are fixed to it.
     */
    private static void frame(ModularPanel panel, int color) {
        box(panel, color, 0, 0, 260, 2);
        box(panel, color, 0, 238, 260, 2);
        box(panel, color, 0, 0, 2, 240);
        box(panel, color, 258, 0, 2, 240);
    }

    private static void box(ModularPanel panel, int color, int x, int y, int width, int height) {
        Widget box = new Widget().background(new Rectangle().setColor(color));
        box.pos(x, y).size(width, height);
        panel.child(box);
    }

    /**
     * Every workshop-specific text key is built from this prefix.
     */
    private static String key(String suffix) { return "ui.htgt6.rocket_workshop." + suffix; }

    /**
     * Passes the full prefixed key to StatCollector and returns its string.
     */
    private static String t(String suffix) { return StatCollector.func_74838_a(key(suffix)); }
}
