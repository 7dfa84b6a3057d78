package com.zenvenia.live.utils;

public class EventReporter {

    /**
     * Takes an event name and a single pre-built parameter string.
     */
    public static void report(String event,String params){
    }
}
