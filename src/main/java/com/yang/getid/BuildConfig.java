package com.yang.getid;

/**
 * アプリケーションのビルド構成定数を定義するクラスです。
 * 値は定数のため、コンパイラにより最適化されます。
 */
public final class BuildConfig {

	/**
	 * デバッグモードフラグです。
	 */
	public static final boolean DEBUG = true;
}
