/*
 * Turns remote-control messages that arrive as JSON text over MQTT into actions on the karaoke
 * player. receiveMessages screens the raw string, pulls out the "command" and "param" fields and
 * passes them to processCmd. processCmd's switch sends each command to PlayMedia, ProcBottomTool,
 * ProcTopTool, the current BaseActivity held by MyApplication, an in-package broadcast or an
 * EventBus event. The class holds no state of its own; everything it changes lives in those
 * collaborators. Most calls run on the caller's thread, but the song-skip, rating and collect
 * actions are posted to the activity's UI thread.
 */
package com.altevia.karaoke.mqtt.handle;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.ProcBottomTool;
import com.altevia.karaoke.bean.ProcTopTool;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.event.ReturnEvent;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.mqtt.entity.UpgradeVer;
import com.altevia.karaoke.utils.FileUtils;
import com.altevia.karaoke.utils.SPUtils;
import com.tools.LogTool;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//小程序发送到mqtt的消息处理
public class MqttMessageHandle {

    public static final String TAG = "MqttMessageHandle";

    /**
     * Empty, null or non-object input is dropped before parsing. A missing "command" key makes
     * getString throw; the exception is logged, cmd stays null and the method returns. optString
     * defaults param to "", so processCmd never gets a null param from here.
     */
    public static void receiveMessages(String mqttMessage) {

        if (mqttMessage == null || mqttMessage.isEmpty() || !isValidJsonObject(mqttMessage)) return;

        String cmd = null;
        String param = null;

        try {
            JSONObject obj = new JSONObject(mqttMessage);
            cmd = obj.getString("command");
            param = obj.optString("param","");
        } catch (JSONException e) {
            LogTool.info(TAG,e);
        }

        if (cmd == null) return;

        processCmd(cmd, param);

    }

    /**
     * This is only a cheap shape check on the trimmed text's first and last characters. For
     * example, "{oops}" passes here but then fails in the JSONObject constructor, which the catch
     * block in receiveMessages handles.
     */
    private static boolean isValidJsonObject(String json) {
        if (json == null) return false;
        json = json.trim();
        return json.startsWith("{") && json.endsWith("}");
    }

    /**
     * 处理不同cmd的业务逻辑
     * @param cmd 指令标识
     * @param param  该指令的对应参数
     */
    public static void processCmd(String cmd, String param) {
        // cmd must be non-null, because a switch on a null String throws NullPointerException.
        // Commands with no matching case fall through the switch and are ignored without any log.
        switch (cmd) {
            //置顶
            case "TO_TOP":
                PlayMedia.toTop(param);
                break;
            //静音和取消静音
            case "MUTE":
            // Both commands take the same path, so the message itself does not choose which state
            // results.
            case "UNMUTE":
                PlayMedia.mute();
                break;
            //音量减
            case "MUSIC_VOLUME_MINUS":
                PlayMedia.volumeMinus();
                break;
            //音调减
            case "MUSIC_TONE_MINUS":
                // getActivity is checked first because no activity may be registered; in that case
                // the tone command is skipped.
                if (MyApplication.getActivity() != null){
                    MyApplication.getActivity().musicTone(false);
                }
                break;
            //音调加
            case "MUSIC_TONE_PLUS":
                if (MyApplication.getActivity() != null){
                    MyApplication.getActivity().musicTone(true);
                }
                break;
            //打乱已点歌单
            case "SELECTED_SONGS_SHUFFLE":
                // The order matters: the queue is shuffled first, then the order-list dialog is
                // refreshed, and only then is the new order published back over MQTT.
                PlayMedia.shuffle();
                ProcBottomTool.getmDialogOrderList();
                PlayMedia.sendUpdateSongListMqttMessage();
                break;
            //添加歌曲
            case "APPEND_SELECTED_SONG":
                PlayMedia.appendSelectedSong(param);
                break;
            //下一曲
            case "SONG_NEXT":
                BaseActivity activity = MyApplication.getActivity();
                if (activity != null){
                    // The skip runs on the UI thread through the activity captured above, so it is
                    // not affected if MyApplication's activity changes before the runnable runs.
                    activity.runOnUiThread(()-> ProcBottomTool.next(activity));
                }
                break;
            //切原伴唱
            case "ORIGINAL_SINGER":
            case "ACCOMPANIMENT":
                PlayMedia.voice();
                break;
            //获取歌单
            case "GET_SELECTED_SONGS":
                PlayMedia.sendUpdateSongListMqttMessage();
                break;
            //评分开关
            case "OPEN_RATING":
            // Both commands run the same action. getPlayScore is read inside the UI-thread
            // runnable, and scoring is left alone when it returns null at that point.
            case "CLOSE_RATING":
                BaseActivity activityRating = MyApplication.getActivity();
                if (activityRating != null){
                    activityRating.runOnUiThread(()->{
                        if (null != ProcBottomTool.getPlayScore()){
                            PlayMedia.controlScoring(ProcBottomTool.getPlayScore());
                        }
                    });
                }
                break;
            //删除歌曲
            case "DELETE":
                PlayMedia.delete(param);
                break;
            //播放暂停
            case "PLAYING":
            case "PAUSE":
                PlayMedia.pause();
                break;
            //清空歌单
            case "CLEAR_SELECTED_SONGS":
                // The steps run in this order: clear the pending list, refresh the dialog, publish
                // the now-empty list, update the sung list, then broadcast the clear to the
                // screens.
                PlayMedia.clearPendSongList();
                //刷新歌单
                ProcBottomTool.getmDialogOrderList();
                PlayMedia.sendUpdateSongListMqttMessage();
                //更新已唱歌单
                if (MyApplication.getActivity() != null){
                    MyApplication.getActivity().changeSung();
                }
                //发送清屏广播
                Intent broadcast = new Intent("com.altevia.karaoke.ORDER_CLEAR_SONG");
                // setPackage limits delivery to receivers in this app's own package.
                broadcast.setPackage(MyApplication.getContext().getPackageName());
                broadcast.putExtra("broadcast_clear_song","broadcast_clear_song");
                MyApplication.getContext().sendBroadcast(broadcast);
                break;
            //重唱
            case "SING_AGAIN":
                PlayMedia.replay();
                break;
            //上传日志文件
            case "LOG_UPLOAD":
                if (MyApplication.getContext() != null){
                    // The upload runs on a new background thread so it does not block the MQTT
                    // callback thread.
                    new Thread(()->{
                        FileUtils.uploadFile(MyApplication.getContext(),2);
                    }).start();
                }
                break;
            //自动升级
            case "AUTO_UPGRADE":
                String autoUpgrade = param;
                try {
                    // Any parse error, or any exception thrown while showing the dialog, is caught
                    // and logged, so a bad upgrade payload cannot escape processCmd.
                    UpgradeVer upgradeVer = JSON.parseObject(autoUpgrade, UpgradeVer.class);
                    LogTool.info( "升级版本：" + autoUpgrade);
                    ProcTopTool.showUpdateDialog2(upgradeVer);
                } catch (Exception e){
                    LogTool.info("接收升级信息失败=="+e.getMessage());
                }
                break;
            //获取盒子状态
            case "GET_KG_STATUS":
                PlayMedia.sendUpdateKgStatusMessage();
                break;
            //关闭当前的页面（与BACK_HOME区别为返回上一级，而非直接返回到首页）
            case "BACK_PAGE":
                BaseActivity activityBackPage = MyApplication.getActivity();
                if (null != activityBackPage){
                    activityBackPage.onBackPressed();
                }
                break;
            //切换到首页
            case "BACK_HOME":
                EventBus.getDefault().post(new ReturnEvent(ReturnEvent.EventType.BACK_HOME, null));
                break;
            //收藏歌曲
            case "COLLECT_SONG":
                BaseActivity activityCollectSong = MyApplication.getActivity();
                if (activityCollectSong != null){
                    activityCollectSong.runOnUiThread(()->{
                        try {
                            String songInfo = param;
                            // The snake_case fields of the parsed SongInfo are copied one by one
                            // into a SongCollect. The SONG_COLLECT_ADD broadcast is sent only
                            // after that object has been saved through SPUtils, and a null parse
                            // result skips both steps.
                            SongInfo info = JSON.parseObject(songInfo, SongInfo.class);
                            LogTool.info( "小程序收藏：" + songInfo);
                            if (info != null){
                                SongCollect collect = new SongCollect();
                                collect.setSongId(info.getSong_id());
                                collect.setSongName(info.getSong_name());
                                collect.setSingerId(info.getSinger_id());
                                collect.setAlbumImg(info.getAlbum_img());
                                collect.setSingerName(info.getSinger_name());
                                collect.setNeedVip(info.isNeed_vip());
                                collect.setMvHasLyric(info.isMv_has_lyric());
                                collect.setHasHq(info.isHas_hq());
                                collect.setHasMidi(info.isHas_midi());
                                SPUtils.addSongCollect(MyApplication.getActivity(),collect);
                                Intent broadCast = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
                                broadCast.setPackage(activityCollectSong.getPackageName());
                                activityCollectSong.sendBroadcast(broadCast);
                            }
                        }catch (Exception e){
                            LogTool.info( "接收小程序收藏信息失败=="+e.getMessage());
                        }});
                    }
                break;
            //音量加
            case "MUSIC_VOLUME_PLUS":
                // Unlike MUSIC_VOLUME_MINUS, this case logs before it changes the volume.
                LogTool.info( "mqtt音量加");
                PlayMedia.volumeAdd();
                break;
        }
    }

}
