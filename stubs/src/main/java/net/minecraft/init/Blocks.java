// Stand-in for Minecraft (net.minecraft.init): only what this project calls.
package net.minecraft.init;

/** The vanilla blocks: plain blocks (vanilla behaviour is not rebuilt) but for the few of their own classes below; air is number 0 and lets light through, water and lava have their liquid materials. */
public class Blocks {
    static {
        for (java.lang.reflect.Field f : Blocks.class.getDeclaredFields()) {
            if (f.getType() != net.minecraft.block.Block.class) continue;
            String n = f.getName();
            // Every block but air, water and lava starts as rock; Minecraft gives its blocks many
            // other materials, and the table below sets only some of them.
            net.minecraft.block.material.Material m = n.equals("field_150350_a") ? net.minecraft.block.material.Material.field_151579_a
                : n.equals("field_150355_j") || n.equals("field_150358_i") ? net.minecraft.block.material.Material.field_151586_h
                : n.equals("field_150353_l") || n.equals("field_150356_k") ? net.minecraft.block.material.Material.field_151587_i
                : net.minecraft.block.material.Material.field_151576_e;
            try { f.set(null, new net.minecraft.block.Block(m)); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
        Blocks.field_150350_a.func_149713_g(0);
        // The materials of the vanilla blocks the project tells apart by material (the others stay rock).
        String[][] kinds = { { "151575_d", "150364_r 150363_s 150344_f 150376_bx 150476_ad 150485_bF 150487_bG 150481_bH 150400_ck 150401_cl 150462_ai" },
            { "151584_j", "150362_t 150361_u" }, { "151577_b", "150349_c" }, { "151578_c", "150346_d" }, { "151595_p", "150354_m 150351_n" },
            { "151581_o", "150480_ab" }, { "151585_k", "150345_g 150329_H 150327_N 150328_O 150337_Q 150338_P" } };
        for (String[] k : kinds) for (String n : k[1].split(" ")) {
            try { Blocks.class.getField("field_" + n).set(null, new net.minecraft.block.Block((net.minecraft.block.material.Material) net.minecraft.block.material.Material.class.getField("field_" + k[0]).get(null))); }
            catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }
        // The plants, the soul sand and the ice that the coremod patches, and the glass, are blocks of their own classes.
        Blocks.field_150434_aF = new net.minecraft.block.BlockCactus(); Blocks.field_150436_aH = new net.minecraft.block.BlockReed();
        Blocks.field_150392_bi = new net.minecraft.block.BlockLilyPad(); Blocks.field_150338_P = new net.minecraft.block.BlockMushroom();
        Blocks.field_150337_Q = new net.minecraft.block.BlockMushroom(); Blocks.field_150395_bd = new net.minecraft.block.BlockVine();
        Blocks.field_150425_aM = new net.minecraft.block.BlockSoulSand();
        Blocks.field_150432_aD = new net.minecraft.block.BlockIce();
        Blocks.field_150431_aC = new net.minecraft.block.BlockSnow();
        Blocks.field_150383_bp = new net.minecraft.block.BlockCauldron();
        Blocks.field_150324_C = new net.minecraft.block.BlockBed();
        Blocks.field_150359_w = new net.minecraft.block.BlockGlass(net.minecraft.block.material.Material.field_151592_s, false);
        // Still water and still lava are still liquids (BlockStaticLiquid), which the coremod patches.
        Blocks.field_150355_j = new net.minecraft.block.BlockStaticLiquid(net.minecraft.block.material.Material.field_151586_h);
        Blocks.field_150353_l = new net.minecraft.block.BlockStaticLiquid(net.minecraft.block.material.Material.field_151587_i);
        // Stone (hardness 1.5) drops cobblestone.
        Blocks.field_150348_b = new net.minecraft.block.Block(net.minecraft.block.material.Material.field_151576_e) {
            @Override public net.minecraft.item.Item func_149650_a(int a0, java.util.Random a1, int a2) { return net.minecraft.item.Item.func_150898_a(Blocks.field_150347_e); }
        }.func_149711_c(1.5F);
        // The command block runs its command from its tile entity.
        Blocks.field_150483_bI = new net.minecraft.block.BlockCommandBlock();
        // Registry names that the project's feature data looks vanilla blocks up by.
        String[] names = { "stone", "water", "lava", "iron_ore", "coal_ore", "dirt", "gold_ore", "emerald_ore", "tallgrass", "yellow_flower",
            "red_flower", "sand", "clay", "packed_ice", "mossy_cobblestone", "cactus", "command_block" };
        net.minecraft.block.Block[] blocks = { Blocks.field_150348_b, Blocks.field_150355_j, Blocks.field_150353_l, Blocks.field_150366_p, Blocks.field_150365_q, Blocks.field_150346_d,
            Blocks.field_150352_o, Blocks.field_150412_bA, Blocks.field_150329_H, Blocks.field_150327_N, Blocks.field_150328_O, Blocks.field_150354_m,
            Blocks.field_150435_aG, Blocks.field_150403_cj, Blocks.field_150341_Y, Blocks.field_150434_aF, Blocks.field_150483_bI };
        // The registry gets only these names and the two ores below, unlike Minecraft's, which
        // holds every vanilla block under its name.
        for (int i = 0; i < names.length; i++) net.minecraft.block.Block.field_149771_c.func_82595_a("minecraft:" + names[i], blocks[i]);
        // Both ores are fresh plain rock blocks that no field of this class holds, whereas in
        // Minecraft the registry entry and the Blocks field are the same block, of an ore class.
        for (String name : new String[] { "redstone_ore", "lapis_ore" }) net.minecraft.block.Block.field_149771_c.func_82595_a("minecraft:" + name,
            new net.minecraft.block.Block(net.minecraft.block.material.Material.field_151576_e));
        // Flowing lava is a liquid block, with BlockLiquid's lava-meets-water behaviour.
        Blocks.field_150356_k = new net.minecraft.block.BlockLiquid(net.minecraft.block.material.Material.field_151587_i) { };
        // Flowing water runs out on its ticks.
        Blocks.field_150358_i = new net.minecraft.block.BlockDynamicLiquid(net.minecraft.block.material.Material.field_151586_h);
        // The chest keeps its items in a chest tile entity.
        Blocks.field_150486_ae = new net.minecraft.block.Block(net.minecraft.block.material.Material.field_151575_d) {
            @Override public boolean hasTileEntity(int a0) { return true; }
            @Override public net.minecraft.tileentity.TileEntity createTileEntity(net.minecraft.world.World a0, int a1) { return new net.minecraft.tileentity.TileEntityChest(); }
        };
        // The note block plays (a block event that posts NoteBlockEvent.Play) when clicked or on a rising redstone edge (metadata bit 1 remembers the power), if air is above it.
        Blocks.field_150323_B = new net.minecraft.block.Block(net.minecraft.block.material.Material.field_151575_d) {
            // A click only plays the note; in Minecraft the note block first raises its pitch by
            // one step on each click.
            @Override public boolean func_149727_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.player.EntityPlayer a4, int a5, float a6, float a7, float a8) { play(a0, a1, a2, a3); return true; }
            @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.block.Block a4) {
                boolean powered = a0.func_72864_z(a1, a2, a3); int meta = a0.func_72805_g(a1, a2, a3);
                // Minecraft keeps the last power state in the note block's tile entity; this stub
                // keeps it in metadata bit 1 instead.
                if (powered == ((meta & 1) != 0)) return;
                a0.func_72921_c(a1, a2, a3, powered ? meta | 1 : meta & ~1, 4);
                if (powered) play(a0, a1, a2, a3);
            }
            private void play(net.minecraft.world.World w, int x, int y, int z) { if (w.func_147437_c(x, y + 1, z)) w.func_147452_c(x, y, z, this, 0, 0); }
            @Override public boolean func_149696_a(net.minecraft.world.World a0, int a1, int a2, int a3, int a4, int a5) {
                // Only posts the event and reports whether it went uncancelled; Minecraft's note
                // block also plays the sound and shows a note particle, and its Play event also
                // carries the note and instrument.
                return !net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.world.NoteBlockEvent.Play(a0, a1, a2, a3, a0.func_72805_g(a1, a2, a3)));
            }
        };
        // The crafting table opens the workbench's container on the server, and a connected player's client shows its crafting screen; the player listens to it.
        Blocks.field_150462_ai = new net.minecraft.block.Block(net.minecraft.block.material.Material.field_151575_d) {
            @Override public boolean func_149727_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.player.EntityPlayer a4, int a5, float a6, float a7, float a8) {
                if (a0.field_72995_K) return true;
                a4.field_71070_bA = new net.minecraft.inventory.ContainerWorkbench(a4.field_71071_by, a0, a1, a2, a3);
                if (a4 instanceof net.minecraft.entity.player.EntityPlayerMP mp && mp.field_71135_a != null) { mp.field_71135_a.sendOpenWorkbench(a1, a2, a3, a4.field_71070_bA.field_75152_c = mp.nextWindowId()); a4.field_71070_bA.func_75132_a(mp); }
                return true;
            }
        };
        // Every block but air gets its number now (in the order declared, so saved chunks read back the same) and its item form (the lily pad's its own), registered with it.
        for (java.lang.reflect.Field f : Blocks.class.getDeclaredFields()) {
            try {
                net.minecraft.block.Block b = f.getType() == net.minecraft.block.Block.class ? (net.minecraft.block.Block) f.get(null) : null;
                if (b != null && b != Blocks.field_150350_a) net.minecraft.block.Block.func_149682_b(b);
                // Each block but the lily pad gets a plain ItemBlock, whereas Minecraft gives some
                // blocks, such as wool, leaves and slabs, item classes of their own.
                if (b != null && b != Blocks.field_150350_a) net.minecraft.item.Item.registerBlockItem(b, b == Blocks.field_150392_bi ? new net.minecraft.item.ItemLilyPad(b) : new net.minecraft.item.ItemBlock(b));
            } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
    }
    public static net.minecraft.block.Block field_150458_ak;
    public static net.minecraft.block.Block field_150377_bs;
    public static net.minecraft.block.Block field_150344_f;
    public static net.minecraft.block.Block field_150359_w;
    public static net.minecraft.block.Block field_150355_j;
    public static net.minecraft.block.Block field_150354_m;
    public static net.minecraft.block.Block field_150351_n;
    public static net.minecraft.block.Block field_150341_Y;
    public static net.minecraft.block.Block field_150347_e;
    public static net.minecraft.block.Block field_150417_aV;
    public static net.minecraft.block.Block field_150460_al;
    public static net.minecraft.block.Block field_150371_ca;
    public static net.minecraft.block.Block field_150348_b;
    public static net.minecraft.block.Block field_150418_aU;

    public static net.minecraft.block.Block field_150322_A;
    public static net.minecraft.block.Block field_150425_aM;
    public static net.minecraft.block.Block field_150407_cf;
    public static net.minecraft.block.Block field_150457_bL;
    public static net.minecraft.block.Block field_150381_bn;
    public static net.minecraft.block.Block field_150463_bK;
    public static net.minecraft.block.Block field_150350_a;
    public static net.minecraft.block.Block field_150453_bW;
    public static net.minecraft.block.Block field_150473_bD;
    public static net.minecraft.block.Block field_150414_aQ;
    public static net.minecraft.block.Block field_150426_aN;
    public static net.minecraft.block.Block field_150486_ae;
    public static net.minecraft.block.Block field_150424_aL;
    public static net.minecraft.block.Block field_150349_c;
    public static net.minecraft.block.Block field_150346_d;
    public static net.minecraft.block.Block field_150391_bh;
    public static net.minecraft.block.Block field_150333_U;
    public static net.minecraft.block.Block field_150385_bj;
    public static net.minecraft.block.Block field_150360_v;
    public static net.minecraft.block.Block field_150405_ch;
    public static net.minecraft.block.Block field_150327_N;
    public static net.minecraft.block.Block field_150328_O;
    public static net.minecraft.block.Block field_150337_Q;
    public static net.minecraft.block.Block field_150338_P;
    public static net.minecraft.block.Block field_150364_r;
    public static net.minecraft.block.Block field_150363_s;
    public static net.minecraft.block.Block field_150325_L;
    public static net.minecraft.block.Block field_150483_bI;
    public static net.minecraft.block.Block field_150468_ap;
    public static net.minecraft.block.Block field_150382_bo;
    public static net.minecraft.block.Block field_150343_Z;
    public static net.minecraft.block.Block field_150399_cn;
    public static net.minecraft.block.Block field_150357_h;
    public static net.minecraft.block.Block field_150353_l;
    public static net.minecraft.block.Block field_150403_cj;
    public static net.minecraft.block.Block field_150433_aE;
    public static net.minecraft.block.Block field_150358_i;
    public static net.minecraft.block.Block field_150356_k;
    public static net.minecraft.block.Block field_150432_aD;
    public static net.minecraft.block.Block field_150431_aC;
    public static net.minecraft.block.Block field_150435_aG;
    public static net.minecraft.block.Block field_150329_H;
    public static net.minecraft.block.Block field_150398_cm;
    public static net.minecraft.block.Block field_150480_ab;
    public static net.minecraft.block.Block field_150386_bk;
    public static net.minecraft.block.Block field_150387_bl;
    public static net.minecraft.block.Block field_150388_bm;
    public static net.minecraft.block.Block field_150474_ac;
    public static net.minecraft.block.Block field_150397_co;
    public static net.minecraft.block.Block field_150330_I;
    public static net.minecraft.block.Block field_150362_t;
    public static net.minecraft.block.Block field_150361_u;
    public static net.minecraft.block.Block field_150479_bC;
    public static net.minecraft.block.Block field_150340_R;
    public static net.minecraft.block.Block field_150410_aZ;
    public static net.minecraft.block.Block field_150411_aY;
    public static net.minecraft.block.Block field_150451_bX;
    public static net.minecraft.block.Block field_150374_bv;
    public static net.minecraft.block.Block field_150379_bu;
    public static net.minecraft.block.Block field_150478_aa;
    public static net.minecraft.block.Block field_150442_at;
    public static net.minecraft.block.Block field_150434_aF;
    public static net.minecraft.block.Block field_150436_aH;
    public static net.minecraft.block.Block field_150321_G;
    public static net.minecraft.block.Block field_150395_bd;
    public static net.minecraft.block.Block field_150342_X;
    public static net.minecraft.block.Block field_150423_aK;
    public static net.minecraft.block.Block field_150440_ba;
    public static net.minecraft.block.Block field_150345_g;
    public static net.minecraft.block.Block field_150406_ce;
    public static net.minecraft.block.Block field_150430_aB;
    public static net.minecraft.block.Block field_150446_ar;
    public static net.minecraft.block.Block field_150336_V;
    public static net.minecraft.block.Block field_150389_bf;
    public static net.minecraft.block.Block field_150402_ci;
    public static net.minecraft.block.Block field_150467_bQ;
    public static net.minecraft.block.Block field_150464_aj;
    public static net.minecraft.block.Block field_150459_bM;
    public static net.minecraft.block.Block field_150469_bN;
    public static net.minecraft.block.Block field_150394_bc;
    public static net.minecraft.block.Block field_150393_bb;
    public static net.minecraft.block.Block field_150334_T;
    public static net.minecraft.block.Block field_150372_bz;
    public static net.minecraft.block.Block field_150373_bw;
    public static net.minecraft.block.Block field_150376_bx;
    public static net.minecraft.block.Block field_150422_aJ;
    public static net.minecraft.block.Block field_150396_be;
    public static net.minecraft.block.Block field_150466_ao;
    public static net.minecraft.block.Block field_150415_aT;
    public static net.minecraft.block.Block field_150444_as;
    public static net.minecraft.block.Block field_150472_an;
    public static net.minecraft.block.Block field_150383_bp;
    public static net.minecraft.block.Block field_150462_ai;
    public static net.minecraft.block.Block field_150404_cg;
    public static net.minecraft.block.Block field_150470_am;
    public static net.minecraft.block.Block field_150465_bP;
    public static net.minecraft.block.Block field_150323_B;
    public static net.minecraft.block.Block field_150488_af;
    public static net.minecraft.block.Block field_150437_az;
    public static net.minecraft.block.Block field_150429_aA;
    public static net.minecraft.block.Block field_150416_aS;
    public static net.minecraft.block.Block field_150413_aR;
    public static net.minecraft.block.Block field_150441_bU;
    public static net.minecraft.block.Block field_150320_F;
    public static net.minecraft.block.Block field_150331_J;
    public static net.minecraft.block.Block field_150332_K;
    public static net.minecraft.block.Block field_150456_au;
    public static net.minecraft.block.Block field_150445_bS;
    public static net.minecraft.block.Block field_150443_bT;
    public static net.minecraft.block.Block field_150452_aw;
    public static net.minecraft.block.Block field_150471_bO;
    public static net.minecraft.block.Block field_150485_bF;
    public static net.minecraft.block.Block field_150487_bG;
    public static net.minecraft.block.Block field_150481_bH;
    public static net.minecraft.block.Block field_150400_ck;
    public static net.minecraft.block.Block field_150401_cl;
    public static net.minecraft.block.Block field_150476_ad;
    public static net.minecraft.block.Block field_150384_bq;
    public static net.minecraft.block.Block field_150378_br;
    public static net.minecraft.block.Block field_150390_bg;
    public static net.minecraft.block.Block field_150380_bt;
    public static net.minecraft.block.Block field_150448_aq;
    public static net.minecraft.block.Block field_150318_D;
    public static net.minecraft.block.Block field_150408_cc;
    public static net.minecraft.block.Block field_150319_E;
    public static net.minecraft.block.Block field_150438_bZ;
    public static net.minecraft.block.Block field_150392_bi;
    public static net.minecraft.block.Block field_150447_bR;
    public static net.minecraft.block.Block field_150477_bB;
    public static net.minecraft.block.Block field_150352_o;
    public static net.minecraft.block.Block field_150427_aO;
    public static net.minecraft.block.Block field_150326_M;
    public static net.minecraft.block.Block field_150421_aI;
    public static net.minecraft.block.Block field_150366_p;
    public static net.minecraft.block.Block field_150365_q;
    public static net.minecraft.block.Block field_150412_bA;
    public static net.minecraft.block.Block field_150370_cb;
    public static net.minecraft.block.Block field_150461_bJ;
    public static net.minecraft.block.Block field_150339_S;
    public static net.minecraft.block.Block field_150324_C;
    public static net.minecraft.block.Block field_150484_ah;
}
