// Stand-in for com.google.firebase.storage.StorageReference, not the real library: a file under the
// application's files dir (see FirebaseStorage).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path + "/" + pathString);
    }

    /** Writes the bytes to this reference's file, replacing what was there. */
    public UploadTask putBytes(byte[] bytes) {
        if (FirebaseStorage.uploadsFail) {
            // This is a plain IOException, where the real library fails uploads with a
            // StorageException carrying an error code.
            return new UploadTask(Tasks.forException(new IOException("Upload failed: uploads are switched off")));
        }
        File file = file();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(e));
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
    }

    /** A file:// URI of the stored object. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) return Tasks.forException(notFound());
        return Tasks.forResult(Uri.fromFile(file));
    }

    public Task<Void> delete() {
        if (!file().delete()) return Tasks.forException(notFound());
        return Tasks.forResult(null);
    }

    private File file() {
        return new File(FirebaseStorage.root(), path);
    }

    /**
     * A missing object gives a FileNotFoundException here, while the real library gives a
     * StorageException with its object-not-found code.
     */
    private FileNotFoundException notFound() {
        return new FileNotFoundException("Object does not exist at location " + path);
    }
}
