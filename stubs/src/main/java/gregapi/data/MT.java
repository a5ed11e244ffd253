// Stand-in for GregTech 6's API (gregapi.data): only what this project calls.
package gregapi.data;

import gregapi.oredict.OreDictMaterial;
import java.util.*;

/** The materials, registered in this order with ids counting up from 1. */
public class MT {
    public static final Set<OreDictMaterial> ALL_MATERIALS_REGISTERED_HERE = new LinkedHashSet<>();
    private static int sNextID = 1;
    private static OreDictMaterial m(String aName) {
        // Ids here follow declaration order (Adamantium gets 1, Silver 2, and so on), whereas
        // GregTech 6 gives each material its own fixed id, so a meta value saved with these ids
        // names a different material there.
        OreDictMaterial m = OreDictMaterial.createMaterial(sNextID++, aName, aName);
        ALL_MATERIALS_REGISTERED_HERE.add(m);
        return m;
    }
    public static final OreDictMaterial NULL = OreDictMaterial.createMaterial(-1, "NULL", "NULL");
    public static final OreDictMaterial
        Adamantium = m("Adamantium"), Ag = m("Silver"), Al = m("Aluminium"), Al2O3 = m("Al2O3"), Alduorite = m("Alduorite"), Almandine = m("Almandine"),
        Alumite = m("Alumite"), Am = m("Americium"), Amazonite = m("Amazonite"), Amethyst = m("Amethyst"), AnnealedCopper = m("AnnealedCopper"), Aquamarine = m("Aquamarine"),
        Ar = m("Argon"), Ardite = m("Ardite"), Aredrite = m("Aredrite"), Asbestos = m("Asbestos"), Asphalt = m("Asphalt"), AstralSilver = m("AstralSilver"),
        Au = m("Gold"), AventurineGreen = m("AventurineGreen"), Ba = m("Barium"), BatteryAlloy = m("BatteryAlloy"), Be = m("Beryllium"), Bedrock = m("Bedrock"),
        Bedrock_HSLA_Alloy = m("Bedrock_HSLA_Alloy"), Bedrockium = m("Bedrockium"), Bi = m("Bismuth"), BismuthBronze = m("BismuthBronze"), BlackBronze = m("BlackBronze"), BlackSteel = m("BlackSteel"),
        BlueAlloy = m("BlueAlloy"), BlueSapphire = m("BlueSapphire"), BlueSteel = m("BlueSteel"), BlueVitriol = m("BlueVitriol"), Blutonium = m("Blutonium"), Brass = m("Brass"),
        Bronze = m("Bronze"), C = m("Carbon"), Ce = m("Cerium"), CertusQuartz = m("CertusQuartz"), Ceruclase = m("Ceruclase"), Co = m("Cobalt"),
        CobaltBrass = m("CobaltBrass"), ConductiveIron = m("ConductiveIron"), Constantan = m("Constantan"), CosmicNeutronium = m("CosmicNeutronium"), Cr = m("Chrome"), CrO2 = m("CrO2"),
        Cs = m("Caesium"), Cu = m("Copper"), Cupronickel = m("Cupronickel"), DamascusSteel = m("DamascusSteel"), DarkIron = m("DarkIron"), DeepIron = m("DeepIron"),
        Desh = m("Desh"), Diamond = m("Diamond"), Draconium = m("Draconium"), DraconiumAwakened = m("DraconiumAwakened"), Duralumin = m("Duralumin"), DuraniumAlloy = m("DuraniumAlloy"),
        Dy = m("Dysprosium"), ElectricalSteel = m("ElectricalSteel"), Electrum = m("Electrum"), ElectrumFlux = m("ElectrumFlux"), ElvenElementium = m("ElvenElementium"), Emerald = m("Emerald"),
        Enderium = m("Enderium"), EnderiumBase = m("EnderiumBase"), EnergeticAlloy = m("EnergeticAlloy"), Er = m("Erbium"), Eu = m("Europium"), FakeOsmium = m("FakeOsmium"),
        Fe = m("Iron"), FierySteel = m("FierySteel"), Ga = m("Gallium"), Gd = m("Gadolinium"), Glass = m("Glass"), Graphene = m("Graphene"),
        H2S = m("H2S"), H2SO4 = m("H2SO4"), HSLA = m("HSLA"), HSSE = m("HSSE"), HSSG = m("HSSG"), HSSS = m("HSSS"),
        He = m("Helium"), Ho = m("Holmium"), In = m("Indium"), Infinite = m("Infinite"), Infinity = m("Infinity"), Invar = m("Invar"),
        Ir = m("Iridium"), Iritanium = m("Iritanium"), IronMagnetic = m("IronMagnetic"), IronWood = m("IronWood"), K = m("Potassium"), KOH = m("KOH"),
        Kanthal = m("Kanthal"), Ke = m("Trinium"), Knightmetal = m("Knightmetal"), La = m("Lanthanum"), Lapis = m("Lapis"), Li = m("Lithium"),
        Lu = m("Lutetium"), Magnalium = m("Magnalium"), Manasteel = m("Manasteel"), Manyullyn = m("Manyullyn"), MeteoricIron = m("MeteoricIron"), MeteoricSteel = m("MeteoricSteel"),
        Mg = m("Magnesium"), Mithril = m("Mithril"), Mn = m("Manganese"), Mo = m("Molybdenum"), N = m("Nitrogen"), Nb = m("Niobium"),
        Nd = m("Neodymium"), Ne = m("Neon"), NeodymiumMagnetic = m("NeodymiumMagnetic"), NetherQuartz = m("NetherQuartz"), Netherite = m("Netherite"), Neutronium = m("Neutronium"),
        Ni = m("Nickel"), Nichrome = m("Nichrome"), NiobiumNitride = m("NiobiumNitride"), NiobiumTitanium = m("NiobiumTitanium"), Nq = m("Naquadah"), Nq_522 = m("NaquadahEnriched"),
        Nq_528 = m("Naquadria"), O = m("Oxygen"), Obsidian = m("Obsidian"), ObsidianSteel = m("ObsidianSteel"), Olivine = m("Olivine"), Orichalcum = m("Orichalcum"),
        Oriharukon = m("Oriharukon"), Os = m("Osmium"), Osmiridium = m("Osmiridium"), Pb = m("Lead"), Pd = m("Palladium"), PigIron = m("PigIron"),
        PlatinumGroupSludge = m("PlatinumGroupSludge"), Pm = m("Promethium"), Po = m("Polonium"), Pr = m("Praseodymium"), Pt = m("Platinum"), Pu = m("Plutonium"),
        Pu_238 = m("Plutonium238"), Pu_239 = m("Plutonium239"), Pu_240 = m("Plutonium240"), Pu_241 = m("Plutonium241"), Pu_243 = m("Plutonium243"), PulsatingIron = m("PulsatingIron"),
        Pyrite = m("Pyrite"), Pyrope = m("Pyrope"), Quartzite = m("Quartzite"), Ra = m("Radium"), Rb = m("Rubidium"), RedAlloy = m("RedAlloy"),
        RedSteel = m("RedSteel"), RedstoneAlloy = m("RedstoneAlloy"), Rh = m("Rhodium"), RoseGold = m("RoseGold"), Ru = m("Ruthenium"), Rubracium = m("Rubracium"), S = m("Sulfur"),
        Ruby = m("Ruby"), Sapphire = m("Sapphire"), Sb = m("Antimony"), Sc = m("Scandium"), ShadowIron = m("ShadowIron"), ShadowSteel = m("ShadowSteel"),
        Si = m("Silicon"), SiO2 = m("SiO2"), Sm = m("Samarium"), Sn = m("Tin"), SolderingAlloy = m("SolderingAlloy"), Soularium = m("Soularium"),
        Sr = m("Strontium"), StainlessSteel = m("StainlessSteel"), Steel = m("Steel"), SteelMagnetic = m("SteelMagnetic"), Steeleaf = m("Steeleaf"), SterlingSilver = m("SterlingSilver"),
        Sunnarium = m("Sunnarium"), Ta = m("Tantalum"), Ta4HfC5 = m("Ta4HfC5"), Tartarite = m("Tartarite"), Te = m("Tellurium"), Terrasteel = m("Terrasteel"),
        Th = m("Thorium"), Thaumium = m("Thaumium"), Ti = m("Titanium"), TinAlloy = m("TinAlloy"), Tm = m("Thulium"), Topaz = m("Topaz"),
        Trinaquadalloy = m("Trinaquadalloy"), Trinitanium = m("Trinitanium"), TritaniumAlloy = m("TritaniumAlloy"), TungstenAlloy = m("TungstenAlloy"), TungstenCarbide = m("TungstenCarbide"), TungstenSteel = m("TungstenSteel"),
        U_233 = m("Uranium233"), U_235 = m("Uranium235"), U_238 = m("Uranium"), Ubh = m("Ubh"), Ultimet = m("Ultimet"), Usq = m("Usq"),
        V = m("Vanadium"), VanadiumGallium = m("VanadiumGallium"), VanadiumPentoxide = m("VanadiumPentoxide"), VanadiumSteel = m("VanadiumSteel"), Vibramantium = m("Vibramantium"), Vibranium = m("Vibranium"),
        VibraniumSilver = m("VibraniumSilver"), VibraniumSteel = m("VibraniumSteel"), VibrantAlloy = m("VibrantAlloy"), Vulcanite = m("Vulcanite"), Vyroxeres = m("Vyroxeres"), W = m("Tungsten"),
        Water = m("Water"), WaxParaffin = m("WaxParaffin"), WroughtIron = m("WroughtIron"), Xe = m("Xenon"), Y = m("Yttrium"), Yb = m("Ytterbium"),
        YttriumBariumCuprate = m("YttriumBariumCuprate"), Zn = m("Zinc"), Zr = m("Zirconium");
    public static final OreDictMaterial Iron = Fe, Copper = Cu, Aluminium = Al, Tungsten = W, Uranium = U_238, Uranium235 = U_235, Cobalt = Co, Thorium = Th, Neodymium = Nd, Naquadah = Nq, NaquadahEnriched = Nq_522, Naquadria = Nq_528, Trinium = Ke;

    static { OREMATS.Mica.getClass(); GT6U.PTFE.getClass(); }
    /** Fluids, registered in the FluidRegistry: gases and plain liquids at 1000 mB per unit, every other material molten ("molten.<name>") at 144 mB per unit. */
    static {
        List<OreDictMaterial> gases = Arrays.asList(O, N, He, Ar, Ne, Xe, H2S), liquids = Arrays.asList(Water, H2SO4, BlueVitriol, GT6U.ElectroEtchingSolution);
        for (OreDictMaterial m : ALL_MATERIALS_REGISTERED_HERE) {
            boolean gas = gases.contains(m), molten = !gas && !liquids.contains(m);
            String name = (molten ? "molten." : "") + m.mNameInternal.toLowerCase(Locale.ENGLISH);
            net.minecraftforge.fluids.Fluid f = net.minecraftforge.fluids.FluidRegistry.getFluid(name);
            if (f == null) net.minecraftforge.fluids.FluidRegistry.registerFluid(f = new net.minecraftforge.fluids.Fluid(name).setGaseous(gas));
            net.minecraftforge.fluids.FluidStack stack = new net.minecraftforge.fluids.FluidStack(f, molten ? 144 : 1000);
            if (gas) m.mGas = stack; else m.mLiquid = stack;
        }
    }
    public static class OREMATS {
        public static final OreDictMaterial Bastnasite = m("Bastnasite"), Bauxite = m("Bauxite"), Chalcopyrite = m("Chalcopyrite"), Mica = m("Mica"), Uraninite = m("Uraninite"),
            Niter = m("Niter"), Diatomite = m("Diatomite"), Electrotine = m("Electrotine"), Alunite = m("Alunite"), Barite = m("Barite"), Cooperite = m("Cooperite"),
            Magnetite = m("Magnetite"), Hematite = m("Hematite"), VanadiumMagnetite = m("VanadiumMagnetite"), Gypsum = m("Gypsum"), Ilmenite = m("Ilmenite"), Rutile = m("Rutile"),
            Sphalerite = m("Sphalerite"), RockSalt = m("RockSalt"), Salt = m("Salt"), Lepidolite = m("Lepidolite"), Spodumene = m("Spodumene"), Cassiterite = m("Cassiterite"),
            Monazite = m("Monazite"), Wulfenite = m("Wulfenite"), Molybdenite = m("Molybdenite"), Powellite = m("Powellite"), Galena = m("Galena"), Chromite = m("Chromite"),
            Uvarovite = m("Uvarovite"), Perlite = m("Perlite");
    }
    public static class GT6U {
        public static final OreDictMaterial ElectroEtchingSolution = m("ElectroEtchingSolution"), Epoxid = m("Epoxid"), Nb2Ti3C4 = m("Nb2Ti3C4"), PTFE = m("PTFE");
    }
    public static class DATA {
        /** Materials of the electric parts, indexed by voltage tier. */
        public static final OreDictMaterial[] Electric_T = {WroughtIron, Steel, Al, StainlessSteel, Ti, TungstenSteel, Ir, Os, Neutronium, Infinity};
    }
}
