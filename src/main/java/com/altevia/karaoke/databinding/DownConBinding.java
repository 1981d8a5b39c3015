/*
 * Gives typed access to the down_con layout: a Switch, a LinearLayout, a ProgressBar and nine text
 * views, all found by id, plus the root RelativeLayout. The root is exposed both by getRoot and as
 * searchInputLayout. inflate creates the layout and passes its root to bind. bind resolves the
 * twelve children in a fixed order and returns the holder only when every one is found. The first
 * missing id stops the search with a NullPointerException naming that id. Fields are final public
 * references set once by the private constructor.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class DownConBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as android.widget.Switch, so the view under cache_assistant must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final Switch cacheAssistant;

  @NonNull
  public final LinearLayout cacheAssistantBgL;

  @NonNull
  public final TextView cacheModeT;

  @NonNull
  public final TextView cacheName;

  @NonNull
  public final TextView cacheNamePro;

  @NonNull
  public final TextView cacheProT;

  @NonNull
  public final TextView cacheProVT;

  /**
   * Typed as ProgressBar, so callers can set progress on it without a cast.
   */
  @NonNull
  public final ProgressBar cacheProgress;

  @NonNull
  public final TextView cachingT;

  @NonNull
  public final TextView noCachedContent;

  @NonNull
  public final TextView schemaDescription;

  @NonNull
  public final TextView schemaDescriptionContent;

  /**
   * Not a child: bind assigns the root here, so this and getRoot return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout searchInputLayout;

  private DownConBinding(@NonNull RelativeLayout rootView, @NonNull Switch cacheAssistant,
      @NonNull LinearLayout cacheAssistantBgL, @NonNull TextView cacheModeT,
      @NonNull TextView cacheName, @NonNull TextView cacheNamePro, @NonNull TextView cacheProT,
      @NonNull TextView cacheProVT, @NonNull ProgressBar cacheProgress,
      @NonNull TextView cachingT, @NonNull TextView noCachedContent,
      @NonNull TextView schemaDescription, @NonNull TextView schemaDescriptionContent,
      @NonNull RelativeLayout searchInputLayout) {
    this.rootView = rootView;
    this.cacheAssistant = cacheAssistant;
    this.cacheAssistantBgL = cacheAssistantBgL;
    this.cacheModeT = cacheModeT;
    this.cacheName = cacheName;
    this.cacheNamePro = cacheNamePro;
    this.cacheProT = cacheProT;
    this.cacheProVT = cacheProVT;
    this.cacheProgress = cacheProgress;
    this.cachingT = cachingT;
    this.noCachedContent = noCachedContent;
    this.schemaDescription = schemaDescription;
    this.schemaDescriptionContent = schemaDescriptionContent;
    this.searchInputLayout = searchInputLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownConBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach; with no parent, inflation builds no LayoutParams
    // for the root from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownConBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so bind always gets the inflated root; when attachToParent is
    // true, the add below needs a non-null parent.
    View root = inflater.inflate(R.layout.down_con, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownConBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in declaration order, so if several ids are missing, cache_assistant is the
      // first that can be reported.
      id = R.id.cache_assistant;
      // A null result means no child with this id exists. A child with the id but of another class
      // fails with ClassCastException at this assignment instead.
      Switch cacheAssistant = ViewBindings.findChildViewById(rootView, id);
      if (cacheAssistant == null) {
        break missingId;
      }

      id = R.id.cache_assistant_bg_l;
      LinearLayout cacheAssistantBgL = ViewBindings.findChildViewById(rootView, id);
      if (cacheAssistantBgL == null) {
        break missingId;
      }

      id = R.id.cache_mode_t;
      TextView cacheModeT = ViewBindings.findChildViewById(rootView, id);
      if (cacheModeT == null) {
        break missingId;
      }

      id = R.id.cache_name;
      TextView cacheName = ViewBindings.findChildViewById(rootView, id);
      if (cacheName == null) {
        break missingId;
      }

      id = R.id.cache_name_pro;
      TextView cacheNamePro = ViewBindings.findChildViewById(rootView, id);
      if (cacheNamePro == null) {
        break missingId;
      }

      id = R.id.cache_pro_t;
      TextView cacheProT = ViewBindings.findChildViewById(rootView, id);
      if (cacheProT == null) {
        break missingId;
      }

      id = R.id.cache_pro_v_t;
      TextView cacheProVT = ViewBindings.findChildViewById(rootView, id);
      if (cacheProVT == null) {
        break missingId;
      }

      id = R.id.cache_progress;
      ProgressBar cacheProgress = ViewBindings.findChildViewById(rootView, id);
      if (cacheProgress == null) {
        break missingId;
      }

      id = R.id.caching_t;
      TextView cachingT = ViewBindings.findChildViewById(rootView, id);
      if (cachingT == null) {
        break missingId;
      }

      id = R.id.no_cached_content;
      TextView noCachedContent = ViewBindings.findChildViewById(rootView, id);
      if (noCachedContent == null) {
        break missingId;
      }

      id = R.id.schema_description;
      TextView schemaDescription = ViewBindings.findChildViewById(rootView, id);
      if (schemaDescription == null) {
        break missingId;
      }

      id = R.id.schema_description_content;
      TextView schemaDescriptionContent = ViewBindings.findChildViewById(rootView, id);
      if (schemaDescriptionContent == null) {
        break missingId;
      }

      // The root is cast rather than looked up, after all twelve lookups succeed; a root of
      // another class throws ClassCastException here.
      RelativeLayout searchInputLayout = (RelativeLayout) rootView;

      // rootView and searchInputLayout both receive the same root, which is why getRoot and the
      // field match.
      return new DownConBinding((RelativeLayout) rootView, cacheAssistant, cacheAssistantBgL,
          cacheModeT, cacheName, cacheNamePro, cacheProT, cacheProVT, cacheProgress, cachingT,
          noCachedContent, schemaDescription, schemaDescriptionContent, searchInputLayout);
    }
    // id holds the failing lookup: if every id up to cache_progress is found and cache_progress is
    // not, the message ends with the resource name of cache_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
