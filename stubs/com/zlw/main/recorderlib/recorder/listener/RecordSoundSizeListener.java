/* Stand-in for zlw's RecordSoundSizeListener (recorder): the input level while recording. */
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {
    void onSoundSize(int soundSize);
}
