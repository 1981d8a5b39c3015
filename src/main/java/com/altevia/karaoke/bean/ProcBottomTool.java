/*
 * Static controller for the karaoke playback controls: it wires listeners onto the bottom toolbar,
 * the general control strip and a full-screen video overlay, and keeps their play, voice, mute,
 * volume, score and progress widgets in step with PlayMedia's state. Views are stored in static
 * fields when setBottomTool, setGeneralControl, setFullSeenTool or setMvView pass them in, and the
 * update methods read those fields, so a control only refreshes once its view has been registered.
 * pipFullControl builds the overlay PopupWindow, and hiddenPipControl2, its dismiss listener,
 * tears it down and restores the small-window layout. The FULL_CONTROL_BAR_HIDDEN message, sent
 * again with BAR_TIME on most touches, clicks and key presses, drives the auto-hide of the
 * overlay's bar. The class also owns the pitch popup, the order-list, cache, voice, clean and exit
 * popups, and the next-song path that checks caching, network strength and login.
 */
package com.altevia.karaoke.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.altevia.karaoke.BaseActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.SingleScreenMainActivity;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.HandMsg;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.PlayTimeUtil;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.ToastUtils;
import com.altevia.karaoke.view.AsrManView;
import com.altevia.karaoke.view.CachePopView;
import com.altevia.karaoke.view.CleanPopView;
import com.altevia.karaoke.view.ExitPopView;
import com.altevia.karaoke.view.PlaySeekBar;
import com.altevia.karaoke.view.SelectPopView;
import com.altevia.karaoke.view.VoicePopView;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.lyric.LyricInitializer;
import com.lordaren.ktv.player.api.KaraokePlayer;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.lang.reflect.Method;

public class ProcBottomTool {
    /**
     * Delay in milliseconds (10000, so 10 s) sent with every FULL_CONTROL_BAR_HIDDEN message
     * below; each interaction sends it again so the hide is timed from the latest input.
     */
    public static long BAR_TIME=10000;
    public static SurfaceView mirrorSurfaceView;
    public static SurfaceView mirrorFullSurfaceView;
    private static TextView playCache;
    /**
     * Touch feedback for the overlay's buttons: a press starts the hide delay again and shrinks
     * the view to 95 % in both axes, and release, cancel or an outside touch restores full scale.
     */
    private static final OnTouchListener con_ontouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int id=view.getId();
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                    view.setScaleX(0.95f);
                    view.setScaleY(0.95f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                    break;
            }
            // Returning false leaves the event unconsumed, so the click listener that
            // setFullSeenTool attaches next to this one still receives the tap.
            return false;
        }
    };
    /**
     * Overlay seek bar and its two time labels; they are set only in pipFullControl and set back
     * to null by hiddenPipControl and hiddenPipControl2, so non-null means the overlay's widgets
     * are live.
     */
    private static PlaySeekBar mPlaySeekBar=null;
    private static TextView mTextPlayStartDuration = null;
    private static TextView mTextPlayEndDuration = null;

    /**
     * Opens the full-screen video overlay when none exists and an activity is available; otherwise
     * it only reveals a hidden control bar. Opening inflates the layout, copies the current time
     * and progress into it, registers its buttons through setFullSeenTool, moves the video to
     * full-screen position and starts the auto-hide delay.
     */
    public static void pipFullControl(){
        LogTool.info("视频窗口全屏");
        Context activity=MyApplication.getActivity();
        // Testing mVideoFullScreenWindow first makes repeated calls harmless: while the overlay
        // exists, a second MV click lands in the else branch and only brings the bar back.
        if(mVideoFullScreenWindow==null&&activity!=null){
            MyApplication.getActivity().homeAnimation(4);
            MyApplication.getActivity().isShowFloat(false);
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int mScreenWidth = dm.widthPixels;
            int mScreenHeight = dm.heightPixels;
            LogTool.info("全屏宽度=="+mScreenWidth+"和全屏高度="+mScreenHeight);
            // Layout choice needs an exact pixel match: 1280x800, 1920x1200, 1920x1080 and
            // 3840x2160 use play_control2, and any other size, such as 2560x1440, keeps
            // play_control.
            int layoutId=R.layout.play_control;
            if(mScreenWidth==1280&&mScreenHeight==800){
                layoutId=R.layout.play_control2;
            }else  if(mScreenWidth==1920&&mScreenHeight==1200){
                layoutId=R.layout.play_control2;
            }else  if(mScreenWidth==1920&&mScreenHeight==1080){
                layoutId=R.layout.play_control2;
            }else if(mScreenWidth==3840&&mScreenHeight==2160){
                layoutId=R.layout.play_control2;
            }
            View popView = LayoutInflater.from(activity).inflate(layoutId,null);
            // The popup covers the whole screen and is focusable so the D-pad and back keys reach
            // the overlay's key listeners rather than the activity underneath.
            mVideoFullScreenWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mVideoFullScreenWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mVideoFullScreenWindow.setFocusable(true);
            mVideoFullScreenWindow.setOutsideTouchable(true);
            mVideoFullScreenWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
            // Every dismissal, including the dismiss() inside hiddenPipControl, ends in
            // hiddenPipControl2, which is where the small-window state is restored.
            mVideoFullScreenWindow.setOnDismissListener(ProcBottomTool::hiddenPipControl2);
            ToastUtils.hideNavigationBar(popView);
           RelativeLayout main_control_ll=(RelativeLayout)popView.findViewById(R.id.play_control_rl);
            mTextPlayStartDuration=(TextView)popView.findViewById(R.id.play_text_start_duration);
            mTextPlayEndDuration=(TextView)popView.findViewById(R.id.play_text_end_duration);
            mPlaySeekBar=(PlaySeekBar)popView.findViewById(R.id.play_seek_bar);
            //开始显示
            mTextPlayStartDuration.setText(PlayTimeUtil.formatTime(PlayMedia.playRawCurrentTime));
            // Times are formatted from PlayMedia's raw millisecond counters, the same fields
            // updateTimeBar reads on later refreshes.
            mTextPlayEndDuration.setText(PlayTimeUtil.formatTime(PlayMedia.playRawDuration));
            long currentTime = PlayMedia.playRawCurrentTime; // 当前时间（毫秒）
            long totalDuration = PlayMedia.playRawDuration; // 总时长（毫秒）
            if (totalDuration > 0) {
                // Progress uses a 0 to 1000 scale computed in long arithmetic: 90000 ms played of
                // 240000 ms gives 90000 * 1000 / 240000 = 375. When the duration is 0 or below,
                // this block is skipped and the bar keeps its inflated state.
                int progress = (int) (currentTime * 1000 / totalDuration); // 计算进度（0-1000）
                mPlaySeekBar.setProgress(progress);
                // Dragging and focus follow PlayMedia.isBarScroll; controlSeekBae applies the same
                // rule if the flag changes while the overlay is open.
                if(PlayMedia.isBarScroll.get()){
                    mPlaySeekBar.setSlideEnabled(true);
                    mPlaySeekBar.setFocusable(true);
                }else{
                    mPlaySeekBar.setSlideEnabled(false);
                    mPlaySeekBar.setFocusable(false);
                }
            }
            // mPlayControlRl is the root that hiddenCtrolBar hands focus to after hiding the bar,
            // so D-pad keys still reach onKe.
            mPlayControlRl = main_control_ll;
            main_control_ll.setGravity(Gravity.CENTER_HORIZONTAL);
            if(!PlayMedia.isPlaying()){
                ((ImageButton)main_control_ll.findViewById(R.id.playbar_pause)).setImageResource(R.drawable.playbar_play);
            }
            ProcTopTool.showImageLoadingView(false);
            // updatePlayButton and updateVoiceButton post their work to the UI queue, so when this
            // method runs on the UI thread they execute after setFullSeenTool below has stored the
            // overlay's button fields, and the overlay icons are refreshed too.
            updateVoiceButton(PlayMedia.isOriginal(),false);
            updatePlayButton(PlayMedia.isPlaying());
            updateMuteButton();
            PlayMedia.setMainFullScreenUi(main_control_ll);
            setFullSeenTool(main_control_ll);
            // mPipStatus is 1 while the overlay is up; hiddenPipControl2 puts it back to 0.
            PlayMedia.mPipStatus = 1;
            JniLibs.setPipPosition("fullscreen");
            PlayMedia.setFullVideoPosition();
            ProcTopTool.hiddenLayoutBg();
            if(MyApplication.getPlayLayer()!=null&&MyApplication.getPlayLayer().getTest_img()!=null){
                MyApplication.getPlayLayer().getTest_img().setVisibility(View.VISIBLE);
            }
            PlayMedia.startScreen();
            // With PlayMedia.isShowScreen set, the presentation scale and view defaults are reset
            // as well.
            if(PlayMedia.isShowScreen){
                PlayMedia.setPresentUIScale(true,0,0);
                PlayMedia.resetViewDefault();
            }
            // While mIsFullScreen is true, bottom_ontouch skips its pressed styling on the bottom
            // toolbar.
            mIsFullScreen=true;
            // Focus goes to the pause button and the hide delay starts only when the inflated bar
            // is visible.
            if (isControlBarVisible()) {
               mLayoutPause.requestFocus();
                HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
            } else {
                LogTool.info("进入全屏，控制栏已经隐藏");
            }
            // updateProgress attaches the seek listeners and sets mIsUpdatingProgress, without
            // which updateTimeBar leaves the widgets untouched.
            updateProgress(mTextPlayStartDuration,mTextPlayEndDuration,mPlaySeekBar);
        }else{
            // Reached when the overlay already exists or no activity is available; a hidden bar is
            // made visible again with focus on pause and a new hide delay.
            LogTool.info("忽略这个操作！");
            if(mViewCtrl!=null){
                if(mViewCtrl.getVisibility()!=View.VISIBLE){
                    mViewCtrl.setVisibility(View.VISIBLE);
                    HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                    mLayoutPause.requestFocus();
                }
            }
        }
    }

    //底部菜单开始
    private static final OnTouchListener bottom_ontouch = new OnTouchListener() {
        // Pressed styling for bottom-toolbar items: on press, only outside full screen and only
        // for views whose tag is set and is not "mv", the item gets ic_new_bottom_bg and 95 %
        // scale. On release, tab_rl_selected gets shape_bottom_bg when Constants.isJAk,
        // tab_bottom_mv keeps its background, and any other item loses it; scale reset and the new
        // hide delay happen in every case.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int id=view.getId();
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if(!mIsFullScreen) {
                        if (view.getTag() != null && !"mv".equals(view.getTag())) {
                            if (id == R.id.tab_rl_vol_subtract || id == R.id.tab_rl_vol_add) {
                            }
                            view.setBackgroundResource(R.drawable.ic_new_bottom_bg);
                            view.setScaleX(0.95f);
                            view.setScaleY(0.95f);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    if(id==R.id.tab_rl_selected&&Constants.isJAk){
                        view.setBackgroundResource(R.drawable.shape_bottom_bg);
                    } else if(id==R.id.tab_bottom_mv){

                    }else{
                        view.setBackground(null);
                    }

                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                    HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                    break;
            }
            return false;
        }
    };
    /**
     * Bottom-toolbar ids that setBottomTool looks up; tab_rl_selected is cast to LinearLayout and
     * every other id to RelativeLayout.
     */
    private static int[] id_2 ={
            R.id.tab_rl_home_page,R.id.tab_rl_effect,R.id.tab_rl_atmosphere,R.id.tab_rl_original,
            R.id.tab_rl_sound_recording,R.id.tab_rl_vol_subtract,R.id.tab_rl_vol_add,R.id.tab_rl_mute,R.id.tab_rl_pasue,
            R.id.tab_rl_repeate,R.id.tab_rl_next,R.id.tab_rl_selected,R.id.tab_bottom_mv
    };
    /**
     * Ids for setGeneralControl: main_control_code_layout_container gets its own click handler,
     * and the others are cast to ImageView and routed to bottom_onclick.
     */
    private static int[] resoure_id2 ={
            R.id.main_control_quartet,R.id.tab_img_pasue,R.id.main_control_next,R.id.tab_img_original,
            R.id.main_control_volume_down,R.id.main_control_volume_up, R.id.main_control_code_layout_container
    };
    /**
     * ARGB white with alpha 0xCC, that is 204 of 255 or 80 % opacity; used for every play, voice
     * and mute label.
     */
    private static int mDefaultFontColor= Color.parseColor("#CCFFFFFF");
    private static int mPressFontColor= Color.parseColor("#FFFFFF");
    private static boolean mIsAnimation=false;
    private static TextView mTextView_OderCount = null;
    private static TextView mVolumeText = null;
    private static RelativeLayout mPlayButton = null;
    private static ImageButton mPlayButtonFullBar = null;
    private static RelativeLayout mVoiceButton = null;
    private static ImageButton mVoiceButtonFullBar = null;
    private static TextView playScore=null;
    private static ImageButton playbarScoreI=null;
    private static LinearLayout mLayoutVoice=null;
    private static LinearLayout mLayoutScore=null;
    private static LinearLayout mLayoutVolDown=null;
    private static LinearLayout mLayoutVolAdd=null;
    private static LinearLayout mLayoutMute=null;
    private static LinearLayout mLayoutNext=null;
    private static LinearLayout mLayoutAgain=null;
    private static LinearLayout mLayoutPause=null;
    private static RelativeLayout mMuteButton = null;


    //全屏监听
    private static View mViewCtrl = null;
    /**
     * Key listener on the overlay root; mViewCtrl, declared above, is the bar view
     * pop_playbar_bg_id, and its visibility is the bar's shown or hidden state. A D-pad press
     * brings back a hidden bar, with focus on pause and a new hide delay, or just refocuses pause
     * when the bar is already visible. Other keys and key releases pass through, since it returns
     * false.
     */
    private static final OnKeyListener onKe=(v, keyCode, event)->{
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT||keyCode==KeyEvent.KEYCODE_DPAD_RIGHT||keyCode==KeyEvent.KEYCODE_DPAD_UP||keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
                if(mViewCtrl!=null){
                    if(mViewCtrl.getVisibility()!=View.VISIBLE){
                        mViewCtrl.setVisibility(View.VISIBLE);
                        mLayoutPause.requestFocus();
                        HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                    }else if(mViewCtrl.getVisibility()==View.VISIBLE){
                        mLayoutPause.requestFocus();
                    }
                }
            }
        }
        return false;
    };

    private static boolean mSeekBarIsPress=false;
    private static String mTime1Text="";//当前时间
    private static String mTime2Text="";//总时长
    private static String mInfo1Text="";
    private static String mInfo2Text="";

    private static TextView mTextFullPause=null;
    private static TextView mTextSing=null;
    private static ImageButton mImgMute=null;
    /**
     * Overlay ids that setFullSeenTool wires; an id missing from the inflated layout is skipped.
     */
    private static int[] resoure_full_controlid ={
      R.id.playbar_score_i,
      R.id.full_bottom_ll_mute,
      R.id.full_bottom_ll_vol_down,
      R.id.full_bottom_ll_vol_add,
      R.id.full_bottom_ll_next,
      R.id.full_bottom_ll_score,
      R.id.full_bottom_ll_voice,
      R.id.full_bottom_ll_again,
      R.id.full_bottom_ll_pause,
      R.id.full_bottom_ll_tuning};
    /**
     * Registers the overlay's buttons and stores the ones the update methods need. Each view found
     * gets bottom_onclick (dispatch by tag), con_ontouch (press scale and hide delay) and
     * con_onKeyListener (back closes the overlay). Passing null only clears mViewCtrl; the other
     * overlay fields keep their last views.
     */
    public static void setFullSeenTool(View main_control_ll){
        if(main_control_ll!=null){
            for (int i=0;i<resoure_full_controlid.length;i++){
                View imgButton= main_control_ll.findViewById(resoure_full_controlid[i]);
                if(imgButton!=null){
                    imgButton.setOnClickListener(bottom_onclick);
                    imgButton.setOnTouchListener(con_ontouch);
                    imgButton.setOnKeyListener(con_onKeyListener);
                    if(imgButton.getId()==R.id.full_bottom_ll_mute){
                        mLayoutMute=(LinearLayout) imgButton;
                        ImageButton ib=(ImageButton)mLayoutMute.findViewById(R.id.playbar_mute);
                        mImgMute=ib;
                    }else if(imgButton.getId()==R.id.full_bottom_ll_vol_down){
                        mLayoutVolDown=(LinearLayout)imgButton;
                    }else if(imgButton.getId()==R.id.full_bottom_ll_vol_add){
                        mLayoutVolAdd=(LinearLayout)imgButton;
                    }else if(imgButton.getId()==R.id.full_bottom_ll_next){
                        mLayoutNext=(LinearLayout)imgButton;
                    }else if(imgButton.getId()==R.id.full_bottom_ll_score){
                        mLayoutScore=(LinearLayout)imgButton;
                        playScore=mLayoutScore.findViewById(R.id.play_score);
                        playbarScoreI=mLayoutScore.findViewById(R.id.playbar_score_i);
                        // The score icon reflects the stored switch: "OFF" gives score_no, and any
                        // other value, including no stored value, gives score.
                        String score_switch= SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file", "score_switch");
                        if("OFF".equals(score_switch)){
                            playbarScoreI.setImageResource(R.drawable.score_no);
                        }else{
                            playbarScoreI.setImageResource(R.drawable.score);
                        }

                    }else if(imgButton.getId()==R.id.full_bottom_ll_voice){
                        mLayoutVoice=(LinearLayout)imgButton;
                        mVoiceButtonFullBar = mLayoutVoice.findViewById(R.id.playbar_voice);
                        mTextSing=mLayoutVoice.findViewById(R.id.play_text_sing);
                    }else if(imgButton.getId()==R.id.full_bottom_ll_again){
                        mLayoutAgain=(LinearLayout)imgButton;
                    }else if(imgButton.getId()==R.id.full_bottom_ll_pause){
                        mLayoutPause=(LinearLayout)imgButton;
                        mPlayButtonFullBar = mLayoutPause.findViewById(R.id.playbar_pause);
                        mTextFullPause=(TextView)mLayoutPause.findViewById(R.id.play_text_pause);
                    }else if(imgButton.getId()==R.id.full_bottom_ll_tuning){

                    }

                }
            }
            // pop_playbar_bg_id must exist in the layout, because its listeners are set right
            // after the lookup.
            mViewCtrl = main_control_ll.findViewById(R.id.pop_playbar_bg_id);
            // The root and the bar share the touch and click listeners: a touch on either starts
            // the hide delay again, and a click on the root either shows the hidden bar or closes
            // the overlay.
            main_control_ll.setOnTouchListener(ontouch);
            main_control_ll.setOnClickListener(onClickListener);
            main_control_ll.setOnKeyListener(onKe);
            main_control_ll.setOnFocusChangeListener(mOnFocusChangeListener);
            mViewCtrl.setOnTouchListener(ontouch);
            mViewCtrl.setOnClickListener(onClickListener);

        }else{
            mViewCtrl = null;
        }
    }
    /**
     * Wires the bottom toolbar and keeps the play, voice, mute and MV views that the update
     * methods and hiddenPipControl2 use; a later call with another view replaces them. Ids absent
     * from the view are logged by array index and skipped.
     */
    public static void setBottomTool(View main_control_ll){
        LogTool.info("初始化底部工具栏");
        for (int i=0;i<id_2.length;i++){
            if(R.id.tab_rl_selected==id_2[i]){
                LinearLayout bottom_ll=(LinearLayout)main_control_ll.findViewById(id_2[i]);
                if(bottom_ll!=null) {
                    bottom_ll.setOnClickListener(bottom_onclick);
                    bottom_ll.setOnTouchListener(bottom_ontouch);
                }
            }else{
                RelativeLayout imgButton=(RelativeLayout)main_control_ll.findViewById(id_2[i]);
                if(imgButton!=null) {
                    imgButton.setOnClickListener(bottom_onclick);
                    imgButton.setOnTouchListener(bottom_ontouch);
                    // The MV tile is also handed to PlayMedia, as setMvView does.
                    if (id_2[i] == R.id.tab_bottom_mv) {
                        mRelativeLayoutMv = imgButton;
                        PlayMedia.setRelativeLayoutMv(imgButton);
                    }
                    if (R.id.tab_rl_pasue == id_2[i]) {
                        mPlayButton = imgButton;
                    } else if (R.id.tab_rl_original == id_2[i]) {
                        mVoiceButton = imgButton;
                    } else if (R.id.tab_rl_mute == id_2[i]) {
                        mMuteButton = imgButton;
                    }
                }else{
                    LogTool.info("初始化底部工具栏null = "+i);
                }
            }
        }
        // Assigned without a null check, so a view without orderlist_count sets this field to
        // null; the same field is the anchor for the cache, voice and clean popups.
        mTextView_OderCount=(TextView)main_control_ll.findViewById(R.id.orderlist_count);
        // Like the buttons, the volume text is kept from the view that has it (TabFragment's has none).
        if(main_control_ll.findViewById(R.id.volume_text)!=null){
            mVolumeText=(TextView)main_control_ll.findViewById(R.id.volume_text);
        }
    }
    /**
     * Replaces the order-count label, which is also the anchor used by cachePop, voicePop and
     * cleanPop.
     */
    public static void setOrderListCountView(TextView number_text){
        mTextView_OderCount = number_text;
    }
    /**
     * One container serves as host of the play, voice and mute buttons, so the update methods find
     * tab_img_pasue, tab_img_original and tab_img_mute inside it. The code container opens the
     * "top_phone" popup view; the other ids go through bottom_onclick.
     */
    public static void setGeneralControl(RelativeLayout main_control_ll){
        mPlayButton=main_control_ll;
        mVoiceButton=main_control_ll;
        mMuteButton=main_control_ll;
        for (int i=0;i<resoure_id2.length;i++){
            if(resoure_id2[i]==R.id.main_control_code_layout_container){
                View codeLayoutContainer = main_control_ll.findViewById(resoure_id2[i]);
                codeLayoutContainer.setOnClickListener(v -> {
                    if(MyApplication.getActivity()!=null) {
                        MyApplication.getActivity().popupViewChange("top_phone", 0);
                    }

                }); //二维码
            }else{
                ImageView tv = (ImageView) main_control_ll.findViewById(resoure_id2[i]);
                if (tv != null) {
                    tv.setOnClickListener(bottom_onclick);
                }
            }
        }
    }
    /**
     * Work is posted to mPlayButton's queue with 0 delay, so the views are changed on the UI
     * thread even when the caller is on another thread. true shows the pause label and
     * ic_new_btn_play on the toolbar, and playbar_pause on the overlay when it is registered;
     * false shows the play versions.
     */
    public static void updatePlayButton(boolean is_play) {
        if(mPlayButton!=null) {
            mPlayButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogTool.info("is_play = " + is_play);
                    ImageView iv = (ImageView) mPlayButton.findViewById(R.id.tab_img_pasue);
                    TextView tv = (TextView) mPlayButton.findViewById(R.id.tab_text_pasue);
                    if (is_play) {
                        iv.setImageResource(R.drawable.ic_new_btn_play);
                    } else {
                        iv.setImageResource(R.drawable.ic_new_btn_zanting);
                    }
                    if (is_play) {
                        tv.setText(R.string.text_pause);
                        tv.setTextColor(mDefaultFontColor);
                    } else {
                        tv.setText(R.string.text_play);
                        tv.setTextColor(mDefaultFontColor);
                    }
                    if(mPlayButtonFullBar!=null){
                        if (is_play) {
                            mPlayButtonFullBar.setImageResource(R.drawable.playbar_pause);
                            mTextFullPause.setText("暂停");
                        } else {
                            mPlayButtonFullBar.setImageResource(R.drawable.playbar_play);
                            mTextFullPause.setText("播放");
                        }
                    }

                }
            }, 0);
        }
    }
    /**
     * Posted 60 ms later on mVoiceButton's queue. true selects ic_new_btn_banchang and
     * playbar_voice, false the yuanchang icon and playbar_voice2; with is_update_ico set,
     * asr_guides or asr_accompaniment is also passed to PlayMedia.updateFullIco. The overlay parts
     * change only once setFullSeenTool has stored them.
     */
    public static void updateVoiceButton(boolean is_original,boolean is_update_ico) {
        if(mVoiceButton!=null) {
            mVoiceButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogTool.info("is_original = " + is_original);
                    ImageView iv = (ImageView) mVoiceButton.findViewById(R.id.tab_img_original);
                    TextView tv = (TextView) mVoiceButton.findViewById(R.id.tab_text_original);
                    if (is_original) {
                        tv.setText("伴唱");
                        iv.setImageResource(R.drawable.ic_new_btn_banchang);
                    } else {
                        tv.setText("原唱");
                        iv.setImageResource(R.drawable.ic_new_btn_yuanchang);
                    }
                    if (tv != null) {
                        if (is_original) {
                            tv.setText("伴唱");
                            tv.setTextColor(mDefaultFontColor);
                            if(mVoiceButtonFullBar!=null){
                                mVoiceButtonFullBar.setImageResource(R.drawable.playbar_voice);
                                mTextSing.setText("伴唱");
                            }
                            if(is_update_ico) {
                                PlayMedia.updateFullIco(R.drawable.asr_guides,-1, 0);
                            }
                        } else {
                            tv.setText("原唱");
                            tv.setTextColor(mDefaultFontColor);
                            if(mVoiceButtonFullBar!=null){
                                mVoiceButtonFullBar.setImageResource(R.drawable.playbar_voice2);
                                mTextSing.setText("原唱");
                            }
                            if(is_update_ico) {
                                PlayMedia.updateFullIco(R.drawable.asr_accompaniment,-1, 0);
                            }
                        }
                    }
                }
            }, 60);
        }
    }
    /**
     * Reads volume and mute state from one of three sources, in order: the DSP when
     * JniLibs.isSupportDsp() is 1 and PlayMedia.isMuteFlavor is false, the H6 getters when
     * JniLibs.isAllWinnerH6(), and otherwise AudioManager's STREAM_MUSIC. It then writes the
     * number into mVolumeText and picks the mute icons.
     */
    public static void changeMuteButton(){
        ImageView iv = (ImageView) mMuteButton.findViewById(R.id.tab_img_mute);
        TextView tv = (TextView) mMuteButton.findViewById(R.id.tab_text_mute);
        int volume_int=0;
        boolean is_mute=false;
        if(JniLibs.isSupportDsp() == 1&&!PlayMedia.isMuteFlavor) {
            volume_int = JniLibs.getDspVolume();
            is_mute = JniLibs.isDspVolumeMute() == 1;
        }else{
            if(JniLibs.isAllWinnerH6()) {
                volume_int = PlayMedia.getH6AllWinnerVolume();
                is_mute = PlayMedia.getH6AllWinnerIsMute();
            }else {
                // AudioManager is taken from KService first, then the application context, then
                // mImgMute's context; if none of these gives a context, the method returns without
                // changing any icon.
                AudioManager audioManager=KService.audioManager;
                if(audioManager==null){
                    if(null!=MyApplication.getContext()) {
                        audioManager = (AudioManager) MyApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
                    }else{
                        Context context=mImgMute.getContext();
                        if(context==null){
                            return;
                        }else{
                            audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                        }
                    }
                }
                // From API 23, isStreamMute reports mute directly; earlier versions count volume 0
                // as muted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    is_mute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
                } else {
                    is_mute = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
                }
                volume_int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
        if(mVolumeText!=null){
            mVolumeText.setText(String.valueOf(volume_int));
        }
        // The muted icon shows when the source reports mute or the volume is 0; volume 5 with the
        // stream muted still gets ic_new_btn_mute. Only the icons differ between the branches; the
        // label and color are the same.
        if(is_mute||(volume_int==0)){
            iv.setImageResource(R.drawable.ic_new_btn_mute);
            if(mImgMute!=null){
                mImgMute.setImageResource(R.drawable.ic_new_btn_mute);
            }
            tv.setText("静音");
            tv.setTextColor(mDefaultFontColor);
        }else{
            iv.setImageResource(R.drawable.ic_new_btn_mute_s);
            if(mImgMute!=null){
                mImgMute.setImageResource(R.drawable.ic_new_btn_mute_s);
            }
            tv.setText("静音");
            tv.setTextColor(mDefaultFontColor);
        }
    }
    /**
     * Sends CHANGE_MUTE_BUTTON 60 ms later instead of changing the icons here; nothing is sent before a
     * mute button is registered.
     */
    public static void updateMuteButton() {
        if(mMuteButton!=null) {
            HandMsg.handleSendMessage(HandMsg.CHANGE_MUTE_BUTTON,60);
        }
    }
    /**
     * Same pattern as updateMuteButton, sending CHANGE_MUTE_DSP_BUTTON instead.
     */
    public static void updateMuteDspIconButton() {
        if(mMuteButton!=null) {
            HandMsg.handleSendMessage(HandMsg.CHANGE_MUTE_DSP_BUTTON,60);
        }
    }
    /**
     * Style code 0 gives the playing look (pause label, asr_play with 0), 1 the paused look (play
     * label, asr_pause with 1), and any other value changes nothing. The icon and label changes
     * are posted to the UI thread; any exception thrown here, including one from an unset
     * mPlayButton, is caught and logged.
     */
    public static void setPlayButtonStyle(int i) {
        try {
            ImageView iv = (ImageView) mPlayButton.findViewById(R.id.tab_img_pasue);
            TextView tv = (TextView) mPlayButton.findViewById(R.id.tab_text_pasue);
            if (i == 0) {
                if (tv != null) {
                    iv.post(()->{
                        iv.setImageResource(R.drawable.ic_new_btn_play);
                        tv.setText(R.string.text_pause);
                    });
                }
                if(mPlayButtonFullBar!=null){
                    MyApplication.getActivity().runOnUiThread(()->mPlayButtonFullBar.setImageResource(R.drawable.playbar_pause));
                }
                PlayMedia.updateFullIco(R.drawable.asr_play,-1, 0);
            } else if (i == 1) {
                if (tv != null) {
                    iv.post(()->{
                        iv.setImageResource(R.drawable.ic_new_btn_zanting);
                        tv.setText(R.string.text_play);
                    });
                }
                if(mPlayButtonFullBar!=null){
                    MyApplication.getActivity().runOnUiThread(()->mPlayButtonFullBar.setImageResource(R.drawable.playbar_play));
                }
                PlayMedia.updateFullIco(R.drawable.asr_pause,-1, 1);
            }
        }catch (Exception e){
            LogTool.info("setPlayButtonStyle出错=="+e.getMessage());
        }
    }
    /**
     * Clears isTouch; it runs 1500 ms after a drag or key seek ends, so updateTimeBar stops moving
     * the bar until the seek has had 1.5 s.
     */
    private static Runnable isTouchRunnable = ()->{
        isTouch=false;
    };
    /**
     * Pitch step count, held in [-6, 6] by setPitch, with 0 as the original key; disablePitch sets
     * it back to 0.
     */
    private static int mPatchValue = 0;
    /**
     * True while the user drags the bar or holds a key on it, and for 1.5 s after; it blocks
     * updateTimeBar and gates onProgressChanged.
     */
    private static boolean isTouch=false;
    /**
     * Main-looper handler used only to post and cancel isTouchRunnable.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    //播放进度条
    private static void updateProgress(TextView t1,TextView t2,PlaySeekBar br) {
        // Back and seek keys on the bar go through bar_onKeyListener; touch drags go through the
        // listener set below.
        br.setOnKeyListener(bar_onKeyListener);
        // SeekBar 的拖动监听
        br.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes made by updateTimeBar happen while isTouch is false, so only
                // user changes start the hide delay again.
                if(isTouch){
                    seekBar.setProgress(progress);
                    HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // When PlayMedia.isBarScroll is false, drag start and end do nothing, so isTouch
                // stays false and polling continues.
                if(!PlayMedia.isBarScroll.get()){
                    return;
                }
                // 用户开始拖动进度条
                mHandler.removeCallbacks(isTouchRunnable);
                isTouch=true;
                HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                LogTool.info("PlaySeekBar","用户开始拖动进度条");
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(!PlayMedia.isBarScroll.get()){
                    return;
                }
                // 用户结束拖动，seekBar.getProgress() 是最终进度值
                LogTool.info("PlaySeekBar","用户结束拖动，最终位置: " + seekBar.getProgress() + "%");
                LogTool.info("PlaySeekBar","向前拖动有效，跳转到: " + seekBar.getProgress());
                // Progress 0 to 1000 is divided by 10 before seeking: 375 becomes 37, and any
                // value under 10 becomes 0 and is raised to 1.
                int value=seekBar.getProgress()/10;
                if(value<1){
                    value=1;
                }
                if(PlayMedia.isBarScroll.get()){
                    PlayMedia.seekTo(value);
                }
                // Removing a pending runnable first means repeated seeks push back the 1.5 s
                // release instead of stacking runnables.
                mHandler.removeCallbacks(isTouchRunnable);
                mHandler.postDelayed(isTouchRunnable, 1500);
            }
        });
        // Arms updateTimeBar for this overlay; hiddenPipControl clears it again.
        mIsUpdatingProgress=true;
    }
    private static boolean mIsUpdatingProgress = false;
    private static long mLastDuration = -1;
    /**
     * Refreshes the overlay's bar and times from PlayMedia's raw counters. It returns early when
     * no overlay exists, updateProgress has not armed it, or the user is touching the bar, and
     * also when position or duration is 0. Widget changes are posted to the UI queue, and the
     * fields are checked again inside because the overlay can close before the post runs.
     */
    public static void updateTimeBar(){
        if (mVideoFullScreenWindow == null || !mIsUpdatingProgress||isTouch) return;
        long currentPosition = PlayMedia.playRawCurrentTime;
        if (currentPosition > 0 && PlayMedia.playRawDuration > 0) {
            // Same 0 to 1000 scale as pipFullControl: 60000 of 200000 ms gives 300.
            int value=(int) (currentPosition * 1000 / PlayMedia.playRawDuration);
            if(mTextPlayStartDuration==null||mPlaySeekBar==null||mTextPlayEndDuration==null){
                return;
            }
            mTextPlayStartDuration.post(()->{
                try {
                    if (mPlaySeekBar != null) {
                        mPlaySeekBar.setProgress(value);
                    }
                    if (mTextPlayEndDuration != null) {
                        mTextPlayEndDuration.setText(PlayTimeUtil.formatTime(PlayMedia.playRawDuration));
                    }
                    if (mTextPlayStartDuration != null) {
                        mTextPlayStartDuration.setText(PlayTimeUtil.formatTime(PlayMedia.playRawCurrentTime));
                    }
                }catch (Exception e){
                    LogTool.info("设置时间出错=="+e.getMessage());
                }
            });
        }
    }
    /**
     * True only while the overlay's bar is registered and VISIBLE; INVISIBLE set by hiddenCtrolBar
     * counts as hidden.
     */
    public static boolean isControlBarVisible() {
        return mViewCtrl != null && mViewCtrl.getVisibility() == View.VISIBLE;
    }
    /**
     * Shared by the pitch popup and the device-id error popup: each is created only while this is
     * null, and each dismiss listener sets it back to null, so only one can be open.
     */
    private static PopupWindow mPopupWindowWindow = null;
    /**
     * Shows a 400 x 168 px pitch popup placed bottom-center, 160 px up. Minus calls setPitch with
     * mode 1 and plus with mode 2, both passing the popup's label so it shows the new value; a
     * call while the popup exists only logs.
     */
    public static void toneTuneControl(){
        BaseActivity activity=MyApplication.getActivity();
        if(null==mPopupWindowWindow){
            View popView = LayoutInflater.from(activity).inflate(R.layout.tone_tuning,null);
            mPopupWindowWindow = new PopupWindow(popView,400,168);
            ImageButton toneMinus=(ImageButton)mPopupWindowWindow.getContentView().findViewById(R.id.tone_minus);
            toneMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogTool.info("PopupWindow 减");
                    TextView tone_text=(TextView)mPopupWindowWindow.getContentView().findViewById(R.id.tone_text);
                    ProcBottomTool.setPitch(1,tone_text);
                }
            });
            ImageButton toneAdd=(ImageButton)mPopupWindowWindow.getContentView().findViewById(R.id.tone_add);
            toneAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogTool.info("PopupWindow 加");
                    TextView tone_text=(TextView)mPopupWindowWindow.getContentView().findViewById(R.id.tone_text);
                    ProcBottomTool.setPitch(2,tone_text);
                }
            });
            TextView tone_text=(TextView)mPopupWindowWindow.getContentView().findViewById(R.id.tone_text);
            updateToneValue(tone_text);
            mPopupWindowWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindowWindow.setOutsideTouchable(true);
            mPopupWindowWindow.setTouchable(true);
            mPopupWindowWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 160);// 显示PopupWindow，参数依次是，参照物，对齐方式，x轴的偏移，y轴的偏移
            mPopupWindowWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPopupWindowWindow=null;
                    LogTool.info("PopupWindow dismissed");
                }
            });
        }else{
            LogTool.info("忽略这个操作！");
        }
    }
    /**
     * Back-key helper: closes the pitch or error popup first, otherwise the overlay, and returns
     * true when it closed one. Only one is closed per call.
     */
    public static boolean checkPopWindow(){
        if (mPopupWindowWindow != null && mPopupWindowWindow.isShowing()) {
            mPopupWindowWindow.dismiss();
            return true;
        }
        if(mVideoFullScreenWindow!=null&&mVideoFullScreenWindow.isShowing()){
            hiddenPipControl();
            return true;
        }
        return false;
    }
    /**
     * Full-screen error popup; a click on android_id_error calls exitApp with down_status 1, which
     * in ExitApp takes the teardown branch, since only 2 broadcasts the shutdown action.
     */
    public static void androidIdError(){
        BaseActivity activity=MyApplication.getActivity();
        if(null==mPopupWindowWindow){
            View popView = LayoutInflater.from(activity).inflate(R.layout.android_id_error,null);
            mPopupWindowWindow = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout androidIdError=(LinearLayout)mPopupWindowWindow.getContentView().findViewById(R.id.android_id_error);
            androidIdError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitApp(MyApplication.getActivity(),1);
                }
            });
            mPopupWindowWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindowWindow.setOutsideTouchable(true);
            mPopupWindowWindow.setTouchable(true);
            mPopupWindowWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 160);// 显示PopupWindow，参数依次是，参照物，对齐方式，x轴的偏移，y轴的偏移
            ToastUtils.hideNavigationBar(popView);
            mPopupWindowWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPopupWindowWindow=null;
                    ToastUtils.hideNavigationBar();
                }
            });
        }else{
            LogTool.info("忽略这个操作！");
        }
    }
    /**
     * Shows the step count as text: 0 gives the original-key label, 3 gives "升3调", and -2 gives
     * "降2调".
     */
    public static void updateToneValue(TextView t){
        LogTool.info("mPatchValue = "+mPatchValue);
        if(mPatchValue == 0) {
            t.setText("原调");
        }else if(mPatchValue>0){
            t.setText("升"+mPatchValue+"调");
        }else{
            t.setText("降"+(-mPatchValue)+"调");
        }
    }
    /**
     * A click on the bar starts the hide delay again; a click on the root shows a hidden bar, and
     * otherwise closes the overlay, so tapping beside a visible bar leaves full screen.
     */
    private static final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.pop_playbar_bg_id){
                LogTool.info("Stop Stop");
                HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
            }else if(id == R.id.play_control_rl){
                if (mViewCtrl != null && mViewCtrl.getVisibility() != View.VISIBLE) {
                    LogTool.info("显示控制菜单 显示");
                    mViewCtrl.setVisibility(View.VISIBLE);
                    mLayoutPause.requestFocus();
                    HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                }else{
                    LogTool.info("显示控制菜单 退出");
                    hiddenPipControl();
                }
            }
        }
    };
    /**
     * The full-screen overlay; non-null means it is open. pipFullControl, updateTimeBar and
     * checkPopWindow rely on it, and both teardown methods set it back to null.
     */
    public static PopupWindow mVideoFullScreenWindow = null;
    private static RelativeLayout mPlayControlRl = null;
    /**
     * Runs on PlayMedia.mThreadHandler. Mode 1 lowers and mode 2 raises the step, clamped to [-6,
     * 6]; any other mode sends the current value again. When no player exists, nothing changes,
     * not even the step. The label, when given, is updated on the UI thread.
     */
    public static void setPitch(final int mode,TextView t) {
        PlayMedia.mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                KaraokePlayer player = PlayMedia.getKaraokePlayer();
                if(player==null){
                    return;
                }
                if(mode==1){//减
                    mPatchValue--;
                    if(mPatchValue<-6){
                        mPatchValue=-6;
                    }
                }else if(mode==2){//加
                    mPatchValue++;
                    if(mPatchValue>6){
                        mPatchValue=6;
                    }
                }
                // The player gets twice the step count: step 6 gives 12, step -3 gives -6, and
                // pressing plus at 6 keeps 12. JniLibs.noticeToneValue gets the undoubled step.
                int patch = mPatchValue * 2;
                LogTool.info("mPatchValue = " + mPatchValue + ", pitchShift = " + patch);
                try {
                    JniLibs.noticeToneValue(mPatchValue);
                    player.setTonePitchShift(patch);
                    if (null != t) {
                        if(MyApplication.getActivity()!=null) {
                            MyApplication.getActivity().runOnUiThread(()->{
                                updateToneValue(t);
                            });
                        }
                    }
                } catch (Exception e) {
                    LogTool.info("Exception setPitch ", e);
                }
            }
        });
    }
    /**
     * Created by disablePitch on first use and reused as the target of its reflective call.
     */
    private static MediaPlayer mMediaPlayer = null;
    /**
     * Dismissing the showing overlay runs hiddenPipControl2 through the dismiss listener; the
     * progress fields are cleared either way, and when the overlay was not showing,
     * hiddenPipControl2 is not reached.
     */
    public static void hiddenPipControl() {
        if (mVideoFullScreenWindow != null && mVideoFullScreenWindow.isShowing()){
            mVideoFullScreenWindow.dismiss();
        }
        mIsUpdatingProgress = false;
        mVideoFullScreenWindow = null;
        mPlaySeekBar=null;
        mTextPlayStartDuration = null;
        mTextPlayEndDuration = null;
    }
    /**
     * INVISIBLE keeps the bar's space in the layout. Focus moves to the overlay root so a D-pad
     * press reaches onKe and brings the bar back. mViewCtrl is cast to LinearLayout, so the bar
     * view must be one.
     */
    public static void hiddenCtrolBar(){
        LogTool.info("隐藏控制栏被调用");
         if(mViewCtrl!=null){
             LinearLayout cv = (LinearLayout)mViewCtrl;
             if(cv.getId() == R.id.pop_playbar_bg_id){
                 cv.setVisibility(View.INVISIBLE);
                 mPlayControlRl.requestFocus();
             }
         }
    }
    public static boolean mIsFullScreen=false;
    /**
     * Restores the small-window state after the overlay goes: hides the test image, stops the
     * screen, shows the float window, resets mPipStatus, clears the overlay fields, moves the
     * video back and refreshes the play and mute buttons. Focus returns to mRelativeLayoutMv when
     * PlayMedia.mvType is 0 and to mRelativeLayoutMv2 otherwise, but only when mRelativeLayoutMv
     * is set.
     */
    public static void hiddenPipControl2() {
        if(MyApplication.getPlayLayer()!=null&&MyApplication.getPlayLayer().getTest_img()!=null){
            MyApplication.getPlayLayer().getTest_img().setVisibility(View.INVISIBLE);
        }
        PlayMedia.stopScreen();
        if(MyApplication.getActivity()!=null) {
            MyApplication.getActivity().isShowFloat(true);
        }
        PlayMedia.mPipStatus = 0;
        // Dropping the pending hide message keeps it from acting on the overlay after it has
        // closed.
        HandMsg.handleRemoveMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN);
        mVideoFullScreenWindow = null;
        mPlaySeekBar=null;
        mTextPlayStartDuration = null;
        mTextPlayEndDuration = null;
        PlayMedia.setMainFullScreenUi(null);
        // Clears mViewCtrl, so isControlBarVisible is false and onKe does nothing until a new
        // overlay registers its bar.
        setFullSeenTool(null);
        PlayMedia.setSmallVideoPosition();
        ProcTopTool.showImageLoadingView(true);
        updatePlayButton(PlayMedia.isPlaying());
        updateMuteButton();
        if(mRelativeLayoutMv!=null) {
            if(PlayMedia.mvType==0){
                mRelativeLayoutMv.requestFocus();
            }else{
                mRelativeLayoutMv2.requestFocus();
            }
        }
        if (MyApplication.getActivity() != null)
        {
            MyApplication.getActivity().resetFullScreenTime();
            MyApplication.getActivity().homeAnimation(0);
        }
        mIsFullScreen=false;
        ToastUtils.hideNavigationBar();
    }
    private static RelativeLayout mRelativeLayoutMv = null;
    private static RelativeLayout mRelativeLayoutMv2 = null;
    /**
     * Registers the MV tile the same way setBottomTool does for tab_bottom_mv; it is the tile
     * hiddenPipControl2 refocuses when mvType is 0.
     */
    public static void setMvView(RelativeLayout imgButton) {
        mRelativeLayoutMv = imgButton;
        imgButton.setOnClickListener(bottom_onclick);
        imgButton.setOnTouchListener(bottom_ontouch);
        PlayMedia.setRelativeLayoutMv(imgButton);
    }
    /**
     * Second MV tile; only a click listener is set, so it gets no pressed styling.
     */
    public static void setMvView2(RelativeLayout imgButton) {
        mRelativeLayoutMv2 = imgButton;
        imgButton.setOnClickListener(bottom_onclick);
    }
    /**
     * Seek keys on the overlay bar. Back closes the overlay. Any other key press sets isTouch and
     * starts the hide delay again; a key release seeks to progress / 10, at least 1, when
     * PlayMedia.isBarScroll is set, then clears isTouch 1.5 s later.
     */
    private static final OnKeyListener bar_onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
                hiddenPipControl();
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mHandler.removeCallbacks(isTouchRunnable);
                    isTouch=true;
                    HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // 按键抬起事件
                    LogTool.info("PlaySeekBar","遥控向前拖动有效，跳转到: " + mPlaySeekBar.getProgress());
                    int value=mPlaySeekBar.getProgress()/10;
                    if(value<1){
                        value=1;
                    }
                    if(PlayMedia.isBarScroll.get()){
                        PlayMedia.seekTo(value);
                    }
                    mHandler.removeCallbacks(isTouchRunnable);
                    mHandler.postDelayed(isTouchRunnable, 1500);

                }
            }
            return false;
        }
    };
    /**
     * Logs the action; a press on the bar or the root starts the hide delay again. It returns
     * false so the click listener still fires.
     */
    private static final OnTouchListener ontouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            LogTool.info("显示控制菜单 event.getAction() = " + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int id = view.getId();
                if (id == R.id.pop_playbar_bg_id) {
                    LogTool.info("Stop Stop");
                    HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                } else if(id == R.id.play_control_rl){
                    HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                }
            }
            return false;
        }
    };
    /**
     * Back on an overlay button closes the overlay; any other key press starts the hide delay
     * again, and the key is never consumed.
     */
    private static final OnKeyListener con_onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
                hiddenPipControl();
            }else{
                if(event.getAction()==KeyEvent.ACTION_DOWN){
                    HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                }
            }
            return false;
        }
    };
    /*视频窗口监听**/
    private static final OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
        // When the overlay root gains focus while the bar is visible, focus is forwarded to the
        // pause button, so D-pad navigation stays on the bar's buttons.
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(hasFocus){
                if(mViewCtrl!=null){
                    if(mViewCtrl.getVisibility()==View.VISIBLE){
                        mLayoutPause.requestFocus();
                    }
                }
            }
        }
    };
    /**
     * Click dispatch shared by the bottom toolbar, the general control strip and the overlay,
     * chosen by the view's tag through ButtonTag.fromTag; an untagged view is looked up as "" and
     * any tag fromTag does not know is logged and ignored.
     */
    private static final View.OnClickListener  bottom_onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogTool.info("点击了 = "+view.getTag());
            String tag="";
            if(view.getTag()!=null){
                tag=view.getTag().toString();
            }
            ButtonTag buttonTag = ButtonTag.fromTag(tag);
            if(buttonTag == null){
                LogTool.info("未知的tag----> "+tag);
                return;
            }
            switch (buttonTag){
                case HOME:
                    // With PlayMedia.isShowScreen set on a SingleScreenMainActivity, going home
                    // also enables the hole and restores ProcTopTool's layout background; in every
                    // other case only backHome(0) runs.
                    if(PlayMedia.isShowScreen){
                        if(MyApplication.getActivity() instanceof SingleScreenMainActivity) {
                            MyApplication.getActivity().backHome(0);
                            SingleScreenMainActivity singleScreenMainActivity=(SingleScreenMainActivity)MyApplication.getActivity();
                            PlayMedia.setEnableHole(true);
                            if(singleScreenMainActivity!=null)
                            {
                                singleScreenMainActivity.setLayoutBackground(ProcTopTool.mLayoutBg);
                            }
                        }else{
                            MyApplication.getActivity().backHome(0);
                        }
                    }else{
                        MyApplication.getActivity().backHome(0);
                    }
                    break;
                case PAUSE:
                    PlayMedia.pause();
                    break;
                case VOICE:
                    PlayMedia.voice();
                    break;
                case AGAIN:
                    PlayMedia.replay();
                    break;
                // MV_LAYER falls through into MV, so it starts the hide delay and then takes the
                // same full-screen path.
                case MV_LAYER:
                    HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                case MV:
                    // PlayMedia.CLICK_INTERVAL is set right before each antiReclicking call: 300
                    // for MV and 400 for MUTE.
                    PlayMedia.CLICK_INTERVAL = 300;
                    if (PlayMedia.antiReclicking()){
                        pipFullControl();
                        HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                    }
                    break;
                case NEXT:
                   next(view.getContext());
                    break;
                case SELECT:
                    BaseActivity activity = MyApplication.getActivity();
                    if(activity != null) {
                        activity.runOnUiThread(() -> {
                            MyApplication.getActivity().popupViewChange("select", 0);
                        });
                    }
                    break;
                case PLAYBAR_EXIT:
                    HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN,BAR_TIME);
                    hiddenPipControl();
                    break;
                case EFFECT:
                    BaseActivity activity1 = MyApplication.getActivity();
                    if(activity1 != null) {
                        activity1.runOnUiThread(() -> {
                            MyApplication.getActivity().popupViewChange("effect", 0);
                        });
                    }
                    break;
                case QIFEN:
                    BaseActivity activity2= MyApplication.getActivity();
                    if(activity2 != null) {
                        activity2.runOnUiThread(() -> {
                          MyApplication.getActivity().popupViewChange("qifen", 0);
                        });
                    }
                    break;
                case MUTE:
                    PlayMedia.CLICK_INTERVAL = 400;
                    if (PlayMedia.antiReclicking()){
                        PlayMedia.mute();
                    }
                    break;
                // Two tags each map to the volume down and up actions.
                case VOL_DN:
                case VOL_MINUS:
                    PlayMedia.volumeMinus();
                    break;
                case VOL_UP:
                case VOL_ADD:
                    PlayMedia.volumeAdd();
                    break;
                case PLAY_SCORE:
                    PlayMedia.controlScoring(playbarScoreI);
                    break;
                // Stops the animation and broadcasts "action.view.open" with no extras through the
                // clicked view's context.
                case TUNING:
                    PlayMedia.animaStopDown();
                    Intent intent = new Intent();
                    intent.setAction("action.view.open");
                    view.getContext().sendBroadcast(intent);

                    break;
            }
        }
    };

    /**
     * Creates a new exit popup each time, replacing the stored one; down_status is passed through
     * and later handed back to ExitApp.
     */
    public static void exitApp(Context context,int down_status){
        mExitPopView=new ExitPopView(context,down_status);
        mExitPopView.setAnimationStyle(0);
        mExitPopView.setOnCallBack(mOnCallBack1);
    }
    private static ExitPopView mExitPopView=null;
    private static CachePopView mCachePopView=null;
    private static VoicePopView mVoicePopView=null;
    private static CleanPopView mCleanPopView=null;
    /**
     * ExitDialogBack only drops the stored popup. ExitApp runs on the UI thread: down_status 2
     * broadcasts "action.uniwin.shutdown", and any other value tears the app down in order: stop
     * playback, presentation and message thread, the ASR service when voice select is 1, pitch
     * reset, hidden video, stopped text effects and cleared lyric view, then stopping KService,
     * unregistering the event bus and finishing the activity.
     */
    private static ExitPopView.OnCallBack mOnCallBack1 = new ExitPopView.OnCallBack() {
        @Override
        public void ExitDialogBack() {
            mExitPopView=null;

        }
        @Override
        public void ExitApp(int down_status) {
            MyApplication.getActivity().runOnUiThread(()->{
                if(down_status==2){
                    Intent intent = new Intent();
                    intent.setAction("action.uniwin.shutdown");
                    MyApplication.getActivity().sendBroadcast(intent);
                }else{
                    PlayMedia.stopLocalVideo();
                    PlayMedia.stopScreen();
                    try{
                        if(PlayMedia.getKaraokePlayer()!=null&&PlayMedia.getKaraokePlayer().isPlaying()){
                            PlayMedia.getKaraokePlayer().pause();
                        }
                    }catch (Exception e){
                        LogTool.info("关闭播放器出错=="+e.getMessage());
                    }
                    PlayMedia.closePresentation();
                    TaskThread.stopRcevMessage();
                    if(SPUtils.getInstance(MyApplication.getActivity()).getVoiceSelect() == 1) {
                        AsrManView.stopService(MyApplication.getContext());
                    }
                    disablePitch();
                    JniLibs.setPipPosition("hidden");
                    ProcTopTool.stopScrollText();
                    ProcTopTool.stopBlinking();
                    SharedPrefsHelper.setSpChangeListenerInterface(null);
                    LyricInitializer init=new LyricInitializer();
                    init.setLyricView(null);
                    if(MyApplication.getPlayLayer() != null && MyApplication.getPlayLayer().getLyricView() != null) {
                        MyApplication.getPlayLayer().getLyricView().reset();
                    }
                    MyApplication.getActivity().stopService(new Intent(MyApplication.getActivity(), KService.class));
                    MyApplication.getActivity().unRegisterEventBus();
                    MyApplication.getActivity().finish();
                }
            });
        }
    };
    /**
     * Any open cache popup is dismissed and replaced; the new one is shown anchored on
     * mTextView_OderCount, so that label should be registered first.
     */
    public static void cachePop(Context context, int type, CachePopView.OnCallBack onCallBack) {
        if (mCachePopView != null) {
            mCachePopView.dismiss();
            mCachePopView = null;
            mCachePopView = new CachePopView(context, type);
            mCachePopView.setAnimationStyle(0);
            mCachePopView.setOnCallBack(onCallBack);
            mCachePopView.show(mTextView_OderCount);
        } else {
            mCachePopView = new CachePopView(context, type);
            mCachePopView.setAnimationStyle(0);
            mCachePopView.setOnCallBack(onCallBack);
            mCachePopView.show(mTextView_OderCount);
        }
    }
    /**
     * Same replace-and-show pattern as cachePop, anchored on mTextView_OderCount.
     */
    public static void voicePop(Context context, VoicePopView.OnCallBack onCallBack) {
        if (mVoicePopView != null) {
            mVoicePopView.dismiss();
            mVoicePopView = null;
            mVoicePopView = new VoicePopView(context);
            mVoicePopView.setAnimationStyle(0);
            mVoicePopView.setOnCallBack(onCallBack);
            mVoicePopView.show(mTextView_OderCount);
        } else {
            mVoicePopView = new VoicePopView(context);
            mVoicePopView.setAnimationStyle(0);
            mVoicePopView.setOnCallBack(onCallBack);
            mVoicePopView.show(mTextView_OderCount);
        }
    }
    /**
     * Forwards to the current voice popup, if any; exceptions are logged instead of thrown.
     */
    public static void voicePopAnima(){
        try {
            if (mVoicePopView != null) {
                mVoicePopView.voicePopAnima();
            }
        }catch (Exception e){
            LogTool.info("voicePopAnima出错=="+e.getMessage());
        }
    }
    /**
     * Calls enableTone(int) with 1 on the shared MediaPlayer through reflection; when the
     * runtime's MediaPlayer has no such method, getMethod throws and the exception is logged.
     * mPatchValue is reset to 0 in both cases.
     */
    public static void disablePitch(){
        if(mMediaPlayer==null){
            mMediaPlayer=new MediaPlayer();
        }
        if(mMediaPlayer!=null){
            try {
                Class<?> mediaPlayerClass = Class.forName("android.media.MediaPlayer");
                Method enableToneMethod = mediaPlayerClass.getMethod("enableTone", int.class);
                enableToneMethod.invoke(mMediaPlayer,1);
            } catch (Exception e) {
                e.printStackTrace();
                LogTool.info("setPitch e = "+e.toString());
            }
            mPatchValue = 0;
        }else{
            LogTool.info("mediaPlayer == null");
        }
    }
    /**
     * Same replace-and-show pattern as cachePop, anchored on mTextView_OderCount.
     */
    public static void cleanPop(Context context, CleanPopView.OnCallBack onCallBack) {
        if (mCleanPopView != null) {
            mCleanPopView.dismiss();
            mCleanPopView = null;
            mCleanPopView = new CleanPopView(context);
            mCleanPopView.setAnimationStyle(0);
            mCleanPopView.setOnCallBack(onCallBack);
            mCleanPopView.show(mTextView_OderCount);
        } else {
            mCleanPopView = new CleanPopView(context);
            mCleanPopView.setAnimationStyle(0);
            mCleanPopView.setOnCallBack(onCallBack);
            mCleanPopView.show(mTextView_OderCount);
        }
    }
    /**
     * Closes the exit popup only while it is showing; otherwise the reference is kept.
     */
    public static void exitDismiss(){
        if(mExitPopView!=null&&mExitPopView.isShowing()){
            mExitPopView.dismiss();
            mExitPopView=null;
        }
    }
    /**
     * Refreshes the open order-list popup's page; nothing happens when none is open.
     */
    public static void getmDialogOrderList(){
        if(mSelectPopView != null){
            mSelectPopView.showPage();
        }
    }
    private static SelectPopView mSelectPopView=null;
    /**
     * Toggle: the first call creates the order-list popup and the next one dismisses it.
     * mOnCallBack2 also drops the reference when the popup closes itself, so the next call opens
     * it again.
     */
    public static void enterOrderList(Context context){
        if (mSelectPopView == null) {
            mSelectPopView = new SelectPopView(context);
            mSelectPopView.setOnCallBack(mOnCallBack2);
        } else {
            mSelectPopView.dismiss();
            mSelectPopView = null;
        }
    }
    private static SelectPopView.OnCallBack mOnCallBack2 = new SelectPopView.OnCallBack() {
        @Override
        public void ExitDialogBack() {
            mSelectPopView = null;
        }
    };
    /**
     * The overlay's score icon; null until setFullSeenTool has found full_bottom_ll_score.
     */
    public static ImageButton getPlayScore(){
        return playbarScoreI;
    }
    /**
     * Applies PlayMedia.isBarScroll to an open overlay's bar. Turning sliding off also clears
     * isTouch, so updateTimeBar moves the bar again at once.
     */
    public static void controlSeekBae(){
        if(PlayMedia.isBarScroll.get()){
            if(mPlaySeekBar!=null){
                mPlaySeekBar.setSlideEnabled(true);
                mPlaySeekBar.setFocusable(true);
            }
        }else{
            if(mPlaySeekBar!=null) {
                mPlaySeekBar.setSlideEnabled(false);
                mPlaySeekBar.setFocusable(false);
                isTouch=false;
            }
        }
    }
    /**
     * 切歌判断连接情况
     */
    public static void next(Context context) {
        // Decision order: outside ordering mode it moves to the next cached song; with an empty
        // list it calls next directly; if the list's first song is in the offline list it plays
        // next without network checks; on a weak network it asks whether to play local songs; when
        // connected it needs a logged-in user; with no network it asks the same local-song
        // question unless this is the first launch.
        BaseActivity activity = MyApplication.getActivity();
        if (!PlayMedia.isOrderingMode.get()) {
            PlayMedia.cacheModeNext();
            return;
        }
        if (PlayMedia.selectedSongList == null||PlayMedia.selectedSongList.isEmpty()) {
            PlayMedia.next();
            return;
        }
        // Only the head of the selected list is checked: a cached head skips every network test
        // below.
        SongInfoObject songInfoObject = SongInfo.songInfoToSongInfoObject(PlayMedia.selectedSongList.get(0));
        boolean isCache=PlayMedia.checkSongExistsOfflineList(songInfoObject.getMid());
        if(isCache){
            PlayMedia.next();
            return;
        }

        if("weak".equals(PlayMedia.mWeakNetwork)){
            // Confirming shows the cache view, prunes online songs while keeping one offline song,
            // then loads the new head through mPlayerControl when it is set, or calls next when
            // the list is now empty.
            ToastUtils.showError(context,"网络异常","当前网络较弱，是否播放本地歌曲？","去点播",
                    "取消",R.drawable.icu_item_network_error_bg,()->{
                        //切歌模块
                        activity.showCacheView();
                        //当列表中的歌曲列表全是在线歌曲时，保留一首本地歌曲。
                        PlayMedia.removeOnlineSongKeepOfflineSong();
                        if(!PlayMedia.selectedSongList.isEmpty()) {//获取列表中第一首切歌
                            SongInfoObject firstSong = SongInfo.songInfoToSongInfoObject(PlayMedia.selectedSongList.get(0));
                            if(PlayMedia.mPlayerControl==null){
                            }else {
                                PlayMedia.mPlayerControl.loadSong(firstSong);
                            }
                        }else{
                            PlayMedia.next();
                        }
            });
            return;
        }
        boolean isConnected=NetworkUtils.isNetworkAvailable(context);
        if(isConnected) {
            boolean isLogin = ToastUtils.isUserLogin(context);
            if(isLogin){
                PlayMedia.next();
            }else{
                ToastUtils.showUser(context,"用户未登录，请登录后再点播歌曲!");
            }
        }else{
            // isCache is always false here, because a cached head returned earlier, so only the
            // first-launch flag decides; on first launch with no network nothing happens.
            if(!isCache&&!SPUtils.getInstance(context).isFirstLaunch()){
                    ToastUtils.showError(context,"无网络","当前无网络，是否点播本地歌曲?","去点播","取消",R.drawable.icu_item_network_error_bg,()->{
                        //切歌模块
                        activity.showCacheView();
                        //当列表中的歌曲列表全是在线歌曲时，保留一首本地歌曲。
                        PlayMedia.removeOnlineSongKeepOfflineSong();
                        if(!PlayMedia.selectedSongList.isEmpty()) {//获取列表中第一首切歌
                            SongInfoObject firstSong = SongInfo.songInfoToSongInfoObject(PlayMedia.selectedSongList.get(0));
                           if(PlayMedia.mPlayerControl==null){
                           }else {
                               PlayMedia.mPlayerControl.loadSong(firstSong);
                           }
                        }else{
                            PlayMedia.next();
                        }
                    });
            }
        }
    }
    /**
     * Writes "0" into the order-count label on the UI thread.
     */
    public static void networkNoAvailableUpdateCount(){
        MyApplication.getActivity().runOnUiThread(()->{
            if (mTextView_OderCount != null) {
                LogTool.info("更新已点数");
                mTextView_OderCount.setText("0");
            }
        });
    }
    /**
     * Writes the selected list's size into the order-count label on the UI thread; without an
     * activity nothing is updated.
     */
    public static void updateSelectedSongListCount(){
        if(MyApplication.getActivity()!=null){
            MyApplication.getActivity().runOnUiThread(()->{
                 if(mTextView_OderCount!=null){
                     LogTool.info("更新已点数");
                     mTextView_OderCount.setText(String.valueOf(PlayMedia.selectedSongList.size()));
                 }
            });
        }
    }

}
