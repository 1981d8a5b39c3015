/*
 * Holds direct references to the views of the play_control2 layout so callers need no repeated id
 * lookups. The inflate methods build the view tree and hand its root to bind. bind looks up every
 * required child by id in a fixed order, then passes them all to the private constructor. If any
 * child is missing, bind throws with the resource name of the first missing id, so a finished
 * instance never holds a null view. Every field is final and set once, so an instance stays tied
 * to the view tree it was bound to.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.PlaySeekBar;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class PlayControl2Binding implements ViewBinding {
  /**
   * Exposed through getRoot. It is the same object as playControlRl, since bind casts the one
   * rootView for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Non-null like every view field, because bind refuses to construct the binding while any of
   * these lookups returns null.
   */
  @NonNull
  public final LinearLayout fullBottomLlAgain;

  @NonNull
  public final LinearLayout fullBottomLlMute;

  @NonNull
  public final LinearLayout fullBottomLlNext;

  @NonNull
  public final LinearLayout fullBottomLlPause;

  @NonNull
  public final LinearLayout fullBottomLlScore;

  @NonNull
  public final LinearLayout fullBottomLlVoice;

  @NonNull
  public final LinearLayout fullBottomLlVolAdd;

  @NonNull
  public final LinearLayout fullBottomLlVolDown;

  @NonNull
  public final TextView playCache;

  /**
   * Not looked up as a child: bind casts the root itself to fill this field, so it equals
   * getRoot().
   */
  @NonNull
  public final RelativeLayout playControlRl;

  @NonNull
  public final TextView playScore;

  /**
   * The declared type acts as the cast target for the generic lookup, so the view with this id
   * must be a PlaySeekBar or assignment fails with ClassCastException.
   */
  @NonNull
  public final PlaySeekBar playSeekBar;

  @NonNull
  public final TextView playTextEndDuration;

  @NonNull
  public final TextView playTextPause;

  @NonNull
  public final TextView playTextSing;

  @NonNull
  public final TextView playTextStartDuration;

  @NonNull
  public final ImageButton playbarExit;

  @NonNull
  public final ImageButton playbarMute;

  @NonNull
  public final ImageButton playbarNext;

  @NonNull
  public final ImageButton playbarPause;

  @NonNull
  public final ImageButton playbarRepeate;

  @NonNull
  public final ImageButton playbarScoreI;

  @NonNull
  public final ImageButton playbarVoice;

  @NonNull
  public final ImageButton playbarVolAdd1;

  @NonNull
  public final ImageButton playbarVolMinus1;

  @NonNull
  public final LinearLayout popPlaybarBgId;

  /**
   * Typed as plain View, so the layout may use any view class under this id.
   */
  @NonNull
  public final View scoreView;

  @NonNull
  public final RelativeLayout waitCenterRl;

  @NonNull
  public final TextView waitCenterText;

  @NonNull
  public final ProgressBar waitCenterUi;

  /**
   * Stores the arguments without checking them and relies on bind having already rejected nulls.
   */
  private PlayControl2Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fullBottomLlAgain, @NonNull LinearLayout fullBottomLlMute,
      @NonNull LinearLayout fullBottomLlNext, @NonNull LinearLayout fullBottomLlPause,
      @NonNull LinearLayout fullBottomLlScore, @NonNull LinearLayout fullBottomLlVoice,
      @NonNull LinearLayout fullBottomLlVolAdd, @NonNull LinearLayout fullBottomLlVolDown,
      @NonNull TextView playCache, @NonNull RelativeLayout playControlRl,
      @NonNull TextView playScore, @NonNull PlaySeekBar playSeekBar,
      @NonNull TextView playTextEndDuration, @NonNull TextView playTextPause,
      @NonNull TextView playTextSing, @NonNull TextView playTextStartDuration,
      @NonNull ImageButton playbarExit, @NonNull ImageButton playbarMute,
      @NonNull ImageButton playbarNext, @NonNull ImageButton playbarPause,
      @NonNull ImageButton playbarRepeate, @NonNull ImageButton playbarScoreI,
      @NonNull ImageButton playbarVoice, @NonNull ImageButton playbarVolAdd1,
      @NonNull ImageButton playbarVolMinus1, @NonNull LinearLayout popPlaybarBgId,
      @NonNull View scoreView, @NonNull RelativeLayout waitCenterRl,
      @NonNull TextView waitCenterText, @NonNull ProgressBar waitCenterUi) {
    this.rootView = rootView;
    this.fullBottomLlAgain = fullBottomLlAgain;
    this.fullBottomLlMute = fullBottomLlMute;
    this.fullBottomLlNext = fullBottomLlNext;
    this.fullBottomLlPause = fullBottomLlPause;
    this.fullBottomLlScore = fullBottomLlScore;
    this.fullBottomLlVoice = fullBottomLlVoice;
    this.fullBottomLlVolAdd = fullBottomLlVolAdd;
    this.fullBottomLlVolDown = fullBottomLlVolDown;
    this.playCache = playCache;
    this.playControlRl = playControlRl;
    this.playScore = playScore;
    this.playSeekBar = playSeekBar;
    this.playTextEndDuration = playTextEndDuration;
    this.playTextPause = playTextPause;
    this.playTextSing = playTextSing;
    this.playTextStartDuration = playTextStartDuration;
    this.playbarExit = playbarExit;
    this.playbarMute = playbarMute;
    this.playbarNext = playbarNext;
    this.playbarPause = playbarPause;
    this.playbarRepeate = playbarRepeate;
    this.playbarScoreI = playbarScoreI;
    this.playbarVoice = playbarVoice;
    this.playbarVolAdd1 = playbarVolAdd1;
    this.playbarVolMinus1 = playbarVolMinus1;
    this.popPlaybarBgId = popPlaybarBgId;
    this.scoreView = scoreView;
    this.waitCenterRl = waitCenterRl;
    this.waitCenterText = waitCenterText;
    this.waitCenterUi = waitCenterUi;
  }

  /**
   * Returns the root RelativeLayout that was passed to bind, which is also what callers attach or
   * set as content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout parameters from the XML have no container to resolve
   * against, and the view is not attached anywhere.
   */
  @NonNull
  public static PlayControl2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls
   * parent.addView directly.
   */
  @NonNull
  public static PlayControl2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflate returning the layout's own root; with true it would return
    // parent, and bind would then search the wrong view and cast it to RelativeLayout. The parent
    // still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.play_control2, parent, false);
    if (attachToParent) {
      // Attaching after inflation gives the same result as attaching during it, while bind still
      // receives the inflated root.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of play_control2, or at least a RelativeLayout containing every id
   * below; a view of another type fails at the cast rather than with the missing-view message.
   */
  @NonNull
  public static PlayControl2Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each lookup assigns id before searching, so on any break id still holds the failing
    // resource. Reaching the return means all lookups succeeded.
    missingId: {
      id = R.id.full_bottom_ll_again;
      // findChildViewById searches the descendants of rootView for the id, so nested views are
      // found as well as direct children.
      LinearLayout fullBottomLlAgain = ViewBindings.findChildViewById(rootView, id);
      if (fullBottomLlAgain == null) {
        break missingId;
      }

      id = R.id.full_bottom_ll_mute;
      LinearLayout fullBottomLlMute = ViewBindings.findChildViewById(rootView, id);
      if (fullBottomLlMute == null) {
        break missingId;
      }

      id = R.id.full_bottom_ll_next;
      LinearLayout fullBottomLlNext = ViewBindings.findChildViewById(rootView, id);
      if (fullBottomLlNext == null) {
        break missingId;
      }

      id = R.id.full_bottom_ll_pause;
      LinearLayout fullBottomLlPause = ViewBindings.findChildViewById(rootView, id);
      if (fullBottomLlPause == null) {
        break missingId;
      }

      id = R.id.full_bottom_ll_score;
      LinearLayout fullBottomLlScore = ViewBindings.findChildViewById(rootView, id);
      if (fullBottomLlScore == null) {
        break missingId;
      }

      id = R.id.full_bottom_ll_voice;
      LinearLayout fullBottomLlVoice = ViewBindings.findChildViewById(rootView, id);
      if (fullBottomLlVoice == null) {
        break missingId;
      }

      id = R.id.full_bottom_ll_vol_add;
      LinearLayout fullBottomLlVolAdd = ViewBindings.findChildViewById(rootView, id);
      if (fullBottomLlVolAdd == null) {
        break missingId;
      }

      id = R.id.full_bottom_ll_vol_down;
      LinearLayout fullBottomLlVolDown = ViewBindings.findChildViewById(rootView, id);
      if (fullBottomLlVolDown == null) {
        break missingId;
      }

      id = R.id.play_cache;
      TextView playCache = ViewBindings.findChildViewById(rootView, id);
      if (playCache == null) {
        break missingId;
      }

      // This cast runs only after the nine lookups above have succeeded. A non-RelativeLayout root
      // with those children therefore throws ClassCastException here instead of reporting a
      // missing id.
      RelativeLayout playControlRl = (RelativeLayout) rootView;

      id = R.id.play_score;
      TextView playScore = ViewBindings.findChildViewById(rootView, id);
      if (playScore == null) {
        break missingId;
      }

      id = R.id.play_seek_bar;
      // The same lookup order decides which id is reported when several are missing. If both
      // play_score and play_seek_bar are absent, only play_score is named.
      PlaySeekBar playSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playSeekBar == null) {
        break missingId;
      }

      id = R.id.play_text_end_duration;
      TextView playTextEndDuration = ViewBindings.findChildViewById(rootView, id);
      if (playTextEndDuration == null) {
        break missingId;
      }

      id = R.id.play_text_pause;
      TextView playTextPause = ViewBindings.findChildViewById(rootView, id);
      if (playTextPause == null) {
        break missingId;
      }

      id = R.id.play_text_sing;
      TextView playTextSing = ViewBindings.findChildViewById(rootView, id);
      if (playTextSing == null) {
        break missingId;
      }

      id = R.id.play_text_start_duration;
      TextView playTextStartDuration = ViewBindings.findChildViewById(rootView, id);
      if (playTextStartDuration == null) {
        break missingId;
      }

      id = R.id.playbar_exit;
      ImageButton playbarExit = ViewBindings.findChildViewById(rootView, id);
      if (playbarExit == null) {
        break missingId;
      }

      id = R.id.playbar_mute;
      ImageButton playbarMute = ViewBindings.findChildViewById(rootView, id);
      if (playbarMute == null) {
        break missingId;
      }

      id = R.id.playbar_next;
      ImageButton playbarNext = ViewBindings.findChildViewById(rootView, id);
      if (playbarNext == null) {
        break missingId;
      }

      id = R.id.playbar_pause;
      ImageButton playbarPause = ViewBindings.findChildViewById(rootView, id);
      if (playbarPause == null) {
        break missingId;
      }

      id = R.id.playbar_repeate;
      ImageButton playbarRepeate = ViewBindings.findChildViewById(rootView, id);
      if (playbarRepeate == null) {
        break missingId;
      }

      id = R.id.playbar_score_i;
      ImageButton playbarScoreI = ViewBindings.findChildViewById(rootView, id);
      if (playbarScoreI == null) {
        break missingId;
      }

      id = R.id.playbar_voice;
      ImageButton playbarVoice = ViewBindings.findChildViewById(rootView, id);
      if (playbarVoice == null) {
        break missingId;
      }

      id = R.id.playbar_vol_add1;
      ImageButton playbarVolAdd1 = ViewBindings.findChildViewById(rootView, id);
      if (playbarVolAdd1 == null) {
        break missingId;
      }

      id = R.id.playbar_vol_minus1;
      ImageButton playbarVolMinus1 = ViewBindings.findChildViewById(rootView, id);
      if (playbarVolMinus1 == null) {
        break missingId;
      }

      id = R.id.pop_playbar_bg_id;
      LinearLayout popPlaybarBgId = ViewBindings.findChildViewById(rootView, id);
      if (popPlaybarBgId == null) {
        break missingId;
      }

      id = R.id.score_view;
      // The lookup imposes no type beyond View here, so only absence can fail it.
      View scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.wait_center_rl;
      RelativeLayout waitCenterRl = ViewBindings.findChildViewById(rootView, id);
      if (waitCenterRl == null) {
        break missingId;
      }

      id = R.id.wait_center_text;
      TextView waitCenterText = ViewBindings.findChildViewById(rootView, id);
      if (waitCenterText == null) {
        break missingId;
      }

      id = R.id.wait_center_ui;
      // Last lookup in the chain. Success here means all thirty views are present and the
      // constructor can run.
      ProgressBar waitCenterUi = ViewBindings.findChildViewById(rootView, id);
      if (waitCenterUi == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so rootView and playControlRl end up as
      // the same object.
      return new PlayControl2Binding((RelativeLayout) rootView, fullBottomLlAgain, fullBottomLlMute,
          fullBottomLlNext, fullBottomLlPause, fullBottomLlScore, fullBottomLlVoice,
          fullBottomLlVolAdd, fullBottomLlVolDown, playCache, playControlRl, playScore, playSeekBar,
          playTextEndDuration, playTextPause, playTextSing, playTextStartDuration, playbarExit,
          playbarMute, playbarNext, playbarPause, playbarRepeate, playbarScoreI, playbarVoice,
          playbarVolAdd1, playbarVolMinus1, popPlaybarBgId, scoreView, waitCenterRl, waitCenterText,
          waitCenterUi);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable
    // package:type/name string; for a missing play_score that yields a name ending in
    // id/play_score.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it propagates out of inflate as well. Callers get the
    // failing resource name in the message rather than a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
