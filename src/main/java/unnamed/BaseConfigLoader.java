package unnamed;

/**
 * Base of ConfigLoader. Its library is unknown; the caller needs only this constructor, and
 * nothing reads the flag.
 */
public class BaseConfigLoader<T> {
    public BaseConfigLoader(boolean flag) {
    }
}
