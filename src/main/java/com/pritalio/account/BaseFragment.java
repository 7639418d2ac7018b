/*
 * Base fragment holding the FragmentListener through which subclasses report clicks and back
 * navigation to their host.
 */
package com.pritalio.account;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    FragmentListener listener;

    protected void setListener(FragmentListener listener){
        this.listener = listener;
    }

}
