/*
 * Binds the main menu and game views from the activity layout and decides which of them is shown;
 * init must run before the other methods, which use its fields. unpause shows the menu when the
 * game stage is -1 or the menu was already visible, and shows the game otherwise.
 */
package neves.casino.betit;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.heyzap.sdk.HeyzapButton;

public class GameInterface {
	public Activity m_activity;
	public LinearLayout m_ad;
	public UIMainMenu m_uiMainMenu;
	public GameMain m_gameMain;
	public HeyzapButton m_heyButton;
	public AbsoluteLayout m_helpLayout;

	public void init(Activity act, LinearLayout ad) {
		m_activity = act;
		m_ad = ad;
		m_uiMainMenu = (UIMainMenu) m_activity.findViewById(R.id.UIMainMenu);
		m_uiMainMenu.initGraphics();
		m_gameMain = (GameMain) act.findViewById(R.id.GameMain);

		m_helpLayout = (AbsoluteLayout) act.findViewById(R.id.helpLayout);
		m_helpLayout.setVisibility(View.INVISIBLE);
	}
	
	public void unpause() {
		if (BetIt.m_game.m_stage == -1) {
			m_uiMainMenu.Show();
			m_gameMain.Hide();
		} else {
			if(m_uiMainMenu.getVisibility() == View.VISIBLE) {
				m_uiMainMenu.Show();
				m_gameMain.Hide();
			} else {
				m_uiMainMenu.Hide();
				m_gameMain.Show();
			}
		}
	}
	
	/**
	 * A visible help overlay takes any key and hides itself. Otherwise the menu is offered the key
	 * first, then the game, and false means neither handled it.
	 */
	public boolean doKeyDown(int keyCode, KeyEvent event) {
		boolean rc = true;
		
		if(m_helpLayout.getVisibility() == View.VISIBLE) {
			m_helpLayout.setVisibility(View.INVISIBLE);
		} else if(m_uiMainMenu.doKeyDown(keyCode, event) == false &&
				m_gameMain.doKeyDown(keyCode, event) == false) {
			rc = false;
		}
		
		return rc;
	}

	public void free() {
		m_uiMainMenu.free();
	}

}
