/*
 * Action bar view inflated from one layout, holding navigation buttons, an order-song container
 * with a bubble, a logo and a singer-name label. Only the logo starts visible; callers switch the
 * rest on with chainable setters that each return this. getRightEdgeNavigationButton picks the
 * last visible NavigationButton in child order, and setFocusableMode decides whether focus may
 * enter the bar.
 */
package com.lordaren.ktv.plugin.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.plugin.widget.NavigationButton;

public class KtvActionBar extends FrameLayout {

    private LinearLayout rootContainer;
    private NavigationButton clearSongButton, orderSongButton, upsetSequenceButton;
    private FrameLayout orderSongContainer;
    private TextView bubbleView, singerNameView;
    private ImageView ktvLogo;

    public KtvActionBar(@NonNull Context context) {
        super(context);
        initView(context, null, -1);
    }

    public KtvActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, -1);
    }

    public KtvActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * attachToRoot is true, so the inflated views become children of this FrameLayout, and
     * findViewById looks them up there. Every id must exist in the layout, or the visibility calls
     * below throw on null.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.ktv_base_module_actionbar, this, true);
        rootContainer = findViewById(R.id.root_container);
        clearSongButton = findViewById(R.id.clear_song);
        orderSongButton = findViewById(R.id.order_song);
        orderSongContainer = findViewById(R.id.order_song_container);
        bubbleView = findViewById(R.id.bubble);
        upsetSequenceButton = findViewById(R.id.upset_sequence);
        ktvLogo = findViewById(R.id.ktv_logo);
        singerNameView = findViewById(R.id.singer_name);
        clearSongButton.setVisibility(GONE);
        orderSongContainer.setVisibility(GONE);
        bubbleView.setVisibility(GONE);
        upsetSequenceButton.setVisibility(GONE);
        singerNameView.setVisibility(GONE);
        ktvLogo.setVisibility(VISIBLE);
        // Turning off clipping lets children draw outside their own bounds and this bar's padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Walks rootContainer's visible children by index and keeps overwriting target, so the result
     * is the last match. For a ViewGroup child, the last NavigationButton inside it counts,
     * whatever that button's own visibility. Example: if the visible children are button A and
     * then a group holding button B, B is returned. Returns null if nothing matches.
     */
    public NavigationButton getRightEdgeNavigationButton() {
        NavigationButton target = null;
        for (int i = 0; i < rootContainer.getChildCount(); i++) {
            View child = rootContainer.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            if (child instanceof NavigationButton) {
                target = (NavigationButton) child;
                continue;
            }
            if (child instanceof ViewGroup) {
                NavigationButton found = findNavigationButton((ViewGroup) child);
                if (found != null) {
                    target = found;
                }
            }
        }
        return target;
    }

    @Nullable
    private NavigationButton findNavigationButton(ViewGroup viewGroup) {
        // Searches from the last child backward, looks one level deep only, and ignores
        // visibility.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof NavigationButton) {
                return (NavigationButton) child;
            }
        }
        return null;
    }

    public KtvActionBar setClearSongVisible(boolean visible) {
        clearSongButton.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public KtvActionBar setUpsetSequenceVisible(boolean visible) {
        upsetSequenceButton.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public KtvActionBar setOrderSongContainerVisible(boolean visible) {
        orderSongContainer.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public KtvActionBar setKtvLogoVisible(boolean visible) {
        ktvLogo.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public KtvActionBar setSingerNameVisible(boolean visible) {
        singerNameView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public NavigationButton getClearSong() {
        return clearSongButton;
    }

    public NavigationButton getOrderSong() {
        return orderSongButton;
    }

    public NavigationButton getUpsetSequence() {
        return upsetSequenceButton;
    }

    public ImageView getKtvLogo() {
        return ktvLogo;
    }

    /**
     * FOCUS_AFTER_DESCENDANTS lets the bar take focus only when no child wants it.
     * FOCUS_BLOCK_DESCENDANTS keeps focus out of every child.
     */
    public KtvActionBar setFocusableMode(boolean focusableMode) {
        if (focusableMode) {
            setFocusable(true);
            setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        } else {
            setFocusable(false);
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        return this;
    }

}
