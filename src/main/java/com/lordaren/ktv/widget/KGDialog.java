/*
 * Shows a modal dialog with an optional title, an optional image, a message and a button row whose
 * layout depends on type. The constructors only store their arguments; onCreate calls init, which
 * inflates the layout, fills it from the stored fields and wires the listeners. Button clicks and
 * the back key are forwarded to a ClickListenerInterface set with setClickListener, which decides
 * what happens next. show and dismiss skip the window work when an Activity context is finishing
 * or destroyed. Focus and hover listeners show a border around the focused button, and hovering
 * moves focus to that button.
 */
package com.lordaren.ktv.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaren.ktv.buildaar.R;

public class KGDialog extends Dialog {

  /**
   * Values for the type argument, compared in init; any other value leaves both buttons visible
   * and requests no focus.
   */
  public static final int SINGLE_CHECK = 1;
  public static final int DOUBLE_CHECK = 0;
  public static final int NO_CHECK = 2;

  public TextView tvConfirm;
  private TextView tvCancel;

  private TextView textToast;
  private RelativeLayout linearLayout;
  private Context context;
  private int type;
  private String text;
  private String titleText;
  /**
   * Defaults for the first constructor; the constructors that take button labels overwrite them,
   * null included.
   */
  private String confirmText = "确定";
  private String cancelText = "取消";
  private Bitmap imageBitmap;
  private ImageView dialogImage;
  private View imageContainer;
  /**
   * When true, the image area is shown even without a bitmap, so a bitmap can be supplied later
   * through setImageBitmap.
   */
  private boolean hasImage;

  private View cancelBtnContainer;
  private View confirmBtnContainer;
  private View btnConfirmFocusView;
  private View btnCancelFocusView;
  private View divider;
  public TextView title;
  /**
   * Stamped by show and reset to 0 by dismiss; dismissDirect leaves it unchanged.
   */
  private long showTime;

  /**
   * No view exists yet, so the arguments are only stored until onCreate runs init.
   */
  public KGDialog(Context context, String text, int type) {
    super(context, R.style.kg_theme_dialog);
    this.context = context;
    this.text = text;
    this.type = type;
    this.confirmText = "确定";
    this.cancelText = "取消";
    changeDialogHandler();
  }

  /**
   * A non-null image makes init show the image area.
   */
  public KGDialog(
      Context context, String title, String text, Bitmap image, String confText, String canText,
      int type) {
    super(context, R.style.kg_theme_dialog);
    this.context = context;
    this.titleText = title;
    this.text = text;
    this.type = type;
    this.confirmText = confText;
    this.cancelText = canText;
    this.imageBitmap = image;
    changeDialogHandler();
  }

  public KGDialog(Context context, String text, String confirm, String cancel, int type) {
    super(context, R.style.kg_theme_dialog);
    this.context = context;
    this.text = text;
    this.type = type;
    this.confirmText = confirm;
    this.cancelText = cancel;
    changeDialogHandler();
  }

  public KGDialog(Context context, String title, String text, String confirm, String cancel,
      int type) {
    super(context, R.style.kg_theme_dialog);
    this.context = context;
    this.titleText = title;
    this.text = text;
    this.type = type;
    this.confirmText = confirm;
    this.cancelText = cancel;
    changeDialogHandler();
  }

  public KGDialog(Context context, String titleText, String text, boolean hasImage, String confirm,
      String cancel, int type) {
    super(context, R.style.kg_theme_dialog);
    this.context = context;
    this.titleText = titleText;
    this.text = text;
    this.type = type;
    this.confirmText = confirm;
    this.cancelText = cancel;
    this.hasImage = hasImage;
    changeDialogHandler();
  }

  private void changeDialogHandler() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // init needs the dialog's content window, so it runs from onCreate, i.e. when the dialog is
    // first shown, not at construction.
    init();
  }

  /**
   * Inflates a fresh layout on each call and rebinds every view field to it. Each optional area is
   * shown or collapsed according to the stored fields, and the buttons are set up according to
   * type.
   */
  public void init() {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.kg_dialog_layout, null);
    setContentView(view);

    RelativeLayout titleArea = (RelativeLayout) view.findViewById(R.id.title_area);
    View titleAreaBoard = view.findViewById(R.id.title_area_board);
    title = view.findViewById(R.id.title);
    textToast = (TextView) view.findViewById(R.id.text_toast);
    tvConfirm = (TextView) view.findViewById(R.id.confirm);
    tvCancel = (TextView) view.findViewById(R.id.cancel);
    btnCancelFocusView = view.findViewById(R.id.focus_border_btn_1);
    btnConfirmFocusView = view.findViewById(R.id.focus_border_btn_2);
    confirmBtnContainer = view.findViewById(R.id.container_confirm_btn);
    cancelBtnContainer = view.findViewById(R.id.container_cancel_btn);
    divider = view.findViewById(R.id.divider);
    linearLayout = (RelativeLayout) view.findViewById(R.id.dialog_btn_layout);
    // A null or empty title hides both the title area and its border.
    if (!TextUtils.isEmpty(titleText)) {
      titleArea.setVisibility(View.VISIBLE);
      titleAreaBoard.setVisibility(View.VISIBLE);
      title.setText(titleText);
    } else {
      titleAreaBoard.setVisibility(View.GONE);
      titleArea.setVisibility(View.GONE);
    }
    dialogImage = view.findViewById(R.id.image_dialog);
    imageContainer = view.findViewById(R.id.container_image_dialog);
    View imageAreaBorder = view.findViewById(R.id.image_area_board);
    // Either a bitmap or the hasImage flag shows the area; with only the flag, the ImageView
    // receives a null bitmap.
    if (imageBitmap != null || hasImage) {
      imageContainer.setVisibility(View.VISIBLE);
      imageAreaBorder.setVisibility(View.VISIBLE);
      dialogImage.setImageBitmap(imageBitmap);
    } else {
      imageContainer.setVisibility(View.GONE);
      imageAreaBorder.setVisibility(View.GONE);
    }
    textToast.setText(text);
    tvConfirm.setText(confirmText);
    tvCancel.setText(cancelText);
    // Each button gets its own listener instance; the listener tells the buttons apart by view id.
    tvConfirm.setOnClickListener(new ButtonClickListener());

    tvCancel.setOnClickListener(new ButtonClickListener());
    // SINGLE_CHECK removes the cancel button and divider and stretches the confirm container to
    // the full row width.
    if (this.type == SINGLE_CHECK) {
      //只保留确定键
      tvCancel.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
      ViewGroup.LayoutParams layoutParams = confirmBtnContainer.getLayoutParams();
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      confirmBtnContainer.setLayoutParams(layoutParams);
    } else if (this.type == DOUBLE_CHECK) {
      tvConfirm.requestFocus();
    } else if (this.type == NO_CHECK) {
      // NO_CHECK hides the whole button row, so only the back key or the caller can end the
      // dialog.
      linearLayout.setVisibility(View.GONE);
    }
    // Focus and hover listeners are attached to both buttons for every type, including hidden
    // ones.
    tvConfirm.setOnFocusChangeListener(onConfirmFocusChangeListener);
    tvConfirm.setOnHoverListener(onHoverListener);
    tvCancel.setOnFocusChangeListener(onCancelFocusChangeListener);
    tvCancel.setOnHoverListener(onHoverListener);
  }

  /**
   * Storing the text means a later init still uses it; the view is updated only if it already
   * exists.
   */
  public void setText(String text) {
    this.text = text;
    if (textToast != null) {
      textToast.setText(text);
    }
  }

  public void setTextGravity(int gravity) {
    if (textToast != null) {
      textToast.setGravity(gravity);
    }
  }


  /**
   * Has an effect only after init has created the title view. The text is not stored, and the
   * title area keeps its visibility, so it stays hidden if the dialog was built without a title.
   */
  public void setTitle(String text) {
    if (this.title != null) {
      this.title.setText(text);
    }
  }


  public void setClickListener(ClickListenerInterface clickListenerInterface) {
    this.clickListenerInterface = clickListenerInterface;
  }

  /**
   * The bitmap is always stored for a later init, but is pushed to the view only while the image
   * area is visible.
   */
  public void setImageBitmap(Bitmap bitmap) {
    this.imageBitmap = bitmap;
    if (dialogImage != null && imageContainer != null) {
      if (imageContainer.getVisibility() == View.VISIBLE) {
        dialogImage.setImageBitmap(imageBitmap);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The listener is told about the back key on key down, and the key still goes to Dialog's
    // default handling afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (clickListenerInterface != null) {
        clickListenerInterface.onKeyBack();
      }
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void dismiss() {
    // With a finishing or destroyed Activity, this returns without calling super.dismiss; any
    // exception from dismissing is swallowed.
    showTime = 0;
    try {
      if (context instanceof Activity) {
        if (isActivityDestroyed((Activity) context)) {
          return;
        }
      }
      super.dismiss();
    } catch (Exception ignore) {
    }
  }

  /**
   * Same checks as dismiss, but showTime keeps its value.
   */
  public void dismissDirect() {
    try {
      if (context instanceof Activity) {
        if (isActivityDestroyed((Activity) context)) {
          return;
        }
      }
      super.dismiss();
    } catch (Exception ignore) {
    }
  }


  @Override
  public void show() {
    // The timestamp is taken even when the Activity check below ends up skipping the show.
    showTime = System.currentTimeMillis();
    if (context instanceof Activity) {
      if (!isActivityDestroyed((Activity) context)) {
        ((Activity) context).runOnUiThread(() -> {
          if (context instanceof Activity) {
            if (!isActivityDestroyed((Activity) context)) {
              try {
                KGDialog.super.show();
              } catch (Exception ignore) {
              }
            }
          }
        });
      }
    } else {
      // A non-Activity context is shown directly on the calling thread, without a lifecycle check.
      super.show();
    }
  }

  /**
   * Translates a click on the confirm or cancel view into doConfirm or doCancel; neither path
   * dismisses the dialog.
   */
  private class ButtonClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.confirm) {
        // confirm
        if (clickListenerInterface != null) {
          clickListenerInterface.doConfirm();
        }
      } else if (id == R.id.cancel) {
        if (clickListenerInterface != null) {
          clickListenerInterface.doCancel();
        }
      }
    }
  }

  /**
   * A null Activity counts as destroyed, so callers treat it the same as a finished one.
   */
  public static boolean isActivityDestroyed(Activity activity) {
    if (activity == null) {
      return true;
    } else {
      return activity.isFinishing() || activity.isDestroyed();
    }
  }

  private ClickListenerInterface clickListenerInterface;

  /**
   * Callbacks for the two buttons and the back key; the dialog itself never dismisses in response
   * to them.
   */
  public interface ClickListenerInterface {

    void doConfirm();

    void doCancel();

    void onKeyBack();
  }

  // item focus
  private View.OnHoverListener onHoverListener = new View.OnHoverListener() {
    @Override
    public boolean onHover(View v, MotionEvent event) {
      // Both enter and move request focus, so the focus border follows the pointer across the
      // buttons.
      int action = event.getAction();
      switch (action) {
        case MotionEvent.ACTION_HOVER_ENTER:
          v.requestFocus();
          break;

        case MotionEvent.ACTION_HOVER_MOVE:
          v.requestFocus();
          break;

        case MotionEvent.ACTION_HOVER_EXIT:
          break;

        default:
          break;
      }

      // Returns true for every action, exit included, so hover events stop at the button.
      return true;
    }

  };

  /**
   * When focus arrives, the button's container is brought to the front so its border draws above
   * the neighbouring container; the border is hidden again when focus leaves.
   */
  private View.OnFocusChangeListener onConfirmFocusChangeListener = new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
        confirmBtnContainer.bringToFront();
        btnConfirmFocusView.setVisibility(View.VISIBLE);
      } else {
        btnConfirmFocusView.setVisibility(View.GONE);
      }
    }
  };

  /**
   * Same handling as the confirm button, applied to the cancel container and its border.
   */
  private View.OnFocusChangeListener onCancelFocusChangeListener = new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
        cancelBtnContainer.bringToFront();
        btnCancelFocusView.setVisibility(View.VISIBLE);
      } else {
        btnCancelFocusView.setVisibility(View.GONE);
      }
    }
  };


}
