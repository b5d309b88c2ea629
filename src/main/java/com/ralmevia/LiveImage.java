/*
 * Activity that shows one image over the stored blurred background and leaves for MainActivity on
 * either of two taps. onCreate sets the blur first, then loads the image address from the intent
 * with Picasso, then attaches one shared click listener to both the image and the button.
 */
package com.ralmevia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralmevia.Blur.BlurBehind;
import com.squareup.picasso.Picasso;

/**
 * Shows the splash image ("imgpath") over the blurred splash screen. Continue, or a tap on the
 * image, goes on to MainActivity as SplashScreen does when there is no image.
 */
public class LiveImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_image);
        // Reads the bitmap left by an earlier BlurBehind.execute; if none was made, the window
        // keeps its theme background.
        BlurBehind.getInstance().setBackground(this);

        String imgpath = getIntent().getStringExtra("imgpath");
        ImageView live_image = (ImageView) findViewById(R.id.live_image);
        Picasso.with(this).load(imgpath).placeholder(R.drawable.image_shape).into(live_image);

        View.OnClickListener goOn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LiveImage.this, MainActivity.class));
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                // Finishing here keeps this screen off the back stack, so Back from MainActivity
                // does not return to it.
                finish();
            }
        };
        live_image.setOnClickListener(goOn);
        Button btn_continue = (Button) findViewById(R.id.btn_live_image_continue);
        btn_continue.setOnClickListener(goOn);
    }
}
