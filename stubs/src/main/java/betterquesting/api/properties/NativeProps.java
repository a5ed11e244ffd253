// Stand-in for BetterQuesting (betterquesting.api.properties): only what this project calls.
package betterquesting.api.properties;

public class NativeProps {
    public static final IPropertyType<String> NAME = new IPropertyType<String>() { };
    public static final IPropertyType<String> DESC = new IPropertyType<String>() { };
}
