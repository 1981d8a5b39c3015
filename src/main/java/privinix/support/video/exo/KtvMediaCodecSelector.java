/*
 * Answers ExoPlayer's decoder queries. The first query for a key asks MediaCodecUtil, logs each
 * decoder, copies the list, optionally reorders it, stores it and returns it. Later identical
 * queries return that same stored list.
 */
package privinix.support.video.exo;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import privinix.support.video.renders.BaseVideoRender2;

/**
 * Caches decoder lists per MIME type and query flags for all instances, optionally with hardware
 * decoders first.
 */
public class KtvMediaCodecSelector implements MediaCodecSelector {
    /**
     * Static and keyed by MIME type together with the secure and tunneling flags and
     * preferHardware, so each combination is cached separately.
     */
    private static Map<String, List<MediaCodecInfo>> decoderInfoCache = new HashMap<>();
    private boolean preferHardware = false;

    public KtvMediaCodecSelector() {
    }

    public KtvMediaCodecSelector(boolean preferHardware) {
        this.preferHardware = preferHardware;
    }

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        // The lock is the shared static map and covers the whole query, so concurrent callers with
        // one key run MediaCodecUtil only once.
        synchronized (decoderInfoCache) {
            // Example key: video/avc|false|false|true.
            String cacheKey = mimeType + "|" + requiresSecureDecoder + "|" + requiresTunnelingDecoder + "|" + preferHardware;
            List<MediaCodecInfo> decoderInfos = decoderInfoCache.get(cacheKey);
            if (decoderInfos != null) {
                return decoderInfos;
            } else {
                // If this throws, nothing is cached and the next call queries again.
                decoderInfos = MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);

                for(MediaCodecInfo codecInfo : decoderInfos) {
                    BaseVideoRender2.logDebug("KtvMediaCodecSelector  mimeType = " + codecInfo.mimeType +
                            ", name = " + codecInfo.name);
                }
                // 创建新的排序对象
                List<MediaCodecInfo> newDecoderInfos = new ArrayList<>(decoderInfos.size());
                // Sorting below works on this copy, not on the list MediaCodecUtil returned.
                newDecoderInfos.addAll(decoderInfos);
                if (preferHardware) {
                    // Collections.sort is stable, so hardware decoders move ahead while keeping
                    // their relative order: [sw A, hw B, sw C, hw D] becomes [B, D, A, C].
                    Collections.sort(newDecoderInfos, new Comparator<MediaCodecInfo>() {
                        @Override
                        public int compare(MediaCodecInfo codecInfo, MediaCodecInfo other) {
                            return compareHardwareFirst(codecInfo, other);
                        }

                        public int compareHardwareFirst(MediaCodecInfo codecInfo, MediaCodecInfo other) {
                            // The arguments are swapped so that true sorts before false.
                            return Boolean.compare(other.hardwareAccelerated, codecInfo.hardwareAccelerated);
                        }
                    });
                }
                // Callers receive the cached list object itself.
                decoderInfoCache.put(cacheKey, newDecoderInfos);
                return newDecoderInfos;
            }
        }
    }
}
