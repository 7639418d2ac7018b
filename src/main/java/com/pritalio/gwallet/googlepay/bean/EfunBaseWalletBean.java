/*
 * Serializable base of the order beans, holding the fields every order shares: user, credit id,
 * server code, role id, level, role name and remark. Every field is an unchecked String, so null
 * values pass through to the request builders.
 */
package com.pritalio.gwallet.googlepay.bean;

import java.io.Serializable;

/** What every order names: user, amount, server and role, the game's remark. */
public class EfunBaseWalletBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * EfunWalletApi sends efunLevel as roleLevel and efunRole as roleName.
	 */
	private String userId, creditId, serverCode, roleId, efunLevel, efunRole, remark;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getCreditId() { return creditId; }
	public void setCreditId(String creditId) { this.creditId = creditId; }
	public String getServerCode() { return serverCode; }
	public void setServerCode(String serverCode) { this.serverCode = serverCode; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getEfunLevel() { return efunLevel; }
	public void setEfunLevel(String efunLevel) { this.efunLevel = efunLevel; }
	public String getEfunRole() { return efunRole; }
	public void setEfunRole(String efunRole) { this.efunRole = efunRole; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
}
