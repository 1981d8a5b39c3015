/*
 * Shows a full-screen popup holding the net error layout over a dimmed background, and closes it
 * when its confirm button is tapped. The constructor inflates the binding and sets up the window
 * once, so callers only create it, optionally pass a song with setSongInfoObject, and show it with
 * the PopupWindow methods.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.databinding.NetErrorPopBinding;
import com.lordaren.ktv.audio.model.SongInfoObject;

public class NetErrorPopView extends PopupWindow{

    private Context mContext;

    private NetErrorPopBinding binding;

    private SongInfoObject songInfoObject;

    public NetErrorPopView(Context activity) {
        super(activity);
        init(activity,null);
    }

    public void setSongInfoObject(SongInfoObject songInfoObject) {
        this.songInfoObject = songInfoObject;
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        binding = NetErrorPopBinding.inflate(LayoutInflater.from(context));
        View view = binding.getRoot();
        setContentView(view);
        //设置背景半透明
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setAnimationStyle(R.style.DialogAnimation);

        // The inner layout is scaled by the app-wide factors from MyApplication, while the dimmed
        // full-screen root stays unscaled.
        binding.netLayout.setScaleX(MyApplication.getScaleX());
        binding.netLayout.setScaleY(MyApplication.getScaleY());

        // Any tap on the root, including the dimmed area, resets the activity's full-screen timer;
        // the null check skips this when no activity is registered.
        getContentView().setOnClickListener(v -> {
            if(MyApplication.getActivity() != null){
                MyApplication.getActivity().resetFullScreenTime();
            }
        });
        binding.netLayoutSure.setOnClickListener(v -> {
            dismiss();
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
