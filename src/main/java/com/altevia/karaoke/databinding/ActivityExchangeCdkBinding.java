/*
 * Binds the activity_exchange_cdk layout, a LinearLayout root with one EditText and one TextView,
 * into typed fields. inflate builds the tree and hands it to bind; bind finds both children by ID
 * and throws NullPointerException naming the first one missing.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class ActivityExchangeCdkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText cdkContent;

  @NonNull
  public final TextView exchange;

  private ActivityExchangeCdkBinding(@NonNull LinearLayout rootView,
      @NonNull EditText cdkContent, @NonNull TextView exchange) {
    this.rootView = rootView;
    this.cdkContent = cdkContent;
    this.exchange = exchange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExchangeCdkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeCdkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, so pass a parent whenever
    // attaching.
    View root = inflater.inflate(R.layout.activity_exchange_cdk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeCdkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cdk_content is checked before exchange, so if both are missing the message names
      // cdk_content.
      id = R.id.cdk_content;
      EditText cdkContent = ViewBindings.findChildViewById(rootView, id);
      if (cdkContent == null) {
        break missingId;
      }

      id = R.id.exchange;
      TextView exchange = ViewBindings.findChildViewById(rootView, id);
      if (exchange == null) {
        break missingId;
      }

      // The root is kept only as rootView, with no second named field; the cast here throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityExchangeCdkBinding((LinearLayout) rootView, cdkContent, exchange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
