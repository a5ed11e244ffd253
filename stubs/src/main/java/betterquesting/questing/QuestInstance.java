// Stand-in for BetterQuesting (betterquesting.questing): only what this project calls.
package betterquesting.questing;

import betterquesting.api.properties.IPropertyType;
import betterquesting.api.questing.IQuest;

import java.util.HashMap;
import java.util.Map;

/** A quest that keeps the properties set on it. */
public class QuestInstance implements IQuest {
    private final Map<IPropertyType<?>, Object> properties = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyType<T> property) { return (T) properties.get(property); }

    @Override public <T> void setProperty(IPropertyType<T> property, T value) { properties.put(property, value); }
}
