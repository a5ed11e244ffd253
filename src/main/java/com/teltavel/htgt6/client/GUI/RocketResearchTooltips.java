/*
 * Adds tooltip lines on ItemTooltipEvent: a disabled note, fixed descriptions for the first four
 * RocketResearch.MACHINES entries, and a summary of any rocket design stored in the stack's NBT.
 * The design part reads the stage string and looks the record up through RocketResearch.read. It
 * then picks a next-step hint based on that stage.
 */
package com.teltavel.htgt6.client.GUI;

import com.teltavel.htgt6.common.handler.recipes.GalacticraftAssemblerRecipes;
import com.teltavel.htgt6.common.rocketresearch.RocketDesign;
import com.teltavel.htgt6.common.rocketresearch.RocketResearch;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.item.Item;
import net.minecraft.util.StatCollector;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class RocketResearchTooltips {

    @SubscribeEvent
    public void tooltip(ItemTooltipEvent e) {
        // This check is independent of the machine and design checks below, so a disabled item can
        // still receive all the other lines.
        if (GalacticraftAssemblerRecipes.disabled(e.itemStack)) e.toolTip.add("Disabled by modpack");
        // MACHINES must hold at least four entries. Index 0 gets lines resolved from
        // htgt6.research.desk keys through StatCollector, while indices 1 to 3 get hardcoded
        // Russian text. The loop does not break, so every matching index adds its lines.
        for (int i = 0; i < 4; i++) if (e.itemStack.func_77973_b() == Item.func_150898_a(RocketResearch.MACHINES[i])) {
            e.toolTip.add(i == 0 ? "Работает без энергии" : "Питание и улучшения: HV или выше");
            e.toolTip.add(i == 0
                ? StatCollector.func_74838_a("htgt6.research.desk.tooltip.rules")
                : i == 1
                ? "Переносит чертёж GT6 на флешку"
                : i == 2
                ? "Печатает схему: флешка, бумага и чернила"
                : "Структура 7×7×9: 43 корпуса и 72 каркаса");
            if (i == 0) {
                e.toolTip.add(StatCollector.func_74838_a("htgt6.research.desk.tooltip.cost"));
                e.toolTip.add(StatCollector.func_74838_a("htgt6.research.desk.tooltip.hints"));
            }
            if (i == 3) {
                e.toolTip.add("Шлюзы: вход и выход предметов, вход энергии и жидкости");
                e.toolTip.add("В жидкостный шлюз подаётся металл для запайки");
                e.toolTip.add("Выход жидкости возвращает остаток металла; необязателен");
                e.toolTip.add("Вместо выходного жидкостного шлюза можно поставить корпус");
                e.toolTip.add("Тир и расход энергии зависят от рецепта");
                e.toolTip.add("Изученные схемы сохраняются при разборке");
                // The saved count is the size of the RocketLibrary list, read as string tags (NBT
                // type 8) inside the RocketMachine compound. It is shown only when the stack has
                // any NBT.
                if (e.itemStack.func_77942_o()) e.toolTip.add("Сохранено схем: " + e.itemStack.func_77978_p()
                    .func_74775_l("RocketMachine").func_150295_c("RocketLibrary", 8).func_74745_c());
            }
        }
        // Stacks with no NBT, or without the htgt6.rocket.design key, get no design lines.
        if (!e.itemStack.func_77942_o() || !e.itemStack.func_77978_p().func_74764_b("htgt6.rocket.design")) {
            return;
        }
        final String stage = e.itemStack.func_77978_p().func_74779_i("htgt6.rocket.stage");
        // A null result falls through to the final else line, which reports the record as missing
        // from the schematic catalogue.
        final RocketDesign d = RocketResearch.read(e.itemStack, stage);
        if (d != null) {
            e.toolTip.add("Записано: " + d.output.func_82833_r());
            e.toolTip.add("Схема: " + d.schematic.func_82833_r());
            // Only blueprint and drive have their own hints; any other stage, including schematic,
            // gets the encoding-slot hint.
            e.toolTip.add(stage.equals("blueprint") ? "Поместите в сканер вместе с флешкой"
                : stage.equals("drive") ? "Поместите в печатный станок"
                    : "Поместите в слот кодировки ракетного цеха");
            if (stage.equals("schematic")) {
                e.toolTip.add(StatCollector.func_74838_a("htgt6.research.nei.hold_printed"));
            }
        } else e.toolTip.add("Запись не найдена в каталоге схем");
    }
}
