/*
 * Shows a full-screen Wi-Fi picker popup. It builds the layout, starts a scan two seconds after
 * creation, and shows a spinning loading icon until SettingWifi reports back through its listener.
 * Results flow from the listener into scanEnd, which stores them in mWifiList and hands them to
 * WifiAdapter on the main thread. Clicking a row picks an action from the network's lock and
 * state: join an open network, show a small disconnect or connect/forget popup, or open
 * WifiPwdPopView for a password. isRotating blocks the refresh button from scanStart until scanEnd
 * or scanError, and dismiss cancels the pending first scan and calls SettingWifi.destruction.
 */
package com.altevia.karaoke.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.SettingWifi;
import com.altevia.karaoke.bean.WifiCallBack;
import com.altevia.karaoke.databinding.DialogWifiBinding;
import com.altevia.karaoke.ui.adapter.WifiAdapter;
import com.altevia.karaoke.utils.ToastUtils;
import com.tools.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * scanStart and scanEnd come from WifiCallBack. Here scanStart runs before every rescan, and
 * scanEnd runs from the listener's wifiScanEnd.
 */
public class WifiPopView extends PopupWindow implements WifiCallBack {

    private DialogWifiBinding binding;
    private SettingWifi mSettingWifi;
    WifiManager wifiManager;

    /**
     * Latest scan result. scanEnd replaces it, while wifiConnectOk edits its entries' states in
     * place and then hands the same list back to the adapter.
     */
    private List<SettingWifi.HandlerWifiInfo> mWifiList = new ArrayList<>();
    private WifiAdapter mWifiAdapter;
    private boolean isScanningWifi; // 标识wifi列表是否正在刷新
    private Context mContext;
    private RotateAnimation mRotateAnimation;

    /**
     * Set while a scan is in progress so repeated refresh clicks are ignored. Only scanEnd or
     * scanError clears it, so if a scan never ends, refresh stays blocked.
     */
    private boolean isRotating = false;

    /**
     * Main-looper handler that holds the delayed first scan, so dismiss can remove scanTask before
     * it runs.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper());

    /**
     * Created once in init and kept in a field, so that dismiss removes the same Runnable instance
     * that was posted.
     */
    private Runnable scanTask;
    /**
     * Used only as the anchor for showing WifiPwdPopView centered; its window hosts the password
     * popup.
     */
    private ImageView imageView;

    public WifiPopView(Context context,ImageView imageView){
        super(context);
        this.imageView = imageView;
        init(context, null);
    }

    private void initRotateAnimation() {
        // Turns a full circle from 0 to -360 degrees, so the loading icon spins counterclockwise
        // around its own center at one turn per 2000 ms.
        mRotateAnimation = new RotateAnimation(0F, -360F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        mRotateAnimation.setInterpolator(linearInterpolator);
        // 无限循环
        mRotateAnimation.setRepeatCount(-1);
        mRotateAnimation.setDuration(2000L);
    }

    private void init(Context context, AttributeSet attrs) {
        binding = DialogWifiBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Half-transparent black backdrop (alpha 0x80 of 0xFF) behind the full-screen content.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.DialogAnimation);

        // A touch whose button state is exactly 2 (MotionEvent.BUTTON_SECONDARY alone, a right
        // mouse click) closes the popup and consumes the event; any other touch falls through.
        getContentView().setOnTouchListener((v, event) -> {
            if (event.getButtonState() == 2) {
                dismiss();
                ToastUtils.hideNavigationBar();
                return true;
            }
            return false;
        });
        binding.layoutWifi.setScaleX(MyApplication.getScaleX());
        binding.layoutWifi.setScaleY(MyApplication.getScaleY());
        // Making the inner panel clickable keeps taps inside it from reaching mainLayoutWifi,
        // whose listener closes the popup.
        binding.layoutWifi.setOnClickListener(v -> {
            // 拦截点击，不要往后传递
        });
        binding.mainLayoutWifi.setOnClickListener(v -> {
            dismiss();
            ToastUtils.hideNavigationBar();
        });
        // mContext must be set before initWifiSetting and initView, because both read it.
        this.mContext = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiList = new ArrayList<>();
        // Order matters: the animation must exist before scanStart starts it, and the adapter must
        // exist before a scanEnd posts a list to it.
        initRotateAnimation();
        initWifiSetting();
        initView();

        binding.flushT.setOnClickListener(v -> {
            // Ignores clicks while a scan is running; the icon turn below plays once per accepted
            // click.
            if (isRotating) {
                return;
            }
            // Turns the refresh icon one extra circle from its current angle, so rotation
            // accumulates (0 to 360, then 360 to 720) instead of jumping back.
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    binding.flushT,
                    "rotation",
                    binding.flushT.getRotation(),
                    binding.flushT.getRotation() + 360
            );
            animator.setDuration(500);
            isRotating = true;
            animator.start();
            scanStart();
            mSettingWifi.scanAndGetResult();

        });
        // The first scan counts as running straight away, which blocks refresh until results or an
        // error arrive, while the scan call itself waits 2000 ms on myHandler.
        isRotating = true;
        scanStart();
        if (scanTask == null) {
            scanTask = () -> mSettingWifi.scanAndGetResult();
        }
        myHandler.postDelayed(scanTask, 2000);
        initFocus();
    }

    private void initFocus() {
        binding.flushT.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                binding.flushT.setBackgroundResource(R.drawable.switch_bg);
            }else{
                binding.flushT.setBackground(null);
            }
        });
    }


    public void initView() {
        mWifiAdapter = new WifiAdapter(
                (position, x, y, offsetX, offsetY) -> {
                    // The row is read from the adapter's current list, so position indexes the
                    // list last set by scanEnd or wifiConnectOk.
                    SettingWifi.HandlerWifiInfo clickBean = (SettingWifi.HandlerWifiInfo) mWifiAdapter.getWifiList().get(position);
                    String connectSSID = clickBean.getSSID();
                    // Places the 192-pixel-wide popups: x is halved and shifted left by half that
                    // width, and y is halved. For example, x = 800, y = 300 gives 304, 150 before
                    // the offsets are added.
                    x = x/2 - 96;
                    y = y/2;
                    // Lock 0 is joined at once with no popup; any other lock value branches on the
                    // row's connection state.
                    if (clickBean.getLock() == 0) {
                        // 无密码wifi
                        mSettingWifi.createNoPwConfigLink(connectSSID);
                    } else {
                        // CONNECT is the state wifiConnectOk gives the network it just joined, so
                        // this popup offers disconnect (forgetWiFi) or close.
                        if (clickBean.getState() == SettingWifi.WifiState.CONNECT) {
                            // 加载断开连接弹出框
                            LinearLayout contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_wifi_d1, null); //布局ID
                            // Fixed at 192 by 158 pixels and focusable, so key input goes to this
                            // popup; disconnectText takes focus below.
                            PopupWindow popupWindow = new PopupWindow(contentView, 192, 158, true);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
                            popupWindow.setFocusable(true);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setAnimationStyle(R.style.DialogAnimation);
                            popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, x + offsetX, y + offsetY);
                            ToastUtils.hideNavigationBar(contentView);
                            popupWindow.setOnDismissListener(() -> {
                                ToastUtils.hideNavigationBar();
                            });
                            TextView disconnectText = (TextView) contentView.findViewById(R.id.disconnect_t);
                            TextView centerText = (TextView) contentView.findViewById(R.id.center_t);
                            disconnectText.setOnClickListener(v2 -> {
                                mSettingWifi.forgetWiFi(connectSSID);
                                popupWindow.dismiss();
                                // After forgetting, a rescan runs with refresh blocked, the same
                                // as a refresh click but without the icon turn.
                                isRotating = true;
                                scanStart();
                                mSettingWifi.scanAndGetResult();
                                ToastUtils.hideNavigationBar();
                            });
                            centerText.setOnClickListener(v3 -> {
                                popupWindow.dismiss();
                                ToastUtils.hideNavigationBar();
                            });
                            disconnectText.requestFocus();
                        } else if (clickBean.getState() == SettingWifi.WifiState.CONNECTED) {
                            // 加载连接/取消保存弹出框
                            LinearLayout contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_wifi_d2, null); //布局ID
                            PopupWindow popupWindow = new PopupWindow(contentView, 192, 158, true);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
                            popupWindow.setFocusable(true);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setAnimationStyle(R.style.DialogAnimation);
                            popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, x + offsetX, y + offsetY);
                            ToastUtils.hideNavigationBar(contentView);
                            popupWindow.setOnDismissListener(() -> {
                                ToastUtils.hideNavigationBar();
                            });
                            // In this popup disconnectText is the connect_t button. Both choices,
                            // connectSavedWiFi and forgetWiFi2, close the popup and start a
                            // rescan.
                            TextView disconnectText = (TextView) contentView.findViewById(R.id.connect_t);
                            TextView centerText = (TextView) contentView.findViewById(R.id.un_save_t);
                            disconnectText.setOnClickListener(v2 -> {
                                mSettingWifi.connectSavedWiFi(connectSSID);
                                popupWindow.dismiss();
                                isRotating = true;
                                scanStart();
                                mSettingWifi.scanAndGetResult();
                                ToastUtils.hideNavigationBar();
                            });
                            centerText.setOnClickListener(v3 -> {
                                mSettingWifi.forgetWiFi2(connectSSID);
                                popupWindow.dismiss();
                                isRotating = true;
                                scanStart();
                                mSettingWifi.scanAndGetResult();
                                ToastUtils.hideNavigationBar();
                            });
                            disconnectText.requestFocus();
                        } else if (clickBean.getState() == SettingWifi.WifiState.NOT_CONNECTED) {
                            // The Wi-Fi panel is hidden while WifiPwdPopView asks for a password;
                            // both of its callbacks make the panel visible again.
                            binding.layoutWifi.setVisibility(View.INVISIBLE);
                            WifiPwdPopView wifiPwdPopView = new WifiPwdPopView(mContext, connectSSID,new WifiPwdPopView.OkClickListener() {
                                @Override
                                public void onOkClick(String bssid, String pwd) {
                                    binding.layoutWifi.setVisibility(View.VISIBLE);
                                    // An empty password only restores the panel. Otherwise a
                                    // configuration is built from the SSID, the typed password and
                                    // the lock type of the row at position.
                                    if (!"".equals(pwd)) {
                                        WifiConfiguration config = mSettingWifi.createWifiInfo(
                                                bssid,
                                                pwd,
                                                ((SettingWifi.HandlerWifiInfo) mWifiAdapter.getWifiList().get(position)).getLock());
                                        // A rescan runs only when the network was added; a failed
                                        // add shows a toast and leaves the list unchanged.
                                        boolean addSuccess = mSettingWifi.addNetWork(config);
                                        if (addSuccess) {
                                            isRotating = true;
                                            scanStart();
                                            mSettingWifi.scanAndGetResult();
                                        } else {
                                            ToastUtils.show(mContext, "WIFI连接失败");

                                        }
                                    }
                                }

                                @Override
                                public void cancel() {
                                    binding.layoutWifi.setVisibility(View.VISIBLE);
                                }
                            });
                            wifiPwdPopView.setAnimationStyle(0);
                            // Shown centered over imageView's window with no animation style.
                            wifiPwdPopView.showAtLocation(imageView, Gravity.CENTER,0,0);
                            ToastUtils.hideNavigationBar(wifiPwdPopView.getContentView());

                        }


                    }
                }

        );

        binding.vWifiRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.vWifiRecycler.setAdapter(mWifiAdapter);
    }


    /**
     * SettingWifi's callbacks drive the list: wifiScanEnd and scanError end the loading state, and
     * wifiConnectOk updates row states without a new scan.
     */
    private void initWifiSetting() {
        // 初始化Wifi管理类
        mSettingWifi = new SettingWifi(mContext);
        // 设置Wifi状态回调
        mSettingWifi.setWiFiListener(new SettingWifi.WifiListener() {
            @Override
            public void startScanWifi() {
            }

            @Override
            public void wifiScanEnd(List<SettingWifi.HandlerWifiInfo> wifiInfos) {
                scanEnd(wifiInfos);
            }

            @Override
            public void wifiConnecting(String s) {
            }

            @Override
            public void wifiConnectOk(String s) {
                // Nothing to update before the first scan result has arrived.
                if (mWifiList.isEmpty()) {
                    return;
                }
                // Marks every row whose SSID matches as CONNECT and demotes any other CONNECT row
                // to NOT_CONNECTED, so only one SSID shows as connected.
                for (int i = 0; i<mWifiList.size(); i++) {
                    if (s.equals(mWifiList.get(i).getSSID())) {
                        mWifiList.get(i).setState(SettingWifi.WifiState.CONNECT);
                    }else if (mWifiList.get(i).getState() == SettingWifi.WifiState.CONNECT) {
                        mWifiList.get(i).setState(SettingWifi.WifiState.NOT_CONNECTED);
                    }
                }

                // Shows the list and stops the spinner in case a scan was still displaying it.
                binding.vWifiRecycler.setVisibility(View.VISIBLE);
                mWifiAdapter.setWifiList(mWifiList);
                mWifiAdapter.notifyDataSetChanged();
                if (binding.imgWifiLoading.getAnimation() != null) {
                    binding.imgWifiLoading.getAnimation().cancel();
                    binding.imgWifiLoading.clearAnimation();
                }
                binding.imgWifiLoading.setVisibility(View.GONE);

            }

            @Override
            public void wifiDisconnect() {
            }

            @Override
            public void wifiConnectError(String s, SettingWifi.WifiConnectError wifiConnectError) {
            }

            // A scan error ends the loading spinner and shows the list again. isRotating is
            // cleared, so refresh is allowed again.
            @Override
            public void scanError() {
                isRotating = false;
                binding.vWifiRecycler.setVisibility(View.VISIBLE);
                if (binding.imgWifiLoading.getAnimation() != null) {
                    binding.imgWifiLoading.getAnimation().cancel();
                    binding.imgWifiLoading.clearAnimation();
                }
                binding.imgWifiLoading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void dismiss() {

        // Stops the spinner, drops the delayed first scan if it has not run yet, and releases
        // SettingWifi before the window closes; outside touches and every close handler here go
        // through this method.
        if (binding.imgWifiLoading.getAnimation() != null) {
            binding.imgWifiLoading.getAnimation().cancel();
            binding.imgWifiLoading.clearAnimation();
        }
        if (myHandler != null) {
            myHandler.removeCallbacks(scanTask);
        }

        mSettingWifi.destruction();
        LogTool.info("销毁Wifipop");
        super.dismiss();
    }

    @Override
    public void scanStart() {
        // Hides the list and starts the spinner only if the spinner is GONE, so back-to-back
        // scanStart calls don't restart the animation.
        isScanningWifi = true;
        binding.vWifiRecycler.setVisibility(View.GONE);
        if (binding.imgWifiLoading.getVisibility() == View.GONE) {
            binding.imgWifiLoading.setVisibility(View.VISIBLE);
            binding.imgWifiLoading.startAnimation(mRotateAnimation);
        }

    }

    @Override
    public void scanEnd(List<? extends SettingWifi.HandlerWifiInfo> wifiInfos) {
        isScanningWifi = false;
        // A null result becomes an empty list, so the adapter is never handed null.
        mWifiList = wifiInfos == null ? new ArrayList<>() : (List<SettingWifi.HandlerWifiInfo>) wifiInfos;
        // The list is stored on the calling thread, but every view change is posted to the main
        // looper so it runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                binding.vWifiRecycler.setVisibility(View.VISIBLE);
                if (binding.imgWifiLoading.getAnimation() != null) {
                    binding.imgWifiLoading.getAnimation().cancel();
                    binding.imgWifiLoading.clearAnimation();
                }
                binding.imgWifiLoading.setVisibility(View.GONE);
                // Refresh is allowed again.
                isRotating = false;
                mWifiAdapter.setWifiList(mWifiList);
                mWifiAdapter.notifyDataSetChanged();
                // Scrolls back to the top so the new list is shown from its first row.
                LinearLayoutManager layoutManager = (LinearLayoutManager) binding.vWifiRecycler.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(0);
                }
            }
        });
    }
}
