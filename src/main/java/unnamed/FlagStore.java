package unnamed;

/**
 * The owner passed to FlagChangeObserver. Its library is unknown; nothing uses its members.
 */
public class FlagStore {
}
