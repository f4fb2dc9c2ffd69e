package data;

/** A comment chosen on the comment order screen, by its id. */
public class SelectedUser {
    private final String id;

    public SelectedUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
