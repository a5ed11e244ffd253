/*
 * Poses and draws the axolotl from a single body tree: head, tail and legs are children of body,
 * and the three gill planes are children of head. Each frame, posing first resets every angle and
 * the body pivot. It then picks exactly one pose: playing dead, a moving or idle pose in water, or
 * a moving or idle pose on the floor. Each pose sets the left legs, and mirror derives the right
 * legs from them.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAxolotl120;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

public final class ModelAxolotl120 extends ModelBase {
    public final ModelRenderer body, head, tail, leftFrontLeg, rightFrontLeg, leftHindLeg, rightHindLeg, topGills, leftGills, rightGills;
    public ModelAxolotl120(){field_78090_t=64;field_78089_u=64;body=new ModelRenderer(this,0,11);body.func_78789_a(-4,-2,-9,8,4,10);body.func_78784_a(2,17).func_78789_a(0,-3,-8,0,5,9);body.func_78793_a(0,20,5);head=new ModelRenderer(this,0,1);head.func_78789_a(-4,-3,-5,8,5,5);head.func_78793_a(0,0,-9);body.func_78792_a(head);topGills=new ModelRenderer(this,3,37);topGills.func_78789_a(-4,-3,0,8,3,0);topGills.func_78793_a(0,-3,-1);head.func_78792_a(topGills);leftGills=new ModelRenderer(this,0,40);leftGills.func_78789_a(-3,-5,0,3,7,0);leftGills.func_78793_a(-4,0,-1);head.func_78792_a(leftGills);rightGills=new ModelRenderer(this,11,40);rightGills.func_78789_a(0,-5,0,3,7,0);rightGills.func_78793_a(4,0,-1);head.func_78792_a(rightGills);rightHindLeg=rightLeg(-3.5F,-1);leftHindLeg=leftLeg(3.5F,-1);rightFrontLeg=rightLeg(-3.5F,-8);leftFrontLeg=leftLeg(3.5F,-8);body.func_78792_a(rightHindLeg);body.func_78792_a(leftHindLeg);body.func_78792_a(rightFrontLeg);body.func_78792_a(leftFrontLeg);tail=new ModelRenderer(this,2,19);tail.func_78789_a(0,-3,0,0,5,12);tail.func_78793_a(0,0,1);body.func_78792_a(tail);}
    /**
     * The two leg builders differ only in the box's x offset, -1 or -2, so each flat leg sits on
     * its own side of the pivot.
     */
    private ModelRenderer leftLeg(float x,float z){ModelRenderer r=new ModelRenderer(this,2,13);r.func_78789_a(-1,0,0,3,5,0);r.func_78793_a(x,1,z);return r;}private ModelRenderer rightLeg(float x,float z){ModelRenderer r=new ModelRenderer(this,2,13);r.func_78789_a(-2,0,0,3,5,0);r.func_78793_a(x,1,z);return r;}
    /**
     * Playing dead wins over everything else. Otherwise moving means a swing above .01 or summed
     * horizontal motion above .015; in water that chooses walk, and out of water it chooses
     * floorWalk.
     */
    @Override public void func_78087_a(float times,float amount,float age,float head,float pitch,float scale,Entity entity){reset();EntityAxolotl120 a=(EntityAxolotl120)entity;if(a.isPlayingDead()){dead(head);return;}boolean wet=amount>.01F||Math.abs(entity.field_70159_w)+Math.abs(entity.field_70179_y)>.015;if(entity.func_70090_H()){if(wet)walk(age,pitch);else water(age);}else if(wet)floorWalk(times,amount,head);else floor(age,head);}
    /**
     * The reset is needed because water and walk shift body's y pivot by += and -=, and those
     * shifts would pile up across frames if the pivot were not set back to 20.
     */
    private void reset(){body.field_78800_c=0;body.field_78797_d=20;body.field_78798_e=5;clear(body);clear(head);clear(tail);clear(topGills);clear(leftGills);clear(rightGills);clear(leftFrontLeg);clear(rightFrontLeg);clear(leftHindLeg);clear(rightHindLeg);}
    private static void clear(ModelRenderer r){r.field_78795_f=r.field_78796_g=r.field_78808_h=0;}
    /**
     * With bob 1, head pitch is -.09*(1-2) = .09 and tail yaw is -.2. Body yaw turns head degrees
     * into radians by multiplying by .017453292.
     */
    private void floor(float age,float head){float carrier=age*.09F;float bob=MathHelper.func_76126_a(carrier);float ease=MathHelper.func_76134_b(carrier);this.head.field_78795_f=-.09F*(bob*bob-2*bob);this.head.field_78808_h=-.2F;body.field_78795_f=-.15F;body.field_78796_g=head*.017453292F;tail.field_78796_g=-.1F+.1F*(bob*bob-2*bob);topGills.field_78795_f=.6F+.05F*(ease*ease-3*bob);leftGills.field_78796_g=-topGills.field_78795_f;rightGills.field_78796_g=topGills.field_78795_f;set(leftHindLeg,1.1F,1.0F,0);set(leftFrontLeg,.8F,2.3F,-.5F);mirror();}
    /**
     * stride ranges from -.2 (ease 1) to .6 (ease -1), so the hind leg yaw moves between 1.7 and
     * .9. Body yaw is set after mirror, which reads only the legs.
     */
    private void floorWalk(float times,float amount,float yaw){float carrier=times*.11F;float ease=MathHelper.func_76134_b(carrier);float stride=(ease*ease-2*ease)/5;float move=.7F*ease*amount;this.head.field_78796_g=.09F*ease;tail.field_78796_g=this.head.field_78796_g;topGills.field_78795_f=.6F-.08F*(ease*ease+2*MathHelper.func_76126_a(carrier));leftGills.field_78796_g=-topGills.field_78795_f;rightGills.field_78796_g=topGills.field_78795_f;set(leftHindLeg,.9424779F,1.5F-stride,-.1F);set(leftFrontLeg,1.0995574F,1.5707964F-move,0);mirror();body.field_78796_g=yaw*.017453292F;}
    /**
     * The lift is added on top of the reset pivot of 20, so the body floats up and down by up to
     * .15.
     */
    private void water(float age){float carrier=age*.075F;float ease=MathHelper.func_76134_b(carrier);float lift=MathHelper.func_76126_a(carrier)*.15F;body.field_78795_f=-.15F+.075F*ease;body.field_78797_d+=lift;tail.field_78796_g=.5F*ease;topGills.field_78795_f=.2F*ease;leftGills.field_78796_g=-topGills.field_78795_f;rightGills.field_78796_g=topGills.field_78795_f;set(leftHindLeg,2.3561945F-.11F*ease,.47123894F,1.7278761F);set(leftFrontLeg,.7853982F-.2F*ease,2.042035F,0);mirror();}
    /**
     * Unlike the other poses, the right gills take the negated left gill yaw instead of following
     * topGills.
     */
    private void walk(float age,float pitch){float carrier=age*.33F;float bob=MathHelper.func_76126_a(carrier);float ease=MathHelper.func_76134_b(carrier);float curve=.13F*bob;body.field_78795_f=pitch*.017453292F+curve;head.field_78795_f=-curve*1.8F;body.field_78797_d-=.45F*ease;topGills.field_78795_f=-.8F-.5F*bob;leftGills.field_78796_g=.9F+.3F*bob;rightGills.field_78796_g=-leftGills.field_78796_g;tail.field_78796_g=.3F*MathHelper.func_76134_b(carrier*.9F)*bob;set(leftHindLeg,1.8849558F,-.4F*bob,1.5707964F);set(leftFrontLeg,1.8849558F,-.2F*ease-.1F,1.5707964F);mirror();}
    private void dead(float yaw){body.field_78795_f=-.15F;body.field_78796_g=yaw*.017453292F;body.field_78808_h=.35F;set(leftHindLeg,1.4137167F,1.0995574F,.7853982F);set(leftFrontLeg,.7853982F,2.042035F,0);mirror();}
    private void set(ModelRenderer r,float x,float y,float z){r.field_78795_f=x;r.field_78796_g=y;r.field_78808_h=z;}
    // right legs copy the left pose, mirrored around Y and Z
    private void mirror(){set(rightHindLeg,leftHindLeg.field_78795_f,-leftHindLeg.field_78796_g,-leftHindLeg.field_78808_h);set(rightFrontLeg,leftFrontLeg.field_78795_f,-leftFrontLeg.field_78796_g,-leftFrontLeg.field_78808_h);}
    /**
     * A child is drawn at half size and moved down 24 model units so it rests at the base. The
     * push and pop keep that scaling from reaching later draws.
     */
    @Override public void func_78088_a(Entity e,float limb,float swing,float age,float head,float pitch,float scale){func_78087_a(limb,swing,age,head,pitch,scale,e);GL11.glPushMatrix();if(((EntityAxolotl120)e).func_70631_g_()){GL11.glScalef(.5F,.5F,.5F);GL11.glTranslatef(0,24*scale,0);}body.func_78785_a(scale);GL11.glPopMatrix();}
}
