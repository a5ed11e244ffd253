/*
 * Music disc item whose record sound always resolves to htgt6:records.relic, whatever record name
 * is passed in, so playback uses the htgt6 sound domain.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import net.minecraft.item.ItemRecord;
import net.minecraft.util.ResourceLocation;

public final class ItemMusicDiscRelic120 extends ItemRecord {
    public ItemMusicDiscRelic120() {
        super("relic");
        func_77655_b("backport_1_20.music_disc_relic");
        func_111206_d("htgt6:1_20_backport/music_disc_relic");
    }

    @Override
    public ResourceLocation getRecordResource(String ignored) {
        return new ResourceLocation("htgt6", "records.relic");
    }
}
