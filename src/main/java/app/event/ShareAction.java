/*
 * Share events whose toString returns the value given to each constant rather than its name.
 */
package app.event;

public enum ShareAction {
    CLICK("click"),
    INVITATION_ACCEPTED("invitationAccept");

    public String value;

    ShareAction(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
