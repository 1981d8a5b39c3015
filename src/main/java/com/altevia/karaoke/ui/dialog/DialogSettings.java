/*
 * Shows a settings dialog with a code-entry field and button plus two rows that open a web page.
 * The page is not part of this dialog: onCreate builds a separate about_dialog view through
 * DialogManager, configures its WebView, and setUrl fills in the title, starts loading and asks
 * DialogManager to show that view. The about view's return button asks DialogManager to hide it
 * again. Dismissing the settings dialog, directly or by the back key, reports ExitDialogBack.
 * setUrl depends on mTextTitle and mWebView, which are assigned only in onCreate.
 */
package com.altevia.karaoke.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.utils.DialogManager;
import com.altevia.karaoke.view.DialogView;
import com.tools.LogTool;

public class DialogSettings<onDismiss> extends Dialog {
    private OnCallBack mOnCallBack = null;

    private Button mCdkButton = null;
    private EditText mCdkEditText = null;

    private Context mContext = null;

    private LinearLayout mLayoutCopyright;
    private LinearLayout mLayoutPrivacyPolicy;
    private DialogView mAboutView;
    private WebView mWebView;
    private String mTitle;
    private TextView mTextTitle;
    private String mUrl;
    private ImageButton mImageButtonReturn;

    /**
     * Only stores the context and style; no views exist until onCreate runs.
     */
    public DialogSettings(Context context) {
        super(context, R.style.Pop_Dialog);
        mContext = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mOnCallBack != null) {
            mOnCallBack.ExitDialogBack();
        }
    }

    @Override
    public void onBackPressed() {
        // Goes through the overridden dismiss so the back key also reports ExitDialogBack.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_dialog);

        mCdkEditText = (EditText) findViewById(R.id.cdk_edit);
        mCdkButton = (Button) findViewById(R.id.cdk_button);
        // The code button and both rows share bottom_onclick1, which tells them apart by view id.
        mCdkButton.setOnClickListener(bottom_onclick1);

        mLayoutCopyright = findViewById(R.id.dialog_settings_ll_copyright);
        mLayoutCopyright.setOnClickListener(bottom_onclick1);
        mLayoutPrivacyPolicy = findViewById(R.id.dialog_settings_ll_privacy_policy);
        mLayoutPrivacyPolicy.setOnClickListener(bottom_onclick1);

        // 初始化About控件
        mAboutView = DialogManager.getInstance().initView(mContext, R.layout.about_dialog);
        // These views are looked up in mAboutView, not in the dialog, because they belong to the
        // about_dialog layout built just above.
        mTextTitle = (TextView) mAboutView.findViewById(R.id.dialog_about_text_title);
        mWebView = (WebView) mAboutView.findViewById(R.id.dialog_about_web_view);

        // webSettings is the same object that mWebView.getSettings() returns, so later calls
        // override earlier ones: zoom support is switched off here and back on below, ending
        // enabled while the built-in zoom controls stay off.
        WebSettings webSettings = mWebView.getSettings();
        mWebView.getSettings().setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕大小
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Loading every link in the same WebView and returning true keeps navigation inside the
        // about view instead of handing the URL to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // 退出About
        mImageButtonReturn = (ImageButton) mAboutView.findViewById(R.id.list_return_button);
        // Press animates the button to 90% over 100 ms, and up or cancel animates it back; only a
        // real ACTION_UP hides the about view. Returning true consumes the touch, so the click
        // listener below is reached only through non-touch activation such as a key press.
        mImageButtonReturn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            DialogManager.getInstance().hide(mAboutView);
                        }
                        break;
                    }
                }
                return true;
            }
        });
        mImageButtonReturn.setOnClickListener((v) -> {
            DialogManager.getInstance().hide(mAboutView);
        });
    }

    private View.OnClickListener bottom_onclick1 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ids other than these three views are ignored.
            if (R.id.cdk_button == v.getId()) {
                LogTool.info("兑换cdk");
            } else if (R.id.dialog_settings_ll_copyright == v.getId()) {
                setUrl("版权声明","https://docs.example/privacy-policy.html");
            } else if (R.id.dialog_settings_ll_privacy_policy == v.getId()) {
                setUrl("用户协议","https://docs.example/user-agreement.html");
            }
        }
    };

    public void setOnCallBack(OnCallBack onCallBack) {
        this.mOnCallBack = onCallBack;
    }

    /**
     * The only event reported to the owner; it fires from dismiss.
     */
    public interface OnCallBack {
        void ExitDialogBack();
    }

    /**
     * Stores the title and URL, updates the header, starts the page load and then shows the about
     * view, so the load is already under way when the view appears.
     */
    public void setUrl(String title, String url){
        mTitle = title;
        mTextTitle.setText(title);
        mUrl = url;
        mWebView.loadUrl(url);
        DialogManager.getInstance().show(mAboutView);
    }
}
