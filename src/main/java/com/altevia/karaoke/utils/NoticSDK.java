/*
 * Process-wide singleton that wraps NotificationManager for plain notifications, custom-layout
 * notifications, foreground-service notifications, cancellation, and a permission check with a
 * jump to the settings page. init must run first: it stores the context and, on Android O and
 * later, creates a high-importance channel whose id is the package name. Until then the show,
 * cancel, isOpen and gotoSetting methods return early or return false; cancelFrontNotic is the
 * exception. On O and later every notification goes to that package-name channel, while the pre-O
 * branches use builders without a channel.
 */
package com.altevia.karaoke.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * 自定义通知栏
 * 调用方法  +NoticSDK.getInstance().init(mContext);
 */
public class NoticSDK {
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /**
     * 单例对象实例
     */
    private static final NoticSDK ourInstance = new NoticSDK();

    /**
     * 全局运用的上下文环境
     */
    private Context mContext;

    /**
     * Private, so the eagerly created instance returned by getInstance is the only one.
     */
    private NoticSDK() {
    }

    /**
     * 获取应用单例对象对象
     */
    public static NoticSDK getInstance() {
        return ourInstance;
    }

    /**
     * 创建通知通道 和 持有上下文
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // The first call wins: later calls keep the first context and do not recreate the channel,
        // even when given another context.
        if (mContext != null) {
            return;
        }
        try {
            // The context is stored before the channel is created, so if channel creation throws,
            // the instance still counts as initialised and the exception is only printed.
            mContext = context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The package name is the channel id, and every later builder on O and later posts
                // to that same id.
                NotificationChannel notificationChannel = new NotificationChannel(
                        context.getPackageName(), "重要消息", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取持有上下文
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 仅仅只是单独的消息通知  不是置顶的那种
     *
     * @param noticID       消息通知ID
     * @param titile        消息通知标题
     * @param msg           消息通知信息
     * @param icon          图标资源
     * @param pendingIntent 通知点击事件 一般不用intetn  要用 PendingIntent.getActivity
     * @param autoCancel    是否自动消失
     * @param canClear      是否能清除
     */
    public void showNormalNotic(int noticID, String titile, String msg, int icon, PendingIntent pendingIntent,
                                boolean autoCancel, boolean canClear) {
        // Nothing is posted before init.
        if (mContext == null) {
            return;
        }
        // O and later need a channel id on the builder; the pre-O branch has no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new NotificationCompat.Builder(mContext, mContext.getPackageName())
                    .setContentTitle(titile)
                    .setContentText(msg)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(icon)
                    .setAutoCancel(true)
                    .build();
            // FLAG_NO_CLEAR is OR-ed in after build so that a user's clear-all leaves the
            // notification in place; the flags the builder set are kept.
            if (!canClear) {
                notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
            }
            // Posting with an id that is already showing replaces that notification instead of
            // adding a second one.
            notificationManager.notify(noticID, notification);
        } else {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The pre-O path uses the framework builder with no channel id.
            Notification notification = new Notification.Builder(mContext)
                    .setContentTitle(titile)
                    .setContentText(msg)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(icon)
                    .setAutoCancel(autoCancel)
                    .build();
            if (!canClear) {
                notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
            }
            notificationManager.notify(noticID, notification);
        }

    }


    /**
     * 仅仅只是单独的自定义布局消息通知  不是置顶的那种
     *
     * @param noticID    消息通知ID
     * @param titile     消息通知标题
     * @param msg        消息通知信息
     * @param icon       图标资源
     * @param autoCancel 是否自动消失
     */
    public void showRemoviewNotic(int noticID, String titile, String msg, int icon, RemoteViews remoteViews,
                                  boolean autoCancel, boolean canClear) {
        if (mContext == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // setContent swaps the standard layout for the caller's RemoteViews; the title and
            // text are still set on the builder.
            Notification notification = new NotificationCompat.Builder(mContext, mContext.getPackageName())
                    .setContentTitle(titile)
                    .setContentText(msg)
                    .setWhen(System.currentTimeMillis())
                    .setContent(remoteViews)
                    .setSmallIcon(icon)
                    .setAutoCancel(autoCancel)
                    .build();
            if (!canClear) {
                notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
            }
            notificationManager.notify(noticID, notification);
        } else {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The pre-O path also goes through NotificationCompat, using its constructor without a
            // channel id.
            Notification notification = new NotificationCompat.Builder(mContext)
                    .setContentTitle(titile)
                    .setContentText(msg)
                    .setWhen(System.currentTimeMillis())
                    .setContent(remoteViews)
                    .setSmallIcon(icon)
                    .setAutoCancel(true)
                    .build();
            // Same non-clearable flag as the O branch, applied after build.
            if (!canClear) {
                notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
            }
            notificationManager.notify(noticID, notification);
        }
    }


    /**
     * show 前台静默的通知
     *
     * @param titile        标题
     * @param msg           消息
     * @param icon          图标
     * @param pendingIntent 通知点击事件
     */
    public void setFrontNoticByHide(String titile, String msg, int icon, PendingIntent pendingIntent, Service service) {

        if (mContext == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created again under the package-name id used by init, but with the
            // title as its name and default importance. Calling createNotificationChannel with an
            // existing id does not add a second channel.
            String CHANNEL_ID = mContext.getPackageName();
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, titile, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(titile)//标题
                    .setContentText(msg)
                    .setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .build();
            // Fixed id 1 ties this notification to the service's foreground state. A later notify
            // with id 1 replaces it, and cancelFrontNotic removes it.
            service.startForeground(1, notification);
        } else {
            Notification notification = new Notification.Builder(mContext)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(titile)//标题
                    .setContentText(msg)
                    .setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .build();
            service.startForeground(1, notification);
        }
    }

    /**
     * show 前台显示的通知的通知
     *
     * @param noticID       通知ID
     * @param titile        标题
     * @param msg           消息
     * @param icon          图标
     * @param pendingIntent 通知点击事件
     */
    public void setFrontNoticByShow(int noticID, String titile, String msg, int icon, PendingIntent pendingIntent,
                                    Service service) {
        if (mContext == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = mContext.getPackageName();
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, titile, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(titile)//标题
                    .setContentText(msg)
                    .setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .build();
            // Differs from setFrontNoticByHide only in using the caller's id instead of 1.
            // startForeground rejects an id of 0, so callers must pass a non-zero id.
            service.startForeground(noticID, notification);
        } else {
            Notification notification = new Notification.Builder(mContext)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(titile)//标题
                    .setContentText(msg)
                    .setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .build();
            service.startForeground(noticID, notification);
        }
    }

    /**
     * 取消 前台显示的通知
     */
    public void cancelFrontNotic(Service service) {
        // Passing true also removes the foreground notification. No context check is made because
        // only the given service is used.
        service.stopForeground(true);
    }


    /**
     * 取消 对应的对应id的通知消息
     *
     * @param noticID 通知id
     */
    public void cancelNotic(int noticID) {
        if (mContext == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Affects only this app's notifications; cancelling an id that is not showing does
        // nothing.
        notificationManager.cancel(noticID);
    }

    /**
     * 取消 所有的通知消息
     */
    public void cancelAll() {
        if (mContext == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


    /**
     * 判断应用通知是否打开  未初始化或出错时返回 false
     */
    public boolean isOpen() {
        if (mContext == null) {
            return false;
        }
        try {
            // Reflects the user's app-level notification switch; any exception is treated as
            // notifications being off.
            return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跳转到通知设置页
     */
    public void gotoSetting() {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent();
        // Both branches use the same settings action and differ only in their extras. O and later
        // pass the package under the platform's APP_PACKAGE extra key, while older releases use
        // app_package plus app_uid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", mContext.getPackageName());
            intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
        }
        mContext.startActivity(intent);
    }
}
