/*
 * Hosts the SDK's login pages as fragments in one content area and routes their requests through
 * an SdkListener. addFragment swaps pages and keeps earlier ones on the fragment back stack.
 * Stack.goBack pops that stack or, from the first page, sends request type 10. The listener's
 * change callback goes back from the retrieve-password and forced-bind pages and otherwise closes
 * the activity. onActivityResult hands request 4031 to the LOGIN fragment and turns a successful
 * 1111 result into request 13.
 */
package com.pritalio.tc.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pritalio.gp_test.sdk.R;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.dao.SdkListener;
import com.pritalio.tc.ui.fragment.FreeAccountForceBindFragment;
import com.pritalio.tc.ui.fragment.LoginFragment;
import com.pritalio.tc.ui.fragment.RetrievePasswordFragment;
import com.pritalio.tc.ui.view.ChildContent;

/**
 * SDK 的登入頁：以 ChildContent 承載各頁 fragment，由 SdkListener 處理請求
 */
public class PageContainer extends FragmentActivity {

	// 登入頁已開啟，防止重複進入
	public static boolean isIntoLoginPage = false;

	private final SdkManager mManager = new SdkListener();
	/**
	 * The one Stack of this activity; back presses and fragments reach it through
	 * getCurrentStackFragment.
	 */
	private final Stack mStack = new Stack();
	private ChildContent mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContent = new ChildContent(this, R.id.page_content);
		setContentView(mContent);
		mManager.setOnChange(new Runnable() {
			@Override
			public void run() {
				Fragment current = getSupportFragmentManager().findFragmentById(mContent.getLayoutId());
				// The page shown when the change arrives decides whether the activity goes back
				// one page or closes.
				if (current instanceof RetrievePasswordFragment || current instanceof FreeAccountForceBindFragment) {
					mStack.goBack();
				} else {
					finish();
				}
			}
		});
		// The login page is added only on first creation; after recreation the fragment manager
		// restores the shown page itself.
		if (savedInstanceState == null) {
			addFragment(new LoginFragment(), "LOGIN");
		}
	}

	public boolean isShowAnnouncement() {
		return getIntent().getBooleanExtra("isShowAnnouncement", false);
	}

	public SdkManager getSdkManager() {
		return mManager;
	}

	public void addFragment(Fragment fragment, String tag) {
		addFragment(fragment, tag, null);
	}

	// 換上新頁；之前的頁面留在名為 stackTag 的返回堆疊中
	public void addFragment(Fragment fragment, String tag, String stackTag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction().replace(mContent.getLayoutId(), fragment, tag);
		// Only a replace over an existing page goes on the back stack, so the first page is never
		// pushed and backing out from it reaches request 10 in goBack.
		if (fm.findFragmentById(mContent.getLayoutId()) != null) {
			transaction.addToBackStack(stackTag);
		}
		transaction.commitAllowingStateLoss();
	}

	public Stack getCurrentStackFragment() {
		return mStack;
	}

	@Override
	public void onBackPressed() {
		mStack.goBack();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// fragment 發出的請求碼在低 16 位
		int code = requestCode & 0xffff;
		// For example, request code 69567 (65536 + 4031) masks to 4031 and reaches the login
		// fragment.
		if (code == 4031) {
			LoginFragment login = (LoginFragment) getSupportFragmentManager().findFragmentByTag("LOGIN");
			if (login != null) {
				login.onLoginFragmentActivityResult(code, resultCode, data);
			}
		} else if (code == 1111 && resultCode == RESULT_OK && data != null) {
			SdkManager.Request request = new SdkManager.Request();
			request.setRequestType(13);
			request.setContentValues(new String[]{data.getStringExtra("user_id")});
			mManager.sdkRequest(this, request);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag so the login page can be opened again.
		isIntoLoginPage = false;
	}

	public class Stack {
		// 回上一頁；已在第一頁時送出返回請求（10）
		public void goBack() {
			FragmentManager fm = getSupportFragmentManager();
			// Any back stack entry is popped first; request 10 is sent only when no earlier page
			// is left.
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack();
			} else {
				SdkManager.Request request = new SdkManager.Request();
				request.setRequestType(10);
				mManager.sdkRequest(PageContainer.this, request);
			}
		}
	}
}
