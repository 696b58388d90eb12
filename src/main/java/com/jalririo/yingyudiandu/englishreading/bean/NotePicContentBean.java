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

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String unit_name;
        private String class_name;
        private String pic;
        private String collect;
        private List<Pic_part> pic_part;
        private List<Pic_part_video> pic_part_video;

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public List<Pic_part> getPic_part() {
            return pic_part;
        }

        public void setPic_part(List<Pic_part> pic_part) {
            this.pic_part = pic_part;
        }

        public List<Pic_part_video> getPic_part_video() {
            return pic_part_video;
        }

        public void setPic_part_video(List<Pic_part_video> pic_part_video) {
            this.pic_part_video = pic_part_video;
        }

        public static class Pic_part {
            private String audiooss;
            private String audio_cn;
            private String chinese;
            private String song_id;
            private String page_id;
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

            public void setAudiooss(String audiooss) {
                this.audiooss = audiooss;
            }

            public String getAudio_cn() {
                return audio_cn;
            }

            public void setAudio_cn(String audio_cn) {
                this.audio_cn = audio_cn;
            }

            public String getChinese() {
                return chinese;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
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

            public void setWidth(double width) {
                this.width = width;
            }

            public double getHeight() {
                return height;
            }

            public void setHeight(double height) {
                this.height = height;
            }

            public double getLeft() {
                return left;
            }

            public void setLeft(double left) {
                this.left = left;
            }

            public double getTop() {
                return top;
            }

            public void setTop(double top) {
                this.top = top;
            }

            public int getSpoken_type() {
                return spoken_type;
            }

            public void setSpoken_type(int spoken_type) {
                this.spoken_type = spoken_type;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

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

            public void setColor(String color) {
                this.color = color;
            }

            public double getLeft() {
                return left;
            }

            public void setLeft(double left) {
                this.left = left;
            }

            public double getTop() {
                return top;
            }

            public void setTop(double top) {
                this.top = top;
            }

            public String getVideoid() {
                return videoid;
            }

            public void setVideoid(String videoid) {
                this.videoid = videoid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
