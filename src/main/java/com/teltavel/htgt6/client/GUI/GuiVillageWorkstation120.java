package com.teltavel.htgt6.client.GUI;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.ContainerVillageWorkstation120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillageWorkstationType120;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.item.ItemStack;

/**
 * The one screen of every village workstation. Buttons 0 and 1 step back and forward; the loom's
 * and stonecutter's choices are clicked as ids from 2 on, the lectern's "take book" is id 2. Each
 * id goes to the container here and to the server as a button click.
 */
public class GuiVillageWorkstation120 extends GuiContainer {
    private static final int LIST_X = 52, LIST_Y = 16, CELL = 16, COLUMNS = 4, ROWS = 3;
    private final ContainerVillageWorkstation120 container;

    public GuiVillageWorkstation120(ContainerVillageWorkstation120 container) {
        super(container);
        this.container = container;
        if (container.getType() == VillageWorkstationType120.LECTERN) field_147000_g = 192;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        VillageWorkstationType120 type = container.getType();
        if (type == VillageWorkstationType120.LOOM || type == VillageWorkstationType120.STONECUTTER
            || type == VillageWorkstationType120.LECTERN) {
            // The lectern's sit at its foot; the loom's and stonecutter's flank the choice list's foot, clear of every slot.
            boolean lectern = type == VillageWorkstationType120.LECTERN;
            int y = field_147009_r + (lectern ? field_147000_g - 28 : LIST_Y + ROWS * CELL - 2);
            field_146292_n.add(new GuiButton(0, field_147003_i + (lectern ? 8 : LIST_X - 22), y, 20, 20, "<"));
            field_146292_n.add(new GuiButton(1, field_147003_i + (lectern ? field_146999_f - 28 : LIST_X + COLUMNS * CELL + 2), y, 20, 20, ">"));
        }
        if (type == VillageWorkstationType120.LECTERN) {
            field_146292_n.add(new GuiButton(ContainerVillageWorkstation120.LECTERN_TAKE_BOOK,
                field_147003_i + (field_146999_f - 60) / 2, field_147009_r + field_147000_g - 28, 60, 20, "Take Book"));
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        click(button.field_146127_k);
    }

    /** Applies a button id to the container and tells the server, whose container decides (the client's copy of the lectern may lack its book). */
    private void click(int id) {
        container.func_75140_a(field_146297_k.field_71439_g, id);
        field_146297_k.field_71442_b.func_78756_a(container.field_75152_c, id);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        super.func_73864_a(mouseX, mouseY, button);
        VillageWorkstationType120 type = container.getType();
        if (button != 0 || type != VillageWorkstationType120.LOOM && type != VillageWorkstationType120.STONECUTTER) return;
        int column = (mouseX - field_147003_i - LIST_X) / CELL, row = (mouseY - field_147009_r - LIST_Y) / CELL;
        if (mouseX < field_147003_i + LIST_X || mouseY < field_147009_r + LIST_Y || column >= COLUMNS || row >= ROWS) return;
        int index = firstShown() + row * COLUMNS + column;
        // Both tables take direct selections from the same base id.
        if (index < container.getChoiceCount()) click(ContainerVillageWorkstation120.LOOM_SELECTION_BASE + index);
    }

    /** The list scrolls by rows so that the selected choice stays visible. */
    private int firstShown() {
        return Math.max(0, container.getSelected() / COLUMNS - ROWS + 1) * COLUMNS;
    }

    @Override
    protected void func_146976_a(float partial, int mouseX, int mouseY) {
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xFFC6C6C6);
        VillageWorkstationType120 type = container.getType();
        if (type != VillageWorkstationType120.LOOM && type != VillageWorkstationType120.STONECUTTER) return;
        for (int i = 0, first = firstShown(); i < COLUMNS * ROWS && first + i < container.getChoiceCount(); i++) {
            int x = field_147003_i + LIST_X + (i % COLUMNS) * CELL, y = field_147009_r + LIST_Y + (i / COLUMNS) * CELL;
            func_73734_a(x, y, x + CELL - 1, y + CELL - 1, first + i == container.getSelected() ? 0xFF8B8BFF : 0xFF8B8B8B);
            ItemStack result = container.getChoiceResult(first + i);
            if (result != null) {
                RenderHelper.func_74520_c();
                field_146296_j.func_82406_b(field_146289_q, field_146297_k.func_110434_K(), result, x, y);
                RenderHelper.func_74518_a();
            }
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        VillageWorkstationType120 type = container.getType();
        field_146289_q.func_78276_b(title(type), 8, 5, 0x404040);
        if (type == VillageWorkstationType120.LECTERN) {
            String page = (container.getSelected() + 1) + " / " + container.getLecternPageCount();
            field_146289_q.func_78276_b(page, (field_146999_f - field_146289_q.func_78256_a(page)) / 2, 20, 0x404040);
        } else if (type == VillageWorkstationType120.LOOM && container.getSelectedLoomPattern() != null) {
            field_146289_q.func_78276_b(container.getSelectedLoomPattern(), LIST_X, LIST_Y + ROWS * CELL + 2, 0x404040);
        }
    }

    private static String title(VillageWorkstationType120 type) {
        String name = type.name().toLowerCase(java.util.Locale.ROOT).replace('_', ' ');
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
