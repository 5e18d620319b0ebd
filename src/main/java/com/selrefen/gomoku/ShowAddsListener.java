package com.selrefen.gomoku;

/**
 * Callback of ControlPanel.showAdds: the game activity shows its interstitial ad.
 */
public interface ShowAddsListener {

	void showAddsCallback();
}
