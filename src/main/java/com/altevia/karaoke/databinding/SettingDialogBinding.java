/*
 * Binds the setting_dialog layout to typed view references, so callers reach its widgets without
 * looking each one up. Either inflate overload builds the view tree and hands it to bind. bind
 * finds every required child by ID in a fixed order and stops at the first absent one; only when
 * all are found does it call the private constructor. The resulting object holds final references
 * to that one tree, and getRoot returns the root LinearLayout that a caller shows or attaches.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class SettingDialogBinding implements ViewBinding {
    /**
     * Root of the bound tree. It is the same object as popSettingsLayout, because bind does no
     * separate lookup for that field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cdkButton;

    @NonNull
    public final EditText cdkEdit;

    @NonNull
    public final LinearLayout dialogSettingsLlCopyright;

    @NonNull
    public final LinearLayout dialogSettingsLlPrivacyPolicy;

    /**
     * Refers to the root LinearLayout itself, not to a child, so a change made through it affects
     * the whole dialog layout.
     */
    @NonNull
    public final LinearLayout popSettingsLayout;

    @NonNull
    public final LinearLayout settingsLlFullScreen;

    @NonNull
    public final LinearLayout settingsLlThemeWallpaper;

    @NonNull
    public final LinearLayout settingsLlVideoDefinition;

    @NonNull
    public final TextView settingsTextDeviceId;

    @NonNull
    public final TextView settingsTextDeviceIp;

    @NonNull
    public final TextView settingsTextDeviceMacAddress;

    @NonNull
    public final TextView settingsTextFullScreenType;

    @NonNull
    public final TextView settingsTextVideoDefinitionType;

    @NonNull
    public final FrameLayout versionLayout;

    @NonNull
    public final TextView versionView;

    /**
     * Private, so instances come only from bind, which passes non-null views that all belong to
     * the same tree.
     */
    private SettingDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cdkButton,
            @NonNull EditText cdkEdit, @NonNull LinearLayout dialogSettingsLlCopyright,
            @NonNull LinearLayout dialogSettingsLlPrivacyPolicy, @NonNull LinearLayout popSettingsLayout,
            @NonNull LinearLayout settingsLlFullScreen, @NonNull LinearLayout settingsLlThemeWallpaper,
            @NonNull LinearLayout settingsLlVideoDefinition, @NonNull TextView settingsTextDeviceId,
            @NonNull TextView settingsTextDeviceIp, @NonNull TextView settingsTextDeviceMacAddress,
            @NonNull TextView settingsTextFullScreenType, @NonNull TextView settingsTextVideoDefinitionType,
            @NonNull FrameLayout versionLayout, @NonNull TextView versionView) {
        this.rootView = rootView;
        this.cdkButton = cdkButton;
        this.cdkEdit = cdkEdit;
        this.dialogSettingsLlCopyright = dialogSettingsLlCopyright;
        this.dialogSettingsLlPrivacyPolicy = dialogSettingsLlPrivacyPolicy;
        this.popSettingsLayout = popSettingsLayout;
        this.settingsLlFullScreen = settingsLlFullScreen;
        this.settingsLlThemeWallpaper = settingsLlThemeWallpaper;
        this.settingsLlVideoDefinition = settingsLlVideoDefinition;
        this.settingsTextDeviceId = settingsTextDeviceId;
        this.settingsTextDeviceIp = settingsTextDeviceIp;
        this.settingsTextDeviceMacAddress = settingsTextDeviceMacAddress;
        this.settingsTextFullScreenType = settingsTextFullScreenType;
        this.settingsTextVideoDefinitionType = settingsTextVideoDefinitionType;
        this.versionLayout = versionLayout;
        this.versionView = versionView;
    }

    /**
     * Returns the root after bind cast it to LinearLayout; callers use it to show or attach the
     * whole layout at once.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container, and the caller
     * must attach it before it can be shown.
     */
    @NonNull
    public static SettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: attachToParent true needs a non-null parent, because parent.addView is called
     * on it directly.
     */
    @NonNull
    public static SettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params for the root.
        // False keeps the inflater from attaching it; the explicit addView below does that
        // instead.
        View root = inflater.inflate(R.layout.setting_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree built from setting_dialog, not only one inflated by this class, such
     * as a tree already in use as a dialog's content.
     */
    @NonNull
    public static SettingDialogBinding bind(@NonNull View rootView) {
        // Each missing view breaks out to the error below with its ID.
        int id;
        // The labelled block ends in a return on success, so the code after it runs only after a
        // break, with id still holding the ID whose lookup failed.
        missingId: {
            id = R.id.cdk_button;
            // A null result means no view under the root carries this ID. The order of lookups
            // decides which ID is reported when several are absent.
            TextView cdkButton = ViewBindings.findChildViewById(rootView, id);
            if (cdkButton == null) {
                break missingId;
            }

            id = R.id.cdk_edit;
            EditText cdkEdit = ViewBindings.findChildViewById(rootView, id);
            if (cdkEdit == null) {
                break missingId;
            }

            id = R.id.dialog_settings_ll_copyright;
            LinearLayout dialogSettingsLlCopyright = ViewBindings.findChildViewById(rootView, id);
            if (dialogSettingsLlCopyright == null) {
                break missingId;
            }

            id = R.id.dialog_settings_ll_privacy_policy;
            LinearLayout dialogSettingsLlPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (dialogSettingsLlPrivacyPolicy == null) {
                break missingId;
            }

            // No lookup here: the root doubles as this field. The cast throws ClassCastException
            // if the layout's root is another type, but only after the four lookups above have
            // passed.
            LinearLayout popSettingsLayout = (LinearLayout) rootView;

            id = R.id.settings_ll_full_screen;
            LinearLayout settingsLlFullScreen = ViewBindings.findChildViewById(rootView, id);
            if (settingsLlFullScreen == null) {
                break missingId;
            }

            id = R.id.settings_ll_theme_wallpaper;
            LinearLayout settingsLlThemeWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (settingsLlThemeWallpaper == null) {
                break missingId;
            }

            id = R.id.settings_ll_video_definition;
            LinearLayout settingsLlVideoDefinition = ViewBindings.findChildViewById(rootView, id);
            if (settingsLlVideoDefinition == null) {
                break missingId;
            }

            id = R.id.settings_text_device_id;
            TextView settingsTextDeviceId = ViewBindings.findChildViewById(rootView, id);
            if (settingsTextDeviceId == null) {
                break missingId;
            }

            id = R.id.settings_text_device_ip;
            TextView settingsTextDeviceIp = ViewBindings.findChildViewById(rootView, id);
            if (settingsTextDeviceIp == null) {
                break missingId;
            }

            id = R.id.settings_text_device_mac_address;
            TextView settingsTextDeviceMacAddress = ViewBindings.findChildViewById(rootView, id);
            if (settingsTextDeviceMacAddress == null) {
                break missingId;
            }

            id = R.id.settings_text_full_screen_type;
            TextView settingsTextFullScreenType = ViewBindings.findChildViewById(rootView, id);
            if (settingsTextFullScreenType == null) {
                break missingId;
            }

            id = R.id.settings_text_video_definition_type;
            TextView settingsTextVideoDefinitionType = ViewBindings.findChildViewById(rootView, id);
            if (settingsTextVideoDefinitionType == null) {
                break missingId;
            }

            id = R.id.version_layout;
            FrameLayout versionLayout = ViewBindings.findChildViewById(rootView, id);
            if (versionLayout == null) {
                break missingId;
            }

            id = R.id.version_view;
            TextView versionView = ViewBindings.findChildViewById(rootView, id);
            if (versionView == null) {
                break missingId;
            }

            // Reached only when all fourteen child lookups have returned non-null. The root is
            // cast again to fill the rootView field.
            return new SettingDialogBinding((LinearLayout) rootView, cdkButton, cdkEdit, dialogSettingsLlCopyright,
                    dialogSettingsLlPrivacyPolicy, popSettingsLayout, settingsLlFullScreen, settingsLlThemeWallpaper,
                    settingsLlVideoDefinition, settingsTextDeviceId, settingsTextDeviceIp, settingsTextDeviceMacAddress,
                    settingsTextFullScreenType, settingsTextVideoDefinitionType, versionLayout, versionView);
        }
        // Example: if cdk_button is found but cdk_edit is not, id is R.id.cdk_edit here and the
        // message ends with its full resource name, in package:id/cdk_edit form. The views after
        // it are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a layout without a required view fail at bind time, not at the first
        // use of a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
