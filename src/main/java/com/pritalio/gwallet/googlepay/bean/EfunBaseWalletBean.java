package com.pritalio.gwallet.googlepay.bean;

import java.io.Serializable;

public class EfunBaseWalletBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
