/*
 * Keeps retrying purchase consumption for a list of SKUs that is saved in shared preferences,
 * using a Stop/Doing/Sleep state machine. retry() sets up the helper and starts an inventory
 * query. The query callback then either ends the cycle or waits one minute on a background thread
 * and queries again. stop() stores a listener that is called once the cycle reaches Stop. Most
 * state changes are made while holding taskStateLock.
 */
package com.pritalio.tc.google.consumeretry;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.googlepay.bean.EfunQueryInventoryState;
import com.pritalio.googlepay.bean.GoogleOrderBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GWalletConsumeRetry {

    /**
     * Called when the cycle reaches Stop after a stop() request; each call site clears it after
     * calling, so it fires at most once per request.
     */
    public interface TaskStateListener {
        public void stop();
    }

    /**
     * Doing means a query is in flight, Sleep means waiting for the next round, and Stop means
     * idle.
     */
    private enum TaskState {
        Doing,
        Sleep,
        Stop,
    }

    private Context ctx;
    private GoogleOrderBean googleOrderBean;
    private GWalletHelper mHelper;
    private List<String> _skus;
    private EfunQueryInventoryState queryInventoryState;
    private static GWalletConsumeRetry instance = null;
    private Lock taskStateLock = new ReentrantLock();
    private TaskStateListener taskStateListener;
    private TaskState taskState;
    private Thread sleepThread;
    /**
     * Set when stop() arrives during Doing, so that taskDone ends in Stop instead of sleeping.
     */
    private boolean stopFlag;

    /**
     * The Context from the first call is the one kept; later calls ignore their argument.
     */
    public static GWalletConsumeRetry getInstance(Context ctx) {
        if (instance == null) {
            instance = new GWalletConsumeRetry(ctx);
        }

        return instance;
    }

    public static GWalletConsumeRetry getInstance() {
        // Returns null until getInstance(Context) has run.
        return instance;
    }

    public GWalletConsumeRetry(Context ctx) {
        this.ctx = ctx;
        this._skus = new ArrayList<String>();
        read_skus();
        // googleOrderBean stays null and is passed to every helper built here and in renewHelper.
        googleOrderBean = null;
        queryInventoryState = new EfunQueryInventoryState();
        mHelper = new GWalletHelper(this.ctx, googleOrderBean, queryInventoryState);
        taskState = TaskState.Stop;
        stopFlag = false;
        taskStateListener = null;
    }

    
    public void retry(){
        // With no SKUs loaded, nothing is queried and the state is left as it is.
        if (_skus.size() == 0) {
            return;
        }
        taskStateLock.lock();
        try{
            // Clears a pending stop request, so calling retry after stop() during Doing cancels
            // that stop.
            stopFlag = false;
            switch (taskState) {
            case Stop:
                // Only Stop starts a new round; in Doing and Sleep a round is already pending, so
                // repeated calls do not stack queries.
                helperSetUp();
                taskState = TaskState.Doing;
                break;

            case Doing:
                break;

            case Sleep:
                break;
            }

        }finally{
            taskStateLock.unlock();
        }
    }
    
    public void stop(TaskStateListener listener) {
        // The listener is stored before locking. In Stop it is called at once, in Doing it waits
        // for taskDone, and in Sleep the interrupted sleep thread calls it.
        taskStateListener = listener;

        taskStateLock.lock();
        try{
            switch (taskState) {
            case Stop:
                if (taskStateListener != null) {
                    taskStateListener.stop();
                    taskStateListener = null;
                }
                break;

            case Doing:
                stopFlag = true;
                break;

            case Sleep:
                breakSleep();
                break;
            }
        }finally{
            taskStateLock.unlock();
        }
    }


    /**
     * The one-minute wait runs on its own thread so the callback can return; an interrupt from
     * breakSleep ends the cycle in Stop and notifies the listener.
     */
    private void sleep() {
        sleepThread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000 * 60);
                } catch (InterruptedException e) {
                    taskState = TaskState.Stop;
                    if (taskStateListener != null) {
                        taskStateListener.stop();
                        taskStateListener = null;
                    }
                    return;
                }

                sleepDone();
            }
        };
        sleepThread.start();
    }

    private void breakSleep() {
        sleepThread.interrupt();
    }

    /**
     * After the wait this starts the next round under the lock, the same way retry does from Stop.
     */
    private void sleepDone() {
        taskStateLock.lock();
        try{
            stopFlag = false;
            helperSetUp();
            taskState = TaskState.Doing;
        }finally{
            taskStateLock.unlock();
        }
    }

    private GWalletQueryInventoryFinished.Callback queryInventoryFinishedCallback = new GWalletQueryInventoryFinished.Callback() {
        public void taskFinish() {
            PritalioLogUtil.logD("GWalletConsumeRetry, taskFinish");
            // Both outcomes dispose the used helper and build a fresh one first, so the next round
            // goes through startSetup again.
            renewHelper();
            taskDone();
        }
        
        public void noPurchasesForConsume() {
            PritalioLogUtil.logD("GWalletConsumeRetry, noPurchasesForConsume");
            renewHelper();
            taskDoneAndNoPurchases();
        }
    };


    /**
     * If a stop was requested, this moves to Stop and notifies the listener; otherwise it moves to
     * Sleep and queries again a minute later.
     */
    private void taskDone() {
        taskStateLock.lock();
        try{
            if (stopFlag) {
                taskState = TaskState.Stop;
                if (taskStateListener != null) {
                    taskStateListener.stop();
                    taskStateListener = null;
                }
            }
            else {
                taskState = TaskState.Sleep;
                sleep();
            }
        }finally{
            taskStateLock.unlock();            
        }
    }
    
    /**
     * With nothing left to consume, the cycle ends whatever stopFlag holds.
     */
    private void taskDoneAndNoPurchases(){
        taskStateLock.lock();
        try{
            taskState = TaskState.Stop;
            if (taskStateListener != null) {
                taskStateListener.stop();
                taskStateListener = null;
            }
        }finally{
            taskStateLock.unlock();            
        }
    }
    
    private void renewHelper(){
        mHelper.dispose();
        mHelper = new GWalletHelper(ctx, googleOrderBean, queryInventoryState);
    }

    protected void helperSetUp() {
        
        if (mHelper == null) {
            return;
        }
        // The query starts only after a successful setup. If setup fails, no query is sent, no
        // callback fires, and taskState stays Doing.
        if (!mHelper.isSetupDone()) {
               mHelper.startSetup(new GWalletHelper.OnGWalletSetupFinishedListener() {
                   public void onGWalletSetupFinished(GWalletResult result) {//setup完成
                       PritalioLogUtil.logI("startSetup onIabSetupFinished.");
                       if (!result.isSuccess()) {//不成功
                           PritalioLogUtil.logI("\u60a8\u6240\u5728\u7684\u5730\u5340\u4e0d\u652f\u6301google\u9322\u5305 ");
                           return;
                       }
                       PritalioLogUtil.logI("\u5f00\u59cb\u68c0\u67e5\u6709\u6ca1\u6709\u6d88\u8d39\u7684\u5546\u54c1");
                       mHelper.queryInventoryAsync(new GWalletQueryInventoryFinished(ctx, mHelper, _skus, queryInventoryState, queryInventoryFinishedCallback));
                 }
             });
        }else{
            PritalioLogUtil.logI("\u5f00\u59cb\u68c0\u67e5\u6709\u6ca1\u6709\u6d88\u8d39\u7684\u5546\u54c1");
            mHelper.queryInventoryAsync(new GWalletQueryInventoryFinished(ctx, mHelper, _skus, queryInventoryState, queryInventoryFinishedCallback));
        }
            

    }

    /**
     * Storage holds a JSON array of objects keyed "skus"; for example, [{"skus":"a"},{"skus":"b"}]
     * loads as [a, b]. On a parse error the exception is logged, and any SKUs added before the bad
     * entry are kept.
     */
    private void read_skus() {
        SharedPreferences sp = ctx.getSharedPreferences("GWalletConsumeRetry.db", Context.MODE_PRIVATE);
        String data = sp.getString("GWalletConsumeRetry_SKUS", "");
        PritalioLogUtil.logD("GWalletConsumeRetry_SKUS : " + data);
        if (data.length() == 0) {
            this._skus.clear();
            return;
        }

        try {
            JSONArray array_data = null;
            array_data = new JSONArray(data);

            this._skus.clear();
            for (int i = 0; i < array_data.length(); i++) {
                JSONObject obj = array_data.getJSONObject(i);
                String _sku = obj.getString("skus");

                this._skus.add(_sku);
            }
            PritalioLogUtil.logD("GWalletConsumeRetry_SKUS, _skus : " + _skus);
        } catch (JSONException e) {
            PritalioLogUtil.logE(e);
        }
    }

    /**
     * Keeps the caller's list object itself and persists it in the format read_skus reads.
     * commit() writes synchronously. This does not start a retry.
     */
    public void set_skus(List<String> skus) {
        this._skus = skus;
        SharedPreferences sp = ctx.getSharedPreferences("GWalletConsumeRetry.db", Context.MODE_PRIVATE);
        JSONArray array_data = new JSONArray();

        try {
            for (int i = 0; i < skus.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("skus", skus.get(i));
                array_data.put(obj);
            }
        } catch (JSONException e) {
            PritalioLogUtil.logE(e);
        }

        PritalioLogUtil.logD("GWalletConsumeRetry_SKUS, write : " + array_data.toString());
        sp.edit().putString("GWalletConsumeRetry_SKUS", array_data.toString()).commit();
    }
}
