// Stand-in for Google Play services maps (not available here): a Fragment whose plain View draws the GoogleMap.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks given before the view exists wait in pending; onCreateView then posts each to the main
 * looper with the same map.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new View(requireContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                map.draw(canvas, getWidth(), getHeight());
            }
        };
        for (OnMapReadyCallback callback : pending) post(callback);
        pending.clear();
        return map.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.view = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map.view == null) pending.add(callback); else post(callback);
    }

    private void post(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
