// Stand-in for Firebase's com.google.firebase.firestore.DocumentReference (firebase-firestore), over the
// in-memory store of FirebaseFirestore. set keeps a Map as given and any other object as the map of its
// fields (through Gson); get returns what was kept, or a snapshot whose data is null.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        Map<String, Object> fields;
        if (data instanceof Map) {
            fields = new HashMap<>((Map<String, Object>) data);
        } else {
            Gson gson = new Gson();
            fields = gson.fromJson(gson.toJsonTree(data), Map.class);
        }
        firestore.documents.put(path, fields);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> fields = firestore.documents.get(path);
        return Tasks.forResult(new DocumentSnapshot(fields == null ? null : new HashMap<>(fields)));
    }
}
