/*
 * Wraps an AlertDialog around a custom layout with a horizontal progress bar, a message line and a
 * percentage label. Setters called before onCreate only store max, progress and message in fields,
 * and onCreate applies them once the views exist. Progress text is refreshed through a Handler
 * message rather than directly, and a second setMessage overload closes the dialog after a delay.
 */
package com.realsil.sdk.support.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.realsil.sdk.support.R;

public class RtkProcessDialog extends AlertDialog {

    public ProgressBar progressBar;
    public TextView messageView;
    public TextView progressNumberView;
    public CharSequence message;
    public int max;
    public int progress;
    public boolean showing;
    // Refreshes the percentage text from the progress bar on the UI thread.
    public Handler progressHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Created without a Looper, so it binds to the thread running onCreate. It shows the
        // bar's value as a percentage of its max, e.g. 5 of 100 becomes " 5%".
        progressHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Uses long arithmetic so progress times 100 cannot overflow, and a zero max shows
                // 0%. For example, 37 of 250 gives 3700 / 250 = 14, shown as "14%".
                int barMax = progressBar.getMax();
                progressNumberView.setText(String.format("%2d%%",
                        barMax > 0 ? (int) (progressBar.getProgress() * 100L / barMax) : 0));
            }
        };
        delayHandler = new Handler();

        View rootView = inflater.inflate(R.layout.rtk_horizontal_progress_dialog, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        messageView = (TextView) rootView.findViewById(R.id.message);
        progressNumberView = (TextView) rootView.findViewById(R.id.progress_number);
        // setView runs before super.onCreate, so the custom view is in place when the dialog
        // builds its content.
        setView(rootView);
        // Only positive stored values are applied, so a stored 0 leaves the bar's own defaults.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            progressBar.setProgress(progress);
            updateProgressView();
        }
        if (message != null) {
            setMessage(message);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracks whether the dialog is between onStart and onStop.
        showing = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        showing = false;
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        }
    }

    /**
     * Before onCreate the value is only kept in the field; afterwards it goes to the bar and
     * queues a text refresh.
     */
    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            updateProgressView();
        } else {
            this.max = max;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // progressBar serves as the check for whether the views exist; it and messageView are both
        // assigned in onCreate.
        if (progressBar != null) {
            messageView.setText(message);
        } else {
            this.message = message;
        }
    }
    
    /**
     * Shows the message, then cancels the dialog after delayTime milliseconds; the handler is
     * created here if onCreate has not run yet.
     */
    public void setMessage(CharSequence message,long delayTime) {
        setMessage(message);
        if(delayHandler == null) {
            delayHandler = new Handler();
        }
        delayHandler.postDelayed(() -> {
            cancel();
        },delayTime);
    }
    
    public Handler delayHandler;

    /**
     * Before onCreate, the value is only stored. onCreate applies it if it is positive.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            updateProgressView();
        } else {
            this.progress = progress;
        }
    }

    /**
     * Sends message 0 only if none is already queued, so a burst of progress updates produces one
     * refresh that reads the bar's latest value. Before onCreate the handler is null and nothing
     * is sent.
     */
    public final void updateProgressView() {
        if (progressHandler != null) {
            if (!progressHandler.hasMessages(0)) {
                progressHandler.sendEmptyMessage(0);
            }
        }
    }

    public RtkProcessDialog(Context context) {
        super(context);
    }

    public RtkProcessDialog(Context context, int theme) {
        super(context, theme);
    }

    public RtkProcessDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
