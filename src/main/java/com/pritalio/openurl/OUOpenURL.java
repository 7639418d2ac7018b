/*
 * Loads a table of URLs keyed by a numeric type from a command run in the background, and serves
 * them by Type. init() clears the shared static map and starts the command. Its callback parses
 * the response as a JSON array and stores each entry's url under the Type that getType maps its
 * "type" code to. getUrl() reads that map and returns an empty string until a URL for the type has
 * been stored.
 */
package com.pritalio.openurl;

import android.app.Activity;
import android.content.Context;

import com.pritalio.core.task.EfunCommandCallBack;
import com.pritalio.core.task.EfunCommandExecute;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.openurl.execute.PritalioGetAllOpenURLCmd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OUOpenURL {

    public enum Type {
        funs,
        bahamut,
        pritalio,
        service,
        live;

        /**
         * Codes 1 to 5 map to the five constants in order. Any other code, for example 7 or 0,
         * falls back to pritalio.
         */
        public static Type getType(int tp) {
            switch (tp) {
                case 1:
                    return funs;
                case 2:
                    return bahamut;
                case 3:
                    return pritalio;
                case 4:
                    return service;
                case 5:
                    return live;
                default:
                    return pritalio;
            }
        }
    }

    /**
     * Static, so it is shared by every caller and cleared again on each init call.
     */
    private static Map<Type, String> urlMap = new HashMap<OUOpenURL.Type, String>();


    public static void init(Context context) {
        // Cleared before the new request, so getUrl returns "" until the callback stores the new
        // entries.
        urlMap.clear();
        PritalioGetAllOpenURLCmd cmd = new PritalioGetAllOpenURLCmd(context);
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                String res = command.getResponse();
                PritalioLogUtil.logD("OUOpenURL, res=" + res);
                try {
                    JSONArray ary = new JSONArray(res);
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject obj = ary.getJSONObject(i);
                        // Entries with no "type" are skipped. An unknown code is stored under
                        // pritalio, and a later entry with the same Type overwrites an earlier
                        // one.
                        int tp = obj.optInt("type", -1);
                        if (tp != -1) {
                            Type type = Type.getType(tp);
                            // An entry with no "url" is stored as an empty string, which getUrl
                            // returns just as it does for a missing type.
                            String url = obj.optString("url", "");
                            urlMap.put(type, url);
                        }
                    }
                } catch (JSONException e) {
                    PritalioLogUtil.logE(e);
                } catch (Throwable e) {
                    PritalioLogUtil.logE(e);
                }
            }
        });
        // The context must be an Activity; any other Context fails this cast before the command
        // starts.
        EfunCommandExecute.getInstance().asynExecute((Activity) context, cmd);
    }

    /**
     * Never returns null: a missing type gives "".
     */
    public static String getUrl(Type type) {
        String ret = urlMap.get(type);
        return ret == null ? "" : ret;
    }

}
