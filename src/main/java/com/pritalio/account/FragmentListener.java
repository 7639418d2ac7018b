/*
 * Callbacks from fragments to their host: switch to a target screen, or go back.
 */
package com.pritalio.account;

public interface FragmentListener {

    void onButtonClick(FragmentAction action);
    void onBack();

}
