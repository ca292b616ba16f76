/*
 * Gives typed, non-null references to the views of the activity_txt_to_video layout. A caller gets
 * an instance from inflate, which inflates the layout and hands its root to bind, or by calling
 * bind directly on a view tree that was inflated elsewhere. bind looks up each required id under
 * the root and checks each result for null. Only when every view is found does it pass them all to
 * the private constructor, which stores them in final fields. Two included sub-layouts are wrapped
 * in their own binding classes instead of being exposed as raw views, and a missing id ends in a
 * NullPointerException that names the first absent resource in lookup order.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * Holds one final field per required view. All of them are set once in the constructor and never
 * reassigned, so an instance stays tied to the view tree it was bound to. Inflating the layout
 * again needs a new instance from inflate or bind.
 */
public final class ActivityTxtToVideoBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. It is typed ConstraintLayout because bind
     * casts the root it receives before calling the constructor.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from R.id.addWrapper. The lookup's result is assigned to a FrameLayout local, so if
     * the layout puts another class at that id, bind fails with a ClassCastException instead of
     * taking the missing-view path.
     */
    @NonNull
    public final FrameLayout addWrapper;

    /**
     * Field names drop the underscores of their ids, so R.id.aspectRatio1_1 becomes aspectRatio11
     * and R.id.aspectRatio16_9 becomes aspectRatio169. The field name alone does not show where
     * the digits split, so use the id in bind to trace a field back to the layout.
     */
    @NonNull
    public final AppCompatImageView aspectRatio11;

    /**
     * R.id.aspectRatio1_1Video is a separate view from R.id.aspectRatio1_1, with its own lookup
     * and null check, so the layout must contain both.
     */
    @NonNull
    public final AppCompatImageView aspectRatio11Video;

    @NonNull
    public final AppCompatImageView aspectRatio169;

    @NonNull
    public final AppCompatImageView aspectRatio169Video;

    @NonNull
    public final AppCompatImageView aspectRatio23;

    @NonNull
    public final AppCompatImageView aspectRatio32;

    @NonNull
    public final AppCompatImageView aspectRatio34;

    @NonNull
    public final AppCompatImageView aspectRatio43;

    @NonNull
    public final AppCompatImageView aspectRatio916;

    @NonNull
    public final AppCompatImageView aspectRatio916Video;

    /**
     * Bound from R.id.aspectRatioConstraintLayout. Its Video counterpart below is a distinct id,
     * and both are required.
     */
    @NonNull
    public final ConstraintLayout aspectRatioConstraintLayout;

    @NonNull
    public final ConstraintLayout aspectRatioConstraintLayoutVideo;

    @NonNull
    public final ConstraintLayout chooseImagesLayout;

    /**
     * Declared as plain View, so any View subclass at R.id.chooseModelBackground passes the
     * lookup. Callers get only View methods unless they cast.
     */
    @NonNull
    public final View chooseModelBackground;

    @NonNull
    public final View chooseModelEnd;

    /**
     * Typed ImageView rather than AppCompatImageView. Since AppCompatImageView extends ImageView,
     * either class in the layout satisfies this field.
     */
    @NonNull
    public final ImageView chooseModelEndIcon;

    @NonNull
    public final TextView chooseModelEndTitle;

    @NonNull
    public final ConstraintLayout chooseModelLayout;

    @NonNull
    public final View chooseModelStart;

    @NonNull
    public final ImageView chooseModelStartDiamondIcon;

    @NonNull
    public final ImageView chooseModelStartIcon;

    @NonNull
    public final TextView chooseModelStartTitle;

    @NonNull
    public final TextView chooseModelTitle;

    @NonNull
    public final ConstraintLayout contentContainer;

    @NonNull
    public final NestedScrollView contentScrollView;

    /**
     * Bound from R.id.edit_prompt_constraintLayout. Snake-case parts of an id become camel case in
     * the field name.
     */
    @NonNull
    public final ConstraintLayout editPromptConstraintLayout;

    /**
     * Bound from R.id.edit_text_to_video as an AppCompatEditText, so the layout must declare that
     * class or a subclass there.
     */
    @NonNull
    public final AppCompatEditText editTextToVideo;

    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * Guideline views from the constraintlayout library are required like any other view. Removing
     * either from the layout makes bind throw.
     */
    @NonNull
    public final Guideline guideline1;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final AppCompatImageView imageChooseCount;

    @NonNull
    public final TextView imageGenerateTimeLimited;

    @NonNull
    public final AppCompatImageView imgFens;

    @NonNull
    public final AppCompatImageView imgMagicPrompt;

    /**
     * Holds a nested binding, not a View. It is built from the view at R.id.include, and its root
     * view is reached through getRoot(), which the ViewBinding interface requires.
     */
    @NonNull
    public final LayoutTxt2videoButtonsBinding include;

    /**
     * Also a nested binding, built from the view found at R.id.includeToolbar.
     */
    @NonNull
    public final IncludeToolbarBinding includeToolbar;

    @NonNull
    public final ConstraintLayout magicPromptConstraintLayout;

    @NonNull
    public final ConstraintLayout modelLayout;

    /**
     * Only the RecyclerView reference is stored here. The binding sets no adapter or layout
     * manager on it.
     */
    @NonNull
    public final RecyclerView rcHorizontal;

    @NonNull
    public final FrameLayout subtractionWrapper;

    @NonNull
    public final AppCompatTextView texDuration;

    @NonNull
    public final AppCompatTextView texModel;

    /**
     * Declared as AppCompatImageView despite its name, so TextView setters are not available on
     * it. R.id.textAdd must resolve to an image view, or bind fails with a ClassCastException.
     */
    @NonNull
    public final AppCompatImageView textAdd;

    @NonNull
    public final AppCompatTextView textAspectRatio;

    @NonNull
    public final AppCompatTextView textAspectRatioVideo;

    @NonNull
    public final AppCompatTextView textFens;

    @NonNull
    public final AppCompatTextView textFives;

    @NonNull
    public final AppCompatTextView textHighQuality;

    @NonNull
    public final AppCompatTextView textImageChooseCount;

    @NonNull
    public final AppCompatTextView textImageChooseRatio;

    @NonNull
    public final AppCompatTextView textImageChooseRatioVideo;

    @NonNull
    public final AppCompatTextView textImageCount;

    @NonNull
    public final AppCompatTextView textMagicPrompt;

    @NonNull
    public final AppCompatTextView textNum;

    /**
     * Like textAdd, this is an AppCompatImageView, bound from R.id.textSubtraction.
     */
    @NonNull
    public final AppCompatImageView textSubtraction;

    @NonNull
    public final AppCompatTextView textTurbo;

    /**
     * Bound from R.id.top_mask_view. It is the last id that bind looks up.
     */
    @NonNull
    public final ConstraintLayout topMaskView;

    /**
     * Passes a null parent and no attach. Without a parent, the inflater cannot build layout
     * params for the root, so the root's layout_width and layout_height take effect only when some
     * container later adds it.
     */
    @NonNull
    public static ActivityTxtToVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTxtToVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params that fit it. attachToRoot
        // stays false so the call returns the layout's own root instead of the parent, and bind
        // always receives that root.
        View root = inflater.inflate(R.layout.activity_txt_to_video, parent ,false);
        // When attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException. The view is added before bind runs, so if bind then throws, the
        // root is already attached to parent.
        if (attachToParent) { parent.addView(root); }
        return bind(root);
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout. It returns the same object that was
     * passed to bind.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Private, so instances come only from bind, which calls it after every lookup has succeeded.
     * That is why no field can be null even though nothing is checked here. Many neighbouring
     * parameters share a type, such as the run of AppCompatImageView and AppCompatTextView, so
     * swapping two arguments in bind would still compile and silently wire a field to the wrong
     * view.
     */
    private ActivityTxtToVideoBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull FrameLayout addWrapper,
        @NonNull AppCompatImageView aspectRatio11, @NonNull AppCompatImageView aspectRatio11Video,
        @NonNull AppCompatImageView aspectRatio169, @NonNull AppCompatImageView aspectRatio169Video,
        @NonNull AppCompatImageView aspectRatio23, @NonNull AppCompatImageView aspectRatio32,
        @NonNull AppCompatImageView aspectRatio34, @NonNull AppCompatImageView aspectRatio43,
        @NonNull AppCompatImageView aspectRatio916, @NonNull AppCompatImageView aspectRatio916Video,
        @NonNull ConstraintLayout aspectRatioConstraintLayout,
        @NonNull ConstraintLayout aspectRatioConstraintLayoutVideo,
        @NonNull ConstraintLayout chooseImagesLayout, @NonNull View chooseModelBackground,
        @NonNull View chooseModelEnd, @NonNull ImageView chooseModelEndIcon,
        @NonNull TextView chooseModelEndTitle, @NonNull ConstraintLayout chooseModelLayout,
        @NonNull View chooseModelStart, @NonNull ImageView chooseModelStartDiamondIcon,
        @NonNull ImageView chooseModelStartIcon, @NonNull TextView chooseModelStartTitle,
        @NonNull TextView chooseModelTitle, @NonNull ConstraintLayout contentContainer,
        @NonNull NestedScrollView contentScrollView,
        @NonNull ConstraintLayout editPromptConstraintLayout,
        @NonNull AppCompatEditText editTextToVideo, @NonNull FrameLayout fragmentContainer,
        @NonNull Guideline guideline1, @NonNull Guideline guideline2,
        @NonNull AppCompatImageView imageChooseCount, @NonNull TextView imageGenerateTimeLimited,
        @NonNull AppCompatImageView imgFens, @NonNull AppCompatImageView imgMagicPrompt,
        @NonNull LayoutTxt2videoButtonsBinding include, @NonNull IncludeToolbarBinding includeToolbar,
        @NonNull ConstraintLayout magicPromptConstraintLayout,
        @NonNull ConstraintLayout modelLayout, @NonNull RecyclerView rcHorizontal,
        @NonNull FrameLayout subtractionWrapper, @NonNull AppCompatTextView texDuration,
        @NonNull AppCompatTextView texModel, @NonNull AppCompatImageView textAdd,
        @NonNull AppCompatTextView textAspectRatio, @NonNull AppCompatTextView textAspectRatioVideo,
        @NonNull AppCompatTextView textFens, @NonNull AppCompatTextView textFives,
        @NonNull AppCompatTextView textHighQuality, @NonNull AppCompatTextView textImageChooseCount,
        @NonNull AppCompatTextView textImageChooseRatio,
        @NonNull AppCompatTextView textImageChooseRatioVideo,
        @NonNull AppCompatTextView textImageCount, @NonNull AppCompatTextView textMagicPrompt,
        @NonNull AppCompatTextView textNum, @NonNull AppCompatImageView textSubtraction,
        @NonNull AppCompatTextView textTurbo, @NonNull ConstraintLayout topMaskView) {
        // Already cast to ConstraintLayout by bind. An invalid root fails there, before this
        // constructor is reached.
        this.rootView = rootView;
        this.addWrapper = addWrapper;
        this.aspectRatio11 = aspectRatio11;
        this.aspectRatio11Video = aspectRatio11Video;
        this.aspectRatio169 = aspectRatio169;
        this.aspectRatio169Video = aspectRatio169Video;
        this.aspectRatio23 = aspectRatio23;
        this.aspectRatio32 = aspectRatio32;
        this.aspectRatio34 = aspectRatio34;
        this.aspectRatio43 = aspectRatio43;
        this.aspectRatio916 = aspectRatio916;
        this.aspectRatio916Video = aspectRatio916Video;
        this.aspectRatioConstraintLayout = aspectRatioConstraintLayout;
        this.aspectRatioConstraintLayoutVideo = aspectRatioConstraintLayoutVideo;
        this.chooseImagesLayout = chooseImagesLayout;
        this.chooseModelBackground = chooseModelBackground;
        this.chooseModelEnd = chooseModelEnd;
        this.chooseModelEndIcon = chooseModelEndIcon;
        this.chooseModelEndTitle = chooseModelEndTitle;
        this.chooseModelLayout = chooseModelLayout;
        this.chooseModelStart = chooseModelStart;
        this.chooseModelStartDiamondIcon = chooseModelStartDiamondIcon;
        this.chooseModelStartIcon = chooseModelStartIcon;
        this.chooseModelStartTitle = chooseModelStartTitle;
        this.chooseModelTitle = chooseModelTitle;
        this.contentContainer = contentContainer;
        this.contentScrollView = contentScrollView;
        this.editPromptConstraintLayout = editPromptConstraintLayout;
        this.editTextToVideo = editTextToVideo;
        this.fragmentContainer = fragmentContainer;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.imageChooseCount = imageChooseCount;
        this.imageGenerateTimeLimited = imageGenerateTimeLimited;
        this.imgFens = imgFens;
        this.imgMagicPrompt = imgMagicPrompt;
        // Stores the nested binding built in bind, not the raw included view.
        this.include = include;
        this.includeToolbar = includeToolbar;
        this.magicPromptConstraintLayout = magicPromptConstraintLayout;
        this.modelLayout = modelLayout;
        this.rcHorizontal = rcHorizontal;
        this.subtractionWrapper = subtractionWrapper;
        this.texDuration = texDuration;
        this.texModel = texModel;
        this.textAdd = textAdd;
        this.textAspectRatio = textAspectRatio;
        this.textAspectRatioVideo = textAspectRatioVideo;
        this.textFens = textFens;
        this.textFives = textFives;
        this.textHighQuality = textHighQuality;
        this.textImageChooseCount = textImageChooseCount;
        this.textImageChooseRatio = textImageChooseRatio;
        this.textImageChooseRatioVideo = textImageChooseRatioVideo;
        this.textImageCount = textImageCount;
        this.textMagicPrompt = textMagicPrompt;
        this.textNum = textNum;
        this.textSubtraction = textSubtraction;
        this.textTurbo = textTurbo;
        this.topMaskView = topMaskView;
    }

    /**
     * Works on any view tree whose root holds these ids, whether inflated here or elsewhere. The
     * success path returns from inside the labeled block, and any break lands after it on the
     * error path. For example, if both R.id.chooseModelEnd and R.id.textNum are absent, the
     * lookups stop at chooseModelEnd and only that name is reported. textNum shows up only after
     * the first gap is fixed.
     */
    @NonNull
    public static ActivityTxtToVideoBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported by name.
        int id;
        // A label and a local variable have separate namespaces in Java, so this label and the
        // String named missingId below do not clash.
        missingId: {
            id = R.id.addWrapper;
            // findChildViewById is generic, and its result is cast to the type of the local it is
            // assigned to. A wrong view class at an id therefore throws a ClassCastException here
            // rather than returning null.
            FrameLayout addWrapper = ViewBindings.findChildViewById(rootView, id);
            if (addWrapper == null) {
                break missingId;
            }

            // The lookup uses the real resource name with its underscore. Only the field name
            // loses it.
            id = R.id.aspectRatio1_1;
            AppCompatImageView aspectRatio11 = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatio11 == null) {
                break missingId;
            }

            id = R.id.aspectRatio1_1Video;
            AppCompatImageView aspectRatio11Video = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatio11Video == null) {
                break missingId;
            }

            id = R.id.aspectRatio16_9;
            AppCompatImageView aspectRatio169 = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatio169 == null) {
                break missingId;
            }

            id = R.id.aspectRatio16_9Video;
            AppCompatImageView aspectRatio169Video = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatio169Video == null) {
                break missingId;
            }

            id = R.id.aspectRatio2_3;
            AppCompatImageView aspectRatio23 = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatio23 == null) {
                break missingId;
            }

            id = R.id.aspectRatio3_2;
            AppCompatImageView aspectRatio32 = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatio32 == null) {
                break missingId;
            }

            id = R.id.aspectRatio3_4;
            AppCompatImageView aspectRatio34 = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatio34 == null) {
                break missingId;
            }

            id = R.id.aspectRatio4_3;
            AppCompatImageView aspectRatio43 = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatio43 == null) {
                break missingId;
            }

            id = R.id.aspectRatio9_16;
            AppCompatImageView aspectRatio916 = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatio916 == null) {
                break missingId;
            }

            id = R.id.aspectRatio9_16Video;
            AppCompatImageView aspectRatio916Video = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatio916Video == null) {
                break missingId;
            }

            id = R.id.aspectRatioConstraintLayout;
            ConstraintLayout aspectRatioConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatioConstraintLayout == null) {
                break missingId;
            }

            id = R.id.aspectRatioConstraintLayoutVideo;
            ConstraintLayout aspectRatioConstraintLayoutVideo = ViewBindings.findChildViewById(rootView, id);
            if (aspectRatioConstraintLayoutVideo == null) {
                break missingId;
            }

            id = R.id.chooseImagesLayout;
            ConstraintLayout chooseImagesLayout = ViewBindings.findChildViewById(rootView, id);
            if (chooseImagesLayout == null) {
                break missingId;
            }

            // A plain View local accepts any view class, so for this id the lookup can fail only
            // through absence.
            id = R.id.chooseModelBackground;
            View chooseModelBackground = ViewBindings.findChildViewById(rootView, id);
            if (chooseModelBackground == null) {
                break missingId;
            }

            // The order of lookups follows the field names alphabetically. Adding a view in the
            // middle changes which id is reported when several are missing.
            id = R.id.chooseModelEnd;
            View chooseModelEnd = ViewBindings.findChildViewById(rootView, id);
            if (chooseModelEnd == null) {
                break missingId;
            }

            id = R.id.chooseModelEndIcon;
            ImageView chooseModelEndIcon = ViewBindings.findChildViewById(rootView, id);
            if (chooseModelEndIcon == null) {
                break missingId;
            }

            id = R.id.chooseModelEndTitle;
            TextView chooseModelEndTitle = ViewBindings.findChildViewById(rootView, id);
            if (chooseModelEndTitle == null) {
                break missingId;
            }

            id = R.id.chooseModelLayout;
            ConstraintLayout chooseModelLayout = ViewBindings.findChildViewById(rootView, id);
            if (chooseModelLayout == null) {
                break missingId;
            }

            id = R.id.chooseModelStart;
            View chooseModelStart = ViewBindings.findChildViewById(rootView, id);
            if (chooseModelStart == null) {
                break missingId;
            }

            id = R.id.chooseModelStartDiamondIcon;
            ImageView chooseModelStartDiamondIcon = ViewBindings.findChildViewById(rootView, id);
            if (chooseModelStartDiamondIcon == null) {
                break missingId;
            }

            id = R.id.chooseModelStartIcon;
            ImageView chooseModelStartIcon = ViewBindings.findChildViewById(rootView, id);
            if (chooseModelStartIcon == null) {
                break missingId;
            }

            id = R.id.chooseModelStartTitle;
            TextView chooseModelStartTitle = ViewBindings.findChildViewById(rootView, id);
            if (chooseModelStartTitle == null) {
                break missingId;
            }

            id = R.id.chooseModelTitle;
            TextView chooseModelTitle = ViewBindings.findChildViewById(rootView, id);
            if (chooseModelTitle == null) {
                break missingId;
            }

            // Only the id is checked, not where the view sits in the tree. A matching id nested
            // deeper still satisfies the lookup.
            id = R.id.contentContainer;
            ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.contentScrollView;
            NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (contentScrollView == null) {
                break missingId;
            }

            id = R.id.edit_prompt_constraintLayout;
            ConstraintLayout editPromptConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (editPromptConstraintLayout == null) {
                break missingId;
            }

            id = R.id.edit_text_to_video;
            AppCompatEditText editTextToVideo = ViewBindings.findChildViewById(rootView, id);
            if (editTextToVideo == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // A Guideline must also be present under the root. Its lookup takes the same
            // null-check path as visible views.
            id = R.id.guideline1;
            Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
            if (guideline1 == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.imageChooseCount;
            AppCompatImageView imageChooseCount = ViewBindings.findChildViewById(rootView, id);
            if (imageChooseCount == null) {
                break missingId;
            }

            id = R.id.imageGenerateTimeLimited;
            TextView imageGenerateTimeLimited = ViewBindings.findChildViewById(rootView, id);
            if (imageGenerateTimeLimited == null) {
                break missingId;
            }

            id = R.id.imgFens;
            AppCompatImageView imgFens = ViewBindings.findChildViewById(rootView, id);
            if (imgFens == null) {
                break missingId;
            }

            id = R.id.img_magic_prompt;
            AppCompatImageView imgMagicPrompt = ViewBindings.findChildViewById(rootView, id);
            if (imgMagicPrompt == null) {
                break missingId;
            }

            // The included layout is fetched as a plain View first, so the null check can route
            // through the common missing-view path before any nested binding is attempted.
            id = R.id.include;
            View include = ViewBindings.findChildViewById(rootView, id);
            if (include == null) {
                break missingId;
            }
            // The nested bind runs right away, before includeToolbar is looked up. Any exception
            // it throws propagates out of this method unchanged, instead of ending in this
            // method's missing-view message.
            LayoutTxt2videoButtonsBinding binding_include = LayoutTxt2videoButtonsBinding.bind(include);

            id = R.id.includeToolbar;
            View includeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeToolbar == null) {
                break missingId;
            }
            // Same pattern as include. The toolbar's binding is built only after its root view is
            // confirmed non-null.
            IncludeToolbarBinding binding_includeToolbar = IncludeToolbarBinding.bind(includeToolbar);

            id = R.id.magic_prompt_constraintLayout;
            ConstraintLayout magicPromptConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (magicPromptConstraintLayout == null) {
                break missingId;
            }

            id = R.id.modelLayout;
            ConstraintLayout modelLayout = ViewBindings.findChildViewById(rootView, id);
            if (modelLayout == null) {
                break missingId;
            }

            // Like every other view, the RecyclerView is required. A layout variant without
            // R.id.rcHorizontal cannot use this binding.
            id = R.id.rcHorizontal;
            RecyclerView rcHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (rcHorizontal == null) {
                break missingId;
            }

            id = R.id.subtractionWrapper;
            FrameLayout subtractionWrapper = ViewBindings.findChildViewById(rootView, id);
            if (subtractionWrapper == null) {
                break missingId;
            }

            id = R.id.texDuration;
            AppCompatTextView texDuration = ViewBindings.findChildViewById(rootView, id);
            if (texDuration == null) {
                break missingId;
            }

            id = R.id.texModel;
            AppCompatTextView texModel = ViewBindings.findChildViewById(rootView, id);
            if (texModel == null) {
                break missingId;
            }

            // The assignment to an AppCompatImageView local enforces the image type for
            // R.id.textAdd at bind time.
            id = R.id.textAdd;
            AppCompatImageView textAdd = ViewBindings.findChildViewById(rootView, id);
            if (textAdd == null) {
                break missingId;
            }

            id = R.id.text_aspect_ratio;
            AppCompatTextView textAspectRatio = ViewBindings.findChildViewById(rootView, id);
            if (textAspectRatio == null) {
                break missingId;
            }

            id = R.id.text_aspect_ratioVideo;
            AppCompatTextView textAspectRatioVideo = ViewBindings.findChildViewById(rootView, id);
            if (textAspectRatioVideo == null) {
                break missingId;
            }

            id = R.id.textFens;
            AppCompatTextView textFens = ViewBindings.findChildViewById(rootView, id);
            if (textFens == null) {
                break missingId;
            }

            id = R.id.textFives;
            AppCompatTextView textFives = ViewBindings.findChildViewById(rootView, id);
            if (textFives == null) {
                break missingId;
            }

            id = R.id.textHighQuality;
            AppCompatTextView textHighQuality = ViewBindings.findChildViewById(rootView, id);
            if (textHighQuality == null) {
                break missingId;
            }

            id = R.id.textImageChooseCount;
            AppCompatTextView textImageChooseCount = ViewBindings.findChildViewById(rootView, id);
            if (textImageChooseCount == null) {
                break missingId;
            }

            id = R.id.textImageChooseRatio;
            AppCompatTextView textImageChooseRatio = ViewBindings.findChildViewById(rootView, id);
            if (textImageChooseRatio == null) {
                break missingId;
            }

            id = R.id.textImageChooseRatioVideo;
            AppCompatTextView textImageChooseRatioVideo = ViewBindings.findChildViewById(rootView, id);
            if (textImageChooseRatioVideo == null) {
                break missingId;
            }

            id = R.id.textImageCount;
            AppCompatTextView textImageCount = ViewBindings.findChildViewById(rootView, id);
            if (textImageCount == null) {
                break missingId;
            }

            id = R.id.text_magic_prompt;
            AppCompatTextView textMagicPrompt = ViewBindings.findChildViewById(rootView, id);
            if (textMagicPrompt == null) {
                break missingId;
            }

            id = R.id.textNum;
            AppCompatTextView textNum = ViewBindings.findChildViewById(rootView, id);
            if (textNum == null) {
                break missingId;
            }

            id = R.id.textSubtraction;
            AppCompatImageView textSubtraction = ViewBindings.findChildViewById(rootView, id);
            if (textSubtraction == null) {
                break missingId;
            }

            id = R.id.textTurbo;
            AppCompatTextView textTurbo = ViewBindings.findChildViewById(rootView, id);
            if (textTurbo == null) {
                break missingId;
            }

            // This is the last required lookup. Reaching the return below means every id resolved
            // to a non-null view of the expected type.
            id = R.id.top_mask_view;
            ConstraintLayout topMaskView = ViewBindings.findChildViewById(rootView, id);
            if (topMaskView == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed. So a root that is not a
            // ConstraintLayout throws a ClassCastException even when every id is present. The
            // argument order must match the constructor's parameters one for one.
            return new ActivityTxtToVideoBinding((ConstraintLayout) rootView, addWrapper,
                aspectRatio11, aspectRatio11Video, aspectRatio169, aspectRatio169Video, aspectRatio23,
                aspectRatio32, aspectRatio34, aspectRatio43, aspectRatio916, aspectRatio916Video,
                aspectRatioConstraintLayout, aspectRatioConstraintLayoutVideo, chooseImagesLayout,
                chooseModelBackground, chooseModelEnd, chooseModelEndIcon, chooseModelEndTitle,
                chooseModelLayout, chooseModelStart, chooseModelStartDiamondIcon,
                chooseModelStartIcon, chooseModelStartTitle, chooseModelTitle, contentContainer,
                contentScrollView, editPromptConstraintLayout, editTextToVideo, fragmentContainer,
                guideline1, guideline2, imageChooseCount, imageGenerateTimeLimited, imgFens,
                imgMagicPrompt, binding_include, binding_includeToolbar, magicPromptConstraintLayout,
                modelLayout, rcHorizontal, subtractionWrapper, texDuration, texModel, textAdd,
                textAspectRatio, textAspectRatioVideo, textFens, textFives, textHighQuality,
                textImageChooseCount, textImageChooseRatio, textImageChooseRatioVideo,
                textImageCount, textMagicPrompt, textNum, textSubtraction, textTurbo, topMaskView);
        }
        // id always comes from R.id here, so getResourceName finds it. The resulting name has the
        // form "com.dorvilio.ai:id/addWrapper".
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is a NullPointerException whichever lookup failed. No binding object is
        // created on this path, so callers never receive a partly filled instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
