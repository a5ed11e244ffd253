/*
 * Detonates a block as a strength-5 explosion centred on it and keeps a per-thread Context while
 * that call runs, so the handlers and damage can tell this explosion apart from others. start
 * binds the matching Explosion to the Context. detonate empties that explosion's block list when
 * the position was judged water-protected. damage replaces the amount only for the bound explosion
 * and passes every other call through unchanged.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.WaterloggedFluid150;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.Entity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Vec3;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraftforge.event.world.ExplosionEvent;

public final class AnchorExplosion116 {
    private static final ThreadLocal<Context> ACTIVE = new ThreadLocal<Context>();

    /**
     * True when the block above has material field_151586_h or is wet. Otherwise true when any of
     * the four horizontal neighbours is wet, or has that material with metadata 0, or has it with
     * metadata up to 6 while the position above that neighbour has neither that material nor
     * wetness.
     */
    public static boolean waterProtected(World w,int x,int y,int z){if(w.func_147439_a(x,y+1,z).func_149688_o()==net.minecraft.block.material.Material.field_151586_h||WaterloggedFluid150.wet(w,x,y+1,z))return true;for(int[] d:new int[][]{{0,-1},{-1,0},{0,1},{1,0}}){int px=x+d[0],pz=z+d[1];if(WaterloggedFluid150.wet(w,px,y,pz))return true;if(w.func_147439_a(px,y,pz).func_149688_o()==net.minecraft.block.material.Material.field_151586_h){int m=w.func_72805_g(px,y,pz);if(m==0||(m<=6&&w.func_147439_a(px,y+1,pz).func_149688_o()!=net.minecraft.block.material.Material.field_151586_h&&!WaterloggedFluid150.wet(w,px,y+1,pz)))return true;}}return false;}
    /**
     * Restoring the previous Context, rather than clearing it, means a nested explode started
     * during the detonation leaves the outer one intact. The explosion fires only if func_147468_f
     * returns true.
     */
    public static void explode(World w,int x,int y,int z){Context previous=ACTIVE.get();Context c=new Context(w,x,y,z);ACTIVE.set(c);try{if(w.func_147468_f(x,y,z))w.func_72885_a(null,x+0.5,y+0.5,z+0.5,5f,true,true);}finally{if(previous==null)ACTIVE.remove();else ACTIVE.set(previous);}}
    /**
     * Worked case: radius 5 and a target 2.5 away with exposure 1 give a ratio of 0.5 and an
     * impact of 0.5, then (0.25 + 0.5) / 2 * 7 * 5 + 1 = 14.125, which is cast to 14.
     */
    public static boolean damage(Entity target,DamageSource source,float legacy,Explosion explosion){Context c=ACTIVE.get();if(c==null||c.explosion!=explosion)return target.func_70097_a(source,legacy);double d=explosion.field_77280_f;double distance=target.func_70011_f(explosion.field_77284_b,explosion.field_77285_c,explosion.field_77282_d)/d;double exposure=c.world.func_72842_a(Vec3.func_72443_a(explosion.field_77284_b,explosion.field_77285_c,explosion.field_77282_d),target.field_70121_D);double impact=(1.0D-distance)*exposure;return target.func_70097_a(source,(int)(((impact*impact+impact)/2d*7d*d+1d)));}

    /**
     * Binds only the first explosion in the same world whose centre equals the block position plus
     * 0.5 on each axis; later explosions leave the Context as it is.
     */
    @SubscribeEvent(priority=EventPriority.HIGHEST)
    public void start(ExplosionEvent.Start event){Context c=ACTIVE.get();if(c!=null&&c.explosion==null&&event.world==c.world&&event.explosion.field_77284_b==c.x+0.5D&&event.explosion.field_77285_c==c.y+0.5D&&event.explosion.field_77282_d==c.z+0.5D)c.explosion=event.explosion;}

    @SubscribeEvent(priority=EventPriority.HIGHEST)
    public void detonate(ExplosionEvent.Detonate event){Context c=ACTIVE.get();if(c!=null&&c.water&&c.explosion==event.explosion)event.getAffectedBlocks().clear();}

    private static final class Context{final World world;final int x,y,z;final boolean water;Explosion explosion;Context(World w,int x,int y,int z){world=w;this.x=x;this.y=y;this.z=z;water=waterProtected(w,x,y,z);}}
}
