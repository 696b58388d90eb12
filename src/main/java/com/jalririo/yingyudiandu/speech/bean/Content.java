/*
 * Reply model with a string code and data holding a text's name, dynasty, author, type and
 * allcontent, one entry per line. Everything is read-only except each line's checked flag, the one
 * value that can be changed after the reply is built.
 */
package com.jalririo.yingyudiandu.speech.bean;

import java.util.List;

/** A poem or prose text and its lines (List_Of_Content). */
public class Content {
    /**
     * A String here, while the Ad reply keeps its code as an int.
     */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String course_name;
        private String dynasty;
        private String author;
        private String type;
        private List<AllcontentBean> allcontent;

        public List<AllcontentBean> getAllcontent() {
            return allcontent;
        }

        public String getDynasty() {
            return dynasty;
        }

        public String getAuthor() {
            return author;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getType() {
            return type;
        }

        public static class AllcontentBean {
            private String id;
            private String content;
            private String special_cn;
            private String special_pinyin;
            /**
             * False by default until setChecked; it belongs to each line entry, so marking one
             * line leaves the others unchanged.
             */
            private boolean checked;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getSpecial_cn() {
                return special_cn;
            }

            public String getSpecial_pinyin() {
                return special_pinyin;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
