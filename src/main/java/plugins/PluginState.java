/*
 * An empty class that declares no fields or methods.
 */
package plugins;

public class PluginState {
}
