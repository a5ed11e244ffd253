/*
 * Music disc whose sound resource is in the htgt6 domain. The constructor names it music_disc_NAME
 * for its key and texture, and getRecordResource places whatever name it is given under htgt6.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemRecord;
import net.minecraft.util.ResourceLocation;

/** A music disc that plays htgt6:records.NAME. */
public class ItemBackport120Record extends ItemRecord {
    public ItemBackport120Record(String name) {
        super(name);
        func_77655_b("backport_1_20.music_disc_" + name);
        func_111206_d("htgt6:1_20_backport/music_disc_" + name);
        func_77637_a(CreativeTabs.field_78026_f);
    }

    @Override
    public ResourceLocation getRecordResource(String name) {
        return new ResourceLocation("htgt6", name);
    }
}
