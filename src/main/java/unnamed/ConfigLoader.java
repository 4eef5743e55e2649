/*
 * Concrete BaseConfigLoader for ConfigValue entries that passes false to the base constructor.
 */
package unnamed;

public final class ConfigLoader extends BaseConfigLoader<ConfigValue> {
   public ConfigLoader() {
      super(false);
   }
}
