// Stand-in for appeng (appeng.api.storage.data): only what this project calls.
package appeng.api.storage.data;

public class IAEStack {
}
