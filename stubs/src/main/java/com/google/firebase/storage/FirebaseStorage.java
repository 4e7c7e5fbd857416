// Small working replacement of the cloud storage client (not served here): the bucket is any HTTP
// server whose address is the system property "storage.bucket" (default http://127.0.0.1:8000);
// README says how to serve stubs/bucket there.
package com.google.firebase.storage;

public class FirebaseStorage {
    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(System.getProperty("storage.bucket", "http://127.0.0.1:8000"));
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
