package com.rendarix.dashfull;

/**
 * Plain data holder for one row of up to five episodes, shaped like ClassFilm: contentIDn is the
 * content id of slot n ("" for an empty slot) and cn its episode number.
 */
public class ClassEpisodes {
	String contentID1 = "";
	String contentID2 = "";
	String contentID3 = "";
	String contentID4 = "";
	String contentID5 = "";
	int c1 = 0;
	int c2 = 0;
	int c3 = 0;
	int c4 = 0;
	int c5 = 0;

	/**
	 * 
	 * @param contentID1
	 * @param contentID2
	 * @param contentID3
	 * @param contentID4
	 * @param contentID5
	 * @param c1
	 * @param c2
	 * @param c3
	 * @param c4
	 * @param c5
	 */
	public ClassEpisodes(String contentID1, String contentID2, String contentID3, String contentID4, String contentID5, int c1, int c2, int c3, int c4, int c5) {
		// Values are stored as passed, null included; nothing is checked.
		this.contentID1 = contentID1;
		this.contentID2 = contentID2;
		this.contentID3 = contentID3;
		this.contentID4 = contentID4;
		this.contentID5 = contentID5;
		this.c1 = c1;
		this.c2 = c2;
		this.c3 = c3;
		this.c4 = c4;
		this.c5 = c5;
	}

	/**
	 * @return the contentID1
	 */
	public String getContentID1() {
		return contentID1;
	}

	/**
	 * @return the contentID2
	 */
	public String getContentID2() {
		return contentID2;
	}

	/**
	 * @return the contentID3
	 */
	public String getContentID3() {
		return contentID3;
	}

	/**
	 * @return the contentID4
	 */
	public String getContentID4() {
		return contentID4;
	}

	/**
	 * @return the contentID5
	 */
	public String getContentID5() {
		return contentID5;
	}

	/**
	 * @return the c1
	 */
	public int getC1() {
		return c1;
	}

	/**
	 * @return the c2
	 */
	public int getC2() {
		return c2;
	}

	/**
	 * @return the c3
	 */
	public int getC3() {
		return c3;
	}

	/**
	 * @return the c4
	 */
	public int getC4() {
		return c4;
	}

	/**
	 * @return the c5
	 */
	public int getC5() {
		return c5;
	}

}
