/*
 * Implements a touch button with up to five per-state graphics, an inclusive rectangular hit area
 * and a small state machine. doMouseEvent moves m_state, which selects the graphic draw uses
 * (falling back to the normal one), and sets m_button_state, which isClicked reports. Callers feed
 * it each touch event and then poll isClicked. A normal button clicks when the finger lifts while
 * still pressed. A checkbox toggles on each press and reports clicked from the press that checks
 * it until the press that unchecks it. A disabled button ignores events until enable.
 */
package neves.casino.betit;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class UIComponentButton
{
	/**
	 * Value of m_button_state for a registered click; numbered separately from the state constants
	 * below.
	 */
	public static final int BUTTON_STATE_CLICK = 1;

	/**
	 * State values, which double as indices into m_graphics.
	 */
	public static final int BUTTON_NORMAL = 0;
	public static final int BUTTON_OVER = 1;
	public static final int BUTTON_DOWN = 2;
	public static final int BUTTON_DISABLE = 3;
	public static final int BUTTON_PRESSED = 4;
	
	public static final int TYPE_NORMAL=1;
	public static final int TYPE_CHECKBOX=2;
	

	public int m_type=TYPE_NORMAL;
	public int m_state=BUTTON_NORMAL;
	
	/**
	 * Remembers that a press began on this button, so mouseDownMove can restore the down look.
	 */
	private int m_lastState = BUTTON_NORMAL;
	private int m_button_state=0;

	private int m_x=0;
	private int m_y=0;
	private int m_width=0;
	private int m_height=0;

	private String m_name;
	/**
	 * One slot per state index; a null slot makes draw use the normal graphic.
	 */
	protected UIComponentAnimatedGraphics m_graphics[] = new UIComponentAnimatedGraphics[5];


	public UIComponentButton()
	{
	}

	public void init(int x,int y, int width, int height)
	{
		m_x = x;
		m_y = y;
		m_width = width;
		m_height = height;	
	}

	public void setType(int t)
	{
		m_type=t;
	}
	
	/**
	 * An ID of zero or less leaves its slot null. The down ID fills both DOWN and PRESSED with
	 * separate instances, and every graphic loads for density 240.
	 */
	public void initGraphics(Resources res, int normalID, int overID, int downID, int disableID)
	{
		for (int i=0;i < 5; i++)
			m_graphics[i] = null;

		if (normalID > 0)
		{
			m_graphics[BUTTON_NORMAL] = new UIComponentAnimatedGraphics();
			m_graphics[BUTTON_NORMAL].init(res, normalID, 240);
		}
		if (overID > 0)
		{
			m_graphics[BUTTON_OVER] = new UIComponentAnimatedGraphics();
			m_graphics[BUTTON_OVER].init(res, overID, 240);
		}
		if (downID > 0)
		{
			m_graphics[BUTTON_DOWN] = new UIComponentAnimatedGraphics();
			m_graphics[BUTTON_DOWN].init(res, downID, 240);
			m_graphics[BUTTON_PRESSED] = new UIComponentAnimatedGraphics();
			m_graphics[BUTTON_PRESSED].init(res, downID, 240);
		}
		if (disableID > 0)
		{
			m_graphics[BUTTON_DISABLE] = new UIComponentAnimatedGraphics();
			m_graphics[BUTTON_DISABLE].init(res, disableID, 240);
		}
	}

	public void free()
	{
		for (int i=0;i < 5; i++)
		{
			if (m_graphics[i] != null)
				m_graphics[i].free();
		}
	}

	public void setName(String n)
	{
		m_name = n;
	}

	public void draw(Canvas c, Paint lPaint)
	{
		UIComponentAnimatedGraphics useGraphics;
		if (m_graphics[m_state] == null)
			useGraphics = m_graphics[BUTTON_NORMAL];
		else
			useGraphics = m_graphics[m_state];
		
		// With scaling off, only the top-left corner is used, so the frame draws at its own size.
		useGraphics.draw(c, m_x, m_y, m_x+m_width-1, m_y+m_height-1, lPaint, false);
		
		// Forces the label color to black, which changes the shared paint for whatever draws next.
		lPaint.setARGB(255, 0, 0, 0);
		lPaint.setTextAlign(Paint.Align.CENTER);
		if (m_name != null)
			c.drawText(m_name,0, m_name.length(),m_x+m_width/2,m_y+m_height/2+5,lPaint);
	}

	public boolean detect(int x, int y)
	{
		// Edges are inclusive: a 100-wide button at x 340 accepts x from 340 through 440.
		if ((x >= m_x && x <= m_x+m_width) && (y >= m_y && y <= m_y+m_height))
			return true;
		return false;
	}

	public void doMouseEvent(MotionEvent event)
	{
		// Normal buttons clear the click flag on every event, so isClicked is true only right
		// after the release that produced it.
		if (m_type==TYPE_NORMAL)
			m_button_state=0;
		if (m_state==BUTTON_DISABLE)
			return;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(detect((int)event.getX(), (int)event.getY()))
			{
				if (m_type==TYPE_NORMAL)
					mouseDown();
				else if (m_type==TYPE_CHECKBOX)
				{
					// Checkbox presses toggle between down and normal; mouseUp also clears the
					// flag.
					if (m_state==BUTTON_DOWN)
					{
						mouseUp();
						m_button_state=0;
					}
					else
					{
						mouseDown();
						m_button_state=BUTTON_STATE_CLICK;
					}
				}
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (m_type==TYPE_NORMAL)
			{
				// The release is a click only if the state is still down; sliding off the button
				// sets it back to normal first.
				if (m_state==BUTTON_DOWN)
				{
					mouseUp();
					m_button_state=BUTTON_STATE_CLICK;
				}
				else
				{
					mouseUp();
				}
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{	
			if(m_type==TYPE_NORMAL)
			{
				// Dragging back inside restores the down look only when the press started on this
				// button.
				if(detect((int)event.getX(), (int)event.getY()))
				{
					mouseDownMove();
				}
				else
				{
					mouseNormal();
				}
			}
		}
	}

	public void disable()
	{
		m_state = BUTTON_DISABLE;
	}

	public void enable()
	{
		// Only leaves the disabled state; any other state stays as it is.
		if (m_state == BUTTON_DISABLE)
			m_state = BUTTON_NORMAL;
	}

	public boolean isClicked()
	{
		return (m_button_state == BUTTON_STATE_CLICK);	
	}

	public void mouseDown()
	{
		m_state = BUTTON_DOWN;
		m_lastState = BUTTON_DOWN;
	}

	public void mouseUp()
	{
		m_state = BUTTON_NORMAL;
		m_lastState = BUTTON_NORMAL;
		m_button_state = 0;
	}

	public void mouseDownMove()
	{
		// A drag that started elsewhere never presses this button, because m_lastState is down
		// only after mouseDown.
		if (m_lastState == BUTTON_DOWN)
		{
			m_state = BUTTON_DOWN;
		}
	}

	public void mouseNormal()
	{
		m_state = BUTTON_NORMAL;
	}
}
