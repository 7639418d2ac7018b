/*
 * Free-account variant of the binding form: bind() sends the stored free account from
 * FreeAccountHandler as the identifier with bind type "mac", without starting another activity.
 */
package com.pritalio.account;

import com.pritalio.tc.util.FreeAccountHandler;

public class FreeAccountBindFragment extends BindFragment {
    private static FreeAccountBindFragment instance;

    public static FreeAccountBindFragment getInstance(){
        if(instance == null)
            instance = new FreeAccountBindFragment();

        return instance;
    }

    @Override
    void bind() {
        efunBindMacOrAccount(FreeAccountHandler.getFreeAccount(getActivity()), "mac");
    }


}
