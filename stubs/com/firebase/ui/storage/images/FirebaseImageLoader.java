// Stand-in for FirebaseUI Storage's Glide loader (not served here): reads a StorageReference's bytes from the storage stand-in.
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class FirebaseImageLoader implements ModelLoader<StorageReference, InputStream> {
    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {
        @Override
        public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory factory) { return new FirebaseImageLoader(); }

        @Override
        public void teardown() {}
    }

    @Override
    public LoadData<InputStream> buildLoadData(StorageReference reference, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(reference.getPath()), new DataFetcher<InputStream>() {
            @Override
            public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
                // The task is read at once without a listener, unlike FirebaseUI's fetcher, which
                // waits for its stream. A task that has not yet completed counts as a failure
                // here.
                Task<byte[]> bytes = reference.getBytes(Long.MAX_VALUE);
                if (bytes.isSuccessful()) callback.onDataReady(new ByteArrayInputStream(bytes.getResult()));
                else callback.onLoadFailed(bytes.getException());
            }

            @Override public void cleanup() {}
            @Override public void cancel() {}
            @Override public Class<InputStream> getDataClass() { return InputStream.class; }
            @Override public DataSource getDataSource() { return DataSource.REMOTE; }
        });
    }

    @Override
    public boolean handles(StorageReference reference) { return true; }
}
