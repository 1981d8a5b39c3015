/*
 * Holds typed references to the views of the exit_account layout, so callers can reach its title,
 * message, cancel and determine texts without repeated lookups. Callers either inflate the layout
 * through one of the two inflate methods, which hand the new root to bind, or call bind directly
 * on a view tree they already have. bind resolves each required child by ID and throws if any is
 * absent, so a returned instance has every field set. The root view also serves as
 * exitAccountLlLayout, so both refer to the same LinearLayout.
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

public final class ExitAccountLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout exitAccountLlContent;

  /**
   * Same object as rootView: bind assigns the cast root here instead of looking up a child by ID.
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

  private ExitAccountLayoutBinding(@NonNull LinearLayout rootView,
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
  public static ExitAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards; parent is used only to
    // build the root's layout params. When attachToParent is true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.exit_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitAccountLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so on any break the exception below names
    // the first view that was missing; lookups run in a fixed order and stop at the first miss.
    missingId: {
      id = R.id.exit_account_ll_content;
      LinearLayout exitAccountLlContent = ViewBindings.findChildViewById(rootView, id);
      if (exitAccountLlContent == null) {
        break missingId;
      }

      // No lookup is made for this field: the root itself is cast, which throws ClassCastException
      // if the root is not a LinearLayout.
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

      return new ExitAccountLayoutBinding((LinearLayout) rootView, exitAccountLlContent,
          exitAccountLlLayout, exitAccountTextCancel, exitAccountTextDetermine, exitAccountTextMsg,
          exitAccountTextTitle);
    }
    // Reached only through a break; turns the numeric ID into its resource name so the message
    // names the view, for example the full resource name of exit_account_text_title when the title
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
