/*
 * Walks the evaluator's XML once with a pull parser and fills a Result; both public methods share
 * read and differ only in whether word scores are collected.
 */
package com.jalririo.yingyudiandu.iflytek.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/** Reads the evaluator's complete-result XML (rec_paper → chapter/expression → sentence → word). */
public class XmlResultParser {

    /** Category read_sentence: the chapter total, rejection and every word score. */
    public Result parse(String xml, boolean withSyll) {
        return read(xml, true);
    }

    /** Category simple_expression: only the total score is needed. */
    public Result parse2(String xml) {
        return read(xml, false);
    }

    private Result read(String xml, boolean words) {
        Result result = new Result();
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            boolean inPaper = false;
            // Only the first scored element inside rec_paper supplies the totals; later scored
            // elements are passed over by this flag.
            boolean totalRead = false;
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = p.getName();
                if ("rec_paper".equals(tag)) {
                    inPaper = true;
                } else if (inPaper && !totalRead && p.getAttributeValue(null, "total_score") != null) {
                    totalRead = true;
                    result.category = tag;
                    result.content = p.getAttributeValue(null, "content");
                    // On the evaluator's 0-5 scale, so "4.2" here becomes 84 in Result.toString.
                    result.total_score = Float.parseFloat(p.getAttributeValue(null, "total_score"));
                    result.is_rejected = "true".equals(p.getAttributeValue(null, "is_rejected"));
                    String except = p.getAttributeValue(null, "except_info");
                    result.except_info = except == null ? 0 : Integer.parseInt(except);
                } else if (words && "word".equals(tag)) {
                    Result.Word w = new Result.Word();
                    w.content = p.getAttributeValue(null, "content");
                    String s = p.getAttributeValue(null, "total_score");
                    w.total_score = s == null ? 0 : Float.parseFloat(s);
                    result.words.add(w);
                }
            }
        } catch (Exception e) {
            // A malformed document or a bad number zeroes the total but keeps the words and fields
            // already read.
            result.total_score = 0;
        }
        return result;
    }
}
