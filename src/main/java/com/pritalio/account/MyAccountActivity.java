/*
 * Hosts the account screens in one container, starting with MyAccountFragment and swapping to a
 * binding fragment when a fragment reports a FragmentAction. All four fragments are shared
 * singletons. onCreate registers this activity as each fragment's listener before the first
 * switch, because the fragments call the listener when their buttons are clicked. Each switch is
 * pushed onto the back stack. Both the back key and a fragment's onBack pop one entry, and the
 * activity closes when at most one entry was left.
 */
package com.pritalio.account;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.gp_test.sdk.R;

public class MyAccountActivity extends AppCompatActivity implements FragmentListener {
    private FacebookBindFragment facebookBindFragment;
    private FreeAccountBindFragment freeAccountBindFragment;
    private MyAccountFragment myAccountFragment;
    private GoogleBindFragment googleBindFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        myAccountFragment = MyAccountFragment.getInstance();
        facebookBindFragment = FacebookBindFragment.getInstance();
        googleBindFragment = GoogleBindFragment.getInstance();
        freeAccountBindFragment = FreeAccountBindFragment.getInstance();

        myAccountFragment.setListener(this);
        facebookBindFragment.setListener(this);
        googleBindFragment.setListener(this);
        freeAccountBindFragment.setListener(this);

        switchFragment(myAccountFragment);
    }

    /**
     * replace removes the current fragment from the container. The fragment's class name becomes
     * the back-stack entry name, and repeated switches to the same screen each add their own
     * entry.
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    public void backFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The count is taken before popping because popBackStack runs asynchronously. For example,
        // with only MyAccountFragment on the stack the count is 1, so the activity finishes.
        int stackCount = fragmentManager.getBackStackEntryCount();

        fragmentManager.popBackStack();

        PritalioLogUtil.logD(String.format("Fragment Stack = %d", stackCount));
        if (stackCount <= 1)
            finish();
    }

    @Override
    public void onButtonClick(FragmentAction action) {
        // Maps each action to its cached fragment; GOTO_MY_ACCOUNT pushes MyAccountFragment again
        // rather than popping back to it.
        switch (action) {
            case GOTO_FREE_ACCOUNT_BIND_FRAGMENT:
                switchFragment(freeAccountBindFragment);
                break;
            case GOTO_FACEBOOK_BIND_FRAGMENT:
                switchFragment(facebookBindFragment);
                break;
            case GOTO_GOOGLE_PLUS_BIND_FRAGMENT:
                switchFragment(googleBindFragment);
                break;
            case GOTO_MY_ACCOUNT:
                switchFragment(myAccountFragment);
                break;
        }
    }

    @Override
    public void onBack() {
        backFragment();
    }

    @Override
    public void onBackPressed() {
        backFragment();
    }
}
