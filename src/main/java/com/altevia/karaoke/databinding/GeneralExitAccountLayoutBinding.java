/*
 * Binds an inflated exit-account layout: a LinearLayout root that doubles as exitAccountLlLayout,
 * an inner content layout and four TextViews. Both inflate methods inflate the exit-account layout
 * and pass its root to bind. bind looks up the content layout, casts the root, then looks up the
 * four texts, and throws with the first missing id's resource name if a lookup returns null.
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

public final class GeneralExitAccountLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout exitAccountLlContent;

  /**
   * The same LinearLayout as rootView: bind passes one object for both, so exitAccountLlLayout and
   * getRoot() are identical.
   */
  @NonNull
  public final LinearLayout exitAccountLlLayout;

  @NonNull
  public final TextView exitAccountTextCancel;

  @NonNull
  public final TextView exitAccountTextDetermine;

  @NonNull
  public final TextView exitAccountTextMsg;

  @NonNull
  public final TextView exitAccountTextTitle;

  private GeneralExitAccountLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout exitAccountLlContent, @NonNull LinearLayout exitAccountLlLayout,
      @NonNull TextView exitAccountTextCancel, @NonNull TextView exitAccountTextDetermine,
      @NonNull TextView exitAccountTextMsg, @NonNull TextView exitAccountTextTitle) {
    this.rootView = rootView;
    this.exitAccountLlContent = exitAccountLlContent;
    this.exitAccountLlLayout = exitAccountLlLayout;
    this.exitAccountTextCancel = exitAccountTextCancel;
    this.exitAccountTextDetermine = exitAccountTextDetermine;
    this.exitAccountTextMsg = exitAccountTextMsg;
    this.exitAccountTextTitle = exitAccountTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralExitAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneralExitAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root that bind casts; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.general_exit_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralExitAccountLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves id at the failed lookup. If exit_account_text_msg is missing, for example,
    // the content layout, cancel and determine texts are found first, and exit_account_text_title
    // is never searched.
    missingId: {
      id = R.id.exit_account_ll_content;
      LinearLayout exitAccountLlContent = ViewBindings.findChildViewById(rootView, id);
      if (exitAccountLlContent == null) {
        break missingId;
      }

      // The cast runs after the content lookup but before the text lookups. A missing
      // exit_account_ll_content is therefore reported before the root type is checked, and a
      // non-LinearLayout root throws a ClassCastException before any text is searched.
      LinearLayout exitAccountLlLayout = (LinearLayout) rootView;

      id = R.id.exit_account_text_cancel;
      TextView exitAccountTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (exitAccountTextCancel == null) {
        break missingId;
      }

      id = R.id.exit_account_text_determine;
      TextView exitAccountTextDetermine = ViewBindings.findChildViewById(rootView, id);
      if (exitAccountTextDetermine == null) {
        break missingId;
      }

      id = R.id.exit_account_text_msg;
      TextView exitAccountTextMsg = ViewBindings.findChildViewById(rootView, id);
      if (exitAccountTextMsg == null) {
        break missingId;
      }

      id = R.id.exit_account_text_title;
      TextView exitAccountTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (exitAccountTextTitle == null) {
        break missingId;
      }

      // The cast root is passed both as rootView and as exitAccountLlLayout, which ties the two
      // fields to one view.
      return new GeneralExitAccountLayoutBinding(exitAccountLlLayout, exitAccountLlContent,
          exitAccountLlLayout, exitAccountTextCancel, exitAccountTextDetermine,
          exitAccountTextMsg, exitAccountTextTitle);
    }
    // Only the first missing child's full resource name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
