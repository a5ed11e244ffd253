/*
 * Draws the board and text of standing, wall and hanging signs for several wood families. The
 * render callback picks a branch from the block: hanging blocks go to renderHanging, which uses
 * HangingModel, and the others go to renderNormal, which uses the stock sign model. Both branches
 * choose a texture by wood family and then call renderText, which lays out the lines and applies
 * glow lighting and an outline. The static helpers turn metadata into angles and choose which
 * hanging parts to draw.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120HangingSign;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120Sign;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.SignDye114;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherWoodContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.VanillaHangingSigns120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillageSigns114;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.ModelSign;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class Backport120SignRenderer extends TileEntitySpecialRenderer {

    /**
     * The cherry textures are the fallback when no other family matches; OAK is used only for the
     * oak standing and wall blocks.
     */
    private static final ResourceLocation SIGN = new ResourceLocation("htgt6", "textures/entity/1_20_backport/signs/cherry.png");private static final ResourceLocation OAK = new ResourceLocation("textures/entity/sign.png");
    private static final ResourceLocation HANGING = new ResourceLocation("htgt6",
            "textures/entity/1_20_backport/signs/hanging/cherry.png");
    private static final ResourceLocation MANGROVE_SIGN = new ResourceLocation("htgt6",
            "textures/entity/1_20_backport/signs/mangrove.png");
    private static final ResourceLocation MANGROVE_HANGING = new ResourceLocation("htgt6",
            "textures/entity/1_20_backport/signs/hanging/mangrove.png");
    private static final ResourceLocation BAMBOO_SIGN = new ResourceLocation("htgt6",
            "textures/entity/1_20_backport/signs/bamboo.png");
    private static final ResourceLocation BAMBOO_HANGING = new ResourceLocation("htgt6",
            "textures/entity/1_20_backport/signs/hanging/bamboo.png");

    private final ModelSign signModel = new ModelSign();
    private final HangingModel hangingModel = new HangingModel();

    @Override
    public void func_147500_a(TileEntity tileEntity, double x, double y, double z, float partialTicks) {
        // The cast is unchecked, so this renderer must only be bound to TileEntityBackport120Sign
        // tiles.
        TileEntityBackport120Sign sign = (TileEntityBackport120Sign) tileEntity;
        Block block = sign.func_145838_q();
        NetherWoodContent116.Family nether = NetherWoodContent116.signFamily(block);
        // Checked first: any block with a vanilla hanging wood is drawn as a hanging sign and cast
        // to BlockBackport120HangingSign for its wall flag.
        if (VanillaHangingSigns120.wood(block) != null) {
            renderHanging(sign, x, y, z, ((BlockBackport120HangingSign) block).isWallSign(), false, false);
        } else if (nether != null) {
            // In a nether family only the two hanging blocks use the hanging model; the standing
            // sign stands, and any other block in the family is drawn as a wall sign.
            if (block == nether.wood.hangingSignBlock || block == nether.wood.wallHangingSignBlock) {
                renderHanging(sign, x, y, z, block == nether.wood.wallHangingSignBlock, false, false);
            } else {
                renderNormal(sign, x, y, z, block == nether.wood.standingSign, false, false);
            }
        } else {
            // mangrove and bamboo only steer the fallback texture choice; they do not pick the
            // model.
            boolean mangrove = block == Backport120Content.mangroveStandingSign
                    || block == Backport120Content.mangroveWallSign
                    || block == Backport120Content.mangroveHangingSignBlock
                    || block == Backport120Content.mangroveWallHangingSignBlock;
            boolean bamboo = block == EtFVanillaGapContent120.bambooStandingSign
                    || block == EtFVanillaGapContent120.bambooWallSign
                    || block == EtFVanillaGapContent120.bambooHangingSignBlock
                    || block == EtFVanillaGapContent120.bambooWallHangingSignBlock;
            if (block == Backport120Content.cherryHangingSignBlock
                    || block == Backport120Content.cherryWallHangingSignBlock
                    || block == Backport120Content.mangroveHangingSignBlock
                    || block == Backport120Content.mangroveWallHangingSignBlock
                    || block == EtFVanillaGapContent120.bambooHangingSignBlock
                    || block == EtFVanillaGapContent120.bambooWallHangingSignBlock) {
                renderHanging(sign, x, y, z, block == Backport120Content.cherryWallHangingSignBlock
                        || block == Backport120Content.mangroveWallHangingSignBlock
                        || block == EtFVanillaGapContent120.bambooWallHangingSignBlock, mangrove, bamboo);
            } else {
                // Any block not listed here, such as the cherry wall sign or a village wall sign,
                // is drawn as a wall sign.
                renderNormal(sign, x, y, z, block == Backport120Content.cherryStandingSign
                        || block == Backport120Content.mangroveStandingSign
                        || block == EtFVanillaGapContent120.bambooStandingSign
                        || VillageSigns114.standing(block) || block == SignDye114.OAK_STANDING, mangrove, bamboo);
            }
        }
    }

    private void renderNormal(TileEntityBackport120Sign tile, double x, double y, double z,
                              boolean standing, boolean mangrove, boolean bamboo) {
        GL11.glPushMatrix();
        // The 2/3 board scale also scales the vertical offset and the text placement below.
        float scale = 0.6666667F;
        if (standing) {
            GL11.glTranslatef((float) x + 0.5F, (float) y + 0.75F * scale, (float) z + 0.5F);
            // Standing metadata is one of 16 steps of 22.5 degrees; metadata 4 turns the sign by
            // -90 degrees.
            GL11.glRotatef(-tile.func_145832_p() * 360.0F / 16.0F, 0.0F, 1.0F, 0.0F);
            // The stick shows only on standing signs; the model is shared, so both branches must
            // set this flag.
            this.signModel.field_78165_b.field_78806_j = true;
        } else {
            int metadata = tile.func_145832_p();
            float rotation = 0.0F;
            // Same facing mapping as wallRotation: 2 gives 180, 4 gives 90, 5 gives -90 and
            // anything else gives 0.
            if (metadata == 2) {
                rotation = 180.0F;
            }
            if (metadata == 4) {
                rotation = 90.0F;
            }
            if (metadata == 5) {
                rotation = -90.0F;
            }
            GL11.glTranslatef((float) x + 0.5F, (float) y + 0.75F * scale, (float) z + 0.5F);
            GL11.glRotatef(-rotation, 0.0F, 1.0F, 0.0F);
            // Moves the board down by 0.3125 and back from the centre by 0.4375 of a block along
            // the turned axis.
            GL11.glTranslatef(0.0F, -0.3125F, -0.4375F);
            this.signModel.field_78165_b.field_78806_j = false;
        }
        int wood = VillageSigns114.index(tile.func_145838_q());
        NetherWoodContent116.Family nether = NetherWoodContent116.signFamily(tile.func_145838_q());
        // Texture priority: nether family, then village wood index, then the oak blocks, then
        // bamboo, mangrove and finally cherry.
        this.func_147499_a(nether != null
                ? new ResourceLocation("htgt6", "textures/entity/1_20_backport/signs/" + nether.name + ".png")
                : wood >= 0 ? new ResourceLocation("htgt6", "textures/entity/1_20_backport/signs/"
                + VillageSigns114.WOODS[wood] + ".png")
                : tile.func_145838_q() == SignDye114.OAK_STANDING || tile.func_145838_q() == SignDye114.OAK_WALL
                ? OAK : bamboo ? BAMBOO_SIGN : mangrove ? MANGROVE_SIGN : SIGN);
        GL11.glPushMatrix();
        // Negative Y and Z flip model space; the inner push and pop keep this scale away from the
        // text.
        GL11.glScalef(scale, -scale, -scale);
        this.signModel.func_78164_a();
        GL11.glPopMatrix();
        // Text sits 0.5*scale up and 0.07*scale in front of the board centre, at 1/60 of the board
        // scale per font pixel.
        renderText(tile, 0.0F, 0.5F * scale, 0.07F * scale, 0.016666668F * scale);
        GL11.glPopMatrix();
    }

    private void renderHanging(TileEntityBackport120Sign tile, double x, double y, double z, boolean wall,
                               boolean mangrove, boolean bamboo) {
        GL11.glPushMatrix();
        // The pivot sits 15/16 of a block up, and the model then hangs 0.3125 below it.
        GL11.glTranslatef((float) x + 0.5F, (float) y + 0.9375F, (float) z + 0.5F);
        // Wall hanging signs use the four-way facing mapping, and ceiling ones use the 16-step
        // mapping.
        float rotation = wall ? wallRotation(tile.func_145832_p()) : ceilingRotation(tile.func_145832_p());
        GL11.glRotatef(-rotation, 0.0F, 1.0F, 0.0F);
        GL11.glTranslatef(0.0F, -0.3125F, 0.0F);
        NetherWoodContent116.Family nether = NetherWoodContent116.signFamily(tile.func_145838_q());
        String vanillaWood = VanillaHangingSigns120.wood(tile.func_145838_q());
        // Texture priority: vanilla hanging wood, nether family, bamboo, mangrove, then cherry.
        this.func_147499_a(vanillaWood != null
                ? new ResourceLocation("htgt6", "textures/entity/1_20_backport/signs/hanging/" + vanillaWood + ".png")
                : nether != null
                ? new ResourceLocation("htgt6", "textures/entity/1_20_backport/signs/hanging/" + nether.name + ".png")
                : bamboo ? BAMBOO_HANGING : mangrove ? MANGROVE_HANGING : HANGING);
        GL11.glPushMatrix();
        GL11.glScalef(1.0F, -1.0F, -1.0F);
        this.hangingModel.render(wall, tile.isHangingSignAttached());
        GL11.glPopMatrix();
        // Hanging text uses its own fixed offsets and font scale rather than the 2/3 factor of the
        // standing board.
        renderText(tile, 0.0F, -0.32F, 0.073F, 0.0140625F);
        GL11.glPopMatrix();
    }

    /**
     * Expects the matrix already placed at the board; it translates and scales further without its
     * own push, so the caller's enclosing pop undoes this.
     */
    private void renderText(TileEntityBackport120Sign tile, float x, float y, float z, float scale) {
        FontRenderer font = this.func_147498_b();
        GL11.glTranslatef(x, y, z);
        // Negative Y makes font coordinates, which grow downward, read upright in the world.
        GL11.glScalef(scale, -scale, scale);
        GL11.glNormal3f(0.0F, 0.0F, -1.0F);
        // Text is drawn without depth writes; both the finally block and the line after it turn
        // depth writes back on.
        GL11.glDepthMask(false);
        boolean glow = tile.isGlowing();
        // The current lightmap coordinates are saved so the glow override can be undone in
        // finally.
        float oldX = OpenGlHelper.lastBrightnessX;
        float oldY = OpenGlHelper.lastBrightnessY;
        GL11.glPushAttrib(GL11.GL_LIGHTING_BIT);
        try {
            if (glow) {
                // Glowing text uses lightmap coordinates 240, 240, full brightness, and draws with
                // lighting off.
                OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);
                GL11.glDisable(GL11.GL_LIGHTING);
            }
            EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
            // An outline needs glow plus one of these: text colour 0, the player within 16 blocks
            // (squared distance under 256), or the player using the spyglass. A glowing colour-0
            // sign is outlined even when there is no player.
            boolean outline = glow && (tile.getColor() == 0 || player != null && (player.func_70092_e(
                    tile.field_145851_c + 0.5D, tile.field_145848_d + 0.5D, tile.field_145849_e + 0.5D) < 256.0D
                    || player.func_71011_bu() != null && player.func_71011_bu().func_77973_b() == Backport120Content.spyglass));
            for (int i = 0; i < tile.field_145915_a.length; i++) {
                String text = tile.field_145915_a[i];
                // The line whose index equals field_145918_i is wrapped in > and < markers.
                if (i == tile.field_145918_i) {
                    text = "> " + text + " <";
                }
                // Centres each line on x 0 by shifting it left by half its pixel width.
                int tx = -font.func_78256_a(text) / 2;
                // Lines are 10 pixels apart and centred vertically: with 4 lines, ty is -20, -10,
                // 0 and 10.
                int ty = i * 10 - tile.field_145915_a.length * 5;
                if (outline) {
                    int border = SignDye114.outlineColor(tile.getColor());
                    // Eight copies, offset one pixel in each direction and skipping the centre,
                    // form the outline before the main text is drawn over it.
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dy = -1; dy <= 1; dy++) {
                            if (dx != 0 || dy != 0) {
                                font.func_78276_b(text, tx + dx, ty + dy, border);
                            }
                        }
                    }
                }
                font.func_78276_b(text, tx, ty, glow ? SignDye114.glowingColor(tile.getColor())
                        : SignDye114.textColor(tile.getColor()));
            }
        } finally {
            // Restores the saved lightmap only when glow changed it; popping the attribute turns
            // lighting back on.
            if (glow) {
                OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, oldX, oldY);
            }
            GL11.glPopAttrib();
            GL11.glDepthMask(true);
        }
        GL11.glDepthMask(true);
        // Resets the current colour to white, since only lighting state was pushed and the text
        // drawing leaves its own colour set.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    static float ceilingRotation(int metadata) {
        // 16 steps of 22.5 degrees: metadata 8 gives 180.
        return metadata * 360.0F / 16.0F;
    }

    static float wallRotation(int metadata) {
        return metadata == 2 ? 180.0F : metadata == 4 ? 90.0F : metadata == 5 ? -90.0F : 0.0F;
    }

    /**
     * Bit 1 is the board, 2 the plank, 32 the V-shaped chains and 28 the normal chains (4, 8 and
     * 16). A wall sign gives 31, an attached ceiling sign 33 and a free ceiling sign 29.
     * HangingModel.render tests only bits 2 and 32 and always draws the board.
     */
    static int hangingPartMask(boolean wall, boolean attached) {
        int mask = 1; // BOARD
        if (wall) {
            mask |= 2; // PLANK
        }
        if (!wall && attached) {
            mask |= 32; // V_CHAINS
        } else {
            mask |= 28; // normal chains
        }
        return mask;
    }

    /**
     * The boxes below hold x, y, z offsets followed by width, height and depth, in model pixels on
     * a 64 by 32 texture.
     */
    static final int HANGING_TEXTURE_WIDTH = 64;
    static final int HANGING_TEXTURE_HEIGHT = 32;
    static final float HANGING_TRANSLATE_Y = 0.9375F;
    static final float HANGING_MODEL_OFFSET_Y = -0.3125F;
    static final float MODEL_PIXEL_SCALE = 0.0625F;
    static final float CHAIN_ANGLE = (float) (Math.PI / 4.0D);
    static final int[] BOARD_BOX = new int[] {-7, 0, -1, 14, 10, 2};
    static final int[] PLANK_BOX = new int[] {-8, -6, -2, 16, 2, 4};
    /**
     * A depth of 0 makes the V chains a flat plane.
     */
    static final int[] V_CHAINS_BOX = new int[] {-6, -6, 0, 12, 6, 0};

    /**
     * Builds the hanging sign parts once; each render then draws the parts chosen by
     * hangingPartMask.
     */
    private static final class HangingModel extends ModelBase {
        private final ModelRenderer board;
        private final ModelRenderer plank;
        private final ModelRenderer[] normalChains = new ModelRenderer[4];
        private final ModelRenderer vChains;

        private HangingModel() {
            // The texture size must be set before any ModelRenderer is built, because each one
            // reads it from the model when it is constructed.
            this.field_78090_t = HANGING_TEXTURE_WIDTH;
            this.field_78089_u = HANGING_TEXTURE_HEIGHT;
            this.board = new ModelRenderer(this, 0, 12);
            addBox(this.board, BOARD_BOX);
            this.plank = new ModelRenderer(this, 0, 0);
            addBox(this.plank, PLANK_BOX);
            // Two chains hang at each side, at x -5 and 5, leaning opposite ways by 45 degrees.
            this.normalChains[0] = chain(0, -CHAIN_ANGLE, -5.0F);
            this.normalChains[1] = chain(6, CHAIN_ANGLE, -5.0F);
            this.normalChains[2] = chain(0, -CHAIN_ANGLE, 5.0F);
            this.normalChains[3] = chain(6, CHAIN_ANGLE, 5.0F);
            this.vChains = new ModelRenderer(this, 14, 6);
            addBox(this.vChains, V_CHAINS_BOX);
        }

        private static void addBox(ModelRenderer renderer, int[] box) {
            renderer.func_78789_a(box[0], box[1], box[2], box[3], box[4], box[5]);
        }

        private ModelRenderer chain(int textureX, float angle, float pivotX) {
            // Each chain is a flat 3 by 6 quad centred on its pivot in x, hung from y -6 and
            // tilted about Z.
            ModelRenderer chain = new ModelRenderer(this, textureX, 6);
            chain.func_78789_a(-1.5F, 0.0F, 0.0F, 3, 6, 0);
            chain.func_78793_a(pivotX, -6.0F, 0.0F);
            chain.field_78808_h = angle;
            return chain;
        }

        private void render(boolean wall, boolean attached) {
            int mask = hangingPartMask(wall, attached);
            this.board.func_78785_a(MODEL_PIXEL_SCALE);
            if ((mask & 2) != 0) {
                this.plank.func_78785_a(MODEL_PIXEL_SCALE);
            }
            if ((mask & 32) != 0) {
                this.vChains.func_78785_a(MODEL_PIXEL_SCALE);
            } else {
                for (ModelRenderer chain : this.normalChains) {
                    chain.func_78785_a(MODEL_PIXEL_SCALE);
                }
            }
        }
    }
}
