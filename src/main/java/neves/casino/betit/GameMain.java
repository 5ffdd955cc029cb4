/*
 * Runs the game loop as a View: a Handler message calls update, which runs the game's doProcess
 * and posts the next message, and invalidate then leads to onDraw and the game's doDraw. The loop
 * stops once the game is paused or the view is hidden; Show and unpause post a new message to
 * restart it. Touches go straight to the game.
 */
package neves.casino.betit;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class GameMain extends View {
	/**
	 * Delay between frames in milliseconds; 0 posts the next frame without delay.
	 */
	public static long m_frameDuration = 0;

	private RefreshHandler mRedrawHandler = new RefreshHandler();

	public GameMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void Show() {
		setVisibility(View.VISIBLE);
		mRedrawHandler.sleep(m_frameDuration);
		if(BetIt.m_gameInterface.m_ad != null)
			BetIt.m_gameInterface.m_ad.setVisibility(View.VISIBLE);
	}
	
	public void unpause() {
		if (getVisibility() == View.VISIBLE) {
			mRedrawHandler.sleep(m_frameDuration);
		}
	}
	
	public void Hide() {		
		setVisibility(View.INVISIBLE);
	}

	public void update() {
		// Not posting another message here is what stops the loop.
		if (BetIt.m_game.m_pause == false && getVisibility() == View.VISIBLE) {
			BetIt.m_game.doProcess(getWidth(), getHeight());

			mRedrawHandler.sleep(m_frameDuration);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		BetIt.m_game.doDraw(canvas, getWidth(), getHeight());
	}

	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			update();
			invalidate();
		}

		public void sleep(long delayMillis) {
			// Drops any pending frame, so only one chain of frames runs.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	public boolean doKeyDown(int keyCode, KeyEvent event) {
		boolean rc = false;
		
		// Back pauses the game and returns to the menu, but only while this view is visible;
		// otherwise the key is left unhandled.
		if (getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
			BetIt.m_game.pause();
			Hide();
			BetIt.m_gameInterface.m_uiMainMenu.Show();

			rc = true;
		}
		
		return rc;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		BetIt.m_game.doTouch(event);

		return true;
	}
}
