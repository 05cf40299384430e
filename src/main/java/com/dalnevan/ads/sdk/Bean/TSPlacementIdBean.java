/*
 * Holds one ad placement's display settings as mutable fields with defaults, written through
 * setters and read back through getters, with toString joining them into one log line. Nothing
 * checks ranges or ties fields together, so callers get back whatever they stored. In this
 * document TSRunService reads the screenOpen, screenIntervalTime and screenNum values to decide
 * when to show its inner ad.
 */
package com.dalnevan.ads.sdk.Bean;

public class TSPlacementIdBean {
    private String p_id;//pid
    private String p_adt_id;
    private boolean p_back = true;//是否开启返回键功能
    /**
     * Default 0. No shown code reads it apart from its getter and toString.
     */
    private int p_back_time = 0;
    private boolean p_cover_clickable = false;//大图是否可点击
    private boolean p_icon_clickable = false;//icon是否可点击
    private boolean p_title_clickable = false;//title是否可点击
    private boolean p_desc_clickable = false;//description是否可点击
    private boolean use_preload = false;//是否开启预加载
    private int p_videoInvalTime = 100;//视频黑名单有效时间
    private int p_instlInvalTime = 10;//插屏黑名单有效时间
    private boolean p_big = true;//是否开启大图，
    private boolean p_action = true;//按钮是否可点击，
    private int p_time = 0;//关闭按钮出现时间
    /**
     * Defaults to an empty string, unlike p_id and p_adt_id, which stay null until set, so
     * getPlaceMent returns "" rather than null on a fresh bean.
     */
    private String placeMentId = "";
    private int p_cover_rate = 0;//大图比例或者icon比例

    /**
     * TSRunService multiplies this by 12 * 5000 ms, which is 60,000 ms, so the default 2 becomes a
     * 120,000 ms gap between inner ads.
     */
    private int screenIntervalTime = 2;//推送interval， 单位 分
    /**
     * TSRunService holds off once its stored count for the day reaches this value, so with 30 the
     * 31st show waits for a new day.
     */
    private int screenNum = 30;//推送num, 单位 每天
    private double screenOpenTime = 0.1;//推送action等待时间
    /**
     * When false, TSRunService skips showing and checks again one minute later.
     */
    private boolean screenOpen = true;//是否开启游戏推广

    /**
     * Leaves p_id null, so getPId returns null until setPid is called.
     */
    public TSPlacementIdBean(){

    }

    public TSPlacementIdBean(String pid){
        this.p_id = pid;
    }

    /**
     * Sets only these four fields; every other field keeps its declared default.
     */
    public TSPlacementIdBean(String pid, boolean back, boolean big, int time){
        this.p_id = pid;
        this.p_back = back;
        this.p_big = big;
        this.p_time = time;
    }

    @Override
    public String toString() {
        // Includes every field except p_videoInvalTime, which is never part of this string.
        return "pid:" + p_id + " adtId:" + p_adt_id + " back:" + p_back + " p_back_time:" + p_back_time + " big:" + p_big + " action:" + p_action + " closeTime:" + p_time + "cover_rate:"+p_cover_rate
                + "  iconclickable:" + p_icon_clickable + "title_clickable:" + p_title_clickable +" desc_clickable:" +p_desc_clickable+ " placementID:" + placeMentId + " sItime:" + screenIntervalTime +
                " sNum:" + screenNum + " sopenTime:" + screenOpenTime + " sopen:" + screenOpen +" instlInvalTimes"+p_instlInvalTime + "  use preload" + use_preload;
    }

    public void setPid(String pid){
        this.p_id = pid;
    }
    public void setAdtId(String adtId) {
        this.p_adt_id = adtId;
    }
    public void setPBack(boolean back){
        this.p_back = back;
    }
    public void setPBack_Time(int time){this.p_back_time = time;}
    public void setPbig(boolean big){
        this.p_big = big;
    }
    public void setPAction(boolean action){
        this.p_action = action;
    }
    public void setPTime(int time){
        this.p_time = time;
    }
    public void setPCoverRate(int cover_rate){this.p_cover_rate = cover_rate;}
    public void setPIconClickable(boolean iconClickable){this.p_icon_clickable = iconClickable;}
    public void setPTitleClickable(boolean titleClickable){this.p_title_clickable = titleClickable;}
    public void setPDescClickable(boolean descClickable){this.p_desc_clickable = descClickable;}
    public void setPVideoInvalTime(int videoInvalTime){this.p_videoInvalTime = videoInvalTime;}
    public void setPInstlInvalTime(int instlInvalTime){this.p_instlInvalTime = instlInvalTime;}
    public void setUsePreload(boolean use_preload){this.use_preload = use_preload;}

    public String getPId(){
        return p_id;
    }
    public String getAdtId(){return p_adt_id;}
    public boolean getPBack(){
        return p_back;
    }
    public int getPBack_Time(){return p_back_time;}
    public int getPCoverRate(){return p_cover_rate;}
    public boolean getPIconClickable(){return p_icon_clickable;}
    public boolean getTitleClickable(){return  p_title_clickable;}
    public boolean getDescClickable(){return p_desc_clickable;}
    public int getPVideoInvalTime() { return p_videoInvalTime; }
    public int getPInstlInvalTime() {return p_instlInvalTime;}
    public boolean getPBig(){
        return p_big;
    }
    public boolean getPAction(){
        return p_action;
    }
    public int getPTime(){
        return p_time;
    }

    public void setPlaceMentId(String placeMentId){
        this.placeMentId = placeMentId;
    }

    /**
     * Reads the field written by setPlaceMentId; the getter name drops the "Id" suffix.
     */
    public String getPlaceMent(){
        return placeMentId;
    }

    //set 跑动时间
    public void setScreenIntervalTime(int minutes){
        // No range check. TSRunService ignores a negative value and keeps its previous interval,
        // while 0 makes every 5 s tick due.
        this.screenIntervalTime = minutes;
    }

    //get 跑动时间 单位 分
    public int getScreenIntervalTime(){
        return screenIntervalTime;
    }

    //set 每天跑动次数
    public void setScreenNum(int num){
        // No range check. At 0, TSRunService's test of count >= 0 is always true, so no inner ad
        // is ever shown.
        this.screenNum = num;
    }

    //get 每天跑动次数
    public int getScreenNum(){
        return this.screenNum;
    }

    //set action等待时间
    public void setScreenOpenTime(double secs){
        this.screenOpenTime = secs;
    }

    //get action等待时间
    public double getScreenOpenTime(){
        return screenOpenTime;
    }

    //是否开启游戏推广
    public void setScreenOpen(boolean open){this.screenOpen = open;}
    public boolean getScreenOpen(){return screenOpen;}

    /**
     * Reads the flag written by setUsePreload; it defaults to false.
     */
    public boolean getUsePreload(){return use_preload;}


}
