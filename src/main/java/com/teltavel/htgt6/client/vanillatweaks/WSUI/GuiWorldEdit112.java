/*
 * Edits one world folder: renames it, deletes its icon.png, or opens it in the system file
 * browser. Setup lays out buttons based on the screen height, reads the stored world info, and
 * allows renaming only when the level data reports no positive data version and the info loads.
 * Saving writes the trimmed name, reads the info back and returns to the parent only when the
 * stored name matches; any failure shows a notice that returns here. The typed name is kept in
 * savedName, so it survives when the screen is set up again.
 */
package com.teltavel.htgt6.client.vanillatweaks.WSUI;

import java.awt.Desktop;
import java.io.File;
import java.util.Collections;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;
import net.minecraft.world.storage.WorldInfo;

import org.lwjgl.input.Keyboard;

public final class GuiWorldEdit112 extends GuiScreen
{
    private final GuiScreen parent;
    private final String folderName;
    private GuiTextField nameField;
    private String savedName;
    private GuiButton saveButton;
    private GuiButton resetIconButton;
    /**
     * True only when the world's data version is not positive and its world info could be read;
     * save stays disabled otherwise.
     */
    private boolean editable;
    private int fieldX;
    private int fieldY;

    public GuiWorldEdit112(GuiScreen parent, String folderName)
    {
        this.parent = parent;
        this.folderName = folderName;
    }

    @Override
    public void func_73866_w_()
    {
        if (this.nameField != null)
        {
            this.savedName = this.nameField.func_146179_b();
        }
        Keyboard.enableRepeatEvents(true);
        this.field_146292_n.clear();

        // Width is the screen width less 32, clamped to 80 to 200; for example, a 100-pixel screen
        // gives 80.
        int width = Math.min(200, Math.max(80, this.field_146294_l - 32));
        int x = (this.field_146294_l - width) / 2;
        // First button row sits at 52, 64 or 76, depending on whether the height is under 200,
        // under 224, or above. For example, a height of 210 gives 64 with a gap of 20, putting the
        // name field at 40 and its label at 28.
        int first = this.field_146295_m < 200 ? 52 : this.field_146295_m < 224 ? 64 : 76;
        int gap = this.field_146295_m < 224 ? 20 : 24;
        this.fieldX = x;
        this.fieldY = first - 24;
        this.field_146292_n.add(this.resetIconButton = new WorldUiButton120(3, x, first, width, 20, I18n.func_135052_a("selectWorld.edit.resetIcon")));
        this.field_146292_n.add(new WorldUiButton120(4, x, first + gap, width, 20, I18n.func_135052_a("selectWorld.edit.openFolder")));
        this.field_146292_n.add(this.saveButton = new WorldUiButton120(0, x, this.field_146295_m - 52, width, 20, I18n.func_135052_a("selectWorld.edit.save")));
        this.field_146292_n.add(new WorldUiButton120(1, x, this.field_146295_m - 28, width, 20, I18n.func_135052_a("gui.cancel")));

        // Backup and optimize appear only on screens at least 200 high, always disabled; their ids
        // 10 and 11 drive the tooltip below.
        if (this.field_146295_m >= 200)
        {
            GuiButton backup = new WorldUiButton120(10, x, first + gap * 2, width, 20, I18n.func_135052_a("htgt6.world.backup"));
            backup.field_146124_l = false;
            this.field_146292_n.add(backup);

            GuiButton optimize = new WorldUiButton120(11, x, first + gap * 3, width, 20, I18n.func_135052_a("htgt6.world.optimize"));
            optimize.field_146124_l = false;
            this.field_146292_n.add(optimize);
        }

        this.editable = WorldSelectionSupport120.dataVersion(WorldSelectionSupport120.levelData(this.worldFolder())) <= 0;
        // World info is read only for folders that passed the data version check.
        WorldInfo info = this.editable ? this.field_146297_k.func_71359_d().func_75803_c(this.folderName) : null;
        this.editable = this.editable && info != null;
        this.nameField = new GuiTextField(this.field_146289_q, x, this.fieldY, width, 20);
        this.nameField.func_146203_f(32);
        // A name typed before a rebuild takes priority over the stored one.
        this.nameField.func_146180_a(this.savedName != null ? this.savedName : (info == null ? "" : info.func_76065_j()));
        this.nameField.func_146195_b(true);
        // Reset icon is enabled only while icon.png exists as a regular file.
        this.resetIconButton.field_146124_l = this.iconFile().isFile();
        this.updateSaveButton();
    }

    @Override
    public void func_73876_c()
    {
        this.nameField.func_146178_a();
    }

    @Override
    protected void func_146284_a(GuiButton button)
    {
        if (!button.field_146124_l)
        {
            return;
        }
        if (button.field_146127_k == 0)
        {
            if (!this.editable)
            {
                return;
            }
            try
            {
                // The trimmed name is written, then read back; success means the stored name
                // equals it exactly.
                String name = this.nameField.func_146179_b().trim();
                this.field_146297_k.func_71359_d().func_75806_a(this.folderName, name);
                WorldInfo updated = this.field_146297_k.func_71359_d().func_75803_c(this.folderName);
                if (updated != null && name.equals(updated.func_76065_j()))
                {
                    this.field_146297_k.func_147108_a(this.parent);
                    return;
                }
                this.notice("htgt6.world.renameFailed");
            }
            catch (RuntimeException error)
            {
                this.notice("htgt6.world.renameFailed");
            }
        }
        else if (button.field_146127_k == 1)
        {
            this.field_146297_k.func_147108_a(this.parent);
        }
        else if (button.field_146127_k == 3)
        {
            File icon = this.iconFile();
            // A missing icon counts as removed; the button is then rechecked against the file on
            // disk.
            boolean removed = !icon.exists() || icon.delete();
            this.resetIconButton.field_146124_l = icon.isFile();
            if (!removed)
            {
                this.notice("htgt6.world.iconResetFailed");
            }
        }
        else if (button.field_146127_k == 4)
        {
            try
            {
                // The folder is opened only if it is a directory and the desktop supports opening;
                // unsupported cases and any exception both end in the notice below.
                if (this.worldFolder().isDirectory() && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
                {
                    Desktop.getDesktop().open(this.worldFolder());
                    return;
                }
            }
            catch (Exception ignored)
            {
            }
            this.notice("htgt6.world.folderFailed");
        }
    }

    @Override
    protected void func_73869_a(char character, int key)
    {
        // Every key goes to the name field first, so savedName and the save button state follow
        // each edit before Enter or Escape are handled.
        this.nameField.func_146201_a(character, key);
        this.savedName = this.nameField.func_146179_b();
        this.updateSaveButton();
        if (key == Keyboard.KEY_RETURN || key == Keyboard.KEY_NUMPADENTER)
        {
            if (this.saveButton.field_146124_l)
            {
                this.func_146284_a(this.saveButton);
            }
        }
        else if (key == Keyboard.KEY_ESCAPE)
        {
            this.field_146297_k.func_147108_a(this.parent);
        }
    }

    @Override
    protected void func_73864_a(int x, int y, int button)
    {
        super.func_73864_a(x, y, button);
        this.nameField.func_146192_a(x, y, button);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partial)
    {
        this.func_146276_q_();
        this.func_73732_a(this.field_146289_q, I18n.func_135052_a("selectWorld.edit.title"), this.field_146294_l / 2, this.field_146295_m < 224 ? 6 : 20, 0xFFFFFF);
        this.func_73731_b(this.field_146289_q, I18n.func_135052_a("selectWorld.enterName"), this.fieldX, this.fieldY - 12, 0xA0A0A0);
        this.nameField.func_146194_f();
        super.func_73863_a(mouseX, mouseY, partial);

        // Tooltip for the disabled backup and optimize buttons
        for (Object object : this.field_146292_n)
        {
            GuiButton button = (GuiButton) object;
            if (button.field_146127_k >= 10 && button.field_146127_k <= 11 && mouseX >= button.field_146128_h && mouseX < button.field_146128_h + button.field_146120_f && mouseY >= button.field_146129_i && mouseY < button.field_146129_i + button.field_146121_g)
            {
                this.drawHoveringText(Collections.singletonList(I18n.func_135052_a("htgt6.world.development")), mouseX, mouseY, this.field_146289_q);
            }
        }
    }

    @Override
    public void func_146281_b()
    {
        if (this.nameField != null)
        {
            this.savedName = this.nameField.func_146179_b();
        }
        Keyboard.enableRepeatEvents(false);
    }

    private void updateSaveButton()
    {
        // Save needs an editable world and a name that is not blank once trimmed.
        this.saveButton.field_146124_l = this.editable && !this.nameField.func_146179_b().trim().isEmpty();
    }

    private void notice(String key)
    {
        // The notice returns to this screen, not to the parent.
        this.field_146297_k.func_147108_a(new GuiWorldNotice120(this, I18n.func_135052_a("selectWorld.edit.title"), I18n.func_135052_a(key)));
    }

    private File worldFolder()
    {
        // Same path as the select screen: the saves folder inside field_71412_D, then the folder
        // name.
        return new File(new File(this.field_146297_k.field_71412_D, "saves"), this.folderName);
    }

    private File iconFile()
    {
        return new File(this.worldFolder(), "icon.png");
    }
}
