package app.resource;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
