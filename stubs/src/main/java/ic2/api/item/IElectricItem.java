// Stand-in for IndustrialCraft 2 (ic2.api.item): only what this project calls.
package ic2.api.item;

public interface IElectricItem {
}
