package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/** A lesson's pages (HOME_NEIRONG): each page image with its sentence boxes. */
public class DianduCepingData {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String pic;
        private List<PicPartBean> pic_part;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public List<PicPartBean> getPic_part() {
            return pic_part;
        }

        public void setPic_part(List<PicPartBean> pic_part) {
            this.pic_part = pic_part;
        }

        /** One sentence box: position and size as fractions of the page image, its audio and texts. */
        public static class PicPartBean {
            private String id;
            private String width;
            private String height;
            private String left;
            private String top;
            private String audiooss;
            private String spoken_type;
            private String english;
            private String chinese;
            private String order;
            private String song_id;
            private String page_id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getLeft() {
                return left;
            }

            public void setLeft(String left) {
                this.left = left;
            }

            public String getTop() {
                return top;
            }

            public void setTop(String top) {
                this.top = top;
            }

            public String getAudiooss() {
                return audiooss;
            }

            public void setAudiooss(String audiooss) {
                this.audiooss = audiooss;
            }

            public String getSpoken_type() {
                return spoken_type;
            }

            public void setSpoken_type(String spoken_type) {
                this.spoken_type = spoken_type;
            }

            public String getEnglish() {
                return english;
            }

            public void setEnglish(String english) {
                this.english = english;
            }

            public String getChinese() {
                return chinese;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
            }

            public String getOrder() {
                return order;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public String getSong_id() {
                return song_id;
            }

            public void setSong_id(String song_id) {
                this.song_id = song_id;
            }

            public String getPage_id() {
                return page_id;
            }

            public void setPage_id(String page_id) {
                this.page_id = page_id;
            }
        }
    }
}
