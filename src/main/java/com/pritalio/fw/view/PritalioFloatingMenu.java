/*
 * Vertical LinearLayout that builds a floating menu panel from a list of MenuConfig entries. The
 * constructor reads the screen through EfunScreenUtil and needs an Activity context, since it
 * casts to one. genNewLayout inflates one layout, wires or removes its buttons per entry, sizes
 * the layout for the orientation and adds it. A tap on the panel itself is forwarded as a click to
 * the floating button held by FloatingWindowManager.
 */
package com.pritalio.fw.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.fw.bean.MenuConfig;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gp_test.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class PritalioFloatingMenu extends LinearLayout {

    /**
     * Holds one menu entry's tag, size, view and click listener; setListener reads the view and
     * the listener fields directly.
     */
    public static class Item {
        public String tag;
        private int width;
        private int height;
        private View view;
        private PritalioFloatingMenuItemClickListener listener;

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public PritalioFloatingMenuItemClickListener getListener() {
            return listener;
        }

        public void setListener(PritalioFloatingMenuItemClickListener listener) {
            this.listener = listener;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public interface PritalioFloatingMenuItemClickListener {
        void onClick();
    }

    private ImageView closeIV;
    private PritalioFloatingMenuItemClickListener closeBtnListener = null;
    private List<PritalioFloatingMenu.Item> itemList = new ArrayList<Item>();
    protected EfunScreenUtil mScreen;
    protected int mWidth = 0, mHeight = 0, index, marginSize;
    protected boolean isPortrait = false;
    protected boolean isPhone = false;
    protected Context mContext;
    /**
     * Scale from a 1080-pixel design: the portrait width or the landscape height divided by 1080,
     * so a 720-pixel-wide portrait screen gives about 0.667.
     */
    public double resizeRatio;

    public PritalioFloatingMenu(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        Activity activity = (Activity) context;
        mScreen = EfunScreenUtil.getInStance(activity);
        isPortrait = mScreen.isPortrait(activity);
        mWidth = mScreen.getPxWidth();
        mHeight = mScreen.getPxHeight();
        isPhone = mScreen.isPhone(context);
        mContext = context;
        if (isPortrait) {
            resizeRatio = (double) mWidth / 1080;
        } else {
            resizeRatio = (double) mHeight / 1080;
        }
    }

    public void addItem(Item item) {

        itemList.add(item);
    }

    /**
     * Every Item added so far must have its view set, since each view gets a click handler. Close
     * clicks reach closeBtnListener only when one is set, and a tap on the panel itself goes to
     * the floating button.
     */
    private void setListener() {
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (closeBtnListener != null) {
                    closeBtnListener.onClick();
                }
            }
        });

        for (int i = 0; i < itemList.size(); i++) {
            final Item item = itemList.get(i);
            item.view.setOnClickListener(new View.OnClickListener() {
                // The item's listener is read at click time, so a listener set on the item after
                // wiring is still used.
                public Item itemRef = item;

                @Override
                public void onClick(View view) {
                    if (itemRef.listener != null) {
                        itemRef.listener.onClick();
                    }
                }
            });
        }

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingWindowManager.getInstance().floatBtn.performClick();
            }
        });
    }

    public void setCloseBtnListener(PritalioFloatingMenuItemClickListener listener) {
        closeBtnListener = listener;

    }

    public void genNewLayout(ArrayList<MenuConfig> menuConfigArrayList) {

        View itemview = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rohysea_platform, null);

        for (MenuConfig field : menuConfigArrayList) {

            //找到按键配置，并且应用
            Button button = (Button) itemview.findViewById(field.getTag());
            //父layout view
            View rootlayout = itemview.findViewById(field.getRootLayout());
            // Buttons missing from the layout are skipped. For a disabled entry the button's whole
            // root layout is removed from its parent, so the row disappears rather than just going
            // inert.
            if (button != null) {
                if (field.getEnable() == true) {
                    button.setOnClickListener(field.getClickListener());//将处理行为赋予按键
                } else {
                    ViewGroup vp = (ViewGroup) rootlayout.getParent();
                    vp.removeView(rootlayout);
                }
            }
            // Runs even when the button was not found, so the new-message icon id must exist in
            // the inflated layout.
            if (field.isNewMessage()) {
                ImageView newIcon = (ImageView) itemview.findViewById(field.getImageNewIcon());
                newIcon.setVisibility(View.VISIBLE);
            }


        }

        if (isPortrait) {  //实现主页内容的转置
            itemview.setLayoutParams(new ViewGroup.LayoutParams(mScreen.getPxHeight(), mScreen.getPxWidth()));
        } else {
            itemview.setLayoutParams(new ViewGroup.LayoutParams(mScreen.getPxWidth(), mScreen.getPxHeight()));
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingWindowManager.getInstance().floatBtn.performClick();
            }
        });
        // Each call inflates and adds another copy of the layout, so two calls stack two panels.
        addView(itemview);
    }

}
