/*
 * A recording error whose text is picked by code: 1 keeps the caller's message, 2 uses a fixed
 * too-short text, and any other code leaves it null. describe joins text and code, so code 3 gives
 * "null:3".
 */
package com.zenvenia.live.recording;

public class RecordException extends Exception{

    private int errorCode;
    /**
     * Kept apart from Exception's own message because super() receives no text, so getMessage()
     * returns null and describe is the way to read this.
     */
    private String message;


    public RecordException(int errorCode){
        this(errorCode,null);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String describe(){
        return message + ":" + errorCode;
    }

    public RecordException(int errorCode , String message){
        super();
        this.errorCode = errorCode;
        switch (errorCode){
            case 1:
                this.message = message;
                break;
            case 2:
                this.message = "录音时间太短";
                break;
        }
    }
}
