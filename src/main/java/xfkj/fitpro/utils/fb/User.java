package xfkj.fitpro.utils.fb;

import android.net.Uri;

/**
 * The Facebook user read from the Graph "/me" response.
 */
public class User {
    private final Uri picture;
    private final String name;
    private final String id;
    private final String email;
    private final String permissions;

    public User(Uri picture, String name, String id, String email, String permissions) {
        this.picture = picture;
        this.name = name;
        this.id = id;
        this.email = email;
        this.permissions = permissions;
    }
}
