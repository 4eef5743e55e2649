package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.strictmode.Violation;

/** A {@link Violation} raised when attempting to reuse a fragment that had a previous ID. */
public final class FragmentReuseException extends Violation {
  /**
   * The ID the fragment held before; it also appears in the violation message.
   */
  public final String previousFragmentId;

  public FragmentReuseException(Fragment fragment, String previousFragmentId) {
    super(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId);
    this.previousFragmentId = previousFragmentId;
  }
}
