package cn.cylaro.jrqx.ui.home.listener;

import android.view.KeyEvent;

/**
 * Search box callbacks: subclasses must handle result and cancel, while the other hooks do nothing
 * or return false.
 */
public abstract class SearchListener {

	public void onEditStateChange(String key) {

	}

	public boolean onEditor(int actionId) {
		return false;
	}

	public boolean contentKey(int keyCode, KeyEvent event) {
		return false;
	}

	public abstract void searchResult(String name);

	public abstract void searchCancel();
}
