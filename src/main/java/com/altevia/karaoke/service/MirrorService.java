/*
 * Runs as a foreground service that turns a screen-capture permission result into a
 * MediaProjection. It renders a VirtualDisplay into one of two static SurfaceViews on
 * ProcBottomTool, picked by PlayMedia.mIsMirrorFullScreen. onCreate enters the foreground at once.
 * Each onStartCommand reads the result code, data intent and size extras, looks for a non-default
 * display, and releases any previous virtual display and projection. It then builds new ones when
 * the result is -1 and data is present. Separate helpers place the static SurfaceControl, or
 * mirrors of it made through a hidden mirrorSurface method reached by reflection, into
 * SurfaceViews with SurfaceControl transactions.
 */
package com.altevia.karaoke.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.util.Assertions;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.ProcBottomTool;
import com.tools.LogTool;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.lsposed.hiddenapibypass.HiddenApiBypass;

public class MirrorService extends Service {

    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;// 虚拟显示对象
    private DisplayManager displayManager; // 管理显示捕获
    private Display secondaryDisplay; // 保存检测到的副屏引用
    private int displayWidth;
    private int displayHeight;
    private int displayDensity;
    private static Surface videoSurface = null;//初始化空Surface

    private final String CHANNEL_ID = "mirror_service_channel";
    /**
     * Notification id for the startForeground call made after a projection is obtained. onCreate
     * uses id 1 and a different channel id instead.
     */
    private final int NOTIFICATION_ID = 102;
    private String TAG = "MirrorService";

    /**
     * Static and shared across instances, and it must be set before reparent or mirrorSurface
     * runs, because reparent throws through Assertions.checkNotNull when it is null.
     */
    private static SurfaceControl surfaceControl;
    /**
     * Caches one mirror SurfaceControl per target view so repeated mirrorSurface calls reuse it.
     * An entry is replaced once its control is no longer valid.
     */
    private final Map<SurfaceView, SurfaceControl> viewSurfaceControlMap = new HashMap<>();

    private final String SURFACE_CONTROL_NAME = "surfacedemo";

    /**
     * A null view detaches the shared control from any parent and sets its buffer to 0x0 while
     * leaving it visible. A non-null view attaches the control under the view's own
     * SurfaceControl. In both cases all changes go into one transaction and apply together.
     */
    private void reparent(SurfaceView surfaceView) {
        SurfaceControl surfaceControl = Assertions.checkNotNull(MirrorService.surfaceControl);
        if (surfaceView == null) {
            SurfaceControl.Transaction transaction = new SurfaceControl.Transaction();
            transaction
                    .reparent(surfaceControl, /* newParent= */ null)
                    .setBufferSize(surfaceControl, /* w= */ 0, /* h= */ 0)
                    .setVisibility(surfaceControl, true)
                    .apply();
        } else {
            // SurfaceView.getSurfaceControl and SurfaceControl.Transaction exist only from API 29.
            SurfaceControl parentSurfaceControl = surfaceView.getSurfaceControl();
            SurfaceControl.Transaction transaction = new SurfaceControl.Transaction();
            transaction
                    .reparent(surfaceControl, /* newParent= */ parentSurfaceControl)
                    .setBufferSize(surfaceControl, surfaceView.getWidth(), surfaceView.getHeight())
                    .setVisibility(surfaceControl, true)
                    .apply();
        }
    }

    private void setCurrentOutputView( SurfaceView outputView ) {
        // Returning early for a null view means this path never reaches reparent's null branch,
        // which would detach the shared control.
        if (outputView == null || outputView.getHolder().getSurface() == null) {
            return;
        }
        reparent( outputView );
    }

    /**
     * Index 0 moves the shared control itself into the view. Any other index gets a mirror layer,
     * so the same content can show in several views at once. Example: index 0 for view A and then
     * index 1 for view B leaves A with the original and B with a cached mirror.
     */
    private void mirrorSurface(SurfaceView outputView, int index) {
        if (index == 0) {
            reparent(outputView);
        } else {
            SurfaceControl surfaceViewSurfaceControl = viewSurfaceControlMap.get(outputView);
            if (surfaceViewSurfaceControl == null || !surfaceViewSurfaceControl.isValid()) {
                surfaceViewSurfaceControl = mirrorSurfaceControl(surfaceControl);
                viewSurfaceControlMap.put(outputView, surfaceViewSurfaceControl);
            }
            SurfaceControl.Transaction transaction = new SurfaceControl.Transaction();
            transaction
                    .reparent(surfaceViewSurfaceControl, /* newParent= */ outputView.getSurfaceControl())
                    .setBufferSize(
                            surfaceViewSurfaceControl, outputView.getWidth(), outputView.getHeight())
                    .setVisibility(surfaceViewSurfaceControl, true)
                    .apply();
        }
    }

    private Method mirrorSurfaceMethod = null;
    /**
     * The reflected Method is looked up once through HiddenApiBypass and cached in the field. Any
     * exception is printed and the call returns null instead of throwing.
     */
    public SurfaceControl mirrorSurfaceControl(SurfaceControl sourceSurfaceControl) {
        try {
            if (mirrorSurfaceMethod == null) {
                mirrorSurfaceMethod = HiddenApiBypass.getDeclaredMethod(SurfaceControl.class, "mirrorSurface", SurfaceControl.class);
                mirrorSurfaceMethod.setAccessible(true);
            }
            return (SurfaceControl) mirrorSurfaceMethod.invoke(SurfaceControl.class, sourceSurfaceControl); // Hidden Api
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        //创建通知以确保服务保持运行
        startForegroundServiceWithNotification();
        LogTool.info( TAG,"MirrorService onCreate" );
    }

    private void startForegroundServiceWithNotification() {
        // This local channel id shadows the field, so this notification uses
        // "screen_capture_channel" at low importance.
        String CHANNEL_ID = "screen_capture_channel";
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Screen Capture",
                NotificationManager.IMPORTANCE_LOW
        );
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Screen Capture")
                .setContentText("Recording in progress")
                .setSmallIcon(R.drawable.app_icon)
                .build();
 
        // The three-argument startForeground and FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION exist
        // from API 29. Older versions fall back to the untyped call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(1, notification);
        }
    }

    /**
     * 检测可用显示器
     */
    private Display getSecondaryDisplay() {
        // Returns the first valid display, in getDisplays order, whose id is not DEFAULT_DISPLAY,
        // or null when there is none. It also stores the DisplayManager in its field.
        displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        for (Display display : displays) {
            if (display.getDisplayId() != Display.DEFAULT_DISPLAY && display.isValid()) {
                return display;
            }
        }
        return null;
    }

    /**
     * Reads mediaProjection and the width, height and density fields, so onStartCommand must set
     * them first. Only SecurityException is caught here; any other exception propagates to
     * onStartCommand.
     */
    private void setupMirrorPreview() {
        try {
            LogTool.info( TAG,"MirrorService displayWidth = "+displayWidth );
            LogTool.info( TAG,"MirrorService displayHeight = "+displayHeight );
            LogTool.info( TAG,"MirrorService displayDensity = "+displayDensity );
            // 创建虚拟显示并绑定到 SurfaceView
            if (PlayMedia.mIsMirrorFullScreen) {
                virtualDisplay = mediaProjection.createVirtualDisplay(
                        "SecondaryScreenCapture",
                        displayWidth,
                        displayHeight,
                        displayDensity,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                        ProcBottomTool.mirrorFullSurfaceView.getHolder().getSurface(), // SurfaceView 的 Surface
                        null,
                        null
                );
            }else{
                virtualDisplay = mediaProjection.createVirtualDisplay(
                        "SecondaryScreenCapture",
                        displayWidth,
                        displayHeight,
                        displayDensity,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                        ProcBottomTool.mirrorSurfaceView.getHolder().getSurface(), // SurfaceView 的 Surface
                        null,
                        null
                );
            }
            LogTool.info( TAG,"MirrorService 副屏镜像已启动xxxx virtualDisplay = "+virtualDisplay.getDisplay().getDisplayId() );
        } catch (SecurityException e) {
            LogTool.info( TAG,"MirrorService 创建虚拟显示失败xxxx"+e );
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        if( intent != null ){
            //获取MediaProjection服务和传递的数据
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // The default -1 equals Activity.RESULT_OK, so an intent with no resultCode extra
            // still passes the check below, and a non-null data extra becomes the deciding
            // condition.
            int resultCode = intent.getIntExtra("resultCode", -1);
            Intent mirrorData = intent.getParcelableExtra("data");
            LogTool.info( TAG,"MirrorService resultCode = "+resultCode );
            LogTool.info( TAG,"MirrorService data = "+mirrorData );
            // 检测有效副屏
            secondaryDisplay = getSecondaryDisplay();
            // Without these extras the virtual display would be 100x100 pixels.
            displayWidth = intent.getIntExtra("width", 100);
            displayHeight = intent.getIntExtra("height", 100);
            if( secondaryDisplay != null ){
                // Density is set only when a secondary display exists. Otherwise it keeps its
                // earlier value, which is 0 on first start, but setupMirrorPreview is skipped in
                // that case anyway.
                displayDensity = 213;
                LogTool.info( TAG,"MirrorService 副屏" );
            }else {
                LogTool.info( TAG,"MirrorService 未检测到副屏" );
                Toast.makeText(this, "未检测到副屏", Toast.LENGTH_SHORT).show();
            }
            //如果virtualDisplay不为空，则表示之前已经创建了一个，需要释放先
            if( virtualDisplay != null ){
                mediaProjection.stop();
                virtualDisplay.release();
                virtualDisplay = null;
            }
            if( resultCode == -1 && mirrorData != null ){
                //创建MediaProjection来表示ScreenCapture会话
                mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, mirrorData);
                LogTool.info( TAG,"MirrorService getMediaProjection" );
                //创建notificationChannel来设置前台服务
                createNotificationChannel();
                LogTool.info( TAG,"MirrorService createNotificationChannel" );
                //将服务设置为前台，确保两个屏幕保持镜像状态
                startForeground(NOTIFICATION_ID, createNotification());
                //设置副屏显示
                if( secondaryDisplay != null )
                    setupMirrorPreview();
                LogTool.info( TAG,"MirrorService onStartCommand xxxx 副屏设置" );
            }else{
                LogTool.info( TAG,"MirrorService onStartCommand xxxx intent != null" );
            }
        }else {
            LogTool.info( TAG,"MirrorService onStartCommand intent == null" );
        }
        // With START_STICKY the system may restart the service with a null intent after killing
        // it. That case only logs, so no projection is recreated until a new start intent arrives.
        return START_STICKY;
    }

    private void createNotificationChannel() {
        //对于 Android 8.0 及更高版本，创建通知频道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above the channel's IMPORTANCE_HIGH governs how the notification is
            // shown, and the builder's PRIORITY_LOW applies only on older versions.
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "屏幕镜像服务",
                    NotificationManager.IMPORTANCE_HIGH
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    private Notification createNotification() {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("副屏镜像运行中")
                .setContentText("正在将副屏内容镜像到主屏")
                .setSmallIcon(R.drawable.app_icon)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        LogTool.info( TAG,"MirrorService onDestroy" );
        //停止媒体投影
        if( mediaProjection != null ){
            mediaProjection.stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogTool.info( TAG,"MirrorService onBind" );
        return null;
    }
}
