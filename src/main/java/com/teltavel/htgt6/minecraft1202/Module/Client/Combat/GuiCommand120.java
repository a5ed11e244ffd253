/*
 * Edit screen for a command block. The constructor reads the block's mode, its conditional bit,
 * the automatic flag and output tracking from the tile. The init method builds a command text
 * field and six buttons, and button clicks toggle local copies of those settings. Done sends
 * everything to the server in one CommandNetwork120.Edit packet. This class never writes to the
 * tile itself, so changes exist only in its fields until that packet is sent.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockCombatCommand;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.ContainerCommand120;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.CommandNetwork120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatUpdate;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.nbt.NBTTagCompound;

import org.lwjgl.input.Keyboard;

@SideOnly(Side.CLIENT)
public final class GuiCommand120 extends GuiContainer {

    private final ContainerCommand120 container;
    private GuiTextField text;
    private int mode;
    private boolean conditional;
    private boolean automatic;
    private boolean track = true;

    public GuiCommand120(ContainerCommand120 container) {
        super(container);
        this.container = container;
        // A fixed 320 by 180 panel, which the background fill and the button layout below assume.
        this.field_146999_f = 320;
        this.field_147000_g = 180;
        this.mode = BlockCombatCommand.mode(
            container.tile.func_145831_w()
                .func_147439_a(
                    container.tile.field_145851_c,
                    container.tile.field_145848_d,
                    container.tile.field_145849_e
                )
        );
        // Bit 8 of the tile's func_145832_p value is the conditional flag. For example, 13 (binary
        // 1101) gives true and 5 gives false.
        this.conditional = (container.tile.func_145832_p() & 8) != 0;
        this.automatic = container.tile.isAutomatic();
        // Output tracking is read by writing the command logic into a fresh compound. A missing
        // TrackOutput entry counts as tracking on; otherwise the stored flag decides.
        NBTTagCompound state = new NBTTagCompound();
        container.tile.func_145993_a().func_145758_a(state);
        this.track = !state.func_74764_b("TrackOutput")
            || state.func_74767_n("TrackOutput");
    }

    @Override
    public void func_73866_w_() {
        // On the first call the text comes from the tile. When the screen is initialised again the
        // field already exists, so whatever was typed carries over into the new field.
        String existing =
            text == null
                ? container.tile.func_145993_a().func_145753_i()
                : text.func_146179_b();
        super.func_73866_w_();
        // Key repeat is switched on here and off in func_146281_b, so the two calls must stay
        // paired.
        Keyboard.enableRepeatEvents(true);
        int x = field_147003_i + 10;
        int y = field_147009_r + 30;
        text = new GuiTextField(field_146289_q, x, y, 300, 20);
        // Allows commands of up to 32767 characters.
        text.func_146203_f(32767);
        text.func_146180_a(existing);
        text.func_146195_b(true);
        // Buttons 0 to 3 are the mode, conditional, automatic and tracking toggles, whose captions
        // labels() fills in. Button 4 is Done and 5 is Cancel.
        field_146292_n.add(
            new GuiButton(0, x, y + 35, 145, 20, "")
        );
        field_146292_n.add(
            new GuiButton(1, x + 155, y + 35, 145, 20, "")
        );
        field_146292_n.add(
            new GuiButton(2, x, y + 60, 145, 20, "")
        );
        field_146292_n.add(
            new GuiButton(3, x + 155, y + 60, 145, 20, "")
        );
        field_146292_n.add(
            new GuiButton(4, x, y + 115, 145, 20,
                I18n.func_135052_a("gui.done", new Object[0]))
        );
        field_146292_n.add(
            new GuiButton(5, x + 155, y + 115, 145, 20,
                I18n.func_135052_a("gui.cancel", new Object[0]))
        );
        labels();
    }

    /**
     * Captions come from translation keys built from the current values. For example, mode 2 gives
     * htgt6.command.mode.2, and tracking off gives htgt6.command.output.false.
     */
    private void labels() {
        for (Object buttonObject : field_146292_n) {
            GuiButton button = (GuiButton) buttonObject;
            if (button.field_146127_k == 0) {
                button.field_146126_j =
                    I18n.func_135052_a("htgt6.command.mode." + mode, new Object[0]);
            }
            if (button.field_146127_k == 1) {
                button.field_146126_j =
                    I18n.func_135052_a(
                        "htgt6.command.condition." + conditional,
                        new Object[0]
                    );
            }
            if (button.field_146127_k == 2) {
                button.field_146126_j =
                    I18n.func_135052_a(
                        "htgt6.command.auto." + automatic,
                        new Object[0]
                    );
            }
            if (button.field_146127_k == 3) {
                button.field_146126_j =
                    I18n.func_135052_a(
                        "htgt6.command.output." + track,
                        new Object[0]
                    );
            }
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 0) {
            // Mode cycles 0, 1, 2 and back to 0.
            mode = (mode + 1) % 3;
        }
        if (button.field_146127_k == 1) {
            conditional = !conditional;
        }
        if (button.field_146127_k == 2) {
            automatic = !automatic;
        }
        if (button.field_146127_k == 3) {
            track = !track;
        }
        labels();
        // Cancel closes the screen without sending anything.
        if (button.field_146127_k == 5) {
            field_146297_k.field_71439_g.func_71053_j();
        }
        // Done packs the dimension, block position, window ID, the four settings and the command
        // text into one packet. Afterwards field_146124_l is cleared on the button so another
        // click cannot send a second packet.
        if (button.field_146127_k == 4) {
            CommandNetwork120.Edit packet =
                new CommandNetwork120.Edit();
            packet.dimension = field_146297_k.field_71439_g.field_71093_bK;
            packet.x = container.tile.field_145851_c;
            packet.y = container.tile.field_145848_d;
            packet.z = container.tile.field_145849_e;
            packet.window = field_147002_h.field_75152_c;
            packet.mode = mode;
            packet.conditional = conditional;
            packet.automatic = automatic;
            packet.track = track;
            packet.command = text.func_146179_b();
            CombatUpdate.NETWORK.sendToServer(packet);
            button.field_146124_l = false;
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        text.func_146178_a();
    }

    @Override
    protected void func_73869_a(char character, int key) {
        // Key code 1 is Escape in LWJGL and closes the screen without saving. Every other key goes
        // only to the text field, so the superclass never sees key presses.
        if (key == 1) {
            field_146297_k.field_71439_g.func_71053_j();
            return;
        }
        text.func_146201_a(character, key);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        // Clicks reach the buttons through the superclass first, then the text field.
        super.func_73864_a(mouseX, mouseY, button);
        text.func_146192_a(mouseX, mouseY, button);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        // Fills the 320 by 180 panel, then centres the title across the full screen width, 10
        // pixels below the panel top.
        func_73734_a(
            field_147003_i,
            field_147009_r,
            field_147003_i + field_146999_f,
            field_147009_r + field_147000_g,
            0xEE202020
        );
        func_73732_a(
            field_146289_q,
            I18n.func_135052_a("htgt6.command.title", new Object[0]),
            field_146294_l / 2,
            field_147009_r + 10,
            0xFFFFFF
        );
        text.func_146194_f();
    }

    @Override
    public void func_146281_b() {
        super.func_146281_b();
        Keyboard.enableRepeatEvents(false);
    }
}
