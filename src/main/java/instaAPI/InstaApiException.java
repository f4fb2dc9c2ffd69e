package instaAPI;

/** A call to the social network that can't be sent, such as one without the account it names. */
public class InstaApiException extends Exception {
    public InstaApiException(String message) {
        super(message);
    }
}
