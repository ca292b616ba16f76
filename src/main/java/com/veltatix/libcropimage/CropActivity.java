/*
 * Hosts a CropFragment that does the actual cropping. It reads the source path and ratio options
 * from the launching Intent, passes them to the fragment, and turns the fragment's success or
 * cancel callback into an activity result. The activity draws edge to edge, so a window-insets
 * listener pads the root view by the status-bar height. Registration with AppManager and the
 * insets listener are both set up in initView and released in onDestroy.
 */
package com.veltatix.libcropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.veltatix.base.manager.AppManager;
import com.veltatix.base.model.BaseActivity;

import java.util.ArrayList;

public class CropActivity extends BaseActivity implements CropFragment.OnCropResultListener {
    private static final String TAG = "CropActivity";

    public final static String INTENT_ORIGIN_PATH = "OriginPath"; // intent param key origin img path
    public final static String INTENT_CROP_PATH = "CropPath"; // intent param key cropped img path
    public final static String INTENT_RATIO = "ratio"; // intent param key cropped ratio
    public static final String FROM_CROP_EFFECT_WH_RATIO = "whRatioData"; // intent param key  for ratio of effect
    public static final String RATIO_TYPE = "ratio_type"; // intent param key cropped ratio
    public static final String FROM_PAGE_CREATE_ANIME = "from_page_create_anime";  // intent param key for from create anime page
    public static final String NEW_CROP = "new_crop";  // intent param key for whether it is a new crop
    public static final String DEFAULT_SELECT_RATIO = "default_select_ratio";  // intent param key for default ratio

    private CropFragment mCropFragment;

    // 根据状态栏高度设置根布局的顶部内边距
    private OnApplyWindowInsetsListener listener = new OnApplyWindowInsetsListener() {
        @Override
        @NonNull
        public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
            Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());

            // The absolute difference of top and bottom gives the bar height whichever edge holds
            // it. For example, top 72 and bottom 0 give 72 px of top padding.
            int statusBarHeight = Math.abs(statusBarInsets.bottom - statusBarInsets.top);

            // The root is looked up on each inset pass, so this needs the content view to be set
            // already, which is why the listener is registered after setContentView.
            View rootView = findViewById(R.id.rootview);
            rootView.setPadding(0, statusBarHeight, 0, 0);

            return insets;
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_crop;
    }

    @Override
    public void initView() {
        // Pairs with finishActivity in onDestroy.
        AppManager.getInstance().addActivity(this);
        // Transparent light-style system bars let content run under the status bar, which the
        // insets listener then offsets.
        EdgeToEdge.enable(this, SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT));
        setContentView(R.layout.activity_crop);

        // Registered on the decor view and cleared in onDestroy, so the listener does not outlive
        // this activity.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), listener);

        // 从Intent获取数据
        Intent intent = getIntent();
        // Bails out before any fragment is created, and with no result set.
        if (intent == null) {
            Log.e(TAG, "onCreate: getIntent() is null");
            finish();
            return;
        }

        String path = intent.getStringExtra(INTENT_ORIGIN_PATH);
        String fromCreateAnime = intent.getStringExtra(FROM_PAGE_CREATE_ANIME);
        ArrayList<String> ratios = intent.getStringArrayListExtra(FROM_CROP_EFFECT_WH_RATIO);
        String defaultSelectRatio = intent.getStringExtra(DEFAULT_SELECT_RATIO);
        // Defaults to false when the caller omits the flag.
        boolean isNewCrop = intent.getBooleanExtra(NEW_CROP, false);
        Log.e(TAG, "onCreate path: " + path);

        // A missing or empty origin path finishes without setResult, so the caller receives
        // RESULT_CANCELED.
        if (path == null || path.isEmpty()) {

            finish();
            return;
        }

        // 创建并展示Fragment
        mCropFragment = CropFragment.newInstance(path, defaultSelectRatio, fromCreateAnime, ratios, isNewCrop,
                false, -1.0);
        // The fragment reports back through onCropCancel and onCropSuccess below.
        mCropFragment.setOnCropResultListener(this);

        // replace swaps out any fragment already in the container rather than stacking a second
        // one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mCropFragment)
                .commit();
    }

    @Override
    public void onCropCancel() {
        // No result is set here, so the caller sees RESULT_CANCELED.
        finish();
    }

    @Override
    public void onCropSuccess(String originPath, String croppedPath, String ratio, Bitmap croppedBitmap) {
        Log.e(TAG, "onCropSuccess - originPath: " + originPath + ", cropPath: " + croppedPath);

        // 构建结果Intent并返回
        Intent intent = new Intent();
        // Only strings go back to the caller; the cropped bitmap passed to this callback is not
        // put into the Intent.
        intent.putExtra(INTENT_ORIGIN_PATH, originPath);
        intent.putExtra(INTENT_CROP_PATH, croppedPath);
        // The same ratio string goes under both RATIO_TYPE and INTENT_RATIO, so callers reading
        // either key get identical values.
        intent.putExtra(RATIO_TYPE, ratio);
        intent.putExtra(INTENT_RATIO, ratio);
        // setResult must come before finish for the caller to receive the data.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), null);
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }
}
