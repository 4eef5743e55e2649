/*
 * Binds one grid tile's view tree: a FrameLayout root holding an ImageView and a TextView label.
 * inflate builds the tree from the layout and hands its root to bind. bind checks that both
 * children exist before building the binding; otherwise it throws, naming the first id it could
 * not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylarex.loveframes.R;

/**
 * View binding of layout bg_item, in the form the view binding generator writes.
 */
public final class BgItemBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView adLabel;

    @NonNull
    public final ImageView image;

    private BgItemBinding(@NonNull FrameLayout rootView, @NonNull TextView adLabel,
            @NonNull ImageView image) {
        this.rootView = rootView;
        this.adLabel = adLabel;
        this.image = image;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BgItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BgItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always done by hand below, so parent only lends layout params; a true
        // attachToParent with a null parent throws.
        View root = inflater.inflate(R.layout.bg_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BgItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ad_label;
            TextView adLabel = rootView.findViewById(id);
            if (adLabel == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            return new BgItemBinding((FrameLayout) rootView, adLabel, image);
        }
        // id holds whichever lookup failed, so the message gives that view's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
