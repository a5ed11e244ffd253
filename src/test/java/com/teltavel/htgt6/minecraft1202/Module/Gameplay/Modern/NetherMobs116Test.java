package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityHoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import java.util.concurrent.Callable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;
import org.junit.jupiter.api.Test;

/** Breaking gilded blackstone near piglins turns them on the player (a creative player is spared); an adult hoglin's hit hurts and throws its target. */
class NetherMobs116Test {
    public static class Probe implements Callable<String> {
        private static <T extends Entity> T spawn(World world, T entity, double x) {
            entity.func_70107_b(x, 64, 300.5);
            world.func_72838_d(entity);
            return entity;
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(-1);
            EntityPlayer creative = spawn(world, new EntityPlayer(world, null), 300.5);
            creative.field_71075_bZ.field_75098_d = true;
            EntityPlayer player = spawn(world, new EntityPlayer(world, null), 301.5);
            EntityPiglin116 piglin = spawn(world, new EntityPiglin116(world), 304.5);
            MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(300, 63, 300, world, EtFVanillaGapContent120.gildedBlackstone, 0, creative));
            String spared = (piglin.func_70638_az() == null) + "";
            MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(300, 63, 300, world, EtFVanillaGapContent120.gildedBlackstone, 0, player));
            String angry = (piglin.func_70638_az() == player) + "";

            EntityHoglin116 hoglin = spawn(world, new EntityHoglin116(world), 320.5);
            EntityZombie zombie = spawn(world, new EntityZombie(world), 321.5);
            float health = zombie.func_110143_aJ();
            boolean hit = hoglin.func_70652_k(zombie);
            String tossed = hit + " " + (zombie.func_110143_aJ() < health) + " " + (Math.hypot(zombie.field_70159_w, zombie.field_70179_y) > 0.01);
            for (Entity e : new Entity[] {creative, player, piglin, hoglin, zombie}) world.func_72900_e(e);
            return spared + " " + angry + " | " + tossed;
        }
    }

    @Test
    void piglinsGuardGoldAndHoglinsTossTheirTargets() throws Exception {
        assertEquals("true true | true true true", Launched.call(Probe.class), Launched.log());
    }
}
