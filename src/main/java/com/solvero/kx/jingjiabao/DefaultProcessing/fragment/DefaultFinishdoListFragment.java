package com.solvero.kx.jingjiabao.DefaultProcessing.fragment;

/**
 * 已处理列表: same rows, paging, date filter and detail page as the unhandled list.
 */
public class DefaultFinishdoListFragment extends DefaultNodoListFragment {

    public static DefaultFinishdoListFragment newInstance() {
        DefaultFinishdoListFragment view = new DefaultFinishdoListFragment();
        return view;
    }
}
