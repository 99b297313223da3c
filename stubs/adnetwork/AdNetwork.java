/*
 * Stand-in for the ad network's SDK, which is a service and is not in this code: every request
 * gets a plain placeholder ad, a view labelled with the format asked for.
 */
package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdNetwork {
    public static final class Ad {
        public final String format;

        Ad(String format) {
            this.format = format;
        }

        public View createView(Context context) {
            TextView view = new TextView(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            view.setText(format + " ad");
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(0xFFFFD54F);
            return view;
        }
    }

    public static Ad load(String format) {
        return new Ad(format);
    }

    /** Shows the ad full screen until the user closes it, then runs onClosed. */
    public static void showFullScreen(Activity activity, Ad ad, Runnable onClosed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ad.createView(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }
}
