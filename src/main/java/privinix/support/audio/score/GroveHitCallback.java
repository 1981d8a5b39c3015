/*
 * Receives a GroveHitInfo; NormalScoreEngine calls it synchronously from setResultListener.
 */
package privinix.support.audio.score;

/**
 * 接收当前音高及是否命中的回调，由 getGroveAndHit 使用
 */

public interface GroveHitCallback {

    void callBack(GroveHitInfo grooveHitInfo);
}
