// Stand-in for Heyzap's check-in button (com.heyzap.sdk, an outside social and ad SDK
// that no registry serves): a plain empty view that the layout inflates and the menu
// shows and hides. It checks in nowhere.
package com.heyzap.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HeyzapButton extends View {
	public HeyzapButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
