/*
 * Shows a confirm-exit dialog with cancel and confirm buttons. The constructor applies the
 * Pop_Dialog style and inflates exit_dialog, and onCreate sets that layout again and wires both
 * buttons to one click listener and one press-scale touch listener. Every close path (back key,
 * cancel, confirm) goes through the overridden dismiss, which reports ExitDialogBack when a
 * callback is set. Confirm then also calls ExitApp, so the caller sees ExitDialogBack first and
 * ExitApp second.
 */
package com.altevia.karaoke.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevia.karaoke.R;
import com.tools.LogTool;

//new Dialog时，传入R.style.Pop_Dialog
public class DialogExit<onDismiss> extends Dialog {
    private int seekValue = 0;
    private boolean seekBarTouching;

    private TextView mTitle = null;
    private OnCallBack mOnCallBack = null;

    /**
     * Only the confirm button triggers ExitApp, and it does so after ExitDialogBack has already
     * been delivered by dismiss.
     */
    public interface OnCallBack {
        void ExitApp();

        void ExitDialogBack();
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.mOnCallBack = onCallBack;
    }

    private Button mConfirmButton = null;
    private Button mCancleButton = null;
    private TextView mTextView = null;
    private ImageView mIcon = null;

    private Context mContext = null;

    public DialogExit(Context context) {
        super(context, R.style.Pop_Dialog);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);
        getWindow().setContentView(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mOnCallBack != null) {
            mOnCallBack.ExitDialogBack();
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through the overridden dismiss rather than the default back handling so
        // ExitDialogBack is reported for the back key too.
        this.dismiss();
    }

    /**
     * A single static listener serves both buttons: press shrinks the view to 95% and up, cancel
     * or outside restores full size. Returning false leaves the event unconsumed, so the normal
     * click handling still runs and onClick fires.
     */
    private static final View.OnTouchListener bottom_ontouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            int evtId = event.getAction();
            switch (evtId) {
                case MotionEvent.ACTION_DOWN:
                    v.setScaleX(0.95f);
                    v.setScaleY(0.95f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    break;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog);

        findViewById(R.id.pop_exit_text_cancel).setOnClickListener(bottom_onclick1);
        findViewById(R.id.pop_exit_text_cancel).setOnTouchListener(bottom_ontouch);
        findViewById(R.id.pop_exit_text_confirm).setOnClickListener(bottom_onclick1);
        findViewById(R.id.pop_exit_text_confirm).setOnTouchListener(bottom_ontouch);
        // The cancel button takes initial focus, so a key press without moving focus cancels
        // instead of exiting.
        findViewById(R.id.pop_exit_text_cancel).requestFocus();
    }

    private View.OnClickListener bottom_onclick1 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id2 = R.id.pop_exit_text_cancel;
            int id3 = R.id.pop_exit_text_confirm;

            // Dispatch is by view id; any other id is ignored. For confirm, dismiss runs before
            // ExitApp.
            if (id2 == v.getId()) {
                LogTool.info("取消");
                dismiss();
            } else if (id3 == v.getId()) {
                LogTool.info("确定");
                dismiss();
                if (mOnCallBack != null) {
                    mOnCallBack.ExitApp();
                }
            }
        }
    };
}
