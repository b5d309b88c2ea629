/*
 * Shows one product's details from intent extras: HTML specification and description text, a row
 * of thumbnails, and a swipeable pager of the same images. onCreate parses the image extra as a
 * JSON array. For each entry it appends the path to images and adds a Picasso-loaded thumbnail
 * whose click jumps the pager to that index. It then hands images to ViewPagerAdapter. The back
 * row closes the screen and the zoom row opens PaserNew.
 */
package com.ralmevia;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.adapter.ViewPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductDetails extends AppCompatActivity {

    private ViewPager viewPager;
    private FragmentStatePagerAdapter adapter;
    private LinearLayout thumbnailsContainer;
    private ArrayList<String> images;
    private BitmapFactory.Options options;

    /**
     * Raw extras: ImageArry holds JSON text, and the other two hold HTML markup.
     */
    String    ImageArry="",specifiation="",descrition="";
    TextView  tv_descrition,tv_spesification;
    LinearLayout   lay_zoom,lay_back;
    /**
     * Starts empty, so when parsing fails this value stays and the thumbnail loop below runs zero
     * times.
     */
    JSONArray jArrayImages=new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_section);

        ImageArry  = getIntent().getStringExtra("ImageArry");
        specifiation  = getIntent().getStringExtra("specifiation");
        descrition  = getIntent().getStringExtra("descrition");
        // The assignment inside the log call also stores the image JSON in the static
        // Constants.ImageArry, where it outlives this activity; the zoom intent below passes no
        // extras of its own.
        Log.e("ImageArry", Constants.ImageArry=ImageArry);
        //=========Find ids ===================================================================================================
        tv_descrition = (TextView) findViewById(R.id.tv_descrition);
        tv_spesification = (TextView) findViewById(R.id.tv_spesification);
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //======Set  value== html text and remove tag
        tv_spesification.setText(Html.fromHtml(specifiation));
        tv_descrition.setText(Html.fromHtml(descrition));

        lay_zoom = (LinearLayout) findViewById(R.id.lay_zoom);
        lay_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent  intent = new Intent(ProductDetails.this,PaserNew.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing PaserNew in the back stack and
                // finishes the activities above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        viewPager = (ViewPager) findViewById(R.id.view_pager);
        thumbnailsContainer = (LinearLayout) findViewById(R.id.container);


        try {
            // ImageArry is expected to be a JSON array of image path strings. For example,
            // ["a.jpg","b.jpg"] yields two thumbnails and two pager pages; any other text, such
            // as "", yields none.
            images = new ArrayList<>();
            jArrayImages = new JSONArray(ImageArry);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        for (int i = 0; i < jArrayImages.length(); i++) {
            try {
                String image_path = jArrayImages.getString(i);
                Log.e("image_path", image_path);

                images.add(image_path);
                View thumbView = getLayoutInflater().inflate(R.layout.item_image_product, null);
                ImageView thumbImageView = (ImageView) thumbView.findViewById(R.id.img_thumb);
                // Index i is also this path's position in images, so tapping the i-th thumbnail
                // shows the i-th page.
                thumbImageView.setOnClickListener(onChagePageClickListener(i));
                 options = new BitmapFactory.Options();
                options.inSampleSize = 3;
                options.inDither = false;
                Picasso.with(this).load(image_path).into(thumbImageView);
                thumbnailsContainer.addView(thumbView);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        // Built after the loop so the adapter receives the full list; with no parsed paths it gets
        // an empty list.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), images);
        viewPager.setAdapter(adapter);
    }

    /**
     * A separate factory gives each listener its own copy of position, e.g. thumbnails built with
     * i = 0, 1, 2 switch to pages 0, 1, 2.
     */
    private View.OnClickListener onChagePageClickListener(final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        };
    }
}
