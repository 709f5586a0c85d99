package com.rendarix.dashfull;

/**
 * Plain data holder for one tag entry, shaped like ClassFilm but with contentType in place of type
 * and no postName. Defaults are empty strings and 0.
 */
public class ClassTags {
	String img = "";
	String contentId = "";
	String parentId = "";
	int contentType = 0;

	public ClassTags() {

	}

	/**
	 * 
	 * @param img
	 * @param contentId
	 * @param parentId
	 * @param contentType
	 */
	public ClassTags(String img, String contentId, String parentId,
			int contentType) {
		// Arguments are stored unchecked, null included.
		this.img = img;
		this.contentId = contentId;
		this.parentId = parentId;
		this.contentType = contentType;
	}

	/**
	 * @return the contentId
	 */
	public String getContentId() {
		return contentId;
	}

	/**
	 * @return the contentType
	 */
	public int getContentType() {
		return contentType;
	}

	/**
	 * @return the img
	 */
	public String getImg() {
		return img;
	}

	/**
	 * @return the parentId
	 */
	public String getParentId() {
		return parentId;
	}

	/**
	 * @param contentId
	 *            the contentId to set
	 */
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	/**
	 * @param contentType
	 *            the contentType to set
	 */
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	/**
	 * @param img
	 *            the img to set
	 */
	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * @param parentId
	 *            the parentId to set
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
