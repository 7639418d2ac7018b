package com.pritalio.gwallet.googlepay.callback;

import com.pritalio.gwallet.googlepay.bean.EfunBaseWalletBean;

/**
 * 进行储值通知
 * 
 * 
 */
public interface EfunWalletListener {
  /**
   * 储值通知回调
   * @param majia
   */
  public void efunWallet(EfunBaseWalletBean majia);
}
