package com.jalririo.yingyudiandu.practise.bean;

import java.util.ArrayList;

/**
 * The user's answer to one question and its grade. optionId holds the chosen option names (choice types) or
 * one text per blank (type 4); rightType: "1" right, "2" wrong, "3" partly right, "4" unanswered, "5" ungraded.
 */
public class ResultBean {

    private String id;
    private int order;
    private ArrayList<String> optionId = new ArrayList<>();
    private String type;
    private String rightType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ArrayList<String> getOptionId() {
        return optionId;
    }

    public void setOptionId(ArrayList<String> optionId) {
        this.optionId = optionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRightType() {
        return rightType;
    }

    public void setRightType(String rightType) {
        this.rightType = rightType;
    }
}
