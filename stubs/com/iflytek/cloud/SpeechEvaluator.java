/*
 * Stand-in for iFlytek's SpeechEvaluator (ISE). Real scoring of speech cannot be had here, so the result is
 * computed from its input: the reference text set by startEvaluating and what the microphone heard, given as
 * text by the one setting HEARD_PROPERTY (system property "iflytek.heard"). The pushed WAV decides silence:
 * all-zero samples (or no samples) score 0. Otherwise each reference word scores 5 when the heard text has it,
 * else 0, and the totals are the mean (0-5 scale; read_sentence also on that scale, the app's parser maps it).
 * Callbacks arrive on the main thread. The XML follows the complete-result layout: rec_paper holding a
 * read_chapter (category read_sentence) or simple_expression element with sentence/word children.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SpeechEvaluator {
    public static final String HEARD_PROPERTY = "iflytek.heard";

    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ByteArrayOutputStream audio;
    private String text;
    private EvaluatorListener listener;

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startEvaluating(String text, String param, EvaluatorListener listener) {
        if (text == null || listener == null) {
            return 20012;
        }
        this.text = text;
        this.listener = listener;
        this.audio = new ByteArrayOutputStream();
        main.post(listener::onBeginOfSpeech);
        return 0;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        if (audio == null) {
            return 21004;
        }
        audio.write(data, offset, length);
        final byte[] chunk = new byte[Math.min(length, 1280)];
        System.arraycopy(data, offset, chunk, 0, chunk.length);
        final int volume = silent(chunk, 0) ? 0 : 10;
        final EvaluatorListener l = listener;
        main.post(() -> l.onVolumeChanged(volume, chunk));
        return 0;
    }

    public void stopEvaluating() {
        if (audio == null) {
            return;
        }
        final EvaluatorListener l = listener;
        final String xml = score(text, audio.toByteArray());
        audio = null;
        main.post(() -> {
            l.onEndOfSpeech();
            l.onResult(new EvaluatorResult(xml), true);
        });
    }

    public void cancel() {
        audio = null;
    }

    public boolean destroy() {
        audio = null;
        listener = null;
        return true;
    }

    /** True when no sample after a 44-byte WAV header (or from start) is non-zero. */
    private static boolean silent(byte[] b, int from) {
        for (int i = from; i < b.length; i++) {
            if (b[i] != 0) {
                return false;
            }
        }
        return true;
    }

    private String score(String ref, byte[] wav) {
        boolean silence = wav.length <= 44 || silent(wav, 44);
        String heard = silence ? "" : System.getProperty(HEARD_PROPERTY, "");
        Set<String> heardWords = new HashSet<>();
        for (String w : words(heard)) {
            heardWords.add(w);
        }
        String category = params.containsKey("category") ? params.get("category") : "read_sentence";
        // The words scored: for [choice]/[keywords] texts the keywords, else the text after [content].
        String body = ref;
        if (ref.contains("[keywords]")) {
            body = ref.substring(ref.indexOf("[keywords]") + 10);
        } else if (ref.contains("[content]")) {
            body = ref.substring(ref.indexOf("[content]") + 9);
        }
        String[] refWords = words(body);
        StringBuilder wordsXml = new StringBuilder();
        float sum = 0;
        for (String w : refWords) {
            float s = heardWords.contains(w.toLowerCase(Locale.ROOT)) ? 5f : 0f;
            sum += s;
            wordsXml.append("<word content=\"").append(esc(w)).append("\" total_score=\"").append(s)
                    .append("\" dp_message=\"").append(s > 0 ? 0 : 16).append("\"/>");
        }
        float total = refWords.length == 0 ? 0 : sum / refWords.length;
        String tag = "simple_expression".equals(category) ? "simple_expression" : "read_chapter";
        return "<?xml version=\"1.0\" ?><xml_result><" + category + " lan=\"en\"><rec_paper><" + tag
                + " content=\"" + esc(body.trim()) + "\" total_score=\"" + total + "\" is_rejected=\""
                + (silence ? "true" : "false") + "\" except_info=\"" + (silence ? 28676 : 0) + "\">"
                + "<sentence content=\"" + esc(body.trim()) + "\" total_score=\"" + total + "\">" + wordsXml
                + "</sentence></" + tag + "></rec_paper></" + category + "></xml_result>";
    }

    private static String[] words(String s) {
        String t = s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9' ]+", " ").trim();
        return t.isEmpty() ? new String[0] : t.split("\\s+");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
