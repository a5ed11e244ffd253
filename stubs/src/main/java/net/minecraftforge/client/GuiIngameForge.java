// Stand-in for Forge (net.minecraftforge.client): only what this project calls.
package net.minecraftforge.client;

/** Forge's in-game HUD: the hearts (with the hurt flash and absorption) and the air bubbles while the head is under water (drawing does nothing here). */
public class GuiIngameForge extends net.minecraft.client.gui.GuiIngame {
    private final net.minecraft.client.Minecraft mc;
    public GuiIngameForge(net.minecraft.client.Minecraft a0) { mc = a0; }
    /**
     * Unlike Forge, no pre or post overlay events are posted here, and no regeneration bounce,
     * low-health shake, poison, wither or hardcore hearts are drawn.
     */
    protected void renderHealth(int a0, int a1) {
        net.minecraft.entity.player.EntityPlayer p = mc.field_71439_g;
        if (p == null) return;
        int health = (int) Math.ceil(p.func_110143_aJ()), absorb = (int) Math.ceil(p.func_110139_bj()), left = absorb;
        boolean flash = p.field_70172_ad / 3 % 2 == 1;
        for (int i = (int) Math.ceil((p.func_110138_aP() + absorb) / 2.0F) - 1; i >= 0; i--) {
            int x = a0 / 2 - 91 + i % 10 * 8, y = a1 - 39 - i / 10 * 10;
            func_73729_b(x, y, flash ? 25 : 16, 0, 9, 9);
            if (flash && i * 2 + 1 < health) func_73729_b(x, y, 70, 0, 9, 9);
            else if (flash && i * 2 + 1 == health) func_73729_b(x, y, 79, 0, 9, 9);
            if (left == 1) { func_73729_b(x, y, 169, 0, 9, 9); left = 0; }
            else if (left > 0) { func_73729_b(x, y, 160, 0, 9, 9); left -= 2; }
            else if (i * 2 + 1 < health) func_73729_b(x, y, 52, 0, 9, 9);
            else if (i * 2 + 1 == health) func_73729_b(x, y, 61, 0, 9, 9);
        }
    }
    protected void renderAir(int a0, int a1) {
        net.minecraft.entity.player.EntityPlayer p = mc.field_71439_g;
        if (p == null || !p.func_70055_a(net.minecraft.block.material.Material.field_151586_h)) return;
        int full = (int) Math.ceil((p.func_70086_ai() - 2) * 10.0D / 300.0D);
        for (int i = 0; i < full; i++) func_73729_b(a0 / 2 + 91 - i * 8 - 9, a1 - 49, 16, 18, 9, 9);
    }
}
