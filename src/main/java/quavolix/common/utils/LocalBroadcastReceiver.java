/*
 * BroadcastReceiver that looks up the action of each received intent in a map and hands the intent
 * to the ActionHandler stored for it; actions with no entry are ignored. Each action has at most
 * one handler, since the map keeps one value per key.
 */
package quavolix.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地广播
 */
public class LocalBroadcastReceiver extends BroadcastReceiver {
    private Map<String, ActionHandler> listeners = new HashMap<String, ActionHandler>();

    private boolean registered = false;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The map is a plain HashMap, so a null action finds a handler only if one is stored under
        // the null key.
        ActionHandler handler = listeners.get(action);
        if (handler != null) {
            handler.onAction(action, this, intent);
        }
    }

    public interface ActionHandler {
        void onAction(String action, LocalBroadcastReceiver receiver, Intent intent);
    }
}
