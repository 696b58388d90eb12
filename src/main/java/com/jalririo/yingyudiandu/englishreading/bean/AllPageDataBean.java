/*
 * Holds one page of a lesson as parsed fields plus per-page state that the client sets later: the
 * measured image size, the flags load_note, last_show and loadError, and the parsed note page
 * attached as partdata. Parsed fields have only getters, while the client-side ones have setters.
 * Code that fills them in therefore changes the same DataBean objects that the page list holds.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

/** The pages of a second-generation lesson; width, height, load_note, last_show and loadError are client-side. */
public class AllPageDataBean {

    /**
     * Fields without setters can only be filled from inside the class or by a reflection-based
     * parser that writes fields by name.
     */
    public static class DataBean {
        private String pic;
        private String isSelf;
        private String page_mulu;
        private boolean isContent;
        private int show_rank;
        private String add_page;
        private String page;
        private String pic_note;
        /**
         * width and height stay 0 until setWidth and setHeight are called, so 0 means the size has
         * not been recorded yet.
         */
        private int width;
        private int height;
        private boolean load_note;
        private boolean last_show;
        private boolean loadError;
        /**
         * The page's parsed NotePicContentBean data; null until setPartdata attaches it.
         */
        private NotePicContentBean.Data partdata;

        public String getPic() {
            return pic;
        }

        public String getIsSelf() {
            return isSelf;
        }

        public String getPage_mulu() {
            return page_mulu;
        }

        public boolean getIsContent() {
            return isContent;
        }

        public int getShow_rank() {
            return show_rank;
        }

        public String getAdd_page() {
            return add_page;
        }

        public String getPage() {
            return page;
        }

        public String getPic_note() {
            return pic_note;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public boolean isLoad_note() {
            return load_note;
        }

        public void setLoad_note(boolean load_note) {
            this.load_note = load_note;
        }

        public boolean isLast_show() {
            return last_show;
        }

        public void setLast_show(boolean last_show) {
            this.last_show = last_show;
        }

        public void setLoadError(boolean loadError) {
            this.loadError = loadError;
        }

        public NotePicContentBean.Data getPartdata() {
            return partdata;
        }

        public void setPartdata(NotePicContentBean.Data partdata) {
            this.partdata = partdata;
        }
    }
}
