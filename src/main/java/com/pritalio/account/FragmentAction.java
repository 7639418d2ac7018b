/*
 * Navigation targets that a fragment passes to its listener's onButtonClick.
 */
package com.pritalio.account;

public enum FragmentAction {
    GOTO_FREE_ACCOUNT_BIND_FRAGMENT,
    GOTO_FACEBOOK_BIND_FRAGMENT,
    GOTO_GOOGLE_PLUS_BIND_FRAGMENT,
    GOTO_MY_ACCOUNT,
}
