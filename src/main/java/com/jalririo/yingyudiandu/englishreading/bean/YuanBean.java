package com.jalririo.yingyudiandu.englishreading.bean;

/** A page's side resources (EList_Of_Yuan). */
public class YuanBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String animation_url;
        private String ting_url;
        private String answer_url;
        private String teaching_url;
        private String yuxike_url;

        public String getAnimation_url() {
            return animation_url;
        }

        public void setAnimation_url(String animation_url) {
            this.animation_url = animation_url;
        }

        public String getTing_url() {
            return ting_url;
        }

        public void setTing_url(String ting_url) {
            this.ting_url = ting_url;
        }

        public String getAnswer_url() {
            return answer_url;
        }

        public void setAnswer_url(String answer_url) {
            this.answer_url = answer_url;
        }

        public String getTeaching_url() {
            return teaching_url;
        }

        public void setTeaching_url(String teaching_url) {
            this.teaching_url = teaching_url;
        }

        public String getYuxike_url() {
            return yuxike_url;
        }

        public void setYuxike_url(String yuxike_url) {
            this.yuxike_url = yuxike_url;
        }
    }
}
