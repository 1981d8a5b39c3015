/*
 * Binds the asr_gridview_item_father layout to a LinearLayout root, one ImageView and six
 * TextViews. inflate builds the tree, and bind resolves it. bind resolves the same ids in the same
 * order as the asr_gridview_item binding, but the two classes do not reference each other. A
 * renamed id therefore has to match in this layout and this class. A missing child ends bind with
 * a NullPointerException that names it.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class AsrGridviewItemFatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout asrGridviewItem;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  @NonNull
  public final TextView title4;

  @NonNull
  public final TextView title5;

  @NonNull
  public final TextView title6;

  /**
   * Private, so a binding only exists after bind has found all seven children.
   */
  private AsrGridviewItemFatherBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout asrGridviewItem, @NonNull ImageView imageView1,
      @NonNull TextView title1, @NonNull TextView title2, @NonNull TextView title3,
      @NonNull TextView title4, @NonNull TextView title5, @NonNull TextView title6) {
    this.rootView = rootView;
    this.asrGridviewItem = asrGridviewItem;
    this.imageView1 = imageView1;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
    this.title4 = title4;
    this.title5 = title5;
    this.title6 = title6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsrGridviewItemFatherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is returned detached and its root layout attributes are not applied
    // to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsrGridviewItemFatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params at this step; adding to it is done
    // separately, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.asr_gridview_item_father, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsrGridviewItemFatherBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      // Cast before any lookup; a root of another view type throws ClassCastException here.
      LinearLayout asrGridviewItem = (LinearLayout) rootView;

      id = R.id.imageView1;
      // findChildViewById walks the root's children and calls findViewById on each, so a matching
      // id deeper in the tree is also found.
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.title1;
      // A view with this id that is not a TextView throws ClassCastException on assignment, not
      // the missing-id exception.
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = R.id.title4;
      TextView title4 = ViewBindings.findChildViewById(rootView, id);
      if (title4 == null) {
        break missingId;
      }

      id = R.id.title5;
      TextView title5 = ViewBindings.findChildViewById(rootView, id);
      if (title5 == null) {
        break missingId;
      }

      // Only checked when every earlier view exists. If imageView1 alone is absent, the message
      // names imageView1 and no title lookup runs.
      id = R.id.title6;
      TextView title6 = ViewBindings.findChildViewById(rootView, id);
      if (title6 == null) {
        break missingId;
      }

      return new AsrGridviewItemFatherBinding((LinearLayout) rootView, asrGridviewItem, imageView1,
          title1, title2, title3, title4, title5, title6);
    }
    // Converts the int id to a name such as package:id/title6 for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
