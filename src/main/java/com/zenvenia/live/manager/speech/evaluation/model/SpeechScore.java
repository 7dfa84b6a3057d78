/*
 * Plain holder filled by SpeechScoreParser; a score missing from the XML stays 0.
 */
package com.zenvenia.live.manager.speech.evaluation.model;

/**
 * Scores (0-100) of one speech evaluation.
 */
public class SpeechScore {
    public float totalScore;
    public float accuracyScore;
    public float fluencyScore;
    public float integrityScore;
    public float phoneScore;
}
