/* Stand-in for zlw's RecordHelper (recorder): the recorder's states. */
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {

    public enum RecordState {
        IDLE, RECORDING
    }
}
