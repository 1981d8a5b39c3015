/*
 * Holds typed references to the views that the play_control layout must contain, so callers reach
 * them as fields instead of repeating lookups. Either inflate overload inflates the layout and
 * hands the root to bind. bind looks up each required child by id in a fixed order and builds the
 * holder through the private constructor only once all of them are found. The first absent id
 * stops the lookup and is reported by resource name in a NullPointerException. The root must be a
 * RelativeLayout, and it is both what getRoot returns and the value of playControlRl.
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
 * All fields are final and set once by the private constructor, so a holder keeps pointing at the
 * view tree it was bound to; binding a different root means calling bind again and getting a new
 * holder.
 */
public final class PlayControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
  public final LinearLayout fullBottomLlTuning;

  @NonNull
  public final LinearLayout fullBottomLlVoice;

  @NonNull
  public final LinearLayout fullBottomLlVolAdd;

  @NonNull
  public final LinearLayout fullBottomLlVolDown;

  @NonNull
  public final TextView playCache;

  @NonNull
  public final RelativeLayout playControlRl;

  @NonNull
  public final TextView playScore;

  /**
   * Typed as PlaySeekBar, so the view found under play_seek_bar must be that class or a subclass,
   * or the assignment in bind fails with a ClassCastException.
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
  public final ImageButton playbarTuning;

  @NonNull
  public final ImageButton playbarVoice;

  @NonNull
  public final ImageButton playbarVolAdd1;

  @NonNull
  public final ImageButton playbarVolMinus1;

  @NonNull
  public final LinearLayout popPlaybarBgId;

  /**
   * Declared as plain View, so any view class under score_view satisfies bind; callers that need a
   * narrower type must cast it themselves.
   */
  @NonNull
  public final View scoreView;

  @NonNull
  public final View tuningBlankView;

  @NonNull
  public final RelativeLayout waitCenterRl;

  @NonNull
  public final TextView waitCenterText;

  @NonNull
  public final ProgressBar waitCenterUi;

  /**
   * Private, so holders come only from bind, which has already checked every argument for null;
   * the constructor itself checks nothing and only stores the references.
   */
  private PlayControlBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fullBottomLlAgain, @NonNull LinearLayout fullBottomLlMute,
      @NonNull LinearLayout fullBottomLlNext, @NonNull LinearLayout fullBottomLlPause,
      @NonNull LinearLayout fullBottomLlScore, @NonNull LinearLayout fullBottomLlTuning,
      @NonNull LinearLayout fullBottomLlVoice, @NonNull LinearLayout fullBottomLlVolAdd,
      @NonNull LinearLayout fullBottomLlVolDown, @NonNull TextView playCache,
      @NonNull RelativeLayout playControlRl, @NonNull TextView playScore,
      @NonNull PlaySeekBar playSeekBar, @NonNull TextView playTextEndDuration,
      @NonNull TextView playTextPause, @NonNull TextView playTextSing,
      @NonNull TextView playTextStartDuration, @NonNull ImageButton playbarExit,
      @NonNull ImageButton playbarMute, @NonNull ImageButton playbarNext,
      @NonNull ImageButton playbarPause, @NonNull ImageButton playbarRepeate,
      @NonNull ImageButton playbarScoreI, @NonNull ImageButton playbarTuning,
      @NonNull ImageButton playbarVoice, @NonNull ImageButton playbarVolAdd1,
      @NonNull ImageButton playbarVolMinus1, @NonNull LinearLayout popPlaybarBgId,
      @NonNull View scoreView, @NonNull View tuningBlankView,
      @NonNull RelativeLayout waitCenterRl, @NonNull TextView waitCenterText,
      @NonNull ProgressBar waitCenterUi) {
    this.rootView = rootView;
    this.fullBottomLlAgain = fullBottomLlAgain;
    this.fullBottomLlMute = fullBottomLlMute;
    this.fullBottomLlNext = fullBottomLlNext;
    this.fullBottomLlPause = fullBottomLlPause;
    this.fullBottomLlScore = fullBottomLlScore;
    this.fullBottomLlTuning = fullBottomLlTuning;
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
    this.playbarTuning = playbarTuning;
    this.playbarVoice = playbarVoice;
    this.playbarVolAdd1 = playbarVolAdd1;
    this.playbarVolMinus1 = playbarVolMinus1;
    this.popPlaybarBgId = popPlaybarBgId;
    this.scoreView = scoreView;
    this.tuningBlankView = tuningBlankView;
    this.waitCenterRl = waitCenterRl;
    this.waitCenterText = waitCenterText;
    this.waitCenterUi = waitCenterUi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not applied; use the
    // three-argument form when the result will go into a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root; attaching
    // is always false here and is done by hand below, so root is the layout's own root view rather
    // than the parent.
    View root = inflater.inflate(R.layout.play_control, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static PlayControlBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; every break follows an assignment to it, so after
    // the block it names the view that was not found.
    int id;
    // The labeled block is the single failure exit: any missing view breaks out to the throw
    // below, and full success returns from inside, so the code after the block runs only on
    // failure.
    missingId: {
      id = R.id.full_bottom_ll_again;
      // findChildViewById searches the views under rootView and returns null when none has the id;
      // the result is cast to the declared type at this assignment.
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

      id = R.id.full_bottom_ll_tuning;
      LinearLayout fullBottomLlTuning = ViewBindings.findChildViewById(rootView, id);
      if (fullBottomLlTuning == null) {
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

      // The root itself is used, so no lookup happens and id keeps play_cache; if the root is not
      // a RelativeLayout the cast throws ClassCastException instead of the missing-view error.
      RelativeLayout playControlRl = (RelativeLayout) rootView;

      id = R.id.play_score;
      TextView playScore = ViewBindings.findChildViewById(rootView, id);
      if (playScore == null) {
        break missingId;
      }

      id = R.id.play_seek_bar;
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

      id = R.id.playbar_tuning;
      ImageButton playbarTuning = ViewBindings.findChildViewById(rootView, id);
      if (playbarTuning == null) {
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
      View scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.tuning_blank_view;
      View tuningBlankView = ViewBindings.findChildViewById(rootView, id);
      if (tuningBlankView == null) {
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
      ProgressBar waitCenterUi = ViewBindings.findChildViewById(rootView, id);
      if (waitCenterUi == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the private rootView
      // field, giving the same object as playControlRl.
      return new PlayControlBinding((RelativeLayout) rootView, fullBottomLlAgain, fullBottomLlMute,
          fullBottomLlNext, fullBottomLlPause, fullBottomLlScore, fullBottomLlTuning,
          fullBottomLlVoice, fullBottomLlVolAdd, fullBottomLlVolDown, playCache, playControlRl,
          playScore, playSeekBar, playTextEndDuration, playTextPause, playTextSing,
          playTextStartDuration, playbarExit, playbarMute, playbarNext, playbarPause,
          playbarRepeate, playbarScoreI, playbarTuning, playbarVoice, playbarVolAdd1,
          playbarVolMinus1, popPlaybarBgId, scoreView, tuningBlankView, waitCenterRl, waitCenterText,
          waitCenterUi);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so an absent
    // play_score view is reported by the name of that id rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the name, so a layout that lacks a required view
    // fails at bind time rather than later at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
