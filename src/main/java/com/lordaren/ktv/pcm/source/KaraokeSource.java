/*
 * Builds a karaoke playback chain from two files. The accompaniment is read through PitchSource
 * and the second file through AudioEffectSource, and MixPcmSource combines them into one PCM
 * stream. Every PcmSource call is forwarded to the mixer, which drives both branches, while each
 * setter reaches into the branch that owns that setting. A file name ending in .ecm turns on the
 * cipher step for its branch.
 */
package com.lordaren.ktv.pcm.source;

import com.tencent.karaoke.audiobasesdk.MixConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Description: karaoke处理数据
 */
public class KaraokeSource implements PcmSource {

    private PitchSource mPitchDataSource;
    private AudioEffectSource mAudioEffectSource;
    private MixPcmSource mMixPcmDataSource;

    private String mAccFile;
    private String mAcaFile;

    public KaraokeSource(String accCSourceFile, String accSourceFile) throws FileNotFoundException{
        // The defaults are 44100 Hz, 2 channels, and a total length taken from the accompaniment
        // branch.
        this(accCSourceFile, accSourceFile, 44100, 2, true);
    }

    public KaraokeSource(String accCSourceFile, String accSourceFile, int sampleRate, int channels, boolean useFirstLength) throws FileNotFoundException{
        mAccFile = accCSourceFile;
        mAcaFile = accSourceFile;

        // Either RandomAccessFile constructor throws FileNotFoundException if its file cannot be
        // opened, which aborts construction.
        RandomAccessSource accFileDataSource = new RandomAccessSource(new RandomAccessFile(mAccFile, "r"));
        RandomAccessSource acaFileDataSource = new RandomAccessSource(new RandomAccessFile(mAcaFile, "r"));

        mPitchDataSource = new PitchSource(accFileDataSource, sampleRate, channels, mAccFile.endsWith(".ecm"));
        mAudioEffectSource = new AudioEffectSource(acaFileDataSource, sampleRate, channels, mAcaFile.endsWith(".ecm"));
        // The pitch-shifted accompaniment is the mixer's first input and the effect branch is its
        // second. This matches the order of accVol and micVol in setMixConfig.
        mMixPcmDataSource = new MixPcmSource(mPitchDataSource, mAudioEffectSource, useFirstLength);
    }

    @Override
    public long length() throws IOException {
        return mMixPcmDataSource.length();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return mMixPcmDataSource.read(buffer);
    }

    @Override
    public void seek(long bytePosition) throws IOException {
        // The mixer moves both branches to the same byte offset, and the position is then reported
        // from the accompaniment branch.
        mMixPcmDataSource.seek(bytePosition);
    }

    @Override
    public void close() throws IOException {
        mPitchDataSource.close();
        mAudioEffectSource.close();
        mMixPcmDataSource.close();
    }

    @Override
    public long getCurrentPointer() throws IOException {
        return mMixPcmDataSource.getCurrentPointer();
    }

    /**
     * 设置音高
     * @param level 音高级别
     */
    public void setPitch(int level){
        mPitchDataSource.setPitch(level);
    }

    /**
     * 设置音效id
     * @param id 音效id
     */
    public void setReverbId(int id){
        mAudioEffectSource.setReverbId(id);
    }

    /**
     * 设置音量及人声延迟
     * @param accVol 伴奏音量
     * @param micVol 麦克风音量
     * @param micDelay 麦克风人声延迟
     */
    public void setMixConfig(float accVol, float micVol, int micDelay){
        mMixPcmDataSource.setMixVolumes(accVol, micVol, micDelay);
    }

    /**
     * 获取音高
     */
    public int getPitch() {
        return mPitchDataSource.getPitch();
    }

    /**
     * 获取音效
     */
    public int getReverbId(){
        return mAudioEffectSource.getReverbId();
    }

    /**
     * 获取伴奏文件路径
     */
    public String getAccFilePath(){
        return mAccFile;
    }

    /**
     * 获取麦克风文件路径
     */
    public String getMicFilePath(){
        return mAcaFile;
    }

    /**
     * 获取混音配置
     */
    public MixConfig getMixConfig(){
        return mMixPcmDataSource.getMixConfig();
    }
}
