package com.brinevio.sousou.utils;

import android.app.Activity;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具：录到 targetDir/targetName，停止时保存或删除。
 * Each record() writes the same target file again, so a new recording replaces the last one.
 */
public class MediaUtils {

    /**
     * 0：录音，目前只有这一种
     */
    private int mRecorderType;
    private File mTargetDir;
    private String mTargetName;
    private MediaRecorder mMediaRecorder;

    public MediaUtils(Activity activity) {
        // 录音不需要 Context，参数与调用方保持一致
    }

    public void setRecorderType(int recorderType) {
        this.mRecorderType = recorderType;
    }

    public void setTargetDir(File targetDir) {
        this.mTargetDir = targetDir;
    }

    public void setTargetName(String targetName) {
        this.mTargetName = targetName;
    }

    public String getTargetFilePath() {
        // setTargetDir and setTargetName must both be called before record(); this path is the
        // file written and deleted.
        return new File(mTargetDir, mTargetName).getPath();
    }

    //开始录音
    public void record() {
        mMediaRecorder = new MediaRecorder();
        // MediaRecorder needs the source before the format, and the format before the encoder and
        // output file, all before prepare().
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setOutputFile(getTargetFilePath());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException e) {
            // If prepare fails, the recorder stays set, so the next stop still releases it.
            e.printStackTrace();
        }
    }

    //停止录音并保存
    public void stopRecordSave() {
        stopRecord();
    }

    //停止录音并删除文件
    public void stopRecordUnSave() {
        stopRecord();
        // The file is deleted only after the recorder is stopped and released, so nothing writes
        // to it afterwards.
        new File(getTargetFilePath()).delete();
    }

    /**
     * The recorder is released on every stop; a second stop (the 60 s timeout, then the finger
     * lifts) finds it null and does nothing.
     */
    private void stopRecord() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when almost nothing was recorded
                e.printStackTrace();
            }
            // Release runs even when stop threw.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }
}
