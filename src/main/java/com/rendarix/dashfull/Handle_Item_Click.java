package com.rendarix.dashfull;

/**
 * Receives a tap on an episode button of CustomEpisodesAdapter.
 */
public interface Handle_Item_Click {
	/**
	 * @param contentId the episode's content id
	 * @param slot      the button's 1-based position in its row
	 * @param extra     unused by the adapter, which passes ""
	 */
	void setOnclick(String contentId, int slot, String extra);
}
