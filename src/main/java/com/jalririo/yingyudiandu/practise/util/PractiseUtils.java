package com.jalririo.yingyudiandu.practise.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Blank markup of fill-in questions: each blank is written in the question as its answer in square brackets,
 * "I [am] a student."; full-width brackets 【am】 mean the same.
 */
public class PractiseUtils {

    private static final Pattern BLANK = Pattern.compile("\\[([^\\[\\]]*)]");

    /** The question with every blank written in square brackets. */
    public static String dealTextSign(String question) {
        return question == null ? "" : question.replace('【', '[').replace('】', ']');
    }

    /** The answers of the blanks, in order, from a text made by dealTextSign. */
    public static ArrayList<String> dealAnswersFormContent(String text) {
        ArrayList<String> answers = new ArrayList<>();
        Matcher m = BLANK.matcher(text);
        while (m.find()) {
            answers.add(m.group(1));
        }
        return answers;
    }

    /** The text with blank n (from 1) shown as "____(n)" for the user to fill. */
    public static String hideAnswers(String text) {
        StringBuffer sb = new StringBuffer();
        Matcher m = BLANK.matcher(text);
        int n = 0;
        while (m.find()) {
            m.appendReplacement(sb, "____(" + (++n) + ")");
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
