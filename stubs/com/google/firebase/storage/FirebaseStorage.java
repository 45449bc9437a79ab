// Stand-in for com.google.firebase.storage.FirebaseStorage, not the real library: the stored objects
// are files under the application's files dir ("firebase-storage/<path>").
package com.google.firebase.storage;

import android.app.ActivityThread;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    static volatile boolean uploadsFail;

    private FirebaseStorage() { }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(location);
    }

    /** For tests: while true, every putBytes fails. */
    public static void setUploadsFail(boolean fail) {
        uploadsFail = fail;
    }

    /** The real library is handed the application at start-up; the stand-in asks the process for it. */
    static File root() {
        return new File(ActivityThread.currentApplication().getFilesDir(), "firebase-storage");
    }
}
