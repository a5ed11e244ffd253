/*
 * Holds the fixed table of replacement colours for metal materials. apply() passes each material
 * and a packed 0xRRGGBB value to GTNHMetalPalettes.apply. That method skips ineligible materials,
 * records the first original solid colour it sees, and recolours the solid and liquid RGBa while
 * keeping their alpha. GTNHMetalPalettes.install runs this table before its HSLA, Bedrockium and
 * Infinity overrides, so any value set later there wins over the value here.
 */
package com.teltavel.htgt6.common.GTHooks.MaterialHooks;

import gregapi.data.MT;

/**
 * Package-private and static-only, so only code in this package can apply the table.
 */
final class GTNHMetalPaletteData {
    /**
     * Each call is independent. A material that is null, has an ID outside 0 to 15999, is not in
     * MT.ALL_MATERIALS_REGISTERED_HERE or has custom textures is left unchanged without error. If
     * a material is applied more than once, the earliest recorded original colour is kept.
     */
    static void apply() {
        // Worked example of the unpacking in GTNHMetalPalettes.apply: 0xe1dcff gives r = 0xe1 =
        // 225, g = 0xdc = 220 and b = 0xff = 255, and those three channels replace both the solid
        // and the liquid colour.
        GTNHMetalPalettes.apply(MT.Li, 0xe1dcff);
        GTNHMetalPalettes.apply(MT.Be, 0x64b464);

        GTNHMetalPalettes.apply(MT.Mg, 0xffc8c8);
        GTNHMetalPalettes.apply(MT.Al, 0x80c8f0);
        GTNHMetalPalettes.apply(MT.Si, 0x3c3c50);
        GTNHMetalPalettes.apply(MT.K, 0x9aacdf);
        GTNHMetalPalettes.apply(MT.Sc, 0xcccccc);
        GTNHMetalPalettes.apply(MT.Ti, 0xdca0f0);
        GTNHMetalPalettes.apply(MT.V, 0x323232);
        GTNHMetalPalettes.apply(MT.Cr, 0xffe6e6);
        GTNHMetalPalettes.apply(MT.Mn, 0xfafafa);
        GTNHMetalPalettes.apply(MT.Fe, 0xc8c8c8);
        GTNHMetalPalettes.apply(MT.Co, 0x5050fa);
        GTNHMetalPalettes.apply(MT.Ni, 0xc8c8fa);
        // Only the low 24 bits matter, because apply masks each channel with 0xff; any bits above
        // 0xffffff would be dropped.
        GTNHMetalPalettes.apply(MT.Cu, 0xff6400);
        GTNHMetalPalettes.apply(MT.Zn, 0xfaf0f0);
        GTNHMetalPalettes.apply(MT.Ga, 0xdcdcff);
        GTNHMetalPalettes.apply(MT.Rb, 0xf01e1e);
        // Several materials share one value: Fe, Sr and Am all get 0xc8c8c8. The entries are
        // independent, so sharing only gives matching colours.
        GTNHMetalPalettes.apply(MT.Sr, 0xc8c8c8);
        GTNHMetalPalettes.apply(MT.Y, 0xdcfadc);
        GTNHMetalPalettes.apply(MT.Nb, 0xbeb4c8);
        GTNHMetalPalettes.apply(MT.Mo, 0xb4b4dc);
        GTNHMetalPalettes.apply(MT.Ru, 0x646464);
        GTNHMetalPalettes.apply(MT.Rh, 0xf4f4f4);
        GTNHMetalPalettes.apply(MT.Pd, 0xb1b1b1);
        GTNHMetalPalettes.apply(MT.Ag, 0xdcdcff);
        GTNHMetalPalettes.apply(MT.In, 0x400080);
        GTNHMetalPalettes.apply(MT.Sn, 0xdcdcdc);
        GTNHMetalPalettes.apply(MT.Sb, 0xdcdcf0);
        GTNHMetalPalettes.apply(MT.Te, 0xceff56);
        GTNHMetalPalettes.apply(MT.Cs, 0xb0c4de);
        GTNHMetalPalettes.apply(MT.La, 0x8a8a8a);
        GTNHMetalPalettes.apply(MT.Ce, 0x7bd490);
        GTNHMetalPalettes.apply(MT.Pr, 0x75d681);
        GTNHMetalPalettes.apply(MT.Nd, 0x646464);
        GTNHMetalPalettes.apply(MT.Pm, 0x24b535);
        GTNHMetalPalettes.apply(MT.Sm, 0xffffcc);
        GTNHMetalPalettes.apply(MT.Eu, 0xf6b5ff);
        GTNHMetalPalettes.apply(MT.Gd, 0x3bba1c);
        GTNHMetalPalettes.apply(MT.Dy, 0x69d150);
        GTNHMetalPalettes.apply(MT.Ho, 0x1608a6);
        GTNHMetalPalettes.apply(MT.Er, 0xb09851);
        GTNHMetalPalettes.apply(MT.Tm, 0x596bc2);
        GTNHMetalPalettes.apply(MT.Yb, 0x2cc750);
        GTNHMetalPalettes.apply(MT.Lu, 0xbc3ec7);
        GTNHMetalPalettes.apply(MT.Ta, 0x69b7ff);
        GTNHMetalPalettes.apply(MT.W, 0x323232);
        GTNHMetalPalettes.apply(MT.Os, 0x3232ff);
        GTNHMetalPalettes.apply(MT.Ir, 0xf0f0f5);
        GTNHMetalPalettes.apply(MT.Pt, 0xffffc8);
        GTNHMetalPalettes.apply(MT.Au, 0xffff1e);
        GTNHMetalPalettes.apply(MT.Pb, 0x8c648c);
        GTNHMetalPalettes.apply(MT.Bi, 0x64a0a0);
        GTNHMetalPalettes.apply(MT.Th, 0x001e00);
        // U_238 and U_235 are separate materials with their own entries, so they can carry
        // different colours.
        GTNHMetalPalettes.apply(MT.U_238, 0x32f032);
        GTNHMetalPalettes.apply(MT.U_235, 0x46fa46);
        GTNHMetalPalettes.apply(MT.Pu, 0xf03232);
        GTNHMetalPalettes.apply(MT.Pu_241, 0xfa4646);
        GTNHMetalPalettes.apply(MT.Am, 0xc8c8c8);

        // These entries, like every other, only take effect if the material passes the eligibility
        // check; an ID of 16000 or more leaves the existing colour in place.
        GTNHMetalPalettes.apply(MT.Ubh, 0xc8c8d2);
        GTNHMetalPalettes.apply(MT.Usq, 0x323232);
        GTNHMetalPalettes.apply(MT.Nq_528, 0x323232);
        GTNHMetalPalettes.apply(MT.Nq_522, 0x1e1e1e);
        GTNHMetalPalettes.apply(MT.Neutronium, 0xfafafa);

        GTNHMetalPalettes.apply(MT.WroughtIron, 0xc8b4b4);
        GTNHMetalPalettes.apply(MT.Alduorite, 0x9fb4b4);
        GTNHMetalPalettes.apply(MT.Rubracium, 0x972d2d);
        GTNHMetalPalettes.apply(MT.Ceruclase, 0x8cbdd0);
        GTNHMetalPalettes.apply(MT.Orichalcum, 0x547a38);
        GTNHMetalPalettes.apply(MT.Vyroxeres, 0x55e001);
        GTNHMetalPalettes.apply(MT.Vulcanite, 0xff8448);
        GTNHMetalPalettes.apply(MT.DeepIron, 0x968c8c);
        GTNHMetalPalettes.apply(MT.ShadowIron, 0x787878);
        GTNHMetalPalettes.apply(MT.AstralSilver, 0xe6e6ff);
        GTNHMetalPalettes.apply(MT.Mithril, 0xffffd2);
        GTNHMetalPalettes.apply(MT.ShadowSteel, 0x5a5a5a);
        GTNHMetalPalettes.apply(MT.Tartarite, 0xff763c);
        GTNHMetalPalettes.apply(MT.Electrum, 0xffff64);
        GTNHMetalPalettes.apply(MT.SterlingSilver, 0xfadce1);
        GTNHMetalPalettes.apply(MT.RoseGold, 0xdea193);
        GTNHMetalPalettes.apply(MT.Brass, 0xffb400);
        GTNHMetalPalettes.apply(MT.CobaltBrass, 0xb4b4a0);
        GTNHMetalPalettes.apply(MT.Bronze, 0xff8000);
        GTNHMetalPalettes.apply(MT.BlackBronze, 0x64327d);
        GTNHMetalPalettes.apply(MT.BismuthBronze, 0x647d7d);
        GTNHMetalPalettes.apply(MT.Steel, 0x808080);
        GTNHMetalPalettes.apply(MT.BlackSteel, 0x646464);
        GTNHMetalPalettes.apply(MT.RedSteel, 0x8c6464);
        GTNHMetalPalettes.apply(MT.BlueSteel, 0x64648c);
        GTNHMetalPalettes.apply(MT.DamascusSteel, 0x6e6e6e);
        GTNHMetalPalettes.apply(MT.VanadiumSteel, 0xc0c0c0);
        GTNHMetalPalettes.apply(MT.TungstenSteel, 0x6464a0);
        GTNHMetalPalettes.apply(MT.TungstenCarbide, 0x330066);
        // install replaces this with 0x50545a straight after the table runs.
        // GTNHMetalPalettes.savedColor still maps an unpainted HSLA colour of 0x808080 to the
        // current colour, so stored values equal to this intermediate one are updated too.
        GTNHMetalPalettes.apply(MT.HSLA, 0x808080);

        GTNHMetalPalettes.apply(MT.AnnealedCopper, 0xff7814);

        GTNHMetalPalettes.apply(MT.PigIron, 0xc8b4b4);
        // Magnetic variants get the same value as their base metal (Fe and IronMagnetic 0xc8c8c8,
        // Steel and SteelMagnetic 0x808080, Nd and NeodymiumMagnetic 0x646464), which keeps each
        // pair matched.
        GTNHMetalPalettes.apply(MT.IronMagnetic, 0xc8c8c8);
        GTNHMetalPalettes.apply(MT.SteelMagnetic, 0x808080);
        GTNHMetalPalettes.apply(MT.NeodymiumMagnetic, 0x646464);
        GTNHMetalPalettes.apply(MT.DarkIron, 0x37283c);
        GTNHMetalPalettes.apply(MT.MeteoricIron, 0x643250);
        GTNHMetalPalettes.apply(MT.MeteoricSteel, 0x321928);
        GTNHMetalPalettes.apply(MT.Ta4HfC5, 0x505a50);
        GTNHMetalPalettes.apply(MT.RedAlloy, 0xc80000);
        GTNHMetalPalettes.apply(MT.BlueAlloy, 0x64b4ff);
        GTNHMetalPalettes.apply(MT.Invar, 0xb4b478);
        GTNHMetalPalettes.apply(MT.Cupronickel, 0xe39680);
        GTNHMetalPalettes.apply(MT.Nichrome, 0xcdcef6);
        GTNHMetalPalettes.apply(MT.Kanthal, 0xc2d2df);
        GTNHMetalPalettes.apply(MT.Magnalium, 0xc8beff);
        GTNHMetalPalettes.apply(MT.StainlessSteel, 0xc8c8dc);
        GTNHMetalPalettes.apply(MT.Ultimet, 0xb4b4e6);
        GTNHMetalPalettes.apply(MT.TinAlloy, 0xc8c8c8);
        GTNHMetalPalettes.apply(MT.BatteryAlloy, 0x9c7ca0);
        GTNHMetalPalettes.apply(MT.SolderingAlloy, 0xdcdce6);

        GTNHMetalPalettes.apply(MT.IronWood, 0x968c6e);
        GTNHMetalPalettes.apply(MT.Steeleaf, 0x327f32);
        GTNHMetalPalettes.apply(MT.Knightmetal, 0xd2f0c8);
        GTNHMetalPalettes.apply(MT.FierySteel, 0x400000);
        GTNHMetalPalettes.apply(MT.Thaumium, 0x9664c8);
        GTNHMetalPalettes.apply(MT.Osmiridium, 0x6464ff);

        GTNHMetalPalettes.apply(MT.Sunnarium, 0xffff00);
        GTNHMetalPalettes.apply(MT.CrO2, 0xe6c8c8);
        GTNHMetalPalettes.apply(MT.VanadiumGallium, 0x80808c);
        GTNHMetalPalettes.apply(MT.YttriumBariumCuprate, 0x504046);

        GTNHMetalPalettes.apply(MT.NiobiumNitride, 0x1d291d);
        GTNHMetalPalettes.apply(MT.NiobiumTitanium, 0x1d1d29);

        GTNHMetalPalettes.apply(MT.Ardite, 0xfa8100);
        GTNHMetalPalettes.apply(MT.Aredrite, 0xff0000);
        GTNHMetalPalettes.apply(MT.Alumite, 0xff69b4);
        GTNHMetalPalettes.apply(MT.Manyullyn, 0x9a4cb9);

        GTNHMetalPalettes.apply(MT.EnderiumBase, 0x487799);
        GTNHMetalPalettes.apply(MT.Enderium, 0x599187);
        GTNHMetalPalettes.apply(MT.FakeOsmium, 0x3232ff);

        GTNHMetalPalettes.apply(MT.Blutonium, 0x0000ff);

        GTNHMetalPalettes.apply(MT.PulsatingIron, 0x80f69b);
        GTNHMetalPalettes.apply(MT.ConductiveIron, 0xffbfc3);
        GTNHMetalPalettes.apply(MT.EnergeticAlloy, 0xff8c19);
        GTNHMetalPalettes.apply(MT.VibrantAlloy, 0x95e011);
        // apply overwrites rather than blends, so 0xffffff sets every channel to 255 whatever the
        // material's previous colour was.
        GTNHMetalPalettes.apply(MT.ElectrumFlux, 0xffffff);
        GTNHMetalPalettes.apply(MT.ElectricalSteel, 0xd8d8d8);
        GTNHMetalPalettes.apply(MT.Soularium, 0x916d3e);

        GTNHMetalPalettes.apply(MT.RedstoneAlloy, 0xff4332);
        GTNHMetalPalettes.apply(MT.Manasteel, 0x46aae6);
        GTNHMetalPalettes.apply(MT.Terrasteel, 0x46c800);
        GTNHMetalPalettes.apply(MT.ElvenElementium, 0xff2df0);
        GTNHMetalPalettes.apply(MT.Desh, 0x282828);
        GTNHMetalPalettes.apply(MT.TritaniumAlloy, 0x600000);
        GTNHMetalPalettes.apply(MT.Oriharukon, 0x677d68);
        GTNHMetalPalettes.apply(MT.Duralumin, 0xebd1a0);
        GTNHMetalPalettes.apply(MT.HSSG, 0x999900);
        GTNHMetalPalettes.apply(MT.HSSE, 0x336600);
        GTNHMetalPalettes.apply(MT.HSSS, 0x660033);
        // Upper- and lower-case hex digits are equivalent; 0x7A44B0 unpacks to r = 122, g = 68 and
        // b = 176.
        GTNHMetalPalettes.apply(MT.Draconium, 0x7A44B0);
        GTNHMetalPalettes.apply(MT.DraconiumAwakened, 0xF44E00);
    }

    /**
     * The private constructor prevents instantiation of this static-only holder.
     */
    private GTNHMetalPaletteData() {}
}
