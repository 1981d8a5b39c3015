/*
 * Binds the voice_dialog layout and exposes ten of its views as typed fields: text views,
 * animation and loading images, and several containers. Both inflate overloads finish in bind,
 * which resolves nine children by ID in a fixed order and throws naming the first missing one; the
 * tenth exposed view is the root itself. The result only carries fixed references.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class VoiceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cacheLayout;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final ImageView imgCacheLoading;

  /**
   * Same LinearLayout as rootView; bind takes it from the root cast instead of an ID lookup, so it
   * can never be missing.
   */
  @NonNull
  public final LinearLayout popCacheLayout;

  @NonNull
  public final TextView popCacheTextCancel;

  @NonNull
  public final ImageView voiceAnima;

  @NonNull
  public final LinearLayout voiceAnimaLayout;

  /**
   * The only RelativeLayout field; the voice_layout view must be that class for the assignment in
   * bind to succeed.
   */
  @NonNull
  public final RelativeLayout voiceLayout;

  @NonNull
  public final TextView voiceText;

  @NonNull
  public final TextView voiceTitle;

  private VoiceDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cacheLayout,
      @NonNull TextView countdownText, @NonNull ImageView imgCacheLoading,
      @NonNull LinearLayout popCacheLayout, @NonNull TextView popCacheTextCancel,
      @NonNull ImageView voiceAnima, @NonNull LinearLayout voiceAnimaLayout,
      @NonNull RelativeLayout voiceLayout, @NonNull TextView voiceText,
      @NonNull TextView voiceTitle) {
    this.rootView = rootView;
    this.cacheLayout = cacheLayout;
    this.countdownText = countdownText;
    this.imgCacheLoading = imgCacheLoading;
    this.popCacheLayout = popCacheLayout;
    this.popCacheTextCancel = popCacheTextCancel;
    this.voiceAnima = voiceAnima;
    this.voiceAnimaLayout = voiceAnimaLayout;
    this.voiceLayout = voiceLayout;
    this.voiceText = voiceText;
    this.voiceTitle = voiceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the new root instead of the parent, which bind needs;
    // addView then attaches it and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.voice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run cache_layout, countdown_text, img_cache_loading, then the root cast, then
    // pop_cache_text_cancel through voice_title; id is set before each search, so a break reports
    // the first absent view in that order.
    missingId: {
      id = R.id.cache_layout;
      LinearLayout cacheLayout = ViewBindings.findChildViewById(rootView, id);
      if (cacheLayout == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.img_cache_loading;
      ImageView imgCacheLoading = ViewBindings.findChildViewById(rootView, id);
      if (imgCacheLoading == null) {
        break missingId;
      }

      // No id is set for this step because nothing is searched; the cast throws ClassCastException
      // if the root is not a LinearLayout, before the remaining lookups run.
      LinearLayout popCacheLayout = (LinearLayout) rootView;

      id = R.id.pop_cache_text_cancel;
      TextView popCacheTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (popCacheTextCancel == null) {
        break missingId;
      }

      id = R.id.voice_anima;
      ImageView voiceAnima = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnima == null) {
        break missingId;
      }

      id = R.id.voice_anima_layout;
      LinearLayout voiceAnimaLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnimaLayout == null) {
        break missingId;
      }

      id = R.id.voice_layout;
      RelativeLayout voiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceLayout == null) {
        break missingId;
      }

      id = R.id.voice_text;
      TextView voiceText = ViewBindings.findChildViewById(rootView, id);
      if (voiceText == null) {
        break missingId;
      }

      id = R.id.voice_title;
      TextView voiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (voiceTitle == null) {
        break missingId;
      }

      return new VoiceDialogBinding((LinearLayout) rootView, cacheLayout, countdownText,
          imgCacheLoading, popCacheLayout, popCacheTextCancel, voiceAnima, voiceAnimaLayout,
          voiceLayout, voiceText, voiceTitle);
    }
    // getResourceName converts the last assigned id into its package:type/name form; for example a
    // missing voice_title yields a message ending in id/voice_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
