/*
 * Binds the setting_return_layout tree. inflate builds it, and bind looks up the single
 * return-button child, reusing the root LinearLayout as settingReturnMainLayout. If the child is
 * absent, bind throws an exception naming that ID, so a binding it returns always has both
 * references set.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class SettingReturnLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout settingListReturnButton;

    /**
     * Same object as rootView; bind does no child lookup for it.
     */
    @NonNull
    public final LinearLayout settingReturnMainLayout;

    /**
     * Private, so only bind creates instances, after its one lookup has succeeded.
     */
    private SettingReturnLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout settingListReturnButton, @NonNull LinearLayout settingReturnMainLayout) {
        this.rootView = rootView;
        this.settingListReturnButton = settingListReturnButton;
        this.settingReturnMainLayout = settingReturnMainLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingReturnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent. Otherwise the parent serves only to build the
     * root's layout params during inflation.
     */
    @NonNull
    public static SettingReturnLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.setting_return_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingReturnLayoutBinding bind(@NonNull View rootView) {
        // Each missing view breaks out to the error below with its ID.
        int id;
        missingId: {
            id = R.id.setting_list_return_button;
            LinearLayout settingListReturnButton = ViewBindings.findChildViewById(rootView, id);
            if (settingListReturnButton == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, and this happens before
            // any binding object exists.
            LinearLayout settingReturnMainLayout = (LinearLayout) rootView;

            return new SettingReturnLayoutBinding((LinearLayout) rootView, settingListReturnButton,
                    settingReturnMainLayout);
        }
        // Reached only when setting_list_return_button is absent, so the message always names that
        // ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
