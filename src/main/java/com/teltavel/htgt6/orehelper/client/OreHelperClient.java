/*
 * Wires the ore helper into the client. When NotEnoughItems is loaded, it sends layout info over
 * inter-mod messages for the processing guide and for three atlases. It then registers itself for
 * client ticks and adds two client commands, each of which opens a screen for a material ID. Data
 * handed to receive is only queued; it is dispatched to OreProcessingScreen or OreHelperScreen at
 * the end of a client tick. So init must have run before any received data can be delivered.
 */
package com.teltavel.htgt6.orehelper.client;

import com.teltavel.htgt6.common.handler.recipes.MeteoricIronProcessing;
import com.teltavel.htgt6.orehelper.OreAtlas;
import com.teltavel.htgt6.orehelper.OreCatalog;
import com.teltavel.htgt6.orehelper.OreHelperProxy;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLInterModComms;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import gregapi.data.MT;

import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.client.ClientCommandHandler;

/** Client: NEI handler info via IMC, the {@code /oreprocessing} and {@code /orehelper} commands, and
 * queued result dispatch - received data is handed to the screens on the next client tick. */
public final class OreHelperClient extends OreHelperProxy {
    /**
     * Thread-safe buffer between receive, which may be called from any thread, and tick, which
     * drains it; each compound is handled once, in arrival order.
     */
    private final ConcurrentLinkedQueue<NBTTagCompound> incoming = new ConcurrentLinkedQueue<>();

    @Override
    public void init() {
        if (Loader.isModLoaded("NotEnoughItems")) {
            // handler info for the processing guide and for each atlas
            NBTTagCompound processing = new NBTTagCompound();
            processing.func_74778_a("handler", "hitech6.ore.processing");
            processing.func_74778_a("modName", "HiTech6 Ore Helper");
            processing.func_74778_a("modId", "HiTech6_Ore_Helper");
            processing.func_74778_a("itemName", "minecraft:iron_ore");
            // The guide uses height 80 with one recipe per page; the atlas entries below use 190,
            // the value OreHelperNEI.getRecipeHeight reports.
            processing.func_74768_a("height", 80);
            processing.func_74768_a("maxRecipesPerPage", 1);
            FMLInterModComms.sendMessage("NotEnoughItems", "registerHandlerInfo", processing);
            // Atlas indices 0 to 2 match the three OreHelperNEI handlers added in
            // OreHelperNEI.register. The handler string equals OreHelperNEI.getOverlayIdentifier
            // for the same index, which is what pairs this info with that handler.
            for (int atlas = 0; atlas < 3; atlas++) {
                NBTTagCompound info = new NBTTagCompound();
                info.func_74778_a("handler", OreAtlas.id(atlas));
                info.func_74778_a("modName", "HiTech6 Ore Helper");
                info.func_74778_a("modId", "HiTech6_Ore_Helper");
                info.func_74778_a("itemName", "minecraft:gold_ore");
                info.func_74768_a("maxRecipesPerPage", 1);
                info.func_74768_a("height", 190);
                FMLInterModComms.sendMessage("NotEnoughItems", "registerHandlerInfo", info);
            }
        }
        // This registration is what delivers tick below; without it queued data would never reach
        // the screens.
        FMLCommonHandler.instance().bus().register(this);
        ClientCommandHandler.instance.func_71560_a(new CommandBase() {
            @Override
            public String func_71517_b() {
                return "oreprocessing";
            }

            @Override
            public String func_71518_a(ICommandSender sender) {
                return "/oreprocessing [GT6 material ID]";
            }

            @Override
            public int func_82362_a() {
                return 0;
            }

            @Override
            public void func_71515_b(ICommandSender sender, String[] args) {
                ItemStack held = Minecraft.func_71410_x().field_71439_g.func_70694_bm();
                // An explicit argument is passed with bounds 1 and 32767; with no argument the
                // material comes from the held stack through OreCatalog.
                int id = args.length > 0 ? func_71532_a(sender, args[0], 1, 32767)
                    : OreCatalog.material(held);
                // With no argument, raw meteoric iron in hand replaces the catalog result with the
                // MeteoricIron material ID; an explicit argument is never replaced, and /orehelper
                // has no such case.
                if (args.length == 0 && MeteoricIronProcessing.raw(held))
                    id = MT.MeteoricIron.mID;
                // A non-positive ID means no material was found, so the usage text is thrown as
                // the error instead of a screen opening.
                if (id <= 0) throw new WrongUsageException(func_71518_a(sender));
                Minecraft.func_71410_x().func_147108_a(new OreProcessingScreen(null, id));
            }
        });
        ClientCommandHandler.instance.func_71560_a(new CommandBase() {
            @Override
            public String func_71517_b() {
                return "orehelper";
            }

            @Override
            public String func_71518_a(ICommandSender sender) {
                return "/orehelper [GT6 material ID]";
            }

            @Override
            public int func_82362_a() {
                return 0;
            }

            @Override
            public void func_71515_b(ICommandSender sender, String[] args) {
                // Same lookup as /oreprocessing but without the meteoric iron case; the ID opens
                // OreHelperScreen with no atlas index given.
                int id = args.length > 0 ? func_71532_a(sender, args[0], 1, 32767)
                        : OreCatalog
                                .material(Minecraft.func_71410_x().field_71439_g.func_70694_bm());
                if (id <= 0)
                    throw new WrongUsageException(func_71518_a(sender));
                Minecraft.func_71410_x().func_147108_a(new OreHelperScreen(null, id));
            }
        });
    }

    @Override
    public void receive(NBTTagCompound data) {
        // Only enqueues; nothing reads the compound until the next tick end, so the screens are
        // updated from the client tick handler.
        incoming.add(data);
    }

    @SubscribeEvent
    public void tick(TickEvent.ClientTickEvent e) {
        // Client ticks fire in a START and an END phase; draining only at END handles the queue
        // once per tick.
        if (e.phase != TickEvent.Phase.END)
            return;
        NBTTagCompound n;
        // Keeps polling until empty, so compounds added while the loop runs are handled in this
        // same tick.
        while ((n = incoming.poll()) != null) {
            // Compounds flagged processing go to the processing guide; a compound without the flag
            // reads as false and goes to OreHelperScreen.
            if (n.func_74767_n("processing"))
                OreProcessingScreen.receive(n);
            else
                OreHelperScreen.receiveData(n);
        }
    }
}
