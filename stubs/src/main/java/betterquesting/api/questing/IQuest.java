// Stand-in for BetterQuesting (betterquesting.api.questing): only what this project calls.
package betterquesting.api.questing;

import betterquesting.api.properties.IPropertyType;

public interface IQuest {
    <T> T getProperty(IPropertyType<T> property);

    <T> void setProperty(IPropertyType<T> property, T value);
}
