/*
 * Holds a practice-list result: a status code, a message and a list of Data questions, each
 * carrying its options as Answers. Besides the text fields, Data and Answers hold client-side
 * state: bitmaps, a column count, a ResultBean and a per-option selected flag. AnswersAdapter
 * flips that flag as the user taps and reads it back to colour each option. Getters return the
 * stored references, so a list taken from getData or getAnswers and changed elsewhere changes the
 * bean too.
 */
package com.jalririo.yingyudiandu.practise.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PractiseListBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called; getData returns the field as is and never substitutes an empty
     * list.
     */
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Prints code inside quotes although it is an int, so a code of 200 appears as code='200'.
     * Each Data prints with Object's default toString, because Data overrides none.
     */
    @Override
    public String toString() {
        return "PractiseListBean{"  +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One question. Its fields are plain storage: the setters do no validation and compute no
     * derived values.
     */
    public static class Data {

        private String question;
        private String type;
        private String id;
        private String explain_content;
        private String answer_content;
        private String audio_url;
        private String audio_time;
        /**
         * The option list bound by AnswersAdapter, whose selected flags are changed in place on
         * these objects.
         */
        private List<Answers> answers;
        /**
         * Declared as ArrayList rather than List, so setRight accepts only that class or its
         * subclasses.
         */
        private ArrayList<String> right;
        /**
         * Bitmaps are held in memory on the bean itself, next to the text fields they sit beside.
         */
        private Bitmap questionBitmap;
        private Bitmap answersBitmap;
        /**
         * Stored exactly as given; it stays zero until setColumnAnswers is called.
         */
        private int columnAnswers;
        private ResultBean resultBean;

        public String getQuestion() {
            return question;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getExplain_content() {
            return explain_content;
        }

        public String getAnswer_content() {
            return answer_content;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getAudio_time() {
            return audio_time;
        }

        public List<Answers> getAnswers() {
            return answers;
        }


        public Bitmap getQuestionBitmap() {
            return questionBitmap;
        }

        public Bitmap getAnswersBitmap() {
            return answersBitmap;
        }

        public int getColumnAnswers() {
            return columnAnswers;
        }

        public ResultBean getResultBean() {
            return resultBean;
        }

        public ArrayList<String> getRight() {
            return right;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setExplain_content(String explain_content) {
            this.explain_content = explain_content;
        }

        public void setAnswer_content(String answer_content) {
            this.answer_content = answer_content;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setAudio_time(String audio_time) {
            this.audio_time = audio_time;
        }

        public void setAnswers(List<Answers> answers) {
            this.answers = answers;
        }


        public void setQuestionBitmap(Bitmap questionBitmap) {
            this.questionBitmap = questionBitmap;
        }

        public void setAnswersBitmap(Bitmap answersBitmap) {
            this.answersBitmap = answersBitmap;
        }

        public void setColumnAnswers(int columnAnswers) {
            this.columnAnswers = columnAnswers;
        }

        public void setResultBean(ResultBean resultBean) {
            this.resultBean = resultBean;
        }

        public void setRight(ArrayList<String> right) {
            this.right = right;
        }
    }

    /**
     * One selectable option of a question. Its state is read and written directly by
     * AnswersAdapter during binding and clicks.
     */
    public static class Answers {

        private String name;
        private String content;
        private Bitmap answerBitmap;
        /**
         * Starts false. AnswersAdapter sets it on each tap, and in single-choice types it also
         * clears it on every other option in the same list.
         */
        private boolean selected = false;
        /**
         * Read by AnswersAdapter in result mode to mark correct options whether or not the user
         * picked them.
         */
        private boolean isRight;
        /**
         * Kept separately from selected; neither setter updates the other, so the two can
         * disagree.
         */
        private String userAnswer;


        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }


        public Bitmap getAnswerBitmap() {
            return answerBitmap;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isRight() {
            return isRight;
        }

        public String getUserAnswer() {
            return userAnswer;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setAnswerBitmap(Bitmap answerBitmap) {
            this.answerBitmap = answerBitmap;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * The setter is named setRight and the getter isRight, so bean-style tools see a boolean
         * property named right stored in the isRight field.
         */
        public void setRight(boolean right) {
            isRight = right;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }
    }
}
