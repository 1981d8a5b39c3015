/*
 * Wraps the tone_tuning layout so callers reach its two buttons, label and containers as typed
 * fields instead of repeated lookups. Both inflate overloads end in bind, which resolves each
 * required child by ID once and throws if any is absent; the object then only holds those fixed
 * references.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ToneTuningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton toneAdd;

  @NonNull
  public final ImageButton toneMinus;

  @NonNull
  public final TextView toneText;

  @NonNull
  public final LinearLayout toneTuningMain;

  /**
   * Points at the same LinearLayout as rootView, since bind casts the root instead of searching
   * for it.
   */
  @NonNull
  public final LinearLayout toneTuningRl;

  private ToneTuningBinding(@NonNull LinearLayout rootView, @NonNull ImageButton toneAdd,
      @NonNull ImageButton toneMinus, @NonNull TextView toneText,
      @NonNull LinearLayout toneTuningMain, @NonNull LinearLayout toneTuningRl) {
    this.rootView = rootView;
    this.toneAdd = toneAdd;
    this.toneMinus = toneMinus;
    this.toneText = toneText;
    this.toneTuningMain = toneTuningMain;
    this.toneTuningRl = toneTuningRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToneTuningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToneTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can build matching layout params, but attaching stays
    // false so the returned view is the layout root, not the parent; with attachToParent true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.tone_tuning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToneTuningBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so after a break id holds the first missing view in
    // this order: add, minus, text, main.
    missingId: {
      id = R.id.tone_add;
      ImageButton toneAdd = ViewBindings.findChildViewById(rootView, id);
      if (toneAdd == null) {
        break missingId;
      }

      id = R.id.tone_minus;
      ImageButton toneMinus = ViewBindings.findChildViewById(rootView, id);
      if (toneMinus == null) {
        break missingId;
      }

      id = R.id.tone_text;
      TextView toneText = ViewBindings.findChildViewById(rootView, id);
      if (toneText == null) {
        break missingId;
      }

      id = R.id.tone_tuning_main;
      LinearLayout toneTuningMain = ViewBindings.findChildViewById(rootView, id);
      if (toneTuningMain == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout toneTuningRl = (LinearLayout) rootView;

      return new ToneTuningBinding((LinearLayout) rootView, toneAdd, toneMinus, toneText,
          toneTuningMain, toneTuningRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
