// Stand-in for BetterQuesting (betterquesting.api.properties): only what this project calls.
package betterquesting.api.properties;

/** A quest property's key. */
public interface IPropertyType<T> {
}
