package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

/** Music disc 5, crafted from nine disc fragments. */
public final class ItemBackport120MusicDisc5 extends ItemBackport120Record {
    public ItemBackport120MusicDisc5() {
        super("5");
    }
}
