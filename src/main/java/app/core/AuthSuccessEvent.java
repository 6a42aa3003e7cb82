package app.core;

/** Posted on the event bus when the SMS phone check ends: success tells whether it passed. */
public class AuthSuccessEvent {
    public boolean success;

    public boolean getPassed() {
        return success;
    }
}
