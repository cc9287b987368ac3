// Stand-in for FirebaseUI's FirestoreRecyclerAdapter (FirebaseUI needs the real Firestore, not served
// here): lists the documents of the options' query, kept current by a snapshot listener between
// startListening and stopListening.
package com.firebase.ui.firestore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.List;

public abstract class FirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private FirestoreRecyclerOptions<T> options;
    private final List<DocumentSnapshot> snapshots = new ArrayList<>();
    private ListenerRegistration registration;

    public FirestoreRecyclerAdapter(@NonNull FirestoreRecyclerOptions<T> options) {
        this.options = options;
    }

    public void startListening() {
        if (registration != null) return;
        registration = options.query.addSnapshotListener((value, error) -> {
            if (error != null) {
                onError(error);
                return;
            }
            snapshots.clear();
            if (value != null) snapshots.addAll(value.getDocuments());
            // Each snapshot reloads the whole list with notifyDataSetChanged, whereas FirebaseUI
            // tells the adapter about every inserted, changed, moved or removed item on its own.
            notifyDataSetChanged();
            onDataChanged();
        });
    }

    public void stopListening() {
        if (registration != null) registration.remove();
        registration = null;
        snapshots.clear();
        notifyDataSetChanged();
    }

    public void updateOptions(@NonNull FirestoreRecyclerOptions<T> options) {
        boolean listening = registration != null;
        stopListening();
        this.options = options;
        if (listening) startListening();
    }

    public List<DocumentSnapshot> getSnapshots() {
        return snapshots;
    }

    public T getItem(int position) {
        return snapshots.get(position).toObject(options.modelClass);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);

    public void onDataChanged() {
    }

    public void onError(@NonNull FirebaseFirestoreException e) {
    }
}
