/*
 * Android activity that builds the game's three shared objects as static fields, so other classes
 * such as Bet can reach them through BetIt. onCreate sets the layout and loads resources, then
 * initialises the game, its data and its graphics, and only after that the interface, which gets
 * the ad container and the Heyzap button from the layout. onDestroy frees them in the reverse
 * order and then closes the game data. Key presses reach the interface first, and two dialogs
 * handle level ups and quitting.
 */
package neves.casino.betit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.heyzap.sdk.HeyzapButton;

public class BetIt extends Activity {
	/**
	 * Static, so each onCreate replaces them and every class reads the current instance.
	 */
	public static Game m_game;
	public static GameInterface m_gameInterface;
	public static ComponentRes m_componentRes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_game = new Game();
		m_gameInterface = new GameInterface();
		m_componentRes = new ComponentRes();

		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.main);
		m_componentRes.init(getResources());
		m_game.init(this);
		m_game.initGameData(this);
		m_game.initGraphics();
		m_gameInterface.init(this, (LinearLayout) findViewById(R.id.ad_whirl));
		m_gameInterface.m_heyButton = (HeyzapButton) findViewById(R.id.heyzapbutton);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground unpauses the interface.
		m_gameInterface.unpause();
	}

	@Override
	protected void onDestroy() {
		m_gameInterface.free();
		m_game.free();
		m_componentRes.free();
		m_game.m_gameData.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the interface returns true it has consumed the key; otherwise the default activity
		// handling applies.
		if (m_gameInterface.doKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == Game.LEVEL_UP_DIALOG_ID) {
			// It cannot be cancelled, so Continue is the only way out, and it unpauses both the
			// game and its main view.
			return new AlertDialog.Builder(this)
					.setMessage(m_game.getLastLevelUpString())
					.setCancelable(false)
					.setPositiveButton(R.string.continue_btn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							m_game.unpause();
							m_gameInterface.m_gameMain.unpause();
						}
					}).create();
		} else if (id == Game.QUIT_GAME_DIALOG_ID) {
			// Yes closes the activity; No has no listener, so it only dismisses the dialog.
			return new AlertDialog.Builder(this)
					.setMessage(R.string.quit_game_text)
					.setPositiveButton(R.string.yes_btn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.setNegativeButton(R.string.no_btn, null).create();
		}
		// Any other id gets no dialog.
		return null;
	}

	// a dialog is built once: each level up shows its own text
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == Game.LEVEL_UP_DIALOG_ID)
			((AlertDialog) dialog).setMessage(m_game.getLastLevelUpString());
	}
}
