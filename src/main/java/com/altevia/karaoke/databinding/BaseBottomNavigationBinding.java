/*
 * Holds direct references to the views of the base_bottom_navigation layout so callers can use
 * typed fields instead of repeated lookups. Both inflate overloads inflate that layout and then
 * call bind. bind casts the root to RelativeLayout, finds each required descendant by its resource
 * ID and passes them all to the private constructor. If any of them is absent, bind throws instead
 * of returning a partly filled object, so a returned binding has every field set. All fields are
 * final, so each binding stays tied to the one view tree it was built from.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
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

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Every public field is a view inside getRoot(). Callers should keep the binding only as long as
 * that view tree is in use.
 */
public final class BaseBottomNavigationBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; it is the same object that bind stores in
   * bottomContainer.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by ID: bind fills this with the root view itself, so it and getRoot() always
   * refer to the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout bottomContainer;

  /**
   * The only SurfaceView in the binding; like every other child it is required, so bind fails if
   * the layout lacks R.id.mirror.
   */
  @NonNull
  public final SurfaceView mirror;

  @NonNull
  public final TextView orderlistCount;

  @NonNull
  public final RelativeLayout tabBottomMv;

  @NonNull
  public final ImageView tabImgAtmosphere;

  @NonNull
  public final ImageView tabImgEffect;

  @NonNull
  public final ImageView tabImgMute;

  @NonNull
  public final ImageView tabImgNext;

  @NonNull
  public final ImageView tabImgOriginal;

  @NonNull
  public final ImageView tabImgPage;

  @NonNull
  public final ImageView tabImgPasue;

  @NonNull
  public final ImageView tabImgRepeate;

  @NonNull
  public final ImageView tabImgSoundRecording;

  @NonNull
  public final ImageView tabImgVolAdd;

  @NonNull
  public final ImageView tabImgVolSubtract;

  @NonNull
  public final RelativeLayout tabRlAtmosphere;

  @NonNull
  public final RelativeLayout tabRlEffect;

  @NonNull
  public final RelativeLayout tabRlHomePage;

  @NonNull
  public final RelativeLayout tabRlMute;

  @NonNull
  public final RelativeLayout tabRlNext;

  @NonNull
  public final RelativeLayout tabRlOriginal;

  @NonNull
  public final RelativeLayout tabRlPasue;

  @NonNull
  public final RelativeLayout tabRlRepeate;

  /**
   * Declared as LinearLayout despite the Rl in its name, because bind assigns whatever view type
   * the layout declares for R.id.tab_rl_selected; changing that view's type means changing this
   * field and the matching local in bind together.
   */
  @NonNull
  public final LinearLayout tabRlSelected;

  @NonNull
  public final RelativeLayout tabRlSoundRecording;

  @NonNull
  public final RelativeLayout tabRlVolAdd;

  @NonNull
  public final RelativeLayout tabRlVolSubtract;

  @NonNull
  public final TextView tabTextAtmosphere;

  @NonNull
  public final TextView tabTextEffect;

  @NonNull
  public final TextView tabTextMute;

  @NonNull
  public final TextView tabTextNext;

  @NonNull
  public final TextView tabTextOriginal;

  @NonNull
  public final TextView tabTextPage;

  @NonNull
  public final TextView tabTextPasue;

  @NonNull
  public final TextView tabTextRepeate;

  @NonNull
  public final TextView tabTextSoundRecording;

  @NonNull
  public final TextView tabTextVolAdd;

  @NonNull
  public final TextView tabTextVolSubtract;

  @NonNull
  public final TextView textAlreadyClicked;

  @NonNull
  public final TextView volumeText;

  /**
   * Stores each argument unchanged in the field of the same position. Argument order must match
   * the single call in bind exactly, and several neighbours share a type, so a swap there would
   * still compile but bind the wrong view.
   */
  private BaseBottomNavigationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomContainer, @NonNull SurfaceView mirror,
      @NonNull TextView orderlistCount, @NonNull RelativeLayout tabBottomMv,
      @NonNull ImageView tabImgAtmosphere, @NonNull ImageView tabImgEffect,
      @NonNull ImageView tabImgMute, @NonNull ImageView tabImgNext,
      @NonNull ImageView tabImgOriginal, @NonNull ImageView tabImgPage,
      @NonNull ImageView tabImgPasue, @NonNull ImageView tabImgRepeate,
      @NonNull ImageView tabImgSoundRecording, @NonNull ImageView tabImgVolAdd,
      @NonNull ImageView tabImgVolSubtract, @NonNull RelativeLayout tabRlAtmosphere,
      @NonNull RelativeLayout tabRlEffect, @NonNull RelativeLayout tabRlHomePage,
      @NonNull RelativeLayout tabRlMute, @NonNull RelativeLayout tabRlNext,
      @NonNull RelativeLayout tabRlOriginal, @NonNull RelativeLayout tabRlPasue,
      @NonNull RelativeLayout tabRlRepeate, @NonNull LinearLayout tabRlSelected,
      @NonNull RelativeLayout tabRlSoundRecording, @NonNull RelativeLayout tabRlVolAdd,
      @NonNull RelativeLayout tabRlVolSubtract, @NonNull TextView tabTextAtmosphere,
      @NonNull TextView tabTextEffect, @NonNull TextView tabTextMute, @NonNull TextView tabTextNext,
      @NonNull TextView tabTextOriginal, @NonNull TextView tabTextPage,
      @NonNull TextView tabTextPasue, @NonNull TextView tabTextRepeate,
      @NonNull TextView tabTextSoundRecording, @NonNull TextView tabTextVolAdd,
      @NonNull TextView tabTextVolSubtract, @NonNull TextView textAlreadyClicked,
      @NonNull TextView volumeText) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.mirror = mirror;
    this.orderlistCount = orderlistCount;
    this.tabBottomMv = tabBottomMv;
    this.tabImgAtmosphere = tabImgAtmosphere;
    this.tabImgEffect = tabImgEffect;
    this.tabImgMute = tabImgMute;
    this.tabImgNext = tabImgNext;
    this.tabImgOriginal = tabImgOriginal;
    this.tabImgPage = tabImgPage;
    this.tabImgPasue = tabImgPasue;
    this.tabImgRepeate = tabImgRepeate;
    this.tabImgSoundRecording = tabImgSoundRecording;
    this.tabImgVolAdd = tabImgVolAdd;
    this.tabImgVolSubtract = tabImgVolSubtract;
    this.tabRlAtmosphere = tabRlAtmosphere;
    this.tabRlEffect = tabRlEffect;
    this.tabRlHomePage = tabRlHomePage;
    this.tabRlMute = tabRlMute;
    this.tabRlNext = tabRlNext;
    this.tabRlOriginal = tabRlOriginal;
    this.tabRlPasue = tabRlPasue;
    this.tabRlRepeate = tabRlRepeate;
    this.tabRlSelected = tabRlSelected;
    this.tabRlSoundRecording = tabRlSoundRecording;
    this.tabRlVolAdd = tabRlVolAdd;
    this.tabRlVolSubtract = tabRlVolSubtract;
    this.tabTextAtmosphere = tabTextAtmosphere;
    this.tabTextEffect = tabTextEffect;
    this.tabTextMute = tabTextMute;
    this.tabTextNext = tabTextNext;
    this.tabTextOriginal = tabTextOriginal;
    this.tabTextPage = tabTextPage;
    this.tabTextPasue = tabTextPasue;
    this.tabTextRepeate = tabTextRepeate;
    this.tabTextSoundRecording = tabTextSoundRecording;
    this.tabTextVolAdd = tabTextVolAdd;
    this.tabTextVolSubtract = tabTextVolSubtract;
    this.textAlreadyClicked = textAlreadyClicked;
    this.volumeText = volumeText;
  }

  /**
   * Returns the root as RelativeLayout rather than View, which ViewBinding allows as a covariant
   * return type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. Because no parent is given, the root's layout_
   * parameters are not turned into LayoutParams until the caller adds the view to a container.
   */
  @NonNull
  public static BaseBottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it. When parent is non-null but attachToParent is false, parent is used only to build layout
   * params.
   */
  @NonNull
  public static BaseBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches by hand afterwards. That way root is always the
    // inflated layout root, which bind needs, whereas inflating with attach set to true would
    // return the parent.
    View root = inflater.inflate(R.layout.base_bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already in parent when attachToParent is true, so a failure in bind leaves it
    // attached there.
    return bind(root);
  }

  /**
   * Expects rootView to be the root of base_bottom_navigation, or a RelativeLayout with the same
   * child IDs and view types. A root of another class fails the cast with ClassCastException. A
   * child whose ID exists but whose class differs fails the assignment the same way, while a
   * missing child is reported by the NullPointerException at the end.
   */
  @NonNull
  public static BaseBottomNavigationBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. It is assigned before each search so that, when a
    // search returns null, the code after the labeled block still knows which ID failed.
    int id;
    // Any null lookup leaves this labeled block early with break and skips the return. The only
    // other way out of the block is the successful return.
    missingId: {
      // The root itself is the bottom container, so no ID search is needed for it.
      RelativeLayout bottomContainer = (RelativeLayout) rootView;

      // ViewBindings.findChildViewById searches below rootView, so the root's own ID is never
      // matched here. Lookups run in field order and stop at the first absent ID.
      id = R.id.mirror;
      SurfaceView mirror = ViewBindings.findChildViewById(rootView, id);
      if (mirror == null) {
        break missingId;
      }

      id = R.id.orderlist_count;
      TextView orderlistCount = ViewBindings.findChildViewById(rootView, id);
      if (orderlistCount == null) {
        break missingId;
      }

      id = R.id.tab_bottom_mv;
      RelativeLayout tabBottomMv = ViewBindings.findChildViewById(rootView, id);
      if (tabBottomMv == null) {
        break missingId;
      }

      // The result type is inferred from the local variable, so the cast to ImageView happens on
      // assignment; the same holds for every lookup below.
      id = R.id.tab_img_atmosphere;
      ImageView tabImgAtmosphere = ViewBindings.findChildViewById(rootView, id);
      if (tabImgAtmosphere == null) {
        break missingId;
      }

      id = R.id.tab_img_effect;
      ImageView tabImgEffect = ViewBindings.findChildViewById(rootView, id);
      if (tabImgEffect == null) {
        break missingId;
      }

      id = R.id.tab_img_mute;
      ImageView tabImgMute = ViewBindings.findChildViewById(rootView, id);
      if (tabImgMute == null) {
        break missingId;
      }

      id = R.id.tab_img_next;
      ImageView tabImgNext = ViewBindings.findChildViewById(rootView, id);
      if (tabImgNext == null) {
        break missingId;
      }

      id = R.id.tab_img_original;
      ImageView tabImgOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tabImgOriginal == null) {
        break missingId;
      }

      id = R.id.tab_img_page;
      ImageView tabImgPage = ViewBindings.findChildViewById(rootView, id);
      if (tabImgPage == null) {
        break missingId;
      }

      id = R.id.tab_img_pasue;
      ImageView tabImgPasue = ViewBindings.findChildViewById(rootView, id);
      if (tabImgPasue == null) {
        break missingId;
      }

      id = R.id.tab_img_repeate;
      ImageView tabImgRepeate = ViewBindings.findChildViewById(rootView, id);
      if (tabImgRepeate == null) {
        break missingId;
      }

      id = R.id.tab_img_sound_recording;
      ImageView tabImgSoundRecording = ViewBindings.findChildViewById(rootView, id);
      if (tabImgSoundRecording == null) {
        break missingId;
      }

      id = R.id.tab_img_vol_add;
      ImageView tabImgVolAdd = ViewBindings.findChildViewById(rootView, id);
      if (tabImgVolAdd == null) {
        break missingId;
      }

      id = R.id.tab_img_vol_subtract;
      ImageView tabImgVolSubtract = ViewBindings.findChildViewById(rootView, id);
      if (tabImgVolSubtract == null) {
        break missingId;
      }

      // From here on the RelativeLayout children are checked. If any of them is absent, for
      // example R.id.tab_rl_next, every earlier lookup has already succeeded, id equals
      // R.id.tab_rl_next, and bind jumps to the error path.
      id = R.id.tab_rl_atmosphere;
      RelativeLayout tabRlAtmosphere = ViewBindings.findChildViewById(rootView, id);
      if (tabRlAtmosphere == null) {
        break missingId;
      }

      id = R.id.tab_rl_effect;
      RelativeLayout tabRlEffect = ViewBindings.findChildViewById(rootView, id);
      if (tabRlEffect == null) {
        break missingId;
      }

      id = R.id.tab_rl_home_page;
      RelativeLayout tabRlHomePage = ViewBindings.findChildViewById(rootView, id);
      if (tabRlHomePage == null) {
        break missingId;
      }

      id = R.id.tab_rl_mute;
      RelativeLayout tabRlMute = ViewBindings.findChildViewById(rootView, id);
      if (tabRlMute == null) {
        break missingId;
      }

      id = R.id.tab_rl_next;
      RelativeLayout tabRlNext = ViewBindings.findChildViewById(rootView, id);
      if (tabRlNext == null) {
        break missingId;
      }

      id = R.id.tab_rl_original;
      RelativeLayout tabRlOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tabRlOriginal == null) {
        break missingId;
      }

      id = R.id.tab_rl_pasue;
      RelativeLayout tabRlPasue = ViewBindings.findChildViewById(rootView, id);
      if (tabRlPasue == null) {
        break missingId;
      }

      id = R.id.tab_rl_repeate;
      RelativeLayout tabRlRepeate = ViewBindings.findChildViewById(rootView, id);
      if (tabRlRepeate == null) {
        break missingId;
      }

      id = R.id.tab_rl_selected;
      LinearLayout tabRlSelected = ViewBindings.findChildViewById(rootView, id);
      if (tabRlSelected == null) {
        break missingId;
      }

      id = R.id.tab_rl_sound_recording;
      RelativeLayout tabRlSoundRecording = ViewBindings.findChildViewById(rootView, id);
      if (tabRlSoundRecording == null) {
        break missingId;
      }

      id = R.id.tab_rl_vol_add;
      RelativeLayout tabRlVolAdd = ViewBindings.findChildViewById(rootView, id);
      if (tabRlVolAdd == null) {
        break missingId;
      }

      id = R.id.tab_rl_vol_subtract;
      RelativeLayout tabRlVolSubtract = ViewBindings.findChildViewById(rootView, id);
      if (tabRlVolSubtract == null) {
        break missingId;
      }

      // The TextView children follow. If any of them is declared in the layout as a non-TextView
      // class, the assignment throws ClassCastException rather than the missing-view exception
      // below.
      id = R.id.tab_text_atmosphere;
      TextView tabTextAtmosphere = ViewBindings.findChildViewById(rootView, id);
      if (tabTextAtmosphere == null) {
        break missingId;
      }

      id = R.id.tab_text_effect;
      TextView tabTextEffect = ViewBindings.findChildViewById(rootView, id);
      if (tabTextEffect == null) {
        break missingId;
      }

      id = R.id.tab_text_mute;
      TextView tabTextMute = ViewBindings.findChildViewById(rootView, id);
      if (tabTextMute == null) {
        break missingId;
      }

      id = R.id.tab_text_next;
      TextView tabTextNext = ViewBindings.findChildViewById(rootView, id);
      if (tabTextNext == null) {
        break missingId;
      }

      id = R.id.tab_text_original;
      TextView tabTextOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tabTextOriginal == null) {
        break missingId;
      }

      id = R.id.tab_text_page;
      TextView tabTextPage = ViewBindings.findChildViewById(rootView, id);
      if (tabTextPage == null) {
        break missingId;
      }

      id = R.id.tab_text_pasue;
      TextView tabTextPasue = ViewBindings.findChildViewById(rootView, id);
      if (tabTextPasue == null) {
        break missingId;
      }

      id = R.id.tab_text_repeate;
      TextView tabTextRepeate = ViewBindings.findChildViewById(rootView, id);
      if (tabTextRepeate == null) {
        break missingId;
      }

      id = R.id.tab_text_sound_recording;
      TextView tabTextSoundRecording = ViewBindings.findChildViewById(rootView, id);
      if (tabTextSoundRecording == null) {
        break missingId;
      }

      id = R.id.tab_text_vol_add;
      TextView tabTextVolAdd = ViewBindings.findChildViewById(rootView, id);
      if (tabTextVolAdd == null) {
        break missingId;
      }

      id = R.id.tab_text_vol_subtract;
      TextView tabTextVolSubtract = ViewBindings.findChildViewById(rootView, id);
      if (tabTextVolSubtract == null) {
        break missingId;
      }

      id = R.id.text_already_clicked;
      TextView textAlreadyClicked = ViewBindings.findChildViewById(rootView, id);
      if (textAlreadyClicked == null) {
        break missingId;
      }

      // The last required lookup; once it passes, every local holds a non-null view.
      id = R.id.volume_text;
      TextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as bottomContainer, which is why those
      // two fields always match.
      return new BaseBottomNavigationBinding((RelativeLayout) rootView, bottomContainer, mirror,
          orderlistCount, tabBottomMv, tabImgAtmosphere, tabImgEffect, tabImgMute, tabImgNext,
          tabImgOriginal, tabImgPage, tabImgPasue, tabImgRepeate, tabImgSoundRecording,
          tabImgVolAdd, tabImgVolSubtract, tabRlAtmosphere, tabRlEffect, tabRlHomePage, tabRlMute,
          tabRlNext, tabRlOriginal, tabRlPasue, tabRlRepeate, tabRlSelected, tabRlSoundRecording,
          tabRlVolAdd, tabRlVolSubtract, tabTextAtmosphere, tabTextEffect, tabTextMute,
          tabTextNext, tabTextOriginal, tabTextPage, tabTextPasue, tabTextRepeate,
          tabTextSoundRecording, tabTextVolAdd, tabTextVolSubtract, textAlreadyClicked, volumeText);
    }
    // Reached only through a break, so id holds the failing ID. getResourceName gives a name of
    // the form package:id/entry, for example ending in id/tab_rl_next, which makes the message
    // readable. It throws Resources.NotFoundException if the ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returned as null, so callers never hold a binding with null fields; the
    // caller decides whether to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
