/* Stand-in for Alibaba NLS's SpeechTranscriberWithRecorderCallback: the events of a live transcription. */
package com.alibaba.idst.util;

public interface SpeechTranscriberWithRecorderCallback {
    void onTranscriptionStarted(String result, int status);

    void onSentenceBegin(String result, int status);

    void onSentenceEnd(String result, int status);

    void onTranscriptionResultChanged(String result, int status);

    void onVoiceData(byte[] data, int status);

    void onVoiceVolume(int volume);

    void onTranscriptionCompleted(String result, int status);

    void onTaskFailed(String result, int status);

    void onChannelClosed(String result, int status);
}
