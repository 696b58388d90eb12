package com.jalririo.yingyudiandu.practise.bean;

/**
 * One answered choice question as uploaded with the score: its id, type and the chosen options ("A,C").
 */
public class UpLoadDataBean {

    private String id;
    private String type;
    private String selected;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
