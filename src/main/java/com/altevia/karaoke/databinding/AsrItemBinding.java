/*
 * Binds one result-row layout: a LinearLayout root and five TextViews. inflate builds the tree and
 * bind resolves it. bind casts the root, then looks up the five text views in a fixed order and
 * stops at the first missing one. That view's id becomes the NullPointerException message;
 * otherwise the private constructor stores all six references.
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

public final class AsrItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite its name, this holds the root of asr_item itself, the same object as rootView.
   */
  @NonNull
  public final LinearLayout asrGridviewItem;

  @NonNull
  public final TextView mvQuality;

  @NonNull
  public final TextView num;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView singerName;

  @NonNull
  public final TextView songName;

  private AsrItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout asrGridviewItem,
      @NonNull TextView mvQuality, @NonNull TextView num, @NonNull TextView score,
      @NonNull TextView singerName, @NonNull TextView songName) {
    this.rootView = rootView;
    this.asrGridviewItem = asrGridviewItem;
    this.mvQuality = mvQuality;
    this.num = num;
    this.score = score;
    this.singerName = singerName;
    this.songName = songName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsrItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attachment is off, so the caller gets a detached view whose root
    // layout attributes were not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsrItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view. attachToParent true with a null parent throws at
    // addView, so callers asking to attach must pass a container.
    View root = inflater.inflate(R.layout.asr_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsrItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      // The root is cast first, so a non-LinearLayout root throws ClassCastException before any
      // lookup.
      LinearLayout asrGridviewItem = (LinearLayout) rootView;

      id = R.id.mv_quality;
      // The generic lookup infers TextView, so a view with this id of another type throws
      // ClassCastException on assignment.
      TextView mvQuality = ViewBindings.findChildViewById(rootView, id);
      if (mvQuality == null) {
        break missingId;
      }

      id = R.id.num;
      TextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.singer_name;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }

      id = R.id.song_name;
      // Last lookup. If both score and song_name are absent, only score is reported, because its
      // break ends the block first.
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      return new AsrItemBinding((LinearLayout) rootView, asrGridviewItem, mvQuality, num, score,
          singerName, songName);
    }
    // For a missing singer_name, the message ends in id/singer_name; getResourceName throws
    // Resources.NotFoundException if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
