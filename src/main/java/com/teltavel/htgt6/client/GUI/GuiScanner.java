package com.teltavel.htgt6.client.GUI;

import com.teltavel.htgt6.common.inventory.ContainerScanner;
import com.teltavel.htgt6.common.prospector.ScannerNetwork;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * Prospector results, one page at a time. The server keeps the rows (ContainerScanner); this screen
 * asks for a page through ScannerNetwork and shows the page ScannerPages hands back for its window.
 */
public class GuiScanner extends GuiContainer implements ScannerPages.View {
    private static final int PREVIOUS = 0, NEXT = 1;
    private final int rowsPerPage;
    /** The last page received for this window; null until the first reply. */
    protected NBTTagCompound page;
    private int requested;

    public GuiScanner(EntityPlayer player) {
        this(player, 9);
    }

    protected GuiScanner(EntityPlayer player, int rowsPerPage) {
        super(new ContainerScanner(player.field_71071_by));
        this.rowsPerPage = rowsPerPage;
        field_147000_g = 40 + rowsPerPage * 12;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        field_146292_n.add(new GuiButton(PREVIOUS, field_147003_i + 8, field_147009_r + field_147000_g - 24, 20, 20, "<"));
        field_146292_n.add(new GuiButton(NEXT, field_147003_i + field_146999_f - 28, field_147009_r + field_147000_g - 24, 20, 20, ">"));
        request(page == null ? 0 : page.func_74762_e("Page"));
    }

    /** Asks the server for a page of this window; out-of-range pages are not asked for. */
    protected void request(int index) {
        int pages = page == null ? 1 : page.func_74762_e("Pages");
        if (index < 0 || index >= pages) return;
        requested = index;
        ScannerNetwork.CHANNEL.sendToServer(new ScannerNetwork.Request(field_147002_h.field_75152_c, index));
    }

    @Override
    public void receivePage(int window, NBTTagCompound data) {
        // A page for another (older) window is dropped.
        if (window == field_147002_h.field_75152_c) page = data;
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        int current = page == null ? requested : page.func_74762_e("Page");
        if (button.field_146127_k == PREVIOUS) request(current - 1);
        else if (button.field_146127_k == NEXT) request(current + 1);
    }

    /** The rows of the shown page, as the scanner wrote them. */
    public NBTTagList rows() {
        return page == null ? new NBTTagList() : page.func_150295_c("OreResults", 10);
    }

    protected String title() {
        return "Scanner";
    }

    @Override
    protected void func_146976_a(float partial, int mouseX, int mouseY) {
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xE0101010);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        field_146289_q.func_78276_b(title(), 8, 6, 0xFFFFFF);
        if (page == null) {
            field_146289_q.func_78276_b("...", 8, 20, 0xA0A0A0);
            return;
        }
        NBTTagList rows = rows();
        for (int i = 0; i < rows.func_74745_c() && i < rowsPerPage; i++) {
            field_146289_q.func_78276_b(field_146289_q.func_78269_a(row(rows.func_150305_b(i)), field_146999_f - 16), 8, 20 + i * 12, 0xE0E0E0);
        }
        String footer = (page.func_74762_e("Page") + 1) + " / " + page.func_74762_e("Pages") + "  (" + page.func_74762_e("ResultCount") + ")";
        field_146289_q.func_78276_b(footer, (field_146999_f - field_146289_q.func_78256_a(footer)) / 2, field_147000_g - 18, 0xA0A0A0);
    }

    /** One result row as text: each of its entries as key=value. */
    protected String row(NBTTagCompound row) {
        StringBuilder text = new StringBuilder();
        for (String key : row.func_150296_c()) {
            if (text.length() > 0) text.append("  ");
            text.append(key).append('=').append(row.func_74781_a(key));
        }
        return text.toString();
    }
}
