/*
 * Checks under Robolectric that AndroidFont renders glyphs. A created font must have a positive
 * height. 'W' must ink pixels and report the same width from GetFontCharData and GetFontCharWidth,
 * and it must be wider than 'i'. A space must ink nothing yet still have a width.
 */
package com.example.HelloWorld;

import static org.junit.Assert.*;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidFontTest {

	// count of drawn (non-zero alpha) pixels in a char's data
	private static int inked(AndroidFont font, char c, int[] width) {
		// The buffer assumes a size-32 glyph fits in 128 by 128 bytes.
		byte[] data = new byte[128 * 128];
		width[0] = font.GetFontCharData(c, data);
		int n = 0;
		for (byte b : data)
			if (b != 0)
				n++;
		return n;
	}

	@Test
	public void glyphWidthAndAlpha() {
		AndroidFont font = AndroidFont.CreateInstance();
		font.CreateFont("sans-serif", 32, Typeface.NORMAL);
		assertTrue(font.GetFontHeight() > 0);
		int[] w = new int[1];
		assertTrue(inked(font, 'W', w) > 0);
		assertEquals(font.GetFontCharWidth('W'), w[0]);
		assertTrue(w[0] > font.GetFontCharWidth('i'));
		assertEquals(0, inked(font, ' ', w));
		assertTrue(w[0] > 0);
	}
}
