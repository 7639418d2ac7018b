/*
 * Posts form fields to a URL off the UI thread and reports the outcome back on it. doInBackground
 * pairs keys with values by index, sends them through EfunHttpUtil and stores the response in
 * fields. onPostExecute then reads those fields and calls PostSuccess with the response or
 * PostFailed with an exception.
 */
package com.pritalio.gwallet.googleWalletPayment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class HttpService {

    private static final String TAG = HttpService.class.getSimpleName();

    public class PostFormToUrl extends
            AsyncTask<ArrayList<? extends Object>, Void, Void> {

        String token;
        String Url;
        String response;
        boolean isUploadSuccess = false;
        Exception error;
        PostFormProxy postFormProxy;

        public PostFormToUrl(String Url, String token, PostFormProxy postFormProxy) {
            this.Url = Url;
            this.token = token;
            this.postFormProxy = postFormProxy;
        }

        @SuppressWarnings("unchecked")
        protected Void doInBackground(ArrayList<? extends Object>... parameters) {
            Log.v("pritalio", TAG +" doInBackground");
        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    1);
            // parameters[0] holds the keys and parameters[1] the values; a value list shorter than
            // the key list throws IndexOutOfBoundsException.
            ArrayList<Object> key = (ArrayList<Object>) parameters[0];
            ArrayList<Object> value = (ArrayList<Object>) parameters[1];
            for (int i = 0; i < key.size(); i++) {
                // Pairs whose value is not a String are skipped silently, so an Integer value
                // drops its key from the request.
                if (value.get(i) instanceof String) {
                    nameValuePairs.add(new BasicNameValuePair(
                            (String) key.get(i), (String) value.get(i)));
                }
            }
            response = EfunHttpUtil.efunExecutePostRequest(Url, nameValuePairs);
            
            // A null or empty response counts as failure, and that decides which callback
            // onPostExecute calls.
            isUploadSuccess = !TextUtils.isEmpty(response);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isUploadSuccess) {
                postFormProxy.PostSuccess(response);
                Log.v("pritalio",response);
            } else {
	   			 if (error != null ){
					postFormProxy.PostFailed(error);  
	   			  }else{
	   				 // When no error is stored, a generic exception is created so PostFailed
	   				 // always receives a non-null argument.
	   				 error = new Exception("PostFormToUrl  Upload failed");
	   				 postFormProxy.PostFailed(error);
	   			 }
            }
        }
    }
}
