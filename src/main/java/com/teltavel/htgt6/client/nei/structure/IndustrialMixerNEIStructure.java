package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.mixer.IndustrialMixerContent;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;

final class IndustrialMixerNEIStructure extends GeometryNEIStructure {
    IndustrialMixerNEIStructure() { super("MultiTileIndustrialMixer", IndustrialMixerContent.controller, 5, 10, 5, 2, 0); }

    @Override StructureBlock cell(int u, int y, int v) {
        switch (MultiTileIndustrialMixer.getRequiredElement(u, y, v)) {
            case MultiTileIndustrialMixer.ELEMENT_CONTROLLER: return new StructureBlock(IndustrialMixerContent.controller, 2);
            case MultiTileIndustrialMixer.ELEMENT_FLEXIBLE_BASE:
            case MultiTileIndustrialMixer.ELEMENT_CASING: return new StructureBlock(IndustrialMixerContent.casing, 0);
            case MultiTileIndustrialMixer.ELEMENT_RIB: return new StructureBlock(IndustrialMixerContent.rib, 0);
            default: return null;
        }
    }

    @Override boolean isFlexibleBase(int u, int y, int v) {
        return MultiTileIndustrialMixer.getRequiredElement(u, y, v) == MultiTileIndustrialMixer.ELEMENT_FLEXIBLE_BASE;
    }
}
