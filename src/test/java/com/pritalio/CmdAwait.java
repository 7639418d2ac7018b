/*
 * Lets tests block on callbacks that arrive through the main looper, which Robolectric runs only
 * when it is idled.
 */
package com.pritalio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

// test support: waits (up to 10 s) idling the main looper; runs a command as the SDK does
public final class CmdAwait {

	public static void await(BooleanSupplier done) throws InterruptedException {
		// A timeout is not an error: the loop just stops, so each caller asserts the condition
		// again afterwards.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
	}

	public static JSONObject run(Context ctx, EfunCommand cmd) throws Exception {
		// A one-element array so the lambda can write into it; null means no answer yet.
		String[] res = {null};
		cmd.setCallback(c -> res[0] = c.getResponse());
		EfunCommandExecute.getInstance().asynExecute(ctx, cmd);
		await(() -> res[0] != null);
		// A response that is not valid JSON makes JSONObject throw and fails the test.
		return new JSONObject(res[0]);
	}
}
