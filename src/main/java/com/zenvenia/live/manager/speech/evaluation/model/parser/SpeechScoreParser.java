/*
 * Pulls the five scores out of an evaluation XML string in one forward pass. parse looks only at
 * start tags and latches once it meets rec_paper. The next start tag after that is read through
 * attr and returned at once, so every later element is ignored. A parse failure prints its trace
 * and yields null, and so does XML with no element after rec_paper.
 */
package com.zenvenia.live.manager.speech.evaluation.model.parser;

import android.util.Xml;

import com.zenvenia.live.manager.speech.evaluation.model.SpeechScore;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the ISE XML result: the scores are attributes of the first element under rec_paper.
 */
public class SpeechScoreParser {

    public SpeechScore parse(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            boolean inPaper = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("rec_paper".equals(parser.getName())) {
                    inPaper = true;
                } else if (inPaper) {
                    SpeechScore score = new SpeechScore();
                    score.totalScore = attr(parser, "total_score");
                    score.accuracyScore = attr(parser, "accuracy_score");
                    score.fluencyScore = attr(parser, "fluency_score");
                    score.integrityScore = attr(parser, "integrity_score");
                    score.phoneScore = attr(parser, "phone_score");
                    return score;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on an exception or at the end of the document without a scored element.
        return null;
    }

    private static float attr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        try {
            // A missing or non-numeric attribute gives 0, so a real 0 can't be told from an absent
            // one; "85.5" parses to 85.5f.
            return value == null ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
