/*
 * Options screen with two modes chosen at construction: a skin mode that shows only the cape
 * toggle, and an accessibility mode with buttons to the chat, video and controls screens plus a
 * subtitle toggle. Button ids drive the handling: the layout method gives each button an id, and
 * the click handler dispatches on those ids. Done, Escape and closing the screen all save the
 * settings, and Done and Escape then return to the parent screen.
 */
package com.teltavel.htgt6.client.menu;

import com.teltavel.htgt6.client.sounds.Subtitles120;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiControls;
import net.minecraft.client.gui.GuiOptionButton;
import net.minecraft.client.gui.GuiOptionSlider;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScreenChatOptions;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;

public final class GuiHTGT6AccessibleOptions extends GuiScreen
{
    private final GuiScreen parent;
    private final GameSettings settings;
    /**
     * When true, no page or subtitle buttons are added and the title uses the skin key.
     */
    private final boolean skin;

    public GuiHTGT6AccessibleOptions(GuiScreen parent, GameSettings settings, boolean skinOnly)
    {
        this.parent = parent;
        this.settings = settings;
        this.skin = skinOnly;
    }

    @Override
    public void func_73866_w_()
    {
        // Layout runs again on each resize, so the old buttons are cleared first to avoid
        // duplicates.
        this.field_146292_n.clear();

        GameSettings.Options[] options = this.skin ? new GameSettings.Options[] { GameSettings.Options.SHOW_CAPE } : new GameSettings.Options[0];
        int columnWidth = GuiHTGT6Options.columnWidth(this.field_146294_l);
        int startY = GuiHTGT6Options.optionsTop(this.field_146295_m);

        if (!this.skin)
        {
            // Placed at startY + 72, just below the three page buttons at startY, startY + 24 and
            // startY + 48.
            this.field_146292_n.add(new GuiButton(213, this.field_146294_l / 2 - 100, startY + 72, 200, 20, Subtitles120.buttonLabel()));
            String[] pages = { "options.chat.title", "options.video", "options.controls" };

            for (int i = 0; i < pages.length; i++)
            {
                // Ids 210 to 212 follow the order of pages, and the click handler relies on that
                // order.
                this.field_146292_n.add(new GuiButton(210 + i, this.field_146294_l / 2 - 100, startY + i * 24, 200, 20, I18n.func_135052_a(pages[i], new Object[0])));
            }
        }

        for (int i = 0; i < options.length; i++)
        {
            GameSettings.Options option = options[i];
            // Two columns: even indexes sit left of centre and odd ones right, with row i / 2. For
            // example, i = 3 lands right of centre at startY + 24.
            int x = this.field_146294_l / 2 + (i % 2 == 0 ? -columnWidth - 5 : 5);
            int y = startY + 24 * (i / 2);
            // An option reporting true from func_74380_a gets a slider, and any other option gets
            // a cycling button labelled with its current value.
            GuiButton button = option.func_74380_a()
                    ? new GuiOptionSlider(option.func_74381_c(), x, y, option)
                    : new GuiOptionButton(option.func_74381_c(), x, y, option, this.settings.func_74297_c(option));
            button.field_146120_f = columnWidth;
            this.field_146292_n.add(button);
        }

        // Placed at startY + 144 but kept at least 28 pixels above the bottom. For example, a
        // height of 200 with startY 80 gives min(172, 224) = 172.
        this.field_146292_n.add(new GuiButton(200, this.field_146294_l / 2 - 100, Math.min(this.field_146295_m - 28, startY + 144), 200, 20,
                I18n.func_135052_a("gui.done", new Object[0])));
    }

    @Override
    protected void func_146284_a(GuiButton button)
    {
        if (button.field_146127_k == 200)
        {
            this.close();
        }
        else if (button.field_146127_k == 213)
        {
            Subtitles120.toggle();
            // The label is rebuilt after the toggle so the button shows the new state.
            button.field_146126_j = Subtitles120.buttonLabel();
        }
        else if (button.field_146127_k == 210)
        {
            // This screen is passed as the parent, so the sub-screen comes back here.
            this.field_146297_k.func_147108_a(new ScreenChatOptions(this, this.settings));
        }
        else if (button.field_146127_k == 211)
        {
            this.field_146297_k.func_147108_a(new GuiHTGT6VideoOptions(this, this.settings));
        }
        else if (button.field_146127_k == 212)
        {
            this.field_146297_k.func_147108_a(new GuiControls(this, this.settings));
        }
        else if (button instanceof GuiOptionButton)
        {
            GameSettings.Options option = ((GuiOptionButton) button).func_146136_c();
            // Advances the option by one step, then refreshes the label from the settings.
            this.settings.func_74306_a(option, 1);
            button.field_146126_j = this.settings.func_74297_c(option);
        }
    }

    private void close()
    {
        this.settings.func_74303_b();
        this.field_146297_k.func_147108_a(this.parent);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode)
    {
        // Key code 1 is Escape.
        if (keyCode == 1)
        {
            this.close();
        }
    }

    @Override
    public void func_146281_b()
    {
        this.settings.func_74303_b();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        this.func_146276_q_();
        // The title is centred at y 15 in white.
        this.func_73732_a(this.field_146289_q, I18n.func_135052_a(this.skin ? "htgt6.options.skin" : "htgt6.options.accessibility", new Object[0]),
                this.field_146294_l / 2, 15, 16777215);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
