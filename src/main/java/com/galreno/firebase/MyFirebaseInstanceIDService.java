/*
 * Subclasses FirebaseInstanceIdService without overriding any callback, so only inherited
 * behaviour runs.
 */
package com.galreno.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends  FirebaseInstanceIdService  {

        private static final String TAG = "APP_MAPP";
        private final String PREFS_PRIVATE = "PREFS_PRIVATE";



}
