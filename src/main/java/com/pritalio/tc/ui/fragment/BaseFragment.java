/*
 * Base class for the SDK's pages, each hosted in an activity that must be a PageContainer; the
 * casts in onCreateView and the navigation helpers throw ClassCastException for any other host.
 * onCreateView takes the shared SdkManager from the host and gets the layout from the subclass's
 * getContentView. onActivityCreated then runs initViews, initDatas and initListeners in that
 * order, so each hook can rely on mView and mManager being set. The toast and navigation helpers
 * forward to the host activity.
 */
package com.pritalio.tc.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.PageContainer;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public Context mContext;
    protected SdkManager mManager;
    protected View mView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is set here and returned by getContext(), so getContext() gives null until the
        // fragment is attached.
        mContext = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PritalioLogUtil.logI("onCreateView");
        // Done before getContentView so subclasses can use mManager while building their view.
        mManager = ((PageContainer) getActivity()).getSdkManager();
        mView = this.getContentView(inflater, container, savedInstanceState);
        return mView;
    }

    protected abstract View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PritalioLogUtil.logI("onActivityCreated");
        // Views must be bound before listeners are attached, so subclasses depend on this order.
        initViews();
        initDatas();
        initListeners();
    }

    protected abstract void initViews();

    protected abstract void initDatas();

    protected abstract void initListeners();

    /**
     * Default no-op; subclasses that register this fragment as a click listener override it.
     */
    @Override
    public void onClick(View v) {

    }

    public void finishActivity() {
        this.getActivity().finish();
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    public void toast(String resName) {
        // Resolves a string resource by its name at runtime instead of through R.
        int resid = EfunResourceUtil.findStringIdByName(mContext, resName);
        Toast.makeText(this.getActivity(), resid, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resid) {
        Toast.makeText(this.getActivity(), resid, Toast.LENGTH_SHORT).show();
    }

    public void finishFragment() {
        PageContainer container = (PageContainer) this.getActivity();
        // Goes back within the host's current fragment stack rather than finishing the activity.
        container.getCurrentStackFragment().goBack();
    }

    public void startFragment(Fragment newFragment, String newFragmentTag) {
        PageContainer container = (PageContainer) this.getActivity();
        container.addFragment(newFragment, newFragmentTag);
    }

    public void startFragment(Fragment newFragment, String newFragmentTag, String stackTag) {
        PageContainer container = (PageContainer) this.getActivity();
        container.addFragment(newFragment, newFragmentTag, stackTag);
    }
}
