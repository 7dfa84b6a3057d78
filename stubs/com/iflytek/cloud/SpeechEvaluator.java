// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechEvaluator (not served, native):
// collects the written 16-bit PCM (raw or WAV) and, on stop, scores it against the reference text
// from how much of it is voiced, how evenly, and how loud, answering on the main thread with an
// ISE-shaped XML result (scores 0-100 as attributes of the first element under rec_paper).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.util.VolumeUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike the SDK, this never opens the microphone and ignores the audio_source parameter. Only
 * bytes passed to writeAudio are scored.
 */
public class SpeechEvaluator {

    private static final int ERROR_NO_DATA = 10118;
    private static final int FRAME_MS = 20;
    private static final int VOICED_RMS = 500;
    private static final int EXCEPT_NO_VOICE = 28673;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private EvaluatorListener listener;
    private String text;
    private int session;

    /**
     * This always returns an evaluator and reports init code 0, even if the SDK's utility was
     * never created. The SDK returns null in that case.
     */
    public static SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        SpeechEvaluator evaluator = new SpeechEvaluator();
        if (initListener != null) {
            evaluator.handler.post(() -> initListener.onInit(0));
        }
        return evaluator;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /**
     * The params argument is ignored and 0 is always returned, so no SDK failure code ever comes
     * back from this call.
     */
    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        session++;
        this.text = text == null ? "" : text;
        this.listener = listener;
        audio.reset();
        final int current = session;
        handler.post(() -> {
            if (current == session && listener != null) {
                listener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    public boolean writeAudio(byte[] data, int offset, int length) {
        if (listener == null) {
            return false;
        }
        audio.write(data, offset, length);
        final int volume = VolumeUtil.computeVolume(data, length);
        final EvaluatorListener current = listener;
        handler.post(() -> current.onVolumeChanged(volume, data));
        return true;
    }

    public void stopEvaluating() {
        final EvaluatorListener current = listener;
        if (current == null) {
            return;
        }
        listener = null;
        final int currentSession = session;
        final byte[] pcm = audio.toByteArray();
        final String refText = text;
        final String language = parameters.get("language");
        final String category = parameters.get("category");
        handler.post(current::onEndOfSpeech);
        new Thread(() -> {
            if (pcm.length == 0) {
                handler.post(() -> {
                    if (currentSession == session) {
                        current.onError(new SpeechError(ERROR_NO_DATA, "没有音频数据"));
                    }
                });
                return;
            }
            String xml = score(pcm, refText, language, category);
            handler.post(() -> {
                if (currentSession == session) {
                    current.onResult(new EvaluatorResult(xml), true);
                }
            });
        }, "SpeechEvaluator").start();
    }

    public void cancel() {
        session++;
        listener = null;
        audio.reset();
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private static String score(byte[] data, String refText, String language, String category) {
        int offset = 0;
        // Raw PCM is taken as 16 kHz whatever sample_rate parameter was set, whereas the SDK
        // follows that parameter.
        int sampleRate = 16000;
        if (data.length >= 44 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F') {
            sampleRate = (data[24] & 0xff) | (data[25] & 0xff) << 8 | (data[26] & 0xff) << 16 | (data[27] & 0xff) << 24;
            offset = 44;
        }
        int frameSamples = Math.max(1, sampleRate * FRAME_MS / 1000);
        int samples = (data.length - offset) / 2;
        int frames = samples / frameSamples;
        int voiced = 0;
        int first = -1;
        int last = -1;
        double voicedRms = 0;
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = 0; i < frameSamples; i++) {
                int at = offset + (f * frameSamples + i) * 2;
                int sample = (short) ((data[at] & 0xff) | (data[at + 1] << 8));
                sum += (double) sample * sample;
            }
            double rms = Math.sqrt(sum / frameSamples);
            if (rms > VOICED_RMS) {
                voiced++;
                voicedRms += rms;
                if (first < 0) {
                    first = f;
                }
                last = f;
            }
        }
        boolean english = "en_us".equals(language);
        String content = stripHeader(refText);
        int units = english ? content.trim().split("[^A-Za-z']+").length : content.replaceAll("[\\s\\p{Punct}\\p{IsPunctuation}]", "").length();
        double expectedMs = Math.max(1, units) * (english ? 450 : 300);
        double integrity = 0;
        double fluency = 0;
        double accuracy = 0;
        if (voiced > 0) {
            integrity = Math.min(1, voiced * FRAME_MS / (0.6 * expectedMs));
            fluency = (double) voiced / (last - first + 1);
            double dbfs = 20 * Math.log10(voicedRms / voiced / 32768);
            accuracy = Math.max(0, Math.min(1, (dbfs + 50) / 35));
        }
        double total = 0.4 * accuracy + 0.3 * fluency + 0.3 * integrity;
        String outer = category == null ? "read_sentence" : category;
        String inner = english && "read_sentence".equals(outer) ? "read_chapter" : outer;
        // phone_score repeats the accuracy score. No word, syllable or phone elements are written
        // under the one result element, unlike the SDK's result.
        return String.format(Locale.US, "<?xml version=\"1.0\" ?><xml_result><%s lan=\"%s\"><rec_paper>"
                        + "<%s content=\"%s\" total_score=\"%.1f\" accuracy_score=\"%.1f\" phone_score=\"%.1f\""
                        + " fluency_score=\"%.1f\" integrity_score=\"%.1f\" except_info=\"%d\" is_rejected=\"%b\"/>"
                        + "</rec_paper></%s></xml_result>",
                outer, english ? "en" : "cn", inner, escape(content), total * 100, accuracy * 100, accuracy * 100,
                fluency * 100, integrity * 100, voiced > 0 ? 0 : EXCEPT_NO_VOICE, voiced == 0, outer);
    }

    private static String stripHeader(String text) {
        StringBuilder builder = new StringBuilder();
        for (String line : text.split("\n")) {
            if (!line.trim().matches("\\[\\w+]")) {
                builder.append(line).append(' ');
            }
        }
        return builder.toString().trim();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
