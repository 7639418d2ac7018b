/*
 * Mutable holder for one floating menu entry: an int tag plus layout and icon ids, a click
 * listener, and enable and new-message flags. It has no logic beyond getters and setters.
 */
package com.pritalio.fw.bean;

import android.view.View;

public class MenuConfig {
    private int tag;
    private View.OnClickListener clickListener;
    private boolean enable;
    private boolean isNewMessage = false;//是否有新消息
    /**
     * 0 is not a valid Android resource id, so it marks a layout or icon that has not been set.
     */
    private int rootLayout = 0;
    private int imageNewIcon = 0;
    
    public MenuConfig() {
        isNewMessage = false;
    }
    
    public int getImageNewIcon() {
        return imageNewIcon;
    }

    public void setImageNewIcon(int imageNewIcon) {
        this.imageNewIcon = imageNewIcon;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * enable is a plain boolean field, so an entry is disabled until setEnable(true) is called.
     */
    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

	public boolean isNewMessage() {
		return isNewMessage;
	}

	public void setNewMessage(boolean isNewMessage) {
		this.isNewMessage = isNewMessage;
	}

    public int getRootLayout() {
        return rootLayout;
    }

    public void setRootLayout(int rootLayout) {
        this.rootLayout = rootLayout;
    }
    
    
    
    

}
