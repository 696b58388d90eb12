/* Stand-in for Alibaba NLS's SpeechTranscriberWithRecorder. Speech recognition cannot be had here, so what the
 * microphone would hear is taken as text from the system property "nls.heard". Each piece between spaces or
 * punctuation is one sentence, sent once it has been spoken (400 ms a character after the one before) with a
 * volume event, a partial result and its final result JSON {"payload":{"result":..,"time":..,"words":[{"text":..}]}}
 * (words of two characters). After the text comes silence. The property "nls.fail" (a status number) makes the task
 * fail at start instead. */
package com.alibaba.idst.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechTranscriberWithRecorder {
    private final SpeechTranscriberWithRecorderCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    SpeechTranscriberWithRecorder(SpeechTranscriberWithRecorderCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
    }

    public void setAppkey(String appkey) {
    }

    public void enableIntermediateResult(boolean enable) {
    }

    public void enablePunctuationPrediction(boolean enable) {
    }

    public void enableInverseTextNormalization(boolean enable) {
    }

    public void setParams(String params) {
    }

    public void setMaxSentenceSilence(int ms) {
    }

    public void setCustomizationId(String id) {
    }

    public int start() {
        running = true;
        String fail = System.getProperty("nls.fail", "");
        if (!fail.isEmpty()) {
            handler.post(() -> callback.onTaskFailed("{}", Integer.parseInt(fail)));
            return 0;
        }
        callback.onTranscriptionStarted("{}", 20000000);
        String heard = System.getProperty("nls.heard", "").trim();
        int delay = 0;
        for (String sentence : heard.split("[\\s，。！？、；：,.!?;:]+")) {
            if (sentence.isEmpty()) {
                continue;
            }
            delay += 400 * sentence.length();
            final int time = delay;
            handler.postDelayed(() -> hear(sentence, time), delay);
        }
        return 0;
    }

    private void hear(String sentence, int time) {
        if (!running) {
            return;
        }
        callback.onSentenceBegin("{}", 20000000);
        callback.onVoiceVolume(40);
        callback.onTranscriptionResultChanged(json(sentence.substring(0, (sentence.length() + 1) / 2), -1), 20000000);
        callback.onSentenceEnd(json(sentence, time), 20000000);
    }

    private static String json(String text, int time) {
        List<Map<String, String>> words = new ArrayList<>();
        for (int i = 0; i < text.length(); i += 2) {
            Map<String, String> word = new HashMap<>();
            word.put("text", text.substring(i, Math.min(text.length(), i + 2)));
            words.add(word);
        }
        Map<String, Object> payload = new HashMap<>();
        payload.put("result", text);
        payload.put("time", time);
        payload.put("words", words);
        Map<String, Object> result = new HashMap<>();
        result.put("payload", payload);
        return new Gson().toJson(result);
    }

    public int stop() {
        if (running) {
            running = false;
            handler.removeCallbacksAndMessages(null);
            callback.onChannelClosed("{}", 20000000);
        }
        return 0;
    }
}
