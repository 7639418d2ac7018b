/*
 * Holds everything needed for one HTTP call: method, main URL, spare URL, parameters, raw result,
 * a parser and a listener. execute() runs the request on the calling thread and stores the
 * response text in result. notifyListener() passes that text through the parser and hands the
 * parsed value to the listener. asyncExecute() joins the two steps through RestAsyncTask: the
 * request runs in the background and the listener is called afterwards.
 */
package com.pritalio.http;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.tools.StringParser;
import com.pritalio.core.tools.EfunStringUtil;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Rest<T> {

    public static enum HttpMethod {
        POST, GET

    }

    ;

    /**
     * POST is the default, so a Rest sends a POST unless setHttpMethod chooses GET.
     */
    private HttpMethod httpMethod = HttpMethod.POST;

    private String url;

    /**
     * A second URL that is tried only when the main URL returns an empty result.
     */
    private String sparedUrl;

    private List<NameValuePair> params;

    private String result;

    private Listener<T> listener;

    private StringParser<T> parser;

    /**
     * Makes sure a listener being replaced and a listener being notified do not overlap.
     */
    private Lock listenerLock = new ReentrantLock();

    public Rest() {
        super();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSparedUrl() {
        return sparedUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Blocks until the request ends, so it must not run on a thread that cannot wait on the
     * network. The previous result is overwritten.
     */
    public void execute() {
        switch (httpMethod) {
            case POST:
                PritalioLogUtil.logD("Rest url:" + url + "]");
                PritalioLogUtil.logD("Rest params:" + params);
                result = HttpUtilNew.executePostRequest(url, params);
                PritalioLogUtil.logD("Rest result:" + result);
                // The spare URL is tried only when the main call returned an empty result and a
                // spare URL is set. Its result replaces the empty one, even if it is empty as
                // well.
                if (EfunStringUtil.isEmpty(result) && EfunStringUtil.isNotEmpty(sparedUrl)) {
                    PritalioLogUtil.logD("Rest url:[" + sparedUrl + "]");
                    PritalioLogUtil.logD("Rest params:" + params);
                    result = HttpUtilNew.executePostRequest(sparedUrl, params);
                    PritalioLogUtil.logD("Rest result:" + result);
                }
                break;
            case GET:
                PritalioLogUtil.logD("Rest url:" + url + "]");
                PritalioLogUtil.logD("Rest params:" + params);
                result = HttpUtilNew.executeGetRequest(url, params);
                PritalioLogUtil.logD("Rest result:" + result);
                // The GET branch follows the same fallback rule as POST.
                if (EfunStringUtil.isEmpty(result) && EfunStringUtil.isNotEmpty(sparedUrl)) {
                    PritalioLogUtil.logD("Rest url:[" + sparedUrl + "]");
                    PritalioLogUtil.logD("Rest params:" + params);
                    result = HttpUtilNew.executeGetRequest(sparedUrl, params);
                    PritalioLogUtil.logD("Rest result:" + result);
                }
                break;
        }
    }

    public void setListener(Listener<T> listener) {
        listenerLock.lock();
        try {
            this.listener = listener;
        } finally {
            listenerLock.unlock();
        }
    }

    public void setParser(StringParser<T> parser) {
        this.parser = parser;
    }

    /**
     * The parser is called only when a listener is set, so setParser must be called before this
     * whenever a listener exists.
     */
    public void notifyListener() {
        listenerLock.lock();
        try {
            if (this.listener != null) {
                this.listener.done(parser.parse(result));
            }
        } finally {
            listenerLock.unlock();
        }
    }

    /**
     * A new task is created on each call, and that task runs execute and then notifyListener.
     */
    public void asyncExecute() {
        new RestAsyncTask<T>().execute(this);
    }

    public static interface Listener<T> {
        void done(T t);
    }

}
