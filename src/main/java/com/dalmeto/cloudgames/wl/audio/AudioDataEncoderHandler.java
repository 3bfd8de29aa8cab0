/*
 * Records microphone PCM with AudioRecord on its own thread, saves each full chunk to a
 * timestamped .pcm file in the cache's audio folder and sends a copy to the game through
 * WLCGConfig. startAudioTest sets the format, opens the game channel and starts the worker.
 * stopAudioTest clears isRecording, which the worker checks on each chunk. Once the loop ends, the
 * worker releases the recorder and closes the file.
 */
package com.dalmeto.cloudgames.wl.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.cloudgames.wl.wl.ConvertUtils;
import com.dalmeto.sdk.util.Apps;
import com.welinkpaas.gamesdk.WLCGConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 录音并将PCM数据发送到云游戏
 */
public class AudioDataEncoderHandler {

    private static final String TAG = "AudioDataEncoderHandler";

    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    private BufferedOutputStream mPCMBos;
    private File mPcmfile;
    private AudioRecord mAudioRecord;
    private boolean isRecording;

    private int mChannel = 1;
    private int mAudioChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int mSampleRate = 48000;
    /**
     * Shorts per read: 512 per channel. Mono at 48000 Hz therefore sends chunks of about 10.7 ms,
     * and stereo reads 1024 shorts.
     */
    private int mReadChunkSize = 1 * 512;
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private boolean isDestroyed = false;

    /**
     * Sets isDestroyed before stopping so the worker stops writing to the file; the thread is not
     * waited for.
     */
    public void onDestroy() {
        isDestroyed = true;
        stopAudioTest();
    }

    /**
     * Runs on the worker thread and blocks until isRecording turns false or a read fails.
     */
    private void startRecord() {
        //计算音频采集缓存区
        final int bufferSize = AudioRecord.getMinBufferSize(mSampleRate, mAudioChannelConfig, mAudioFormat);
        // getMinBufferSize reports failure as these negative codes, and then no recorder is
        // created.
        if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
            PGLog.d("-----------Unable To getMinBufferSize-----------");
            return;
        }

        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, mSampleRate, mAudioChannelConfig, mAudioFormat, bufferSize);
        if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.startRecording();

            PGLog.d("开始录音");

            while (isRecording && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                final short[] bytes = new short[mReadChunkSize];
                int readSize = 0;
                int offset = 0;
                int left = bytes.length;
                // A read may return fewer shorts than asked, e.g. 300 of 512; offset then moves to
                // 300 and the next read asks for the remaining 212.
                while (left > 0) {
                    readSize = mAudioRecord.read(bytes, offset, left);
                    // Negative results are error codes; breaking leaves left above zero, which
                    // ends recording below.
                    if (readSize < 0) {
                        PGLog.d("-----------AudioRecord read error " + readSize + "-----------");
                        break;
                    }
                    offset += readSize;
                    left -= readSize;
                }
                // A chunk that finishes after a stop, or stays short after a read error, is
                // neither saved nor sent.
                if (!isRecording || left > 0) {
                    break;
                }
                // Only the file write is gated, and its failures are ignored; sending to the game
                // goes on regardless.
                if (isLived()) {

                    try {
                        if (null != mPCMBos) {
                            mPCMBos.write(ConvertUtils.toByteArray(bytes));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The game gets its own copy of the chunk, separate from the array written to the
                // file.
                final short[] buffer = new short[mReadChunkSize];
                System.arraycopy(bytes, 0, buffer, 0, mReadChunkSize);
                WLCGConfig.sendAudioPCMDataToGame(buffer);
            }

            //录音
            PGLog.d("录音停止");
            if (mPcmfile != null && mPcmfile.exists()) {
                PGLog.d("录音文件保存地址=" + mPcmfile.getAbsolutePath());
            }
            // Runs once the loop ends; the recorder is released and nulled before the file is
            // flushed and closed.
            try {
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
                if (null != mPCMBos) {
                    mPCMBos.flush();
                    mPCMBos.close();
                    mPCMBos = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected boolean isLived() {
        return !isDestroyed;
    }

    public void startAudioTest(int sampleRate, int channel, int reversed) {
        mChannel = channel;
        mSampleRate = sampleRate;
        // Channel 1 selects mono and any other value selects stereo; reversed becomes the
        // AudioRecord encoding.
        mAudioChannelConfig = (channel == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
        mReadChunkSize = 1 * channel * 512;
        mAudioFormat = reversed;
        WLCGConfig.switchAudioChannel(true, sampleRate, channel);
        PGLog.d("开始音频传输" + sampleRate + " " + channel);
        isRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File pcmFile = new File(Apps.getApplication().getCacheDir(), "audio");
                    if (!pcmFile.exists()) {
                        pcmFile.mkdirs();
                    }
                    mPcmfile = new File(pcmFile, mSimpleDateFormat.format(System.currentTimeMillis()) + ".pcm");
                    mPcmfile.createNewFile();
                    mPCMBos = new BufferedOutputStream(new FileOutputStream(mPcmfile));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startRecord();
            }
        }).start();
    }

    /**
     * The worker, not this method, stops the recorder and closes the file; when not recording,
     * calls do nothing.
     */
    public void stopAudioTest() {
        if (isRecording) {
            WLCGConfig.switchAudioChannel(false, mSampleRate, mChannel);
            PGLog.d("停止音频传输");
            isRecording = false;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }
}
