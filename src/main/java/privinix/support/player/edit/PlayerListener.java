/*
 * Callback base with empty defaults, so subclasses override only the events they need;
 * KtvEditPlayer sends at most one onStop or onError per player, after which its listeners are
 * dropped.
 */
package privinix.support.player.edit;

import com.tencent.karaoke.audiobasesdk.MixConfig;

import privinix.support.video.request.VideoRequestQueue;

public class PlayerListener {
    public void onPrepare(MixConfig config,String accPath,String micPath){};
    protected void onProgress(int currentPosition, int durationMS){};
    protected void onError(int code, String message){};
    protected void onStop(){};

    public void onVideoSource(VideoRequestQueue requestQueue, boolean isVideo){};
}
