// Small working replacement of the cloud storage client (not served here): a path in the bucket
// that FirebaseStorage names.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StorageReference {
    private static final Executor NETWORK = Executors.newCachedThreadPool();
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(bucket, path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * Asks the bucket, off the main thread, whether the object exists; succeeds with its URL, and
     * fails when the bucket answers other than 200 or cannot be reached.
     */
    public Task<Uri> getDownloadUrl() {
        final String url = bucket + "/" + Uri.encode(path, "/");
        return Tasks.call(NETWORK, new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setRequestMethod("HEAD");
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new FileNotFoundException("Object does not exist at location: " + path);
                    }
                } finally {
                    connection.disconnect();
                }
                return Uri.parse(url);
            }
        });
    }
}
