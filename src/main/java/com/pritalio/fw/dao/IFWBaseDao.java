/*
 * Declares two server queries, button status and announcement URL, each answered as a string.
 */
package com.pritalio.fw.dao;

import com.pritalio.core.exception.EfunException;

public interface IFWBaseDao {
	
	public String getBtnStatus() throws EfunException;
	
	public String getGSAnnounceURL() throws EfunException;

}
