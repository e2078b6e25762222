/*
 * Adds a small horizontal bar over an activity's content: a dot button that shows or hides two
 * entries, account and customer service. The account entry opens CenterFragment when
 * LoginInfoHelper reports a bound phone and UpgradeFragment otherwise. The service entry opens
 * ServerFragment, and both go through OblarexSdk.INSTANCE.login. The singleton keeps the last
 * built view, so a repeat call for the same activity only makes that view visible again.
 */
package com.oblarex.sdk.login;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblarex.sdk.helper.OblarexSdk;
import com.oblarex.sdk.login.fragment.CenterFragment;
import com.oblarex.sdk.login.fragment.ServerFragment;
import com.oblarex.sdk.login.fragment.UpgradeFragment;

/**
 * 浮动按钮: a small button over the game whose entries open the account center and the service
 * center.
 */
public class FloatWindow {

    private static FloatWindow mInstance;
    private View mFloatView;

    private FloatWindow() {

    }

    public static FloatWindow getInstance() {
        if (mInstance == null) {
            mInstance = new FloatWindow();
        }
        return mInstance;
    }

    public void showFloatWindow(Activity activity) {
        // Identity check on the context: for a different activity the stored view belongs to the
        // old window, so a new bar is built and the old reference is replaced.
        if (mFloatView != null && mFloatView.getContext() == activity) {
            mFloatView.setVisibility(View.VISIBLE);
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final TextView textAccount = createItem(activity, "账号");
        final TextView textServer = createItem(activity, "客服");
        TextView textFloat = createItem(activity, "●");
        textFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries take one visibility, read from the account entry, so they always
                // show and hide together.
                int visibility = textAccount.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                textAccount.setVisibility(visibility);
                textServer.setVisibility(visibility);
            }
        });
        textAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind state is read at click time, so a phone bound after the bar was built
                // takes effect on the next click.
                OblarexSdk.INSTANCE.login(LoginInfoHelper.getInstance().isBindPhone() ? CenterFragment.class : UpgradeFragment.class);
            }
        });
        textServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OblarexSdk.INSTANCE.login(ServerFragment.class);
            }
        });
        // The entries start hidden, so only the dot shows until it is tapped.
        textAccount.setVisibility(View.GONE);
        textServer.setVisibility(View.GONE);
        layout.addView(textFloat);
        layout.addView(textAccount);
        layout.addView(textServer);
        // addContentView places the bar on top of the existing content, at the start edge and
        // centered vertically.
        activity.addContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        mFloatView = layout;
    }

    private TextView createItem(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.parseColor("#CC2E7D32"));
        textView.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels: density 2.0 gives 24 px and density 1.5 gives 18 px.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }
}
