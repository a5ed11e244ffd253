/*
 * Models both the tadpole and the frog, chosen once by the constructor flag, and hangs every part
 * under root. The tadpole has only body and tail and leaves the other parts null. Each frame, the
 * render method first poses the parts, then draws root and its children.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFrog119;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

public final class ModelAmphibian119 extends ModelBase {
    private final boolean tadpole; public final ModelRenderer root, body, head, tail, leftArm, rightArm, leftLeg, rightLeg, tongue, throat;
    public ModelAmphibian119(boolean tadpole){
        // The tadpole uses a 16 by 16 texture and the frog uses 48 by 48, so texture offsets only
        // fit the matching variant.
        this.tadpole=tadpole;field_78090_t=tadpole?16:48;field_78089_u=tadpole?16:48;root=new ModelRenderer(this);root.func_78793_a(0,24,0);
        // The early return leaves the frog-only parts null, which is safe because the tadpole
        // branch of posing touches only tail.
        if(tadpole){body=part(root,0,0,-1.5F,-1,0,3,2,3,0,-2,-3);tail=part(root,0,0,0,-1,0,0,2,7,0,-2,0);throat=tongue=rightLeg=leftLeg=rightArm=leftArm=head=null;return;}
        tail=null;body=part(root,3,1,-3.5F,-2,-8,7,3,9,0,-2,4);body.func_78784_a(23,22).func_78789_a(-3.5F,-1,-8,7,0,9);head=part(body,0,13,-3.5F,-2,-7,7,3,9,0,-2,-1);head.func_78784_a(23,13).func_78789_a(-3.5F,-1,-7,7,0,9);ModelRenderer eyes=new ModelRenderer(this);eyes.func_78793_a(-0.5F,0,2);head.func_78792_a(eyes);part(eyes,0,0,-1.5F,-1,-1.5F,3,2,3,-1.5F,-3,-6.5F);part(eyes,0,5,-1.5F,-1,-1.5F,3,2,3,2.5F,-3,-6.5F);throat=part(body,26,5,-3.5F,-0.1F,-2.9F,7,2,3,0,-1,-5);tongue=part(body,17,13,-2,0,-7.1F,4,0,7,0,-1.01F,1);leftArm=part(body,0,32,-1,0,-1,2,3,3,4,-1,-6.5F);part(leftArm,18,40,-4,.01F,-4,8,0,8,0,3,-1);rightArm=part(body,0,38,-1,0,-1,2,3,3,-4,-1,-6.5F);part(rightArm,2,40,-4,.01F,-5,8,0,8,0,3,0);leftLeg=part(root,14,25,-1,0,-2,3,3,4,3.5F,-3,4);part(leftLeg,2,32,-4,.01F,-4,8,0,8,2,3,0);rightLeg=part(root,0,25,-2,0,-2,3,3,4,-3.5F,-3,4);part(rightLeg,2,32,-4,.01F,-4,8,0,8,-2,3,0);
    }
    /**
     * Makes a box at texture offset u,v with corner x,y,z and size w,h,d, puts its pivot at
     * px,py,pz, and attaches it to parent p.
     */
    private ModelRenderer part(ModelRenderer p,int u,int v,float x,float y,float z,int w,int h,int d,float px,float py,float pz){ModelRenderer r=new ModelRenderer(this,u,v);r.func_78789_a(x,y,z,w,h,d);r.func_78793_a(px,py,pz);p.func_78792_a(r);return r;}
    @Override public void func_78087_a(float limb,float swing,float age,float head,float pitch,float scale,Entity entity){
        // Tail swing is sin(age*.3)*.25 and is 1.5 times wider out of water, so the peak is .25 in
        // water and .375 on land. Returning here keeps the frog cast below away from tadpoles.
        if(tadpole){tail.field_78796_g=MathHelper.func_76126_a(age*.3F)*.25F*(entity.func_70090_H()?1:1.5F);return;}float stride=MathHelper.func_76126_a(limb*1.5F)*swing;
        // Diagonal limbs share a sign: with sin 1 and swing .5, the left leg and right arm get .5
        // and the other two get -.5.
        this.head.field_78796_g=head*.008F;this.head.field_78795_f=pitch*.008F;body.field_78795_f=entity.func_70090_H()?MathHelper.func_76126_a(age*.12F)*.08F:(entity.field_70122_E?0:-.2F);leftLeg.field_78795_f=stride;rightLeg.field_78795_f=-stride;leftArm.field_78795_f=-stride;rightArm.field_78795_f=stride;
        if(entity.func_70090_H()){leftLeg.field_78796_g=.4F+MathHelper.func_76126_a(age*.3F)*.35F;rightLeg.field_78796_g=-leftLeg.field_78796_g;}else leftLeg.field_78796_g=rightLeg.field_78796_g=0;
        // Frog posing requires an EntityFrog119. A long jump overrides the stride pitches set
        // above, and the throat shows only when nearly still and out of water.
        if(((EntityFrog119)entity).isLongJumping()){body.field_78795_f=-.25F;leftLeg.field_78795_f=rightLeg.field_78795_f=-.8F;leftArm.field_78795_f=rightArm.field_78795_f=.5F;}tongue.field_78806_j=((EntityFrog119)entity).tongueTicks()>0;throat.field_78806_j=swing<.01F&&!entity.func_70090_H();throat.field_78797_d=-1+MathHelper.func_76126_a(age*.12F)*.12F;}
    @Override public void func_78088_a(Entity e,float limb,float swing,float age,float head,float pitch,float scale){func_78087_a(limb,swing,age,head,pitch,scale,e);root.func_78785_a(scale);}
}
