/*
 * Holds one placement's ad display settings as plain public fields, which AdUtil fills from the
 * JSON config and AdManagerEx reads to choose a network; a field left unset keeps the default
 * declared here.
 */
package com.dalnevan.outlibrary.ad;

public class AdModel {
	public int adOnlyInstallClickable = 1;
	public int backClickable = 1;
	public int bigImgClickable = 1;
	public int adBackTime = 0;
	public int adCoverRate = 0;
	public boolean adIconClickable = false;
	public boolean adTitleClickable = false;
	public boolean adDescClickable = false;
	public int videoIntervalTime = 100;
	public long closeBtnTime = 0;
	/**
	 * Milliseconds; the parser stores the config value times ten seconds, so a config value of 3
	 * gives this default of 30000.
	 */
	public Long screenIntervalTime = 30000L;
	public int screenNum = 100;
	public int screenOpen = 1;
	/**
	 * Milliseconds; the parser converts this from hours, so 1000 is much shorter than any
	 * whole-hour config value.
	 */
	public Long screenOpenTime = 1000L;
	public String screenPlacementId;
	public String adid;
	public String channelName;
	//adt
	public boolean s_open_adt = false;
	public String s_adt_id = "";
	
	@Override
	public String toString() {
		return "openadt:"+s_open_adt+"adtId:"+s_adt_id+"backClickable:"+backClickable+" bigImgClickable:"+bigImgClickable+"  adOnlyInstallClickable:"+adOnlyInstallClickable+"  adBackTime:"+adBackTime+"  adCoverRate:"+adCoverRate
		+"  adIconClickable:"+adIconClickable+"  adTitleClickable:"+adTitleClickable+"  adDescClickable:"+adDescClickable+"  closeBtnTime:"+closeBtnTime+"  screenIntervalTime:"+screenIntervalTime
		+"  screenNum:"+screenNum+"  screenOpen:"+screenOpen+"  screenOpenTime:"+screenOpenTime+"  screenPlacementId:"+screenPlacementId+"  adid:"+adid+"  channelName:"+channelName;
	}
}
