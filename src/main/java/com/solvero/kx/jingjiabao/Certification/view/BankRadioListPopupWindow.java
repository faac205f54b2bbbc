/*
 * Full-screen popup listing bank cards as a single-choice list under a fixed title, with a check
 * icon on the entry whose code equals curValue. Tapping a row reports that bank's name and code to
 * OnItemClickedListener, if one is set, and dismisses; the back icon, the mask view and touches
 * outside the window also dismiss it. RadioListAdapter reuses row views through a ViewHolder
 * stored under a tag id. The popup and the adapter share one list object, so a clicked position
 * maps to the same model in both.
 */
package com.solvero.kx.jingjiabao.Certification.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvero.appbase.util.common.DimenUtils;
import com.solvero.kx.jingjiabao.Certification.model.BankCardListModel;
import com.solvero.kx.jingjiabao.R;

import java.util.List;

public class BankRadioListPopupWindow extends PopupWindow {

    /**
     * Root of the inflated popup layout; the title, back icon, list and mask are all looked up
     * under it.
     */
    private View mConvertView;

    private ListView mListView;

    /**
     * The same list passed to the adapter, so a click position indexes the row that was shown.
     */
    private List<BankCardListModel>       mDataList;
    private String                        mTitle;

    /**
     * Optional; when null, a tap only dismisses the popup.
     */
    private OnItemClickedListener mItemClickListener;

    public void setItemClickListener(OnItemClickedListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public BankRadioListPopupWindow(Context mContext, List<BankCardListModel> list, String curValue){
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        // Inflated without a parent; the window size comes from setWidth and setHeight below.
        mConvertView = mLayoutInflater.inflate(R.layout.search_radio_list_popup_layout, null);
        setContentView(mConvertView);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it on older Android releases.
        setBackgroundDrawable(new BitmapDrawable());

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE arrives because the window is outside-touchable; it is consumed
                // after dismissing, while all other events return false and take the normal path.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // The title is fixed here, so the title view is shown with this text.
        mTitle = "银行选择";
        TextView mTvTitle = (TextView) mConvertView.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitle);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        ImageView mIvBack = (ImageView) mConvertView.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mDataList = list;
        mListView = (ListView) mConvertView.findViewById(R.id.list_view);
        RadioListAdapter mRadioListAdapter = new RadioListAdapter(mContext, mDataList, curValue);
        mListView.setAdapter(mRadioListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDataList directly; the list has no header rows that would
                // shift it.
                BankCardListModel item = mDataList.get(position);
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(item.getName(), item.getCode());
                }
                dismiss();
            }
        });

        mConvertView.findViewById(R.id.view_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnItemClickedListener {
        /**
         * Receives the selected bank's display name and code.
         */
        void onClick(String name, String code);
    }

    /**
     * Creates the popup with the given constructor arguments and adds nothing else.
     */
    public static BankRadioListPopupWindow createBankPopupWindow(Context Context, List<BankCardListModel> list, String curValue) {

        BankRadioListPopupWindow mRadioListPopupWindow = new BankRadioListPopupWindow(Context,list,curValue);
        return mRadioListPopupWindow;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        ImageView mIconView;
        TextView mNameView;
        View mItemView;
    }

    public static class RadioListAdapter extends ArrayAdapter<BankCardListModel> {

        private List<BankCardListModel> mDataList;
        private LayoutInflater mLayoutInflater;
        /**
         * Code of the current selection; compared with each model's code, so a null value marks no
         * row.
         */
        private String mCurValue;

        public RadioListAdapter(Context context, List<BankCardListModel> list, String curValue) {
            // Resource id 0 because getView inflates its own row layout instead of using
            // ArrayAdapter's default.
            super(context, 0, list);
            this.mDataList = list;
            this.mLayoutInflater = LayoutInflater.from(context);
            this.mCurValue = curValue;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mHolder;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.radio_list_popup_item_layout, null);
                // Inflating with a null parent drops the XML layout params, so a fixed 50dp row
                // height is set in code.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(50.0F));
                convertView.setLayoutParams(params);
                mHolder.mItemView = convertView;
                mHolder.mIconView = (ImageView) convertView.findViewById(R.id.iv_choose);
                mHolder.mNameView = (TextView) convertView.findViewById(R.id.tv_name);
                // Stored under a tag id, which leaves the view's plain tag free for other uses.
                convertView.setTag(R.id.viewholder, mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag(R.id.viewholder);
            }

            BankCardListModel model = mDataList.get(position);

            mHolder.mNameView.setText(model.getName());
            // Visibility is set in both branches because a recycled row keeps whatever state its
            // last position gave it.
            if (model.getCode().equals(mCurValue)) {
                mHolder.mIconView.setVisibility(View.VISIBLE);
            } else {
                mHolder.mIconView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }


}
