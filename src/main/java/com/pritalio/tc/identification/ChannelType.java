/*
 * Names the two payment channels a purchase can go through.
 */
package com.pritalio.tc.identification;

/**
 * 支付渠道：Google 網頁支付或其他支付
 */
public enum ChannelType {
	Efun_Google, Efun_Efun
}
