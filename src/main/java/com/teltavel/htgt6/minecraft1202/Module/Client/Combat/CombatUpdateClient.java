/*
 * Sets up the client side of the combat content in one static init call, which must run on the
 * client. It first hooks the command sprite stitch handler. It then installs the JSON block model
 * loader and binds the three command blocks to it, checks a list of texture sizes and the Shulker
 * model parts, and allocates and cross-checks block render IDs. Last, it registers entity
 * renderers, tile entity renderers, event handlers and item renderers. The Shulker and End Rod
 * checks throw IllegalStateException, which stops every registration that follows them.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.client.model.json.JsonBlockModelLoader;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockCombatCommand;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityDragonHead;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityEndGateway;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.EntityBackportValidator;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatArrow;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoatSeat;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatShulker;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatShulkerBullet;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatZombieVillager;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityDragonBreathFireball;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityLingeringCloud;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityLingeringPotion;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.entity.RenderSnowball;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.common.MinecraftForge;

/** Registers the client-side models, textures, renderers and event handlers of the combat update. */
@SideOnly(Side.CLIENT)
public final class CombatUpdateClient {

    public static void init() {
        // Registered first so the Registration handler is already listening when textures are next
        // stitched. That handler adds the combat_update command sprites that the texture mapper
        // below resolves to.
        MinecraftForge.EVENT_BUS.register(new CommandSprite120.Registration());

        // One loader instance serves all three command blocks, and its render ID is copied into
        // BlockCombatCommand.renderId.
        JsonBlockModelLoader commands = JsonBlockModelLoader.install();
        BlockCombatCommand.renderId = commands.getRenderId();

        // The block and name arrays are parallel: index i of commandBlocks pairs with index i of
        // commandNames, so both must keep the same length and order.
        Block[] commandBlocks = {
            Blocks.field_150483_bI,
            CombatContent.chainCommandBlock,
            CombatContent.repeatingCommandBlock
        };
        String[] commandNames = {
            "command_block",
            "chain_command_block",
            "repeating_command_block"
        };

        // Each block gets a model at htgt6:commands120/<name> and a state function that passes the
        // metadata, plus whether the world argument is null, to BlockCombatCommand.modelState. It
        // also gets a texture mapper that keeps only the text after the last slash. For example,
        // "blocks/chain_command_block_side" becomes htgt6:combat_update/chain_command_block_side.
        // A texture with no slash gives lastIndexOf -1, so the whole string is kept.
        for (int i = 0; i < commandBlocks.length; i++) {
            commands.register(
                commandBlocks[i],
                new ResourceLocation("htgt6", "commands120/" + commandNames[i]),
                (world, x, y, z, meta) ->
                    BlockCombatCommand.modelState(meta, world == null),
                texture -> new ResourceLocation(
                    "htgt6",
                    "combat_update/"
                        + texture.substring(texture.lastIndexOf('/') + 1)
                )
            );
        }

        // Each call names a texture path and the width and height expected of it, here 256 by 256
        // for the icon sheet.
        EntityBackportValidator.texture(
            "textures/gui/icons_1_12.png", 256, 256
        );

        EntityBackportValidator.texture(
            "textures/entity/combat_update/sweep.png", 128, 32
        );
        EntityBackportValidator.texture(
            "textures/blocks/combat_update/end_rod.png", 16, 16
        );
        EntityBackportValidator.texture(
            "textures/entity/combat_update/shulker/shulker.png", 64, 64
        );
        EntityBackportValidator.texture(
            "textures/entity/combat_update/shulker/spark.png", 64, 32
        );

        // Five wood names give ten checks: a 16 by 16 item icon and a 128 by 64 entity texture for
        // each, such as textures/entity/combat_update/boat/dark_oak.png.
        for (String wood : new String[] {
            "spruce", "birch", "jungle", "acacia", "dark_oak"
        }) {
            EntityBackportValidator.texture(
                "textures/items/combat_update/" + wood + "_boat.png",
                16,
                16
            );
            EntityBackportValidator.texture(
                "textures/entity/combat_update/boat/" + wood + ".png",
                128,
                64
            );
        }

        EntityBackportValidator.texture(
            "textures/entity/combat_update/projectiles/tipped_arrow.png",
            32,
            32
        );
        EntityBackportValidator.texture(
            "textures/entity/combat_update/projectiles/spectral_arrow.png",
            32,
            32
        );
        EntityBackportValidator.texture(
            "textures/entity/combat_update/dragon_fireball.png", 16, 16
        );
        // Five profession textures are checked at 64 by 64, and the shared zombie_villager texture
        // is checked after the loop.
        for (String profession : new String[] {
            "farmer", "librarian", "priest", "smith", "butcher"
        }) {
            EntityBackportValidator.texture(
                "textures/entity/combat_update/zombie_villager/zombie_"
                    + profession + ".png",
                64,
                64
            );
        }
        EntityBackportValidator.texture(
            "textures/entity/combat_update/zombie_villager/zombie_villager.png",
            64,
            64
        );

        // A throwaway model is built only to confirm that its base, lid and head parts exist. If
        // any of them is null, init aborts before any renderer is registered.
        ModelCombatShulker modelValidation = new ModelCombatShulker();
        if (modelValidation.base == null
            || modelValidation.lid == null
            || modelValidation.head == null) {
            throw new IllegalStateException(
                "Minecraft 1.9 Shulker model named-part validation failed"
            );
        }

        // The ID must be stored in CombatContent before the check below, because the block's
        // func_149645_b result is compared against it. The handler is registered only after both
        // sides agree.
        int endRodRenderId =
            RenderingRegistry.getNextAvailableRenderId();
        CombatContent.setEndRodRenderId(endRodRenderId);
        EndRodRenderHandler endRod =
            new EndRodRenderHandler(endRodRenderId);
        // Either mismatch throws, so the End Rod is never registered with a handler whose ID
        // differs from the block's.
        if (!endRod.shouldRender3DInInventory(endRodRenderId)
            || CombatContent.endRod.func_149645_b()
                != endRodRenderId) {
            throw new IllegalStateException(
                "End Rod inventory renderer is not connected to its "
                    + "block render ID"
            );
        }
        RenderingRegistry.registerBlockHandler(endRod);
        // The chorus ID follows the same set-then-register order, but without the consistency
        // check.
        int chorusRenderId =
            RenderingRegistry.getNextAvailableRenderId();
        CombatContent.setChorusRenderId(chorusRenderId);
        RenderingRegistry.registerBlockHandler(
            new ChorusRenderHandler(chorusRenderId)
        );

        // Entity backports.
        RenderingRegistry.registerEntityRenderingHandler(
            EntityCombatShulker.class, new RenderCombatShulker()
        );
        RenderingRegistry.registerEntityRenderingHandler(
            EntityCombatShulkerBullet.class, new RenderCombatShulkerBullet()
        );
        RenderingRegistry.registerEntityRenderingHandler(
            EntityCombatArrow.class, new RenderCombatArrow()
        );
        // Lingering clouds and boat seats each get their own RenderCombatInvisible instance.
        RenderingRegistry.registerEntityRenderingHandler(
            EntityLingeringCloud.class, new RenderCombatInvisible()
        );
        // The lingering potion reuses the vanilla thrown-item renderer, with the lingering potion
        // item as its icon.
        RenderingRegistry.registerEntityRenderingHandler(
            EntityLingeringPotion.class, new RenderSnowball(
                CombatContent.lingeringPotion
            )
        );
        RenderingRegistry.registerEntityRenderingHandler(
            EntityCombatZombieVillager.class,
            new RenderCombatZombieVillager()
        );
        RenderingRegistry.registerEntityRenderingHandler(
            EntityCombatBoat.class, new RenderCombatBoat()
        );
        RenderingRegistry.registerEntityRenderingHandler(
            EntityDragonBreathFireball.class,
            new RenderDragonBreathFireball()
        );
        RenderingRegistry.registerEntityRenderingHandler(
            EntityCombatBoatSeat.class, new RenderCombatInvisible()
        );

        // Dragon heads and End Gateways are drawn by special renderers bound to their tile entity
        // classes.
        ClientRegistry.bindTileEntitySpecialRenderer(
            TileEntityDragonHead.class, new RenderDragonHead120()
        );
        ClientRegistry.bindTileEntitySpecialRenderer(
            TileEntityEndGateway.class, new RenderEndGateway120()
        );
        // The Elytra input handler goes on the FML bus, while the renderers and overlays below go
        // on the Forge event bus. Each handler only receives events posted on the bus it joined.
        ElytraClientHandler elytraInput = new ElytraClientHandler();
        FMLCommonHandler.instance()
            .bus()
            .register(elytraInput);
        MinecraftForge.EVENT_BUS.register(
            new ElytraPlayerRenderer()
        );
        MinecraftForge.EVENT_BUS.register(
            new DragonHeadPlayerRenderer156()
        );
        MinecraftForge.EVENT_BUS.register(new AttackIndicator112());
        MinecraftForge.EVENT_BUS.register(new AttackTooltip112());
        MinecraftForge.EVENT_BUS.register(
            new GlowingOutlineRenderer120()
        );
        // Shields and the dragon head get custom item renderers, and the dragon head block is
        // first converted to its item.
        MinecraftForgeClient.registerItemRenderer(
            CombatContent.shield,
            new ShieldItemRenderer()
        );
        MinecraftForgeClient.registerItemRenderer(
            Item.func_150898_a(CombatContent.dragonHead),
            new DragonHeadItemRenderer120()
        );
    }

    /**
     * Private constructor, since the class holds only the static init.
     */
    private CombatUpdateClient() {}
}
