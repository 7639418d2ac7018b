/*
 * Rasterizes single characters of an Android typeface into an off-screen bitmap and returns their
 * widths, a shared line height and 8-bit alpha coverage. CreateFont must run first, because it
 * builds the paint, line height, bitmap and canvas that the other methods read. GetFontCharData
 * redraws into that one bitmap for every glyph, so each call overwrites the previous pixels.
 */
package com.example.HelloWorld;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.FloatMath;

public class AndroidFont {

    private Typeface    m_typeface;
    private TextPaint   m_paint;
    private int         m_fontSize;
    private int         m_fontLineHeight;
    private String      m_fontName;
    private Bitmap      m_Bitmap;
    private Canvas      m_Canvas;
    static int s_iMaxBmpSize = 128;
    private int m_iBmpSize;
    
    public static AndroidFont CreateInstance()
    {
    	return new AndroidFont();
    }
    
    public void CreateFont(String font, int size, int style)
    {
    	m_fontSize = size;
    	m_fontName = font;
    
    	// An empty name skips Typeface.create, so only the style picks the default typeface.
    	if( m_fontName.length() > 0 ) {
	        m_typeface = Typeface.create(m_fontName, style);
    	}
        if( m_typeface == null )
        {
        	m_typeface = Typeface.defaultFromStyle(style);
        }

        m_paint = new TextPaint();
        if( m_typeface != null )
        	m_paint.setTypeface(m_typeface);
        // A size of zero or less keeps the TextPaint default text size.
        if( m_fontSize > 0 )
        	m_paint.setTextSize(m_fontSize);
        m_paint.setAntiAlias(true);
        m_paint.setAlpha(255);

        Paint.FontMetrics metrics = m_paint.getFontMetrics();
        // Measuring from top rather than ascent leaves room for the tallest glyph extents, and
        // ceil rounds up so no partial row is cut off.
        m_fontLineHeight = (int)FloatMath.ceil(metrics.descent - metrics.top);
        
        // The square bitmap is twice the line height, capped by s_iMaxBmpSize: height 20 gives 40,
        // and height 80 gives 128.
        m_iBmpSize = Math.min( s_iMaxBmpSize, m_fontLineHeight * 2 );
        m_Bitmap = Bitmap.createBitmap(m_iBmpSize, m_iBmpSize, Bitmap.Config.ARGB_8888);
        m_Canvas = new Canvas(m_Bitmap);
    }
    
    public int GetFontHeight()
    {
    	return m_fontLineHeight;
    }
 
    public int GetFontCharWidth( char key )
    {
    	String text = String.valueOf(key);
    	return (int)FloatMath.ceil(Layout.getDesiredWidth(text, m_paint));
    }
    

    
    public int GetFontCharData( char key, byte[] data )
    {
    	String text = String.valueOf(key);
     	    	
    	StaticLayout sl = new StaticLayout(text, m_paint,
    			m_iBmpSize, 
    			Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    	// Clears the previous glyph so that pixels outside this one read alpha 0.
    	m_Bitmap.eraseColor(0);    	
    	sl.draw(m_Canvas);

    	int wid = (int)FloatMath.ceil(Layout.getDesiredWidth(text, m_paint));

    	// copy the glyph's alpha values row by row into data
    	int ptr = 0;
    	// Rows are packed tightly, so the byte for (px, py) lands at py*wid + px, and data must
    	// hold at least wid times the line height bytes.
    	for( int py=0; py<m_fontLineHeight; py++ ) {
    		for( int px=0; px<wid; px++ ) {
    			int pixel = m_Bitmap.getPixel(px, py);
    			data[ptr] = (byte)Color.alpha(pixel);
    			ptr++;
    		}
    	}

    	return wid;
    }
}
