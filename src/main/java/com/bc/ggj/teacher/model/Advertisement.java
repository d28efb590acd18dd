/*
 * Holds one advertisement as two strings, an image value and a link value, with plain getters and
 * setters and no checks.
 */
package com.bc.ggj.teacher.model;

public class Advertisement {

	private String adImg;
	private String adLink;

	public String getAdImg() {
		return adImg;
	}

	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}

	public String getAdLink() {
		return adLink;
	}

	public void setAdLink(String adLink) {
		this.adLink = adLink;
	}
}
