/*
 * Shows a centred confirm/cancel dialog whose confirm button counts down the seconds left in its
 * label. The caller sets the title, IP text, duration and listeners first, then shows the dialog.
 * onCreate looks up the views, fills them from those fields, wires the buttons and starts a
 * CountDownTimer that updates the label each second and calls the countdown listener at the end.
 * dismiss cancels the timer, so no callbacks arrive after the dialog closes. Builder bundles the
 * usual setups, wrapping callbacks so the dialog dismisses itself first.
 */
package com.taltalia.eye.publico.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.taltalia.core.R;
import com.taltalia.eye.publico.util.ScreenUtils;

public class CustomCountdownDialog extends Dialog {

    private Context context;
    private Button positiveButton, negativeButton;
    private TextView titleView;
    private TextView tvIpView;
    private String titleStr;
    private onPositiveClickListener onPositiveClickListener;
    private onNegativeClickListener onNegativeClickListener;
    private String editIpText;
    /**
     * Countdown length in seconds; it is read only when onCreate starts the timer, so set it
     * before showing.
     */
    private long countDownSeconds = 20;
    private CountDownTimer countDownTimer;

    private boolean isCountingDown = false;

    public CustomCountdownDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public interface onPositiveClickListener {
        void onClick();
    }

    public interface onNegativeClickListener {
        void onClick();
    }

    public interface onCountDownListener {
        void onFinish();
    }

    private onCountDownListener onCountDownListener;

    public void setCountDownSeconds(long countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }


    /**
     * Only stores the text, without calling Dialog's own setTitle; initData copies it into
     * titleView, so it must be set before the dialog is first shown.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }

    @Override
    public void setTitle(int title) {
        this.titleStr = context.getString(title);
    }


    public void setDefaultIP(String text) {
        this.editIpText = text;
    }

    public CustomCountdownDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected CustomCountdownDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * A null title or IP text hides its view instead of showing an empty line.
     */
    private void initData() {
        if (titleStr != null) {
            this.titleView.setText(titleStr);
        } else {
            this.titleView.setVisibility(View.GONE);
        }

        if (editIpText != null) {
            this.tvIpView.setText(editIpText);
        } else {
            this.tvIpView.setVisibility(View.GONE);
        }


        // Clearing FLAG_ALT_FOCUSABLE_IM stops the window from inverting its focusability toward
        // the input method.
        Window window = this.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    private void initEvent() {
        positiveButton.setOnClickListener(view -> {
            if (onPositiveClickListener != null) {
                onPositiveClickListener.onClick();
            }
        });
        negativeButton.setOnClickListener(view -> {
            // The cancel listener runs only while isCountingDown is false; the confirm listener
            // has no such check.
            if (!isCountingDown && onNegativeClickListener != null) {
                onNegativeClickListener.onClick();
            }
        });

    }

    private void initView() {
        positiveButton = findViewById(R.id.tv_confirm);
        negativeButton = findViewById(R.id.tv_cancel);
        titleView = findViewById(R.id.tv_title);
        tvIpView = findViewById(R.id.tv_ip);
    }

    /**
     * Cancelling any earlier timer first keeps two timers from updating the same label.
     */
    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        positiveButton.setText(context.getString(R.string.K9474_MFA_Exit) + "(" + countDownSeconds + ")");
        // The total is in milliseconds with one tick per second; 20 seconds gives 20000 ms.
        countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 19990 ms left shows 19.
                final int diff = (int) (millisUntilFinished / 1000);
                positiveButton.setText(context.getString(R.string.K9474_MFA_Exit) + "(" + diff + ")");
            }

            @Override
            public void onFinish() {
                // Reaching the end only notifies the listener; the dialog stays open unless that
                // listener closes it.
                if (onCountDownListener != null) {
                    onCountDownListener.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        // Nulling the timer after cancelling lets a later startCountdown begin with no timer to
        // cancel, and it stops onFinish from firing after dismissal.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_count_down_view);

        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // Portrait uses the screen width and landscape the screen height as the base size.
            int width = ScreenUtils.isPortrait(context)
                    ? ScreenUtils.getScreenWidth(context)
                    : ScreenUtils.getScreenHeight(context);
            // The dialog takes three quarters of that size, so a base of 1080 px gives 810 px.
            params.width = width * 3 / 4;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        // The views must be looked up before initData and initEvent use them, and the countdown
        // comes last because it writes to positiveButton.
        initView();
        initData();
        initEvent();
        startCountdown();
    }


    public void setPositiveClickListener(onPositiveClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    public void setNegativeClickListener(onNegativeClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
    }

    public void setCountDownListener(onCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }


    /**
     * Factory helpers. Each wraps the caller's callbacks so dismiss, and with it the timer cancel,
     * runs before the callback. None sets a countdown listener, so the timer's end does nothing.
     */
    public static class Builder {
        public static void ShowCommonDialog(Context context, int title, onPositiveClickListener confirm) {
            GenerateCommonDialog(context, title, confirm).show();
        }

        public static CustomCountdownDialog GenerateCommonDialog(Context context, int title, onPositiveClickListener confirm) {
            // Resolves the resource id to a string and delegates to the String overload.
            return GenerateCommonDialog(context, context.getString(title), confirm);
        }

        public static CustomCountdownDialog GenerateCommonDialog(Context context, String title, onPositiveClickListener confirm) {
            CustomCountdownDialog dialog = new CustomCountdownDialog(context);
            dialog.setTitle(title);
            // The confirm callback must be non-null, or a click on confirm throws
            // NullPointerException after the dialog is already dismissed.
            dialog.setPositiveClickListener(() -> {
                dialog.dismiss();
                confirm.onClick();
            });
            // Cancel here only closes the dialog.
            dialog.setNegativeClickListener(dialog::dismiss);
            return dialog;
        }

        public static CustomCountdownDialog GenerateCommonDialog(Context context, int title, onPositiveClickListener confirm, onNegativeClickListener cancel) {
            CustomCountdownDialog dialog = new CustomCountdownDialog(context);
            dialog.setTitle(title);

            dialog.setPositiveClickListener(() -> {
                dialog.dismiss();
                confirm.onClick();
            });
            dialog.setNegativeClickListener(() -> {
                dialog.dismiss();
                cancel.onClick();
            });

            return dialog;
        }

        public static CustomCountdownDialog GenerateInfoDialog(Context context, int title) {
            CustomCountdownDialog dialog = new CustomCountdownDialog(context);
            dialog.setTitle(title);
            // No negative listener is set, so the cancel button does nothing, and only confirm
            // closes the dialog.
            dialog.setPositiveClickListener(dialog::dismiss);
            return dialog;
        }
    }
}
