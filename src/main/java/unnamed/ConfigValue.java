package unnamed;

/**
 * The value type of ConfigLoader. Its library is unknown; nothing uses its members.
 */
public class ConfigValue {
}
