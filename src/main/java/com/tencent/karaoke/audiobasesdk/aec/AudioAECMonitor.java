/*
 * Wraps a native echo-cancellation engine. Callers feed the reference signal through
 * processFarData and the near-end signal through processNearData, can set the reference type and
 * the delay-estimation method, can read back the delay estimate, and release the native context
 * with unInit. Each Java wrapper first checks a static flag set when the class loads the native
 * library. If loading failed, it logs an error and returns a fallback value; otherwise it forwards
 * straight to a JNI method.
 */
package com.tencent.karaoke.audiobasesdk.aec;

import com.tencent.karaoke.audiobasesdk.AudiobaseContext;

public class AudioAECMonitor {
	
	private static String TAG = "AudioAECMonitor";
	/**
	 * Evaluated once when the class is initialised, so a failed library load is never retried;
	 * every wrapper below consults it before any native call.
	 */
	private static boolean mIsLoaded = AudiobaseContext.loadLibrary();
	/**
	 * Values for the refFlag argument of processFarData and setRefState.
	 */
	public @interface AEC4RCD_REF_STATE {
		/**
		 * 参考信号状态：空
		 */
		int AEC4RCD_REF_NULL = 0;
		/**
		 * 参考信号状态：Accompaniment
		 */
		int AEC4RCD_REF_ACC = 1;
		/**
		 * 参考信号状态：Accompaniment + Scoring
		 */
		int AEC4RCD_REF_MSC = 2;
	}
	
	private long nativeHandle;

	/**
	 * Forwards its three arguments in order to native_init. Without the library it returns -1, the
	 * same fallback that every int wrapper here uses.
	 */
	public int init(int frameLen, int delay, int delay_tolerant) {
		
		if (!mIsLoaded) {
			com.tencent.base.log.Logger2.error(TAG, "mIsLoaded is " + mIsLoaded);
			return -1;
		}
		return native_init(frameLen, delay, delay_tolerant);
	}
	
	/**
	 * 插入Reference信号
	 * 
	 * @return - 0, success. <br>
	 * @return <0, error code. <br>
	 */
	public int processFarData(byte[] data, int len) {
		
		if (!mIsLoaded) {
			com.tencent.base.log.Logger2.error(TAG, "mIsLoaded is " + mIsLoaded);
			return -1;
		}
		return native_processFarData(data, len);
	}
	
	/**
	 * 插入Reference信号，同时指定声音类型。
	 * 
	 * @param data	帧数据.
	 * @param len	数据长度.
	 * @param refFlag	声音类型，详见{@link AEC4RCD_REF_STATE}.
	 * @return - 0, success. <br>
	 * 
	 * @return <0, error code. <br>
	 */
	public int processFarData(byte[] data, int len, int refFlag) {
		
		if (!mIsLoaded) {
			com.tencent.base.log.Logger2.error(TAG, "mIsLoaded is " + mIsLoaded);
			return -1;
		}
		// Unlike the two-argument overload, this one also passes the reference kind to native code
		// in the same call.
		return native_processFarDataWithType(data, len, refFlag);
	}
	
	/**
	 * 设置混进reference中的信号
	 * 
	 * @return - 0, success. <br>
	 */
	public int setRefState(int refFlag) {
		
		if (!mIsLoaded) {
			com.tencent.base.log.Logger2.error(TAG, "mIsLoaded is " + mIsLoaded);
			return -1;
		}
		return native_setRefState(refFlag);
	}
	
	/**
	 * 近端信号处理
	 * 
	 * @return - 0, success. <br>
	 * 
	 * @return <0, error code. <br>
	 */
	public int processNearData(byte[] data, int len) {
		
		if (!mIsLoaded) {
			com.tencent.base.log.Logger2.error(TAG, "mIsLoaded is " + mIsLoaded);
			return -1;
		}
		return native_processNearData(data, len);
	}
	
	/**
	 * 获取当前回声消除模块是否开启
	 * 
	 * @return - 当前状态.
	 */
	public boolean getEnabled() {
		
		if (!mIsLoaded) {
			com.tencent.base.log.Logger2.error(TAG, "mIsLoaded is " + mIsLoaded);
			return false;
		}
		return native_getEnabled();
	}
	
	/**
	 * 获取当前延时
	 * 
	 * @return - 当前延时.
	 */
	public float getDelayTimeInMs() {
		
		if (!mIsLoaded) {
			com.tencent.base.log.Logger2.error(TAG, "mIsLoaded is " + mIsLoaded);
			// Falls back to 0, which looks the same as a measured zero delay, so check the load
			// state separately if that difference matters.
			return 0;
		}
		return native_getDelayTimeInMs();
	}
	
	/**
	 * 设置延时评估方法
	 * 
	 * @return - 当前状态.
	 */
	public boolean setDelayEstMethod(int nMethod) {
		
		if (!mIsLoaded) {
			com.tencent.base.log.Logger2.error(TAG, "mIsLoaded is " + mIsLoaded);
			return false;
		}
		return native_setDelayEstMethod(nMethod);
	}
	
	/**
	 * Values for setDelayEstMethod; the -1 fallback of getDelayEstMethod lies outside this 0 to 2
	 * range.
	 */
	public @interface AEC_DELAY_METHOD {
		
		int METHOD_NONE = 0;

		int METHOD_AEC3 = 1;

		int METHOD_AECM = 2;
	}
	
	/**
	 * 获取延时评估方法
	 * 
	 * @return - 当前方法.
	 */
	public int getDelayEstMethod(){
		
		if (!mIsLoaded) {
			com.tencent.base.log.Logger2.error(TAG, "mIsLoaded is " + mIsLoaded);
			return -1;
		}
		return native_getDelayEstMethod();
	}
	/**
	 * E/AudioAECMonitor(30835): getDelayInfo() = delayPatch_:17 delayUncertainty_:0, delayBufCurPos_:4, bufCurPos:10 lastProcessedBufPosition_:10(headpat is 288)
	 * other notes:
	 * delayPatch_ 主要看前面这两个就行了，其中 delayUncertainty_大于20为可靠评估值 数值为最大longtime需要的buffer grain数
	 * delayBufCurPos_ bufCurPos标示缓冲区读写点，一般这两个数值差距10左右(固定值) 这个得看farbuffer的评估点，锁死了就不好评估了。
	 */
	public String getDelayInfo(){
            if (!mIsLoaded) {
                com.tencent.base.log.Logger2.error(TAG, "mIsLoaded is " + mIsLoaded);
                // Returns an empty string when the library is unavailable; otherwise it returns
                // the native text described above, which the Java side does not parse.
                return "";
            }
            return native_getDelayInfo();
	}
	
	/**
	 * 释放Context
	 * 
	 * @return - 0, success. <br>
	 * 
	 * @return <0, error code. <br>
	 */
	public int unInit() {
		
		if (!mIsLoaded) {
			com.tencent.base.log.Logger2.error(TAG, "mIsLoaded is " + mIsLoaded);
			return -1;
		}
		// Only the library-load flag is checked before native_destroy runs.
		return native_destroy();
	}
	
	/**
	 * Negative codes from -6000 down to -6009 that the native calls may return, so they never
	 * collide with the -1 that the wrappers return when the library is missing.
	 */
	public interface PROCESS_ERROR_CODE {
		
		
		/**
		 * 传入指针为空
		 */
		int NNaecErrorEmptyPointer = -6000;

		/**
		 * 声道数不正确
		 */
		int NNaecErrorSpkCh = -6001;

		/**
		 * 初始化时输入buffer长度不正确
		 */
		int NNaecErrorInit = -6002;

		/**
		 * 重置Reset时输入buffer长度不正确
		 */
		int NNaecErrorReset = -6003;

		/**
		 * 被禁用
		 */
		int NNaecErrorEnable = -6004;

		/**
		 * 输入数据包长度不正确
		 */
		int NNaecErrorBlockProcess = -6005;

		/**
		 * 近端信号采样率和远端信号采样率不一致
		 */
		int NNaecErrorDiffFS = -6006;

		/**
		 * 在处理中可能抛错
		 */
		int NNaecErrorDelay = -6007;

		/**
		 * 在处理中可能抛错
		 */
		int NNaecErrorFarEndGet = -6008;

		/**
		 * 远端信号采样率和Context中不一致
		 */
		int NNaecErrorMdfScrewUp = -6009;
	}
	
	
	/**
	 *  Native JNI
	 */
	public native int native_getLastError();
	/**
	 * The public natives can be called directly, which skips the mIsLoaded check that the wrappers
	 * perform; native_setEnabled and native_getLastError have no wrapper at all.
	 */
	public native boolean native_setEnabled(boolean state);
	public native boolean native_getEnabled();
	public native int native_init(int frameSize, int sampleRate, int channelNumber);
	public native int native_processFarData(byte[] data, int len);
	public native int native_processFarDataWithType(byte[] data, int len, int refFlag);
	public native int native_setRefState(int refFlag);
	public native int native_processNearData(byte[] data, int len);
	public native int native_destroy();
	/**
	 * These four are private, so they are reached only through their guarded wrappers.
	 */
	private native float native_getDelayTimeInMs();
	private native boolean native_setDelayEstMethod(int nMethod);
	private native int native_getDelayEstMethod();
	private native String native_getDelayInfo();
}
