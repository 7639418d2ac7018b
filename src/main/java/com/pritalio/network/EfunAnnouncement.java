/*
 * Interface for checking with a server whether an announcement is open.
 */
package com.pritalio.network;

import java.util.Map;

public interface EfunAnnouncement {

    String checkAnnouncementIsOpen(Map<String, String> paramsMap, String preUrl, String sparUrl);

}
