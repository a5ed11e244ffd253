// Stand-in for appeng (appeng.api.implementations.items): only what this project calls.
package appeng.api.implementations.items;

public interface IStorageComponent {
}
