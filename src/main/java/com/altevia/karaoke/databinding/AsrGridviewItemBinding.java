/*
 * Binds one grid item layout: a LinearLayout root, one ImageView and six TextViews. inflate
 * produces the tree and bind resolves it. bind casts the root, then looks up the image and title1
 * through title6 in that order, stopping at the first id it cannot find. Only a complete set
 * reaches the private constructor, so every public field of a returned binding is non-null.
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

public final class AsrGridviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout asrGridviewItem;

  /**
   * Filled from R.id.imageView1, a descendant of the root, never the root itself.
   */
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

  private AsrGridviewItemBinding(@NonNull LinearLayout rootView,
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
  public static AsrGridviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsrGridviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is never attached here; passing parent only lets the root get layout params from
    // it. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.asr_gridview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsrGridviewItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      // The root is cast first, so a root that is not a LinearLayout fails with ClassCastException
      // before any child is checked.
      LinearLayout asrGridviewItem = (LinearLayout) rootView;

      // Seven lookups follow. Each overwrites id first, which is what lets the code after the
      // block report the right name.
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.title1;
      // The inferred TextView type makes the assignment cast; a non-TextView carrying this id
      // throws ClassCastException instead of the missing-id exception.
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

      id = R.id.title6;
      // Reached only when title1 through title5 all exist. If title2 and title5 were both absent,
      // the break at title2 would already have ended the block, so only title2 is reported.
      TextView title6 = ViewBindings.findChildViewById(rootView, id);
      if (title6 == null) {
        break missingId;
      }

      // The root appears twice in this call: once as rootView and once as asrGridviewItem.
      return new AsrGridviewItemBinding((LinearLayout) rootView, asrGridviewItem, imageView1, title1,
          title2, title3, title4, title5, title6);
    }
    // Produces a name such as package:id/title4; an id with no resource entry makes
    // getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
