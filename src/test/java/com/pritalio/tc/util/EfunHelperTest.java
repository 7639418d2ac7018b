/*
 * Checks EfunHelper.StrToLoginParameters: a login answer passed through
 * EfunJSONUtil.efunTransformToJSONStr becomes LoginParameters with its fields filled. An empty
 * string, the raw answer and the transform of an empty answer all give null. A refusal keeps its
 * code but has no user id or sign.
 */
package com.pritalio.tc.util;

import static org.junit.Assert.*;

import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.platform.login.comm.bean.LoginParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EfunHelperTest {
	private static final String LOGIN = "{\"code\":\"1000\",\"message\":\"login success\",\"sign\":\"ab12\","
			+ "\"timestamp\":1767225600000,\"userid\":10001,\"isNew\":1}";

	@Test
	public void loginAnswerToParameters() {
		LoginParameters p = EfunHelper.StrToLoginParameters(EfunJSONUtil.efunTransformToJSONStr(LOGIN));
		assertEquals("1000", p.getCode());
		assertEquals("ab12", p.getSign());
		assertEquals(Long.valueOf(1767225600000L), p.getTimestamp());
		// userid and isNew are compared with Long objects, so the getters must yield Long; an
		// Integer 1 would not equal Long.valueOf(1).
		assertEquals(Long.valueOf(10001), p.getUserId());
		assertEquals(Long.valueOf(1), p.getIsNew());
	}

	@Test
	public void refusedAnswers() {
		assertNull(EfunHelper.StrToLoginParameters(""));
		assertNull(EfunHelper.StrToLoginParameters(LOGIN)); // no success marker
		assertNull(EfunHelper.StrToLoginParameters(EfunJSONUtil.efunTransformToJSONStr(""))); // server unreachable
		// a refusal keeps its code and message, no login fields
		LoginParameters p = EfunHelper.StrToLoginParameters(
				EfunJSONUtil.efunTransformToJSONStr("{\"code\":\"1004\",\"message\":\"wrong password\"}"));
		assertEquals("1004", p.getCode());
		assertNull(p.getUserId());
		assertNull(p.getSign());
	}
}
