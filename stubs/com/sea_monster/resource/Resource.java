/* Stand-in for RongCloud IM's com.sea_monster.resource.Resource: an image resource given by its Uri. */
package com.sea_monster.resource;

import android.net.Uri;

public class Resource {
    private final Uri uri;

    public Resource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
