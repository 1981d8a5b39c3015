/*
 * Song row that shows a song name, singer name, index, VIP corner and a set of action buttons
 * chosen by bit flags. Both constructors inflate the same layout, hide every button and style the
 * VIP corner. addVisibleFlags later ORs in bits, and updateVisibility shows or hides each child
 * from the combined mask. While attached, a window focus listener flips the activated state as
 * focus enters or leaves the row, which bolds the texts, switches the VIP corner look and notifies
 * a FocusMoveListener.
 */
package com.lordaren.ktv.plugin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.log.KtvLog;

/**
 * 单个歌曲的布局view
 */

public class SongItemLayout extends FrameLayout {
    // 歌曲名称
    private TextView songNameView;
    /// 歌手名称
    private TextView singerNameView;
    // 歌曲索引
    private TextView indexView;
    // vip图标
    private TextCorner vipCorner;
    // 根view
    private View rootView;
    // 添加歌
    private View addButton;
    // 删除歌
    private View deleteButton;
    // 麦克风
    private View micButton;
    // 置顶
    private View topButton;
    //保存本地
    private View saveButton;
    //收藏
    private View favoriteButton;
    // 各子view的显示标记位
    private int visibleMask = 0x60;
    /**
     * A negative limit turns red indexes off; with a limit of 3, indexes up to 3 are drawn red and
     * 4 upward are drawn white.
     */
    private int redIndexLimit = -1;
    // 歌曲名称容器
    private LinearLayout songNameContainer;

    /**
     * Guards ensureSingerNameWidth so that a zero singer-name width triggers only one extra layout
     * pass, not a loop.
     */
    private boolean layoutRetryPending = true;

    /**
     * 焦点移入、移出的回调
     */
    public interface FocusMoveListener {
        void onFocusIn();

        void onFocusOut();
    }

    private FocusMoveListener focusMoveListener;

    /**
     * Any focus change in the window calls this; onFocusGained and onItemFocusLost only act when the
     * activated state actually flips.
     */
    private final ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener = (oldFocus, newFocus) -> {
        // hasFocus covers the row and all its descendants, so moving focus between buttons inside
        // the row keeps it activated.
        if (hasFocus()) {
            onFocusGained();
        } else {
            onItemFocusLost();
        }
    };

    /**
     * 构造方法
     */
    public SongItemLayout(Context context) {
        super(context);
        inflate(getContext(), R.layout.ktv_song_item_layout, this);

        rootView = findViewById(R.id.root);
        songNameContainer = (LinearLayout) findViewById(R.id.ktv_song_name_container);
        songNameView = (TextView) findViewById(R.id.ktv_song_item_song_name);
        singerNameView = (TextView) findViewById(R.id.ktv_song_item_singer_name);
        indexView = (TextView) findViewById(R.id.ktv_song_item_index);
        vipCorner = (TextCorner) findViewById(R.id.ktv_song_item_vip_corner);
        addButton = findViewById(R.id.ktv_song_item_add);
        deleteButton = findViewById(R.id.ktv_song_item_delete);
        micButton = findViewById(R.id.ktv_song_item_mic);
        topButton = findViewById(R.id.ktv_song_item_top);
        saveButton = findViewById(R.id.ktv_song_item_save);
        favoriteButton = findViewById(R.id.ktv_song_item_favorite_d);

        // The buttons start GONE whatever the layout says. The constructor does not call
        // updateVisibility, so the index and singer name keep their layout visibility until a flag
        // is added.
        addButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        micButton.setVisibility(View.GONE);
        topButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);

        // Sets the normal look last, so the corner starts in its unselected style.
        applyCornerColors();

        // The row itself takes focus only when none of its descendants does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * 构造方法
     */
    public SongItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.ktv_song_item_layout, this);

        rootView = findViewById(R.id.root);
        songNameContainer = (LinearLayout) findViewById(R.id.ktv_song_name_container);
        songNameView = (TextView) findViewById(R.id.ktv_song_item_song_name);
        singerNameView = (TextView) findViewById(R.id.ktv_song_item_singer_name);
        indexView = (TextView) findViewById(R.id.ktv_song_item_index);
        vipCorner = (TextCorner) findViewById(R.id.ktv_song_item_vip_corner);
        addButton = findViewById(R.id.ktv_song_item_add);
        deleteButton = findViewById(R.id.ktv_song_item_delete);
        micButton = findViewById(R.id.ktv_song_item_mic);
        topButton = findViewById(R.id.ktv_song_item_top);
        saveButton = findViewById(R.id.ktv_song_item_save);
        favoriteButton = findViewById(R.id.ktv_song_item_favorite_d);
        addButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        micButton.setVisibility(View.GONE);
        topButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);
        applyCornerColors();

        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * 设置歌手名称
     */
    public SongItemLayout setSingerName(CharSequence singerName) {
        singerNameView.setText(singerName);
        return this;
    }

    /**
     * 设置歌曲名称
     */
    public SongItemLayout setSongName(CharSequence songTitle) {
        songNameView.setText(songTitle);
        return this;
    }

    public TextView getSingerNameTextView() {
        return singerNameView;
    }

    public TextView getSongNameTextView() {
        return songNameView;
    }

    /**
     * 设置歌曲索引
     */
    public SongItemLayout setIndex(int index) {
        // The text is the plain decimal number; the color depends on redIndexLimit.
        indexView.setText("" + index);
        if (redIndexLimit >= 0 && index <= redIndexLimit) {
            indexView.setTextColor(getResources().getColor(R.color.ktv_red));
        } else {
            indexView.setTextColor(getResources().getColor(R.color.ktv_white));
        }

        return this;
    }

    /**
     * 设置显示的歌曲状态
     */
    public SongItemLayout addVisibleFlags(int mask) {
        // Bits are only ever added, never cleared. For example, the default 0x60 plus mask 1 gives
        // 0x61 and shows the add button, while adding 32 again changes nothing and skips the
        // refresh.
        int oldValue = visibleMask;
        visibleMask |= mask;

        if (visibleMask != oldValue) {
            updateVisibility();
        }

        return this;
    }

    private boolean isFlagSet(int mask) {
        return (mask & visibleMask) != 0;
    }

    private void updateVisibility() {
        // Bit layout: 1 add, 2 delete, 4 mic, 8 top, 16 save, 32 singer name, 64 index, 128
        // favorite. A clear bit sets the view GONE, so it frees its space.
        setVisibleIf(indexView, isFlagSet(64));
        setVisibleIf(deleteButton, isFlagSet(2));
        setVisibleIf(addButton, isFlagSet(1));
        setVisibleIf(micButton, isFlagSet(4));
        setVisibleIf(topButton, isFlagSet(8));
        setVisibleIf(saveButton, isFlagSet(16));
        setVisibleIf(singerNameView, isFlagSet(32));
        setVisibleIf(favoriteButton, isFlagSet(128));
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Logs the raw int direction, then leaves the search to the default lookup.
        FocusLogger.logMessage(this, "focusSearch(2) focused = " + focused + ",direction = " + direction);
        return super.focusSearch(focused, direction);
    }

    /**
     * 隐藏显示标记view
     */
    private void setVisibleIf(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFavoriteIconImage(boolean isFavorite) {
        // The favorite view must be an ImageView in the layout for the cast below; isFavorite
        // picks between the two collect drawables.
        if (favoriteButton != null) {
            KtvLog.logDebug("SongItemLayout", "setFavoriteIconImage: isFavorite = " + isFavorite);
            ((ImageView) favoriteButton).setImageResource(isFavorite ? R.drawable.pop_menu_collect_n : R.drawable.pop_menu_collect_d);
        }
    }

    private void applyCornerColors() {
        // One brown color serves both states; only the bold flag differs, with bold used when
        // selected.
        int vipColor = getResources().getColor(R.color.ktv_brown);

        vipCorner.setAppearanceOfSelect(vipColor, true, R.drawable.ktv_brown_corner_solid);
        vipCorner.setAppearanceOfNormal(vipColor, false, R.drawable.ktv_brown_corner_solid);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * 选中歌曲并设置特殊格式
     */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        // The VIP corner ignores this while it is not VISIBLE, so a hidden corner keeps its old
        // look until the next call.
        vipCorner.applyAppearance(activated);
        songNameView.setTypeface(activated ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        singerNameView.setTypeface(activated ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        FocusLogger.onViewSetup(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The song name cap is computed first because it may re-measure songNameContainer; the
        // singer width check then reads sizes from this pass.
        adjustSongNameMaxWidth();
        ensureSingerNameWidth();
    }

    // 歌手名称控件宽度为0时重新布局
    private void ensureSingerNameWidth() {
        // A zero width at measure time posts one extra requestLayout, so the row is measured again
        // after the current pass finishes.
        if (singerNameView.getMeasuredWidth() <= 0 && layoutRetryPending) {
            // only retry once
            layoutRetryPending = false;

            FocusLogger.log("SongItemLayout", "singerNameWidth: " + singerNameView.getMeasuredWidth());
            post(new Runnable() {
                @Override
                public void run() {
                    SongItemLayout.this.requestLayout();
                }
            });
        }
    }

    /**
     * 调整歌曲列表中歌曲名称的宽度
     */
    private void adjustSongNameMaxWidth() {
        // Free width is the container's measured width minus its padding, the corner's margins and
        // width, and the song name's margins. For example, 600 - 20 - 8 - 40 - 8 = 524 for padding
        // of 10 each side, corner margins of 4 each, a corner width of 40 and name margins of 0
        // and 8.
        final int songNameMaxWidth = songNameContainer.getMeasuredWidth() - songNameContainer.getPaddingLeft() - songNameContainer.getPaddingRight() -
                ((MarginLayoutParams) vipCorner.getLayoutParams()).leftMargin -
                ((MarginLayoutParams) vipCorner.getLayoutParams()).rightMargin -
                vipCorner.getMeasuredWidth() -
                ((MarginLayoutParams) songNameView.getLayoutParams()).leftMargin -
                ((MarginLayoutParams) songNameView.getLayoutParams()).rightMargin;

        // Only when the cap changes is the container forced to lay out and re-measured at its
        // current exact size, so the new max width applies in this same pass without another
        // requestLayout.
        if (songNameView.getMaxWidth() != songNameMaxWidth) {
            songNameView.setMaxWidth(songNameMaxWidth);
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(songNameContainer.getMeasuredWidth(), MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(songNameContainer.getMeasuredHeight(), MeasureSpec.EXACTLY);
            songNameContainer.forceLayout();
            songNameContainer.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal on detach, so a detached row stops reacting to window focus
        // changes.
        getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        super.onDetachedFromWindow();
    }

    private void onFocusGained() {
        // The activated guard means onFocusIn is heard once per entry, even though the window
        // listener fires on every focus move; it runs after setActivated, so the styling is
        // already in place.
        if (!isActivated()) {
            setActivated(true);

            if (focusMoveListener != null) {
                focusMoveListener.onFocusIn();
            }
        }
    }

    private void onItemFocusLost() {
        // Mirrors onFocusGained. Because this runs on any window focus change while the row lacks
        // focus, an activated state set from outside is cleared at the next focus move.
        if (isActivated()) {
            setActivated(false);

            if (focusMoveListener != null) {
                focusMoveListener.onFocusOut();
            }
        }
    }

    public void setFocusMoveOutInListener(FocusMoveListener focusMoveIntListener) {
        this.focusMoveListener = focusMoveIntListener;
    }

    @Override
    public int getDescendantFocusability() {
        // Always reports FOCUS_AFTER_DESCENDANTS regardless of what setDescendantFocusability
        // stored.
        return FOCUS_AFTER_DESCENDANTS;
    }
}
