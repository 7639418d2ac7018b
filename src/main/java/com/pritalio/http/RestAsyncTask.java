/*
 * AsyncTask that calls Rest.execute in doInBackground and then Rest.notifyListener in
 * onPostExecute, so the blocking request runs off the calling thread.
 */
package com.pritalio.http;

import android.os.AsyncTask;

public class RestAsyncTask<T> extends AsyncTask<Rest<T>, Rest<T>, Rest<T>> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Rest<T> doInBackground(Rest<T>... rests) {
        // Only the first Rest passed in is run; any further arguments are ignored.
        Rest<T> rest = rests[0];
        rest.execute();
        return rest;
    }

    @Override
    protected void onPostExecute(Rest<T> rest) {
        super.onPostExecute(rest);
        rest.notifyListener();
    }

    @Override
    protected void onCancelled(Rest<T> tRest) {
        super.onCancelled(tRest);
    }
}
