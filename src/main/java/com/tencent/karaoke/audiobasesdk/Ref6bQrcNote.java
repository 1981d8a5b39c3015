/*
 * Bundles an integer status with a pair of lyric strings, so one value can carry both; each field
 * has a plain getter and setter.
 */
package com.tencent.karaoke.audiobasesdk;

import android.util.Pair;

/*
struct Ref6bQrcNote
{
	0		int		ret;
	1		{0,1}	qrcNote;
};

 */
public class Ref6bQrcNote
{
    private int ret;                                    // 0 是成功
    private Pair<String, String> qrcNote;               // 歌词信息

    /**
     * Leaves qrcNote null, so a default instance reports success but holds no lyric data.
     */
    public Ref6bQrcNote() {
        ret = 0;
    }


    public Ref6bQrcNote(int ret, Pair<String, String> qrcNote) {
        super();
        this.ret = ret;
        this.qrcNote = qrcNote;
    }
    public int getRet() {
        return ret;
    }
    public void setRet(int ret) {
        this.ret = ret;
    }
    public Pair<String, String> getQrcNote() {
        return qrcNote;
    }
    public void setQrcNote(Pair<String, String> qrcNote) {
        this.qrcNote = qrcNote;
    }



}
