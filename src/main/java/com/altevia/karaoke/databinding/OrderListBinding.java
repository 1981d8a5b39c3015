/*
 * Binds the order_list layout to typed view references: inflate builds the view tree, bind finds
 * each required child by id, and a private constructor stores the results in final public fields.
 * Both inflate overloads end in bind, and bind is the only caller of the constructor. A missing
 * child therefore stops construction with an exception instead of leaving a null field. The root
 * must be a LinearLayout, and the field selectPop holds that root again rather than a child. Nine
 * groups of fields come in six copies each, with suffixes 1 to 6.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

/**
 * 单点列表
 */
public final class OrderListBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; bind passes the same cast root for
     * selectPop, so both fields point to one object.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * First of six TextViews bound from ids item_song_by_text_hq1 to item_song_by_text_hq6. The
     * same 1 to 6 suffix is used by the eight other numbered groups, so a caller can reach
     * matching views across groups with one index.
     */
    @NonNull
    public final TextView itemSongByTextHq1;

    @NonNull
    public final TextView itemSongByTextHq2;

    @NonNull
    public final TextView itemSongByTextHq3;

    @NonNull
    public final TextView itemSongByTextHq4;

    @NonNull
    public final TextView itemSongByTextHq5;

    @NonNull
    public final TextView itemSongByTextHq6;

    /**
     * Six TextViews bound from ids item_song_by_text_local1 to item_song_by_text_local6, declared
     * in suffix order like the group above.
     */
    @NonNull
    public final TextView itemSongByTextLocal1;

    @NonNull
    public final TextView itemSongByTextLocal2;

    @NonNull
    public final TextView itemSongByTextLocal3;

    @NonNull
    public final TextView itemSongByTextLocal4;

    @NonNull
    public final TextView itemSongByTextLocal5;

    @NonNull
    public final TextView itemSongByTextLocal6;

    /**
     * Six TextViews bound from ids item_song_by_text_score1 to item_song_by_text_score6.
     */
    @NonNull
    public final TextView itemSongByTextScore1;

    @NonNull
    public final TextView itemSongByTextScore2;

    @NonNull
    public final TextView itemSongByTextScore3;

    @NonNull
    public final TextView itemSongByTextScore4;

    @NonNull
    public final TextView itemSongByTextScore5;

    @NonNull
    public final TextView itemSongByTextScore6;

    /**
     * Six TextViews bound from ids item_song_by_text_vip1 to item_song_by_text_vip6, the last of
     * the item_song_by_text groups.
     */
    @NonNull
    public final TextView itemSongByTextVip1;

    @NonNull
    public final TextView itemSongByTextVip2;

    @NonNull
    public final TextView itemSongByTextVip3;

    @NonNull
    public final TextView itemSongByTextVip4;

    @NonNull
    public final TextView itemSongByTextVip5;

    @NonNull
    public final TextView itemSongByTextVip6;

    /**
     * A LinearLayout child under id list_layout; it is a separate view from the root LinearLayout
     * held in rootView and selectPop.
     */
    @NonNull
    public final LinearLayout listLayout;

    /**
     * TextView under id list_pre_page_p_text, bound like every other child by a lookup in bind.
     */
    @NonNull
    public final TextView listPrePagePText;

    /**
     * Fields are declared in alphabetical order of name, not in numeric order, so orderFive and
     * orderFour come first and orderOne, orderSix, orderThree and orderTwo follow further down.
     */
    @NonNull
    public final TextView orderFive;

    @NonNull
    public final TextView orderFour;

    /**
     * ImageView under id order_img_one; the field below it uses a similar id but a looser type.
     */
    @NonNull
    public final ImageView orderImgOne;

    /**
     * Typed only as View, so any view class under order_img_view satisfies bind; a caller that
     * needs more than View methods must cast it.
     */
    @NonNull
    public final View orderImgView;

    /**
     * Three fields carry shuffle in their names and have different types: this ImageView, the
     * LinearLayout orderListLlShuffle and the TextView shuffle. Each is bound from its own id.
     */
    @NonNull
    public final ImageView orderListImgShuffle;

    /**
     * Six ImageViews bound from ids order_list_img_song_add1 to order_list_img_song_add6, one per
     * numbered suffix.
     */
    @NonNull
    public final ImageView orderListImgSongAdd1;

    @NonNull
    public final ImageView orderListImgSongAdd2;

    @NonNull
    public final ImageView orderListImgSongAdd3;

    @NonNull
    public final ImageView orderListImgSongAdd4;

    @NonNull
    public final ImageView orderListImgSongAdd5;

    @NonNull
    public final ImageView orderListImgSongAdd6;

    /**
     * Six ImageViews bound from ids order_list_img_song_del1 to order_list_img_song_del6, matching
     * the add group by suffix.
     */
    @NonNull
    public final ImageView orderListImgSongDel1;

    @NonNull
    public final ImageView orderListImgSongDel2;

    @NonNull
    public final ImageView orderListImgSongDel3;

    @NonNull
    public final ImageView orderListImgSongDel4;

    @NonNull
    public final ImageView orderListImgSongDel5;

    @NonNull
    public final ImageView orderListImgSongDel6;

    /**
     * First of three LinearLayouts with ids order_list_ll_data, order_list_ll_data_empty and
     * order_list_ll_empty; all three are required, so the layout must contain each of them even if
     * only one is shown at a time.
     */
    @NonNull
    public final LinearLayout orderListLlData;

    @NonNull
    public final LinearLayout orderListLlDataEmpty;

    @NonNull
    public final LinearLayout orderListLlEmpty;

    /**
     * LinearLayouts under order_list_ll_next_page and order_list_ll_pre_page; the TextViews
     * orderListTextNextPage and listPrePagePText are bound separately from their own ids.
     */
    @NonNull
    public final LinearLayout orderListLlNextPage;

    @NonNull
    public final LinearLayout orderListLlPrePage;

    /**
     * LinearLayout under id order_list_ll_shuffle.
     */
    @NonNull
    public final LinearLayout orderListLlShuffle;

    /**
     * Six RelativeLayouts bound from ids order_list_ll_song_info1 to order_list_ll_song_info6. The
     * Ll in the name does not match the type: if the layout XML changes these tags, this type must
     * change too, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout orderListLlSongInfo1;

    @NonNull
    public final RelativeLayout orderListLlSongInfo2;

    @NonNull
    public final RelativeLayout orderListLlSongInfo3;

    @NonNull
    public final RelativeLayout orderListLlSongInfo4;

    @NonNull
    public final RelativeLayout orderListLlSongInfo5;

    @NonNull
    public final RelativeLayout orderListLlSongInfo6;

    /**
     * TextView under id order_list_text_next_page.
     */
    @NonNull
    public final TextView orderListTextNextPage;

    /**
     * TextView under id order_list_text_page_info.
     */
    @NonNull
    public final TextView orderListTextPageInfo;

    /**
     * Six TextViews bound from ids order_list_text_singer1 to order_list_text_singer6.
     */
    @NonNull
    public final TextView orderListTextSinger1;

    @NonNull
    public final TextView orderListTextSinger2;

    @NonNull
    public final TextView orderListTextSinger3;

    @NonNull
    public final TextView orderListTextSinger4;

    @NonNull
    public final TextView orderListTextSinger5;

    @NonNull
    public final TextView orderListTextSinger6;

    /**
     * Six TextViews bound from ids order_list_text_song_name1 to order_list_text_song_name6, the
     * last numbered group.
     */
    @NonNull
    public final TextView orderListTextSongName1;

    @NonNull
    public final TextView orderListTextSongName2;

    @NonNull
    public final TextView orderListTextSongName3;

    @NonNull
    public final TextView orderListTextSongName4;

    @NonNull
    public final TextView orderListTextSongName5;

    @NonNull
    public final TextView orderListTextSongName6;

    /**
     * Typed only as View, like orderImgView, so any view class under order_list_view_indicator is
     * accepted by bind.
     */
    @NonNull
    public final View orderListViewIndicator;

    /**
     * One of six TextViews named order one to six, bound from ids order_one to order_six; they are
     * not numbered by suffix, so they don't follow the 1 to 6 pattern of the other groups.
     */
    @NonNull
    public final TextView orderOne;

    @NonNull
    public final TextView orderSix;

    @NonNull
    public final TextView orderThree;

    @NonNull
    public final TextView orderTwo;

    /**
     * Not a child lookup: bind assigns the cast root itself, so this is the same object as
     * rootView and getRoot.
     */
    @NonNull
    public final LinearLayout selectPop;

    /**
     * TextView under id shuffle, separate from the shuffle ImageView and LinearLayout above.
     */
    @NonNull
    public final TextView shuffle;

    /**
     * TextViews under ids tv_orderlist_played and tv_orderlist_selected, the last two lookups in
     * bind.
     */
    @NonNull
    public final TextView tvOrderlistPlayed;

    @NonNull
    public final TextView tvOrderlistSelected;

    /**
     * Private, so bind is the only way to build a binding. Most parameters share a type, so
     * swapping two of them at the call in bind still compiles but silently binds views to the
     * wrong fields; the argument order there must match this list exactly.
     */
    private OrderListBinding(@NonNull LinearLayout rootView, @NonNull TextView itemSongByTextHq1,
            @NonNull TextView itemSongByTextHq2, @NonNull TextView itemSongByTextHq3,
            @NonNull TextView itemSongByTextHq4, @NonNull TextView itemSongByTextHq5,
            @NonNull TextView itemSongByTextHq6, @NonNull TextView itemSongByTextLocal1,
            @NonNull TextView itemSongByTextLocal2, @NonNull TextView itemSongByTextLocal3,
            @NonNull TextView itemSongByTextLocal4, @NonNull TextView itemSongByTextLocal5,
            @NonNull TextView itemSongByTextLocal6, @NonNull TextView itemSongByTextScore1,
            @NonNull TextView itemSongByTextScore2, @NonNull TextView itemSongByTextScore3,
            @NonNull TextView itemSongByTextScore4, @NonNull TextView itemSongByTextScore5,
            @NonNull TextView itemSongByTextScore6, @NonNull TextView itemSongByTextVip1,
            @NonNull TextView itemSongByTextVip2, @NonNull TextView itemSongByTextVip3,
            @NonNull TextView itemSongByTextVip4, @NonNull TextView itemSongByTextVip5,
            @NonNull TextView itemSongByTextVip6, @NonNull LinearLayout listLayout,
            @NonNull TextView listPrePagePText, @NonNull TextView orderFive,
            @NonNull TextView orderFour, @NonNull ImageView orderImgOne, @NonNull View orderImgView,
            @NonNull ImageView orderListImgShuffle, @NonNull ImageView orderListImgSongAdd1,
            @NonNull ImageView orderListImgSongAdd2, @NonNull ImageView orderListImgSongAdd3,
            @NonNull ImageView orderListImgSongAdd4, @NonNull ImageView orderListImgSongAdd5,
            @NonNull ImageView orderListImgSongAdd6, @NonNull ImageView orderListImgSongDel1,
            @NonNull ImageView orderListImgSongDel2, @NonNull ImageView orderListImgSongDel3,
            @NonNull ImageView orderListImgSongDel4, @NonNull ImageView orderListImgSongDel5,
            @NonNull ImageView orderListImgSongDel6, @NonNull LinearLayout orderListLlData,
            @NonNull LinearLayout orderListLlDataEmpty, @NonNull LinearLayout orderListLlEmpty,
            @NonNull LinearLayout orderListLlNextPage, @NonNull LinearLayout orderListLlPrePage,
            @NonNull LinearLayout orderListLlShuffle, @NonNull RelativeLayout orderListLlSongInfo1,
            @NonNull RelativeLayout orderListLlSongInfo2, @NonNull RelativeLayout orderListLlSongInfo3,
            @NonNull RelativeLayout orderListLlSongInfo4, @NonNull RelativeLayout orderListLlSongInfo5,
            @NonNull RelativeLayout orderListLlSongInfo6, @NonNull TextView orderListTextNextPage,
            @NonNull TextView orderListTextPageInfo, @NonNull TextView orderListTextSinger1,
            @NonNull TextView orderListTextSinger2, @NonNull TextView orderListTextSinger3,
            @NonNull TextView orderListTextSinger4, @NonNull TextView orderListTextSinger5,
            @NonNull TextView orderListTextSinger6, @NonNull TextView orderListTextSongName1,
            @NonNull TextView orderListTextSongName2, @NonNull TextView orderListTextSongName3,
            @NonNull TextView orderListTextSongName4, @NonNull TextView orderListTextSongName5,
            @NonNull TextView orderListTextSongName6, @NonNull View orderListViewIndicator,
            @NonNull TextView orderOne, @NonNull TextView orderSix, @NonNull TextView orderThree,
            @NonNull TextView orderTwo, @NonNull LinearLayout selectPop, @NonNull TextView shuffle,
            @NonNull TextView tvOrderlistPlayed, @NonNull TextView tvOrderlistSelected) {
        // Each field is final and set once here; the binding holds the same references for as long
        // as it lives.
        this.rootView = rootView;
        this.itemSongByTextHq1 = itemSongByTextHq1;
        this.itemSongByTextHq2 = itemSongByTextHq2;
        this.itemSongByTextHq3 = itemSongByTextHq3;
        this.itemSongByTextHq4 = itemSongByTextHq4;
        this.itemSongByTextHq5 = itemSongByTextHq5;
        this.itemSongByTextHq6 = itemSongByTextHq6;
        this.itemSongByTextLocal1 = itemSongByTextLocal1;
        this.itemSongByTextLocal2 = itemSongByTextLocal2;
        this.itemSongByTextLocal3 = itemSongByTextLocal3;
        this.itemSongByTextLocal4 = itemSongByTextLocal4;
        this.itemSongByTextLocal5 = itemSongByTextLocal5;
        this.itemSongByTextLocal6 = itemSongByTextLocal6;
        this.itemSongByTextScore1 = itemSongByTextScore1;
        this.itemSongByTextScore2 = itemSongByTextScore2;
        this.itemSongByTextScore3 = itemSongByTextScore3;
        this.itemSongByTextScore4 = itemSongByTextScore4;
        this.itemSongByTextScore5 = itemSongByTextScore5;
        this.itemSongByTextScore6 = itemSongByTextScore6;
        this.itemSongByTextVip1 = itemSongByTextVip1;
        this.itemSongByTextVip2 = itemSongByTextVip2;
        this.itemSongByTextVip3 = itemSongByTextVip3;
        this.itemSongByTextVip4 = itemSongByTextVip4;
        this.itemSongByTextVip5 = itemSongByTextVip5;
        this.itemSongByTextVip6 = itemSongByTextVip6;
        this.listLayout = listLayout;
        this.listPrePagePText = listPrePagePText;
        this.orderFive = orderFive;
        this.orderFour = orderFour;
        this.orderImgOne = orderImgOne;
        this.orderImgView = orderImgView;
        this.orderListImgShuffle = orderListImgShuffle;
        this.orderListImgSongAdd1 = orderListImgSongAdd1;
        this.orderListImgSongAdd2 = orderListImgSongAdd2;
        this.orderListImgSongAdd3 = orderListImgSongAdd3;
        this.orderListImgSongAdd4 = orderListImgSongAdd4;
        this.orderListImgSongAdd5 = orderListImgSongAdd5;
        this.orderListImgSongAdd6 = orderListImgSongAdd6;
        this.orderListImgSongDel1 = orderListImgSongDel1;
        this.orderListImgSongDel2 = orderListImgSongDel2;
        this.orderListImgSongDel3 = orderListImgSongDel3;
        this.orderListImgSongDel4 = orderListImgSongDel4;
        this.orderListImgSongDel5 = orderListImgSongDel5;
        this.orderListImgSongDel6 = orderListImgSongDel6;
        this.orderListLlData = orderListLlData;
        this.orderListLlDataEmpty = orderListLlDataEmpty;
        this.orderListLlEmpty = orderListLlEmpty;
        this.orderListLlNextPage = orderListLlNextPage;
        this.orderListLlPrePage = orderListLlPrePage;
        this.orderListLlShuffle = orderListLlShuffle;
        this.orderListLlSongInfo1 = orderListLlSongInfo1;
        this.orderListLlSongInfo2 = orderListLlSongInfo2;
        this.orderListLlSongInfo3 = orderListLlSongInfo3;
        this.orderListLlSongInfo4 = orderListLlSongInfo4;
        this.orderListLlSongInfo5 = orderListLlSongInfo5;
        this.orderListLlSongInfo6 = orderListLlSongInfo6;
        this.orderListTextNextPage = orderListTextNextPage;
        this.orderListTextPageInfo = orderListTextPageInfo;
        this.orderListTextSinger1 = orderListTextSinger1;
        this.orderListTextSinger2 = orderListTextSinger2;
        this.orderListTextSinger3 = orderListTextSinger3;
        this.orderListTextSinger4 = orderListTextSinger4;
        this.orderListTextSinger5 = orderListTextSinger5;
        this.orderListTextSinger6 = orderListTextSinger6;
        this.orderListTextSongName1 = orderListTextSongName1;
        this.orderListTextSongName2 = orderListTextSongName2;
        this.orderListTextSongName3 = orderListTextSongName3;
        this.orderListTextSongName4 = orderListTextSongName4;
        this.orderListTextSongName5 = orderListTextSongName5;
        this.orderListTextSongName6 = orderListTextSongName6;
        this.orderListViewIndicator = orderListViewIndicator;
        this.orderOne = orderOne;
        this.orderSix = orderSix;
        this.orderThree = orderThree;
        this.orderTwo = orderTwo;
        this.selectPop = selectPop;
        this.shuffle = shuffle;
        this.tvOrderlistPlayed = tvOrderlistPlayed;
        this.tvOrderlistSelected = tvOrderlistSelected;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers can use it without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root passed to bind, the same object as selectPop.
        return rootView;
    }

    /**
     * Inflates without a parent and does not attach.
     */
    @NonNull
    public static OrderListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater builds no LayoutParams for the root, so the root's
        // layout_ attributes take effect only once a caller adds it to a parent.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
     * view.
     */
    @NonNull
    public static OrderListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false here and adds the view by hand below. A non-null parent is still used to
        // build LayoutParams from the root's layout_ attributes, and the inflater returns the new
        // root rather than the parent, which bind requires.
        View root = inflater.inflate(R.layout.order_list, parent, false);
        // Only this flag decides attachment; a non-null parent with false just supplies
        // LayoutParams.
        if (attachToParent) {
            // addView appends root after the parent's existing children.
            parent.addView(root);
        }
        // Returns bind's result, so a layout missing any required id fails here with the exception
        // built at the end of bind.
        return bind(root);
    }

    /**
     * Binds an already inflated tree. rootView must be a LinearLayout and must contain every
     * required id among its descendants; the first missing one in this method's lookup order is
     * the one reported.
     */
    @NonNull
    public static OrderListBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // with its id and ends in the exception below.
        int id;
        // Labeled block: break missingId jumps past the return to the code after the block, with
        // id still holding the id that failed. The String declared after the block has the same
        // name, which is allowed because Java keeps labels and variables in separate namespaces.
        missingId: {
            // ViewBindings.findChildViewById searches the children of rootView and their
            // descendants, not rootView itself. If rootView is not a ViewGroup it returns null, so
            // this first lookup fails and the message names item_song_by_text_hq1.
            id = R.id.item_song_by_text_hq1;
            // The generic result is cast at this assignment; if the id exists but names another
            // view class, the result is a ClassCastException here rather than the missing-view
            // exception. With duplicate ids, the first match found among the children wins.
            TextView itemSongByTextHq1 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq1 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq2;
            TextView itemSongByTextHq2 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq2 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq3;
            TextView itemSongByTextHq3 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq3 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq4;
            TextView itemSongByTextHq4 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq4 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq5;
            TextView itemSongByTextHq5 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq5 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_hq6;
            TextView itemSongByTextHq6 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextHq6 == null) {
                break missingId;
            }

            // Checks run in the order the fields are declared. If both order_four and order_two
            // are missing, for example, order_four is checked earlier and is the one named in the
            // exception.
            id = R.id.item_song_by_text_local1;
            TextView itemSongByTextLocal1 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextLocal1 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_local2;
            TextView itemSongByTextLocal2 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextLocal2 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_local3;
            TextView itemSongByTextLocal3 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextLocal3 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_local4;
            TextView itemSongByTextLocal4 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextLocal4 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_local5;
            TextView itemSongByTextLocal5 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextLocal5 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_local6;
            TextView itemSongByTextLocal6 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextLocal6 == null) {
                break missingId;
            }

            // Score group lookups; each one sets id before it searches, so any break carries the
            // right id out of the block.
            id = R.id.item_song_by_text_score1;
            TextView itemSongByTextScore1 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore1 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score2;
            TextView itemSongByTextScore2 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore2 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score3;
            TextView itemSongByTextScore3 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore3 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score4;
            TextView itemSongByTextScore4 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore4 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score5;
            TextView itemSongByTextScore5 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore5 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_score6;
            TextView itemSongByTextScore6 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextScore6 == null) {
                break missingId;
            }

            // Vip group lookups, the last of the item_song_by_text ids.
            id = R.id.item_song_by_text_vip1;
            TextView itemSongByTextVip1 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip1 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip2;
            TextView itemSongByTextVip2 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip2 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip3;
            TextView itemSongByTextVip3 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip3 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip4;
            TextView itemSongByTextVip4 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip4 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip5;
            TextView itemSongByTextVip5 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip5 == null) {
                break missingId;
            }

            id = R.id.item_song_by_text_vip6;
            TextView itemSongByTextVip6 = ViewBindings.findChildViewById(rootView, id);
            if (itemSongByTextVip6 == null) {
                break missingId;
            }

            // Typed as LinearLayout; a different view class under list_layout throws
            // ClassCastException on this assignment.
            id = R.id.list_layout;
            LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = R.id.list_pre_page_p_text;
            TextView listPrePagePText = ViewBindings.findChildViewById(rootView, id);
            if (listPrePagePText == null) {
                break missingId;
            }

            id = R.id.order_five;
            TextView orderFive = ViewBindings.findChildViewById(rootView, id);
            if (orderFive == null) {
                break missingId;
            }

            id = R.id.order_four;
            TextView orderFour = ViewBindings.findChildViewById(rootView, id);
            if (orderFour == null) {
                break missingId;
            }

            // ImageView lookup; a TextView or other class under order_img_one fails the cast here.
            id = R.id.order_img_one;
            ImageView orderImgOne = ViewBindings.findChildViewById(rootView, id);
            if (orderImgOne == null) {
                break missingId;
            }

            // Bound as View, so only absence of order_img_view can fail this lookup, not its
            // class.
            id = R.id.order_img_view;
            View orderImgView = ViewBindings.findChildViewById(rootView, id);
            if (orderImgView == null) {
                break missingId;
            }

            id = R.id.order_list_img_shuffle;
            ImageView orderListImgShuffle = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgShuffle == null) {
                break missingId;
            }

            // Add group ImageViews, suffixes 1 to 6.
            id = R.id.order_list_img_song_add1;
            ImageView orderListImgSongAdd1 = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgSongAdd1 == null) {
                break missingId;
            }

            id = R.id.order_list_img_song_add2;
            ImageView orderListImgSongAdd2 = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgSongAdd2 == null) {
                break missingId;
            }

            id = R.id.order_list_img_song_add3;
            ImageView orderListImgSongAdd3 = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgSongAdd3 == null) {
                break missingId;
            }

            id = R.id.order_list_img_song_add4;
            ImageView orderListImgSongAdd4 = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgSongAdd4 == null) {
                break missingId;
            }

            id = R.id.order_list_img_song_add5;
            ImageView orderListImgSongAdd5 = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgSongAdd5 == null) {
                break missingId;
            }

            id = R.id.order_list_img_song_add6;
            ImageView orderListImgSongAdd6 = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgSongAdd6 == null) {
                break missingId;
            }

            // Del group ImageViews, suffixes 1 to 6.
            id = R.id.order_list_img_song_del1;
            ImageView orderListImgSongDel1 = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgSongDel1 == null) {
                break missingId;
            }

            id = R.id.order_list_img_song_del2;
            ImageView orderListImgSongDel2 = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgSongDel2 == null) {
                break missingId;
            }

            id = R.id.order_list_img_song_del3;
            ImageView orderListImgSongDel3 = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgSongDel3 == null) {
                break missingId;
            }

            id = R.id.order_list_img_song_del4;
            ImageView orderListImgSongDel4 = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgSongDel4 == null) {
                break missingId;
            }

            id = R.id.order_list_img_song_del5;
            ImageView orderListImgSongDel5 = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgSongDel5 == null) {
                break missingId;
            }

            id = R.id.order_list_img_song_del6;
            ImageView orderListImgSongDel6 = ViewBindings.findChildViewById(rootView, id);
            if (orderListImgSongDel6 == null) {
                break missingId;
            }

            // Each of the three data and empty LinearLayouts must be present, whether or not it is
            // visible.
            id = R.id.order_list_ll_data;
            LinearLayout orderListLlData = ViewBindings.findChildViewById(rootView, id);
            if (orderListLlData == null) {
                break missingId;
            }

            id = R.id.order_list_ll_data_empty;
            LinearLayout orderListLlDataEmpty = ViewBindings.findChildViewById(rootView, id);
            if (orderListLlDataEmpty == null) {
                break missingId;
            }

            id = R.id.order_list_ll_empty;
            LinearLayout orderListLlEmpty = ViewBindings.findChildViewById(rootView, id);
            if (orderListLlEmpty == null) {
                break missingId;
            }

            id = R.id.order_list_ll_next_page;
            LinearLayout orderListLlNextPage = ViewBindings.findChildViewById(rootView, id);
            if (orderListLlNextPage == null) {
                break missingId;
            }

            id = R.id.order_list_ll_pre_page;
            LinearLayout orderListLlPrePage = ViewBindings.findChildViewById(rootView, id);
            if (orderListLlPrePage == null) {
                break missingId;
            }

            id = R.id.order_list_ll_shuffle;
            LinearLayout orderListLlShuffle = ViewBindings.findChildViewById(rootView, id);
            if (orderListLlShuffle == null) {
                break missingId;
            }

            // RelativeLayout lookups; the class in the layout must match this type for each of the
            // six ids.
            id = R.id.order_list_ll_song_info1;
            RelativeLayout orderListLlSongInfo1 = ViewBindings.findChildViewById(rootView, id);
            if (orderListLlSongInfo1 == null) {
                break missingId;
            }

            id = R.id.order_list_ll_song_info2;
            RelativeLayout orderListLlSongInfo2 = ViewBindings.findChildViewById(rootView, id);
            if (orderListLlSongInfo2 == null) {
                break missingId;
            }

            id = R.id.order_list_ll_song_info3;
            RelativeLayout orderListLlSongInfo3 = ViewBindings.findChildViewById(rootView, id);
            if (orderListLlSongInfo3 == null) {
                break missingId;
            }

            id = R.id.order_list_ll_song_info4;
            RelativeLayout orderListLlSongInfo4 = ViewBindings.findChildViewById(rootView, id);
            if (orderListLlSongInfo4 == null) {
                break missingId;
            }

            id = R.id.order_list_ll_song_info5;
            RelativeLayout orderListLlSongInfo5 = ViewBindings.findChildViewById(rootView, id);
            if (orderListLlSongInfo5 == null) {
                break missingId;
            }

            id = R.id.order_list_ll_song_info6;
            RelativeLayout orderListLlSongInfo6 = ViewBindings.findChildViewById(rootView, id);
            if (orderListLlSongInfo6 == null) {
                break missingId;
            }

            id = R.id.order_list_text_next_page;
            TextView orderListTextNextPage = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextNextPage == null) {
                break missingId;
            }

            id = R.id.order_list_text_page_info;
            TextView orderListTextPageInfo = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextPageInfo == null) {
                break missingId;
            }

            // Singer TextViews, suffixes 1 to 6.
            id = R.id.order_list_text_singer1;
            TextView orderListTextSinger1 = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextSinger1 == null) {
                break missingId;
            }

            id = R.id.order_list_text_singer2;
            TextView orderListTextSinger2 = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextSinger2 == null) {
                break missingId;
            }

            id = R.id.order_list_text_singer3;
            TextView orderListTextSinger3 = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextSinger3 == null) {
                break missingId;
            }

            id = R.id.order_list_text_singer4;
            TextView orderListTextSinger4 = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextSinger4 == null) {
                break missingId;
            }

            id = R.id.order_list_text_singer5;
            TextView orderListTextSinger5 = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextSinger5 == null) {
                break missingId;
            }

            id = R.id.order_list_text_singer6;
            TextView orderListTextSinger6 = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextSinger6 == null) {
                break missingId;
            }

            // Song name TextViews, suffixes 1 to 6.
            id = R.id.order_list_text_song_name1;
            TextView orderListTextSongName1 = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextSongName1 == null) {
                break missingId;
            }

            id = R.id.order_list_text_song_name2;
            TextView orderListTextSongName2 = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextSongName2 == null) {
                break missingId;
            }

            id = R.id.order_list_text_song_name3;
            TextView orderListTextSongName3 = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextSongName3 == null) {
                break missingId;
            }

            id = R.id.order_list_text_song_name4;
            TextView orderListTextSongName4 = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextSongName4 == null) {
                break missingId;
            }

            id = R.id.order_list_text_song_name5;
            TextView orderListTextSongName5 = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextSongName5 == null) {
                break missingId;
            }

            id = R.id.order_list_text_song_name6;
            TextView orderListTextSongName6 = ViewBindings.findChildViewById(rootView, id);
            if (orderListTextSongName6 == null) {
                break missingId;
            }

            // Bound as View, so any view class under order_list_view_indicator passes.
            id = R.id.order_list_view_indicator;
            View orderListViewIndicator = ViewBindings.findChildViewById(rootView, id);
            if (orderListViewIndicator == null) {
                break missingId;
            }

            id = R.id.order_one;
            TextView orderOne = ViewBindings.findChildViewById(rootView, id);
            if (orderOne == null) {
                break missingId;
            }

            id = R.id.order_six;
            TextView orderSix = ViewBindings.findChildViewById(rootView, id);
            if (orderSix == null) {
                break missingId;
            }

            id = R.id.order_three;
            TextView orderThree = ViewBindings.findChildViewById(rootView, id);
            if (orderThree == null) {
                break missingId;
            }

            id = R.id.order_two;
            TextView orderTwo = ViewBindings.findChildViewById(rootView, id);
            if (orderTwo == null) {
                break missingId;
            }

            // No lookup and no null check: the root is used directly, and the cast throws
            // ClassCastException if the root is not a LinearLayout. Any children missing after
            // this point are still reported by id.
            LinearLayout selectPop = (LinearLayout) rootView;

            // Lookups resume after the root is assigned; the remaining order is shuffle, then
            // tv_orderlist_played, then tv_orderlist_selected.
            id = R.id.shuffle;
            TextView shuffle = ViewBindings.findChildViewById(rootView, id);
            if (shuffle == null) {
                break missingId;
            }

            id = R.id.tv_orderlist_played;
            TextView tvOrderlistPlayed = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderlistPlayed == null) {
                break missingId;
            }

            id = R.id.tv_orderlist_selected;
            TextView tvOrderlistSelected = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderlistSelected == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the root is cast again for the rootView
            // parameter, the same object already passed as selectPop.
            return new OrderListBinding((LinearLayout) rootView, itemSongByTextHq1, itemSongByTextHq2,
                    itemSongByTextHq3, itemSongByTextHq4, itemSongByTextHq5, itemSongByTextHq6,
                    itemSongByTextLocal1, itemSongByTextLocal2, itemSongByTextLocal3, itemSongByTextLocal4,
                    itemSongByTextLocal5, itemSongByTextLocal6, itemSongByTextScore1, itemSongByTextScore2,
                    itemSongByTextScore3, itemSongByTextScore4, itemSongByTextScore5, itemSongByTextScore6,
                    itemSongByTextVip1, itemSongByTextVip2, itemSongByTextVip3, itemSongByTextVip4,
                    itemSongByTextVip5, itemSongByTextVip6, listLayout, listPrePagePText, orderFive,
                    orderFour, orderImgOne, orderImgView, orderListImgShuffle, orderListImgSongAdd1,
                    orderListImgSongAdd2, orderListImgSongAdd3, orderListImgSongAdd4, orderListImgSongAdd5,
                    orderListImgSongAdd6, orderListImgSongDel1, orderListImgSongDel2, orderListImgSongDel3,
                    orderListImgSongDel4, orderListImgSongDel5, orderListImgSongDel6, orderListLlData,
                    orderListLlDataEmpty, orderListLlEmpty, orderListLlNextPage, orderListLlPrePage,
                    orderListLlShuffle, orderListLlSongInfo1, orderListLlSongInfo2, orderListLlSongInfo3,
                    orderListLlSongInfo4, orderListLlSongInfo5, orderListLlSongInfo6, orderListTextNextPage,
                    orderListTextPageInfo, orderListTextSinger1, orderListTextSinger2, orderListTextSinger3,
                    orderListTextSinger4, orderListTextSinger5, orderListTextSinger6, orderListTextSongName1,
                    orderListTextSongName2, orderListTextSongName3, orderListTextSongName4,
                    orderListTextSongName5, orderListTextSongName6, orderListViewIndicator, orderOne,
                    orderSix, orderThree, orderTwo, selectPop, shuffle, tvOrderlistPlayed,
                    tvOrderlistSelected);
        }
        // Reached only through break missingId. getResourceName returns the full name of the
        // failed id in the form package:id/entry, for instance ending in :id/order_two when that
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so neither bind nor inflate declares it; the entry
        // name in the message points to the id to add to the layout or to remove from the lookups.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
