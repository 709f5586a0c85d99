package com.rendarix.dashfull;

/**
 * Plain data holder for one film entry. Fields start as empty strings and 0, so an instance built
 * with the no-argument constructor returns no null until a setter or the full constructor stores
 * one.
 */
public class ClassFilm {
	String img = "";
	String contentId = "";
	String postName = "";
	int type = 0;
	String parentId = "";

	public ClassFilm() {
 
	}
	
	/**
	 * 
	 * @param img
	 * @param contentId
	 * @param postName
	 * @param type
	 * @param parentId
	 */
	public ClassFilm(String img, String contentId, String postName, int type, String parentId) {
		// Values are stored as passed, null included; nothing is checked.
		this.img = img;
		this.contentId = contentId;
		this.postName = postName;
		this.type = type;
		this.parentId = parentId;
	}

	/**
	 * @return the contentId
	 */
	public String getContentId() {
		return contentId;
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
	 * @return the postName
	 */
	public String getPostName() {
		return postName;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param contentId
	 *            the contentId to set
	 */
	public void setContentId(String contentId) {
		this.contentId = contentId;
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

	/**
	 * @param postName
	 *            the postName to set
	 */
	public void setPostName(String postName) {
		this.postName = postName;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

}
