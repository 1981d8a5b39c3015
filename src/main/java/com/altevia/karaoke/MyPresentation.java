/*
 * Shows the play layer on a secondary display and keeps a text banner on it updated from
 * broadcasts. onCreate inflates the layout, builds a PlayLayerOperate around the video and banner
 * views, and publishes it through MyApplication. It then stretches the root view from a 1280x720
 * design to the real display size. onStart registers a receiver for the "action.all.bureau"
 * action, whose content goes to the banner; onStop unregisters it and stops the layer's
 * animations.
 */
package com.altevia.karaoke;

import android.app.Presentation;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.PlayLayerOperate;
import com.altevia.karaoke.receivers.AllBureauReceiver;
import com.tools.LogTool;

public class MyPresentation extends Presentation {
    private static final String TAG = "MyPresentation";
    private Context mContext;

    private AllBureauReceiver mAllBureauReceiver;

    PlayLayerOperate mPlayLayerOperate = null;

    public MyPresentation(Context context, Display display) {
        super(context, display);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "MyPresentation onCreate ");
        setContentView(R.layout.secondscreen);
        // Replaces the constructor's context with the presentation's own context, which is tied to
        // the target display; onStart and onStop register and unregister the receiver through this
        // one.
        mContext = getContext();
        mPlayLayerOperate = new PlayLayerOperate(mContext);
        mPlayLayerOperate.setPlayerView(findViewById(R.id.present_video_ui));
        mPlayLayerOperate.setAllBureauMain((RelativeLayout) findViewById(R.id.all_bureau_main));
        mPlayLayerOperate.initView();
        // MyPresentation2's refresh loop reads this layer back through
        // MyApplication.getPlayLayer().
        MyApplication.setPlayLayer(mPlayLayerOperate);

        DisplayMetrics dm = new DisplayMetrics();
        getDisplay().getMetrics(dm);
        LinearLayout myView = findViewById(R.id.second_screen_ui);
        // Scale factors map the 1280x720 design onto the actual display; e.g. 1920x1080 gives 1.5
        // on both axes, while 1024x768 gives 0.8 wide and about 1.07 tall.
        float density_x = dm.widthPixels / 1280.0F;
        float density_y = dm.heightPixels / 720.0F;
        LogTool.info("Presentation width = " + dm.widthPixels);
        LogTool.info("Presentation height = " + dm.heightPixels);
        LogTool.info("Presentation density = " + dm.density);
        LogTool.info("Presentation densitydp = " + dm.densityDpi);
        LogTool.info("Presentation density x = " + density_x);
        LogTool.info("Presentation density y = " + density_y);
        myView.setScaleX(density_x);
        myView.setScaleY(density_y);
    }
    @Override
    protected void onStart() {
        super.onStart();

        Log.d(TAG, "onStart ");

        // A new receiver is made on each start so onStop unregisters the exact instance that was
        // registered; onCreate has already run, so mPlayLayerOperate is set when content arrives.
        mAllBureauReceiver = new AllBureauReceiver(content->{
            mPlayLayerOperate.setAllBureauText(content);
        });
        IntentFilter mIntentFilter = new IntentFilter("action.all.bureau");
        mContext.registerReceiver(mAllBureauReceiver, mIntentFilter);
    }

    @Override
    protected void onStop() {
        // Skips unregistering when no receiver was ever registered.
        if(mAllBureauReceiver!=null){
            mContext.unregisterReceiver(mAllBureauReceiver);
        }
        mPlayLayerOperate.onStopAnima();
        super.onStop();
        Log.d(TAG, "onStop ");
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

}
