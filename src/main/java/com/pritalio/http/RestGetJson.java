/*
 * A Rest whose parser turns the response text into a JSONObject. Text wrapped as "name([ ... ])"
 * is cut down to what lies between the brackets before parsing. A null result, or any failure
 * while parsing, gives an empty JSONObject instead of an exception.
 */
package com.pritalio.http;

import android.util.Log;

import com.pritalio.tools.StringParser;

import org.json.JSONException;
import org.json.JSONObject;

public class RestGetJson extends Rest<JSONObject> {

    public RestGetJson() {
        super();
        setParser(new StringParser<JSONObject>() {

            @Override
            public JSONObject parse(String jsonText) {
                try {
                    // For example, cb([{"a":1}]): "([" is found at index 2, the cut starts at 4
                    // and stops at "])", which leaves {"a":1}. If "])" is missing, substring
                    // throws, and the Throwable catch returns an empty object.
                    if (jsonText != null && jsonText.indexOf("([") != -1) {
                        jsonText = jsonText.substring(jsonText.indexOf("([") + 2, jsonText.indexOf("])"));
                        Log.i("RestGetJson", " The Json in ([ ]) : " + jsonText);
                    }
                    return jsonText != null ? new JSONObject(jsonText) : new JSONObject();
                } catch (JSONException e) {
                    Log.e("pritalio", e.getMessage(), e);
                    return new JSONObject();
                } catch (Throwable e) {
                    Log.e("pritalio", e.getMessage(), e);
                    return new JSONObject();
                }
            }

        });
    }

    ;

    /**
     * Sets the listener first so that notifyListener finds it when the background call ends.
     */
    public void asyncExecute(Listener listener) {
        setListener(listener);
        this.asyncExecute();
    }

    public static interface Listener extends Rest.Listener<JSONObject> {
    }
}
