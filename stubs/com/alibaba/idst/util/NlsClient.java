/* Stand-in for Alibaba NLS's NlsClient: hands out transcribers that "hear" the text of the nls.heard setting. */
package com.alibaba.idst.util;

public class NlsClient {
    public SpeechTranscriberWithRecorder createTranscriberWithRecorder(SpeechTranscriberWithRecorderCallback callback) {
        return new SpeechTranscriberWithRecorder(callback);
    }

    public void release() {
    }
}
