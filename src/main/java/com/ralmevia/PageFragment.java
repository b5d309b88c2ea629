/*
 * Holds one image page. A static factory stores the image location in the fragment arguments,
 * onCreate reads it back, and onViewCreated loads it with Picasso. A tap on the image opens the
 * PaserNew gallery.
 */
package com.ralmevia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PageFragment extends Fragment {

    /**
     * The URL is passed through arguments rather than a constructor, so the fragment can be
     * recreated by the system with the same value.
     */
    public static PageFragment getInstance(String resource) {
        PageFragment fragment = new PageFragment();

        Bundle bundle = new Bundle();
        bundle.putString("image_source", resource);
        fragment.setArguments(bundle);

        return fragment;
    }
    private String imageResource;
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageResource = getArguments().getString("image_source");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // image_shape is shown while loading and again if the load fails, so the view is never
        // left empty.
        Picasso.with(getActivity())
                .load(imageResource)
                .placeholder(R.drawable.image_shape)
                .error(R.drawable.image_shape)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), PaserNew.class);
                // With CLEAR_TOP, an existing PaserNew in the task is brought forward and the
                // activities above it are closed, instead of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
