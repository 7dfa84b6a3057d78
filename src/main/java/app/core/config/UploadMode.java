/*
 * Chooses the branch UploadTask runs: a count threshold, a timer batch, or a one-off send of
 * everything stored.
 */
package app.core.config;

public enum UploadMode {
    MODE_COUNT,
    MODE_TIMER,
    MODE_ONCE
}
