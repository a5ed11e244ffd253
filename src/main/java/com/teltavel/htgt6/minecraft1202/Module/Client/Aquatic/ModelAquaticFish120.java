/*
 * Builds one of four fish shapes, chosen by kind, on a single root part pivoted 22 units down, and
 * keeps the tail so it can be animated. Each builder gives root its body box, hangs head, fins and
 * other boxes on it through part, and returns the tail renderer. Rendering root draws every child
 * along with it. On each frame, root pitches with the entity and the tail swings from side to
 * side.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public final class ModelAquaticFish120 extends ModelBase
{
    private final ModelRenderer root;
    private final ModelRenderer tail;

    public ModelAquaticFish120(int kind)
    {
        // Kind 0 = cod, 1 = salmon, 2 = pufferfish, anything else = tropical fish.
        field_78090_t = 32;
        field_78089_u = 32;
        root = new ModelRenderer(this, 0, 0);
        root.func_78793_a(0.0F, 22.0F, 0.0F);
        if(kind == 0) tail = cod();
        else if(kind == 1) tail = salmon();
        else if(kind == 2) tail = puffer();
        else tail = tropical();
    }

    /**
     * Adds a box at texture offset u,v as a child of root, so it follows root's pitch; a box with
     * a zero dimension is a flat fin.
     */
    private ModelRenderer part(int u,int v,float x,float y,float z,int w,int h,int d)
    {
        ModelRenderer p=new ModelRenderer(this,u,v); p.func_78789_a(x,y,z,w,h,d); root.func_78792_a(p); return p;
    }

    private ModelRenderer cod()
    {
        root.func_78789_a(-1,-2,0,2,4,7); part(11,0,-1,-2,-3,2,4,3); part(0,0,-1,-2,-4,2,3,1);
        // Side fins are tilted 45 degrees (0.785 rad) about z, in opposite directions on each
        // side.
        part(20,0,0,-3,1,0,1,6); ModelRenderer lf=part(22,1,0,0,-1,2,0,2); lf.func_78793_a(1,1,1); lf.field_78808_h=0.78539816F;
        ModelRenderer rf=part(22,1,-2,0,-1,2,0,2); rf.func_78793_a(-1,1,1); rf.field_78808_h=-0.78539816F;
        ModelRenderer tail=part(22,3,0,-2,0,0,4,4); tail.func_78793_a(0,0,7); return tail;
    }

    private ModelRenderer salmon()
    {
        root.func_78789_a(-1.5F,-2.5F,0,3,5,8); ModelRenderer middle=part(0,13,-1.5F,-2.5F,0,3,5,8); middle.func_78793_a(0,0,8);
        part(22,0,-1,-2,-3,2,4,3); part(2,1,0,-3,2,0,3,6); ModelRenderer lf=part(2,0,0,0,-1,2,0,2); lf.func_78793_a(1.5F,1,3); lf.field_78808_h=0.78539816F;
        ModelRenderer rf=part(2,0,-2,0,-1,2,0,2); rf.func_78793_a(-1.5F,1,3); rf.field_78808_h=-0.78539816F;
        // The salmon tail hangs from the middle section, not from root, so its pivot of 8 adds to
        // the middle's 8 and puts it 16 units behind root.
        ModelRenderer tail=new ModelRenderer(this,20,10); tail.func_78789_a(0,-2.5F,0,0,5,6); tail.func_78793_a(0,0,8); middle.func_78792_a(tail); return tail;
    }

    private ModelRenderer puffer()
    {
        root.func_78789_a(-4,-4,-4,8,8,8); part(24,0,-4.5F,-2.5F,-5,2,2,1); part(24,0,2.5F,-2.5F,-5,2,2,1);
        ModelRenderer lf=part(0,16,0,0,-2,3,0,4); lf.func_78793_a(4,1,0); lf.field_78808_h=0.35F;
        ModelRenderer rf=part(0,16,-3,0,-2,3,0,4); rf.func_78793_a(-4,1,0); rf.field_78808_h=-0.35F;
        // i runs -3, -1, 1, 3, giving four spikes on top at y -6 and four underneath at y 4.
        for(int i=-3;i<=3;i+=2){part(8,16,i,-6,-2,0,2,2); part(8,16,i,4,-2,0,2,2);}
        ModelRenderer tail=part(16,16,0,-3,0,0,6,5); tail.func_78793_a(0,0,4); return tail;
    }

    private ModelRenderer tropical()
    {
        root.func_78789_a(-1.5F,-2,-3,3,4,6); part(12,0,-1,-1.5F,-4,2,3,1); part(0,10,0,-4,-2,0,2,5); part(0,16,0,2,-2,0,2,5);
        ModelRenderer lf=part(14,10,0,0,-1,2,0,2); lf.func_78793_a(1.5F,1,0); lf.field_78808_h=0.6F;
        ModelRenderer rf=part(14,10,-2,0,-1,2,0,2); rf.func_78793_a(-1.5F,1,0); rf.field_78808_h=-0.6F;
        ModelRenderer tail=part(20,10,0,-2,0,0,4,4); tail.func_78793_a(0,0,3); return tail;
    }

    @Override
    public void func_78087_a(float limb, float swing, float age, float yaw, float pitch, float scale, Entity entity)
    {
        // Pitch arrives in degrees; 0.017453292 is pi / 180, so 90 becomes about 1.571 rad.
        root.field_78795_f = pitch * 0.017453292F;
        // The tail yaw is a sine of age with amplitude 0.45 rad, and the rate rises from 0.60 in
        // water to 1.70 out of it; at age 10 in water the angle is sin(6) * 0.45, about -0.126.
        tail.field_78796_g = (float)Math.sin(age * (entity.func_70090_H() ? 0.60F : 1.70F)) * 0.45F;
    }

    @Override
    public void func_78088_a(Entity entity, float limb, float swing, float age, float yaw, float pitch, float scale)
    {
        // Angles are set before drawing so this frame uses them; rendering root then draws all of
        // its children.
        func_78087_a(limb, swing, age, yaw, pitch, scale, entity);
        root.func_78785_a(scale);
    }
}
