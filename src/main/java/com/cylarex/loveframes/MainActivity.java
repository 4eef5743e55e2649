/*
 * Lists the bundled backgrounds with native ads mixed in, and leads a tap through to a live
 * wallpaper. A tap on a non-ad item goes through the view model's showInterstitial, records the
 * position, checks storage permission and opens the content picker. The picked image goes to
 * CropActivity, and an OK result from it saves the chosen background's id to preferences and opens
 * the live-wallpaper chooser for VWallpaperService. The backgrounds list and selectedIndex are
 * shared by the adapter, the ad listener and the saving steps, so each ad insert shifts the index
 * to keep it on the same item.
 */
package com.cylarex.loveframes;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.cylarex.loveframes.crop.CropActivity;

import java.util.ArrayList;
import java.util.Map;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelLazy;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import unnamed.BackgroundItem;
import unnamed.FrameData;
import unnamed.BaseActivity;
import unnamed.BgItemBinding;
import unnamed.Logger;

public final class MainActivity extends BaseActivity {

    /**
     * Holds one inflated item binding so bind calls reach its image and ad label without looking
     * the views up again.
     */
    public final class BgViewHolder extends RecyclerView.ViewHolder {

        public final BgItemBinding binding;

        public BgViewHolder(BgItemBinding bind) {
            super(bind.getRoot());
            Intrinsics.checkNotNullParameter(bind, "bind");
            this.binding = bind;
        }

        public final BgItemBinding getBinding() {
            return binding;
        }
    }

    /**
     * Renders the activity's own backgrounds list object, so ad inserts made by the activity show
     * here once notifyDataSetChanged is called.
     */
    public final class BgAdapter extends RecyclerView.Adapter<BgViewHolder> {

        public final Context context;

        public final ArrayList<BackgroundItem> bgs;

        public BgAdapter(Context context, ArrayList<BackgroundItem> arrayList) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(arrayList, "bgs");
            this.context = context;
            this.bgs = arrayList;
        }

        /**
         * Handles a tap on a bound item. Ad items do nothing; for the others, the step that stores
         * the position and opens the gallery when permission is already held is wrapped as a
         * callback and given to the view model's showInterstitial, which decides when to run it.
         */
        public static final void onBackgroundClicked(
                BackgroundItem bg,
                MainActivity activity,
                int position,
                View view
        ) {
            Intrinsics.checkNotNullParameter(bg, "$bg");
            Intrinsics.checkNotNullParameter(activity, "this$0");

            if (bg.isAd()) return;

            final class SelectBackgroundAction extends Lambda<Unit> implements Function0<Unit> {
                public final void select() {
                    setSelectedIndex(activity, position);

                    // When permission is missing, checkStoragePermissions has already launched the
                    // request, and the gallery then opens from onPermissionsResult only if every
                    // permission comes back granted.
                    if (isStoragePermissionGranted(activity)) {
                        getOpenGalleryAction(activity).invoke();
                    }
                }

                @Override
                public Unit invoke() {
                    select();
                    return Unit.INSTANCE;
                }

                public SelectBackgroundAction() {
                    super(0);
                }
            }

            activity.getViewModel().showInterstitial(new SelectBackgroundAction());
        }

        @Override
        public int getItemCount() {
            return bgs.size();
        }

        @Override
        public void onBindViewHolder(BgViewHolder bgViewHolder, int position) {
            Intrinsics.checkNotNullParameter(bgViewHolder, "holder");

            final BackgroundItem bg = bgs.get(position);

            // Both branches set scale type and label visibility because recycled holders keep the
            // previous item's settings; ads draw their downloaded bitmap whole, backgrounds fill
            // and crop the bundled image.
            if (bg.isAd()) {
                bgViewHolder.getBinding().image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(context)
                        .load(bg.getBitmap())
                        .into(bgViewHolder.getBinding().image);
                bgViewHolder.getBinding().adLabel.setVisibility(View.VISIBLE);
            } else {
                bgViewHolder.getBinding().image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context)
                        .load(bg.getImage())
                        .into(bgViewHolder.getBinding().image);
                bgViewHolder.getBinding().adLabel.setVisibility(View.INVISIBLE);
            }

            // The position captured here is the one at bind time; after an ad insert
            // notifyDataSetChanged rebinds every row, so the listener gets the shifted position.
            bgViewHolder
                    .getBinding()
                    .getRoot()
                    .setOnClickListener(
                            view -> onBackgroundClicked(
                                    bg,
                                    MainActivity.this,
                                    position,
                                    view
                            )
                    );
        }

        @Override
        public BgViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");

            // attachToRoot is false because RecyclerView adds the item view itself.
            return new BgViewHolder(
                    BgItemBinding.inflate(getLayoutInflater(), viewGroup, false)
            );
        }
    }

    /**
     * Holds no members; the marker constructor only forwards to the empty one.
     */
    public static final class Companion {

        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public static final Companion companion = new Companion(null);

    /**
     * Builds AppViewModel on the first getValue call from the store, factory and extras suppliers;
     * each supplier asks this activity only when invoked, so nothing is read during construction.
     */
    public final Lazy viewModelDelegate = new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(AppViewModel.class),
            new ViewModelStoreProvider(this),
            new ViewModelFactoryProvider(this),
            new CreationExtrasProvider(this)
    );

    /**
     * Tied to this activity's back press, pause and resume, which are forwarded to it below.
     */
    public final StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Loads the native ads that nativeAdListener inserts into the list.
     */
    public final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

    /**
     * Set in onCreate; saveAndSetWallpaper skips saving while it is null.
     */
    public SharedPreferences preferences;

    /**
     * Ad Listener
     */
    public final AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            try {
                ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();

                if (nativeAdsList.size() > 0) {
                    int index;
                    // Example with two ads and selectedIndex 5: the first goes to position 3, at
                    // or before 5, so the index becomes 6; the second goes to 11, after 6, so the
                    // index stays 6. A slot past the end of the list makes add throw, which the
                    // catch below logs, ending the loop.
                    for (index = 0; index < nativeAdsList.size(); index++) {
                        final NativeAdDetails nativeAdDetails = nativeAdsList.get(index);
                        // true marks the item as an ad, which the adapter shows with its bitmap
                        // and label and ignores on tap.
                        final BackgroundItem bg = new BackgroundItem(
                                true,
                                nativeAdDetails.getImageBitmap()
                        );
                        bg.setTitle(nativeAdDetails.getTitle());
                        // Each ad goes into every eighth slot, starting at position 3.
                        backgrounds.add(index * 8 + 3, bg);
                        // A chosen background at or after the insert moves down one place with it.
                        if (index * 8 + 3 <= selectedIndex) {
                            selectedIndex++;
                        }
                        // Redraws the whole list so later rows rebind with their new positions.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // Failed to receive an ad
            System.out.println("failed to load error");
        }
    };

    /**
     * Position of the chosen background in backgrounds, not its id; it starts at 0 and must be a
     * valid index whenever onSaveInstanceState or saveAndSetWallpaper read it.
     */
    public int selectedIndex;

    public ArrayList<BackgroundItem> backgrounds = new ArrayList<>();
    public BgAdapter adapter;

    /**
     * These static accessors let the adapter's callbacks and local classes reach the activity's
     * members; this one also launches the permission request when it returns false.
     */
    public static final boolean isStoragePermissionGranted(MainActivity activity) {
        return activity.checkStoragePermissions();
    }

    public static final BgAdapter getAdapter(MainActivity activity) {
        return activity.adapter;
    }

    public static final AppViewModel getViewModelOf(MainActivity activity) {
        return activity.getViewModel();
    }

    public static final Function0 getOpenGalleryAction(MainActivity activity) {
        return activity.openGalleryAction;
    }

    public static final ActivityResultLauncher getGalleryLauncher(MainActivity activity) {
        return activity.galleryLauncher;
    }

    public static final StartAppNativeAd getStartAppNativeAd(MainActivity activity) {
        return activity.startAppNativeAd;
    }

    public static final void setSelectedIndex(MainActivity activity, int selectedIndex) {
        activity.selectedIndex = selectedIndex;
    }

    /**
     * Receives the picker's content URI, or null when nothing was chosen, and sends it to
     * CropActivity under the "path" extra; the crop result then arrives in onWallpaperResult.
     */
    public static final void onImagePicked(MainActivity activity, Uri uri) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Logger.INSTANCE.log(activity, "gallery onActivityResult " + uri);
        if (uri != null) {
            Intent intent = new Intent(activity, CropActivity.class);
            intent.putExtra("path", uri);
            activity.cropLauncher.launch(intent);
        } else {
            Toast.makeText(activity, "Picture wasn't selected!", Toast.LENGTH_SHORT).show();
        }
    }

    public final ActivityResultLauncher<Intent> cropLauncher;
    /**
     * Only RESULT_OK from CropActivity saves and applies the wallpaper; any other result leaves
     * preferences unchanged.
     */
    public static final void onWallpaperResult(MainActivity activity, ActivityResult result) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.saveAndSetWallpaper();
        }
    }

    public final ActivityResultLauncher<String> galleryLauncher;
    /**
     * Each map value is the grant result for one requested permission, and a single false blocks
     * the gallery; an empty map counts as all granted.
     */
    public static final void onPermissionsResult(MainActivity activity, Map map) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        boolean allGranted = true;
        for (Object value : map.values()) {
            if (!((Boolean) value).booleanValue()) {
                allGranted = false;
            }
        }
        if (allGranted) {
            activity.openGalleryAction.invoke();
        } else {
            Toast.makeText(activity, "Please Accept all permissions to proceed.", Toast.LENGTH_SHORT).show();
        }
    }

    public final Function0<Unit> openGalleryAction;
    public final ActivityResultLauncher<String[]> permissionLauncher;


    /**
     * All three launchers are registered during construction because registerForActivityResult
     * must be called before the activity reaches STARTED, and registering later throws.
     */
    public MainActivity() {
        super();

        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onWallpaperResult(this, result));
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> onImagePicked(this, uri));

        final class OpenGalleryAction extends Lambda<Unit> implements Function0<Unit> {
            public final void openGallery() {
                getGalleryLauncher(MainActivity.this).launch("image/*");
            }

            @Override
            public Unit invoke() {
                openGallery();
                return Unit.INSTANCE;
            }

            public OpenGalleryAction() {
                super(0);
            }
        }
        openGalleryAction = new OpenGalleryAction();

        // Registered after openGalleryAction is assigned, which its callback invokes once every
        // permission is granted.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> onPermissionsResult(this, map));
    }

    @Override
    public void onBackPressed() {
        // Forwards the back press to the Start.io helper before the activity handles it.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = getSharedPreferences("LoveFrames", Context.MODE_PRIVATE);

        // Each bundled background gets its index as id, so id equals position until the first ad
        // is inserted.
        for (int index = 0; index < FrameData.Companion.getBackgrounds().length; index++) {
            backgrounds.add(new BackgroundItem(index));
        }
        // Restores the choice kept by onSaveInstanceState: before any ad arrives, a background's
        // id is its position.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("selectedBackground");
        }

        {
            final ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // The adapter is set before loadNativeAds so ad inserts can notify it.
        adapter = new BgAdapter(this, backgrounds);
        ((RecyclerView)findViewById(R.id.list)).setAdapter(adapter);

        loadNativeAds();
    }

    /**
     * Keeps the chosen background while the gallery or crop screen is open, as its id, because
     * list positions move as ads arrive.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedBackground", backgrounds.get(selectedIndex).getBackgroundId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");

        // Any other item, including the home-up arrow enabled in onCreate, closes the activity.
        if (menuItem.getItemId() == R.id.action_rate_us) {
            LaunchActivity.Companion.open(
                    this,
                    getString(R.string.app_url),
                    getString(R.string.app_url_play)
            );
            return true;
        } else {
            finish();
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    /**
     * Returns true when storage access is already enough; otherwise launches the permission
     * request and returns false, leaving onPermissionsResult to continue. Write access is needed
     * only below Android 10 (Q): with read granted and write denied, Android 10 returns true,
     * while Android 9 requests read and write and returns false.
     */
    public final boolean checkStoragePermissions() {
        boolean hasReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

        if (!hasReadPermission || (!hasWritePermission && !isAndroidQ)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and up the request asks for media location with read, instead of
                // write.
                permissionLauncher.launch(new String[] {
                        Manifest.permission.ACCESS_MEDIA_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                });
            } else {
                permissionLauncher.launch(new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                });
            }
            return false;
        }
        return true;
    }

    public final AppViewModel getViewModel() {
        return (AppViewModel) viewModelDelegate.getValue();
    }

    public final ArrayList<BackgroundItem> getBackgrounds() {
        return backgrounds;
    }

    /*
    Stores the selected background and opens the live wallpaper picker for this app's service.
     */
    public final void saveAndSetWallpaper() {
        // The stored "bg" value is the background's id, not its list position, so positions
        // shifted by ads don't change it.
        if (preferences != null) {
            final SharedPreferences.Editor editor = preferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");


            editor.putInt(
                    "bg",
                    getBackgrounds().get(selectedIndex).getBackgroundId()
            );

            editor.apply();
        }

        // ACTION_CHANGE_LIVE_WALLPAPER with the component extra opens the system screen for this
        // app's wallpaper service, named by the class's own package and canonical name.
        final Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(
                        VWallpaperService.class.getPackage().getName(),
                        VWallpaperService.class.getCanonicalName()
                ));
        startActivity(intent);
    }

    /**
     * Asks for two native ads with bitmaps downloaded automatically, so onReceiveAd can read
     * getImageBitmap at once.
     */
    public final void loadNativeAds() {
        startAppNativeAd.loadAd(
                new NativeAdPreferences()
                        .setAdsNumber(2)
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(1),
                nativeAdListener
        );
    }


}
