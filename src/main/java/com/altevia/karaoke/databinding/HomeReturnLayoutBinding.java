/*
 * Binds the home_return_layout view tree. inflate builds the tree and passes its root to bind.
 * bind resolves five child views by id, reuses the root as returnMainLayout, and stores everything
 * in final fields through the private constructor. The root must be a LinearLayout. If any of the
 * five lookups finds nothing, bind throws a NullPointerException naming the first id that is
 * absent instead of returning a partly filled binding.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class HomeReturnLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object that bind also stores in returnMainLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listReturnButton;

  /**
   * Filled from the root view rather than by an id lookup, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayout returnMainLayout;

  @NonNull
  public final TextView returnTitleTextview;

  @NonNull
  public final TextView textAll;

  @NonNull
  public final TextView textCache;

  @NonNull
  public final LinearLayout textSwitchLayout;

  private HomeReturnLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listReturnButton, @NonNull LinearLayout returnMainLayout,
      @NonNull TextView returnTitleTextview, @NonNull TextView textAll,
      @NonNull TextView textCache, @NonNull LinearLayout textSwitchLayout) {
    this.rootView = rootView;
    this.listReturnButton = listReturnButton;
    this.returnMainLayout = returnMainLayout;
    this.returnTitleTextview = returnTitleTextview;
    this.textAll = textAll;
    this.textCache = textCache;
    this.textSwitchLayout = textSwitchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeReturnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeReturnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root while still letting a non-null parent
    // supply layout params. Attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.home_return_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeReturnLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id before searching. A break on any null result jumps past the
    // return to the throw, still carrying the id that failed.
    missingId: {
      id = R.id.list_return_button;
      LinearLayout listReturnButton = ViewBindings.findChildViewById(rootView, id);
      if (listReturnButton == null) {
        break missingId;
      }

      // The root stands in for this field, which is why no null check follows. A root that is not
      // a LinearLayout throws ClassCastException here.
      LinearLayout returnMainLayout = (LinearLayout) rootView;

      id = R.id.return_title_textview;
      TextView returnTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (returnTitleTextview == null) {
        break missingId;
      }

      id = R.id.text_all;
      TextView textAll = ViewBindings.findChildViewById(rootView, id);
      if (textAll == null) {
        break missingId;
      }

      id = R.id.text_cache;
      TextView textCache = ViewBindings.findChildViewById(rootView, id);
      if (textCache == null) {
        break missingId;
      }

      id = R.id.text_switch_layout;
      LinearLayout textSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (textSwitchLayout == null) {
        break missingId;
      }

      return new HomeReturnLayoutBinding((LinearLayout) rootView, listReturnButton,
          returnMainLayout, returnTitleTextview, textAll, textCache, textSwitchLayout);
    }
    // The resource name has the form package:type/entry, for example
    // com.altevia.karaoke:id/text_cache, which makes the message point at one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
