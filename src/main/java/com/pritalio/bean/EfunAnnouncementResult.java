/*
 * Announcement response: the shared code and message plus whether an announcement exists and its
 * URL, both kept as strings.
 */
package com.pritalio.bean;

import com.pritalio.core.beans.EfunOutputParams;

public class EfunAnnouncementResult extends EfunOutputParams {

	private static final long serialVersionUID = 1L;

	private String isHaveAnnouncement;
	private String announcementUrl;

	public void setIsHaveAnnouncement(String isHaveAnnouncement) {
		this.isHaveAnnouncement = isHaveAnnouncement;
	}

	public void setAnnouncementUrl(String announcementUrl) {
		this.announcementUrl = announcementUrl;
	}
}
