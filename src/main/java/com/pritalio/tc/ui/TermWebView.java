package com.pritalio.tc.ui;

/**
 * 服務條款／隱私權條款頁
 */
public class TermWebView extends PritaLioWebsit {
}
