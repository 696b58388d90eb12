package com.jalririo.yingyudiandu.bean;

/**
 * The data of TABBAR_CONFIG: which bottom tabs show. courseshownew "2" shows the course tab,
 * shopshownew "4" the shop tab, type_show "3" is the three-tab bar; app_tab_course "1" means the
 * course tab is off.
 */
public class HomeTabbarBean {
    private String type_show;
    private String courseshownew;
    private String shopshownew;
    private String app_tab_course;

    public String getType_show() {
        return type_show;
    }

    public String getCourseshownew() {
        return courseshownew;
    }

    public String getShopshownew() {
        return shopshownew;
    }

    public String getApp_tab_course() {
        return app_tab_course;
    }
}
