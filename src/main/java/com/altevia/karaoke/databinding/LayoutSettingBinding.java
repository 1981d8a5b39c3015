/*
 * Binds the views of the R.layout.layout_setting tree to typed final fields, so callers reach each
 * widget without repeated lookups. Both inflate methods inflate that layout and hand the new root
 * to bind. bind looks up each child by resource id in alphabetical field order and casts the root
 * to RelativeLayout. It builds the binding only after every lookup has returned a view; the first
 * id that finds nothing ends the chain with a NullPointerException naming that id. The root is
 * stored twice, as the private rootView returned by getRoot and as the public layoutSongCacheList
 * field, and every reference stays fixed after construction.
 */
package com.altevia.karaoke.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altevia.karaoke.R;

public final class LayoutSettingBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot. bind passes the very same object here and to
     * layoutSongCacheList, so the two fields always refer to one view and comparing them with ==
     * gives true.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * RadioButton found under R.id.bg_select1. It is the first lookup in bind, so a root without
     * that id, or a root that is not a ViewGroup at all, makes bind throw with bg_select1 in the
     * message before any other view is examined.
     */
    @NonNull
    public final RadioButton bgSelect1;

    /**
     * Looked up under R.id.bg_select2 only after bg_select1 was found. The declared type is the
     * framework RadioButton, so the layout may use that class or any subclass; any other class
     * fails the cast with ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final RadioButton bgSelect2;

    /**
     * RadioButton from R.id.bg_select3. This class keeps the bg buttons as separate fields and
     * adds no grouping or listener, so nothing here keeps their checked states consistent with
     * each other.
     */
    @NonNull
    public final RadioButton bgSelect3;

    /**
     * RadioButton from R.id.bg_select4, the last of the bg series. If this id is missing, the
     * exception names bg_select4, which also tells a maintainer that the three earlier bg ids
     * resolved.
     */
    @NonNull
    public final RadioButton bgSelect4;

    /**
     * LinearLayout found under R.id.clean_layout. Because the field is typed LinearLayout, the
     * layout may declare any LinearLayout subclass under that id; a FrameLayout there would pass
     * the null check in bind but throw ClassCastException at the assignment.
     */
    @NonNull
    public final LinearLayout cleanLayout;

    /**
     * ScrollView from R.id.directions_use_s. The type is the framework ScrollView, and androidx
     * NestedScrollView does not extend it, so moving the layout to NestedScrollView means changing
     * this field's type, or bind fails with ClassCastException.
     */
    @NonNull
    public final ScrollView directionsUseS;

    /**
     * TextView from R.id.directions_use_t, looked up on its own rather than inside directionsUseS.
     * bind searches the whole subtree below the root for each id, so it never checks that this
     * text actually sits inside that ScrollView.
     */
    @NonNull
    public final TextView directionsUseT;

    /**
     * LinearLayout from R.id.id_layout. It is the last lookup before the root cast, so a root that
     * is not a RelativeLayout fails only after this id and the seven before it have all been
     * found.
     */
    @NonNull
    public final LinearLayout idLayout;

    /**
     * Never looked up by id: bind casts the root view itself to RelativeLayout and stores it here
     * as well as in rootView, so this field is the whole tree, not a child of it. A root of
     * another class throws ClassCastException instead of the missing-view exception.
     */
    @NonNull
    public final RelativeLayout layoutSongCacheList;

    /**
     * Typed LinearLayout and found under R.id.list_return_button once the root cast has succeeded.
     * Only LinearLayout and View methods are reachable through it without a further cast.
     */
    @NonNull
    public final LinearLayout listReturnButton;

    /**
     * Typed TextView and found under R.id.log_button. Since Button extends TextView, a Button in
     * the layout also satisfies the cast, but callers then see it only through the TextView type.
     */
    @NonNull
    public final TextView logButton;

    /**
     * First of the nav series of RadioButtons, from R.id.nav_select1. The six nav buttons are
     * looked up one after another, and a gap in that sequence is reported only by the id of the
     * first missing one.
     */
    @NonNull
    public final RadioButton navSelect1;

    /**
     * RadioButton from R.id.nav_select2. Reaching this lookup means every view from bg_select1
     * through nav_select1 was found and the root cast succeeded.
     */
    @NonNull
    public final RadioButton navSelect2;

    /**
     * RadioButton from R.id.nav_select3. Like every public field here it is final and assigned
     * once in the private constructor, so it keeps pointing at the view found during bind even if
     * the tree is changed later.
     */
    @NonNull
    public final RadioButton navSelect3;

    /**
     * RadioButton from R.id.nav_select4. If the layout ever held two views with this id, the
     * search would return whichever it reaches first, and only that one would be bound.
     */
    @NonNull
    public final RadioButton navSelect4;

    /**
     * RadioButton from R.id.nav_select5, bound with the same null check and cast as its
     * neighbours. No value or checked state is read here, only the view reference is kept.
     */
    @NonNull
    public final RadioButton navSelect5;

    /**
     * Last nav RadioButton, from R.id.nav_select6. A missing nav_select6 produces an exception
     * naming it; the views already found for nav_select1 to nav_select5 are simply dropped with
     * the locals.
     */
    @NonNull
    public final RadioButton navSelect6;

    /**
     * ImageView from R.id.nav_select_img_back. An ImageButton in the layout would also pass the
     * cast, because ImageButton extends ImageView.
     */
    @NonNull
    public final ImageView navSelectImgBack;

    /**
     * LinearLayout from R.id.num_text_lyout. Renaming that id in the layout breaks the R.id
     * reference in bind at compile time rather than at run time, so the field and the id have to
     * change together.
     */
    @NonNull
    public final LinearLayout numTextLyout;

    /**
     * ScrollView from R.id.payment_s, one of the four ScrollView fields. Each must be a framework
     * ScrollView or a subclass of it for the cast in bind to pass.
     */
    @NonNull
    public final ScrollView paymentS;

    /**
     * TextView from R.id.payment_t. bind does not check that it is nested in paymentS, only that
     * some view with this id exists below the root and is a TextView.
     */
    @NonNull
    public final TextView paymentT;

    /**
     * RadioButton from R.id.play_mode1, first of the two play mode buttons. Both must exist, since
     * bind treats every id as required and has no optional views.
     */
    @NonNull
    public final RadioButton playMode1;

    /**
     * RadioButton from R.id.play_mode2. It is looked up only after play_mode1, so the exception
     * message identifies which of the pair is absent.
     */
    @NonNull
    public final RadioButton playMode2;

    /**
     * LinearLayout from R.id.play_model_layout. bind stores it as an independent reference and
     * makes no assumption about which views it contains.
     */
    @NonNull
    public final LinearLayout playModelLayout;

    /**
     * ScrollView from R.id.privacy_agreement_s. Like the other ScrollView fields, it rejects a
     * NestedScrollView at the cast in bind.
     */
    @NonNull
    public final ScrollView privacyAgreementS;

    /**
     * TextView from R.id.privacy_agreement_t, found by a search of the whole tree below the root
     * rather than a search inside privacyAgreementS.
     */
    @NonNull
    public final TextView privacyAgreementT;

    /**
     * LinearLayout from R.id.return_layout. Its id is distinct from list_return_button, so the two
     * fields are separate views even though both are LinearLayouts.
     */
    @NonNull
    public final LinearLayout returnLayout;

    /**
     * RelativeLayout from R.id.return_song_r. It is a child container found by the descendant
     * search, never the root; only layoutSongCacheList maps to the root.
     */
    @NonNull
    public final RelativeLayout returnSongR;

    /**
     * Switch from R.id.return_song_switch, typed as the framework android.widget.Switch. androidx
     * SwitchCompat does not extend that class, so a layout using SwitchCompat under this id fails
     * the cast in bind.
     */
    @NonNull
    public final Switch returnSongSwitch;

    /**
     * ImageView from R.id.sensitivity_plus. It and sensitivityReduced are looked up back to back,
     * with sensitivityT right after them.
     */
    @NonNull
    public final ImageView sensitivityPlus;

    /**
     * ImageView from R.id.sensitivity_reduced. This class sets no listener or image on it; it only
     * stores the reference for callers.
     */
    @NonNull
    public final ImageView sensitivityReduced;

    /**
     * TextView from R.id.sensitivity_t. bind writes no text, so the view shows whatever the layout
     * declares until a caller sets something else.
     */
    @NonNull
    public final TextView sensitivityT;

    /**
     * LinearLayout from R.id.setting_layout_send_broadcast. Only the view is bound here; nothing
     * in this class sends or receives anything through it.
     */
    @NonNull
    public final LinearLayout settingLayoutSendBroadcast;

    /**
     * RadioButton from R.id.show_mode1, first of the two show mode buttons. It is looked up right
     * after settingLayoutSendBroadcast has been found.
     */
    @NonNull
    public final RadioButton showMode1;

    /**
     * RadioButton from R.id.show_mode2. With show_mode1 it forms a pair that this class keeps as
     * two unrelated fields.
     */
    @NonNull
    public final RadioButton showMode2;

    /**
     * LinearLayout from R.id.show_model_layout, found after both showMode buttons. Its place in
     * the chain only affects which id the error names, not the bound result.
     */
    @NonNull
    public final LinearLayout showModelLayout;

    /**
     * TextView from R.id.software_id_t, first of a run of software_* text views that bind looks up
     * in alphabetical order of their ids.
     */
    @NonNull
    public final TextView softwareIdT;

    /**
     * TextView from R.id.software_id_title. It is a separate view from softwareIdT, so a change
     * made through one field, such as visibility, leaves the other unchanged.
     */
    @NonNull
    public final TextView softwareIdTitle;

    /**
     * TextView from R.id.software_ip_t. It starts with the text given in the layout, since bind
     * writes nothing into any view it finds.
     */
    @NonNull
    public final TextView softwareIpT;

    /**
     * TextView from R.id.software_mac_t, bound under the same required-view rule as all the
     * others: absent means bind throws.
     */
    @NonNull
    public final TextView softwareMacT;

    /**
     * TextView from R.id.software_mac_title. It is paired with softwareMacT by name only; the two
     * are independent references.
     */
    @NonNull
    public final TextView softwareMacTitle;

    /**
     * TextView from R.id.software_model_t. A missing id here is reported only after every earlier
     * software_* view has been found.
     */
    @NonNull
    public final TextView softwareModelT;

    /**
     * TextView from R.id.software_version_t. It is unrelated to versionLayout, which is a
     * LinearLayout under a different id.
     */
    @NonNull
    public final TextView softwareVersionT;

    /**
     * TextView from R.id.software_version_update_t, the last of the software_* views in the lookup
     * chain.
     */
    @NonNull
    public final TextView softwareVersionUpdateT;

    /**
     * Typed TextView under R.id.song_library_management. It is bound exactly like the other text
     * views, through a descendant search and an implicit cast.
     */
    @NonNull
    public final TextView songLibraryManagement;

    /**
     * RadioButton from R.id.storage_select1, first of the two storage buttons. Both ids are
     * required by bind.
     */
    @NonNull
    public final RadioButton storageSelect1;

    /**
     * RadioButton from R.id.storage_select2. Its lookup runs only after storage_select1 was found,
     * so an error naming storage_select2 means the first button exists.
     */
    @NonNull
    public final RadioButton storageSelect2;

    /**
     * LinearLayout from R.id.tab_container, looked up before the six tat layouts. bind only
     * requires each id to exist somewhere below the root, not that the tat layouts are children of
     * this container.
     */
    @NonNull
    public final LinearLayout tabContainer;

    /**
     * LinearLayout from R.id.tat_layout1, the start of six numbered LinearLayouts that bind
     * resolves in numeric order.
     */
    @NonNull
    public final LinearLayout tatLayout1;

    /**
     * LinearLayout from R.id.tat_layout2. It is a distinct reference, and this class does nothing
     * that would make it track the state of the other tat layouts.
     */
    @NonNull
    public final LinearLayout tatLayout2;

    /**
     * LinearLayout from R.id.tat_layout3. If only this id were missing, the error would name
     * tat_layout3 after tat_layout1 and tat_layout2 had been found.
     */
    @NonNull
    public final LinearLayout tatLayout3;

    /**
     * LinearLayout from R.id.tat_layout4, typed LinearLayout, so the layout must declare that
     * class or a subclass under this id.
     */
    @NonNull
    public final LinearLayout tatLayout4;

    /**
     * LinearLayout from R.id.tat_layout5, bound with the same null check and cast as the other
     * numbered layouts.
     */
    @NonNull
    public final LinearLayout tatLayout5;

    /**
     * LinearLayout from R.id.tat_layout6, the last of the numbered layouts; the time buttons are
     * looked up right after it.
     */
    @NonNull
    public final LinearLayout tatLayout6;

    /**
     * RadioButton from R.id.time_select1, first of four time buttons kept as separate fields with
     * no grouping added here.
     */
    @NonNull
    public final RadioButton timeSelect1;

    /**
     * RadioButton from R.id.time_select2. Its lookup is reached only if time_select1 was found.
     */
    @NonNull
    public final RadioButton timeSelect2;

    /**
     * RadioButton from R.id.time_select3. This class reads no checked state from it; only the
     * reference is stored.
     */
    @NonNull
    public final RadioButton timeSelect3;

    /**
     * RadioButton from R.id.time_select4, the last of the time buttons before the user agreement
     * views.
     */
    @NonNull
    public final RadioButton timeSelect4;

    /**
     * ScrollView from R.id.user_agreement_s, the last of the four ScrollView fields. The framework
     * ScrollView type applies here too.
     */
    @NonNull
    public final ScrollView userAgreementS;

    /**
     * TextView from R.id.user_agreement_t. It is found by its own descendant search, not located
     * through userAgreementS.
     */
    @NonNull
    public final TextView userAgreementT;

    /**
     * LinearLayout from R.id.version_layout. It is a separate view from softwareVersionT and
     * softwareVersionUpdateT, each of which has its own id.
     */
    @NonNull
    public final LinearLayout versionLayout;

    /**
     * RadioButton from R.id.video_select1, first of three video buttons looked up consecutively.
     */
    @NonNull
    public final RadioButton videoSelect1;

    /**
     * RadioButton from R.id.video_select2. A missing id here means video_select1 was found and
     * video_select3 was never searched.
     */
    @NonNull
    public final RadioButton videoSelect2;

    /**
     * RadioButton from R.id.video_select3, the last of the video buttons; the voice assistant
     * views follow it in the chain.
     */
    @NonNull
    public final RadioButton videoSelect3;

    /**
     * Framework Switch from R.id.voice_assistant. A SwitchCompat in the layout would fail the
     * cast, because it does not extend android.widget.Switch.
     */
    @NonNull
    public final Switch voiceAssistant;

    /**
     * RelativeLayout from R.id.voice_assistant_r, a child container found by the descendant search
     * and separate from the voiceAssistant Switch.
     */
    @NonNull
    public final RelativeLayout voiceAssistantR;

    /**
     * TextView from R.id.voice_test. A Button declared under this id would also pass, because
     * Button extends TextView.
     */
    @NonNull
    public final TextView voiceTest;

    /**
     * Framework Switch from R.id.wechat_song_code, held under the same Switch typing rule as
     * returnSongSwitch and voiceAssistant.
     */
    @NonNull
    public final Switch wechatSongCode;

    /**
     * RelativeLayout from R.id.wechat_song_code_r. Like the other *R containers, it is looked up
     * among descendants and never matches the root.
     */
    @NonNull
    public final RelativeLayout wechatSongCodeR;

    /**
     * TextView from R.id.zc_id_t, the final lookup in bind. Finding it means every earlier id
     * resolved, and the binding is constructed right after.
     */
    @NonNull
    public final TextView zcIdT;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The parameters follow the field order, and since many neighbours share a type,
     * swapping two arguments in bind would still compile and quietly bind the wrong views.
     */
    private LayoutSettingBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton bgSelect1,
                                 @NonNull RadioButton bgSelect2, @NonNull RadioButton bgSelect3,
                                 @NonNull RadioButton bgSelect4, @NonNull LinearLayout cleanLayout,
                                 @NonNull ScrollView directionsUseS, @NonNull TextView directionsUseT,
                                 @NonNull LinearLayout idLayout,
                                 @NonNull RelativeLayout layoutSongCacheList,
                                 @NonNull LinearLayout listReturnButton, @NonNull TextView logButton,
                                 @NonNull RadioButton navSelect1, @NonNull RadioButton navSelect2,
                                 @NonNull RadioButton navSelect3, @NonNull RadioButton navSelect4,
                                 @NonNull RadioButton navSelect5, @NonNull RadioButton navSelect6,
                                 @NonNull ImageView navSelectImgBack, @NonNull LinearLayout numTextLyout,
                                 @NonNull ScrollView paymentS, @NonNull TextView paymentT,
                                 @NonNull RadioButton playMode1, @NonNull RadioButton playMode2,
                                 @NonNull LinearLayout playModelLayout,
                                 @NonNull ScrollView privacyAgreementS,
                                 @NonNull TextView privacyAgreementT, @NonNull LinearLayout returnLayout,
                                 @NonNull RelativeLayout returnSongR, @NonNull Switch returnSongSwitch,
                                 @NonNull ImageView sensitivityPlus,
                                 @NonNull ImageView sensitivityReduced,
                                 @NonNull TextView sensitivityT,
                                 @NonNull LinearLayout settingLayoutSendBroadcast,
                                 @NonNull RadioButton showMode1, @NonNull RadioButton showMode2,
                                 @NonNull LinearLayout showModelLayout, @NonNull TextView softwareIdT,
                                 @NonNull TextView softwareIdTitle, @NonNull TextView softwareIpT,
                                 @NonNull TextView softwareMacT, @NonNull TextView softwareMacTitle,
                                 @NonNull TextView softwareModelT, @NonNull TextView softwareVersionT,
                                 @NonNull TextView softwareVersionUpdateT,
                                 @NonNull TextView songLibraryManagement,
                                 @NonNull RadioButton storageSelect1,
                                 @NonNull RadioButton storageSelect2,
                                 @NonNull LinearLayout tabContainer, @NonNull LinearLayout tatLayout1,
                                 @NonNull LinearLayout tatLayout2, @NonNull LinearLayout tatLayout3,
                                 @NonNull LinearLayout tatLayout4, @NonNull LinearLayout tatLayout5,
                                 @NonNull LinearLayout tatLayout6, @NonNull RadioButton timeSelect1,
                                 @NonNull RadioButton timeSelect2, @NonNull RadioButton timeSelect3,
                                 @NonNull RadioButton timeSelect4, @NonNull ScrollView userAgreementS,
                                 @NonNull TextView userAgreementT,
                                 @NonNull LinearLayout versionLayout,
                                 @NonNull RadioButton videoSelect1, @NonNull RadioButton videoSelect2,
                                 @NonNull RadioButton videoSelect3, @NonNull Switch voiceAssistant,
                                 @NonNull RelativeLayout voiceAssistantR,
                                 @NonNull TextView voiceTest, @NonNull Switch wechatSongCode,
                                 @NonNull RelativeLayout wechatSongCodeR, @NonNull TextView zcIdT) {
        // No null checks are made here; the androidx @NonNull annotations are lint hints only, and
        // the non-null guarantee comes from the checks in bind.
        this.rootView = rootView;
        this.bgSelect1 = bgSelect1;
        this.bgSelect2 = bgSelect2;
        this.bgSelect3 = bgSelect3;
        this.bgSelect4 = bgSelect4;
        this.cleanLayout = cleanLayout;
        this.directionsUseS = directionsUseS;
        this.directionsUseT = directionsUseT;
        this.idLayout = idLayout;
        // Receives the same object as rootView, because bind passes the cast root for both of
        // these parameters.
        this.layoutSongCacheList = layoutSongCacheList;
        this.listReturnButton = listReturnButton;
        this.logButton = logButton;
        this.navSelect1 = navSelect1;
        this.navSelect2 = navSelect2;
        this.navSelect3 = navSelect3;
        this.navSelect4 = navSelect4;
        this.navSelect5 = navSelect5;
        this.navSelect6 = navSelect6;
        this.navSelectImgBack = navSelectImgBack;
        this.numTextLyout = numTextLyout;
        this.paymentS = paymentS;
        this.paymentT = paymentT;
        this.playMode1 = playMode1;
        this.playMode2 = playMode2;
        this.playModelLayout = playModelLayout;
        this.privacyAgreementS = privacyAgreementS;
        this.privacyAgreementT = privacyAgreementT;
        this.returnLayout = returnLayout;
        this.returnSongR = returnSongR;
        this.returnSongSwitch = returnSongSwitch;
        this.sensitivityPlus = sensitivityPlus;
        this.sensitivityReduced = sensitivityReduced;
        this.sensitivityT = sensitivityT;
        this.settingLayoutSendBroadcast = settingLayoutSendBroadcast;
        this.showMode1 = showMode1;
        this.showMode2 = showMode2;
        this.showModelLayout = showModelLayout;
        this.softwareIdT = softwareIdT;
        this.softwareIdTitle = softwareIdTitle;
        this.softwareIpT = softwareIpT;
        this.softwareMacT = softwareMacT;
        this.softwareMacTitle = softwareMacTitle;
        this.softwareModelT = softwareModelT;
        this.softwareVersionT = softwareVersionT;
        this.softwareVersionUpdateT = softwareVersionUpdateT;
        this.songLibraryManagement = songLibraryManagement;
        this.storageSelect1 = storageSelect1;
        this.storageSelect2 = storageSelect2;
        this.tabContainer = tabContainer;
        this.tatLayout1 = tatLayout1;
        this.tatLayout2 = tatLayout2;
        this.tatLayout3 = tatLayout3;
        this.tatLayout4 = tatLayout4;
        this.tatLayout5 = tatLayout5;
        this.tatLayout6 = tatLayout6;
        this.timeSelect1 = timeSelect1;
        this.timeSelect2 = timeSelect2;
        this.timeSelect3 = timeSelect3;
        this.timeSelect4 = timeSelect4;
        this.userAgreementS = userAgreementS;
        this.userAgreementT = userAgreementT;
        this.versionLayout = versionLayout;
        this.videoSelect1 = videoSelect1;
        this.videoSelect2 = videoSelect2;
        this.videoSelect3 = videoSelect3;
        this.voiceAssistant = voiceAssistant;
        this.voiceAssistantR = voiceAssistantR;
        this.voiceTest = voiceTest;
        this.wechatSongCode = wechatSongCode;
        this.wechatSongCodeR = wechatSongCodeR;
        this.zcIdT = zcIdT;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower RelativeLayout return type, so callers get
     * RelativeLayout methods without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // The value is the view that inflate created, or the view handed to bind by a caller that
        // inflated the tree itself.
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_* attributes have no parent to build
     * LayoutParams from. The returned root has none until it is added to a container, which the
     * caller must do with getRoot.
     */
    @NonNull
    public static LayoutSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing false for attachToParent keeps the two-argument path from calling addView on the
        // null parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to parent, and binds it. When attachToParent is
     * true, parent must be non-null, since addView is called on it directly and a null parent
     * throws NullPointerException there.
     */
    @NonNull
    public static LayoutSettingBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Always passes false, so the inflater returns the inflated root rather than parent; a
        // non-null parent still supplies LayoutParams matching the root's layout_* attributes.
        View view = inflater.inflate(R.layout.layout_setting, parent, false);
        // The view is added before bind runs, so if bind then throws for a missing view, parent
        // already contains the new tree.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind receives the inflated root, never parent, so the lookups start from the layout's
        // own top view.
        return bind(view);
    }

    /**
     * Resolves every required view below rootView in a fixed order and returns a binding only when
     * all of them are found. It needs an already-inflated tree, so a caller that inflated
     * layout_setting some other way can bind to it directly.
     */
    @NonNull
    public static LayoutSettingBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress. If any lookup returns null, control
        // drops out of the nested ifs with id still set to that failing id, which the code after
        // the nesting turns into the error message.
        int id = R.id.bg_select1;
        // findChildViewById returns null when rootView is not a ViewGroup or has no descendant
        // with the id. Its result type is inferred from the assignment, so a view of another class
        // fails here with ClassCastException rather than reaching the missing-view path.
        RadioButton bgSelect1 = ViewBindings.findChildViewById(rootView, id);
        if (bgSelect1 != null) {
            id = R.id.bg_select2;
            RadioButton bgSelect2 = ViewBindings.findChildViewById(rootView, id);
            if (bgSelect2 != null) {
                id = R.id.bg_select3;
                RadioButton bgSelect3 = ViewBindings.findChildViewById(rootView, id);
                if (bgSelect3 != null) {
                    id = R.id.bg_select4;
                    RadioButton bgSelect4 = ViewBindings.findChildViewById(rootView, id);
                    if (bgSelect4 != null) {
                        id = R.id.clean_layout;
                        LinearLayout cleanLayout = ViewBindings.findChildViewById(rootView, id);
                        if (cleanLayout != null) {
                            id = R.id.directions_use_s;
                            ScrollView directionsUseS = ViewBindings.findChildViewById(rootView, id);
                            if (directionsUseS != null) {
                                id = R.id.directions_use_t;
                                TextView directionsUseT = ViewBindings.findChildViewById(rootView, id);
                                if (directionsUseT != null) {
                                    id = R.id.id_layout;
                                    LinearLayout idLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (idLayout != null) {
                                        // The root itself becomes layoutSongCacheList, with no id
                                        // lookup, at its alphabetical place in the chain. For
                                        // example, a LinearLayout root that contains all eight
                                        // earlier ids passes the first eight lookups and then
                                        // throws ClassCastException at this cast.
                                        RelativeLayout layoutSongCacheList = (RelativeLayout) rootView;
                                        id = R.id.list_return_button;
                                        // Lookups continue from the same rootView after the cast;
                                        // the cast does not change where later searches start.
                                        LinearLayout listReturnButton = ViewBindings.findChildViewById(rootView, id);
                                        if (listReturnButton != null) {
                                            id = R.id.log_button;
                                            TextView logButton = ViewBindings.findChildViewById(rootView, id);
                                            if (logButton != null) {
                                                id = R.id.nav_select1;
                                                RadioButton navSelect1 = ViewBindings.findChildViewById(rootView, id);
                                                if (navSelect1 != null) {
                                                    id = R.id.nav_select2;
                                                    RadioButton navSelect2 = ViewBindings.findChildViewById(rootView, id);
                                                    if (navSelect2 != null) {
                                                        id = R.id.nav_select3;
                                                        RadioButton navSelect3 = ViewBindings.findChildViewById(rootView, id);
                                                        if (navSelect3 != null) {
                                                            id = R.id.nav_select4;
                                                            RadioButton navSelect4 = ViewBindings.findChildViewById(rootView, id);
                                                            if (navSelect4 != null) {
                                                                id = R.id.nav_select5;
                                                                RadioButton navSelect5 = ViewBindings.findChildViewById(rootView, id);
                                                                if (navSelect5 != null) {
                                                                    id = R.id.nav_select6;
                                                                    RadioButton navSelect6 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (navSelect6 != null) {
                                                                        id = R.id.nav_select_img_back;
                                                                        ImageView navSelectImgBack = ViewBindings.findChildViewById(rootView, id);
                                                                        if (navSelectImgBack != null) {
                                                                            id = R.id.num_text_lyout;
                                                                            LinearLayout numTextLyout = ViewBindings.findChildViewById(rootView, id);
                                                                            if (numTextLyout != null) {
                                                                                id = R.id.payment_s;
                                                                                ScrollView paymentS = ViewBindings.findChildViewById(rootView, id);
                                                                                if (paymentS != null) {
                                                                                    id = R.id.payment_t;
                                                                                    TextView paymentT = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (paymentT != null) {
                                                                                        id = R.id.play_mode1;
                                                                                        RadioButton playMode1 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (playMode1 != null) {
                                                                                            id = R.id.play_mode2;
                                                                                            RadioButton playMode2 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (playMode2 != null) {
                                                                                                id = R.id.play_model_layout;
                                                                                                LinearLayout playModelLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (playModelLayout != null) {
                                                                                                    id = R.id.privacy_agreement_s;
                                                                                                    ScrollView privacyAgreementS = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (privacyAgreementS != null) {
                                                                                                        id = R.id.privacy_agreement_t;
                                                                                                        TextView privacyAgreementT = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (privacyAgreementT != null) {
                                                                                                            id = R.id.return_layout;
                                                                                                            LinearLayout returnLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (returnLayout != null) {
                                                                                                                id = R.id.return_song_r;
                                                                                                                // This RelativeLayout comes from the descendant
                                                                                                                // search, unlike layoutSongCacheList, so a root that
                                                                                                                // happened to carry return_song_r would not match
                                                                                                                // here.
                                                                                                                RelativeLayout returnSongR = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (returnSongR != null) {
                                                                                                                    id = R.id.return_song_switch;
                                                                                                                    // The inferred Switch type puts a checkcast on this
                                                                                                                    // assignment, so a view of another class under this
                                                                                                                    // id fails here even though it is non-null.
                                                                                                                    Switch returnSongSwitch = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (returnSongSwitch != null) {
                                                                                                                        id = R.id.sensitivity_plus;
                                                                                                                        ImageView sensitivityPlus = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (sensitivityPlus != null) {
                                                                                                                            id = R.id.sensitivity_reduced;
                                                                                                                            ImageView sensitivityReduced = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (sensitivityReduced != null) {
                                                                                                                                id = R.id.sensitivity_t;
                                                                                                                                TextView sensitivityT = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (sensitivityT != null) {
                                                                                                                                    id = R.id.setting_layout_send_broadcast;
                                                                                                                                    LinearLayout settingLayoutSendBroadcast = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (settingLayoutSendBroadcast != null) {
                                                                                                                                        id = R.id.show_mode1;
                                                                                                                                        RadioButton showMode1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (showMode1 != null) {
                                                                                                                                            id = R.id.show_mode2;
                                                                                                                                            RadioButton showMode2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (showMode2 != null) {
                                                                                                                                                id = R.id.show_model_layout;
                                                                                                                                                LinearLayout showModelLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (showModelLayout != null) {
                                                                                                                                                    id = R.id.software_id_t;
                                                                                                                                                    TextView softwareIdT = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (softwareIdT != null) {
                                                                                                                                                        id = R.id.software_id_title;
                                                                                                                                                        TextView softwareIdTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (softwareIdTitle != null) {
                                                                                                                                                            id = R.id.software_ip_t;
                                                                                                                                                            TextView softwareIpT = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (softwareIpT != null) {
                                                                                                                                                                id = R.id.software_mac_t;
                                                                                                                                                                TextView softwareMacT = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (softwareMacT != null) {
                                                                                                                                                                    id = R.id.software_mac_title;
                                                                                                                                                                    TextView softwareMacTitle = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (softwareMacTitle != null) {
                                                                                                                                                                        id = R.id.software_model_t;
                                                                                                                                                                        TextView softwareModelT = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (softwareModelT != null) {
                                                                                                                                                                            id = R.id.software_version_t;
                                                                                                                                                                            TextView softwareVersionT = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (softwareVersionT != null) {
                                                                                                                                                                                id = R.id.software_version_update_t;
                                                                                                                                                                                TextView softwareVersionUpdateT = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (softwareVersionUpdateT != null) {
                                                                                                                                                                                    id = R.id.song_library_management;
                                                                                                                                                                                    TextView songLibraryManagement = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (songLibraryManagement != null) {
                                                                                                                                                                                        id = R.id.storage_select1;
                                                                                                                                                                                        RadioButton storageSelect1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (storageSelect1 != null) {
                                                                                                                                                                                            id = R.id.storage_select2;
                                                                                                                                                                                            RadioButton storageSelect2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (storageSelect2 != null) {
                                                                                                                                                                                                id = R.id.tab_container;
                                                                                                                                                                                                // From here on, the container and the numbered
                                                                                                                                                                                                // layouts are searched independently, each from
                                                                                                                                                                                                // rootView, so their nesting in the layout does not
                                                                                                                                                                                                // affect the result.
                                                                                                                                                                                                LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (tabContainer != null) {
                                                                                                                                                                                                    id = R.id.tat_layout1;
                                                                                                                                                                                                    LinearLayout tatLayout1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (tatLayout1 != null) {
                                                                                                                                                                                                        id = R.id.tat_layout2;
                                                                                                                                                                                                        LinearLayout tatLayout2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (tatLayout2 != null) {
                                                                                                                                                                                                            id = R.id.tat_layout3;
                                                                                                                                                                                                            LinearLayout tatLayout3 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (tatLayout3 != null) {
                                                                                                                                                                                                                id = R.id.tat_layout4;
                                                                                                                                                                                                                LinearLayout tatLayout4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (tatLayout4 != null) {
                                                                                                                                                                                                                    id = R.id.tat_layout5;
                                                                                                                                                                                                                    LinearLayout tatLayout5 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (tatLayout5 != null) {
                                                                                                                                                                                                                        id = R.id.tat_layout6;
                                                                                                                                                                                                                        LinearLayout tatLayout6 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (tatLayout6 != null) {
                                                                                                                                                                                                                            id = R.id.time_select1;
                                                                                                                                                                                                                            RadioButton timeSelect1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (timeSelect1 != null) {
                                                                                                                                                                                                                                id = R.id.time_select2;
                                                                                                                                                                                                                                RadioButton timeSelect2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (timeSelect2 != null) {
                                                                                                                                                                                                                                    id = R.id.time_select3;
                                                                                                                                                                                                                                    RadioButton timeSelect3 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (timeSelect3 != null) {
                                                                                                                                                                                                                                        id = R.id.time_select4;
                                                                                                                                                                                                                                        RadioButton timeSelect4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (timeSelect4 != null) {
                                                                                                                                                                                                                                            id = R.id.user_agreement_s;
                                                                                                                                                                                                                                            ScrollView userAgreementS = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (userAgreementS != null) {
                                                                                                                                                                                                                                                id = R.id.user_agreement_t;
                                                                                                                                                                                                                                                TextView userAgreementT = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (userAgreementT != null) {
                                                                                                                                                                                                                                                    id = R.id.version_layout;
                                                                                                                                                                                                                                                    LinearLayout versionLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (versionLayout != null) {
                                                                                                                                                                                                                                                        id = R.id.video_select1;
                                                                                                                                                                                                                                                        RadioButton videoSelect1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (videoSelect1 != null) {
                                                                                                                                                                                                                                                            id = R.id.video_select2;
                                                                                                                                                                                                                                                            RadioButton videoSelect2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                            if (videoSelect2 != null) {
                                                                                                                                                                                                                                                                id = R.id.video_select3;
                                                                                                                                                                                                                                                                RadioButton videoSelect3 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                if (videoSelect3 != null) {
                                                                                                                                                                                                                                                                    id = R.id.voice_assistant;
                                                                                                                                                                                                                                                                    Switch voiceAssistant = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                    if (voiceAssistant != null) {
                                                                                                                                                                                                                                                                        id = R.id.voice_assistant_r;
                                                                                                                                                                                                                                                                        RelativeLayout voiceAssistantR = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                        if (voiceAssistantR != null) {
                                                                                                                                                                                                                                                                            id = R.id.voice_test;
                                                                                                                                                                                                                                                                            TextView voiceTest = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                            if (voiceTest != null) {
                                                                                                                                                                                                                                                                                id = R.id.wechat_song_code;
                                                                                                                                                                                                                                                                                Switch wechatSongCode = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                if (wechatSongCode != null) {
                                                                                                                                                                                                                                                                                    id = R.id.wechat_song_code_r;
                                                                                                                                                                                                                                                                                    RelativeLayout wechatSongCodeR = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                    if (wechatSongCodeR != null) {
                                                                                                                                                                                                                                                                                        id = R.id.zc_id_t;
                                                                                                                                                                                                                                                                                        // Last lookup; if it succeeds, the constructor call
                                                                                                                                                                                                                                                                                        // below runs and the method returns without reaching
                                                                                                                                                                                                                                                                                        // the throw.
                                                                                                                                                                                                                                                                                        TextView zcIdT = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                        if (zcIdT != null) {
                                                                                                                                                                                                                                                                                            // Reached only when every lookup succeeded. The cast
                                                                                                                                                                                                                                                                                            // root is passed first as rootView and again in the
                                                                                                                                                                                                                                                                                            // tenth position as layoutSongCacheList, and the
                                                                                                                                                                                                                                                                                            // remaining arguments must keep the constructor's
                                                                                                                                                                                                                                                                                            // order.
                                                                                                                                                                                                                                                                                            return new LayoutSettingBinding(layoutSongCacheList,
                                                                                                                                                                                                                                                                                                    bgSelect1, bgSelect2, bgSelect3, bgSelect4, cleanLayout,
                                                                                                                                                                                                                                                                                                    directionsUseS, directionsUseT, idLayout,
                                                                                                                                                                                                                                                                                                    layoutSongCacheList, listReturnButton, logButton, navSelect1,
                                                                                                                                                                                                                                                                                                    navSelect2, navSelect3, navSelect4, navSelect5, navSelect6,
                                                                                                                                                                                                                                                                                                    navSelectImgBack, numTextLyout, paymentS, paymentT, playMode1,
                                                                                                                                                                                                                                                                                                    playMode2, playModelLayout, privacyAgreementS,
                                                                                                                                                                                                                                                                                                    privacyAgreementT, returnLayout, returnSongR, returnSongSwitch,
                                                                                                                                                                                                                                                                                                    sensitivityPlus, sensitivityReduced, sensitivityT,
                                                                                                                                                                                                                                                                                                    settingLayoutSendBroadcast, showMode1, showMode2, showModelLayout,
                                                                                                                                                                                                                                                                                                    softwareIdT, softwareIdTitle, softwareIpT, softwareMacT,
                                                                                                                                                                                                                                                                                                    softwareMacTitle, softwareModelT, softwareVersionT,
                                                                                                                                                                                                                                                                                                    softwareVersionUpdateT, songLibraryManagement, storageSelect1,
                                                                                                                                                                                                                                                                                                    storageSelect2, tabContainer, tatLayout1, tatLayout2,
                                                                                                                                                                                                                                                                                                    tatLayout3, tatLayout4, tatLayout5, tatLayout6, timeSelect1,
                                                                                                                                                                                                                                                                                                    timeSelect2, timeSelect3, timeSelect4, userAgreementS,
                                                                                                                                                                                                                                                                                                    userAgreementT, versionLayout, videoSelect1, videoSelect2,
                                                                                                                                                                                                                                                                                                    videoSelect3, voiceAssistant, voiceAssistantR, voiceTest,
                                                                                                                                                                                                                                                                                                    wechatSongCode, wechatSongCodeR, zcIdT);
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null, because the success path returns from inside
        // the nesting. getResourceName turns the numeric id into a name of the form
        // package:type/entry; for a missing tat_layout3 the resulting name ends in
        // :id/tat_layout3.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id is reported, since the ids after it are never searched; fixing
        // one missing view can therefore reveal the next one on the following run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
