/*
 * Holds a sequence of bitmap frames loaded from a typed-array resource and picks the one to show
 * from the total elapsed time, so callers advance it with process and then draw or hit-test it.
 * Both draw overloads and isTouched compute the same frame index: elapsed time divided by the
 * frame duration, wrapped by the frame count. Scaled sizes use the requested scale times 160 over
 * the density the frames were loaded for, and isTouched reverses that mapping to read one pixel's
 * alpha. init must run before drawing or hit-testing.
 */
package neves.casino.betit;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class UIComponentAnimatedGraphics
{
	public Bitmap[] m_bitmap = null;
	public int m_count = 0;

	public float m_x, m_y;
	

	/**
	 * Milliseconds each frame stays on screen; with the default 100 and 4 frames, 350 ms elapsed
	 * gives frame 3 and 450 ms wraps to frame 0.
	 */
	private long m_frameDuration = 100;
    private long m_currDuration = 0;

    /**
     * Reused destination rectangle, so the stretched drawing paths allocate nothing per frame.
     */
    private RectF m_rect = new RectF(0,0,0,0);
  

    public float m_scale = 1;
    /**
     * Density the frames were loaded for; at 240, a 90-pixel frame at scale 1 measures 90*160/240
     * = 60 units in the scaled draw and hit test.
     */
    public int m_density = 160;
 
	
    /**
     * Loads one bitmap per entry through the shared loader, then recycles the typed array; an
     * empty array leaves zero frames.
     */
    public void init(Resources res, int resourceID, int density)
    {
    	TypedArray ani = res.obtainTypedArray(resourceID);
    	m_count = ani.length();
    	m_bitmap = new Bitmap[m_count];
    	m_density = density;
    	for (int i=0;i < m_count; i++)
    		m_bitmap[i] = BetIt.m_componentRes.loadRes(ani, i, density);
    	ani.recycle();
    }
    
    /**
     * Clears each slot but leaves m_count as it was, so init has to run again before the next
     * draw.
     */
    public void free()
    {
    	for (int i=0;i < m_count; i++)
    		m_bitmap[i] = null;
    }
    
    public void process(long frameDuration)
    {
    	m_currDuration += frameDuration;
    }
    
    public void setXY(float x, float y)
    {
    	m_x = x;
    	m_y = y;
    }
    
    public void setScale(float scale)
    {
    	m_scale = scale;
    }
    
    public void draw(Canvas c, Paint lPaint, float topX, float topY, float scale)
    {
    	
    	// Integer division first: 2 frames at 350 ms elapsed gives 350/100 = 3, and 3 % 2 = frame
    	// 1.
    	int useIndex = (int) ((m_currDuration / m_frameDuration) % m_count);
    	// Only a non-1 scale applies the 160/density correction; at scale 1 the bitmap goes to the
    	// canvas as is.
    	if (scale != 1.0)
    	{
    		float scaledWidth = m_bitmap[useIndex].getWidth() * scale * 160 / m_density;
    		float scaledHeight = m_bitmap[useIndex].getHeight() * scale * 160 / m_density;
    	
	    	// Position is relative to the viewport origin topX/topY.
	    	m_rect.set(m_x-topX,m_y-topY, m_x-topX+scaledWidth,m_y-topY+scaledHeight);
	        c.drawBitmap(m_bitmap[useIndex], null, m_rect, lPaint);
    	}
    	else
    	{
    		c.drawBitmap(m_bitmap[useIndex], m_x-topX, m_y-topY, lPaint);
    	}   
    }
    
	/**
	 * Either stretches the current frame into (x1,y1)-(x2,y2) or draws it unscaled at (x1,y1); the
	 * zero-count guard makes an unloaded instance draw nothing.
	 */
	public void draw(Canvas c, float x1, float y1, float x2, float y2, Paint lPaint, boolean scale)
	{
    	if (m_count == 0)
    		return;
    	int useIndex = (int) ((m_currDuration / m_frameDuration) % m_count);
	    if (scale)
	    {
	    	m_rect.set(x1,y1,x2,y2);
	        c.drawBitmap(m_bitmap[useIndex], null, m_rect, lPaint);
	    }
	    else
	    {
	        c.drawBitmap(m_bitmap[useIndex], x1, y1, lPaint);
	    }        
	}
	 
	public boolean isTouched(float x, float y)
	{
    	int useIndex = (int) ((m_currDuration / m_frameDuration) % m_count);
		float scaledWidth = m_bitmap[useIndex].getWidth() * m_scale * 160 / m_density;
		float scaledHeight = m_bitmap[useIndex].getHeight() * m_scale * 160 / m_density;

		// Bounding-box rejection first, using the same scaled size the draw path computes.
		if (x < m_x || x >= m_x + scaledWidth || y < m_y || y >= m_y + scaledHeight)
			return false;
		
		float checkX, checkY;
		// Undoes the scaling to reach bitmap pixels: at density 240 and scale 1, a point 30 units
		// right of m_x samples column 45.
		checkX = (x - m_x)* m_density / 160 / m_scale;
		checkY = (y - m_y)* m_density / 160 / m_scale;

    	int c;
		try
		{
			// A fully transparent pixel counts as a miss; coordinates outside the bitmap make
			// getPixel throw, and that also counts as a miss.
			c = m_bitmap[useIndex].getPixel((int) checkX, (int) checkY);
			int alpha = Color.alpha (c);
			if (alpha > 0)
				return true;
			else 
				return false;
		}
		catch (IllegalArgumentException ex)
		{
			return false;
		}
	}

}
