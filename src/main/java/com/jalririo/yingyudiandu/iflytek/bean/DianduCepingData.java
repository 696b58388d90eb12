/*
 * Models a lesson's pages, each a picture with the sentence boxes drawn over it. Numbers arrive as
 * strings and must be parsed before any layout or ordering maths.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

import java.util.List;

/** A lesson's pages (HOME_NEIRONG): each page image with its sentence boxes. */
public class DianduCepingData {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String pic;
        private List<PicPartBean> pic_part;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public List<PicPartBean> getPic_part() {
            return pic_part;
        }

        /** One sentence box: position and size as fractions of the page image, its audio and texts. */
        public static class PicPartBean {
            /**
             * DianduData repeats id, the four position fields, spoken_type, english, chinese and
             * order, but has no audiooss, song_id or page_id.
             */
            private String id;
            /**
             * Fractions in text form: a box with left "0.25" and width "0.5" on an 800-pixel-wide
             * image spans pixels 200 to 600.
             */
            private String width;
            private String height;
            private String left;
            private String top;
            private String audiooss;
            private String spoken_type;
            private String english;
            private String chinese;
            /**
             * Text, so compare it as a number after parsing: as strings, "10" sorts before "2".
             */
            private String order;
            private String song_id;
            private String page_id;

            public String getId() {
                return id;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getLeft() {
                return left;
            }

            public String getTop() {
                return top;
            }

            public String getAudiooss() {
                return audiooss;
            }

            public String getSpoken_type() {
                return spoken_type;
            }

            public String getEnglish() {
                return english;
            }

            public String getChinese() {
                return chinese;
            }

            public String getOrder() {
                return order;
            }

            public String getSong_id() {
                return song_id;
            }

            /**
             * song_id and page_id are the only fields with setters, so they alone can be filled in
             * after the reply is read.
             */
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
