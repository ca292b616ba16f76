/*
 * Binds the rating dialog layout to typed fields for its submit text, close icon, star row, five
 * star icons and rate label. inflate builds the layout and passes the result to bind, and bind can
 * also be called on a view already inflated from that layout. bind looks up each required child in
 * turn and throws at the first one absent, so a returned binding has all ten fields set.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogAppRatingBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView btnSubmit;
    @NonNull
    public final ImageView imgClose;
    /**
     * Private and reached only through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout layoutStars;
    @NonNull
    public final ImageView star1;
    @NonNull
    public final ImageView star2;
    @NonNull
    public final ImageView star3;
    @NonNull
    public final ImageView star4;
    @NonNull
    public final ImageView star5;
    @NonNull
    public final AppCompatTextView tvRate;

    @NonNull
    public static DialogAppRatingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogAppRatingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is passed as false so the call returns the inflated root rather than the
        // parent, while a non-null parent still supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.dialog_app_rating, viewGroup, false);
        // Attaching is done by hand here, so when z is true viewGroup must be non-null or addView
        // fails.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Parameters come in a different order from the field declarations; bind passes them in
     * exactly this order, so the two must change together.
     */
    private DialogAppRatingBinding(@NonNull LinearLayout linearLayout, @NonNull AppCompatTextView appCompatTextView, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout2, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6, @NonNull AppCompatTextView appCompatTextView2) {
        this.rootView = linearLayout;
        this.btnSubmit = appCompatTextView;
        this.imgClose = imageView;
        this.layoutStars = linearLayout2;
        this.star1 = imageView2;
        this.star2 = imageView3;
        this.star3 = imageView4;
        this.star4 = imageView5;
        this.star5 = imageView6;
        this.tvRate = appCompatTextView2;
    }

    @NonNull
    public static DialogAppRatingBinding bind(@NonNull View view) {
        // i always holds the ID being looked up, so on failure it names the missing view; e.g. if
        // star_1 to star_3 are found but star_4 is not, i is R.id.star_4 when control reaches the
        // throw.
        int i = R.id.btn_submit;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.btn_submit);
        if (appCompatTextView != null) {
            i = R.id.img_close;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.img_close);
            if (imageView != null) {
                i = R.id.layout_stars;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_stars);
                if (linearLayout != null) {
                    i = R.id.star_1;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.star_1);
                    if (imageView2 != null) {
                        i = R.id.star_2;
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.star_2);
                        if (imageView3 != null) {
                            i = R.id.star_3;
                            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, R.id.star_3);
                            if (imageView4 != null) {
                                i = R.id.star_4;
                                ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, R.id.star_4);
                                if (imageView5 != null) {
                                    i = R.id.star_5;
                                    ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, R.id.star_5);
                                    if (imageView6 != null) {
                                        i = R.id.tv_rate;
                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_rate);
                                        if (appCompatTextView2 != null) {
                                            // The root is cast rather than looked up, so a layout
                                            // whose top element is not a LinearLayout fails here
                                            // with a ClassCastException instead.
                                            return new DialogAppRatingBinding((LinearLayout) view, appCompatTextView, imageView, linearLayout, imageView2, imageView3, imageView4, imageView5, imageView6, appCompatTextView2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID left in i into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
