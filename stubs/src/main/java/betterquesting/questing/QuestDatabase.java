// Stand-in for BetterQuesting (betterquesting.questing): only what this project calls.
package betterquesting.questing;

import betterquesting.api.questing.IQuest;

import java.util.LinkedHashMap;
import java.util.UUID;

/** The quests by id, in the order they were put in. */
public class QuestDatabase extends LinkedHashMap<UUID, IQuest> {
    public static final QuestDatabase INSTANCE = new QuestDatabase();
}
