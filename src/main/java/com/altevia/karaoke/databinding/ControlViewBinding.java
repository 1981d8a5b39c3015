/*
 * Holds typed references to the views of the control_view resource: a RelativeLayout root plus
 * eighteen children found by id. These are ImageViews, TextViews and nested RelativeLayouts and
 * LinearLayouts, including three image-and-text pairs for the mute, original and pasue tabs.
 * inflate creates the tree and hands it to bind, and bind can also wrap a tree that already
 * exists. bind resolves all eighteen ids in a fixed order before it calls the private constructor,
 * so a binding exists only when every field is non-null. If any lookup returns null, it throws a
 * NullPointerException with that view's resource name.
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

public final class ControlViewBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It is the same object as mainControlLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mainControlCode;

  /**
   * Found by id, like mainControlCodeLayoutContainer; neither is the root, so each is a nested
   * view in control_view.
   */
  @NonNull
  public final RelativeLayout mainControlCodeLayout;

  @NonNull
  public final RelativeLayout mainControlCodeLayoutContainer;

  @NonNull
  public final TextView mainControlCodeText1;

  @NonNull
  public final TextView mainControlCodeText2;

  /**
   * Not found by id; bind fills it with the root view itself.
   */
  @NonNull
  public final RelativeLayout mainControlLayout;

  @NonNull
  public final ImageView mainControlNext;

  @NonNull
  public final LinearLayout mainControlPlayLayout;

  @NonNull
  public final ImageView mainControlQuartet;

  @NonNull
  public final LinearLayout mainControlSoundLayout;

  @NonNull
  public final TextView mainControlText;

  @NonNull
  public final ImageView mainControlVolumeDown;

  @NonNull
  public final ImageView mainControlVolumeUp;

  /**
   * tabImgMute, tabImgOriginal and tabImgPasue each pair with the TextView field of the same
   * suffix further down; bind checks all three images before any of the texts.
   */
  @NonNull
  public final ImageView tabImgMute;

  @NonNull
  public final ImageView tabImgOriginal;

  @NonNull
  public final ImageView tabImgPasue;

  @NonNull
  public final TextView tabTextMute;

  @NonNull
  public final TextView tabTextOriginal;

  @NonNull
  public final TextView tabTextPasue;

  /**
   * Assigns each argument to the field of the same name. The argument order in bind's return must
   * match this list exactly, since many neighbouring parameters share a type and a swapped pair
   * would still compile.
   */
  private ControlViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView mainControlCode,
      @NonNull RelativeLayout mainControlCodeLayout,
      @NonNull RelativeLayout mainControlCodeLayoutContainer,
      @NonNull TextView mainControlCodeText1, @NonNull TextView mainControlCodeText2,
      @NonNull RelativeLayout mainControlLayout, @NonNull ImageView mainControlNext,
      @NonNull LinearLayout mainControlPlayLayout, @NonNull ImageView mainControlQuartet,
      @NonNull LinearLayout mainControlSoundLayout, @NonNull TextView mainControlText,
      @NonNull ImageView mainControlVolumeDown, @NonNull ImageView mainControlVolumeUp,
      @NonNull ImageView tabImgMute, @NonNull ImageView tabImgOriginal,
      @NonNull ImageView tabImgPasue, @NonNull TextView tabTextMute,
      @NonNull TextView tabTextOriginal, @NonNull TextView tabTextPasue) {
    this.rootView = rootView;
    this.mainControlCode = mainControlCode;
    this.mainControlCodeLayout = mainControlCodeLayout;
    this.mainControlCodeLayoutContainer = mainControlCodeLayoutContainer;
    this.mainControlCodeText1 = mainControlCodeText1;
    this.mainControlCodeText2 = mainControlCodeText2;
    this.mainControlLayout = mainControlLayout;
    this.mainControlNext = mainControlNext;
    this.mainControlPlayLayout = mainControlPlayLayout;
    this.mainControlQuartet = mainControlQuartet;
    this.mainControlSoundLayout = mainControlSoundLayout;
    this.mainControlText = mainControlText;
    this.mainControlVolumeDown = mainControlVolumeDown;
    this.mainControlVolumeUp = mainControlVolumeUp;
    this.tabImgMute = tabImgMute;
    this.tabImgOriginal = tabImgOriginal;
    this.tabImgPasue = tabImgPasue;
    this.tabTextMute = tabTextMute;
    this.tabTextOriginal = tabTextOriginal;
    this.tabTextPasue = tabTextPasue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that LayoutInflater returns the inflated root itself; the optional
    // attachment happens on the next lines. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlViewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that produced the null.
    int id;
    // A break from this labeled block jumps past the return to the throw. With eighteen lookups in
    // the order written, a layout missing both main_control_text and tab_text_mute reports
    // main_control_text.
    missingId: {
      id = R.id.main_control_code;
      // findChildViewById is generic, so assigning its result to a typed local casts it. A view
      // with this id but another class throws ClassCastException rather than breaking out.
      ImageView mainControlCode = ViewBindings.findChildViewById(rootView, id);
      if (mainControlCode == null) {
        break missingId;
      }

      id = R.id.main_control_code_layout;
      RelativeLayout mainControlCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainControlCodeLayout == null) {
        break missingId;
      }

      id = R.id.main_control_code_layout_container;
      RelativeLayout mainControlCodeLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainControlCodeLayoutContainer == null) {
        break missingId;
      }

      id = R.id.main_control_code_text1;
      TextView mainControlCodeText1 = ViewBindings.findChildViewById(rootView, id);
      if (mainControlCodeText1 == null) {
        break missingId;
      }

      id = R.id.main_control_code_text2;
      TextView mainControlCodeText2 = ViewBindings.findChildViewById(rootView, id);
      if (mainControlCodeText2 == null) {
        break missingId;
      }

      // The root is cast, not looked up. A control_view whose top element is not a RelativeLayout
      // fails here with ClassCastException.
      RelativeLayout mainControlLayout = (RelativeLayout) rootView;

      id = R.id.main_control_next;
      ImageView mainControlNext = ViewBindings.findChildViewById(rootView, id);
      if (mainControlNext == null) {
        break missingId;
      }

      id = R.id.main_control_play_layout;
      LinearLayout mainControlPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainControlPlayLayout == null) {
        break missingId;
      }

      id = R.id.main_control_quartet;
      ImageView mainControlQuartet = ViewBindings.findChildViewById(rootView, id);
      if (mainControlQuartet == null) {
        break missingId;
      }

      id = R.id.main_control_sound_layout;
      LinearLayout mainControlSoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainControlSoundLayout == null) {
        break missingId;
      }

      id = R.id.main_control_text;
      TextView mainControlText = ViewBindings.findChildViewById(rootView, id);
      if (mainControlText == null) {
        break missingId;
      }

      id = R.id.main_control_volume_down;
      ImageView mainControlVolumeDown = ViewBindings.findChildViewById(rootView, id);
      if (mainControlVolumeDown == null) {
        break missingId;
      }

      id = R.id.main_control_volume_up;
      ImageView mainControlVolumeUp = ViewBindings.findChildViewById(rootView, id);
      if (mainControlVolumeUp == null) {
        break missingId;
      }

      id = R.id.tab_img_mute;
      ImageView tabImgMute = ViewBindings.findChildViewById(rootView, id);
      if (tabImgMute == null) {
        break missingId;
      }

      id = R.id.tab_img_original;
      ImageView tabImgOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tabImgOriginal == null) {
        break missingId;
      }

      id = R.id.tab_img_pasue;
      ImageView tabImgPasue = ViewBindings.findChildViewById(rootView, id);
      if (tabImgPasue == null) {
        break missingId;
      }

      id = R.id.tab_text_mute;
      TextView tabTextMute = ViewBindings.findChildViewById(rootView, id);
      if (tabTextMute == null) {
        break missingId;
      }

      id = R.id.tab_text_original;
      TextView tabTextOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tabTextOriginal == null) {
        break missingId;
      }

      id = R.id.tab_text_pasue;
      TextView tabTextPasue = ViewBindings.findChildViewById(rootView, id);
      if (tabTextPasue == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root cast is repeated because
      // the constructor takes the root and mainControlLayout as separate arguments.
      return new ControlViewBinding((RelativeLayout) rootView, mainControlCode,
          mainControlCodeLayout, mainControlCodeLayoutContainer, mainControlCodeText1,
          mainControlCodeText2, mainControlLayout, mainControlNext, mainControlPlayLayout,
          mainControlQuartet, mainControlSoundLayout, mainControlText, mainControlVolumeDown,
          mainControlVolumeUp, tabImgMute, tabImgOriginal, tabImgPasue, tabTextMute,
          tabTextOriginal, tabTextPasue);
    }
    // Converts the failed numeric id into its resource name so the exception text identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
