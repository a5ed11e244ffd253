package com.teltavel.htgt6.common.agent;

import betterquesting.api.properties.IPropertyType;
import betterquesting.api.properties.NativeProps;
import betterquesting.api.questing.IQuest;
import betterquesting.questing.QuestDatabase;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Quest access for the agent through BetterQuesting's quest database. Bad input is reported as an
 * IllegalArgumentException, whose message CommandHTGT6Agent shows to the sender.
 */
final class BetterQuestingAgentAdapter {
    /** One text edit: the quest, the property and the text it had before. */
    private static final class Edit {
        final UUID id;
        final IPropertyType<String> property;
        final String before;

        Edit(UUID id, IPropertyType<String> property, String before) {
            this.id = id;
            this.property = property;
            this.before = before;
        }
    }

    /** The edits made through the agent, newest first. */
    private static final Deque<Edit> HISTORY = new ArrayDeque<>();

    private BetterQuestingAgentAdapter() {}

    static int count() { return QuestDatabase.INSTANCE.size(); }

    /** Up to limit quests whose name contains the filter (any case) or whose id starts with it; an empty filter lists all. */
    static String list(String filter, int limit) {
        String needle = filter.toLowerCase(Locale.ROOT);
        StringBuilder out = new StringBuilder();
        int found = 0;
        for (Map.Entry<UUID, IQuest> entry : QuestDatabase.INSTANCE.entrySet()) {
            String name = text(entry.getValue(), NativeProps.NAME);
            if (!name.toLowerCase(Locale.ROOT).contains(needle) && !entry.getKey().toString().startsWith(needle)) continue;
            if (found++ < limit) out.append(entry.getKey()).append(" — ").append(name).append('\n');
        }
        return out.append("Найдено квестов: ").append(found).append(found > limit ? ", показано " + limit : "").toString();
    }

    static String describe(String uuid, EntityPlayerMP player) {
        Map.Entry<UUID, IQuest> entry = find(uuid);
        return "Квест " + entry.getKey() + "\nНазвание: " + text(entry.getValue(), NativeProps.NAME)
                + "\nОписание: " + text(entry.getValue(), NativeProps.DESC);
    }

    static String setText(String uuid, String field, String text, EntityPlayerMP player) {
        IPropertyType<String> property = "name".equalsIgnoreCase(field) ? NativeProps.NAME
                : "description".equalsIgnoreCase(field) ? NativeProps.DESC : null;
        if (property == null) throw new IllegalArgumentException("Поле должно быть name или description.");
        Map.Entry<UUID, IQuest> entry = find(uuid);
        HISTORY.push(new Edit(entry.getKey(), property, entry.getValue().getProperty(property)));
        entry.getValue().setProperty(property, text);
        return "Квест " + entry.getKey() + ": " + field.toLowerCase(Locale.ROOT) + " изменено.";
    }

    /** Puts back the text the newest edit replaced. */
    static String undo() {
        Edit edit = HISTORY.poll();
        if (edit == null) throw new IllegalArgumentException("Нечего отменять.");
        IQuest quest = QuestDatabase.INSTANCE.get(edit.id);
        if (quest == null) throw new IllegalArgumentException("Квест " + edit.id + " больше не существует.");
        quest.setProperty(edit.property, edit.before);
        return "Отменено изменение квеста " + edit.id + ".";
    }

    /** The one quest whose id is the given id or starts with the given prefix. */
    private static Map.Entry<UUID, IQuest> find(String prefix) {
        String needle = prefix.toLowerCase(Locale.ROOT);
        Map.Entry<UUID, IQuest> match = null;
        for (Map.Entry<UUID, IQuest> entry : QuestDatabase.INSTANCE.entrySet()) {
            if (!entry.getKey().toString().startsWith(needle)) continue;
            if (match != null) throw new IllegalArgumentException("Префикс " + prefix + " подходит к нескольким квестам.");
            match = entry;
        }
        if (match == null) throw new IllegalArgumentException("Квест не найден: " + prefix);
        return match;
    }

    private static String text(IQuest quest, IPropertyType<String> property) {
        String value = quest.getProperty(property);
        return value == null ? "" : value;
    }
}
