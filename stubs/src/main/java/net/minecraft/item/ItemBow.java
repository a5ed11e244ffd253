// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

/** Drawn while held in use; let go, it looses an arrow as strong as it was drawn. */
public class ItemBow extends net.minecraft.item.Item {
    public ItemBow() { func_77625_d(1); }
    @Override public int func_77626_a(ItemStack a0) { return 72000; }
    @Override public EnumAction func_77661_b(ItemStack a0) { return EnumAction.bow; }
    /** A player in creative or with an arrow starts drawing. */
    @Override public ItemStack func_77659_a(ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) {
        if (a2.field_71075_bZ.field_75098_d || a2.field_71071_by.func_146028_b(net.minecraft.init.Items.field_151032_g)) a2.func_71008_a(a0, func_77626_a(a0));
        return a0;
    }
    /** Forge hears of the release and may cancel it or change the draw; a draw of a twentieth of a second or more shoots (using an arrow outside creative). */
    @Override public void func_77615_a(ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2, int a3) {
        net.minecraftforge.event.entity.player.ArrowLooseEvent event = new net.minecraftforge.event.entity.player.ArrowLooseEvent(a2, a0, func_77626_a(a0) - a3);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return;
        boolean creative = a2.field_71075_bZ.field_75098_d;
        if (!creative && !a2.field_71071_by.func_146028_b(net.minecraft.init.Items.field_151032_g)) return;
        float f = event.charge / 20.0F;
        f = Math.min(1.0F, (f * f + f * 2.0F) / 3.0F);
        if (f < 0.1F) return;
        a0.func_77972_a(1, a2);
        if (!creative) a2.field_71071_by.func_146026_a(net.minecraft.init.Items.field_151032_g);
        if (!a1.field_72995_K) a1.func_72838_d(new net.minecraft.entity.projectile.EntityArrow(a1, a2, f * 2.0F));
    }
}
