package com.jalririo.yingyudiandu.iflytek.xml;

import java.util.ArrayList;
import java.util.List;

/** One parsed evaluation: totals on the evaluator's 0-5 scale and the scored words. */
public class Result {
    public String category;
    public String content;
    public float total_score;
    public boolean is_rejected;
    public int except_info;
    public List<Word> words = new ArrayList<>();

    public static class Word {
        public String content;
        public float total_score;
    }

    /** Report read by Utils.SentenceScore (the 总分 line, 0-100) and Utils.Sentence3 (after 单词评分：). */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[总体结果]\n");
        sb.append("评测内容：").append(content == null ? "" : content).append("\n");
        sb.append("总分：").append(Math.round(total_score * 20)).append("\n");
        if (is_rejected) {
            sb.append("系统检测到【替换】，某些单词错读成其它单词~\n");
        }
        sb.append("单词评分：");
        for (Word w : words) {
            sb.append(w.content).append("(").append(Math.round(w.total_score * 20)).append(") ");
        }
        return sb.toString();
    }
}
