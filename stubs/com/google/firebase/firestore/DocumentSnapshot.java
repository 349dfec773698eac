// Stand-in for Firebase's com.google.firebase.firestore.DocumentSnapshot (firebase-firestore): the fields
// of one document as read by DocumentReference.get.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
