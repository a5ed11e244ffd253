/*
 * Builds the lodestone compass needle angle on the client. The frame hook stores the rendering
 * frame on the compass stack, and angle picks its holder in this order: that frame, the first
 * Entity in context, then the client player. Each stack and holder pair keeps a State with its
 * world, a Wobble smoother and a phase. A compass bound in the holder's dimension points at its
 * lodestone, and any other compass spins with world time.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGlowItemFrame117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.LodestoneBinding116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.LodestoneMath116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.LodestoneContent116;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityItemFrame;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderItemInFrameEvent;
import net.minecraftforge.common.MinecraftForge;

@SideOnly(Side.CLIENT) public final class LodestoneCompassClient116 {
    /**
     * Weak keys on both levels let a State go away once its stack or holder is no longer
     * referenced elsewhere.
     */
    private static final Map<ItemStack, Map<Entity, State>> states = new WeakHashMap<>();
    public static void register(){MinecraftForge.EVENT_BUS.register(new LodestoneCompassClient116());}
    @SubscribeEvent public void frame(RenderItemInFrameEvent event){
        // Puts the frame on the stack, so angle later reads it back from the stack as the holder.
        if(event.item!=null&&event.item.func_77973_b()==LodestoneContent116.compass) event.item.func_82842_a(event.entityItemFrame);
    }
    public static float angle(ItemStack stack, Object... context){
        if(stack==null) return 0;
        Entity holder=stack.func_82839_y()?stack.func_82836_z():null;
        // Only the first Entity in context is used, and other objects are skipped.
        if(holder==null&&context!=null) for(Object object:context) if(object instanceof Entity){holder=(Entity)object;break;}
        if(holder==null) holder=Minecraft.func_71410_x().field_71439_g;
        if(holder==null||holder.field_70170_p==null) return 0;
        World world=holder.field_70170_p;
        double yaw=holder.field_70177_z;
        if(holder instanceof EntityItemFrame){
            EntityItemFrame frame=(EntityItemFrame)holder;
            // Example: a regular frame with direction 1 and rotation 2 gives 180+90-180=90, while
            // a glow frame turns 45 per rotation step and gives 180.
            yaw=180+frame.field_82332_a*90-frame.func_82333_j()*(frame instanceof EntityGlowItemFrame117?45D:90D);
        }else if(holder instanceof EntityItem){
            EntityItem item=(EntityItem)holder;
            // Converts the dropped item's spin, age over 20 plus its start offset, from radians to
            // degrees; for example, age 40 with offset 0 gives about 114.6.
            yaw=(item.field_70292_b/20D+item.field_70290_d)*180/Math.PI;
        }
        Map<Entity, State> byHolder=states.get(stack);
        if(byHolder==null){byHolder=new WeakHashMap<Entity, State>();states.put(stack, byHolder);}
        State state=byHolder.get(holder);
        // A State whose world differs or was collected (get returns null) is replaced, so the
        // smoother starts fresh in a new world.
        if(state==null||state.world.get()!=world){
            state=new State(world, stack);
            byHolder.put(holder, state);
        }
        double target;
        if(LodestoneBinding116.hasTarget(stack)&&stack.func_77978_p().func_74762_e("LodestoneDimension")==world.field_73011_w.field_76574_g){
            NBTTagCompound pos=stack.func_77978_p().func_74775_l("LodestonePos");
            // Adding .5 aims at the block centre, so X 10 becomes 10.5.
            target=LodestoneMath116.bearing(holder.field_70165_t, holder.field_70161_v, pos.func_74762_e("X")+.5D, pos.func_74762_e("Z")+.5D, yaw);
            // Frames and dropped items get the raw bearing and skip the Wobble.
            if(holder instanceof EntityItemFrame||holder instanceof EntityItem) return (float)target;
        }else target=LodestoneMath116.wrap(world.func_82737_E()*.071D+state.phase);
        return (float)state.wobble.update(world.func_82737_E(), target);
    }
    private static final class State{
        final WeakReference<World> world;
        final LodestoneMath116.Wobble wobble=new LodestoneMath116.Wobble();
        final double phase;
        // per-stack phase so unbound compasses do not spin in sync
        State(World world, ItemStack stack){this.world=new WeakReference<World>(world);phase=(System.identityHashCode(stack)&0xFFFF)/65536D;}
    }
    private LodestoneCompassClient116(){}
}
