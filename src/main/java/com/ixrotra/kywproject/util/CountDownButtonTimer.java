/*
 * Turns a Button into a countdown for resending a code. While the timer runs, the button is
 * disabled and shows the whole seconds left. When it ends, the button is re-enabled with a resend
 * label and a different text color. The owner must call start for any of this to happen.
 */
package com.ixrotra.kywproject.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.ixrotra.kywproject.R;

/**
 * 按钮倒计时器
 */

public class CountDownButtonTimer extends CountDownTimer {

    private Button button;

    public CountDownButtonTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms left shows as 59s.
        button.setText(millisUntilFinished / 1000 + "s");
        button.setTextColor(Color.rgb(136, 136, 136));
        button.setEnabled(false);
        button.setBackgroundResource(R.drawable.btn_code_press_bg);
    }

    @Override
    public void onFinish() {
        button.setText("重新发送");
        button.setTextColor(Color.rgb(45, 204, 228));
        button.setEnabled(true);
        button.setBackgroundResource(R.drawable.btn_code_press_bg);
    }

}
