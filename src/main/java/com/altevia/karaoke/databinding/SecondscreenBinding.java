/*
 * Binds the secondscreen layout to typed, non-null references, so callers reach each view through
 * a field instead of repeated id lookups. Callers start at an inflate overload, which inflates the
 * layout and passes its root to bind, or call bind directly on a root inflated elsewhere. bind
 * resolves every id in a fixed order and calls the private constructor only after all have been
 * found, so a returned object never holds a null reference. The first id that cannot be found ends
 * the process with a NullPointerException naming that id, and no binding is returned.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;
import com.altevia.karaoke.view.AsrManView;
import com.altevia.karaoke.view.CircularProgressBar;
import com.altevia.karaoke.view.ScrollTextViewTwo;
import com.altevia.karaoke.view.StrokeTextViewTwo;
import com.lordaren.ktv.intonation.SingIntonationViewer;
import com.lordaren.ktv.intonation.view.PerfectAnimView;
import com.lordaren.ktv.intonation.view.SimpleScoreBar;
import com.lordaren.ktv.lyric.widget.LyricView;

import privinix.support.video.ktv.KtvVideoLayout;

/**
 * Holds one final field per bound view, each set once in the constructor and never reassigned. The
 * object therefore reflects the view tree as it was at bind time, and a view added or replaced
 * later under one of these ids is not picked up.
 */
public final class SecondscreenBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the given view to RelativeLayout,
   * so a root of any other class fails with ClassCastException instead of producing a binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final TextView addLayoutText;

  @NonNull
  public final TextView addLayoutText2;

  @NonNull
  public final ImageView allBureauImage;

  @NonNull
  public final RelativeLayout allBureauImageLayout;

  @NonNull
  public final RelativeLayout allBureauMain;

  @NonNull
  public final TextView allBureauTextView;

  @NonNull
  public final AsrManView asrMan11;

  /**
   * This field is a SurfaceView, while videoSurfaceView is a TextureView. Code that needs
   * SurfaceView methods such as getHolder must use this field, not the other one.
   */
  @NonNull
  public final SurfaceView bottomSurface;

  @NonNull
  public final CircularProgressBar circularProgressBar;

  @NonNull
  public final ImageView defaultBgI;

  @NonNull
  public final ImageView imgSoundWave;

  @NonNull
  public final FrameLayout intonationContainer;

  @NonNull
  public final PerfectAnimView karaokePerfectView;

  @NonNull
  public final LinearLayout layoutLyricsContent;

  @NonNull
  public final LinearLayout layoutSoundWave;

  @NonNull
  public final LinearLayout llSoundWave;

  @NonNull
  public final LinearLayout loadingL;

  @NonNull
  public final LyricView lyricView;

  @NonNull
  public final StrokeTextViewTwo lyricistText;

  @NonNull
  public final StrokeTextViewTwo lyricsCompositionText;

  @NonNull
  public final StrokeTextViewTwo lyricsSingingText;

  @NonNull
  public final StrokeTextViewTwo lyricsWordText;

  @NonNull
  public final KtvVideoLayout mainVideoLayout;

  @NonNull
  public final LinearLayout netPoorLayout;

  @NonNull
  public final TextView netPoorText;

  @NonNull
  public final TextView nextSongT;

  /**
   * Holds the nested binding that QrcodePopBinding.bind builds over the view with id pip_qrcode,
   * not that view itself. Views inside that subtree are reached through this object rather than
   * through fields of this class.
   */
  @NonNull
  public final QrcodePopBinding pipQrcode;

  @NonNull
  public final StrokeTextViewTwo pipSongInformationView;

  @NonNull
  public final SimpleScoreBar pkScoreBar;

  @NonNull
  public final SingIntonationViewer playerFloatIntonationViewer;

  /**
   * Same object as rootView, because bind assigns the root itself here instead of searching for a
   * child. Changes made through either field affect the one view.
   */
  @NonNull
  public final RelativeLayout presentVideoUi;

  @NonNull
  public final TextView scoreEndBottomText;

  @NonNull
  public final TextView scoreEndCenterText;

  @NonNull
  public final LinearLayout scoreEndLayout;

  @NonNull
  public final TextView scoreEndTopText;

  @NonNull
  public final LinearLayout secondScreenUi;

  @NonNull
  public final TextView songIsLoadingT;

  @NonNull
  public final ScrollTextViewTwo srcollText;

  @NonNull
  public final ImageView startSymbol1;

  @NonNull
  public final ImageView startSymbol2;

  @NonNull
  public final ImageView startSymbol3;

  @NonNull
  public final ImageView startSymbol4;

  @NonNull
  public final ImageView testImg;

  @NonNull
  public final ImageView topNavImage;

  /**
   * Declared as TextureView, not SurfaceView, even though the id and field name say surface view.
   * A layout that declares a SurfaceView under this id fails the cast in bind, because neither
   * class extends the other.
   */
  @NonNull
  public final TextureView videoSurfaceView;

  @NonNull
  public final RelativeLayout waitCenterRlPresent;

  @NonNull
  public final TextView waitCenterTextPresent;

  @NonNull
  public final ProgressBar waitCenterUiPresent;

  /**
   * Private, so bind is the only way to build an instance. It stores each argument as given
   * without checking, and relies on bind to pass only references it has found. The parameter order
   * must match the single call in bind exactly. Many neighbouring parameters share a type, so a
   * swap would still compile and would bind the wrong view to a field.
   */
  private SecondscreenBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout addLayout,
      @NonNull TextView addLayoutText, @NonNull TextView addLayoutText2,
      @NonNull ImageView allBureauImage, @NonNull RelativeLayout allBureauImageLayout,
      @NonNull RelativeLayout allBureauMain, @NonNull TextView allBureauTextView,
      @NonNull AsrManView asrMan11, @NonNull SurfaceView bottomSurface,
      @NonNull CircularProgressBar circularProgressBar, @NonNull ImageView defaultBgI,
      @NonNull ImageView imgSoundWave, @NonNull FrameLayout intonationContainer,
      @NonNull PerfectAnimView karaokePerfectView, @NonNull LinearLayout layoutLyricsContent,
      @NonNull LinearLayout layoutSoundWave, @NonNull LinearLayout llSoundWave,
      @NonNull LinearLayout loadingL, @NonNull LyricView lyricView,
      @NonNull StrokeTextViewTwo lyricistText, @NonNull StrokeTextViewTwo lyricsCompositionText,
      @NonNull StrokeTextViewTwo lyricsSingingText, @NonNull StrokeTextViewTwo lyricsWordText,
      @NonNull KtvVideoLayout mainVideoLayout, @NonNull LinearLayout netPoorLayout,
      @NonNull TextView netPoorText, @NonNull TextView nextSongT,
      @NonNull QrcodePopBinding pipQrcode, @NonNull StrokeTextViewTwo pipSongInformationView,
      @NonNull SimpleScoreBar pkScoreBar,
      @NonNull SingIntonationViewer playerFloatIntonationViewer,
      @NonNull RelativeLayout presentVideoUi, @NonNull TextView scoreEndBottomText,
      @NonNull TextView scoreEndCenterText, @NonNull LinearLayout scoreEndLayout,
      @NonNull TextView scoreEndTopText, @NonNull LinearLayout secondScreenUi,
      @NonNull TextView songIsLoadingT, @NonNull ScrollTextViewTwo srcollText,
      @NonNull ImageView startSymbol1, @NonNull ImageView startSymbol2,
      @NonNull ImageView startSymbol3, @NonNull ImageView startSymbol4,
      @NonNull ImageView testImg, @NonNull ImageView topNavImage,
      @NonNull TextureView videoSurfaceView, @NonNull RelativeLayout waitCenterRlPresent,
      @NonNull TextView waitCenterTextPresent, @NonNull ProgressBar waitCenterUiPresent) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.addLayoutText = addLayoutText;
    this.addLayoutText2 = addLayoutText2;
    this.allBureauImage = allBureauImage;
    this.allBureauImageLayout = allBureauImageLayout;
    this.allBureauMain = allBureauMain;
    this.allBureauTextView = allBureauTextView;
    this.asrMan11 = asrMan11;
    this.bottomSurface = bottomSurface;
    this.circularProgressBar = circularProgressBar;
    this.defaultBgI = defaultBgI;
    this.imgSoundWave = imgSoundWave;
    this.intonationContainer = intonationContainer;
    this.karaokePerfectView = karaokePerfectView;
    this.layoutLyricsContent = layoutLyricsContent;
    this.layoutSoundWave = layoutSoundWave;
    this.llSoundWave = llSoundWave;
    this.loadingL = loadingL;
    this.lyricView = lyricView;
    this.lyricistText = lyricistText;
    this.lyricsCompositionText = lyricsCompositionText;
    this.lyricsSingingText = lyricsSingingText;
    this.lyricsWordText = lyricsWordText;
    this.mainVideoLayout = mainVideoLayout;
    this.netPoorLayout = netPoorLayout;
    this.netPoorText = netPoorText;
    this.nextSongT = nextSongT;
    this.pipQrcode = pipQrcode;
    this.pipSongInformationView = pipSongInformationView;
    this.pkScoreBar = pkScoreBar;
    this.playerFloatIntonationViewer = playerFloatIntonationViewer;
    this.presentVideoUi = presentVideoUi;
    this.scoreEndBottomText = scoreEndBottomText;
    this.scoreEndCenterText = scoreEndCenterText;
    this.scoreEndLayout = scoreEndLayout;
    this.scoreEndTopText = scoreEndTopText;
    this.secondScreenUi = secondScreenUi;
    this.songIsLoadingT = songIsLoadingT;
    this.srcollText = srcollText;
    this.startSymbol1 = startSymbol1;
    this.startSymbol2 = startSymbol2;
    this.startSymbol3 = startSymbol3;
    this.startSymbol4 = startSymbol4;
    this.testImg = testImg;
    this.topNavImage = topNavImage;
    this.videoSurfaceView = videoSurfaceView;
    this.waitCenterRlPresent = waitCenterRlPresent;
    this.waitCenterTextPresent = waitCenterTextPresent;
    this.waitCenterUiPresent = waitCenterUiPresent;
  }

  /**
   * Satisfies ViewBinding with a narrower RelativeLayout return type, so callers can use
   * RelativeLayout methods without a cast. It returns the same root whether the binding came from
   * inflate or from bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching. Without a parent the inflater cannot build layout params
   * for the root, so layout_ attributes on the root element have no effect until the caller adds
   * the root to a container with params of its own.
   */
  @NonNull
  public static SecondscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is supplied to the inflater only so that the root gets layout params; attaching is
   * done afterwards by hand when requested. This returns the binding, not the parent, unlike
   * LayoutInflater.inflate with attaching turned on.
   */
  @NonNull
  public static SecondscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout root itself. Passing
    // true would make inflate return parent, and bind would then search and cast the wrong tree.
    View root = inflater.inflate(R.layout.secondscreen, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView is called on null and
    // throws NullPointerException. With attachToParent false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if an id is missing the exception is thrown while the
    // inflated root is already a child of parent.
    return bind(root);
  }

  /**
   * Resolves each required id beneath rootView and builds the binding. rootView must be a
   * RelativeLayout containing every id listed below. Each call creates a new object, so binding
   * one root twice gives two instances that hold the same view references.
   */
  @NonNull
  public static SecondscreenBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block, leaving its id for the error below.
    int id;
    // Lookups run strictly in this order and stop at the first miss, so only one id is ever
    // reported. If both net_poor_layout and test_img were absent, the message would name
    // net_poor_layout, and test_img would show up only after the first was fixed.
    missingId: {
      // id is written before each lookup so that, after a break, it holds the id just searched
      // for. A lookup added without first updating id would report the previous id instead.
      id = R.id.add_layout;
      // findChildViewById searches the views below rootView, not rootView itself. Its result is
      // cast to the declared type without a check, so a view of another class under this id throws
      // ClassCastException here rather than giving the missing-view message.
      LinearLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.add_layout_text;
      TextView addLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (addLayoutText == null) {
        break missingId;
      }

      id = R.id.add_layout_text2;
      TextView addLayoutText2 = ViewBindings.findChildViewById(rootView, id);
      if (addLayoutText2 == null) {
        break missingId;
      }

      id = R.id.all_bureau_image;
      ImageView allBureauImage = ViewBindings.findChildViewById(rootView, id);
      if (allBureauImage == null) {
        break missingId;
      }

      id = R.id.all_bureau_image_layout;
      RelativeLayout allBureauImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (allBureauImageLayout == null) {
        break missingId;
      }

      id = R.id.all_bureau_main;
      RelativeLayout allBureauMain = ViewBindings.findChildViewById(rootView, id);
      if (allBureauMain == null) {
        break missingId;
      }

      id = R.id.all_bureau_text_view;
      TextView allBureauTextView = ViewBindings.findChildViewById(rootView, id);
      if (allBureauTextView == null) {
        break missingId;
      }

      id = R.id.asr_man11;
      AsrManView asrMan11 = ViewBindings.findChildViewById(rootView, id);
      if (asrMan11 == null) {
        break missingId;
      }

      id = R.id.bottom_surface;
      SurfaceView bottomSurface = ViewBindings.findChildViewById(rootView, id);
      if (bottomSurface == null) {
        break missingId;
      }

      id = R.id.circularProgressBar;
      CircularProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.default_bg_i;
      ImageView defaultBgI = ViewBindings.findChildViewById(rootView, id);
      if (defaultBgI == null) {
        break missingId;
      }

      id = R.id.img_sound_wave;
      ImageView imgSoundWave = ViewBindings.findChildViewById(rootView, id);
      if (imgSoundWave == null) {
        break missingId;
      }

      id = R.id.intonation_container;
      FrameLayout intonationContainer = ViewBindings.findChildViewById(rootView, id);
      if (intonationContainer == null) {
        break missingId;
      }

      id = R.id.karaoke_perfect_view;
      PerfectAnimView karaokePerfectView = ViewBindings.findChildViewById(rootView, id);
      if (karaokePerfectView == null) {
        break missingId;
      }

      id = R.id.layout_lyrics_content;
      LinearLayout layoutLyricsContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutLyricsContent == null) {
        break missingId;
      }

      id = R.id.layout_sound_wave;
      LinearLayout layoutSoundWave = ViewBindings.findChildViewById(rootView, id);
      if (layoutSoundWave == null) {
        break missingId;
      }

      id = R.id.ll_sound_wave;
      LinearLayout llSoundWave = ViewBindings.findChildViewById(rootView, id);
      if (llSoundWave == null) {
        break missingId;
      }

      id = R.id.loading_l;
      LinearLayout loadingL = ViewBindings.findChildViewById(rootView, id);
      if (loadingL == null) {
        break missingId;
      }

      id = R.id.lyric_view;
      LyricView lyricView = ViewBindings.findChildViewById(rootView, id);
      if (lyricView == null) {
        break missingId;
      }

      id = R.id.lyricist_text;
      StrokeTextViewTwo lyricistText = ViewBindings.findChildViewById(rootView, id);
      if (lyricistText == null) {
        break missingId;
      }

      id = R.id.lyrics_composition_text;
      StrokeTextViewTwo lyricsCompositionText = ViewBindings.findChildViewById(rootView, id);
      if (lyricsCompositionText == null) {
        break missingId;
      }

      id = R.id.lyrics_singing_text;
      StrokeTextViewTwo lyricsSingingText = ViewBindings.findChildViewById(rootView, id);
      if (lyricsSingingText == null) {
        break missingId;
      }

      id = R.id.lyrics_word_text;
      StrokeTextViewTwo lyricsWordText = ViewBindings.findChildViewById(rootView, id);
      if (lyricsWordText == null) {
        break missingId;
      }

      id = R.id.main_video_layout;
      KtvVideoLayout mainVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainVideoLayout == null) {
        break missingId;
      }

      id = R.id.net_poor_layout;
      LinearLayout netPoorLayout = ViewBindings.findChildViewById(rootView, id);
      if (netPoorLayout == null) {
        break missingId;
      }

      id = R.id.net_poor_text;
      TextView netPoorText = ViewBindings.findChildViewById(rootView, id);
      if (netPoorText == null) {
        break missingId;
      }

      id = R.id.next_song_t;
      TextView nextSongT = ViewBindings.findChildViewById(rootView, id);
      if (nextSongT == null) {
        break missingId;
      }

      id = R.id.pip_qrcode;
      // Fetched as a plain View because its contents are bound by the nested QrcodePopBinding
      // rather than by fields of this class.
      View pipQrcode = ViewBindings.findChildViewById(rootView, id);
      if (pipQrcode == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it never receives null. How it handles
      // a missing view inside its own subtree is decided by QrcodePopBinding. Anything it throws
      // leaves bind directly and bypasses the missing-id message at the end.
      QrcodePopBinding binding_pipQrcode = QrcodePopBinding.bind(pipQrcode);

      id = R.id.pip_song_information_view;
      StrokeTextViewTwo pipSongInformationView = ViewBindings.findChildViewById(rootView, id);
      if (pipSongInformationView == null) {
        break missingId;
      }

      id = R.id.pk_score_bar;
      SimpleScoreBar pkScoreBar = ViewBindings.findChildViewById(rootView, id);
      if (pkScoreBar == null) {
        break missingId;
      }

      id = R.id.player_float_intonation_viewer;
      SingIntonationViewer playerFloatIntonationViewer = ViewBindings.findChildViewById(rootView, id);
      if (playerFloatIntonationViewer == null) {
        break missingId;
      }

      // Because the child search never checks rootView itself, this view is taken by cast with no
      // lookup and can never trigger the missing-id path. A root that is not a RelativeLayout
      // throws ClassCastException at this point, unless an earlier lookup has already failed.
      RelativeLayout presentVideoUi = (RelativeLayout) rootView;

      id = R.id.score_end_bottom_text;
      TextView scoreEndBottomText = ViewBindings.findChildViewById(rootView, id);
      if (scoreEndBottomText == null) {
        break missingId;
      }

      id = R.id.score_end_center_text;
      TextView scoreEndCenterText = ViewBindings.findChildViewById(rootView, id);
      if (scoreEndCenterText == null) {
        break missingId;
      }

      id = R.id.score_end_layout;
      LinearLayout scoreEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreEndLayout == null) {
        break missingId;
      }

      id = R.id.score_end_top_text;
      TextView scoreEndTopText = ViewBindings.findChildViewById(rootView, id);
      if (scoreEndTopText == null) {
        break missingId;
      }

      id = R.id.second_screen_ui;
      LinearLayout secondScreenUi = ViewBindings.findChildViewById(rootView, id);
      if (secondScreenUi == null) {
        break missingId;
      }

      id = R.id.songIsLoading_t;
      TextView songIsLoadingT = ViewBindings.findChildViewById(rootView, id);
      if (songIsLoadingT == null) {
        break missingId;
      }

      id = R.id.srcoll_text;
      ScrollTextViewTwo srcollText = ViewBindings.findChildViewById(rootView, id);
      if (srcollText == null) {
        break missingId;
      }

      id = R.id.start_symbol_1;
      ImageView startSymbol1 = ViewBindings.findChildViewById(rootView, id);
      if (startSymbol1 == null) {
        break missingId;
      }

      id = R.id.start_symbol_2;
      ImageView startSymbol2 = ViewBindings.findChildViewById(rootView, id);
      if (startSymbol2 == null) {
        break missingId;
      }

      id = R.id.start_symbol_3;
      ImageView startSymbol3 = ViewBindings.findChildViewById(rootView, id);
      if (startSymbol3 == null) {
        break missingId;
      }

      id = R.id.start_symbol_4;
      ImageView startSymbol4 = ViewBindings.findChildViewById(rootView, id);
      if (startSymbol4 == null) {
        break missingId;
      }

      id = R.id.test_img;
      ImageView testImg = ViewBindings.findChildViewById(rootView, id);
      if (testImg == null) {
        break missingId;
      }

      id = R.id.top_nav_image;
      ImageView topNavImage = ViewBindings.findChildViewById(rootView, id);
      if (topNavImage == null) {
        break missingId;
      }

      id = R.id.video_surfaceView;
      TextureView videoSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (videoSurfaceView == null) {
        break missingId;
      }

      id = R.id.wait_center_rl_present;
      RelativeLayout waitCenterRlPresent = ViewBindings.findChildViewById(rootView, id);
      if (waitCenterRlPresent == null) {
        break missingId;
      }

      id = R.id.wait_center_text_present;
      TextView waitCenterTextPresent = ViewBindings.findChildViewById(rootView, id);
      if (waitCenterTextPresent == null) {
        break missingId;
      }

      id = R.id.wait_center_ui_present;
      // Last required lookup. Any view added to the layout and needed by callers must get its own
      // step inside this block before the return, and a matching constructor parameter and field.
      ProgressBar waitCenterUiPresent = ViewBindings.findChildViewById(rootView, id);
      if (waitCenterUiPresent == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so every argument is non-null. The root is
      // cast again here and is passed both as rootView and as presentVideoUi.
      return new SecondscreenBinding((RelativeLayout) rootView, addLayout, addLayoutText,
          addLayoutText2, allBureauImage, allBureauImageLayout, allBureauMain, allBureauTextView,
          asrMan11, bottomSurface, circularProgressBar, defaultBgI, imgSoundWave,
          intonationContainer, karaokePerfectView, layoutLyricsContent, layoutSoundWave,
          llSoundWave, loadingL, lyricView, lyricistText, lyricsCompositionText, lyricsSingingText,
          lyricsWordText, mainVideoLayout, netPoorLayout, netPoorText, nextSongT, binding_pipQrcode,
          pipSongInformationView, pkScoreBar, playerFloatIntonationViewer, presentVideoUi,
          scoreEndBottomText, scoreEndCenterText, scoreEndLayout, scoreEndTopText, secondScreenUi,
          songIsLoadingT, srcollText, startSymbol1, startSymbol2, startSymbol3, startSymbol4,
          testImg, topNavImage, videoSurfaceView, waitCenterRlPresent, waitCenterTextPresent,
          waitCenterUiPresent);
    }
    // getResourceName gives the full form package:id/entry, so a missing net_poor_text produces a
    // message ending in :id/net_poor_text rather than a bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null. Callers of bind and of both
    // inflate overloads therefore need no null check, but they must supply a layout that contains
    // every required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
