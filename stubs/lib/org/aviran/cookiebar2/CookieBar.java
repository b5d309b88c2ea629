// Stand-in for cookiebar2's CookieBar (the library is not served here): a bar with icon, title, message
// and an action button laid over the activity at the top or bottom, gone after its duration or on the action.
package org.aviran.cookiebar2;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CookieBar {

    private static final String TAG = "cookiebar";

    private CookieBar() {
    }

    public static Builder Build(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private int backgroundColor;
        private String title;
        private String message;
        private long duration = 2000;
        private int gravity = Gravity.TOP;
        private int icon;
        private String action;
        private OnActionClickListener actionListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBackgroundColor(int colorRes) {
            backgroundColor = colorRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setLayoutGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setIcon(int drawableRes) {
            icon = drawableRes;
            return this;
        }

        public Builder setAction(String action, OnActionClickListener listener) {
            this.action = action;
            actionListener = listener;
            return this;
        }

        public void show() {
            final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            View old = root.findViewWithTag(TAG);
            if (old != null) {
                root.removeView(old);
            }

            float dp = activity.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * dp);
            final LinearLayout bar = new LinearLayout(activity);
            bar.setTag(TAG);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setPadding(pad, pad, pad, pad);
            if (backgroundColor != 0) {
                bar.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
            }
            bar.setClickable(true);

            if (icon != 0) {
                ImageView iconView = new ImageView(activity);
                iconView.setImageResource(icon);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp));
                iconParams.rightMargin = pad;
                bar.addView(iconView, iconParams);
            }

            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            if (title != null) {
                TextView titleView = new TextView(activity);
                titleView.setText(title);
                titleView.setTextColor(0xFFFFFFFF);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setTextSize(16);
                texts.addView(titleView);
            }
            if (message != null) {
                TextView messageView = new TextView(activity);
                messageView.setText(message);
                messageView.setTextColor(0xFFFFFFFF);
                messageView.setTextSize(14);
                texts.addView(messageView);
            }
            bar.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            final Handler handler = new Handler(Looper.getMainLooper());
            final Runnable dismiss = new Runnable() {
                @Override
                public void run() {
                    if (bar.getParent() != null) {
                        ((ViewGroup) bar.getParent()).removeView(bar);
                    }
                }
            };

            if (action != null) {
                Button actionView = new Button(activity);
                actionView.setText(action);
                actionView.setTextColor(0xFFFFFFFF);
                actionView.setBackgroundColor(0x00000000);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onClick();
                        }
                        handler.removeCallbacks(dismiss);
                        dismiss.run();
                    }
                });
                bar.addView(actionView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // The bar appears and is later removed at once, with none of the slide in and out that
            // cookiebar2 animates.
            root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            handler.postDelayed(dismiss, duration);
        }
    }
}
