/*
 * Floating panel that shows a web page in its own sub-panel window, lets the user drag it by the
 * web view, and toggles between a small window and full screen. The constructor measures the
 * screen, loads the page with the game code as a query parameter and prepares window-mode layout
 * params. show() adds the view; the touch and button handlers then rewrite the shared mParams and
 * push it with updateViewLayout, which needs the view to be attached. Closing removes the view,
 * resets the panel to its first state and tells PritalioFloatingWindowManager that the user closed
 * it.
 */
package com.pritalio.fw.view;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.fw.window.PritalioFloatingWindowManager;
import com.pritalio.gp_test.sdk.R;

public class PritalioFloatingWindow implements View.OnTouchListener, View.OnClickListener {

    /**
     * The window never takes key focus and lets touches outside it reach the windows behind, while
     * still being told of them; it can also show over the lock screen.
     */
    private static final int LayoutParamFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

    private WebView webView;
    private ImageButton btnClose;
    private ImageButton btnFullScreen;

    private View mView;
    private WindowManager.LayoutParams mParams;
    private WindowManager mWindowManager;
    private int mScreenWidth, mScreenHeight;
    private boolean isFullScreenMode;
    private float initialX, initialY, initialTouchX, initialTouchY;

    public PritalioFloatingWindow(Context context) {

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = mWindowManager.getDefaultDisplay();
        final Point point = new Point();
        display.getSize(point);
        mScreenWidth = point.x;
        mScreenHeight = point.y;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.activity_floating_window, null);
        webView = (WebView) mView.findViewById(R.id.web_pay);
        FloatingWebViewClient client = new FloatingWebViewClient();
        webView.setWebViewClient(client);
        webView.setOnTouchListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        String payUrl = "https://portal.example/getBtnUrlPage?gameCode=" + EfunResConfiguration.getGameCode(context);
        webView.loadUrl(payUrl);

        btnClose = (ImageButton) mView.findViewById(R.id.btnClose);
        btnFullScreen = (ImageButton) mView.findViewById(R.id.btnFullScreen);
        btnClose.setOnClickListener(this);
        btnFullScreen.setOnClickListener(this);

        mParams = getWindowModeParams(mScreenHeight, mScreenWidth);
    }

    private WindowManager.LayoutParams getWindowModeParams(int screenH, int screenW) {

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Sized from a 720x404 design for a 1080-pixel short side: a 1080x2340 screen gives ratio
        // 1 and a 720x404 window at x 0 and y 2340/4 = 585.
        double ratio = (double) Math.min(screenH, screenW) / 1080;
        params.width = (int) (720 * ratio);
        params.height = (int) (404 * ratio);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = screenH / 4;
        params.flags = LayoutParamFlags;

        return params;
    }

    private WindowManager.LayoutParams getFullScreenModeParams(int screenH, int screenW) {
        // Covers the whole screen; x and y keep the LayoutParams default of 0.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = screenW;
        params.height = screenH;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        params.gravity = Gravity.TOP | Gravity.START;
        params.flags = LayoutParamFlags;

        return params;
    }

    public void show() {
        mWindowManager.addView(mView, mParams);
    }

    public void dismiss() {
        mWindowManager.removeView(mView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //記錄觸控的點與原點修改屬性的差
                initialX = mParams.x;
                initialY = mParams.y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                break;
            // If the last move left mParams off screen, this event only clamps it and does not
            // update the layout. A later move recomputes the position from the drag, and ACTION_UP
            // applies whatever mParams holds.
            case MotionEvent.ACTION_MOVE:
                //根據差修改屬性
                if (mParams.x < 0 || mParams.x > mScreenWidth || mParams.y < 0 || mParams.y > mScreenHeight) {
                    //確保位置不越界
                    if (mParams.x < 0) {
                        mParams.x = 0;
                    } else if (mParams.x > mScreenWidth) {
                        mParams.x = mScreenWidth;
                    }

                    if (mParams.y < 0) {
                        mParams.y = 0;
                    } else if (mParams.y > mScreenHeight) {
                        mParams.y = mScreenHeight;
                    }
                } else {
                    // The new position is the window origin at DOWN plus how far the raw touch has
                    // moved since then; origin (0, 585) and a drag of (+50, -20) give (50, 565).
                    mParams.x = (int) (initialX + (event.getRawX() - initialTouchX));
                    mParams.y = (int) (initialY + (event.getRawY() - initialTouchY));
                    mWindowManager.updateViewLayout(mView, mParams);
                }

                break;
            case MotionEvent.ACTION_UP:
                mWindowManager.updateViewLayout(mView, mParams);
                v.performClick();
                break;
        }
        // Returning false leaves the event to the WebView, so the page still scrolls and receives
        // taps while the window is dragged.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == btnClose) {
            //關閉浮動視窗
            dismiss();
            // Params are reset before the next show(), so a reopened panel starts in window mode
            // even if it was closed in full screen.
            mParams = getWindowModeParams(mScreenHeight, mScreenWidth);
            webView.reload();
            //全螢幕模式一併重設
            isFullScreenMode = false;
            btnFullScreen.setSelected(false);
            //告知為使用者點擊關閉
            PritalioFloatingWindowManager.getInstance().setCloseByUser();
        } else if (v == btnFullScreen) {
            // Each press swaps the params and the flag together, and the button's selected state
            // then mirrors the flag.
            if (!isFullScreenMode) {
                mParams = getFullScreenModeParams(mScreenHeight, mScreenWidth);
                mWindowManager.updateViewLayout(mView, mParams);
                isFullScreenMode = true;
            } else {
                mParams = getWindowModeParams(mScreenHeight, mScreenWidth);
                mWindowManager.updateViewLayout(mView, mParams);
                isFullScreenMode = false;
            }
            btnFullScreen.setSelected(isFullScreenMode);
        }
    }

    private static class FloatingWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false keeps every link loading inside this WebView instead of handing it
            // to another app.
            return false;
        }
    }
}
