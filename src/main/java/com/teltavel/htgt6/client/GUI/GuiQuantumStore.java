/*
 * Draws the control screen of a quantum storage block from separate textures and turns clicks on
 * its mode buttons into container button events. Five buttons sit in a row, and the buttons array
 * maps each column to a mode id whose pressed state comes from store.enabled. The text layer shows
 * the store's name, its contents and its amount against capacity, plus hover tooltips for the
 * buttons and for empty transformer and module slots. A tank variant swaps the auto-output icon
 * for a fluid one, adds an L unit and makes its readout screen clickable as id 5.
 */
package com.teltavel.htgt6.client.GUI;

import com.teltavel.htgt6.common.quantum.QuantumContainer;
import com.teltavel.htgt6.common.quantum.QuantumStore;
import com.teltavel.htgt6.common.quantum.QuantumTank;

import java.util.Arrays;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.opengl.GL11;

public final class GuiQuantumStore extends GuiContainer {
    private final QuantumStore store;
    /**
     * Maps button column to mode id, so column 2 sends id 4. The icons array is indexed by the id,
     * not the column, so its entry 4 is the icon shown in column 2.
     */
    private final int[] buttons = new int[] {0, 1, 4, 2, 3};
    private final String[] icons = new String[] {"autooutput_item", "lock", "tank_void_excess", "tank_void_all", "input_from_output_side"};

    public GuiQuantumStore(InventoryPlayer inv, QuantumStore store) {
        super(new QuantumContainer(inv, store));
        this.store = store;
    }

    private void image(String name, int x, int y, int width, int height) {
        field_146297_k.func_110434_K().func_110577_a(new ResourceLocation("htgt6", "textures/gui/quantum/" + name + ".png"));
        GL11.glColor4f(1, 1, 1, 1);
        // Draws the whole texture scaled to width by height, treating the image itself as that
        // size.
        func_146110_a(field_147003_i + x, field_147009_r + y, 0, 0, width, height, width, height);
    }

    @Override
    protected void func_146976_a(float ticks, int mx, int my) {
        image("panel", 0, 0, 176, 166);
        image("screen", 29, 17, 139, 24);
        for (Object o : field_147002_h.field_75151_b) {
            Slot slot = (Slot) o;
            // The slot frame is 18 pixels and starts one pixel up and left, so the 16-pixel item
            // sits inside it.
            image("slot", slot.field_75223_e - 1, slot.field_75221_f - 1, 18, 18);
        }
        for (int i = 0; i < buttons.length; i++) {
            int id = buttons[i], x = 30 + 18 * i;
            image(store.enabled(id) ? "pressed" : "button", x, 47, 18, 18);
            // The icon is drawn over the button background; mode 0 on a tank uses the fluid
            // auto-output art instead of icons[0].
            image(id == 0 && store instanceof QuantumTank ? "autooutput_fluid" : icons[id], x, 47, 18, 18);
        }
    }

    @Override
    protected void func_146979_b(int mx, int my) {
        field_146289_q.func_78276_b(StatCollector.func_74838_a(store.func_145825_b()), 8, 5, 0x303030);
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(store.contents(), 133), 32, 19, 0xEEEEEE);
        // The amount turns orange while store.overCapacity reports true and is green otherwise;
        // tanks add a litre unit.
        field_146289_q.func_78276_b(store.amount() + " / " + store.capacity() + (store instanceof QuantumTank ? " L" : ""), 32, 30, store.overCapacity() ? 0xFFBD75 : 0xB0EFAC);
        int id = buttonAt(mx, my);
        // Tooltip positions are shifted relative to the panel because this layer draws from the
        // panel's corner. Button tooltips take priority. The transformer tooltip covers the
        // 18-pixel square at 133,65 over slot 4, and the module tooltip covers the two squares
        // from 133 to 169 at y 47, each only while its slot is empty.
        if (id >= 0) drawHoveringText(Arrays.asList(StatCollector.func_74838_a("quantum.mode." + id), StatCollector.func_74838_a(store.enabled(id) ? "quantum.on" : "quantum.off")), mx - field_147003_i, my - field_147009_r, field_146289_q);
        else if (mx >= field_147003_i + 133 && mx < field_147003_i + 151 && my >= field_147009_r + 65 && my < field_147009_r + 83 && !field_147002_h.func_75139_a(4).func_75216_d()) drawHoveringText(Arrays.asList(StatCollector.func_74838_a("quantum.transformer")), mx - field_147003_i, my - field_147009_r, field_146289_q);
        else if (mx >= field_147003_i + 133 && mx < field_147003_i + 169 && my >= field_147009_r + 47 && my < field_147009_r + 65 && !getSlotAtPositionForModule(mx).func_75216_d()) drawHoveringText(Arrays.asList(StatCollector.func_74838_a("quantum.module")), mx - field_147003_i, my - field_147009_r, field_146289_q);
    }

    private Slot getSlotAtPositionForModule(int x) {
        // Differentiate between the two module slots, to display the correct tooltip.
        return field_147002_h.func_75139_a(x < field_147003_i + 151 ? 2 : 3);
    }

    /**
     * Offsets are measured from the first button's corner, where a 90 by 18 strip holds five
     * 18-pixel buttons. A mouse 40 pixels in gives column 2 and mode id 4, and anything outside
     * the strip gives -1.
     */
    private int buttonAt(int x, int y) {
        int dx = x - field_147003_i - 30, dy = y - field_147009_r - 47;
        return dx >= 0 && dx < 90 && dy >= 0 && dy < 18 ? buttons[dx / 18] : -1;
    }

    @Override
    protected void func_73864_a(int x, int y, int mouse) {
        int id = buttonAt(x, y);
        // On a tank, a left click on the readout screen sends id 5 in place of any button id.
        if (mouse == 0 && store instanceof QuantumTank && x >= field_147003_i + 29 && x < field_147003_i + 168 && y >= field_147009_r + 17 && y < field_147009_r + 41) id = 5;
        // A left click with an id sends it through the player controller together with the
        // container's window id. Other mouse buttons, or clicks away from the buttons, go to the
        // base slot handling.
        if (mouse == 0 && id >= 0) field_146297_k.field_71442_b.func_78756_a(field_147002_h.field_75152_c, id);
        else super.func_73864_a(x, y, mouse);
    }
}
