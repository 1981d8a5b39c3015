/*
 * Binds the views of the item_secondscreen layout to typed fields, so callers can reach each one
 * without searching the tree themselves. The inflate methods build the view tree from that layout
 * and hand its root to bind. bind searches the tree for each required id in a fixed order and
 * wraps the pip_qrcode subtree in its own QrcodePopBinding. It calls the private constructor only
 * after every search has succeeded. A missing id stops binding at once with a NullPointerException
 * naming that id, so a returned binding has every field set, and the object keeps no state beyond
 * these references.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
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

import privinix.support.video.renderscreen.VideoRenderLayout;

public final class ItemSecondscreenBinding implements ViewBinding {
  /**
   * The view that bind received, cast to RelativeLayout. getRoot returns it, and presentVideoUi
   * refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field below is filled from a lookup of the layout id with the matching
   * snake_case name, for example add_layout for this one. Renaming an id in the layout therefore
   * has to be matched in bind, and every field is final and set only once.
   */
  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final TextView addLayoutText;

  @NonNull
  public final TextView addLayoutText2;

  @NonNull
  public final AsrManView asrMan11;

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
  public final LinearLayout netPoorLayout;

  @NonNull
  public final TextView netPoorText;

  @NonNull
  public final TextView nextSongT;

  /**
   * Not a view but the nested binding for the subtree found under pip_qrcode, created by
   * QrcodePopBinding.bind inside this class's bind. Reach the included views through that
   * binding's own fields.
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
   * Same object as rootView: bind takes it from the root by cast instead of searching for it, so
   * hiding or resizing it affects the whole layout.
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
  public final RelativeLayout testLayout;

  @NonNull
  public final ImageView topNavImage;

  @NonNull
  public final VideoRenderLayout videoLayout1;

  @NonNull
  public final RelativeLayout waitCenterRlPresent;

  @NonNull
  public final TextView waitCenterTextPresent;

  @NonNull
  public final ProgressBar waitCenterUiPresent;

  /**
   * Private, so instances come only from bind, which passes a checked non-null value for every
   * parameter. The constructor only stores the references and does no checking of its own.
   */
  private ItemSecondscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addLayout, @NonNull TextView addLayoutText,
      @NonNull TextView addLayoutText2, @NonNull AsrManView asrMan11,
      @NonNull CircularProgressBar circularProgressBar, @NonNull ImageView defaultBgI,
      @NonNull ImageView imgSoundWave, @NonNull FrameLayout intonationContainer,
      @NonNull PerfectAnimView karaokePerfectView, @NonNull LinearLayout layoutLyricsContent,
      @NonNull LinearLayout layoutSoundWave, @NonNull LinearLayout llSoundWave,
      @NonNull LinearLayout loadingL, @NonNull LyricView lyricView,
      @NonNull StrokeTextViewTwo lyricistText, @NonNull StrokeTextViewTwo lyricsCompositionText,
      @NonNull StrokeTextViewTwo lyricsSingingText, @NonNull StrokeTextViewTwo lyricsWordText,
      @NonNull LinearLayout netPoorLayout, @NonNull TextView netPoorText,
      @NonNull TextView nextSongT, @NonNull QrcodePopBinding pipQrcode,
      @NonNull StrokeTextViewTwo pipSongInformationView, @NonNull SimpleScoreBar pkScoreBar,
      @NonNull SingIntonationViewer playerFloatIntonationViewer,
      @NonNull RelativeLayout presentVideoUi, @NonNull TextView scoreEndBottomText,
      @NonNull TextView scoreEndCenterText, @NonNull LinearLayout scoreEndLayout,
      @NonNull TextView scoreEndTopText, @NonNull LinearLayout secondScreenUi,
      @NonNull TextView songIsLoadingT, @NonNull ScrollTextViewTwo srcollText,
      @NonNull ImageView startSymbol1, @NonNull ImageView startSymbol2,
      @NonNull ImageView startSymbol3, @NonNull ImageView startSymbol4,
      @NonNull RelativeLayout testLayout, @NonNull ImageView topNavImage,
      @NonNull VideoRenderLayout videoLayout1, @NonNull RelativeLayout waitCenterRlPresent,
      @NonNull TextView waitCenterTextPresent, @NonNull ProgressBar waitCenterUiPresent) {
    // Plain assignments in parameter order. A new field needs a parameter here, an assignment, and
    // a lookup plus argument in bind, or it stays unset.
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.addLayoutText = addLayoutText;
    this.addLayoutText2 = addLayoutText2;
    this.asrMan11 = asrMan11;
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
    this.testLayout = testLayout;
    this.topNavImage = topNavImage;
    this.videoLayout1 = videoLayout1;
    this.waitCenterRlPresent = waitCenterRlPresent;
    this.waitCenterTextPresent = waitCenterTextPresent;
    this.waitCenterUiPresent = waitCenterUiPresent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view given to bind, the top of the bound tree. This is the view to add to a
    // parent when inflate was told not to attach.
    return rootView;
  }

  @NonNull
  public static ItemSecondscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent
    // until someone adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSecondscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching is wanted. The parent still lets the
    // inflater build fitting layout params, and doing the attach by hand below means bind always
    // gets the layout's own root rather than the parent the inflater would return on attach.
    View root = inflater.inflate(R.layout.item_secondscreen, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemSecondscreenBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Labeled block used as a jump target. A failed lookup breaks out past the return, leaving id
    // set to the id that failed, and the code after the block turns that id into an exception.
    missingId: {
      // id is assigned before each lookup so that, whenever a break happens, it still holds the id
      // of the view that was not found.
      id = R.id.add_layout;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its result is
      // cast to the declared type, so a view of another class under this id throws
      // ClassCastException instead of taking the missing-view path.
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

      id = R.id.asr_man11;
      AsrManView asrMan11 = ViewBindings.findChildViewById(rootView, id);
      if (asrMan11 == null) {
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
      // Looked up as a plain View because the field stores a binding, not the view itself. The
      // null check runs before wrapping, so an absent subtree is reported under the pip_qrcode id.
      View pipQrcode = ViewBindings.findChildViewById(rootView, id);
      if (pipQrcode == null) {
        break missingId;
      }
      // Wraps the found subtree in its own binding, which is passed to the constructor in place of
      // the view. The lookups below continue against rootView, not against this subtree.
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

      // There is no lookup and no null check here, because the field is the root itself taken by
      // cast, so this field can never trigger the missing-view error. A root of another type fails
      // here with ClassCastException.
      RelativeLayout presentVideoUi = (RelativeLayout) rootView;

      // Lookups resume in field order after the root. Only the first absent id is ever reported,
      // even if later ones are also absent, because the break skips everything after it.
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

      id = R.id.test_layout;
      RelativeLayout testLayout = ViewBindings.findChildViewById(rootView, id);
      if (testLayout == null) {
        break missingId;
      }

      id = R.id.top_nav_image;
      ImageView topNavImage = ViewBindings.findChildViewById(rootView, id);
      if (topNavImage == null) {
        break missingId;
      }

      id = R.id.video_layout1;
      VideoRenderLayout videoLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout1 == null) {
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

      // Last lookup: only when it succeeds does control reach the constructor call below, so a
      // partly filled binding is never returned.
      id = R.id.wait_center_ui_present;
      ProgressBar waitCenterUiPresent = ViewBindings.findChildViewById(rootView, id);
      if (waitCenterUiPresent == null) {
        break missingId;
      }

      // Every view argument was checked non-null above, except the root, which bind takes as given
      // rather than looking up. That is what lets the fields carry @NonNull. The first argument
      // and presentVideoUi are the same view.
      return new ItemSecondscreenBinding((RelativeLayout) rootView, addLayout, addLayoutText,
          addLayoutText2, asrMan11, circularProgressBar, defaultBgI, imgSoundWave,
          intonationContainer, karaokePerfectView, layoutLyricsContent, layoutSoundWave,
          llSoundWave, loadingL, lyricView, lyricistText, lyricsCompositionText, lyricsSingingText,
          lyricsWordText, netPoorLayout, netPoorText, nextSongT, binding_pipQrcode,
          pipSongInformationView, pkScoreBar, playerFloatIntonationViewer, presentVideoUi,
          scoreEndBottomText, scoreEndCenterText, scoreEndLayout, scoreEndTopText, secondScreenUi,
          songIsLoadingT, srcollText, startSymbol1, startSymbol2, startSymbol3, startSymbol4,
          testLayout, topNavImage, videoLayout1, waitCenterRlPresent, waitCenterTextPresent,
          waitCenterUiPresent);
    }
    // Reached only through a break. getResourceName gives the full name in package:type/entry
    // form, for example com.altevia.karaoke:id/add_layout when the add_layout lookup was the one
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name. bind never returns null and signals
    // failure only by throwing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
