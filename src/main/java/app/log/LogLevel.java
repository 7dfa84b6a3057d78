/*
 * Two logging levels, with FULL the default in LogSettings.
 */
package app.log;

public enum LogLevel {

    FULL,

    NONE
}
