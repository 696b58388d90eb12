/*
 * Models one page response: a status code and message, and a Data block with the unit and lesson
 * names, the page image and two lists of overlays on that image. Each Pic_part is a sentence box
 * placed by left, top, width and height; it carries two audio strings (audiooss, audio_cn), a
 * chinese text, ids, a colour, a title, an icon and an image. Each Pic_part_video is a button
 * placed by left and top only, carrying a video id. AllPageDataBean.DataBean attaches a Data as
 * its partdata.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import java.util.List;

/** One page of a self-made book (DIANDUSHU_NOTEPICCONTENT): image, sentence boxes and video buttons. */
public class NotePicContentBean {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * The page body; this is the type that AllPageDataBean.DataBean stores as partdata.
     */
    public static class Data {
        private String unit_name;
        private String class_name;
        private String pic;
        /**
         * Sentence boxes, kept in the order they were parsed.
         */
        private List<Pic_part> pic_part;
        private List<Pic_part_video> pic_part_video;

        public String getUnit_name() {
            return unit_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getPic() {
            return pic;
        }

        public List<Pic_part> getPic_part() {
            return pic_part;
        }

        public List<Pic_part_video> getPic_part_video() {
            return pic_part_video;
        }

        /**
         * One sentence box on the page image; only song_id and page_id have setters, so the rest
         * stays as parsed.
         */
        public static class Pic_part {
            private String audiooss;
            private String audio_cn;
            private String chinese;
            private String song_id;
            private String page_id;
            /**
             * Geometry is held as doubles, so code that places views with int coordinates, such as
             * mTextView's l and t, has to round or truncate them.
             */
            private double width;
            private double height;
            private double left;
            private double top;
            private int spoken_type;
            private String color;
            private String title;
            private String icon;
            private String img;

            public String getAudiooss() {
                return audiooss;
            }

            public String getAudio_cn() {
                return audio_cn;
            }

            public String getChinese() {
                return chinese;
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

            public double getWidth() {
                return width;
            }

            public double getHeight() {
                return height;
            }

            public double getLeft() {
                return left;
            }

            public double getTop() {
                return top;
            }

            public int getSpoken_type() {
                return spoken_type;
            }

            public String getColor() {
                return color;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * A video button; unlike Pic_part it has no width or height, so the data gives only its
         * position and its size is not set here.
         */
        public static class Pic_part_video {
            private String color;
            private double left;
            private double top;
            private String videoid;
            private String title;
            private String icon;

            public String getColor() {
                return color;
            }

            public double getLeft() {
                return left;
            }

            public double getTop() {
                return top;
            }

            public String getVideoid() {
                return videoid;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
