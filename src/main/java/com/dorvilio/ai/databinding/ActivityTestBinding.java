/*
 * Binds the activity_test layout: it inflates or receives a view tree, finds seven required
 * children by id, and exposes them as public final fields. Each lookup runs in a fixed order
 * within a labeled block. The first missing child ends the block, and its resource name is
 * reported in a NullPointerException, so a binding is never built with a null field.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ActivityTestBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout, and bind casts the given view to this type without checking it
   * first.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonLogin;

  @NonNull
  public final AppCompatButton buttonPhone;

  @NonNull
  public final AppCompatButton buttonWeChat;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final AppCompatEditText editTextCode;

  @NonNull
  public final AppCompatTextView loginInfo;

  @NonNull
  public final WebView webView;

  private ActivityTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonLogin, @NonNull AppCompatButton buttonPhone,
      @NonNull AppCompatButton buttonWeChat, @NonNull AppCompatEditText editText,
      @NonNull AppCompatEditText editTextCode, @NonNull AppCompatTextView loginInfo,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonPhone = buttonPhone;
    this.buttonWeChat = buttonWeChat;
    this.editText = editText;
    this.editTextCode = editTextCode;
    this.loginInfo = loginInfo;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the inflated tree detached, so the caller must add getRoot to a window
    // or parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attach false so that the tree is built before it is added. With
    // attachToParent true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Each lookup assigns this before it searches, so that after a break it holds the id of the
    // first view that was not found.
    int id;
    missingId: {
      id = R.id.buttonLogin;
      // The generic lookup casts to the declared type, so a view with this id but of another class
      // causes a ClassCastException instead of a break.
      AppCompatButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.buttonPhone;
      AppCompatButton buttonPhone = ViewBindings.findChildViewById(rootView, id);
      if (buttonPhone == null) {
        break missingId;
      }

      id = R.id.buttonWeChat;
      AppCompatButton buttonWeChat = ViewBindings.findChildViewById(rootView, id);
      if (buttonWeChat == null) {
        break missingId;
      }

      id = R.id.editText;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editTextCode;
      AppCompatEditText editTextCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode == null) {
        break missingId;
      }

      id = R.id.login_info;
      AppCompatTextView loginInfo = ViewBindings.findChildViewById(rootView, id);
      if (loginInfo == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // This is reached only when all seven lookups returned non-null, so every @NonNull field
      // holds.
      return new ActivityTestBinding((ConstraintLayout) rootView, buttonLogin, buttonPhone,
          buttonWeChat, editText, editTextCode, loginInfo, webView);
    }
    // The numeric id is turned into its full resource name so that the message names a readable
    // id; an id of R.id.editTextCode would be reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
