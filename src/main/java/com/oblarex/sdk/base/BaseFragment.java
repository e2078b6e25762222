/*
 * Base for screens shown inside ProxyActivity. The subclass names its layout, which is resolved by
 * name through ResUtils and inflated. Once the view exists, the host activity is cached, and
 * initPresenter runs before initView so view setup can rely on the presenter.
 */
package com.oblarex.sdk.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblarex.sdk.helper.ResUtils;

public abstract class BaseFragment extends Fragment {

    protected View mContextView;
    protected Activity mContext;
    protected ProxyActivity mProxyActivity;

    /**
     * 设置 Fragment 布局
     *
     * @return 布局文件名称
     */
    protected abstract String setFragmentLayout();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化Presenter
     */
    protected abstract void initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContextView = inflater.inflate(ResUtils.getResById(getActivity(), setFragmentLayout(), "layout"), container, false);
        return mContextView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // The host must be a ProxyActivity; any other activity makes this cast throw
        // ClassCastException.
        mProxyActivity = (ProxyActivity) getActivity();
        initPresenter();
        initView();
    }

}
