/*
 * Builds and runs a full-screen chat screen on ModularUI, with a rounded message panel, filter
 * tabs, an input field, sticker and title popups, a completion dropdown and an enlarged-image
 * view. Bundle.create builds a Controller and its panel together, and the constructor links the
 * Controller back to the screen. The screen's key, mouse, scroll and frame hooks then forward to
 * the Controller. The Controller holds all shared state: layout coordinates, popup mode, scroll
 * offsets, suggestions and the history cursor. ChatMessagesWidget and ChatOverlayWidget read that
 * state while drawing. Input history is static and so survives between openings, while all other
 * state is rebuilt on each opening.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.cleanroommc.modularui.manager.GuiManager;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.textfield.TextFieldWidget;
import com.teltavel.htgt6.HTGT6;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.awt.Point;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiPlayerInfo;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.network.play.client.C0BPacketEntityAction;
import net.minecraft.stats.Achievement;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatList;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * Client-side only. The screen is registered with OWNER and its panel is named NAME, and isOpen
 * checks exactly this pair.
 */
@SideOnly(Side.CLIENT)
public final class ChatModularScreen extends ModularScreen {
    /**
     * Passed to the superclass constructor and to ModularScreen.isActive, so changing it also
     * changes how isOpen finds the screen.
     */
    public static final String OWNER = "htgt6";
    /**
     * Used both as the panel name in Bundle.create and as the second key in isOpen; the two must
     * stay equal.
     */
    public static final String NAME = "chat";

    /**
     * Created together with the panel in Bundle.create and owned by this screen alone; it holds
     * every piece of mutable state the hooks below act on.
     */
    private final Controller controller;

    /**
     * Private, so instances come only from open. Setting controller.screen here is required before
     * resize, onFrameUpdate or the server-suggestion callback run, because they reach the panel
     * and focus context through it.
     */
    private ChatModularScreen(Bundle bundle) {
        super(OWNER, bundle.panel);
        this.controller = bundle.controller;
        this.controller.screen = this;
    }

    /**
     * Each call builds a fresh bundle, so layout, widgets and completion state start over while
     * the static input history is kept.
     */
    public static void open(String initialText) {
        Minecraft mc = Minecraft.func_71410_x();
        // Opening is skipped when this field is null, because it is the first argument to
        // GuiManager.openClientUI.
        if (mc.field_71439_g == null) {
            return;
        }
        GuiManager.openClientUI(mc.field_71439_g, new ChatModularScreen(Bundle.create(initialText)));
    }

    public static boolean isOpen() {
        return ModularScreen.isActive(OWNER, NAME);
    }

    /**
     * Empties the static history that every Controller's cursor reads from, so the effect reaches
     * later openings as well.
     */
    static void clearHistory() {
        Controller.INPUT_HISTORY.clear();
    }

    @Override
    public void onResize(int width, int height) {
        // Guards against a resize call made before controller is assigned; otherwise the layout is
        // recomputed before the superclass reacts to the new size.
        if (controller != null) {
            controller.resize(width, height);
        }
        super.onResize(width, height);
    }

    @Override
    public void onOpen() {
        super.onOpen();
        // Key repeat stays on only while the screen is open, so holding a key repeats in the
        // input; onClose turns it off again.
        Keyboard.enableRepeatEvents(true);
        // The input takes focus at once, so typing works without a click.
        context.focus(controller.input);
        // Builds completions for the initial text, so a screen opened with a command prefix
        // already shows its suggestions.
        controller.updateSuggestions(true);
    }

    @Override
    public void onClose() {
        // Cancels any outstanding autocomplete request first, so its callback has no live
        // completion to apply results to.
        controller.closeSuggestions();
        Keyboard.enableRepeatEvents(false);
        super.onClose();
    }

    @Override
    public void onFrameUpdate() {
        super.onFrameUpdate();
        // Runs after the superclass frame update, so resize checks, suggestion tracking and
        // refocus see this frame's widget state.
        controller.onFrameUpdate();
    }

    /**
     * Keys are handled in priority order: the enlarged image first, then Escape, send, completion,
     * history and paging. Only keys not matched here reach the text field through the superclass.
     */
    @Override
    public boolean onKeyPressed(char typedChar, int keyCode) {
        // While an enlarged image is shown every key is swallowed, and only Escape dismisses it.
        if (controller.enlargedImage != null) {
            if (keyCode == Keyboard.KEY_ESCAPE) {
                controller.enlargedImage = null;
            }
            return true;
        }
        // Escape closes an open popup first and closes the screen only when no popup is open.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            if (controller.popupMode != PopupMode.NONE) {
                controller.popupMode = PopupMode.NONE;
                controller.requestRefocus();
                return true;
            }
            close();
            return true;
        }
        // Both Enter keys send the message and are consumed here, so the text field never sees
        // them.
        if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
            controller.sendMessage();
            return true;
        }
        // Tab cycles completions forward with direction 1; either Shift key reverses it to -1.
        if (keyCode == Keyboard.KEY_TAB) {
            controller.completeSuggestion(
                    Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT) ? -1 : 1);
            return true;
        }
        // Up passes -1 and Down +1 to the history cursor, which also receives the current text and
        // caret.
        if (keyCode == Keyboard.KEY_UP) {
            controller.moveHistory(-1);
            return true;
        }
        if (keyCode == Keyboard.KEY_DOWN) {
            controller.moveHistory(1);
            return true;
        }
        // Page Up scrolls toward older messages by 5 steps of 28 pixels (140 pixels) and Page Down
        // back by the same amount; messageScroll counts pixels up from the newest entry.
        if (keyCode == Keyboard.KEY_PRIOR || keyCode == Keyboard.KEY_NEXT) {
            controller.scrollMessages(keyCode == Keyboard.KEY_PRIOR ? 5 : -5);
            return true;
        }
        return super.onKeyPressed(typedChar, keyCode);
    }

    @Override
    public boolean onMousePressed(int mouseButton) {
        // Overlay clicks come first, so popups, the completion dropdown and the enlarged image
        // take clicks before the widgets beneath them.
        if (controller.handleOverlayClick(context.getAbsMouseX(), context.getAbsMouseY(), mouseButton)) {
            return true;
        }
        return super.onMousePressed(mouseButton);
    }

    @Override
    public boolean onMouseScroll(UpOrDown direction, int amount) {
        // Scrolling does nothing while an enlarged image covers the screen.
        if (controller.enlargedImage != null) {
            return true;
        }
        int mouseX = context.getAbsMouseX();
        int mouseY = context.getAbsMouseY();
        // Inside a popup, scrolling up lowers the popup's row offset by one. In the message list,
        // scrolling up instead adds one 28-pixel step toward older entries.
        if (controller.insidePopup(mouseX, mouseY)) {
            if (controller.popupMode == PopupMode.TITLES) {
                controller.scrollTitles(direction.isUp() ? -1 : 1);
            } else if (controller.popupMode == PopupMode.EMOJI) {
                controller.scrollEmojis(direction.isUp() ? -1 : 1);
            }
            return true;
        }
        if (controller.isInsideMessages(mouseX, mouseY)) {
            controller.scrollMessages(direction.isUp() ? 1 : -1);
            return true;
        }
        return super.onMouseScroll(direction, amount);
    }

    /**
     * Pairs the panel with its controller because the screen's super call must come first and
     * needs the panel. The controller therefore has to exist before the constructor body runs.
     */
    private static final class Bundle {
        private final ModularPanel panel;
        private final Controller controller;

        private Bundle(ModularPanel panel, Controller controller) {
            this.panel = panel;
            this.controller = controller;
        }

        private static Bundle create(String initialText) {
            Minecraft mc = Minecraft.func_71410_x();
            // Width and height are in scaled GUI units, the same coordinates the panel and every
            // layout field use.
            ScaledResolution resolution = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
            int width = resolution.func_78326_a();
            int height = resolution.func_78328_b();
            Controller controller = new Controller(width, height, initialText == null ? "" : initialText);
            // The panel background uses colour 0 and is fully transparent; the backdrop widget
            // draws the visible panel instead.
            ModularPanel panel = ModularPanel.defaultPanel(NAME, width, height)
                    .background(new ChatRectangle().setColor(0));
            // build must finish before the bundle is returned, because onOpen focuses
            // controller.input and the hooks touch widgets that build creates.
            controller.build(panel);
            return new Bundle(panel, controller);
        }
    }

    /** Rectangle with rounded corners, drawn row by row. */
    private static final class ChatRectangle extends Rectangle {
        /**
         * Zero by default, which draw renders as a plain rectangle.
         */
        private int radius;

        /**
         * Negative values are clamped to zero, and the method returns this subclass so further
         * setters can chain.
         */
        @Override
        public ChatRectangle setCornerRadius(int radius) {
            this.radius = Math.max(0, radius);
            return this;
        }

        /**
         * Draws a full-width middle band between the corner rows, then shortens each of the r top
         * and bottom rows by a circular inset. For r = 4 the insets from the outer row inward are
         * 3, 1, 1, 1. Empty or negative sizes draw nothing.
         */
        @Override
        public void draw(GuiContext context, int x, int y, int w, int h) {
            if (w <= 0 || h <= 0) {
                return;
            }
            // The radius is capped at half the shorter side, so opposite corners never overlap; a
            // 10x6 box with radius 6 uses r = 3.
            int r = Math.min(radius, Math.min(w, h) / 2);
            // The saved attribute state is restored in finally, which also covers the early return
            // for r == 0.
            GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT);
            try {
                if (r == 0) {
                    Gui.func_73734_a(x, y, x + w, y + h, getColor());
                    return;
                }
                // The middle band spans the full width from y + r to y + h - r; only the corner
                // rows are inset.
                Gui.func_73734_a(x, y + r, x + w, y + h - r, getColor());
                for (int row = 0; row < r; row++) {
                    // dy is measured from the circle centre to the middle of the pixel row, which
                    // gives smoother insets than the row edge would.
                    double dy = r - row - 0.5D;
                    // Row 0 with r = 4 gives dy = 3.5, sqrt(16 - 12.25) ≈ 1.94, and ceil(4 - 1.94)
                    // = 3 pixels trimmed from each side.
                    int inset = (int) Math.ceil(r - Math.sqrt(r * r - dy * dy));
                    Gui.func_73734_a(x + inset, y + row, x + w - inset, y + row + 1, getColor());
                    // The same inset is mirrored onto the matching row counted up from the bottom
                    // edge.
                    Gui.func_73734_a(x + inset, y + h - row - 1, x + w - inset, y + h - row, getColor());
                }
            } finally {
                GL11.glPopAttrib();
            }
        }
    }

    /**
     * Draws the border colour as a full rounded box and then the fill one pixel inside it, with
     * the radius reduced by one but kept at least 1. This leaves a 1-pixel outline; a 100x22 box
     * gets a 98x20 fill.
     */
    private static void softBox(GuiContext context, int x, int y, int width, int height, int fill, int border, int radius) {
        new ChatRectangle().setColor(border).setCornerRadius(radius).draw(context, x, y, width, height);
        new ChatRectangle().setColor(fill).setCornerRadius(Math.max(1, radius - 1))
                .draw(context, x + 1, y + 1, width - 2, height - 2);
    }

    /** Fixed colour palette used by the chat screen. */
    private static final class ChatTheme {
        static final int PANEL = 0xED151E24;
        static final int POPUP = 0xF0212B31;
        static final int BORDER = 0x80607980;
        static final int TEXT = 0xFFE4EAE9;
        static final int MUTED = 0xFF9CAFB3;
        static final int ACCENT = 0xFF8BD3D5;
        static final int HOVER = 0x80416F75;

        /**
         * getActive always returns this single instance. The getters map roles used by the title
         * popup onto the static colours, except getTerminalColor, which returns its own literal.
         */
        private static final ChatTheme INSTANCE = new ChatTheme();

        static ChatTheme getActive() {
            return INSTANCE;
        }

        int getPanelColor() {
            return PANEL;
        }

        int getTerminalColor() {
            return 0x40121C22;
        }

        int getFrameColor() {
            return HOVER;
        }

        int getTitleColor() {
            return TEXT;
        }

        int getProductionColor() {
            return ACCENT;
        }

        int getPrimaryColor() {
            return TEXT;
        }

        int getLabelColor() {
            return MUTED;
        }
    }

    /**
     * At most one popup is open at a time. NONE is also the only mode in which image clicks and
     * the completion dropdown are active.
     */
    private enum PopupMode {
        NONE,
        EMOJI,
        TITLES
    }

    /**
     * Holds all state for one opening: the layout numbers, widget references, popup and scroll
     * state, and the completion pipeline. Typing changes the text, onFrameUpdate notices the
     * change, and updateSuggestions rebuilds a ChatCompletionState from client, server or
     * player-name candidates. Tab or a click then applies a candidate through applyInput. Drawing
     * widgets and hit tests read the same fields, so their geometry must stay in step.
     */
    private static final class Controller {
        /**
         * Static, so remembered messages survive closing and reopening; each Controller reads it
         * through its own cursor.
         */
        private static final ChatInputHistory INPUT_HISTORY = new ChatInputHistory(100);
        /**
         * Formatted with Locale.ROOT, so the clock's digits and layout do not follow the user's
         * locale.
         */
        private final SimpleDateFormat clockFormat = new SimpleDateFormat("dd.MM.yyyy  HH:mm:ss", Locale.ROOT);
        /**
         * Epoch second of the cached clockText. Long.MIN_VALUE never equals a real second, so the
         * first call always formats.
         */
        private long clockSecond = Long.MIN_VALUE;
        private String clockText = "";

        /**
         * Formats at most once per second and returns the cached string in between. The time zone
         * is reread on every reformat, so a change of default zone shows on the next second.
         */
        private String localClock() {
            long now = System.currentTimeMillis();
            if (clockSecond != now / 1000L) {
                clockSecond = now / 1000L;
                clockFormat.setTimeZone(TimeZone.getDefault());
                clockText = clockFormat.format(new Date(now));
            }
            return clockText;
        }
        private final Minecraft mc = Minecraft.func_71410_x();

        /**
         * Layout values in scaled GUI units, all assigned by layout(). Drawing code and hit tests
         * read them directly, so any change here moves both the visuals and the click areas.
         */
        private int width;
        private int height;
        private int messageX;
        private int messageY;
        private int messageWidth;
        private int messageHeight;
        private int actionButtonX;
        private int inputY;
        private int panelTop;
        private int panelBottom;

        /**
         * Null until build runs; layout uses that to fall back to a 42-pixel content height.
         */
        private ChatMessagesWidget messageWidget;
        /**
         * refreshTabButtons and the backdrop's underline treat list position i as filter ordinal
         * i, so tabs must be created in ordinal order.
         */
        private final List<ButtonWidget<?>> tabButtons = new ArrayList<>();
        private ButtonWidget<?> emojiButton;
        private ButtonWidget<?> titleButton;
        private ButtonWidget<?> imageButton;
        private ButtonWidget<?> wakeButton;
        /**
         * URL shown full-screen. While it is non-null, keys, scrolling and clicks only dismiss it.
         */
        private String enlargedImage;
        private Widget<?> overlay;
        private final SafeChatTextField input = new SafeChatTextField();

        /**
         * Holds the visible candidates copied from completion. updateSuggestions also uses it
         * briefly to gather player names before they are handed to completion.
         */
        private final List<String> suggestions = new ArrayList<>();
        private final List<TitleManager.Title> unlockedTitles = new ArrayList<>();
        private final List<TitleManager.Title> shopTitles = new ArrayList<>();

        /**
         * Set by the screen constructor; onFrameUpdate and the server callback check it before
         * using the screen.
         */
        private ChatModularScreen screen;
        private PopupMode popupMode = PopupMode.NONE;
        private boolean shopTab;
        private int messageScroll;
        private int emojiScroll;
        private int titleScroll;
        /**
         * Cursor over the shared history. sendMessage resets it, so the next Up starts again from
         * the newest entry.
         */
        private final ChatInputHistory.Cursor history = INPUT_HISTORY.cursor();
        /**
         * Null only before the first update and right after closeSuggestions; updateSuggestions
         * always replaces it with a fresh state.
         */
        private ChatCompletionState completion;
        /**
         * Starts at -1 so it can never match a real caret, and the first comparison in
         * onFrameUpdate always sees a change.
         */
        private int lastObservedCaret = -1;
        /**
         * Tab direction recorded while server suggestions are pending. The callback applies it
         * once results arrive, and closeSuggestions clears it.
         */
        private int pendingCompletionDirection;
        /**
         * True while a server request is outstanding; it blocks a second request until the
         * callback or closeSuggestions resets it.
         */
        private boolean waitingForSuggestions;
        private String lastObservedText = "";
        /**
         * Index into suggestions of the highlighted row. completion sets it, and
         * handleSuggestionClick overwrites it before choosing.
         */
        private int selectedSuggestion;
        /**
         * Set by requestRefocus and consumed on the next onFrameUpdate, after the event that asked
         * for it has finished.
         */
        private boolean refocus;

        /**
         * Runs layout first, so panel and input coordinates exist before build places widgets. The
         * 4096 limit matches the truncation limit in SafeChatTextField and the character counter.
         */
        private Controller(int width, int height, String initialText) {
            layout(width, height);
            this.input.setMaxLength(4096);
            this.input.setText(initialText);
            this.input.setTextColor(ChatTheme.TEXT);
            // Records the initial text as already observed, so the first frame does not rerun
            // suggestions that onOpen already built.
            this.lastObservedText = initialText;
            collectTitles();
        }

        /**
         * Derives every coordinate from the screen size and the current content height. For a
         * 320x240 screen: messageWidth = min(520, 304) = 304, panelBottom = 196, inputY = 154 and
         * actionButtonX = 8 + 304 - 90 = 222. messageY is 30 below the panel top, which
         * ChatViewport picks from the content height.
         */
        private void layout(int width, int height) {
            this.width = width;
            this.height = height;
            this.messageX = 8;
            // Kept at least 1 so very narrow screens never produce zero or negative widths.
            this.messageWidth = Math.max(1, Math.min(520, width - 16));
            // The panel bottom never goes above y = 100, even on very short screens.
            this.panelBottom = Math.max(100, height - 44);
            // The panel grows upward with its content up to a ceiling and then scrolls.
            int contentHeight = messageWidget == null ? 42 : messageWidget.totalHeight(ChatRender.getFilteredEntriesSnapshot());
            int panelHeight = ChatViewport.panelHeight(contentHeight, panelBottom - 8);
            this.panelTop = panelBottom - panelHeight;
            // The input row sits 42 pixels above the panel bottom, leaving room below it for the
            // counter and clock line.
            this.inputY = panelBottom - 42;
            this.messageY = panelTop + 30;
            // Message area height is the space between the tab strip and the input, minus a
            // 6-pixel gap, and at least 1.
            this.messageHeight = Math.max(1, inputY - messageY - 6);
            // The three 24-pixel action buttons sit at offsets 0, 28 and 56 from this x, so they
            // end 10 pixels short of the panel's right edge.
            this.actionButtonX = messageX + messageWidth - 90;
        }

        /**
         * layout always runs, but widgets are moved only once build has created them, which
         * messageWidget signals. The positions here duplicate the end of build, so both blocks
         * must change together.
         */
        private void resize(int width, int height) {
            layout(width, height);
            if (messageWidget == null) {
                return;
            }
            ((ModularPanel) screen.getMainPanel().pos(0, 0)).size(width, height);
            backdrop.size(width, height);
            overlay.size(width, height);
            ((ChatMessagesWidget) messageWidget.pos(messageX + 6, messageY)).size(messageWidth - 12, messageHeight);
            ((TextFieldWidget) input.pos(messageX + 13, inputY + 7)).size(actionButtonX - messageX - 25, 12);
            for (int i = 0; i < tabButtons.size(); i++) {
                tabButtons.get(i).pos(messageX + 8 + i * 65, panelTop + 7);
            }
            emojiButton.pos(actionButtonX, inputY);
            titleButton.pos(actionButtonX + 28, inputY);
            imageButton.pos(actionButtonX + 56, inputY);
            if (wakeButton != null) {
                wakeButton.pos(Math.max(4, width / 2 - 55), 4);
            }
            // Clears the wrapped-text cache, since the message area width may have changed.
            messageWidget.invalidateLayout();
        }

        private Widget<?> backdrop;

        /**
         * Creates every child widget with placeholder positions and sets their real positions at
         * the end. The overlay is added last, matching its role as the topmost layer.
         */
        private void build(ModularPanel panel) {
            backdrop = new Widget() {
                // Reports itself as not hoverable, since it is only a full-screen drawing surface
                // behind the real widgets.
                public boolean canHover() {
                    return false;
                }

                public void draw(GuiContext context) {
                    softBox(context, messageX, panelTop, messageWidth, panelBottom - panelTop,
                            ChatTheme.PANEL, ChatTheme.BORDER, 6);
                    Gui.func_73734_a(messageX + 9, messageY - 2, messageX + messageWidth - 9, messageY - 1, 0x185C929A);
                    // The input frame is drawn here instead of by the text field, and its border
                    // colour changes while the input has focus.
                    softBox(context, messageX + 8, inputY, actionButtonX - messageX - 12, 22, 0x6610171B,
                            input.isFocused() ? 0x806BABB1 : ChatTheme.BORDER, 4);
                    // Placeholder text is drawn at the same spot as the input text and only while
                    // the input is empty.
                    if (input.getText().isEmpty()) {
                        context.font.func_78276_b("Написать сообщение...", messageX + 13, inputY + 7, ChatTheme.MUTED);
                    }
                    // Shows the length against the 4096 limit, right-aligned 10 pixels from the
                    // panel's right edge, and switches to a warning colour once the limit is
                    // reached.
                    String count = input.getText().length() + " / " + 4096;
                    int countX = messageX + messageWidth - 10 - context.font.func_78256_a(count);
                    context.font.func_78276_b(count, countX, inputY + 27,
                            input.getText().length() >= 4096 ? 0xFFE4B375 : ChatTheme.MUTED);
                    // The clock is trimmed to the width left of the counter minus 20 pixels, so
                    // the two never overlap; the Math.max keeps that width non-negative.
                    context.font.func_78276_b(context.font.func_78269_a(localClock(),
                            Math.max(0, countX - messageX - 20)), messageX + 10, inputY + 27, ChatTheme.MUTED);
                    // Underlines the active tab using the same 65-pixel pitch as the tab buttons;
                    // the underline covers x offsets 14 to 63 of each tab.
                    int selected = ChatRender.currentFilter.ordinal();
                    Gui.func_73734_a(messageX + 14 + selected * 65, panelTop + 25,
                            messageX + 63 + selected * 65, panelTop + 26, ChatTheme.ACCENT);
                }
            };
            // The backdrop covers the whole screen and stays at (0, 0), because it draws in
            // absolute layout coordinates.
            panel.child(backdrop.pos(0, 0).size(width, height));

            messageWidget = new ChatMessagesWidget(this);
            panel.child(messageWidget);

            // Tabs are created at (0, 0) with width 61; their real x positions are 16, 81 and 146,
            // set at the end of build.
            panel.child(createTabButton("Все", ChatRender.ChatFilter.GLOBAL, 0, 0, 61));
            panel.child(createTabButton("Игроки", ChatRender.ChatFilter.PLAYERS, 0, 0, 61));
            panel.child(createTabButton("Система", ChatRender.ChatFilter.SYSTEM, 0, 0, 61));

            // Transparent background; the backdrop draws the input frame.
            input.background(new ChatRectangle().setColor(0));
            panel.child(input);

            emojiButton = createActionButton(":)", PopupMode.EMOJI, "Стикеры", 0, 0, 24);
            titleButton = createActionButton("*", PopupMode.TITLES, "Титулы и достижения", 0, 0, 24);
            panel.child(emojiButton);
            panel.child(titleButton);
            // The image button uses no hover background, unlike the popup buttons, and it takes
            // its text from GuiScreen.func_146277_j instead of opening a popup.
            imageButton = new ButtonWidget<>().size(24, 22)
                    .background(new ChatRectangle().setColor(0x403C4C52).setCornerRadius(4))
                    .overlay(IKey.str("IMG"));
            imageButton.tooltip(t -> t.addLine("Вставить ссылку PNG/JPG из буфера; Enter — отправить"));
            imageButton.onMouseTapped(mouse -> {
                // The text is trimmed first. If ChatImageLinks accepts it, it replaces the whole
                // input; otherwise only a local chat message is added and the input stays
                // unchanged.
                String url = GuiScreen.func_146277_j().trim();
                if (ChatImageLinks.valid(url)) {
                    input.setText(url);
                } else {
                    ChatManager.addMessage("Скопируйте прямую http(s)-ссылку на PNG/JPG и нажмите IMG.", true);
                }
                requestRefocus();
                return true;
            });
            panel.child(imageButton);

            // The wake button exists only if this check passes while the screen is built; it is
            // never added later in the same opening.
            if (mc.field_71439_g != null && mc.field_71439_g.func_70608_bn()) {
                wakeButton = new ButtonWidget<>().size(110, 20)
                        .background(new ChatRectangle().setColor(ChatTheme.PANEL).setCornerRadius(4))
                        .overlay(IKey.str("Встать с кровати"));
                wakeButton.onMouseTapped(mouse -> {
                    leaveBed();
                    return true;
                });
                panel.child(wakeButton);
            }

            overlay = new ChatOverlayWidget(this);
            panel.child(overlay.pos(0, 0).size(width, height));

            ((ChatMessagesWidget) messageWidget.pos(messageX + 6, messageY))
                    .size(messageWidth - 12, messageHeight);
            ((TextFieldWidget) input.pos(messageX + 13, inputY + 7)).size(actionButtonX - messageX - 25, 12);
            for (int i = 0; i < tabButtons.size(); i++) {
                tabButtons.get(i).pos(messageX + 8 + i * 65, panelTop + 7);
            }
            emojiButton.pos(actionButtonX, inputY);
            titleButton.pos(actionButtonX + 28, inputY);
            imageButton.pos(actionButtonX + 56, inputY);
            if (wakeButton != null) {
                wakeButton.pos(Math.max(4, width / 2 - 55), 4);
            }
        }

        /**
         * Registers the button in tabButtons, whose order sets its highlight index. A tap changes
         * the global ChatRender.currentFilter, jumps back to the newest messages and re-highlights
         * all tabs.
         */
        private ButtonWidget<?> createTabButton(String label, ChatRender.ChatFilter filter, int x, int y, int buttonWidth) {
            ButtonWidget<?> button = new ButtonWidget<>();
            button.pos(x, y).size(buttonWidth, 18);
            button.overlay(IKey.str(label));
            button.hoverBackground(new ChatRectangle().setColor(ChatTheme.HOVER).setCornerRadius(4));
            button.onMouseTapped(mouse -> {
                ChatRender.currentFilter = filter;
                messageScroll = 0;
                refreshTabButtons();
                requestRefocus();
                return true;
            });
            tabButtons.add(button);
            // Refreshed once per created tab, so the highlight is correct even before all tabs
            // exist.
            refreshTabButtons();
            return button;
        }

        /**
         * A tap toggles its own popup: pressing the open popup's button closes it, and pressing
         * the other button switches popups.
         */
        private ButtonWidget<?> createActionButton(String label, PopupMode mode, String tooltip, int x, int y, int buttonWidth) {
            ButtonWidget<?> button = new ButtonWidget<>();
            button.pos(x, y).size(buttonWidth, 22);
            button.background(new ChatRectangle().setColor(0x403C4C52).setCornerRadius(4));
            button.hoverBackground(new ChatRectangle().setColor(ChatTheme.HOVER).setCornerRadius(4));
            button.overlay(IKey.str(label));
            button.tooltip(t -> t.addLine(tooltip));
            button.onMouseTapped(mouse -> {
                popupMode = popupMode == mode ? PopupMode.NONE : mode;
                // Opening the titles popup sends a "__sync" request and rebuilds the lists from
                // local data at once; onFrameUpdate keeps rebuilding them while the popup stays
                // open.
                if (mode == PopupMode.TITLES && popupMode == PopupMode.TITLES) {
                    HTGT6.network.sendToServer(new PacketRequestChangeTitle("__sync"));
                    collectTitles();
                }
                requestRefocus();
                return true;
            });
            return button;
        }

        /**
         * Replaces every tab's background with a new rectangle, using the highlight colour only
         * where the index equals the current filter's ordinal.
         */
        private void refreshTabButtons() {
            for (int i = 0; i < tabButtons.size(); i++) {
                tabButtons.get(i).background(new ChatRectangle()
                        .setColor(ChatRender.currentFilter.ordinal() == i
                                ? 0x99507E83 : 0x203C4C52)
                        .setCornerRadius(4));
            }
        }

        /**
         * Runs every frame. It triggers a full resize when the wanted panel height differs from
         * the current one, for example when a new message grows the panel. It re-collects and
         * re-clamps titles while that popup is open, reruns completion when text or caret changed,
         * and restores deferred focus.
         */
        private void onFrameUpdate() {
            if (screen != null && messageWidget != null) {
                int desired = ChatViewport.panelHeight(messageWidget.totalHeight(
                        ChatRender.getFilteredEntriesSnapshot()), panelBottom - 8);
                if (panelBottom - panelTop != desired) {
                    screen.onResize(width, height);
                }
            }
            if (popupMode == PopupMode.TITLES) {
                collectTitles();
                // Scrolling by zero only re-clamps titleScroll, because the title list can shrink
                // between frames.
                scrollTitles(0);
            }
            String text = input.getText();
            if (text == null) {
                text = "";
            }
            // Comparing both text and caret catches a caret move without edits, which changes the
            // completion prefix too.
            if (!text.equals(lastObservedText) || input.caret() != lastObservedCaret) {
                updateSuggestions(false);
            }
            if (refocus && screen != null) {
                screen.context.focus(input);
                refocus = false;
            }
        }

        private void requestRefocus() {
            refocus = true;
        }

        /**
         * Sends only trimmed, non-blank text. On success it records the text in history, clears
         * the input and resets completion and history state. Blank input or a failed send only
         * restores focus.
         */
        private void sendMessage() {
            String text = input.getText() == null ? "" : input.getText().trim();
            if (!text.isEmpty() && mc.field_71439_g != null) {
                // Keep the typed text when the message could not be sent.
                if (!ChatSendBridge.send(text)) {
                    requestRefocus();
                    return;
                }
                rememberCommand(text);
                input.setText("");
                lastObservedText = "";
                suggestions.clear();
                selectedSuggestion = 0;
                history.reset();
                // Updating the observed text and caret here keeps the next frame from rerunning
                // completion on the now empty input.
                lastObservedCaret = input.caret();
                closeSuggestions();
            }
            requestRefocus();
        }

        /**
         * A null entry means there is nowhere to move, and nothing changes. Otherwise applyInput
         * sets text and caret together, and completion is rebuilt for the new text.
         */
        private void moveHistory(int direction) {
            ChatInputHistory.Entry entry = history.move(input.getText(), input.caret(), direction);
            if (entry == null) {
                return;
            }
            applyInput(entry);
            updateSuggestions(false);
            requestRefocus();
        }

        private static void rememberCommand(String text) {
            INPUT_HISTORY.remember(text);
        }

        /**
         * setText moves the caret to the end, so the saved caret is restored afterwards. Recording
         * both observed values stops onFrameUpdate from treating this as a user edit.
         */
        private void applyInput(ChatInputHistory.Entry entry) {
            if (entry == null) {
                return;
            }
            input.setText(entry.text);
            input.caret(entry.caret);
            lastObservedText = input.getText();
            lastObservedCaret = input.caret();
        }

        /**
         * Resets all completion state, including any pending Tab and the request flag, so stale
         * server results are ignored.
         */
        private void closeSuggestions() {
            ChatAutocompleteBridge.cancel(this);
            completion = null;
            pendingCompletionDirection = 0;
            waitingForSuggestions = false;
            suggestions.clear();
            selectedSuggestion = 0;
        }

        /**
         * Rebuilds completion from the current text and caret. An empty prefix yields nothing. A
         * "/" prefix adds client suggestions now and asks the server for more. Any other non-empty
         * token gathers online player names, and refreshSuggestions then swaps in completion's own
         * candidate list.
         */
        private void updateSuggestions(boolean force) {
            closeSuggestions();
            String text = input.getText();
            lastObservedText = text;
            lastObservedCaret = input.caret();
            completion = new ChatCompletionState(text, input.caret(), 4096);
            if (completion.prefix().isEmpty()) {
                return;
            }
            if (completion.prefix().startsWith("/")) {
                completion.add(ChatAutocompleteBridge.clientSuggestions(completion.prefix()));
                refreshSuggestions();
                requestServerSuggestions(force);
            } else if (!completion.token().isEmpty()) {
                // suggestions was just emptied by closeSuggestions, so it serves only as a scratch
                // list for the names handed to completion on the next line.
                addOnlinePlayerSuggestions(completion.token());
                completion.add(suggestions);
                refreshSuggestions();
            }
        }

        private void refreshSuggestions() {
            suggestions.clear();
            if (completion == null) {
                return;
            }
            suggestions.addAll(completion.candidates());
            selectedSuggestion = completion.selected();
        }

        /**
         * Matches names case-insensitively against the prefix, skipping a name equal to the prefix
         * and any duplicates. The prefix "ab" adds "Abcd" but not "AB". Entries that are not
         * GuiPlayerInfo are ignored.
         */
        private void addOnlinePlayerSuggestions(String prefix) {
            NetHandlerPlayClient netHandler = mc.field_71439_g == null ? null : 
                mc.field_71439_g.field_71174_a;
            if (netHandler == null || netHandler.field_147303_b == null)
                return;

            for (Object value : netHandler.field_147303_b) {
                if (!(value instanceof GuiPlayerInfo)) {
                    continue;
                }
                String name = ((GuiPlayerInfo) value).field_78831_a;
                if (name.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT))
                        && !name.equalsIgnoreCase(prefix) && !suggestions.contains(name)) {
                    suggestions.add(name);
                }
            }
        }

        /**
         * Only one request runs at a time, and only for "/" prefixes. The callback drops results
         * if the screen was replaced, completion was rebuilt, or text or caret no longer match the
         * request.
         */
        private void requestServerSuggestions(boolean force) {
            if (waitingForSuggestions || completion == null || !completion.prefix().startsWith("/")) {
                return;
            }
            // The completion object that made the request is kept, so its identity can be compared
            // when results arrive.
            ChatCompletionState requested = completion;
            waitingForSuggestions = true;
            ChatAutocompleteBridge.request(this, requested.prefix(), values -> {
                if (screen != ModularScreen.getCurrent() || completion != requested
                        || !requested.matches(input.getText(), input.caret())) {
                    return;
                }
                waitingForSuggestions = false;
                if (values != null) {
                    requested.add(Arrays.asList(values));
                }
                refreshSuggestions();
                // Apply a Tab press made while the request was pending.
                if (pendingCompletionDirection != 0) {
                    int direction = pendingCompletionDirection;
                    pendingCompletionDirection = 0;
                    // Cycles from the refreshed candidates in the stored direction, the same as an
                    // immediate Tab press.
                    applyInput(requested.cycle(direction));
                    refreshSuggestions();
                    requestRefocus();
                }
            });
        }

        /**
         * Rebuilds completion if the text or caret has moved since it was built. With no
         * candidates it records the direction and asks the server, which works only for "/"
         * prefixes; otherwise it cycles at once.
         */
        private void completeSuggestion(int direction) {
            if (completion == null || !completion.matches(input.getText(), input.caret())) {
                updateSuggestions(false);
            }
            if (suggestions.isEmpty()) {
                pendingCompletionDirection = direction;
                requestServerSuggestions(true);
                return;
            }
            applyInput(completion.cycle(direction));
            refreshSuggestions();
            requestRefocus();
        }

        /**
         * Used by clicks. If the state is stale it only rebuilds completion, so the click selects
         * nothing; otherwise it applies the candidate at selectedSuggestion.
         */
        private void completeSuggestion() {
            if (completion == null || !completion.matches(input.getText(), input.caret())) {
                updateSuggestions(false);
                return;
            }
            applyInput(completion.choose(selectedSuggestion));
            refreshSuggestions();
            requestRefocus();
        }

        private void scrollMessages(int direction) {
            // Each step is 28 pixels, clamped to 0 at the newest messages and to maxScroll at the
            // oldest.
            messageScroll = Math.max(0, Math.min(messageWidget.maxScroll(), messageScroll + direction * 28));
        }

        private int maxEmojiScroll() {
            // Counts rows of 4 stickers, with 2 rows visible. 10 stickers make 3 rows and a
            // maximum offset of 1; 8 or fewer give 0.
            return Math.max(0, (EmojiRegistry.getRegisteredEmojis().size() + 3) / 4 - 2);
        }

        private void scrollEmojis(int direction) {
            // A direction of 0 only re-clamps, which callers use after the registry size may have
            // changed.
            emojiScroll = Math.max(0, Math.min(maxEmojiScroll(), emojiScroll + direction));
        }

        private void scrollTitles(int direction) {
            List<TitleManager.Title> list = shopTab ? shopTitles : unlockedTitles;
            // The maximum offset is the list size minus the visible rows. 12 titles with 4 visible
            // rows allow offsets 0 to 8, and a list shorter than the view pins it at 0.
            titleScroll = Math.max(0, Math.min(Math.max(0, list.size() - titleVisibleRows()), titleScroll + direction));
        }

        /**
         * Tests the panel's full message column, which is slightly wider than the message widget
         * inset by 6 pixels on each side.
         */
        private boolean isInsideMessages(int x, int y) {
            return x >= messageX && x < messageX + messageWidth
                    && y >= messageY && y < messageY + messageHeight;
        }

        /**
         * The 228-pixel popup goes 6 pixels right of the panel if it then fits with an 8-pixel
         * margin. On an 854-wide screen, 534 + 228 = 762 <= 846, so x = 534. At 640 wide it
         * overlaps the panel's right edge at 528 - 228 = 300, and never goes left of 4.
         */
        private int popupX() {
            int beside = messageX + messageWidth + 6;
            return beside + 228 <= width - 8 ? beside : Math.max(4, messageX + messageWidth - 228);
        }

        private int popupY() {
            // The popup sits 4 pixels above the input, pulled up if needed to keep a 4-pixel
            // bottom margin; the top margin of 4 wins when both cannot hold.
            return Math.max(4, Math.min(height - popupHeight() - 4, inputY - popupHeight() - 4));
        }

        private int popupHeight() {
            // Stickers use a fixed 136 pixels. Titles use inputY - 8 clamped to 100..188, so
            // inputY = 154 gives 146.
            return popupMode == PopupMode.EMOJI
                    ? 136
                    : Math.min(188, Math.max(100, inputY - 8));
        }

        private int titleVisibleRows() {
            // The title header takes 71 pixels and each row 17, so a 146-pixel popup shows (146 -
            // 71) / 17 = 4 rows, never fewer than 1.
            return Math.max(1, (popupHeight() - 71) / 17);
        }

        private boolean insidePopup(int x, int y) {
            // Always false when no popup is open.
            return popupMode != PopupMode.NONE && x >= popupX() && x < popupX() + 228
                    && y >= popupY() && y < popupY() + popupHeight();
        }

            /** The completion dropdown sits just above the input field. */
            private int suggestionBottom() {
                return inputY - 4;
            }

            private int suggestionStart() {
                // Scrolls the window only once the selection passes its last row. With 10
                // candidates, 7 visible and index 8 selected, the start is min(8 - 7 + 1, 10 - 7)
                // = 2, showing rows 2 to 8.
                return Math.max(0, Math.min(selectedSuggestion - suggestionCount() + 1,
                        suggestions.size() - suggestionCount()));
            }

            private int suggestionCount() {
                // At most 7 rows and at most as many as fit above the input at 15 pixels each.
                // With inputY = 154 the bottom is 150, (150 - 8) / 15 = 9, so 7 rows show.
                return Math.min(Math.min(7, suggestions.size()), Math.max(0, (suggestionBottom() - 8) / 15));
            }

        /**
         * Order matters. Any button dismisses an enlarged image; otherwise only the left button is
         * handled. Image clicks and the dropdown work only with no popup open. A miss above the
         * input closes the open popup but returns false, so the widget below still gets the click.
         * Clicks on the input row leave the popup to its toggle button.
         */
        private boolean handleOverlayClick(int mouseX, int mouseY, int mouseButton) {
            if (enlargedImage != null) {
                enlargedImage = null;
                return true;
            }
            if (mouseButton != 0) {
                return false;
            }
            // Clicking an image in the message list enlarges it.
            if (popupMode == PopupMode.NONE && messageWidget.openImage(mouseX, mouseY)) {
                return true;
            }

            if (popupMode == PopupMode.EMOJI && handleEmojiClick(mouseX, mouseY)) {
                return true;
            }
            if (popupMode == PopupMode.TITLES && handleTitleClick(mouseX, mouseY)) {
                return true;
            }
            if (popupMode == PopupMode.NONE && handleSuggestionClick(mouseX, mouseY)) {
                return true;
            }
            if (popupMode != PopupMode.NONE && mouseY < inputY) {
                popupMode = PopupMode.NONE;
                requestRefocus();
            }
            return false;
        }

        /**
         * Uses the same box geometry as drawSuggestions. A click inside the box is always
         * consumed, but one in its 3-pixel top padding selects nothing.
         */
        private boolean handleSuggestionClick(int mouseX, int mouseY) {
            int visible = suggestionCount();
            if (visible == 0) {
                return false;
            }
                int left = messageX + 8;
                int bottom = suggestionBottom();
                int top = bottom - visible * 15 - 6;
            int boxWidth = Math.min(220, messageWidth - 16);
            if (mouseX < left || mouseX >= left + boxWidth || mouseY < top || mouseY >= bottom) {
                return false;
            }
            // With the top at 99, a click at y = 120 gives row (120 - 99 - 3) / 15 = 1, the second
            // visible candidate.
            int row = (mouseY - top - 3) / 15;
            if (mouseY >= top + 3 && row >= 0 && row < visible) {
                selectedSuggestion = suggestionStart() + row;
                completeSuggestion();
            }
            return true;
        }

        private boolean handleEmojiClick(int mouseX, int mouseY) {
            if (!insidePopup(mouseX, mouseY)) {
                return false;
            }
            // Re-clamps first, because the sticker count may have changed since the popup was
            // drawn.
            scrollEmojis(0);
            // The scrollbar strip maps the click's offset over 91 pixels onto 0..maximum. With a
            // maximum of 3, a click 46 pixels down gives round(46 * 3 / 91) = 2.
            if (mouseX >= popupX() + 218 && mouseX < popupX() + 227
                    && mouseY >= popupY() + 25 && mouseY < popupY() + 117) {
                int maximum = maxEmojiScroll();
                emojiScroll = Math.max(0, Math.min(maximum,
                        Math.round((mouseY - popupY() - 25) * maximum / 91.0F)));
                return true;
            }
            int index = 0;
            for (Map.Entry<String, ResourceLocation> entry : EmojiRegistry.getRegisteredEmojis().entrySet()) {
                // Only slots 0 to 7 of the scrolled window are live. They form 4 columns at a
                // 52-pixel pitch and 2 rows at a 46-pixel pitch, matching drawEmojiPopup.
                int slot = index++ - emojiScroll * 4;
                if (slot < 0 || slot >= 8) {
                    continue;
                }
                int cellX = popupX() + 10 + slot % 4 * 52;
                int cellY = popupY() + 25 + slot / 4 * 46;
                if (mouseX >= cellX && mouseX < cellX + 48 && mouseY >= cellY && mouseY < cellY + 44) {
                    // Inserts the sticker key plus a space at the selection, closes the popup and
                    // reruns completion on the new text.
                    input.insert(entry.getKey() + " ");
                    lastObservedText = input.getText();
                    popupMode = PopupMode.NONE;
                    updateSuggestions(false);
                    requestRefocus();
                    return true;
                }
            }
            // Clicks anywhere else inside the popup are consumed, so they never fall through to
            // the messages below.
            return true;
        }

        /**
         * The tab strip spans y + 22 to 42 and is split at x + 114. The "none" row exists only on
         * the unlocked tab. Rows start at y + 65 with a 17-pixel pitch, and a click past the
         * list's end is consumed without action.
         */
        private boolean handleTitleClick(int mouseX, int mouseY) {
            int x = popupX();
            int y = popupY();
            if (!insidePopup(mouseX, mouseY)) {
                return false;
            }
            if (mouseY >= y + 22 && mouseY < y + 42) {
                shopTab = mouseX >= x + 114;
                titleScroll = 0;
                return true;
            }
            if (mouseY >= y + 44 && mouseY < y + 62 && !shopTab) {
                HTGT6.network.sendToServer(new PacketRequestChangeTitle("none"));
                popupMode = PopupMode.NONE;
                requestRefocus();
                return true;
            }
            int rowsTop = y + 65;
            int row = (mouseY - rowsTop) / 17;
            if (mouseY >= rowsTop && row >= 0 && row < titleVisibleRows()) {
                List<TitleManager.Title> list = shopTab ? shopTitles : unlockedTitles;
                int index = titleScroll + row;
                if (index < list.size()) {
                    TitleManager.Title title = list.get(index);
                    HTGT6.network.sendToServer(new PacketRequestChangeTitle(
                            shopTab ? "buy:" + title.id : title.id));
                    popupMode = PopupMode.NONE;
                    requestRefocus();
                }
            }
            return true;
        }

        /**
         * Priced titles always go to the shop and also to the unlocked list when their id is in
         * clientUnlockedTitles. Op-only titles are hidden unless unlocked. Titles without an
         * achievement are always unlocked, and the rest are unlocked only when the stat is an
         * Achievement and the check passes. The order follows TITLE_DATABASE iteration.
         */
        private void collectTitles() {
            unlockedTitles.clear();
            shopTitles.clear();
            for (TitleManager.Title title : TitleManager.TITLE_DATABASE.values()) {
                if (title.coinPrice > 0) {
                    shopTitles.add(title);
                    if (TitleManager.clientUnlockedTitles.contains(title.id)) {
                        unlockedTitles.add(title);
                    }
                    continue;
                }
                if (title.isOpOnly && !TitleManager.clientUnlockedTitles.contains(title.id)) {
                    continue;
                }
                if (title.achievementId == null) {
                    unlockedTitles.add(title);
                    continue;
                }
                StatBase stat = StatList.func_151177_a(title.achievementId);
                if (stat instanceof Achievement && mc.field_71439_g != null
                        && mc.field_71439_g.func_146107_m().func_77443_a((Achievement) stat)) {
                    unlockedTitles.add(title);
                }
            }
        }

        /**
         * Repeats the build-time checks at send time, since the state may have changed while the
         * screen was open.
         */
        private void leaveBed() {
            if (mc.field_71439_g != null && mc.field_71439_g.field_71174_a != null
                    && mc.field_71439_g.func_70608_bn()) {
                mc.field_71439_g.field_71174_a.func_147297_a(new C0BPacketEntityAction(
                        mc.field_71439_g, 3));
            }
        }
    }

    /** Text field that keeps its cursor in range and never splits surrogate pairs when truncating. */
    private static final class SafeChatTextField extends TextFieldWidget {
        /**
         * Swaps in ChatInputRenderer on the field's own handler, so rendering and editing share
         * one cursor state.
         */
        private SafeChatTextField() {
            this.renderer = new ChatInputRenderer(handler);
            handler.setRenderer(renderer);
        }

        int caret() {
            // Clamps the cursor column to 0..text length, so callers never receive an index
            // outside the text.
            return Math.max(0, Math.min(getText().length(), handler.getMainCursor().x));
        }

        void caret(int position) {
            handler.setCursor(0, Math.max(0, Math.min(getText().length(), position)), false);
        }
        /**
         * Replaces the current selection with the value, cut to fit the 4096 limit, and leaves the
         * cursor after the inserted text. With 4090 characters and a 3-character selection, 4087
         * are kept and at most 9 are inserted.
         */
        void insert(String value) {
            String text = getText();
            int main = Math.max(0, Math.min(text.length(), handler.getMainCursor().x));
            int offset = Math.max(0, Math.min(text.length(), handler.getOffsetCursor().x));
            int start = Math.min(main, offset);
            int end = Math.max(main, offset);
            int available = Math.max(0,
                    4096 - (text.length() - end + start));
            value = truncate(value, available);
            setText(text.substring(0, start) + value + text.substring(end));
            handler.setCursor(0, start + value.length(), false);
        }

        @Override
        public void setText(String text) {
            // Null becomes empty, and the text is cut to 4096 before the field sees it.
            String safeText = truncate(text == null ? "" : text, 4096);
            super.setText(safeText);
            // Move the cursor to the end of the new text.
            handler.setCursor(0, getText().length(), false);
        }

        /**
         * Cuts to the limit but steps back one char if the cut would fall between a surrogate
         * pair. With limit 5 and a pair at indices 4 and 5, 4 chars are kept. A negative limit
         * returns an empty string.
         */
        private static String truncate(String value, int limit) {
            if (value.length() <= limit) {
                return value;
            }
            int end = Math.max(0, limit);
            if (end > 0 && Character.isHighSurrogate(value.charAt(end - 1))
                    && Character.isLowSurrogate(value.charAt(end))) {
                end--;
            }
            return value.substring(0, end);
        }

        @Override
        public Interactable.Result onKeyPressed(char typedChar, int keyCode) {
            String text = getText();
            Point main = handler.getMainCursor();
            Point offset = handler.getOffsetCursor();
            int length = text == null ? 0 : text.length();
            if (main.y != 0 || offset.y != 0 || main.x < 0 || main.x > length
                    || offset.x < 0 || offset.x > length) {
                handler.setCursor(0, Math.max(0, Math.min(length, main.x)), false);
            }
            return super.onKeyPressed(typedChar, keyCode);
        }
    }

    /**
     * Draws filtered chat entries from the newest at the bottom upward, offset by
     * controller.messageScroll and clipped with a GL scissor. Text layouts are cached per width,
     * and the absolute boxes of drawn images are recorded for openImage.
     */
    private static final class ChatMessagesWidget extends Widget<ChatMessagesWidget> {
        private static final RenderItem ITEM_RENDERER = new RenderItem();
        private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm");

        private final Controller controller;
        /**
         * Parallel to textures: the marker at index i stands for texture i, and layout runs refer
         * to stickers by that index.
         */
        private final List<String> markers = new ArrayList<>();
        private final List<ResourceLocation> textures = new ArrayList<>();
        /**
         * Keyed by the animated text, cleared whenever the wrap width changes and when it reaches
         * 200 entries.
         */
        private final Map<String, ChatTextLayout> cache = new LinkedHashMap<String, ChatTextLayout>();
        /**
         * Rebuilt on every draw in absolute mouse coordinates, so openImage only finds images
         * visible in the last frame.
         */
        private final List<ImageHit> imageHits = new ArrayList<>();
        private static final int IMAGE_HEIGHT = 100;
        private int cachedWidth;

        private static final class ImageHit {
            final String url;
            final int x;
            final int y;
            final int w;
            final int h;

            ImageHit(String url, int x, int y, int w, int h) {
                this.url = url;
                this.x = x;
                this.y = y;
                this.w = w;
                this.h = h;
            }
        }

        /**
         * Returns true on the first box containing the point and shows that image full-screen.
         */
        boolean openImage(int x, int y) {
            for (ImageHit hit : imageHits) {
                if (x >= hit.x && x < hit.x + hit.w && y >= hit.y && y < hit.y + hit.h) {
                    controller.enlargedImage = hit.url;
                    return true;
                }
            }
            return false;
        }

        /**
         * Takes the sticker list once, so stickers registered after construction are unknown to
         * this widget.
         */
        private ChatMessagesWidget(Controller controller) {
            this.controller = controller;
            int index = 0;
            for (ResourceLocation texture : EmojiRegistry.getRegisteredEmojis().values()) {
                markers.add(EmojiRegistry.marker(index++));
                textures.add(texture);
            }
        }

        void invalidateLayout() {
            cache.clear();
        }

        private int gutter() {
            // A 37-pixel timestamp column is shown only when the widget is at least 280 pixels
            // wide.
            return getArea().w() >= 280 ? 37 : 0;
        }

        private ChatTextLayout layout(ChatManager.TextEntry entry) {
            // The wrap width is the widget width minus the gutter and 18, at least 40. A 508-wide
            // widget with gutter gives 453.
            int width = Math.max(40, getArea().w() - gutter() - 18);
            if (cachedWidth != width) {
                cache.clear();
                cachedWidth = width;
            }
            // Text passes through TitleVisuals.animate with a value read from mc each call, and
            // the cache is keyed by the result.
            String animated = TitleVisuals.animate(entry.text, controller.mc.field_71456_v.func_73834_c());
            ChatTextLayout result = cache.get(animated);
            if (result == null) {
                result = ChatTextLayout.create(animated, width, markers,
                        controller.mc.field_71466_p::func_78256_a);
                if (cache.size() >= 200) {
                    cache.clear();
                }
                cache.put(animated, result);
            }
            return result;
        }

        /**
         * Achievement cards are 42 pixels. Any other entry is treated as a TextEntry: text height
         * plus 4, plus 106 per image. A 20-pixel text with 2 images gives 236.
         */
        private int entryHeight(ChatManager.ChatEntry entry) {
            if (entry instanceof ChatManager.AchievementEntry) {
                return 42;
            }
            return layout((ChatManager.TextEntry) entry).height + 4
                    + ((ChatManager.TextEntry) entry).images.size() * (IMAGE_HEIGHT + 6);
        }

        /**
         * Newest entry seen by the previous draw, used to keep the view still when new messages
         * arrive.
         */
        private ChatManager.ChatEntry newest;

        private int totalHeight(List<ChatManager.ChatEntry> entries) {
            int result = 0;
            for (ChatManager.ChatEntry entry : entries) {
                result += entryHeight(entry);
            }
            return result;
        }

        int maxScroll() {
            // Content height minus the widget height plus 4; 0 when everything fits.
            return Math.max(0, totalHeight(ChatRender.getFilteredEntriesSnapshot())
                    - getArea().h() + 4);
        }

        public void draw(GuiContext context) {
            imageHits.clear();
            List<ChatManager.ChatEntry> entries = ChatRender.getFilteredEntriesSnapshot();
            // When scrolled up, the heights of entries added after the previous newest are added
            // to the scroll. At offset 56, a new 18-pixel entry makes it 74, so the same messages
            // stay in view.
            if (controller.messageScroll > 0 && newest != null) {
                int at = entries.indexOf(newest);
                if (at >= 0) {
                    for (int i = at + 1; i < entries.size(); i++) {
                        controller.messageScroll += entryHeight(entries.get(i));
                    }
                }
            }
            newest = entries.isEmpty() ? null : entries.get(entries.size() - 1);

            int total = totalHeight(entries);
            int viewport = getArea().h() - 4;
            int maximum = ChatViewport.maxScroll(total, viewport);
            // Preserve the reader's distance from the newest messages while
            // preventing stale offsets from exposing blank space.
            controller.messageScroll = Math.min(controller.messageScroll, maximum);
            // bottom is the lower edge of the newest entry; scrolling pushes it below the widget
            // by messageScroll pixels.
            int bottom = getArea().h() - 2 + controller.messageScroll;
            ScaledResolution sr = new ScaledResolution(controller.mc,
                    controller.mc.field_71443_c, controller.mc.field_71440_d);
            // GL scissor takes window pixels with the origin at the bottom left, so the
            // transformed GUI corners are scaled and y is flipped against the height passed to
            // ScaledResolution.
            int scale = sr.func_78325_e();
            GL11.glPushAttrib(GL11.GL_SCISSOR_BIT);
            GL11.glEnable(GL11.GL_SCISSOR_TEST);
            int left = context.transformX(0, 0);
            int top = context.transformY(0, 0);
            int right = context.transformX(getArea().w(), getArea().h());
            int lower = context.transformY(getArea().w(), getArea().h());
            GL11.glScissor(left * scale, controller.mc.field_71440_d - lower * scale,
                    Math.max(0, right - left) * scale, Math.max(0, lower - top) * scale);
            try {
                // Walks from the newest entry upward and stops once the next entry would lie
                // wholly above the widget. Entries outside the view still advance bottom but are
                // not drawn.
                for (int i = entries.size() - 1; i >= 0 && bottom > 0; i--) {
                    ChatManager.ChatEntry entry = entries.get(i);
                    int h = entryHeight(entry);
                    int y = bottom - h;
                    if (ChatViewport.intersects(y, h, getArea().h())) {
                        if (entry instanceof ChatManager.AchievementEntry) {
                            drawAchievementCard((ChatManager.AchievementEntry) entry, y, context);
                        } else {
                            drawMessage((ChatManager.TextEntry) entry, y, context);
                        }
                    }
                    bottom = y;
                }
                if (entries.isEmpty()) {
                    context.font.func_78276_b("Здесь пока нет сообщений",
                            8, getArea().h() - 19, ChatTheme.MUTED);
                }
            } finally {
                GL11.glPopAttrib();
            }
            if (maximum > 0) {
                int track = getArea().h() - 6;
                // The thumb is proportional to the visible share, at least 12 pixels. At scroll 0
                // it sits at the bottom of the track, and at the maximum at the top.
                int thumb = Math.max(12, track * viewport / Math.max(1, total));
                int y = 3 + (track - thumb) * (maximum - controller.messageScroll) / maximum;
                new ChatRectangle().setColor(0x184B6A70).setCornerRadius(1)
                        .draw(context, getArea().w() - 3, 3, 2, track);
                new ChatRectangle().setColor(0x997C9B9F).setCornerRadius(1)
                        .draw(context, getArea().w() - 3, y, 2, thumb);
            }
        }

        /**
         * Draws the timestamp in the gutter, then the wrapped runs: 48-pixel stickers and 14-pixel
         * text lines, each skipped when outside the view. Images follow below the text at a
         * 106-pixel pitch.
         */
        private void drawMessage(ChatManager.TextEntry entry, int y, GuiContext context) {
            if (gutter() > 0) {
                context.font.func_78276_b(TIME.format(new Date(entry.timestamp)),
                        3, y + 3, ChatTheme.MUTED);
            }
            for (ChatTextLayout.Run run : layout(entry).runs) {
                int runHeight = run.sticker >= 0 ? 48 : 14;
                if (!ChatViewport.intersects(y + run.y, runHeight, getArea().h())) {
                    continue;
                }
                int x = 5 + gutter() + run.x;
                if (run.sticker >= 0) {
                    ChatEmojiRenderer.drawInlineEmoji(textures.get(run.sticker), x, y + run.y, 48);
                } else {
                    context.font.func_78261_a(run.text, x, y + run.y,
                            entry.system ? 0xB7C5C8 : ChatTheme.TEXT);
                }
            }
            int imageY = y + layout(entry).height + 3;
            for (String url : entry.images) {
                int x = 5 + gutter();
                int w = Math.max(20, getArea().w() - x - 12);
                // Only images overlapping the view are drawn and get a hit box.
                if (imageY < getArea().h() && imageY + IMAGE_HEIGHT > 0) {
                    ChatImageCache.draw(url, x, imageY, w, IMAGE_HEIGHT);
                    int top = Math.max(0, imageY);
                    int bottom = Math.min(getArea().h(), imageY + IMAGE_HEIGHT);
                    // The hit box is stored in absolute coordinates and clipped to the visible
                    // part, so a half-hidden image reacts only where it shows.
                    imageHits.add(new ImageHit(url, context.transformX(x, top),
                            context.transformY(x, top), w, bottom - top));
                }
                imageY += IMAGE_HEIGHT + 6;
            }
        }

        /**
         * Draws a bordered card with an optional item icon. When achievement and its field_75990_d
         * are non-null, the icon is drawn and the text shifts 23 pixels right. Both text lines are
         * cut to the width left, and the title falls back to the raw id when no Achievement is
         * found.
         */
        private void drawAchievementCard(ChatManager.AchievementEntry entry, int y, GuiContext context) {
            int x = 3;
            int w = getArea().w() - 11;
            softBox(context, x, y + 1, w, 38, 0x66222E33,
                    entry.special ? 0x99C6A86E : 0x305F858A, 4);
            StatBase stat = StatList.func_151177_a(entry.achievementId);
            Achievement achievement = stat instanceof Achievement ? (Achievement) stat : null;
            int textX = x + 8;
            if (achievement != null && achievement.field_75990_d != null) {
                GL11.glPushMatrix();
                try {
                    // The lighting calls and matrix push are paired with their undo in finally, so
                    // a failed item render cannot leave that state active for later drawing.
                    RenderHelper.func_74520_c();
                    ITEM_RENDERER.func_82406_b(context.font, controller.mc.func_110434_K(),
                            achievement.field_75990_d, x + 8, y + 11);
                } finally {
                    RenderHelper.func_74518_a();
                    GL11.glPopMatrix();
                }
                textX += 23;
            }
            int available = x + w - textX - 7;
            context.font.func_78276_b(context.font.func_78269_a(
                    entry.playerName + " получил достижение", available),
                    textX, y + 8, ChatTheme.MUTED);
            String title = achievement == null ? entry.achievementId
                    : achievement.func_150951_e().func_150260_c();
            context.font.func_78261_a(context.font.func_78269_a(title, available),
                    textX, y + 22, entry.special ? 0xE4C48B : ChatTheme.ACCENT);
        }
    }

    /** Topmost layer for enlarged images, suggestions and opened popups. */
    private static final class ChatOverlayWidget extends Widget<ChatOverlayWidget> {
        private final Controller controller;

        private ChatOverlayWidget(Controller controller) {
            this.controller = controller;
        }

        /**
         * Reports itself as not hoverable; its clicks arrive through handleOverlayClick instead.
         */
        public boolean canHover() {
            return false;
        }

        public void draw(GuiContext context) {
            // An enlarged image covers the whole screen and suppresses every other overlay part.
            if (controller.enlargedImage != null) {
                Gui.func_73734_a(0, 0, controller.width, controller.height, 0xED101820);
                ChatImageCache.draw(controller.enlargedImage, 12, 24,
                        Math.max(1, controller.width - 24), Math.max(1, controller.height - 48));
                context.font.func_78276_b("Изображение — Esc или щелчок, чтобы вернуться",
                        12, 8, ChatTheme.TEXT);
                return;
            }
            drawActiveActionAccent();
            drawSuggestions(context);
            if (controller.popupMode == PopupMode.EMOJI) {
                drawEmojiPopup(context);
            }
            if (controller.popupMode == PopupMode.TITLES) {
                drawTitlePopup(context);
            }
        }

        private void drawActiveActionAccent() {
            if (controller.popupMode == PopupMode.NONE) {
                return;
            }
            // The accent sits under the active popup's button, using the same 0 and 28 offsets as
            // the button layout.
            int x = controller.actionButtonX + (controller.popupMode == PopupMode.EMOJI ? 0 : 28);
            Gui.func_73734_a(x + 6, controller.inputY + 20, x + 18, controller.inputY + 21,
                    ChatTheme.ACCENT);
        }

        /**
         * Drawn only when no popup is open. The geometry must match handleSuggestionClick: 15
         * pixels per row plus 6 of padding, so 3 rows above a bottom of 150 start at 99.
         */
        private void drawSuggestions(GuiContext context) {
            if (controller.popupMode != PopupMode.NONE) {
                return;
            }
            int visible = controller.suggestionCount();
            if (visible == 0) {
                return;
            }
            int bottom = controller.suggestionBottom();
            int top = bottom - visible * 15 - 6;
            int x = controller.messageX + 8;
            int w = Math.min(220, controller.messageWidth - 16);
            softBox(context, x, top, w, bottom - top, ChatTheme.POPUP,
                    ChatTheme.BORDER, 4);
            for (int i = 0; i < visible; i++) {
                int y = top + 3 + i * 15;
                // Highlights the row whose absolute index, start plus row, equals the selection.
                if (i + controller.suggestionStart() == controller.selectedSuggestion) {
                    new ChatRectangle().setColor(ChatTheme.HOVER).setCornerRadius(3)
                            .draw(context, x + 3, y, w - 6, 14);
                }
                context.font.func_78276_b(context.font.func_78269_a(
                        controller.suggestions.get(i + controller.suggestionStart()), w - 14),
                        x + 7, y + 3, ChatTheme.TEXT);
            }
        }

        /**
         * Re-clamps the scroll before drawing, because the sticker count can change. The hovered
         * cell's key replaces the default label at the bottom.
         */
        private void drawEmojiPopup(GuiContext context) {
            int x = controller.popupX();
            int y = controller.popupY();
            drawPopupBase(x, y, 228, controller.popupHeight(), "Стикеры", context);
            controller.scrollEmojis(0);
            int index = 0;
            String hover = "Выберите стикер";
            for (Map.Entry<String, ResourceLocation> entry : EmojiRegistry.getRegisteredEmojis().entrySet()) {
                int slot = index++ - controller.emojiScroll * 4;
                if (slot < 0 || slot >= 8) {
                    continue;
                }
                int cellX = x + 10 + slot % 4 * 52;
                int cellY = y + 25 + slot / 4 * 46;
                if (context.getAbsMouseX() >= cellX && context.getAbsMouseX() < cellX + 48
                        && context.getAbsMouseY() >= cellY && context.getAbsMouseY() < cellY + 44) {
                    softBox(context, cellX, cellY, 48, 44, ChatTheme.HOVER,
                            0x807CBBBB, 4);
                    hover = entry.getKey();
                }
                ChatEmojiRenderer.drawInlineEmoji(entry.getValue(), cellX + 4, cellY + 2, 40);
            }
            int maximum = controller.maxEmojiScroll();
            if (maximum > 0) {
                // The thumb shrinks as rows grow, at least 12 pixels; a maximum of 2 gives 184 / 4
                // = 46. It moves over a 92-pixel track.
                int thumb = Math.max(12, 184 / (maximum + 2));
                int thumbY = y + 25 + (92 - thumb) * controller.emojiScroll / maximum;
                Gui.func_73734_a(x + 220, y + 25, x + 224, y + 117, 0x405F858A);
                Gui.func_73734_a(x + 220, thumbY, x + 224, thumbY + thumb, ChatTheme.ACCENT);
            }
            context.font.func_78276_b(hover, x + 12, y + 122, ChatTheme.MUTED);
        }

        private void drawTitlePopup(GuiContext context) {
            int x = controller.popupX();
            int y = controller.popupY();
            ChatTheme theme = ChatTheme.getActive();
            drawPopupBase(x, y, 228, controller.popupHeight(), "Титулы", context);
            // The two tab halves span x + 4..113 and x + 115..224, matching the click split at x +
            // 114.
            Gui.func_73734_a(x + 4, y + 22, x + 113, y + 42,
                    controller.shopTab ? theme.getTerminalColor() : theme.getFrameColor());
            Gui.func_73734_a(x + 115, y + 22, x + 224, y + 42,
                    controller.shopTab ? theme.getFrameColor() : theme.getTerminalColor());
            context.font.func_78261_a("Доступные", x + 31, y + 28, theme.getTitleColor());
            context.font.func_78261_a("Магазин", x + 146, y + 28, theme.getTitleColor());
            if (!controller.shopTab) {
                Gui.func_73734_a(x + 6, y + 44, x + 222, y + 62, theme.getTerminalColor());
                context.font.func_78261_a("Снять титул", x + 62, y + 49, theme.getProductionColor());
            } else {
                context.font.func_78276_b("Покупка за GMC", x + 9, y + 50, theme.getLabelColor() & 0xFFFFFF);
            }
            // Uses the same list, scroll and 17-pixel row pitch as handleTitleClick, so rows line
            // up with their click areas.
            List<TitleManager.Title> list = controller.shopTab ? controller.shopTitles : controller.unlockedTitles;
            int rowsTop = y + 65;
            for (int row = 0; row < controller.titleVisibleRows(); row++) {
                int index = controller.titleScroll + row;
                if (index >= list.size()) {
                    break;
                }
                int rowY = rowsTop + row * 17;
                TitleManager.Title title = list.get(index);
                Gui.func_73734_a(x + 6, rowY, x + 222, rowY + 15,
                        (row & 1) == 0 ? 0x22FFFFFF : theme.getTerminalColor());
                String action = controller.shopTab ? "+ " : "  ";
                // Shop rows cut the title to 155 pixels to leave room for the right-aligned price;
                // unlocked rows get 202.
                context.font.func_78261_a(context.font.func_78269_a(action + title.prefix,
                        controller.shopTab ? 155 : 202), x + 10, rowY + 3, theme.getPrimaryColor());
                if (controller.shopTab) {
                    String price = title.coinPrice + " GMC";
                    context.font.func_78261_a(price, x + 218 - context.font.func_78256_a(price),
                            rowY + 3, theme.getProductionColor());
                }
            }
        }

        /**
         * Shared frame for both popups: a rounded box, the title and a separator 21 pixels below
         * the top.
         */
        private void drawPopupBase(int x, int y, int width, int height, String title,
                GuiContext context) {
            softBox(context, x, y, width, height, ChatTheme.POPUP,
                    ChatTheme.BORDER, 6);
            context.font.func_78276_b(title, x + 11, y + 8, ChatTheme.TEXT);
            Gui.func_73734_a(x + 10, y + 21, x + width - 10, y + 22, 0x205F858A);
        }
    }
}
