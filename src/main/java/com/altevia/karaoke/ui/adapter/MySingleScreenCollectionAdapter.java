/*
 * Shows a song collection in a RecyclerView as pages of up to six songs, where each adapter item
 * is an ArrayList<SongCollect> that fills the six numbered slots of one row layout. A full bind
 * fills every slot from the page. A DiffUtil payload instead carries one Bundle per slot, and the
 * payload bind applies only the keys that Bundle holds. Clicking a slot, or a short Enter/center
 * key press on it, adds the song to PlayMedia's selected list. A long press or the slot's menu
 * button opens a popup menu that can queue the song at the front, toggle the collection, download
 * or delete it, or search the singer. Every popup covers the activity's decor view, turns off the
 * setting layout's full-screen mode while shown and restores it on dismiss.
 */
package com.altevia.karaoke.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.DownloadStatus;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.GlideUtil;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.ToastUtils;
import com.lordaren.ktv.audio.model.SongInfoObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adapter whose list elements are whole pages rather than single songs, so positions from
 * getLayoutPosition or getAdapterPosition index pages and each slot index inside a page runs from
 * 0 to NUM-1.
 */
public class MySingleScreenCollectionAdapter extends ListAdapter<ArrayList<SongCollect>, MySingleScreenCollectionAdapter.MyViewHolder> {
    private final String TAG="MyAdapter";
    private RecyclerView mRecyclerView;
    /**
     * Slots per page. The holder arrays, the id suffixes 1..6 and the D-pad check for the last
     * slot (index 5) all assume this value.
     */
    private final int NUM=6;
    /**
     * Interval written into PlayMedia.CLICK_INTERVAL just before each menu-button anti-reclick
     * check.
     */
    private  final long timeMax= 400;
    /**
     * How long Enter or DPAD_CENTER must stay down before the long-press menu opens instead of a
     * click.
     */
    private   final long longPressTimeMax= 500;
    /**
     * Compares pages slot by slot. Each page's position in the list stays fixed, and DiffUtil only
     * updates the slots that changed.
     */
    private static final DiffUtil.ItemCallback<ArrayList<SongCollect>> DIFF_CALLBACK = new DiffUtil.ItemCallback<ArrayList<SongCollect>>() {
        @Override
        public boolean areItemsTheSame(@NonNull ArrayList<SongCollect> oldItem, @NonNull ArrayList<SongCollect> newItem) {
            // Two pages are the same item only when they have equal length and the same song id at
            // every index. For example, [a,b] vs [a,c] gives false, and [a,b] vs [a,b,c] gives
            // false because of the size check.
            final boolean themm=oldItem.size()==newItem.size();
            final boolean theid;
            if(themm){
                boolean id=true;
                for (int i = 0; i < oldItem.size(); i++) {
                    if(!oldItem.get(i).getSongId().equals(newItem.get(i).getSongId())){
                        id=false;
                        break;
                    }
                }
                theid=id;
            }else{
                // With unequal sizes this value does not matter, because themm is already false.
                theid=true;
            }
            return themm&&theid;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ArrayList<SongCollect> beanOld, @NonNull ArrayList<SongCollect> beanNew) {
            // Indexes beanNew with beanOld's indices. That holds because DiffUtil only calls this
            // for pairs that areItemsTheSame matched, and those pairs have equal size. It returns
            // false as soon as any compared field differs.
            for (int i = 0; i < beanOld.size(); i++) {
                if(!beanOld.get(i).getSongId().equals(beanNew.get(i).getSongId())){
                    return false;
                }
                if(beanOld.get(i).isHasMidi()!=beanNew.get(i).isHasMidi()){
                    return false;
                }
                if(beanOld.get(i).isNeedVip()!=beanNew.get(i).isNeedVip()){
                    return false;
                }
                if(!beanOld.get(i).getSongName().equals(beanNew.get(i).getSongName())){
                    return false;
                }
                if(!beanOld.get(i).getSingerName().equals(beanNew.get(i).getSingerName())){
                    return false;
                }
                if(beanOld.get(i).getDownloadStatus()!=beanNew.get(i).getDownloadStatus()){
                    return false;
                }
                if(beanOld.get(i).isHasHq()!=beanNew.get(i).isHasHq()){
                    return false;
                }
            }
            return false;
        }

        // Builds one Bundle per slot, in slot order. The payload bind reads the list position by
        // position, so index j of the list describes slot j.
        @Nullable
        @Override
        public Object getChangePayload(@NonNull ArrayList<SongCollect> beanOld, @NonNull ArrayList<SongCollect> beanNew) {
            // Raw ArrayList. The payload bind accepts any ArrayList payload and casts its elements
            // to Bundle.
            List list=new ArrayList();
            for (int i = 0; i < beanOld.size(); i++) {
                boolean change=false;
                Bundle bundle=new Bundle();
                if(beanOld.get(i).isHasMidi()!=beanNew.get(i).isHasMidi()){
                    bundle.putBoolean("hasMidi",beanNew.get(i).isHasMidi());
                    change=true;
                }
                if(!beanOld.get(i).getSongName().equals(beanNew.get(i).getSongName())){
                    bundle.putString("songName",beanNew.get(i).getSongName());
                    change=true;
                }
                if(beanOld.get(i).isNeedVip()!=beanNew.get(i).isNeedVip()){
                    bundle.putBoolean("needVip",beanNew.get(i).isNeedVip());
                    change=true;
                }
                if(beanOld.get(i).getDownloadStatus()!=beanNew.get(i).getDownloadStatus()){
                    // Stores the status as its numeric code. The payload bind maps codes 0 to 3
                    // back to icon states.
                    bundle.putInt("downloadStatus",beanNew.get(i).getDownloadStatus().getCode());
                    change=true;
                }
                if(beanOld.get(i).isHasHq()!=beanNew.get(i).isHasHq()){
                    bundle.putBoolean("hasHq",beanNew.get(i).isHasHq());
                    change=true;
                }
                // A changed singer name marks the Bundle changed by itself. Otherwise "change" is
                // 1 only if one of the fields checked above differed, and 0 if none did.
                if(!beanOld.get(i).getSingerName().equals(beanNew.get(i).getSingerName())){
                    bundle.putString("singerName",beanNew.get(i).getSingerName());
                    bundle.putInt("change",1);
                }else{
                    if(change){
                        bundle.putInt("change",1);
                    }else{
                        bundle.putInt("change",0);
                    }
                }
                // The id goes into every Bundle. So every payload bind re-checks
                // PlayMedia.checkSongExists for each slot and refreshes its background, even when
                // no field changed.
                bundle.putString("id",beanNew.get(i).getSongId());
                list.add(bundle);
            }
            return list;
        }
    };
    /**
     * Holds the views of all six slots of one row, plus per-slot key handling set up once at
     * creation.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Every array is indexed by slot 0..NUM-1, and entry i is the view whose resource id ends
         * in i+1.
         */
        private RelativeLayout[] mLayoutItemIds=new RelativeLayout[NUM];
        private TextView[] mSongNames=new TextView[NUM];
        private TextView[] mSingerNames=new TextView[NUM];
        private ShapeableImageView[] mImageButtons=new ShapeableImageView[NUM];

        private TextView[] mTextHqs=new TextView[NUM];
        private TextView[] mTextScores=new TextView[NUM];
        private TextView[] mTextVips=new TextView[NUM];
        private ImageButton[] mImageButtonSongDownLoad=new ImageButton[NUM];
        private ImageButton[] mImageButtonMenus=new ImageButton[NUM];

        /**
         * The item layout must declare all six numbered ids of each kind. Ids are resolved by name
         * at runtime, and the loop calls methods on several of the results straight away.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            for (int i = 0; i < NUM; i++) {
                // getIdentifier turns a name such as "list_item_id3" into a resource id from the
                // app's package, so slot i maps to suffix i+1.
                mLayoutItemIds[i]= (RelativeLayout) itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (i + 1),
                        "id", itemView.getContext().getPackageName()));
                mSongNames[i] = (TextView) itemView.findViewById(itemView.getResources().getIdentifier("list_songname_id" + (i + 1),
                        "id", itemView.getContext().getPackageName()));
                mSingerNames[i] = (TextView) itemView.findViewById(itemView.getResources().getIdentifier("list_singer_id" + (i + 1),
                        "id", itemView.getContext().getPackageName()));
                mTextHqs[i]=(TextView) itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_hq"+(i+1),
                        "id", itemView.getContext().getPackageName()));
                mImageButtons[i]=(ShapeableImageView) itemView.findViewById(itemView.getResources().getIdentifier("list_mv_id"+(i+1),
                        "id", itemView.getContext().getPackageName()));
                // The image view is hidden at creation, and neither bind shows it again. A payload
                // with "albumImg" still loads an image into it through Glide.
                mImageButtons[i].setVisibility(View.GONE);
                mSongNames[i].setMaxEms(11);
                mSingerNames[i].setMaxEms(11);

                mImageButtonSongDownLoad[i] = (ImageButton) itemView.findViewById(itemView.getResources().getIdentifier("list_item_song_download_button" + (i + 1),
                        "id", itemView.getContext().getPackageName()));
                // The download and menu buttons cannot take focus. D-pad focus therefore moves
                // only between the slot layouts, whose key listener handles Enter.
                mImageButtonSongDownLoad[i].setFocusable(false);
                mTextScores[i]=(TextView) itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_score"+(i+1),
                        "id", itemView.getContext().getPackageName()));
                mTextVips[i]=(TextView) itemView.findViewById(itemView.getResources().getIdentifier("item_song_by_text_vip"+(i+1),
                        "id", itemView.getContext().getPackageName()));
                mImageButtonMenus[i] = (ImageButton) itemView.findViewById(itemView.getResources().getIdentifier("list_item_menu_button" + (i + 1),
                        "id", itemView.getContext().getPackageName()));
                mImageButtonMenus[i].setFocusable(false);
            }
            // Listeners attach once per holder and find their song at event time through
            // getLayoutPosition, so they stay valid when the holder is rebound to another page.
            initOnclick();
        }

        /**
         * For each slot, wires the menu button and a key listener that tells a short Enter press
         * from a long one and passes D-pad up/down across page edges.
         */
        private void initOnclick() {
            // One Handler per holder, tied to the looper of the thread that creates the holder,
            // which is the thread RecyclerView inflates on. It runs the delayed long-press
            // Runnables.
            Handler handler=new Handler();
            for (int i = 0; i < mImageButtonMenus.length; i++) {
                // Per-slot long-press flag. The delayed Runnable sets it, and the key-up handler
                // reads it to decide between a click and the menu that was already shown.
                AtomicBoolean ab=new AtomicBoolean(false);
                int finalI = i;
                mImageButtonMenus[i].setOnClickListener(v->{
                        // Sets the shared static interval before each check, so the anti-reclick
                        // test here uses 400 ms whatever other code set.
                        PlayMedia.CLICK_INTERVAL= timeMax;
                        if(!PlayMedia.antiReclicking()){
                            return;
                        }
                        // While PlayMedia's initial data load is running, the menu is refused and
                        // a prompt is shown instead.
                        if(PlayMedia.initDataLoading.get()){
                            ToastUtils.showSongPrompt2(MyApplication.getActivity(),"\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e",mRecyclerView);
                            return;
                        }
                        // 获取当前条目位置
                        int position = getLayoutPosition();
                        // NO_POSITION occurs while the holder is being laid out or removed.
                        // Indexing the current list then would fail.
                        if (position != RecyclerView.NO_POSITION) {
                            // 获取ListAdapter中的数据列表
                            ArrayList<SongCollect> stringList = getCurrentList().get(position);
                            SongInfo mSongInfo=createSongInfo(stringList.get(finalI));
                            showMenuPop(v.getContext(), mSongInfo);
                        }
                });
                // 长按确认键时弹出菜单
                Runnable runnable =() -> {
                    // Runs only if Enter is still down after longPressTimeMax. Setting the flag
                    // first makes the key-up that follows reset it instead of performing a click,
                    // even when the loading check below returns early.
                    ab.set(true);
                    if(PlayMedia.initDataLoading.get()){
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(),"\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e",mRecyclerView);
                        return;
                    }
                    // 获取当前条目位置
                    int position = getLayoutPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // 获取ListAdapter中的数据列表
                        ArrayList<SongCollect> stringList = getCurrentList().get(position);
                        SongInfo mSongInfo=createSongInfo(stringList.get(finalI));
                        showMenuPop(mLayoutItemIds[finalI].getContext(), mSongInfo);
                    }
                } ;
                // Only the slot layouts get this listener, and key events reach it only when that
                // slot has focus.
                mLayoutItemIds[i].setOnKeyListener((v,keyCode,event)->{
                    if(event.getAction() == KeyEvent.ACTION_DOWN) {
                        if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                            // On the first page, up from any slot keeps the default focus search,
                            // so nothing pages backward past the start.
                            if(getAdapterPosition()==0){
                                return false;
                            }
                            // Up from slot 0 on a later page asks the listener to move focus to
                            // the previous page and consumes the key. It is still consumed when no
                            // listener is set.
                            if (finalI == 0) {
                                if(mFocusPagelistener!=null){
                                    mFocusPagelistener.focusPreviousPage(true);
                                }
                                return true;
                            }else{
                                return false;
                            }
                        }else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
                            // Down from the last slot (index 5) asks for the next page. Other
                            // slots let RecyclerView move focus within the row.
                            if (finalI == 5) {
                                if(mFocusPagelistener!=null){
                                    mFocusPagelistener.focusNextPage(true);
                                }
                                return true;
                            }else{
                                return false;
                            }

                        }else if(keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                            // Key repeat sends more ACTION_DOWN events while the key is held. Once
                            // the long press has fired, these are swallowed so they schedule
                            // nothing more.
                            if(ab.get()){
                                return true;
                            }
                            ab.set(false);
                            // Enter down is consumed and only schedules the long press. The click
                            // is produced on key-up, so one press never does both.
                            handler.postDelayed(runnable, longPressTimeMax);
                            return true;
                        }else{
                            return false;
                        }
                    } else if(event.getAction()==KeyEvent.ACTION_UP){
                        //松开键盘Enter键
                        if(keyCode == KeyEvent.KEYCODE_ENTER ||keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                            // Key-up before 500 ms cancels the pending Runnable. For example,
                            // releasing at 300 ms leaves ab false and performs a click, and
                            // releasing at 700 ms finds ab true, so it resets the flag for the
                            // next press.
                            handler.removeCallbacks(runnable);
                            // v is this slot's layout, so performClick runs the click listener
                            // attached in onBindViewHolder and adds the song.
                            if(!ab.get()){
                                v.performClick();
                            }else{
                                ab.set(false);
                            }
                            return true;
                        }else{
                            return false;
                        }
                    }
                    return false;
                });
            }
        }
    }


    /**
     * Keeps the RecyclerView only as the anchor for ToastUtils prompts. Items are compared with
     * the static DIFF_CALLBACK.
     */
    public MySingleScreenCollectionAdapter(Context context, RecyclerView recyclerView) {
        super(DIFF_CALLBACK);
        mRecyclerView = recyclerView;
    }
    /**
     * Confirmation popup shown when the song is already in the selected list. On confirm, flag 0
     * appends the song and any other value inserts it as the first item.
     */
    private void showAddSongPop(Context context, SongInfo mSongInfo,int flag) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_add_song, null);
        LinearLayout mLinearContent=(LinearLayout) popupView.findViewById(R.id.pop_add_song_ll_content);
        LinearLayout mLinearLayout = (LinearLayout) popupView.findViewById(R.id.pop_add_song_ll_layout);
        mLinearLayout.setScaleX(MyApplication.getScaleX());
        mLinearLayout.setScaleY(MyApplication.getScaleY());
        TextView mTextDetermine = (TextView) popupView.findViewById(R.id.dialog_delete_text_determine);
        TextView mTextCancel = (TextView) popupView.findViewById(R.id.dialog_delete_text_cancel);
        // Full-window popup whose transparent outer area takes clicks. The content layout's click
        // listener below dismisses it.
        PopupWindow mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置背景为透明，避免默认背景遮挡内容
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        int marginInDp = 100; // 距离底部100dp
        // 将dp转换为像素
        int scale = (int) (context.getResources().getDisplayMetrics().density * marginInDp);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLinearLayout.getLayoutParams();
        layoutParams.bottomMargin = scale;
        // 应用修改后的布局参数
        mLinearLayout.setLayoutParams(layoutParams);

        // The context must be an Activity, because it is cast to reach its decor view. Callers
        // pass view contexts from inside the activity.
        mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(popupView);
        // Leaves full-screen mode while the popup is shown. The dismiss listener calls
        // resetFullScree to restore it.
        if(MyApplication.getActivity()!=null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }
        mTextDetermine.setOnClickListener(view->{
            // The limit is checked again at confirm time, because the list may have filled since
            // the popup opened. Both branches dismiss the popup.
            if(!PlayMedia.checkUpperLimit()) {
                //处理添加歌曲的逻辑
                if(flag==0){
                    PlayMedia.addToSelectedSongList(mSongInfo);
                }else{
                    PlayMedia.addToSelectedSongListFirstItem(mSongInfo);
                }
                mPopupWindow.dismiss();
                ToastUtils.hideNavigationBar();
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name() + ",\u5df2\u52a0\u5165\u5df2\u70b9\u5217\u8868",mRecyclerView);
            } else {
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "\u64ad\u653e\u5217\u8868\u5df2\u6ee1",mRecyclerView);
                mPopupWindow.dismiss();
                ToastUtils.hideNavigationBar();
            }
            mTextDetermine.requestFocus();
        });
        mTextCancel.setOnClickListener(view -> {
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        mLinearContent.setOnClickListener(view->{
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        // Runs on every kind of dismiss, whether by button, outside tap or back key, so
        // full-screen mode is always restored.
        mPopupWindow.setOnDismissListener(()->{
            ToastUtils.hideNavigationBar();
            if(MyApplication.getActivity()!=null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });
        // If focus lands on the outer content layout, it is sent back to the confirm button, so
        // D-pad users cannot get stuck on the backdrop.
        mLinearContent.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus){
                mTextDetermine.requestFocus();
            }
        });
        // Starts focus on confirm, so a remote's center key accepts right away.
        mTextDetermine.requestFocus();
    }
    /**
     * Copies the SongCollect fields that SongInfo holds into a new SongInfo. Download status is
     * not copied; downClick and showMenuPop look it up through PlayMedia.getDownObject instead.
     */
    private SongInfo createSongInfo(SongCollect mSongCollect){
        SongInfo mSongInfo= new SongInfo();
        mSongInfo.setSong_id(mSongCollect.getSongId());
        mSongInfo.setSong_name(mSongCollect.getSongName());
        mSongInfo.setSinger_id(mSongCollect.getSingerId());
        mSongInfo.setSinger_name(mSongCollect.getSingerName());
        mSongInfo.setAlbum_img(mSongCollect.getAlbumImg());
        mSongInfo.setNeed_vip(mSongCollect.isNeedVip());
        mSongInfo.setHas_hq(mSongCollect.isHasHq());
        mSongInfo.setHas_ori_song(mSongCollect.isHasOriSong());
        mSongInfo.setHas_midi(mSongCollect.isHasMidi());
        mSongInfo.setHas_mv(mSongCollect.isHasMv());
        mSongInfo.setMv_has_lyric(mSongCollect.isMvHasLyric());
        mSongInfo.setLanguage(mSongCollect.getLanguage());
        mSongInfo.setHas_lyric(mSongCollect.getHasLyric());
        mSongInfo.setSong_lyric_mask(mSongCollect.getSongLyricMask());
        return mSongInfo;
    }
    private  void defaultListBg(){
                submitList(getCurrentList());
    }
    @NonNull
    @Override
    public MySingleScreenCollectionAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type uses the same six-slot layout, and the holder looks up its numbered ids.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_song3, parent, false);
        return new MySingleScreenCollectionAdapter.MyViewHolder(itemView);
    }

    /**
     * Full bind of one page. It sets every visible slot from the SongCollect list and re-attaches
     * each slot's click listener.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ArrayList<SongCollect> currentStr = getItem(position);
        // A short last page hides its trailing slots. For example, 4 songs gives num 2, which
        // hides indices 5 and 4. INVISIBLE keeps the row height fixed.
        int num=NUM-currentStr.size();
        for (int i = 0; i < num; i++) {
            holder.mLayoutItemIds[NUM-1 - i].setVisibility(View.INVISIBLE);
        }
        // Slots with data are made visible again, because a recycled holder may have hidden them
        // for a shorter page.
        for (int j = 0; j < currentStr.size(); j++) {
            // 设置文本内容
            holder.mLayoutItemIds[j].setVisibility(View.VISIBLE);
            final int Pos=j;
            holder.mSongNames[j].setText(currentStr.get(j).getSongName());
            holder.mSingerNames[j].setText(currentStr.get(j).getSingerName());
            // The background shows whether the song is already in PlayMedia's selected list, read
            // at bind time.
            if(PlayMedia.checkSongExists(currentStr.get(j).getSongId())){
                holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select1);
            }else{
                holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select3);
            }
            // COMPLETED hides the download button. DOWNLOADING and FAILED share one icon, and
            // NOT_DOWNLOADED uses another. Any other status leaves the button as the recycled
            // holder had it.
            if(currentStr.get(j).getDownloadStatus()== DownloadStatus.COMPLETED){
                holder.mImageButtonSongDownLoad[j].setVisibility(View.INVISIBLE);
            }else if(currentStr.get(j).getDownloadStatus()==DownloadStatus.DOWNLOADING){
                holder.mImageButtonSongDownLoad[j].setBackgroundResource(R.drawable.list_down_select2);
                holder.mImageButtonSongDownLoad[j].setVisibility(View.VISIBLE);
            }else if(currentStr.get(j).getDownloadStatus()==DownloadStatus.FAILED){
                holder.mImageButtonSongDownLoad[j].setBackgroundResource(R.drawable.list_down_select2);
                holder.mImageButtonSongDownLoad[j].setVisibility(View.VISIBLE);
            }else if(currentStr.get(j).getDownloadStatus()==DownloadStatus.NOT_DOWNLOADED){
                holder.mImageButtonSongDownLoad[j].setBackgroundResource(R.drawable.list_down_select);
                holder.mImageButtonSongDownLoad[j].setVisibility(View.VISIBLE);
            }
            // Badges use GONE rather than INVISIBLE, so setMarginForViews can close the gap a
            // missing badge leaves.
            setVisibility(holder.mTextHqs[j],currentStr.get(j).isHasHq());
            setVisibility(holder.mTextScores[j],currentStr.get(j).isHasMidi());
            setVisibility(holder.mTextVips[j],currentStr.get(j).isNeedVip());
            // Must run after all three visibilities are set, because each margin depends on the
            // visibility of the badge to its left.
            setMarginForViews(holder.mTextHqs[j],holder.mTextScores[j],holder.mTextVips[j]);
            final int pos=j;
            // The listener captures this bind's page list. Payload binds do not replace it, so it
            // keeps the list from the last full bind.
            holder.mLayoutItemIds[j].setOnClickListener(view->{
                // A user who is not logged in can still queue songs that PlayMedia has in its
                // offline list. Any other song shows a login prompt.
                if(!ToastUtils.isUserLogin(view.getContext())&&!PlayMedia.checkSongExistsOfflineList(currentStr.get(pos).getSongId())){
                    ToastUtils.showUser(MyApplication.getActivity(),"\u7528\u6237\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u518d\u70b9\u64ad\u6b4c\u66f2!");
                    return;
                }
                // A song already in the selected list goes through the confirmation popup (flag 0,
                // append) instead of being added straight away.
                if(PlayMedia.checkSongExists(currentStr.get(pos).getSongId())){
                    SongInfo mSongInfo=createSongInfo(currentStr.get(pos));
                    showAddSongPop(view.getContext(), mSongInfo,0);
                }else{
                    // The search-key listener fires only when a song is actually added, before the
                    // add itself.
                    if(!PlayMedia.checkUpperLimit()){
                        if(mOnSearchKey !=null){
                            mOnSearchKey.onItemClick();
                        }
                        //处理添加歌曲的逻辑
                        SongInfo mSongInfo=createSongInfo(currentStr.get(pos));
                        PlayMedia.addToSelectedSongList(mSongInfo);
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), mSongInfo.getSong_name()+",\u5df2\u52a0\u5165\u5df2\u70b9\u5217\u8868",mRecyclerView);
                        // Marks the slot right away so the user sees the result without waiting
                        // for a rebind. The next bind restores the background from
                        // checkSongExists.
                        holder.mLayoutItemIds[Pos].setTag("1");
                        holder.mLayoutItemIds[Pos].setBackgroundResource(R.drawable.single_background_collected);
                    }else{
                        ToastUtils.showSongPrompt2(MyApplication.getActivity(), "\u64ad\u653e\u5217\u8868\u5df2\u6ee1",mRecyclerView);
                    }
                }
            });
        }
    }

    /**
     * Applies the DiffUtil Bundles. It falls back to the full bind when no payload is queued, for
     * example on a plain notifyItemChanged.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);

        } else {
            // Several payloads can be queued for one position. They are applied in order, so later
            // values overwrite earlier ones.
            for(int i=0;i<payloads.size();i++){
                Object mObject=payloads.get(i);
                if(!(mObject instanceof ArrayList)){
                    continue;
                }
                // Each element is a Bundle built by getChangePayload, one per slot in slot order.
                ArrayList<Bundle> bundleList=(ArrayList<Bundle>)mObject;
                // Hides trailing slots the same way as the full bind, but sized by the number of
                // Bundles, which equals the new page's size.
                int num=NUM-bundleList.size();
                for (int j = 0; j < num; j++) {
                    holder.mLayoutItemIds[NUM-1 - j].setVisibility(View.INVISIBLE);
                }
                for (int j = 0; j < bundleList.size(); j++) {
                    holder.mLayoutItemIds[j].setVisibility(View.VISIBLE);
                    Bundle bundle = bundleList.get(j);
                    // Only the keys present are applied. Keys with no case, such as "change", fall
                    // through the switch with no effect.
                    for (String key : bundle.keySet()) {
                        switch (key) {
                            case "songName":
                                holder.mSongNames[j].setText(bundle.getString(key));
                                break;
                            case "albumImg":
                                GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[j],bundle.getString(key));
                                break;
                            case "singerName":
                                holder.mSingerNames[j].setText(bundle.getString(key));
                                break;
                            // Because every Bundle carries "id", this refreshes the in-list
                            // background of each slot on every payload bind.
                            case "id":
                                if(PlayMedia.checkSongExists(bundle.getString(key))){
                                    holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select1);
                                }else{
                                    holder.mLayoutItemIds[j].setBackgroundResource(R.drawable.single_item_background_select3);
                                }
                                break;
                            // Reverses the numeric codes stored by getChangePayload. 0 hides the
                            // button, 1 and 3 share one icon, and 2 uses another. Any other code
                            // leaves the button unchanged.
                            case "downloadStatus":
                                if(bundle.getInt(key)==0){
                                    holder.mImageButtonSongDownLoad[j].setVisibility(View.INVISIBLE);
                                }else if(bundle.getInt(key)==1){
                                    holder.mImageButtonSongDownLoad[j].setBackgroundResource(R.drawable.list_down_select2);
                                    holder.mImageButtonSongDownLoad[j].setVisibility(View.VISIBLE);
                                }else if(bundle.getInt(key)==2){
                                    holder.mImageButtonSongDownLoad[j].setBackgroundResource(R.drawable.list_down_select);
                                    holder.mImageButtonSongDownLoad[j].setVisibility(View.VISIBLE);
                                }else if(bundle.getInt(key)==3){
                                    holder.mImageButtonSongDownLoad[j].setBackgroundResource(R.drawable.list_down_select2);
                                    holder.mImageButtonSongDownLoad[j].setVisibility(View.VISIBLE);
                                }
                                break;
                            case "needVip":
                                setVisibility(holder.mTextVips[j],bundle.getBoolean(key));
                                break;
                            case "hasHq":
                                setVisibility(holder.mTextHqs[j],bundle.getBoolean(key));
                                break;
                            case "hasMidi":
                                setVisibility(holder.mTextScores[j],bundle.getBoolean(key));
                                break;
                        }
                    }

                    // Runs after all keys are applied, so margins follow the final badge
                    // visibility even when only one badge changed.
                    setMarginForViews(holder.mTextHqs[j],holder.mTextScores[j],holder.mTextVips[j]);
                }
            }
        }
    }
    /**
     * VISIBLE when true. GONE when false, so the badge takes no space.
     */
    private void setVisibility(View view,boolean bool) {
        view.setVisibility(bool? View.VISIBLE : View.GONE);
    }
    /**
     * Spaces the badge row HQ → score → VIP. Each badge gets a 7 dp left margin when the badge
     * before it is visible and 16 dp when it is gone. The VIP margin checks only the score badge,
     * not HQ.
     */
    private void setMarginForViews(TextView mTextHq, TextView mTextScore, TextView mTextVip) {
        float density = mTextScore.getResources().getDisplayMetrics().density;
        int defaultMarginStartInDp = 16;
        int smallMarginStartInDp = 7;

        // Truncates after scaling. For example, density 1.5 gives 24 px and 10 px (10.5
        // truncated).
        int defaultMarginStartInPx = (int) (defaultMarginStartInDp * density);
        int smallMarginStartInPx = (int) (smallMarginStartInDp * density);

        // The cast needs the badges to sit directly inside a RelativeLayout in the item layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTextScore.getLayoutParams();
        if (mTextHq.getVisibility() == View.VISIBLE) {
            layoutParams.leftMargin = (smallMarginStartInPx);
        } else {
            layoutParams.leftMargin = (defaultMarginStartInPx);
        }
        mTextScore.setLayoutParams(layoutParams);

        // Reuses the variable for the VIP badge's own params. Setting the params back on each view
        // is what triggers a new layout.
        layoutParams = (RelativeLayout.LayoutParams) mTextVip.getLayoutParams();
        if (mTextScore.getVisibility() == View.VISIBLE) {
            layoutParams.leftMargin = (smallMarginStartInPx);
        } else {
            layoutParams.leftMargin = (defaultMarginStartInPx);
        }
        mTextVip.setLayoutParams(layoutParams);
    }
    /**
     * Receives the menu's singer-search action. It must be set before that menu item is used,
     * because the click calls it without a null check.
     */
    private   SongCollectListener mSongCollectListener=null;

    /**
     * Callbacks to the hosting screen. toSongsBySingerFragment is called from the menu here.
     */
    public interface SongCollectListener {
        void toSongsBySingerFragment(String singerId,String singerName,String albumImg);

        void onSongCollectDeleted(List<ArrayList<SongCollect>> data, SongCollect songCollect);

    }

    /**
     * Replaces any earlier listener. Only one is kept.
     */
    public void setSongCollectListener(MySingleScreenCollectionAdapter.SongCollectListener songCollectListener) {
        this.mSongCollectListener = songCollectListener;
    }
    /**
     * Notified when a slot click adds a new song to the selected list.
     */
    private OnSearchKeyListener mOnSearchKey=null;

    public interface OnSearchKeyListener {
        void onItemClick();
    }

    public void setOnSearchKeyListener(OnSearchKeyListener onItemClickListener) {
        this.mOnSearchKey = onItemClickListener;
    }

    /**
     * Receives page-change requests when D-pad up or down leaves the first or last slot. Null
     * means edge keys are consumed without moving focus.
     */
    private FocusPageInterface mFocusPagelistener=null;

    public void setFocusPageInterface(FocusPageInterface onItemClickListener) {
        this.mFocusPagelistener = onItemClickListener;
    }
    /**
     * Opens the song's action menu, inflating one of two layouts depending on
     * PlayMedia.isOrderingMode. Both must contain every id looked up below. The collect and
     * download rows are labelled from SharedPreferences and PlayMedia's download record at the
     * moment of opening.
     */
    private void showMenuPop(Context context, SongInfo songsBean) {
        // 创建弹出窗口的内容视图
        View popupView = LayoutInflater.from(context).inflate(PlayMedia.isOrderingMode.get()?R.layout.pop_menu_song:R.layout.pop_menu_song2, null);
        LinearLayout mLinearContent=(LinearLayout) popupView.findViewById(R.id.pop_menu_song_ll_content);
        LinearLayout mLinearLayout = (LinearLayout) popupView.findViewById(R.id.pop_menu_song_ll_layout);
        mLinearLayout.setScaleX(MyApplication.getScaleX());
        mLinearLayout.setScaleY(MyApplication.getScaleY());

        ImageView mMenuTop = popupView.findViewById(R.id.menu_top);
        ImageView mMenuCollect = popupView.findViewById(R.id.menu_collect);
        ImageView mMenuDown = popupView.findViewById(R.id.menu_down);
        TextView mMenuSongName = popupView.findViewById(R.id.menu_song_name);
        TextView mMenuSingerName = popupView.findViewById(R.id.menu_singer_name);
        LinearLayout mMenuSearchLayout = popupView.findViewById(R.id.menu_search_layout);
        TextView mMenuSearchText = popupView.findViewById(R.id.menu_search_text);
        TextView mMenuCollectText = popupView.findViewById(R.id.menu_collect_text);
        TextView mMenuDownText = popupView.findViewById(R.id.menu_down_text);
        mMenuSearchText.setText("\u641c\u7d22 " + songsBean.getSinger_name() + " \u7684\u5176\u4ed6\u6b4c\u66f2");
        mMenuSongName.setText(songsBean.getSong_name());
        mMenuSingerName.setText(songsBean.getSinger_name());
        // Collected state is read from SPUtils, and collectClick toggles that same store.
        boolean collect=SPUtils.isSongCollected(MyApplication.getContext(),songsBean.getSong_id());
        mMenuCollect.setImageResource(collect?R.drawable.list_menu_collect2:R.drawable.list_menu_collect1);
        mMenuCollectText.setText(collect?"\u53d6\u6d88\u6536\u85cf":"\u6536\u85cf");
        // When PlayMedia has no download record, the icon and label keep their layout defaults.
        // DOWNLOADING and FAILED get the same icon and label.
        SongInfoEntry mSongInfoEntry = PlayMedia.getDownObject(songsBean);
        if (mSongInfoEntry != null) {
            if (mSongInfoEntry.getValue() == DownloadStatus.COMPLETED) {
                mMenuDown.setImageResource(R.drawable.list_menu_down3);
                mMenuDownText.setText("\u5220\u9664");
            } else if (mSongInfoEntry.getValue() == DownloadStatus.DOWNLOADING) {
                mMenuDown.setImageResource(R.drawable.list_menu_down2);
                mMenuDownText.setText("\u6b63\u5728\u4e0b\u8f7d");
            } else if (mSongInfoEntry.getValue() == DownloadStatus.FAILED) {
                mMenuDown.setImageResource(R.drawable.list_menu_down2);
                mMenuDownText.setText("\u6b63\u5728\u4e0b\u8f7d");
            } else if (mSongInfoEntry.getValue() == DownloadStatus.NOT_DOWNLOADED) {
                mMenuDown.setImageResource(R.drawable.list_menu_down1);
                mMenuDownText.setText("\u4e0b\u8f7d");
            }
        }
        // 创建 PopupWindow 并设置布局参数及背景为透明
        PopupWindow mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Same full-window transparent popup setup as the confirmation popup. Tapping the backdrop
        // layout dismisses it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置背景为透明，避免默认背景遮挡内容
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        int marginInDp = 100; // 距离底部100dp

        // 将dp转换为像素
        int scale = (int) (context.getResources().getDisplayMetrics().density * marginInDp);
        // Lifts the menu panel 100 dp, converted by density. For example, density 1.5 gives 150
        // px.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLinearLayout.getLayoutParams();
        layoutParams.bottomMargin = scale;
        // 应用修改后的布局参数
        mLinearLayout.setLayoutParams(layoutParams);
        // The context must be an Activity. It comes from the menu button or slot view that opened
        // the menu.
        mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ToastUtils.hideNavigationBar(popupView);
        if(MyApplication.getActivity()!=null) {
            MyApplication.getActivity().getMSettingLayout().removeFullScree();
        }
        // Passes the singer's id, name and album image to the host, then closes the menu.
        mMenuSearchLayout.setOnClickListener(view->{
            mSongCollectListener.toSongsBySingerFragment(songsBean.getSinger_id(),songsBean.getSinger_name(),songsBean.getAlbum_img());
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        // Each action runs first and then dismisses the menu. Any popup the action opens, such as
        // the confirmation or delete popup, appears on top of the closing menu.
        View.OnClickListener listener=(view)->{
            topClick(context,songsBean);
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        };
        mMenuTop.setOnClickListener(listener);
        // The collect and download handlers get the clicked ImageView, so they can change its
        // background as feedback.
        mMenuCollect.setOnClickListener((view)->{
            collectClick(context,songsBean,view);
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        mMenuDown.setOnClickListener((view)->{
            downClick(context,songsBean,view);
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });

        // Tapping the backdrop closes the menu without taking any action.
        mLinearContent.setOnClickListener(view->{
            mPopupWindow.dismiss();
            ToastUtils.hideNavigationBar();
        });
        // Focus landing on the backdrop is sent to the first action, which keeps D-pad users
        // inside the menu.
        mLinearContent.setOnFocusChangeListener((view, hasFocus) -> {
            if(hasFocus){
                mMenuTop.requestFocus();
            }
        });
        // Restores full-screen mode on every kind of dismiss, matching removeFullScree at show
        // time.
        mPopupWindow.setOnDismissListener(()->{
            ToastUtils.hideNavigationBar();
            if(MyApplication.getActivity()!=null) {
                MyApplication.getActivity().getMSettingLayout().resetFullScree();
            }
        });
    }
    /**
     * Puts the song at the front of the selected list. It follows the same login, duplicate and
     * limit rules as a slot click, but inserts first rather than appending.
     */
    private void topClick(Context context,SongInfo songsBean) {
        // The offline-list exception applies here too, so songs in the offline list can be queued
        // without login.
        if(!ToastUtils.isUserLogin(context)&&!PlayMedia.checkSongExistsOfflineList(songsBean.getSong_id())){
            ToastUtils.showUser(MyApplication.getActivity(),"\u7528\u6237\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u518d\u70b9\u64ad\u6b4c\u66f2!");
            return;
        }
        // An already-listed song goes through the confirmation popup with flag 1, so confirming
        // inserts it at the front.
        if(PlayMedia.checkSongExists(songsBean.getSong_id())){
            showAddSongPop(context, songsBean,1);
        }else{
            if(!PlayMedia.checkUpperLimit()){
                //处理添加歌曲的逻辑
                PlayMedia.addToSelectedSongListFirstItem(songsBean);
                // Asks the activity to refresh its view after a front insert. The append path in
                // onBindViewHolder does not do this.
                if(MyApplication.getActivity()!=null) {
                    MyApplication.getActivity().changeView();
                }
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), songsBean.getSong_name()+",\u5df2\u52a0\u5165\u5df2\u70b9\u5217\u8868",mRecyclerView);
            }else{
                ToastUtils.showSongPrompt2(MyApplication.getActivity(), "\u64ad\u653e\u5217\u8868\u5df2\u6ee1",mRecyclerView);
            }
        }
    }
    /**
     * Starts a download or offers deletion, depending on the song's current record in PlayMedia.
     * Unlike queueing, this always needs a login.
     */
    private void downClick(Context context,SongInfo songsBean,View v) {
        if(!ToastUtils.isUserLogin(context)){
            ToastUtils.showUser(context,"\u7528\u6237\u672a\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\u540e\u518d\u4e0b\u8f7d\u6b4c\u66f2!");
            return;
        }
        if(PlayMedia.initDataLoading.get()){
            ToastUtils.showSongPrompt2(MyApplication.getActivity(),"\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e",mRecyclerView);
            return;
        }
        // Reads the record at click time, not when the menu opened, so the branch follows the
        // current state.
        SongInfoEntry mSongInfoEntry = PlayMedia.getDownObject(songsBean);
        if (mSongInfoEntry != null) {
            // Only NOT_DOWNLOADED starts a download. DOWNLOADING and FAILED match neither branch
            // and do nothing.
            if (mSongInfoEntry.getValue() == DownloadStatus.NOT_DOWNLOADED){
                //点击下载
                v.setBackgroundResource(R.drawable.list_menu_down2);
                // Builds the audio library's song object from id, name and singer. The HQ, MIDI
                // and VIP flags are set on the entry itself instead.
                SongInfoObject.Builder mBuilderSongInfo = new SongInfoObject.Builder();
                mBuilderSongInfo.setMid(songsBean.getSong_id());
                mBuilderSongInfo.setSongName(songsBean.getSong_name());
                mBuilderSongInfo.setSingerName(songsBean.getSinger_name());
                // The new entry starts as DOWNLOADING and is handed to PlayMedia.setDownSongList,
                // which owns the queue from here on.
                SongInfoEntry mSongInfoEntryNew = new SongInfoEntry(mBuilderSongInfo.build(), DownloadStatus.DOWNLOADING);
                mSongInfoEntryNew.setHas_midi(songsBean.isHas_midi());
                mSongInfoEntryNew.setNeed_vip(songsBean.isNeed_vip());
                mSongInfoEntryNew.setHas_hq(songsBean.isHas_hq());
                PlayMedia.setDownSongList(mSongInfoEntryNew);
                ToastUtils.showSongPrompt2(MyApplication.getActivity(),"\u5df2\u52a0\u5165\u7f13\u5b58\u5217\u8868", mRecyclerView);
            } else if (mSongInfoEntry.getValue() == DownloadStatus.COMPLETED) {
                // Perform delete action for completed download
                View mDeleteView = LayoutInflater.from(v.getContext()).inflate(R.layout.delete_pop, null);
                // 创建PopupWindow
                PopupWindow mDeletePopupWindow = new PopupWindow(mDeleteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // 设置PopupWindow的焦点和外部点击关闭
                mDeletePopupWindow.setFocusable(true);
                mDeletePopupWindow.setOutsideTouchable(true);
                // 设置PopupWindow的背景
                mDeletePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // 显示PopupWindow
                mDeletePopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // Hides the navigation bar for the delete popup as well. Its dismiss listener
                // hides it again, but does not call resetFullScree.
                ToastUtils.hideNavigationBar(mDeleteView.getRootView());
                mDeletePopupWindow.setOutsideTouchable(true);
                mDeletePopupWindow.setTouchable(true);
                // 设置PopupWindow的OnDismissListener
                mDeletePopupWindow.setOnDismissListener(() -> ToastUtils.hideNavigationBar());
                // delete_layout is the scaled dialog panel, and main_delete_layout is the
                // full-window backdrop whose tap dismisses the popup.
                LinearLayout mMainLinearLayout = mDeleteView.findViewById(R.id.delete_layout);
                LinearLayout mLinearContent = (LinearLayout) mDeleteView.findViewById(R.id.main_delete_layout);
                mMainLinearLayout.setScaleX(MyApplication.getScaleX());
                mMainLinearLayout.setScaleY(MyApplication.getScaleY());
                ImageButton mBtnCancel = mDeleteView.findViewById(R.id.ib_left_cancel);
                ImageButton mBtnConfirm = mDeleteView.findViewById(R.id.ib_right_confirm);
                mBtnCancel.setOnClickListener(viewA ->
                {
                    mDeletePopupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                }
                );
                mBtnConfirm.setOnClickListener(viewA ->
                {
                    // 确认删除已下载的歌曲
                    if(mSongInfoEntry!=null){
                        // Deletes the record read when the download action was clicked, not one
                        // looked up again at confirm time.
                        PlayMedia.deleteDownSongList(mSongInfoEntry);
                    }
                    mDeletePopupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                }
                );
                // 点击弹窗外层区域关闭
                View rootView = mDeleteView.findViewById(R.id.main_delete_layout);
                rootView.setOnClickListener(viewA -> {
                    mDeletePopupWindow.dismiss();
                    ToastUtils.hideNavigationBar();
                });
                // Starts focus on cancel, so a stray center-key press does not delete. Focus on
                // the backdrop is sent back to cancel.
                mBtnCancel.requestFocus();
                mLinearContent.setOnFocusChangeListener((viewA, hasFocus) -> {
                    if(hasFocus){
                        mBtnCancel.requestFocus();
                    }
                });
            }
        }else{
            // With no download record in PlayMedia, the same prompt text as the started-download
            // branch is shown, and nothing is queued.
            ToastUtils.showSongPrompt2(MyApplication.getActivity(),"\u5df2\u52a0\u5165\u7f13\u5b58\u5217\u8868",mRecyclerView);
        }
    }
    /**
     * Toggles the song in the SharedPreferences-backed collection and broadcasts a change. It is
     * refused while PlayMedia's initial data load runs.
     */
    private void collectClick(Context context,SongInfo songsBean,View v) {
        if(PlayMedia.initDataLoading.get()){
            ToastUtils.showSongPrompt2(MyApplication.getActivity(),"\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e",mRecyclerView);
            return;
        }
        String songId = songsBean.getSong_id();
        // Removing and adding both send the same action string. Receivers must re-read the
        // collection to learn which one happened.
        if (SPUtils.isSongCollected(context, songId)) {
            SPUtils.removeSongCollect(context, songId);
            v.setBackgroundResource(R.drawable.list_menu_collect1);
            // setPackage limits delivery to receivers inside this app's own package.
            Intent intent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
            intent.setPackage(v.getContext().getPackageName());
            v.getContext().sendBroadcast(intent);
        } else {
            // Rebuilds a SongCollect from the SongInfo. Fields SongInfo carries but not copied
            // here, such as language or lyric mask, are not saved by this path.
            SongCollect mSongCollect =new SongCollect();
            mSongCollect.setSongId(songsBean.getSong_id());
            mSongCollect.setSongName(songsBean.getSong_name());
            mSongCollect.setAlbumImg(songsBean.getAlbum_img());
            mSongCollect.setSingerId(songsBean.getSinger_id());
            mSongCollect.setSingerName(songsBean.getSinger_name());
            mSongCollect.setNeedVip(songsBean.isNeed_vip());
            mSongCollect.setMvHasLyric(songsBean.isMv_has_lyric());
            mSongCollect.setHasHq(songsBean.isHas_hq());
            mSongCollect.setHasMidi(songsBean.isHas_midi());
            // Saved through the application context, which outlives the popup that triggered the
            // save.
            SPUtils.addSongCollect(MyApplication.getContext(),mSongCollect);
            Intent intent = new Intent("com.altevia.karaoke.SONG_COLLECT_ADD");
            intent.setPackage(v.getContext().getPackageName());
            v.getContext().sendBroadcast(intent);
            v.setBackgroundResource(R.drawable.list_menu_collect2);
        }
    }

    public void unregisterReceiver(Context context) {
    }
}
