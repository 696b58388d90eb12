/*
 * Holds payload.words, whose entries carry only text; reading getText in list order gives the
 * recognised words in sequence.
 */
package com.jalririo.yingyudiandu.speech.bean;

import java.util.List;

/** A speech recognition result: the recognised words in order. */
public class Transcription {
    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public static class PayloadBean {
        private List<WordsBean> words;

        public List<WordsBean> getWords() {
            return words;
        }

        public static class WordsBean {
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
