/*
 * Holds typed references to the launch screen's root LinearLayout and its fourteen child views, so
 * callers use fields instead of calling findViewById themselves. Both inflate methods inflate the
 * layout and pass the new root to bind. bind looks up each child by id and builds the instance
 * only when all of them exist; otherwise it throws, naming the first id it could not find. The
 * binding keeps no other state, so one instance stays tied to one inflated view tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.cylarex.loveframes.R;

/**
 * View binding of layout activity_launch, in the form the view binding generator writes.
 */
public final class ActivityLaunchBinding {

    /**
     * Private, unlike the child fields, so callers reach the root only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final LinearLayout adLayout;

    @NonNull
    public final TextView adTitle;

    @NonNull
    public final TextView adTitle1;

    @NonNull
    public final TextView adTitle2;

    @NonNull
    public final CardView appCard;

    @NonNull
    public final CardView appCard1;

    @NonNull
    public final CardView appCard2;

    @NonNull
    public final Button appUrl;

    @NonNull
    public final ImageView img;

    @NonNull
    public final ImageView img1;

    @NonNull
    public final ImageView img2;

    @NonNull
    public final Button mainButton;

    @NonNull
    public final Button moreApps;

    /**
     * Private so that instances come only from bind, after every lookup has succeeded.
     */
    private ActivityLaunchBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
            @NonNull LinearLayout adLayout, @NonNull TextView adTitle, @NonNull TextView adTitle1,
            @NonNull TextView adTitle2, @NonNull CardView appCard, @NonNull CardView appCard1,
            @NonNull CardView appCard2, @NonNull Button appUrl, @NonNull ImageView img,
            @NonNull ImageView img1, @NonNull ImageView img2, @NonNull Button mainButton,
            @NonNull Button moreApps) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.adLayout = adLayout;
        this.adTitle = adTitle;
        this.adTitle1 = adTitle1;
        this.adTitle2 = adTitle2;
        this.appCard = appCard;
        this.appCard1 = appCard1;
        this.appCard2 = appCard2;
        this.appUrl = appUrl;
        this.img = img;
        this.img1 = img1;
        this.img2 = img2;
        this.mainButton = mainButton;
        this.moreApps = moreApps;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent-derived layout params and is attached
     * nowhere.
     */
    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attaching: parent only supplies layout params here, and the
        // addView below does the attaching, so the view returned is the layout's own root rather
        // than the parent.
        View root = inflater.inflate(R.layout.activity_launch, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLaunchBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error path, with id still
        // holding the id that failed.
        missingId: {
            id = R.id.ad_container;
            FrameLayout adContainer = rootView.findViewById(id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.ad_layout;
            LinearLayout adLayout = rootView.findViewById(id);
            if (adLayout == null) {
                break missingId;
            }

            id = R.id.ad_title;
            TextView adTitle = rootView.findViewById(id);
            if (adTitle == null) {
                break missingId;
            }

            id = R.id.ad_title1;
            TextView adTitle1 = rootView.findViewById(id);
            if (adTitle1 == null) {
                break missingId;
            }

            id = R.id.ad_title2;
            TextView adTitle2 = rootView.findViewById(id);
            if (adTitle2 == null) {
                break missingId;
            }

            id = R.id.app_card;
            CardView appCard = rootView.findViewById(id);
            if (appCard == null) {
                break missingId;
            }

            id = R.id.app_card1;
            CardView appCard1 = rootView.findViewById(id);
            if (appCard1 == null) {
                break missingId;
            }

            id = R.id.app_card2;
            CardView appCard2 = rootView.findViewById(id);
            if (appCard2 == null) {
                break missingId;
            }

            id = R.id.app_url;
            Button appUrl = rootView.findViewById(id);
            if (appUrl == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView img = rootView.findViewById(id);
            if (img == null) {
                break missingId;
            }

            id = R.id.img1;
            ImageView img1 = rootView.findViewById(id);
            if (img1 == null) {
                break missingId;
            }

            id = R.id.img2;
            ImageView img2 = rootView.findViewById(id);
            if (img2 == null) {
                break missingId;
            }

            id = R.id.main_button;
            Button mainButton = rootView.findViewById(id);
            if (mainButton == null) {
                break missingId;
            }

            id = R.id.more_apps;
            Button moreApps = rootView.findViewById(id);
            if (moreApps == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null, which matches the @NonNull
            // fields.
            return new ActivityLaunchBinding((LinearLayout) rootView, adContainer, adLayout, adTitle,
                    adTitle1, adTitle2, appCard, appCard1, appCard2, appUrl, img, img1, img2, mainButton,
                    moreApps);
        }
        // Example: if R.id.img1 is missing, id still holds it here, and the message ends with its
        // full resource name in the package:id/img1 form that getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
