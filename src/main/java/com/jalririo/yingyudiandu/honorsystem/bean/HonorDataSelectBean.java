package com.jalririo.yingyudiandu.honorsystem.bean;

/** One month of the honor picker: its label ("2026年3月"), year and month without padding. */
public class HonorDataSelectBean {
    private String des;
    private String year;
    private String month;

    public HonorDataSelectBean(String des, String year, String month) {
        this.des = des;
        this.year = year;
        this.month = month;
    }

    public String getDes() {
        return des;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }
}
