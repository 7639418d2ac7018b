/*
 * Builds a transparent full-width popup in code: a centred background panel holding a title bar
 * with a close button, a share-reward block, an invite block with a code row and two invite
 * buttons, and an invite-count note row. Every size is given in units of a 1080-wide design and
 * multiplied by resizeRatio, which init computes before any child view is built. The constructor
 * runs init, which adds the panel and then fills it by calling the four build methods in a fixed
 * top-to-bottom order. The clickable image views are only returned by getters; this class sets no
 * click listeners on them. The setters rewrite four labels by appending a given value to their
 * localized prefix.
 */
package com.pritalio.tc.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

@SuppressLint("NewApi")
public class SocialNetworkView extends LinearLayout {
	/**
	 * Must be an Activity, because init casts it to one for the screen helper; any other Context
	 * type fails there with a ClassCastException.
	 */
	protected Context mContext = null;

	/** 重算比例 */
	public double resizeRatio;
	/**
	 * Pixel size of the screen read once in init; only the dimension matching the orientation
	 * feeds resizeRatio.
	 */
	protected int mHeight, mWidth;
	/**
	 * isPortrait picks between the portrait and landscape widths in every build method, so it must
	 * be set before they run.
	 */
	protected boolean isPhone, isPortrait;
	/**
	 * Layout params of the main panel; assigned only in init, once per orientation branch.
	 */
	protected LinearLayout.LayoutParams params = null;
	protected EfunScreenUtil mScreen;
	protected int index;
	protected int marginSize;
	
	/**
	 * References kept so the getters and setters can reach these views after construction; they
	 * are filled during the constructor's call to init.
	 */
	private ImageView closeIV;
	private TextView shareRewardTV, inviteRewardTV, inviteCountTV, inviteCodeTV;
	private ImageView fbShareIV, copyInviteCode, fbInviteIV, lineInviteIV;


	/**
	 * All children are built here, so the view is complete and the getters return non-null views
	 * as soon as the constructor returns.
	 */
	public SocialNetworkView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * Puts the close button in a horizontal wrapper pinned to the right edge and vertically
	 * centred in the title bar, 20 units from the right. The button is 74x73 units; with ratio 0.5
	 * that truncates to 37x36 px.
	 */
	private void initCloseGroup(RelativeLayout titleBar, double ratio) {
		// closeOut group
		LinearLayout closeOut = new LinearLayout(mContext);
		closeOut.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams outParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		outParam.addRule(RelativeLayout.CENTER_VERTICAL);
		outParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		outParam.setMargins(0, 0, (int) (20 * ratio), 0);
		titleBar.addView(closeOut, outParam);

		closeIV = new ImageView(getContext());
		closeIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
				getContext(), "btn_close"));
		LayoutParams closeParam = new LinearLayout.LayoutParams(
				(int) (74 * ratio), (int) (73 * ratio));
		closeParam.gravity = Gravity.CENTER_VERTICAL;
		closeOut.addView(closeIV, closeParam);
	}

	/**
	 * Reads screen metrics, derives the scale, adds the main panel to this layout and then fills
	 * the panel. The build calls must come after resizeRatio and isPortrait are set, because each
	 * of them reads both.
	 */
	private void init(){
		mScreen = EfunScreenUtil.getInStance((Activity) mContext);
		isPortrait = mScreen.isPortrait((Activity) mContext);
		mWidth = mScreen.getPxWidth();
		mHeight = mScreen.getPxHeight();
		isPhone = mScreen.isPhone(mContext);
		
		// The 1080 design is matched to width in portrait and to height in landscape. Example: a
		// portrait screen 540 px wide gives 0.5; a landscape screen 810 px high gives 0.75.
		if (isPortrait) {
			resizeRatio = mWidth / 1080.0;
		} else {
			resizeRatio = mHeight / 1080.0;
		}
		
		// Alpha 00 makes this outer layout fully transparent, so only the background image of the
		// panel is seen.
		setBackgroundColor(Color.parseColor("#00FFFFFF"));
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout mainView = new LinearLayout(getContext());
		mainView.setOrientation(VERTICAL);
		if (isPortrait) {
			mainView.setBackgroundResource(BitmapUtil.createDrawable(mContext,
					"pic_background"));
			//直屏的背景大小。
			params = new LinearLayout.LayoutParams(
					(int) (983 * resizeRatio), (int) (990 * resizeRatio));
			// Portrait pushes the panel down 150 units, landscape only 60; at ratio 0.5 the
			// portrait margin is 75 px.
			params.topMargin = (int) (150 * resizeRatio);
		} else {
			mainView.setBackgroundResource(BitmapUtil.createDrawable(mContext,
					"pic_background"));
			//横屏的背景大小
			params = new LinearLayout.LayoutParams(
					(int) (1030 * resizeRatio), (int) (951 * resizeRatio));
			params.topMargin = (int) (60 * resizeRatio);
		}
		
		params.gravity = Gravity.CENTER_HORIZONTAL;
		addView(mainView, params);
		
		// The call order is the vertical order in the panel: title, share block, invite block,
		// then note row.
		initTitleBar(mainView);
		initShareBlock(mainView);
		initInviteBlock(mainView);
		initInviteNote(mainView);
		
	}
	//标题
	private void initTitleBar(LinearLayout parent) {
		RelativeLayout titleGroup = new RelativeLayout(mContext);
		parent.addView(titleGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (112*resizeRatio)));

		// close
		initCloseGroup(titleGroup, resizeRatio);
		
		TextView tvTitle = new TextView(mContext);
		tvTitle.setText(EfunResourceUtil.findStringByName(mContext, "title_free_gift"));
		tvTitle.setTextColor(Color.parseColor("#FE9A2C"));
		// This size is in scaled pixels, not multiplied by resizeRatio, so unlike the other labels
		// the title does not follow the design scale.
		tvTitle.setTextSize(18);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleGroup.addView(tvTitle, titleParam);
		
		// dash line
		View dash = new View(mContext);
		dash.setBackgroundResource(BitmapUtil.createDrawable(mContext, "v2_dash"));
		// The dash height is 5 raw pixels and does not scale.
		LayoutParams dashParam = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
		dashParam.setMargins((int) (40 * resizeRatio), 0, (int) (40 * resizeRatio), 0);
		parent.addView(dash, dashParam);
	}
	/**
	 * A 350-unit tall block: a background strip (949 units wide in portrait, 994 in landscape)
	 * holding the reward text and share button, then a daily-limit line below the strip, aligned
	 * to the end.
	 */
	private void initShareBlock(LinearLayout parent) {
		LinearLayout shareBlock = new LinearLayout(mContext);
		shareBlock.setOrientation(LinearLayout.VERTICAL);
		parent.addView(shareBlock, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)( 350*resizeRatio)));

		LinearLayout shareBg = new LinearLayout(mContext);
		shareBg.setOrientation(LinearLayout.VERTICAL);
		LayoutParams bgParam;
		if (isPortrait) {
			shareBg.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "bg_share"));
			bgParam = new LayoutParams((int) (949*resizeRatio), (int) (245*resizeRatio));
		} else {
			shareBg.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "bg_share"));
			bgParam = new LayoutParams((int) (994*resizeRatio), (int) (245*resizeRatio));
		}
		bgParam.gravity = Gravity.CENTER_HORIZONTAL;
		bgParam.setMargins((int) (28*resizeRatio), (int) (20*resizeRatio), (int) (28*resizeRatio), 0);
		shareBlock.addView(shareBg, bgParam);
		
		shareRewardTV = new TextView(mContext);
		shareRewardTV.setText(EfunResourceUtil.findStringByName(mContext, "rewards_today"));
		shareRewardTV.setSingleLine(false);
		// Fixed at two lines; the scrolling movement method lets longer reward text be scrolled
		// inside those two lines instead of growing the strip.
		shareRewardTV.setLines(2);
		shareRewardTV.setMovementMethod(new ScrollingMovementMethod());
		// Text sizes are raw pixels scaled like the layout; 32 units become 16 px at ratio 0.5.
		shareRewardTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (32 * resizeRatio));
		shareRewardTV.setTextColor(Color.parseColor("#DDDDDD"));
		LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParam.setMargins((int) (20 * resizeRatio), (int) (56 * resizeRatio), (int) (20 * resizeRatio),0);
		shareBg.addView(shareRewardTV, textParam);
		
		fbShareIV = new ImageView(mContext);
		fbShareIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "btn_share"));
		LayoutParams imageParam = new LayoutParams((int) (224 * resizeRatio), (int) (48 * resizeRatio));
		imageParam.gravity = Gravity.CENTER_HORIZONTAL;
		imageParam.setMargins(0, (int) (40 * resizeRatio), 0, 0);
		shareBg.addView(fbShareIV, imageParam);
		
		TextView tvTimes = new TextView(mContext);
		tvTimes.setText(EfunResourceUtil.findStringByName(mContext, "shared_one_times_pre_day"));
		tvTimes.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (30 * resizeRatio));
		tvTimes.setTextColor(Color.parseColor("#DDDDDD"));
		LayoutParams timesParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timesParam.setMargins(0, (int) (10 * resizeRatio), (int) (20 * resizeRatio),0);
		// END aligns the line to the right edge in left-to-right layouts, 20 units in from it.
		timesParam.gravity = Gravity.END;
		shareBlock.addView(tvTimes, timesParam);
	}
	/**
	 * Builds the invite panel: a 350-unit background with a reward heading, the reward text, a row
	 * with the code label and copy button, and a centred row of two invite buttons.
	 */
	private void initInviteBlock(LinearLayout parent) {
		LinearLayout inviteBlock = new LinearLayout(mContext);
		inviteBlock.setOrientation(LinearLayout.VERTICAL);
		parent.addView(inviteBlock, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		LinearLayout inviteBg = new LinearLayout(mContext);
		inviteBg.setOrientation(LinearLayout.VERTICAL);
		LayoutParams bgParams;
		if(isPortrait){
			inviteBg.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "bg_invite"));
			bgParams = new LayoutParams((int)(949*resizeRatio), (int)(350*resizeRatio));
		}else{
			inviteBg.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "bg_invite"));
			bgParams = new LayoutParams((int)(994*resizeRatio), (int)(350*resizeRatio));
		}
		
		
		bgParams.gravity = Gravity.CENTER_HORIZONTAL;
		bgParams.setMargins(0, 0, 0, 0);
		// The background is added to the parent panel, so it stacks directly under the share
		// block.
		parent.addView(inviteBg, bgParams);
		
		TextView rewardNote = new TextView(mContext);
		rewardNote.setText(EfunResourceUtil.findStringByName(mContext, "invited_success_get_as_below_reward"));
		rewardNote.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (32 * resizeRatio));
		rewardNote.setTextColor(Color.parseColor("#DDDDDD"));
		LayoutParams rewardNoteParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rewardNoteParam.setMargins((int) (20 * resizeRatio), (int) (58 * resizeRatio), 0, 0);
		inviteBg.addView(rewardNote, rewardNoteParam);
		
		inviteRewardTV = new TextView(mContext);
		inviteRewardTV.setText(EfunResourceUtil.findStringByName(mContext, "get_success_rewards"));
		// No line limit here, so a long reward list wraps and can be scrolled within the panel's
		// fixed height.
		inviteRewardTV.setSingleLine(false);
		inviteRewardTV.setMovementMethod(new ScrollingMovementMethod());
		inviteRewardTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (32 * resizeRatio));
		inviteRewardTV.setTextColor(Color.parseColor("#DDDDDD"));
		LayoutParams inviteRewardParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		inviteRewardParam.setMargins((int) (20 * resizeRatio), (int) (10 * resizeRatio), 0,0);
		inviteBg.addView(inviteRewardTV, inviteRewardParam);
		
		// A RelativeLayout lets the code label sit at the left and the copy button at the right of
		// one row.
		RelativeLayout inviteCodeGroup = new RelativeLayout(mContext);
		inviteBg.addView(inviteCodeGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		inviteCodeTV = new TextView(mContext);
		inviteCodeTV.setText(EfunResourceUtil.findStringByName(mContext, "my_recommend_code"));
		inviteCodeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (32 * resizeRatio));
		inviteCodeTV.setTextColor(Color.parseColor("#DDDDDD"));
		RelativeLayout.LayoutParams codeParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		codeParam.setMargins((int) (20 * resizeRatio), (int) (10 * resizeRatio), 0, 0);
		codeParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		inviteCodeGroup.addView(inviteCodeTV, codeParam);
		
		copyInviteCode = new ImageView(mContext);
		copyInviteCode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "btn_copy_code"));
		RelativeLayout.LayoutParams codeCopyParam = new RelativeLayout.LayoutParams(
				(int) (224 * resizeRatio), (int) (48 * resizeRatio));
		codeCopyParam.setMargins(0, (int) (10 * resizeRatio), (int) (20 * resizeRatio),0);
		codeCopyParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		inviteCodeGroup.addView(copyInviteCode, codeCopyParam);
		
		LinearLayout inviteFriend = new LinearLayout(mContext);
		// Alpha is zero, so this colour is invisible.
		inviteFriend.setBackgroundColor(0x0000FF00);
		inviteFriend.setOrientation(HORIZONTAL);
		LayoutParams inviteFriendParam = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		inviteFriendParam.gravity = Gravity.CENTER_HORIZONTAL;
		// The 80-unit top margin separates the two invite buttons from the code row.
		inviteFriendParam.setMargins(0, (int) (80 * resizeRatio), 0, 0);
		inviteBg.addView(inviteFriend, inviteFriendParam);
		
		fbInviteIV = new ImageView(mContext);
		fbInviteIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "btn_fb_invite"));
		// Both invite buttons are 224x48 units with a 20-unit gap on their left.
		LayoutParams fbinviteParam = new LayoutParams((int) (224 * resizeRatio), (int) (48 * resizeRatio));
		fbinviteParam.setMargins((int) (20 * resizeRatio), 0, 0, 0);
		inviteFriend.addView(fbInviteIV, fbinviteParam);
		
		lineInviteIV = new ImageView(mContext);
		lineInviteIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "btn_line_invite"));
		LayoutParams lineInviteParam = new LayoutParams((int) (224 * resizeRatio), (int) (48 * resizeRatio));
		lineInviteParam.setMargins((int) (20 * resizeRatio), 0, 0, 0);
		inviteFriend.addView(lineInviteIV, lineInviteParam);
	}
	/**
	 * An 80-unit row as wide as the panel backgrounds: the count label sits on the left, and the
	 * eligibility note on the right.
	 */
	private void initInviteNote(LinearLayout parent) {
		LinearLayout inviteNote = new LinearLayout(mContext);
		inviteNote.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams noteParams;
		if(isPortrait){
			noteParams = new LayoutParams((int)(949*resizeRatio), (int)(80*resizeRatio));
		}else{
			noteParams = new LayoutParams((int)(994*resizeRatio), (int)(80*resizeRatio));
		}
		noteParams.gravity = Gravity.CENTER_HORIZONTAL;
		noteParams.setMargins(0, 0, 0, 0);
		parent.addView(inviteNote, noteParams);
		
		// takes the remaining width, pushing the note text to the right
		LinearLayout innerCountLayout = new LinearLayout(mContext);
		LayoutParams innerCountLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
		innerCountLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		innerCountLayoutParams.setMargins(0, 0, 0, 0);
		inviteNote.addView(innerCountLayout, innerCountLayoutParams);
		
		inviteCountTV = new TextView(mContext);
		inviteCountTV.setText(EfunResourceUtil.findStringByName(mContext, "already_invited_counts"));
		inviteCountTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (30 * resizeRatio));
		inviteCountTV.setTextColor(Color.parseColor("#DDDDDD"));
		LayoutParams countParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		countParam.setMargins(0,0, 0, 0);
		countParam.gravity = Gravity.CENTER_VERTICAL;
		innerCountLayout.addView(inviteCountTV, countParam);

		TextView inviteNoteTV = new TextView(mContext);
		inviteNoteTV.setText(EfunResourceUtil.findStringByName(mContext, "invited_effective_only_new_member_new_device"));
		inviteNoteTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (30 * resizeRatio));
		inviteNoteTV.setTextColor(Color.parseColor("#DDDDDD"));
		LayoutParams notePara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		notePara.setMargins(0,0, 0, 0);
		notePara.gravity = Gravity.CENTER_VERTICAL;
		inviteNote.addView(inviteNoteTV, notePara);
	}
	/**
	 * Getters return the views built in init; callers attach behaviour to them.
	 */
	public ImageView getCloseIV() {
		return closeIV;
	}
	public ImageView getFbShareIV() {
		return fbShareIV;
	}
	public ImageView getCopyInviteCode() {
		return copyInviteCode;
	}
	public ImageView getFbInviteIV() {
		return fbInviteIV;
	}
	public ImageView getLineInviteIV() {
		return lineInviteIV;
	}
	
	/**
	 * Each call rebuilds the full text from the localized prefix plus the value, so repeated calls
	 * replace rather than accumulate. No separator is added, and a null value is appended as the
	 * text "null" by string concatenation.
	 */
	public void setShareReward(String reward) {
		shareRewardTV.setText(EfunResourceUtil.findStringByName(mContext, "rewards_today") + reward);
	}
	public void setInviteReward(String reward) {
		inviteRewardTV.setText(EfunResourceUtil.findStringByName(mContext, "get_success_rewards") + reward);
	}
	/**
	 * Example: setInviteCount("3") shows the count prefix immediately followed by 3.
	 */
	public void setInviteCount(String count) {
		inviteCountTV.setText(EfunResourceUtil.findStringByName(mContext, "already_invited_counts") + count);
	}
	/**
	 * Updates the label text only; the copy button does not read this value.
	 */
	public void setInviteCodeTV(String code) {
		inviteCodeTV.setText(EfunResourceUtil.findStringByName(mContext, "my_recommend_code") + code);
	}
	
}
