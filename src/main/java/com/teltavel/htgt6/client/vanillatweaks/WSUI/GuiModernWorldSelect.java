/*
 * Shows a searchable list of saved worlds and lets the user play, create, edit, delete or recreate
 * one. The setup method reads every save, wraps it in a WorldEntry with an icon texture, and
 * filters by the search text into filteredWorlds. selectedIndex points into that filtered list,
 * and GuiWorldList draws its rows by calling back into drawWorldEntry. The search text, selected
 * folder name and scroll offset are stored when the screen closes and restored on the next setup.
 * Icon textures belong to this screen and are freed before every reload and on close.
 */
package com.teltavel.htgt6.client.vanillatweaks.WSUI;

import com.teltavel.htgt6.client.loading.WorldLoading120;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.minecraft.client.AnvilConverterException;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.GuiYesNo;
import net.minecraft.client.gui.GuiYesNoCallback;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.storage.SaveFormatComparator;
import net.minecraft.world.storage.WorldInfo;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public final class GuiModernWorldSelect extends GuiScreen implements GuiYesNoCallback
{
    /**
     * Id given to the delete confirmation dialog, so the callback acts only on that dialog's
     * answer.
     */
    private static final int CONFIRM_DELETE = 100;
    private final GuiScreen parent;
    private final List<WorldEntry> allWorlds = new ArrayList<WorldEntry>();
    /**
     * Subset of allWorlds that matches the current search, in the same order; the list widget and
     * selectedIndex both refer to it.
     */
    public final List<WorldEntry> filteredWorlds = new ArrayList<WorldEntry>();
    /**
     * Index into filteredWorlds, or -1 when nothing is selected.
     */
    public int selectedIndex = -1;

    private GuiWorldList worldList;
    private GuiTextField searchField;
    private GuiButton selectButton;
    private GuiButton editButton;
    private GuiButton deleteButton;
    private GuiButton recreateButton;
    private WorldEntry pendingEntry;
    private DynamicTexture fallbackIcon;
    private boolean closed;
    private boolean launching;
    private String savedSearch = "";
    /**
     * Kept as a folder name rather than an index, so the selection can be found again after
     * reloading and filtering.
     */
    private String savedSelection;
    private int savedScroll;
    private boolean savedSearchFocus = true;

    /**
     * Panel width worked out from the screen width, shared by the button layout and row drawing.
     */
    public int listWidth()
    {
        return WorldUiLayout120.width(this.field_146294_l);
    }

    public GuiModernWorldSelect(GuiScreen parent)
    {
        this.parent = parent;
    }

    public void func_73866_w_()
    {
        // A search field left from an earlier run means the screen is being rebuilt, so its state
        // is captured before every widget below is replaced.
        if (this.searchField != null)
        {
            this.savedSearch = this.searchField.func_146179_b();
            this.savedSearchFocus = this.searchField.func_146206_l();
            WorldEntry selected = this.selected();
            this.savedSelection = selected == null ? null : selected.folderName;
            if (this.worldList != null)
            {
                this.savedScroll = this.worldList.func_148148_g();
            }
        }

        Keyboard.enableRepeatEvents(true);
        this.closed = false;
        this.field_146292_n.clear();
        int centerX = this.field_146294_l / 2;
        this.searchField = new GuiTextField(this.field_146289_q, centerX - 100, 22, 200, 20);
        this.searchField.func_146203_f(128);
        this.searchField.func_146180_a(this.savedSearch);
        this.searchField.func_146195_b(this.savedSearchFocus);

        int y = this.field_146295_m - 52;
        int panelWidth = this.listWidth();
        int panelX = (this.field_146294_l - panelWidth) / 2;
        // Two wide buttons with a 10-pixel gap; for example, a width of 310 gives 150 each, and
        // the second starts at panelX + 160.
        int wide = (panelWidth - 10) / 2;
        // Four buttons with three 6-pixel gaps; for example, (310 - 18) / 4 = 73, and 4 * 73 + 18
        // = 310.
        int small = (panelWidth - 18) / 4;
        this.field_146292_n.add(this.selectButton = new WorldUiButton120(1, panelX, y, wide, 20, tr("selectWorld.select")));
        this.field_146292_n.add(new WorldUiButton120(3, panelX + wide + 10, y, wide, 20, tr("selectWorld.create")));

        y = this.field_146295_m - 28;
        this.field_146292_n.add(this.editButton = new WorldUiButton120(4, panelX, y, small, 20, tr("selectWorld.edit")));
        this.field_146292_n.add(this.deleteButton = new WorldUiButton120(2, panelX + small + 6, y, small, 20, tr("selectWorld.delete")));
        this.field_146292_n.add(this.recreateButton = new WorldUiButton120(5, panelX + (small + 6) * 2, y, small, 20, tr("selectWorld.recreate")));
        this.field_146292_n.add(new WorldUiButton120(0, panelX + (small + 6) * 3, y, small, 20, tr("gui.cancel")));

        // On a load failure another screen has already been shown, so the list and buttons are not
        // set up.
        if (!this.loadWorlds())
        {
            return;
        }

        this.worldList = new GuiWorldList(this, this.field_146297_k, this.filteredWorlds);
        // The saved folder name is matched against the filtered list; if it was filtered out,
        // selectedIndex stays at -1.
        for (int index = 0; index < this.filteredWorlds.size(); ++index)
        {
            if (this.filteredWorlds.get(index).folderName.equals(this.savedSelection))
            {
                this.selectedIndex = index;
            }
        }

        // Scroll is restored before revealing the selection, so that reveal starts from the old
        // position.
        this.worldList.func_148145_f(this.savedScroll);
        this.worldList.revealSelected();
        this.updateButtons();
    }

    /**
     * Returns false only when the save list cannot be read, after showing an error screen that
     * returns to the parent.
     */
    private boolean loadWorlds()
    {
        // Old textures are freed while allWorlds still holds their entries; clearing the list
        // first would leave them unreleased.
        this.releaseIcons();
        this.createFallbackIcon();
        this.allWorlds.clear();
        this.filteredWorlds.clear();
        this.selectedIndex = -1;

        try
        {
            List<SaveFormatComparator> saves = this.field_146297_k.func_71359_d().func_75799_b();
            // A null save list is treated as empty, and a copy is sorted so the returned list is
            // left unchanged.
            List<SaveFormatComparator> sorted = saves == null ? new ArrayList<SaveFormatComparator>() : new ArrayList<SaveFormatComparator>(saves);
            Collections.sort(sorted);

            for (SaveFormatComparator save : sorted)
            {
                File folder = new File(new File(this.field_146297_k.field_71412_D, "saves"), save.func_75786_a());
                WorldEntry entry = new WorldEntry(save, folder);
                // An icon that fails to load is skipped without error, so the entry is drawn with
                // the fallback icon.
                this.loadIcon(entry);
                this.allWorlds.add(entry);
            }
        }
        catch (AnvilConverterException error)
        {
            this.field_146297_k.func_147108_a(new GuiWorldNotice120(this.parent, tr("selectWorld.unable_to_load"), error.getMessage()));
            return false;
        }

        this.updateSearch();
        return true;
    }

    private void loadIcon(WorldEntry entry)
    {
        try
        {
            BufferedImage image = WorldSelectionSupport120.icon(entry.iconFile);
            if (image != null)
            {
                entry.iconTexture = new DynamicTexture(image);
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Frees each entry's texture and the fallback, setting the fields to null so drawing falls
     * back to flat rectangles. Nothing is freed if field_146297_k is null.
     */
    private void releaseIcons()
    {
        if (this.field_146297_k == null)
        {
            return;
        }
        for (WorldEntry entry : this.allWorlds)
        {
            if (entry.iconTexture != null)
            {
                entry.iconTexture.func_147631_c();
            }
            entry.iconTexture = null;
        }
        if (this.fallbackIcon != null)
        {
            this.fallbackIcon.func_147631_c();
            this.fallbackIcon = null;
        }
    }

    private void createFallbackIcon()
    {
        // Builds a 64x64 placeholder in three bands: diagonal stripes in rows 0-30, a solid band
        // whose lower edge is lowest at x = 32, and a 4x4 checker below it.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 64; ++y)
        {
            for (int x = 0; x < 64; ++x)
            {
                int color;
                if (y < 31)
                {
                    color = (x + y & 7) < 4 ? -10057289 : -10386514;
                }
                else if (y < 37 - Math.abs(x - 32) / 5)
                {
                    color = -9663163;
                }
                else
                {
                    color = (x / 4 + y / 4 & 1) == 0 ? -9219787 : -10139857;
                }
                image.setRGB(x, y, color);
            }
        }
        this.fallbackIcon = new DynamicTexture(image);
    }

    private void updateSearch()
    {
        this.filteredWorlds.clear();
        // With no search field the query is empty.
        String query = this.searchField == null ? "" : this.searchField.func_146179_b();
        for (WorldEntry entry : this.allWorlds)
        {
            if (WorldSelectionSupport120.matches(entry.displayName, entry.folderName, query))
            {
                this.filteredWorlds.add(entry);
            }
        }
    }

    private WorldEntry selected()
    {
        // Returns null for -1 and for an index past the end, which can happen after filtering
        // shrinks the list.
        return this.selectedIndex >= 0 && this.selectedIndex < this.filteredWorlds.size() ? this.filteredWorlds.get(this.selectedIndex) : null;
    }

    private void updateButtons()
    {
        boolean selected = this.selected() != null && !this.launching;
        this.selectButton.field_146124_l = this.deleteButton.field_146124_l = selected;
        // Evaluated only when selected is true, so the second selected() call is non-null; edit
        // and recreate are also blocked for worlds from newer versions.
        this.editButton.field_146124_l = this.recreateButton.field_146124_l = selected && !this.selected().isFromNewerVersion();
    }

    @Override
    protected void func_146284_a(GuiButton button)
    {
        // Disabled buttons are ignored here, so the Delete key, which routes through deleteButton,
        // follows its enabled state.
        if (!button.field_146124_l)
        {
            return;
        }
        WorldEntry entry = this.selected();
        switch (button.field_146127_k)
        {
            case 0:
                this.field_146297_k.func_147108_a(this.parent);
                break;
            case 1:
                this.play(entry);
                break;
            case 2:
                if (entry != null)
                {
                    this.pendingEntry = entry;
                    // The entry is stored, because the yes/no callback only receives a boolean and
                    // an id.
                    this.field_146297_k.func_147108_a(new GuiYesNo(this, tr("selectWorld.deleteQuestion"), "'" + entry.displayName + "' " + tr("selectWorld.deleteWarning"), CONFIRM_DELETE));
                }
                break;
            case 3:
                this.field_146297_k.func_147108_a(new GuiCreateWorld112(this));
                break;
            case 4:
                if (entry != null && !entry.isFromNewerVersion())
                {
                    this.field_146297_k.func_147108_a(new GuiWorldEdit112(this, entry.folderName));
                }
                break;
            case 5:
                this.recreate(entry);
                break;
        }
    }

    public void playSelectedWorld()
    {
        this.play(this.selected());
    }

    private void play(WorldEntry entry)
    {
        // launching blocks a second launch while one is in progress.
        if (entry == null || this.launching)
        {
            return;
        }
        if (entry.isFromNewerVersion())
        {
            this.field_146297_k.func_147108_a(new GuiWorldNotice120(this, tr("selectWorld.versionQuestion"), tr("htgt6.world.incompatible", entry.versionName)));
            return;
        }
        // A false result from the save format's check on the folder stops the launch with a
        // notice.
        if (!this.field_146297_k.func_71359_d().func_90033_f(entry.folderName))
        {
            this.notice("htgt6.world.loadFailed");
            return;
        }
        this.launching = true;
        try
        {
            WorldLoading120.launch(entry.folderName, entry.displayName, null);
        }
        finally
        {
            this.launching = false;
        }
    }

    private void recreate(WorldEntry entry)
    {
        if (entry == null || entry.isFromNewerVersion())
        {
            return;
        }
        // The stored world info is read and handed to a fresh create screen, so its settings
        // prefill the new world.
        WorldInfo info = this.field_146297_k.func_71359_d().func_75803_c(entry.folderName);
        if (info == null)
        {
            this.notice("htgt6.world.loadFailed");
            return;
        }
        GuiCreateWorld112 create = new GuiCreateWorld112(this);
        create.func_146318_a(info);
        this.field_146297_k.func_147108_a(create);
    }

    public void func_73878_a(boolean result, int id)
    {
        // pendingEntry is cleared before anything else, so a later dialog cannot act on a stale
        // entry.
        WorldEntry entry = this.pendingEntry;
        this.pendingEntry = null;
        // The folder is deleted only when the answer is yes and the id is CONFIRM_DELETE; a no, or
        // any other dialog, just comes back to this screen.
        if (result && id == CONFIRM_DELETE && entry != null)
        {
            this.field_146297_k.func_71359_d().func_75800_d();
            if (this.field_146297_k.func_71359_d().func_75802_e(entry.folderName))
            {
                this.field_146297_k.func_147108_a(this);
                return;
            }
            this.notice("htgt6.world.deleteFailed");
            return;
        }
        this.field_146297_k.func_147108_a(this);
    }

    @Override
    protected void func_73869_a(char character, int key)
    {
        if (key == Keyboard.KEY_ESCAPE)
        {
            this.field_146297_k.func_147108_a(this.parent);
            return;
        }
        // Tab only toggles search focus and is never passed to the field or the list.
        if (key == Keyboard.KEY_TAB)
        {
            this.searchField.func_146195_b(!this.searchField.func_146206_l());
            return;
        }
        String oldSearch = this.searchField.func_146179_b();
        // The search field gets the key before any list navigation, so typing while it is focused
        // never moves the selection.
        if (this.searchField.func_146201_a(character, key))
        {
            // Refiltering runs only when the text actually changed, so cursor moves inside the
            // field leave the list alone.
            if (!oldSearch.equals(this.searchField.func_146179_b()))
            {
                WorldEntry current = this.selected();
                String selected = current == null ? null : current.folderName;
                this.updateSearch();
                this.selectedIndex = -1;
                // The previous selection is kept by folder name if it still matches the search;
                // otherwise it is cleared.
                for (int index = 0; index < this.filteredWorlds.size(); ++index)
                {
                    if (this.filteredWorlds.get(index).folderName.equals(selected))
                    {
                        this.selectedIndex = index;
                    }
                }
                // A new list widget is built for the changed contents, so the scroll position
                // starts fresh.
                this.worldList = new GuiWorldList(this, this.field_146297_k, this.filteredWorlds);
                this.worldList.revealSelected();
                this.updateButtons();
            }
            return;
        }
        if ((key == Keyboard.KEY_UP || key == Keyboard.KEY_DOWN || key == Keyboard.KEY_PRIOR || key == Keyboard.KEY_NEXT || key == Keyboard.KEY_HOME || key == Keyboard.KEY_END) && !this.filteredWorlds.isEmpty())
        {
            // Page size is the gap between field_148154_c and field_148153_b, less 4, divided by
            // func_148146_j, but never below 1; for example, a gap of 112 with 36 gives 3.
            int page = Math.max(1, (this.worldList.field_148154_c - this.worldList.field_148153_b - 4) / this.worldList.func_148146_j());
            int move = key == Keyboard.KEY_UP ? -1 : key == Keyboard.KEY_DOWN ? 1 : key == Keyboard.KEY_PRIOR ? -page : page;
            // Home and End jump to the first and last rows; the other keys pass the current index,
            // size and step to moveSelection.
            this.selectedIndex = key == Keyboard.KEY_HOME ? 0 : key == Keyboard.KEY_END ? this.filteredWorlds.size() - 1 : WorldSelectionSupport120.moveSelection(this.selectedIndex, this.filteredWorlds.size(), move);
            this.worldList.revealSelected();
            this.updateButtons();
            return;
        }
        if ((key == Keyboard.KEY_RETURN || key == Keyboard.KEY_NUMPADENTER) && this.selected() != null)
        {
            this.playSelectedWorld();
            return;
        }
        if (key == Keyboard.KEY_DELETE && this.selected() != null)
        {
            this.func_146284_a(this.deleteButton);
            return;
        }
        super.func_73869_a(character, key);
    }

    @Override
    protected void func_73864_a(int x, int y, int button)
    {
        super.func_73864_a(x, y, button);
        this.searchField.func_146192_a(x, y, button);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partial)
    {
        // Nothing is drawn once the screen is closed, or if the list was never built because
        // loading failed.
        if (this.closed || this.worldList == null)
        {
            return;
        }
        this.worldList.func_148128_a(mouseX, mouseY, partial);
        // closed is checked again after the list draws, so nothing more is drawn if the screen
        // closed during that call.
        if (this.closed)
        {
            return;
        }
        this.func_73732_a(this.field_146289_q, tr("selectWorld.title"), this.field_146294_l / 2, 8, 0xFFFFFF);
        this.searchField.func_146194_f();
        if (this.filteredWorlds.isEmpty())
        {
            String message = tr("htgt6.world.noMatches");
            this.func_73732_a(this.field_146289_q, message, this.field_146294_l / 2, Math.max(58, (this.field_146295_m - 16) / 2), 0xA0A0A0);
        }
        // Button states are refreshed every frame, so selection changes made through the list
        // widget show up without a separate update call.
        this.updateButtons();
        super.func_73863_a(mouseX, mouseY, partial);
    }

    public void drawWorldEntry(WorldEntry entry, int y, boolean selected, int mouseX, int mouseY)
    {
        if (this.closed)
        {
            return;
        }
        int x = (this.field_146294_l - this.listWidth()) / 2;
        if (selected)
        {
            // The two fills make a 2-pixel border: grey outside, then black inside, spanning y - 2
            // to y + 34.
            this.func_73734_a(x - 2, y - 2, x + this.listWidth() + 2, y + 34, 0xFFA0A0A0);
            this.func_73734_a(x - 1, y - 1, x + this.listWidth() + 1, y + 33, 0xFF000000);
        }

        // Texture choice goes from the entry's own icon, to the shared fallback, to plain filled
        // rectangles when both have been released.
        DynamicTexture texture = entry.iconTexture == null ? this.fallbackIcon : entry.iconTexture;
        if (texture != null)
        {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.func_110552_b());
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            this.drawTexture(x, y, 32, 32);
        }
        else
        {
            this.func_73734_a(x, y, x + 32, y + 16, -10320462);
            this.func_73734_a(x, y + 16, x + 32, y + 20, -9663163);
            this.func_73734_a(x, y + 20, x + 32, y + 32, -9811150);
        }

        // Hover is tested over the full row width but only the 32-pixel icon height; the overlay
        // color Integer.MIN_VALUE is 0x80000000, half-transparent black.
        if (selected || mouseX >= x && mouseX < x + this.listWidth() && mouseY >= y && mouseY < y + 32)
        {
            this.func_73734_a(x, y, x + 32, y + 32, Integer.MIN_VALUE);
            if (entry.isFromNewerVersion())
            {
                this.field_146289_q.func_78276_b("!", x + 14, y + 12, 0xFF5555);
            }
            else
            {
                // Play arrow drawn row by row over the icon
                for (int row = 0; row < 15; ++row)
                {
                    // Each row's right edge is x + 13 + 7 - |7 - row|: 1 pixel wide at rows 0 and
                    // 14, and 8 wide at row 7.
                    this.func_73734_a(x + 12, y + 9 + row, x + 13 + 7 - Math.abs(7 - row), y + 10 + row, 0xFFFFFFFF);
                }
            }
        }

        String name = entry.displayName == null || entry.displayName.isEmpty() ? tr("selectWorld.world") : entry.displayName;
        String details = entry.folderName + " (" + DateFormat.getDateTimeInstance().format(new Date(entry.lastPlayed)) + ")";
        String mode = entry.conversionRequired ? tr("selectWorld.conversion") + " " : "";
        // Hardcore replaces the game mode name and is shown in dark red; otherwise the name comes
        // from the "gameMode." key plus the entry's mode.
        mode = mode + (entry.hardcore ? EnumChatFormatting.DARK_RED + tr("gameMode.hardcore") + EnumChatFormatting.RESET : tr("gameMode." + entry.gameMode));
        if (entry.cheats)
        {
            mode = mode + ", " + tr("selectWorld.cheats");
        }
        // For example, a hardcore world with cheats gives "<hardcore>, <cheats>, <version> "
        // followed by the version name, red if it is newer.
        mode = mode + ", " + tr("selectWorld.version") + " " + (entry.isFromNewerVersion() ? EnumChatFormatting.RED : "") + entry.versionName;
        // All three lines are trimmed to the panel width less 38, the space to the right of the
        // 32-pixel icon.
        this.field_146289_q.func_78276_b(this.field_146289_q.func_78269_a(name, this.listWidth() - 38), x + 35, y + 1, 0xFFFFFF);
        this.field_146289_q.func_78276_b(this.field_146289_q.func_78269_a(details, this.listWidth() - 38), x + 35, y + 12, 0x808080);
        this.field_146289_q.func_78276_b(this.field_146289_q.func_78269_a(mode, this.listWidth() - 38), x + 35, y + 23, 0x808080);
    }

    /**
     * Draws a quad covering the whole bound texture, with UV 0 to 1, at the screen's field_73735_i
     * depth.
     */
    private void drawTexture(int x, int y, int width, int height)
    {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78374_a(x, y + height, this.field_73735_i, 0.0D, 1.0D);
        t.func_78374_a(x + width, y + height, this.field_73735_i, 1.0D, 1.0D);
        t.func_78374_a(x + width, y, this.field_73735_i, 1.0D, 0.0D);
        t.func_78374_a(x, y, this.field_73735_i, 0.0D, 0.0D);
        t.func_78381_a();
    }

    @Override
    public void func_146281_b()
    {
        // Setting closed first stops any further row or screen drawing after close.
        this.closed = true;
        // Search text, selection and scroll are saved for the next setup; focus is saved only by
        // the setup method itself.
        this.savedSearch = this.searchField == null ? this.savedSearch : this.searchField.func_146179_b();
        WorldEntry selected = this.selected();
        this.savedSelection = selected == null ? null : selected.folderName;
        if (this.worldList != null)
        {
            this.savedScroll = this.worldList.func_148148_g();
        }
        Keyboard.enableRepeatEvents(false);
        // Textures are freed here, and the next setup reloads them through loadWorlds.
        this.releaseIcons();
    }

    @Override
    public void func_73876_c()
    {
        if (this.searchField != null)
        {
            this.searchField.func_146178_a();
        }
    }

    private void notice(String key)
    {
        // The notice returns to this screen.
        this.field_146297_k.func_147108_a(new GuiWorldNotice120(this, tr("selectWorld.unable_to_load"), tr(key)));
    }

    private static String tr(String key, Object... args)
    {
        return I18n.func_135052_a(key, args);
    }
}
