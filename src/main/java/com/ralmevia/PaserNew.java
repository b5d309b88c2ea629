/*
 * Shows a gallery for a JSON array of image URLs read from Constants.ImageArry. Each URL is added
 * to images and gets a thumbnail in a horizontal container, tagged with its index. After the loop,
 * the whole list goes to ViewPagerAdapterBIG for the pager. The prev and next buttons move the
 * pager one step within its bounds, a thumbnail tap jumps to that thumbnail's index, and the close
 * icon acts as back.
 */
package com.ralmevia;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PaserNew extends AppCompatActivity {
    String UserName = "",Token="",ProductId="";
    private ArrayList<String> images;
    private ViewPager viewPager;
    private LinearLayout thumbnailsContainer;
    private View btnNext, btnPrev;
    private FragmentStatePagerAdapter adapter;
    private BitmapFactory.Options options;
    CircleImageView close_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paser_new);
        close_image=(CircleImageView)findViewById(R.id.close_image);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        images = new ArrayList<>();

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        thumbnailsContainer = (LinearLayout) findViewById(R.id.container);

        btnNext = findViewById(R.id.next);
        btnPrev = findViewById(R.id.prev);

        // Argument 0 builds the backward handler and 1 builds the forward one, because the
        // listener tests i > 0.
        btnPrev.setOnClickListener(onClickListener(0));
        btnNext.setOnClickListener(onClickListener(1));
        try
        {
            // If the string fails to parse, the error is logged and images stays empty or partly
            // filled. The adapter below is still created with whatever was added.
            JSONArray imageArray = new JSONArray(Constants.ImageArry);

            for (int j = 0; j < imageArray.length(); j++)
            {
                String image = imageArray.getString(j);
                images.add(image);

                View view = getLayoutInflater().inflate(R.layout.item_image, null);

                final ImageView imageView = (ImageView) view.findViewById(R.id.img_thumb);
                // Each thumbnail captures its own loop index j, which matches its URL's position
                // in images.
                imageView.setOnClickListener(onChagePageClickListener(j));

                options = new BitmapFactory.Options();
                options.inSampleSize = 3;
                options.inDither = false;
                Log.e("thumbnail",""+j);
                Picasso.with(PaserNew.this).load(image).into(imageView);
                thumbnailsContainer.addView(view);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The adapter is created only after the loop, so it receives the complete URL list.
        adapter = new ViewPagerAdapterBIG(getSupportFragmentManager(), images);
        viewPager.setAdapter(adapter);
    }


    private View.OnClickListener onClickListener(final int i) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both directions are clamped. For example, with 5 pages, next does nothing on
                // page 4 and prev does nothing on page 0.
                if (i > 0) {
                    if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1)
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    if (viewPager.getCurrentItem() > 0)
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        };
    }

    private View.OnClickListener onChagePageClickListener(final int i) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(i);
            }
        };
    }
}
