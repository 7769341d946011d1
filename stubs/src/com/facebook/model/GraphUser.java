// Stand-in for the Facebook SDK's GraphUser: the user's fields, as the login stand-in got them.
package com.facebook.model;

import android.os.Bundle;

public class GraphUser {
    private final Bundle fields;

    public GraphUser(Bundle fields) {
        this.fields = fields;
    }

    public String getId() {
        return fields.getString("id");
    }

    public String getFirstName() {
        return fields.getString("first_name");
    }

    public String getLastName() {
        return fields.getString("last_name");
    }

    public String getName() {
        return fields.getString("name");
    }

    public String getUsername() {
        return fields.getString("username");
    }

    public String getLink() {
        return fields.getString("link");
    }
}
