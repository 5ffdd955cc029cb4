/*
 * Draws the title menu view: background, Start, Help and Exit buttons, and either a Claim button
 * or a bonus timer with a time bar, plus a fading "+amount" after a claim. Show, unpause and
 * update post a delayed message to RefreshHandler. Its handler calls update, which queues the next
 * message while the view is visible, and invalidate, so frames repeat every m_frameDuration ms
 * until the view is hidden. Every touch goes to all four buttons, and the first clicked in the
 * order Start, Claim, Help, Exit acts. Start plays a view animation whose end hides the menu and
 * shows the game screen. initGraphics must run before drawing or touch handling.
 */
package neves.casino.betit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class UIMainMenu extends View implements Animation.AnimationListener
{
	public static final int ACTION_NEW_GAME = 1;
	public static final int ACTION_HELP = 2;
	
	/**
	 * Delay in milliseconds between redraw messages.
	 */
	public static long m_frameDuration=5;
	/**
	 * Milliseconds over which the "+amount" text fades out and rises.
	 */
	public static int BONUS_DURATION=2000;
	public static int BONUS_TIME_TEXT1_X=346;
	public static int BONUS_TIME_TEXT1_Y=25;
	public static int BONUS_TIME_TEXT2_X=416;
	public static int BONUS_TIME_TEXT2_Y=55;
	public static int BONUS_EFFECT_TEXT_X=416;
	public static int BONUS_EFFECT_TEXT_Y=55;
	
	public static int BUTTON_MORE_GAMES_X=380;
	public static int BUTTON_MORE_GAMES_Y=5;
	public static int BUTTON_SCORE_X=330;
	public static int BUTTON_SCORE_Y=0;
	public static int BUTTON_SCORE2_X=330;
	public static int BUTTON_SCORE2_Y=40;
	public static int BUTTON_CLAIM_X=346;
	public static int BUTTON_CLAIM_Y=20;
	public static int BUTTON_START_X=340;
	public static int BUTTON_START_Y=80;
	public static int BUTTON_HELP_X=340;
	public static int BUTTON_HELP_Y=140;
	public static int BUTTON_BUY_FULL_X=290;
	public static int BUTTON_BUY_FULL_Y=200;
	public static int BUTTON_EXIT_X=340;
	public static int BUTTON_EXIT_Y=260;

	public static int BUTTON_CLAIM_WIDTH=166;
	public static int BUTTON_CLAIM_HEIGHT=53;
	public static int BUTTON_START_WIDTH=100;
	public static int BUTTON_START_HEIGHT=53;
	public static int BUTTON_HELP_WIDTH=100;
	public static int BUTTON_HELP_HEIGHT=53;
	public static int BUTTON_BUY_FULL_WIDTH=200;
	public static int BUTTON_BUY_FULL_HEIGHT=53;
	public static int BUTTON_EXIT_WIDTH=100;
	public static int BUTTON_EXIT_HEIGHT=53;

	public static int BUTTON_MORE_GAMES_WIDTH=100;
	public static int BUTTON_MORE_GAMES_HEIGHT=40;
	public static int BUTTON_SCORE_WIDTH=133;
	public static int BUTTON_SCORE_HEIGHT=40;
	
	public static int BUTTON_WIDTH=200;
	public static int BUTTON_HEIGHT=53;
	

	public static int TIMEBAR_POS_X=346;
	public static int TIMEBAR_POS_Y=35;

	/**
	 * Set while the start animation plays, so repeated Start clicks do not restart it.
	 */
	public boolean m_animFlag=false;
	/**
	 * Time of the last claim, which is where the fade starts.
	 */
	public long m_bonusEffectTime=0;
	/**
	 * Amount shown by the claim effect; any value above zero means the effect is active.
	 */
	public int m_bonusAmount=0;

	private long m_lastFrameTime;
	private long m_lastSaveTime;

	public UIComponentAnimatedGraphics m_bg=null;
	public UIComponentButton m_buttonClaim=null;
	public UIComponentButton m_buttonStart=null;
	public UIComponentButton m_buttonHelp=null;
	public UIComponentButton m_buttonExit=null;
	public UITimeBar m_timeBar= new UITimeBar();
		
	/**
	 * Which action onAnimationEnd carries out.
	 */
	public int m_action=0;
	
	private RefreshHandler mRedrawHandler = new RefreshHandler();

	public UIMainMenu(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void initGraphics()
	{
        m_bg = new UIComponentAnimatedGraphics();
        m_bg.init(BetIt.m_componentRes.m_res, R.array.titlebg, 240);
        m_buttonClaim= new UIComponentButton();
		m_buttonClaim.init(BUTTON_CLAIM_X, BUTTON_CLAIM_Y, BUTTON_CLAIM_WIDTH, BUTTON_CLAIM_HEIGHT);
        // Claim reuses its down artwork for the over and disabled states; Help and Exit reuse
        // their normal artwork for disabled.
        m_buttonClaim.initGraphics(BetIt.m_componentRes.m_res, R.array.btnclaimn, R.array.btnclaimd, R.array.btnclaimd, R.array.btnclaimd);
        m_buttonClaim.setName("Claim");

        m_buttonStart= new UIComponentButton();
		m_buttonStart.init(BUTTON_START_X, BUTTON_START_Y, BUTTON_START_WIDTH, BUTTON_START_HEIGHT);
        m_buttonStart.initGraphics(BetIt.m_componentRes.m_res, R.array.btnstartn, R.array.btnstartd, R.array.btnstartd, R.array.btnstartdisable);
        m_buttonStart.setName("Start");

        
        m_buttonHelp= new UIComponentButton();
		m_buttonHelp.init(BUTTON_HELP_X, BUTTON_HELP_Y, BUTTON_HELP_WIDTH, BUTTON_HELP_HEIGHT);
        m_buttonHelp.initGraphics(BetIt.m_componentRes.m_res, R.array.btnhelpn, R.array.btnhelpd, R.array.btnhelpd, R.array.btnhelpn);
        m_buttonHelp.setName("Help");

        m_buttonExit= new UIComponentButton();
		m_buttonExit.init(BUTTON_EXIT_X, BUTTON_EXIT_Y, BUTTON_EXIT_WIDTH, BUTTON_EXIT_HEIGHT);
        m_buttonExit.initGraphics(BetIt.m_componentRes.m_res, R.array.btnexitn, R.array.btnexitd, R.array.btnexitd, R.array.btnexitn);        
        m_buttonExit.setName("Exit");
		
		m_timeBar.setPos(TIMEBAR_POS_X, TIMEBAR_POS_Y);
		m_timeBar.initGraphics(BetIt.m_componentRes.m_res,R.array.timebarbg,R.drawable.timebar);
	}
	
	public void free()
	{
		m_bg.free();
		m_buttonClaim.free();
		m_buttonStart.free();
		m_buttonHelp.free();
		m_buttonExit.free();
	}

	/**
	 * Starts the redraw loop and clears m_animFlag so Start works again; any exception while
	 * showing the ad or extra button is caught and ignored.
	 */
	public void Show() 
	{
		this.setVisibility(VISIBLE);
		// sleep drops any pending message first, so at most one redraw is queued.
		mRedrawHandler.sleep(m_frameDuration);
		m_animFlag=false;
		
		try
		{
			if (BetIt.m_gameInterface.m_ad != null)
				BetIt.m_gameInterface.m_ad.setVisibility(VISIBLE);

			if (BetIt.m_gameInterface.m_heyButton != null)
				BetIt.m_gameInterface.m_heyButton.setVisibility(VISIBLE);
		}
		catch (Exception ex)
		{
			ex.toString();
		}
	}

	/**
	 * Restarts the loop only when visible, since a hidden menu must stay idle.
	 */
	public void unpause()
	{
		if (this.getVisibility() == VISIBLE)
			mRedrawHandler.sleep(m_frameDuration);
	}

	/**
	 * Hiding ends the loop, because update queues the next message only while visible; the ad
	 * view's visibility is left unchanged.
	 */
	public void Hide()
	{
		this.setVisibility(INVISIBLE);
		if (BetIt.m_gameInterface.m_heyButton != null)
			BetIt.m_gameInterface.m_heyButton.setVisibility(INVISIBLE);
	}
	
	/**
	 * Queuing the next message here keeps the loop going; when hidden, nothing is queued and the
	 * loop stops.
	 */
	public void update()
	{
		if (this.getVisibility() == VISIBLE)
		{
			mRedrawHandler.sleep(m_frameDuration);
			updateFrameTime();
		}
	}
	
	@Override
    public void onDraw(Canvas canvas) 
    {
		
		super.onDraw(canvas);
		
		int width = this.getWidth();
		int height = this.getHeight();
		Paint mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setARGB(255, 255, 255, 255);
		mLinePaint.setTextSize(24);
		mLinePaint.setTextAlign(Paint.Align.LEFT);
        
        // With scaling off the width and height are ignored, and the background draws at its own
        // size from the origin.
        m_bg.draw(canvas, 0, 0, width, height, mLinePaint, false);
        
		m_buttonStart.draw(canvas,mLinePaint);        
		m_buttonHelp.draw(canvas,mLinePaint);
		m_buttonExit.draw(canvas,mLinePaint);
		
		long currTime = System.currentTimeMillis();
		// Claim appears once CLAIM_BONUS_DURATION has passed since m_moneyTime; before that the
		// elapsed-time display shows instead.
		if (currTime - BetIt.m_game.m_gameData.m_moneyTime >= GameData.CLAIM_BONUS_DURATION)
		{
			m_buttonClaim.draw(canvas, mLinePaint);
		}
		else
		{
			mLinePaint.setARGB(255, 255, 255, 255);
			mLinePaint.setTextAlign(Paint.Align.LEFT);
			mLinePaint.setTextSize(24);
			String tmpStr="Bonus Time";
			canvas.drawText(tmpStr, BONUS_TIME_TEXT1_X, BONUS_TIME_TEXT1_Y, mLinePaint);
			
			// Time bar level runs from 0 to 10000 as the elapsed fraction; half the duration gives
			// 5000.
			m_timeBar.setLevel((int)((currTime - BetIt.m_game.m_gameData.m_moneyTime) / (float) GameData.CLAIM_BONUS_DURATION * 10000));
			m_timeBar.doDraw(canvas, 0, 0, mLinePaint);
			
			mLinePaint.setTextAlign(Paint.Align.CENTER);
			mLinePaint.setTextSize(20);
			// Formats the elapsed time as "mm:ss hh": 125430 ms gives 2 minutes, 125 % 60 = 5
			// seconds and 12543 % 100 = 43 hundredths, which reads "02:05 43".
			int min = (int) Math.floor((currTime - BetIt.m_game.m_gameData.m_moneyTime) / 1000 / 60);
			tmpStr="";
			if (min < 10)
				tmpStr+="0";
			tmpStr=tmpStr + Long.toString(min)+":";
			
			int sec = (int)(currTime - BetIt.m_game.m_gameData.m_moneyTime) / 1000 % 60;
			if (sec < 10)
				tmpStr+="0";
			tmpStr=tmpStr + Long.toString(sec)+" ";
			
			int hundersec = (int)((currTime - BetIt.m_game.m_gameData.m_moneyTime) / 10) % 100;
			if (hundersec < 10)
				tmpStr+="0";
			tmpStr=tmpStr + Long.toString(hundersec);
			canvas.drawText(tmpStr, BONUS_TIME_TEXT2_X, BONUS_TIME_TEXT2_Y, mLinePaint);
			
		}
		
		if(m_bonusAmount>0)
		{
			// After BONUS_DURATION the effect resets, so it stops drawing.
			if(System.currentTimeMillis()-m_bonusEffectTime>BONUS_DURATION)
			{
				m_bonusEffectTime=0;
				m_bonusAmount=0;
			}
			else
			{
				// At 500 ms in, alpha is 255 - 127500/2000 = 192 and y is 55 - 15 = 40; the text
				// fades while rising 60 pixels.
				int timePassed = (int) (System.currentTimeMillis()-m_bonusEffectTime);
				int alpha = 255-timePassed*255/BONUS_DURATION;
				int y = BONUS_EFFECT_TEXT_Y-timePassed*60/BONUS_DURATION;
				mLinePaint.setARGB(alpha, 255, 255, 255);

				String tmpStr = "+"+Long.toString(m_bonusAmount);
				canvas.drawText(tmpStr, BONUS_EFFECT_TEXT_X, y, mLinePaint);
			}
			
		}
    }

    /**
     * Back while visible opens the quit dialog and consumes the key; otherwise it returns false so
     * the caller handles the key.
     */
    public boolean doKeyDown(int keyCode, KeyEvent event)
    {
    	if (this.getVisibility() == VISIBLE)
    	{
    		if (keyCode == KeyEvent.KEYCODE_BACK)
    		{
    			BetIt.m_gameInterface.m_activity.showDialog(Game.QUIT_GAME_DIALOG_ID);
    			return true;
    		}
    	}
    	return false;
    }

	/**
	 * Every button sees every event so their press states stay consistent, and returning true
	 * keeps the rest of the gesture coming here.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		m_buttonClaim.doMouseEvent(event);
		m_buttonStart.doMouseEvent(event);		
		m_buttonHelp.doMouseEvent(event);
		m_buttonExit.doMouseEvent(event);
		
		if (m_buttonStart.isClicked())
		{
			if(!m_animFlag)
				startAnimation(ACTION_NEW_GAME);
		}
		else if(m_buttonClaim.isClicked())
		{
			// Stores the claimed amount and the start time that drive the fade effect in onDraw.
			m_bonusAmount = BetIt.m_game.claimBonus();
			m_bonusEffectTime = System.currentTimeMillis();
		}
		else if (m_buttonHelp.isClicked())
		{
			BetIt.m_gameInterface.m_helpLayout.setVisibility(VISIBLE);
		}
		else if (m_buttonExit.isClicked())
		{
			BetIt.m_gameInterface.m_activity.showDialog(Game.QUIT_GAME_DIALOG_ID);
		}
		
        return true;
	}
	
	class RefreshHandler extends Handler 
	{

        /**
         * Each message redraws and, through update, queues the next one.
         */
        @Override
        public void handleMessage(Message msg) {
        	update();
        	invalidate();
        }

        public void sleep(long delayMillis)
        {
        	this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    };
	
    /**
     * Overloads View.startAnimation; the stored action and flag are read when the animation ends.
     */
    public void startAnimation(int action)
    {
    	Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.anim);
        ani.setAnimationListener(this);
        this.startAnimation(ani);
    	m_action = action;
    	m_animFlag=true;
    }
    
    public void updateFrameTime()
    {
    	long currTime = System.currentTimeMillis();
    	
    	// A zero m_lastFrameTime marks the first frame, which seeds m_lastSaveTime.
    	if (m_lastFrameTime > 0)
    	{
    		long frameTime = currTime - m_lastFrameTime;
    	}
    	else
    	{
        	m_lastSaveTime = currTime;
    	}
    	m_lastFrameTime = currTime;
    }
    
	/**
	 * Hides the menu, which also stops its loop, then for a new game shows the game screen; a
	 * stage of -1 starts a game, and any other stage resumes it.
	 */
	public void onAnimationEnd(Animation animation) 
	{
		this.Hide();
		m_animFlag = false;
		switch (m_action)
		{
		case ACTION_NEW_GAME:
			BetIt.m_gameInterface.m_gameMain.Show();
			if(BetIt.m_game.m_stage == -1)
				BetIt.m_game.startGame();
			else
				BetIt.m_game.unpause();
			break;	
		}

	}
	public void onAnimationRepeat(Animation animation) {}
	public void onAnimationStart(Animation animation) {}
}
