package com.pritalio.fw.window;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.AntiFastClickHandler;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.fw.bean.MenuConfig;
import com.pritalio.fw.listener.PritalioFloatWindowClickListener;
import com.pritalio.fw.listener.PritalioViewMoveListener;
import com.pritalio.fw.view.PritalioFloatingBtn;
import com.pritalio.fw.view.PritalioFloatingMenu;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.http.RestGetJson;
import com.pritalio.socialnetwork.api.PritalioAPIQuestionUnread;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingWindowManager {

    private static FloatingWindowManager instance;
    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams mWindowParams = null;
    private RelativeLayout hintAnimView;
    public PritalioFloatingBtn floatBtn;
    private PritalioFloatWindowClickListener onBtnClicklistener = null;
    private Activity mActivity;
    private Context context;
    private PritalioFloatingMenu menu;
    private int floatBtnW, floatBtnH;
    private boolean isAnnounceEnable = true;
    private boolean isExchangeEnable = true;
    private boolean isServiceEnable = true;
    private boolean isSocialEnable = true;

    private static String userId;
    private static String roleId;
    private static String serverCode;

    private boolean show = true;
    private boolean enable = true;

    public double resizeRatio;
    protected EfunScreenUtil mScreen;
    protected boolean isPortrait;
    protected boolean isPhone;
    protected int mWidth;
    protected int mHeight;
    protected int marginSize;

    public static FloatingWindowManager getInstance() {
        if (null == instance) instance = new FloatingWindowManager();
        return instance;
    }

    public static void getInstance(String userId, String roleId, String serverCode) {
        FloatingWindowManager.userId = userId;
        FloatingWindowManager.roleId = roleId;
        FloatingWindowManager.serverCode = serverCode;
        if (null == instance) instance = new FloatingWindowManager();
    }

    private FloatingWindowManager() {
    }

    public void initFloatingView(Activity context, int x, int y,
                                 boolean announce, boolean exchange, boolean service, boolean social,
                                 PritalioFloatWindowClickListener listener) {
        this.context = context.getApplicationContext();
        mActivity = context;
        onBtnClicklistener = listener;

        mScreen = EfunScreenUtil.getInStance(mActivity);
        isPortrait = mScreen.isPortrait(mActivity);
        mWidth = mScreen.getPxWidth();
        mHeight = mScreen.getPxHeight();
        isPhone = mScreen.isPhone(mActivity);

        if (isPortrait) {
            resizeRatio = mWidth / 1080.0;
        } else {
            resizeRatio = mHeight / 1080.0;
        }


        PritalioLogUtil.logD("FloatingWindowManager, screenWidth = " + mWidth + ", screenHeight = " + mHeight);
        if (mWindowManager != null) return;


        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);


        genFloatBtn(x, y);

        this.isAnnounceEnable = announce;
        this.isExchangeEnable = exchange;
        this.isServiceEnable = service;
        this.isSocialEnable = social;

        setListener();


    }

    private PritalioFloatingMenu genMenu(boolean announce, boolean exchange, boolean service, boolean social) {


        PritalioFloatingMenu menu = new PritalioFloatingMenu(mActivity);
        final ArrayList<MenuConfig> list = new ArrayList<>();

        final MenuConfig menuAccount = new MenuConfig();
        menuAccount.setTag(R.id.menu_account);
        menuAccount.setRootLayout(R.id.menu_account);
        menuAccount.setEnable(true);
        menuAccount.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClicklistener != null) {
                    floatBtn.unlockPosition();
                    onBtnClicklistener.onClickedAccount();
                }
            }
        });
        final MenuConfig menuPwd = new MenuConfig();
        menuPwd.setTag(R.id.menu_change_pwd);
        menuPwd.setRootLayout(R.id.menu_change_pwd);
        menuPwd.setEnable(EfunDatabase.getSimpleBoolean(context, "Efun.db", "IS_LOGIN_FROM_8888PLAY"));
        menuPwd.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClicklistener != null) {
                    floatBtn.unlockPosition();
                    onBtnClicklistener.onClickedChangePwd();
                }
            }
        });

        final MenuConfig menuAnnounce = new MenuConfig();
        menuAnnounce.setTag(R.id.menu_announce);
        menuAnnounce.setRootLayout(R.id.menu_announce);
        menuAnnounce.setEnable(announce);
        menuAnnounce.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                floatBtn.unlockPosition();
                onBtnClicklistener.onAnnounce();
            }
        });

        final MenuConfig menuExchange = new MenuConfig();
        menuExchange.setTag(R.id.menu_exchange);
        menuExchange.setRootLayout(R.id.menu_exchange);
        menuExchange.setEnable(exchange);
        menuExchange.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatBtn.unlockPosition();
                onBtnClicklistener.onExchange();
            }
        });

        final MenuConfig serviceConfig = new MenuConfig();
        serviceConfig.setTag(R.id.menu_service);
        serviceConfig.setRootLayout(R.id.layoutService);
        serviceConfig.setImageNewIcon(R.id.imageNew);
        serviceConfig.setEnable(service);
        serviceConfig.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                floatBtn.unlockPosition();
                onBtnClicklistener.onService();

            }
        });

        final MenuConfig hideConfig = new MenuConfig();
        hideConfig.setTag(R.id.menu_hide);
        hideConfig.setRootLayout(R.id.menu_hide);
        hideConfig.setEnable(true);
        hideConfig.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManagerDisable();
            }
        });


        MenuConfig liveConfig = new MenuConfig();
        liveConfig.setTag(R.id.btn_live);
        liveConfig.setRootLayout(R.id.btn_live);
        liveConfig.setEnable(social);
        liveConfig.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                floatBtn.unlockPosition();
                onBtnClicklistener.onLive();
            }
        });

        list.add(menuPwd);
        list.add(menuAccount);
        list.add(menuAnnounce);
        list.add(menuExchange);
        list.add(serviceConfig);
        list.add(hideConfig);
        list.add(liveConfig);

        menu.genNewLayout(list);

        PritalioAPIQuestionUnread api = new PritalioAPIQuestionUnread(context, userId, roleId, serverCode);
        api.asyncExecute(new RestGetJson.Listener() {
            @Override
            public void done(JSONObject jsonObject) {

                boolean isNew = false;

                try {
                    String code = jsonObject.getString("code");
                    if (code.equals("1000")) {
                        String status = jsonObject.getString("status");
                        isNew = status.equals("1");
                    }

                    serviceConfig.setNewMessage(isNew);
                    if (isNew && service) menu.findViewById(R.id.imageNew).setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    PritalioLogUtil.logE("取得是否有未讀客服訊息時發生錯誤");
                }
            }
        });

        return menu;
    }

    private void genFloatBtn(int x, int y) {
        floatBtn = new PritalioFloatingBtn(context.getApplicationContext());
        floatBtn.setImageAlpha(0xE1);

        floatBtn.setClickable(true);

        floatBtnW = (int) (context.getResources().getInteger(R.integer.float_window_btn_width) * resizeRatio);
        floatBtnH = (int) (context.getResources().getInteger(R.integer.float_window_btn_height) * resizeRatio);

        Bitmap bm = decodeSampledBitmapFromResource(context.getResources(), R.drawable.v2_floating_btn_icon, floatBtnH, floatBtnH);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bm);
        drawable.setAlpha(225);

        floatBtn.setBackgroundDrawable(drawable);
        mWindowParams = getCricleButtonParams(x, y);

        mWindowManager.addView(floatBtn, mWindowParams);

    }

    /*----------------------menu---------------------*/
    private void closeMenu() {
        if (menu != null) {
            mWindowManager.removeView(menu);
            menu = null;
        }
    }

    private void displayMenu(boolean announce, boolean exchange, boolean service, boolean social) {

        if (menu != null) mWindowManager.removeView(menu);

        menu = genMenu(announce, exchange, service, social);

        PritalioLogUtil.logD("menu.getMenuWidth() = " + mWidth);
        mWindowManager.addView(menu, getMenuParams(0, 0, mWidth, mHeight));
        menu.setCloseBtnListener(new PritalioFloatingMenu.PritalioFloatingMenuItemClickListener() {
            @Override
            public void onClick() {
                windowManagerDisable();
            }
        });
    }
    /*----------------------menu---------------------*/

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {

        // 第一步:读取图片尺寸的属性
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // 第二步:计算SimpleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // 第三步:重新加载图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            while (heightRatio / inSampleSize >= reqHeight
                    && widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private void setFloatBtnOnPritalioMoveListener() {
        floatBtn.setOnPritalioMoveListener(new PritalioViewMoveListener() {

            @Override
            public void move(PritalioFloatingBtn view, int x, int y, boolean isMoveEnd) {
                if (isMoveEnd) {
                    Log.i("pritalioLog", "imageview end move:" + x);
                    mWindowParams.x = x;
                    mWindowParams.y = y;

                } else {
                    mWindowParams.x += x;
                    mWindowParams.y += y;
                }
                // keep the button inside the screen
                if (mWindowParams.x < 0) {
                    mWindowParams.x = 0;
                }
                if (mWindowParams.x + floatBtnW > mWidth) {
                    mWindowParams.x = mWidth - floatBtnW;
                }
                if (mWindowParams.y < 0) {
                    mWindowParams.y = 0;
                }
                if (mWindowParams.y + floatBtnH > mHeight) {
                    mWindowParams.y = mHeight - floatBtnH;
                }

                mWindowManager.updateViewLayout(view, mWindowParams);

            }
        });
    }

    private void setListener() {
        floatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiFastClickHandler.isNotFastDoubleClick()) {
                    if (menu != null) {
                        closeMenu();
                        floatBtn.unlockPosition();
                    } else {
                        openFloatMenu();
                    }
                }
            }
        });
        setFloatBtnOnPritalioMoveListener();

    }

    public void openFloatMenu() {
        displayMenu(isAnnounceEnable, isExchangeEnable, isServiceEnable, isSocialEnable);
        floatBtn.lockPosition();
    }


    private WindowManager.LayoutParams getCricleButtonParams(int x, int y) {
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.x = x;
        mParams.y = y;
        mParams.width = floatBtnW;
        mParams.height = floatBtnH;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return mParams;
    }

    private WindowManager.LayoutParams getMenuParams(int x, int y, int w, int h) {
        return getWindowParams(x, y, w, h);
    }


    private WindowManager.LayoutParams getWindowParams(int x, int y, int w, int h) {
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.x = x;
        mParams.y = y;
        mParams.width = w;
        mParams.height = h;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return mParams;
    }

    public void windowManagerFinish() {
        try {
            if (mWindowManager != null) {
                closeMenu();
                if (null != floatBtn) {
                    mWindowManager.removeView(floatBtn);
                }
                if (null != hintAnimView) {
                    mWindowManager.removeView(hintAnimView);
                    hintAnimView = null;
                }
            }
            mWindowManager = null;
            floatBtn = null;
            if (null != instance) {
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void windowManagerStop() {
        show = false;
        if (null != floatBtn) {
            closeMenu();
            floatBtn.unlockPosition();
        }
        setFloatBtnVisible();
    }

    public void windowManagerRestart() {
        show = true;
        setFloatBtnVisible();
    }

    public void windowManagerEnable() {
        enable = true;
        setFloatBtnVisible();
        if (null != hintAnimView) {
            mWindowManager.removeView(hintAnimView);
            hintAnimView = null;
        }
    }

    public void windowManagerDisable() {
        enable = false;
        closeMenu();
        floatBtn.unlockPosition();
        setFloatBtnVisible();
        startHintAnim();
    }

    private void setFloatBtnVisible() {
        if (null != floatBtn) {
            if (show && enable) {
                floatBtn.setVisibility(View.VISIBLE);
            } else {
                floatBtn.setVisibility(View.GONE);
            }
        }
    }

    private void startHintAnim() {
        hintAnimView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.floating_hint_anim, null);
        hintAnimView.setBackgroundColor(ContextCompat.getColor(context, R.color.float_window_hint_bg));
        ImageView hintImage = (ImageView) hintAnimView.findViewById(R.id.hint_anim);
        hintImage.setBackgroundResource(R.drawable.v2_floating_hint_anim);

        AnimationDrawable mAnimationDrawable = (AnimationDrawable) hintImage.getBackground();
        WindowManager.LayoutParams mParams = getWindowParams(0, 0, mWidth, mHeight);
        mWindowManager.addView(hintAnimView, mParams);
        hintAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != hintAnimView) {
                    mWindowManager.removeView(hintAnimView);
                    hintAnimView = null;
                }
            }
        });
        mAnimationDrawable.start();
    }
}
