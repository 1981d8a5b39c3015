/*
 * Static helpers for 16-bit stereo 44100 Hz PCM that convert between milliseconds, samples and
 * byte positions, estimate loudness, test buffers for all zeros and estimate recording latency.
 * The main ms-to-byte conversion uses a 64-slot direct-mapped cache with hit and miss counters
 * reported by getCacheStats. The latency estimate is kept in a static field and reused.
 */
package privinix.support.audio.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.lordaren.ktv.log.KtvLog;
import privinix.support.audio.source.AudioSource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AudioUtils {
	
	public static final int SAMPLE_RATE_IN_HZ = 44100;
	public static final int CHANNEL_STEREO = 2;
	public static final int SAMPLE_BYTE_LENGTH = 2;
	
	private static final int DEFAULT_BIT_DEPTH = 2; // 16bit
	private static final int DEFAULT_CHANNELS = 2;
	private static final int DEFAULT_SAMPLE_RATE = 44100;
	private static final int CACHE_SIZE = 64;
	/**
	 * Each slot packs the time in the high 32 bits and the byte position in the low 32; the
	 * matching TIME_TO_BYTE_FORMAT slot holds the format it was computed for.
	 */
	private static final long[] TIME_TO_BYTE_CACHE = new long[CACHE_SIZE];
	private static final long[] TIME_TO_BYTE_FORMAT = new long[CACHE_SIZE];
	private static final long[] BYTE_TO_TIME_CACHE = new long[CACHE_SIZE];
	private static int cacheHit = 0;
	private static int cacheMiss = 0;
	private static int estimateRecordDataLatencyMS = 0;
	
	public static int timeMsToBytePosition(long time) {
		return timeMsToBytePosition(time, SAMPLE_RATE_IN_HZ, CHANNEL_STEREO, SAMPLE_BYTE_LENGTH);
	}

	public static int timeMsToSamplePosition(float time, long sampleRate) {
		// 1500 ms at 44100 Hz gives 66150 samples.
		return (int)(time * sampleRate / 1000f);
	}
	
	public static int samplePositionToTimeMs(float samplePos, long sampleRate) {
		if (sampleRate <= 0) return 0;
		return (int)((samplePos / sampleRate) * 1000f);
	}

	public static int samplePositionToBytes(float samplePos, long sampleRate) {
		if (sampleRate <= 0) return 0;
		// The sample position becomes whole milliseconds first, then bytes in the default stereo
		// 16-bit format, so sub-millisecond detail is lost.
		return timeMsToBytePosition((int)((samplePos / sampleRate) * 1000f));
	}
	
	public static int timeMsToBytePosition(long time, int sampleRate, int channels) {
		return timeMsToBytePosition(time, sampleRate, channels, SAMPLE_BYTE_LENGTH);
	}
	
	public static int timeMsToBytePosition(long time, int sampleRate, int channels, int byteLength) {
		// The slot index is the XOR of the inputs masked to 0..63; for 1000 ms, 44100 Hz, 2
		// channels and 2 bytes, the two 2s cancel and 0xAFAC & 63 gives slot 44.
		int hash = (int)((time ^ sampleRate ^ channels ^ byteLength) & (CACHE_SIZE - 1));
		long cached = TIME_TO_BYTE_CACHE[hash];
		// Sample rate in the high half and bytes per frame in the low half, so a slot filled for
		// another format misses.
		long format = ((long)sampleRate << 32) | ((channels * byteLength) & 0xFFFFFFFFL);
		
		// 检查时间匹配
		if (cached != 0 && (cached >> 32) == time && TIME_TO_BYTE_FORMAT[hash] == format) {
			// A hit needs a nonzero slot, an equal stored time and a matching format; time 0 packs
			// to 0 and is always recomputed.
			cacheHit++;
			return (int)cached;  // 返回低32位的字节位置
		}
		
		// 计算字节位置
		int bytePosition = ((int)((time / 1000f) * sampleRate)) * channels * byteLength;
		
		// 同时存储时间和字节位置，高32位存时间，低32位存字节位置
		TIME_TO_BYTE_CACHE[hash] = ((long)time << 32) | (bytePosition & 0xFFFFFFFFL);
		TIME_TO_BYTE_FORMAT[hash] = format;
		
		cacheMiss++;
		// Frames are truncated before scaling, so the result is a whole number of frames: 1000 ms
		// at 44100 Hz is 44100 frames × 2 × 2 = 176400 bytes.
		return bytePosition;
	}
	
	
	public static String getCacheStats() {
		int total = cacheHit + cacheMiss;
		// Guards the rate division before any conversion has run.
		if (total == 0) return "No cache usage";
		return String.format("Cache hit: %d, miss: %d, rate: %.1f%%", 
			cacheHit, cacheMiss, ((float) cacheHit / total * 100f));
	}
	
	public static int byteSizeToTimeMillis(int byteSize) {
		return byteSizeToTimeMillis(byteSize, SAMPLE_RATE_IN_HZ, CHANNEL_STEREO, SAMPLE_BYTE_LENGTH);
	}
	
	public static int byteSizeToTimeMillis(int byteSize, int sampleRate, int channels, int byteLength) {
		// 176400 bytes / 2 / 2 / 44100 × 1000 = 1000 ms; the fraction is truncated.
		double byteToTime = ((double)byteSize / channels / byteLength / sampleRate * 1000);
		return (int)byteToTime;
	}
	
	public static int byteSizeToSamplePosition(int byteSize, int channels, int byteLength) {
		return byteSize / (channels * byteLength);
	}
	
	public static float getBitrate(int sampleRate, int channels, int bits) {
		return (float)(sampleRate * channels * bits);
	}
	
	public static float getBitDepth(int sampleRate, int channels, int bits) {
		// The integer division runs before the float conversion: 44100 / (2 × 16) gives 1378.
		return (float)(sampleRate / (channels * bits));
	}
	
	/**
	 * Returns a byte distance; it is negative when seeking backwards.
	 */
	public static int computeSeekByteOffset(AudioSource aio, long seekPosMs) {
		if(aio == null) return 0;
		// Both positions use the default format, so moving from 1000 ms to 500 ms gives 88200 −
		// 176400 = −88200.
		long currPlayPos = aio.getCurrentTimeSafe();
		long seekBytePos = timeMsToBytePosition(seekPosMs);
		long currBytePos = timeMsToBytePosition(currPlayPos);
		return (int)(seekBytePos - currBytePos);
	}
	
	public static String getAudioSourceInfo(AudioSource aio) {
		return aio != null ? aio.toString() : "unable to get";
	}
	
	public static boolean checkContain(String path, String name) {
		if(path == null) return false;
		return path.contains(name);
	}
	
	public static String bytesToHex(byte[] bytes) {
		// Two uppercase digits per byte, high nibble first: {0x0F, 0xA0} gives "0FA0".
		if (bytes == null || bytes.length == 0) return "";
        char[] hexArray = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];
        int index = 0;

        for(int j = 0; j < bytes.length; ++j) {
            int v = bytes[j] & 255;
            hexChars[index++] = hexArray[v >>> 4];
            hexChars[index++] = hexArray[v & 15];
        }

        return new String(hexChars);
    }
	
	/**
	 * 优化的空数组检测，使用long比较
	 */
	public static boolean isEmpty(byte[] buf, int len) {
		// Null, zero-length or non-positive len count as empty; len must not exceed buf.length.
		if (buf == null || buf.length <= 0 || len <= 0) {
			return true;
		}
		
		// 按 8 字节对齐处理
		int limit = len & ~7;
		
		// limit rounds len down to a multiple of 8, so for len 13 bytes 0..7 are tested as one
		// long and bytes 8..12 one by one.
		for (int i = 0; i < limit; i += 8) {
			// The long is nonzero exactly when one of the eight bytes is.
			long l = ((long)buf[i] & 0xFF) |
					  ((long)buf[i+1] & 0xFF) << 8 |
					  ((long)buf[i+2] & 0xFF) << 16 |
					  ((long)buf[i+3] & 0xFF) << 24 |
					  ((long)buf[i+4] & 0xFF) << 32 |
					  ((long)buf[i+5] & 0xFF) << 40 |
					  ((long)buf[i+6] & 0xFF) << 48 |
					  ((long)buf[i+7] & 0xFF) << 56;
			if (l != 0) {
				return false;
			}
		}
		
		// 处理剩余字节
		for (int i = limit; i < len; i++) {
			if (buf[i] != 0) {
				return false;
			}
		}
		
		return true;
	}

	public static double calculateVolume(byte[] audioData, int length) {
		double sum = 0;
		for (int i = 0; i + 1 < length; i += 2) {
			byte a = audioData[i];
			byte b = audioData[i + 1];
			int a2 = (a & 0xFF);
			int b2 = (b & 0xFF);
			short c = (short) (((byte) a2) + (((byte) b2) << 8));

			if (c >= 0x8000) {
				c = (short) (0xFFFF - c);
			}

			sum += Math.abs(c);
		}
		double average = sum / audioData.length;
		// The sum is divided by the full array length, not by length; the 1 inside the log makes
		// an all-zero buffer give 0 rather than negative infinity.
		return 20 * Math.log10(1 + average / 2);
	}
	
	public static double calculateVolume(short[] buffer, int length) {
		if (length <= 0 || buffer == null) return 0;
		long v = 0;
		for (int i = 0; i < length; i++) {
			v += buffer[i] * buffer[i];
		}
		// Mean square in decibels: samples all equal to 100 give 10 × log10(10000) = 40, and
		// silence gives negative infinity.
		return 10 * Math.log10(v / (double)length);
	}

	/**
	 * 估算录音数据延迟
	 *
	 * @return 估算的录音数据延迟 (ms)
	 */
	public static int getAudioRecordLatencyMs(Context context) {

		// Only a positive estimate is reused, so a result of 0 is computed again on each call.
		if (estimateRecordDataLatencyMS > 0) {
			return estimateRecordDataLatencyMS;
		}

		int audioManagerLatency = 0;
		int audioTrackLatency = 0;

		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		//检测audio manager层的延迟
		//反射检测audioManager延迟
		try {
			// getOutputLatency is looked up by reflection; if it is missing or the call fails,
			// audioManagerLatency stays 0.
			final Method method = AudioManager.class.getDeclaredMethod("getOutputLatency", int.class);
			System.out.println("getMethod(,):" + method);
			method.setAccessible(true);
			try {
				audioManagerLatency = (Integer) method.invoke(audioManager, AudioManager.STREAM_MUSIC);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}

			KtvLog.logError("AudioUtils", "method.invoke(,):" + audioManagerLatency);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		// 检测audio track层的延迟
		boolean hasProFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
		// With the pro-audio feature, only the manager latency counts; otherwise the playback time
		// of the minimum AudioTrack buffer is added.
		if (hasProFeature) {
			estimateRecordDataLatencyMS = audioManagerLatency;
		} else {
			int minAudioBufferBytes = AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
			// Dividing by 4 converts bytes to stereo 16-bit frames; scaling by 1000 before dividing
			// by the sample rate gives ms.
			audioTrackLatency = minAudioBufferBytes / 4 * 1000 / SAMPLE_RATE_IN_HZ;
			// A 14144-byte minimum buffer gives 3536 frames, about 80 ms, added to the manager
			// latency.
			estimateRecordDataLatencyMS = audioManagerLatency + audioTrackLatency;
		}

		KtvLog.logError("AudioUtils", "estimateLatency hasProFeature=" + hasProFeature + ", audioManagerLatency=" + audioManagerLatency + ", audioTrackLatency=" + audioTrackLatency
				+ ", estimateRecordDataLatencyMS=" + estimateRecordDataLatencyMS);

		// This returns the combined estimate, which also goes into the cache for later calls.
		return estimateRecordDataLatencyMS;
	}

	
	/**
	 * Returns the arithmetic mean of the values, not their sum; an empty array gives 0.
	 */
	public static float arraySum(int[] array) {
		if(array.length == 0) return 0;
		int sum = 0;
		for(int x: array)
			sum += x;
		return sum * 1f / array.length;
	} 
}
