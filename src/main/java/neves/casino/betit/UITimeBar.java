/*
 * Draws a time bar as a background graphic with a foreground drawable in a ClipDrawable, whose
 * level crops it from the left. Call initGraphics before setLevel or doDraw, since both use the
 * clip drawable it creates.
 */
package neves.casino.betit;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class UITimeBar
{
	public UIComponentAnimatedGraphics m_timebarBG=null; 
	public UIComponentAnimatedGraphics m_timebar=null;
	public Drawable m_timeBar = null;
	public ClipDrawable m_clipDrawable = null;
	public int m_x;
	public int m_y;
	public int m_level;
	
	public void initGraphics(Resources res, int timebarBG, int timebar)
	{
		m_timebarBG = new UIComponentAnimatedGraphics();
		m_timebarBG.init(res, timebarBG,240);
		m_timeBar = res.getDrawable(timebar);
		// Levels run 0 to 10000, so a level of 5000 shows the left half of the bar.
		m_clipDrawable = new ClipDrawable(m_timeBar,Gravity.TOP | Gravity.LEFT,ClipDrawable.HORIZONTAL);
	}
	
	public void setPos(int x, int y)
	{
		m_x = x;
		m_y = y;
	}
	
	public void setLevel(int lv)
	{
		m_level = lv;
		m_clipDrawable.setLevel(lv);
	}
	
	public void doDraw(Canvas canvas ,int width, int height, Paint lPaint)
	{
		m_timebarBG.draw(canvas, m_x, m_y, -1, -1, lPaint, false);
		// Bounds are reset on every draw, so a new position from setPos takes effect.
		m_clipDrawable.setBounds(m_x, m_y, m_x + m_timeBar.getIntrinsicWidth(), m_y +  m_timeBar.getIntrinsicHeight());
	    m_clipDrawable.draw(canvas);
		
	}
}
