package com.pritalio.googlepay.bean;

/** Handed by GWalletConsumeRetry to each of its helpers and inventory queries; they keep nothing in it. */
public class EfunQueryInventoryState {
}
