/*
 * Binds one wallet transaction row. The constructor finds four text views, and bindModel copies
 * the type, money, content and creation-time strings from a WalletListItemModel straight into
 * them. The model is a Gson bean whose field names match their JSON keys one to one.
 */
package com.solvero.kx.jingjiabao.PersonInfo.item_ui;

import android.view.View;
import android.widget.TextView;

import com.solvero.appbase.ui.detail_page.ViewHolder;
import com.solvero.kx.jingjiabao.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletListItemViewHolder extends ViewHolder {

	private TextView mTypeInfo;
	
	private TextView mMoneyInfo;
	
	private TextView mInfo;
	
	private TextView mTimeInfo;

    public WalletListItemViewHolder(View itemView) {
        super(itemView);
        mTypeInfo = (TextView) findViewById(R.id.tv_type);
        mMoneyInfo = (TextView) findViewById(R.id.tv_money);
        mInfo = (TextView) findViewById(R.id.tv_info);
        mTimeInfo = (TextView) findViewById(R.id.tv_time);
    }
    
    @Override
    protected void bindModel(int position, Object data) {
        // No formatting is applied here. money is a String, so any sign, decimals or currency text
        // appear exactly as received. Rows bound with any other model type keep their previous
        // text.
        if (data instanceof WalletListItemModel) {
            mTypeInfo.setText(((WalletListItemModel) data).getType());
            mMoneyInfo.setText(((WalletListItemModel) data).getMoney());
            mInfo.setText(((WalletListItemModel) data).getContent());
            mTimeInfo.setText(((WalletListItemModel) data).getCreatedtime());
        }
    }

    /**
     * 每个item项对应的model
     */
    public static class WalletListItemModel {
    	/* id*/
        @Expose
        @SerializedName("id")
        private String id;
        /* type */
        @Expose
        @SerializedName("type")
        private String type;
        /* content */
        @Expose
        @SerializedName("content")
        private String content;
        /* money*/
        @Expose
        @SerializedName("money")
        private String money;
        /* createdtime*/
        @Expose
        @SerializedName("createdtime")
        private String createdtime;
        
        /**
         * These are plain accessors. id is kept on the model but this row does not display it.
         */
        public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getMoney() {
			return money;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public String getCreatedtime() {
			return createdtime;
		}
		public void setCreatedtime(String createdtime) {
			this.createdtime = createdtime;
		}


		/**
		 * This constructor lets Gson or a caller create an empty model before its fields are
		 * filled.
		 */
		public WalletListItemModel() {
        }
	}
}
