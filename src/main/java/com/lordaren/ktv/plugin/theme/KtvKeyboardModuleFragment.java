/*
 * Keyboard search module that inflates its layout, connects the on-screen KeyboardLayout to the
 * search text view and to this fragment as callback, and shows the QR code view when the channel
 * config enables or forces it. A second StatusFrameLayout holds the result area; setKeyboardStatus
 * and inflateContent act on it, and it is also the key focus view. onActionBarReady must run
 * before those methods because it sets the fields they use.
 */
package com.lordaren.ktv.plugin.theme;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.common.util.AppConfig;
import com.lordaren.ktv.plugin.module.KtvActionBar;
import com.lordaren.ktv.plugin.module.KtvBaseModuleFragment;
import com.lordaren.ktv.plugin.widget.KeyboardCallback;
import com.lordaren.ktv.plugin.widget.KeyboardLayout;
import com.lordaren.ktv.plugin.widget.StatusFrameLayout;
import com.lordaren.ktv.qrcode.QRCodeView;

public class KtvKeyboardModuleFragment extends KtvBaseModuleFragment implements KeyboardCallback {

    private QRCodeView qrCodeView;
    private KeyboardLayout keyboardLayout;
    private TextView searchEdit;
    private StatusFrameLayout statusLayout2;

    @Override
    protected void onActionBarReady(Activity activity, KtvActionBar actionBar) {
        setContentLayout(R.layout.ktv_keyboard_module);
        setStatus(StatusFrameLayout.Status.NORMAL);

        searchEdit = (TextView) findChildView(R.id.ktv_keyboard_search_edittext);
        qrCodeView = (QRCodeView) findChildView(R.id.ktv_keyboard_module_qrcode_view);
        keyboardLayout = (KeyboardLayout) findChildView(R.id.ktv_keyboard_layout);
        statusLayout2 = (StatusFrameLayout) findChildView(R.id.ktv_keyboard_content);
        keyboardLayout.setEditToken(searchEdit);
        keyboardLayout.setCallback(this);
        // The view is only made visible here and never hidden, so otherwise its visibility comes
        // from the layout.
        if (AppConfig.ChannelUtils.isQrCodeEnabled() || AppConfig.ChannelUtils.isQrCodeForced()) {
            qrCodeView.setVisibility(View.VISIBLE);
        }
    }

    public final void setKeyboardStatus(StatusFrameLayout.Status status) {
        statusLayout2.setStatus(status);
    }

    public final void inflateContent(int layoutId) {
        // Old content is removed first so each call replaces what a previous call inflated instead
        // of adding to it.
        statusLayout2.getContent().removeAllViewsInLayout();
        View.inflate(getActivity(), layoutId, statusLayout2.getContent());
    }

    @Override
    protected View getKeyFocusView() {
        return statusLayout2;
    }

    @Override
    public void onTextChanged(String text) {

    }
}
