package tracking.payload;

public class UserInvitePayload extends EventPayload {
    public UserInvitePayload(String name, String value) {
        super(name, value);
    }
}
