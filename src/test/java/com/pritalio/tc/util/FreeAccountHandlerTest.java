/*
 * Checks that FreeAccountHandler.getFreeAccount gives a canonical UUID string and keeps it in
 * Efun.db in a form other than the plain id. A second call must return the same id.
 */
package com.pritalio.tc.util;

import static org.junit.Assert.*;

import android.app.Application;

import com.pritalio.core.db.EfunDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FreeAccountHandlerTest {

	@Test
	public void sameIdTwice() {
		Application app = RuntimeEnvironment.getApplication();
		String id = FreeAccountHandler.getFreeAccount(app);
		// The round trip through UUID.fromString only matches a lower-case, hyphenated UUID.
		assertEquals(id, UUID.fromString(id).toString());
		// kept encoded, handed back the same
		assertNotEquals(id, EfunDatabase.getSimpleString(app, "Efun.db", "PRITALIO_FREE_ACCOUNT"));
		assertEquals(id, FreeAccountHandler.getFreeAccount(app));
	}
}
