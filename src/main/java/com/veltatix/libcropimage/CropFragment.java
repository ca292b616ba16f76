/*
 * Loads an image from the path passed in the fragment's arguments, turns it upright from its EXIF
 * orientation, and shows it in an ImageCropView above a horizontal list of aspect-ratio choices.
 * onCreate reads the arguments and decodes the bitmap, finishing the host activity when the path
 * is empty or decoding fails. onViewCreated then builds the ratio list and buttons, picks the
 * first ratio, and only then creates the crop view, so the view starts with that ratio. Picking a
 * ratio updates mRatio and the selected flags in the shared list, then the view's aspect. Done
 * saves the crop and reports both paths to the listener; back reports a cancel.
 */
package com.veltatix.libcropimage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class CropFragment extends Fragment {

    /**
     * Ratios are "width:height" strings; CropUtils.getRatio turns them into the float the crop
     * view uses, and initImageBitmap handles RATIO_ORIGINAL apart by taking the bitmap's own
     * ratio.
     */
    public static final String RATIO_16_9 = "16:9";
    public static final String RATIO_9_16 = "9:16";
    public static final String RATIO_1_1 = "1:1";
    public static final String RATIO_ORIGINAL = "original";
    public static final String RATIO_4_3 = "4:3";
    public static final String RATIO_3_4 = "3:4";
    public static final String RATIO_3_2 = "3:2";
    public static final String RATIO_2_3 = "2:3";
    /**
     * Set in onCreate only when newCrop and hideBottomBar are both true; with autoCommitScheduled
     * it keeps requestAutoCommit to at most one pending onDoneAction at a time.
     */
    private boolean autoCommit;
    private boolean autoCommitScheduled;
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_CREDITS = "arg_credits";
    private static final String ARG_HIDE_BOTTOM = "arg_hide_bottom";
    private static final String TAG = "CropFragment";
    private static final String ARG_ORIGIN_PATH = "OriginPath";
    private static final String ARG_DEFAULT_SELECT_RATIO = "default_select_ratio";
    private static final String ARG_FROM_PAGE = "from_page_create_anime";
    private static final String ARG_WH_RATIO_DATA = "whRatioData";
    private static final String NEW_CROP = "new_crop";
    private static final String FROM_PAGE_WINK_PREVIEW = "from_page_wink_preview";
    /**
     * Set only through changeRatio, so it is an entry of mWhRatioList unless that list is empty,
     * when it is the requested string unchanged.
     */
    private String mRatio;
    private RecyclerView mRecyclerView;
    private OnCropResultListener mResultListener;
    private ImageCropView mImageCropView;
    /**
     * Raw ratio strings from the arguments; initView filters them against the known ratios, so
     * unknown strings never reach the list.
     */
    private ArrayList<String> whRatioData;
    //图片原始宽高比
    private float bitmapRatio;

    private String mBitmapPath;

    //原图
    private Bitmap mBitmap;

    //用于存储初始矩阵数据
    private Matrix mRecordMatrix;
    /**
     * Set to 45 in parseParams and not read anywhere in this class.
     */
    private float mRecordAngle;
    //是否需要初始化矩阵数据
    private boolean hasInitMatrix;
    private String mFromPageCreateAnime = "";

    private String mDefaultSelectRatio;
    private CropAdapter adapter;
    private boolean newCrop;
    private boolean hideBottomBar;
    /**
     * Defaults to -1 when the argument is absent; only an exact 0 swaps the done button for the
     * limited-time pill.
     */
    private double credits;

    /**
     * Backing list shared with CropAdapter; changeRatio flips the selected flags of these same
     * objects in place before notifying the adapter.
     */
    private ArrayList<CropData> mWhRatioList = new ArrayList<>();

    public CropFragment() {
    }

    /**
     * Reached from a list click through applyCropRatio; mImageCropView exists by then because
     * initCropView runs in onViewCreated.
     */
    private void changeCropRatio(String ratio) {
        changeRatio(ratio);
        float mCurrentRatio = CropUtils.getRatio(ratio);
        mImageCropView.setAspectRatio(mCurrentRatio);

    }

    @SuppressLint("NotifyDataSetChanged")
    private void changeRatio(String ratio) {
        // Keeps the requested ratio if the list has it, else the first list entry, else the
        // request itself: with the list [9:16, 16:9, 1:1], asking for "4:3" yields "9:16", and
        // with an empty list "4:3" is kept.
        mRatio = mWhRatioList.stream()
                .filter(data -> data.getRatio().equals(ratio))
                .findFirst()
                .map(CropData::getRatio)
                .orElseGet(() -> mWhRatioList.stream()
                        .findFirst()
                        .map(CropData::getRatio)
                        .orElse(ratio));
        // Every entry equal to mRatio is marked selected and all the others are cleared.
        mWhRatioList.forEach(data -> data.setSelected(data.getRatio().equals(mRatio)));
        // The adapter exists only after initView, so earlier calls just update the list data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initCropView(View view) {
        FrameLayout frameLayout = view.findViewById(R.id.v_crop_view_container);
        mImageCropView = new ImageCropView(requireContext());
        // The fresh matrix and false flag come from parseParams, which must have run before this.
        mImageCropView.initSuppMatrix(mRecordMatrix, hasInitMatrix);
        frameLayout.addView(mImageCropView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // mBitmap is null when onCreate had no usable path or decoding failed; the view then stays
        // empty.
        if (mBitmap != null) {
            initImageBitmap(mBitmap);
        }
    }

    private void initImageBitmap(Bitmap bitmap) {
        mImageCropView.setImageBitmap(bitmap);
        float currentRatio;
        // A null or "original" ratio falls back to the bitmap's own proportions, so the crop box
        // starts matching the whole image.
        if (mRatio != null && !TextUtils.equals(mRatio, RATIO_ORIGINAL)) {
            currentRatio = CropUtils.getRatio(mRatio);
        } else {
            currentRatio = BitmapUtils.getImageRatio(bitmap);
        }
        mImageCropView.setAspectRatio(currentRatio);
    }

    private void initView(@NonNull View view) {
        ConstraintLayout limitedTimeLayout = view.findViewById(R.id.limitedTimeLayout);
        limitedTimeLayout.setBackground(new LimitedTimeGradientPillDrawable());
        // Zero credits hides the normal done button and makes the limited-time pill trigger the
        // same save path.
        if (credits == 0) {
            view.findViewById(R.id.v_crop_i_success).setVisibility(View.GONE);
            limitedTimeLayout.setVisibility(View.VISIBLE);
            limitedTimeLayout.setOnClickListener(v -> onDoneAction());
        } else {
            view.findViewById(R.id.v_crop_i_success).setVisibility(View.VISIBLE);
            limitedTimeLayout.setVisibility(View.GONE);
        }
        mRecyclerView = view.findViewById(R.id.fl_panel_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        // Cleared because the fragment instance, and this field, outlive a destroyed view; without
        // it a second onViewCreated would duplicate the entries.
        mWhRatioList.clear();
        if (newCrop) {
            // New-crop mode keeps this fixed order and lists only the ratios the caller allowed:
            // whRatioData ["16:9", "1:1"] gives [1:1, 16:9]. If none match, all seven are shown.
            String[] crops = {RATIO_9_16, RATIO_2_3, RATIO_3_4, RATIO_1_1, RATIO_4_3, RATIO_3_2, RATIO_16_9};
            if (whRatioData != null && !whRatioData.isEmpty()) {
                for (String crop : crops) {
                    if (whRatioData.contains(crop)) {
                        mWhRatioList.add(new CropData(crop, false));
                    }
                }
            }
            if (mWhRatioList.isEmpty()) {
                for (String crop : crops) {
                        mWhRatioList.add(new CropData(crop, false));
                }
            }
        } else {
            // Classic mode keeps the caller's order and duplicates, skipping strings outside the
            // switch such as "original"; a null or empty list gets three defaults, but one with no
            // known strings leaves the list empty.
            if (whRatioData != null && !whRatioData.isEmpty()) {
                for (String data : whRatioData) {
                    switch (data) {
                        case RATIO_16_9:
                            mWhRatioList.add(new CropData(RATIO_16_9,  false));
                            break;
                        case RATIO_9_16:
                            mWhRatioList.add(new CropData(RATIO_9_16, false));
                            break;
                        case RATIO_1_1:
                            mWhRatioList.add(new CropData(RATIO_1_1, false));
                            break;
                        case RATIO_4_3:
                            mWhRatioList.add(new CropData(RATIO_4_3, false));
                            break;
                        case RATIO_2_3:
                            mWhRatioList.add(new CropData(RATIO_2_3, false));
                            break;
                        case RATIO_3_4:
                            mWhRatioList.add(new CropData(RATIO_3_4, false));
                            break;
                        case RATIO_3_2:
                            mWhRatioList.add(new CropData(RATIO_3_2, false));
                            break;
                    }
                }
            } else {
                mWhRatioList.add(new CropData(RATIO_9_16, false));
                mWhRatioList.add(new CropData(RATIO_16_9, false));
                mWhRatioList.add(new CropData(RATIO_1_1, false));
            }
        }
        // More than six chips are pinned to the start so the row scrolls from the left; fewer are
        // centred in the parent.
        if (mWhRatioList.size() > 6) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            mRecyclerView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRecyclerView.setLayoutParams(params);
        }
        adapter = new CropAdapter(mWhRatioList, new CropAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes the same list the adapter shows, so it maps straight
                // to a ratio.
                applyCropRatio(CropFragment.this, mWhRatioList.get(position).getRatio());
            }
        });
        mRecyclerView.setAdapter(adapter);
        View bottom = view.findViewById(R.id.llyBottom);
        // The null check lets layouts that lack llyBottom still work.
        if (hideBottomBar && bottom != null) {
            bottom.setVisibility(View.GONE);
        }
        view.findViewById(R.id.v_crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the back button does nothing.
                if (getCropResultListener(CropFragment.this) != null) {
                    getCropResultListener(CropFragment.this).onCropCancel();
                }
            }
        });
        view.findViewById(R.id.v_crop_i_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeCrop(CropFragment.this);
            }
        });
    }

    /**
     * Values go into the arguments Bundle rather than fields, so onCreate can read them again when
     * the system recreates the fragment.
     */
    public static CropFragment newInstance(String path, String ratio, String fromPage, ArrayList<String> whRatioData, boolean newCrop, boolean hideBottomBar, double credits) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORIGIN_PATH, path);
        args.putString(ARG_DEFAULT_SELECT_RATIO, ratio);
        args.putString(ARG_FROM_PAGE, fromPage);
        args.putStringArrayList(ARG_WH_RATIO_DATA, whRatioData);
        args.putBoolean(NEW_CROP, newCrop);
        args.putBoolean(ARG_HIDE_BOTTOM, hideBottomBar);
        args.putDouble(ARG_CREDITS, credits);
        fragment.setArguments(args);
        return fragment;
    }

    private void onDoneAction() {
        // Guards against clicks or posted commits that arrive after the fragment has left its
        // activity.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        String path = this.mBitmapPath;
        Bitmap bitmap = mImageCropView.getCroppedImage();
        // New-crop mode writes a PNG to app files only when cropping gave a bitmap; the other mode
        // writes to the album. If saving yields no file, path stays the original image path.
        if (newCrop) {
            if (bitmap != null) {
                File save = ImageUtils.save2AppFiles(bitmap, Bitmap.CompressFormat.PNG);
                if (save != null) {
                    path = save.getAbsolutePath();
                }
            }
        } else {
            File save = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG);
            if (save != null) {
                path = save.getAbsolutePath();
            }
        }
        Log.e(TAG, "onDoneAction path: " + path);
        if (mResultListener != null) {
            // The first argument is always the original path, the second the saved crop or that
            // same original path.
            mResultListener.onCropSuccess(mBitmapPath, path, mRatio, bitmap);
        }
    }

    private void parseParams() {
        // 恢复裁剪框
        mRecordAngle = 45;
        // The argument's ratio wins; otherwise new-crop mode starts at 9:16, the wink preview page
        // at 1:1 and every other page at 9:16. changeRatio may still replace it, e.g. "1:1"
        // becomes "9:16" when the list holds only 9:16.
        if (mDefaultSelectRatio != null && !mDefaultSelectRatio.isEmpty()) {
            changeRatio(mDefaultSelectRatio);
        } else {
            if (CropFragment.this.newCrop) {
                changeRatio(RATIO_9_16);
            } else {
                if (Objects.equals(mFromPageCreateAnime, FROM_PAGE_WINK_PREVIEW)) {
                    changeRatio(RATIO_1_1);
                } else {
                    changeRatio(RATIO_9_16);
                }
            }
        }
        // A new identity matrix with hasInitMatrix false makes initCropView start the view without
        // restored transform data.
        mRecordMatrix = new Matrix();
        hasInitMatrix = false;
    }

    private void requestAutoCommit() {
        // Skips when auto-commit is off, the view is not built, or a commit is already queued.
        if (!autoCommit || mImageCropView == null || autoCommitScheduled) {
            return;
        }
        autoCommitScheduled = true;
        // Posting runs the commit on the view's message queue after pending layout work; the flag
        // is cleared first and autoCommit checked again when the task runs.
        mImageCropView.post(() -> {
            autoCommitScheduled = false;
            if (autoCommit) {
                onDoneAction();
            }
        });
    }

    private Bitmap rotateImage(Bitmap sourceBitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The filter flag smooths the resampled pixels; for 90 or 270 degrees the result swaps
        // width and height.
        Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        // The source is recycled, so callers must use only the returned bitmap afterwards.
        sourceBitmap.recycle();
        return rotatedBitmap;
    }

    private Bitmap rotateImageIfRequired(Bitmap img, String filePath) throws IOException {
        ExifInterface ei = new ExifInterface(filePath);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int angleToRotate = 0;
        // Only the three plain rotations are handled; mirrored and transposed orientations fall
        // through and leave the image as is.
        switch(orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angleToRotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angleToRotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angleToRotate = 270;
                break;
        }
        // With no rotation the same bitmap object is returned.
        return angleToRotate != 0 ? rotateImage(img, angleToRotate) : img;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBitmapPath = getArguments().getString(ARG_ORIGIN_PATH);
            mDefaultSelectRatio = getArguments().getString(ARG_DEFAULT_SELECT_RATIO);
            mFromPageCreateAnime = getArguments().getString(ARG_FROM_PAGE, "");
            whRatioData = getArguments().getStringArrayList(ARG_WH_RATIO_DATA);
            newCrop = getArguments().getBoolean(NEW_CROP, false);
            hideBottomBar = getArguments().getBoolean(ARG_HIDE_BOTTOM, false);
            credits = getArguments().getDouble(ARG_CREDITS, -1);
            // Auto-commit applies only to the new-crop flow with the bottom bar hidden, where no
            // done button is visible.
            this.autoCommit = newCrop && hideBottomBar;
            Log.e(TAG, "onCreate path: " + mBitmapPath);
            if (mBitmapPath != null && !mBitmapPath.isEmpty()) {
                // decodeFile returns null for unreadable or non-image files, which leads to
                // finishing the activity below.
                mBitmap = BitmapFactory.decodeFile(mBitmapPath);
                if (mBitmap != null) {
                    try {
                        // Measured before the EXIF rotation, so a stored 4000x3000 image tagged
                        // ROTATE_90 gives 1.333 here while the displayed bitmap is 3000x4000.
                        bitmapRatio = 1f * mBitmap.getWidth() / mBitmap.getHeight();
                        Log.e(TAG, "onCreate mBitmap: " + mBitmap);
                    } catch (Exception e) {
                        Log.e(TAG, "bitmapRatio Exception: ", e);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        return;
                    }

                    try {
                        // On an IOException the unrotated bitmap is kept and the fragment carries
                        // on.
                        mBitmap = rotateImageIfRequired(mBitmap, mBitmapPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView fills mWhRatioList and the adapter that parseParams selects in,
        // and initCropView reads mRatio and mRecordMatrix that parseParams sets.
        initView(view);
        parseParams();
        initCropView(view);
    }

    /**
     * Static entry points that call straight into the instance methods, for code that holds only
     * the fragment reference.
     */
    public static void completeCrop(CropFragment cropFragment) {
        cropFragment.onDoneAction();
    }

    public void performCrop() {
        onDoneAction();
    }

    public static void applyCropRatio(CropFragment cropFragment, String ratio) {
        cropFragment.changeCropRatio(ratio);
    }

    public void setOnCropResultListener(OnCropResultListener resultListener) {
        this.mResultListener = resultListener;
    }

    /**
     * Cancel comes from the back button; success carries the original path, the result path, the
     * ratio string and the cropped bitmap.
     */
    public interface OnCropResultListener {

        void onCropCancel();

        void onCropSuccess(String oriImagePath, String cropImagePath, String ratio, Bitmap bitmap);
    }

    public static OnCropResultListener getCropResultListener(CropFragment cropFragment) {
        return cropFragment.mResultListener;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in the adapter.
     */
    public static ArrayList getWhRatioList(CropFragment cropFragment) {
        return  cropFragment.mWhRatioList;
    }
}
