/*
 * Declares registration and login calls; each takes filled params plus preferred and spare base
 * URLs and returns the service reply as a JSON string.
 */
package com.pritalio.platform.efdlogin.common.dao;

import com.pritalio.core.exception.EfunException;
import com.pritalio.platform.efdlogin.common.bean.EfdLoginParams;

public interface EfdUserDao {
	 String registerByEfd(EfdLoginParams params,String urlLgin,String spareLoginUrl) throws EfunException;
	 String loginByEFD(EfdLoginParams params,String urlLgin,String spareLoginUrl) throws EfunException;
	
}
