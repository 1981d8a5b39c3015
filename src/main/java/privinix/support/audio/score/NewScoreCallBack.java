package privinix.support.audio.score;

/**
 * 服务端分值接口
 * @列curgroove   当前 音高
 * @列ishit       当前音高是否命中
 * @列score       上一次得分
 * @列totalScore  当前总分
 * @列times        得分时间
 */

public interface NewScoreCallBack {

    /**
     *
     * @param info 当前音高及是否命中
     */
    void onGroveHitInfoReceived(GroveHitInfo info);

    /**
     *
     * @param score 当前句得分
     * @param times 当前句得分时间
     */
    void onLastScoreReceived(int score, int times);

    /**
     *
     * @param totalScore 当前总得分
     */
    void onCurrentTotalScoreReceived(int totalScore);
}
