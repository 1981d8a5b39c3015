/*
 * Binds the home_title_layout view tree. inflate inflates it and calls bind. bind looks up five
 * TextViews by id, takes the root as mainHomeTitleLayout, and passes everything to the private
 * constructor. The root must be a LinearLayout. Because bind throws on the first id it cannot
 * find, any binding that exists has every field non-null.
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

public final class HomeTitleLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view as mainHomeTitleLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView classicText;

  @NonNull
  public final TextView itSMineText;

  /**
   * Assigned from the root in bind, not from a lookup, so it is never null once a binding exists.
   */
  @NonNull
  public final LinearLayout mainHomeTitleLayout;

  @NonNull
  public final TextView rankingText;

  @NonNull
  public final TextView rhymesText;

  @NonNull
  public final TextView songPlatformText;

  private HomeTitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView classicText,
      @NonNull TextView itSMineText, @NonNull LinearLayout mainHomeTitleLayout,
      @NonNull TextView rankingText, @NonNull TextView rhymesText,
      @NonNull TextView songPlatformText) {
    this.rootView = rootView;
    this.classicText = classicText;
    this.itSMineText = itSMineText;
    this.mainHomeTitleLayout = mainHomeTitleLayout;
    this.rankingText = rankingText;
    this.rhymesText = rhymesText;
    this.songPlatformText = songPlatformText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so a non-null parent can still provide layout params. The
    // addView below is the only attach.
    View root = inflater.inflate(R.layout.home_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in declaration order. Breaking out leaves id on the first missing one,
    // so if classic_text and ranking_text are both absent, the message names classic_text.
    missingId: {
      id = R.id.classic_text;
      TextView classicText = ViewBindings.findChildViewById(rootView, id);
      if (classicText == null) {
        break missingId;
      }

      id = R.id.it_s_mine_text;
      TextView itSMineText = ViewBindings.findChildViewById(rootView, id);
      if (itSMineText == null) {
        break missingId;
      }

      // This is the root itself, so there is nothing to null-check. A root of another type fails
      // the cast with ClassCastException.
      LinearLayout mainHomeTitleLayout = (LinearLayout) rootView;

      id = R.id.ranking_text;
      TextView rankingText = ViewBindings.findChildViewById(rootView, id);
      if (rankingText == null) {
        break missingId;
      }

      id = R.id.rhymes_text;
      TextView rhymesText = ViewBindings.findChildViewById(rootView, id);
      if (rhymesText == null) {
        break missingId;
      }

      id = R.id.song_platform_text;
      TextView songPlatformText = ViewBindings.findChildViewById(rootView, id);
      if (songPlatformText == null) {
        break missingId;
      }

      return new HomeTitleLayoutBinding((LinearLayout) rootView, classicText, itSMineText,
          mainHomeTitleLayout, rankingText, rhymesText, songPlatformText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
