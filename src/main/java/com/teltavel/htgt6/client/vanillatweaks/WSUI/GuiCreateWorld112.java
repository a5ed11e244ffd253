/*
 * Builds a three-tab create-world screen: tab 0 holds the name field with game mode, difficulty
 * and commands buttons, tab 1 holds the seed field with world type, customize, structures and
 * bonus chest buttons, and tab 2 shows only a message. Every option lives in plain fields, and
 * after each change updateLabels rewrites the button captions while updateVisibility decides which
 * controls each tab shows and enables. Typed text is copied into savedName and savedSeed so that
 * rebuilding the controls or leaving the screen keeps it. Keyboard focus is tracked as a button id
 * or a sentinel in focusedControl. Pressing create turns the options into a WorldSettings and
 * passes it with a folder name to WorldLoading120.launch.
 */
package com.teltavel.htgt6.client.vanillatweaks.WSUI;

import com.teltavel.htgt6.client.loading.WorldLoading120;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiCreateWorld;
import net.minecraft.client.gui.GuiLabel;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ChatAllowedCharacters;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.ISaveFormat;
import net.minecraft.world.storage.SaveFormatOld;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * Create-world screen split into three tabs: game settings, world settings and a third page.
 */

public final class GuiCreateWorld112 extends GuiCreateWorld
{
    private final GuiScreen parent112;
    private GuiTextField nameField;
    private GuiTextField seedField;
    private GuiButton createButton;
    private GuiButton modeButton;
    private GuiButton difficultyButton;
    private GuiButton structuresButton;
    private GuiButton bonusButton;
    private GuiButton typeButton;
    private GuiButton commandsButton;
    private GuiButton customizeButton;
    private String mode = "survival";
    private String folderName = "World";
    private boolean structures = true;
    private boolean bonusChest;
    private boolean commands;
    private boolean commandsExplicit;
    private boolean creating;
    private int worldTypeIndex;
    private int tab;
    /**
     * Negative sentinels that can never equal a button id, since ids run from 0 to 22: FIELD_FOCUS
     * means the current tab's text field has focus, and NO_FOCUS means nothing does.
     */
    private static final int FIELD_FOCUS = -1;
    private static final int NO_FOCUS = -2;
    /**
     * Holds either a button id or one of the two sentinels. It starts on the name field because
     * the screen opens on tab 0.
     */
    private int focusedControl = FIELD_FOCUS;
    /**
     * Set only by mouse presses, so that func_146286_b or func_146281_b can call func_146118_a on
     * it later.
     */
    private GuiButton pressedButton;

    private static final ResourceLocation LIGHT_DIRT =
            new ResourceLocation("htgt6", "textures/gui/world/light_dirt_background.png");
    private static final ResourceLocation HEADER_SEPARATOR =
            new ResourceLocation("htgt6", "textures/gui/world/header_separator.png");
    private static final ResourceLocation FOOTER_SEPARATOR =
            new ResourceLocation("htgt6", "textures/gui/world/footer_separator.png");

    /**
     * Kept separately from the mode: hardcore shows and applies HARD without overwriting this
     * value, so leaving hardcore brings the earlier choice back.
     */
    private EnumDifficulty difficulty = EnumDifficulty.NORMAL;
	
	public GuiCreateWorld112(GuiScreen parent)
	{
		super(parent);
		this.parent112 = parent;
	}

	@Override
	public void func_73866_w_()
	{
		// The old controls are about to be thrown away, so their text and their cursor and
		// selection positions are captured first. A value of -1 means there was no field yet, on
		// the first call.
		saveInputs();
        final int nameCursor = nameField == null ? -1 : nameField.func_146198_h();
        final int nameSelection = nameField == null ? -1 : nameField.func_146186_n();
        final int seedCursor = seedField == null ? -1 : seedField.func_146198_h();
        final int seedSelection = seedField == null ? -1 : seedField.func_146186_n();
		Keyboard.enableRepeatEvents(true);
		field_146292_n.clear();
		
        int w = WorldUiLayout120.width(field_146294_l);
        int left = (field_146294_l - w) / 2;
        int col = WorldUiLayout120.column(field_146294_l);
        int gameWidth = Math.min(210, w);
        int gameLeft = (field_146294_l - gameWidth) / 2;
		
        // Button ids are what func_146284_a switches on: 0 create, 1 cancel, 20 to 22 the tabs, 2,
        // 9 and 6 the game page, and 5, 8, 4 and 7 the world page.
        field_146292_n.add(createButton = new WorldUiButton120(0, left, field_146295_m - 28, col, 20, I18n.func_135052_a("selectWorld.create", new Object[0])));
        field_146292_n.add(new WorldUiButton120(1, left + col + 10, field_146295_m - 28, col, 20, I18n.func_135052_a("gui.cancel", new Object[0])));
        int tabsWidth = Math.min(400, field_146294_l) - 28;
        // Both the tab width and the left edge are rounded up to an even number. For a 300-wide
        // screen, tabsWidth is 272, tabWidth is (90+1)/2*2 = 90 and tabLeft is (14+1)/2*2 = 14.
        int tabWidth = ((tabsWidth / 3) + 1) / 2 * 2;
        int tabLeft = (((field_146294_l - tabsWidth) / 2) + 1) / 2 * 2;
        for (int i = 0; i < 3; i++)
        {
            field_146292_n.add(new WorldUiButton120(20 + i, tabLeft + i * tabWidth, 0, tabWidth, 24, I18n.func_135052_a("htgt6.world.tab." + i, new Object[0])));
        }
		
		// game page
        field_146292_n.add(modeButton = new WorldUiButton120(2, gameLeft, 105, gameWidth, 20, ""));
        field_146292_n.add(difficultyButton = new WorldUiButton120(9, gameLeft, 131, gameWidth, 20, ""));
        field_146292_n.add(commandsButton = new WorldUiButton120(6, gameLeft, 157, gameWidth, 20, ""));

		// world page
        field_146292_n.add(typeButton = new WorldUiButton120(5, left, 65, col, 20, ""));
        field_146292_n.add(customizeButton = new WorldUiButton120(8, left + col + 10, 65, col, 20, I18n.func_135052_a("selectWorld.customizeType", new Object[0])));
        field_146292_n.add(structuresButton = new WorldUiButton120(4, left, 153, w, 20, ""));
        field_146292_n.add(bonusButton = new WorldUiButton120(7, left, 179, w, 20, ""));

        // The fields are rebuilt from the saved strings rather than kept. Their y values of 65 and
        // 111 are the same numbers moveFocus uses to place the field within the focus order.
        nameField = new GuiTextField(field_146289_q, gameLeft, 65, gameWidth, 20);
		nameField.func_146203_f(128);
        nameField.func_146180_a(nameFieldValue());
        seedField = new GuiTextField(field_146289_q, left, 111, w, 20);
		seedField.func_146203_f(128);
        seedField.func_146180_a(seedValue());
        // The old cursor is put back only when a field existed before, so the first build keeps
        // whatever position the new field starts with.
        if (nameCursor >= 0)
        {
            nameField.func_146190_e(nameCursor);
            nameField.func_146199_i(nameSelection);
        }
        if (seedCursor >= 0)
        {
            seedField.func_146190_e(seedCursor);
            seedField.func_146199_i(seedSelection);
        }
        // Recomputes the folder name and create state, then captions, then visibility.
        // updateVisibility also ends in applyFocus, which repairs a focus that now points at a
        // hidden or disabled control.
        updateFolderName();
		updateLabels();
        updateVisibility();
	}

    private String nameFieldValue()
	{
        // A null savedName means nothing has been typed or copied yet, so the localized default
        // world name is used.
        return savedName == null ? I18n.func_135052_a("selectWorld.newWorld", new Object[0]) : savedName;
	}

    private String savedSeed = "";

    private String seedValue()
    {
        return savedSeed;
	}

    private void saveInputs()
    {
        if (nameField != null) savedName = nameField.func_146179_b();
        if (seedField != null) savedSeed = seedField.func_146179_b();
    }

    private String savedName;
	
	@Override
	public void func_73876_c()
	{
		nameField.func_146178_a();
		seedField.func_146178_a();
	}

	@Override
	protected void func_146284_a(GuiButton button)
	{
        // A button is acted on only when both field_146124_l and field_146125_m are set. The
        // keyboard path calls this method directly, so it relies on this check.
        if (!button.field_146124_l || !button.field_146125_m) return;
        if (button.field_146127_k >= 20 && button.field_146127_k <= 22)
        {
            // Ids 20 to 22 map to tabs 0 to 2.
            selectTab(button.field_146127_k - 20);
            return;
        }
		switch (button.field_146127_k)
		{
		case 0:
			createWorld();
			break;
		case 1:
			field_146297_k.func_147108_a(parent112);
			break;
		case 2:
			cycleMode();
			break;
		case 4:
			structures = !structures;
			updateLabels();
			break;
	    case 5:
	        cycleWorldType();
	        break;
	    case 6:
	        // Marking commands as explicit stops cycleMode from overriding the user's choice
	        // afterwards.
	        commands = !commands;
	        commandsExplicit = true;
	        updateLabels();
	        break;
	    case 7:
	        bonusChest = !bonusChest;
	        updateLabels();
	        break;
	    case 8:
	        customizeWorldType();
	        break;
	    case 9:
	        // Steps the value from func_151525_a by one and wraps it at 4, so from 3 it goes back
	        // to 0.
	        difficulty = EnumDifficulty.func_151523_a(
	            (difficulty.func_151525_a() + 1) % 4);
	        updateLabels();
	        break;
		}
	}

    private void cycleMode()
    {
        // Order is survival, hardcore, creative and back to survival. Any unexpected value also
        // falls back to survival.
        if ("survival".equals(mode))
            mode = "hardcore";
        else if ("hardcore".equals(mode))
            mode = "creative";
        else
            mode = "survival";
        // Until the user toggles commands themselves, commands follow the mode: on only for
        // creative.
        if (!commandsExplicit) commands = "creative".equals(mode);
        updateLabels();
    }

	private void cycleWorldType()
	{
		int next = nextWorldType(worldTypeIndex);
		if (next != worldTypeIndex)
        {
            worldTypeIndex = next;
            // field_146334_a is passed to func_82750_a when creating, so it is cleared on a type
            // change to keep one type's setting off another type.
            field_146334_a = "";
        }
        updateLabels();
        updateVisibility();
	}

    static int nextWorldType(int current)
    {
        // Probes each following index with wraparound, skipping null entries and entries whose
        // func_77126_d is false. With 16 slots and current 15, step 1 checks index 0. The last
        // step lands on current itself, so current is returned when no other entry qualifies.
        for (int step = 1; step <= WorldType.field_77139_a.length; step++)
        {
            int next = Math.floorMod(current + step, WorldType.field_77139_a.length);
            if (WorldType.field_77139_a[next] != null && WorldType.field_77139_a[next].func_77126_d()) return next;
        }
        return current;
    }

    private void customizeWorldType()
    {
        // Saved first because the customize handler may open another screen, and this screen's
        // controls are rebuilt when it comes back.
        saveInputs();
        selectedType().onCustomizeButton(field_146297_k, this);
	}

	private void createWorld()
	{
        // The creating flag blocks a second launch from a repeated click or Enter press, and a
        // blank name is refused even if the button state is stale.
        if (creating || nameField.func_146179_b().trim().isEmpty()) return;
        saveInputs();
        updateFolderName();
        creating = true;
        WorldType type = selectedType();
		type.onGUICreateWorldPress();
		field_146297_k.func_147108_a(null);
        // The seed text goes to WorldUiLayout120.seed together with a fresh random long.
        long seed = WorldUiLayout120.seed(seedField.func_146179_b(), new Random().nextLong());
        boolean hardcore = "hardcore".equals(mode);
        WorldSettings.GameType gameType = "creative".equals(mode) ? WorldSettings.GameType.CREATIVE : WorldSettings.GameType.SURVIVAL;
        WorldSettings settings = new WorldSettings(seed, gameType, structures, hardcore, type).func_82750_a(field_146334_a);
        // In hardcore the bonus chest and commands are never applied, even if they were set on
        // earlier, which matches the captions in updateLabels.
        if (bonusChest && !hardcore) settings.func_77159_a();
        if (commands && !hardcore) settings.func_77166_b();
        // Hardcore forces HARD here as well, whatever the stored difficulty is.
        field_146297_k.field_71474_y.field_74318_M = hardcore ? EnumDifficulty.HARD : difficulty;
        WorldLoading120.launch(folderName, nameField.func_146179_b().trim(), settings);
	}

    public void func_146318_a(WorldInfo info)
    {
        // Fills the screen from an existing world's info. Before the first func_73866_w_ call the
        // fields are null, so the values wait in savedName and savedSeed for nameFieldValue and
        // seedValue to pick up.
        savedName = I18n.func_135052_a("selectWorld.newWorld.copyOf", new Object[]
        {
            info.func_76065_j()
        });
        savedSeed = Long.toString(info.func_76063_b());
        structures = info.func_76089_r();
        commands = info.func_76086_u();
        // Commands came from the copied world, so mode cycling must not replace them.
        commandsExplicit = true;
        field_146334_a = info.func_82571_y();
        WorldType type = info.func_76067_t();
        // A null type gives index 0. selectedType later resets any index that is out of range or
        // points at a null entry.
        worldTypeIndex = type == null ? 0 : type.func_82747_f();
        mode = info.func_76093_s() ? "hardcore" : info.func_76077_q() ==
            WorldSettings.GameType.CREATIVE ? "creative" : "survival";
        bonusChest = false;
        creating = false;
        if (nameField != null)
        {
            nameField.func_146180_a(savedName);
            seedField.func_146180_a(savedSeed);
            updateFolderName();
            updateVisibility();
        }
    }
	
	private void updateLabels()
	{
        boolean hardcore = "hardcore".equals(mode);
        modeButton.field_146126_j = I18n.func_135052_a("selectWorld.gameMode", new Object[0]) + ": " +
                I18n.func_135052_a("selectWorld.gameMode." + mode, new Object[0]);
		difficultyButton.field_146126_j = I18n.func_135052_a("options.difficulty", new Object[0]) + ": " +
                I18n.func_135052_a((hardcore ? EnumDifficulty.HARD : difficulty).func_151526_b(), new Object[0]);
        difficultyButton.field_146124_l = !hardcore;
		structuresButton.field_146126_j = toggle("selectWorld.mapFeatures", structures);
        bonusButton.field_146126_j = toggle("selectWorld.bonusItems", bonusChest && !hardcore);
        commandsButton.field_146126_j = toggle("selectWorld.allowCommands", commands && !hardcore);
		typeButton.field_146126_j = I18n.func_135052_a("selectWorld.mapType", new Object[0]) + " " +
				I18n.func_135052_a(selectedType().func_77128_b(), new Object[0]);
        // In hardcore the difficulty, bonus and commands buttons are disabled, and their captions
        // read off.
        bonusButton.field_146124_l = commandsButton.field_146124_l = !hardcore;
	}

    private void updateVisibility()
    {
        // Tab 2 shows neither field and no page buttons, only the create, cancel and tab buttons.
        nameField.func_146189_e(tab == 0);
        seedField.func_146189_e(tab == 1);
        modeButton.field_146125_m = difficultyButton.field_146125_m =
            commandsButton.field_146125_m = tab == 0;
        typeButton.field_146125_m = customizeButton.field_146125_m =
            bonusButton.field_146125_m = structuresButton.field_146125_m = tab == 1;
        customizeButton.field_146124_l = selectedType().isCustomizable();
        for (Object entry : field_146292_n)
        {
            GuiButton b = (GuiButton)entry;
            if (b.field_146127_k >= 20 && b.field_146127_k <= 22)
                b.field_146124_l = b.field_146127_k != 20 + tab;
        }
        updateLabels();
        applyFocus();
    }

    private void selectTab(int value)
    {
        saveInputs();
        tab = Math.floorMod(value, 3);
        // Tabs 0 and 1 start with focus on their field. Tab 2 starts on id 0, the create button,
        // which applyFocus drops to NO_FOCUS if create is disabled.
        focusedControl = tab < 2 ? FIELD_FOCUS : 0;
        updateVisibility();
    }

    private GuiButton button(int id)
    {
        for (Object entry : field_146292_n)
        {
            GuiButton b = (GuiButton)entry;
            if (b.field_146127_k == id) return b;
        }
        return null;
    }

    private void applyFocus()
    {
        GuiButton b = button(focusedControl);
        // Only button ids are checked here. A focus on a missing, hidden or disabled button falls
        // back to the field on tabs 0 and 1, or to nothing on tab 2.
        if (focusedControl >= 0 && (b == null || !b.field_146125_m || !b.field_146124_l))
            focusedControl = tab < 2 ? FIELD_FOCUS : NO_FOCUS;
        nameField.func_146195_b(tab == 0 && focusedControl == FIELD_FOCUS);
        seedField.func_146195_b(tab == 1 && focusedControl == FIELD_FOCUS);
    }

    private void moveFocus(int direction)
    {
        List<GuiButton> controls = new ArrayList<GuiButton>();
        for (Object entry : field_146292_n)
        {
            GuiButton b = (GuiButton)entry;
            // Only buttons with both field_146125_m and field_146124_l set can take focus. They
            // are sorted top to bottom, then left to right, by field_146129_i and field_146128_h.
            if (b.field_146125_m && b.field_146124_l) controls.add(b);
        }
        Collections.sort(controls, new Comparator<GuiButton>()
        {
            public int compare(GuiButton first, GuiButton second)
            {
                return first.field_146129_i == second.field_146129_i ?
                    first.field_146128_h - second.field_146128_h :
                    first.field_146129_i - second.field_146129_i;
            }
        });
        List<Integer> order = new ArrayList<Integer>();
        boolean inserted = tab == 2;
        // The field joins the order just before the first button at or below its y. On tab 1 the
        // type and customize buttons at y 65 come before the seed field at 111. On tab 0 the order
        // is the two other tab buttons, the name field, mode, difficulty, commands, then create
        // and cancel.
        int fieldY = tab == 0 ? 65 : 111;
        for (GuiButton b : controls)
        {
            if (!inserted && b.field_146129_i >= fieldY)
            {
                order.add(FIELD_FOCUS);
                inserted = true;
            }
            order.add(b.field_146127_k);
        }
        // If no button lies below the field, the field goes last. Tab 2 starts with inserted set,
        // so it has no field entry.
        if (!inserted) order.add(FIELD_FOCUS);
        if (order.isEmpty()) return;
        int current = order.indexOf(focusedControl);
        // When the current focus is not in the order, for example NO_FOCUS, forward picks the
        // first entry and backward the last. Otherwise the index wraps, so moving forward from the
        // last entry returns to the first.
        focusedControl = order.get(current < 0 ?
            (direction > 0 ? 0 : order.size() - 1) :
            Math.floorMod(current + direction, order.size()));
        applyFocus();
    }
	
	private void updateFolderName()
    {
        // savedName is also refreshed here, so the folder preview and the create state always
        // follow the name field.
        savedName = nameField.func_146179_b();
        folderName = availableFolderName(field_146297_k.func_71359_d(), savedName);
        createButton.field_146124_l = !savedName.trim().isEmpty() && !creating;
    }

    static String safeFolderName(String name)
    {
        String safe = name.trim();
        // Each character of ChatAllowedCharacters.field_71567_b is replaced with an underscore. A
        // name that trims to nothing becomes "World".
        for (char invalid : ChatAllowedCharacters.field_71567_b)
            safe = safe.replace(invalid, '_');
        return safe.isEmpty() ? "World" : safe;
    }

    static String availableFolderName(ISaveFormat saves, String name)
    {
        String folder = GuiCreateWorld.func_146317_a(saves, safeFolderName(name));
        if (saves instanceof SaveFormatOld)
        {
            File root = ((SaveFormatOld)saves).field_75808_a;
            // For SaveFormatOld, a hyphen is appended and the result passed through func_146317_a
            // again, repeating until no file of that name exists under field_75808_a.
            while (new File(root, folder).exists())
                folder = GuiCreateWorld.func_146317_a(saves, folder + "-");
        }
        return folder;
    }

	private WorldType selectedType()
	{
        if (worldTypeIndex < 0 || worldTypeIndex >= WorldType.field_77139_a.length ||
                WorldType.field_77139_a[worldTypeIndex] == null) worldTypeIndex = 0;
		return WorldType.field_77139_a[worldTypeIndex];
	}

    private static String toggle(String key, boolean value)
    {
        return I18n.func_135052_a(key, new Object[0]) + " " +
                I18n.func_135052_a(value ? "options.on" : "options.off", new Object[0]);
    }

    @Override
    protected void func_73869_a(char character, int key)
    {
        // Key code 1 is Keyboard.KEY_ESCAPE and returns to the parent screen without creating
        // anything.
        if (key == 1)
        {
            field_146297_k.func_147108_a(parent112);
            return;
        }
        if (key == Keyboard.KEY_TAB)
        {
            // With func_146271_m true, Tab switches pages, with wraparound through selectTab.
            // Otherwise it moves focus. In both cases func_146272_n reverses the direction.
            if (GuiScreen.func_146271_m()) selectTab(tab + (GuiScreen.func_146272_n() ? -1 : 1));
            else moveFocus(GuiScreen.func_146272_n() ? -1 : 1);
            return;
        }
        if (key >= Keyboard.KEY_1 && key <= Keyboard.KEY_9 && GuiScreen.func_146271_m())
        {
            // Keys 1 to 9 pick a tab when func_146271_m is true. Keys 3 to 9 are all clamped to
            // tab 2.
            selectTab(Math.min(key - Keyboard.KEY_1, 2));
            return;
        }
        GuiButton focused = button(focusedControl);
        boolean enter = key == Keyboard.KEY_RETURN || key == Keyboard.KEY_NUMPADENTER;
        // Enter or Space on a focused, usable button presses it and ends handling, so the create
        // fallback below runs only when the field has focus or nothing does.
        if (focused != null && focused.field_146124_l && focused.field_146125_m && (enter || key == Keyboard.KEY_SPACE))
        {
            pressButton(focused);
            return;
        }
        if (tab == 1)
        {
            seedField.func_146201_a(character, key);
            savedSeed = seedField.func_146179_b();
        }
        else if (tab == 0)
        {
            nameField.func_146201_a(character, key);
            // Each keystroke on the name field recomputes the folder name and whether create is
            // enabled.
            updateFolderName();
        }
        // Enter typed into a field, or with nothing focused, creates the world when create is
        // enabled.
        if (enter && createButton.field_146124_l) pressButton(createButton);
    }

    private void pressButton(GuiButton button)
    {
        pressButton(button, false);
    }

    private void pressButton(GuiButton button, boolean mouse)
    {
        GuiScreenEvent.ActionPerformedEvent.Pre event =
            new GuiScreenEvent.ActionPerformedEvent.Pre(this, button, field_146292_n);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (mouse) pressedButton = event.button;
        event.button.func_146113_a(field_146297_k.func_147118_V());
        func_146284_a(event.button);
        // Post is sent only while this screen is still field_71462_r. Create and cancel replace
        // the screen, and then no Post is sent.
        if (this.equals(field_146297_k.field_71462_r))
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.ActionPerformedEvent.Post(
                this, event.button, field_146292_n));
    }

    @Override
    protected void func_73864_a(int x, int y, int button)
    {
        if (button == 0)
        {
            for (Object component : field_146292_n)
            {
                GuiButton guiButton = (GuiButton)component;
                // The first button for which func_146116_c is true takes focus and is pressed, and
                // later buttons in the list are not tried.
                if (!guiButton.func_146116_c(field_146297_k, x, y)) continue;
                focusedControl = guiButton.field_146127_k;
                applyFocus();
                pressButton(guiButton, true);
                return;
            }
        }
        if (tab == 1) seedField.func_146192_a(x, y, button);
        else if (tab == 0) nameField.func_146192_a(x, y, button);
        // After a click that hits no button, focus is kept on the field only if that field reports
        // func_146206_l. Otherwise it is cleared.
        focusedControl = tab == 0 && nameField.func_146206_l() ||
            tab == 1 && seedField.func_146206_l() ? FIELD_FOCUS : NO_FOCUS;
    }

    @Override
    protected void func_146286_b(int x, int y, int which)
    {
        // Only the left button releases the button recorded by a mouse press.
        if (pressedButton != null && which == 0)
        {
            pressedButton.func_146118_a(x, y);
            pressedButton = null;
        }
    }

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partial)
	{
        drawCreationBackground();
        int w = WorldUiLayout120.width(field_146294_l);
        int left = (field_146294_l - w) / 2;
        if (tab < 2)
        {
            int fieldWidth = tab == 0 ? Math.min(210, w) : w;
            int fieldLeft = (field_146294_l - fieldWidth) / 2;
            func_73731_b(field_146289_q, I18n.func_135052_a(tab == 0 ?
                    "selectWorld.enterName" : "selectWorld.enterSeed", new Object[0]), fieldLeft, tab == 0 ? 53 : 99, 0xA0A0A0);
            if (tab == 0) nameField.func_146194_f();
            else seedField.func_146194_f();
            String hint = tab == 0 ? I18n.func_135052_a("selectWorld.resultFolder", new Object[0]) +
                " " + folderName : I18n.func_135052_a("selectWorld.seedInfo", new Object[0]);
            func_73731_b(field_146289_q, field_146289_q.func_78269_a(hint, fieldWidth),
                    fieldLeft, tab == 0 ? 90 : 136, 0xA0A0A0);
        }
        else
        {
            field_146289_q.func_78279_b(I18n.func_135052_a("htgt6.world.more.unavailable", new Object[0]), left, 80, w, 0xA0A0A0);
        }
        // The outline below is drawn after the buttons so that it sits on top: four one-pixel
        // white strips just outside the focused button's bounds.
        for (Object component : field_146292_n) ((GuiButton)component).func_146112_a(field_146297_k, mouseX, mouseY);
        GuiButton focused = button(focusedControl);
        if (focused != null && focused.field_146125_m && focused.field_146124_l)
        {
            int x = focused.field_146128_h, y = focused.field_146129_i;
            func_73734_a(x - 1, y - 1, x + focused.field_146120_f + 1, y, 0xFFFFFFFF);
            func_73734_a(x - 1, y + focused.field_146121_g, x + focused.field_146120_f + 1,
                    y + focused.field_146121_g + 1, 0xFFFFFFFF);
            func_73734_a(x - 1, y, x, y + focused.field_146121_g, 0xFFFFFFFF);
            func_73734_a(x + focused.field_146120_f, y, x + focused.field_146120_f + 1,
                    y + focused.field_146121_g, 0xFFFFFFFF);
        }
        for (Object component : field_146293_o) ((GuiLabel)component).func_146159_a(field_146297_k, mouseX, mouseY);
        for (Object component : field_146292_n)
        {
            GuiButton b = (GuiButton)component;
            // Hover bounds are half-open, so a button 20 wide starting at x 10 covers x 10 to 29.
            // The loop stops at the first shown button under the mouse, even if that button has no
            // help text.
            if (!b.field_146125_m || mouseX < b.field_146128_h || mouseX >= b.field_146128_h + b.field_146120_f ||
                    mouseY < b.field_146129_i || mouseY >= b.field_146129_i + b.field_146121_g) continue;
            String help = null;
            if (b.field_146127_k == 2)
                help = I18n.func_135052_a("selectWorld.gameMode." + mode + ".line1", new Object[0]) + "\n" +
                    I18n.func_135052_a("selectWorld.gameMode." + mode + ".line2", new Object[0]);
            else if (b.field_146127_k == 4) help = I18n.func_135052_a("selectWorld.mapFeatures.info", new Object[0]);
            else if (b.field_146127_k == 6) help = I18n.func_135052_a("selectWorld.allowCommands.info", new Object[0]);
            else if (b.field_146127_k == 5 && selectedType().func_151357_h()) help = I18n.func_135052_a(selectedType().func_151359_c(), new Object[0]);
            // Help text is wrapped to at most 260 pixels, or 24 less than the screen width on
            // narrow screens.
            if (help != null) drawHoveringText(field_146289_q.func_78271_c(help, Math.min(260, field_146294_l - 24)), mouseX, mouseY, field_146289_q);
            break;
        }
	}

    private void drawCreationBackground()
    {
        // The GL attributes are pushed here and popped in the finally block, so the enable, blend,
        // color and texture state that follows drawing sees is restored even if drawing throws.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_TEXTURE_BIT);
        try
        {
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_FOG);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glColor4f(1F, 1F, 1F, 1F);
            tiled(LIGHT_DIRT, 0, 0, field_146294_l, field_146295_m, 32, 32);
            // A solid 24-pixel band behind the tabs. The header separator drawn at y 22 overlaps
            // its last two rows.
            func_73734_a(0, 0, field_146294_l, 24, 0xFF000000);
            // Blend and white color are set again after the fill so the separators are drawn the
            // same way whatever the fill left behind.
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glColor4f(1F, 1F, 1F, 1F);
            tiled(HEADER_SEPARATOR, 0, 22, field_146294_l, 2, 32, 2);
            // The footer line sits 10 pixels above the create and cancel buttons at height minus
            // 28.
            tiled(FOOTER_SEPARATOR, 0, field_146295_m - 38, field_146294_l, 2, 32, 2);
        }
        finally
        {
            GL11.glPopAttrib();
        }
    }

    private void tiled(ResourceLocation texture, int x, int y, int w, int h,
            int tileWidth, int tileHeight)
    {
        field_146297_k.func_110434_K().func_110577_a(texture);
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78378_d(0xFFFFFF);
        // Texture coordinates run up to w/tileWidth and h/tileHeight, so the image is stretched
        // over that many tile units. For example, 427 pixels wide with 32-pixel tiles gives u =
        // 13.34. The vertices go bottom-left, bottom-right, top-right, top-left.
        t.func_78374_a(x, y + h, 0D, 0D, (double)h / tileHeight);
        t.func_78374_a(x + w, y + h, 0D, (double)w / tileWidth, (double)h / tileHeight);
        t.func_78374_a(x + w, y, 0D, (double)w / tileWidth, 0D);
        t.func_78374_a(x, y, 0D, 0D, 0D);
        t.func_78381_a();
    }

	@Override
	public void func_146281_b()
	{
        // Keeps the typed text for when this screen is shown again.
        saveInputs();
        if (pressedButton != null)
        {
            // A button still held by the mouse is released at -1, -1 so it does not stay pressed.
            // Key repeat, which func_73866_w_ turned on, is turned off again.
            pressedButton.func_146118_a(-1, -1);
            pressedButton = null;
        }
		Keyboard.enableRepeatEvents(false);
	}
}
