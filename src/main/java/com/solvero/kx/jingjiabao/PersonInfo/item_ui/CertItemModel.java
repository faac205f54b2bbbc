/*
 * Holds one certificate entry for the personal info screens, filled from a JSON object by the
 * static parserModel factory, which copies each JSON key into a field through its setter. Most
 * getters return the stored value unchanged. getRank and getSignedTime add display text around the
 * stored value, so reading the public field and calling the getter give different strings. The
 * parser never sets status, so it stays 0 unless setStatus is called later.
 */
package com.solvero.kx.jingjiabao.PersonInfo.item_ui;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.solvero.kx.jingjiabao.AppCommon.util.ImageOperateUtil;

import org.json.JSONObject;

/**
 * 每一个“认证证书”项
 *
 */
public class CertItemModel {
    /*认证证书Id*/
    public String id;
    /*认证证书等级*/
    public String carrank;
    /*认证证书标题*/
    public String title;
    /*认证证书时间*/
    public String time;
    /*认证证书LOGO*/
    public String iconurl;
    /*认证证书出价价格*/
    public String tenderPrice;
    /*认证证书成交价格*/
    public String bargainPrice;
    /*认证证书排名或者名次*/
    public String rank;
    /*证书对应的状态*/
    public int status;
    /*过户车辆类型*/
    public int transferType;
    /*签约时间*/
    public String signedTime;
    /*完成时间*/
    public String finishTime;
    /*是否有完成时间*/
    public boolean hasFinishTime;
    /*车牌号*/
    public String carno;
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarrank() {
        return carrank;
    }

    public void setCarrank(String carrank) {
        this.carrank = carrank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTenderPrice() {
        return tenderPrice;
    }

    public void setTenderPrice(String tenderPrice) {
        this.tenderPrice = tenderPrice;
    }
        
    /**
     * Wraps the raw rank read from tenderpricesequence, so a stored "3" reads as "第3名". A null
     * rank becomes "第null名" through string concatenation.
     */
    public String getRank() {
		return "第" + rank + "名";
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTransferType() {
		return transferType;
	}

	public void setTransferType(int transferType) {
		this.transferType = transferType;
	}

	public String getBargainPrice() {
		return bargainPrice;
	}

	public void setBargainPrice(String bargainPrice) {
		this.bargainPrice = bargainPrice;
	}
	
	/**
	 * Appends " 签约" to the stored value, so a stored T reads as "T 签约". A null signedTime gives
	 * "null 签约".
	 */
	public String getSignedTime() {
		return signedTime + " 签约";
	}

	public void setSignedTime(String signedTime) {
		this.signedTime = signedTime;
	}

	public boolean isHasFinishTime()
    {
        return hasFinishTime;
    }

    public void setHasFinishTime(boolean hasFinishTime)
    {
        this.hasFinishTime = hasFinishTime;
    }

    public String getFinishTime()
    {
        return finishTime;
    }

    public void setFinishTime(String finishTime)
    {
        this.finishTime = finishTime;
    }
    
    public String getCarno()
    {
        return carno;
    }

    public void setCarno(String carno)
    {
        this.carno = carno;
    }
    
    
	/**
	 * Always returns a new model. A null jsonObj yields one with every String null, every int 0
	 * and hasFinishTime false.
	 */
	@ParserMethod
    public static CertItemModel parserModel(JSONObject jsonObj) {
        CertItemModel CertItemModel = new CertItemModel();
        if (jsonObj != null) {
        	CertItemModel.setId(ParserUtil.getString(jsonObj, "id"));
        	CertItemModel.setCarrank(ParserUtil.getString(jsonObj, "carrank"));
        	CertItemModel.setTitle(ParserUtil.getString(jsonObj, "title"));
        	// The time field is filled from the endtimes key, not from a key named time.
        	CertItemModel.setTime(ParserUtil.getString(jsonObj, "endtimes"));
        	// The icon URL goes through ImageOperateUtil.thumbCarCommonImg before it is stored, so
        	// iconurl holds that call's result and not the raw JSON value.
        	CertItemModel.setIconurl(ImageOperateUtil.thumbCarCommonImg(ParserUtil.getString(jsonObj, "iconurl")));
        	CertItemModel.setTenderPrice(ParserUtil.getString(jsonObj, "tenderpriceStr"));
        	CertItemModel.setBargainPrice(ParserUtil.getString(jsonObj, "bargainPriceStr"));
        	CertItemModel.setRank(ParserUtil.getString(jsonObj, "tenderpricesequence"));
        	CertItemModel.setSignedTime(ParserUtil.getString(jsonObj, "signedtime"));
        	CertItemModel.setTransferType(ParserUtil.getInteger(jsonObj, "transfercartype"));
        	// hasFinishTime and finishTime are read from separate keys, hasFinishTime and
        	// bzFinishTime, and nothing here ties one to the other. Callers decide from the flag
        	// whether to show finishTime.
        	CertItemModel.setHasFinishTime(ParserUtil.getBoolean(jsonObj, "hasFinishTime"));
        	CertItemModel.setFinishTime(ParserUtil.getString(jsonObj, "bzFinishTime"));
        	CertItemModel.setCarno(ParserUtil.getString(jsonObj, "carno"));
     }
        return CertItemModel;
    }
}
