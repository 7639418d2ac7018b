/*
 * Interface for a string name paired with a string value.
 */
package com.pritalio.http;

public interface NameValuePair {

    String getName();

    String getValue();
}
