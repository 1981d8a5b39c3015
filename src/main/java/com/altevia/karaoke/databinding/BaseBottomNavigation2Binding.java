/*
 * Gives typed access to every view of the base_bottom_navigation2 layout: a LinearLayout root
 * holding tab containers, icons and labels, plus several standalone text views. inflate builds the
 * layout and passes its root to bind, and bind can also be called on a view inflated elsewhere.
 * bind uses the root itself as bottomContainer, then looks up the other thirty-seven children by
 * id in a fixed order and throws at the first one that is absent. An instance therefore exists
 * only when all thirty-eight public views are present. Fields are final and never change after
 * construction.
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

/**
 * Implements ViewBinding so that generic code can reach the root through getRoot without knowing
 * the many fields below.
 */
public final class BaseBottomNavigation2Binding implements ViewBinding {
  /**
   * Holds the same object as bottomContainer, because bind fills both from the one root view;
   * changes through either reference affect a single view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: it is the root cast to LinearLayout, so it is present whenever bind
   * succeeds.
   */
  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final TextView orderlistCount;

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
  public final ImageView tabImgRecording;

  @NonNull
  public final ImageView tabImgRepeate;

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
   * Typed as a LinearLayout while the other tabRl fields are RelativeLayouts; its lookup in bind
   * is typed the same way, so the layout's view with this id must be a LinearLayout or binding
   * throws ClassCastException.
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
  public final TextView tabTextRecording;

  @NonNull
  public final TextView tabTextRepeate;

  @NonNull
  public final TextView tabTextVolAdd;

  @NonNull
  public final TextView tabTextVolSubtract;

  @NonNull
  public final TextView textAlreadyClicked;

  @NonNull
  public final TextView volumeText;

  /**
   * Private so that only bind builds instances; the argument order must match the call in bind
   * exactly, since many neighbouring parameters share a type and a swap would still compile.
   */
  private BaseBottomNavigation2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull TextView orderlistCount,
      @NonNull ImageView tabImgAtmosphere, @NonNull ImageView tabImgEffect,
      @NonNull ImageView tabImgMute, @NonNull ImageView tabImgNext,
      @NonNull ImageView tabImgOriginal, @NonNull ImageView tabImgPage,
      @NonNull ImageView tabImgPasue, @NonNull ImageView tabImgRecording,
      @NonNull ImageView tabImgRepeate, @NonNull ImageView tabImgVolAdd,
      @NonNull ImageView tabImgVolSubtract, @NonNull RelativeLayout tabRlAtmosphere,
      @NonNull RelativeLayout tabRlEffect, @NonNull RelativeLayout tabRlHomePage,
      @NonNull RelativeLayout tabRlMute, @NonNull RelativeLayout tabRlNext,
      @NonNull RelativeLayout tabRlOriginal, @NonNull RelativeLayout tabRlPasue,
      @NonNull RelativeLayout tabRlRepeate, @NonNull LinearLayout tabRlSelected,
      @NonNull RelativeLayout tabRlSoundRecording, @NonNull RelativeLayout tabRlVolAdd,
      @NonNull RelativeLayout tabRlVolSubtract, @NonNull TextView tabTextAtmosphere,
      @NonNull TextView tabTextEffect, @NonNull TextView tabTextMute, @NonNull TextView tabTextNext,
      @NonNull TextView tabTextOriginal, @NonNull TextView tabTextPage,
      @NonNull TextView tabTextPasue, @NonNull TextView tabTextRecording,
      @NonNull TextView tabTextRepeate, @NonNull TextView tabTextVolAdd,
      @NonNull TextView tabTextVolSubtract, @NonNull TextView textAlreadyClicked,
      @NonNull TextView volumeText) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.orderlistCount = orderlistCount;
    this.tabImgAtmosphere = tabImgAtmosphere;
    this.tabImgEffect = tabImgEffect;
    this.tabImgMute = tabImgMute;
    this.tabImgNext = tabImgNext;
    this.tabImgOriginal = tabImgOriginal;
    this.tabImgPage = tabImgPage;
    this.tabImgPasue = tabImgPasue;
    this.tabImgRecording = tabImgRecording;
    this.tabImgRepeate = tabImgRepeate;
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
    this.tabTextRecording = tabTextRecording;
    this.tabTextRepeate = tabTextRepeate;
    this.tabTextVolAdd = tabTextVolAdd;
    this.tabTextVolSubtract = tabTextVolSubtract;
    this.textAlreadyClicked = textAlreadyClicked;
    this.volumeText = volumeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that was given to bind, not a new view; when attachToParent was
    // false, callers must add this view to a container themselves.
    return rootView;
  }

  @NonNull
  public static BaseBottomNavigation2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseBottomNavigation2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than parent; parent
    // still supplies the root's layout params, and attachment is done by hand below.
    View root = inflater.inflate(R.layout.base_bottom_navigation2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // without a check.
      parent.addView(root);
    }
    // bind runs after addView, so if a required child is missing, the view has already been added
    // to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static BaseBottomNavigation2Binding bind(@NonNull View rootView) {
    // Every child view is required; the first one not found is reported by its id.
    int id;
    // Every lookup sets id before searching, so breaking out of this block leaves id on the first
    // view not found; when several are absent, the order here decides which one the error names.
    missingId: {
      // The root is cast before any lookup, so a root of another class fails at once with
      // ClassCastException instead of the missing-view error; this cast result becomes
      // bottomContainer and, cast again below, rootView.
      LinearLayout bottomContainer = (LinearLayout) rootView;

      id = R.id.orderlist_count;
      // findChildViewById is generic and its result is cast to TextView at this assignment, so a
      // view with this id but of another class throws ClassCastException rather than reaching the
      // null check; the same holds for each lookup below.
      TextView orderlistCount = ViewBindings.findChildViewById(rootView, id);
      if (orderlistCount == null) {
        break missingId;
      }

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

      id = R.id.tab_img_recording;
      ImageView tabImgRecording = ViewBindings.findChildViewById(rootView, id);
      if (tabImgRecording == null) {
        break missingId;
      }

      id = R.id.tab_img_repeate;
      ImageView tabImgRepeate = ViewBindings.findChildViewById(rootView, id);
      if (tabImgRepeate == null) {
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
      // The lookup is typed as LinearLayout to match the field, unlike the neighbouring tabRl
      // lookups, which expect RelativeLayout.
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

      id = R.id.tab_text_recording;
      TextView tabTextRecording = ViewBindings.findChildViewById(rootView, id);
      if (tabTextRecording == null) {
        break missingId;
      }

      id = R.id.tab_text_repeate;
      TextView tabTextRepeate = ViewBindings.findChildViewById(rootView, id);
      if (tabTextRepeate == null) {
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

      id = R.id.volume_text;
      TextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      // Reached only when all thirty-seven lookups returned a view; the first two arguments are
      // the same root object, cast twice.
      return new BaseBottomNavigation2Binding((LinearLayout) rootView, bottomContainer,
          orderlistCount, tabImgAtmosphere, tabImgEffect, tabImgMute, tabImgNext, tabImgOriginal,
          tabImgPage, tabImgPasue, tabImgRecording, tabImgRepeate, tabImgVolAdd, tabImgVolSubtract,
          tabRlAtmosphere, tabRlEffect, tabRlHomePage, tabRlMute, tabRlNext, tabRlOriginal,
          tabRlPasue, tabRlRepeate, tabRlSelected, tabRlSoundRecording, tabRlVolAdd, tabRlVolSubtract,
          tabTextAtmosphere, tabTextEffect, tabTextMute, tabTextNext, tabTextOriginal, tabTextPage,
          tabTextPasue, tabTextRecording, tabTextRepeate, tabTextVolAdd, tabTextVolSubtract,
          textAlreadyClicked, volumeText);
    }
    // getResourceName gives the name in package:type/entry form, so a failed volume_text lookup
    // produces a message ending in id/volume_text.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so callers that want to react to an
    // incomplete layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
