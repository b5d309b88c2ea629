/*
 * Holds one full-size image page in the gallery. The factory puts the image location into the
 * fragment arguments, onCreate reads it, and onViewCreated loads it with Glide into a
 * TouchImageView. Glide scales the image with fitCenter and shows image_shape while loading or on
 * failure. A listener is attached to the close icon.
 */
package com.ralmevia;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PageFragmentBIG extends Fragment {

    public static PageFragmentBIG getInstance(String resource) {
        PageFragmentBIG fragment = new PageFragmentBIG();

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
        // The value is read once here, before any view exists. onViewCreated then logs and loads
        // this stored string.
        imageResource = getArguments().getString("image_source");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_big, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TouchImageView imageView = (TouchImageView) view.findViewById(R.id.image);
        ImageView close_image = (ImageView) view.findViewById(R.id.close_image);
        Log.e("imageResource",imageResource);

        // fitCenter scales the whole image to fit inside the view while keeping its aspect ratio.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.image_shape)
                .error(R.drawable.image_shape);
        Glide.with(getActivity()).load(imageResource)
                .apply(options)
                .into(imageView);


        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
