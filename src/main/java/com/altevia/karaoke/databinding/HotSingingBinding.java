/*
 * Binds the hot_singing layout. inflate creates the tree, and bind looks up two children,
 * hotSingingMore and hotSingingRecyclerview, under a root that must be a LinearLayout. The private
 * constructor stores them in final fields. Callers get the root through getRoot and the children
 * through the public fields.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class HotSingingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hotSingingMore;

  @NonNull
  public final RecyclerView hotSingingRecyclerview;

  private HotSingingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout hotSingingMore,
      @NonNull RecyclerView hotSingingRecyclerview) {
    this.rootView = rootView;
    this.hotSingingMore = hotSingingMore;
    this.hotSingingRecyclerview = hotSingingRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotSingingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotSingingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets a non-null parent supply layout params. The addView below
    // attaches the root only when attachToParent is true.
    View root = inflater.inflate(R.layout.hot_singing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotSingingBinding bind(@NonNull View rootView) {
    int id;
    // A null result from either lookup breaks out with id still set. The code after the block
    // turns that id into a NullPointerException, so no binding is returned with a null field.
    missingId: {
      id = R.id.hot_singing_more;
      LinearLayout hotSingingMore = ViewBindings.findChildViewById(rootView, id);
      if (hotSingingMore == null) {
        break missingId;
      }

      id = R.id.hot_singing_recyclerview;
      RecyclerView hotSingingRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (hotSingingRecyclerview == null) {
        break missingId;
      }

      return new HotSingingBinding((LinearLayout) rootView, hotSingingMore, hotSingingRecyclerview);
    }
    // getResourceName gives the package:type/entry form, such as
    // com.altevia.karaoke:id/hot_singing_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
