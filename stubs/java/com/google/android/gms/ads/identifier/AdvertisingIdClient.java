/*
 * Ad-service stand-in for Google Play services' AdvertisingIdClient (not served by any registry
 * here): the advertising id is a random id made once a run.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {

    private static final String ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static final class Info {
        public String getId() {
            return ID;
        }
    }
}
