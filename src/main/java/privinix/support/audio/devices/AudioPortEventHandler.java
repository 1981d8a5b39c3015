/*
 * Replaces the Handler inside AudioManager's static audio-port event handler object, reached
 * through reflection, with an AnrFixHandler that wraps the original. injectHandler posts the swap
 * onto the SdkThreadHolder handler. Because the wrapper is bound to the SdkThreadHolder looper,
 * messages sent through it run there, and any Throwable from the original handling is caught and
 * printed. portHandler keeps the installed wrapper, and while it is null a later injectHandler
 * call tries again.
 */
package privinix.support.audio.devices;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.thread.SdkThreadHolder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AudioPortEventHandler {

    /**
     * Set only after a successful swap; stays null if reflection throws or the original handler is
     * null.
     */
    static Handler portHandler;

    //静态内部类代理Handler中的dispatchMessage
    static class AnrFixHandler extends Handler {

        private Handler delegate;

        public AnrFixHandler(Looper looper, Handler handler) {
            super(looper);
            delegate = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                long now = SystemClock.uptimeMillis();
                if (delegate != null) {
                    delegate.dispatchMessage(msg);
                }
                KtvLog.logDebug("AudioPortEventHandler", "AnrFix end msg = " + msg.what + " cost " + (SystemClock.uptimeMillis() - now));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized void injectHandler() {


        SdkThreadHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.uptimeMillis();
                System.out.println("AudioPortEventHandler start inject Handler ");
                try {
                    if (portHandler == null) {
                        portHandler = createHandlerProxy(SdkThreadHolder.getLooper());
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    System.out.println("AudioPortEventHandler inject Handler cost : " + (SystemClock.uptimeMillis() - now));
                }
            }
        });
    }

    private static Handler createHandlerProxy(Looper mainLooper) throws NoSuchFieldException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Reads the private static field, calls the private init method on its value, then reads
        // mHandler; a missing field or method throws out to the catch in injectHandler, and a null
        // mHandler leaves everything unchanged.
        Field handlerField = AudioManager.class.getDeclaredField("sAudioPortEventHandler");
        handlerField.setAccessible(true);
        Object proxy = handlerField.get(null);

        Method initMethod = proxy.getClass().getDeclaredMethod("init");
        initMethod.setAccessible(true);
        initMethod.invoke(proxy);

        Field fieldHandler = proxy.getClass().getDeclaredField("mHandler");
        fieldHandler.setAccessible(true);
        Handler oldHandler = (Handler) fieldHandler.get(proxy);
        if (oldHandler == null)
            return null;
        //InjectHandler
        Handler injectHandler = new AnrFixHandler(mainLooper, oldHandler);
        fieldHandler.set(proxy, injectHandler);
        return injectHandler;
    }
}
